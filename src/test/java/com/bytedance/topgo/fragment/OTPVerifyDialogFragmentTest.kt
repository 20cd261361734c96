/*
 * Tests the OTP verify dialog when the server requires a check before showing codes. The setup
 * clears the send timestamps, the token table and the server's passed checks, marks the user as
 * needing verification, signs in and opens MainActivity. openDialog taps the card's only row and
 * waits for the dialog, a new outbox message and a re-enabled confirm button. submit types a code
 * and taps confirm. One test verifies the SMS code and expects the company token; the other
 * switches to email, and there an empty entry, the SMS code and the email code give a hint, a
 * failure that keeps the dialog, and success.
 */
package com.bytedance.topgo.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.widget.HomeOtpLayout
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * J15: the company asks alice to verify before her OTP codes show (the server's need_verify): the home OTP card
 * offers the verify entry, whose dialog sends a code and checks it with the server; then the card shows the codes.
 */
@RunWith(RobolectricTestRunner::class)
class OTPVerifyDialogFragmentTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private lateinit var main: MainActivity
    private lateinit var card: HomeOtpLayout

    @Before
    fun mainWindowOfAliceWhoMustVerify() {
        // A fresh install (no code sent within the last minute, no OTP token kept) and a sign-in that has not passed
        // the check yet.
        TopGoApplication.lastMobileCodeSentAt = 0
        unnamed.CoroutineBuilders.otpDatabase().db.delete("accounts", null, null)
        TopGoApplication.lastEmailCodeSentAt = 0
        // The passed checks live on the shared server, so an earlier test's success would
        // otherwise skip the verify step.
        server.account.mfaPassedChecks.clear()
        server.account.users["alice"]!!.otpNeedVerify = true
        SignedInSession.signIn(server)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        card = (host.childFragmentManager.primaryNavigationFragment as HomeFragment).binding.layoutOtp
    }

    /**
     * Null while the dialog is absent or dismissed, which the waits use to tell that it closed.
     */
    private fun dialog() = main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment") as OTPVerifyDialogFragment?

    /** The OTP card's verify entry (its only row) -> the dialog, which sends the SMS code by itself. */
    private fun openDialog(): View {
        SignedInSession.waitFor { card.otpList.any { it.isNeedVerify } }
        // Exactly one entry, and it needs verification: the company token is held back until the
        // check passes.
        assertEquals(listOf(true), card.otpList.map { it.isNeedVerify })
        val list = card.findViewById<RecyclerView>(R.id.list_otp)
        // A height spec of 0 equals MeasureSpec.UNSPECIFIED, so the list is free to lay out all
        // its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        // Counted before the tap, so the wait can see the send that the dialog makes on its own.
        val sent = server.account.outbox.size
        list.getChildAt(0).findViewById<View>(R.id.iv_otp_hide).performClick()
        // The wait also requires the confirm button to be enabled, so the send's answer has
        // arrived before any code is typed.
        SignedInSession.waitFor { dialog() != null && server.account.outbox.size > sent && sendAnswered() }
        // Exactly one new message: opening the dialog sends once.
        assertEquals(sent + 1, server.account.outbox.size)
        return dialog()!!.requireView()
    }

    /** The dialog has the send's answer: its confirm button is usable again. */
    private fun sendAnswered() = dialog()!!.requireView().findViewById<View>(R.id.btn_positive).isEnabled

    private fun submit(view: View, code: String?) {
        view.findViewById<EditText>(R.id.et_code).setText(code)
        // Checks that the button is the confirm action before tapping it.
        assertEquals(main.getString(R.string.account_mfa_confirm), view.findViewById<TextView>(R.id.btn_positive).text.toString())
        view.findViewById<View>(R.id.btn_positive).performClick()
    }

    @Test
    fun smsCodeIsVerified_thenTheCardShowsTheCompanysCode() {
        val view = openDialog()
        assertEquals(main.getString(R.string.otp_mfa_title_sms), view.findViewById<TextView>(R.id.tv_title).text.toString())
        // Takes the code the server sent to the user's mobile, as the user would read it from the
        // SMS.
        submit(view, server.account.lastCodeTo(server.account.users["alice"]!!.mobile))
        SignedInSession.waitFor { dialog() == null && card.otpList.size == 1 && !card.otpList[0].isNeedVerify }

        assertEquals(main.getString(R.string.mfa_code_verify_success), ShadowToast.getTextOfLatestToast())
        // The server records a pass as the user and the purpose joined by a bar.
        assertTrue(server.account.mfaPassedChecks.contains("alice|get_otp"))
        assertTrue("the company's token replaces the verify entry", card.otpList[0].isDefault)
    }

    @Test
    fun switchingToEmailSendsAnEmailCode_theSmsCodeOrNoCodeThenKeepsTheDialog() {
        val view = openDialog()
        val alice = server.account.users["alice"]!!
        val sms = server.account.lastCodeTo(alice.mobile)!!
        val sent = server.account.outbox.size
        // The negative button switches the dialog to email, which sends a new code to the mailbox.
        view.findViewById<TextView>(R.id.btn_negative).performClick()
        SignedInSession.waitFor { server.account.outbox.size > sent && sendAnswered() }
        assertEquals(main.getString(R.string.otp_mfa_title_email), view.findViewById<TextView>(R.id.tv_title).text.toString())
        val mail = server.account.lastCodeTo(alice.email)
        assertNotNull("a code goes to the mailbox", mail)

        // An empty code only brings the input hint toast, and the dialog stays open.
        submit(view, "")
        assertEquals(main.getString(R.string.login_mfa_input_hint), ShadowToast.getTextOfLatestToast())
        // The SMS code no longer matches once the email code is current, so the field is cleared
        // and no pass is recorded.
        submit(view, sms)
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.mfa_code_verify_fail) }
        assertEquals("", view.findViewById<EditText>(R.id.et_code).text.toString())
        assertNotNull(dialog())
        assertTrue(server.account.mfaPassedChecks.isEmpty())
        submit(view, mail)
        SignedInSession.waitFor { dialog() == null }
        assertNull(dialog())
        // Exactly one pass, from the email code; the failed attempt added nothing.
        assertEquals(listOf("alice|get_otp"), server.account.mfaPassedChecks)
    }
}
