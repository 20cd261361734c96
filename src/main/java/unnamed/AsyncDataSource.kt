/*
 * Job handle whose result can be read directly or awaited while suspended.
 */
package unnamed

interface AsyncDataSource : JobHandle {
    fun getResult(): Any?

    suspend fun awaitResult(): Any?
}
