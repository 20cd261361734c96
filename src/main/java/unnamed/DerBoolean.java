/*
 * Models an ASN.1 BOOLEAN in DER form. It holds a single content octet: 0xFF for true and 0x00 for
 * false, shared with the TRUE and FALSE constants. encodeTo writes tag 1 with that octet, so the
 * full encoding is three bytes: tag, length 1 and value.
 */
package unnamed;

import java.io.IOException;

public final class DerBoolean extends Asn1Object {
    /**
     * -1 is the byte 0xFF. FALSE_VALUE is a one-element array whose element defaults to 0.
     */
    public static final byte[] TRUE_VALUE = new byte[]{-1};
    public static final byte[] FALSE_VALUE = new byte[1];
    public static final DerBoolean FALSE = new DerBoolean(false);
    public static final DerBoolean TRUE = new DerBoolean(true);
    public byte[] octets;

    public DerBoolean(boolean value) {
        this.octets = value ? TRUE_VALUE : FALSE_VALUE;
    }

    public static DerBoolean getInstance(Asn1Encodable object) {
        // null passes the check and is returned as null; any other object that is not a DerBoolean
        // throws.
        if (object != null && !(object instanceof DerBoolean)) {
            throw new IllegalArgumentException("illegal object in getInstance: ".concat(object.getClass().getName()));
        }
        return (DerBoolean)object;
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1Object) {
        boolean z = true;
        if (asn1Object == null || !(asn1Object instanceof DerBoolean)) {
            z = false;
        } else if (this.octets[0] != ((DerBoolean)asn1Object).octets[0]) {
            z = false;
        }
        return z;
    }

    @Override
    public final void encodeTo(CacheManager cacheManager) throws IOException {
        cacheManager.writeEncoded(1, this.octets);
    }

    @Override
    public final int hashCode() {
        // The hash is the octet itself, -1 for true and 0 for false, which agrees with asn1Equals.
        return this.octets[0];
    }

    @Override
    public final int encodedLength() {
        // One tag byte, one length byte and one content byte.
        return 3;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final String toString() {
        return this.octets[0] != 0 ? "TRUE" : "FALSE";
    }

    /**
     * This constructor leaves octets null, so octets must be set before any other method is used.
     */
    public DerBoolean() {
    }
}
