/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class DeviceSearchingActivitySamObserver(private val function : Function1<Any, Unit>): Observer<Any>, FunctionAdapter {

    override fun onChanged(value: Any) { function(value) }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hash both come from the wrapped function, so two wrappers around the same
     * function count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
