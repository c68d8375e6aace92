/*
 * Keeps the device list, a progress visibility value and the user's sound profiles as LiveData for
 * the device screens. Profiles are loaded for the stored email and a given mac. Online, they come
 * from the server and replace the local rows for that mac and email. Offline, they are read from
 * those local rows. postProfile sends one profile while online and reacts only to a failure reply,
 * with a toast. With no stored email, neither method does anything.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.SoundBean
import com.telvaza.apsctrl.utils.ApsDevice
import com.obvomex.tribit.http.model.SoundList
import com.obvomex.tribit.http.model.SoundSynch
import com.obvomex.tribit.utils.DateUtils

import org.litepal.LitePal

class ViewModelSound: ViewModel() {

    val deviceList = MutableLiveData<ArrayList<ApsDevice>>()
    val visibility=MutableLiveData<Int>()
    val soundList=MutableLiveData<List<SoundBean>>()

    fun setDevices(list: ArrayList<ApsDevice>) {
        deviceList.value = list
    }

    val devices: LiveData<ArrayList<ApsDevice>>
        get() = deviceList

    /**
     * postValue can be called from any thread. The value reaches observers on the main thread
     * afterwards.
     */
    fun setProgressVisibility(visibility:Int){
        this.visibility.postValue(visibility)
    }

    /**获取用户配置列表*/
    fun getSoundList(lifecycle: LifecycleOwner,name:String,mac:String){
        val email = SPUtils.getInstance().getString("save_email")
        if(!TextUtils.isEmpty(email)){
            if(NetworkUtils.isConnected()){
                val pid = DateUtils.getProductId(name)
                EasyHttp.get(lifecycle).api(SoundList(email!!,pid,mac)).request(object :OnHttpListener<BaseData<List<SoundBean>>>{
                    override fun onHttpSuccess(result: BaseData<List<SoundBean>>) {

                            if (result.resp_code ==0){
                                val soundBean=result.datas
                                soundBean?.let { sounds->
                                    LitePal.deleteAll(SoundBean::class.java, "mac=? and useremail=?", mac, email!!)
                                    LitePal.saveAll(sounds)
                                    soundList.value=result.datas
                                    return
                                }

                            }
                        // Reached on a nonzero resp_code or null datas.
                        result.resp_msg?.let { msg->
                            ToastUtils.show(msg)
                        }
                    }

                    // Failures are ignored, so soundList keeps its last value.
                    override fun onHttpFail(e: Throwable) {
                    }

                })
            }else{
               val sounds= LitePal.where("mac=? and useremail=?",mac,email).find(SoundBean::class.java)
                // An empty local result leaves soundList unchanged.
                if(sounds.isNotEmpty())
                 soundList.value=sounds
            }
        }
    }


    /**上传用户配置*/
    fun postProfile(lifecycle: LifecycleOwner,soundBean: SoundBean){
        val email = SPUtils.getInstance().getString("save_email")
        if(!TextUtils.isEmpty(email)){
            // When offline, the profile is neither sent nor kept for a later attempt.
            if(NetworkUtils.isConnected()){
                EasyHttp.post(lifecycle).api(SoundSynch(soundBean.mid,soundBean.equipId,soundBean.mac,soundBean.perLeft,soundBean.perRight
                    , soundBean.perSoundName,soundBean.productId,email!!)).request(object :OnHttpListener<BaseData<SoundBean>>{
                    override fun onHttpSuccess(result: BaseData<SoundBean>) {
                        // A success code with data is silent. A success code with null datas still
                        // falls through to the message toast.
                        if (result.resp_code==0&&result.datas!=null){
                            return
                        }
                        result.resp_msg?.let {msg->
                            ToastUtils.show(msg)
                        }
                    }

                    override fun onHttpFail(e: Throwable) {
                    }
                })
            }

        }

    }

}
