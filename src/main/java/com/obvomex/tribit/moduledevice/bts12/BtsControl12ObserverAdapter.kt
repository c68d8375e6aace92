/*
 * Wraps a lambda as a LiveData Observer, forwarding each changed value to it.
 */
package com.obvomex.tribit.moduledevice.bts12

import androidx.lifecycle.Observer

/**
 * 监听适配器
 */
class BtsControl12ObserverAdapter(private val function: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        return other is BtsControl12ObserverAdapter && function == other.function
    }

    /**
     * Hashes the wrapped function so equal adapters share a hash code, keeping hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
