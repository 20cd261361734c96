/*
 * Runs the account security screen as the signed-in user against one CompanyServerStandIn shared
 * by the class, with ShadowWireguard in place. The small helpers read a row's right-hand text,
 * type into a password field's EditText and click a loading button's first child. passMfaBySms
 * opens the password page and picks the SMS MFA type. It then waits for the server's outbox to
 * grow and types the code that was sent, optionally rewritten by the caller's function. Tests
 * check both the screen and the user's record on the server.
 */
package com.bytedance.topgo.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowWireguard
import org.robolectric.shadows.ShadowToast
import unnamed.AppPrefs

/** J16: account security for the signed-in user: profile, password change behind MFA, mobile change, login logs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class AccountSecurityActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private fun rightText(a: AccountSecurityActivity, item: Int) =
        a.findViewById<View>(item).findViewById<TextView>(R.id.tv_right).text.toString()

    private fun typePassword(a: AccountSecurityActivity, field: Int, text: String) =
        a.findViewById<View>(field).findViewById<EditText>(R.id.et_password).setText(text)

    /**
     * The id names a ViewGroup; the click goes to its child at index 0.
     */
    private fun clickLoadingButton(a: AccountSecurityActivity, id: Int) =
        (a.findViewById<ViewGroup>(id)).getChildAt(0).performClick()

    /** Opens the password page through the SMS MFA step, reading the code the server sent. */
    private fun passMfaBySms(a: AccountSecurityActivity, code: ((String) -> String)? = null) {
        // The outbox size is taken before the click, so the wait below notices this request's
        // message even when earlier tests left messages behind.
        val before = server.account.outbox.size
        a.findViewById<View>(R.id.item_pwd).performClick()
        // The MFA types come from the server; until then the list may be absent or empty, and both
        // count as 0.
        SignedInSession.waitFor { a.findViewById<LinearLayout>(R.id.ll_mfa_types)?.childCount ?: 0 > 0 }
        val types = a.findViewById<LinearLayout>(R.id.ll_mfa_types)
        (0 until types.childCount).map { types.getChildAt(it) as TextView }
            .first { it.text == a.getString(R.string.account_mfa_sms) }.performClick()
        val alice = server.account.users["alice"]!!
        SignedInSession.waitFor { server.account.outbox.size > before }
        val sent = server.account.lastCodeTo(alice.mobile)!!
        // Without a code function the sent code is typed as it is; the wrong-code test passes one
        // that returns a different code.
        a.findViewById<EditText>(R.id.et_mfa_code).setText(code?.invoke(sent) ?: sent)
        a.findViewById<View>(R.id.btn_mfa_commit).performClick()
    }

    @Test
    fun profileIsShown_passwordChangeAfterSmsMfaReachesTheServer() {
        SignedInSession.signIn(server)
        val a = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        assertEquals("Alice Chen", rightText(a, R.id.item_name))
        assertEquals("alice@demo.example", rightText(a, R.id.item_email))
        assertEquals(server.account.users["alice"]!!.mobile, rightText(a, R.id.item_mobile))

        passMfaBySms(a)
        SignedInSession.waitFor { a.findViewById<View>(R.id.new_password_input) != null }
        typePassword(a, R.id.old_password_input, "Wonder#2026")
        typePassword(a, R.id.new_password_input, "New-pass22")
        typePassword(a, R.id.rep_password_input, "New-pass22")
        clickLoadingButton(a, R.id.account_pwd_btn_next)
        // The name row reappearing means the page went back to the account home after the change.
        SignedInSession.waitFor { a.findViewById<View>(R.id.item_name) != null }

        // The password stored on the server shows that the change reached it, not only the screen.
        assertEquals("New-pass22", server.account.users["alice"]!!.password)
        assertNotNull("back on the account home page", a.findViewById<View>(R.id.item_name))
    }

    @Test
    fun wrongMfaCodeStays_passwordRulesAreCheckedBeforeSending() {
        SignedInSession.signIn(server)
        val alice = server.account.users["alice"]!!
        // Kept to show at the end that none of the rejected attempts changed the stored password.
        val before = alice.passwordMd5
        // Reached from the main screen, which has loaded the company's password rule.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The account page is opened only after tenant_config is stored, so its password page can
        // show the company's rule asserted below.
        SignedInSession.waitFor { AppPrefs.getInstance().getOrDefault("tenant_config", null) != null }
        val a = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()

        // Types a code that always differs from the sent one: if the server sent 000000 it types
        // 111111, otherwise 000000, so verification must fail.
        passMfaBySms(a) { sent -> if (sent == "000000") "111111" else "000000" }
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(R.string.mfa_code_verify_fail), ShadowToast.getTextOfLatestToast())
        // Still on the MFA step: the password page never opened.
        assertNull(a.findViewById<View>(R.id.new_password_input))

        // Again with the right code: the password page, which states the company's rule.
        val sent = server.account.outbox.size
        // Taps child 0 of the MFA types; the outbox wait below only ends if this sends a new code.
        a.findViewById<View>(R.id.ll_mfa_types).let { (it as LinearLayout).getChildAt(0).performClick() }
        SignedInSession.waitFor { server.account.outbox.size > sent }
        a.findViewById<EditText>(R.id.et_mfa_code).setText(server.account.lastCodeTo(alice.mobile))
        a.findViewById<View>(R.id.btn_mfa_commit).performClick()
        SignedInSession.waitFor { a.findViewById<View>(R.id.new_password_input) != null }
        val rule = a.findViewById<TextView>(R.id.tv_pwd_rule).text.toString()
        assertEquals("At least 8 characters, upper and lower case letters, digits", rule)

        typePassword(a, R.id.old_password_input, "Wonder#2026")
        for ((pwd, toast) in listOf(
            "Sh0rt" to rule,                  // shorter than 8
            "nodigits-here" to rule,          // rule asks for digits and upper case
            "Mismatch-pass1" to a.getString(R.string.account_pwd_error_notSame),
        )) {
            typePassword(a, R.id.new_password_input, pwd)
            // The repeat equals pwd when the rule toast is expected, so only the rule can fail;
            // for the mismatch case Other-pass1 makes the fields differ, while Mismatch-pass1
            // itself meets the rule.
            typePassword(a, R.id.rep_password_input, if (toast == rule) pwd else "Other-pass1")
            clickLoadingButton(a, R.id.account_pwd_btn_next)
            // pwd is the assertion message, naming the case that failed.
            assertEquals(pwd, toast, ShadowToast.getTextOfLatestToast())
        }
        // An unchanged hash shows that no attempt changed the password on the server.
        assertEquals(before, alice.passwordMd5)
    }

    @Test
    fun mobileChangeNeedsTheCodeSentToTheNewNumber_wrongCodeIsToldAndTheNewNumberShown_loginLogsAreListed() {
        SignedInSession.signIn(server)
        val a = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        a.findViewById<View>(R.id.item_mobile).performClick()
        SignedInSession.waitFor { a.findViewById<View>(R.id.et_new_mobile) != null }
        // The new number is the key used below to read the sent code back from the server's
        // outbox.
        a.findViewById<EditText>(R.id.et_new_mobile).setText("+86 13900000002")
        assertEquals(a.getString(R.string.account_mobile_get_code), a.findViewById<TextView>(R.id.btn_resend).text.toString())
        a.findViewById<View>(R.id.btn_resend).performClick()
        SignedInSession.waitFor { server.account.lastCodeTo("+86 13900000002") != null }
        val code = server.account.lastCodeTo("+86 13900000002")!!
        // Types a code that always differs from the sent one: 111111 if 000000 was sent, else
        // 000000.
        a.findViewById<EditText>(R.id.et_mfa_code).setText(if (code == "000000") "111111" else "000000")
        clickLoadingButton(a, R.id.account_btn_next)
        // Waits on the toast text itself, since an earlier toast may still be the latest one.
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_mfa_code).setText(code)
        clickLoadingButton(a, R.id.account_btn_next)
        // The log row reappearing marks the return to the account home once the change is done.
        SignedInSession.waitFor { a.findViewById<View>(R.id.item_log) != null }
        assertEquals("+86 13900000002", server.account.users["alice"]!!.mobile)
        assertEquals("+86 13900000002", rightText(a, R.id.item_mobile))

        a.findViewById<View>(R.id.item_log).performClick()
        // More than one item means at least one log record has been bound besides the load-more
        // row.
        SignedInSession.waitFor {
            (a.findViewById<RecyclerView>(R.id.account_log_recycleView)?.adapter?.itemCount ?: 0) > 1
        }
        val list = a.findViewById<RecyclerView>(R.id.account_log_recycleView)
        // The records the server keeps for this user (sign-ins of this run) plus the load-more row.
        assertEquals(server.account.users["alice"]!!.logs.size + 1, list.adapter!!.itemCount)
    }
}
