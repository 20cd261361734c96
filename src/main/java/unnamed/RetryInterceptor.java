/*
 * Tries the same request at most MAX_RETRY + 1 = 2 times. Exceptions other than IOException
 * propagate at once.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request a second time when the first attempt fails with an I/O error.
 */
public final class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        for (int i = 0; i <= MAX_RETRY; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                last = e;
            }
        }
        // Reached only when every attempt threw. The last IOException is rethrown and the earlier
        // ones are dropped.
        throw last;
    }
}
