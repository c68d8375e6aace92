/*
 * Takes the server reply to an equalizer save request and, only when resp_code is 0, passes the
 * returned bean and the request id to ViewModelEqlist.updateSave; failures are only printed.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.EqualizerBean

class EqInfoSaveListener(private val eqlist: ViewModelEqlist, private val id: String?) :
    OnHttpListener<BaseData<EqualizerBean>> {
    override fun onHttpSuccess(result: BaseData<EqualizerBean>) {
        if (result.resp_code == 0) {
            eqlist.updateSave(result.datas, id)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
