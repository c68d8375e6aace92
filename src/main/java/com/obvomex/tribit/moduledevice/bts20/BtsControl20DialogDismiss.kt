/*
 * Suspends the calling coroutine three seconds, then calls DialogManager.dismissAllDialog.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.commondialog.util.DialogManager

import kotlinx.coroutines.delay

suspend fun dismissDialogsAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
