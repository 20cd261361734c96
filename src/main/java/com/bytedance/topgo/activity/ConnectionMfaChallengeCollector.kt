/*
 * Each emitted challenge is first bound into the activity's MFA view-model and only then is
 * connection MFA redrawn, so the redraw sees it.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.VpnMfaChallenge
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionMfaChallengeCollector(
    private val activity: MainActivity,
) : FlowCollector<VpnMfaChallenge> {
    override suspend fun emit(challenge: VpnMfaChallenge) {
        activity.vpnMfaViewModel.bind(challenge)
        activity.renderConnectionMfa()
    }
}
