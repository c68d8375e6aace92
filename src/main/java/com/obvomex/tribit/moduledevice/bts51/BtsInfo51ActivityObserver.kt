/*
 * Adapts a plain function into a lifecycle Observer, passing each changed value straight to it and
 * basing equality on the wrapped function.
 */
package com.obvomex.tribit.moduledevice.bts51

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 函数观察者
 */
internal class BtsInfo51ActivityObserver(val function: (value: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(it: Any?) {
        function.invoke(it)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the wrapped function, so adapters that compare equal also share a hash code.
        return functionDelegate.hashCode()
    }
}
