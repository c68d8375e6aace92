/*
 * Bottom-popup form of the video help, with the same title and first line. Its button is labelled
 * from the i_got_it string and only dismisses the popup.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class VideoHelpPopup(context: Context) : BottomPopupView(context) {

    /**
     * VoiceHelpPopup, VolumePopup and X3dHelpPopup share this layout; all of them fill tv_title,
     * tv_line1 to tv_line3 and btn_i_got_it.
     */
    override fun getImplLayoutId() = R.layout.dialog_frag_help_video

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)

        tvTitle.text = ResourceUtils.getString(R.string.video_help_title)
        tvLine1.text = ResourceUtils.getString(R.string.video_help_line1)
        // Both extra lines are cleared so only the first line carries text.
        tvLine2.text = ""
        tvLine3.text = ""

        btnOk.text = ResourceUtils.getString(R.string.i_got_it)
        btnOk.setOnClickListener {
            dismiss()
        }
    }
}
