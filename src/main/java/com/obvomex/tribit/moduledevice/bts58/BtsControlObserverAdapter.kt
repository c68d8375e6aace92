/*
 * Wraps a Kotlin lambda as a LiveData Observer that forwards each value to it. Equality and hash
 * follow the wrapped function, so two adapters over the same lambda compare equal.
 */
package com.obvomex.tribit.moduledevice.bts58

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class BtsControlObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate() = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate;
        }

        return false;
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode();
    }

    override fun onChanged(t: Any?) {
        function(t);
    }
}
