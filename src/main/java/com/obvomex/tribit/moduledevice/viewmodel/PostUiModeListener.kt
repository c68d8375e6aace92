/*
 * On a resp_code of 0, writes the returned gestureMode into the getMode LiveData of the given
 * ViewModelUiMode, so its observers are notified, and then shows a save-success toast. Other codes
 * and failures leave the mode unchanged.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.UiModeBean

class PostUiModeListener(private val mode: ViewModelUiMode) : OnHttpListener<BaseData<UiModeBean>> {

    override fun onHttpSuccess(result: BaseData<UiModeBean>) {
        if (result.resp_code == 0) {
            mode.getMode.value = result.datas.gestureMode
            ToastUtils.show(ResourceUtils.getString(R.string.tribit_save_success))
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
