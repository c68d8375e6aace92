/*
 * Receives the reply to a device sync request. A zero response code with non-null data publishes
 * that data through the view model's updateResult, which is the same LiveData as deviceSave. Any
 * other reply shows its message as a toast, and transport failures are only printed.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean

class EquipSynchCallback(
    private val viewModel: ViewModelDevice,
) : OnHttpListener<BaseData<DeviceSynchBean>> {
    override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {

        if (result.resp_code == 0) {
            if(result.datas != null){
                viewModel.updateResult.setValue(result.datas)
                return
            }
        }
        if(result.resp_msg != null){
            ToastUtils.show(result.resp_msg)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
