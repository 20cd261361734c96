/*
 * One listener class serves four buttons: kind, fixed at construction, picks the branch that
 * onClick runs, and any kind above 2 takes the diagnosis branch. The OK branch reads the page's
 * shown protocol and its adapters, stores the choice, and builds one selection-change request.
 * Before handing that request with a DayWheelListener to the router, it flags the page as pending
 * and shows progress.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager
import com.bytedance.topgo.fragment.VpnSettingFragment

/**
 * The buttons of the VPN setting page: 0 OK (the chosen protocol and node become the ones in use,
 * as the home dialog applies them; the page closes once they are, DayWheelListener), 1 back, 2 retry loading the nodes,
 * 3 open the network diagnosis.
 */
class VpnSettingClickListener(
    @JvmField val fragment: VpnSettingFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val protocol = fragment.currentProtocol
                val homeViewModel = fragment.homeViewModel
                // The node picked in the list of the shown mode (the adapters keep the row tapped last).
                val node = when (protocol) {
                    FinalVpnProtocol.SPLIT -> fragment.splitAdapter?.currentNode
                    FinalVpnProtocol.FULL -> fragment.fullAdapter?.currentNode
                    else -> null
                } ?: homeViewModel.nodeForMode(protocol)
                val modeChanged = homeViewModel.currentVpnMode != protocol
                ZtnaSettingManager.getInstance().setSelectedMode(protocol)
                // Only WireGuard protocols are written to VpnPreferences; every protocol goes to
                // ZtnaSettingManager above.
                if (protocol.isWireGuard) {
                    VpnPreferences.saveMode(protocol.vpnMode)
                    VpnPreferences.saveNode(node)
                }
                val request = UnifiedVpnRouter.VpnSelectionChangeRequest(
                    UnifiedVpnRouter.ChangeSource.VPN_SETTING, protocol, node, modeChanged, node != homeViewModel.currentVpnNode, false
                )
                fragment.pendingFlag = true
                fragment.showProgressDialog()
                UnifiedVpnRouter.getInstance(true, true).applySelectionChange(request, DayWheelListener(0, fragment, node))
            }
            1 -> fragment.activity?.onBackPressed()
            2 -> fragment.loadVpnData()
            else -> fragment.activity?.let { it.startActivity(Intent(it, DiagnoseEntryActivity::class.java)) }
        }
    }
}
