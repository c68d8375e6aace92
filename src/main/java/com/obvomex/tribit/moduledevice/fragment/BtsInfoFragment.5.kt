package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.litepal.LitePal

class BtsInfoFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, OTAManager.OTAListener,
    DspManager.OtaListener, DeviceUpdateNewDialog.OnDialogItemClick, BtClient.DspListener, View.OnClickListener {
    lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfoBinding
    private var list = arrayListOf<ItemBehavior>()
    /**
     * Versions are kept as 10000 plus the version digits with the separators removed.
     */
    private var version = 10000
    var filePath = ""//ota升级文件路径

    /**
     *灯光音量
     */
    private var lightVolume = 1
    private var howing = 0//啸叫
    private var mac = 0
    private var isShutDown = true//自动关机模式
    private var isVoice = true//语音模式
    private var otaUpdate: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null
    private var hasDsp = false//设备是否支持DSP

    private var onlyDsp = false//只升级DSP
    private var isDsp = false//是否升级了DSP
    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this) {
            if (it) {
                // When a DSP upgrade is pending, the DSP dialog replaces the "newest version"
                // toast.
                if (!isDsp) {
                    //没有新版本提示
                    ToastUtils.show(ResourceUtils.getString(R.string.is_newest_version))
                } else {
                    if (dspUpdate != null) {
                        showUpgradeDialog(dspUpdate!!)
                    }
                }

            }
        }
        mViewModel.noNewDsp.observe(this) {
            if (it) {
                isDsp = false
            }
        }
        mViewModel.update.observe(this) {
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }
        mViewModel.dspResult.observe(this) {
            if (it != null) {
                dspUpdate = it
                // The dialog shows only for a DSP-only check. onlyDsp is cleared so that later
                // results are only stored.
                if (onlyDsp) {
                    onlyDsp = false
                    showUpgradeDialog(it)
                }
            }
        }
        mViewModel.delete.observe(this) {
            if (it) {
                // Local rows for this MAC are removed before deleteSuccess() runs.
                LitePal.deleteAll(
                    DeviceBean::class.java, "mac=?", device.address
                )
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            if (it != null) {
                nameUpdate(it.mac, it.equipName)
            }
        }
        mViewModel.light.observe(this) {
            // A light value of 3 is displayed as 0.
            if (it != 3) {
                updateLightView(it)
            } else {
                updateLightView(0)
            }
        }
        mViewModel.sleep.observe(this) {
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, it)
            updateSleep(it)
        }
        mViewModel.sleepNew.observe(this) {
            val list = it.split(",")
            val hour = list[0].toInt()
            val min = list[1].toInt()
            // The value arrives as "hour,min" and is stored as total minutes, so "1,30" is stored
            // as 90. A value with fewer than two integer parts throws here.
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, hour * 60 + min)
            updateSleepNew(hour, min)
        }
        mViewModel.autoShutdown.observe(this) {
            isShutDown = it == 0
            DateUtils.updateView(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")
        }
        mViewModel.voice.observe(this) {
            it.split(",")
            // Voice mode is on when "1" appears anywhere in the raw string.
            isVoice = it.contains("1")
            if (isVoice) {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.foster_excited)
            } else {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.bts35_voice_new)
            }
            SPUtils.getInstance().put("${device.address}voice_mode", it)
            voiceView(10000 + 32)
        }

        mViewModel.bts52Info.observe(this) {
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                // The firmware string must contain "_" and the part after the first "_" must hold
                // only digits, dots and dashes, or toInt throws. For example, "X_1.0.5" becomes
                // "v1.0.5", then 105, and is stored as 10105.
                device.versionName = "v" + it.fwVersion.split("_")[1]
                version = device.versionName.replace(".", "").replace("-", "").replace("v", "")
                    .toInt() + 10000
                device.version = "$version"
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                batteryView()
                lifecycleScope.launch {
                    var j = 0
                    while (isActive) {
                        delay(5000)
                        // Queries go out only on the first four ticks (j = 0..3), about 5 to 20
                        // seconds after the data arrives. Each emission with battery data launches
                        // another such loop.
                        if (j++ <= 3) {
                            if (device.blueName.contains("StormBox Blast") || device.blueName.contains("\u0000")) {
                                mViewModel.getDspVersion()
                            }
                            if (PageUtil.isNewSubwoofer56() && PageUtil.isHasSub()) {
                                mViewModel.getSubState()
                            }
                            if (PageUtil.isHasCar()) {
                                mViewModel.getCarState()
                            }
                        }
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
        mViewModel.dspVersion.observe(this) {
            // hasDsp is only ever set to true here and is never reset in this observer.
            if (it != 47) {
                hasDsp = true
            }
            DateUtils.dspVersion = it + 10000
            mBinding.ivHelpFire.visibility = View.VISIBLE
            // The version is shown in tenths, so 47 displays as "/v4.7". The stored copy uses the
            // same 10000 offset as the device version.
            mBinding.tvDsp.text = "/v${it.toDouble() / 10}"
            PageUtil.setNewVersion56(
                device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(device.version) > 10093 && DateUtils.dspVersion > 10074 || Bts52Util.isBts56c())
            )
        }

        mViewModel.otaConnectionMLD.observe(this) {
            if (it.state == 1) {
                if (mViewModel.isConnected() && mViewModel.connectedDevice != null) {
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    lifecycleScope.launch {
                        // Polls once a second until BtsControlActivity.isSuccess(). The loop has
                        // no upper bound and ends otherwise only when lifecycleScope is cancelled.
                        while (true) {
                            if (BtsControlActivity.isSuccess()) {
                                break
                            }
                            delay(1000)
                        }
                        val sendMessage = mViewModel.isSupportDfu()
                        if (!sendMessage) {
                            mViewModel.updateFail(ResourceUtils.getString(R.string.connect_fail))
                        }
                    }
                }
            }
            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开 ${it.device?.address}")
                if (BtsControlActivity.isSuccess()) {
                    blueDisconnect()
                } else {
                    // This assumes the device is non-null whenever the state is 0. It reconnects
                    // to the same device until the success flag is set.
                    mViewModel.connectDevice(it.device!!)
                }
            }
        }
        mViewModel.otaStateMLD.observe(this) {
            when (it) {
                OTAState.SUCCESS -> {
                    mViewModel.updateSuccess()
                }
                OTAState.FAILED -> {
                    mViewModel.updateFail(ResourceUtils.getString(R.string.upgrade_fail))
                }
                OTAState.GET_VERSION_FAILED -> {
                    mViewModel.updateFail(ResourceUtils.getString(R.string.version_is_out))
                }
                OTAState.STARTED -> {
                }
                else -> {}
            }
        }
        mViewModel.progressData.observe(this) {
            // Progress only moves forward and stops below 99. Values of 99 or more, or values
            // lower than the last stored one, are never forwarded from here.
            if (it != null && it.overallProgress < 99 && it.overallProgress >= PageUtil.getProgress()) {
                PageUtil.setProgress(it.overallProgress)
                mViewModel.updateProgress(it.overallProgress)
            }
        }

    }


}
