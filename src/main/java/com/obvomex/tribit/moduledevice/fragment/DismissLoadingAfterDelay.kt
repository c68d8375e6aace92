/*
 * Suspends six seconds, then closes all dialogs through DialogManager, so any loading dialog ends
 * on a timeout.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

internal suspend fun DeviceFragment.dismissLoadingAfterDelay() {
        delay(6000)
        DialogManager.dismissAllDialog()
    }
