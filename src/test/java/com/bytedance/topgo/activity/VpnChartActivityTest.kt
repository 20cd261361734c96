/*
 * Connects the home card's VPN under shadows for WireGuard and VpnService and waits until the
 * delay row shows and a node has more than three pings. It then follows the card's delay entry to
 * VpnChartActivity and the chart's link to the recovery log. started() drains Robolectric's
 * started-activity queue and keeps only the last intent.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.VpnHost
import com.bytedance.topgo.view.spark.VpnSparkView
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
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard

/** The delay chart of the home card: the connected node's probes, from the card's entry, and its recovery log. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class VpnChartActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theCardsDelayEntryOpensTheChartOfTheNodesProbes_andItsRecoveryLog() {
        val card = VpnHost.home(server, licence = true).mHomeFragment!!.vpnCardBinding
        card.switchVpn.performClick()
        // Both conditions are needed: the row must be clickable, and probes must exist so that the
        // chart has points to show.
        SignedInSession.waitFor(30) { card.layoutDelayStatus.visibility == View.VISIBLE && server.vpn.nodes.any { it.pings.size > 3 } }
        assertEquals(View.VISIBLE, card.layoutDelayStatus.visibility)

        val app = ApplicationProvider.getApplicationContext<Application>()
        // generateSequence stops at the first null, so this yields the last intent started since
        // the previous drain, or null if none.
        val started = { generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull() }
        // Called once and discarded to clear whatever connecting started, so the next call sees
        // only the click's intent.
        started()
        card.layoutDelayStatus.performClick()
        val chart = Robolectric.buildActivity(VpnChartActivity::class.java, started()).setup().get()
        // A count above zero shows the node's probes reached the chart's adapter.
        assertTrue(chart.findViewById<VpnSparkView>(R.id.v_delay_chart).adapter.count > 0)
        chart.findViewById<View>(R.id.tv_recovery_log).performClick()
        assertEquals(VpnRecoveryLogActivity::class.java.name, started()!!.component!!.className)
    }
}
