/*
 * Builds configured OkHttp clients and sends GET and JSON POST requests through them. Trust comes
 * from one of two sources: the platform CA store, or a self-signed PEM certificate stored in
 * AppPrefs under "self_signed_cert", which createCustomTrustManager merges with the platform
 * roots. The VPN client path reads the static protected socket factories, which
 * initProtectedOkHttpClient should fill before getVpnHttpClient runs. Every client build first
 * calls setKeepAliveTime, which adjusts OkHttp's shared executors once per process. Requests get
 * device query parameters and a forced application User-Agent, and callers own each returned
 * Response and release it with close(Response).
 */
package com.bytedance.topgo.utils.http;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.base.vpn.ProtectedSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.Http2Connection;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.DeviceUtils;
import unnamed.DomainHelper;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.LoggingInterceptor;
import unnamed.NetworkInterceptor;
import unnamed.RetryInterceptor;


public class HttpsClientUtil {
    private static String logTag = "HttpsClientUtil";
    public static final String MEDIATYPE_TEXT_PLAIN = "text/plain; charset=utf-8";
    public static final String MEDIATYPE_APPLICATION_JSON = "application/json; charset=utf-8";

    /**
     * Default timeout in seconds for connect, read and write, used by the getHttpsClient overloads
     * that take no timeout.
     */
    public static final int interval_timeout = 30;
    /**
     * Timeout in seconds that the no-argument getVpnHttpClient applies to all three phases.
     */
    public static final int vpn_timeout = 12;

    /**
     * Shared by every VPN client built afterwards; getVpnHttpClient creates and stores one here if
     * it is still null, and setSSL gives it a delegate only once.
     */
    public static ProtectedSSLSocketFactory protectedSSLSocketFactory;
    public static ProtectedSocketFactory protectedSocketFactory;
    /**
     * Guards setKeepAliveTime so its reflection runs at most once per process.
     */
    private static AtomicBoolean atomicSetKeepalive = new AtomicBoolean(false);


    // hostname verifier callback used by the vpn client
    public static boolean verifyHostname(String hostname, SSLSession session) {
        return verifyHostnameWithLogging(hostname, session);
    }

