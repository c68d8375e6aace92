/*
 * Shows a centered help popup whose title and first paragraph come from anti_dialog_1 and
 * anti_dialog_2, with an OK button that only dismisses. It reuses the dialog_help_new layout.
 * tv_content_2 and tv_content_3 are looked up but keep whatever text the layout gives them.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class HowlingNewPopup(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvC1 = findViewById<TextView>(R.id.tv_content_1)
        val tvC2 = findViewById<TextView>(R.id.tv_content_2)
        val tvC3 = findViewById<TextView>(R.id.tv_content_3)
        val btnOk = findViewById<Button>(R.id.btn_ok)

        tvTitle.text = ResourceUtils.getString(R.string.anti_dialog_1)
        tvC1.text = ResourceUtils.getString(R.string.anti_dialog_2)
        btnOk.text = ResourceUtils.getString(R.string.comm_ok)
        btnOk.setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_help_new
    }
}
