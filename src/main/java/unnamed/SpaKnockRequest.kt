/*
 * Knocks the SPA port once, and a null host throws at the !!.
 */
package unnamed

import com.bytedance.topgo.bean.protobuf.KnockBean

internal suspend fun SpaKnockRequest(host: String?, port: Int): KnockBean.response? {
    return SpaAuthState.knock(port, host!!)

}
