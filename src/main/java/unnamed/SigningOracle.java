/*
 * Namespace for the Signer callback, which maps bytes to a signature and may throw
 * GeneralSecurityException; the holder itself cannot be instantiated.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * The HMAC step of the OTP codes: AccountDb.createHmacOracle hands a Signer keyed with the account
 * secret, and OtpBitmapTransform.generateCode truncates its output into the code.
 */
public final class SigningOracle {
    private SigningOracle() {
    }

    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }
}
