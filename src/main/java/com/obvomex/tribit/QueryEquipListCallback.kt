/*
 * Handles the device list query. On success it publishes the server list, or an empty list, to
 * deviceResult and sets netTiemout to 0. On failure it sets netTiemout to 1, shows the no-network
 * toast and falls back to the locally stored list.
 */
package com.obvomex.tribit

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean

class QueryEquipListCallback(private val viewModel: ViewModelMainNew) : OnHttpListener<BaseData<List<DeviceBean>>> {

    override fun onHttpSuccess(result: BaseData<List<DeviceBean>>) {
        result.let {
            if (it.resp_code == 0 && it.datas != null) {
                // 列表
                val datas: List<DeviceBean> = it.datas!!
                if (datas.isNotEmpty()) {
                    viewModel.deviceResult.value = datas
                } else {
                    viewModel.deviceResult.value = ArrayList()
                }

            }
        }

        // Runs even when resp_code is nonzero, so netTiemout goes back to 0 whatever the server
        // answered, while deviceResult then keeps its previous value.
        viewModel.netTiemout.value = 0
    }

    override fun onHttpFail(e: Throwable) {

        viewModel.netTiemout.value = 1
        ToastUtils.show(ResourceUtils.getString(R.string.no_net))
        // 查询本地
        viewModel.localEquipList()
    }

}
