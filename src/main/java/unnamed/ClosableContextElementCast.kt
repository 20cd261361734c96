/*
 * Safe-casts the given element to ClosableContextElement, returning null for any other type.
 */
package unnamed

object ClosableContextElementCast : Function1<ao, ClosableContextElement?> {
    override fun invoke(element: ao): ClosableContextElement? {
        return element as? ClosableContextElement
    }
}
