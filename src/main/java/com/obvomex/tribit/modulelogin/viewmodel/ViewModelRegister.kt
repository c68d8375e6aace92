/*
 * Holds the state and network calls of the email registration flow. The screen fills userInfo,
 * code and password. checkEmailExist copies the username into email and reports through
 * resendResult, eamilIsCanceled or emailAccountRegResult. checkCode then needs email, code and
 * lang set, and on success chains into saveUserByReg, whose reply reaches nextStp. nextStp stores
 * the login type, email and token, adds a Bearer header to the shared EasyConfig and posts to
 * goMainPage. Picking a region writes the same text to area, userInfo.country, the country live
 * data and preferences.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.sahooz.library.Country
import com.sahooz.library.PickActivity
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.CancelBean
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.bean.UserInfo
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.CancelAccountResume
import com.obvomex.tribit.http.model.CheckEmail
import com.obvomex.tribit.http.model.CheckEmailCode
import com.obvomex.tribit.http.model.SaveEmailAccount
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils

@StabilityInferred(parameters = 0)
class ViewModelRegister : ViewModel() {

    val continueEnable = ObservableBoolean(false)

    /**
     * Receives the whole reply when checkEmailExist gets a non-zero resp_code; emailResult returns
     * this same object.
     */
    val emailAccountRegResult = MutableLiveData<BaseData<Any>>()

    @JvmField var userInfo = UserInfo()
    /**
     * Set only from userInfo.userName in checkEmailExist and accountResume; checkCode,
     * saveUserByReg and nextStp read it, so one of those two must run first for the entered
     * address to be sent.
     */
    var email: String = ""

    /**
     * Region text from updateCountry, sent as the first field of SaveEmailAccount.
     */
    var area: String = ""

    /**
     * Starts as "zh_CN" and is the request language for checkCode and saveUserByReg; selectRegion
     * replaces it with the stored app_language and compares it with "zh" to choose Chinese names.
     */
    var lang = "zh_CN"

    // Seeds the live data with the current language on first access
    val langChange = MutableLiveData<String>()
        get() {
            if (field.value == null) {
                field.value = lang
            }
            return field
        }
    /**
     * Private copy; countryChange returns the same object.
     */
    private val country = MutableLiveData<String>()
    var code: String = ""
    var password: String = ""

    /**
     * Posted true when the email check finds no account and by ResendVerCodeListener after a
     * successful resend; nothing here sets it false.
     */
    val resendResult = MutableLiveData<Boolean>()
    val eamilIsCanceled = MutableLiveData<CancelBean>()

    /**
     * Read once when the view model is created and sent in SaveEmailAccount.
     */
    val mobModel: String = SystemUtil.getSystemModel()

    /**
     * Only nextStp posts here, always the value 1; the getter just returns the backing field.
     */
    val goMainPage = MutableLiveData<Int>()
        get() {
            return field;
        }


    fun checkEmailExist(lifecycleOwner: LifecycleOwner) {
        // A null username keeps the previous email value.
        userInfo.userName.get()?.let {
            email = it
        }
        var apiLang = SPUtils.getInstance().getString("api_lang", "en_US")
        // Only en_US, zh_CN and ja pass through; any other stored value, e.g. "fr", is sent as
        // en_US.
        if (apiLang != "en_US" && apiLang != "zh_CN" && apiLang != "ja") {
            apiLang = "en_US"
        }
        EasyHttp.get(lifecycleOwner).api(CheckEmail(email, apiLang!!))
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    if (result.resp_code == 0) {
                        // With resp_code 0, empty datas means the address is free; non-empty datas
                        // is typed Any, so it is written back to JSON and parsed as CancelBean.
                        if (result.datas == null) {
                            //邮箱不存在跳转到输入验证码页面
                            resendResult.value = true
                        } else {

                            //用户存在,并且已经申请注销则弹窗提示是否重新注册
                            eamilIsCanceled.value =
                                GsonUtils.fromJson(
                                    GsonUtils.toJson(result.datas),
                                    CancelBean::class.java
                                )
                        }
                    } else {

                        //用户存在,并且没有申请注销则弹窗提示当前账号已经存在,
                        SPUtils.getInstance().put("save_email", userInfo.userName.get())
                        // Observers get the full reply after the username has been saved under
                        // save_email.
                        emailAccountRegResult.value = result
                    }
                }

                // A network failure posts nothing, so the screen gets no answer for that attempt.
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Opens the country picker and applies the picked region.
     */
    fun selectRegion() {
        if (ActivityUtils.getTopActivity() != null) {
            // The picker only opens when a top activity exists and is neither finishing nor
            // destroyed; otherwise the call does nothing.
            if (!ActivityUtils.getTopActivity()!!.isFinishing
                && !ActivityUtils.getTopActivity()!!.isDestroyed
            ) {

                ActivityUtils.startActivityForResult(
                    ActivityUtils.getTopActivity() as FragmentActivity,
                    Intent(ActivityUtils.getTopActivity(), PickActivity::class.java),
                    object : ActivityUtils.ResultCallback {
                        override fun onSuccess(data: Intent) {
                            // The picked country arrives as JSON in the "country" extra; a null
                            // parse leaves the region unchanged.
                            val country: Country? =
                                Country.fromJson(data.getStringExtra("country"))
                            country?.let {
                                // The language is reloaded from app_language on each pick and
                                // pushed to langChange, so lang may no longer be its initial
                                // zh_CN.
                                lang =
                                    SPUtils.getInstance().getString("app_language", "en_US")
                                langChange.value = lang
                                val regionText: String
                                // Example: with lang "zh", an empty region gives just zh,
                                // otherwise zh, a space and regionZh; any other lang uses name and
                                // region the same way.
                                if (TextUtils.isEmpty(it.region)) {

                                    regionText = if (lang == "zh") {
                                        it.zh
                                    } else {
                                        it.name
                                    }
                                } else {

                                    regionText = if (lang == "zh") {
                                        it.zh + " " + it.regionZh
                                    } else {
                                        it.name + " " + it.region
                                    }
                                }
                                updateCountry(regionText)
                            }
                        }

                        // Cancelling the picker keeps the current region.
                        override fun onCancel() {


                        }
                    })
            }
        }
    }

    /**
     * Keeps one region text in area, the bound userInfo.country, the countryChange live data and
     * the save_region preference.
     */
    fun updateCountry(region: String) {
        area = region
        userInfo.country.set(region)
        country.value = region
        SPUtils.getInstance().put("save_region", region)
    }


    /**
     * Restores a cancelled account; type "0" returns to login, "1" continues registration.
     */
    fun accountResume(lifecycleOwner: LifecycleOwner, type: String) {
        userInfo.userName.get()?.let {
            email = it
        }
        // Unlike checkEmailExist, the stored api_lang is sent as is, without narrowing it to the
        // three supported values.
        val apiLang = SPUtils.getInstance().getString("api_lang","en_US")
        // type goes both into the request and into AccountResumeListener, which picks the next
        // screen from it.
        EasyHttp.get(lifecycleOwner).api(
            CancelAccountResume(email, apiLang!!, type)
        )
            .request(AccountResumeListener(type, this))

    }

    /**
     * Sends email, code and lang; a wrong code or a network failure dismisses the last dialog,
     * while on success it stays up during saveUserByReg.
     */
    fun checkCode(lifecycleOwner: LifecycleOwner) {
        val requestInfo = CheckEmailCode(email, code, lang)
        LogUtils.d("\u68c0\u67e5\u9a8c\u8bc1\u7801")
        EasyHttp.get(lifecycleOwner).api(requestInfo).request(object :
            OnHttpListener<BaseData<Any>> {


            override fun onHttpSuccess(result: BaseData<Any>) {
                if (result.resp_code == 0) {

                    saveUserByReg(lifecycleOwner)
                } else {
                    // Every non-zero code shows the wrong-code text, not the server message.
                    ToastUtils.show(ResourceUtils.getString(R.string.wrong_code))
                    DialogManager.dismissLastDialog()
                }
            }

            override fun onHttpFail(e: Throwable) {
                DialogManager.dismissLastDialog()
                e.printStackTrace()
            }
        })
    }

    /**
     * Registers with area, email, password, device model, lang, channel, app version and an
     * "Android " prefixed system string.
     */
    fun saveUserByReg(lifecycleOwner: LifecycleOwner) {

        EasyHttp.post(lifecycleOwner).api(
            SaveEmailAccount(
                area,
                email, password,mobModel,lang, DateUtils.getChannelName(), AppUtils.getAppVersionName()!!,"Android "+AppUtils.getOperSystem()
            )
        )
            .request(object : OnHttpListener<BaseData<LoginBean>> {
                @RequiresApi(Build.VERSION_CODES.O)
                override fun onHttpSuccess(result: BaseData<LoginBean>) {
                    if (result.resp_code == 0 && result.datas != null) {
                        val loginBean = result.datas

                        // The key joins user_register_time and the username, so each registered
                        // user gets its own timestamp entry.
                        SPUtils.getInstance()
                            .put("user_register_time" + loginBean!!.username, TimeUtils.getNowTime())
                        UpdateUtils.synchPoint("3210181")
                        // nextStp runs only when both username and loginToken are present;
                        // otherwise the flow stops here and no dialog is dismissed.
                        loginBean?.let {
                            it.username?.let { username ->
                                it.loginToken?.let { loginToken ->
                                    nextStp(username, loginToken)
                                }
                            }
                        }
                    } else {
                        // Rejection and network failure report the same sync code, which differs
                        // from the success code.
                        UpdateUtils.synchPoint("3210182")
                        DialogManager.dismissLastDialog()
                        result.resp_msg?.let {
                            ToastUtils.show(result.resp_msg)
                        }
                    }
                }
                override fun onHttpFail(e: Throwable) {
                    DialogManager.dismissLastDialog()
                    e.printStackTrace()
                    UpdateUtils.synchPoint("3210182")
                }
            })
    }

    /**
     * Returns the same object as emailAccountRegResult.
     */
    val emailResult: MutableLiveData<BaseData<Any>>
        get() = emailAccountRegResult

    /**
     * Returns the private country live data that updateCountry writes.
     */
    val countryChange: MutableLiveData<String>
        get() = country

    /**
     * Shared by registration success and LoginListener. The token is stored and the Authorization
     * header set before goMainPage is posted, so requests made after observers react already carry
     * it.
     */
    fun nextStp(username: String, token: String) {
        SPUtils.getInstance().put("login_type", "1")
        SPUtils.getInstance().put("save_email", email)
        AccountTokenManager.getInstance().insertOrUpdate(username, token)
        EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")
        goMainPage.value = 1
    }

}
