/*
 * Builds Retrofit API clients from hooks that subclasses supply: base URLs, interceptors,
 * converter and call adapter factories, and optional DNS, socket, pinning, hostname and cookie
 * settings. A field initializer first derives the OkHttp client from the shared client and applies
 * each non-null hook. The constructor then builds Retrofit on that client. createService makes
 * service proxies from that Retrofit, and evictAllConnections empties the client's connection
 * pool.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory;
import com.bytedance.topgo.base.vpn.ProtectedSocketFactory;
import com.bytedance.topgo.network.EnvironmentConfig$Environment;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class ApiClientBase
{

	/**
	 * Runs inside the base constructor, before any subclass field initializer or constructor body,
	 * so every hook that getCustomClient calls must work without the subclass's own fields being
	 * set.
	 */
	private final OkHttpClient okHttpClient = this.getCustomClient();
	protected Retrofit retrofit;

	public ApiClientBase()
	{
		// Only the case where ONLINE is non-null and TEST is null selects the test URL; every
		// other combination uses the online URL.
		String baseUrl = EnvironmentConfig$Environment.ONLINE == null ? this.getOnlineBaseUrl()
				: (EnvironmentConfig$Environment.TEST == null ? this.getTestBaseUrl() : this.getOnlineBaseUrl());
		Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl(baseUrl)
				.client(this.okHttpClient);
		// convert
		List<Converter.Factory> convertList = this.getConverterFactory();
		Iterator<Converter.Factory> converterIterator = convertList.iterator();

        // Retrofit tries converter and call adapter factories in the order they were added, so
        // list order sets priority when several can handle a type.
        while(converterIterator.hasNext())
		{
            Converter.Factory factory = converterIterator.next();
            builder.addConverterFactory(factory);
        }
		// adapter
		List<CallAdapter.Factory> adapterList = this.getCallAdapterFactory();
		Iterator<CallAdapter.Factory> adapterIterator = adapterList.iterator();
		
        while(adapterIterator.hasNext())
		{
            CallAdapter.Factory factory = adapterIterator.next();
            builder.addCallAdapterFactory(factory);
        }
		
		retrofit = builder.build();
	}
	
	public abstract String getTestBaseUrl();
	
	public abstract String getOnlineBaseUrl(); 
	
	public abstract List getInterceptors();
	
	public abstract List getNetworkInterceptors();
	
	public Dns getDns() 
	{ 
        return null; 
    }
	
	public EventListener.Factory getEventListenerFactory() 
	{ 
        return null; 
    }
	
	public abstract ProtectedSSLSocketFactory getSSLSocketFactory();
	
	public CookieJar getCookieJar()
	{
		return null;
	}
	
	public ProtectedSocketFactory getSocketFactory() 
	{ 
        return null; 
    }
	
	public HostnameVerifier getHostnameVerifier() 
	{ 
        return null; 
    }
	
	public abstract boolean needProxy();
	
	public abstract List getCallAdapterFactory();
	
	public abstract List getConverterFactory() ;
	
	public HashMap<String, String> pinCertificate() 
	{ 
        return null; 
    }
	
	public OkHttpClient getCustomClient()
	{
		// newBuilder keeps the shared client's connection pool and dispatcher, so clients built
		// here share them with it and with each other.
		OkHttpClient.Builder builder = SharedHttpClient.client.newBuilder();
		
        // When no proxy is needed, Proxy.NO_PROXY forces direct connections even if a system proxy
        // is set.
        if (!this.needProxy()) 
		{
            builder.proxy(Proxy.NO_PROXY);
        }
		
		// Interceptors
		List<Interceptor> interceptors =  this.getInterceptors();
        Iterator<Interceptor> interceptorIterator = interceptors.iterator();
        while(interceptorIterator.hasNext()) 
		{
            Interceptor interceptor = interceptorIterator.next();
            builder.addInterceptor(interceptor);
        }

        List<Interceptor> networkInterceptors = this.getNetworkInterceptors();
        Iterator<Interceptor> networkIterator = networkInterceptors.iterator();
		
		while (networkIterator.hasNext()) 
		{
            Interceptor interceptor = networkIterator.next();
            builder.addNetworkInterceptor(interceptor);
        }
		
		// Each hook is called twice, once to test and once to apply, so it must return the same
		// value both times; null keeps the shared client's setting.
		if (this.getDns() != null) 
		{ 
            builder.dns(this.getDns()); 
        }

        if (this.getEventListenerFactory() != null) 
		{ 
            builder.eventListenerFactory(this.getEventListenerFactory()); 
        }

        // Builds a new pinner on each of the two calls; a null or empty pin map leaves pinning as
        // inherited.
        if (this.buildCertificatePinner() != null) 
		{ 
            builder.certificatePinner(this.buildCertificatePinner()); 
        }
		
		
        // A failure while installing socket factories is printed and swallowed, so the client is
        // still built with the SSL settings the builder already had.
        try 
		{
            ProtectedSSLSocketFactory socketFactory = this.getSSLSocketFactory();
            ProtectedSocketFactory proxySocketFactory = this.getSocketFactory();
            if (socketFactory != null || proxySocketFactory != null) 
			{
                HttpsClientUtil.setSSL(builder, proxySocketFactory, socketFactory);
            }
        } 
		catch (Exception e) 
		{
            e.printStackTrace();
        }

        if (this.getHostnameVerifier() != null) 
		{
            builder.hostnameVerifier(this.getHostnameVerifier());
        }

        if (this.getCookieJar() != null) 
		{
            builder.cookieJar(this.getCookieJar());
        }
		
        return builder.build();
    }
	
	public final CertificatePinner buildCertificatePinner() 
	{
        // Keys are pins and values are host patterns, so each pin appears once while a host may
        // get several pins; {pinA: host, pinB: host} pins host to both.
        HashMap pinMap = this.pinCertificate();
        if (pinMap != null && pinMap.size() > 0) 
		{
            CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
			
			// EntrySetIterator
            Iterator iterator = pinMap.entrySet().iterator();

            while(iterator.hasNext()) 
			{			
                Map.Entry entrySet = (Map.Entry) iterator.next();
                certificatePinnerBuilder.add((String) entrySet.getValue(), ((String) entrySet.getKey()));
            }

            return certificatePinnerBuilder.build();
        } 
		else 
		{
            return null;
        }
    }
	
	public void evictAllConnections() 
	{
        // Because the pool comes from the shared client, this also closes idle connections that
        // other clients built from it would reuse.
        this.okHttpClient.connectionPool().evictAll();
    }

	public <T> T createService(Class<T> serviceClass) 
	{
        return this.retrofit.create(serviceClass);
    }

	
	
}
