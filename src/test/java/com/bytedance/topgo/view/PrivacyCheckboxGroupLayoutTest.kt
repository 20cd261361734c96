/*
 * Checks the privacy agreements under the password sign-in form. After activated(), the test waits
 * for the server's agreements to show in the checkbox group and follows the first agreement's
 * link. It then submits the form without ticking anything, and the app must show a dialog instead
 * of sending the password request. Agreeing in the dialog ticks the required agreements and lets
 * the sign-in continue, and the server must have recorded agreements 1 and 2 for alice.
 */
package com.bytedance.topgo.view

import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.texts
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shadows.ShadowWireguard

/** Privacy agreements (J03): the company's agreements under the sign-in form; signing in asks for the required ones and signs them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class PrivacyCheckboxGroupLayoutTest {
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    @Test
    fun signInWithoutTickingAsksFirst_agreeTicksTheRequiredOnes_andTheServerRecordsThem() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        val privacy = login.findViewById<PrivacyCheckboxGroupLayout>(R.id.layout_privacy_feilian)
        // Waiting for one agreement's text shows the list has arrived from the server before its
        // contents are checked.
        waitFor(tick = 50) { texts(privacy).any { it.contains("Product news by e-mail") } }
        assertTrue(texts(privacy).any { it.contains("User Agreement") })
        // The agreement's name is a link to its page.
        val first = privacy.findViewById<android.widget.TextView>(R.id.tv_privacy)
        (first.text as android.text.Spanned).getSpans(0, first.length(), android.text.style.ClickableSpan::class.java)[0].onClick(first)
        // Calling the span's onClick follows the link without a touch; the page it opens must get
        // a url extra starting with the server's agreement path.
        assertTrue(org.robolectric.Shadows.shadowOf(login).nextStartedActivity.getStringExtra("url")!!.startsWith(server.baseUrl() + "/agreement/1?"))
        waitFor(tick = 50) { login.findViewById<View>(R.id.password_input)?.isShown == true }

        type(login.findViewById(R.id.et_pwd_login_account), "alice")
        type(login.findViewById(R.id.password_input), "Wonder#2026")
        tap(login.findViewById(R.id.login_btn_next))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && texts(dialog.window!!.decorView).contains("Read and agree to the agreements first"))
        // No password request has reached the server, so the dialog stops the sign-in instead of
        // running alongside it.
        assertTrue(server.login.requests("/api/v2/login/password").isEmpty())
        tap(dialog.findViewById<View>(R.id.btn_positive))

        assertTrue(privacy.isAllRequiredAgreed())
        val main = nextIntent(login)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Exactly agreements 1 and 2 are recorded for alice, the ones the dialog's agree button
        // ticked.
        assertEquals(listOf(1, 2), server.login.signedAgreements["alice"])
    }
}
