/*
 * Privacy-consent popup whose answer is stored as a boolean under the preference key
 * "is_agree_private". Agreeing saves true and closes the popup. Disagreeing, by button or by the
 * back key, saves false, closes the popup and finishes whichever activity ActivityUtils reports as
 * on top.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.view.KeyEvent
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class PrivateAgreeDialog protected constructor() : CenterPopupView(null) {
    val listener: Listener?
        get() = null

    override fun onCreate() {
        super.onCreate()
        val privacy_text = findViewById<TextView>(R.id.privacy_text)
        val tv_ok = findViewById<TextView>(R.id.tv_agree)

        val tv_cancel = findViewById<TextView>(R.id.tv_disagree)
        val str1 = ResourceUtils.getString(R.string.string_627)!!
        PrivateTextUtil.firstText(privacy_text, str1)
        tv_ok.text = ResourceUtils.getString(R.string.string_70)
        tv_cancel.text = ResourceUtils.getString(R.string.string_214)

        //同意
        tv_ok.setOnClickListener {
            SPUtils.getInstance().put("is_agree_private",true)
            dismiss()
        }
        //不同意
        tv_cancel.setOnClickListener {
            SPUtils.getInstance().put("is_agree_private",false)
            dismiss()
            ActivityUtils.getTopActivity().finish()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back event (repeatCount 0) is handled; repeats from a held key go to
        // super. The handler mirrors the disagree button and returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            SPUtils.getInstance().put("is_agree_private",false)
            dismiss()
            com.obvomex.tool.utils.ActivityUtils.getTopActivity().finish()
            return true
        } //拦截事件传递,从而屏蔽back键。
        return super.onKeyDown(keyCode, event)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_private_agree
    }

    interface Listener
}
