/*
 * Dialog click handler that only dismisses the dialog it was clicked on.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class EarInfoNewActivityLowBatteryListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
