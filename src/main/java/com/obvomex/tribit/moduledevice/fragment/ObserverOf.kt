/*
 * Wraps a plain lambda in a lifecycle Observer so it can watch LiveData.
 */
package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.Observer

fun <T> observerOf(function: (T) -> Unit): Observer<T> {
    return Observer(function)
}
