/*
 * Single abstract method, so Kotlin and Java lambdas convert to it directly.
 */
package com.bytedance.topgo.base.vpn

/**
 * A result handed back from a VPN operation (e.g. the failure message of a mode change).
 */
fun interface Callback<T> {
    fun invoke(value: T)
}
