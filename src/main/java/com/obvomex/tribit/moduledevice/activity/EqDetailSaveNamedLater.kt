/*
 * Suspends for 200 ms, then saves the EQ under the given type and name.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

suspend fun saveNamedEqLater(activity: EqDetailActivity, type: Int, name: String) {
    delay(200)
    activity.saveEq(type, name)
}
