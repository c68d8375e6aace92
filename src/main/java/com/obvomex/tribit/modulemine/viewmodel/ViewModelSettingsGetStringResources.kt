/*
 * Saves the translated strings for one language from a server response into preferences, then
 * reports through stringResult on ViewModelSettings: 1 when applied, 2 on failure. The response
 * data is turned into JSON and back into a map keyed by language code. Every entry under lang is
 * written as a preference before UpdateUtils.replaceString runs.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.utils.UpdateUtils

class ViewModelSettingsGetStringResources(private val lang: String,private val settings: ViewModelSettings) :
    OnHttpListener<BaseData<Any?>> {
    override fun onHttpSuccess(result: BaseData<Any?>) {
        var data = result.datas
        if (data != null) {
            var jsonString = GsonUtils.toJson(data)
            if (jsonString.length > 3){
                var map = GsonUtils.fromJson(jsonString,Map::class.java)
                var languageMap = map.get(lang) as Map<*, *>
                // Each key and value under lang is cast to String and stored as a preference with
                // the same name.
                for (mutableEntry in  languageMap.entries){
                    SPUtils.getInstance().put(mutableEntry.key as String,mutableEntry.value as String)
                }
                UpdateUtils.replaceString()
                settings.stringResult.value = 1
                return
            }
        } else {
            // Null data counts as failure, and the server message is shown after a fixed prefix.
            settings.stringResult.value = 2
            result.resp_msg?.let {msg ->
                ToastUtils.show("getStringResources $msg")
            }
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        // A failed request reports 2, the same as empty data.
        settings.stringResult.value = 2

    }
}
