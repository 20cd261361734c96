/*
 * Static helpers that build the android.credentials exceptions for clearing, creating and getting
 * credentials from two strings, and set the origin on a CreateCredentialRequest builder. noOp,
 * doNothing and skip have empty bodies.
 */
package unnamed;

import android.credentials.ClearCredentialStateException;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.GetCredentialException;

public abstract class CredentialExceptions {
    public static void noOp() {
    }

    public static void doNothing() {
    }

    /**
     * Both strings go straight to the platform constructor, which takes an error type and then a
     * message; the same order applies to the two factories below.
     */
    public static ClearCredentialStateException newClearCredentialStateException(String str, String str2) {
        return new ClearCredentialStateException(str, str2);
    }

    public static CreateCredentialException newCreateCredentialException(String str, String str2) {
        return new CreateCredentialException(str, str2);
    }

    public static GetCredentialException newGetCredentialException(String str, String str2) {
        return new GetCredentialException(str, str2);
    }

    public static void skip() {
    }

    /**
     * Changes the given builder in place; the builder that setOrigin returns is dropped, so
     * callers keep using their own reference.
     */
    public static void setCredentialOrigin(CreateCredentialRequest.Builder builder, String str) {
        builder.setOrigin(str);
    }
}
