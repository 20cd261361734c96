package com.bytedance.topgo.activity

import kotlinx.coroutines.flow.FlowCollector
import unnamed.MfaStatusChange

/**
 * Re-renders the connection MFA state whenever its status changes.
 */
internal class ConnectionMfaStatusCollector(
    private val activity: MainActivity,
) : FlowCollector<MfaStatusChange> {
    /**
     * The change value itself is unused; any status change triggers a full re-render.
     */
    override suspend fun emit(change: MfaStatusChange) {
        activity.renderConnectionMfa()
    }
}
