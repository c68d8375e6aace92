/*
 * Shows a centered intro popup. It puts the intro title and description into the first two text
 * fields and an OK label on the button, and the button dismisses the popup. It uses the
 * key-help-new layout.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class MacNewPopup(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tv_title = findViewById<TextView>(R.id.tv_title)
        val txt_des1 = findViewById<TextView>(R.id.txt_des1)
        val txt_des2 = findViewById<TextView>(R.id.txt_des2)
        val txt_des3 = findViewById<TextView>(R.id.txt_des3)
        val btn_next = findViewById<Button>(R.id.btn_next)

        tv_title.setText(ResourceUtils.getString(R.string.intro_popup_title))
        // The second and third text fields are not set here, so they show whatever the layout
        // gives them.
        txt_des1.setText(ResourceUtils.getString(R.string.intro_popup_desp))
        btn_next.setText(ResourceUtils.getString(R.string.txtOK))

        btn_next.setOnClickListener {

            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_key_help_new_description
    }
}
