/*
 * Gets a channel for the given scope from channelFlow, then passes it, with the collector, to
 * di0.k.
 */
package unnamed

class ChannelFlowProducer(private val collector: FlowCollector2, private val channelFlow: qh) {
    suspend fun collectInto(coroutineScope: qo) {
        val channel = channelFlow.f(coroutineScope)
        di0.k(collector, channel, true)
    }
}
