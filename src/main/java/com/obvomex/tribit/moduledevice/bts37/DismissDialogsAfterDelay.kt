/*
 * Suspends three seconds, then closes every dialog that DialogManager tracks.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.commondialog.util.DialogManager
import kotlinx.coroutines.delay

internal suspend fun dismissDialogsAfterDelay() {
    delay(3000)
    DialogManager.dismissAllDialog()
}
