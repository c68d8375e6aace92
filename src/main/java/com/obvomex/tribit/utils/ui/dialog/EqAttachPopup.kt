/*
 * Shows a bubble popup filled from item_eq_warn_tip with the EQ warning text.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BubbleAttachPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class EqAttachPopup(context: Context) : BubbleAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.item_eq_warn_tip
    }

    override fun onCreate() {
        super.onCreate()
        val tvWarn = findViewById<TextView>(R.id.tv_warn)
        tvWarn.text = ResourceUtils.getString(R.string.eqsetting_warn)
        // Tapping the text closes the popup.
        tvWarn.setOnClickListener { dismiss() }
    }
}
