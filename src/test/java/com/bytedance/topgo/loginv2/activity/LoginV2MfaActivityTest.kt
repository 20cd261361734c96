/*
 * Checks the MFA screen that sign-in opens for an account needing a second factor. Both tests sign
 * in with a password and open the MFA screen from the intent that sign-in starts. The first waits
 * for the code the e-mail step sends, has a different code refused, then signs in with the right
 * one; every verify request must be of the e-mail type. The second sets an OTP on the account,
 * switches to OTP from the list of other types and types the OTP. It then leaves and returns
 * before submitting, and expects the main screen.
 */
package com.bytedance.topgo.loginv2.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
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

/** Login MFA (J13): a user whose row asks for a second factor gets the MFA screen; the e-mailed code signs in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2MfaActivityTest {
    /**
     * An instance rule, so the OTP set in one test doesn't reach the other.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    @Test
    fun passwordThenEmailedCode_wrongCodeRefused_rightCodeOpensTheMainScreen() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        waitFor(tick = 50) { login.findViewById<View>(R.id.password_input)?.isShown == true }
        LoginScreens.agreeAll(login)
        type(login.findViewById(R.id.et_pwd_login_account), "bob")
        type(login.findViewById(R.id.password_input), "Build#2026")
        tap(login.findViewById(R.id.login_btn_next))

        val mfaIntent = nextIntent(login)
        assertEquals(LoginV2MfaActivity::class.java.name, mfaIntent.component!!.className)
        // The MFA screen gets the server's factor list in order, e-mail first.
        assertEquals(arrayListOf("email", "otp"), mfaIntent.getStringArrayListExtra("auth"))
        val mfa = open(mfaIntent)
        // The e-mail step sends its code on its own.
        waitFor(tick = 50) { server.login.codeSentTo("bob@demo.example") != null }
        val code = server.login.codeSentTo("bob@demo.example")!!

        // Any code other than the sent one is wrong. If the sent code is 000000 the test types
        // 111111, and otherwise it types 000000.
        type(mfa.findViewById(R.id.et_login_code), if (code == "000000") "111111" else "000000")
        tap(mfa.findViewById(R.id.login_btn_next))
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }

        type(mfa.findViewById(R.id.et_login_code), code)
        tap(mfa.findViewById(R.id.login_btn_next))
        val main = nextIntent(mfa)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Both the refused and the accepted verify request used the e-mail factor.
        assertTrue(server.login.requests("/api/v2/login/mfa/code/verify").all { it.get("mfa_type").asString == "email" })
    }

    @Test
    fun otpChosenInsteadOfTheEmail_codeTypedBeforeLeavingTheApp_signsInOnReturn() {
        // Set before sign-in, so the server checks this value when the OTP is submitted.
        server.login.users["bob"]!!.otp = "424242"
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        waitFor(tick = 50) { login.findViewById<View>(R.id.password_input)?.isShown == true }
        LoginScreens.agreeAll(login)
        type(login.findViewById(R.id.et_pwd_login_account), "bob")
        type(login.findViewById(R.id.password_input), "Build#2026")
        tap(login.findViewById(R.id.login_btn_next))
        val mfa = open(nextIntent(login))
        val others = mfa.findViewById<RecyclerView>(R.id.list_mfa_type)
        // The e-mail step is the current one, so the list holds the one other factor, OTP.
        waitFor(tick = 50) { others.childCount == 1 }
        tap(others.getChildAt(0))
        waitFor(tick = 50) { mfa.findViewById<View>(R.id.et_otp_input)?.isShown == true }
        type(mfa.findViewById(R.id.et_otp_input), "424242")

        // The typed OTP must survive the stop and resume.
        LoginScreens.leaveAndReturn(mfa)
        tap(mfa.findViewById(R.id.login_btn_next))
        assertEquals(MainActivity::class.java.name, nextIntent(mfa).component!!.className)
    }
}
