package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.MainApplication
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Bluetooth speaker info page: observes device state and handles the
 * volume, mac and howling switches and OTA upgrade results.
 */
class BtsInfoNewActivity : BaseActivity(), BtClient.DspListener, DspManager.OtaListener,
                           DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
                           BlueToothReceiver.BluetoothListener, View.OnClickListener {


    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private lateinit var mBinding: ActivityBtsInfoNewBinding
    private var version: Int = 10000

    private lateinit var mViewModel: ViewModelDeviceBts

    private var isShutDown = true//自动关机
    private var isVoice = true//语音播报prompt
    private var filePath = ""//升级文件路径
    private var reason: String = ""//失败原因
    private var isSuccess: Boolean = false


    private lateinit var btClient: BtClient
    private var lightVolume: Int = 1//音量均衡开关
    private var mac: Int = 0
    private var howing: Int = 0//啸叫降噪
    private var isVolume: Boolean = false
    private var isMac: Boolean = false
    private var isHowing: Boolean = false
    private var isUpgrade: Boolean = false//点击更新标识符
    private var hasDsp: Boolean = false

    override fun initObserver() {
        mViewModel.sleepObservable.observe(this) {
            // The sleep value arrives as "hours,minutes" and is stored in minutes. For example,
            // "1,30" is saved as 90. A missing part or non-numeric text throws.
            val split = it!!.split(",")
            SPUtils.getInstance().put(
                "bts35_sleep_time" + device.address,
                split[0].toInt() * 60 + split[1].toInt()
            )
            updateSleepNew(split[0].toInt(), split[1].toInt())
        }

        mViewModel.shutObservable.observe(this) {
            // The device sends 0 when auto shutdown is on.
            isShutDown = it == 0
            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")
        }
        mViewModel.versionObservable.observe(this) {
            it!!.split(",")
            // Voice prompt counts as on if the text contains "1" anywhere.
            isVoice = it.contains("1")

            mBinding.tvVoiceState.text = if (isVoice){
                ResourceUtils.getString(R.string.label_open)
            }else{
                ResourceUtils.getString(R.string.label_close)
            }

            SPUtils.getInstance().put(device.address + "voice_mode", it)
            voiceView(10032)

        }
        mViewModel.deviceInformationLiveData.observe(this) {
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")

                // Firmware strings carrying "9.4" are shown and compared as "1.1" before the
                // version number is derived.
                if(it.fwVersion.contains("9.4")) it.fwVersion=it.fwVersion.replace("9.4", "1.1")
                // fwVersion must contain an underscore, or split("_")[1] throws. For example,
                // "X_1.1.0" gives "v1.1.0".
                device.versionName =
                    "v" + it.fwVersion.split("_")[1]//"v1.1.0"
                // Strips ".", "-" and "v" and adds 10000. For example, "v1.1.0" becomes 110 +
                // 10000 = 10110, the same offset as the default of 10000.
                version = device.versionName.replace(".", "")
                    .replace("-", "")
                    .replace("v", "").toInt() + 10000

                //保存设备信息
                device.version = version.toString();
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))


                batteryView()
                lifecycleScope.launch {
                    // Local state is only read, and a tab pre-selected, while mac is 0. Selection
                    // priority is howling, then mac, then volume, otherwise voice, with exactly
                    // one tab selected.
                    if (mac == 0) {
                        mViewModel.readLocalInfo(
                            device.address + MainApplication.mBase.PAGE_CLEAR_STATE,
                            device.address + MainApplication.mBase.MAC_STATE,
                            MainApplication.mBase.EQ_PART,
                            MainApplication.mBase.EQ_HARDWARE,
                            MainApplication.mBase.DATE_SETTING,
                            device.address
                        )

                        if (isHowing) {
                            mBinding.tvHowling.setSelected(true)
                            mBinding.tvVolume.setSelected(false)
                            mBinding.tvVoice.setSelected(false)
                            mBinding.tvMac.setSelected(false)
                            mBinding.tvTimer.setSelected(false)
                        } else {
                            if (isMac){
                                mBinding.tvMac.setSelected(true)
                                mBinding.tvVolume.setSelected(false)
                                mBinding.tvVoice.setSelected(false)
                                mBinding.tvHowling.setSelected(false)
                                mBinding.tvTimer.setSelected(false)
                            }else{
                                if (isVolume) {
                                    mBinding.tvVolume.setSelected(true)
                                    mBinding.tvVoice.setSelected(false)
                                    mBinding.tvMac.setSelected(false)
                                    mBinding.tvTimer.setSelected(false)
                                    mBinding.tvHowling.setSelected(false)
                                } else {
                                    mBinding.tvVolume.setSelected(false)
                                    mBinding.tvVoice.setSelected(true)
                                    mBinding.tvMac.setSelected(false)
                                    mBinding.tvTimer.setSelected(false)
                                    mBinding.tvHowling.setSelected(false)
                                }
                            }

                        }
                    }
                }
            }
        }

        mViewModel.lightEffectObservable.observe(this) {
            lightVolume = it
            SPUtils.getInstance()
                .put("volume_state" + device.address, lightVolume)
            volumeView()

        }
        mViewModel.macLiveData.observe(this) {
            mac = it
            SPUtils.getInstance().put("mac_state" + device.address, mac)
            macView()
        }
        mViewModel.howingLiveData.observe(this) {
            howing = it
            SPUtils.getInstance().put("mac_state" + device.address, howing)
            howingView()
        }
        mViewModel.eqObservable.observe(this) {
            if (it != 47) hasDsp = true
            DateUtils.setDspVersion(
                it!! + 10000
            )
            mBinding.ivHelpFire.setVisibility(View.VISIBLE)
            mBinding.tvDsp.text =
                "/v" + (it.toDouble() / 10)

            // True only when the name matches and both firmware and DSP versions exceed their
            // thresholds.
            PageUtil.setNewVersion56( device.blueName == "Tribit StormBox Blast 2"
                        && DateUtils.versionView(device.version) > 10093 && DateUtils.getDspVersion() > 10074)
        }
        mViewModel.connectLiveData.observe(this) {
            // Once connected, OTA is prepared first. The wait before entering OTA is 2 s in the
            // foreground and 5 s in the background, then a further 500 ms before validating the
            // device.
            if (it.state == 1 && mViewModel.isConnected()) {
                if (mViewModel.connectedDevice != null) {
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    lifecycleScope.launch {
                        if (AppUtils.isAppForeground()){
                            delay(2000)
                        }else{
                            delay(5000)
                        }
                        mViewModel.setEnterOta()
                        delay(500)
                        validDevice()
                    }
                }

            }


            // An unsuccessful disconnect reconnects to it.device, which throws if that is null.
            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开 ${it.device?.address}")
                if (isSuccess) {
                    blueDisconnect()
                } else {
                    mViewModel.connectDevice(it.device!!)
                }
            }
        }
        mViewModel.otaStateLiveData.observe(this) {
            LogUtils.d("OTA升级状态-- ${it.state}")
            when (it.state) {
                // 升级结束
                0 -> {
                    val end = it as OTAEnd
                    LogUtils.d("OTA升级状态-- ${end.code}")
                    when (end.code) {
                        0 -> {
                            // isSuccess decides what a later disconnect does. If true, the page
                            // leaves through blueDisconnect; if false, it reconnects the same
                            // device.
                            isSuccess = true
                            isUpgrade = false
                            dialogStatuSuccess()
                        }
                        // These end codes show the localized "kill the app" message. The codes in
                        // the next branch show no dialog, and any other code uses its own number
                        // as the reason.
                        3, 4114, 12295, 20481 -> {
                            LogUtils.d("OTA失败 重新连接-- ${end.code} ${end.device?.name} ${end.device?.address}")
                            bts33Reason()
                            showUpgradeFailedDialog()
                        }
                        1048575, 1, 16392, 20485 -> {
                            // 这些结束码不弹失败提示
                        }
                        else -> {
                            reason = end.code.toString()
                            LogUtils.d("OTA失败 重新连接-- ${end.code} ${end.device?.name} ${end.device?.address}")
                            showUpgradeFailedDialog()
                        }
                    }
                }
                1 -> {
                    setUpgradeCheck()
                }
                // 升级中
                2 -> {
                    val working = it as OTAWorking
                }
                // 需要回连
                3 -> {
                    LogUtils.d(
                        "OTA升级状态-- 需要回连 ${it.state} ${it.device?.address}"
                    )
                    val mac = it.device?.address
                    if (!TextUtils.isEmpty(mac)) {
                        // 地址末字节加1得到回连地址
                        val macPrefix = mac?.substring(0, 15)
                        val macSuffix = mac?.substring(15)
                        val macNum = Integer.parseInt(macSuffix, 16) + 1
                        val macSuffixStr = Integer.toHexString(macNum).uppercase()
                        val reallyMac = macPrefix + macSuffixStr
                        LogUtils.d("OTA升级状态-- 需要回连 ${it.state} $reallyMac")
                        val device = btClient.getBluetoothAdapter().getRemoteDevice(reallyMac)
                        mViewModel.connectDevice(device!!)
                    }

                }
            }
        }
        mViewModel.progressLiveData.observe(this) {
            progress(it.progressInPercent.toInt())

        }

    }

    fun bts33Reason() {
        // Any language setting other than "zh", including none, gets the English text.
        reason = if (SPUtils.getInstance().getString("app_language") == "zh") {
            "请杀掉APP,重新尝试固件升级。"
        } else {
            "Please kill the app and try the firmware upgrade again."
        }
    }

    fun setUpgradeCheck() {
        // Does nothing while no update dialog exists.
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.device_updating_check))
    }

    fun volumeView(  ) {
        // Only the value 1 counts as on, and any other value shows the off drawable. isVolume also
        // drives tab selection above.
        isVolume = lightVolume == 1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }

    fun macView( ) {
        // Only 1 counts as on. isMac feeds tab selection.
        isMac = mac == 1
        if (isMac) {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }
    fun howingView( ) {
        // Only 1 counts as on. isHowing has top priority in tab selection.
        isHowing = howing == 1
        if (isHowing) {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }

}
