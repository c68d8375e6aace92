/*
 * Drives the first screen: it downloads localised strings, logs in as a guest when needed, and
 * opens the main screen. getStringResources caches the server's string table for one language in
 * SPUtils. It reports through stringResult: 1 after the table is applied or after a network
 * failure, and 2 when the response carries no data. loginGuest either reuses a stored guest token
 * or requests a new one, and both paths go through goMainPage. goMainPage stores the user name and
 * token, replaces the Authorization header and then calls delayStartMainActivity. isNew selects
 * between the two main activities, and isFirst decides whether the new flow shows the permission
 * screen first.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.ProductString
import com.obvomex.tribit.http.model.VistitorLogin
import com.obvomex.tribit.modulelogin.activity.PermissionNewActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils

class ViewModelFirst : ViewModel() {

    var isNew: Boolean = false

    /**
     * Returns stringResult, where 1 means continue and 2 means the server returned no string data.
     */
    fun getString(): MutableLiveData<Any> {
        return stringResult
    }

    private val stringResult: MutableLiveData<Any> = MutableLiveData()

    /**
     * Read once when the view model is created, so later changes to the stored flag are not seen
     * by this instance.
     */
    val isFirst: Boolean = SPUtils.getInstance().getBoolean("app_first_blue", true)
    val goMain = MutableLiveData<Any>()

    fun getStringResources(lifecycle: LifecycleOwner, lang: String) {
        var currentTime = TimeUtils.getNowTime()
        // Keeps only the first ten characters of the time string and stores them per language,
        // under user_login_time followed by the language code.
        currentTime = currentTime.substring(0, 10)
        SPUtils.getInstance().put("user_login_time" + lang, currentTime)

        EasyHttp.get(lifecycle).api(ProductString("Tribit", lang))
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    // A response with null datas posts 2 and shows resp_msg when one is present.
                    if (result.datas != null) {
                        val jsonText: String = GsonUtils.toJson(result.datas)
                        // JSON text of three characters or fewer, such as {} or [], counts as
                        // empty and posts nothing, so an observer waiting on stringResult receives
                        // no value.
                        if (jsonText.length > 3) {
                            val map: Map<String, Any> =
                                GsonUtils.fromJson(jsonText, Map::class.java) as Map<String, Any>
                            // The data is expected to be a map keyed by language code, whose value
                            // maps string keys to texts. Each pair is written to SPUtils under its
                            // own key before UpdateUtils.replaceString runs and 1 is posted.
                            val dataMap = map[lang] as Map<String, String>
                            for ((key, value) in dataMap) {
                                SPUtils.getInstance().put(key, value)
                            }
                            UpdateUtils.replaceString()
                            stringResult.value = 1
                        }
                    } else {
                        stringResult.value = 2
                        if (result.resp_msg != null) {
                            ToastUtils.show("getStringResources " + result.resp_msg)
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    // A network failure posts 1, the same as success, so the screen continues with
                    // whatever strings are already stored.
                    stringResult.value = 1
                }

            })
    }

    var mobModel = Build.MODEL

    fun loginGuest(lifecycleOwner: LifecycleOwner) {
        // The MAC address serves as the device id, and the Android ID is used when that is empty.
        var androidId = DeviceUtils.getMacAddress()
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.getAndroidID()
        }
        val channelName = DateUtils.getChannelName()
        val version = AppUtils.getAppVersionName()
        val androidVersion = "Android " + AppUtils.getOperSystem()
        val lang = SPUtils.getInstance().getString("api_lang", "en_US")

        val userName: String
        // A stored guest token skips the request: the saved email becomes the user name and login
        // type 2 is stored before going to the main page.
        val guestToken = SPUtils.getInstance().getString("guest_token")
        if (!TextUtils.isEmpty(guestToken)) {
            userName = SPUtils.getInstance().getString("save_email")
            SPUtils.getInstance().put("login_type", "2")
            goMainPage(lifecycleOwner, userName, guestToken, "2")
            return
        }
        EasyHttp.post(lifecycleOwner)
            .api(
                VistitorLogin(
                    androidId,
                    lang,
                    mobModel,
                    channelName,
                    version,
                    androidVersion
                )
            )
            .request(object : OnHttpListener<BaseData<LoginBean>> {
                override fun onHttpSuccess(result: BaseData<LoginBean>) {
                    // The last dialog is dismissed on both success and failure.
                    DialogManager.dismissLastDialog()
                    if (result.resp_code == 0 && result.datas != null) {
                        val bean = result.datas
                        // Without a user name the method returns early, so guest_token and
                        // login_type stay unchanged and the main page is not opened.
                        val userName = bean?.username ?: return

                        UpdateUtils.synchPoint("3210123")
                        // The token is saved here, so the next loginGuest call takes the
                        // stored-token path above instead of sending a request.
                        SPUtils.getInstance().put("guest_token", bean?.loginToken)
                        SPUtils.getInstance().put("login_type", "2")
                        bean?.loginToken?.let {
                            goMainPage(lifecycleOwner, userName, it, "2")
                        }
                    } else {
                        // A rejected response shows the server message, if any, and the user stays
                        // on this screen.
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    DialogManager.dismissLastDialog()
                    e.printStackTrace()
                    ToastUtils.show(ResourceUtils.getString(R.string.network_proble))
                    UpdateUtils.synchPoint("3210112")
                }
            })
    }

    /**
     * Every login path ends here, and the header and token must be set before the main activity
     * starts so that its requests are authorised.
     */
    fun goMainPage(lifecycle: LifecycleOwner, userName: String, authToken: String, type: String) {
        //type 1 用户， 2 游客

        if (TextUtils.isEmpty(type)) {
            // login_type is written as 1 only when type is empty; callers that pass a type store
            // login_type themselves.
            SPUtils.getInstance().put("login_type", "1")
        }
        SPUtils.getInstance().put("save_email", userName)
        AccountTokenManager.getInstance()
            .insertOrUpdate(userName, authToken)
        // The old Authorization header is removed before the Bearer header is added, so later
        // requests carry only the latest token.
        EasyConfig.getInstance().headers.remove("Authorization")
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + authToken)
        delayStartMainActivity()
    }

    fun delayStartMainActivity() {
        //flutter init
        TribitApp.getInstance().flutterInit()
        TribitApp.getInstance().initUmSdk()
        // The two app initialisers above run at once, and only the activity start waits 500 ms on
        // the UI thread. The old flow opens MainActivity. The new flow opens the permission screen
        // on first launch, unless the channel name equals the excluded literal, and opens
        // MainNewActivity otherwise.
        ThreadUtils.runOnUiThreadDelayed({
            if (isNew) {
                if (isFirst && DateUtils.getChannelName() != "华为") {
                    ActivityUtils.startActivity(PermissionNewActivity::class.java)
                } else {
                    MainNewActivity.start(TribitApp.getInstance())
                }
            } else {
                MainActivity.start(TribitApp.getInstance())
            }
        }, 500)
    }

    /**
     * Makes the same isNew choice as delayStartMainActivity, but starts the activity immediately
     * and never shows the permission screen.
     */
    fun startMainActivity() {
        //flutter init
        TribitApp.getInstance().flutterInit()
        TribitApp.getInstance().initUmSdk()
        if (isNew) {
            MainNewActivity.start(TribitApp.getInstance())
        } else {
            MainActivity.start(TribitApp.getInstance())
        }
    }
}
