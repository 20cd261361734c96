/*
 * Each request passes through intercept, which may write one verbose log line and then forwards
 * the request unchanged, returning the downstream response as it is.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: when logging is on, logs the address each request actually went to
 * (after DNS and any VPN route), which the application interceptors cannot see.
 */
public final class NetworkInterceptor implements Interceptor {
    private static final String TAG = "HttpNetwork";
    private final boolean logConnection;

    public NetworkInterceptor(boolean logConnection) {
        this.logConnection = logConnection;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // OkHttp gives a non-null connection only to interceptors added as network interceptors,
        // so registered as an application interceptor this logs nothing.
        Connection connection = chain.connection();
        if (logConnection && connection != null) {
            Logger2.v(TAG, request.url().host() + " via " + connection.route().socketAddress());
        }
        return chain.proceed(request);
    }
}
