/*
 * Wraps a Kotlin function as a LiveData Observer whose equality follows the wrapped function, so
 * two wrappers around the same function are treated as equal.
 */
package com.obvomex.tribit.moduledevice.bth101

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class EarInfo101ActivityLiveDataObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the delegate so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
