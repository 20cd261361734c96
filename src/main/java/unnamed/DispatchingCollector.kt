/*
 * Adapts one of several flows to a shared channel, so a single receiver can tell which flow
 * produced each value.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Sends every collected value, tagged with its flow [index], to [delegate].
 */
class DispatchingCollector(
    private val delegate: SendChannel<Any?>,
    private val index: Int
) : FlowCollector<Any?> {
    /**
     * send suspends while the channel cannot accept more, which slows this flow down.
     */
    override suspend fun emit(value: Any?) {
        delegate.send(IndexedUpdate(index, value))
        // Give the other collectors a chance to run
        yield()
    }
}
