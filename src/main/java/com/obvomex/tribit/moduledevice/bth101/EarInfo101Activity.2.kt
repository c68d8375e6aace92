package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EarInfo101Activity : BaseActivity(), View.OnClickListener,
    BlueToothReceiver.BluetoothListener, OtaManager.OtaListener, DeviceUpdateNewDialog.OnDialogItemClick, ConnectCallback,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener, ProgressListener {
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var btClient: BtClient
    var isSuccess = false //更新成功标志位
    var isLowBattery = false
    var upgradeState = 0 // ota升级状态


    private fun checkLowBattery(battery: String?) {
        if (!TextUtils.isEmpty(battery)) {
            // A non-numeric battery string throws NumberFormatException here; only null or empty
            // is screened out above.
            val intBat = battery!!.toInt()
            // 1 to 20 inclusive counts as low, so "20" sets the flag and "21" does not.
            if (intBat in 1..20) {
                this.isLowBattery = true
            }
            // Zero or a negative reading is handled like a missing reading and switches
            // UpdateUtils to single mode.
            if (intBat < 1) {
                UpdateUtils.setSingle(true)
            }
        } else {
            UpdateUtils.setSingle(true)
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_earphone_info_new)
        // The AndroidViewModel factory needs the application to build ViewModelDeviceInfo.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelDeviceInfo::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        // Listeners and observers are set only after mBinding and mViewModel are assigned, because
        // both of them use those fields.
        initListener()
        initObserver()
        return mBinding as ViewDataBinding
    }


    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llConnectMore.setOnClickListener(this)
        mBinding.llTouch.setOnClickListener(this)
        mBinding.ll3d.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivHelpProtect.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpKey.setOnClickListener(this)
        mBinding.ivHelpMore.setOnClickListener(this)
        mBinding.ivGame.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivProtect.setOnClickListener(this)
        mBinding.ivKey.setOnClickListener(this)
    }

    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.update.observe(this) { initObserverLambda1(this, it) }
        mViewModel.deviceInfo.observe(this) { initObserverLambda2(this, it) }
        // The FAQ list arrives as JSON and replaces the shared support list
        mViewModel.deviceSupport.observe(this) { bean ->
            if (bean != null) {
                // The anonymous subclass keeps the List<String> element type at runtime, so Gson
                // can read the JSON array as strings.
                val typeToken: Type = object : TypeToken<List<String>>() {}.type
                // An empty FAQ value leaves the existing support list untouched instead of
                // clearing it.
                if (!TextUtils.isEmpty(bean.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<String>>(bean.productFaqUrl, typeToken)
                    // Clear then addAll replaces the shared list rather than appending to it.
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }
        mViewModel.delete.observe(this) { initObserverLambda4(this, it) }
        mViewModel.progressData.observe(this) { initObserverLambda5(this, it) }
        mViewModel.upgradeFailed.observe(this) { initObserverLambda6(this, it) }
        mViewModel.upgradeSuccess.observe(this) { initObserverLambda7(this, it) }
        mViewModel.upgradeStates.observe(this) { s -> TextUtils.isEmpty(s) }
        mViewModel.deviceResult.observe(this) { initObserverLambda10(this, it) }
        mViewModel.noNewVersion.observe(this) { b ->
            if (b) {
                ToastUtils.show(ResourceUtils.getString(2131886548))
            }
        }
        mViewModel.otaConnectionMLD.observe(this) { initObserverLambda12(this, it) }
        mViewModel.receiveData.observe(this) { bs ->
            val length = bs!!.size
        }
        mViewModel.otaStateMLD.observe(this) { initObserverLambda14(this, it) }
    }

    companion object {

        @JvmStatic
        fun initObserverLambda1(activity: EarInfo101Activity, info: LastUpgradeInfo?) {
            if (info != null) {
                activity.showUpgradeDialog(info)
            }
        }

        @JvmStatic
        fun initObserverLambda2(activity: EarInfo101Activity, data: InformationViewData?) {
            // A null device info throws here.
            activity.upDateFwInfo(data!!)
        }

        // Device deleted: drop the local record, close the connection and notify the rest of the app
        @JvmStatic
        fun initObserverLambda4(activity: EarInfo101Activity, b: Boolean?) {
            // A null value throws here instead of being treated as false.
            if (b!!) {
                UpdateUtils.synchPoint("32104_101", activity.device.blueName)
                // The EQ is reset to default only while the classic Bluetooth link to this address
                // is connected.
                if (BlueToothReceiver.isConnectClassicBT(activity.device.address)) {
                    activity.changeEqToDefault()
                }
                // The stored record is removed by MAC before the connection is closed.
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", activity.device.address)
                activity.btClient.closeConnections()
                // finish() does not destroy the activity at once, so device and btClient are still
                // usable for the events below.
                activity.finish()
                EventBus.getDefault().post(DeviceDelete())
                // The event carries a BluetoothDevice, so one is built from the stored address.
                val remoteDevice: BluetoothDevice = activity.btClient.bluetoothAdapter
                    .getRemoteDevice(activity.device.address)
                EventBus.getDefault().post(DeleteDeviceEvent(remoteDevice))
            }
        }

        // Updates the upgrade dialog for each stage of the OTA progress
        @JvmStatic
        fun initObserverLambda5(activity: EarInfo101Activity, data: ProgressViewData?) {
            // Progress can arrive before the dialog exists, and reading an uninitialized lateinit
            // would throw, so those updates are dropped.
            if (data != null && activity::mDeviceUpdateDialog.isInitialized) {
                // Cancel is hidden for every stage; only "COMPLETE" turns it back on.
                activity.mDeviceUpdateDialog.showCancel(false)
                // Stages map to upgradeState as UPLOAD 1, VALIDATION 2, REBOOT 3, END 4. Any other
                // label leaves the state unchanged.
                when (data.label) {
                    "REBOOT" -> {
                        activity.upgradeState = 3
                        activity.mDeviceUpdateDialog.progressEnd()
                        activity.mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                    }

                    "UPLOAD" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 1
                        activity.mDeviceUpdateDialog.setUploadProgress(data.progressForProgressBar)
                    }

                    "END" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 4
                        // This is the only place the success flag is set.
                        activity.isSuccess = true
                        activity.normalView()
                    }

                    "COMPLETE" -> {
                        activity.mDeviceUpdateDialog.showCancel(true)
                    }

                    "VALIDATION" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 2
                        activity.mDeviceUpdateDialog.progressEnd()
                        activity.mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(2131886320))
                    }
                }
            }
        }
    }
}
