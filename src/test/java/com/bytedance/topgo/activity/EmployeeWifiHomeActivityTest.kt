package com.bytedance.topgo.activity

import android.os.Looper
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/** corplink://employee_wifi opens this screen; the server's employee Wi-Fi licence is not active. */
@RunWith(RobolectricTestRunner::class)
class EmployeeWifiHomeActivityTest {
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
    fun inactiveLicenceIsRefusedWithTheExpiredTipAndTheScreenCloses() {
        val activity = Robolectric.buildActivity(EmployeeWifiHomeActivity::class.java).setup().get()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.license_employee_expired_tips),
            ShadowToast.getTextOfLatestToast()
        )
    }
}
