/*
 * Single shared request configuration: two application interceptors in list order (the header
 * interceptor, then the retry interceptor), no network interceptors, and a new CookieJarImpl with
 * flags true and false on each getCookieJar call.
 */
package unnamed;

import com.bytedance.topgo.utils.http.CookieJarImpl;
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;

public final class NetworkConfig extends BaseRequest {

    public static final NetworkConfig instance = new NetworkConfig();

    @Override // unnamed.BaseRequest
    public final List addInterceptors() {
        List interceptorList = new ArrayList();
        interceptorList.add(new HttpHeaderInterceptor());
        interceptorList.add(new RetryInterceptor());
        return interceptorList;
    }

    @Override // unnamed.BaseRequest
    public final List addNetworkInterceptors() {
        return new ArrayList();
    }

    @Override // unnamed.BaseRequest
    public final CookieJar getCookieJar() {
        return new CookieJarImpl(true, false);
    }

    @Override // unnamed.BaseRequest
    public final String getOnlineBaseUrl() {
        return "";
    }

    @Override // unnamed.BaseRequest
    public final String getTestBaseUrl() {
        return "";
    }
}
