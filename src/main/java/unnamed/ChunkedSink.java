/*
 * Writes an HTTP/1.1 chunked body through the owning codec's buffered sink. Each write becomes one
 * chunk framed by its hex length and CRLFs. close appends the zero-length terminating chunk,
 * detaches the timeout and sets the owner's state to 3. The closed flag, checked in the
 * synchronized close and flush, makes a repeated close a no-op.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedSink implements Writable {
    public boolean closed;
    public final HttpStreamCodec owner;
    public final ForwardingTimeout timeout;

    public ChunkedSink(HttpStreamCodec httpStreamCodec) {
        this.owner = httpStreamCodec;
        this.timeout = new ForwardingTimeout(httpStreamCodec.bufferedSink.sink.timeout());
    }

    @Override // unnamed.Writable
    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.owner.bufferedSink.writeUtf8("0\r\n\r\n");
        ForwardingTimeout timeout = this.timeout;
        Timeout prevDelegate = timeout.delegate;
        timeout.delegate = Timeout.NONE;
        prevDelegate.clearTimeout();
        prevDelegate.clearDeadline();
        this.owner.state = 3;
    }

    @Override // unnamed.Writable
    public final synchronized void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.owner.bufferedSink.flush();
    }

    @Override // unnamed.Writable
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // unnamed.Writable
    public final void write(Buffer2 source, long j) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Returning here matters: a zero-length chunk would be read as the end-of-body marker that
        // close writes.
        if (j == 0) {
            return;
        }
        RealBufferedSink realBufferedSink = this.owner.bufferedSink;
        if (realBufferedSink.closed) {
            throw new IllegalStateException("closed");
        }
        // For j = 26 the sink gets 1a, CRLF, the 26 source bytes, then CRLF.
        realBufferedSink.buffer.writeHexadecimalUnsignedLong(j);
        realBufferedSink.emitCompleteSegments();
        realBufferedSink.writeUtf8("\r\n");
        realBufferedSink.write(source, j);
        realBufferedSink.writeUtf8("\r\n");
    }
}
