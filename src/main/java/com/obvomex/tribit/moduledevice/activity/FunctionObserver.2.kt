package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Two observers compare equal when they wrap the same function, even if they are separate
     * wrapper objects.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * The hash follows functionDelegate so it stays consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
