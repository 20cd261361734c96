/*
 * Error sink interface; KEY is one static instance shared by all implementers.
 */
package unnamed;

public interface ErrorHandler {

    ErrorHandlerKey KEY = new ErrorHandlerKey(1);

    void onError(Throwable th);
}
