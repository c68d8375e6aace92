/*
 * Button handler that closes the given dialog and takes no further action.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class EarphoneInfoActivityPhoneLowBatteryListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
