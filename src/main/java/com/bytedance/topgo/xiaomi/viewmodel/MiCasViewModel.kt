/*
 * Runs a CAS sign-in flow over two sets of services: `api`, built by MiApiServiceFactory, and
 * `miHomeApi`/`homeApi`, built by ApiServiceFactory. Most methods pass a request block, a
 * LiveData2 target and an optional error callback to the inherited launch helper, and the UI
 * observes those LiveData2 fields. getMiUserInfo instead chains its own calls: it gets a service
 * ticket, stores any returned nonce as a cookie for the CAS host, then trades the ticket for user
 * info. The sub-TGC and refresh calls share serviceUrl.
 */
package com.bytedance.topgo.xiaomi.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import unnamed.BaseViewModel
import unnamed.LiveData2
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.UserInfo
import unnamed.ApiService
import unnamed.ApiServiceFactory
import com.bytedance.topgo.network.BaseResponse
import unnamed.AppPrefs
import unnamed.DomainHelper
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
import com.bytedance.topgo.xiaomi.bean.MiSTBean
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import com.bytedance.topgo.xiaomi.bean.MiUserInfoBean
import com.bytedance.topgo.xiaomi.network.MiApiServiceFactory
import com.bytedance.topgo.xiaomi.network.MiCasApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.net.URLEncoder

class MiCasViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Same interface as miHomeApi but built by a different factory; getMiUserInfo gets the ticket
     * here and looks up the user through miHomeApi.
     */
    val api: MiCasApi by lazy { MiApiServiceFactory.createService(MiCasApi::class.java) }
    val miHomeApi: MiCasApi by lazy { ApiServiceFactory.createService(MiCasApi::class.java) }
    val homeApi: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }

    val tgcRefreshResult = LiveData2<MiTgcBean?>()
    val tgcGenerateResult = LiveData2<MiTgcBean?>()

    /**
     * These are var, so assigning a new LiveData2 leaves observers attached to the old instance.
     */
    var miCasCallBack = LiveData2<MiCasCallbackBean?>()
    var otpInfo = LiveData2<LoginResult?>()
    // Its getter is named apart from getUserInfo(), the request that fills it.
    @get:JvmName("getUserInfoData")
    var userInfo = LiveData2<UserInfo?>()

    val miSTResult = LiveData2<MiSTBean?>()

    val miUserInfoBean = LiveData2<MiUserInfoBean?>()

    /**
     * Holds the getCurrentIp result, typed as the same bean as miUserInfoBean.
     */
    val currentIp = LiveData2<MiUserInfoBean?>()

    /**
     * Built once, when the view model is created, and URL-encoded so it can be sent as a parameter
     * value.
     */
    private var serviceUrl: String = URLEncoder.encode(DomainHelper.getBaseUrl() + "/multiple-pages/partner-loading.html")

    /**
     * Sends a fixed service URL, not serviceUrl.
     */
    fun generateNewSt(device: String, tgc: String, nonce: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            api.generateSt(
                device,
                tgc,
                nonce,
                "https://www.api.sso-portal.example"
            )
        }, miSTResult, errorCallBack)
    }

    fun generateSubTgc(device: String, tgc: String, nonce: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            api.generateSubTgc(device, tgc, nonce, serviceUrl)
        }, tgcGenerateResult, errorCallBack)
    }

    fun getMIUserCurrentIp(errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            api.getCurrentIp()
        }, currentIp, errorCallBack)
    }

    fun getMiUserInfo(device: String, tgc: String, nonce: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Runs the request off the main thread; the rest of the coroutine stays in
                // viewModelScope's context.
                val response = withContext(Dispatchers.IO) {
                    api.generateSt(device, tgc, nonce, "https://www.api.sso-portal.example")
                }

                // Runs only when both data and nonce are non-null, and does not depend on whether
                // a ticket came back.
                response.data?.nonce?.let {
                    // Expires at 9999-12-31T23:59:59.999Z. The CAS host (blank in the code) is the
                    // setting MiApiServiceFactory reads.
                    val networkCookie = Cookie.Builder()
                        .domain(MiApiServiceFactory.getCasHost().toHttpUrl().host)
                        .name("nonce").value(it)
                        .expiresAt(253402300799999L)
                        .build()
                    AppPrefs.getInstance().saveCookie("nonce", networkCookie, true)
                }
                // With no ticket, nothing is posted and the error callback is not called, so the
                // caller hears nothing.
                response.data?.st?.let { st ->
                    val data = withContext(Dispatchers.IO) {
                        miHomeApi.fetchMiUserInfo(st)
                    }
                    // Posts data.data even when it is null.
                    miUserInfoBean.postValue(data.data)
                }
            } catch (e: Throwable) {
                // A failure in either request or in saving the cookie ends up here. With no
                // callback, the error is dropped.
                errorCallBack?.invoke(e)
            }
        }
    }

    fun getOtp(errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            homeApi.getOtp()
        }, otpInfo, errorCallBack)
    }

    /**
     * Sends a ticket to the home service and publishes the reply to miCasCallBack.
     */
    fun getUserProfile(st: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            homeApi.getMiCasCallback(st)
        }, miCasCallBack, errorCallBack)
    }

    fun refreshTgc(device: String, tgc: String, nonce: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            api.refreshTgc(device, tgc, nonce, serviceUrl)
        }, tgcRefreshResult, errorCallBack)
    }

    fun getUserInfo(errorCallBack: ((Throwable) -> Unit)? = null) {
        launch({
            homeApi.getUserInfo()
        }, userInfo, errorCallBack)
    }


}
