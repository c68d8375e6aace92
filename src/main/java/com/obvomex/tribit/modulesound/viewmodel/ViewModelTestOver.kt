/*
 * Finishes a hearing test by checking whether a profile name is taken and then saving the
 * resulting sound profile. Name checks go through ApsCtrlApi and are reported both as a return
 * value and as a CalibrationDoneState posted to status. postProfile uploads the profile when the
 * network is up and otherwise stores it locally with LitePal. Both paths end in saveSuccess, which
 * shows a toast, posts a SoundSaveEvent on EventBus and sets saveResult.
 */
package com.obvomex.tribit.modulesound.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvaza.apsctrl.ApsCtrlApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.event.SoundSaveEvent
import com.obvomex.tribit.http.model.SoundSynch
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.telvaza.CalibrationDoneState
import com.obvomex.tribit.utils.telvaza.UserInfoModel
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class ViewModelTestOver : ViewModel() {
    var userInfoModel: UserInfoModel = UserInfoModel()
    private var status = MutableLiveData<CalibrationDoneState>()
    /**
     * enableButton and showError start false, and this class only exposes them and never writes
     * them.
     */
    private var enableButton  = MutableLiveData<Boolean>(false)
    private var showError  = MutableLiveData<Boolean>(false)
    val saveResult = MutableLiveData(false)
    val saveState = MutableLiveData(false)

    /**
     * Returns true when the name is free, so the caller can go on. The state is posted rather than
     * set, so observers may see it only after this returns.
     */
    fun checkProfileNameBusy(input:String): Boolean {
        val isBusy = ApsCtrlApi.getProfileNameBusy(input)
        return if (isBusy) {
            status.postValue(CalibrationDoneState.NAME_EXISTS)
            false
        } else {
            status.postValue(CalibrationDoneState.NAME_UNIQUE)
            true
        }
    }

    fun getShowError(): LiveData<Boolean> {
        return showError
    }

    fun getEnableButton(): LiveData<Boolean> {
        return enableButton
    }

    fun getStatus(): LiveData<CalibrationDoneState> {
        return status
    }

    fun postProfile(lifecycle: LifecycleOwner, soundBean: SoundBean) {
        val saveEmail = SPUtils.getInstance().getString("save_email")
        // When no email is saved, nothing happens at all, not even a local save.
        if (TextUtils.isEmpty(saveEmail)) return
        if (NetworkUtils.isConnected()) {
            //上传
            EasyHttp.post(lifecycle).api(
                SoundSynch(
                    soundBean.mid,
                    soundBean.equipId,
                    soundBean.mac,
                    soundBean.perLeft,
                    soundBean.perRight,
                    soundBean.perSoundName,
                    soundBean.productId,
                    saveEmail!!
                )
            ).request(object : OnHttpListener<BaseData<SoundBean>> {
                override fun onHttpSuccess(result: BaseData<SoundBean>) {
                    if (result.resp_code == 0 && result.datas != null) {
                        // Once an upload is confirmed, a sync point is reported through
                        // UpdateUtils before saveSuccess runs.
                        UpdateUtils.synchPoint("32104_75", "Tribit FlyBuds C1 Pro")
                        saveSuccess()
                    } else {
                        result.resp_msg?.let {
                            ToastUtils.show(it)
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                }

            })
        } else {
            //保存到本地
            val soundBeanOld = LitePal.findLast(SoundBean::class.java)
            if (soundBeanOld != null) {
                val sort = soundBeanOld.sort
                if (sort != null)
                    soundBean.sort = sort + 1
                else
                    soundBean.sort = null
            } else {
                soundBean.sort = 1
            }
            // saveSuccess runs only if LitePal reports that the insert succeeded.
            if (soundBean.save()) {
                saveSuccess()
            }
        }
    }

    fun saveSuccess() {
        ToastUtils.show(ResourceUtils.getString(R.string.saved))
        EventBus.getDefault().post(SoundSaveEvent())
        // setValue is used here, and LiveData allows that only on the main thread.
        saveResult.value = true
    }
}
