package com.obvomex.tribit.moduledevice.bts56

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.Support
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.Utils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal

/**
 * Device info screen for this speaker model; it listens for OTA, DSP and Bluetooth events and
 * mirrors each setting the device reports into views and SPUtils.
 */
@SuppressLint("SetTextI18n")
class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener , DspManager.OtaListener, BtClient.DspListener{
    private lateinit var mBinding: ActivityBtsInfo56Binding
    private lateinit var mViewModel: ViewModelDeviceBts

    private var dspUpdate: LastUpgradeInfo? = null
    private var hasDsp = false
    private var howing = 0
    private var isDsp = false
    private var isMac = false
    private var isVolume = false
    private var onlyDsp = false
    private var otaUpdate: LastUpgradeInfo? = null

    /**
     * 自动关机状态
     */
    private var isShutDown = true

    /**
     * 提示音
     */
    private var isVoice = true //默认是开启的

    private var mac = 0

    private var list = ArrayList<Any>()
    private var lightVolume = 1

    /**
     * Firmware version with 10000 added, so version "v1.1.5" is held as 115 + 10000 = 10115.
     */
    private var version = 10000 //设备版本
    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this) { state ->
            if(state){
                // When an OTA check finds nothing but a DSP update is pending, the DSP upgrade
                // dialog is shown instead of the "no new version" toast.
                if(isDsp){
                    //表示有DSP升级
                    dspUpdate?.apply {
                        showUpgradeDialog(this)
                    }
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.no_new_version_symbol))
                }
            }

        }
        mViewModel.noNewDsp.observe(this) { state ->
            if(state){
                isDsp = false //没有新的DSP版本
            }
        }
        mViewModel.update.observe(this) { bean ->
            if (bean != null) {
                otaUpdate = bean
                showUpgradeDialog(bean)
            }
        }
        mViewModel.dspResult.observe(this) { bean ->
            if (bean != null) {
                dspUpdate = bean
                // onlyDsp is cleared on first use, so only one dspResult opens the dialog for each
                // request.
                if(onlyDsp){
                    onlyDsp = false
                    showUpgradeDialog(bean)
                }
            }
        }
        mViewModel.delete.observe(this) {
            if (it) {
                // Local rows for this device address are removed before deleteSuccess runs.
                LitePal.deleteAll(DeviceBean::class.java, "mac=?",device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) { bean ->
            bean?.let {
                nameUpdate(it.mac, it.equipName)
            }
        }
        mViewModel.deviceSupport.observe(this) {bean ->
            bean?.let {
                val type = object : TypeToken<ArrayList<Support>>() {}.type
                // An empty productFaqUrl leaves the DateUtils.support list as it was.
                if(!TextUtils.isEmpty(it.productFaqUrl)){
                    val list: List<Support> = GsonUtils.fromJson(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }
        mViewModel.sleep.observe(this) {
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, it)
        }
        mViewModel.sleepNew.observe(this) {
            it.split(",").apply {
                // Expects "hour,min"; "1,30" is stored as 1 * 60 + 30 = 90 minutes. Fewer than two
                // fields, or non-numeric ones, throw here.
                val hour = this[0].toInt()
                val min = this[1].toInt()
                SPUtils.getInstance().put("bts35_sleep_time" + device.address, hour * 60 + min)
                updateSleepNew(hour, min)
            }
        }
        mViewModel.autoShutdown.observe(this) {
            // A device value of 0 means auto shutdown is on.
            isShutDown = it == 0
            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")


        }
        mViewModel.voice.observe(this) {
            it.let { resultList ->

                //解析集合
                resultList.split(",").apply {
                    // Any "1" anywhere in the reply turns the prompt tone on.
                    isVoice = resultList.contains("1") //只有结果中包含1，提示音才是开启的
                }

                if (isVoice) {
                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.trible_permission_open)
                } else {
                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.trible_permission_close)
                }

                //把结果存入到本地
                SPUtils.getInstance().put(device.address + "voice_mode", resultList)
                voiceView(10032)
            }
        }
        mViewModel.bts52Info.observe(this) {
            if(it.hasBatteryData){
                device.left = it.left
                // Only the left battery level is used; right is set to "0".
                device.right = "0"
                LogUtils.d("电量--- "+it.left)

                //设备固件版本信息
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                // The part after the first "_" is the version; "x_1.1.5" gives "v1.1.5" and
                // version 10115. A string without "_" throws.
                device.versionName = "v" + it.fwVersion.split("_")[1]
                version =
                    (device.versionName.replace(".", "")
                        .replace("-", "")
                        .replace("v", "").toInt()) + 10000
                device.version = version.toString()
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))

                batteryView()
                // After one second, the OTA query uses the version-48 API when Utils.isVersion48
                // matches, and the other API otherwise.
                lifecycleScope.launch {
                    delay(1000)
                    if(Utils.isVersion48(device.version)){
                        mViewModel.getDeviceApiOta21(device.version.toInt())
                    }else{
                        mViewModel.getDeviceApiOta(device.version.toInt())
                    }
                }
            }
        }
        mViewModel.lightVolume.observe(this) {
            lightVolume = it
            SPUtils.getInstance().put("volume_state" + device.address, lightVolume)
            volumeView()
        }
        mViewModel.mac.observe(this) {
            mac = it
            SPUtils.getInstance().put("mac_state" + device.address, mac)
            macView()
        }
        mViewModel.howing.observe(this) {
            howing = it
            SPUtils.getInstance().put("mac_state" + device.address, howing)
            howingView()
        }
        mViewModel.dspVersion.observe(this) {  //DSP当前版本信息
            // hasDsp is set for every value except 47.
            if(it==null||it!=47){
                hasDsp = true
            }
            // DSP 75 gives dspVersion 10075 and the label "/v7.5".
            DateUtils.dspVersion = it+10000
            mBinding.ivHelpFire.visibility = View.VISIBLE
            mBinding.tvDsp.text ="/v"+it.toDouble()/10
            // These flags are true only for the one named device, and only when firmware is above
            // 10093 and DSP above 10074. The EQ flag needs firmware above 10110 and DSP above
            // 10095.
            PageUtil.newVersion56 = device.blueName == "Tribit StormBox Blast 2"
                    && DateUtils.versionView(device.version) > 10093 && DateUtils.dspVersion > 10074
            PageUtil.newEqVersion56 = device.blueName == "Tribit StormBox Blast 2"
                    && DateUtils.versionView(device.version) > 10110 && DateUtils.dspVersion > 10095
        }
        mViewModel.progressData.observe(this) {
            progress(it.progressInPercent.toInt())
        }
    }
    private fun volumeView(){
        // Only the value 1 counts as on; any other value shows the closed icon.
        isVolume = this.lightVolume==1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.open_56))
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.close_light))
        }
    }
    private fun macView(){
        isMac = this.mac==1
        if (isMac) {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.open_56))
        } else {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.close_light))
        }
    }
}