    public static void close(OkHttpClient client) {
        if (client == null)
            return;
        // Each shutdown step sits in its own try, so a failure such as cache() returning null for
        // a client built without a cache does not skip the remaining steps.
        try {
            client.cache().close();
        } catch (Exception ignored) {
        }
        try {
            // Stops the dispatcher's executor from taking new async calls; tasks already submitted
            // are left to finish.
            client.dispatcher().executorService().shutdown();
        } catch (Exception ignored) {
        }

        try {
            // Closes the pooled connections that are idle.
            client.connectionPool().evictAll();
        } catch (Exception ignored) {
        }
        try {
            ConnectionPool pool = client.connectionPool();
            synchronized (pool) {
                // wake up threads waiting on the connection pool
                pool.notifyAll();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a trust manager that accepts the given certificate and every platform root, or null
     * on any failure; a null certificate fails the instanceof check and ends in the
     * CertificateException, giving null.
     */
    public static X509TrustManager createCustomTrustManager(Certificate cert) {
        try {
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // The key store must be loaded before entries can be added, and a null stream and
            // password create it empty.
            keyStore.load(null, null);
            if (cert instanceof X509Certificate) {
                X509Certificate heeCert = (X509Certificate)cert;
                keyStore.setCertificateEntry(heeCert.getIssuerDN().getName(), heeCert);
            } else {
                throw new CertificateException("createCustomTrustManager: input cert is not x509Certificate");
            }

            // A null platform trust manager leaves the custom certificate as the only anchor.
            X509TrustManager defaultTrustManager = createStandardTrustManager();
            if(defaultTrustManager!=null){
                X509Certificate[] acceptedIssuers=defaultTrustManager.getAcceptedIssuers();
                for (X509Certificate acceptedIssuer : acceptedIssuers) {
                    // Platform roots are aliased by issuer name plus serial number, so roots that
                    // share an issuer name keep separate entries instead of overwriting each
                    // other.
                    keyStore.setCertificateEntry(acceptedIssuer.getIssuerDN().getName() + acceptedIssuer.getSerialNumber(), acceptedIssuer);
                }
            }

            // finally, create a
            // TrustManager with your certs
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The factory must yield exactly one X509TrustManager; anything else is thrown here
            // and becomes a null return through the catch below.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.s(logTag, "createCustomTrustManager: "+e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns null if the TLS context cannot be created or initialised; getHttpsClient(boolean,
     * int) checks for that.
     */
    public static SSLSocketFactory createSSLSocketFactory(TrustManager trustManager) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness uses
            // the default source.
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    /**
     * Returns null, after logging, when the platform does not supply exactly one X509TrustManager.
     */
    public static X509TrustManager createStandardTrustManager() {
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(algorithm);
            // The KeyStore cast selects the init overload that takes a key store, and null loads
            // the platform's default CA store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.s(logTag, "createStandardTrustManager:" + e.getMessage(), e);
        }
        return null;
    }

    private static Call generateGetSyncCall(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams) {
        // Same as the six-argument form, with no NetEventModel tag.
        return generateGetSyncCall(client, url, params, headers, requireDeviceParams, null);
    }

    /**
     * Parses the first PEM certificate in content, or returns null when the markers are missing or
     * parsing fails; a null content throws NullPointerException to the caller, because only
     * CertificateException is caught.
     */
    public static Certificate getCertFromString(String content) {

        Certificate cert = null;
        try {

            // Cheap format check: both markers must appear somewhere in the text, though not
            // necessarily in order.
            if(!content.contains("BEGIN CERTIFICATE") || !content.contains("END CERTIFICATE")) {
                throw new CertificateException("getCertFromString: unexpected input format");
            }

            // getBytes uses the platform default charset, which is enough for ASCII PEM text.
            ByteArrayInputStream sii = new ByteArrayInputStream(content.getBytes());
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            cert = certFactory.generateCertificate(sii);

        } catch (CertificateException e) {

            Logger2.s(logTag, "[-] failed to getCertFromString", e);

        }

        return cert;
    }

    /**
     * Like getCertFromString, but keeps every certificate in a PEM bundle, and a failure gives an
     * empty list rather than null.
     */
    public static List<Certificate> getCertsFromString(String content) {

        List<Certificate> certs = new ArrayList<Certificate>();
        try {

            if(!content.contains("BEGIN CERTIFICATE") || !content.contains("END CERTIFICATE")) {
                throw new CertificateException("getCertFromString: unexpected input format");
            }

            ByteArrayInputStream sii = new ByteArrayInputStream(content.getBytes());
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            certs.addAll(certFactory.generateCertificates(sii));

        } catch (CertificateException e) {

            Logger2.s(logTag, "[-] failed to getCertFromString", e);

        }

        return certs;
    }

    /**
     * Builds a plain client with the optional factories and a single timeout in seconds for
     * connect, read and write, for example 30 from interval_timeout.
     */
    public static OkHttpClient getHttpsClient(SocketFactory sf, SSLSocketFactory sslSocketFactory, boolean withCookie , int READ_TIMEOUT) {

        // Called on every build; the atomic flag inside means only the first call does any work.
        setKeepAliveTime();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            if (sf != null) {
                builder.socketFactory(sf);
            }
            if (sslSocketFactory != null) {
                // The one-argument setter gives OkHttp no trust manager; if it throws, the catch
                // below logs it and the builder keeps its default TLS setup.
                builder.sslSocketFactory(sslSocketFactory);
            }

        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to setSSL", e);
        }

        if (withCookie) {
            builder.cookieJar(new CookieJarImpl(true,true));
        }

        // HttpHeaderInterceptor is the only interceptor on this client, unlike the VPN client.
        return builder.connectTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeaderInterceptor())
                .build();

    }

    public static String getUserAgent(){
        // Every request built here replaces any caller-supplied User-Agent with this value.
        return TopGoApplication.userAgent;
    }

    public static OkHttpClient getVpnHttpClient() {
        return getVpnHttpClient(vpn_timeout, vpn_timeout, vpn_timeout);
    }

    /**
     * Must run before getVpnHttpClient for these factories to be used; later builds read the
     * static fields, and an SSL factory that already has a delegate keeps it.
     */
    public static void initProtectedOkHttpClient(ProtectedSSLSocketFactory protectedSSLSocketFactory, ProtectedSocketFactory protectedSocketFactory) {
        HttpsClientUtil.protectedSSLSocketFactory = protectedSSLSocketFactory;
        HttpsClientUtil.protectedSocketFactory = protectedSocketFactory;
    }


    /**
     * Returns false when the default verifier throws, and the passed hostname appears only in the
     * log.
     */
    private static boolean verifyHostnameWithLogging(String hostname, SSLSession session) {
        boolean verifyRes = false;
        try {
            // the session is checked against the configured vpn host, not the requested hostname
            verifyRes = HttpsURLConnection.getDefaultHostnameVerifier().verify(DomainHelper.getHostname(), session);
            Logger2.v(logTag, "hostnameVerifier try verify result = " + verifyRes + ", hostname = " + hostname);
        } catch (Exception e) {
            Logger2.s(logTag, "hostnameVerifier verify error", e);
        }
        return verifyRes;
    }


    /**
     * Callbacks for a download: the saved file path on success, the exception on failure, and the
     * total and current sizes while it is in progress.
     */
    public interface DonwloadListener {

        public void onComplete(String filepath);
        public void onFailure(Exception e);
        public void onPorcessing(long totalSize, long current);

    }

    /**
     * Asynchronous despite the helper's name: the call is enqueued, and OkHttp delivers the result
     * to callback on a dispatcher thread.
     */
    public static void requestGet(OkHttpClient client, String url, Callback callback, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams) {
            generateGetSyncCall(client, url, params, headers, requireDeviceParams).enqueue(callback);
    }


    /**
     * Returns null instead of throwing when the call fails with an IOException; a non-null
     * response must be released with close(Response).
     */
    public static Response requestGetSync(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams) {

        return requestGetSync(client, url, params, headers, requireDeviceParams, null);
    }


    /**
     * Sends the same request as requestGetSync but lets an IOException reach the caller.
     */
    public static Response requestGetSyncWithException(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams) throws IOException {
        return generateGetSyncCall(client, url, params, headers, requireDeviceParams).execute();
    }

    /**
     * Passes logRequest as true.
     */
    public static Response requestPostJsonSync(OkHttpClient client, String url, JSONObject jsonObj, Map<String, String> headers, boolean requireDeviceParams) throws Exception {
        return requestPostJsonSync(client, url, jsonObj, headers, requireDeviceParams, true);
    }

    /**
     * Sets the keep-alive time of OkHttp's shared executors to 1ns, once per process.
     */
    private static void setKeepAliveTime() {
        // compareAndSet flips the flag before the reflection runs, so concurrent callers skip it
        // and a failed attempt is never retried.
        if(atomicSetKeepalive.compareAndSet(false, true)) {
            try {
                // Reads a private static executor by field name; if the field is absent or is not
                // a ThreadPoolExecutor, the exception is swallowed and that executor keeps its
                // keep-alive.
                Field f = ConnectionPool.class.getDeclaredField("executor");
                f.setAccessible(true);
                // get(null) works because the field is static.
                ThreadPoolExecutor service = (ThreadPoolExecutor) f.get(null);
                service.setKeepAliveTime(1l, TimeUnit.NANOSECONDS);
                Logger2.i(logTag);
            } catch (Exception e) {
                // Ignored
            }
            try {
                Field f = Http2Connection.class.getDeclaredField("listenerExecutor");
                f.setAccessible(true);
                ThreadPoolExecutor service = (ThreadPoolExecutor) f.get(null);
                service.setKeepAliveTime(1l, TimeUnit.NANOSECONDS);
                Logger2.i(logTag);
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * Configures TLS and the socket factory on builder; TLS failures are logged and leave the
     * builder's defaults in place, while the socket factory is still applied.
     */
    public static void setSSL(OkHttpClient.Builder builder, ProtectedSocketFactory protectedSocketFactory, ProtectedSSLSocketFactory protectedSSLSocketFactory) throws Exception {
        try {
            // May be null if the platform lookup failed.
            X509TrustManager xtm = createStandardTrustManager();
            Logger2.v(logTag, "[-] setssl trustmanager is " + xtm);

            // Create an ssl socket factory with the system trust manager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { xtm }, null);
            SSLSocketFactory systemFactory = sslContext.getSocketFactory();

            if (protectedSSLSocketFactory != null) {
                AppPrefs appPrefs = AppPrefs.getInstance();
                // An empty or missing preference selects the platform trust manager.
                String customCert = AppPrefs.getGlobalString("self_signed_cert");
                // The trust manager the delegate checks with (OkHttp 4 takes it with the factory).
                X509TrustManager factoryTm = TextUtils.isEmpty(customCert) ? xtm : createCustomTrustManager(getCertFromString(customCert));
                // 只有当delegate未设置时才需要设置
                if (protectedSSLSocketFactory.delegate == null) {
                    // 如果是自签名证书
                    if (!TextUtils.isEmpty(customCert)) {
                        X509TrustManager customTm = factoryTm;
                        SSLSocketFactory sslFactory = createSSLSocketFactory(customTm);
                        protectedSSLSocketFactory.setDelegate(sslFactory);
                    } else {
                        protectedSSLSocketFactory.setDelegate(systemFactory);
                    }
                }

                // factoryTm is recomputed from the preference on every call, while the delegate
                // keeps whatever was set first, so a later change to the stored certificate
                // affects only factoryTm.
                builder.sslSocketFactory(protectedSSLSocketFactory, factoryTm);
            } else {
                if (xtm == null) {
                    // Thrown only to reach the catch below, which logs it and leaves the builder's
                    // TLS defaults.
                    throw new CertificateException("trustManager is null");
                }

                builder.sslSocketFactory(systemFactory, xtm);

            }
        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to setSSL", e);
        }

        if (protectedSocketFactory != null) {

            // Applied even when the TLS setup above failed.
            builder.socketFactory(protectedSocketFactory);
        }
    }


    /**
     * Builds the GET call without running it: caller parameters and then device parameters are
     * appended to url, the headers are copied, and the User-Agent is forced.
     */
    private static Call generateGetSyncCall(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams, NetEventModel eventModel) {
        StringBuilder sb = new StringBuilder();

        if (params != null) {
            // index only decides whether a '&' separator is needed.
            int index = 0;

            Set<String> keys = params.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                String val = params.get(key);
                if (index == 0) {
                    // Values are form-encoded with the platform default encoding, so a space
                    // becomes '+', while keys are appended as given.
                    sb.append(key).append("=").append(URLEncoder.encode(val));
                } else {
                    sb.append("&").append(key).append("=").append(URLEncoder.encode(val));
                }
                index += 1;
            }
        }
        if (sb.length() > 0) {
            if (url.indexOf("?") > 0) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
        }
        if (requireDeviceParams) {
            // Device parameters always go last, after any caller parameters.
            String encodedDeviceParams = DeviceUtils.buildQueryParams(TopGoApplication.appContext);
            if (url.indexOf("?") > 0) {
                url = LogUtils.concat3(url, "&", encodedDeviceParams);
            } else {
                url = LogUtils.concat3(url, "?", encodedDeviceParams);
            }
        }
        Logger2.v(logTag, "[+] url = " + url);
        Request.Builder rb = new Request.Builder();

        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                String val = headers.get(key);
                // addHeader appends rather than replaces, so a caller's User-Agent added here is
                // removed again below.
                rb.addHeader(key, val);
                Logger2.i(logTag);
            }
        }
        if (eventModel != null) {
            // Lets listeners and interceptors fetch eventModel with
            // request.tag(NetEventModel.class).
            rb.tag(NetEventModel.class, eventModel);
        }

        // removeHeader runs before addHeader, so exactly one User-Agent, the application's, is
        // sent.
        return client.newCall(rb.url(url).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).build());
    }

