/*
 * Holds two saved values, a label and the last result between resumptions of SuspendRetry.run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of SuspendRetry.run: saved locals, resume label and the last result
class SuspendRetryContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The label's highest bit is set before run is re-entered with null arguments and this
        // continuation.
        label = label or Int.MIN_VALUE
        return SuspendRetry.run(null, null, this)
    }
}
