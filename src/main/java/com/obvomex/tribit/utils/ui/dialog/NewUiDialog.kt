/*
 * Centered popup offering a choice between two UIs. onCreate fills the title, the button labels
 * and a message that ends with a blank line and a fixed model name. Each button closes the popup
 * before calling the matching onSaveListener method.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class NewUiDialog(context: Context, private val listener: onSaveListener?) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val old_ui = findViewById<Button>(R.id.old_ui)
        // The button with id btn_close is the new-UI choice, not a plain close button.
        val new_ui = findViewById<Button>(R.id.btn_close)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val msg = findViewById<TextView>(R.id.tv_msg)
        tvTitle.text="New UI"
        old_ui.text = ResourceUtils.getString(R.string.string_210)
        new_ui.text = ResourceUtils.getString(R.string.string_678)
        msg.text = ResourceUtils.getString(R.string.string_267) +"\n \n Tribit StormBox Blast 2"
        old_ui.setOnClickListener {
            dismiss()
            // With a null listener, either button only dismisses the popup.
            listener?.onOld()
        }
        new_ui.setOnClickListener {
            dismiss()
            listener?.onNewUi()
        }
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_ui
    }

    interface onSaveListener {
        fun onNewUi()
        fun onOld()
    }
}
