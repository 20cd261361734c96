/*
 * Makes a repeatable hex password from an HMAC-SHA256 of the app's package name, under a key held
 * in the Android key store. The key is created on first use and reused after that, so every call
 * on one install returns the same string.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

/**
 * The OTP database password: an HMAC, under a key that never leaves the Android key store, of the
 * database name. The same key gives the same password on every start. Null when the key store
 * fails (AccountDb then uses its default).
 */
public final class KeystoreHelper {
    private static final String TAG = "KeystoreHelper";
    private static final String ALIAS = "otp_db_key";

    private KeystoreHelper() {
    }

    public static String generatePassword(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The alias check means the key is created only once; a new key would change every
            // later password.
            if (!keyStore.containsAlias(ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_SIGN).build());
                generator.generateKey();
            }
            Key key = keyStore.getKey(ALIAS, null);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            byte[] digest = mac.doFinal(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns each byte into an int from 0 to 255, so each one prints as
                // exactly two lowercase hex digits; the 32-byte digest gives 64 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger2.error(TAG, "generate password failed", e);
            return null;
        }
    }
}
