/*
 * Handles the server's reply to a third-party bind check. A bound account logs in through the view
 * model's goMainPage. An unbound one opens the email-binding screen with this user id and tag "7".
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.lifecycle.LifecycleOwner

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.ThirdLoginBindCheck
import com.obvomex.tribit.modulelogin.activity.BindEmailActivity

class WxLoginListener(
    private val viewModel: ViewModelLogin,
    private val lifecycleOwner: LifecycleOwner,
    private val thirdUserid: String
) : OnHttpListener<BaseData<ThirdLoginBindCheck>> {

    override fun onHttpSuccess(result: BaseData<ThirdLoginBindCheck>) {
        // Success needs resp_code 0 and non-null datas. Any other reply only toasts the server
        // message, if present.
        if (result.resp_code == 0 && result.datas != null) {
            val check = result.datas!!
            if (check.isBinds == 0) {//已绑定邮箱
                // bindOpenId serves as the account and loginToken as the token. The empty type
                // sets login_type "1".
                viewModel.goMainPage(lifecycleOwner, check.bindOpenId, check.loginToken, "")
            } else {//去绑定邮箱
                BindEmailActivity.start(thirdUserid, "7")
            }
        } else {
            result.resp_msg?.let { ToastUtils.show(it) }
        }
    }

    override fun onHttpFail(e: Throwable) {
        // Unlike the Facebook listener, failures here report no tracking point; they are only
        // logged.
        e.printStackTrace()
    }

}
