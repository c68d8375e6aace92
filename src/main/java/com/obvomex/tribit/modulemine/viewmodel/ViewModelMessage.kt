/*
 * Loads one page of message records for the saved email and exposes the result to a screen through
 * LiveData. getMessage posts a parsed list when the response carries a non-empty payload. On an
 * empty payload, an error code or a network failure it sets the refresh-end flag instead, so an
 * observer can stop its refresh indicator. deleteMessage posts true only on success. The three
 * edit and select flags are plain state kept in the ViewModel across configuration changes.
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.MessageBean
import com.obvomex.tribit.http.model.DeleteMessage
import com.obvomex.tribit.http.model.MessageRecords

class ViewModelMessage : ViewModel() {
    private val systemNotice: MutableLiveData<List<MessageBean>> = MutableLiveData()
    private val endRefresh = MutableLiveData<Boolean>()
    private val deleteResult = MutableLiveData<Boolean>()

    var isSelectAll = false
    var isBackEdit = false
    var isSystemEdit = false


    /**
     * Returns before any request when no email is stored, so no LiveData changes in that case;
     * page and limit are passed through unchanged as strings.
     */
    fun getMessage(lifecycle: LifecycleOwner, msgType: String, page: String, limit: String) {
        val email = SPUtils.getInstance().getString("save_email")
        if(TextUtils.isEmpty(email))
            return
        EasyHttp.get(lifecycle)
            .api(MessageRecords(email!!, msgType, page, limit))
            .request(object : OnHttpListener<BaseData<Any?>> {
                override fun onHttpSuccess(result: BaseData<Any?>) {
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            // The untyped payload is turned back into JSON so that it can be
                            // parsed again as a typed MessageBean list.
                            val dataJson = GsonUtils.toJson(result.datas)

                            // A JSON length of 2 or less is an empty array or object, such as
                            // "[]", and is treated as no data: refresh ends and no list is posted.
                            if(dataJson.length>2){
                                val feedbackData: List<MessageBean> = GsonUtils.fromJson(dataJson, object : TypeToken<List<MessageBean?>?>() {}.type)
                                // Posting a list does not touch endRefresh; the observer of this
                                // LiveData must end any refresh itself.
                                systemNotice.value = feedbackData
                            }else{
                                updateRefresh()
                            }
                            return
                        }
                    }
                    // Reached for a non-zero resp_code or a null datas; refresh ends before the
                    // server message, if any, is shown.
                    updateRefresh()
                    result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    updateRefresh()
                }

            })
    }

    /**
     * Always sets true and never false, so every call reaches observers as a new event with the
     * same value.
     */
    fun updateRefresh(){
        endRefresh.value=true
    }

    fun getSystemMessage(): MutableLiveData<List<MessageBean>> {
        return systemNotice
    }

    fun getEndRefresh(): MutableLiveData<Boolean> {
        return endRefresh
    }

    /**
     * Only a zero resp_code posts to deleteResult; error codes show a toast and network failures
     * are only printed, so observers hear of success alone.
     */
    fun deleteMessage(lifecycle: LifecycleOwner, id:String){
        EasyHttp.get(lifecycle)
            .api(DeleteMessage(id))
            .request(object : OnHttpListener<BaseData<Any?>> {
                override fun onHttpSuccess(result: BaseData<Any?>) {
                    if (result.resp_code == 0) {
                        deleteResult.value=true
                        return
                    }
                    result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }

    fun getDelete():MutableLiveData<Boolean>{
        return deleteResult
    }
}
