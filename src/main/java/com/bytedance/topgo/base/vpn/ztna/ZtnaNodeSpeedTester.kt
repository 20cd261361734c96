/*
 * Measures TCP connect latency to each visible, non-automatic ZTNA node and returns updated copies
 * of the nodes. test runs on the IO dispatcher and splits the list into batches of CONCURRENCY. It
 * awaits each batch before starting the next, so results keep the input order. testOne probes one
 * node: it opens a socket, binds it to the physical network when one is available, and connects
 * with a fixed timeout. Success stores the measured delay, while a blank resolved IP or any
 * exception stores TIMEOUT_DELAY_MS with TIMEOUT state.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.Logger2

class ZtnaNodeSpeedTester {
    suspend fun test(nodes: List<ZtnaNodeUiModel>): List<ZtnaNodeUiModel> = withContext(Dispatchers.IO) {
        // Counted only for the log; testOne applies the same filter to each node itself.
        val effectiveCount = nodes.count { !it.isAuto && it.visible }
        Logger2.v(TAG, " (ztna) [ZTNA][node_speed] start total=${nodes.size}, testable=$effectiveCount")
        val t0 = System.currentTimeMillis()
        val result = mutableListOf<ZtnaNodeUiModel>()
        // Test nodes in batches of CONCURRENCY, each batch in parallel
        nodes.chunked(CONCURRENCY).forEach { batch ->
            val jobs = batch.map { node ->
                async {
                    testOne(node)
                }
            }
            // Each batch finishes before the next starts, so 10 nodes run as batches of 4, 4 and
            // 2, each lasting as long as its slowest probe.
            result += jobs.awaitAll()
        }
        val costMs = System.currentTimeMillis() - t0
        val successCount = result.count { it.testState == ZtnaNodeTestState.SUCCESS }
        val timeoutCount = result.count { it.testState == ZtnaNodeTestState.TIMEOUT }
        Logger2.v(TAG, " (ztna) [ZTNA][node_speed] done costMs=$costMs, success=$successCount, timeout=$timeoutCount, total=${result.size}")
        result
    }

    private fun testOne(node: ZtnaNodeUiModel): ZtnaNodeUiModel {
        // Auto and hidden nodes come back unchanged, keeping whatever delay and state they already
        // had.
        if (node.isAuto) {
            Logger2.v(TAG, " (ztna) [ZTNA][node_speed] skip auto node")
            return node
        }
        if (!node.visible) {
            Logger2.v(TAG, " (ztna) [ZTNA][node_speed] skip disabled ${node.logSummary()}")
            return node
        }
        val resolvedIp = node.resolvedAddressIp
        if (resolvedIp.isBlank()) {
            Logger2.w(TAG, " (ztna) [ZTNA][node_speed] skip resolved ip empty ${node.logSummary()}", null)
            return node.copy(delayMs = TIMEOUT_DELAY_MS, testState = ZtnaNodeTestState.TIMEOUT)
        }
        // Timing starts before socket creation and binding, so the recorded delay includes them as
        // well as the connect.
        val start = System.currentTimeMillis()
        Logger2.v(TAG, " (ztna) [ZTNA][node_speed] test begin ${node.logSummary()}")
        return try {
            Socket().let {
                it.use { socket ->
                    // Bind to the physical network so the probe bypasses the VPN
                    val network = PhysicalNetworkProvider.current()
                    Logger2.v(TAG, " (ztna) [ZTNA][node_speed] bind physicalNetwork=${network ?: "null"} ${node.logSummary()}")
                    // With no physical network the socket is left unbound and connects over the
                    // default route.
                    network?.bindSocket(socket)
                    socket.connect(InetSocketAddress(resolvedIp, node.port), CONNECT_TIMEOUT_MS)
                }
            }
            val delayMs = System.currentTimeMillis() - start
            Logger2.v(TAG, " (ztna) [ZTNA][node_speed] test success delayMs=$delayMs ${node.logSummary()}")
            node.copy(delayMs = delayMs, testState = ZtnaNodeTestState.SUCCESS)
        } catch (e: Exception) {
            val costMs = System.currentTimeMillis() - start
            Logger2.w(TAG, " (ztna) [ZTNA][node_speed] test timeout costMs=$costMs ${node.logSummary()}", e)
            node.copy(delayMs = TIMEOUT_DELAY_MS, testState = ZtnaNodeTestState.TIMEOUT)
        }
    }

    private fun ZtnaNodeUiModel.logSummary(): String {
        return "serverId=$serverId, name=$displayName, address=$address, resolvedIp=$resolvedAddressIp, port=$port"
    }

    companion object {
        private const val TAG = "ZtnaNodeSpeedTester"
        private const val CONCURRENCY = 4
        private const val CONNECT_TIMEOUT_MS = 1500
        private const val TIMEOUT_DELAY_MS = 2000L
    }
}
