/*
 * Routes a dialog dismissal to one of three side effects chosen by kind: kind 0 forwards it to the
 * cast activity, kind 1 saves a checkbox flag to the global key-value store, and any other kind
 * restores the home screen's VPN node display.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.CastSourceActivity
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.fragment.HomeFragment
import kotlin.jvm.internal.Ref

/**
 * Dismiss listener shared by several dialogs; [kind] selects the side effect
 * that runs for [target] once its dialog is dismissed.
 */
class DialogDismissHandler(
    val target: Any,
    val kind: Int,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0 -> (target as CastSourceActivity).onPermissionDeniedDialogDismiss(dialog)
            1 -> {
                // For kind 1 the target must be a Ref.BooleanRef, so the saved flag is the value
                // it holds when the dialog closes, not when the listener was built.
                val checkState = target as Ref.BooleanRef
                KeyValueStore.getInstance(0, "Global")
                    .putBoolean("guest_wifi_no_dialog", checkState.element)
            }

            else -> {
                val fragment = target as HomeFragment
                val stuckMode = fragment.homeViewModel.currentVpnMode
                // Outside proxy mode, the icon comes from the location that fits the current
                // mode's vpnMode, and a null location leaves the icon unchanged.
                if (stuckMode != FinalVpnProtocol.PROXY) {
                    val originLocation = VpnUtils.getFitVpnLocation(
                        fragment.getActivity(),
                        stuckMode.vpnMode
                    )
                    if (originLocation != null) {
                        fragment.updateVpnNodeIcon(originLocation)
                    }
                } else {
                    fragment.updateSelectedNode()
                }
            }
        }
    }
}
