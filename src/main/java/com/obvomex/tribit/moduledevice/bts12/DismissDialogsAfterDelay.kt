/*
 * Waits three seconds, then dismisses every dialog tracked by DialogManager.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

suspend fun dismissDialogsAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
