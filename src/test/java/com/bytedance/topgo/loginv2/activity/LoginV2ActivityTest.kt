/*
 * Checks password sign-in on the login v2 screen against the server's user table. The test waits
 * for the password form, ticks the agreements, sends a wrong password, and expects the server's
 * error toast with no new screen. It then sends the right password and expects the main screen,
 * started with from_login. The last request the server recorded shows the account in plain text
 * and the password not in plain text, and the signed-in flag is saved.
 */
package com.bytedance.topgo.loginv2.activity

import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import shadows.ShadowWireguard
import unnamed.AppPrefs

/** Login v2 (J07): the password form of the company's own sign-in, against the stand-in's user table. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2ActivityTest {
    /**
     * An instance rule, so each test gets its own server and user table.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    @Test
    fun passwordSignIn_wrongPasswordShowsTheServersError_rightOneOpensTheMainScreen() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        // The form appears once the server's login settings load, and until then the view may not
        // exist, which is why the comparison is with true.
        waitFor(tick = 50) { login.findViewById<View>(R.id.password_input)?.isShown == true }
        LoginScreens.agreeAll(login)

        type(login.findViewById(R.id.et_pwd_login_account), "alice")
        type(login.findViewById(R.id.password_input), "wrong-password")
        tap(login.findViewById(R.id.login_btn_next))
        // The toast text is the message from the server.
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Wrong account or password" }
        // A refused password starts no screen.
        assertEquals(null, shadowOf(login).nextStartedActivity)

        type(login.findViewById(R.id.password_input), "Wonder#2026")
        tap(login.findViewById(R.id.login_btn_next))
        val main = nextIntent(login)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen learns from this extra that it was opened by sign-in.
        assertTrue(main.getBooleanExtra("from_login", false))
        // The password went encrypted; the user is saved as signed in.
        val sent = server.login.requests("/api/v2/login/password").last()
        assertEquals("alice", sent.get("account").asString)
        // The password field of the request differs from the typed one, so the password was not
        // sent as typed.
        assertNotEquals("Wonder#2026", sent.get("password").asString)
        // The user flag lgn set means the user is saved as signed in.
        assertTrue(AppPrefs.getUserBoolean("lgn"))
    }
}
