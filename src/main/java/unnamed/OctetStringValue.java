/*
 * ASN.1 value holding raw octets. Both toString and asString render the bytes as hex, equality and
 * hashing use array content, and writeTo emits the bytes with tag 26 through
 * CacheManager.writeEncoded.
 */
package unnamed;

import java.io.IOException;

public final class OctetStringValue extends Asn1Value implements Asn1StringValue {
    public byte[] octets;

    @Override
    public final boolean isSimple() {
        return false;
    }

    @Override
    public final String toString() {
        return BigNumber.toHexString(octets);
    }

    @Override
    public final String asString() {
        return BigNumber.toHexString(octets);
    }

    @Override
    public final boolean sameContent(Asn1Value o) {
        if (!(o instanceof OctetStringValue)) {
            return false;
        }

        OctetStringValue s = (OctetStringValue) o;
        return DeviceUtils.arraysEqual(octets, s.octets);
    }

    @Override
    public final int hashCode() {
        return DeviceUtils.arrayHashCode(octets);
    }

    @Override
    public final void writeTo(CacheManager out) throws IOException {
        out.writeEncoded(26, octets);
    }

    @Override
    public final int serializedSize() {
        // One tag byte plus the length field plus the content; octets must be non-null, or reading
        // its length throws.
        return 1 + LengthUtils.encodedLengthSize(octets.length) + octets.length;
    }
}
