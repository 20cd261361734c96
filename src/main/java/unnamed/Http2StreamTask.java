/*
 * Passes a fixed format string and its args to NamedRunnable, and on execute hands the listener to
 * connection.b.b. An IOException there is logged through Platform.a.m with the connection's d
 * field and answered with listener.c(PROTOCOL_ERROR, e).
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class Http2StreamTask extends NamedRunnable {
    public final okhttp3.internal.http2.a stream;
    public final Http2Stream listener;

    public Http2StreamTask(okhttp3.internal.http2.a stream, Object[] args, Http2Stream listener) {
        super("OkHttp %s stream %d", args);
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public void execute() {
        Http2Stream listener = this.listener;
        Http2Connection connection = this.stream.b;
        try {
            connection.b.b(listener);
        } catch (IOException e) {
            Platform.a.m("Http2Connection.Listener failure for " + connection.d, 4, e);
            // An IOException from that error report is swallowed, so execute still returns
            // normally.
            try {
                listener.c(ErrorCode.PROTOCOL_ERROR, e);
            } catch (IOException ignored) {
            }
        }
    }
}
