/*
 * Runs the app's startup network work from one view model: an update check, the supported-device
 * list, token validation and two login paths, email-password and guest. Results go out through
 * LiveData (updateResult, ratingContent), SharedPreferences keys via SPUtils, the LitePal database
 * and the shared DateUtils.suportDevices list. checkToken leads into login when the server answers
 * false. Each successful login passes its token to easyConfig, which puts it in the global
 * EasyHttp headers for later requests. isCheck marks that a token check or guest login has
 * started, and their callbacks clear it.
 */
package com.obvomex.tribit

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.CheckAppVersion
import com.obvomex.tribit.http.model.CheckToken
import com.obvomex.tribit.http.model.EmailLogin
import com.obvomex.tribit.http.model.GetAllDevices
import com.obvomex.tribit.http.model.VistitorLogin
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils

import java.util.HashMap

import org.litepal.LitePal

@StabilityInferred(parameters = 0)
class ViewModelMain : ViewModel() {

    /**
     * Read once when the view model is created, so checkToken and login on this instance do not
     * see later changes to the saved email.
     */
    val email = SPUtils.getInstance().getString("save_email")
    /**
     * Device model string sent with token checks and both logins.
     */
    val mobModel = Build.MODEL

    /**
     * Filled by RatingQueryListener with the first rating's text, or an empty string when there is
     * none.
     */
    val ratingContent = MutableLiveData<String>()
    /**
     * Set only when checkUpdate decides the update prompt is due.
     */
    val updateResult = MutableLiveData<LastUpgradeInfo>()
    val codeResult = MutableLiveData<Any>()
    /**
     * Set true when checkToken or loginGuest starts, and set back to false by their callbacks or
     * by a successful login; nothing in this class reads it.
     */
    var isCheck = false
    fun checkUpdate(lifecycle: LifecycleOwner, packageName: String) {
        // With no connection the check is skipped entirely, so no value is posted and no timestamp
        // is written.
        if (!NetworkUtils.isConnected()) return
        try {
            EasyHttp.get(lifecycle)
                .api(
                    CheckAppVersion(
                        0,
                        AppUtils.getAppVersionCode(),
                        packageName,
                        DateUtils.getChannelName(),
                        "Tribit"
                    )
                )
                .request(object : OnHttpListener<BaseData<AppVersionBean>> {
                    override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
                        // Reset before each response is evaluated, so a non-zero code or a missing
                        // body leaves it false.
                        UpdateUtils.hasNewVersion = false
                        if (result.resp_code == 0 && result.datas != null) {
                            val needUpdate = UpdateUtils.needUpdate(result.datas)
                            var show = false
                            // Period 1 re-checks daily, period 3 weekly; otherwise follow the version check
                            when (result.datas?.lastUpgradeInfo?.upgradeCheckPeriod) {
                                1 -> {
                                    val lastTime = SPUtils.getInstance().getLong(
                                        "app_last_update_check",
                                        0L
                                    )
                                    // The window is 86,400,000 ms. lastTime defaults to 0, so the
                                    // first check ever passes it. The timestamp is written only
                                    // when the prompt is shown, so a day counts from the last
                                    // prompt, not the last check.
                                    if (needUpdate && System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
                                        SPUtils.getInstance().put(
                                            "app_last_update_check",
                                            System.currentTimeMillis()
                                        )
                                        show = true
                                    }
                                }
                                3 -> {
                                    val lastTime = SPUtils.getInstance().getLong(
                                        "app_last_update_check",
                                        0L
                                    )
                                    // Same as period 1 with a 604,800,000 ms window, which is
                                    // still within Int range. Both periods share the
                                    // "app_last_update_check" key, so a change of period reuses
                                    // the previous prompt time.
                                    if (needUpdate && System.currentTimeMillis() - lastTime > 7 * 24 * 60 * 60 * 1000) {
                                        SPUtils.getInstance().put(
                                            "app_last_update_check",
                                            System.currentTimeMillis()
                                        )
                                        show = true
                                    }
                                }
                                else -> show = needUpdate
                            }
                            if (show) {
                                // Nothing is posted if lastUpgradeInfo is null, even when show is
                                // true.
                                result.datas?.lastUpgradeInfo?.apply {
                                    updateResult.value = this
                                }
                            }
                        }

                    }

                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                        // A failed check posts nothing and writes no timestamp.
                        DialogManager.dismissAllDialog()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun querySupportDevices(lifecycleOwner: LifecycleOwner) {
        try {
            if (!NetworkUtils.isConnected()) {
                // Offline, the list is filled from the local database; an empty table leaves the
                // in-memory list as it was.
                val list = LitePal.findAll(SupportInfo::class.java)
                if (!list.isNullOrEmpty()) {
                    DateUtils.suportDevices.clear()
                    DateUtils.suportDevices.addAll(list)
                }
            } else {
                EasyHttp.get(lifecycleOwner)
                    .api(GetAllDevices())
                    .request(object : OnHttpListener<BaseData<List<SupportInfo>>> {
                        override fun onHttpSuccess(result: BaseData<List<SupportInfo>>) {
                            if (result.datas != null && result.resp_code == 0) {
                                try {
                                    for (info in result.datas) {
                                        // Rows are matched on product name, so a device already
                                        // stored is updated rather than added twice.
                                        info.saveOrUpdate(
                                            "productname=?",
                                            info.productName
                                        )
                                    }
                                } catch (e: Exception) {
                                    // An exception here stops the remaining entries from being
                                    // saved, but the in-memory list below is still replaced with
                                    // the full response.
                                    e.printStackTrace()
                                }
                                DateUtils.suportDevices.clear()
                                DateUtils.suportDevices.addAll(result.datas!!)

                            }
                        }

                        override fun onHttpFail(e: Throwable) {
                            e.printStackTrace()
                            try {
                                // A failed request falls back to the local copy, the same as the
                                // offline branch.
                                val list = LitePal.findAll(SupportInfo::class.java)
                                if (!list.isNullOrEmpty()) {
                                    DateUtils.suportDevices.clear()
                                    DateUtils.suportDevices.addAll(list)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * checkToken
     */
    fun checkToken(lifecycleOwner: LifecycleOwner) {
        isCheck = true
        // With no stored account the check is still sent, with an empty token.
        var access_token = ""
        val info = AccountTokenManager.getInstance().accountToken
        if (info != null) {
            access_token = info.access_token
        }
        EasyHttp.post(lifecycleOwner)
            .api(CheckToken(email, mobModel, access_token))
            .request(object : OnHttpListener<BaseData<Boolean>> {
                override fun onHttpSuccess(result: BaseData<Boolean>) {
                    // dismissLastDialog runs before the response code is checked, so it happens
                    // for any successful HTTP reply.
                    DialogManager.dismissLastDialog()
                    if (result.resp_code == 0) {
                        // True sets other_login and starts LoginActivity as a fresh task with the
                        // back stack cleared. False clears the flag and logs in again with the
                        // stored credentials.
                        if (result.datas) {
                            isCheck = false
                            SPUtils.getInstance().put("other_login", true)
                            val intent = Intent(ActivityUtils.getTopActivity(), LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ActivityUtils.startActivity(intent)
                        } else {
                            SPUtils.getInstance().put("other_login", false)
                            login(lifecycleOwner)
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    throwable.printStackTrace()
                    isCheck = false
                }
            })
    }

    /**
     * Log in
     */
    fun login(lifecycleOwner: LifecycleOwner) {
        // Get user information
        val apiLang = SPUtils.getInstance().getString("api_lang")
        // The stored password is Base64 text under "token_word"; it is decoded to bytes and then
        // to a string before it is sent.
        val password = String(
            Base64.decode(
                SPUtils.getInstance().getString("token_word").toByteArray(),
                Base64.DEFAULT
            )
        )
        EasyHttp.post(lifecycleOwner)
            .api(EmailLogin("password", "Tribit", "Tribit", email, password, apiLang, mobModel))
            .request(object : OnHttpListener<BaseData<LoginBean>> {
                override fun onHttpSuccess(bean: BaseData<LoginBean>) {
                    DialogManager.dismissLastDialog()
                    if (bean.resp_code == 0 && bean.datas != null) {
                        isCheck = false
                        val data = bean.datas
                        // Expiry is now plus expires_in seconds, in milliseconds. For example,
                        // expires_in 3600 stores now + 3,600,000 ms under "token_day".
                        val time = TimeUtils.date2Millis(TimeUtils.getNowDate()) + data.expires_in * 1000
                        SPUtils.getInstance().put("token_day", time)
                        // The expiry is saved even without a token; the header, the account record
                        // and "app_token" are updated only when a token came back.
                        if (data.access_token != null) {
                            easyConfig(data.access_token)
                            AccountTokenManager.getInstance()
                                .insertOrUpdate(email, data.access_token)
                            SPUtils.getInstance().put("app_token", data.access_token)
                        }
                    } else UpdateUtils.synchPoint("3210122")
                }

                override fun onHttpFail(t: Throwable) {
                    t.printStackTrace()
                    val hashMap = HashMap<String, String>()
                    t.message?.let { hashMap.put("reason", it) }
                    // Failures report a different synchPoint code from the non-zero-code path.
                    UpdateUtils.synchPoint("3210112")
                }
            })
    }

    /**
     * Visitor login
     */
    fun loginGuest(lifecycleOwner: LifecycleOwner) {
        isCheck = true
        // Falls back to the Android ID when the MAC address comes back empty.
        var mac = DeviceUtils.getMacAddress()
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtils.getAndroidID()
        }
        val channel = DateUtils.getChannelName()
        val appVersionName = AppUtils.getAppVersionName()
        val version = "Android " + AppUtils.getOperSystem()
        // "en_US" is used when no language has been saved.
        val apiLang = SPUtils.getInstance().getString("api_lang", "en_US")
        try {
            EasyHttp.post(lifecycleOwner)
                .api(
                    VistitorLogin(
                        mac,
                        apiLang,
                        mobModel,
                        channel,
                        appVersionName,
                        version
                    )
                )
                .request(object : OnHttpListener<BaseData<LoginBean>> {
                    override fun onHttpSuccess(result: BaseData<LoginBean>) {
                        DialogManager.dismissLastDialog()
                        // Cleared before the response code is checked, so any HTTP success ends
                        // the check.
                        isCheck = false
                        if (result.resp_code == 0) {
                            val data = result.datas
                            if (data != null) {
                                val username = data.username
                                if (username != null) {
                                    UpdateUtils.synchPoint("3210123")
                                    // The guest token and login_type "2" are stored whenever a
                                    // username is returned, even if loginToken is null; the header
                                    // and the account record need a non-null token.
                                    SPUtils.getInstance().put("guest_token", data.loginToken)
                                    SPUtils.getInstance().put("login_type", "2")
                                    if (data.loginToken != null) {
                                        easyConfig(data.loginToken)
                                        // The account record is keyed by the returned username,
                                        // not by the saved email that login uses.
                                        AccountTokenManager.getInstance()
                                            .insertOrUpdate(
                                                username,
                                                data.loginToken
                                            )

                                        SPUtils.getInstance()
                                            .put("app_token", data.loginToken)
                                    }
                                }
                            }
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        throwable.printStackTrace()
                        isCheck = false
                        UpdateUtils.synchPoint("3210112")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the bearer header to the global EasyConfig, so every later EasyHttp request carries it.
     * Callers here do not use the returned config.
     */
    fun easyConfig(token: String?): EasyConfig {
        return EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")
    }
}
