/*
 * Sink that drains and drops all written data and never blocks or times out.
 */
package unnamed;

public final class NoOpSink implements Writable {
    // discards everything written to it
    @Override
    public final void write(Buffer2 source, long byteCount) {
        // Skipping consumes the bytes from source, so the caller sees them as written.
        source.skip(byteCount);
    }

    @Override
    public final void flush() {}

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {}
}
