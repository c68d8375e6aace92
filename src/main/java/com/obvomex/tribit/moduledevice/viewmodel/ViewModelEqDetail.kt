/*
 * Finishes an equalizer save. When the id is null or empty, the equalizer is first stored locally,
 * matched on custom name and mac. In every case an EqSaveEvent is then posted on the default
 * EventBus and the equalizer is published through saveResluts.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.event.EqSaveEvent

import org.greenrobot.eventbus.EventBus

class ViewModelEqDetail : ViewModel() {

    val saveResluts = MutableLiveData<EqualizerBean>()


    /**更新保存*/
    fun updateSave(eqInfo: EqualizerBean, id: String?) {
        if (TextUtils.isEmpty(id)) {
            eqInfo.saveOrUpdate(
                "customname=? and mac=?",
                eqInfo.customName,
                eqInfo.mac
            )
        }

        EventBus.getDefault().post(EqSaveEvent(eqInfo))

        saveResluts.value = eqInfo
    }
}
