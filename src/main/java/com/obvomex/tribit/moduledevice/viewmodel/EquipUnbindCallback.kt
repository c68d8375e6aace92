/*
 * Receives the reply to a device unbind request. A zero response code sets deviceDelete to true
 * and ignores any data, other codes show the server message as a toast if there is one, and
 * transport failures are only printed.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean

class EquipUnbindCallback(
    private val viewModel: ViewModelDevice,
) : OnHttpListener<BaseData<DeviceSynchBean>> {
    override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
        if (result.resp_code == 0) {
            viewModel.deviceDelete.setValue(true)
            return
        }
        if(result.resp_msg != null){
            ToastUtils.show(result.resp_msg)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
