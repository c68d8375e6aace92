/*
 * Click handler for a common dialog button that only dismisses the dialog and does nothing else.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

private class DeleteDialogClickListener : BaseDialog.OnDialogClickListener {

    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
