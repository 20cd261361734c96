/*
 * Merges several flows into snapshots of their latest values. Each flow has its own coroutine that
 * collects into a shared channel, and the last of these to finish closes it. A receive loop
 * updates the latest array and calls the transform once every flow has produced a value.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger

/**
 * Combines the latest values of [flows]: each flow is collected in its own coroutine and
 * [transform] runs once every flow has delivered a value.
 */
suspend fun CoroutineScope.combineFlows(
    flows: Array<Flow<Any?>>,
    arrayFactory: () -> Array<Any?>?,
    transform: suspend FlowCollector2.(Array<Any?>) -> Unit,
    thisCombineInternal: FlowCollector2
) {
    val marker = ActivityHelper.uninitialized
    val n = flows.size
    if (n == 0) return
    var remainingBranches = n
    val latest = arrayOfNulls<Any?>(n)
    // Slots start as the marker, so a flow's first value can be told apart from a later one, even
    // when that value is null.
    Arrays.fill(latest, 0, n, marker)
    val channel = Md5Util.newChannel(n)
    val nonClosed = AtomicInteger(n)
    var i = 0
    while (i < n) {
        val branchIndex = i
        CoroutineBuilders.launch(this) {
            try {
                flows[branchIndex].collect(
                    DispatchingCollector(
                        channel,
                        branchIndex
                    )
                )
            } finally {
                // Only the branch that brings the count to zero closes the channel, so receiving
                // ends only after all flows have completed.
                if (nonClosed.decrementAndGet() == 0) {
                    channel.close(null)
                }
            }
        }
        ++i
    }
    val seenFlags = ByteArray(n)
    var epoch: Byte = 1
    while (true) {
        var item: Any? = channel.receiveResult().holder
        if (item is ChannelClosedToken) item = null
        var iv = item as IndexedValue<*>? ?: break
        // Drain what is already queued until some flow delivers twice in this round
        while (true) {
            val idx = iv.index
            val previous = latest[idx]
            latest[idx] = iv.value
            if (previous === marker) {
                remainingBranches--
            }
            // A second value from the same flow in one round ends the batch after it is stored;
            // e.g. if flow 0 sends a and then a2, only a2 remains in latest[0].
            if (seenFlags[idx] == epoch) break
            seenFlags[idx] = epoch
            item = channel.pollResult().holder
            if (item is ChannelClosedToken) item = null
            iv = item as IndexedValue<*>? ?: break
        }
        if (remainingBranches == 0) {
            val arr = arrayFactory.invoke()
            if (arr == null) {
                // Without a factory the transform gets the live array, which later rounds
                // overwrite.
                transform.invoke(thisCombineInternal, latest)
            } else {
                ByteArrayUtils.copyInto(latest, arr)
                transform.invoke(thisCombineInternal, arr)
            }
        }
        epoch = (epoch + 1).toByte()
    }
}
