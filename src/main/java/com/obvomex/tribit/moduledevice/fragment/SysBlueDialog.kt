/*
 * Wraps one NormalDialog that asks to turn Bluetooth on and passes each button to an optional
 * listener.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.content.Context
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.DialogHelper

/**
 * Asks the user to turn Bluetooth on. Cancel reports onCancel, OK reports onOpenBle; both buttons
 * close the dialog.
 */
class SysBlueDialog(context: Context) {

    interface OnClickListener {
        fun onCancel()
        fun onOpenBle()
    }

    /**
     * Null until setOnClickListener; taps before then reach nobody.
     */
    private var listener: OnClickListener? = null

    /**
     * Built once with the page; show and dismiss reuse it.
     */
    private val dialog: NormalDialog = DialogHelper.getDefaultNormalDialog(context).apply {
        setContent(ResourceUtils.getString(R.string.tribit_pair_bluetooth_open))
        setNegativeText(ResourceUtils.getString(R.string.common_cancel))
        setPositiveText(ResourceUtils.getString(R.string.common_ok))
        setNegativeListener(object : BaseDialog.OnDialogClickListener {
            override fun onClick(dialog: BaseDialog) {
                listener?.onCancel()
            }
        })
        setPositiveListener(object : BaseDialog.OnDialogClickListener {
            override fun onClick(dialog: BaseDialog) {
                listener?.onOpenBle()
            }
        })
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show() {
        // A dialog already showing is left as it is, so repeated calls do not stack.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
