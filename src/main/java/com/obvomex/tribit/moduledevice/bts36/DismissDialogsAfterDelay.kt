/*
 * Suspends for three seconds in the calling coroutine, then asks DialogManager to dismiss all
 * dialogs.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

internal suspend fun BtsControl36Activity.dismissDialogsAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
