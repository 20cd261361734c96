/*
 * ASN.1 NULL value. Every AsnNull equals any other and all share the hash -1. Encoding passes tag
 * 5 with empty content to cacheManager.y.
 */
package unnamed;

import java.io.IOException;

public final class AsnNull extends Asn1Object {
    public static final AsnNull INSTANCE = new AsnNull();
    public static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        if (!(other instanceof AsnNull)) {
            return false;
        }
        return true;
    }

    @Override
    public final void encodeTo(final CacheManager cacheManager) throws IOException {
        cacheManager.y(5, EMPTY_BYTES);
    }

    @Override
    public final int hashCode() {
        return -1;
    }

    @Override
    public final int getEncodedLength() {
        // Two bytes in total: the tag byte and a length byte of zero, with no content.
        return 2;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final String toString() {
        return "NULL";
    }
}
