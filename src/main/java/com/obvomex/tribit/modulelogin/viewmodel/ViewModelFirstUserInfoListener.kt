/*
 * Handles the user-info response for the first screen. On success it converts the account's
 * creation time from UTC to local time and stores it under user_register_time followed by the user
 * name. It then opens the main screen through ViewModelFirst.delayStartMainActivity, but only when
 * that user name is non-empty.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import android.text.TextUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.UserInfoBean

class ViewModelFirstUserInfoListener(val viewModelFirst: ViewModelFirst) :
    OnHttpListener<BaseData<UserInfoBean>> {
    override fun onHttpSuccess(result: BaseData<UserInfoBean>) {
        // A nonzero resp_code or null data does nothing, so no screen is opened.
        if (result.resp_code == 0) {
            val data = result.datas
            data?.let {
                val currentTz =
                    TimeUtils.utcToLocalString(it.createTime)
                // The time is stored even when the user name is empty, in which case the key is
                // just user_register_time.
                SPUtils.getInstance().put("user_register_time" + it.username, currentTz)
                if (!TextUtils.isEmpty(it.username)) {
                    viewModelFirst.delayStartMainActivity()
                }
            }
        }
    }

    /**
     * Failures are only logged, and the main screen is not opened.
     */
    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        LogUtils.d(e.message.toString())
    }

}
