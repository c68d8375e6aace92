/*
 * Handles the reply to a string-resources request. It takes the entry for the language in lang out
 * of a language-to-(key-to-text) map, caches each pair in SPUtils and as a LangBean row, then
 * calls UpdateUtils.replaceString to rewrite placeholders.
 */
package com.obvomex.tribit.utils

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LangBean
import kotlin.jvm.internal.Ref

class StringResourcesListener(val lang: Ref.ObjectRef<String>) : OnHttpListener<BaseData<Any?>> {
    override fun onHttpSuccess(result: BaseData<Any?>) {
        try {
            result.datas?.let { map ->
                val string = GsonUtils.toJson(map)
                // Skips near-empty payloads such as "{}" (length 2).
                if (string.length > 3) {
                    val languageMap = GsonUtils.fromJson(string, Map::class.java) as Map<String, Map<String, String>>
                    // lang.element is read when the reply arrives. A missing language casts null
                    // and throws, which the catch below absorbs, so nothing is stored.
                    val map = languageMap.get(lang.element) as Map<String, String>
                    map.forEach { (key, value) ->
                        SPUtils.getInstance().put(key, value)
                        LangBean(key, value).saveOrUpdate()
                    }
                    UpdateUtils.replaceString()
                }
            } ?: kotlin.run {
                result.resp_msg?.let { ToastUtils.show("getStringResources $it") }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
    }
}
