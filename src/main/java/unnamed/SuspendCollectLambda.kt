package unnamed

// Suspend block that feeds the given collector from the operator's upstream source.
fun collectUpstream(owner: FlowOperatorBase): suspend (FlowSink) -> Unit = { sink ->
    (owner as FlowOperatorImpl).upstream.collect(sink)
}
