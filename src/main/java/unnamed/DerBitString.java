/*
 * ASN.1 object that holds raw bytes. Equality and hashing look only at those bytes. It encodes as
 * a primitive element under tag 28, and its string form is the hex of its complete encoding.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DerBitString extends Asn1Object implements Asn1Encodable {
    public static final char[] HEX_DIGITS;
    public byte[] bytes;

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    @Override
    public final String toHexString() {
        StringBuffer buffer = new StringBuffer("#");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        CacheManager encoder = new CacheManager(stream, 4);
        try {
            encoder.writeObject(this);
        }
        catch(IOException e) {
            // An encoding failure surfaces as an unchecked exception, so toString can throw.
            throw new RuntimeException("internal error encoding BitString");
        }

        byte[] encoded = stream.toByteArray();
        // Masking with 15 drops the sign extension of the promoted byte. Byte -1 becomes
        // 0xFFFFFFFF; both >>> 4 with & 15 and & 15 alone yield 15, so the byte prints as FF.
        for(int i = 0; i != encoded.length; ++i) {
            char[] digits = DerBitString.HEX_DIGITS;
            buffer.append(digits[encoded[i] >>> 4 & 15]);
            buffer.append(digits[encoded[i] & 15]);
        }

        return buffer.toString();
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        if(!(other instanceof DerBitString)) {
            return false;
        }

        return DeviceUtils.bytesEqual(this.bytes, ((DerBitString)other).bytes);
    }

    @Override
    public final void encodeTo(CacheManager encoder) throws IOException {
        encoder.writeTagged(28, this.bytes);
    }

    @Override
    public final int hashCode() {
        return DeviceUtils.bytesHash(this.bytes);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength() {
        // Must agree with encodeTo: one byte for the tag, the length field as sized by
        // LengthUtils.lengthOf, then the content bytes.
        return LengthUtils.lengthOf(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public final String toString() {
        return this.toHexString();
    }
}
