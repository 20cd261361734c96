/*
 * Failure listener for Lottie composition loading that splits errors in two: network failures are
 * reported once and swallowed, and every other error is rethrown as an IllegalStateException.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionErrorHandler implements ResultCallback3 {
    @Override
    public final void onResult(Object o) {
        // Unchecked cast: an argument that is not a Throwable throws ClassCastException here.
        Throwable result = (Throwable) o;
        CompositionErrorHandler defaultListener = LottieAnimationView.DEFAULT_FAILURE_LISTENER;
        ErrorLogger err = MathUtils2.errorLogger;
        // Subclasses match too, so socket timeouts (InterruptedIOException) and TLS handshake
        // errors (SSLException) count as network problems.
        final boolean isNetworkingException = (result instanceof SocketException)
                || (result instanceof ClosedChannelException)
                || (result instanceof InterruptedIOException)
                || (result instanceof ProtocolException)
                || (result instanceof SSLException)
                || (result instanceof UnknownHostException)
                || (result instanceof UnknownServiceException);
        if (isNetworkingException) {
            ErrorReporter2.reportErrorOnce("Unable to load composition.", result);
        } else {
            // Parse failures and any other error propagate out of onResult, with the original as
            // the cause.
            throw new IllegalStateException("Unable to parse composition", result);
        }
    }
}
