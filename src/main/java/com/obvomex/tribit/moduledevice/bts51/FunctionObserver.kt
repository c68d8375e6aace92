/*
 * Adapts a plain function into a LiveData Observer. Equality and hashing delegate to the wrapped
 * function, so two wrappers of the same function instance compare equal.
 */
package com.obvomex.tribit.moduledevice.bts51

import androidx.lifecycle.Observer

/**
 * 包装函数为 Observer，相等性由被包装的函数决定
 */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
