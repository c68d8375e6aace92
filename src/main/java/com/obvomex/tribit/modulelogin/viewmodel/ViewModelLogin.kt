/*
 * Drives the login screens. It holds form state (userInfo, continueEnable, and the region and
 * language LiveData) and runs email, guest and Google sign-in requests through EasyHttp, tied to
 * the caller's LifecycleOwner. Every successful path ends in goMainPage, which records the account
 * and token, replaces the Authorization header, requests the user profile and sets goMain to true
 * so an observer can navigate. Email login first passes through checkCancel, which sends accounts
 * that have a cancel type to AccountResumeActivity; accountResume then finishes that flow.
 * Shared-preference keys such as save_email, login_type, guest_token and app_token carry state
 * between these calls and across launches.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64

import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.sahooz.library.Country
import com.sahooz.library.PickActivity
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.bean.ThirdLoginBindCheck
import com.obvomex.tribit.bean.UserInfo
import com.obvomex.tribit.bean.UserInfoBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.CancelAccountResume
import com.obvomex.tribit.http.model.EmailLogin
import com.obvomex.tribit.http.model.GoogleLogin
import com.obvomex.tribit.http.model.UserNeerInfo
import com.obvomex.tribit.http.model.VistitorLogin
import com.obvomex.tribit.modulelogin.activity.BindEmailActivity
import com.obvomex.tribit.modulelogin.activity.RegisterActivity
import com.obvomex.tribit.modulelogin.thirdlogin.GoogleLoginManager
import com.obvomex.tribit.modulemine.activity.AccountResumeActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils

import java.util.HashMap

class ViewModelLogin : ViewModel() {
    /**
     * Reset to 0 on a successful email login and increased by one on each server-side rejection.
     * Network failures leave it unchanged.
     */
    var loginFail: Int = 0 // 登陆失败次数
    /**
     * Sent with the Google, guest and email requests. It stays empty unless a caller assigns it.
     */
    var mobModel: String = "" //设备型号
    @JvmField var userInfo: UserInfo = UserInfo()
    var continueEnable = ObservableBoolean(false)
    /**
     * Read once when the view model is created. Later changes to the "app_language" preference are
     * not picked up.
     */
    var lang: String = SPUtils.getInstance().getString("app_language")
    private val _langChange by lazy { MutableLiveData<String>() }
    /**
     * On first access the getter seeds the LiveData with lang, so a new observer receives a value
     * at once. After that it returns the same instance untouched.
     */
    val langChange: MutableLiveData<String>
        get() {
            if (_langChange.value == null) {
                _langChange.value = lang
            }
            return _langChange
        }
    /**
     * Receives the region name chosen in selectRegion.
     */
    val area = MutableLiveData<String>()
    /**
     * goMainPage sets this to true; getMain returns this same instance.
     */
    val goMain = MutableLiveData<Boolean>()
    val showCancelAccount = MutableLiveData<Any>()

    fun getMain(): MutableLiveData<Boolean> {
        return goMain
    }

    // 游客登陆提示
    fun showGuestLogin(context: Context, lifecycle: LifecycleOwner) {
        // Only the positive button is given a listener, and it starts loginGuest with the
        // lifecycle passed here.
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.module_login_content_tourist_login_prompt))
            .setPositiveText(ResourceUtils.getString(R.string.module_login_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.module_login_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    loginGuest(lifecycle)
                }
            }).show()
    }

    // goole登录
    fun loginGoogle(lifecycleOwner: LifecycleOwner, thirdUserid: String) {
        // Asks the server whether the Google id is already bound to an email. A bound id logs in
        // with bindOpenId and loginToken. An unbound id opens BindEmailActivity with tag "5".
        EasyHttp.get(lifecycleOwner).api(GoogleLogin(thirdUserid, mobModel))
            .request(object : OnHttpListener<BaseData<ThirdLoginBindCheck>> {
                override fun onHttpSuccess(result: BaseData<ThirdLoginBindCheck>) {
                    if (result.resp_code == 0 && result.datas != null) {
                        val check = result.datas!!
                        if (check.isBinds == 0) {//已绑定邮箱
                            UpdateUtils.synchPoint("3210151")
                            goMainPage(lifecycleOwner, check.bindOpenId, check.loginToken, "")
                        } else {//去绑定邮箱
                            BindEmailActivity.start(thirdUserid, "5")
                        }
                    } else {
                        UpdateUtils.synchPoint("3210152")
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                // The failure path logs and reports a point but shows no toast.
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    UpdateUtils.synchPoint("3210112")
                }
            })
    }

    fun loginByFaceBook(lifecycleOwner: LifecycleOwner) {
    }

    /**
     * 游客登录
     */
    fun loginGuest(lifecycleOwner: LifecycleOwner) {
        // The device identifier is the MAC address, falling back to the Android ID when the MAC is
        // null or empty. It serves as the guest account name for the first visitor request.
        val macAddress = DeviceUtils.getMacAddress()
        var token = if (macAddress.isNullOrEmpty()) DeviceUtils.getAndroidID() else macAddress
        val channel = DateUtils.getChannelName()
        val appVersion = AppUtils.getAppVersionName()
        val osVersion = "Android " + AppUtils.getOperSystem()
        val apiLang = SPUtils.getInstance().getString("api_lang", "en_US")
        val guestToken = SPUtils.getInstance().getString("guest_token")
        // A cached guest token skips the network. The stored save_guest name replaces the device
        // identifier when present. Type "2" keeps goMainPage from overwriting login_type with "1".
        if (!guestToken.isNullOrEmpty()) {
            val saveGuest = SPUtils.getInstance().getString("save_guest", "")
            if (!saveGuest.isNullOrEmpty()) {
                token = saveGuest
            }
            SPUtils.getInstance().put("login_type", "2")
            goMainPage(lifecycleOwner, token!!, guestToken, "2")
        } else {
            // With no cached guest token, a visitor account is requested using the device
            // identifier, language, model, channel and version strings.
            EasyHttp.post(lifecycleOwner).api(
                VistitorLogin(
                    token, apiLang,
                    mobModel, channel, appVersion, osVersion
                )
            )
                .request(object : OnHttpListener<BaseData<LoginBean>> {
                    override fun onHttpSuccess(result: BaseData<LoginBean>) {
                        // Closes the most recently shown dialog before the reply is examined.
                        DialogManager.dismissLastDialog()
                        if (result.resp_code == 0 && result.datas != null) {
                            val loginBean = result.datas!!
                            val userName = loginBean.getUsername()
                            // The name and token are cached only when the server returns a
                            // username. Navigation also needs a non-null login token, so a reply
                            // without one stores the prefs but stays on this screen.
                            if (userName != null) {
                                UpdateUtils.synchPoint("3210123")
                                SPUtils.getInstance().put("save_guest", userName)
                                SPUtils.getInstance().put("guest_token", loginBean.getLoginToken())
                                SPUtils.getInstance().put("login_type", "2")
                                val loginToken = loginBean.getLoginToken()
                                if (loginToken != null) {
                                    goMainPage(lifecycleOwner, userName, loginToken, "2")
                                }
                            }
                        } else {
                            result.resp_msg?.let { ToastUtils.show(it) }
                        }
                    }

                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                        // Network failure toasts the generic failed-to-get-user text and reports a
                        // point.
                        ToastUtils.show(ResourceUtils.getString(R.string.module_login_failed_to_get_user))
                        UpdateUtils.synchPoint("3210112")
                    }
                })
        }
    }

    fun login(lifecycleOwner: LifecycleOwner) {
        val apiLang: String = SPUtils.getInstance().getString("api_lang")
        // Checks run in a fixed order: region, username, password. The first empty field shows its
        // own toast and no request is sent.
        if (TextUtils.isEmpty(userInfo.country.get())) {
            ToastUtils.show(ResourceUtils.getString(R.string.module_login_content_check_err_select_region))
        } else if (TextUtils.isEmpty(userInfo.userName.get())) {
            ToastUtils.show(ResourceUtils.getString(R.string.module_login_content_check_err_login_username))
        } else if (TextUtils.isEmpty(userInfo.password.get())) {
            ToastUtils.show(ResourceUtils.getString(R.string.module_login_content_check_err_login_password))
        } else {
            // The checks above have already rejected null and empty values for both fields, which
            // the !! calls rely on.
            EasyHttp.post(lifecycleOwner).api(
                EmailLogin(
                    "password", "Tribit", "Tribit",
                    userInfo.userName.get()!!, userInfo.password.get()!!, apiLang, mobModel
                )
            )
                .request(object : OnHttpListener<BaseData<LoginBean>> {
                    override fun onHttpSuccess(result: BaseData<LoginBean>) {
                        DialogManager.dismissLastDialog()
                        if (result.resp_code == 0 && result.datas != null) {
                            loginFail = 0
                            val loginBean = result.datas!!
                            // Expiry is the current time in milliseconds plus expires_in seconds ×
                            // 1000. For example, expires_in 7200 gives now + 7,200,000 ms. The !!
                            // throws if the reply omits expires_in.
                            val expires = TimeUtils.date2Millis(TimeUtils.getNowDate()) + loginBean.getExpires_in()!! * 1000
                            SPUtils.getInstance().put("app_token", loginBean.getAccess_token())
                            SPUtils.getInstance().put("token_day", expires)
                            // The entered password is kept Base64-encoded under token_word, next
                            // to app_token and token_day.
                            SPUtils.getInstance().put("token_word", Base64.encodeToString(userInfo.password.get()?.toByteArray(), Base64.DEFAULT))
                            // A false return means the account has a cancel type and
                            // AccountResumeActivity has already been opened, so the main page is
                            // skipped.
                            if (checkCancel(loginBean)) {
                                val userName = userInfo.userName.get()
                                val accessToken = loginBean.getAccess_token()
                                if (userName != null && accessToken != null) {
                                    UpdateUtils.synchPoint("3210111")
                                    UpdateUtils.synchPoint("3210121")
                                    goMainPage(lifecycleOwner, userName, accessToken, "")
                                }
                            }
                        } else {
                            // Only server-side rejections count here. Network failures go to
                            // onHttpFail and do not change loginFail.
                            loginFail++
                            UpdateUtils.synchPoint("3210122")
                            ToastUtils.show(ResourceUtils.getString(R.string.module_login_login_failed))
                        }
                    }

                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                        // The toast appends the exception message, so a null message shows as
                        // "null".
                        ToastUtils.show(ResourceUtils.getString(R.string.module_login_failed_to_get_user) + " " + e.message)
                        val hashMap = HashMap<String, String>()
                        e.message?.let { hashMap["reason"] = it }
                        UpdateUtils.synchPoint("3210112")
                    }
                })
        }
    }

    fun facebookLogin(lifecycleOwner: LifecycleOwner) {
        val facebook = ResourceUtils.getString(R.string.module_login_facebook)
        DialogHelper.getFacebookLoginsNormalDialog(ActivityUtils.getTopActivity()).setTitle(facebook)
            .setNegativeText(ResourceUtils.getString(R.string.module_login_cancel))
            .setImageRes(R.mipmap.module_login_logins_fb).setContent(
                ResourceUtils.getString(R.string.module_login_content_fb_google_wxLogin, facebook)
            ).setPositiveText(ResourceUtils.getString(R.string.module_login_date_ok)).setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    loginByFaceBook(lifecycleOwner)
                }
            }).show()
    }

    fun googleLogin(context: Context, lifecycleOwner: LifecycleOwner) {
        val google = ResourceUtils.getString(R.string.module_login_google)
        DialogHelper.getThirdLoginsNormalDialog(ActivityUtils.getTopActivity())
            .setTitle(google)
            .setImageRes(R.mipmap.module_login_logins_google)
            .setContent(ResourceUtils.getString(R.string.module_login_content_fb_google_wxLogin, google))
            .setPositiveText(ResourceUtils.getString(R.string.module_login_date_ok))
            .setNegativeText(ResourceUtils.getString(R.string.module_login_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                // Confirming shows a non-cancelable loading dialog, then starts the Google
                // sign-in.
                override fun onClick(dialog: BaseDialog?) {
                    DialogManager.showDialog(
                        DialogHelper.getDefaultLoadingDialog(context, false)
                            .setLoadingText(ResourceUtils.getString(R.string.module_login_signing_in))
                    )
                    // Both outcomes dismiss every open dialog before acting, which also closes the
                    // loading dialog.
                    GoogleLoginManager.login(object : GoogleLoginManager.OnLoginResultListener {
                        override fun onSuccessResult(scope: String?, thirdUserid: String?) {
                            DialogManager.dismissAllDialog()
                            if (thirdUserid.isNullOrEmpty()) { // 登陆失败，避免 userid=null 的情况
                                ToastUtils.show(ResourceUtils.getString(R.string.module_login_get_userid_failed))
                            } else { // 登陆成功
                                // A non-empty Google id continues to the server bind check in
                                // loginGoogle.
                                loginGoogle(lifecycleOwner, thirdUserid)
                            }
                        }

                        override fun onFailed(reason: String?) {
                            DialogManager.dismissAllDialog()
                            ToastUtils.show("google " + ResourceUtils.getString(R.string.module_login_failed_to_get_user) + ":" + reason)
                        }
                    })
                }
            }).show()
    }

    fun wxLogin(lifecycleOwner: LifecycleOwner) {
        val wechat = ResourceUtils.getString(R.string.module_login_facebook_wexin)
        DialogHelper.getThirdLoginsNormalDialog(ActivityUtils.getTopActivity())
            .setTitle(wechat)
            .setImageRes(R.mipmap.module_login_logins_wexin)
            .setContent(ResourceUtils.getString(R.string.module_login_content_fb_google_wxLogin, wechat))
            .setPositiveText(ResourceUtils.getString(R.string.module_login_date_ok))
            .setNegativeText(ResourceUtils.getString(R.string.module_login_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                }
            }).show()
    }

    /**
     * 跳转到国家选择界面
     */
    fun selectRegion() {
        // The top activity must be a FragmentActivity, or the cast throws before the picker opens.
        val activity = ActivityUtils.getTopActivity() as FragmentActivity
        val intent: Intent = Intent(ActivityUtils.getTopActivity(), PickActivity::class.java)
        ActivityUtils.startActivityForResult(activity, intent, object : ActivityUtils.ResultCallback {
            override fun onSuccess(data: Intent) {
                // The picked country comes back as JSON in the "country" extra. A null parse
                // result is ignored, leaving the current region unchanged.
                val country = Country.fromJson(data.getStringExtra("country"))
                if (country != null) {
                    // Re-emits lang so language observers refresh along with the region.
                    _langChange.value = lang
                    // With lang "zh" the Chinese fields are used, otherwise the default ones. An
                    // empty region gives the country name alone. Otherwise the result is name, a
                    // space, then region, for example "China" and "Beijing" giving "China
                    // Beijing".
                    val regionName = if (TextUtils.isEmpty(country.region)) {
                        if (lang == "zh") {
                            country.zh!!
                        } else {
                            country.name!!
                        }
                    } else {
                        if (lang == "zh") {
                            country.zh + " " + country.regionZh
                        } else {
                            country.name + " " + country.region
                        }
                    }
                    // The chosen name is persisted under save_region, written into the form's
                    // country field and posted to area.
                    SPUtils.getInstance().put("save_region", regionName)
                    userInfo.country.set(regionName)
                    area.value = regionName
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * An empty type marks an account login with login_type "1". Guest callers pass "2" and write
     * login_type themselves. The token is stored before getUserInfo runs because getUserInfo reads
     * the stored account token.
     */
    fun goMainPage(lifecycle: LifecycleOwner, account: String, token: String, type: String) {
        if (TextUtils.isEmpty(type)) {
            SPUtils.getInstance().put("login_type", "1")
        }
        SPUtils.getInstance().put("save_email", account)
        AccountTokenManager.getInstance().insertOrUpdate(account, token)
        // The old Authorization header is removed before the new Bearer header is added, so later
        // requests carry this token.
        EasyConfig.getInstance().headers.remove("Authorization")
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token)
        getUserInfo(lifecycle, account)
        // goMain is set right away, without waiting for the profile request started just above.
        getMain().value = true
    }

    // 获取用户信息
    fun getUserInfo(lifecycle: LifecycleOwner, account: String) {
        // The profile is requested only when a stored account token with a non-empty access token
        // exists. Otherwise nothing happens.
        val accountToken = AccountTokenManager.getInstance().getAccountToken()
        if (accountToken != null && !accountToken.getAccess_token().isNullOrEmpty()) {
            EasyHttp.get(lifecycle).api(UserNeerInfo(account)).request(object : OnHttpListener<BaseData<UserInfoBean>> {
                override fun onHttpSuccess(result: BaseData<UserInfoBean>) {
                    if (result.resp_code == 0 && result.datas != null) {
                        val user = result.datas!!
                        try {
                            // Updates the local row whose mid matches, or inserts one. A storage
                            // error is only logged, so the preferences below are still written.
                            user.saveOrUpdate("mid = ?", user.getMid())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The registration time is stored under "user_register_time" followed by
                        // the username, one entry per account, converted from UTC to a local
                        // string.
                        SPUtils.getInstance().put("user_register_time" + user.getUsername(), TimeUtils.utcToLocalString(user.getCreateTime()))
                        SPUtils.getInstance().put("nick_name", user.getNickname())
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

    /**
     * CancelType 状态更新
     *      为空 : 返回 true，进入主页
     *      in : 以 type 0 打开帐号恢复页面
     *      其他 : 以 type 1 打开帐号恢复页面
     *
     * @param info
     */
    fun checkCancel(info: LoginBean): Boolean {
        if (TextUtils.isEmpty(info.getCancelType())) {
            return true
        } else {
            // Before the resume screen opens, the email is saved and the Bearer header is set from
            // this login, so accountResume can find the account.
            SPUtils.getInstance().put("save_email", userInfo.userName.get())
            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + info.getAccess_token())
            if (info.getCancelType() == "in") {
                ActivityUtils.startActivity(BundleUtil.newBuilder().putInt("type", 0).putSerializable("loginBean", info).build(), AccountResumeActivity::class.java)
            } else {
                ActivityUtils.startActivity(BundleUtil.newBuilder().putInt("type", 1).putSerializable("loginBean", info).build(), AccountResumeActivity::class.java)
            }
            return false
        }
    }
    
    //恢复账号 0、直接登陆 1、重新注册
    fun accountResume(lifecycleOwner: LifecycleOwner, type: String) {
        // Uses the form's username when it is set, otherwise the save_email value that checkCancel
        // or goMainPage wrote.
        val email = if (userInfo.userName.get() != null) userInfo.userName.get()!! else SPUtils.getInstance().getString("save_email")
        val apiLang = SPUtils.getInstance().getString("api_lang", "en_US")
        EasyHttp.get(lifecycleOwner).api(CancelAccountResume(email, apiLang, type)).request(object : OnHttpListener<BaseData<Any>> {
            override fun onHttpSuccess(result: BaseData<Any>) {
                if (result.resp_code == 0) {
                    // Type "0" logs in with the app_token saved during email login. Type "1"
                    // finishes the top activity and opens registration. Any other type does
                    // nothing after a successful reply.
                    if (type == "0") {
                        val appToken = SPUtils.getInstance().getString("app_token")
                        goMainPage(lifecycleOwner, email, appToken, "")
                    } else if (type == "1") {
                        ActivityUtils.getTopActivity()?.finish()
                        ActivityUtils.startActivity(RegisterActivity::class.java)
                    }
                } else {
                    // A non-zero resp_code shows the generic login-failed toast whatever the type.
                    ToastUtils.show(ResourceUtils.getString(R.string.module_login_login_failed))
                }
            }

            override fun onHttpFail(e: Throwable) {
                // Network failures are only logged; the user gets no feedback.
                e.printStackTrace()
            }

        })
    }

}
