/*
 * Handles the response to a paged device query for a ViewModelFeedBack. A zero response code with
 * a non-empty page publishes the page's devices to the view model's deviceListResult, any other
 * code shows the server message, and a failed request is only logged.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EquipPageBean

class UserEquipByAccountListener(viewModel: ViewModelFeedBack) :
    OnHttpListener<BaseData<EquipPageBean>> {

    private val viewModel = viewModel;
    override fun onHttpSuccess(result: BaseData<EquipPageBean>) {
        val data = result.datas
        if (result.resp_code == 0 && data != null) {
            //查询可添加设备列表
            if (data.count > 0 && data.data != null) {
                val equipItemList: List<DeviceBean> = data.data!!
                viewModel.deviceListResult.value = equipItemList
            }

        } else {
            if (null != result.resp_msg) {
                ToastUtils.show(result.resp_msg)
            }
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }

}
