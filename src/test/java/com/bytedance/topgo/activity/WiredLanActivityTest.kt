package com.bytedance.topgo.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.bean.WifiSettingBean
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/** corplink://wired: the wired LAN (802.1X) account; the server's wired licence is not active. */
@RunWith(RobolectricTestRunner::class)
class WiredLanActivityTest {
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
    fun inactiveLicenceIsRefused_behindTheCheckTheAccountShows_andResetGivesANewPassword() {
        val activity = Robolectric.buildActivity(WiredLanActivity::class.java).setup().get()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.license_wired_expired_tips), ShadowToast.getTextOfLatestToast())

        // Behind the check: a second screen, kept at CREATED so the check (an observer of the loaded setting) does
        // not run; what performSetting shows for an active licence, with the setting the server sent.
        val behind = Robolectric.buildActivity(WiredLanActivity::class.java).create().get()
        waitFor { behind.mViewModel.getWifiSetting().value != null }
        val setting = behind.mViewModel.getWifiSetting().value!!.wiredSetting
        WiredLanActivity::class.java.getDeclaredMethod("initViews", WifiSettingBean.EmployeeSetting::class.java)
            .apply { isAccessible = true }.invoke(behind, setting)
        assertEquals(server.wifi.wiredAccount, behind.findViewById<TextView>(R.id.tv_wifi_account).text.toString())
        assertEquals("", behind.findViewById<TextView>(R.id.tv_wifi_password).text.toString())
        behind.findViewById<View>(R.id.iv_show_password).performClick()
        assertEquals(server.wifi.wiredPassword(), behind.findViewById<TextView>(R.id.tv_wifi_password).text.toString())

        val before = server.wifi.wiredPassword()
        behind.findViewById<View>(R.id.tv_reset).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        waitFor { server.wifi.wiredPassword() != before }
        assertNotEquals(before, server.wifi.wiredPassword())
    }
}
