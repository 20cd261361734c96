/*
 * Fold step that keeps the accumulated ContextState and ignores every context element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

val SelectFirst = { previous: ContextState, _: CoroutineContext.Element -> previous }
