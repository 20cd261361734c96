package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class DisableNetworkAction(
    private val wifiHelper: WifiHelper,
    private val networkId: Ref.IntRef,
    private val listener: DisconnectListener?,
) {
    /**
     * IO and Main steps run in sequence, so the listener never sees a result before the call
     * finishes.
     */
    suspend fun run() {
        // Disable the network off the main thread, then report back on the main thread
        val result = withContext(Dispatchers.IO) {
            DisableNetworkCall(wifiHelper, networkId).invoke()
        }
        withContext(Dispatchers.Main) {
            // Notification is skipped when the disable call returned false.
            NotifyDisabledAction(result, listener).run()
        }
    }
}
