/*
 * Suspends for seven seconds, then closes all open dialogs.
 */
package com.obvomex.tribit

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

internal suspend fun dismissLoadingAfterDelay() {
    delay(7000)
    DialogManager.dismissAllDialog()
}
