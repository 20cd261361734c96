/*
 * A job that carries a result. getCompleted throws while the state is incomplete, rethrows the
 * stored cause after exceptional completion and otherwise unboxes the final state; await hands its
 * lambda to awaitInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.SuspendLambda

class DeferredImpl(active: Boolean) : JobCore(active), DeferredValue {

    override fun getCompleted(): Any? {
        val state = currentState()
        if (state is IncompleteState) {
            throw IllegalStateException("This job has not completed yet")
        }
        if (state is ExceptionalCompletion) {
            throw state.cause
        }
        return JobStateUtils.unboxState(state)
    }

    override fun await(lambda: SuspendLambda): Any? {
        return awaitInternal(lambda)
    }
}
