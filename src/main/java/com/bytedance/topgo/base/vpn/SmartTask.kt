/*
 * Implementations return their outcome from run, which may suspend, so a step can wait on network
 * or binder work without blocking a thread.
 */
package com.bytedance.topgo.base.vpn

/**
 * One step of a VPN operation, run in a coroutine by VpnOperatorImplKt.
 */
interface SmartTask<T> {
    suspend fun run(): T
}
