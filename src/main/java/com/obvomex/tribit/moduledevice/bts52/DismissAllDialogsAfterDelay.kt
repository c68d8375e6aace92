/*
 * Waits three seconds, then dismisses all dialogs. If the coroutine is cancelled during the wait,
 * nothing is dismissed.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

/**
 * 3秒后取消所有弹窗协程
 */
suspend fun dismissAllDialogsAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
