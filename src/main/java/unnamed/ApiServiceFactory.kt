/*
 * Supplies, through overrides, the interceptors, cookie store and base URLs that BaseRequest
 * builds its client from. Services are made by createService, which can be called on instance or
 * through the companion shortcut; the shortcut forwards to that same instance.
 */
package unnamed

import com.bytedance.topgo.utils.http.CookieJarImpl
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import okhttp3.CookieJar
import okhttp3.Interceptor

/**
 * Builds the Retrofit services of the company API (ApiService, LoginApi, AccountApi, ZtnaApi,
 * PasskeyApi, ...). One shared client: cookies kept in the cookie store, the app's headers, the
 * server clock recorded, the company's self-signed certificate trusted (BaseRequest), and every
 * call sent to the activated company server (DomainInterceptor).
 * Used as ApiServiceFactory.createService(X) and ApiServiceFactory.instance.createService(X).
 */
class ApiServiceFactory : BaseRequest() {

    // Called from the superclass constructor: reads no field of this class.
    override fun addInterceptors(): List<Interceptor> = listOf(
        DomainInterceptor(onlineBaseUrl),
        HttpHeaderInterceptor(),
        ServerTimeInterceptor(),
    )

    /**
     * There are no network-level interceptors, so every request change happens in the application
     * interceptors above.
     */
    override fun addNetworkInterceptors(): List<Interceptor> = emptyList()

    override fun getCookieJar(): CookieJar = CookieJarImpl(true, true)

    /**
     * The online and test base URLs both read the activated server from DomainHelper, so choosing
     * between them never changes the host.
     */
    override fun getOnlineBaseUrl(): String = DomainHelper.getServerBaseUrl()

    override fun getTestBaseUrl(): String = DomainHelper.getServerBaseUrl()

    /** The VPN nodes' API (calls by full URL to a node's API address). */
    val vpnApi: VpnNodeApi by lazy { createService(VpnNodeApi::class.java) }

    /**
     * instance is built once, when the companion is first used; Java reads it as a static field.
     */
    companion object {
        @JvmField
        val instance = ApiServiceFactory()

        fun <T> createService(serviceClass: Class<T>): T = instance.createService(serviceClass)
    }
}
