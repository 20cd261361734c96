/*
 * Handles the home screen VPN switch: it records use, finishes the widget connect request, and
 * refuses the change while the VPN is not active. Turning on starts the status view, may offer
 * feedback, and connects unless the hotspot policy forbids it. Turning off disconnects through
 * MainActivity and stores a user disconnect record that the next turn-on checks.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.bean.VpnSettingBean
import com.byteplus.sealsuite.R

class VpnSwitchListener(
    val fragment: HomeFragment,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.vpnStateViewModel.recordUseInfo()
        WidgetConnectViewModel.finishRequest(fragment.vpnStateViewModel)
        if (fragment.isVpnNotActive()) {
            ToastUtils.showToastResource(R.string.license_vpn_expired_tips)
            // The switch is forced off without firing this listener again.
            fragment.vpnCardBinding.switchVpn.setCheckedNoEvent(false)
            return
        }
        // Stays disabled while the change is handled; only the hotspot-blocked path below turns it
        // back on here.
        fragment.vpnCardBinding.switchVpn.isEnabled = false
        if (isChecked) {
            fragment.binding.vpnStatusView.start()
            // Reconnecting within 10 s of a manual close on the same mode and node, or after a recorded connect event, offers feedback
            val record = fragment.autoDisconnectStore.userEvent
            // Example: closed at t=0 s on the same mode and node and reopened at t=9 s shows the
            // popup; at t=12 s only a stored connectEvent does.
            if (record != null && System.currentTimeMillis() - record.timestamp < 10000L && record.mode == VpnPreferences.getMode().name && record.node == fragment.homeViewModel.currentVpnNode) {
                fragment.showFeedbackPopup()
            } else {
                val connectRecord = fragment.autoDisconnectStore.connectEvent
                if (connectRecord != null) {
                    fragment.showFeedbackPopup()
                }
            }
            fragment.updateProxyCheckNotify()
            // A missing setting, or one that is not a VpnSettingBean, counts as hotspot allowed.
            val vpnDisableHostSpot = (fragment.homeViewModel.settingInfo.value as? VpnSettingBean)?.vpnDisableHotspot == true
            val isHotspotOpen = isHotspotEnabled()
            Logger2.logInfo(
                fragment.TAG,
                "vpnDisableHostSpot = $vpnDisableHostSpot isHotspotOpen = $isHotspotOpen"
            )
            // No connect follows, so the switch is reset and enabled again here.
            if (vpnDisableHostSpot && isHotspotOpen) {
                fragment.showHotspotDialog()
                fragment.vpnCardBinding.switchVpn.setCheckedNoEvent(false)
                fragment.vpnCardBinding.switchVpn.isEnabled = true
                return
            } else {
                fragment.connectVpnFromCard(null)
                // Pending delay chart events are dropped, and the emptied queue is saved.
                fragment.vpnChartEventKV.delayEventQueue.clear()
                fragment.vpnChartEventKV.saveDelayQueue()
            }
        } else {
            fragment.vpnCardLoading = false
            fragment.hideVpnLoading()
            (fragment.activity as MainActivity).disConnectVpn()
            fragment.resetVpnCard()
            fragment.binding.vpnStatusView.stop()
            // This record feeds the 10-second check above on the next turn-on.
            val record = VpnEventRecord()
            val mode = VpnPreferences.getMode()
            record.timestamp = System.currentTimeMillis()
            record.mode = mode.name
            record.node = fragment.homeViewModel.currentVpnNode
            fragment.autoDisconnectStore.updateUserEvent(record)
        }
        // Not reached when either early return above runs.
        fragment.homeViewModel.isVpnOn = isChecked
    }
}
