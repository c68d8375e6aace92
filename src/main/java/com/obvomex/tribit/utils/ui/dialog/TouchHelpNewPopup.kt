/*
 * Centered popup that shows a touch-control help title, one instruction line and an acknowledge
 * button that only dismisses it. It reports nothing back to the caller, and the second and third
 * text lines are set to empty text.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class TouchHelpNewPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_touch_help
    }

    override fun onCreate() {
        super.onCreate()
        val titleText = findViewById<TextView>(R.id.tv_title)
        val oneText = findViewById<TextView>(R.id.tv_one)
        val twoText = findViewById<TextView>(R.id.tv_two)
        val threeText = findViewById<TextView>(R.id.tv_three)
        val sureBtn = findViewById<Button>(R.id.btn_sure)
        titleText.text = ResourceUtils.getString(R.string.str_touch_control)
        oneText.text = ResourceUtils.getString(R.string.str_double_touch_serious_left_tireal)
        // Setting these two replaces whatever text the layout holds, so only the first instruction
        // line keeps content.
        twoText.text = ""
        threeText.text = ""
        sureBtn.text = ResourceUtils.getString(R.string.str_i_know)
        sureBtn.setOnClickListener { dismiss() }
    }
}
