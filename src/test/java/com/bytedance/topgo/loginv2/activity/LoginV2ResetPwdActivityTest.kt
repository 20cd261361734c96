/*
 * Checks the forgotten-password path from the login screen. The first test proves the user with a
 * code sent to an e-mail address. It opens the reset screen with forget_password set, has the old
 * password refused by the server, and expects a new one stored on the server and the login screen
 * back. The second picks the one other verify type the server lists, an SMS code. It leaves and
 * returns after the code is sent, and expects the typed number to survive so the code still proves
 * the user.
 */
package com.bytedance.topgo.loginv2.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.open
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import shadows.ShadowWireguard

/** Forgotten password (J12): the e-mailed code proves the user, the new password is set and sign-in reopens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2ResetPwdActivityTest {
    /**
     * An instance rule, so a password changed in one test doesn't reach the next.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    @Test
    fun forgotPassword_emailCode_thenANewPasswordTheServerAccepts() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        // The forgot link is tapped only once it is shown.
        waitFor(tick = 50) { login.findViewById<View>(R.id.tv_forget)?.isShown == true }
        tap(login.findViewById(R.id.tv_forget))
        val forget = open(nextIntent(login))
        // The forgot link opens the screen that proves the user, not the password form.
        assertTrue(forget is LoginV2ForgetPwdMfaActivity)

        waitFor(tick = 50) { forget.findViewById<View>(R.id.et_email_login_account)?.isShown == true }
        type(forget.findViewById(R.id.et_email_login_account), "alice@demo.example")
        tap(forget.findViewById(R.id.tv_get_code))
        // Waits until the server records a code for this address, so the code typed next is the
        // one the server issued.
        waitFor(tick = 50) { server.login.codeSentTo("alice@demo.example") != null }
        type(forget.findViewById(R.id.et_login_code), server.login.codeSentTo("alice@demo.example")!!)
        tap(forget.findViewById(R.id.login_btn_next))

        val resetIntent = nextIntent(forget)
        // The extra tells the password screen that it is resetting, not setting a first password.
        assertTrue(resetIntent.getBooleanExtra("forget_password", false))
        val reset = open(resetIntent)
        // The server's rule refuses the old password.
        type(reset.findViewById(R.id.login_password_set_input), "Wonder#2026")
        type(reset.findViewById(R.id.rep_password_input), "Wonder#2026")
        tap(reset.findViewById(R.id.login_pwd_btn_next))
        // The refusal comes from the server and shows as its toast.
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "The new password must differ from the old one" }

        type(reset.findViewById(R.id.login_password_set_input), "Looking4Glass")
        type(reset.findViewById(R.id.rep_password_input), "Looking4Glass")
        tap(reset.findViewById(R.id.login_pwd_btn_next))
        val back = nextIntent(reset)
        assertEquals(LoginV2Activity::class.java.name, back.component!!.className)
        // The server's user table holds the accepted password, so the reset reached the server.
        assertEquals("Looking4Glass", server.login.users["alice"]!!.password)
    }

    @Test
    fun forgotPassword_theOtherTypeTheServerLists_smsCode() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        waitFor(tick = 50) { login.findViewById<View>(R.id.tv_forget)?.isShown == true }
        tap(login.findViewById(R.id.tv_forget))
        val forget = open(nextIntent(login))
        val others = forget.findViewById<RecyclerView>(R.id.list_mfa_type)
        // The e-mail step is the current one, so the list holds exactly one other type.
        waitFor(tick = 50) { others.childCount == 1 }
        assertEquals(listOf("SMS code"), LoginScreens.texts(others))
        tap(others.getChildAt(0))

        waitFor(tick = 50) { forget.findViewById<View>(R.id.et_login_phone)?.isShown == true }
        type(forget.findViewById(R.id.et_login_phone), "13800000001")
        tap(forget.findViewById(R.id.tv_get_code))
        // The typed number is recorded with the +86 calling code in front.
        waitFor(tick = 50) { server.login.codeSentTo("+8613800000001") != null }
        // The user reads the SMS in another app: the typed number stays, so the code proves the user.
        LoginScreens.leaveAndReturn(forget)
        type(forget.findViewById(R.id.et_login_code), server.login.codeSentTo("+8613800000001")!!)
        tap(forget.findViewById(R.id.login_btn_next))
        // The code proves the user, and the reset password screen is started with forget_password
        // set.
        assertTrue(nextIntent(forget).getBooleanExtra("forget_password", false))
    }
}
