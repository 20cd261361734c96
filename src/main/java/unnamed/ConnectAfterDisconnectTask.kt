/*
 * Continues a Wi-Fi connection attempt once any current network has been dropped. A failed
 * disconnect is reported at once as ERR_ENABLE_WIFI. Otherwise any saved profile for the SSID is
 * removed. If removal fails, that profile is re-enabled and watched by a delayed retry task and a
 * supplicant-state receiver. When no profile exists or removal works, a new WifiEapConnector
 * becomes scanListener and starts only once Wi-Fi is on, turning Wi-Fi on and waiting for its
 * state broadcast when needed.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun WifiHelper.connectAfterDisconnect(
    isDisconnectSuccess: Boolean, ssid: String, identity: String?, password: String?,
    caCert: String?, pfxCert: String?, isTls: Boolean,
    trustedServerNames: List<String?>?,
    certDomainName: String?,
    isHiddenSsid: Boolean,
    trustedRootCaNames: List<String>?,
    anonymousIdentity: String?
) {
    if (isDisconnectSuccess) {
        // -1 marks that no saved profile matched.
        var networkId = -1
        val list = wifiManager.configuredNetworks
        // Both SSIDs are compared in quoted form, so a stored "Office" matches the ssid Office. A
        // null list or a null SSID is skipped, and with several matches the last one's id is kept.
        list?.forEach { c ->
            c.SSID
                ?.let { DeviceUtils.convertToQuotedString(it) }
                ?.takeIf { it == DeviceUtils.convertToQuotedString(ssid) }
                ?.let { c.networkId }
                ?.let { networkId = it }
        }

        Logger2.logInfo(TAG, "already exist networkID = $networkId")
        // removeNetwork runs only when a match was found. A successful removal falls through to
        // building a new profile below.
        if (networkId != -1 && !wifiManager.removeNetwork(networkId)) {
            Logger2.logInfo(TAG, "removeNetwork = false")
            // also logs the tag whether enableNetwork returned true or false, and does not change
            // the condition.
            if (wifiManager.enableNetwork(networkId, true).also {
                    Logger2.logTag(TAG)
                }) {
                // ConnectRetryTask is scheduled to run 20000 ms later with a starting count of 0.
                handler.postDelayed(ConnectRetryTask(this, ssid, 0), 20000L)
                val filter = IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                // The receiver is given the SSID and the connectivity manager before it is
                // registered, so its callbacks can use them.
                retryReceiver?.let {
                    it.ssid = ssid
                    it.connectivityManager = connectivityManager
                }

                retryReceiver?.let {
                    try {
                        activity.registerReceiver(it, filter)
                    } catch (e: Exception) {
                    }
                }
            } else {
                connectListener?.onConnectError(WifiPeapConnErr.ERR_OLD_CONFIG_EXIST)
            }
        } else {
            scanListener = WifiEapConnector(
                isTls, this@connectAfterDisconnect, ssid, identity, password,
                caCert, pfxCert, certDomainName, isHiddenSsid, trustedServerNames, trustedRootCaNames, anonymousIdentity
            )

            if (wifiManager.isWifiEnabled) {
                // Wi-Fi is already on, so the connector starts at once without waiting for a state
                // change.
                scanListener?.onResult(true)
            } else {
                scope.launch {
                    try {
                    // The coroutine stays suspended until a Wi-Fi state broadcast or a refused
                    // enable request resumes it.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
                        val receiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context?, intent: Intent?) {
                                val wifiState = intent?.getIntExtra(
                                    WifiManager.EXTRA_WIFI_STATE, -1
                                )
                                // ENABLED and DISABLED both resume normally, so either final state
                                // leads to onResult(true). Other states, such as enabling, are
                                // ignored and the wait goes on.
                                when (wifiState) {
                                    WifiManager.WIFI_STATE_ENABLED -> {
                                        activity.unregisterReceiver(this)
                                        if (continuation.isActive) continuation.resume(Unit)
                                    }

                                    WifiManager.WIFI_STATE_DISABLED -> {
                                        activity.unregisterReceiver(this)
                                        if (continuation.isActive) continuation.resume(Unit)
                                    }
                                }
                            }
                        }

                        activity.registerReceiver(receiver, filter)
                        // If the scope is cancelled during the wait, the receiver is unregistered
                        // so it does not outlive the coroutine.
                        continuation.invokeOnCancellation {
                            activity.unregisterReceiver(receiver)
                        }
                        Logger2.logInfo(TAG, "myWifi.isWifiEnabled = true")
                        // The receiver is registered before this call, so a fast state change is
                        // not missed.
                        val isEnableSuccess = wifiManager.setWifiEnabled(true)
                        if (!isEnableSuccess) {
                            Logger2.logInfo(TAG, "enable wifi fail")
                            activity.unregisterReceiver(receiver)
                            // A refused enable request resumes with an exception, which the outer
                            // catch turns into ERR_ENABLE_WIFI.
                            if (continuation.isActive) continuation.resumeWithException(Exception(WifiPeapConnErr.ERR_ENABLE_WIFI.name))
                        }
                    }
                    scanListener?.onResult(true)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that a cancelled scope is not reported as a
                        // Wi-Fi error.
                        throw e
                    } catch (e: Exception) {
                        connectListener?.onConnectError(WifiPeapConnErr.ERR_ENABLE_WIFI)
                    }
                }

            }
        }
    } else {
        connectListener?.onConnectError(WifiPeapConnErr.ERR_ENABLE_WIFI)
    }
}
