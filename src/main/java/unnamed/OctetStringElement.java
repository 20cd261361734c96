/*
 * Primitive ASN.1 OCTET STRING that encodes its raw bytes under tag 4.
 */
package unnamed;

import java.io.IOException;

public final class OctetStringElement extends Asn1Primitive {
    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength() {
        byte[] content = this.bytes;
        // Tag byte, length field and content. If lengthFieldSize(5) returns 1, five content bytes
        // encode to 1 + 1 + 5 = 7 bytes.
        return Streams.lengthFieldSize(content.length) + 1 + content.length;
    }

    @Override
    public final void writeTo(Asn1OutputStream out) throws IOException {
        // tag 4: OCTET STRING
        out.writeEncoded(4, this.bytes);
    }

    public OctetStringElement(byte[] bytes) {
        super(bytes);
    }
}
