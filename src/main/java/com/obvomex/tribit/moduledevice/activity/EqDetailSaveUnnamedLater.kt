/*
 * Suspends for 200 ms, then saves the EQ under a name that EqUtil.getUnnameEq derives from the
 * current custom EQ list.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import kotlinx.coroutines.delay

suspend fun saveUnnamedEqLater(activity: EqDetailActivity, type: Int) {
    delay(200)
    activity.saveEq(type, EqUtil.getUnnameEq(EqListUtil.customEqs))
}
