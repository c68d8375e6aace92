/*
 * Must run in a coroutine, and cancelling it during the 3000 ms wait skips the dismissal.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.commondialog.util.DialogManager

/**
 * 延迟时间后关闭所有对话框
 */
suspend fun BtsControl58Activity.dismissDialogAfterDelay() {
    kotlinx.coroutines.delay(3000)
    DialogManager.dismissAllDialog()
}
