/*
 * Cache key made from two parts, a source key and a signature, each of which can feed a
 * MessageDigest. Equality, hashing and digest all combine both parts in the same order.
 */
package unnamed;

import java.security.MessageDigest;

public final class DataCacheKey implements Digestible {
    public final Digestible sourceKey;
    public final Digestible signature;

    public DataCacheKey(Digestible sourceKey, Digestible signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The source bytes go in before the signature bytes; swapping the parts yields a different
        // digest.
        this.sourceKey.updateDigest(messageDigest);
        this.signature.updateDigest(messageDigest);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DataCacheKey)) {
            return false;
        } else {
            DataCacheKey other = (DataCacheKey)o;
            // Both parts must be equal; two keys with the same source but a different signature
            // are different cache entries.
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        }
    }

    @Override
    public final int hashCode() {
        int result = this.sourceKey.hashCode();
        // Example: a source hash of 2 and a signature hash of 5 give 2 * 31 + 5 = 67.
        result = result * 31 + this.signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
