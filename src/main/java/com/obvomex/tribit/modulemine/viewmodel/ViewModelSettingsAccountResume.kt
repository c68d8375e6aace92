/*
 * Handles the response to an account cancellation code request for ViewModelSettings: code 0 sets
 * codeResult to true, any other code shows the server message, and a failed request logs the error
 * and dismisses all dialogs.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData

class ViewModelSettingsAccountResume(private val settings: ViewModelSettings) :
    OnHttpListener<BaseData<AppVersionBean>> {
    override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
        if (result.resp_code == 0) {
            settings.codeResult.value = true
        }else{
            ToastUtils.show(result.resp_msg)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        DialogManager.dismissAllDialog()
    }
}
