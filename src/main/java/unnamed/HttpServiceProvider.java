/*
 * Sets up the HTTP stack for MFA API calls and lazily creates the MfaApi service on top of it. The
 * overrides supply BaseRequest with the interceptor lists, a cookie jar and the base URLs.
 * getService then derives a second client from the built Retrofit client through configureClient
 * and caches the service created from that client.
 */
package unnamed;

import com.bytedance.topgo.utils.http.CookieJarImpl;
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpServiceProvider extends BaseRequest {
    /**
     * Null until the first getService call, which creates the service; later calls reuse it.
     */
    public MfaApi service;

    /**
     * Removes every element that is an instance of type, subclasses included, through the iterator
     * so the list changes in place. Returns true if at least one element went and false for an
     * empty list or no match.
     */
    public static boolean removeInstances(Class<?> type, List<Interceptor> list) {
        Iterator<Interceptor> it = list.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            if (type.isInstance(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Derives a client from the Retrofit one with retries and all redirects disabled; calls are
     * logged at the network level instead of the application level.
     */
    public static OkHttpClient configureClient(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder()
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .followSslRedirects(false);
        // The builder's lists are mutable, so these removals drop the interceptors from the
        // derived client only.
        removeInstances(LoggingInterceptor.class, builder.interceptors());
        removeInstances(RetryInterceptor.class, builder.interceptors());
        // The network interceptor is replaced by one built with false only when one was present;
        // otherwise none is added.
        if (removeInstances(NetworkInterceptor.class, builder.networkInterceptors())) {
            builder.addNetworkInterceptor(
                    new NetworkInterceptor(false));
        }
        // Added last among the network interceptors, so it sees each request after the earlier
        // ones have run.
        builder.addNetworkInterceptor(
                new LoggingInterceptor());
        return builder.build();
    }

    @Override // unnamed.BaseRequest
    public final List<Interceptor> addInterceptors() {
        ArrayList<Interceptor> mInterceptorList = new ArrayList<>();
        // Application interceptors run in list order, so the domain interceptor, given the online
        // base URL, acts before the header, retry, logging and server time interceptors.
        mInterceptorList.add(new DomainInterceptor(getOnlineBaseUrl()));
        mInterceptorList.add(new HttpHeaderInterceptor());
        mInterceptorList.add(new RetryInterceptor());
        mInterceptorList.add(new LoggingInterceptor());
        mInterceptorList.add(new ServerTimeInterceptor());
        return mInterceptorList;
    }

    @Override // unnamed.BaseRequest
    public final List<Interceptor> addNetworkInterceptors() {
        ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
        networkInterceptors.add(new NetworkInterceptor(true));
        return networkInterceptors;
    }

    /**
     * Synchronized so that concurrent first calls build only one service. The Retrofit call
     * factory must be an OkHttpClient, or the cast fails.
     */
    public final synchronized MfaApi getService() {
        if (this.service == null) {
            this.service = (MfaApi) retrofit.newBuilder()
                    .client(configureClient((OkHttpClient) retrofit.callFactory()))
                    .build().create(MfaApi.class);
        }
        return this.service;
    }

    @Override // unnamed.BaseRequest
    public final CookieJar getCookieJar() {
        // A new cookie jar is built on every call.
        return new CookieJarImpl(true, true);
    }

    @Override // unnamed.BaseRequest
    public final String getOnlineBaseUrl() {
        return DomainHelper.getServerBaseUrl();
    }

    @Override // unnamed.BaseRequest
    public final String getTestBaseUrl() {
        // The test and online environments resolve to the same server base URL.
        return DomainHelper.getServerBaseUrl();
    }
}
