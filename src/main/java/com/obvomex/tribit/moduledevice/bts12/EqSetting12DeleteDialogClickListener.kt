/*
 * Its only action is to dismiss the dialog it is given, so a click just closes it.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.commondialog.dialog.base.BaseDialog

private class EqSetting12DeleteDialogClickListener : BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
