/*
 * Handles a device sync response. Success data goes to the view model's deviceSave, any other
 * response shows the server message, and failures are only printed.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean

class EquipSynchListener(val viewModel: ViewModelDeviceInfo):OnHttpListener<BaseData<DeviceSynchBean>> {

    override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
        // A zero code with null data also takes the message branch.
        if(result.resp_code == 0 && result.datas != null){
            viewModel.deviceSave.value = result.datas
        }else if(result.resp_msg != null){
            ToastUtils.show(result.resp_msg )
        }
    }

    override fun onHttpFail(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
