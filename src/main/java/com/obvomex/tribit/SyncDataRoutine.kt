/*
 * Syncs the device list first, then the device EQ info.
 */
package com.obvomex.tribit

import com.obvomex.tribit.utils.UpdateUtils

internal fun syncDataRoutine() {
    UpdateUtils.syncDeviceList()
    UpdateUtils.syncDeviceEqinfo()
}
