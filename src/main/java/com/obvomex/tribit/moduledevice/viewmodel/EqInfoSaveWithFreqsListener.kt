/*
 * Takes the reply to an equalizer save like EqInfoSaveListener, but first copies the freqs of the
 * locally held eqInfo onto the returned bean, so updateSave stores the frequency list the request
 * carried.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.EqualizerBean

class EqInfoSaveWithFreqsListener(
    private val eqInfo: EqualizerBean,
    private val eqlist: ViewModelEqlist,
    private val id: String?
) : OnHttpListener<BaseData<EqualizerBean>> {
    override fun onHttpSuccess(result: BaseData<EqualizerBean>) {
        if (result.resp_code == 0) {
            result.datas.freqs = eqInfo.freqs
            eqlist.updateSave(result.datas, id)
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
