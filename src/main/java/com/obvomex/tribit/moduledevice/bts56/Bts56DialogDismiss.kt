/*
 * Suspends for three seconds, then calls DialogManager.dismissAllDialog.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

suspend fun dismissDialogAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
