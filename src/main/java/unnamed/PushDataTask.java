/*
 * Delivers data from a pushed HTTP/2 stream to the connection's push observer on a named task,
 * then cleans up its bookkeeping.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class PushDataTask extends NamedTask {
    public final int byteCount;
    public final Http2Connection connection;
    public final boolean endOfStream;
    public final Buffer2 source;
    public final int streamId;

    public PushDataTask(Http2Connection http2Connection, Object[] objArr, int i, Buffer2 buffer2, int i2, boolean z) {
        super("OkHttp %s Push Data[%s]", objArr);
        connection = http2Connection;
        streamId = i;
        source = buffer2;
        byteCount = i2;
        endOfStream = z;
    }

    @Override
    public final void execute() {
        try {
            boolean onData = connection.pushObserver.onData(streamId, source, byteCount, endOfStream);
            // A true result from the observer cancels the stream, so RST_STREAM with CANCEL is
            // sent.
            if (onData) {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            }
            // A cancelled or finished stream is no longer pending, so its id leaves
            // currentPushRequests under the connection lock.
            if (onData || endOfStream) {
                synchronized (connection) {
                    connection.currentPushRequests.remove(streamId);
                }
            }
        } catch (IOException unused) {
        }
    }
}
