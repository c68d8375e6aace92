package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    private var mBluzConnector: IBluzDevice? = null
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient
    private var isUpgrade = false
    private var isShutDown = true
    private var isSuccess = false

    private var mOTAManager: OTAManager? = null
    private lateinit var mBinding: ActivityBtsInfo56Binding

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var isHowing = false
    private var howing = 0
    private var isSleep = false
    private var hasReset = false
    private var sleepH = 0
    private var sleepM = 0

    private var failedCount = 0
    private fun howingView() {
        // Only the value 1 counts as on; any other value shows the off state.
        isHowing = howing == 1
        if (isHowing) {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.howling_close))
        } else {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.howling_open))
        }
    }


    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        DateUtils.bindDevices.remove(device.address)
        // finish() does not return early, so both events below are still posted.
        finish()
        EventBus.getDefault().post(DeviceDelete())
        // getRemoteDevice throws IllegalArgumentException when the address is not a valid
        // Bluetooth address.
        EventBus.getDefault()
            .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun dialogStatuSuccess() {
        // Progress, success text and the upgrade event are applied only on success; the Lava flag
        // below is handled either way.
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }

        if (device.blueName == "Tribit StormBox Lava") {
            // The pending-version flag is used once and then moved to newVersion.
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.newVersion = true
            }
        }
    }

    private var resumed = false
    override fun onResume() {
        super.onResume()
        resumed = true
        // The connection check is skipped while an upgrade runs, but checkBoard runs on every
        // resume.
        if (!isUpgrade) checkConnection()
        checkBoard()
    }




    // Sends the state queries one after another, 100 ms apart.
    internal fun queryLightMode(){
        // The queries run in the activity's lifecycleScope, so any not yet sent are dropped once
        // it is destroyed. A null io skips a send without stopping the rest.
        lifecycleScope.launch {
            btClient.io?.send(Bts52Util.getVersion())
            delay(100)
            btClient.io?.send(Bts52Util.getAutoClose())
            delay(100)
            btClient.io?.send(Bts52Util.getSleepState())
            delay(100)
            btClient.io?.send(Bts52Util.getLightVolume())
            delay(100)
            btClient.getVoice(device.blueName)
            delay(100)
            btClient.io?.send(Bts52Util.getMac())
            delay(100)
            btClient.io?.send(Bts52Util.getHowling())
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving its activity window.
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        hasReset = false
    }


    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.title_info) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.function_settings)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset_str)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.auto_close_btn)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.fun_title_shutdown)

        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.fun_title_auto)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_btn)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.edit)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.tip_tone)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_delay)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.mac)
        mBinding.tvHowling.text = ResourceUtils.getString(com.obvomex.tribit.module_device.R.string.fun_howling_title)
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
        // Micro 3 labels this entry as DSP optimisation; every other model labels it EQ.
        if (device.blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.dsp_optimizat)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.dsp_optimizat)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.eq_str)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.eq_str)
        }
    }
    private fun sleepTime() {
        // Falls back to 0 when nothing is stored for this address, which shows the auto-off text.
        val sleepTime = SPUtils.getInstance().getInt("bts35_sleep_time${device.address}", 0)

        // The stored value is in minutes: 135 splits into 2 hours and 15 minutes.
        updateSleepNew(sleepTime / 60, sleepTime % 60)
    }
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val sleepTime = hour * 60 + min
        // Only a positive total is saved; zero or a negative total leaves the stored value
        // unchanged.
        if (sleepTime > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time${device.address}", sleepTime)
        } else {
            isSleep = false
        }

        var sleepStr =
            ResourceUtils.getString(R.string.timer_hour_min)
        // Each replaceFirst fills the next "#" in turn, so the first takes the hours and the
        // second the minutes.
        sleepStr = sleepStr.replaceFirst("#", sleepH.toString()).replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$sleepStr")

        // This text stays only for positive totals; the branches below replace it for zero and for
        // negatives.
        mBinding.tvSleepTimeNew.text = sleepStr

        var clickPoint = ""
        // Positive totals fall into 1–29, 30–59 or 60 and up, so only a negative total reaches the
        // else branch.
        when (sleepTime) {
            0 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.prefs_auto_off)
                clickPoint = "32104_56"
            }

            in 1 until 30 -> {
                clickPoint = "32104_51"
            }

            in 30 until 60 -> {
                clickPoint = "32104_52"
            }

            in 60..Int.MAX_VALUE -> {
                clickPoint = "32104_53"
            }

            else -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.never_auto_off)
                clickPoint = "32104_55"
            }
        }
        UpdateUtils.synchPoint(clickPoint, device.blueName)

    }

}
