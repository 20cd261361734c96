/*
 * Input stream that reads a series of sources back to back. It asks the parser for the next source
 * whenever the current stream reaches end of file, and it closes each used-up stream before
 * opening the next one. The state is the open stream plus a flag that allows fetching a first
 * source only once. When the parser returns null, the chain ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ChainedInputStream extends InputStream {
    public InputStream current;
    public final SourceParser sources;
    /**
     * Cleared as soon as the first source opens; after that, a null current means the chain is
     * finished and every read returns -1 without asking the parser again.
     */
    public boolean hasMoreSources = true;

    public ChainedInputStream(SourceParser sources) {
        this.sources = sources;
    }

    @Override
    public final int read() throws IOException {
        if (this.current == null) {
            if (this.hasMoreSources) {
                StreamSource source = (StreamSource) this.sources.readNext();
                if (source == null) {
                    return -1;
                }
                this.hasMoreSources = false;
                this.current = source.openStream();
            } else {
                return -1;
            }
        }

        // Each used-up stream is closed before the next is opened, so at most one source stream is
        // open at a time.
        while(true) {
            int c = this.current.read();
            if (c >= 0) {
                return c;
            }

            this.current.close();
            StreamSource source = (StreamSource) this.sources.readNext();
            if (source == null) {
                this.current = null;
                return -1;
            }

            this.current = source.openStream();
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.current == null) {
            if (this.hasMoreSources) {
                StreamSource source = (StreamSource) this.sources.readNext();
                if (source == null) {
                    return -1;
                }
                this.hasMoreSources = false;
                this.current = source.openStream();
            } else {
                return -1;
            }
        }

        int totalRead = 0;
        while (true) {
            // Keeps filling the buffer across source boundaries until exactly length bytes have
            // been read; a request for 0 bytes returns 0 on the first pass.
            int read = this.current.read(buffer, offset + totalRead, length - totalRead);
            if (read >= 0) {
                totalRead = totalRead + read;
                if (totalRead == length) {
                    return totalRead;
                }
            } else {
                this.current.close();
                StreamSource source = (StreamSource) this.sources.readNext();
                if (source == null) {
                    this.current = null;
                    // Bytes already copied from earlier sources are returned first; -1 appears
                    // only when this call read nothing.
                    if (totalRead < 1) {
                        return -1;
                    }
                    return totalRead;
                }

                this.current = source.openStream();
            }
        }

    }

    @Override
    public void close() throws IOException {
        if (this.current != null) {
            this.current.close();
            this.current = null;
        }
    }
}
