package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Emits the transform of the two latest values
private suspend fun combineLatestCollector(transform: suspend (Any?, Any?) -> Any?, collector: FlowCollector<Any?>, args: Array<Any?>) {
    // args must hold at least two elements; any extra ones are ignored.
    collector.emit(
        transform.invoke(
            args[0],
            args[1],
        ),
    )
}
