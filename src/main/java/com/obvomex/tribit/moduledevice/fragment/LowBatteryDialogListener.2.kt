package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.commondialog.dialog.base.BaseDialog

class LowBatteryDialogListener:BaseDialog.OnDialogClickListener() {
    /**
     * Clicking only dismisses the dialog; nothing else happens.
     */
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
