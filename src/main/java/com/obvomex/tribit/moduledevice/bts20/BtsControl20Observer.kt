/*
 * Wraps a function as a LiveData Observer that hands each new value straight to it. Equality and
 * hash code follow the wrapped function, so two wrappers of one function compare equal and hash
 * alike.
 */
package com.obvomex.tribit.moduledevice.bts20

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped function
class BtsControl20Observer(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter qualifies, not only this class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
