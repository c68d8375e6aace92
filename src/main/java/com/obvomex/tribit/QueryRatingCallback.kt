/*
 * Handles the batch rating query. A successful reply stores the whole list as JSON under
 * "app_first_rating" and publishes the first entry's evalContent to ratingContent, or an empty
 * string when the list is null or empty.
 */
package com.obvomex.tribit

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.RatingBean

/**
 * 批量查询评价
 */
class QueryRatingCallback(private val viewModel: ViewModelMainNew) : OnHttpListener<BaseData<List<RatingBean>>> {

    override fun onHttpSuccess(result: BaseData<List<RatingBean>>) {
        result.let {
            if (it.resp_code == 0) {
                val datas = it.datas
                if (datas != null) {
                    // 存储评价列表
                    SPUtils.getInstance().put("app_first_rating", GsonUtils.toJson(datas))
                    if (datas.isNotEmpty()) {
                        viewModel.ratingContent.value = datas[0].evalContent
                        return
                    }
                }
                // Reached only with a zero resp_code and no entries; a nonzero resp_code or a
                // failed request leaves ratingContent unchanged.
                viewModel.ratingContent.value = ""
            }
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }

}
