/*
 * Shows a centered help popup with the video help title and first line, plus an OK button that
 * only dismisses it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class VideoHelpNewPopup(context: Context) : CenterPopupView(context) {

    /**
     * VoiceHelpNewPopup and VolumeNewPopup use this same layout and fill the same view ids.
     */
    override fun getImplLayoutId() = R.layout.dialog_frag_help_video_new

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)

        tvTitle.text = ResourceUtils.getString(R.string.video_help_title)
        tvLine1.text = ResourceUtils.getString(R.string.video_help_line1)
        // The second and third lines are cleared so no text from the layout shows in them.
        tvLine2.text = ""
        tvLine3.text = ""

        btnOk.text = ResourceUtils.getString(R.string.ok)
        btnOk.setOnClickListener {
            dismiss()
        }
    }
}
