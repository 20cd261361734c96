/*
 * Drives the home card and the VPN setting page against one server that the whole class shares,
 * and checks which node and mode the tunnel ends up on. The single test runs in three phases, in
 * order: open the page before any node list exists, pick a node and connect; reopen it while
 * connected, through the card's mode dialog, to choose Full and another node; then reopen it to
 * change only the mode. Each phase waits until the node list has more than two rows, or until the
 * home fragment's view is back, so no click lands on an unloaded page. pickAndOk is the shared
 * step that taps a row and confirms.
 */
package com.bytedance.topgo.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard

/** The VPN setting page from the home card's mode dialog: the node picked there is the one the card connects to; a mode alone keeps the node. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class VpnSettingFragmentTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        /**
         * Reads the rule's server on each access rather than keeping a copy.
         */
        private val server get() = standIn.server
    }

    @Test
    fun theNodePickedOnTheSettingPageIsTheOneTheCardConnectsTo_anotherNodeInAnotherModeTheOneItReconnectsTo() {
        val activity = VpnHost.home(server, licence = true)
        // No node list yet: the card's mode area opens the setting page, which loads and pings the nodes.
        activity.mHomeFragment!!.vpnCardBinding.vVpnSet.performClick()
        // Elvis binds tighter than the comparison, so a missing list or adapter counts as zero
        // rows, and the wait ends at the third row.
        SignedInSession.waitFor(30) { activity.findViewById<RecyclerView>(R.id.list_vpn_node)?.adapter?.itemCount ?: 0 > 2 }

        pickAndOk(activity, "Beijing")
        // The home fragment's view being back means the setting page has closed after OK.
        SignedInSession.waitFor(30) { activity.mHomeFragment?.view != null }

        activity.mHomeFragment!!.vpnCardBinding.switchVpn.performClick()
        val router = UnifiedVpnRouter.getInstance(true, true)
        SignedInSession.waitFor(30) { router.isConnected }
        // The connected status names the node picked on the page, not a default node.
        assertEquals("Beijing", router.currentStatus!!.location.currentDotBean.name)

        // While connected: the card's mode dialog (the nodes are known now), its server row: the page; Full + Singapore.
        activity.mHomeFragment!!.vpnCardBinding.vVpnSet.performClick()
        // The latest dialog is the card's mode dialog; its server row opens the setting page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_server).performClick()
        SignedInSession.waitFor(30) { activity.findViewById<RecyclerView>(R.id.list_vpn_node)?.adapter?.itemCount ?: 0 > 2 }
        // The mode is chosen before the node, so the OK in pickAndOk submits both at once.
        activity.findViewById<View>(R.id.tv_full).performClick()
        pickAndOk(activity, "Singapore")
        // Waiting on the last connect request's mode proves a reconnect carried Full; isConnected
        // alone could still be the old tunnel.
        SignedInSession.waitFor(30) {
            activity.mHomeFragment?.view != null && router.isConnected && server.vpn.connRequests.last().get("mode").asString == "Full"
        }
        assertEquals("Singapore", router.currentStatus!!.location.currentDotBean.name)

        // Only the mode (Split, Singapore kept): the tunnel takes the mode on its node, no node change. The page closes at
        // once; the mode's result is no sticky event, so its toast comes only when the home page is back before it. A node
        // change's result is sticky: its toast would be there as soon as the home page is back.
        activity.mHomeFragment!!.vpnCardBinding.vVpnSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_server).performClick()
        SignedInSession.waitFor(30) { activity.findViewById<RecyclerView>(R.id.list_vpn_node)?.adapter?.itemCount ?: 0 > 2 }
        activity.findViewById<View>(R.id.tv_split).performClick()
        // Clears earlier toasts, so the check after OK sees only what this mode change shows.
        ShadowToast.reset()
        // OK without tapping a node row, so only the mode differs from the current setting.
        activity.findViewById<View>(R.id.tv_title_right).performClick()
        SignedInSession.waitFor(30) {
            activity.mHomeFragment?.view != null && router.currentStatus!!.run { mode.name == "Split" && entity.status == ConnStatus.ConnStatusSuccess }
        }
        // A node change would have shown this toast by now, so its absence shows that no node
        // change was reported.
        assertFalse(ShadowToast.showedToast("VPN node changed"))
        assertEquals("Split", server.vpn.connRequests.last().get("mode").asString)
        assertEquals("Singapore", router.currentStatus!!.location.currentDotBean.name)
        // The chosen mode is also stored in ZtnaSettingManager, not just sent in the connect
        // request.
        assertEquals(FinalVpnProtocol.SPLIT, ZtnaSettingManager.getInstance().getSelectedMode())
    }

    /** The node list's row of the node is tapped, then the page's OK. */
    private fun pickAndOk(activity: MainActivity, node: String) {
        // RecyclerView creates row views only when it lays out, so the list is measured and laid
        // out at an exact 1080 by 2000 pixels to make rows exist as children. A row outside that
        // height would not be found, and first() would throw.
        val list = activity.findViewById<RecyclerView>(R.id.list_vpn_node)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_node).text.toString() == node }.performClick()
        // The title's right button is the page's OK.
        activity.findViewById<View>(R.id.tv_title_right).performClick()
    }
}
