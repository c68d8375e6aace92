/*
 * Click handler for a dialog button; it dismisses the dialog and does nothing else.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class EarInfoNewActivityPhoneLowBatteryListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
