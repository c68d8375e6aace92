package com.obvomex.tribit.moduledevice.activity

import com.obvomex.commondialog.dialog.base.BaseDialog

/**
 * Two-way callback for the EQ button alert; passed as the dialog's positive listener, so a click
 * there runs onPositive.
 */
interface EqButtonDialogCallback : BaseDialog.OnDialogClickListener {
    fun onNegative()
    fun onPositive()

    override fun onClick(dialog: BaseDialog) {
        onPositive()
    }
}
