/*
 * Wraps a function reference as a LiveData observer that passes each value to it, and bases
 * equality and hashing on that reference.
 */
package unnamed

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionReferenceImpl

// LiveData observer that forwards values to a function reference and compares equal by that reference
class FunctionDelegateObserver(
    @JvmField val type: Int,
    delegate: (Any?) -> Any?
) : Observer<Any?>, FunctionDelegateProvider {

    /**
     * The constructor casts the given function, so any delegate that is not a
     * FunctionReferenceImpl throws ClassCastException at construction.
     */
    @JvmField
    val delegate: FunctionReferenceImpl = delegate as FunctionReferenceImpl

    /**
     * Any observer that also provides a function delegate is equal when the delegates are equal,
     * whatever its class.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> &&
            other is FunctionDelegateProvider &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = delegate

    /**
     * Hashing the same delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        (delegate as (Any?) -> Any?).invoke(value)
    }
}
