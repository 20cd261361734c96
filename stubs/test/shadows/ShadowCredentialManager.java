// Stand-in for the system Credential Manager (android.credentials.CredentialManager) with a passkey provider behind it
// (the host has neither): a Robolectric shadow answering createCredential/getCredential for public-key credentials as
// a provider does: the client data (origin android:apk-key-hash of the calling app's signing certificate), a new P-256
// key per passkey, the attestation object and the assertions made for real (standin.FidoAuthenticator).
package shadows;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.SigningInfo;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.CreateCredentialResponse;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import standin.Cbor;
import standin.FidoAuthenticator;

@Implements(value = CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {
    private static final String REQUEST_JSON = "androidx.credentials.BUNDLE_KEY_REQUEST_JSON";
    /** The provider's passkeys (kept for the process, as the provider keeps them on the phone). */
    public static final FidoAuthenticator provider = new FidoAuthenticator(new byte[16]);

    /**
     * The cancellation signal is never read and the result arrives at once with no prompt, whereas
     * the system shows the user a sheet that can be cancelled.
     */
    @Implementation
    protected void createCredential(Context context, CreateCredentialRequest request, CancellationSignal cancel,
            Executor executor, OutcomeReceiver<CreateCredentialResponse, CreateCredentialException> callback) {
        try {
            JsonObject req = JsonParser.parseString(request.getCredentialData().getString(REQUEST_JSON)).getAsJsonObject();
            boolean es256 = false;
            for (JsonElement p : req.getAsJsonArray("pubKeyCredParams")) es256 |= p.getAsJsonObject().get("alg").getAsInt() == -7;
            if (!es256) throw new CreateCredentialException(CreateCredentialException.TYPE_NO_CREATE_OPTIONS, "no ES256");
            JsonObject rp = req.getAsJsonObject("rp");
            JsonObject user = req.getAsJsonObject("user");
            List<byte[]> exclude = ids(req.getAsJsonArray("excludeCredentials"));
            if (!exclude.isEmpty() && !provider.find(rp.get("id").getAsString(), exclude).isEmpty()) {
                throw new CreateCredentialException("android.credentials.CreateCredentialException.TYPE_INVALID_STATE_ERROR",
                        "a passkey of this account is on the phone already");
            }
            byte[] clientData = clientData("webauthn.create", req, context, request.getOrigin());
            FidoAuthenticator.Made made = provider.makeCredential(rp.get("id").getAsString(),
                    Base64.getUrlDecoder().decode(user.get("id").getAsString()), user.get("name").getAsString(),
                    user.get("displayName").getAsString(), FidoAuthenticator.sha256(clientData),
                    FidoAuthenticator.FLAG_UP | FidoAuthenticator.FLAG_UV);
            byte[] attestation = made.attestationObject();
            if ("none".equals(req.has("attestation") ? req.get("attestation").getAsString() : "none")) {
                Map<Object, Object> none = new LinkedHashMap<>();
                none.put("fmt", "none");
                none.put("attStmt", new LinkedHashMap<>());
                none.put("authData", made.authData);
                attestation = Cbor.encode(none);
            }
            JsonObject response = new JsonObject();
            response.addProperty("clientDataJSON", b64url(clientData));
            response.addProperty("attestationObject", b64url(attestation));
            JsonArray transports = new JsonArray();
            transports.add("internal");
            transports.add("hybrid");
            response.add("transports", transports);
            JsonObject cred = credential(made.credential.id, response);
            Bundle data = new Bundle();
            data.putString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON", cred.toString());
            executor.execute(() -> callback.onResult(new CreateCredentialResponse(data)));
        } catch (CreateCredentialException e) {
            executor.execute(() -> callback.onError(e));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new CreateCredentialException(CreateCredentialException.TYPE_UNKNOWN, e.toString())));
        }
    }

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancel,
            Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        try {
            // Only the first credential option is read, and it must carry a passkey request; the
            // system passes every option, such as saved passwords, to the providers.
            JsonObject req = JsonParser.parseString(request.getCredentialOptions().get(0).getCredentialRetrievalData()
                    .getString(REQUEST_JSON)).getAsJsonObject();
            List<FidoAuthenticator.Credential> found = provider.find(req.get("rpId").getAsString(),
                    ids(req.getAsJsonArray("allowCredentials")));
            if (found.isEmpty()) {
                throw new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no passkey for this site");
            }
            // The user picks the first passkey the provider shows.
            FidoAuthenticator.Credential c = found.get(0);
            byte[] clientData = clientData("webauthn.get", req, context, request.getOrigin());
            byte[][] signed = provider.getAssertion(c, FidoAuthenticator.sha256(clientData),
                    FidoAuthenticator.FLAG_UP | FidoAuthenticator.FLAG_UV);
            JsonObject response = new JsonObject();
            response.addProperty("clientDataJSON", b64url(clientData));
            response.addProperty("authenticatorData", b64url(signed[0]));
            response.addProperty("signature", b64url(signed[1]));
            response.addProperty("userHandle", b64url(c.userId));
            Bundle data = new Bundle();
            data.putString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", credential(c.id, response).toString());
            Credential credential = new Credential("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", data);
            executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
        } catch (GetCredentialException e) {
            executor.execute(() -> callback.onError(e));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_UNKNOWN, e.toString())));
        }
    }

    private static JsonObject credential(byte[] id, JsonObject response) {
        JsonObject cred = new JsonObject();
        cred.addProperty("id", b64url(id));
        cred.addProperty("rawId", b64url(id));
        cred.addProperty("type", "public-key");
        cred.addProperty("authenticatorAttachment", "platform");
        cred.add("response", response);
        cred.add("clientExtensionResults", new JsonObject());
        return cred;
    }

    /**
     * The client data as the provider writes it for an app: the origin a privileged caller states, else the calling
     * app's android:apk-key-hash (SHA-256 of its signing certificate; none for an unsigned package).
     */
    private static byte[] clientData(String type, JsonObject req, Context context, String origin) throws Exception {
        if (origin == null) {
            SigningInfo signing = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            byte[] cert = signing == null ? new byte[0] : signing.getApkContentsSigners()[0].toByteArray();
            origin = "android:apk-key-hash:" + b64url(FidoAuthenticator.sha256(cert));
        }
        JsonObject cd = new JsonObject();
        cd.addProperty("type", type);
        cd.addProperty("challenge", req.get("challenge").getAsString());
        cd.addProperty("origin", origin);
        return cd.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<byte[]> ids(JsonArray list) {
        List<byte[]> out = new ArrayList<>();
        if (list != null) for (JsonElement e : list) out.add(Base64.getUrlDecoder().decode(e.getAsJsonObject().get("id").getAsString()));
        return out;
    }

    private static String b64url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
