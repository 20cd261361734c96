package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiEnableLambda(
    private val wifiHelper: WifiHelper,
) {
    /**
     * The receiver is only registered after the enable call has returned true.
     */
    suspend fun run() {
        // Enable Wi-Fi off the main thread, then handle the result on the main thread
        val result = withContext(Dispatchers.IO) {
            WifiSetEnabledLambda(wifiHelper).invoke()
        }
        withContext(Dispatchers.Main) {
            WifiReceiverRegisterLambda(result, wifiHelper).run()
        }
    }
}
