/*
 * Decides whether to swap the current server domain for the other one, checking every five seconds
 * once the loop is started. A follower role, or a domain that fails five TCP connect probes, leads
 * on to asking the other domain for its role. A healthy leader answer flips the stored
 * use_backup_domain flag and evicts pooled connections on the main thread. isInLoopCheck and
 * loopCheckJob are shared state that keep a single loop running.
 */
package unnamed

import android.net.Uri
import com.bytedance.topgo.bean.DisasterInfoBean
import com.bytedance.topgo.network.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

object DisasterToleranceManager {

    private const val TAG = "DisasterToleranceManager"

    private const val CHECK_URL = "/api/disaster/check"
    var isInLoopCheck: Boolean = false

    val apiLazy = lazy { ServiceFactory.instance.createService(ApiService2::class.java) }
    private val api by apiLazy
    var loopCheckJob: Job? = null

    /**
     * The loop runs in GlobalScope, so it outlives any screen and stops only when its Job is
     * cancelled; each round waits 5000 ms after checkDisaster returns.
     */
    private fun loopCheck() = GlobalScope.launch {
        while (true) {
            checkDisaster()
            delay(5000L)
        }
    }

    suspend fun checkDisaster() {
        val hostReal = DomainHelper.currentDomain()
        val realUrl = hostReal + CHECK_URL
        // e holds only non-HTTP failures. An HTTP error leaves both e and result null, which ends
        // the check at the return below without trying the other domain.
        var e: Throwable? = null
        var result: BaseResponse<DisasterInfoBean>? = null
        try {
            result = withContext(Dispatchers.IO) {
                api.checkVpnRole(realUrl)
            }
        } catch (t: Throwable) {
            if (t is retrofit2.HttpException) {
                Logger2.e(TAG, "checkDisaster cause httpException", t)
            } else {
                e = t
            }
        }
        Logger2.v(TAG, "checkDisaster url=$realUrl result=$result")
        if (e != null) {
            // network exception
            Logger2.e(TAG, "checkDisaster url=$realUrl cause network exception", e)
            // If any of the five probes connects, the domain counts as reachable and nothing
            // switches; only five failures go on to the other domain.
            repeat(5) { index ->
                // 单个域名无法访问，Telnet至少5次，若是各种原因无法访问则进行域名切换
                val telnetResult = checkTelnetForUrl(hostReal)
                Logger2.v(TAG, "checkTelnetForUrl index=$index url=$realUrl result=$telnetResult")
                if (telnetResult) {
                    return
                }
            }
        } else {
            result?.let {
                if (it.data?.role != "follower") {
                    // not a follower, nothing to check
                    return@checkDisaster
                } else {
                    // follower role, go to check other domain
                    Logger2.v(TAG, "checkDisaster is follower url=${realUrl}, resp=$result")
                }
            } ?: return
        }
        try {
            // The other domain is the one not in use: with the backup flag set it is the active
            // host, otherwise the backup domain.
            val currentDomain = if (AppPrefs.getGlobalBoolean("use_backup_domain")) {
                getActivateHostUrl()
            } else {
                DomainHelper.backupDomain()
            }
            val otherUrl = currentDomain + CHECK_URL
            val switchResult = withContext(Dispatchers.IO) {
                api.checkVpnRole(otherUrl)
            }
            Logger2.v(TAG, "checkDisaster backup url=$otherUrl result=$switchResult")
            // Both a leader role and isHealthy true are needed; a failed call here is only logged
            // by the catch below.
            switchResult.let { info ->
                if ("leader" == info.data?.role && info.data?.isHealthy == true) {
                    Logger2.v(TAG, "Check other domain is healthy and role is leader, switch to: $currentDomain")
                    KeyValueStore.get(4, "Global").putBoolean("use_backup_domain", !AppPrefs.getGlobalBoolean("use_backup_domain"))
                    withContext(Dispatchers.Main) {
                        switchBackupDomain()
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.e(TAG, "checkDisaster backup error", e)
        }
    }

    /**
     * The company API follows the stored flag by itself (DomainInterceptor); connections pooled
     * to the old domain are dropped so no call is left on it.
     */
    private fun switchBackupDomain() {
        Logger2.v(TAG, "switch to domain ${DomainHelper.currentDomain()}")
        ApiServiceFactory.instance.evictAllConnections()
    }

    private fun checkTelnetForUrl(host: String): Boolean {
        var result = false
        val uri = Uri.parse(host)
        val ip = uri.host
        var port = uri.port
        // With no port in the string, https gives 443 and other http strings give 80; https is
        // tested first because http is also its prefix.
        if (port <= 0) {
            port = if (host.startsWith("https://")) {
                443
            } else if (host.startsWith("http")) {
                80
            } else {
                port
            }
        }
        val socket = Socket()
        try {
            // A blocking connect with a 3000 ms timeout on the calling thread, so five failed
            // probes can hold one round for about 15 s.
            socket.connect(InetSocketAddress(ip, port), 3000)
            result = socket.isConnected
        } catch (e: java.io.IOException) {
            e.printStackTrace()
            Logger2.e("g5", "telnet failed url=$host", e)
        } finally {
            try {
                socket.close()
            } catch (e: java.io.IOException) {
                e.printStackTrace()
                Logger2.e("g5", "telnet close failed url=$host", e)
            }
        }
        return result
    }

    fun startLoopCheck() {
        Logger2.v(TAG, "startLoopCheck isInLoopCheck=$isInLoopCheck")
        if (isInLoopCheck) {
            return
        }
        isInLoopCheck = true

        // A job left from an earlier start is cancelled, so two loops never run together.
        if (loopCheckJob != null) {
            Logger2.v(TAG, "cancel loop in start")
            loopCheckJob?.cancel()
        }
        loopCheckJob = loopCheck()
    }
}
