/*
 * Checks that after the sign-in page's change of company, a VPN for the next company still
 * connects. The login screen starts with the intent VpnHost.activate gives for the first company.
 * Confirming the change starts the splash screen from the application. The test then adds and
 * activates a second company on the same server, opens the home screen and switches the VPN on.
 */
package com.bytedance.topgo.loginv2.activity

import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard

/** The sign-in page's change of company: the app starts over, and the next company's user gets the VPN. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class LoginV2ChangeCompanyTest {
    companion object {
        /**
         * One server for the class, so the second company is added to the same server the first
         * was activated against.
         */
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun afterAChangeOfCompany_theNextCompanysVpnConnects() {
        // The activity is built with the intent returned by activation of the first company.
        val login = Robolectric.buildActivity(LoginV2Activity::class.java, VpnHost.activate("demo")).setup().get()
        login.findViewById<View>(R.id.tv_change_corp).performClick()
        // The latest dialog asks to confirm the change; its positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        // The splash screen is started from the application, not from the login screen, so it is
        // read from the application's shadow.
        assertEquals(SplashActivity::class.java.name, shadowOf(login.application).nextStartedActivity.component!!.className)

        server.addCompany("acme", "Acme Company")
        VpnHost.activate("acme")
        // The same router instance is asked for before the switch is tapped, so its state reflects
        // that connection.
        val router = UnifiedVpnRouter.getInstance(true, true)
        VpnHost.home(server, licence = true).mHomeFragment!!.vpnCardBinding.switchVpn.performClick()
        // Waits up to 30 on the router; the assert below only makes the outcome explicit.
        waitFor(30) { router.isConnected }
        assertTrue(router.isConnected)
    }
}
