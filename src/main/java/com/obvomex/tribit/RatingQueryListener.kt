package com.obvomex.tribit

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.RatingBean

class RatingQueryListener(private val viewModel: ViewModelMain) :  OnHttpListener<BaseData<List<RatingBean>>> {
    override fun onHttpSuccess(it: BaseData<List<RatingBean>>) {
        if (it.resp_code == 0) {
            if (it.datas != null) {
                SPUtils.getInstance().put("app_first_rating", GsonUtils.toJson(it.datas))
                if (it.datas.isNotEmpty()) {
                    viewModel.ratingContent.setValue(it.datas[0].evalContent)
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
