/*
 * Drives the legacy login screen against a fresh local server set to login version v0. An account
 * lookup leads to the page for that account's first sign-in method. The tests cover a plain
 * password, password plus emailed code, an initial password that must be changed, a
 * forgotten-password reset, a RADIUS challenge, and the more-ways entry. accountThen and
 * setPasswordThenMain are the shared steps, and the LoginScreens helpers launch, type, tap and
 * read the next intent. Success is a started MainActivity, refusals show as toasts, and the
 * server's recorded requests, sent codes and stored passwords back the assertions.
 */
package com.bytedance.topgo.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shadows.ShadowWireguard

/** Legacy login (J06): account first (lookup), then the password page; the MD5 of the password signs in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginActivityTest {
    /**
     * A method rule, so password changes and switches made by one test do not carry into the next.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        // Both the server's answer and the stored activation say v0; a v1 answer hands over to
        // LoginV2Activity, as the last test shows.
        server.loginVersion = "v0"
        activated(server, loginVersion = "v0")
    }

    @Test
    fun accountThenPassword_wrongPasswordRefused_rightOneOpensTheMainScreen() {
        val login = accountThen("alice", R.id.login_button)
        assertEquals("alice", server.login.requests("/api/lookup").last().get("user_name").asString)
        // For an account whose first method is the password, the password page shows the
        // forgotten-password link.
        assertTrue(login.findViewById<View>(R.id.forget_password_view).isShown)

        type(login.findViewById(R.id.password_input), "nope")
        tap(login.findViewById(R.id.login_button))
        // The refusal arrives asynchronously, so the toast is polled every 50 instead of the
        // default tick.
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Wrong account or password" }
        type(login.findViewById(R.id.password_input), "Wonder#2026")
        tap(login.findViewById(R.id.login_button))
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
        // MD5 hex, never the password itself.
        val md5 = java.security.MessageDigest.getInstance("MD5").digest("Wonder#2026".toByteArray()).joinToString("") { "%02x".format(it) }
        // The hex form is 32 characters: each of the 16 digest bytes formatted as two lowercase
        // hex digits.
        assertEquals(md5, server.login.requests("/api/login").last().get("password").asString)
    }

    /** Account first (the lookup), then the page the account's first method opens. */
    private fun accountThen(account: String, pageView: Int): LoginActivity {
        // pageView names the page the lookup should lead to: login_button for a password account,
        // et_password for an initial password, next_button when RADIUS is first.
        val login = LoginScreens.launch(LoginActivity::class.java)
        // The sign-in order (setting, then the third-party list) is built when the loading dialog closes.
        waitFor(tick = 50) { login.findViewById<View>(R.id.et_login_account)?.isShown == true && !ShadowDialog.getLatestDialog().isShowing }
        LoginScreens.agreeAll(login)
        type(login.findViewById(R.id.et_login_account), account)
        tap(login.findViewById(R.id.login_btn_next))
        waitFor(tick = 50) { login.findViewById<View>(pageView)?.isShown == true }
        return login
    }

    /** The set-password page: the new password twice, then the main window opens. */
    private fun setPasswordThenMain(login: LoginActivity, password: String) {
        waitFor(tick = 50) { login.findViewById<View>(R.id.login_password_set_input)?.isShown == true }
        type(login.findViewById(R.id.login_password_set_input), password)
        type(login.findViewById(R.id.rep_password_input), password)
        tap(login.findViewById(R.id.login_pwd_btn_next))
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
    }

    @Test
    fun passwordThenTheEmailedCode_signsInAUserWithMfa() {
        val login = accountThen("bob", R.id.login_button)
        type(login.findViewById(R.id.password_input), "Build#2026")
        tap(login.findViewById(R.id.login_button))
        // The code is read from what the server sent to the address, as a user would read the
        // email.
        waitFor(tick = 50) { server.login.codeSentTo("bob@demo.example") != null }
        type(login.findViewById(R.id.et_mfa_code), server.login.codeSentTo("bob@demo.example")!!)
        tap(login.findViewById(R.id.login_btn_next))
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
    }

    @Test
    fun initialPassword_helpShowsTheCompanysHint_thenTheNewPasswordPage_signsIn() {
        // The server's forgotten-password switch and hint text; tapping help shows that hint as a
        // toast.
        server.forgetPasswordSwitch = true
        server.forgetPasswordHint = "Ask the IT desk for a new password"
        val login = accountThen("carol", R.id.et_password)
        tap(login.findViewById(R.id.tv_help))
        assertEquals("Ask the IT desk for a new password", ShadowToast.getTextOfLatestToast())
        type(login.findViewById(R.id.et_password), "Initial#1")
        tap(login.findViewById(R.id.login_btn_next))
        setPasswordThenMain(login, "Looking4Glass")
        // The new password is stored on the server for the user, replacing the initial one.
        assertEquals("Looking4Glass", server.login.users["carol"]!!.password)
    }

    @Test
    fun initialPassword_theAccountsOtherWayIsOfferedThere() {
        // Adds email as a second method, which tv_auth1 offers from the initial-password page.
        server.login.users["carol"]!!.mfa.add("email")
        val login = accountThen("carol", R.id.et_password)
        tap(login.findViewById(R.id.tv_auth1))
        waitFor(tick = 50) { login.findViewById<View>(R.id.et_mfa_code)?.isShown == true }
    }

    @Test
    fun forgotPassword_wrongCodeRefused_rightCodeThenANewPasswordSignsIn_theOldPasswordRefused() {
        var login = accountThen("alice", R.id.login_button)
        tap(login.findViewById(R.id.forget_password_view))
        waitFor(tick = 50) { server.login.codeSentTo("+8613800000001") != null }
        val code = server.login.codeSentTo("+8613800000001")!!
        // A wrong code of the same six digits: 123456 becomes 123457, and 999999 wraps to 000000.
        type(login.findViewById(R.id.et_mfa_code), "%06d".format((code.toInt() + 1) % 1_000_000))
        tap(login.findViewById(R.id.login_btn_next))
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
        type(login.findViewById(R.id.et_mfa_code), code)
        tap(login.findViewById(R.id.login_btn_next))
        setPasswordThenMain(login, "Rabbit4Hole")

        // Activating again starts a new sign-in, where the password from before the reset must be
        // refused.
        activated(server, loginVersion = "v0")
        login = accountThen("alice", R.id.login_button)
        type(login.findViewById(R.id.password_input), "Wonder#2026")
        tap(login.findViewById(R.id.login_button))
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Wrong account or password" }
    }

    @Test
    @Config(qualifiers = "large")
    fun accountEntryOfTheMoreWays_firstPasswordPageHasNoForgottenPasswordLink() {
        server.login.radiusEnabled = true
        val login = LoginScreens.launch(LoginActivity::class.java)
        val more = login.findViewById<RecyclerView>(R.id.list_auth_type)
        // With RADIUS on, the more-ways list holds exactly one entry, the account entry.
        waitFor(tick = 50) { more.isShown && more.childCount == 1 }
        LoginScreens.agreeAll(login)
        tap(more.getChildAt(0))
        waitFor(tick = 50) { login.findViewById<View>(R.id.et_account)?.isShown == true }
        type(login.findViewById(R.id.et_account), "carol")
        tap(login.findViewById(R.id.login_button))
        waitFor(tick = 50) { login.findViewById<View>(R.id.password_input)?.isShown == true }
        // Entering through the more-ways account page hides the forgotten-password link, unlike
        // the lookup flow.
        assertFalse(login.findViewById<View>(R.id.forget_password_view).isShown)
    }

    @Test
    fun radiusFirst_passwordThenTheChallengeCode_signsIn() {
        server.login.radiusEnabled = true
        // With RADIUS on, the account's first page uses next_button instead of login_button.
        val login = accountThen("alice", R.id.next_button)
        type(login.findViewById(R.id.password_input), "Wonder#2026")
        tap(login.findViewById(R.id.next_button))
        waitFor(tick = 50) { server.login.codeSentTo("+8613800000001") != null && login.findViewById<View>(R.id.login_btn_next)?.isShown == true }
        // The challenge code is typed into the same password field, then sent with login_btn_next.
        type(login.findViewById(R.id.password_input), server.login.codeSentTo("+8613800000001")!!)
        tap(login.findViewById(R.id.login_btn_next))
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
    }

    @Test
    fun serverAskingForLoginV2ReplacesTheLegacyScreen() {
        server.loginVersion = "v1"
        val login = LoginScreens.launch(LoginActivity::class.java)
        // No input needed: the v1 answer alone starts LoginV2Activity and finishes this screen.
        val next = nextIntent(login)
        assertEquals(LoginV2Activity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)
    }
}
