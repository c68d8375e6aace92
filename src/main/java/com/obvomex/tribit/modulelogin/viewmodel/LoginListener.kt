/*
 * Handles a login reply for ViewModelRegister. The last dialog is dismissed on success and on
 * failure. When resp_code is 0 and both access_token and account are present, they go to nextStp.
 * If either is missing, nothing happens. Other codes toast the server message.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LoginBean

class LoginListener(
    private val viewModel: ViewModelRegister,

    ) : OnHttpListener<BaseData<LoginBean>> {
    override fun onHttpSuccess(result: BaseData<LoginBean>) {
        DialogManager.dismissLastDialog()
        if (result.resp_code == 0 && result.datas != null) {
            result.datas?.access_token?.let { token ->
                result.datas?.account?.let {
                    viewModel.nextStp(it, token)
                }
            }
        } else {
            result.resp_msg?.let {
                ToastUtils.show(result.resp_msg)
            }
        }
    }

    override fun onHttpFail(e: Throwable) {
        DialogManager.dismissLastDialog()
        e.printStackTrace()
    }
}
