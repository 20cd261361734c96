package unnamed

import kotlinx.coroutines.internal.UndeliveredElementException

// Calls the undelivered-element callback and reports its failure in the given context
class UndeliveredElementHandler(
    private val bindCancellationFun: (Any?) -> Unit,
    private val element: Any?,
    private val context: ExecutionContext?
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        // The callback's exception is caught and returned, and null means it succeeded.
        val exception: UndeliveredElementException? =
            UndeliveredElements.callCatchingException(bindCancellationFun, element, null)
        if (exception != null) {
            // A failure goes to the context's exception handler, not to the caller.
            DomainHelper.handleException(context, exception)
        }
    }
}
