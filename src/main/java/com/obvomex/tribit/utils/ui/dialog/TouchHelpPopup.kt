/*
 * Bottom-sheet counterpart of the centered touch help popup, with its own layout and a turn-off
 * label on the button. The button only dismisses the sheet and reports nothing to the caller.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class TouchHelpPopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_touch_help_v2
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
        // Same blanking as the centered version, so only the first instruction line keeps content.
        twoText.text = ""
        threeText.text = ""
        sureBtn.text = ResourceUtils.getString(R.string.str_turn_off)
        sureBtn.setOnClickListener { dismiss() }
    }
}
