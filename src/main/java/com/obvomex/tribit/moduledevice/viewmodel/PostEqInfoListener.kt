/*
 * Passes the equalizer returned by a successful save (resp_code 0) to
 * ViewModelEqDetail.updateSave, together with the id given at construction. Other codes change
 * nothing, and failures only print.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.EqualizerBean

class PostEqInfoListener(private val detail: ViewModelEqDetail, private val id: String?): OnHttpListener<BaseData<EqualizerBean>> {
    override fun onHttpSuccess(result: BaseData<EqualizerBean>) {
        if (result.resp_code == 0) {
            val data = result.datas
            detail.updateSave(data, id)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
