/*
 * Manages enterprise Wi-Fi connections for an activity. Connect checks location permission,
 * records the listener and SSID, then hands the work to a coroutine on the given lifecycle scope.
 * Disconnect and disconnectAndRemove first look up the configured network id by SSID. The
 * constructor wires three receivers to callback adapters that call back into this helper, and
 * connect unregisters two of them before each attempt. The companion builds trust material: CA
 * certificates picked from the device store by server names, by names listed in an asset, or taken
 * whole, plus the key and certificate from a PKCS#12 blob.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.wifi.WifiConnectionReceiver
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.utils.wifi.WifiStateReceiver
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.KeyStore
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.TBSCertificate
import org.bouncycastle.asn1.x509.X509Name
import org.json.JSONArray

class WifiHelper(
    mContext: FragmentActivity,
    mExternalScope: LifecycleCoroutineScope
) {
    /**
     * Used for the location permission check and for unregistering receivers before each connect.
     */
    @JvmField
    val activity: FragmentActivity
    @JvmField
    val wifiManager: WifiManager
    @JvmField
    val connectivityManager: ConnectivityManager
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates this helper.
     */
    @JvmField
    val handler: Handler
    @JvmField
    val scope: LifecycleCoroutineScope
    /**
     * Replaced on every connect call, including calls that stop at the permission check.
     */
    @JvmField
    var connectListener: WifiConnectionListener? = null
    @JvmField
    var scanListener: WifiEapConnector? = null
    /**
     * Set only after the permission check passes, just before the connect coroutine starts.
     */
    @JvmField
    var currentSsid: String? = null
    @JvmField
    val stateReceiver: WifiStateReceiver
    @JvmField
    val connectionReceiver: WifiConnectionReceiver
    /**
     * Unlike the other two receivers, this one is declared as a nullable var.
     */
    @JvmField
    var retryReceiver: WifiConnectionReceiver?
    val TAG = "WifiUtils"

    init {
        this.activity = mContext
        this.scope = mExternalScope
        // Both managers come from the application context, so they hold no reference to the
        // activity.
        val applicationContext = mContext.getApplicationContext()
        this.wifiManager = (applicationContext.getSystemService("wifi") as WifiManager)
        val applicationContext2 = mContext.getApplicationContext()
        this.connectivityManager = (applicationContext2.getSystemService("connectivity") as ConnectivityManager)
        this.handler = Handler()
        // Each receiver reports back through its own adapter. The connection receiver and the
        // retry receiver share an adapter type but use kinds 1 and 0.
        val callbackAdapter: CallbackAdapter = CallbackAdapter(this, 0)
        val connectionApdapter: ConnectionCallbackAdapter = ConnectionCallbackAdapter(this, 1)
        this.stateReceiver = WifiStateReceiver(callbackAdapter)
        this.connectionReceiver = WifiConnectionReceiver(connectionApdapter, wifiManager)
        this.retryReceiver = WifiConnectionReceiver(ConnectionCallbackAdapter(this, 0), wifiManager)
    }

    fun connect(
        ssid: String,
        identity: String,
        password: String,
        caCert: String,
        pfxCert: String,
        tlsEnabled: Boolean,
        connectListener: WifiConnectionListener?,
        trustedServerNames: List<String>?,
        certDomainName: String?,
        isHiddenSsid: Boolean,
        trustedRootCaNames: List<String>? = null,
        anonymousIdentity: String? = null
    ) {
        Logger2.logInfo("WifiUtils", "doConnect ssid = $ssid")
        Logger2.logInfo("WifiUtils", "doConnect identity = $identity")
        Logger2.formatTag("WifiUtils")
        Logger2.formatTag("WifiUtils")
        Logger2.formatTag("WifiUtils")
        Logger2.logInfo("WifiUtils", "certDomainName = $certDomainName")
        Logger2.logInfo("WifiUtils", "doConnect isHiddenSsid = $isHiddenSsid")
        Logger2.logInfo("WifiUtils", "doConnect trustedServerNames = $trustedServerNames")
        Logger2.logInfo("WifiUtils", "doConnect trustedRootCaNames = $trustedRootCaNames")
        LogUtils.logConcatPair("doConnect anonymousIdentity = ", anonymousIdentity, "WifiUtils")
        // Stored before the permission check so that the no-permission error below reaches the new
        // listener.
        this.connectListener = connectListener
        // Clears receivers left from an earlier attempt. If they were never registered, the
        // resulting exception is swallowed.
        unregisterReceiverSafely(activity, connectionReceiver)
        unregisterReceiverSafely(activity, stateReceiver)
        // Any result other than granted stops here, without setting currentSsid or launching work.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            val wifiConnectionListener = this.connectListener
            if (wifiConnectionListener != null) {
                wifiConnectionListener.onConnectError(WifiPeapConnErr.ERR_NO_PERMISSION)
            }
            return
        }
        this.currentSsid = ssid
        // The connection itself runs in connectCoroutine on the lifecycle scope. This call returns
        // at once, and the work is cancelled along with that lifecycle.
        scope.launch { connectCoroutine(
            ssid,
            identity,
            password,
            caCert,
            pfxCert,
            tlsEnabled,
            trustedServerNames,
            certDomainName,
            isHiddenSsid,
            trustedRootCaNames,
            anonymousIdentity
        ) }
    }

    fun disconnect(ssid: String, listener: DisconnectListener) {
        Logger2.logInfo("WifiUtils", "doDisconnect ssid = $ssid")
        // May be null; in that case netId stays -1.
        val configuredNetworks = wifiManager.getConfiguredNetworks()
        val netId = Ref.IntRef()
        netId.element = -1
        if (configuredNetworks != null) {
            // The loop does not stop at a match, so if several configured networks share the SSID,
            // the last one's id wins.
            for (config in configuredNetworks) {
                val id: String = DeviceUtils.convertToQuotedString(config.SSID)
                val ssidClean: String = DeviceUtils.convertToQuotedString(ssid)
                // Both names go through the same conversion before they are compared, and an empty
                // result never matches.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ssidClean) && id == ssidClean) {
                    netId.element = config.networkId
                }
            }
        }
        // Launched even when no network matched; disconnectNetwork then receives -1.
        scope.launch { disconnectNetwork(ssid, netId.element, listener) }
    }

    fun disconnectAndRemove(ssid: String, listener: DisconnectListener?) {
        Logger2.logInfo("WifiUtils", "doDisconnectAndRemove ssid=$ssid")
        val manager = wifiManager
        val configuredNetworks = manager.getConfiguredNetworks()
        val netId = Ref.IntRef()
        netId.element = -1
        if (configuredNetworks != null) {
            for (config in configuredNetworks) {
                val id: String = DeviceUtils.convertToQuotedString(config.SSID)
                val ssidClean: String = DeviceUtils.convertToQuotedString(ssid)
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ssidClean) && id == ssidClean) {
                    netId.element = config.networkId
                }
            }
        }
        // removeNetwork is called right after the disable action is launched, without waiting for
        // that coroutine to finish.
        if (netId.element != -1) {
            val disableAction = DisableNetworkAction(this, netId, listener)
            scope.launch { disableAction.run() }
            manager.removeNetwork(netId.element)
            return
        }
        // With no configured match there is nothing to remove, so the listener is told at once
        // that the network is disconnected.
        if (listener != null) {
            listener.onDisconnected()
        }
    }

    fun getCurrentSsid(): String {
        val connectionInfo = wifiManager.connectionInfo
        // The unknown-SSID check is case-sensitive. An ipAddress of 0 means no address is assigned
        // yet, so that case falls through to the fallback. The returned SSID is raw and may still
        // carry its quotes.
        if (connectionInfo != null && !connectionInfo.ssid.contains("unknown ssid", false) && connectionInfo.ssid.length != 0 && connectionInfo.ipAddress != 0) {
            return connectionInfo.ssid
        }
        // Fallback: the extraInfo of the network info for type 1. An empty or missing value falls
        // through.
        val systemService = activity.getSystemService("connectivity")
        val networkInfo = (systemService as ConnectivityManager).getNetworkInfo(1)
        if (networkInfo != null) {
            val extraInfo = networkInfo.extraInfo
            Logger2.formatTag("WifiUtils")
            if (!TextUtils.isEmpty(extraInfo)) {
                return extraInfo
            }
        }
        // Returns an empty string, not null, when neither source gives a name.
        return ""
    }

    companion object {
        /**
         * Caps only the whole-store fallback in loadTrustedCertificates; lists filtered by name
         * are not limited.
         */
        const val MAX_TRUSTED_CERTS = 100

        @JvmStatic
        fun unregisterReceiverSafely(context: Context, receiver: BroadcastReceiver?) {
            // Null receivers are skipped, so callers can pass an optional receiver straight in.
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (ignored: IllegalArgumentException) {
                    // Receiver was already unregistered
                }
            }
        }

        @JvmStatic
        fun loadTrustedCertificates(trustedServerNames: List<String>?): ArrayList<X509Certificate> {
            var certificates: ArrayList<X509Certificate>
            val context: Context = TopGoApplication.getInstance()
            // The asset's lines are joined with no separators, so the whole JSON ends up on one
            // line.
            val reader = StringBuilder()
            try {
                val assets: AssetManager = context.assets
                val `in` = BufferedReader(
                    InputStreamReader(
                        assets.open("wifi_cert_trust_ca.json")
                    )
                )
                while (true) {
                    val line = `in`.readLine() ?: break
                    reader.append(line)
                }
            } catch (e: IOException) {
                // A missing or unreadable asset is only logged; jsonString is then empty or
                // partial.
                Logger2.logError("WifiUtils", "getAssetsJson error", e)
            }
            val jsonString = reader.toString()
            // Order of precedence: explicit server names, then names from the asset, then the
            // whole device CA store. A non-empty asset must parse as a JSON array, or the
            // JSONArray constructor throws.
            if (trustedServerNames != null && !trustedServerNames.isEmpty()) {
                val jsonArray = JSONArray()
                for (name in trustedServerNames) {
                    jsonArray.put(name)
                }
                certificates = filterCertificatesByServerNames(jsonArray)
            } else if (!TextUtils.isEmpty(jsonString)) {
                certificates = filterCertificatesByServerNames(JSONArray(jsonString))
            } else {
                certificates = loadSystemCertificates()
                // Example: with 150 store entries, subList(100, 150).clear() keeps the first 100.
                if (certificates.size >= MAX_TRUSTED_CERTS) {
                    certificates.subList(MAX_TRUSTED_CERTS, certificates.size).clear()
                }
            }
            return certificates
        }

        /** Reads a base64 PKCS#12 store: the private key (primary) and certificate (secondary) of its first key entry. */
        @JvmStatic
        fun parsePkcs12(base64: String?, password: String?): Pkcs12Result? {
            // A null password becomes an empty char array, so a store without a password still
            // loads.
            val pass = password?.toCharArray() ?: CharArray(0)
            val store = KeyStore.getInstance("PKCS12")
            store.load(ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)), pass)
            // Aliases are checked in the store's enumeration order and the first key entry wins. A
            // store holding only certificate entries gives null.
            for (alias in store.aliases()) {
                if (store.isKeyEntry(alias)) {
                    return Pkcs12Result(0, store.getKey(alias, pass), store.getCertificate(alias))
                }
            }
            return null
        }

        @JvmStatic
        fun loadSystemCertificates(): ArrayList<X509Certificate> {
            val result = ArrayList<X509Certificate>()
            val keyStore = KeyStore.getInstance("AndroidCAStore")
            // Loading with null parameters opens the device CA store, which must be loaded before
            // its aliases can be listed.
            keyStore.load(null, null)
            val aliases = keyStore.aliases()
            while (aliases.hasMoreElements()) {
                // Every entry is cast to X509Certificate; a certificate of any other type would
                // throw here.
                val cert = keyStore.getCertificate(aliases.nextElement()) as X509Certificate
                result.add(cert)
            }
            return result
        }

        // Keeps the system CA certificates whose subject CN or OU equals one of the given names.
        private fun filterCertificatesByServerNames(caHostNames: JSONArray): ArrayList<X509Certificate> {
            val result = ArrayList<X509Certificate>()
            val keyStore = KeyStore.getInstance("AndroidCAStore")
            keyStore.load(null, null)
            val aliases = keyStore.aliases()
            while (aliases.hasMoreElements()) {
                val cert = keyStore.getCertificate(aliases.nextElement()) as X509Certificate
                // Each certificate is compared with every name in turn.
                for (i in 0 until caHostNames.length()) {
                    val caHostName = caHostNames.getString(i)
                    val attributes: X509Name
                    try {
                        // The subject is rebuilt from the DER-encoded TBS part so that its CN and
                        // OU values can be read with Bouncy Castle. A parse failure is rethrown as
                        // CertificateEncodingException.
                        val certificateDer = cert.tbsCertificate
                        val certificateAsn1 = ASN1Primitive.fromByteArray(certificateDer)
                        val certificateParser = TBSCertificate.getInstance(certificateAsn1)
                        val subject =
                            X500Name.getInstance(certificateParser.subject)
                        attributes =
                            X509Name(subject.toASN1Primitive() as ASN1Sequence)
                    } catch (e: IOException) {
                        throw CertificateEncodingException(e.toString())
                    }
                    // The comparison is exact and case-sensitive, using the value valueAt returns
                    // at index 0 of each attribute list. For example, the name Root CA matches a
                    // subject value of Root CA but not root ca.
                    if (CoroutineBuilders.valueAt(0, attributes.getValues(X509Name.CN)) == caHostName ||
                        CoroutineBuilders.valueAt(0, attributes.getValues(X509Name.OU)) == caHostName
                    ) {
                        result.add(cert)
                    }
                }
            }
            return result
        }
    }
}
