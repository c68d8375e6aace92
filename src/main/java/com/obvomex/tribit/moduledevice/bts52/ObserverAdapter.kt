/*
 * Lets a Kotlin function act as an Observer by passing each value to it. Equality and hashing
 * follow the wrapped function, so two adapters around the same function match.
 */
package com.obvomex.tribit.moduledevice.bts52

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 观察者适配器
 */
class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    // 包装同一函数的适配器视为相等
    override fun equals(other: Any?): Boolean {
        // Any Observer that also implements FunctionAdapter can be equal to this one, not just an
        // ObserverAdapter.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
