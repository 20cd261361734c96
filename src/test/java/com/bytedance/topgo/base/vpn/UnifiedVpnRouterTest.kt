package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard

/** The WireGuard VPN from the home card's switch, with the user's own OTP from the company server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class UnifiedVpnRouterTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theCardsSwitchBringsTheTunnelUpWithTheNodesParameters_onANodeThatIsUp_andTakesItDown() {
        // A stopped node's API and UDP port no longer answer, so Singapore is the only node left
        // to choose.
        server.vpn.nodes.first { it.name == "Beijing" }.stop()
        val activity = VpnHost.home(server, licence = true)
        val card = activity.mHomeFragment!!.vpnCardBinding
        val router = UnifiedVpnRouter.getInstance(true, true)
        card.switchVpn.performClick()
        SignedInSession.waitFor(30) { router.isConnected }

        assertTrue(router.isConnected)
        val conn = server.vpn.connRequests.last()
        assertEquals("Split", conn.get("mode").asString)
        assertEquals("10.8.0.2", server.vpn.sessions[conn.get("public_key").asString])
        // The tun carries the address and the split routes the node handed out.
        assertTrue(ShadowVpnServiceBuilder.addresses.contains("10.8.0.2/24"))
        assertTrue(ShadowVpnServiceBuilder.routes.contains("192.168.100.0/24"))
        assertEquals(ConnStatus.ConnStatusSuccess, router.currentStatus!!.entity.status)
        // Auto passed the stopped node by.
        assertEquals("Singapore", router.currentStatus!!.location.currentDotBean.name)

        card.switchVpn.performClick()
        SignedInSession.waitFor(30) { !router.isConnected }
        assertFalse(router.isConnected)
        assertEquals("101", server.vpn.reports.last().get("type").asString)
    }

    @Test
    fun aServerWithoutTheZtnaSetting_theCardShowsItsWireGuardMode() {
        server.vpn.ztnaSettingServed = false
        try {
            val card = VpnHost.home(server, licence = true).mHomeFragment!!.vpnCardBinding
            assertEquals("Split mode", card.tvVpnMode.text.toString())
        } finally {
            server.vpn.ztnaSettingServed = true
        }
    }
}
