/*
 * Forwards each observed value to a wrapped function, so a lambda can act as a LiveData Observer.
 */
package com.obvomex.tribit.moduledevice.bts56

import androidx.lifecycle.Observer

class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        return other is ObserverFunctionAdapter && function == other.function
    }

    /**
     * Hashes the function, so adapters that are equal also hash the same.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
