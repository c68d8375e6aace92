/*
 * Handles the reply to an equalizer delete request: a resp_code of 0 shows a deleted toast, any
 * other code shows nothing, and a failure only prints its stack trace.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData

class DeleteEqListener : OnHttpListener<BaseData<Any>> {


    override fun onHttpSuccess(result: BaseData<Any>) {
        if (result.resp_code == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.tribit_deleted))
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
