/*
 * Publishes the upgrade history from a server response into ViewModelHistory.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.UpgradeBean

class GetHistoryListener(private val viewModel: ViewModelHistory) :
    OnHttpListener<BaseData<List<UpgradeBean>>> {
    override fun onHttpSuccess(result: BaseData<List<UpgradeBean>>) {
        if (result.resp_code == 0) {
            // Only resp_code 0 updates the list, and a null datas is published as it is; failures
            // leave the previous list unchanged.
            viewModel.upgradeHistory.value = result.datas
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }

}
