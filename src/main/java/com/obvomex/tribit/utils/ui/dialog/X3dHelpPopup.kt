/*
 * Shows a bottom help popup titled X-3D, with one line of help text and a button labelled from the
 * ok string that only dismisses it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class X3dHelpPopup(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_frag_help_video

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)

        // The title is a literal, so it stays the same in every app language, unlike the resource
        // strings around it.
        tvTitle.text = "X-3D"
        tvLine1.text = ResourceUtils.getString(R.string.x3d_help_line1)
        // Both extra lines are cleared so only the first line carries text.
        tvLine2.text = ""
        tvLine3.text = ""

        btnOk.text = ResourceUtils.getString(R.string.ok)
        btnOk.setOnClickListener {
            dismiss()
        }
    }

}
