package unnamed

import com.bytedance.topgo.base.diagnose.CheckVpnItem
import com.bytedance.topgo.base.vpn.VpnLocationPingManager

// Pings the VPN locations carried by the diagnose result
fun pingVpnLocations(info: CheckVpnItem.DiagnoseResultVpn): suspend TaskScope.() -> Boolean = {
	VpnLocationPingManager.excuteSuspend(info.vpnLocationBeans)
}
