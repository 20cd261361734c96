/*
 * Two-argument function that packs a key and a value into a map entry.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object EntryMaker : Lambda<Map.Entry<Any?, Any?>>(2), kotlin.jvm.functions.Function2<Any?, Any?, Map.Entry<Any?, Any?>> {
    override fun invoke(k: Any?, v: Any?): Map.Entry<Any?, Any?> = MapEntryImpl(k, v)
}
