/*
 * Turns the rating-query response into cached JSON and a LiveData value. On a zero resp_code the
 * list is saved and the first entry's evalContent, or an empty string, is posted to the view
 * model; other codes change nothing.
 */
package com.obvomex.tribit

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.RatingBean

class RatingQueryListener(private val viewModel: ViewModelMain) :  OnHttpListener<BaseData<List<RatingBean>>> {
    override fun onHttpSuccess(result: BaseData<List<RatingBean>>) {
        if (result.resp_code == 0) {
            if (result.datas != null) {
                // Saved even when the list is empty.
                SPUtils.getInstance().put("app_first_rating", GsonUtils.toJson(result.datas))
                if (result.datas.isNotEmpty()) {
                    viewModel.ratingContent.setValue(result.datas[0].evalContent)
                    return
                }
            }
            viewModel.ratingContent.setValue("")
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
