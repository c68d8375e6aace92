/*
 * Gathers a fault report and sends it. upload hashes each attachment, asks the server for a Qiniu
 * upload token, records the returned file URL in the image list or in viedoPath, and starts the
 * upload, while qiniuUpload's callback counts the finished uploads. When that count reaches the
 * number of selected items, reportIssues joins the URLs into the FeedBack held in feedback, and
 * saveUserFeedBackRecord posts it with device and app details. queryEquipList separately loads the
 * devices for the saved email into deviceListResult, the same LiveData that
 * UserEquipByAccountListener fills.
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.lzy.imagepicker.bean.ImageItem
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.FeedBack
import com.obvomex.tribit.bean.FileUploadBean
import com.obvomex.tribit.http.model.EquipList
import com.obvomex.tribit.http.model.QiniuToken
import com.obvomex.tribit.http.model.UserFeedBack
import com.obvomex.tribit.utils.QiniuUploadManager
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import java.io.File

/**
 * 故障反馈
 */
class ViewModelFeedBack : ViewModel() {
    /**
     * Starts as an empty FeedBack. reportIssues and saveUserFeedBackRecord read the form fields
     * from it and write the joined attachment URLs back.
     */
    var feedback = MutableLiveData<FeedBack>()
    val feedbackResult = MutableLiveData<Any>()
    /**
     * Written both by queryEquipList and by UserEquipByAccountListener.
     */
    val deviceListResult = MutableLiveData<List<DeviceBean>>()
    /**
     * Sent as-is in the feedback request and stays empty unless a caller sets it.
     */
    var nickName: String = ""
    init {
        feedback.value = FeedBack();
    }
    fun getDeviceResult(): MutableLiveData<List<DeviceBean>> {
        return deviceListResult;
    }


    /**
     * Counts completed uploads across all upload calls and is compared with selImageList.size in
     * qiniuUpload.
     */
    var uploaded = 0;
    //上传视屏的路径
    val viedoPath = java.util.ArrayList<String>()
    fun upload(
        lifecycle:LifecycleOwner,
        file: File,
        imgtList: ArrayList<String>,
        selImageList: ArrayList<ImageItem>,
        isVideo: Boolean
    ) {
        // The remote name is the MD5 of the file contents plus its extension, so a file photo.jpg
        // whose hash is H is named "H.jpg", and identical files get identical names.
        val fileKey = FileUtils.getFileMD5ToString(file)
        val fileSuffix = FileUtils.getFileExtension(file)
        LogUtils.i("fileKey=" + fileKey + fileSuffix)
        val newFileName = fileKey + "." + fileSuffix
        val getTokenReq = QiniuToken(newFileName)
        EasyHttp.get(lifecycle).api(getTokenReq).request(object :
            OnHttpListener<BaseData<FileUploadBean>> {

            override fun onHttpSuccess(result: BaseData<FileUploadBean>) {
                if (result.resp_code == 0 && result.datas != null) {
                    //获取token并上传
                    val fileUrl = result.datas.fileUploadToken.get(0).fileUrl
                    // The URL is recorded before the upload finishes, so each list follows the
                    // order in which token responses arrive.
                    if (isVideo) {
                        viedoPath.add(fileUrl)
                    } else {
                        imgtList.add(fileUrl)
                    }

                    // Only the first entry of fileUploadToken is used, for its key, its token and
                    // its URL.
                    QiniuUploadManager.uploadFile(
                        file,
                        result.datas.fileUploadToken.get(0).fileKey,
                        result.datas.fileUploadToken.get(0).token,
                        fileUrl
                    )
                    // Sets the result callback on the QiniuUploadManager singleton again for each
                    // file, so the most recent registration is the one that counts completions.
                    qiniuUpload(imgtList, selImageList,lifecycle);

                } else {
                    val msg = result.resp_msg
                    if (null != msg) {
                        ToastUtils.show(msg)
                    }

                }

            }

            // A failed token request closes any open dialog, and the file is neither recorded nor
            // uploaded.
            override fun onHttpFail(e: Throwable) {
                e.printStackTrace()
                DialogManager.dismissAllDialog()
            }

        })
    }

    /**
     * Hooks the upload result callback and gets its result only through side effects: with 3
     * selected items, the third successful completion makes uploaded equal 3 and triggers
     * reportIssues, and later completions no longer match the equality.
     */
    fun qiniuUpload(
        imgtList: ArrayList<String>,
        selImageList: ArrayList<ImageItem>,
        lifecycle: LifecycleOwner,
    ) {
        QiniuUploadManager.getInstance()
            .setmOnUploadResult { complete, url ->
                if (complete) {
                    uploaded++
                    if (uploaded == selImageList.size) {
                        reportIssues(lifecycle,imgtList)
                    }

                } else {
                    // A failed upload leaves uploaded unchanged, so the report isn't sent on that
                    // file's account.
                    DialogManager.dismissAllDialog()

                    ToastUtils.show("upload failed")
                }
            }

    }

