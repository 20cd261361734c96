/*
 * Adds the given Job to a coroutine context with plus and returns the combined context.
 */
package unnamed

object CombineContextFunction : Function2<CoroutineContext2, Job, CoroutineContext2> {
    override fun invoke(coroutineContext2: CoroutineContext2, element: Job): CoroutineContext2 {
        return coroutineContext2.plus(element)
    }
}
