/*
 * Click listener whose only action is to dismiss the clicked dialog.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.commondialog.dialog.base.BaseDialog

class EqSetting20DeleteDialogListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
