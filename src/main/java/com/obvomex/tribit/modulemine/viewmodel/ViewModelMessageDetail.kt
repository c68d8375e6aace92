/*
 * Drives one message thread: fetching its detail, paging a message list, uploading a picked file
 * and sending text, picture or video replies. Results reach the screen through separate LiveData:
 * msgDetail for the thread, messages for a page of items, sendReuslt for each sent item and
 * endRefresh to stop a load-more indicator. Sending a file runs in order: upload asks QiniuToken
 * for a token, starts QiniuUploadManager.uploadFile and registers the result callback through
 * qiniuUpload, and that callback calls sendMessage with the uploaded URL. thirdId must be set
 * before getMessageDetail or sendMessage, because both send it as-is.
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
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.FileUploadBean
import com.obvomex.tribit.bean.MessageBean
import com.obvomex.tribit.bean.MessageDetailBean
import com.obvomex.tribit.bean.MsgInfo
import com.obvomex.tribit.http.model.MessageDetail
import com.obvomex.tribit.http.model.QiniuToken
import com.obvomex.tribit.http.model.SendFeedbackMsg
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.QiniuUploadManager
import java.io.File

class ViewModelMessageDetail : ViewModel() {
    private val msgDetail: MutableLiveData<ArrayList<MsgInfo>> = MutableLiveData()
    private val endRefresh = MutableLiveData<Boolean>()
    private val sendReuslt:MutableLiveData<MsgInfo> = MutableLiveData()
    private val messages: MutableLiveData<List<MessageBean>> = MutableLiveData()

    /**
     * Used as the thread id by getMessageDetail and sendMessage; if it is never assigned, the
     * empty default is sent.
     */
    var thirdId:String=""

    fun getDetail():MutableLiveData<ArrayList<MsgInfo>>{
        return msgDetail
    }

    fun getSendResult():MutableLiveData<MsgInfo>{
        return sendReuslt
    }

    fun getMessages():MutableLiveData<List<MessageBean>>{
        return messages
    }

    // Only pages after the first signal the end of a load-more
    fun updateRefresh(page: String?) {
        // page must be non-null and numeric, or this throws; "1" leaves endRefresh unset and "2"
        // sets it to true.
        if (page!!.toInt() > 1)
            endRefresh.value=true
    }

    /**
     * Never sets endRefresh: an empty payload, an error code or a failure leaves every LiveData
     * unchanged, apart from the error toast.
     */
    fun getMessageDetail(
        lifecycle: LifecycleOwner) {
        val email = SPUtils.getInstance().getString("save_email")
        if(TextUtils.isEmpty(email))
            return
        EasyHttp.get(lifecycle)
            .api(MessageDetail(email!!,  thirdId,  "Tribit"))
            .request(object : OnHttpListener<BaseData<MessageDetailBean>> {
                override fun onHttpSuccess(result: BaseData<MessageDetailBean>) {
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            val dataJson = GsonUtils.toJson(result.datas)
                            // The JSON copy only checks for emptiness (length 2 or less);
                            // dataProcess receives the original datas object.
                            if(dataJson.length>2){
                                msgDetail.value= DateUtils.dataProcess(result.datas)
                            }
                            return
                        }
                    }
                    result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }


    /**
     * Each instance is bound to one page. A non-empty page is posted to messages; every other
     * outcome ends the refresh only when that page is after the first.
     */
    class GetMessageListener(
        private val viewModel: ViewModelMessageDetail,
        private val page: String
    ) : OnHttpListener<BaseData<Any?>> {
        /**
         * Follows the same parse path as the list loader in ViewModelMessage, but the fallbacks go
         * through updateRefresh(page): page "3" answered with "[]" ends refresh, while page "1"
         * answered with "[]" changes nothing.
         */
        override fun onHttpSuccess(result: BaseData<Any?>) {
            if (result.resp_code == 0) {
                if (result.datas != null) {
                    val dataJson = GsonUtils.toJson(result.datas)
                    if(dataJson.length>2){
                        val feedbackData: List<MessageBean> = GsonUtils.fromJson(dataJson, object : TypeToken<List<MessageBean?>?>() {}.type)
                        // A nested class may write the outer class's private messages field, which
                        // is how this listener reaches it.
                        viewModel.messages.value = feedbackData
                        return
                    }else{
                        viewModel.updateRefresh(page)
                    }
                    // Reached only after the empty branch; both this and the posting branch skip
                    // the toast below.
                    return
                }
            }
            viewModel.updateRefresh(page)

            result.resp_msg?.let { ToastUtils.show(it) }
        }

        override fun onHttpFail(e: Throwable) {
            e.printStackTrace()
            viewModel.updateRefresh(page)
        }

    }

    /**
     * The key is the file's MD5 string joined by "." to its extension, so the same content with
     * the same extension always yields the same key.
     */
    fun upload(lifecycle: LifecycleOwner, file: File) {

        val fileKey = FileUtils.getFileMD5ToString(file).toString() + "." + FileUtils.getFileExtension(file)
        EasyHttp.get(lifecycle)
            .api(QiniuToken(fileKey))
            .request(object : OnHttpListener<BaseData<FileUploadBean>> {
                override fun onHttpSuccess(result: BaseData<FileUploadBean>) {
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            // Only the first entry of fileUploadToken supplies the key, token and
                            // URL passed to the uploader.
                            QiniuUploadManager.uploadFile(file,result.datas.fileUploadToken[0].fileKey,result.datas.fileUploadToken[0].token,result.datas.fileUploadToken[0].fileUrl)
                            // The result callback is registered right after the upload starts;
                            // that callback is what turns a finished upload into a message.
                            qiniuUpload(lifecycle)
                            return
                        }
                    }
                    // On an error code this path only shows a toast; dialogs are dismissed here
                    // only in onHttpFail.
                    result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                }
            })
    }

    /**
     * Sets the callback on the shared manager instance; a URL ending in "mp4" goes out as video
     * and any other URL as a picture, e.g. "a.mp4" becomes the video argument and "a.jpg" the
     * picUrl.
     */
    fun qiniuUpload(lifecycle: LifecycleOwner) {
        QiniuUploadManager.getInstance().setmOnUploadResult { success, fileUrl ->
            if (success) {
                // A successful result must carry a non-null fileUrl, or this throws.
                if (fileUrl!!.endsWith("mp4"))
                    sendMessage(lifecycle, "", "", fileUrl)
                else
                    sendMessage(lifecycle, "", fileUrl, "")
            } else {
                DialogManager.dismissAllDialog()
                ToastUtils.show("upload failed")
            }
        }
    }

    /**
     * Dialogs are dismissed on every response and failure, but not when the email is missing,
     * since that return comes before any request.
     */
    fun sendMessage(lifecycle: LifecycleOwner, text: String, picUrl: String, video: String) {
        val email = SPUtils.getInstance().getString("save_email")
        if(TextUtils.isEmpty(email))
            return
        EasyHttp.post(lifecycle)
            .api(SendFeedbackMsg(email!!, thirdId, text, "", picUrl, video))
            .request(object : OnHttpListener<BaseData<Any?>> {
                override fun onHttpSuccess(result: BaseData<Any?>) {
                    DialogManager.dismissAllDialog()
                    if (result.resp_code == 0) {
                        // Each non-empty field posts its own MsgInfo, in the order picture, text,
                        // video, with a different numeric argument for each kind; a null time
                        // throws.
                        val nowTime = TimeUtils.getNowTime()
                        if (!TextUtils.isEmpty(picUrl))
                            sendReuslt.value= MsgInfo(picUrl, nowTime!!, 2)
                        if (!TextUtils.isEmpty(text))
                            sendReuslt.value= MsgInfo(text, nowTime!!, 1, false)
                        if (!TextUtils.isEmpty(video))
                            sendReuslt.value= MsgInfo(video, "", nowTime!!, 5)

                    } else
                        result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                }
            })
    }
}
