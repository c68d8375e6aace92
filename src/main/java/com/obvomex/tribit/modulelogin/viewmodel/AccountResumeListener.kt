/*
 * Handles the server reply to the resume request that ViewModelRegister.accountResume sends for a
 * cancelled account. On resp_code 0, type "0" saves the entered username under save_email,
 * finishes the top activity and opens LoginActivity. Type "1" opens VerificationCodeActivity for
 * the view model's email in REGISTER mode, and any other type does nothing. Other codes toast the
 * server message, and failures are only printed.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.modulelogin.activity.VerificationCodeActivity

class AccountResumeListener(val type: String, private val viewModel: ViewModelRegister) :
    OnHttpListener<BaseData<Any>> {
    override fun onHttpSuccess(result: BaseData<Any>) {
        if (result.resp_code == 0) {
            if (type == "0") {
                SPUtils.getInstance()
                    .put("save_email", viewModel.userInfo.userName.get())
                ActivityUtils.getTopActivity()?.finish()
                ActivityUtils.startActivity(LoginActivity::class.java)
            } else if (type == "1") {
                VerificationCodeActivity.start(viewModel.email, "REGISTER")
            }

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
