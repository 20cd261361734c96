/*
 * Static helpers over the Android credential-provider API. They create Actions,
 * BeginGetCredentialOptions, request and response builders and CredentialEntries, and they add
 * entries and authentication actions to a response builder. The two add methods change the builder
 * passed in, so they must be called before that builder is built for the additions to appear in
 * the response.
 */
package unnamed;

import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CredentialEntry;

public abstract class CredentialFactory {
    public static void reserveSlotA() {}
  
    public static void reserveSlotB() {}

    public static void reserveSlotC() {}

    /**
     * The given Slice supplies the content that the user is shown for this authentication action.
     */
    public static Action newAuthenticationAction(
            android.app.slice.Slice sliceContent) {
        return new Action(sliceContent);
    }

    /**
     * Passes Bundle.EMPTY as the candidate query data, so the option carries no extra query
     * parameters; use newCredentialOption to supply them.
     */
    public static BeginGetCredentialOption newCredentialOptionWithDefaults(String id, String type) {
        return new BeginGetCredentialOption(id, type, Bundle.EMPTY);
    }

    /**
     * The candidate query bundle is handed to the option as given.
     */
    public static BeginGetCredentialOption newCredentialOption(String id, String type, Bundle candidateQueryData) {
        return new BeginGetCredentialOption(id, type, candidateQueryData);
    }

    public static BeginGetCredentialRequest.Builder newRequestBuilder() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static BeginGetCredentialResponse.Builder newResponseBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }

    /**
     * Ties the entry to the option it answers; the slice supplies what the user sees for that
     * credential.
     */
    public static CredentialEntry newCredentialEntry(
            BeginGetCredentialOption beginGetCredentialOption, android.app.slice.Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static void addAuthenticationAction(BeginGetCredentialResponse.Builder responseBuilder, Action authenticationAction) {
        responseBuilder.addAuthenticationAction(authenticationAction);
    }

    public static void addCredentialEntry(BeginGetCredentialResponse.Builder responseBuilder, CredentialEntry credentialEntry) {
        responseBuilder.addCredentialEntry(credentialEntry);
    }
}
