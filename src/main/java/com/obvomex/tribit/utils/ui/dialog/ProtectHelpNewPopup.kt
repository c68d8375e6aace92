/*
 * Centered help popup built on the dialog_power_help_new layout, which it shares with
 * ShutdownHelpNewPopup. It shows a title and one message line, and closes on its single button.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class ProtectHelpNewPopup(context: Context) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvMsg1 = findViewById<TextView>(R.id.tv_msg_1)
        val tvMsg2 = findViewById<TextView>(R.id.tv_msg_2)
        val tvMsg3 = findViewById<TextView>(R.id.tv_msg_3)
        val tvClose = findViewById<Button>(R.id.btn_close)
        tvTitle.text = ResourceUtils.getString(R.string.string_538)
        tvMsg1.text = ResourceUtils.getString(R.string.string_273)
        // The layout has three message lines; the unused second and third are cleared so they show
        // nothing.
        tvMsg2.text = ""
        tvMsg3.text = ""
        tvClose.text = ResourceUtils.getString(R.string.string_5)
        tvClose.setOnClickListener {
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_power_help_new
    }
}
