/*
 * Shows the CAS login page in a WebView after wiping the WebView's cookies. When any page finishes
 * loading, it copies that URL's WebView cookies into AppPrefs as OkHttp Cookie objects. The view
 * model's three LiveData streams drive the steps after login, and their observers are registered
 * when initViewModel runs. Cookies are saved per page, so values set at each redirect of the login
 * are kept.
 */
package com.bytedance.topgo.xiaomi

import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import com.byteplus.sealsuite.R
import java.net.URLEncoder
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.bytedance.topgo.xiaomi.network.MiApiServiceFactory
import unnamed.MiCasCallbackFunction
import unnamed.MiLoginOtpFunction
import unnamed.PerformUserInfoReference2
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DomainHelper
import unnamed.Logger2

class MiLoginActivity : BaseWebViewWrapperActivity() {
    val tag = "MiLoginActivity"
    /**
     * The CAS host (blank in the code) is the setting MiApiServiceFactory reads. The service
     * target is URL-encoded so the whole loading-page URL, including its own slashes and colon,
     * survives as one query value.
     */
    val loginUrl =
            MiApiServiceFactory.getCasHost().trimEnd('/') + "/login?" + "service=" +
                    URLEncoder.encode(DomainHelper.getBaseUrl() + "/multiple-pages/xiaomi-loading.html") +
                    "&client=Android"
    val mViewModel: MiCasViewModel by viewModels()

    /**
     * The CAS callback asks for the user info (performCasCallBack), the user info is saved and the
     * company OTP asked for (performUserInfo, MiLoginCallback), the OTP is kept
     * (performOtp) and then the main screen opens (LocalOtpCallback).
     */
    private fun initCallBack() {
        // Each observer skips null values, so only a non-null emission starts the next step.
        mViewModel.miCasCallBack.observe(this) { it?.let(MiCasCallbackFunction(this)) }
        mViewModel.otpInfo.observe(this) { it?.let(MiLoginOtpFunction(this)) }
        mViewModel.userInfo.observe(this) { it?.let(PerformUserInfoReference2(this)) }
    }

    /**
     * Session and persistent cookies are removed and flushed before setWebviewCookie and loadUrl,
     * so the login page never sees cookies from an earlier session; the log records only whether a
     * cookie exists, never its value.
     */
    override fun initViewOnCreate() {
        setLoadUrlAllHide()
        CookieManager.getInstance().removeSessionCookies(null)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        setWebviewCookie(loginUrl)
        loadUrl(loginUrl)
        Logger2.v(tag, "initViewOnCreate cookie present = ${!TextUtils.isEmpty(CookieManager.getInstance().getCookie(loginUrl))}")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiaomi_login)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowStyle(this)
        // Runs only after the layout and window style are in place.
        onCreateInit(savedInstanceState)
    }

    override fun initViewModel(): BaseViewModel {
        // Observers are attached before the view model is handed to the base activity.
        initCallBack()
        return mViewModel
    }

    override fun shouldInterceptUrlLoading(
            view: WebView?,
            url: String?): Boolean {
        // Returning false lets the WebView load every URL itself.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Called for every finished page, so cookies set at any step of the login flow are copied.
        saveCookies(url)
    }

    fun saveCookies(url: String?) {
        val cookieStr = CookieManager.getInstance().getCookie(url)
        Logger2.v(tag, "cookie present = ${!TextUtils.isEmpty(cookieStr)}")
        // A null or empty cookie string saves nothing, and the url!! below is never reached.
        if (!TextUtils.isEmpty(cookieStr)) {
            val baseUrl = url!!.toHttpUrl()
            // CookieManager joins pairs with "; ". For example, "a=1; b=x=y" splits into "a=1" and
            // "b=x=y", and limit 2 keeps "x=y" whole as b's value. An item with no "=" is skipped.
            val cookieArr = cookieStr!!.split("; ")
            for (item in cookieArr) {
                val oneCookie = item.split("=", limit = 2)
                if (oneCookie.size < 2) continue
                Logger2.v(tag, "cookie item = ${oneCookie[0]}")
                // Only name, value, expiry and the page host as domain are set; the WebView string
                // carries no path or secure flags, so none are added.
                val cookie: Cookie = Cookie.Builder()
                        .domain(baseUrl.host)
                        .name(oneCookie[0])
                        .value(oneCookie[1])
                        .expiresAt(253402300799999L)
                        .build()
                Logger2.v(tag, "save cookie item = ${oneCookie[0]}")
                AppPrefs.getInstance().saveCookie(oneCookie[0], cookie, true)
            }
        }
    }

    companion object {
        const val flags = 0
    }
}
