/*
 * Backs a screen that binds an email during third-party login: it asks the server whether the
 * entered email is still free and lets the user pick a country or region. userInfo is the shared
 * form state: checkEmailExist reads its user name and selectRegion writes its country. A free
 * email is signalled by posting true to checkEmailResult, which is also exposed as checkResult. A
 * taken email only shows a toast and posts nothing, so observers only ever see true.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import android.content.Intent
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.sahooz.library.Country
import com.sahooz.library.PickActivity
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.UserInfo
import com.obvomex.tribit.http.model.CheckThridEmail

class ViewModelBindEmail : ViewModel() {

    var userInfo: UserInfo = UserInfo()
    var continueEnable = ObservableBoolean(false)

    /**
     * The same LiveData object as checkEmailResult, exposed under a second name.
     */
    val checkResult: MutableLiveData<Boolean> get() = checkEmailResult

    val checkEmailResult: MutableLiveData<Boolean> = MutableLiveData()

    fun checkEmailExist(lifecycleOwner: LifecycleOwner) {
        val lang = SPUtils.getInstance().getString("api_lang", "zh_CN")
        // The user name must be set before this call, because the !! operator throws on null
        // before any request is sent; the language falls back to zh_CN when none is stored.
        EasyHttp.get(lifecycleOwner).api(CheckThridEmail(userInfo.userName.get()!!, lang))
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    // resp_code 0 means the email is not yet used; any other code is treated as
                    // already used.
                    if (result.resp_code == 0) {
                        checkEmailResult.value = true
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.used_email))
                    }
                }

                // Failures are only printed, so the view receives neither a value nor a message.
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun selectRegion() {
        // The top activity must be a FragmentActivity, otherwise the cast throws before the picker
        // opens.
        ActivityUtils.startActivityForResult(
            ActivityUtils.getTopActivity() as FragmentActivity,
            Intent(ActivityUtils.getTopActivity(), PickActivity::class.java),
            object : ActivityUtils.ResultCallback {
                override fun onSuccess(data: Intent) {
                    data.apply {
                        // If Country.fromJson returns null, nothing is stored and the current
                        // region stays.
                        Country.fromJson(this.getStringExtra("country"))?.run {
                            var regionName: String
                            var langName = SPUtils.getInstance().getString("app_language", "en_US")
                            // The zh fields are used only when app_language is exactly "zh"; the
                            // en_US default and values such as zh_CN use name and region. For
                            // example, with name "Spain", an empty region gives "Spain", while a
                            // region of "Canary Islands" gives "Spain Canary Islands".
                            if (TextUtils.isEmpty(region)) {
                                regionName = if (langName == "zh") {
                                    zh
                                } else {
                                    name
                                }
                            } else {
                                regionName = if (langName == "zh") {
                                    "${zh} ${regionZh}"
                                } else {
                                    "${name} ${region}"
                                }
                            }

                            // The label is saved under save_region and is also shown through
                            // userInfo.country.
                            SPUtils.getInstance().put("save_region", regionName)
                            userInfo.country.set(regionName)
                        }
                    }
                }

                // Cancelling the picker leaves the previously chosen region unchanged.
                override fun onCancel() {

                }

            })
    }
}
