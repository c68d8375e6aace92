/*
 * Dialog click handler that only dismisses the dialog passed to it.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.commondialog.dialog.base.BaseDialog

class DeleteDialogClickListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
