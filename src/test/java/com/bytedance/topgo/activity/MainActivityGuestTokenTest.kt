package com.bytedance.topgo.activity

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppPrefs
import unnamed.DecodeResult

/**
 * The employee scans a guest device's portal QR code (https://<company>/api/v1/wifi/guest/token/verify?token=...):
 * the scanner hands the token to MainActivity, which verifies it and lets the employee authorise the guest device.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityGuestTokenTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Before
    fun signedIn() {
        SignedInSession.signIn(server)
        AppPrefs.putGlobalString("activate_code", "demo")
        val app = RuntimeEnvironment.getApplication()
        // Every test builds the scanner activity, so the camera permission it uses is granted up
        // front.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
        // The server outlives each test (ClassRule), so its guest records are cleared to keep what
        // an earlier test left there from carrying over.
        server.wifi.guestRecords.clear()
    }

    /**
     * Set by scan; main.recreate in the second test works on this controller, so scan must run
     * before main is used.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** Scans the guest portal's code of [token]: the main window it opens ([main]); its guest dialog, once shown. */
    private fun scan(token: String): () -> DialogFragment? {
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java).setup().get()
        ScannerNativeActivity.ZxingCallback(scanner).onSuccess(DecodeResult(server.baseUrl() + "/api/v1/wifi/guest/token/verify?token=" + token))
        // Assigning to a non-null Intent makes the test fail at once if the scanner started no
        // activity.
        val intent: Intent = shadowOf(scanner).nextStartedActivity
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Looked up anew on each call, so after main.recreate it finds the dialog of the new
        // activity.
        return { main.get().supportFragmentManager.findFragmentByTag("GuestWifiInput") as DialogFragment? }
    }

    @Test
    fun anUnknownCodeShowsTheServersReason_oneGuestAccountIsGivenAfterTheEmployeeConfirms() {
        // The returned lookup is not needed: for an unknown token the outcome is a toast with the
        // server's message.
        scan("no-such-token")
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == "the QR code is invalid" }
        assertEquals("the QR code is invalid", ShadowToast.getTextOfLatestToast())

        // Seconds since the epoch; the account below is valid from now until now + 3600, one hour.
        val now = System.currentTimeMillis() / 1000
        val account = server.wifi.addGuestAccount(1, "13800002222", 0, now, now + 3600)
        val token = server.wifi.newGuestPortalToken()
        val dialog = scan(token)
        SignedInSession.waitFor { dialog()?.view != null }
        dialog()!!.requireView().findViewById<View>(R.id.btn_auth).performClick()
        SignedInSession.waitFor { server.wifi.guestTokens[token] != 0 }
        assertEquals(account.get("id").asInt, server.wifi.guestTokens[token])
    }

    @Test
    fun theScreenTurnsWhileThePromptIsShown_thePromptIsShownOnceAgainAndStillGivesTheAccount() {
        val now = System.currentTimeMillis() / 1000
        val account = server.wifi.addGuestAccount(1, "13800007777", 0, now, now + 3600)
        val token = server.wifi.newGuestPortalToken()
        val dialog = scan(token)
        SignedInSession.waitFor { dialog()?.view != null }
        main.recreate()
        val prompts = { main.get().supportFragmentManager.fragments.filter { it.tag == "GuestWifiInput" } }
        // Recreation must leave exactly one fragment with the tag, and that fragment must have a
        // view again.
        SignedInSession.waitFor { prompts().size == 1 && dialog()?.view != null }
        dialog()!!.requireView().findViewById<View>(R.id.btn_auth).performClick()
        SignedInSession.waitFor { server.wifi.guestTokens[token] != 0 }
        assertEquals(account.get("id").asInt, server.wifi.guestTokens[token])
    }

    @Test
    fun withSeveralGuestAccountsTheEmployeePicksTheOneTheDeviceGets() {
        val now = System.currentTimeMillis() / 1000
        server.wifi.addGuestAccount(3, "13800003333", 0, now, now + 3600)
        val second = server.wifi.addGuestAccount(3, "13800004444", 0, now, now + 3600)
        val token = server.wifi.newGuestPortalToken()
        val dialog = scan(token)
        // Waits for both rows before clicking one, because the row order decides which account is
        // picked.
        SignedInSession.waitFor { dialog()?.view?.findViewById<RecyclerView>(R.id.guest_list)?.childCount == 2 }
        val view = dialog()!!.requireView()
        view.findViewById<RecyclerView>(R.id.guest_list).getChildAt(0).performClick() // the newest: 13800004444
        // With several accounts the choice is confirmed through guest_auth_btn after a row is
        // selected, not through btn_auth as with one account.
        view.findViewById<View>(R.id.guest_auth_btn).performClick()
        SignedInSession.waitFor { server.wifi.guestTokens[token] != 0 }
        assertEquals(second.get("id").asInt, server.wifi.guestTokens[token])
    }

    @Test
    fun anAccountPickedFromSeveralWithoutAReasonIsTheOneTheDeviceGets() {
        val now = System.currentTimeMillis() / 1000
        // Passes null for the fourth argument, where the other tests pass 0; the picked row must
        // still be the account that is granted.
        val older = server.wifi.addGuestAccount(3, "13800005555", null, now, now + 3600)
        server.wifi.addGuestAccount(3, "13800006666", null, now, now + 3600)
        val token = server.wifi.newGuestPortalToken()
        val dialog = scan(token)
        SignedInSession.waitFor { dialog()?.view?.findViewById<RecyclerView>(R.id.guest_list)?.childCount == 2 }
        val view = dialog()!!.requireView()
        view.findViewById<RecyclerView>(R.id.guest_list).getChildAt(1).performClick() // the older: 13800005555
        view.findViewById<View>(R.id.guest_auth_btn).performClick()
        SignedInSession.waitFor { server.wifi.guestTokens[token] != 0 }
        assertEquals(older.get("id").asInt, server.wifi.guestTokens[token])
    }
}
