/*
 * A dialog click listener that only dismisses the dialog that was clicked.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.commondialog.dialog.base.BaseDialog

class DismissDialogListener : BaseDialog.OnDialogClickListener {

    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
