package unnamed

/** Posted on the EventBus when this device's BYOD trust changed (trusted, or its trust removed). */
class ByodStatusChangedEvent
