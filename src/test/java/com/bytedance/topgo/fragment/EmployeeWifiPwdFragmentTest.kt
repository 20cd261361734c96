/*
 * Exercises the employee Wi-Fi page against the test server's Wi-Fi part. openPage signs in, marks
 * the Wi-Fi licence active, opens the page through the toolbox link and waits for the account to
 * load, so every test starts with a filled page. The connect test checks the network the app adds
 * to WifiManager, then fakes an authentication-failure broadcast and expects a toast and the
 * button's reset. The reset test confirms the dialog and expects the server's new password on the
 * page. The hidden test flips a server flag and restores it in finally, since the server is shared
 * across the class.
 */
package com.bytedance.topgo.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import shadows.ShadowWireguard

/** The employee Wi-Fi password page (PEAP comes first in the server's auth types), from the home toolbox. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class EmployeeWifiPwdFragmentTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /**
     * Set by openPage before each test: the nav host view holding the page's widgets.
     */
    private lateinit var page: View

    /** Signed in, the company's Wi-Fi licence active: the page opened from its toolbox entry. */
    @Before
    fun openPage() {
        SignedInSession.signIn(server)
        // Set after sign-in and before the page opens, so the page sees an active licence when it
        // loads.
        server.wifi.licenceStatus = 0
        val activity = SignedInSession.openFromToolbox("corplink://employee_wifi")!!
        page = activity.findViewById(R.id.login_nav_host)
        // A match with the server's account proves the page got its data, which every later
        // assertion depends on.
        SignedInSession.waitFor { page.findViewById<TextView>(R.id.tv_wifi_account).text.toString() == server.wifi.employeeAccount }
    }

    @Test
    fun connectAddsThePeapNetworkOfTheFirstSsid_anAuthenticationErrorShowsItFailed() {
        // Granted before the connect tap, so any location check on that path passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(standin.WifiStandIn.EMPLOYEE_SSID, page.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        page.findViewById<View>(R.id.iv_show_password).performClick()
        assertEquals(server.wifi.employeePassword(), page.findViewById<TextView>(R.id.tv_wifi_password).text.toString())

        val button = page.findViewById<LoadingButton>(R.id.btn_connect)
        // The click goes to the LoadingButton's first child rather than the button itself.
        button.getChildAt(0).performClick()
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        SignedInSession.waitFor { wifi.configuredNetworks.isNotEmpty() }
        // single() also fails the test unless exactly one network was added.
        val config = wifi.configuredNetworks.single()
        // WifiConfiguration keeps a plain SSID inside double quotes, so the expected value wraps
        // it in them.
        assertEquals("\"" + standin.WifiStandIn.EMPLOYEE_SSID + "\"", config.SSID)
        assertEquals(WifiEnterpriseConfig.Eap.PEAP, config.enterpriseConfig.eapMethod)
        assertEquals(WifiEnterpriseConfig.Phase2.MSCHAPV2, config.enterpriseConfig.phase2Method)
        assertEquals(server.wifi.employeeAccount, config.enterpriseConfig.identity)

        // The access point refuses the account (Robolectric's reconnect() associates at once): the phone is left
        // unassociated and its supplicant reports a disconnect with an authentication error.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance())
        // The cast to Parcelable selects the Parcelable overload of putExtra.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_NEW_STATE, SupplicantState.DISCONNECTED as android.os.Parcelable)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        val failed = page.context.getString(R.string.employee_wifi_connect_error_auth)
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == failed }
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // The button text going back to the one-click label shows that the loading state ended
        // after the failure.
        assertEquals(page.context.getString(R.string.employee_wifi_one_click),
            button.findViewById<TextView>(R.id.btn_next_text).text.toString())
    }

    @Test
    fun resetAfterConfirmGivesANewPasswordWhichThePageShows() {
        // Read before the reset, so the wait can tell that the server really changed the password.
        val before = server.wifi.employeePassword()
        page.findViewById<View>(R.id.iv_show_password).performClick()
        val reset = page.findViewById<View>(R.id.tv_reset)
        assertEquals(View.VISIBLE, reset.visibility) // the server's version (from /api/setting) has the reset
        assertEquals(page.context.getString(R.string.wifi_reset_password), (reset as TextView).text.toString())
        reset.performClick()
        SignedInSession.waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        val password = page.findViewById<TextView>(R.id.tv_wifi_password)
        // Both conditions are needed, because the page already shows the old password, which
        // equals the server's value until the reset lands.
        SignedInSession.waitFor { password.text.toString() == server.wifi.employeePassword() && server.wifi.employeePassword() != before }
        assertNotEquals(before, server.wifi.employeePassword())
        assertEquals(server.wifi.employeePassword(), password.text.toString())
    }

    @Test
    fun aPasswordTheCompanyHidesHasNoShowOrCopyButton() {
        // Set before a second page instance opens, because the page reads this flag when it loads.
        server.wifi.employeePasswordHidden = true
        try {
            val hidden = SignedInSession.openFromToolbox("corplink://employee_wifi")!!.findViewById<View>(R.id.login_nav_host)
            SignedInSession.waitFor { hidden.findViewById<View>(R.id.layout_pwd).visibility == View.GONE }
            assertEquals(View.GONE, hidden.findViewById<View>(R.id.iv_copy_password).visibility)
            assertEquals(View.GONE, hidden.findViewById<View>(R.id.iv_show_password).visibility)
        } finally {
            // Restored in finally because all tests in the class share the server; a flag left on
            // would hide the password in later tests.
            server.wifi.employeePasswordHidden = false
        }
    }
}
