/*
 * Static setup that runs once, when the class loads. It marks a fresh Exception through
 * CommonUtils under TraceMarker's simple name, then looks up two canonical class names and falls
 * back to fixed strings if a lookup throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class DebugNameChecker {
    companion object {
        @JvmField
        val DEFAULT_FLAG: Int = 0

        init {
            val e = Exception()
            CommonUtils.markException(TraceMarker::class.java.simpleName, e)
            val baseContinuationImplClassName =
                runCatching { BaseContinuationImpl::class.java.canonicalName }
                    .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
            val stackTraceRecoveryClassName =
                runCatching { DebugNameChecker::class.java.canonicalName }
                    .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
        }
    }
}
