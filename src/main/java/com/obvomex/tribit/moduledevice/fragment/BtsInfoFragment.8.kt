package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoFragment :
    BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener,
    View.OnClickListener,
    DspManager.OtaListener,
    BtClient.DspListener {
    lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfoBinding
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var mOTAManager: OTAManager? = null
    var mBluzConnector: IBluzDevice? = null
    private var failedCount = 0
    private var resumed = false
    private var isShutDown = true

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        // hasReset is reached through the activity class rather than an instance, so it would
        // outlive this fragment if it were not cleared here.
        BtsControlActivity.hasReset = false
    }

    private fun initStrings() {
        mBinding.tvName.text = ResourceUtils.getString(R.string.bts_device_name)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.rgb_light_mode)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.fire_type)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.bts_device_updgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.modle_info_factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.bts_btn_clear)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.powers_off)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.device_sleep)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.device_sleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.device_shutdown)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.device_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_prompt)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.settings)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.mic_volume)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.play_games)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.modle_info_mac_address)
        mBinding.tvHowling.text = ResourceUtils.getString(R.string.bts_mic_howl_sup)
        // Only this exact Bluetooth name gets the bts35 label on both views; every other name gets
        // the button mapping label.
        if (getDevice().blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.bts35_btn)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.bts35_btn)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.button_mapping)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.button_mapping)
        }
    }

    private fun sleepTime() {
        // Keys end with the device address, so each speaker keeps its own settings. With nothing
        // stored, auto shutdown defaults to on and the sleep value defaults to 0.
        val isS = SPUtils.getInstance().getBoolean("bts35_auto_shutdown${getDevice().address}", true)
        isShutDown = isS
        DateUtils.updateView(isS, mBinding.ivShutdown)
        val ls = SPUtils.getInstance().getInt("bts35_sleep_time${getDevice().address}", 0)
        if (mViewModel.isSleepNew()) {
            // Stored value is in minutes
            val sleepHour = ls / 60
            val sleepMin = ls % 60
            updateSleepNew(sleepHour, sleepMin)
        } else {
            updateSleep(ls)
        }
    }

    private fun updateSleep(sleepType: Int) {
        val strBtn: String
        // Values 0 to 3 select the 15, 30 and 60 minute labels and the "never" label. Any other
        // value leaves the label unchanged but still reports the same code as 3.
        when (sleepType) {
            0 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_15)
                strBtn = "32104_51"
            }
            1 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_30)
                strBtn = "32104_52"
            }
            2 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_60)
                strBtn = "32104_53"
            }
            3 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_never)
                strBtn = "32104_54"
            }
            else -> {
                strBtn = "32104_54"
            }
        }
        UpdateUtils.synchPoint(strBtn, getDevice().blueName)
    }

    private fun updateSleepNew(
        hour: Int,
        min: Int,
    ) {
        // For example, hour 1 and min 30 give 90.
        val sleepTime = hour * 60 + min
        // Zero is never written, so turning the timer off leaves the last stored value in place.
        if (sleepTime > 0) {
            SPUtils.getInstance().put("sleep_time${getDevice().address}", sleepTime)
        }

        // Template holds two "#" placeholders: hours, then minutes
        var strTime = ResourceUtils.getString(R.string.remind_after)!!
        strTime = strTime.replaceFirst("#", hour.toString())
        strTime = strTime.replaceFirst("#", min.toString())
        mBinding.tvSleepTimeNew.text = strTime
        // A total of zero or less replaces the formatted time with the "never" label.
        if (sleepTime < 1) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_never)
        }

        // The reported code depends on total minutes: 1..29 gives 51, 31..59 gives 52, and 60 or
        // more gives 53. Anything outside these ranges, including zero, reports 55.
        val strBtn =
            if (sleepTime in 1..29) {
                "32104_51"
            } else if (sleepTime in 31..59) {
                "32104_52"
            } else if (sleepTime in 60..Int.MAX_VALUE) {
                "32104_53"
            } else {
                "32104_55"
            }
        UpdateUtils.synchPoint(strBtn, getDevice().blueName)
    }
}
