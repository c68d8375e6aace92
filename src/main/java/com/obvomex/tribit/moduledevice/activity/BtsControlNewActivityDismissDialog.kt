/*
 * Suspends for three seconds, then asks DialogManager to dismiss all dialogs.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

internal suspend fun dismissDialogAfterDelay() {
        delay(3000)
        DialogManager.dismissAllDialog()
}
