/*
 * Adapts a lambda to LiveData's Observer. Equality and hashCode are tied to the wrapped function,
 * so removing an observer works with a fresh adapter around that same lambda.
 */
package com.obvomex.tribit.moduledevice.bts68

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class BtsInfo68ObserverAdapter(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Each emitted value, null included, goes straight to the lambda.
     */
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
