/*
 * Starts a connection by first dropping any current Wi-Fi network, then handing the outcome to
 * connectAfterDisconnect. The disconnect runs on the IO dispatcher. The follow-up runs on the main
 * dispatcher, where it registers receivers and posts to the handler.
 */
package unnamed

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WifiHelper.connectCoroutine(
    ssid: String, identity: String?, password: String?,
    caCert: String?, pfxCert: String?, isTls: Boolean,
    trustedServerNames: List<String?>?,
    certDomainName: String?,
    isHiddenSsid: Boolean,
    trustedRootCaNames: List<String>?,
    anonymousIdentity: String?
) {
    var isDisconnectSuccess = true
    // With no current SSID, nothing is disconnected and the attempt counts as successful.
    if (!TextUtils.isEmpty(getCurrentSsid())) {
        isDisconnectSuccess = withContext(Dispatchers.IO) {
            disconnectWifi()
        }
        Logger2.logInfo(TAG, " disconnect result = $isDisconnectSuccess")
    }

    withContext(Dispatchers.Main) {
        connectAfterDisconnect(isDisconnectSuccess, ssid, identity, password, caCert, pfxCert, isTls, trustedServerNames, certDomainName, isHiddenSsid, trustedRootCaNames, anonymousIdentity)
    }
}
