/*
 * Holds an ASN.1 INTEGER as its raw two's-complement content octets, and encodes, compares, hashes
 * and converts those octets. The BigInteger constructor stores toByteArray(), so 255 becomes the
 * two bytes 0x00 0xFF. getValue reads the octets back as signed and getPositiveValue reads them as
 * unsigned. getInstance turns loose inputs into an AsnInteger.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1IntegerValue extends Asn1Object {
    /**
     * Content octets only, without tag or length. encode, encodedLength and hashCode all read this
     * array, so it must be set before any of them runs; the no-argument constructor leaves it
     * null.
     */
    public byte[] bytes;

    public Asn1IntegerValue(BigInteger bigInteger) {
        this.bytes = bigInteger.toByteArray();
    }

    public Asn1IntegerValue() {
    }

    /**
     * An AsnInteger passes through unchanged, and any other Asn1IntegerValue is rebuilt by value.
     * A byte[] is parsed as an encoded object, and a parse failure becomes
     * IllegalArgumentException. Any other type also throws, and null returns null.
     */
    public static AsnInteger getInstance(Object obj) {
        if (obj != null) {
            if (obj instanceof AsnInteger) {
                return (AsnInteger) obj;
            }

            if (obj instanceof Asn1IntegerValue) {
                return new AsnInteger(((Asn1IntegerValue) obj).getValue());
            }

            if (obj instanceof byte[]) {
                try {
                    return (AsnInteger) Asn1Object.fromByteArray((byte[]) obj);
                } catch (Exception e) {
                    throw new IllegalArgumentException("encoding error in getInstance: " + e.toString());
                }
            }

            throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
        }

        return (AsnInteger) obj;
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1Object) {
        if (!(asn1Object instanceof Asn1IntegerValue)) {
            return false;
        }

        Asn1IntegerValue asn1Integer = (Asn1IntegerValue) asn1Object;
        return DeviceUtils.arraysEqual(bytes, asn1Integer.bytes);
    }

    @Override
    public final void encode(CacheManager cacheManager) throws IOException {
        // tag 2 is the INTEGER tag
        cacheManager.writeEncoded(2, bytes);
    }

    @Override
    public final int hashCode() {
        int ret = 0;
        // Each unsigned byte is shifted left by 0 to 3 bits, depending on its position, and XORed
        // in; for example, the bytes {0x01, 0x02} give 1 ^ (2 << 1) = 5.
        for (int i = 0; i != bytes.length; i++) {
            ret ^= (bytes[i] & 0xff) << (i % 4);
        }
        return ret;
    }

    @Override
    public final int encodedLength() {
        // The length is one tag octet, then the length octets, then the content; for {0x00, 0xFF}
        // that is 1 + 1 + 2 = 4 if lengthOctets(2) is 1.
        return 1 + LengthUtils.lengthOctets(bytes.length) + bytes.length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    public final BigInteger getPositiveValue() {
        // Reads the octets as unsigned, so {0xFF} gives 255 here where getValue gives -1.
        return new BigInteger(1, bytes);
    }

    public final BigInteger getValue() {
        return new BigInteger(bytes);
    }

    @Override
    public final String toString() {
        return getValue().toString();
    }
}
