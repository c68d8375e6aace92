/*
 * Dialog click listener whose sole effect is dismissing the dialog passed to it.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class EarphoneInfoActivityLowBatteryListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
