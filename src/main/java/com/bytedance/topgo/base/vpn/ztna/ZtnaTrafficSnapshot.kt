/*
 * Immutable traffic sample: send and receive rates with the time of their last update.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaTrafficSnapshot(
    val sendQps: Double = 0.0,
    val receiveQps: Double = 0.0,
    val lastTrafficUpdateAt: Long = 0L,
)
