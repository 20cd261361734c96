/*
 * Exercises CorpLinkAppWidgetProvider through Robolectric's AppWidgetManager shadow against one
 * class-wide server. VpnHost.home signs in and opens the home screen with the VPN licence active.
 * The widget is then created, and its views are fetched again with getViewFor after each click. A
 * VPN click only starts a service intent, which the test delivers by hand to
 * VpnHost.service.onStartCommand. The first test reads the OTP code and connects. The second
 * changes the licence after the widget is placed, then expects the refusal recorded in the service
 * and no session on the server.
 */
package com.bytedance.topgo.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnHost
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWidgetHost
import shadows.ShadowWireguard
import unnamed.CoroutineBuilders

/**
 * The home-screen widget of a signed-in user: its OTP toggle shows the company code, its VPN button connects (while the
 * company's VPN licence is active: once it expires, the node refuses the widget's connect).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowWidgetHost::class, ShadowVpnServiceProtect::class])
class CorpLinkAppWidgetProviderTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theOtpToggleShowsTheCompanyCode_andTheVpnButtonConnects() {
        VpnHost.home(server, licence = true)
        // The widget is created only after the OTP database returns a nonzero id for pull state 1.
        SignedInSession.waitFor(30) { CoroutineBuilders.otpDatabase().getIdByPullState(1) != 0 }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(CorpLinkAppWidgetProvider::class.java, R.layout.my_app_widget_provider)

        launcher.getViewFor(id).findViewById<View>(R.id.iv_otp_status).performClick()
        val otp = { launcher.getViewFor(id).findViewById<TextView>(R.id.tv_otp_value) }
        SignedInSession.waitFor(30) { otp().visibility == View.VISIBLE }
        val now = server.otp.nowSeconds()
        // The code shown may come from the current or the previous 30-second step, so both are
        // accepted. Each is formatted as the widget shows it: the first three digits, a space,
        // then the rest. For example, 123456 becomes 123 456.
        val codes = listOf(now, now - 30).map { server.otp.companyCode("alice", it) }.map { it.substring(0, 3) + " " + it.substring(3) }
        assertTrue(otp().text.toString() in codes)

        launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_off).performClick()
        // Robolectric records started services but does not run them, so the last started intent
        // is delivered here by hand.
        VpnHost.service.onStartCommand(shadowOf(app).allStartedServices.last(), 0, 1)
        SignedInSession.waitFor(30) { launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_on).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_on).visibility)
        // There must be exactly one session on the server, holding the client address that the
        // server assigned.
        assertEquals("10.8.0.2", server.vpn.sessions.values.single())
    }

    @Test
    fun theVpnButtonPlacedWhileTheLicenceWasActive_connectsNoTunnelOnceItExpired() {
        VpnHost.home(server, licence = true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(CorpLinkAppWidgetProvider::class.java, R.layout.my_app_widget_provider)
        // The licence status is set to 2 only after the widget exists, so the VPN button is still
        // there to click.
        server.vpn.vpnLicenceStatus = 2

        launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_off).performClick()
        VpnHost.service.onStartCommand(shadowOf(app).allStartedServices.last(), 0, 1)
        // The node's refusal, as the VPN service keeps it for the widget (a widget connect's failure shows nowhere else).
        val status = { VpnHost.service.myAppWidgetHelper.vpnManager.vpnStatus?.entity }
        // The service's status entity is polled until it reports ConnStatusOther, whose
        // errorMessage holds the node's refusal.
        SignedInSession.waitFor(30) { status()?.status == ConnStatus.ConnStatusOther }
        assertEquals("VPN licence not active", status()!!.errorMessage)
        assertTrue(server.vpn.sessions.isEmpty())
        // After the refusal the widget must still show its off icon.
        assertEquals(View.VISIBLE, launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_off).visibility)
    }
}
