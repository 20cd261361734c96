/*
 * Static wrappers over the Android credential request classes, so callers can build clear, create
 * and get requests without calling the platform constructors directly. To build a get request,
 * make a GetCredentialRequest.Builder, add one or more CredentialOption values, optionally set an
 * origin, then call build. The stub methods do nothing.
 */
package unnamed;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialRequests {

    // Intentionally empty.
    public static void stubClear() {}

    // Intentionally empty.
    public static void stubCreate() {}

    // Intentionally empty.
    public static void stubGet() {}

    public static ClearCredentialStateRequest newClearCredentialRequest(Bundle data) {
        return new ClearCredentialStateRequest(data);
    }

    public static CreateCredentialRequest.Builder setAlwaysSendAppInfo(CreateCredentialRequest.Builder builder) {
        // Always passes true and returns the same builder, so the call can be chained. This helper
        // cannot turn the flag off.
        return builder.setAlwaysSendAppInfoToProvider(true);
    }

    public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(
            String type, Bundle credentialData, Bundle candidateQueryData) {
        return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
    }

    public static CredentialOption.Builder newCredentialOptionBuilder(
            String type, Bundle requestData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, requestData, candidateQueryData);
    }

    public static GetCredentialRequest.Builder newGetCredentialRequestBuilder(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }

    // Intentionally empty.
    public static void stubOption() {}

    public static void addCredentialOption(GetCredentialRequest.Builder builder,
                                           CredentialOption credentialOption) {
        // Changes the builder in place and drops its return value. Options add up with each call.
        builder.addCredentialOption(credentialOption);
    }

    public static void setOrigin(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
}
