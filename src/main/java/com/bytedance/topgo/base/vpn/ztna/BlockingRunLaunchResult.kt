/*
 * Pairs the Tgw.run code seen within the wait window, or null, with the thread running it.
 */
package com.bytedance.topgo.base.vpn.ztna

data class BlockingRunLaunchResult(
    val immediateResultCode: Int?,
    val runThread: Thread,
)
