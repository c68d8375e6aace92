/*
 * Shows a bottom sheet that explains howling, with a title, one paragraph and an OK button, all
 * filled from string resources. The views are looked up in onCreate after the base call, and
 * tapping the button only dismisses the popup. Nothing is reported back to whoever showed it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class HowlingPopup(context: Context) : BottomPopupView(context ) {

    override fun onCreate() {
        super.onCreate()

        val tv_title = findViewById<TextView>(R.id.tv_title)
        val txt_des1 = findViewById<TextView>(R.id.txt_des1)
        val txt_des2 = findViewById<TextView>(R.id.txt_des2)
        val txt_des3 = findViewById<TextView>(R.id.txt_des3)
        val btn_next = findViewById<Button>(R.id.btn_next)

        tv_title.setText(ResourceUtils.getString(R.string.howling_title))
        txt_des1.setText(ResourceUtils.getString(R.string.howling_content))
        btn_next.setText(ResourceUtils.getString(R.string.txtOK))

        btn_next.setOnClickListener {

            dismiss()
        }


    }

    /**
     * KeyHelpPopup, LastVersionPopup, MacPopup and MoreHelpPopup also return this layout, so its
     * view ids have to suit all of these popups.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_howling_description
    }
}
