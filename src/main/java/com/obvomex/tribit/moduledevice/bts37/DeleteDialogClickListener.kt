/*
 * Dialog click handler whose only action is dismissing the dialog that was clicked.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.commondialog.dialog.base.BaseDialog

class DeleteDialogClickListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
