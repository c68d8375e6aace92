/*
 * Handles the server's reply to a third-party bind check. A bound account goes straight to the
 * main page through the view model. An unbound one opens the email-binding screen with this
 * listener's user id and the tag "4". Server errors and network failures each report their own
 * tracking point.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.lifecycle.LifecycleOwner

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.ThirdLoginBindCheck
import com.obvomex.tribit.modulelogin.activity.BindEmailActivity
import com.obvomex.tribit.utils.UpdateUtils

class FaceBookLoginListener(
    private val viewModel: ViewModelLogin,
    private val lifecycleOwner: LifecycleOwner,
    private val thirdUserid: String
) : OnHttpListener<BaseData<ThirdLoginBindCheck>> {

    override fun onHttpSuccess(result: BaseData<ThirdLoginBindCheck>) {
        // The reply counts as success only when resp_code is 0 and datas is present. Otherwise the
        // server message is toasted, if there is one.
        if (result.resp_code == 0 && result.datas != null) {
            val check = result.datas!!
            // isBinds 0 is the bound case: bindOpenId becomes the account and loginToken the
            // token. The empty type lets goMainPage set login_type to "1".
            if (check.isBinds == 0) {//已经绑定邮箱，直接进入主页
                UpdateUtils.synchPoint("3210141")
                viewModel.goMainPage(lifecycleOwner, check.bindOpenId, check.loginToken, "")
            } else {
                BindEmailActivity.start(thirdUserid, "4")
            }
        } else {
            result.resp_msg?.let { ToastUtils.show(it) }
            UpdateUtils.synchPoint("3210142")
        }
    }

    override fun onHttpFail(e: Throwable) {
        // Network failures only log and report a point; the user sees no message.
        e.printStackTrace()
        UpdateUtils.synchPoint("3210112")
    }

}
