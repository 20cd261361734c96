/*
 * Sends one analytics event per MFA outcome, tagged with the trace id, the reason and the active
 * network type.
 */
package unnamed

internal object MfaResultReporter {
    fun reportResult(traceId: String, success: Boolean, reason: String) {
        val rawNetworkType = NetworkUtils.networkTypeOf(NetworkUtils.activeNetwork())
        // "ethernet" is reported as "wire" and a blank type as "none"; status is "0" on success
        // and "1" on failure.
        val networkType = when {
            rawNetworkType == "ethernet" -> "wire"
            rawNetworkType.isBlank() -> "none"
            else -> rawNetworkType
        }
        Logger2.event(
            "vpn_mfa_result",
            mapOf(
                "trace_id" to traceId,
                "network_type" to networkType,
                "status" to if (success) "0" else "1",
                "reason" to reason
            ),
            null
        )
    }
}
