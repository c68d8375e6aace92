/*
 * Handles the reply to a resend-code request. resp_code 0 posts true to the view model's
 * resendResult. Any other code toasts the server message, and a network failure is only printed,
 * leaving resendResult unchanged.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.ThirdLoginBindCheck

class ResendVerCodeListener(private val viewModel: ViewModelRegister) :
    OnHttpListener<BaseData<ThirdLoginBindCheck>> {
    override fun onHttpSuccess(result: BaseData<ThirdLoginBindCheck>) {

        if (result.resp_code == 0) {
            viewModel.resendResult.value = true
        } else {
            result.resp_msg?.let {
                ToastUtils.show(result.resp_msg)
            }
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
