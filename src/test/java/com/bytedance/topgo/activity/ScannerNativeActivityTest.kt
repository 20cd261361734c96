/*
 * Drives ScannerNativeActivity under Robolectric by handing decoded text straight to its
 * ZxingCallback, then checks where each kind of text leads: OTP events on EventBus, a result
 * returned to the caller, a started activity carrying parsed query values as extras, or a toast.
 * Every scan builds a fresh scanner, so outcomes are read from that instance's shadow. Prefs set
 * in the @Before, and the user saved near the end, carry into every later scan in the same test.
 * Order matters: the signed-out PC sign-in case must run before saveUserInfo, because afterwards
 * the same code is refused.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity
import com.byteplus.sealsuite.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppPrefs
import unnamed.DecodeResult
import unnamed.OtpEvent

/** The scanner's dispatcher: what each decoded QR text leads to (the camera's decode is fed in as text). */
@RunWith(RobolectricTestRunner::class)
class ScannerNativeActivityTest {
    /**
     * A getter, so each access asks ApplicationProvider for the current application instead of
     * keeping one captured when the test instance was made.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled by onOtp only while this instance is registered with EventBus; the assertion compares
     * the order of arrival.
     */
    private val events = ArrayList<OtpEvent>()

    /**
     * EventBus finds subscriber methods by this annotation when register(this) is called, and
     * rejects a class that has none.
     */
    @Subscribe
    fun onOtp(event: OtpEvent) {
        events.add(event)
    }

    @Before
    fun companyActivated() {
        // A non-empty activate_host marks the company as activated, and its host decides the
        // company-domain cases below: corp.example.com links open native screens, while
        // elsewhere.example.org with the same path opens the web view.
        AppPrefs.putGlobalString("activate_host", "https://corp.example.com")
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Builds a new scanner for each call, adds from_page only when given, feeds the text as if the
     * camera had decoded it, and runs the main looper so that navigation, results and toasts have
     * happened before anything is asserted.
     */
    private fun scan(text: String, from: String? = null): ScannerNativeActivity {
        val intent = Intent(app, ScannerNativeActivity::class.java)
        if (from != null) intent.putExtra("from_page", from)
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java, intent).setup().get()
        ScannerNativeActivity.ZxingCallback(scanner).onSuccess(DecodeResult(text))
        // Runs whatever the callback queued on the main thread; without this, isFinishing and the
        // started activity could still be unset when checked.
        shadowOf(Looper.getMainLooper()).idle()
        return scanner
    }

    /**
     * Requires that the scanner closed itself and returns the next started intent;
     * nextStartedActivity removes it from the shadow's queue, so a second call on the same scanner
     * returns null.
     */
    private fun opened(scanner: Activity): Intent {
        assertTrue(scanner.isFinishing)
        return shadowOf(scanner).nextStartedActivity
    }

