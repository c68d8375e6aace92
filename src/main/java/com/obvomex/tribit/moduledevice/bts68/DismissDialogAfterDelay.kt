/*
 * Starts a coroutine bound to the activity's lifecycle that, after seven seconds, dismisses all
 * dialogs through DialogManager and returns its Job.
 */
package com.obvomex.tribit.moduledevice.bts68

import androidx.lifecycle.lifecycleScope
import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun BtsControl68Activity.dismissDialogAfterDelay() = lifecycleScope.launch {
    delay(7000)
    DialogManager.dismissAllDialog()
}
