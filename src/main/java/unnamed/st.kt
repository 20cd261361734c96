/*
 * Gives two ways to read a result. f suspends on t. d reads G at once, throws for a pg0 state,
 * rethrows a jm state's a, and otherwise casts the value from bc1.E.
 */
package unnamed

open class st<T>(
    parentContext: co,
    active: Boolean
) : r0<T>(parentContext, active), rt<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun f(): T {
        return t() as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(): T {
        val state = G()
        if (state is pg0)
            throw IllegalStateException("This job has not completed yet")
        if (state is jm) throw state.a
        return bc1.E(state) as T
    }
}
