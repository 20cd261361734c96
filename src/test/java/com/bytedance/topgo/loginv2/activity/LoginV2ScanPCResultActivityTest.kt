/*
 * Drives the scan-to-sign-in result screen against the server held by the JUnit rule, after
 * start() has activated the app against it. The test asks the server for a computer's QR token and
 * launches the result screen with the Intent a scanner would build. The screen polls the check
 * endpoint, and the test then answers on the computer's side and watches where the screen goes. A
 * confirm leads to MainActivity, a refusal shows the error layout, and a token that was already
 * answered fails again when scanned a second time.
 */
package com.bytedance.topgo.loginv2.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowWireguard

/** Scan-PC sign-in (J09): the phone scans the QR of a signed-in computer, waits, and is signed in as that computer's user once it confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2ScanPCResultActivityTest {
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    /** What the scanner starts for a corplink://mobile_auth?token=..&corp_code=.. QR. */
    private fun scanned(token: String) = Intent(ApplicationProvider.getApplicationContext(), LoginV2ScanPCResultActivity::class.java)
            .putExtra("token", token).putExtra("corp_code", "demo")

    @Test
    fun phoneWaitsForTheComputer_confirmSignsIn_refusalShowsTheError() {
        val token = server.login.showPcQr()
        val screen = LoginScreens.launch(LoginV2ScanPCResultActivity::class.java, scanned(token))
        // Two check requests show the screen keeps polling instead of checking once, and nothing
        // has been started before the computer answers.
        waitFor(tick = 50) { server.login.requests("/api/login/scan_pc/check").size >= 2 }
        assertNull(shadowOf(screen).nextStartedActivity)
        server.login.answerOnPc(token, "alice", true)
        val main = nextIntent(screen)
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        val refused = server.login.showPcQr()
        val other = LoginScreens.launch(LoginV2ScanPCResultActivity::class.java, scanned(refused))
        // The wait looks for a check that carries the second token, because the request log still
        // holds the first token's checks.
        waitFor(tick = 50) { server.login.requests("/api/login/scan_pc/check").any { it.get("token").asString == refused } }
        server.login.answerOnPc(refused, "alice", false)
        waitFor(tick = 50) { other.findViewById<View>(R.id.layout_scan_error).visibility == View.VISIBLE }
        assertEquals(other.getString(R.string.login_v2_scan_pc_failed_tips, other.getString(R.string.app_name)),
                other.findViewById<TextView>(R.id.tv_scan_error).text.toString())
        // A QR already taken cannot be taken again.
        val again = LoginScreens.launch(LoginV2ScanPCResultActivity::class.java, scanned(refused))
        waitFor(tick = 50) { again.findViewById<View>(R.id.layout_scan_error).visibility == View.VISIBLE }
    }
}
