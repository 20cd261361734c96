package unnamed

import android.content.Context
import com.bytedance.topgo.base.diagnose.CheckVpnItem.DiagnoseResultVpn
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.byteplus.sealsuite.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class VpnCheckItem : DiagnoseCheck {

    private val TAG = "CheckVpnItem"

    override fun getCheckType(): DiagnoseCheckType {
        return DiagnoseCheckType.VPN_CHECK
    }

    override fun diagnose(
        ctx: Context,
        environment: DiagnoseSession?,
        vpnInfo: VpnInfoBean?,
        evaluator: VpnManager?
    ): DiagnoseItemResult? {
        val check = DiagnoseItemResult()
        check.type = DiagnoseCheckType.VPN_CHECK

        val vpn = DiagnoseResultVpn()
        check.info = vpn

        // Without private network access the location list can't be fetched, so the check fails at
        // once with the location-fetch message.
        if (!CardDiagnoseTask.privateNetworkReachable) {
            check.msg = ctx.getString(R.string.diagnose_vpn_fail_get_location)
            check.suggest = ctx.getString(R.string.diagnose_vpn_suggest, ctx.getString(R.string.app_name))
            check.result = DiagnoseResultType.ITEM_FAIL
            check.failCount = 1

            vpn.vpnStatus = "disconnected"
            vpn.vpnLocalIp = ""

            return check
        }

        // Blocks the calling thread for up to three request attempts.
        val locations = runBlocking(EmptyCoroutineContext) { fetchVpnLocations() }

        // diagnose
        if (locations == null) {
            check.msg = ctx.getString(R.string.diagnose_vpn_fail_get_location)
            check.suggest = ctx.getString(R.string.diagnose_vpn_suggest, ctx.getString(R.string.app_name))
            check.result = DiagnoseResultType.ITEM_FAIL
            check.failCount = 1

            vpn.vpnStatus = "disconnected"
            vpn.vpnLocalIp = ""

            // Null means all three attempts failed, returned a non-zero code or parsed to an empty
            // list.
            vpn.errorBuilder.append("Http error: GET /api/vpn/list")

            return check
        }
        vpn.vpnLocationBeans = locations

        Logger2.logInfo(TAG, "try ping dot locationSize=${locations.size} dotCount=${locations.sumOf { it.vpnDotBeans.size }} isRunning=${VpnLocationPingManager.isRunning()}")
        // Pinging updates the dots held in vpn.vpnLocationBeans, which the summary below reads.
        runBlocking(EmptyCoroutineContext) {
            vpn.pingLocation(true)
        }.also {
            Logger2.logInfo(TAG, "pingResult = $it")
        }
        val vpnLocationBeans = vpn.vpnLocationBeans.orEmpty()
        // Only the first dot of each location is summarised. Locations with no dots are dropped
        // here.
        val pingCandidates = vpnLocationBeans.mapNotNull { location ->
            val firstDot = location.vpnDotBeans.firstOrNull() ?: return@mapNotNull null
            location to firstDot
        }
        val pingTestedCount = pingCandidates.count { it.second.hastest }
        val pingSuccessCount = pingCandidates.count { it.second.hastest && it.second.testOk }
        // Counted against all locations, so dotless ones count as skipped. With 5 locations, one
        // without dots and 3 tested, skipped is 2.
        val pingSkippedCount = vpnLocationBeans.size - pingTestedCount
        // Only the first 8 nodes are listed, so the log line stays bounded.
        val pingDetail = pingCandidates.take(8).joinToString(";") { (_, dot) ->
            "${dot.ip}:${dot.apiPort}:${if (!dot.hastest) "notest" else if (dot.testOk) dot.deltaMs.toString() else "timeout"}"
        }
        Logger2.logInfo(
            TAG,
            "ping result summary total=${pingCandidates.size} tested=$pingTestedCount success=$pingSuccessCount failed=${pingTestedCount - pingSuccessCount} skipped=$pingSkippedCount nodes=[$pingDetail]"
        )

        // There is no early return here. The server loop below is skipped, so the final block sets
        // the same failure message again.
        if (evaluator == null) {
            Logger2.logError(TAG, "failed to diagnose vpn : vpnManager = $evaluator", null)

            check.msg = ctx.getString(R.string.diagnose_vpn_fail)
            check.suggest = ctx.getString(R.string.diagnose_vpn_suggest, ctx.getString(R.string.app_name))
            check.result = DiagnoseResultType.ITEM_FAIL
            check.failCount = 1

            vpn.vpnStatus = "disconnected"
            vpn.vpnLocalIp = ""

            vpn.errorBuilder.append("failed to diagnose vpn : vpnManager = null ")
        }

        // Only status and entity are null-checked. A throw from deeper fields lands in the catch
        // and is recorded as disconnected.
        try {
            if (evaluator?.vpnStatus != null && evaluator.vpnStatus.entity != null) {
                // vpn info
                vpn.vpnInfoBean = evaluator.vpnStatus

                // Any code other than success is recorded as disconnected, with the code appended
                // to the errors.
                if (evaluator.vpnStatus.entity.status.code == ConnStatus.ConnStatusSuccess.code) {
                    vpn.vpnStatus = "connected"
                    vpn.vpnLocalIp = evaluator.vpnStatus.entity.params.localAddr
                    val dotBean = evaluator.vpnStatus.location.currentDotBean
                    vpn.telnet = NetworkUtils2.telnetHostPort(dotBean.vpnPort, dotBean.vpnIp)
                } else {
                    vpn.vpnStatus = "disconnected"
                    vpn.vpnLocalIp = ""
                    vpn.errorBuilder.append("error code ")
                        .append(evaluator.vpnStatus.entity.status.code)
                }
            } else {
                vpn.vpnStatus = "disconnected"
                vpn.vpnLocalIp = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()

            vpn.vpnStatus = "disconnected"
            vpn.vpnLocalIp = ""
            vpn.errorBuilder.append(e.toString())
        }

        // The result depends only on reaching some API server, not on the reported VPN status. The
        // search stops at the first reachable server, so the map holds only the servers tried up
        // to then.
        var connected = false
        if (evaluator != null) {
            vpnLoop@ for (location in locations) {
                for (dot in location.vpnDotBeans) {
                    var ret = false
                    try {
                        ret = evaluator.checkVpnServer(dot.apiIp, dot.apiPort.toString())
                        vpn.vpnServerMap[dot.apiIpAdjustV6 + ":" + dot.apiPort] = ret
                        Logger2.logInfo(TAG, "checkVpnServer node=${location.name} apiIp=${dot.apiIp} apiPort=${dot.apiPort} ret=$ret")
                    } catch (e: Exception) {
                        Logger2.logError(TAG, "failed to checkVpnConnection", e)
                    }
                    if (ret ) {
                        connected = true
                        break@vpnLoop
                    }
                }
            }
        }
        Logger2.logInfo(TAG, "checkVpnConnection result=$connected vpnManagerNull=${evaluator == null}")

        // diag result
        if (connected) {
            check.msg = ctx.getString(R.string.diagnose_vpn_ok)
            check.result = DiagnoseResultType.ITEM_SUCCESS
            check.failCount = 0
        } else {
            check.msg = ctx.getString(R.string.diagnose_vpn_fail)
            check.suggest = ctx.getString(R.string.diagnose_vpn_suggest, ctx.getString(R.string.app_name))
            check.result = DiagnoseResultType.ITEM_FAIL
            check.failCount = 1
            // The failure message is also appended to the error text.
            vpn.errorBuilder.append(check.msg)
        }

        return check
    }

    suspend fun fetchVpnLocations(): List<VpnLocationBean>? {
        // Up to three attempts, with no delay between them.
        repeat(3) { attempt ->
            try {
                // The second builder is used only when the first yields null. If both are null, !!
                // throws, which is logged and retried.
                val response = withContext(Dispatchers.IO) {
                    (AccountBuilder2.buildHttpService()?.getVpnLocations()
                        ?: AccountBuilder.buildHttpService()?.getVpnLocations())!!
                }
                Logger2.logInfo(
                    TAG,
                    "GET /api/vpn/list attempt=$attempt code=${response.code} dataSize=${response.data?.size ?: 0}"
                )
                // Ends this attempt only; the next attempt starts.
                if (response.code != 0) return@repeat
                val data = response.data.toString()
                Logger2.jsonInfo(data, TAG)
                val locations = response.data.map(JsonHelper::vpnLocation).toList()
                val dotCount = locations.sumOf { it.vpnDotBeans.size }
                Logger2.logInfo(
                    TAG,
                    "parse vpn locations attempt=$attempt locationSize=${locations.size} dotCount=$dotCount"
                )
                // An empty list also counts as a failed attempt.
                if (locations.isNotEmpty()) {
                    return locations
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger2.logError(TAG, "failed to request /api/vpn/list attempt=$attempt", e)
            }
        }
        return null
    }
}
