/*
 * Abstract error callback whose subclasses receive failures through handleError.
 */
package unnamed;

public abstract class ErrorCallback2 implements ConnectionState, ErrorCallback {
    public abstract void handleError(Throwable th);
}
