/*
 * Shows the same caller-supplied title and body as EqHelpNewPopup, but as a popup anchored to the
 * bottom. It uses the dialog_help layout and labels its button with got_it_1. The button only
 * dismisses, and nothing is reported back to the caller.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class EqHelpPopup(context: Context, val title: String, val content: String) :
    BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvContent = findViewById<TextView>(R.id.tv_content_1)
        val btnOk = findViewById<Button>(R.id.btn_ok)

        tvTitle.text = title
        tvContent.text = content
        btnOk.text = ResourceUtils.getString(R.string.got_it_1)
        btnOk.setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_help
    }
}
