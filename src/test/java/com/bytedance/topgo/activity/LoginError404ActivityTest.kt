/*
 * Covers a server whose sign-in page is hidden behind a knock cookie (spaKnockCookie is set on a
 * rule created with 0). Launching LoginV2Activity goes straight on to LoginError404Activity,
 * showing its title, description and Retry. A retry while still hidden closes its loading dialog
 * and leaves the page open. A corplink knock link routed through SchemeRouterActivity then starts
 * a screen that finishes itself and starts LoginV2Activity, which this time reaches the password
 * form.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.open
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shadows.ShadowWireguard

/** Login error page / SPA knock (J10): a hidden server sends sign-in to the error page; the knock link's cookie opens it again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginError404ActivityTest {
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        // Set before activation. The knock link later supplies the same cookie split into its name
        // and value query parameters.
        server.spaKnockCookie = "spa_knock=open-sesame"
        activated(server)
    }

    @Test
    fun hiddenServerShowsTheErrorPage_knockLinkStoresTheCookieAndSignInLoads() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        // The first screen the sign-in window starts is expected to be the error page, not a
        // sign-in form.
        val errorIntent = nextIntent(login)
        assertEquals(LoginError404Activity::class.java.name, errorIntent.component!!.className)
        val errorPage = open(errorIntent)
        assertTrue(LoginScreens.texts(errorPage.window.decorView).containsAll(listOf(errorPage.getString(R.string.login_error_404_title),
                errorPage.getString(R.string.login_error_404_desc), "Retry")))
        // Still hidden: a retry ends its loading, the page keeps polling and stays.
        LoginScreens.tap(errorPage.findViewById(R.id.btn_retry))
        // The retry shows a loading dialog. Waiting until the latest dialog is no longer showing
        // means the retry's request has finished.
        waitFor(tick = 50) { !ShadowDialog.getLatestDialog().isShowing }
        // A fixed pause gives the page time to poll again before checking that it has not finished
        // itself.
        com.bytedance.topgo.loginv2.activity.LoginScreens.pause(600)
        assertFalse(errorPage.isFinishing)

        // The link's query describes a cookie: name and value equal to spaKnockCookie, plus maxAge
        // 600, path and domain.
        val router = Robolectric.buildActivity(SchemeRouterActivity::class.java, Intent(Intent.ACTION_VIEW,
                Uri.parse("corplink://knock?name=spa_knock&value=open-sesame&maxAge=600&path=/&domain=127.0.0.1"))).setup().get()
        val knock = open(shadowOf(router).nextStartedActivity)
        // The knock screen does its work and finishes at once, handing on through its next started
        // intent.
        assertTrue(knock.isFinishing)
        val again = open(nextIntent(knock))
        assertTrue(again is LoginV2Activity)
        // The password input showing proves the reopened sign-in screen got past the hidden-server
        // error this time.
        waitFor(tick = 50) { again.findViewById<View>(R.id.password_input)?.isShown == true }
    }
}
