package unnamed

import com.bytedance.topgo.base.diagnose.CheckVpnItem
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import kotlinx.coroutines.CoroutineScope

// Pings the VPN locations carried by the diagnose result
internal fun pingVpnLocations(info: CheckVpnItem.DiagnoseResultVpn): suspend CoroutineScope.() -> Boolean = {
	VpnLocationPingManager.excuteSuspend(info.vpnLocationBeans)
}
