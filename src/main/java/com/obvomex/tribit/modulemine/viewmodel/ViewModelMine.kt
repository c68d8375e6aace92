/*
 * Holds the signed-in user's profile for the mine screen and runs profile loading, avatar upload,
 * profile update and logout as network calls whose results arrive in LiveData. getUserInfo fills
 * userInfo from the server using the stored email. When offline or when the request fails, it uses
 * the last locally stored UserInfoBean instead. An avatar change runs as a chain: upload saves the
 * file in curUploadFile and asks for an upload token, then uploadQiniu sends the file and writes
 * the returned key into the current profile. Finally updateUserInfo posts that profile and
 * replaces userInfo with the server's copy. logout reports only through logoutResult.
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.FileUploadBean
import com.obvomex.tribit.bean.UserInfoBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.QiniuToken
import com.obvomex.tribit.http.model.UserInfoUpdate
import com.obvomex.tribit.http.model.UserLogout
import com.obvomex.tribit.http.model.UserNeerInfo
import com.obvomex.tribit.utils.QiniuUploadManager
import com.obvomex.tribit.utils.UpdateUtils
import org.litepal.LitePal
import java.io.File

class ViewModelMine : ViewModel(){
    /**
     * Single source of the profile that observers see; user exposes this same object.
     * updateUserInfo builds its request from the current value, so the profile must be loaded
     * first.
     */
    var userInfo = MutableLiveData<UserInfoBean>()

    val user: MutableLiveData<UserInfoBean>
        get() = userInfo

    /**
     * Set to true only when logout is accepted, either at once for login type 2 or after a
     * response code of 0; it is never set to false here.
     */
    val logoutResult = MutableLiveData<Boolean>()
    /*
     1、先根据用户邮箱查询用户信息
     */
    fun getUserInfo(lifecycle: LifecycleOwner){
        // Offline, the locally stored profile is used and the nickname preference is left
        // untouched.
        if (!NetworkUtils.isConnected()) {//没网
            localUser()
            return
        }

        val userEmail = SPUtils.getInstance().getString("save_email")
        // An empty or missing email means no one is signed in, so userInfo keeps its previous
        // value and nothing is requested.
        if (TextUtils.isEmpty(userEmail)) {//未登录，没用户数据
            return
        }

        EasyHttp.get(lifecycle)
            .api(UserNeerInfo(userEmail!!))
            .request(object : OnHttpListener<BaseData<UserInfoBean?>> {
                override fun onHttpSuccess(result: BaseData<UserInfoBean?>) {
                    // Only code 0 with non-null data updates state; any other outcome, including
                    // code 0 with null data, falls through to showing the server message if there
                    // is one.
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            // The nickname preference is rewritten on every successful load and
                            // cleared to an empty string when the server sends none, so it does
                            // not keep an older name.
                            if (!TextUtils.isEmpty(result.datas!!.nickname)) {
                                SPUtils.getInstance().put("nick_name",result.datas!!.nickname)
                            }else{
                                SPUtils.getInstance().put("nick_name","")
                            }
                            userInfo.value = result.datas!!
                            return
                        }
                    }
                    result.resp_msg?.also {
                        ToastUtils.show(it)
                    }
                }
                override fun onHttpFail(e: Throwable) {
                    localUser()
                }
            })
    }

    /**
     * Takes the last UserInfoBean row LitePal holds; with no rows, userInfo keeps whatever it had.
     */
    fun localUser(){
        var localUser =  LitePal.findLast(UserInfoBean::class.java);
        localUser?.also {
            userInfo.value = localUser
        }
    }


    /**
     * Set by upload and read later by uploadQiniu. Calling upload again before the first chain
     * finishes changes which file gets sent.
     */
    var curUploadFile: File? = null
    /*
    上传用户头像
     */

    fun upload(lifecycle: LifecycleOwner,file: File){
        curUploadFile = file
        // The remote name is the file's MD5 string plus its extension, e.g. a file whose digest
        // string is D and extension is jpg becomes D.jpg, so identical content gives the same
        // name.
        var fileName = FileUtils.getFileMD5ToString(file).toString()+"."+FileUtils.getFileExtension(file)

        EasyHttp.get(lifecycle)
            .api(QiniuToken(fileName))
            .request(object : OnHttpListener<BaseData<FileUploadBean>> {
                override fun onHttpSuccess(result: BaseData<FileUploadBean>) {
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            // Hands the token response on to the actual upload; the file itself
                            // comes from curUploadFile, not from this response.
                            uploadQiniu(lifecycle,result.datas!!)
                            return
                        }
                    }
                    result.resp_msg?.also {
                        ToastUtils.show(it)
                    }
                }
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                    ToastUtils.show(ResourceUtils.getString(R.string.text_head_failure))
                }
            })

    }

    /*
    上传七牛云，上传成功后，再通知服务器更新
     */
    fun uploadQiniu(lifecycle: LifecycleOwner,uploadBean: FileUploadBean) {
        // With no file set, nothing is uploaded and no result callback is registered.
        curUploadFile?.also {
            // Uses only the first token entry, which supplies the key, token and URL for this
            // single file.
            QiniuUploadManager.uploadFile(
                it,
                uploadBean.fileUploadToken[0].fileKey,
                uploadBean.fileUploadToken[0].token,
                uploadBean.fileUploadToken[0].fileUrl
            )

            // On success the reported key becomes the avatar value on the existing profile object,
            // and updateUserInfo then sends it. If userInfo is null, the key is dropped and
            // updateUserInfo returns at once.
            QiniuUploadManager.getInstance().setmOnUploadResult { result, key ->
                if (result) {
                    //通知服务器更改头像
                    userInfo.value?.headImgUrl = key
                    updateUserInfo(lifecycle)
                    UpdateUtils.synchPoint("3210320")//上传头像成功
                } else {
                    DialogManager.dismissAllDialog()
                    ToastUtils.show(ResourceUtils.getString(R.string.text_head_failure))
                }
            }
        }
    }

    /*
    更新用户信息
     */
    fun updateUserInfo(lifecycle: LifecycleOwner){
        // Nothing can be sent without a loaded profile.
        if (userInfo.value == null) return
        // The request is built from the username, nickname, avatar and country of the current
        // value. Edits made directly on that object, like the avatar key above, are what get
        // saved.
        EasyHttp.post(lifecycle)
            .api(userInfo.value?.username?.let { UserInfoUpdate(it,userInfo.value?.nickname,userInfo.value?.headImgUrl,userInfo.value?.countryEnName) })
            .request(object : OnHttpListener<BaseData<UserInfoBean?>> {
                override fun onHttpSuccess(result: BaseData<UserInfoBean?>) {
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            if (!TextUtils.isEmpty(result.datas!!.nickname)) {
                                SPUtils.getInstance().put("nick_name",result.datas!!.nickname)
                                UpdateUtils.synchPoint("3210321")//修改昵称
                            }else{
                                SPUtils.getInstance().put("nick_name","")
                            }
                            // The profile the server returns replaces the local one, so observers
                            // see what was stored.
                            userInfo.value = result.datas!!
                            ToastUtils.show(ResourceUtils.getString(R.string.text_update_member))
                            return
                        }
                    }
                    result.resp_msg?.also {
                        ToastUtils.show(it)
                    }
                }
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                    e.message?.also {
                        ToastUtils.show(it)
                    }
                }
            })
    }


    /*
    退出登录
     */

    fun logout(lifecycle: LifecycleOwner){
        var token =  AccountTokenManager.getInstance().getAccountToken()
        // Login type defaults to 1 when none is stored; type 2 finishes without any server call.
        var loginType = SPUtils.getInstance().getString("login_type","1")
        if (loginType == "2"){//第三方直接退出
            logoutResult.value = true
            return
        }
        // Without a stored access token no request is made and logoutResult is left unset.
        if (token == null || TextUtils.isEmpty(token.access_token)) return
        EasyHttp.get(lifecycle) //退出
            .api(UserLogout(token.access_token))
            .request(object : OnHttpListener<BaseData<Any?>> {
                override fun onHttpSuccess(result: BaseData<Any?>) {
                    if (result.resp_code == 0) {
                        logoutResult.value = true
                        return
                    }
                    result.resp_msg?.also {
                        ToastUtils.show(it)
                    }
                }
                // A failed request is only logged; logoutResult is not set.
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

}
