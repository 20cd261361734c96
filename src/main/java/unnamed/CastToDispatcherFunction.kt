package unnamed

// Safe cast of a context element to a dispatcher element, null when it is another kind
object CastToDispatcherFunction : (ContextElement) -> DispatcherElement? {
    /**
     * An object so it can be passed wherever this function type is expected.
     */
    override fun invoke(element: ContextElement): DispatcherElement? {
        return element as? DispatcherElement
    }
}