    @Test
    fun eachKindOfCodeGoesWhereItBelongs() {
        // Registered only around the OTP scans and unregistered in finally, so a failed assertion
        // does not leave this instance subscribed to the default bus.
        EventBus.getDefault().register(this)
        try {
            // OTP tokens and authenticator transfers go to the home card.
            scan("otpauth://totp/A:b?secret=JBFHX9CSUMMI2IFV")
            scan("otpauth-migration://offline?data=CgA%3D")
            // One event per scan, in scan order: the otpauth URI yields otp_add and the
            // otpauth-migration URI yields otp_migration.
            assertEquals(listOf("otp_add", "otp_migration"), events.map { it.type })
        } finally {
            EventBus.getDefault().unregister(this)
        }

        // An activation code is handed back to the activation screen.
        val activate = scan("corplink://activate?code=demo")
        assertTrue(activate.isFinishing)
        // Activation starts no new screen; the scanner returns RESULT_OK with the raw scanned text
        // under activate_url.
        assertEquals(Activity.RESULT_OK, shadowOf(activate).resultCode)
        assertEquals("corplink://activate?code=demo", shadowOf(activate).resultIntent.getStringExtra("activate_url"))

        // A meeting-room receiver's code opens its binding page.
        val cast = opened(scan("corplink://cast_activate?sn=SN1&mac=aa:bb&name=Room%201"))
        // The query values arrive decoded: name=Room%201 becomes "Room 1" in device_name.
        assertEquals(CastActivateActivity::class.java.name, cast.component!!.className)
        assertEquals("SN1", cast.getStringExtra("device_sn"))
        assertEquals("aa:bb", cast.getStringExtra("device_mac"))
        assertEquals("Room 1", cast.getStringExtra("device_name"))

        // A PC's sign-in code: signs this phone in there while signed out.
        val pc = opened(scan("corplink://mobile_auth?token=T1&corp_code=demo"))
        assertEquals(LoginV2ScanPCResultActivity::class.java.name, pc.component!!.className)
        assertEquals("T1", pc.getStringExtra("token"))
        assertEquals("demo", pc.getStringExtra("corp_code"))

        // Company pages: sign-in confirmation and guest Wi-Fi tokens on the company domain, other links in the web view.
        val confirm = opened(scan("https://corp.example.com/api/token/verify/view?token=T2"))
        // The path /api/token/verify/view opens LoginScanResultActivity only on the activate_host
        // domain; the T4 link below uses the same path on another host and goes to the web view
        // with the whole URL as its url extra.
        assertEquals(LoginScanResultActivity::class.java.name, confirm.component!!.className)
        assertEquals("T2", confirm.getStringExtra("token"))
        val guest = opened(scan("https://corp.example.com/api/v1/wifi/guest/token/verify?token=T3"))
        assertEquals(MainActivity::class.java.name, guest.component!!.className)
        assertEquals("T3", guest.getStringExtra("guest_token"))
        val web = opened(scan("https://elsewhere.example.org/api/token/verify/view?token=T4"))
        assertEquals(CommonWebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://elsewhere.example.org/api/token/verify/view?token=T4", web.getStringExtra("url"))

        // Anything else (here a Wi-Fi code) is shown as text on a page of its own.
        val unknown = opened(scan("WIFI:S:Guest;T:WPA;P:secret;;"))
        assertEquals(ScannerUnknowActivity::class.java.name, unknown.component!!.className)
        // The intent the scanner started is used to build the unknown-code page, which must show
        // the raw text unchanged in tv_unknown_code.
        val page = Robolectric.buildActivity(ScannerUnknowActivity::class.java, unknown).setup().get()
        assertEquals("WIFI:S:Guest;T:WPA;P:secret;;", page.findViewById<TextView>(R.id.tv_unknown_code).text.toString())

        // Opened to add a token, the scanner refuses other codes and keeps scanning.
        val adding = scan("https://corp.example.com/", "add_otp")
        // With from_page add_otp, a company link is not an OTP code, so the scanner stays open,
        // starts nothing and toasts otp_not_support.
        assertFalse(adding.isFinishing)
        assertNull(shadowOf(adding).nextStartedActivity)
        assertEquals(app.getString(R.string.otp_not_support), ShadowToast.getTextOfLatestToast())

        // Signed in already, a PC sign-in code is refused.
        AppPrefs.saveUserInfo(UserInfo().apply {
            id = 9; userid = "e9"; email = "e9@demo"; fullName = "E9"; mobile = "1"
        })
        // The user saved just above makes the app signed in, which flips the mobile_auth outcome
        // seen earlier for the same kind of code.
        val again = scan("corplink://mobile_auth?token=T5&corp_code=demo")
        // The scanner still finishes, but it starts nothing and only shows the repeat-sign-in
        // toast.
        assertTrue(again.isFinishing)
        assertNull(shadowOf(again).nextStartedActivity)
        assertEquals(app.getString(R.string.login_v2_scan_pc_failed_repeat), ShadowToast.getTextOfLatestToast())
    }
}
