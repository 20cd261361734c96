/*
 * An ASN.1 primitive value that holds raw bytes. It writes them under tag 18 with a length header,
 * shows them as text through BigNumber.fromBytes, and compares and hashes by content.
 */
package unnamed;

import java.io.IOException;

public final class BytesValue extends Asn1Object implements Asn1Encodable {
    public byte[] value;

    @Override
    public final String getStringValue() {
        return BigNumber.fromBytes(value);
    }

    @Override
    public final boolean isEqualTo(Asn1Object abstractAsn1Object) {
        // Equality is by byte content, not array identity, which keeps it consistent with hashCode
        // below.
        return abstractAsn1Object instanceof BytesValue && DeviceUtils.areEqual(value, ((BytesValue) abstractAsn1Object).value);
    }

    @Override
    public final void encodeTo(CacheManager out) throws IOException {
        out.writeEncoded(18, value);
    }

    @Override
    public final int hashCode() {
        return DeviceUtils.arrayHashCode(value);
    }

    @Override
    public final int getEncodedLength() {
        // One byte for the tag, plus the size LengthUtils reports for encoding the length, plus
        // the content bytes.
        return LengthUtils.getLengthSize(value.length) + 1 + value.length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final String toString() {
        return BigNumber.fromBytes(value);
    }
}
