package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/**
 * The employee scanned a guest device's portal QR code (https://<company>/api/v1/wifi/guest/token/verify?token=...):
 * the scanner hands the token to MainActivity, which verifies it and lets the employee authorise the guest device.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityGuestTokenTest {
    companion object {
        private lateinit var server: CompanyServerStandIn

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CompanyServerStandIn.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    /** The company was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aVerifiedTokenAsksTheEmployee_authoriseGivesTheGuestDeviceTheEmployeesGuestAccount() {
        val now = System.currentTimeMillis() / 1000
        val account = server.wifi.addGuestAccount(1, "13800002222", 0, now, now + 3600)
        val token = server.wifi.newGuestPortalToken()

        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("guest_token", token)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var dialog: DialogFragment? = null
        waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("GuestWifiInput") as DialogFragment?
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.btn_auth).performClick()
        waitFor { server.wifi.guestTokens[token] != 0 }
        assertEquals(account.get("id").asInt, server.wifi.guestTokens[token])
    }
}
