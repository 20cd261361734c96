/*
 * Callback with one success method and one failure method, generic over the value handed to
 * loadSuccess.
 */
package unnamed;

/**
 * Result callback of a server call: loadSuccess gets the response's data when its code is 0 (or,
 * through enqueueBody, the whole response), loadFail gets the transport error or an ActionError
 * carrying the server's code and message. LoadCallback and DataCallback are this callback.
 */
public interface DataSource2<T> {
    void loadSuccess(T result);

    void loadFail(Throwable e);
}
