/*
 * Backs the settings screen with three independent requests whose outcomes arrive through
 * LiveData: an app version check, a verification code for cancelling the account, and translated
 * strings for one language. The version check and the string download pass their responses to
 * ViewModelSettingsCheckUpdate and ViewModelSettingsGetStringResources, which write back into this
 * object's fields. The cancel-code response is handled inline.
 */
package com.obvomex.tribit.modulemine.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.http.model.CancelAccountCode
import com.obvomex.tribit.http.model.CheckAppVersion
import com.obvomex.tribit.http.model.ProductString
import com.obvomex.tribit.utils.DateUtils

class ViewModelSettings : ViewModel() {
    /**
     * Receives upgrade details only when an update should be offered; update exposes the same
     * object.
     */
    val updateResult = MutableLiveData<LastUpgradeInfo>()
    val codeResult = MutableLiveData<Boolean>()
    val stringResult = MutableLiveData<Int>()
    val update: MutableLiveData<LastUpgradeInfo>
        get() = updateResult

     /**
      * Set to 1 by the version check callback when it reports that there is no update, or when the
      * response has no usable data.
      */
     val noVersion = MutableLiveData<Int>()
    /*
       1、获取App升级信息
     */
    fun checkUpdate(lifecycle: LifecycleOwner,packageName: String,isFromMainActivity:Boolean){
        // Sends fixed values 0 and 1000, the package name, the channel from DateUtils and the
        // brand name. isFromMainActivity only changes how a no-update result is reported.
        EasyHttp.get(lifecycle)
            .api(CheckAppVersion(0,1000,packageName,DateUtils.getChannelName(), "Tribit"))
            .request(ViewModelSettingsCheckUpdate(isFromMainActivity, this))
    }

    // 2、获取注销验证码
    fun getCancaleCode(lifecycle: LifecycleOwner){
        val emial = SPUtils.getInstance().getString("save_email")
        //只能传 en_US zh_CN ja这三种
        var lang = SPUtils.getInstance().getString("api_lang")
        // e.g. a stored api_lang of fr_FR, or none at all, is sent as en_US.
        if (lang != "en_US" &&
            lang != "zh_CN" &&
            lang != "ja")
        { //如果语言不在这几个中，取英文
            lang = "en_US"
        }
        EasyHttp.get(lifecycle)
            .api(CancelAccountCode(emial!!,lang))
            .request(object : OnHttpListener<BaseData<AppVersionBean>> {
                override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
                    if (result.resp_code == 0) {
                        codeResult.value = true
                    }else{
                        ToastUtils.show(result.resp_msg)
                    }
                }
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                }
            })
    }

    // 3、获取对应语言的字符串资源
    fun getStringResources(lifecycle: LifecycleOwner,lang: String){
        // The first ten characters of the current time string are stored under a key that includes
        // the language, before the request is sent, so they are recorded even if the download
        // fails.
        var nowDate = TimeUtils.getNowTime()
        nowDate = nowDate.substring(0,10)
        SPUtils.getInstance().put("user_login_time$lang",nowDate)
        EasyHttp.get(lifecycle)
            .api(ProductString("Tribit",lang))
            .request(ViewModelSettingsGetStringResources(lang, this) )
    }
}
