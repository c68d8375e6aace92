/*
 * Asks the user to confirm an EQ reset in a centered popup. Close and Cancel only dismiss it. The
 * button with id btn_ok, labeled comm_reset_0, dismisses and then calls listener.reset; when
 * listener is null it only dismisses.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class EqResetDialog(context: Context, val listener: ResetListener?) :
    CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()

        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val btnDelete = findViewById<Button>(R.id.btn_ok)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = findViewById<TextView>(R.id.tv_subtitle)

        tvTitle.text = ResourceUtils.getString(R.string.eq_reset_1)
        tvSubtitle.text = ResourceUtils.getString(R.string.eq_reset_2)
        btnCancel.text = ResourceUtils.getString(R.string.alert_negative)
        btnDelete.text = ResourceUtils.getString(R.string.comm_reset_0)


        ivClose.setOnClickListener { dismiss() }
        btnCancel.setOnClickListener {
            dismiss()
        }
        // The dismiss is requested before reset is called, so the callback runs with this dialog
        // already on its way out rather than still in front.
        btnDelete.setOnClickListener {
            dismiss()
            listener?.reset()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_eq_reset
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    /**
     * Implemented by the host. reset is the only callback, and neither Close nor Cancel ever calls
     * it.
     */
    interface ResetListener {
        fun reset()
    }
}
