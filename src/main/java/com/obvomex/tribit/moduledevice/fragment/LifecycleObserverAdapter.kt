/*
 * Wraps a one-argument function as a lifecycle Observer that passes each changed value straight to
 * that function.
 */
package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LifecycleObserverAdapter(private val function: Function1<Any?, Unit>): Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Equality compares only the wrapped function, so two adapters built around one function are
     * equal; hashCode uses the same delegate to stay consistent.
     */
    override fun equals(other: kotlin.Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): kotlin.Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*>
        = function
}
