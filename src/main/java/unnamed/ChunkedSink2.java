/*
 * Acts as a Writable sink that stages bytes in the owning MessageFrameWriter's buffer and turns
 * them into message frames. write() appends data and may emit a non-final frame of the flushable
 * bytes. flush() frames the whole buffer without finishing, and close() emits the final frame and
 * clears the writer's activeWriter flag. The compressed flag goes with each frame and is reset to
 * false after any non-final frame, so it holds only until the first frame is written.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedSink2 implements Writable {
    public final MessageFrameWriter owner;
    public boolean closed;
    public boolean compressed;
    /**
     * Passed as the first argument of every frame write; nothing in this class changes it.
     */
    public int segmentCount;
    /**
     * A value of -1 turns off the hold-back check in write().
     */
    public long byteCount;

    public ChunkedSink2(MessageFrameWriter frameWriter) {
        this.owner = frameWriter;
    }

    @Override
    public final void close() {
        try {
            // A second close() throws IOException, which sneakyThrow rethrows without a checked
            // declaration.
            if (this.closed) {
                throw new IOException("closed");
            }
            MessageFrameWriter frameWriter = this.owner;
            frameWriter.writeMessageFrame(this.segmentCount, frameWriter.buffer.size, this.compressed, true);
            // closed is set only after the final frame is written, so if that write throws, the
            // sink stays open.
            this.closed = true;
            frameWriter.activeWriter = false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void flush() throws IOException {
        if (this.closed) {
            throw new IOException("closed");
        }
        MessageFrameWriter frameWriter = this.owner;
        frameWriter.writeMessageFrame(this.segmentCount, frameWriter.buffer.size, this.compressed, false);
        this.compressed = false;
    }

    @Override
    public final sm1 timeout() {
        return this.owner.output.sink.timeout();
    }

    @Override
    public final void write(Buffer2 buffer2, long j) {
        try {
            if (this.closed) {
                throw new IOException("closed");
            }
            MessageFrameWriter frameWriter = this.owner;
            frameWriter.buffer.write(buffer2, j);
            boolean z = this.compressed;
            Buffer2 buffer = frameWriter.buffer;
            // While compressed is set and byteCount is known, no frame is emitted once the buffer
            // passes byteCount minus 8192. For example, byteCount 20000 gives a limit of 11808, so
            // a 12000-byte buffer is held back.
            boolean z2 = z && this.byteCount != -1 && buffer.size > this.byteCount - 8192;
            long d = buffer.flushableByteCount();
            // Nothing is emitted when flushableByteCount reports zero or less.
            if (d <= 0 || z2) {
                return;
            }
            MessageFrameWriter frameWriter2 = this.owner;
            frameWriter2.writeMessageFrame(this.segmentCount, d, this.compressed, false);
            this.compressed = false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
