/*
 * Turns on the availability section of the server's APM config: enable, max_report 1,
 * vpn_detail_metric_ratio 100. It then opens the home screen with a VPN licence and switches the
 * VPN on. The server's collected monitor events are filtered by event_name and reduced to their
 * dimension objects. The test waits for a connection-status event and enough phase events, then
 * expects the router connected, one status of "0", and every listed phase exactly once.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard

/** The company turns the client monitor on: the events of a VPN connect reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class MainActivityMonitorReportTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theEventsOfAVpnConnectReachTheServer() {
        // The config object is edited in place before the home screen is opened, so the app's
        // fetch already returns these values.
        val availability = server.diagnose.apmConfig.getAsJsonObject("availability")
        availability.addProperty("enable", true)
        availability.addProperty("max_report", 1)
        availability.addProperty("vpn_detail_metric_ratio", 100)
        val activity = VpnHost.home(server, licence = true)
        // The switch is pressed only after the fetched config is present in the view model, so the
        // connect runs with monitoring configured.
        SignedInSession.waitFor(30) { activity.mApmViewModel.apmConfigInfo.value != null }
        activity.mHomeFragment!!.vpnCardBinding.switchVpn.performClick()
        val events = server.diagnose.monitorEvents
        // Helper: every event with the given event_name, each mapped to its dimension object. It
        // is re-run on each poll because events keep arriving.
        val named = { name: String -> events.filter { it["event_name"].asString == name }.map { it.getAsJsonObject("dimension") } }
        // Listed in alphabetical order so it can be compared with the sorted actions below.
        val phases = listOf("bind_vpn_service", "connect_control_api", "connect_data_api", "get_vpn_list", "setup_tunnel_setting", "test_node_speed", "wg_startup")
        // Uses >= so the wait ends as soon as enough phase events exist. A duplicate or missing
        // phase then shows up in the exact list comparison.
        SignedInSession.waitFor(30) { named("vpn_connection_status").isNotEmpty() && named("vpn_connection_phase").size >= phases.size }

        assertTrue(UnifiedVpnRouter.getInstance(true, true).isConnected)
        assertEquals(listOf("0"), named("vpn_connection_status").map { it["status"].asString })
        // Each phase of the connect once (the device's bucket is under the company's ratio of 100).
        assertEquals(phases, named("vpn_connection_phase").map { it["action"].asString }.sorted())
    }
}
