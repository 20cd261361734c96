/*
 * Checks the web sign-in path under Robolectric. Before each test the class-rule server gets
 * wecomEnabled set. The test launches LoginV2Activity, accepts the agreements and taps the single
 * auth-type row, then inspects the LoginByWebActivity that follows. The state parameter of the
 * page its web view loaded is sent back in a callback link, along with a code the server issues
 * for alice. That link goes straight to the web view client, and the test passes when the next
 * started activity is MainActivity.
 */
package com.bytedance.topgo.activity

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.open
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowWireguard

/** WeCom sign-in (J07): the WeCom entry opens WeCom's page in the sign-in web view; the code its callback carries signs in the linked user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginByWebActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Before
    fun wecomEnabled() {
        server.login.wecomEnabled = true
    }

    @Test
    fun wecomEntryOpensWecom_theCodeOfItsCallbackSignsIn() {
        activated(server)
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        val list = login.findViewById<RecyclerView>(R.id.list_auth_type)
        // The auth-type list fills asynchronously. Waiting for exactly one shown child makes
        // getChildAt(0) the only entry, the one tapped below.
        waitFor(tick = 50) { list.isShown && list.childCount == 1 }
        // The agreements are accepted first, before the tap that leads to the web screen.
        LoginScreens.agreeAll(login)
        tap(list.getChildAt(0))
        // The screen the tap started is built from its intent and cast, so mWebView can be
        // reached.
        val web = open(nextIntent(login)) as LoginByWebActivity
        // Reads the state query parameter from the URL the web view last loaded, so the callback
        // below carries the value this sign-in started with.
        val state = Uri.parse(shadowOf(web.mWebView).lastLoadedUrl).getQueryParameter("state")

        // WeCom signs alice in; its redirect ends at the app's callback link in the web view.
        val callback = "corplink://login/callback?alias_key=weixin&code=${server.login.wecomAuthorize("alice")}&state=$state"
        // Calling the client's shouldOverrideUrlLoading directly takes the place of the web view
        // navigating to the callback. Its return value is not checked, only the activity it
        // starts.
        shadowOf(web.mWebView).webViewClient.shouldOverrideUrlLoading(web.mWebView, callback)
        assertEquals(MainActivity::class.java.name, nextIntent(web).component!!.className)
    }
}
