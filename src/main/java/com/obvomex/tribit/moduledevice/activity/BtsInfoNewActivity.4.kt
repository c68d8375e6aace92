package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.litepal.LitePal

/**
 * This is the device info screen. It receives OTA, Bluetooth and DSP callbacks directly, and every
 * click is routed through its single onClick.
 */
class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {
    var dspUpdate: LastUpgradeInfo? = null
    var isDsp = false
    lateinit var mBinding: ActivityBtsInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceBts
    var onlyDsp = false
    var otaUpdate: LastUpgradeInfo? = null
    var list = ArrayList<Any>()

    /**
     * One OnClickListener serves all these views, so onClick must tell them apart by view.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llLight.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llSleep.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.llShutdownNew.setOnClickListener(this)
        mBinding.llShutdownTime.setOnClickListener(this)
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivVolume.setOnClickListener(this)
        mBinding.ivHelpVolume.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivMac.setOnClickListener(this)
        mBinding.ivHowling.setOnClickListener(this)
        mBinding.ivHelpMac.setOnClickListener(this)
        mBinding.ivHelpHowling.setOnClickListener(this)
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    /**
     * These observers are bound to this activity's lifecycle, so updates arrive only while it is
     * active.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this){
            if (it){
                if (isDsp){
                    // When no newer firmware is reported during a DSP check, a cached DSP result
                    // opens the upgrade dialog instead of the toast. If no DSP result is cached
                    // yet, nothing is shown at all.
                    dspUpdate?.let {
                        showUpgradeDialog(it)
                        return@observe
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.newest_version))
                }
            }
        }
        // Clearing isDsp makes a later "no new version" fall through to the toast rather than wait
        // for a DSP dialog.
        mViewModel.noNewDsp.observe(this){
            if (it){
                isDsp = false
            }
        }
        mViewModel.update.observe(this) {
            it?.let {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }

        // The DSP result is always cached for the isDsp path. The dialog opens only for a pending
        // onlyDsp request, and the flag is cleared first so a repeated emission does not reopen
        // it.
        mViewModel.dspResult.observe(this){
            it?.let{
                dspUpdate = it
                if (onlyDsp){
                    onlyDsp = false
                    showUpgradeDialog(it)
                }
            }
        }

        mViewModel.delete.observe(this) {
            if (it) {
                // The stored DeviceBean is removed only on a true result, matched by this device's
                // MAC, before the success handling runs.
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            it?.let {
                nameUpdate(it.mac, it.equipName)
            }
        }
        mViewModel.deviceSupport.observe(this) {
            it?.let {
                // productFaqUrl carries a JSON array of ProductFaqBean that replaces the whole
                // shared support list. An empty or null string leaves the previous list in place.
                val type = object : TypeToken<MutableList<ProductFaqBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<MutableList<ProductFaqBean>>(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }

        mViewModel.light.observe(this) {
            // A value of 3 is shown with the same view state as 0. Every other value is passed
            // through unchanged.
            if (it != null && it == 3) {
                updateLightView(0)
            } else {
                updateLightView(it!!)
            }
        }

        mViewModel.sleep.observe(this){
            // The key has the device MAC appended, so each speaker keeps its own sleep time.
            SPUtils.getInstance().put("bts35_sleep_time"+ device.address,it!!)
            updateSleep(it)
        }

        mViewModel.sleepNew.observe(this){
            onSleepNewChanged(this,it)
        }

        mViewModel.autoShutdown.observe(this){
            onAutoShutdownChanged(this,it)
        }

        mViewModel.voice.observe(this){
            onVoiceChanged(this,it)
        }

        mViewModel.bts52Info.observe(this){
            onBts52InfoChanged(this,it)
        }


        mViewModel.lightVolume.observe(this){
            onLightVolumeChanged(this,it)
        }

        mViewModel.mac.observe(this){
            onMacChanged(this,it)
        }

        mViewModel.howing.observe(this){
            onHowlingChanged(this,it)
        }


        mViewModel.dspVersion.observe(this){
            onDspVersionChanged(this,it)
        }

        mViewModel.otaConnectionMLD.observe(this) {
            onOtaConnectionChanged(this,it)
        }
        mViewModel.otaStateMLD.observe(this) {
           onOtaStateChanged(this,it)
        }
        mViewModel.progressData.observe(this) {
            onProgressChanged(this,it)
        }
    }



}
