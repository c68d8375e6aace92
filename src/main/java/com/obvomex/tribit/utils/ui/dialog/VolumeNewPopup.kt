/*
 * Shows a centered volume help popup with one line of help text and an OK button that only
 * dismisses it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class VolumeNewPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_frag_help_video_new

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)

        tvTitle.text = ResourceUtils.getString(R.string.volume)
        // The first line shows the vol_help_line2 string, while tv_line2 and tv_line3 are never
        // set here and keep whatever text the layout defines.
        tvLine1.text = ResourceUtils.getString(R.string.vol_help_line2)

        btnOk.text = ResourceUtils.getString(R.string.ok)
        btnOk.setOnClickListener {
            dismiss()
        }
    }
}
