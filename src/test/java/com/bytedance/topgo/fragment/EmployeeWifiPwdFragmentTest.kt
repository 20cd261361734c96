package com.bytedance.topgo.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/**
 * The employee Wi-Fi password page, behind the licence check of EmployeeWifiHomeActivity (which refuses: see
 * EmployeeWifiHomeActivityTest): the page is hosted on its own, as the activity's start destination.
 */
@RunWith(RobolectricTestRunner::class)
class EmployeeWifiPwdFragmentTest {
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

    private fun openPage(): Pair<AppCompatActivity, EmployeeWifiPwdFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = EmployeeWifiPwdFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val account = fragment.requireView().findViewById<TextView>(R.id.tv_wifi_account)
        waitFor { account.text.toString() == server.wifi.employeeAccount }
        return activity to fragment
    }

    @Test
    fun showsTheAccountAndPassword_connectAddsThePeapNetworkOfTheFirstSsid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (_, fragment) = openPage()
        val view = fragment.requireView()
        assertEquals(server.wifi.employeeAccount, view.findViewById<TextView>(R.id.tv_wifi_account).text.toString())
        assertEquals(standin.WifiStandIn.EMPLOYEE_SSID, view.findViewById<TextView>(R.id.tv_wifi_name).text.toString())

        view.findViewById<View>(R.id.iv_show_password).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(server.wifi.employeePassword(), view.findViewById<TextView>(R.id.tv_wifi_password).text.toString())

        view.findViewById<LoadingButton>(R.id.btn_connect).getChildAt(0).performClick()
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        waitFor { wifi.configuredNetworks.isNotEmpty() }
        val config = wifi.configuredNetworks.single()
        assertEquals("\"" + standin.WifiStandIn.EMPLOYEE_SSID + "\"", config.SSID)
        assertEquals(WifiEnterpriseConfig.Eap.PEAP, config.enterpriseConfig.eapMethod)
        assertEquals(WifiEnterpriseConfig.Phase2.MSCHAPV2, config.enterpriseConfig.phase2Method)
        assertEquals(server.wifi.employeeAccount, config.enterpriseConfig.identity)
    }

    @Test
    fun resetAfterConfirmGivesANewPasswordWhichThePageShows() {
        val (_, fragment) = openPage()
        val view = fragment.requireView()
        val before = server.wifi.employeePassword()
        view.findViewById<View>(R.id.iv_show_password).performClick()

        view.findViewById<View>(R.id.tv_reset).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        val password = view.findViewById<TextView>(R.id.tv_wifi_password)
        waitFor { password.text.toString() == server.wifi.employeePassword() && server.wifi.employeePassword() != before }
        assertEquals(server.wifi.employeePassword(), password.text.toString())
        assert(before != server.wifi.employeePassword())
    }
}
