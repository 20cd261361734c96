/*
 * Two-argument function that ignores its second argument and returns the first.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object FirstArgSelector : Lambda<Any?>(2), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? = first
}
