/*
 * Handles a paged message-list reply for a ViewModelMessageDetail. Empty data, server errors and
 * network failures call its updateRefresh with the page this listener was built for, which ends
 * the refresh only when that page is after the first. A non-empty list is parsed into MessageBean
 * entries and posted to its messages.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.MessageBean

class ViewModelMessageDetailGetMessageListener: OnHttpListener<BaseData<Any>> {
    private var detail: ViewModelMessageDetail
    /**
     * Nullable in type but set only from the non-null constructor argument, so the page!! calls
     * below never throw.
     */
    private var page: String?
    constructor(detail: ViewModelMessageDetail,page: String) {
        this.detail = detail
        this.page = page
    }

    override fun onHttpSuccess(result: BaseData<Any>) {
        if (result.resp_code == 0 && result.datas != null) {
            var mesString = GsonUtils.toJson(result.datas)
            // "[]" has length 2, so an empty page ends the refresh instead of being parsed.
            if (mesString.length > 2) {
                var beans = GsonUtils.fromJson<List<MessageBean>>(mesString, object : TypeToken<List<MessageBean?>?>() {}.type)
                detail.getMessages().value = beans

            } else {
                detail.updateRefresh(page!!)
            }

        } else {
            // Server errors end the refresh too, then show the server's message if present.
            detail.updateRefresh(page!!)
            result.resp_msg?.let { ToastUtils.show(it) }
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        detail.updateRefresh(page!!)
    }

}
