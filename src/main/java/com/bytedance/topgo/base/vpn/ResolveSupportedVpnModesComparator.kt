/*
 * Orders FinalVpnProtocol values by ascending priority, so lower numbers sort first.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol

/**
 * 支持模式列表按优先级排序的比较器.
 */
class ResolveSupportedVpnModesComparator : Comparator<FinalVpnProtocol> {
    override fun compare(
        o1: FinalVpnProtocol,
        o2: FinalVpnProtocol
    ): Int {
        val p1 = o1.priority
        val p2 = o2.priority
        // Equal priorities give 0, so a stable sort keeps their order.
        return if (p1 == p2) 0 else p1.compareTo(p2)
    }
}
