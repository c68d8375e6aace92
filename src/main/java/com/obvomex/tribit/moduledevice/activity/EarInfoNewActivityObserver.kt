/*
 * Wraps a plain Kotlin function as a LiveData Observer and passes each onChanged value straight to
 * it. Equality and hashing go through the wrapped function, so two wrappers around the same
 * function compare equal.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数适配为 LiveData 观察者
 */
internal class EarInfoNewActivityObserver<L>(private val function: (L) -> Unit) : Observer<L>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Only an Observer that is also a FunctionAdapter can match; any other object is unequal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: L) {
        function.invoke(value)
    }
}
