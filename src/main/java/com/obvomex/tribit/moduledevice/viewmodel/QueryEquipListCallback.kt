/*
 * Receives the reply to a device list request and publishes the list into the view model's
 * deviceResult. Every outcome reports reachability through netTiemout: 0 when any reply arrives
 * and 1 on transport failure.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean

class QueryEquipListCallback(
    private val viewModel: ViewModelDevice
) : OnHttpListener<BaseData<List<DeviceBean>>> {

    override fun onHttpSuccess(result: BaseData<List<DeviceBean>>) {

        if (result.resp_code == 0) {
            val list = result.datas
            if (list != null) {
                // Null data publishes nothing, while an empty list is replaced by a fresh empty
                // list so observers still receive a value.
                if(!list.isNullOrEmpty()){
                    viewModel.deviceResult.setValue(list)
                }else{
                    viewModel.deviceResult.setValue(arrayListOf())
                }
            }
        }
        // This runs for every reply, including nonzero response codes, so 0 here means only that
        // the server answered.
        viewModel.netTiemout.setValue(0)
    }

    override fun onHttpFail(e: Throwable) {
        viewModel.netTiemout.setValue(1)
        // Offline: fall back to the locally saved devices
        ToastUtils.show(ResourceUtils.getString(R.string.net_downline))
        viewModel.localEquipList()
    }
}
