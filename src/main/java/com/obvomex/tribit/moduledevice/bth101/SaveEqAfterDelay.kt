/*
 * After 200 ms, saves the EQ using the activity's type and the given name.
 */
package com.obvomex.tribit.moduledevice.bth101

import kotlinx.coroutines.delay

suspend fun EqDetail101Activity.saveEqAfterDelay(name: String) {
    delay(200)
    saveEq(type, name)
}
