/*
 * Shows a web page in a WebView and supplies the sign-in cookies it needs. initViewOnCreate reads
 * the "url" and "title" extras and hands non-http links to the system. For http links it sets the
 * page cookie and loads the page. The first navigation to the CAS host or one of its subdomains is
 * blocked. MiCasViewModel then generates sub-tickets from the stored nonce and TGC2 cookies and
 * the device id. When the result arrives, syncCookies writes them into the WebView's
 * CookieManager, sets cookiesSynced and reloads the original url.
 */
package com.bytedance.topgo.xiaomi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import androidx.activity.viewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.bytedance.topgo.xiaomi.network.MiApiServiceFactory
import unnamed.AppPrefs
import unnamed.DeviceUtils
import unnamed.Logger2
import unnamed.LogoutHelper
import unnamed.ToastUtils

class MiWebViewActivity : BaseWebViewWrapperActivity() {

    private var url: String? = null
    private var title: String? = null
    /**
     * Set to true in syncCookies; after that, navigations to the CAS host are no longer blocked
     * and load normally.
     */
    private var cookiesSynced = false

    private val logTag = "MiWebviewActivity"
    private val miCasViewModel: MiCasViewModel by viewModels()

    override fun initViewOnCreate() {
        if (intent != null) {
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
            Logger2.v(logTag, "url=${url}, title=$title")
        }
        // Both extras are required; if either is missing, the load-failure view is shown instead.
        if (url == null || title == null) {
            setLoadUrlFail() //连接解析错误
            return
        }
        if (!url!!.startsWith("http", false)){
            // 非 http 链接交给系统打开
            try {
                val viewIntent = Intent()
                viewIntent.action = Intent.ACTION_VIEW
                viewIntent.data = Uri.parse(url)
                startActivity(viewIntent)
                // The screen closes only if an activity accepted the URI; if none did, the
                // exception is logged and the screen stays open with nothing loaded.
                finish()
            } catch (e: Exception) {
                Logger2.e("RouterManager", "startAppOpenUrl failed to start any Activity", e)
            }
            return
        }
        //设置标题
        setToolbar(title, false)
        //设置视图显示：状态=加载
        setLoadUrlAllHide()


        setWebviewCookie(url)
        loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        initWindow(false, true, false, true)
        onCreateInit(savedInstanceState)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Logger2.i(logTag)
        // The CAS host (blank in the code) is the setting MiApiServiceFactory reads.
        if (url != null && url.toHttpUrlOrNull()?.host?.let { h -> val cas = MiApiServiceFactory.getCasHost().toHttpUrl().host; h == cas || h.endsWith(".$cas") } == true && !cookiesSynced){
            val url = url.toHttpUrlOrNull()
            if (url!=null){
                Logger2.v(logTag, "syncSubTgcCookie url=$url")
                val nonce = AppPrefs.getInstance().getCookie("nonce")
                val tgc2 = AppPrefs.getInstance().getCookie("TGC2")
                // Without both stored cookies no sub-ticket can be requested, so the user is
                // logged out and the navigation is cancelled.
                if (nonce ==null || tgc2 ==null){
                    LogoutHelper.logout2(this, null)
                    return true
                }
                // The device id gets a "-2" suffix; a failed request shows its message as a toast.
                miCasViewModel.generateSubTgc("${DeviceUtils.getDeviceId(TopGoApplication.instance)}-2",tgc2.value,nonce.value) { e ->
                    ToastUtils.showToast(1, e.message)
                }
                // The intercepted url is captured here. Later results are still dropped on the
                // WebView, because syncCookies reloads the activity's original url.
                miCasViewModel.tgcGenerateResult.observe(this) {
                    it?.let { bean -> syncCookies(this, url, view, bean) }
                }
            }else{
                return true
            }
            return true
        }
        return false
    }

    override fun shouldInterceptUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }


    /**
     * Stores the new top-level nonce in AppPrefs and replaces every WebView cookie with sub-TGC,
     * sub-nonce and device cookies for httpUrl's host, then reloads the page.
     */
    private fun syncCookies(activity: MiWebViewActivity, httpUrl: HttpUrl, view: WebView?, miTgcBean: MiTgcBean) {
        activity.cookiesSynced = true
        miTgcBean.nonce?.let {
            val nonceCookies = Cookie.Builder().domain(httpUrl.host).name("nonce").value(it)
                .expiresAt(253402300799999L).build()
            AppPrefs.getInstance().saveCookie("nonce", nonceCookies, true)
        }


        val tgc2Cookies = buildCookie(miTgcBean.subTgc, httpUrl.host, "TGC2")
        val nonceCookies = buildCookie(miTgcBean.subNonce, httpUrl.host, "nonce")
        val dtCookies = buildCookie(miTgcBean.subDevice, httpUrl.host,  "DT2")


        CookieSyncManager.createInstance(activity.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(activity.mWebView, true)
        // All existing WebView cookies are cleared first, so only the cookies written below stay
        // for the reload.
        cookieManager.removeAllCookies(null)
        tgc2Cookies?.let {
            "${it.name}=${it.value}".also { it1 ->
                cookieManager.setCookie(it.domain, it1) }
        }
        nonceCookies?.let {
            "${it.name}=${it.value}".also { it1 ->
                cookieManager.setCookie(it.domain, it1)
            }
        }
        dtCookies?.let {
            "${it.name}=${it.value}".also { it1 ->
                cookieManager.setCookie(it.domain, it1)
            }
        }


        // Cookies are flushed to storage before the reload, so the next request carries them.
        cookieManager.flush()
        CookieSyncManager.getInstance().sync()
        view?.loadUrl(activity.url.toString())
    }

    /**
     * A null value gives null, so the matching cookie is skipped in syncCookies rather than set
     * empty.
     */
    private fun buildCookie(value: String?, domain: String, name: String): Cookie? {
        return if (value != null) {
            Cookie.Builder().domain(domain).name(name).value(value)
                .expiresAt(253402300799999L).build()
        } else {
            null
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
