/*
 * Handles the login response in the password-reset flow: it closes the top dialog, then passes the
 * view model's email and the returned access token to nextStp on a zero response code, or shows
 * the server message otherwise.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LoginBean

class ForgetPasswordLoginListener(private val viewModel:ViewModelForgetPassword) : OnHttpListener<BaseData<LoginBean>>{
    override fun onHttpSuccess(result: BaseData<LoginBean>) {
        DialogManager.dismissLastDialog()
        if (result.resp_code == 0 && result.datas != null) {
            // A successful response with data but no access_token does nothing beyond closing the
            // dialog.
            result.datas?.access_token?.let {
                viewModel.nextStp(viewModel.email,it)
            }
        } else {
            result.resp_msg?.let { ToastUtils.show(it) }
        }
    }

    override fun onHttpFail(e: Throwable) {
        DialogManager.dismissLastDialog()
        e.printStackTrace()
    }

}
