/*
 * Generic over the response type T; both methods take nullable arguments.
 */
package unnamed

/**
 * Result of [request]: loadSuccess gets the response body (null when the server sent none),
 * loadFail the failure's message.
 */
interface RequestCallback<T> {
    fun loadSuccess(response: T?)

    fun loadFail(msg: String?)
}