    fun reportIssues(lifecycleOwner: LifecycleOwner, imgList: java.util.ArrayList<String>?) {
        // A null or empty associatedDevices stops the report here with a hint, before anything is
        // sent.
        if (TextUtils.isEmpty(feedback.value?.associatedDevices)) {
            ToastUtils.show(ResourceUtils.getString(R.string.device_empty_hint))
            DialogManager.dismissAllDialog()
            return
        }

        if (imgList != null) {
            // The URLs are joined with commas, so ["a","b"] becomes "a,b".
            feedback.value?.problemPicurl = TextUtils.join(",", imgList)
        }
        // problemVideo is only overwritten when at least one video URL was collected.
        if (viedoPath.isNotEmpty()) {
            feedback.value?.problemVideo = TextUtils.join(",", viedoPath)
        }
        // problemMark must be set on feedback, because a null value throws here.
        saveUserFeedBackRecord(
            lifecycleOwner,
            feedback.value?.problemMark!!,
            feedback.value?.associatedDevices!!
        )

    }


    fun saveUserFeedBackRecord(
        lifecycleOwner: LifecycleOwner,
        problemMark: String,
        associatedDevices: String
    ) {
        // The MAC address serves as the device identifier, with the Android ID as the fallback
        // when the MAC comes back empty.
        var macAddress = DeviceUtils.getMacAddress()
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtils.getAndroidID()
        }
        val request = EasyHttp.post(lifecycleOwner)
        // fireVerion, email, equipId and productModel must all be non-null, or building the
        // request throws.
        val feedBackApi: UserFeedBack = UserFeedBack(
            0,
            feedback.value?.fireVerion!!,
            "Android " + SystemUtil.getSystemVersion(),
            SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(),
            SystemUtil.getSystemLanguage(),
            AppUtils.getAppVersionName(),
            nickName,
            feedback.value?.email!!,
            "Tribit",
            feedback.value?.equipId!!,
            macAddress,
            associatedDevices,
            problemMark,
            feedback.value?.connectedBtMark,
            feedback.value?.operationMark,
            feedback.value?.sceneMark,
            feedback.value?.problemPicurl,
            feedback.value?.problemVideo,
            "",
            feedback.value?.productModel!!,
            feedback.value?.orderId,
            feedback.value?.touristsAccount,
        )
        request.api(feedBackApi)
            .request(object : OnHttpListener<BaseData<List<DeviceBean>>> {
                override fun onHttpSuccess(result: BaseData<List<DeviceBean>>) {
                    DialogManager.dismissAllDialog();
                    // Success reports one event code, shows a toast and finishes the top activity,
                    // while a rejected or failed request reports the other code.
                    if (result.resp_code == 0) {
                        UpdateUtils.synchPoint("3210352")
                        ToastUtils.show(ResourceUtils.getString(R.string.feekback_success_txt))
                        ActivityUtils.getTopActivity().finish();
                    } else {
                        val msg = result.resp_msg
                        if (null != msg) {
                            ToastUtils.show(msg)
                        }
                        UpdateUtils.synchPoint("3210353")
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace();
                    DialogManager.dismissAllDialog()
                    UpdateUtils.synchPoint("3210353")
                }

            })
    }

    /**
     * 查询该邮箱下的所有产品
     */
    fun queryEquipList(lifecycleOwner: LifecycleOwner) {
        // The email is read from the "save_email" preference, and a null value throws at the !! on
        // the next line.
        val email = SPUtils.getInstance().getString("save_email")
        val request = EasyHttp.get(lifecycleOwner)
        val equipList = EquipList(email!!)
        request.api(equipList)
            .request(object : OnHttpListener<BaseData<List<DeviceBean>>> {
                override fun onHttpSuccess(result: BaseData<List<DeviceBean>>) {
                    if (result.resp_code == 0 && result.datas != null) {
                        // Both branches post a value, so a successful query with no devices gives
                        // observers an empty list.
                        if (result.datas.isNotEmpty()) {
                            deviceListResult.value = result.datas;
                        } else {
                            deviceListResult.value = ArrayList();
                        }
                    } else {
                        // A non-zero code leaves deviceListResult untouched.
                        val msg = result.resp_msg
                        if (null != msg) {
                            ToastUtils.show(msg)
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace();
                }

            })
    }

}
