/*
 * Centered consent popup that reports only agreement. The agree button closes it and then calls
 * Listener.onAgree. The cancel button and the back key just close it, with no callback and no
 * stored flag.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class PrivateAgreeNewDialog(context: Context, val listener: Listener) : CenterPopupView(context) {

    /**
     * Being a fun interface, the listener can be passed as a lambda for onAgree.
     */
    fun interface Listener
    {
        fun onAgree();
    }

    override fun onCreate() {
        super.onCreate()
        val privacy_text = findViewById<TextView>(R.id.privacy_text)
        val tv_ok = findViewById<TextView>(R.id.tv_agree)
        val tv_cancel = findViewById<TextView>(R.id.tv_disagree)
        val str1 = ResourceUtils.getString(R.string.do_new_string_0000)!!
        PrivateTextUtil.firstText1(privacy_text, str1)
        tv_ok.text = ResourceUtils.getString(R.string.string_70)
        tv_cancel.text = ResourceUtils.getString(R.string.string_210)

        //同意
        tv_ok.setOnClickListener {
            // dismiss runs before onAgree, so the callback runs while the popup is already
            // closing.
            dismiss()
            listener.onAgree()
        }
        //不同意
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back event is handled and consumed; repeats from a held key fall through
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            dismiss()
            return true
        }
        //拦截事件传递,从而屏蔽back键。
        return super.onKeyDown(keyCode, event)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_private_new_agree
    }

}
