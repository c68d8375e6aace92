/*
 * Shows a centered voice help popup whose title and three lines all come from string resources,
 * with an OK button that only dismisses it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

@Suppress("DEPRECATION")
class VoiceHelpNewPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        // Reuses the video help layout; only the text set in onCreate turns it into voice help.
        return R.layout.dialog_frag_help_video_new
    }

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLine1 = findViewById<TextView>(R.id.tv_line1)
        val tvLine2 = findViewById<TextView>(R.id.tv_line2)
        val tvLine3 = findViewById<TextView>(R.id.tv_line3)
        val btnOk = findViewById<Button>(R.id.btn_i_got_it)

        tvTitle.text = ResourceUtils.getString(R.string.voice_help_title)
        tvLine1.text = ResourceUtils.getString(R.string.voice_help_line1)
        // Unlike the video help popups, all three lines are filled here, so none of them stays
        // empty.
        tvLine2.text = ResourceUtils.getString(R.string.voice_help_line2)
        tvLine3.text = ResourceUtils.getString(R.string.voice_help_line3)

        btnOk.text = ResourceUtils.getString(R.string.ok)
        btnOk.setOnClickListener {
            dismiss()
        }
    }
}
