package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.ZtnaServerListBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import unnamed.IpAddressUtils

fun launchBlockingRunWithFailureWindow(
    timeoutMillis: Long,
    runBlock: () -> Int,
    onFinished: ((Int) -> Unit)? = null,
): BlockingRunLaunchResult {
    val resultRef = AtomicReference<Int?>(null)
    val latch = CountDownLatch(1)
    // A thrown error is reported as -1, so callers always receive a code.
    val runThread = Thread({
        val resultCode = try {
            runBlock()
        } catch (_: Throwable) {
            -1
        }
        resultRef.set(resultCode)
        // Released before onFinished so the waiting caller is not held up by the callback.
        latch.countDown()
        onFinished?.invoke(resultCode)
    }, "ztna-tgw-run")
    // Daemon so a run that never returns does not keep the process alive.
    runThread.isDaemon = true
    runThread.start()

    // A run that ends within the window returns its code here; otherwise the result arrives only
    // through onFinished.
    val immediateResultCode = if (latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
        resultRef.get()
    } else {
        null
    }

    return BlockingRunLaunchResult(
        immediateResultCode = immediateResultCode,
        runThread = runThread,
    )
}

fun buildZtnaExcludeRoutes(serverList: ZtnaServerListBean): List<ZtnaExcludeRoute> {
    val seen = HashSet<String>()
    return serverList.ztnaServers.mapNotNull { server ->
        val address = server.address.trim()
        // 0 表示地址无效
        val prefixLength = IpAddressUtils.prefixLength(address)
        // Duplicates are detected on the trimmed address, so the first occurrence keeps its place.
        if (prefixLength == 0 || !seen.add(address)) {
            null
        } else {
            ZtnaExcludeRoute(address = address, prefixLength = prefixLength)
        }
    }
}
