/*
 * Adapts a lambda into a LiveData Observer that forwards each update unchanged. Equality and
 * hashing come from the wrapped function.
 */
package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class BtsInfoFragmentObserver(private val function: (any: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Only an Observer that is also a FunctionAdapter can match, compared by its delegate.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Uses the delegate's hash to stay consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
