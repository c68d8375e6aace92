/*
 * Publishes the upgrade record list from a successful reply (resp_code 0) into
 * ViewModelHistory.upgradeHistory as received, empty or not. Other codes are ignored, and failures
 * only print.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.UpgradeBean

class UpgradeHistoryListener(private val history: ViewModelHistory) : OnHttpListener<BaseData<List<UpgradeBean>>> {

    override fun onHttpSuccess(result: BaseData<List<UpgradeBean>>) {

              if(result.resp_code==0){
                  history.upgradeHistory.value=result.datas
              }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
