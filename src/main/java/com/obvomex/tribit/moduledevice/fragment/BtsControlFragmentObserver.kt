/*
 * Wraps a function as a LiveData Observer that passes each changed value to it. Equality and
 * hashing follow the wrapped function, not the wrapper.
 */
package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class BtsControlFragmentObserver(private val function: (any: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter is equal when both wrap an equal
            // function.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the delegate so that equal wrappers share a hash.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
