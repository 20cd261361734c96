/*
 * The comparison puts a name of exactly "Auto" ahead of every other entry. When both or neither
 * are Auto, it falls back to the delays, so a location at 120 sorts before an untested one counted
 * as 2000.
 */
package unnamed

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.bean.VpnLocationBean

/**
 * Sort-by-delay order of the VPN locations ("vpn_list_sort_by" = 1): "Auto" first, then by the
 * location's best delay (untested ones count as 2000, VpnLocationCacheManager.calcVpnDelay).
 * kind 8 is the one the setting page makes.
 */
class VpnSortComparator(@JvmField val kind: Int) : Comparator<VpnLocationBean> {
    override fun compare(a: VpnLocationBean, b: VpnLocationBean): Int {
        val autoA = a.name == "Auto"
        val autoB = b.name == "Auto"
        if (autoA != autoB) return if (autoA) -1 else 1
        return VpnLocationCacheManager.calcVpnDelay(a).compareTo(VpnLocationCacheManager.calcVpnDelay(b))
    }
}
