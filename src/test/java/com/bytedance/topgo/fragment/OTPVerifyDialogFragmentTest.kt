package com.bytedance.topgo.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.CompanyServerStandIn
import unnamed.HomeFragmentCallback

/** J15: before the company OTP is shown, the OTP-verify dialog sends an SMS code and checks it with the server. */
@RunWith(RobolectricTestRunner::class)
class OTPVerifyDialogFragmentTest {
    companion object {
        private lateinit var server: CompanyServerStandIn

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CompanyServerStandIn.start(CompanyServerStandIn.DEFAULT_PORT)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    /** The home screen's OTP card asks for verification (its need-verify listener); returns the dialog shown. */
    private fun openDialog(main: MainActivity): OTPVerifyDialogFragment {
        // A fresh process: no code sent within the last minute (the resend cooldown).
        TopGoApplication.lastMobileCodeSentAt = 0
        TopGoApplication.lastEmailCodeSentAt = 0
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        HomeFragmentCallback(home, 2).onResult(null)
        SignedInSession.waitFor { main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment") != null }
        return main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment") as OTPVerifyDialogFragment
    }

    @Test
    fun smsCodeIsSentAndVerified_thenTheDialogCloses() {
        SignedInSession.signIn(server)
        val alice = server.account.users["alice"]!!
        val before = server.account.outbox.size
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = openDialog(main)
        val view = dialog.requireView()
        assertEquals(main.getString(R.string.otp_mfa_title_sms), view.findViewById<TextView>(R.id.tv_title).text.toString())

        // Opening the dialog sends the code by itself.
        SignedInSession.waitFor { server.account.outbox.size > before }
        assertEquals(before + 1, server.account.outbox.size)
        val code = server.account.lastCodeTo(alice.mobile)
        assertNotNull(code)
        view.findViewById<EditText>(R.id.et_code).setText(code)
        view.findViewById<View>(R.id.btn_positive).performClick()
        SignedInSession.waitFor { main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment") == null }

        assertTrue(server.account.mfaPassedChecks.contains("alice|get_otp"))
        assertNull(main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment"))
        assertEquals(main.getString(R.string.mfa_code_verify_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongCodeKeepsTheDialogAndClearsTheInput_emptyCodeIsNotSent() {
        SignedInSession.signIn(server)
        val checks = server.account.mfaPassedChecks.size
        val before = server.account.outbox.size
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = openDialog(main)
        SignedInSession.waitFor { server.account.outbox.size > before }
        val view = dialog.requireView()
        val input = view.findViewById<EditText>(R.id.et_code)

        input.setText("")
        view.findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(main.getString(R.string.login_mfa_input_hint), ShadowToast.getTextOfLatestToast())

        val sent = server.account.lastCodeTo(server.account.users["alice"]!!.mobile)
        input.setText(if (sent == "000000") "111111" else "000000")
        view.findViewById<View>(R.id.btn_positive).performClick()
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.mfa_code_verify_fail) }
        assertEquals(main.getString(R.string.mfa_code_verify_fail), ShadowToast.getTextOfLatestToast())
        assertEquals("", input.text.toString())
        assertNotNull(main.supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment"))
        assertEquals(checks, server.account.mfaPassedChecks.size)
    }
}
