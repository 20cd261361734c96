/*
 * A Kotlin object whose @JvmStatic members Java code calls as static methods. Every coroutine
 * launch ends in scope.launch. The collection, map and Wi-Fi checks are stateless wrappers over
 * the standard library and the platform. The OTP database and code provider are lazy singletons
 * built on first use, and building the provider opens the database. restartApp reloads the
 * preferences before it starts the launch screen.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.otp.AccountDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Static helpers the code reaches under this name: coroutine launch (Kotlin launch, also in the
 * form Java calls it with the default-argument mask), collection checks, map helpers, and the
 * Wi-Fi "connected to this SSID" check; the OTP database and code provider.
 */
object CoroutineBuilders {

    /** The user's default OTP, whose code the VPN connect request carries (VpnConfigModel). */
    @JvmStatic
    fun getOtpSource(): OtpSourceProvider = OtpGenerator()

    /** The current time step of that OTP. */
    @JvmStatic
    fun getOtpState(): OtpStateHolder = OtpStateHolder()

    @JvmStatic
    @JvmName("launchSuspend")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start, block)

    /** launch with a compiled coroutine body; null context/start take the defaults. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<*, *, *>,
        mask: Int
    ): Job = scope.launch(
        context ?: EmptyCoroutineContext,
        start ?: CoroutineStart.DEFAULT,
        block as suspend CoroutineScope.() -> Unit
    )

    /** The block's result, or null when it does not finish within timeoutMs. */
    suspend fun <T> runWithTimeout(timeoutMs: Long, block: suspend CoroutineScope.() -> T): T? =
        withTimeoutOrNull(timeoutMs, block)

    /**
     * Returns true for null as well as for an empty collection, and the four names below all
     * reduce to this check.
     */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmptyList(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isListEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isListNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    /**
     * Returns Kotlin's shared read-only empty map, so callers cannot add to it.
     */
    @JvmStatic
    fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()

    /**
     * Keeps the pairs in order, and when two pairs share a key the later value wins: a to 1
     * followed by a to 2 gives a=2.
     */
    @JvmStatic
    fun <K, V> mapOf(pairs: Array<out Pair<K, V>>): Map<K, V> = kotlin.collections.mapOf(*pairs)

    /** The element at index, or null when the list is shorter. */
    @JvmStatic
    fun valueAt(index: Int, list: List<*>?): Any? = list?.getOrNull(index)

    /** A HashMap/HashSet capacity that holds expectedSize without rehashing. */
    @JvmStatic
    fun setCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        // Sizes 0, 1 and 2 get one extra slot, so 2 becomes 3.
        expectedSize < 3 -> expectedSize + 1
        // Divides by HashMap's default 0.75 load factor and adds one before truncating, so 12
        // gives 12 / 0.75 + 1 = 17. Sizes of 2^30 and above fall to Int.MAX_VALUE.
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** Wi-Fi is the connected network and its SSID is ssid (quotes ignored). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(wifiManager: WifiManager, connectivityManager: ConnectivityManager, ssid: String?): Boolean {
        // With no active network at all, the check is false without looking at Wi-Fi.
        val network = connectivityManager.activeNetworkInfo ?: return false
        // An active network that is mobile or any other non-Wi-Fi type fails here, even if Wi-Fi
        // is also joined.
        if (!network.isConnected || network.type != ConnectivityManager.TYPE_WIFI) return false
        val current = wifiManager.connectionInfo?.ssid ?: return false
        // Quote characters are stripped from both ends of both names, so a quoted Guest and a bare
        // Guest match. A null ssid never matches.
        return ssid != null && current.trim('"') == ssid.trim('"')
    }

    /**
     * Identical to isConnected, and isConnectedToSsid below is too.
     */
    @JvmStatic
    fun isWifiConnected(wifiManager: WifiManager, connectivityManager: ConnectivityManager, ssid: String?): Boolean =
        isConnected(wifiManager, connectivityManager, ssid)

    @JvmStatic
    fun isConnectedToSsid(wifiManager: WifiManager, connectivityManager: ConnectivityManager, ssid: String?): Boolean =
        isConnected(wifiManager, connectivityManager, ssid)

    /** Starts the app again from its launch screen (after the company is changed); clearTask drops the old screens. */
    @JvmStatic
    fun restartApp(clearTask: Boolean) {
        // The prefs' cache that clearActivationConfig emptied (the application among it) is filled again, as at start.
        AppPrefs.getInstance().loadPrefs()
        // appContext is the application context, not an activity.
        val context = com.bytedance.topgo.TopGoApplication.appContext
        val intent = android.content.Intent(context, com.bytedance.topgo.activity.SplashActivity::class.java)
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with it, and it clears the existing
        // task before the launch screen starts.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
            (if (clearTask) android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK else 0))
        context.startActivity(intent)
    }

    /**
     * Kotlin's default lazy is synchronized, so the database is created once even if two threads
     * reach it first at the same time.
     */
    private val otpDb: AccountDb by lazy { AccountDb(TopGoApplication.getInstance()) }

    // Kind 27 is ViewBindingHolder's OTP provider role: the database, the clock correction and
    // its per-period time steps (filled on first use).
    private val otpProvider: ViewBindingHolder by lazy {
        // Building the provider forces otpDb open, so the first getOtpProvider call also pays for
        // opening the database.
        ViewBindingHolder(27, otpDb, TimeCorrectionStore(TopGoApplication.getInstance()), HashMap<Any, Any>())
    }

    /** The user's OTP accounts (one database per activation code), opened on first use. */
    @JvmStatic
    fun otpDatabase(): AccountDb = otpDb

    /** The TOTP code provider over otpDatabase() (ViewBindingHolder.getOtpCode(id)). */
    @JvmStatic
    fun getOtpProvider(): Transformer = otpProvider
}
