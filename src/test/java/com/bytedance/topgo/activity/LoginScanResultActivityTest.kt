/*
 * Covers approving a computer's sign-in QR from a phone already signed in as alice. The server
 * creates a pending QR token, and LoginScanResultActivity is launched with it as the token extra,
 * as the scanner would. The confirm button is tapped once the view model holds a CSRF token. The
 * test expects LoginScanVerifyResultActivity with result success, and the server recording alice
 * as the confirmer of that token.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** PC-login QR confirm (J09): a phone signed in as alice scans a computer's sign-in QR and approves it. */
@RunWith(RobolectricTestRunner::class)
class LoginScanResultActivityTest {
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
        // The phone is signed in.
        SignedInSession.signIn(server)
    }

    @Test
    fun approvingTheComputersQrSignsItInAsThePhonesUser() {
        // The server creates a pending QR and returns its token; the same token is later used to
        // ask who confirmed it.
        val token = server.login.showPcQr()
        // What the scanner starts for https://<server>/api/token/verify/view?token=..
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginScanResultActivity::class.java).putExtra("token", token)
        val page = LoginScreens.launch(LoginScanResultActivity::class.java, intent)
        // The page fetches a CSRF token asynchronously, so the confirm tap waits until the view
        // model holds one.
        waitFor(tick = 50) { page.mViewModel.csrfToken != null }
        tap(page.findViewById(R.id.scan_login_confirm_button))
        val done = nextIntent(page)
        assertEquals(LoginScanVerifyResultActivity::class.java.name, done.component!!.className)
        assertEquals("success", done.getStringExtra("result"))
        // Ties the approval to the phone's user: the server reports alice as the confirmer of this
        // token.
        assertEquals("alice", server.login.confirmedBy(token))
    }
}
