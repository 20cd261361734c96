/*
 * Runs a caller-supplied block as the producer of a ChannelFlow and then checks the producer
 * channel. If the channel is still open for sending after the block returns, the flow fails with
 * IllegalStateException.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class CallbackFlowBuilder<T>(
    val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        block.invoke(scope)
        // The block has to keep the channel open until awaitClose is reached.
        if (!scope.isClosedForSend) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
    }

    /**
     * Passes the same block into the new instance, so only the context, capacity and overflow
     * settings change when the flow is copied.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> =
        CallbackFlowBuilder<T>(block, context, capacity, onBufferOverflow)

    override fun toString(): String =
        "block[$block] -> ${super.toString()}"
}
