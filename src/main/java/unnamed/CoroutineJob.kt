/*
 * Declares a cancellable coroutine job that is also a context element, with start, join, cancel,
 * completion callbacks, a parent link and child attachment.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CoroutineJob : ContextElement {
    fun start(): Boolean
    suspend fun join()
    fun cancel(cause: CancellationException?)
    fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): CompletionHandle
    val parent: CoroutineJob?
    fun attachChild(child: ChildNode): ChildNodeHandle
    val isActive: Boolean
    val cancellationException: CancellationException?
}
