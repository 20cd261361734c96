/*
 * Drives MiLoginActivity's WebView sign-in. The activity loads the CAS login URL for the company's
 * loading page. The tests then act the parts of the CAS and the page: they set cookies and call
 * the WebViewClient's onPageFinished and shouldOverrideUrlLoading themselves. Cookies the CAS set
 * for the loading page must reach AppPrefs' cookie store with value and domain intact. The ticket
 * passed through the jsbridge URL must sign the user in and start MainActivity.
 */
package com.bytedance.topgo.xiaomi

import android.os.Looper
import android.webkit.CookieManager
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.xiaomi.network.MiApiServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs
import java.net.URLEncoder

/** Mi CAS sign-in: the CAS login page in a WebView; the cookies the CAS sets reach the app's own cookie store, its ticket signs in. */
@RunWith(RobolectricTestRunner::class)
class MiLoginActivityTest {
    companion object {
        // The CAS host setting (mi_cas_host) is the stand-in on its default port.
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /** The company was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        // The expected login URL below uses this same base, so the activity must build its loading
        // page from this value.
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
    }

    @Test
    fun opensTheCasLoginForTheCompanysLoadingPage_keepsTheCookiesTheCasSet_andItsTicketSignsIn() {
        val activity = Robolectric.buildActivity(MiLoginActivity::class.java).setup().get()
        // Running the posts queued by setup ensures the WebView's first load has happened before
        // lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()
        val web = activity.mWebView
        val loading = server.baseUrl() + "/multiple-pages/xiaomi-loading.html"
        // The loading page URL is percent-encoded as the service parameter, and client=Android is
        // appended. A trailing slash on the CAS host is trimmed so the path has no double slash.
        val expected = MiApiServiceFactory.getCasHost().trimEnd('/') + "/login?service=" +
            URLEncoder.encode(loading, "UTF-8") + "&client=Android"
        assertEquals(expected, shadowOf(web).lastLoadedUrl)

        // The CAS signed the user in and redirected to the company's loading page with its cookies.
        CookieManager.getInstance().setCookie(loading, "TGC2=tgc-123")
        CookieManager.getInstance().setCookie(loading, "nonce=n-456")
        shadowOf(web).webViewClient.onPageFinished(web, loading)
        assertEquals("tgc-123", AppPrefs.getInstance().getCookie("TGC2")!!.value)
        assertEquals("n-456", AppPrefs.getInstance().getCookie("nonce")!!.value)
        // The stored domain is the loading page's host, without its port.
        assertEquals("127.0.0.1", AppPrefs.getInstance().getCookie("TGC2")!!.domain)

        // The user signs in on the CAS page; it sends the WebView to the loading page with a service ticket, which the page
        // hands to the app's jsbridge.
        val cas = java.net.URL(expected).openConnection() as java.net.HttpURLConnection
        // Redirects are not followed, so the Location header of the CAS answer can be read for its
        // ticket.
        cas.instanceFollowRedirects = false
        cas.doOutput = true
        // With doOutput set, writing the body makes HttpURLConnection send a POST.
        cas.outputStream.use { it.write("username=alice&password=Wonder%232026".toByteArray()) }
        val ticket = android.net.Uri.parse(cas.getHeaderField("Location")).getQueryParameter("ticket")
        // The activity intercepts this jsbridge URL and signs in with its ticket.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "jsbridge://xiaomi/login?ticket=$ticket")
        SignedInSession.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The user id saved after sign-in must be the username posted to the CAS.
        assertEquals("alice", AppPrefs.getUserString("user_id", null))
    }

    @Test
    fun aCookieValueWithEqualsSignsIsKeptWhole() {
        val activity = Robolectric.buildActivity(MiLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = activity.mWebView
        val loading = server.baseUrl() + "/multiple-pages/xiaomi-loading.html"
        // The value ends in equals signs, so copying it must not cut the value at its first equals
        // sign.
        CookieManager.getInstance().setCookie(loading, "TGC2=dGdjLTEyMw==")
        shadowOf(web).webViewClient.onPageFinished(web, loading)
        assertEquals("dGdjLTEyMw==", AppPrefs.getInstance().getCookie("TGC2")!!.value)
    }
}
