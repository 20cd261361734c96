package unnamed

/** State returned by [initThreadContext] when the context carries no thread elements. */
val noThreadElements = Marker("NO_THREAD_ELEMENTS", 3)

val countElements = CounterStep

val findThreadElement = FirstNonNullMerge

val updateThreadState = SelectAll

/**
 * Restores thread state captured by [initThreadContext]; apart from the empty marker, every path throws.
 */
@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext2, oldState: Any?) {
    // The empty marker means nothing was installed, so there is nothing to restore.
    if (oldState === noThreadElements) return
    if (oldState !is ThreadContextState) {
        val element = context.fold(
            null,
            findThreadElement
        ) as ThreadElement<Any?>
        LogUtils.throwIfNotNull(element)
        throw NullPointerException()
    }

    val holders = oldState.elements
    val last = holders.size - 1
    if (last >= 0) {
        val element = holders[last]
        throw NullPointerException()
    }
}

/**
 * Folds the context to count its thread elements.
 */
fun countThreadElements(context: CoroutineContext2): Any {
    val count: Any? = context.fold(0, countElements)
    return count!!
}

/**
 * Builds the thread state for the context, or returns [noThreadElements] when there is none.
 */
fun initThreadContext(context: CoroutineContext2, oldState: Any?): Any {
    // A null state is recounted from the context; an Int is taken as the element count.
    var oldState = oldState
    if (oldState == null) {
        oldState = countThreadElements(context)
    }
    // Zero elements return the shared marker instead of building a state object.
    if (oldState == 0) {
        return noThreadElements
    }
    if (oldState is Int) {
        val init = ThreadContextState(oldState, context)
        return context.fold(
            init,
            updateThreadState
        )
    }
    // Any state that is neither null nor an Int throws.
    LogUtils.throwIfNotNull(oldState)
    throw NullPointerException()
}
