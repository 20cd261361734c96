/*
 * Sits in the OkHttp interceptor chain, timing chain.proceed with the wall clock and handing a
 * one-line summary to Logger2.v under the HttpLog tag, then returning the response as received.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call: method, URL, status code and time taken.
 */
public final class LoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Runs only after proceed returns; if proceed throws, nothing is logged and the
        // IOException propagates.
        Logger2.v(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
