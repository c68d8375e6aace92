/*
 * Click listener for a low-battery dialog that only dismisses the dialog.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.commondialog.dialog.base.BaseDialog

class LowBatteryDialogListener: BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
