/*
 * Shows a centered popup with one warning paragraph and an OK button that dismisses it, on the
 * howling description layout. It never sets the title, so tv_title keeps whatever text that layout
 * gives it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class LastVersionPopup(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tv_title = findViewById<TextView>(R.id.tv_title)
        val txt_des1 = findViewById<TextView>(R.id.txt_des1)
        val txt_des2 = findViewById<TextView>(R.id.txt_des2)
        val txt_des3 = findViewById<TextView>(R.id.txt_des3)
        val btn_next = findViewById<Button>(R.id.btn_next)

        // Only the first paragraph is filled. The second and third fields stay as the layout
        // defines them.
        txt_des1.setText(ResourceUtils.getString(R.string.warning_pairpro))
        btn_next.setText(ResourceUtils.getString(R.string.txtOK))

        btn_next.setOnClickListener {

            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_howling_description
    }
}
