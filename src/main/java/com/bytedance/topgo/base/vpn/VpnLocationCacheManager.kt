/*
 * Keeps process-wide VPN location lists and derives per-mode views from them. setVpnLocBeans
 * stores the source list and, under the class lock, rebuilds the split and full lists, their
 * display lists and the collected node IPs. When asked, it then computes a full-mode route
 * exclusion result from the two half-range prefixes and those IPs in a background coroutine.
 * Getters return the derived lists by mode, and helpers read test flags and delays from a
 * location's dot beans. clear drops the source lists and empties the derived ones.
 */
package com.bytedance.topgo.base.vpn

import android.text.TextUtils
import com.bytedance.topgo.bean.VpnInfoBean.VpnMode
import com.bytedance.topgo.bean.VpnLocationBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectionUtils
import unnamed.RouteUtils
import unnamed.Logger2

object VpnLocationCacheManager {
    var vpnLocBeans: List<VpnLocationBean>? = null
        private set

    private var networkVpnLocBeans: List<VpnLocationBean>? = null

    /**
     * The two /1 prefixes together cover the whole IPv4 space and are the base that the node IPs
     * are excluded from.
     */
    private val fullIps = arrayListOf<String>("0.0.0.0/1", "128.0.0.0/1")

    private var splitVpnLocBeans: ArrayList<VpnLocationBean>? = null

    private var fullVpnLocBeans: ArrayList<VpnLocationBean>? = null

    private var splitShowVpnLocBeans: ArrayList<VpnLocationBean>? = null

    private var fullShowVpnLocBeans: ArrayList<VpnLocationBean>? = null

    /**
     * 缓存非专属节点的apiIp、ip4Domain和backupIps
     */
    var allNodeApiIps: ArrayList<String>? = null
        private set

    /**
     * 由 fullIps 和 allNodeApiIps 计算出的全局模式排除结果
     */
    private var fullModeExcludeIpCache: List<String>? = null

    /**
     * True only when the list is non-null and non-empty, the same test as hasVpnLocations.
     */
    val isHasVpnLocation: Boolean
        get() = vpnLocBeans != null && CollectionUtils.isNotEmpty(vpnLocBeans)

    /**
     * Stays null until a background computation started by setVpnLocBeans(..., true) finishes, and
     * is reset to null by clear.
     */
    fun getFullModeExcludeIpResult(): List<String>? {
        return fullModeExcludeIpCache
    }

    /**
     * A null argument is ignored, so the previous network list is kept.
     */
    fun setNetworkVpnLocBeans(list: List<VpnLocationBean>?) {
        if (list == null) return
        networkVpnLocBeans = list
    }

    fun getNetworkVpnLocBeans(): List<VpnLocationBean>? {
        return networkVpnLocBeans
    }

    fun setVpnLocBeans(
        locBeans: List<VpnLocationBean>?,
        calcExcludeIp: Boolean = false,
    ) {
        // A null list leaves every cached list unchanged and starts no exclusion computation.
        if (locBeans == null) return
        // The source list and all lists derived from it are replaced together inside the class
        // lock.
        synchronized(VpnLocationCacheManager::class.java) {
            vpnLocBeans = locBeans
            performSplitAndFullList()
        }
        if (calcExcludeIp) {
            // Starts after the lock is released and reads the allNodeApiIps just rebuilt; the
            // result is assigned only when the IO work finishes, so getFullModeExcludeIpResult can
            // still return the previous value right after this call.
            GlobalScope.launch {
                fullModeExcludeIpCache = withContext(Dispatchers.IO) {
                    RouteUtils.excludeRoutes(fullIps, allNodeApiIps)
                }
                Logger2.v("VpnCache", "fullModeExcludeIpCache = $fullModeExcludeIpCache")
            }
        }
    }

    fun hasVpnLocations() = vpnLocBeans?.isNotEmpty() == true

