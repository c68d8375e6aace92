/*
 * Works like KeyHelpNewPopup, but as a bottom sheet: it shows the same key-help title and
 * paragraph, empties the two extra text fields and labels the button OK. A tap on the button
 * dismisses it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class KeyHelpPopup(context: Context) : BottomPopupView(context ) {

    override fun onCreate() {
        super.onCreate()

        val tv_title = findViewById<TextView>(R.id.tv_title)
        val txt_des1 = findViewById<TextView>(R.id.txt_des1)
        val txt_des2 = findViewById<TextView>(R.id.txt_des2)
        val txt_des3 = findViewById<TextView>(R.id.txt_des3)
        val btn_next = findViewById<Button>(R.id.btn_next)

        tv_title.setText(ResourceUtils.getString(R.string.key_help_title))
        txt_des1.setText(ResourceUtils.getString(R.string.key_help_content))
        txt_des2.setText("")
        txt_des3.setText("")
        btn_next.setText(ResourceUtils.getString(R.string.txtOK))

        btn_next.setOnClickListener {

            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        // Uses the howling description layout, so it needs the same view ids that HowlingPopup
        // looks up.
        return R.layout.popup_howling_description
    }
}
