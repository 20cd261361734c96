package com.bytedance.topgo.activity

import kotlinx.coroutines.flow.FlowCollector
import unnamed.LogoutNotice
import unnamed.MfaNotice

/**
 * Shows a connection MFA notice unless the view-model filters it out; logout notices open the
 * logout dialog instead.
 */
internal class ConnectionMfaNoticeCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<String, MfaNotice>> {
    override suspend fun emit(event: Pair<String, MfaNotice>) {
        val (ask, notice) = event
        // The view-model filter runs first, so suppressed notices never reach either the logout
        // dialog or the notice UI.
        if (!activity.vpnMfaViewModel.shouldShowNotice(ask, notice)) return
        // Only a logout notice whose type is exactly "logout" opens the logout dialog; others fall
        // through.
        if (notice is LogoutNotice && notice.type == "logout") {
            activity.showLogoutDialog(Pair(notice.message, notice.reason))
            return
        }
        activity.showConnectionMfaNotice(notice)
    }
}
