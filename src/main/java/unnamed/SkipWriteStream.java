/*
 * Asn1OutputStream whose writeEncoded drops exactly one call after skipNext is set, clearing the
 * flag, and then writes normally again.
 */
package unnamed;

import java.io.IOException;

public final class SkipWriteStream extends Asn1OutputStream {
    public boolean skipNext;

    public SkipWriteStream(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public final void writeEncoded(int i) throws IOException {
        if (this.skipNext) {
            this.skipNext = false;
        } else {
            super.writeEncoded(i);
        }
    }
}
