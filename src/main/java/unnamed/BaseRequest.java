/*
 * Supplies the Retrofit and OkHttp parts an ApiClientBase subclass is built from: an RxJava2 call
 * adapter, string and Gson converters, an optional TLS socket factory, and interceptor lists.
 * Subclasses only provide the two interceptor lists through addInterceptors and
 * addNetworkInterceptors. Every getter returns a new list on each call.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRequest extends ApiClientBase {

    private static final String LOG_TAG = "TopGoBaseRequest";

    @Override
    public List<CallAdapter.Factory> getCallAdapterFactory() {
        ArrayList<CallAdapter.Factory> factory = new ArrayList<>();
        // createAsync makes the RxJava2 observables run each call through OkHttp's asynchronous
        // enqueue.
        factory.add(RxJava2CallAdapterFactory.createAsync());
        return factory;
    }

    @Override
    public List<Converter.Factory> getConverterFactory() {
        ArrayList<Converter.Factory> factory = new ArrayList<>();
        // Retrofit asks converter factories in list order, so StringConverterFactory gets the
        // first chance at each type and Gson handles whatever it declines.
        factory.add(new StringConverterFactory());
        factory.add(GsonConverterFactory.create());
        return factory;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        // The subclass list is copied into a new list. addAll throws if a subclass returns null,
        // so subclasses must return an empty list instead.
        interceptors.addAll(addInterceptors());
        return interceptors;
    }

    @Override
    public List<Interceptor> getNetworkInterceptors() {
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(addNetworkInterceptors());
        return interceptors;
    }

    @Override
    public ProtectedSSLSocketFactory getSSLSocketFactory() {
        AppPrefs.getInstance();
        // If the preference is empty or absent, the else branch returns null and no custom socket
        // factory is built.
        String cert = AppPrefs.getGlobalString("self_signed_cert");
        if (!TextUtils.isEmpty(cert)) {
            // Trust only the configured self-signed certificate
            X509TrustManager trustManager = HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(cert));
            ProtectedSSLSocketFactory protectedSSLSocketFactory = new ProtectedSSLSocketFactory();
            SSLSocketFactory socketFactory = HttpsClientUtil.createSSLSocketFactory(trustManager);
            protectedSSLSocketFactory.setDelegate(socketFactory);
            return protectedSSLSocketFactory;
        } else {
            return null;
        }
    }

    @Override
    public boolean needProxy() {
        return false;
    }

    public abstract List addInterceptors();

    public abstract List addNetworkInterceptors();
}
