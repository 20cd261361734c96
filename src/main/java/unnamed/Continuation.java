/*
 * Callback that is resumed with a result object and exposes its CoroutineContext2.
 */
package unnamed;

public interface Continuation<T> {
    public CoroutineContext2 getContext();

    public void resumeWith(Object data);
}
