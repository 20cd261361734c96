/*
 * Configures BaseRequest for the activation host: it adds only a header interceptor and no network
 * interceptors. The online and test base URLs read the same string resource, so both environments
 * resolve to one host.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.byteplus.sealsuite.R
import okhttp3.Interceptor

/**
 * Builds the services of the activation host (ApiService2: company code to company server,
 * privacy text). The host is the setting R.string.activation_host, which points at this machine.
 */
class ServiceFactory : BaseRequest() {

    override fun addInterceptors(): List<Interceptor> = listOf(HttpHeaderInterceptor())

    override fun addNetworkInterceptors(): List<Interceptor> = emptyList()

    override fun getOnlineBaseUrl(): String = getActivationHost()

    override fun getTestBaseUrl(): String = getActivationHost()

    companion object {
        // One shared instance. The host is read from resources through the application context on
        // each call, so that context must be set before a base URL is requested.
        @JvmField
        val instance = ServiceFactory()

        @JvmStatic
        fun getActivationHost(): String = TopGoApplication.appContext.getString(R.string.activation_host)
    }
}
