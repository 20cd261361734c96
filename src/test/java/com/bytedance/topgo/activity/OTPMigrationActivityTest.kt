/*
 * Covers moving OTP tokens to and from Google Authenticator's migration format. For export, two
 * TOTP tokens with SHA256 and SHA512 seeds are saved through HomeViewModel and selected in
 * OTPMigrationActivity. A successful biometric prompt releases them, and the QR image of
 * OTPMigrationHelpActivity is decoded with ZXing and parsed back into accounts whose seeds,
 * algorithms and codes must match. For import, an exported transfer string is handed to the
 * scanner opened from the home OTP card. The card must grow from the company token to three
 * entries, with both seeds stored. Each setup empties the OTP table and preferences and saves a
 * new employee.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.hardware.biometrics.BiometricManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.byteplus.sealsuite.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadow.api.Shadow
import standin.OtpStandIn.GoogleAuthenticator
import unnamed.AppPrefs
import unnamed.DecodeResult

/** OTP tokens to Google Authenticator (export QR behind the screen lock) and from it (its transfer QR, scanned). */
@RunWith(RobolectricTestRunner::class)
class OTPMigrationActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
        /**
         * Incremented in every setup, so each test saves a user with an id and userid no earlier
         * test used.
         */
        private var employee = 100

        // RFC 6238 seeds and codes at 1111111111 s (last 6 digits).
        val SHA256_SEED = "12345678901234567890123456789012".toByteArray()
        /**
         * 64 bytes for SHA512, twice the 32 bytes of the SHA256 seed above.
         */
        val SHA512_SEED = "1234567890123456789012345678901234567890123456789012345678901234".toByteArray()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A detached RecyclerView has no size and binds no rows. Measuring it at exactly 1080 by 1920
     * and laying it out at the measured height gives findViewHolderForAdapterPosition a holder for
     * the row just scrolled to.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, list.measuredHeight)
    }

    @Before
    fun signedIn() {
        // An empty token table (the OTP database stays open across the tests of this process), a new employee with no
        // tokens kept from an earlier run (they would be restored on start).
        unnamed.CoroutineBuilders.otpDatabase().db.delete("accounts", null, null)
        // The stored activation host is the running server's base URL.
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.saveUserInfo(UserInfo().apply {
            // Pre-increment: the first test runs as employee101, the next as employee102, and so
            // on.
            id = ++employee; userid = "employee$employee"; email = "employee@demo"; fullName = "Employee"; mobile = "13800000000"
        })
        unnamed.OtpSharedPrefs().mmkv.clearAll()
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
    }

    @Test
    fun selectedTokensLeaveAsAGoogleAuthenticatorQrAfterTheScreenLock() {
        val home = HomeViewModel(app)
        // Both saves must return a result with code 0 before the migration screen is opened.
        assertEquals(0, home.saveOtpItem("otpauth://totp/Vault:alice?secret=" + GoogleAuthenticator.base32(SHA256_SEED) +
            "&issuer=Vault&algorithm=SHA256", 1).code)
        assertEquals(0, home.saveOtpItem("otpauth://totp/Mail:bob?secret=" + GoogleAuthenticator.base32(SHA512_SEED) +
            "&issuer=Mail&algorithm=SHA512", 2).code)
        // The phone has a strong fingerprint enrolled.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }

        val controller = Robolectric.buildActivity(OTPMigrationActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_otp)
        waitFor { list.adapter!!.itemCount == 2 }
        // Each row fills the screen: scroll to it, tap it.
        for (i in 0 until 2) {
            list.scrollToPosition(i)
            layOut(list)
            // Clicking each row selects it, so both tokens are included in the export.
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        activity.findViewById<View>(R.id.btn_migration).performClick()
        // Idling after the tap lets the biometric prompt appear. Idling again after authenticating
        // lets its success callback start the help screen.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OTPMigrationHelpActivity::class.java.name, started.component!!.className)
        val payload = started.getStringExtra("otp_migration_url")!!
        // The exported payload must not appear in any captured log message.
        assertTrue("the secrets stay out of the log", ShadowLog.getLogs().none { it.msg.contains(payload) })
        val help = Robolectric.buildActivity(OTPMigrationHelpActivity::class.java, started).setup().get()
        // Google Authenticator's camera reads the QR on the screen (white behind the transparent modules).
        val bitmap = (help.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // ushr 24 takes the alpha byte. Fully transparent pixels become -1, opaque white, so the
        // reader sees dark modules on a white background.
        for (i in pixels.indices) if (pixels[i] ushr 24 == 0) pixels[i] = -1
        // QRCodeReader expects a binarised luminance bitmap, so the adjusted pixels are wrapped in
        // RGBLuminanceSource and HybridBinarizer first.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(
            RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text

        // Sorted by algorithm name so SHA256 comes before SHA512 whatever order the QR lists them
        // in.
        val accounts = GoogleAuthenticator.importQr(text).sortedBy { it.algorithm }
        assertEquals(2, accounts.size)
        assertArrayEquals(SHA256_SEED, accounts[0].secret)
        assertEquals("SHA256", accounts[0].algorithm)
        assertArrayEquals(SHA512_SEED, accounts[1].secret)
        assertEquals("SHA512", accounts[1].algorithm)
        accounts.forEach { assertEquals("totp", it.type); assertEquals(6, it.digits) }
        // Google Authenticator then shows the RFC 6238 codes.
        assertEquals("062674", GoogleAuthenticator.totp(accounts[0].secret, accounts[0].algorithm, 1111111111L, 6))
        assertEquals("943326", GoogleAuthenticator.totp(accounts[1].secret, accounts[1].algorithm, 1111111111L, 6))
    }

    @Test
    fun googleAuthenticatorTransferQrScannedOnTheHomeCardAddsItsTokens() {
        // Builds a transfer string from two accounts with the same seeds, names and algorithms as
        // the export test.
        val export = GoogleAuthenticator.export(listOf(
            GoogleAuthenticator.Account(SHA256_SEED, "Vault:alice", "Vault", "SHA256", 6, "totp"),
            GoogleAuthenticator.Account(SHA512_SEED, "Mail:bob", "Mail", "SHA512", 6, "totp"),
        ))
        // The company token is the signed-in user's.
        SignedInSession.signIn(server)
        // The OTP preferences are cleared after signIn and immediately before the main window is
        // built.
        unnamed.OtpSharedPrefs().mmkv.clearAll()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The home fragment lives under the navigation host, so it is found in the host's child
        // fragment manager, not the activity's.
        val homeFragment = host.childFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        val card = homeFragment.binding.layoutOtp
        waitFor { card.otpList.size == 1 } // the company token

        card.findViewById<View>(R.id.iv_more).performClick()
        // After iv_more is tapped, pendingListener must be non-null and hold the tv_otp_scan item.
        // Tapping that item starts the scanner whose intent builds the activity below.
        homeFragment.pendingListener!!.findViewById<View>(R.id.tv_otp_scan)!!.performClick()
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ScannerNativeActivity.ZxingCallback(scanner).onSuccess(DecodeResult(export))
        // The one company token plus the two imported ones gives 3.
        waitFor { card.otpList.size == 3 }

        // isDefault filters out the company token, leaving the two imported tokens to compare by
        // algorithm and base32 secret.
        val saved = runBlocking { unnamed.loadOtpList() }.filter { !it.isDefault }.sortedBy { it.algorithm }
        assertEquals(listOf("SHA256", "SHA512"), saved.map { it.algorithm })
        assertEquals(listOf(GoogleAuthenticator.base32(SHA256_SEED), GoogleAuthenticator.base32(SHA512_SEED)), saved.map { it.secret })
    }
}
