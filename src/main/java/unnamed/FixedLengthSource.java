/*
 * Reads an HTTP/1 response body whose length is known up front. It counts down remaining and calls
 * responseBodyComplete once that reaches zero. Reads are capped at the bytes left, an early end of
 * stream fails the connection, and close tries to drain unread bytes before giving up on the
 * connection.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class FixedLengthSource extends BodySource {
    public final Http1Exchange connection;
    public long remaining;

    public FixedLengthSource(Http1Exchange connection, long remaining) {
        super(connection);
        this.connection = connection;
        this.remaining = remaining;
        // An empty body is complete at once, and read then returns -1 without touching the stream.
        if (remaining == 0) {
            responseBodyComplete();
        }
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        // Unread bytes are drained with a 100 ms limit. If discard reports failure, or throws and
        // leaves discarded false, the connection is barred from new exchanges.
        if (this.remaining != 0) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            boolean discarded = false;
            try {
                // discard does not declare IOException; this keeps the catch below legal
                if (false) {
                    throw (IOException) null;
                }
                discarded = IoUtils.discard(this, 100);
            } catch (IOException e) {
            }
            if (!discarded) {
                this.connection.realConnection.noNewExchanges();
                responseBodyComplete();
            }
        }
        closed = true;
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            if (byteCount < 0) {
                throw new IllegalArgumentException(TextBuilders.concatLongSuffix(byteCount, "byteCount < 0: "));
            } else if (closed) {
                throw new IllegalStateException("closed");
            } else if (this.remaining == 0) {
                return -1;
            } else {
                // Example: with remaining 10 and byteCount 8192, at most 10 bytes are requested.
                // Reading all 10 completes the body, and the next call returns -1.
                long read = super.read(sink, Math.min(this.remaining, byteCount));
                // The stream ended before the declared length, so the connection takes no new
                // exchanges and a ProtocolException is thrown.
                if (read == -1) {
                    this.connection.realConnection.noNewExchanges();
                    ProtocolException exception = new ProtocolException("unexpected end of stream");
                    responseBodyComplete();
                    throw exception;
                }
                long left = this.remaining - read;
                this.remaining = left;
                if (left == 0) {
                    responseBodyComplete();
                }
                return read;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
