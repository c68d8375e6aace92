/*
 * Handles the server reply to a device synchronization request. A zero resp_code with data
 * publishes the synced device to the view model's deviceSave; any other reply, or a transport
 * failure, shows the accompanying message as a toast when one exists.
 */
package com.obvomex.tribit

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean

class EquipSynchCallback(private val viewModel: ViewModelMainNew) : OnHttpListener<BaseData<DeviceSynchBean>> {

    override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
        if (result.resp_code == 0 && result.datas != null) {
            // 同步成功
            viewModel.deviceSave.value = result.datas!!
        } else {
            val msg: String? = result.resp_msg
            if (msg != null) ToastUtils.show(msg)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        val msg: String? = e.message
        if (msg != null) ToastUtils.show(msg)
    }

}
