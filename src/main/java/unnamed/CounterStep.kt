package unnamed

import kotlin.jvm.internal.Lambda

// Folds context elements: each ValueListener2 bumps the running count, and a count of zero yields the element itself.
object CounterStep : Lambda<Any?>(2), kotlin.jvm.functions.Function2<Any?, ContextElement, Any?> {
    override fun invoke(count: Any?, element: ContextElement): Any? {
        return if (element is ValueListener2) {
            // A null or non-Int running value is treated as 1, so only an explicit 0 returns the
            // element.
            val counter = (count as? Int) ?: 1
            if (counter == 0) element else counter + 1
        } else count
    }
}
