/*
 * Stateless Kotlin object whose members pass straight through to kotlinx.coroutines and to
 * CoroutineBuilders, so Java and compiled code can reach them statically. Every launch form ends
 * in CoroutineBuilders.launch, and the Wi-Fi check ends in CoroutineBuilders.isConnected, so
 * changing those changes these.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Kotlin coroutine builders under the names the code calls (withContext, runBlocking,
 * withTimeout, launch), collection checks, and the Wi-Fi SSID check.
 */
object CoroutineRunner {

    /**
     * The block is cast without a check to a suspend lambda on CoroutineScope, and its result
     * comes back as Any? for the caller to cast.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

    /**
     * Blocks the calling thread until the block and its children finish, so on the main thread the
     * UI stops for that whole time.
     */
    @JvmStatic
    fun <T> runBlocking(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): T = kotlinx.coroutines.runBlocking(context, block)

    /**
     * Unlike CoroutineBuilders.runWithTimeout, running past timeMillis throws
     * TimeoutCancellationException instead of returning null.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withTimeout(timeMillis, block)

    /** Starts a compiled coroutine body in the global scope. */
    @JvmStatic
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun launch(block: Function2<*, *, *>): Job =
        CoroutineBuilders.launch(GlobalScope, null, null, block, 3)

    /**
     * Passes all five arguments on unchanged, and a null context or start becomes the default in
     * CoroutineBuilders.launch. The one-argument form above launches in GlobalScope, which no
     * screen's lifecycle cancels.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<*, *, *>,
        mask: Int
    ): Job = CoroutineBuilders.launch(scope, context, start, block, mask)

    /**
     * Null counts as empty, so isNotEmpty(null) is false.
     */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    /**
     * Checks only the length, so a string of spaces counts as not empty.
     */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isWifiConnected(wifiManager: WifiManager, connectivityManager: ConnectivityManager, ssid: String?): Boolean =
        CoroutineBuilders.isConnected(wifiManager, connectivityManager, ssid)
}
