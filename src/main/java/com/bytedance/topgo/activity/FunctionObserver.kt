/*
 * Adapts a plain function into a LiveData Observer that hands each changed value straight to that
 * function.
 */
package com.bytedance.topgo.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val thisFunction = getFunctionDelegate()
        // Equal only to an Observer that is also a FunctionAdapter wrapping an equal function, and
        // hashCode follows the same function.
        return other is Observer<*> && other is FunctionAdapter && thisFunction == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
