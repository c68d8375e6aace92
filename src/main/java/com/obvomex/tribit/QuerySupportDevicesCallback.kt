/*
 * Keeps the shared DateUtils.suportDevices collection filled with the supported-device list. On
 * success each entry is saved or updated in the LitePal database, matched by product name, and the
 * in-memory list is then replaced. On failure the list is refilled from the database instead.
 */
package com.obvomex.tribit

import com.hjq.http.listener.OnHttpListener
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.utils.DateUtils

import org.litepal.LitePal

/**
 * 查询支持设备列表回调
 */
class QuerySupportDevicesCallback : OnHttpListener<BaseData<List<SupportInfo>>> {

    override fun onHttpSuccess(result: BaseData<List<SupportInfo>>) {

        result.let {
            if (it.datas != null && it.resp_code == 0) {
                val list = it.datas!!
                // 本地保存
                try {
                    // A save error ends the loop early, but the in-memory list below is still
                    // replaced with the full server list, so memory can hold entries the database
                    // lacks.
                    for (supportInfo in list) {
                        supportInfo.saveOrUpdate(
                            "productname=?", supportInfo.productName
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                DateUtils.suportDevices.clear()
                DateUtils.suportDevices.addAll(list)
            }
        }

    }

    override fun onHttpFail(e: Throwable) {

        e.printStackTrace()
        try {
            val list = LitePal.findAll(SupportInfo::class.java)
            // An empty database leaves the current in-memory list as it is, rather than clearing
            // it.
            if (list.isNotEmpty()) {
                DateUtils.suportDevices.clear()
                DateUtils.suportDevices.addAll(list)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

}
