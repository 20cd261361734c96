/*
 * Sink contract: write a byte count from a Buffer2, flush (may throw IOException), close, timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Writable extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer2 buffer2, long byteCount);
}
