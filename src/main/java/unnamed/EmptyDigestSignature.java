/*
 * Provides one shared instance, INSTANCE, of a DigestSignature whose update leaves the digest
 * unchanged and whose toString returns EmptySignature.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * A signature that adds nothing to the digest.
 */
public final class EmptyDigestSignature implements DigestSignature {
    public static final EmptyDigestSignature INSTANCE;

    static {
        INSTANCE = new EmptyDigestSignature();
    }

    @Override
    public final void update(MessageDigest digest) {
        // Intentionally empty - no data to update
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
