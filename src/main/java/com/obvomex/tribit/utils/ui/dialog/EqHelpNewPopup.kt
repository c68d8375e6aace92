/*
 * Shows a centered help popup whose title and body come straight from the constructor, with one OK
 * button that only dismisses it. It uses the dialog_help_new layout shared with the other centered
 * help popups; EqHelpPopup is its bottom-anchored counterpart.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class EqHelpNewPopup(context: Context, val title: String, val content: String) :
    CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvContent = findViewById<TextView>(R.id.tv_content_1)
        val btnOk = findViewById<Button>(R.id.btn_ok)

        tvTitle.text = title
        tvContent.text = content
        btnOk.text = ResourceUtils.getString(R.string.comm_ok)
        btnOk.setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_help_new
    }
}
