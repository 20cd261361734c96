package unnamed

/**
 * One timed probe of a diagnose URL: its duration in ms, whether it reached the server, the
 * response or error text and the reason shown to the user.
 */
data class LatencySample(
    val delay: Long,
    val success: Boolean,
    val error: String?,
    val failReason: String?
)
