package unnamed

import kotlin.jvm.internal.Lambda

// Key carrying a safe-cast function; a wrapped key is replaced by the key it wraps
class TypeKeyWrapper(baseKey: ContextKey, safeCast: (ContextElement) -> Any?) : ContextKey {
    @JvmField
    val safeCast: Lambda<*> = safeCast as Lambda<*>

    /**
     * Unwrapping keeps baseKey one level deep, so nested wrappers share the innermost key.
     */
    @JvmField
    val baseKey: ContextKey = if (baseKey is TypeKeyWrapper) baseKey.baseKey else baseKey
}
