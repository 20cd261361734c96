/*
 * Defines a job that is always active and cannot be cancelled. cancel does nothing, start returns
 * false, child and completion handlers get a handle that does nothing, and there is no parent.
 */
package unnamed

import java.util.concurrent.CancellationException

public object Dispatchers2: CoroutineJob, CoroutineContextElement(CastManager.d) {
    override fun attachChild(child: StateHolder) = NonDisposableHandle

    override fun cancel(cause: CancellationException?) { /* nothing */ }

    override fun start(): Boolean = false

    /**
     * join and getCancellationException throw, because this job never completes or cancels.
     */
    override suspend fun join() = throw UnsupportedOperationException("This job is always active")

    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: ErrorCallback) =
            NonDisposableHandle

    override val isActive: Boolean get() = true

    override val parent: CoroutineJob? get() = null

    override fun getCancellationException(): CancellationException = throw IllegalStateException("This job is always active")

    override fun toString(): String = "NonCancellable"
}
