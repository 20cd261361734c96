/*
 * Checks the proxy connection path. With proxy enabled on the test server, the home view model's
 * gateway must finish its speed test, and the mode dialog then selects the gateway entry. The
 * card's switch connects through UnifiedVpnRouter. The test waits for the duration text to leave
 * zero and expects the server's last ZTNA connection report to carry status 1.
 */
package com.bytedance.topgo.base.vpn

import android.view.View
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard

/** The ZTNA proxy mode the company turned on: its gateway speed-tested, chosen in the card's mode dialog, connected. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class ZtnaProxyTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theProxyPickedInTheModeDialogConnectsThroughTheTestedGateway() {
        server.vpn.proxyEnabled = true
        val home = VpnHost.home(server, licence = true).mHomeFragment!!
        // A lambda rather than a value, so each poll re-reads the node list the view model
        // currently holds.
        val gateway = { home.ztnaNodeViewModel.currentNodes.firstOrNull { it.displayName == "Local gateway" } }
        SignedInSession.waitFor(30) { gateway()?.testState == ZtnaNodeTestState.SUCCESS }
        assertEquals(ZtnaNodeTestState.SUCCESS, gateway()!!.testState)

        // The mode is picked before the switch is clicked, because the switch connects with
        // whichever mode is selected at that point.
        home.vpnCardBinding.vVpnSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_tgw).performClick()
        home.vpnCardBinding.switchVpn.performClick()
        val router = UnifiedVpnRouter.getInstance(true, true)
        SignedInSession.waitFor(30) { router.isConnected }
        // The card's time moves with the clock, as on a device: the status poll runs once a second.
        SignedInSession.waitFor(30, tick = 50) { home.vpnCardBinding.tvVpnDuration.text != "00:00:00" }
        assertTrue(router.isConnected)
        assertEquals(1, server.vpn.ztnaConnReports.last().get("status").asInt)
    }
}