    /**
     * Uses no event listener factory.
     */
    public static OkHttpClient getVpnHttpClient(long connectTimeout, long readTimeout, long writeTimeout) {
        return getVpnHttpClient(connectTimeout, readTimeout, writeTimeout, null);
    }

    /**
     * The IOException is printed and swallowed, so null means the call failed before a response
     * arrived.
     */
    public static Response requestGetSync(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers, boolean requireDeviceParams, NetEventModel eventModel) {
        Call call = generateGetSyncCall(client, url, params, headers, requireDeviceParams, eventModel);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts postBody as UTF-8 JSON text. Unlike GET, it adds no caller query parameters, and any
     * exception from building or executing the call propagates; a null postBody throws
     * NullPointerException.
     */
    public static Response requestPostJsonSync(OkHttpClient client, String url, JSONObject postBody, Map<String, String> headers, boolean requireDeviceParams, boolean logRequest) throws Exception {

        if (requireDeviceParams) {
            String encodedDeviceParams = DeviceUtils.buildQueryParams(TopGoApplication.appContext);
            if (url.indexOf("?") > 0) {
                url = LogUtils.concat3(url, "&", encodedDeviceParams);
            } else {
                url = LogUtils.concat3(url, "?", encodedDeviceParams);
            }
        }

        Logger2.v(logTag, "[+] url = " + url);

        String jsonString = postBody.toString();
        if (logRequest) {
            Logger2.i(logTag);
        }
        RequestBody rb = RequestBody.create(MediaType.parse(MEDIATYPE_APPLICATION_JSON), jsonString);
        Request.Builder builder = new Request.Builder();

        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                String val = headers.get(key);
                builder.addHeader(key, val);
                Logger2.i(logTag);
            }
        }
        Response response = client.newCall(builder.url(url).post(rb).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).build()).execute();
        return response;
    }

    /**
     * Builds the VPN client: it always keeps cookies, uses the VPN hostname verifier, gets the
     * protected socket factories through setSSL, and adds four interceptors.
     */
    public static OkHttpClient getVpnHttpClient(long connectTimeout, long readTimeout, long writeTimeout, EventListener.Factory eventListenerFactory) {
        setKeepAliveTime();
        OkHttpClient.Builder b = new OkHttpClient.Builder();

        if (eventListenerFactory != null) {
            b.eventListenerFactory(eventListenerFactory);
        }

        b.cookieJar(new CookieJarImpl(true, true));

        // add default vpn hostnameverifier
        b.hostnameVerifier(HttpsClientUtil::verifyHostname);

        try {
            // The new factory is stored in the static field, so later VPN clients reuse it and its
            // delegate.
            if (protectedSSLSocketFactory == null) {
                protectedSSLSocketFactory = new ProtectedSSLSocketFactory();
            }
            setSSL(b, protectedSocketFactory, protectedSSLSocketFactory);
        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to setSSL", e);
        }

        // Application interceptors run once per call in the order added, before the network
        // interceptor, which runs for each network exchange.
        return b.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addNetworkInterceptor(new NetworkInterceptor(true))
                .build();
    }


    /**
     * Closes the body and then the response, each in its own try, so a null body or an already
     * closed stream does not stop the second step.
     */
    public static void close(Response response) {
        if (response == null)
            return;
        try {
            response.body().close();
        } catch (Exception ignored) {
        }

        try {
            response.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the 30-second interval_timeout.
     */
    public static OkHttpClient getHttpsClient(SocketFactory sf, SSLSocketFactory sslSocketFactory, boolean withCookie) {
        return getHttpsClient(sf, sslSocketFactory, withCookie, interval_timeout);
    }

    public static OkHttpClient getHttpsClient(boolean withCookie) {
        return getHttpsClient(withCookie, interval_timeout);
    }

    /**
     * When a self-signed certificate is stored, the base client is rebuilt with a factory that
     * trusts it plus the platform roots; if either piece cannot be built, the plain client is
     * returned.
     */
    public static OkHttpClient getHttpsClient(boolean withCookie, int READ_TIMEOUT) {

        AppPrefs appPrefs = AppPrefs.getInstance();
        String customCert = AppPrefs.getGlobalString("self_signed_cert");
        // 如果是自签名证书
        if (!TextUtils.isEmpty(customCert)) {
            X509TrustManager customTm = createCustomTrustManager(getCertFromString(customCert));
            SSLSocketFactory sslFactory = createSSLSocketFactory(customTm);
            // OkHttp 4 takes the trust manager with the factory (it cannot read it out of the platform's factory).
            if (customTm == null || sslFactory == null) {
                return getHttpsClient(null, null, withCookie, READ_TIMEOUT);
            }
            // newBuilder shares the base client's connection pool and dispatcher, and
            // setKeepAliveTime has already run inside the base build.
            return getHttpsClient(null, null, withCookie, READ_TIMEOUT).newBuilder().sslSocketFactory(sslFactory, customTm).build();
        } else {
            return getHttpsClient(null, null, withCookie, READ_TIMEOUT);
        }
    }

}
