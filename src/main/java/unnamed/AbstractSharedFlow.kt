package unnamed

abstract class AbstractSharedFlow {
    @JvmField
    var slots: Array<FlowSlot?>? = null

    @JvmField
    var nCollectors: Int = 0

    @JvmField
    var nextIndex: Int = 0

    fun freeSlot(slot: AtomicFlowSlot) {
        synchronized(this) {
            // Restart slot allocation from the beginning once the last collector is gone
            if (--nCollectors == 0) nextIndex = 0

            // only a SharedStateFlow owns such slots
            this as SharedStateFlow
            AtomicFlowSlot.stateUpdater.set(slot, null)
        }
    }
}
