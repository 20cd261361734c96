package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Completion callback: whatever the cause, notifies the errorHandler.
 *
 * @param errorHandler Holder notified on completion.
 */
class RetryOnErrorLambda(private val errorHandler: ErrorHandlerHolder) :
    Lambda<Unit>(1),
    Function1<Throwable?, Unit> {
    override fun invoke(th: Throwable?) {
        // The cause is ignored, so normal completion and failure are handled alike.
        errorHandler.handleCompletion()
    }
}
