/*
 * Shows a centered low-battery warning with a title, a description and a confirm button, all
 * filled from string resources in onCreate. Tapping the button only dismisses the popup.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class LowInfoDialog(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // The only button is looked up as btn_left, so dialog_low_info_dialog must provide that
        // id.
        val btn = findViewById<Button>(R.id.btn_left)
        val title = findViewById<TextView>(R.id.tv_title)
        val des = findViewById<TextView>(R.id.tv_des)
        btn.setText(ResourceUtils.getString(R.string.txt_confirm))
        title.setText(ResourceUtils.getString(R.string.warm_tip))
        des.setText(ResourceUtils.getString(R.string.battery_low_warning))

        btn.setOnClickListener {
            dismiss()
        }


    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_low_info_dialog;
    }


}
