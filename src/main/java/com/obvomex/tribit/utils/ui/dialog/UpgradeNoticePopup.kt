/*
 * Shows a bottom popup with an upgrade notice title, one line of text and an acknowledge button.
 * Pressing the button dismisses the popup and then calls Listener.onGot.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class UpgradeNoticePopup(context: Context, val type: Int, val listener: Listener) : BottomPopupView(context) {

    interface Listener {
        fun onGot()
    }

    override fun getImplLayoutId() = R.layout.dialog_upgrade_notice

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)
        val llLayout = findViewById<LinearLayout>(R.id.ll_layout)

        tvTitle.text = ResourceUtils.getString(R.string.upgrade_notice_title)
        tvLine1.text = ResourceUtils.getString(R.string.upgrade_notice_line1)
        // ll_layout is always hidden here, so only the title, the first line and the button are
        // visible.
        llLayout.visibility = GONE
        btnOk.text = ResourceUtils.getString(R.string.i_got_it)

        // Dismissal happens before onGot, so the callback runs while the popup is already closing.
        btnOk.setOnClickListener {
            dismiss()
            listener.onGot()
        }
    }
}
