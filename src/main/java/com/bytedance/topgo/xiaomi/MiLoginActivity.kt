package com.bytedance.topgo.xiaomi

import android.content.Intent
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
import okhttp3.HttpUrl
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DomainHelper
import unnamed.Logger2

class MiLoginActivity : BaseWebViewWrapperActivity() {
    val tag = "MiLoginActivity"
    /**
     * The service target is URL-encoded so the whole loading-page URL, including its own slashes
     * and colon, survives as one query value.
     */
    val loginUrl =
            "/login?" + "service=" +
                    URLEncoder.encode(DomainHelper.getBaseUrl() + "/multiple-pages/xiaomi-loading.html") +
                    "&client=Android"
    val mViewModel: MiCasViewModel by viewModels()

    private fun initCallBack() {
        mViewModel.getMiCasCallBack()
                .observe(this, { status ->
                    when {
                        status.isSuccess -> {
                            JumpHelper.jumpMainAndNoMore(this)
                        }
                    }

                })

        mViewModel.getOtpInfo()
                .observe(this, { status ->
                    when {
                        status.isSuccess -> status.data?.let {
                            // Users who need OTP go to phone binding. Otherwise user info is
                            // loaded, and its observer requests the CAS login URL when MISID is
                            // blank.
                            if (it.isNeedOTP) {
                                val intent = Intent(this, MiBindPhoneActivity::class.java)
                                intent.putExtra(MiBindPhoneActivity.ENV, DomainHelper.getEnv())
                                startActivity(intent)
                            } else
                                mViewModel.loadUserInfo()
                        }
                    }

                })

        mViewModel.getUserInfo()
                .observe(this, { status ->
                    when {
                        status.isSuccess ->{
                            status.data?.let {
                                if (it.MISID.isNullOrBlank())
                                    mViewModel.getCasLoginUrl()
                            }
                        }
                    }


                })
    }

    override fun initViewOnCreate() {
        setLoadUrlAllHide()
        // Session and persistent WebView cookies are cleared, and the clearing is flushed to
        // storage, so the login page never reuses an earlier session.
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
        ActivityHelper.setupWindow(this)
        ActivityHelper.setupDecorView(this)
        onCreateInit(savedInstanceState)
    }

    /**
     * Observers are registered here because the base activity asks for the view model during its
     * own setup.
     */
    override fun initViewModel(): BaseViewModel {
        initCallBack()
        return mViewModel
    }

    override fun shouldInterceptUrlLoading(
            view: WebView?,
            url: String?): Boolean {
        // Returning false lets the WebView follow every navigation itself, including the redirect
        // to the loading page.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Cookies are copied after each finished page, so any cookie set along the redirect chain
        // reaches the app's store.
        saveCookies(url)
    }

    /**
     * The cookie header is split on "; " into pairs, and each pair on "=" into name then value.
     * Each cookie is stored under its name with the finished page's host as its domain.
     */
    private fun saveCookies(url: String?) {
        val cookieStr = CookieManager.getInstance().getCookie(url)
        Logger2.v(tag, "cookie present = ${!TextUtils.isEmpty(cookieStr)}")
        if (!TextUtils.isEmpty(cookieStr)) {
            val baseUrl = HttpUrl.get(url)
            val cookieArr = cookieStr!!.split("; ")
            for (item in cookieArr) {
                val oneCookie = item.split("=")
                Logger2.v(tag, "cookie item = ${oneCookie[0]}")
                val cookie: Cookie = Cookie.Builder()
                        .domain(baseUrl.host())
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
