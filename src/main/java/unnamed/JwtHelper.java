/*
 * Holds the subject and secret of a JWT and encodes byte parts for its text form.
 */
package unnamed;

import android.util.Base64;

/** The cast adapters' JWT: subject = access id, secret = access key (JwtAuthHeaders signs with it). */
public final class JwtHelper {
    public final String subject;
    public final String secret;

    public JwtHelper(String subject, String secret) {
        this.subject = subject;
        this.secret = secret;
    }

    /** Base64URL without padding, as JWT parts are written. */
    public static String encodeBytes(byte[] bytes) {
        // "+" and "/" become "-" and "_", and the text has no trailing "=" and no line breaks.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
