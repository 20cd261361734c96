/*
 * Checks how SchemeRouterActivity routes links opened from outside. Each open() builds the router
 * with an ACTION_VIEW intent, requires it to finish at once, and returns the one activity it
 * started. The screen a link reaches depends on state read from AppPrefs: no activate_host means
 * activation, and otherwise it depends on whether saveUserInfo has stored a user. The steps of the
 * routing test must therefore run in the order written, and LoginScreens.fresh() resets things
 * before each test.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.bytedance.topgo.loginv2.activity.LoginScreens
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs

/** Deep links (J02): a corplink:// link opened from outside goes through SchemeRouterActivity to the screen it names. */
@RunWith(RobolectricTestRunner::class)
class SchemeRouterActivityTest {
    /**
     * Returns a nullable intent because nextStartedActivity is null when the router started
     * nothing; the tests apply !! to every route they expect.
     */
    private fun open(link: String): Intent? {
        val router = Robolectric.buildActivity(SchemeRouterActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        assertTrue(router.isFinishing)
        return shadowOf(router).nextStartedActivity
    }

    @Before
    fun fresh() = LoginScreens.fresh()

    @Test
    fun loggedOutLoginLinkOpensSignInWithTheLink() {
        AppPrefs.putGlobalString("activate_host", "http://127.0.0.1:18080")
        // Even with login_version v1, this link goes to LoginV2Activity, and the full link travels
        // as the intent data, so the one-time token reaches the sign-in screen.
        AppPrefs.putGlobalString("login_version", "v1")
        val intent = open("corplink://login?token=one-time")!!
        assertEquals(LoginV2Activity::class.java.name, intent.component!!.className)
        assertEquals("corplink://login?token=one-time", intent.dataString)
    }

    @Test
    fun loggedOutLoginDoneLinkOpensTheV2SignIn() {
        AppPrefs.putGlobalString("activate_host", "http://127.0.0.1:18080")
        // Uses the feilian scheme with corplink as host and still reaches the V2 sign-in, again
        // with the whole link as data.
        val intent = open("feilian://corplink/login_done")!!
        assertEquals(LoginV2Activity::class.java.name, intent.component!!.className)
        assertEquals("feilian://corplink/login_done", intent.dataString)
    }

    @Test
    fun routingRules_activationFirst_stateDecidesTheTable_unknownFallsToSplash() {
        // Not activated: every app link opens activation; only an activation link carries its data.
        assertEquals("corplink://activate?code=demo", open("corplink://activate?code=demo")!!.dataString)
        // Before activation, a non-activation link also opens ActivateActivity but carries no
        // data, unlike the activate link just above.
        open("feilian://security_check")!!.let {
            assertEquals(ActivateActivity::class.java.name, it.component!!.className)
            assertNull(it.data)
        }
        // Stored with a trailing slash; the help URL asserted below has a single slash before h5,
        // so the join does not double it.
        AppPrefs.putGlobalString("activate_host", "http://127.0.0.1:18080/")
        // Logged out: the legacy login for other versions; knock, passkey MFA callback; pages of a signed-in user fall to splash.
        assertEquals(LoginActivity::class.java.name, open("SEAL://login")!!.component!!.className)
        // The upper-case SEAL scheme on the line above is still recognised. Knock and the passkey
        // MFA callback are served while logged out.
        assertEquals(LoginError404Activity::class.java.name, open("corplink://knock?name=spa&value=1")!!.component!!.className)
        assertEquals(LoginV2MfaActivity::class.java.name, open("corplink://passkey/mfa/callback?auth_code=x")!!.component!!.className)
        // The same link opens SecurityCheckActivity once a user is signed in; while logged out it
        // falls back to splash.
        assertEquals(SplashActivity::class.java.name, open("corplink://security_check")!!.component!!.className)
        // Signed in: help opens the server's help page; http(s) links open in the web view with the language added.
        AppPrefs.saveUserInfo(UserInfo().apply { email = "a@b.c"; fullName = "A"; mobile = "1"; userid = "a" })
        open("sealsuite://help")!!.let {
            assertEquals(CommonWebviewActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1:18080/h5/help/", it.getStringExtra("url"))
        }
        assertEquals(SecurityCheckActivity::class.java.name, open("corplink://security_check")!!.component!!.className)
        // An open/system_page link still falls back to splash even when signed in.
        assertEquals(SplashActivity::class.java.name, open("corplink://open/system_page?action=android.settings.WIFI_SETTINGS")!!.component!!.className)
        // Built without setup(), serving only as the Context for DeepLinkRouter.handleLink, whose
        // true return means the link was handled.
        val web = Robolectric.buildActivity(SchemeRouterActivity::class.java).get()
        assertTrue(unnamed.DeepLinkRouter.handleLink(web, "https://docs.example/page?a=1", "Docs"))
        shadowOf(web).nextStartedActivity.let {
            assertEquals(CommonWebviewActivity::class.java.name, it.component!!.className)
            // Only the prefix is pinned: the URL already has a query, so lang is appended with &
            // and its value is left unchecked.
            assertTrue(it.getStringExtra("url")!!.startsWith("https://docs.example/page?a=1&lang="))
        }
    }
}
