/*
 * Dialog click listener whose only action is dismissing the dialog it receives.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.commondialog.dialog.base.BaseDialog

class DismissDialogClickListener : BaseDialog.OnDialogClickListener {


    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }


}
