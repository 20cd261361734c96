// ContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of an uploadPending call across suspensions: label picks where to resume, and
 * the spill fields keep its locals meanwhile.
 */
class SuspendResumeContinuation(
    private val owner: EventCacheUploader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    var spill0: Any? = null
    var spill1: Any? = null
    var spill2: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored before resuming so that the owner can read the value it was suspended on.
        this.result = result.value
        // Flags the call as a resumption so the owner continues where it suspended
        label = label or Int.MIN_VALUE
        return owner.uploadPending(this)
    }
}
