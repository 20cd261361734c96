/*
 * Holds one in-memory Cache for the whole process; its PushState is never saved and ends with the
 * process.
 */
package unnamed

/**
 * State the whole app shares while it runs.
 */
object AppGlobals {
    @JvmField
    val cache = Cache()

    class Cache {
        private val pushState = PushState()

        fun getPushState(): PushState = pushState
    }

    /** The MFA push last opened, so the same push opens its page once. */
    class PushState {
        var lastMessageId: String? = null
    }
}
