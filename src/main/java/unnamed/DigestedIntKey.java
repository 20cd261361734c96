/*
 * Pairs a DigestSignature with an int. Digests feed the wrapped key first and then the int, and
 * equality and hashing both use the pair.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class DigestedIntKey implements DigestSignature {

    public final int value;
    public final DigestSignature key;

    public DigestedIntKey(int value, DigestSignature key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest digest) {
        key.updateDigest(digest);
        // ByteBuffer is big-endian by default, so 258 is written as 00 00 01 02.
        digest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof DigestedIntKey)) {
            return false;
        }
        DigestedIntKey otherKey = (DigestedIntKey) other;
        int otherValue = otherKey.value;
        return this.value == otherValue && key.equals(otherKey.key);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(value, key);
    }
}
