/*
 * An ASN.1 primitive wrapping a byte array. Equality and hashing go through byte-wise helpers over
 * octets, and encoding writes a one-byte tag, then the length, then each byte.
 */
package unnamed;

import java.io.IOException;

public final class DerOctetString extends Asn1Object {
    public byte[] octets;

    @Override // unnamed.Asn1Object
    public final boolean asn1Equals(Asn1Object u) {
        if (!(u instanceof DerOctetString)) {
            return false;
        }
        return DeviceUtils.bytesEqual(this.octets, ((DerOctetString) u).octets);
    }

    @Override // unnamed.Asn1Object
    public final int encodedLength() {
        int length = this.octets.length;
        // The total is the tag byte (1) plus the size of the length field plus the content, e.g. 5
        // octets give lengthOfLength(5) + 1 + 5.
        return LengthUtils.lengthOfLength(length) + 1 + length;
    }

    @Override // unnamed.Asn1Object
    public final void encode(CacheManager out) throws IOException {
        out.write(23);
        byte[] bArr = this.octets;
        int length = bArr.length;
        out.writeLength(length);
        // Every byte is written in order, so an empty array encodes as the tag and length only.
        for (int i = 0; i != length; i++) {
            out.write(bArr[i]);
        }
    }

    @Override // unnamed.Asn1Object
    public final boolean isConstructed() {
        return false;
    }

    public final int hashCode() {
        return DeviceUtils.bytesHashCode(this.octets);
    }

    public final String toString() {
        return BigNumber.bytesToString(this.octets);
    }
}
