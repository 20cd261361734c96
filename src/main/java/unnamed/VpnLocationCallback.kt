/*
 * Reacts to VPN location results for VpnSettingFragment.
 */
package unnamed

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.VpnSettingFragment

class VpnLocationCallback(val fragment: VpnSettingFragment,
    val type: Int
) : ResultCallback {

    override fun onResult(result: Any?) {
        when (type) {
            // Types 0 and 1 only turn the loading state on; their data is not read.
            0 -> {
                val data = result as VpnExportInfoBean?
                fragment.setLoading(true)
            }

            1 -> {
                val data = result as VpnExportInfoBean?
                fragment.setLoading(true)
            }

            else -> {
                // Every other type treats the result as ping completion. It copies the network
                // location list into the cache, refreshes the fragment, processes the ping
                // results, posts VpnTaskRunnable with code 1 to the main thread and clears
                // loading.
                val pinged = result as Boolean?
                val settings = fragment
                Logger2.logInfo(settings.tag, "pingVpnLocation result")
                VpnLocationCacheManager.setVpnLocBeans(VpnLocationCacheManager.getNetworkVpnLocBeans())
                settings.updateLocBeans(VpnLocationCacheManager.getNetworkVpnLocBeans())
                settings.vpnLocationViewModel.performPingResult()
                MainThreadExecutor.runOnMain(VpnTaskRunnable(settings, 1))
                settings.setLoading(false)
            }
        }
    }
}