    private fun performSplitAndFullList() {
        // New lists are made on each rebuild, so lists handed out earlier by the getters keep
        // their old content.
        splitVpnLocBeans = ArrayList()
        fullVpnLocBeans = ArrayList()
        splitShowVpnLocBeans = ArrayList()
        fullShowVpnLocBeans = ArrayList()
        allNodeApiIps = ArrayList()

        vpnLocBeans?.let { vpnLocations ->
            var hasPrivateIpCloud = false
            var hasInternationCloud = false
            for (vl in vpnLocations) {
                // The "Auto" location goes into all four lists, and its dot beans are never read
                // for IPs or mode.
                if ("Auto" == vl.name) { //虚拟节点，所有list都加上
                    splitVpnLocBeans?.add(vl)
                    fullVpnLocBeans?.add(vl)
                    splitShowVpnLocBeans?.add(vl)
                    fullShowVpnLocBeans?.add(vl)
                    continue
                }
                val dotbeans = vl.vpnDotBeans
                // Only the first dot bean decides mode, type and collected IPs; a location with no
                // dot beans lands in no list.
                if (CollectionUtils.isNotEmpty(dotbeans)) {
                    val vn = dotbeans[0]
                    if (!vn.dedicated) {
                        // 缓存非专属节点的apiIp、ip4Domain和backupIps
                        if (!TextUtils.isEmpty(vn.apiIp)) allNodeApiIps?.add("${vn.apiIp}/32")
                        if (!TextUtils.isEmpty(vn.ip4Domain)) allNodeApiIps?.add("${vn.ip4Domain}/32")
                        // Each backup IP becomes its own /32 entry; duplicates across nodes are
                        // kept.
                        if (CollectionUtils.isNotEmpty(vn.backupIps)) {
                            for (ip in vn.backupIps) {
                                allNodeApiIps?.add("${ip}/32")
                            }
                        }
                    }
                    val mode = vn.mode
                    // Mode 2 goes to the full lists only; a "cloud" location is shown only if no
                    // earlier cloud was shown in full mode.
                    if (2 == mode) //full
                    {
                        fullVpnLocBeans?.add(vl)
                        if ("cloud" == vn.type) {
                            //只添加一个
                            if (!hasInternationCloud) {
                                fullShowVpnLocBeans?.add(vl)
                                hasInternationCloud = true
                            }
                        } else {
                            fullShowVpnLocBeans?.add(vl)
                        }
                    } else if (1 == mode) //split
                    {
                        splitVpnLocBeans?.add(vl)
                        if ("cloud" == vn.type) {
                            //只添加一个
                            if (!hasPrivateIpCloud) {
                                splitShowVpnLocBeans?.add(vl)
                                hasPrivateIpCloud = true
                            }
                        } else {
                            splitShowVpnLocBeans?.add(vl)
                        }
                    } else if (mode == 0) //同时添加
                    {
                        // The cloud flags are shared with modes 1 and 2: a mode-1 cloud seen first
                        // keeps a later mode-0 cloud off the split display list, yet that mode-0
                        // cloud can still be the first full-display cloud. Mode values other than
                        // 0, 1 and 2 are dropped.
                        splitVpnLocBeans?.add(vl)
                        fullVpnLocBeans?.add(vl)
                        if ("cloud" == vn.type) {
                            //只添加一个
                            if (!hasPrivateIpCloud) {
                                splitShowVpnLocBeans?.add(vl)
                                hasPrivateIpCloud = true
                            }
                            if (!hasInternationCloud) {
                                fullShowVpnLocBeans?.add(vl)
                                hasInternationCloud = true
                            }
                        } else {
                            splitShowVpnLocBeans?.add(vl)
                            fullShowVpnLocBeans?.add(vl)
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on the mode number; any mode other than SPLIT or FULL gives null.
     */
    fun getVpnLocBeans(mode: VpnMode): List<VpnLocationBean>? {
        if (mode.mode == VpnMode.SPLIT.mode) {
            return splitVpnLocBeans
        } else if (mode.mode == VpnMode.FULL.mode) {
            return fullVpnLocBeans
        }
        return null
    }

    /**
     * Matches the enum constant itself rather than its number; other modes give null.
     */
    fun getShowVpnLocBeans(mode: VpnMode): List<VpnLocationBean>? {
        if (mode == VpnMode.SPLIT) {
            return splitShowVpnLocBeans
        } else if (mode == VpnMode.FULL) {
            return fullShowVpnLocBeans
        }
        return null
    }

    /**
     * One dot bean returns its own flag; otherwise true if any bean has hastest, and an empty bean
     * list gives false.
     */
    fun getDotHasTest(location: VpnLocationBean?): Boolean {
        if (location == null) return false
        if (location.vpnDotBeans.size == 1) {
            return location.vpnDotBeans[0].hastest
        } else {
            for (bean in location.vpnDotBeans) {
                if (bean.hastest) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * A failed test counts as 2000. With one bean its delay is returned as is, even 0. With
     * several, the smallest delay in 1..1999 wins: testOk delays 0, 150 and 80 give 80; no usable
     * delay, or no beans, gives 2000.
     */
    fun calcVpnDelay(location: VpnLocationBean?): Int {
        if (location == null) return 0
        if (location.vpnDotBeans.size == 1) {
            val bean = location.vpnDotBeans[0]
            return if (bean.testOk) bean.delay.toInt() else 2000
        } else {
            var locDelay = 2000
            for (bean in location.vpnDotBeans) {
                val delay = if (bean.testOk) bean.delay.toInt() else 2000
                if (delay in 1 until locDelay) {
                    locDelay = delay
                }
            }
            return locDelay
        }
    }

    /**
     * The derived lists are emptied rather than nulled, so the mode getters return empty lists
     * instead of null.
     */
    fun clear() {
        vpnLocBeans = null
        networkVpnLocBeans = null
        splitShowVpnLocBeans?.clear()
        splitVpnLocBeans?.clear()
        fullVpnLocBeans?.clear()
        fullShowVpnLocBeans?.clear()
        allNodeApiIps?.clear()
        fullModeExcludeIpCache = null
    }

}
