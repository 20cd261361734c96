/*
 * Cancellation callback that completes its pending operation with null whatever the cause; the
 * Any? overload casts to Throwable? and returns Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class CancelHandlerLambda(
    @JvmField val operation: PendingOperation,
    @JvmField val token: OperationToken
) : Lambda<Any?>(1), SingleArgFunction {
    override fun invoke(cause: Any?): Any? {
        invoke(cause as Throwable?)
        return Unit
    }

    fun invoke(cause: Throwable?) {
        val holder = operation
        holder.complete(null)
    }
}
