/*
 * Dialog click listener whose only action is to dismiss the dialog it receives.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.commondialog.dialog.base.BaseDialog

internal class DeleteDialogClickListener : BaseDialog.OnDialogClickListener {

    override fun onClick(dialog: BaseDialog?) {
        // The !! throws if the dialog arrives as null.
        dialog!!.dismiss()
    }
}
