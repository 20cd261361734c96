/*
 * Builds an ASN.1 sequence from the elements read out of source. kind 0 yields a BerSequence, and
 * any other kind yields a DerConstructedSequence. execute() is the entry point that cannot throw a
 * checked exception: an IOException becomes an IllegalStateException with only the message kept.
 */
package unnamed;

import java.io.IOException;

public final class ResponseFactory implements Asn1ObjectSource, Asn1Loadable {
    public final int kind;
    /**
     * Must be set before execute or createResponse is called, because both read from it directly.
     */
    public Asn1Parser source;

    public ResponseFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Asn1Object execute() {
        // Both branches just call createResponse; kind is really used only there.
        switch (this.kind) {
            case 0:
                try {
                    return createResponse();
                } catch (IOException ex) {
                    // Only the message is kept, so the IOException's stack trace is lost.
                    throw new IllegalStateException(ex.getMessage());
                }
            default:
                try {
                    return createResponse();
                } catch (IOException ex) {
                    throw new IllegalStateException(ex.getMessage());
                }
        }
    }

    @Override
    public final Asn1Object createResponse() throws IOException {
        switch (this.kind) {
            case 0:
                return new BerSequence(this.source.readElements());
            default:
                return new DerConstructedSequence(0, this.source.readElements());
        }
    }
}
