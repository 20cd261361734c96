/*
 * Adapts Buffer2 to OutputStream by writing single bytes (the low 8 bits of the int) and array
 * ranges straight into sink. flush and close do nothing, so the buffer stays usable after the
 * stream is closed.
 */
package unnamed;

import java.io.OutputStream;

public final class BufferOutputStream extends OutputStream {
    public final Buffer2 sink;

    public BufferOutputStream(Buffer2 sink) {
        this.sink = sink;
    }

    public void write(int b) {
        this.sink.writeByte((byte)b);
    }

    public void write(byte[] data, int offset, int byteCount) {
        this.sink.write(data, offset, byteCount);
    }

    public void flush() {}

    public void close() {}

    public String toString() {
        return this.sink + ".outputStream()";
    }
}
