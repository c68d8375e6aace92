/*
 * Suspends 200 ms, then saves the EQ under the activity's current type and given name.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

suspend fun saveEqAfterDelay(activity: EqDetailNewActivity, name: String) {
    delay(200)
    activity.saveEq(activity.type, name)
}
