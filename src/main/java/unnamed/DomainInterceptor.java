/*
 * Rewrites the scheme, host and port of matching requests to the current server address, which is
 * read again on every call. Path, query, headers and body are left untouched, and the address may
 * change between requests.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each call of the company API to the current server (DomainHelper.getServerUrl), so the
 * shared Retrofit client follows activation and the switch to the backup domain. Calls made
 * before activation, or to full URLs on other hosts (@Url), go where they are addressed.
 */
public final class DomainInterceptor implements Interceptor {
    private final String builtBaseUrl;

    public DomainInterceptor(String builtBaseUrl) {
        this.builtBaseUrl = builtBaseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String serverUrl = DomainHelper.getServerUrl();
        HttpUrl built = HttpUrl.parse(builtBaseUrl);
        HttpUrl server = TextUtils.isEmpty(serverUrl) ? null : HttpUrl.parse(serverUrl);
        HttpUrl url = request.url();
        // Only host and port are compared with the built base URL. A missing or unparsable server
        // or base address sends the request unchanged.
        if (server != null && built != null && url.host().equals(built.host()) && url.port() == built.port()) {
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
