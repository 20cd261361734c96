/*
 * Encodes an ASN.1 SEQUENCE of child encodables on either a BER or a DER path, chosen by kind. The
 * content length is the sum of the children's encoded lengths, computed on first use and cached in
 * contentLength, where a negative value means not yet computed. encodedLength adds one tag byte
 * and the size of the length field to that sum. encode writes tag 0x30 and the length, then
 * dispatches each child in enumeration order to the stream for that path.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class DerConstructedSequence extends Asn1Constructed {
    // 0 encodes using berContentLength(), any other value using derContentLength()
    public final int kind;
    /**
     * Cached total of the children's encoded lengths; while it is negative, the next length call
     * recomputes it.
     */
    public int contentLength;

    public DerConstructedSequence(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1:
                return;
            default:
                // -1 makes the first berContentLength or derContentLength call sum the children
                // instead of returning a stored total.
                this.contentLength = -1;
                return;
        }
    }

    public DerConstructedSequence(int kind, CacheManager asn1WriterManager) {
        super(asn1WriterManager);
        this.kind = kind;
        switch (kind) {
            case 1:
                return;
            default:
                this.contentLength = -1;
                return;
        }
    }

    /**
     * Always takes the DER path (kind 1), and the content length is computed later from the
     * children of the given vector.
     */
    public DerConstructedSequence(Asn1EncodableVector vector) {
        super(vector);
        this.kind = 1;
        this.contentLength = -1;
    }

    public DerConstructedSequence(boolean flag) {
        super(0);
        this.kind = 0;
    }

    /**
     * Walks the children in order, converts each to its BER primitive and adds its encoded length;
     * the sum is stored, so later calls return it without walking again.
     */
    public int berContentLength() throws IOException {
        if (this.contentLength < 0) {
            Enumeration enumeration = children.elements();
            int sum = 0;
            while (enumeration.hasMoreElements()) {
                Asn1Object o = ((Asn1Encodable) enumeration.nextElement()).toAsn1Object();
                Asn1Primitive primitive = o.toBerPrimitive();
                int len = primitive.encodedLength();
                sum += len;
            }
            this.contentLength = sum;
        }
        return this.contentLength;
    }

    /**
     * Same walk as berContentLength but with each child's DER primitive, whose encoded length can
     * differ from the BER one.
     */
    public int derContentLength() throws IOException {
        if (this.contentLength < 0) {
            Enumeration enumeration = children.elements();
            int sum = 0;
            while (enumeration.hasMoreElements()) {
                Asn1Object o = ((Asn1Encodable) enumeration.nextElement()).toAsn1Object();
                Asn1Primitive primitive = o.toDerPrimitive();
                int len = primitive.encodedLength();

                sum += len;
            }
            this.contentLength = sum;
        }
        return this.contentLength;
    }

    @Override
    public final int encodedLength() throws IOException {
        // Example: if contentCount is 5 and encodedLengthSize(5) is 1, the result is 1 tag byte +
        // 1 + 5 = 7.
        switch (this.kind) {
            case 0: {
                int contentCount = berContentLength();
                return 1 + LengthUtils.encodedLengthSize(contentCount) + contentCount;
            }
            default: {
                int contentCount = derContentLength();
                return 1 + LengthUtils.encodedLengthSize(contentCount) + contentCount;
            }
        }
    }

    @Override
    public final void encode(CacheManager out) throws IOException {
        switch (this.kind) {
            case 0: {
                OutputStreamWrapper dos = out.getStream();
                // The length must be taken before writing, because tag and length precede the
                // children in the output.
                int length = berContentLength();
                // 48 (0x30) is the constructed SEQUENCE tag
                out.writeTag(48);
                out.writeLength(length);
                Enumeration enumeration = children.elements();
                while (enumeration.hasMoreElements()) {
                    dos.dispatch((Asn1Encodable) enumeration.nextElement());
                }
                return;
            }
            default: {
                CacheManager dos = out.getDerStream();
                // The length written here must equal the sum of the children's DER lengths, so
                // derContentLength is used rather than berContentLength.
                int length = derContentLength();
                out.writeTag(48);
                out.writeLength(length);
                Enumeration enumeration = children.elements();
                while (enumeration.hasMoreElements()) {
                    dos.dispatch((Asn1Encodable) enumeration.nextElement());
                }
                return;
            }
        }
    }
}
