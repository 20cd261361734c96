/*
 * Tracks one HTTP request/response exchange over a pooled connection. It ties together the codec
 * that reads and writes the exchange, the event listener, the finder that picks connections, and
 * the transmitter that owns the call's state. messageDone reports the end or failure of a request
 * or response body to the listener, then passes completion to the transmitter. readResponseHeaders
 * reads headers through the codec and attaches this exchange to the builder. Any IOException on
 * either path goes to trackFailure, which updates the shared connection's failure counters under
 * the pool lock.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public final class Exchange {
    public final EventListener eventListener;
    public final ExchangeFinder finder;
    public boolean closed;
    public final ExchangeCodec codec;
    public final Call call;
    public final Transmitter transmitter;

    public Exchange(Transmitter transmitter, Call call, EventListener eventListener, ExchangeFinder finder, ExchangeCodec exchangeCodec) {
        this.transmitter = transmitter;
        this.call = call;
        this.eventListener = eventListener;
        this.finder = finder;
        this.codec = exchangeCodec;
    }

    /**
     * j is the byte count reported with the finished body; z2 marks the request body done and z
     * the response body, and both may be set in one call.
     */
    public final IOException messageDone(long j, boolean z, boolean z2, IOException iOException) {
        if (iOException != null) {
            trackFailure(iOException);
        }
        Call call2 = this.call;
        EventListener eventListener2 = this.eventListener;
        if (z2) {
            if (iOException != null) {
                eventListener2.requestFailed(call2, iOException);
            } else {
                eventListener2.requestBodyEnd(call2, j);
            }
        }
        if (z) {
            if (iOException != null) {
                eventListener2.responseFailed(call2, iOException);
            } else {
                eventListener2.responseBodyEnd(call2, j);
            }
        }
        // Whatever exception the transmitter returns is what this method returns.
        return this.transmitter.exchangeMessageDone(this, z2, z, iOException);
    }

    public final Response.Builder readResponseHeaders(boolean z) throws IOException {
        try {
            Response.Builder readResponseHeaders = this.codec.readResponseHeaders(z);
            // A null builder is returned as is, without attaching the exchange.
            if (readResponseHeaders != null) {
                HttpInternal.instance.initExchange(readResponseHeaders, this);
            }
            return readResponseHeaders;
        } catch (IOException e) {
            // A header read failure is reported and counted against the connection before it is
            // rethrown.
            this.eventListener.responseFailed(this.call, e);
            trackFailure(e);
            throw e;
        }
    }

    public final void trackFailure(IOException iOException) {
        this.finder.trackFailure();
        PooledConnection connection = this.codec.connection();
        // The counters live on the connection shared by other exchanges, so they change only under
        // the pool's lock.
        synchronized (connection.pool) {
            if (iOException instanceof StreamResetException) {
                ErrorCode errorCode = ((StreamResetException) iOException).errorCode;
                // The first refused stream is tolerated; from the second (count 2 > 1) the
                // connection takes no new exchanges and one route failure is added.
                if (errorCode == ErrorCode.REFUSED_STREAM) {
                    connection.refusedStreamCount++;
                    if (connection.refusedStreamCount > 1) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                } else if (errorCode != ErrorCode.CANCEL) {
                    connection.noNewExchanges = true;
                    connection.routeFailureCount++;
                }
            } else if (connection.http2Connection == null || (iOException instanceof ConnectionShutdownException)) {
                connection.noNewExchanges = true;
                // Only a connection with no successful exchange yet reports the route failure to
                // the pool and counts it.
                if (connection.successCount == 0) {
                    if (iOException != null) {
                        connection.pool.connectFailed(connection.route, iOException);
                    }
                    connection.routeFailureCount++;
                }
            }
        }
    }
}
