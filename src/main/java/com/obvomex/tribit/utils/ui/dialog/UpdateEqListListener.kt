/*
 * Reacts to an equalizer list update response: a response code of 0 with a non-empty list posts a
 * sort event for the dialog's type, then dismisses the dialog.
 */
package com.obvomex.tribit.utils.ui.dialog

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.event.EqSortEvent
import org.greenrobot.eventbus.EventBus

class UpdateEqListListener(private val dialog: EqEditDialog) :
	OnHttpListener<BaseData<List<EqualizerBean>>> {
	override fun onHttpSuccess(result: BaseData<List<EqualizerBean>>) {
		if (result.resp_code == 0) {
			val datas = result.datas
			// A null or empty list leaves the dialog open, and no event is posted.
			if (datas != null && datas.isNotEmpty()) {
				EventBus.getDefault().post(EqSortEvent(dialog.type))
				dialog.dismiss()
			}
		}
	}

	override fun onHttpFail(e: Throwable) {
		e.printStackTrace()
	}
}
