/*
 * Runs the forgot-password screen: the view fills email, code and password, then calls these
 * methods, each sending one EasyHttp request bound to the given lifecycle owner and reporting back
 * through LiveData. checkEmailExist or resendVerCodeByBackPwd refreshes lang from preferences and
 * sets resendResult. checkCode then chains into backPwdByPwd, which sets forgetpwResult. Along
 * that chain, every outcome ends by dismissing the last dialog shown through DialogManager.
 * nextStp stores the login state and sets goMainPage.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.ThirdLoginBindCheck
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.BackPassWord
import com.obvomex.tribit.http.model.CheckEmailBackPwd
import com.obvomex.tribit.http.model.CheckEmailCode
import com.obvomex.tribit.http.model.ResendCodeBackPwd
import com.obvomex.tribit.utils.SystemUtil

class ViewModelForgetPassword : ViewModel() {
    var email: String = ""
    var code: String = ""
    var password: String = ""
    var continueEnable: ObservableBoolean = ObservableBoolean(false)
    /**
     * Starts as zh_CN and is replaced only when one of the two code-sending methods runs, so
     * checkCode and backPwdByPwd send zh_CN unless one of those ran first.
     */
    var lang: String = "zh_CN"  //api_lang 语言

    /**
     * Set to true both when the email check passes and when a code is resent, so observers cannot
     * tell the two cases apart.
     */
    val resendResult: MutableLiveData<Boolean> = MutableLiveData()
    val forgetpwResult: MutableLiveData<Boolean> = MutableLiveData()
    val mobModel:String = SystemUtil.getSystemModel()   //手机型号名
    val goMainPage = MutableLiveData<Int>()  //1：去主页

    /**
     * 校验邮箱是否存在
     */
    fun checkEmailExist(lifecycleOwner: LifecycleOwner){
        // Reads the saved api_lang, falling back to en_US, and keeps it for the later code-check
        // and reset requests.
        lang = SPUtils.getInstance().getString("api_lang", "en_US")
        EasyHttp.get(lifecycleOwner)
            .api(
                CheckEmailBackPwd(
                    email,lang
                )
            )
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    // Zero is success; any other code shows the server's message, and nothing is
                    // shown if that message is null.
                    if (result.resp_code == 0) {
                        resendResult.value = true
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 发送验证码
     */
    fun resendVerCodeByBackPwd(lifecycleOwner: LifecycleOwner) {
        // Same lang refresh as in checkEmailExist, so either call sets the language used by the
        // rest of the flow.
        lang = SPUtils.getInstance().getString("api_lang", "en_US")
        EasyHttp.get(lifecycleOwner)
            .api(
                ResendCodeBackPwd(
                    email,lang
                )
            )
            .request(object : OnHttpListener<BaseData<ThirdLoginBindCheck>> {
                override fun onHttpSuccess(result: BaseData<ThirdLoginBindCheck>) {
                    if (result.resp_code == 0) {
                        resendResult.value = true
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 校验验证码
     * 成功后执行忘记密码接口
     */
    fun checkCode(lifecycleOwner: LifecycleOwner) {
        // Uses lang as last stored; it is not re-read from preferences here.
        val model = CheckEmailCode(email, code,lang)
        LogUtils.d("检查验证码")
        EasyHttp.get(lifecycleOwner)
            .api(model)
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    if (result.resp_code == 0) {
                        // The dialog is left open on success; backPwdByPwd closes it once the
                        // reset request finishes.
                        backPwdByPwd(lifecycleOwner)
                    } else {
                        // Any non-zero code shows the generic pin-code error instead of the
                        // server's message.
                        ToastUtils.show(ResourceUtils.getString(R.string.pin_code_error))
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
     * 忘记密码接口
     */
    fun backPwdByPwd(lifecycleOwner: LifecycleOwner) {
        // Posts email, new password and lang; both result branches and the failure path close the
        // dialog, ending the chain started in checkCode.
        EasyHttp.post(lifecycleOwner)
            .api(
               BackPassWord(
                 email,
                   password,lang
               )
            )
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    if (result.resp_code == 0) {
                        forgetpwResult.value =  true
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                    // Runs after either branch, so the dialog closes whether or not the reset
                    // succeeded.
                    DialogManager.dismissLastDialog()
                }

                override fun onHttpFail(e: Throwable) {
                    DialogManager.dismissLastDialog()
                    e.printStackTrace()
                }
            })
    }

    /**
     * Saves login type 1 and this view model's email rather than username, stores the token under
     * username, adds it as a Bearer Authorization header in the shared EasyConfig, then posts 1 to
     * goMainPage.
     */
    fun nextStp(username:String,token:String){
        SPUtils.getInstance().put("login_type","1")
        SPUtils.getInstance().put("save_email", email)
        AccountTokenManager.getInstance().insertOrUpdate(username, token)
        EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")
        goMainPage.value = 1
    }


}
