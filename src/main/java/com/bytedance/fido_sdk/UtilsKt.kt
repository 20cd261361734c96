/*
 * Inline helpers: an assertion that builds its message only on failure, a first-success search
 * over Result-returning getters, and runCatching that logs failures.
 */
package com.bytedance.fido_sdk

import unnamed.TextBuilders

internal inline fun failFastAssert(flag: Boolean, msg: (() -> String) = { "Assertion failed" }) {
    if (!flag) {
        throw AssertionError(msg())
    }
}

internal inline fun <T, R> Iterable<T>.firstSuccess(getter: (T.() -> Result<R>)): R? {
    forEach {
        val r = it.getter()
        if (r.isSuccess) {
            // Non-local return stops at the first success, so later getters never run.
            return r.getOrNull()
        }
    }
    return null
}

internal inline fun <T> runCatchingWithTag(tag: String, action: String.() -> T): Result<T> {
    val ret = runCatching { action(tag) }
    ret.exceptionOrNull()?.also {
        FidoLogger.logger.w("RC:${tag}", TextBuilders.appendThrowableInfo(it, StringBuilder(), '(', ')'), it)
    }
    return ret
}
