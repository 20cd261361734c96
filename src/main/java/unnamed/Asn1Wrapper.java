/*
 * Turns the items read from an ASN.1 stream parser into an in-memory object: tag 0 yields a BER
 * set and any other tag a sequence. toAsn1Object calls toAsn1Primitive and converts its checked
 * IOException into an unchecked ASN1ParsingException that keeps the message and cause.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public final class Asn1Wrapper implements Asn1Encodable, InMemoryRepresentable {

    public final int tag;

    public Asn1Wrapper(final int tag) {
        this.tag =tag;
    }

    @Override
    public final Asn1Object toAsn1Object() {
        switch (this.tag) {
            case 0 : {
                try {
                    return this.toAsn1Primitive();
                } catch (IOException e) {
                    throw new ASN1ParsingException(e.getMessage(), (Throwable) e);
                }
            }
            default :{
                try {
                    return this.toAsn1Primitive();
                } catch (IOException e) {
                    throw new ASN1ParsingException(e.getMessage(), (Throwable) e);
                }
            }
        }
    }

    @Override
    public final Asn1Object toAsn1Primitive() throws IOException {
        switch (this.tag) {
            case 0 : {
                return new BerSet(this.source.readVector(), false);
            }
            default :{
                EncodableSequence sequence = new EncodableSequence(this.source.readVector(), false, 0);
                sequence.cachedLength = -1;
                return sequence;
            }
        }
    }

    /**
     * Must be assigned before either conversion runs, because the constructor leaves it null and
     * both branches call readVector on it.
     */
    public Asn1StreamParser source;

}
