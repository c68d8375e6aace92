/*
 * Click handler for the low-battery dialog that only dismisses it, taking no other action.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.commondialog.dialog.base.BaseDialog

class EarInfo101ActivityLowBatteryDialogListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }

}
