package com.obvomex.tribit.moduledevice.activity

import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {

    lateinit var mViewModel: ViewModelDeviceBts
    var mBluzConnector: IBluzDevice? = null
    var resumed = false
    var failedCount = 0
    var isSleep = false
    var sleepH = 0
    var sleepM = 0
    var hasReset = false
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    lateinit var mBinding: ActivityBtsInfoNewBinding
    var mOTAManager: OTAManager? = null
    var isShutDown = true

    override fun onDestroy() {
        super.onDestroy()
        // The dialog, OTA manager and connector are released before the view model is destroyed.
        // Counters are then reset.
        if (mDeviceUpdateDialog != null) mDeviceUpdateDialog!!.dismiss()
        failedCount = 0
        if (mOTAManager != null) {
            mOTAManager!!.release()
        }
        if (mBluzConnector != null) {
            mBluzConnector!!.release()
        }
        mViewModel.destroy()
        hasReset = false
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.set_up) + getDevice().name
        mBinding.tvName.text = ResourceUtils.getString(R.string.name)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.led)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.fill_schedule_just)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.update_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.shutdown_time)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.notAutoSleep)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.notAutoSleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.notAutoOff)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.notAutoOff)
        mBinding.tvShutdownTime.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.delay)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.volume)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_mode)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.mac_address)
        mBinding.tvHowling.text = ResourceUtils.getString(R.string.howling)

        sleepTime()
        // isShutDown starts true, so the shutdown icon reflects that until it is changed.
        DateUtils.updateView1(isShutDown,mBinding.ivShutdown)
        // The EQ label depends on an exact match of the Bluetooth name; any other name gets the
        // wave label.
        if (getDevice().blueName == "Tribit StormBox Micro 3"){
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.stormbox)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.stormbox)
        }else{
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.wave)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.wave)
        }
    }

    fun sleepTime() {
        // Stored value defaults to 0 when absent. In the new format it is total minutes, so 95
        // shows as 1 h 35 min; in the old format it is an index from 0 to 3.
        val value = SPUtils.getInstance().getInt("bts35_sleep_time" + getDevice().address, 0)
        if (mViewModel.isSleepNew) {
            updateSleepNew(value / 60, value % 60)
        } else {
            updateSleep(value)
        }
    }

    private fun updateSleep(value: Int) {
        var des = ""
        when (value) {
            0 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_10)
                des = "32104_51"
            }
            1 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_15)
                des = "32104_52"
            }
            2 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_30)
                des = "32104_53"
            }
            else -> {
                if (value == 3) {
                    mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_time_no)
                }
                des = "32104_54"
            }
        }
        UpdateUtils.synchPoint(des, getDevice().blueName)
    }

    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        // Total minutes, e.g. hour 1 and min 35 give 95.
        val allTime = 60 * hour + min
        var des = ""
        // Only positive totals are persisted, under "sleep_time" plus the address. This is a
        // different key from the "bts35_sleep_time" key read in sleepTime.
        if (allTime > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + getDevice().address, allTime)
        } else {
            isSleep = false
        }
        val dt = ResourceUtils.getString(R.string.sleep_des)!!
        // The first "#" receives the hours and the next "#" the minutes, in that order.
        val time = dt.replaceFirst("#", sleepH.toString(), false)
            .replaceFirst("#", sleepM.toString(), false)
        LogUtils.e("关机倒计时:${time}")
        // Made visible before the branch so that only a negative total, in the last branch, hides
        // it again.
        mBinding.viewTime.visibility = View.VISIBLE
        mBinding.tvSleepTimeNew.text = time
        // A zero total replaces the formatted hours and minutes text.
        if (allTime == 0) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(2131887649)
            des = "32104_56"
        } else if (allTime in 1..29) {
            des = "32104_51"
        } else if (allTime in 30..59) {
            des = "32104_52"
        } else if (allTime in 60..Int.MAX_VALUE) {
            des = "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_time_no)
            mBinding.llShutdownTime.visibility = View.GONE
            mBinding.viewTime.visibility = View.GONE
            des = "32104_55"
        }
        UpdateUtils.synchPoint(des, getDevice().blueName)
    }

}
