/*
 * Waits three seconds, then asks DialogManager to dismiss all dialogs.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

suspend fun dismissDialogAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
