/*
 * Covers the home OTP card: the company token from the server, three tokens added through the
 * scanner, their codes and their saved order. signedIn empties the token table and the MMKV store
 * and silences the phone around sign-in, so each test starts with only the server's token.
 * scanFromCard goes from the card menu to the scanner intent and feeds a built scanner a decode
 * result. layOut gives the list a fixed width so its rows exist, and shownCodes taps each row and
 * maps its label to the code shown. The test fixes the server clock, scans one token per hash,
 * compares codes with the RFC values, reorders by drag and waits for the saved order.
 */
package com.bytedance.topgo.fragment

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.OtpStandIn.GoogleAuthenticator
import unnamed.DecodeResult
import unnamed.HomeOtpDragCallback
import kotlinx.coroutines.runBlocking

/** The home OTP card: the company token from the server, tokens added by scanning their QR, the codes shown. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentOtpTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server

        // RFC 6238 appendix B seeds (ASCII) and the 8-digit codes at 1111111111 s; the app shows 6 digits (the last 6).
        val SEEDS = mapOf(
            "SHA1" to "12345678901234567890",
            "SHA256" to "12345678901234567890123456789012",
            "SHA512" to "1234567890123456789012345678901234567890123456789012345678901234",
        )
        /**
         * The card shows the last six digits of each vector, which the test reads with
         * substring(2); for SHA1, 14050471 gives 050471.
         */
        val RFC_AT_1111111111 = mapOf("SHA1" to "14050471", "SHA256" to "67062674", "SHA512" to "99943326")
    }

    @Before
    fun signedIn() {
        // An empty token table (the OTP database stays open across the tests of this process).
        unnamed.CoroutineBuilders.otpDatabase().db.delete("accounts", null, null)
        // The phone is on silent, so the scanner plays no beep (closing the beep's raw-resource descriptor needs
        // java.io opened to Robolectric, which this JVM setup does not do).
        ApplicationProvider.getApplicationContext<Application>().getSystemService(AudioManager::class.java)
            .ringerMode = AudioManager.RINGER_MODE_SILENT
        // The state activation and sign-in leave behind: the company server and the user (whose settings answer
        // is dated by the server clock too).
        SignedInSession.signIn(server)
        // No tokens kept for this employee from an earlier run (they would be restored on start).
        unnamed.OtpSharedPrefs().mmkv.clearAll()
    }

    /** OTP card "more" -> "scan" opens the scanner, which decodes [text] (the camera's part). */
    private fun scanFromCard(main: MainActivity, home: HomeFragment, text: String) {
        home.binding.layoutOtp.findViewById<View>(R.id.iv_more).performClick()
        // pendingListener is the popup that the more icon opened, and its scan entry starts the
        // scanner.
        home.pendingListener!!.findViewById<View>(R.id.tv_otp_scan)!!.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ScannerNativeActivity::class.java.name, started.component!!.className)
        // Robolectric only records the start, so the scanner activity is built here from the
        // captured intent.
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java, started).setup().get()
        // Hands the text to the success callback as if a QR code had been decoded.
        ScannerNativeActivity.ZxingCallback(scanner).onSuccess(DecodeResult(text))
        // Idling lets the scanner add the token and finish, which isFinishing then confirms.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scanner.isFinishing)
    }

    private fun layOut(list: RecyclerView) {
        // The width is exactly 1080 and the height is unspecified, so no screen size caps the
        // height and every row can be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
    }

    private fun shownCodes(list: RecyclerView): Map<String, String> {
        val codes = LinkedHashMap<String, String>()
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // The tap shows the code at once; its countdown then runs on the looper (not idled here: each countdown's
            // end shows the code again and starts the next one).
            row.findViewById<View>(R.id.iv_otp_pwd).performClick()
            codes[row.findViewById<TextView>(R.id.tv_otp_email).text.toString()] =
                row.findViewById<TextView>(R.id.tv_otp).text.toString().replace(" ", "")
        }
        return codes
    }

    @Test
    fun scannedTokensShowRfc6238Codes_companyTokenShowsTheServersCode() {
        // The scanned tokens' codes must equal the RFC values for this time, and the company code
        // is compared with companyCode for the same time.
        server.otp.setClock(1111111111L)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val home = host.childFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        val card = home.binding.layoutOtp
        // After signedIn's cleanup, the company token from the server is the only entry.
        waitFor { card.otpList.size == 1 }
        assertEquals(1, card.otpList.size)

        for ((alg, seed) in SEEDS) {
            // The seed's bytes are base32-encoded into the otpauth secret, and the algorithm
            // parameter picks the hash that each RFC seed belongs to.
            scanFromCard(main, home, "otpauth://totp/RFC6238:$alg?secret=" + GoogleAuthenticator.base32(seed.toByteArray()) +
                "&issuer=RFC6238&algorithm=$alg&digits=6&period=30")
            // Computed before the wait, so each scan must add exactly one token.
            val count = card.otpList.size + 1
            waitFor { card.otpList.size == count }
        }
        waitFor { card.otpList.size == 4 }
        // Newer scans come first and the company token last, so SHA512, scanned last, leads the
        // list.
        assertEquals(listOf("SHA512", "SHA256", "SHA1", "alice"), card.otpList.map { it.issuer })

        main.findViewById<View>(R.id.layout_show_all).performClick()
        val list = card.findViewById<RecyclerView>(R.id.list_otp)
        layOut(list)
        val codes = shownCodes(list)
        for ((alg, code) in RFC_AT_1111111111) {
            // The algorithm is the failure message, and the map key is the row's label for that
            // token.
            assertEquals(alg, code.substring(2), codes["$alg RFC6238"])
        }
        assertEquals(server.otp.companyCode("alice", 1111111111L), codes["alice Demo Company"])

        // Reorder: "more" -> "edit", drag the company token to the top, "done"; the order is kept.
        card.findViewById<View>(R.id.iv_more).performClick()
        home.pendingListener!!.findViewById<View>(R.id.tv_otp_edit)!!.performClick()
        assertTrue(card.isEditMode)
        val drag = HomeOtpDragCallback(card)
        // Moves from 3 to 2, 2 to 1 and 1 to 0 carry the last row, the company token, one step up
        // each time until it is first.
        for (from in 3 downTo 1) {
            // Laid out again before each move, so view holders exist for both positions after the
            // previous swap.
            layOut(list)
            drag.onMove(list, list.findViewHolderForAdapterPosition(from)!!, list.findViewHolderForAdapterPosition(from - 1)!!)
        }
        assertEquals(card.context.getString(R.string.otp_add_complete), card.findViewById<TextView>(R.id.tv_complete).text.toString())
        card.findViewById<View>(R.id.tv_complete).performClick()
        assertEquals(listOf("alice", "SHA512", "SHA256", "SHA1"), card.otpList.map { it.issuer })
        // The order is written on an IO thread; the main looper is not idled here (the shown codes' countdowns run on it).
        val saved = { runBlocking { unnamed.loadOtpList() }.map { it.issuer } }
        // Polls for up to ten seconds with sleeps instead of waitFor, because this loop must not
        // idle the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (saved() != listOf("alice", "SHA512", "SHA256", "SHA1") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("alice", "SHA512", "SHA256", "SHA1"), saved())
    }
}
