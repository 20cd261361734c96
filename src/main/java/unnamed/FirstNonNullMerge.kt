/*
 * Fold step that keeps the first ValueListener2 it meets; once found is non-null, later elements
 * are ignored.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object FirstNonNullMerge : Lambda<ValueListener2?>(2), kotlin.jvm.functions.Function2<ValueListener2?, ContextElement, ValueListener2?> {
    override fun invoke(found: ValueListener2?, element: ContextElement): ValueListener2? = found ?: element as? ValueListener2
}
