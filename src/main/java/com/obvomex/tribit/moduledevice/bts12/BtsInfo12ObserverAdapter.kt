/*
 * Wraps a lambda as a LiveData Observer that hands each value to it. Equality and hash come from
 * the wrapped function, so two adapters around one lambda count as the same observer.
 */
package com.obvomex.tribit.moduledevice.bts12

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class BtsInfo12ObserverAdapter(
    private val onChanged: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        onChanged.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = onChanged

    // Adapters wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean {
        // An object matches only if it is both an Observer and a FunctionAdapter, and anything
        // else compares unequal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
