/*
 * Supplies the HTTP client setup for the ZtnaApi service as a process-wide singleton. BaseRequest
 * calls the overridden hooks to assemble the client: interceptors, a cookie jar, the DNS and
 * socket factories named for the physical network, a hostname verifier, and the main host as base
 * URL. getService then builds the ZtnaApi proxy on that client. init drops the cached instance, so
 * the next getInstance builds a new one. verifyHostname checks a TLS session against the main
 * domain rather than the connected host.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.net.VpnService;

import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.base.vpn.ProtectedSocketFactory;
import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkDns;
import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkSocketFactory;
import com.bytedance.topgo.source.ZtnaApi;
import com.bytedance.topgo.utils.http.CookieJarImpl;
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Interceptor;

import unnamed.BaseRequest;
import unnamed.DomainHelper;
import unnamed.Logger2;
import unnamed.NetworkInterceptor;
import unnamed.HostnameVerifierSwitch;
import unnamed.DomainInterceptor;
import unnamed.ServerTimeInterceptor;
import unnamed.LoggingInterceptor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZtnaRequest extends BaseRequest {
    private static final String TAG = "ZtnaRequest";

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile ZtnaRequest instance;

    public static final Companion Companion = new Companion(null);

    /** Companion.getInstance() as Kotlin callers reach it (@JvmStatic). */
    public static ZtnaRequest getInstance() {
        return Companion.getInstance();
    }

    /** Companion.init(vpnService) as Kotlin callers reach it (@JvmStatic). */
    public static void init(VpnService vpnService) {
        Companion.init(vpnService);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ZtnaRequest getInstance() {
            ZtnaRequest request = ZtnaRequest.instance;
            if (request == null) {
                // Re-reads under the lock so two threads that both passed the first null check
                // create only one instance.
                synchronized (this) {
                    request = ZtnaRequest.instance;
                    if (request == null) {
                        request = new ZtnaRequest(null);
                        ZtnaRequest.instance = request;
                    }
                }
            }
            return request;
        }

        public final void init(VpnService vpnService) {
            Intrinsics.checkNotNullParameter(vpnService, "vpnService");
            // Only clears the cached instance; the service argument is null-checked but not
            // stored, and nothing is rebuilt until the next getInstance.
            ZtnaRequest.instance = null;
            Logger2.log(ZtnaRequest.TAG, " (ztna) [+] ZtnaRequest reset for physical network");
        }
    }

    public ZtnaRequest(DefaultConstructorMarker marker) {
        this();
    }

    public static boolean verifyHostname(String hostname, SSLSession session) {
        return verifyAgainstMainDomain(hostname, session);
    }

    // Checks the certificate against the main domain instead of the connected host name.
    private static final boolean verifyAgainstMainDomain(String hostname, SSLSession session) {
        // Starts false so any exception from the domain lookup or the verifier ends as a
        // rejection.
        boolean verified = false;
        try {
            String domain = DomainHelper.getDomain();
            // The platform default verifier is given the main domain, not hostname, so a
            // certificate valid for the main domain passes whichever host was dialled; hostname is
            // only logged.
            verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(domain, session);
            Logger2.log(TAG, " (ztna) hostnameVerifier verify=" + verified + " hostname=" + hostname + " domain=" + domain);
        } catch (Exception e) {
            Logger2.logError(TAG, " (ztna) hostnameVerifier verify error", e);
        }
        return verified;
    }

    @Override
    public List<Interceptor> addInterceptors() {
        // Application interceptors run in list order: the header interceptor first, then
        // DomainInterceptor built with the online base URL, then server time, with logging last so
        // it sees the request as the earlier ones changed it.
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HttpHeaderInterceptor());
        interceptors.add(new DomainInterceptor(getOnlineBaseUrl()));
        interceptors.add(new ServerTimeInterceptor());
        interceptors.add(new LoggingInterceptor());
        return interceptors;
    }

    @Override
    public List<Interceptor> addNetworkInterceptors() {
        // A single network interceptor; in OkHttp these run once per network attempt, including
        // redirects and retries, unlike the application interceptors.
        List<Interceptor> interceptors = Collections.singletonList(new NetworkInterceptor(true));
        Intrinsics.checkNotNullExpressionValue(interceptors, "singletonList(...)");
        return interceptors;
    }

    @Override
    public CookieJar getCookieJar() {
        // Each call returns a new jar instance.
        return new CookieJarImpl(true, true);
    }

    @Override
    public Dns getDns() {
        return new PhysicalNetworkDns();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifierSwitch(2);
    }

    @Override
    public String getOnlineBaseUrl() {
        // The online and test base URLs both resolve to the same main host, so this client has no
        // separate test endpoint.
        String mainHost = DomainHelper.getMainHost();
        Intrinsics.checkNotNullExpressionValue(mainHost, "getMainHost(...)");
        return mainHost;
    }

    @Override
    public ProtectedSSLSocketFactory getSSLSocketFactory() {
        return super.getSSLSocketFactory();
    }

    public final ZtnaApi getService() {
        // createService returns a general object here, so it is cast to ZtnaApi.
        Object service = createService(ZtnaApi.class);
        Intrinsics.checkNotNullExpressionValue(service, "createService(...)");
        return (ZtnaApi) service;
    }

    @Override
    public ProtectedSocketFactory getSocketFactory() {
        return new PhysicalNetworkSocketFactory();
    }

    @Override
    public String getTestBaseUrl() {
        String mainHost = DomainHelper.getMainHost();
        Intrinsics.checkNotNullExpressionValue(mainHost, "getMainHost(...)");
        return mainHost;
    }

    private ZtnaRequest() {
    }
}
