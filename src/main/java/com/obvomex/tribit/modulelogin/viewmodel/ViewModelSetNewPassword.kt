package com.obvomex.tribit.modulelogin.viewmodel

import android.text.TextUtils
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.BackPassWord
import com.obvomex.tribit.http.model.CancelAccount
import com.obvomex.tribit.http.model.SaveAccountThrid
import com.obvomex.tribit.http.model.SaveEmailAccount
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.SystemUtil

/**
 * Backs the set-new-password page and the password check before an account cancellation.
 * The password is read from the page's et_password field when the request is made.
 *
 * Page types: "forgetpassword" and "accountSecurity" reset the password of the email account,
 * "REGISTER" registers the email again after a withdrawn cancellation, and with a third-party
 * email (bind flow) the email account is created and bound to the third-party login.
 */
class ViewModelSetNewPassword : ViewModel() {

    val continueEnable = ObservableBoolean(false)

    /** true once the new password has been saved. */
    val forgotResult = MutableLiveData<Boolean>()

    /** true once the cancellation has been accepted. */
    val cancelResult = MutableLiveData<Boolean>()

    val mobModel: String = SystemUtil.getSystemModel()

    private var mEmail: String = ""
    private var mPageType: String = ""
    private var mThirdpartEmail: String = ""
    private var mBindingType: String = ""

    fun setEmail(email: String?) {
        mEmail = email ?: ""
    }

    fun setPageType(type: String) {
        mPageType = type
    }

    /** The third-party user id the email is bound to. */
    fun setThirdpartEmail(thirdpartEmail: String?) {
        mThirdpartEmail = thirdpartEmail ?: ""
    }

    fun setBindingType(bindingType: String?) {
        mBindingType = bindingType ?: ""
    }

    fun setNewPassword(activity: ComponentActivity) {
        val password = readPassword(activity)
        val lang = SPUtils.getInstance().getString("api_lang", "en_US")
        when {
            !TextUtils.isEmpty(mThirdpartEmail) -> {
                EasyHttp.post(activity).api(
                    SaveAccountThrid(
                        SPUtils.getInstance().getString("save_region", ""),
                        mEmail, password, mBindingType, mThirdpartEmail, mobModel, lang,
                        DateUtils.getChannelName(), AppUtils.getAppVersionName() ?: "",
                        "Android " + AppUtils.getOperSystem()
                    )
                ).request(LoginAnswer())
            }
            mPageType == "REGISTER" -> {
                EasyHttp.post(activity).api(
                    SaveEmailAccount(
                        SPUtils.getInstance().getString("save_region", ""),
                        mEmail, password, mobModel, lang,
                        DateUtils.getChannelName(), AppUtils.getAppVersionName() ?: "",
                        "Android " + AppUtils.getOperSystem()
                    )
                ).request(LoginAnswer())
            }
            else -> {
                EasyHttp.post(activity).api(BackPassWord(mEmail, password, lang))
                    .request(object : OnHttpListener<BaseData<Any>> {
                        override fun onHttpSuccess(result: BaseData<Any>) {
                            if (result.resp_code == 0) {
                                forgotResult.value = true
                            } else {
                                result.resp_msg?.let { ToastUtils.show(it) }
                            }
                        }

                        override fun onHttpFail(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
            }
        }
    }

    fun cancalAccount(activity: ComponentActivity) {
        val password = readPassword(activity)
        // The server accepts only these three languages here; any other becomes en_US.
        var lang = SPUtils.getInstance().getString("api_lang", "en_US")
        if (lang != "en_US" && lang != "zh_CN" && lang != "ja") {
            lang = "en_US"
        }
        val reason = SPUtils.getInstance().getString("delete_reason_text", "")
        EasyHttp.post(activity).api(CancelAccount(mEmail, password, reason, lang))
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    if (result.resp_code == 0) {
                        cancelResult.value = true
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    private fun readPassword(activity: ComponentActivity): String =
        activity.findViewById<TextView>(R.id.et_password)?.text?.toString()?.trim() ?: ""

    /**
     * A registration or binding answers with the new login: it is stored like an email login
     * and the page is told the password is set.
     */
    private inner class LoginAnswer : OnHttpListener<BaseData<LoginBean>> {
        override fun onHttpSuccess(result: BaseData<LoginBean>) {
            val bean = result.datas
            if (result.resp_code == 0 && bean != null) {
                val token = bean.loginToken ?: bean.access_token
                if (token != null) {
                    SPUtils.getInstance().put("login_type", "1")
                    SPUtils.getInstance().put("save_email", mEmail)
                    SPUtils.getInstance().put("app_token", token)
                    AccountTokenManager.getInstance().insertOrUpdate(bean.username ?: mEmail, token)
                    EasyConfig.getInstance().headers.remove("Authorization")
                    EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")
                }
                forgotResult.value = true
            } else {
                result.resp_msg?.let { ToastUtils.show(it) }
            }
        }

        override fun onHttpFail(e: Throwable) {
            e.printStackTrace()
        }
    }
}
