/*
 * Shows a centered notice with a login tip and a confirm button, both texts taken from string
 * resources when the popup is created. Tapping the button only dismisses the popup and reports
 * nothing back to the caller.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class LoginDiffDialog(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // This is looked up as btn_next, so login_diff_dialog must provide that id.
        val btn = findViewById<Button>(R.id.btn_next)
        val des = findViewById<TextView>(R.id.tv_des)
        btn.setText(ResourceUtils.getString(R.string.txt_confirm))
        des.setText(ResourceUtils.getString(R.string.Login_tip))

        btn.setOnClickListener {
            dismiss()
        }


    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.login_diff_dialog;
    }


}
