package unnamed

// Forwards the received item to the handler.
class CollectorLambda(
    private val handler: NoticeHandler,
) {
    /**
     * Suspends until the handler finishes with the item.
     */
    suspend fun run(item: NoticeItem) {
        handler.handleItem(item)
    }
}
