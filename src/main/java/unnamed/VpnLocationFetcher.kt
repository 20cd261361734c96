/*
 * Suspends on the VPN location fetch and turns a null result into an empty list, so callers never
 * receive null.
 */
package unnamed

import com.bytedance.topgo.bean.VpnLocationBean

suspend fun VpnCheckItem.fetchLocations(): List<VpnLocationBean> {
    return fetchVpnLocations() ?: emptyList()
}
