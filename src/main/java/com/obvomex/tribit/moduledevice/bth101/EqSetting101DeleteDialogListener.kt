/*
 * Dialog click listener whose only action is to dismiss the dialog that was clicked.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.commondialog.dialog.base.BaseDialog

/**
 * 删除dialog
 */
class EqSetting101DeleteDialogListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
