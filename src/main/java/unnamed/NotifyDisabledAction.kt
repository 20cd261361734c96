/*
 * Calls the listener only when disabling the network succeeded.
 */
package unnamed

class NotifyDisabledAction(
    private val result: Boolean,
    private val listener: DisconnectListener?,
) {
    suspend fun run() {
        if (result) {
            listener?.onDisconnected()
        }
    }
}
