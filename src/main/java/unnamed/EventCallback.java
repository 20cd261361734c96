/*
 * Base callback with abstract hooks for one result value and for completion.
 */
package unnamed;

public abstract class EventCallback {
    public abstract void onComplete();

    public abstract void onResult(Object result);
}
