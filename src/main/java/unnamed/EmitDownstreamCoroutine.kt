package unnamed

/**
 * Suspending callback that forwards each value to [downstream].
 */
fun emitDownstreamCoroutine(downstream: FlowCollector2): suspend (Any?) -> Unit = { value ->
    downstream.emit(value)
}
