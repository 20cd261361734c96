package unnamed

/** Posted on the EventBus when the SPA knock state changed (knock enabled, or the stored code dropped). */
class SpaStateChangedEvent
