package unnamed

class NotifyDisabledAction(
    private val result: Boolean,
    private val listener: WifiToggleListener?,
) {
    /**
     * A false result reports nothing; a null listener is ignored.
     */
    suspend fun run() {
        if (result) {
            listener?.onNetworkDisabled()
        }
    }
}
