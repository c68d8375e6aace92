/*
 * Loads, syncs, deletes and reorders a user's sound profiles over HTTP and reports the outcomes
 * through LiveData fields that a screen observes. Each call first reads the saved email from
 * SPUtils, and getSoundList, postSound and deleteSound return without a request when it is empty.
 * EasyHttp ties each request to the passed LifecycleOwner. A response counts as a success when
 * resp_code is 0; otherwise resp_msg is shown as a toast if it is present.
 */
package com.obvomex.tribit.modulesound.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.body.JsonRequestBody
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.Psound
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.bean.SoundSortData
import com.obvomex.tribit.http.model.DeleteSound
import com.obvomex.tribit.http.model.SoundList
import com.obvomex.tribit.http.model.SoundSort
import com.obvomex.tribit.http.model.SoundSynch
import com.obvomex.tribit.utils.DateUtils

class ViewModelSoundManager : ViewModel() {
    var continueEnable: ObservableBoolean = ObservableBoolean(false)
    val soundList = MutableLiveData<List<SoundBean>>()
    val deleteResult = MutableLiveData<Boolean>()
    val updateList = MutableLiveData<List<SoundBean>>()
    val updateFailed = MutableLiveData<Boolean>()

    fun getSoundList(lifecycle: LifecycleOwner, name:String, mac:String){
        val saveEmail = SPUtils.getInstance().getString("save_email")
        if (TextUtils.isEmpty(saveEmail)){
            return
        }
        // The product id comes from the device name through DateUtils and is sent along with the
        // MAC and the email.
        EasyHttp.get(lifecycle).api(SoundList(saveEmail!!, DateUtils.getProductId(name), mac)).request(object: OnHttpListener<BaseData<List<SoundBean>>> {
            override fun onHttpSuccess(result: BaseData<List<SoundBean>>) {
                // A reply with resp_code 0 but null datas falls to the else branch, so soundList
                // keeps its old value.
                if(result.resp_code == 0 && result.datas != null) {
                    soundList.value = result.datas
                } else {
                    result.resp_msg?.let {
                        ToastUtils.show(it)
                    }
                }
            }

            override fun onHttpFail(e: Throwable) {

            }
        })
    }

    fun postSound(lifecycle: LifecycleOwner,sound: SoundBean){
        val saveEmail = SPUtils.getInstance().getString("save_email")
        if (TextUtils.isEmpty(saveEmail)){
            return
        }
        // Each field of the bean is copied into the request along with the saved email. A
        // successful reply updates no LiveData here.
        EasyHttp.post(lifecycle).api(SoundSynch(sound.mid, sound.equipId, sound.mac, sound.perLeft, sound.perRight, sound.perSoundName, sound.productId, saveEmail!!)).request(object : OnHttpListener<BaseData<SoundBean>> {
            override fun onHttpSuccess(result: BaseData<SoundBean>) {
                if (result.resp_code == 0 && result.datas != null){

                }else{
                    result.resp_msg?.let {
                        ToastUtils.show(it)
                    }
                }
            }

            override fun onHttpFail(e: Throwable) {
            }

        })
    }

    fun deleteSound(lifecycle: LifecycleOwner,sound: SoundBean) {
        val saveEmail = SPUtils.getInstance().getString("save_email")
        if (TextUtils.isEmpty(saveEmail)){
            return
        }
        EasyHttp.delete(lifecycle).api(sound.mid?.let { DeleteSound(it) }).request(object : OnHttpListener<BaseData<SoundBean>> {
            override fun onHttpSuccess(result: BaseData<SoundBean>) {
                // Success here checks only resp_code and ignores datas. deleteResult is only ever
                // set to true, never to false.
                if (result.resp_code == 0 ){
                    deleteResult.value = true
                }else{
                    result.resp_msg?.let {
                        ToastUtils.show(it)
                    }
                }
            }

            override fun onHttpFail(e: Throwable) {

            }

        })
    }

    fun uploadSoundList(lifecycleOwner: LifecycleOwner, name:String, mac: String, des: ArrayList<Psound>) {
        val saveEmail = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(name, mac)
        // Builds a SoundSortData from the email, the product id, the equip id (derived from both
        // name and MAC), the MAC and the ordered Psound list, then sends it as the JSON body.
        val bodyList = GsonUtils.toJson(
            SoundSortData(
            saveEmail!!,
                DateUtils.getProductId(name), equipId,
                mac,
                des)
        ) as String?
        EasyHttp.post(lifecycleOwner).api(SoundSort()).body(JsonRequestBody(bodyList)).request(object: OnHttpListener<BaseData<List<SoundBean>>> {
            override fun onHttpSuccess(result: BaseData<List<SoundBean>>) {
                // Outcomes: a non-empty list goes to updateList, and an empty list or a network
                // failure sets updateFailed. A null list or a non-zero resp_code sets neither, so
                // observers hear nothing.
                if (result.resp_code == 0) {
                    val updateSounds = result.datas
                    if (updateSounds != null) {
                        if (updateSounds.isNotEmpty()) {
                            updateList.value = updateSounds
                        } else {
                            updateFailed.value = true
                        }
                    }
                }
            }

            override fun onHttpFail(e: Throwable) {
                e.printStackTrace()
                updateFailed.value = true
            }
        })
    }
}
