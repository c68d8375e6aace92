/*
 * Bottom-anchored version of GameHelpNewPopup: it shows the same game_help_1 title and game_help_2
 * paragraph on the dialog_help layout, with a got_it_1 button that only dismisses.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class GameHelpPopup(context: Context) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvC1 = findViewById<TextView>(R.id.tv_content_1)
        val tvC2 = findViewById<TextView>(R.id.tv_content_2)
        val tvC3 = findViewById<TextView>(R.id.tv_content_3)
        val btnOk = findViewById<Button>(R.id.btn_ok)

        tvTitle.text = ResourceUtils.getString(R.string.game_help_1)
        tvC1.text = ResourceUtils.getString(R.string.game_help_2)
        // Clearing these overrides any text the shared layout gives the second and third
        // paragraphs, so only the first paragraph carries text.
        tvC2.text = ""
        tvC3.text = ""
        btnOk.text = ResourceUtils.getString(R.string.got_it_1)
        btnOk.setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_help
    }
}
