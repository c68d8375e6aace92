/*
 * Handles the server reply to an unbind request. A zero resp_code sets deviceDelete to true
 * whatever the payload holds; otherwise the server message is shown as a toast, and on failure the
 * exception message, or the exception text, is shown.
 */
package com.obvomex.tribit

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean

class EquipUnbindCallback(private val viewModel: ViewModelMainNew) : OnHttpListener<BaseData<DeviceSynchBean>> {

    override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
        if (result.resp_code == 0 ) {
            // 解绑完成
            viewModel.deviceDelete.value = true
        } else {
            val msg: String? = result.resp_msg
            if (msg != null) ToastUtils.show(msg)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        ToastUtils.show(e.message ?: e.toString())
    }

}
