/*
 * Saved state for a suspended CoroutineTask.execute call. L$0 to L$3 hold values across the
 * suspension and label holds the resume point; invokeSuspend stores the result and calls execute
 * again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(
    @JvmField val owner: CoroutineTask,
    completion: Continuation<*>?
) : ContinuationImpl(@Suppress("UNCHECKED_CAST") (completion as Continuation<Any?>?)) {

    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var `L$2`: Any? = null

    @JvmField
    var `L$3`: Any? = null

    @JvmField
    var label = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit and keeps the other bits; for example, 2 becomes -2147483646.
        label = label or Int.MIN_VALUE
        return CoroutineTask.execute(owner, null, null, this)
    }
}
