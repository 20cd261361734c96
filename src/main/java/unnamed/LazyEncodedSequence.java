/*
 * Constructed ASN.1 sequence that keeps its raw encoding until its elements are needed. While the
 * stored bytes exist, encoding and length come straight from them. Element access parses the bytes
 * once into the inherited element vector and then drops them, after which the superclass handles
 * every call.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class LazyEncodedSequence extends Asn1Constructed {
    public byte[] encodedBytes;

    // Parses the deferred encoding into the element vector and drops the raw bytes.
    public final void materialize() {
        LazySequenceEnumeration lazySeqParser = new LazySequenceEnumeration(encodedBytes);

        while (lazySeqParser.hasMoreElements()) {
            elements.addElement(lazySeqParser.nextElement());
        }

        // Clearing the bytes marks the sequence as parsed, so later calls take the superclass
        // paths.
        encodedBytes = null;
    }

    @Override
    public final void encode(CacheManager out) throws IOException {
        if (encodedBytes != null) {
            out.writeEncoded(48, encodedBytes);
        } else {
            super.toEncodingForm().encode(out);
        }
    }

    @Override
    public final int encodedLength() throws IOException {
        if (encodedBytes != null) {
            int length = encodedBytes.length;

            // The total is one tag byte, plus the size of the length field, plus the content
            // bytes.
            return 1 + LengthUtils.lengthOfLength(length) + encodedBytes.length;
        }

        return super.toEncodingForm().encodedLength();
    }

    @Override
    public final synchronized Asn1Element getObjectAt(int index) {
        if (encodedBytes != null) {
            materialize();
        }

        return super.getObjectAt(index);
    }

    @Override
    public final synchronized int size() {
        if (encodedBytes != null) {
            materialize();
        }

        return elements.size();
    }

    @Override
    public final synchronized Enumeration getObjects() {
        if (encodedBytes == null) {
            return elements.elements();
        }

        // Enumerates straight from the bytes without materializing, so each call parses them again
        // and the stored encoding stays in place.
        return new LazySequenceEnumeration(encodedBytes);
    }

    @Override
    public final Asn1Object toCanonicalForm() {
        if (encodedBytes != null) materialize();

        return super.toCanonicalForm();
    }

    @Override
    public final Asn1Object toEncodingForm() {
        if (encodedBytes != null) materialize();

        return super.toEncodingForm();
    }
}
