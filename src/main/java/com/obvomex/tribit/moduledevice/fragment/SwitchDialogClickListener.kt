/*
 * A dialog click listener whose onClick ignores the dialog and does nothing.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.commondialog.dialog.base.BaseDialog

class SwitchDialogClickListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog?) {

    }
}
