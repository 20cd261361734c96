/*
 * Configures the request builder inherited from BaseRequest for the CAS host: one header
 * interceptor, no network interceptors, a CookieJarImpl store, and the same base URL in both
 * environments. Services come from the single companion instance.
 */
package com.bytedance.topgo.xiaomi.network

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.CookieJarImpl
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.byteplus.sealsuite.R
import okhttp3.CookieJar
import okhttp3.Interceptor
import unnamed.BaseRequest

/**
 * Builds the services of the Xiaomi CAS host (MiCasApi). The code leaves that host blank: it is
 * the setting R.string.mi_cas_host, which points at this machine. Cookies go to the cookie store
 * (the CAS login page's cookies are copied there).
 */
class MiApiServiceFactory : BaseRequest() {

    override fun addInterceptors(): List<Interceptor> = listOf(HttpHeaderInterceptor())

    override fun addNetworkInterceptors(): List<Interceptor> = emptyList()

    override fun getCookieJar(): CookieJar = CookieJarImpl(true, true)

    /**
     * Online and test both read the same string resource, so switching environments does not
     * change the host.
     */
    override fun getOnlineBaseUrl(): String = getCasHost()

    override fun getTestBaseUrl(): String = getCasHost()

    companion object {
        @JvmField
        val instance = MiApiServiceFactory()

        fun <T> createService(serviceClass: Class<T>): T = instance.createService(serviceClass)

        // Read again on every call, so TopGoApplication.appContext must be set before the first
        // service is built.
        @JvmStatic
        fun getCasHost(): String = TopGoApplication.appContext.getString(R.string.mi_cas_host)
    }
}
