/*
 * Wraps a function as a LiveData Observer that passes each onChanged value straight to it.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Adapts a function to [Observer]; adapters wrapping the same function are equal. */
private class BtsControlNewActivitySamObserver(val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    /**
     * Any Observer that is also a FunctionAdapter compares equal when its delegate matches, not
     * just instances of this class.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashing the delegate gives equal adapters equal hash codes, consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
