/*
 * Dialog click listener whose only action is closing the dialog that was clicked.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class EqSetting51ActivityDeleteClickListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
