/*
 * Runs the VPN gateway check of a diagnosis. It records the current status and the selected node,
 * then requires the private network to be reachable. It then fetches the ZTNA server list by
 * blocking on a coroutine, speed-tests the nodes, and passes if any node tested SUCCESS. Each
 * failure path fills the result through failWithMessage, which appends a reason to the gateway
 * result's error text.
 */
package unnamed

import android.content.Context
import com.bytedance.topgo.base.diagnose.`CheckTgwItem$DiagnoseResultTgw` as DiagnoseResultTgw
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeMapper
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeSpeedTester
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.ZtnaServerListBean
import com.byteplus.sealsuite.R
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class TgwVpnDiagnoser : DiagnoseCheck {
    val fallbackProvider = { KeyValueStore.instance().cache["fallback_tgw_ztna_server"] as String? ?: "" }
    val speedTester = ZtnaNodeSpeedTester()
    val dnsParamProvider = { Locale.getDefault().country }
    val ipParamProvider = { NetworkUtils.getIpAddress() }
    val ssidParamProvider = { NetworkUtils.getCurrentSsid() }
    val selectedNodeNameProvider = { ZtnaUserPreference().selectedNode.nodeName }
    /**
     * Both branches log at error level under the same tag; the only difference is whether a
     * throwable is attached.
     */
    val logger = { msg: String, throwable: Throwable? ->
        if (throwable == null) {
            Logger2.logError("TGW_CHECKER", msg, null)
        } else {
            Logger2.logError("TGW_CHECKER", msg, throwable)
        }
    }

    override fun getCheckType(): DiagnoseCheckType = DiagnoseCheckType.VPN_CHECK

    override fun diagnose(
        context: Context,
        diagnoseParam: DiagnoseSession?,
        vpnInfoBean: VpnInfoBean?,
        vpnManager: VpnManager?,
    ): DiagnoseItemResult {
        val result = DiagnoseItemResult().also { it.type = DiagnoseCheckType.VPN_CHECK }
        val tgwResult = DiagnoseResultTgw().also { result.info = it }
        tgwResult.fillCurrentStatus(vpnInfoBean)
        // If reading the preferred node throws, the recorded name falls back to Auto.
        tgwResult.selectedNodeName = runCatching { selectedNodeNameProvider.invoke() }.getOrDefault("Auto")
        // Reads a shared flag from the card diagnose task; when the private network was not
        // reachable, the gateway check fails at once without any request.
        if (!CardDiagnoseTask.privateNetworkReachable) {
            failWithMessage(context, result, tgwResult, "api not ok before tgw diagnose")
            return result
        }

        val tgwServers = try {
            // runBlocking blocks the calling thread until the server list request completes.
            val resp = runBlocking(EmptyCoroutineContext) { fetchZtnaServerList(this@TgwVpnDiagnoser) }
            // The response code and message are recorded before validation, so they appear in the
            // report even when the list is rejected.
            tgwResult.setServerResponseCode(resp.code)
            tgwResult.setServerResponseMessage(resp.message)
            val data = resp.data as ZtnaServerListBean?
            if (resp.code == 0 && data != null && !data.getZtnaServers().isEmpty()) {
                ZtnaNodeMapper.toUiModels(data.getZtnaServers())
            } else {
                logger.invoke(
                    "fetch tgw server list failed without cache, code=${resp.code}, msg=${resp.message}",
                    null,
                )
                emptyList()
            }
        } catch (e: Exception) {
            logger.invoke("fetch tgw server list error without cache", e)
            tgwResult.setServerResponseMessage(e.toString())
            emptyList()
        }
        // An empty list comes from a non-zero code, missing data, zero servers or an exception,
        // and all of these report the same HTTP error text.
        if (tgwServers.isEmpty()) {
            failWithMessage(context, result, tgwResult, "Http error: GET /api/network/v1/ztna/cluster/list")
            return result
        }
        // The untested nodes are stored first, so they stay in the result if the speed test fails;
        // the tested list then replaces them.
        tgwResult.setNodes(tgwServers)

        val testedNodes = runBlocking(EmptyCoroutineContext) {
            speedTester.test(tgwServers)
        }
        tgwResult.setNodes(testedNodes)
        // isNullOrEmpty also covers a null result from the speed tester.
        if (testedNodes.isNullOrEmpty()) {
            failWithMessage(context, result, tgwResult, "all tgw nodes unreachable")
            return result
        }
        // One node with SUCCESS is enough: for example, three tested nodes with one SUCCESS pass,
        // and failCount is reset to 0.
        val hasReachableNode = testedNodes.any { it.testState == ZtnaNodeTestState.SUCCESS }
        if (hasReachableNode) {
            result.setMsg(context.getString(R.string.diagnose_vpn_ok))
            result.setResult(DiagnoseResultType.ITEM_SUCCESS)
            result.failCount = 0
            return result
        }

        // Reached when nodes were tested but none succeeded, which gives the same reason text as
        // an empty test result.
        failWithMessage(context, result, tgwResult, "all tgw nodes unreachable")
        return result
    }

    companion object {
        /**
         * Marks the item as failed with the localized failure message, a suggestion that names the
         * app, ITEM_FAIL and a failCount of 1. It then appends the reason to the gateway result's
         * error builder rather than replacing earlier text.
         */
        @JvmStatic
        fun failWithMessage(
            context: Context,
            result: DiagnoseItemResult,
            tgwResult: DiagnoseResultTgw,
            errorMessage: String,
        ) {
            result.setMsg(context.getString(R.string.diagnose_vpn_fail))
            result.setSuggest(
                context.getString(
                    R.string.diagnose_vpn_suggest,
                    context.getString(R.string.app_name)
                )
            )
            result.setResult(DiagnoseResultType.ITEM_FAIL)
            result.failCount = 1
            tgwResult.getErrorBuilder().append(errorMessage)
        }
    }
}
