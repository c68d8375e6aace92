package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EarphoneInfoFragment : BaseFragment(), View.OnClickListener,
    OtaManager.OtaListener, ProgressListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener, DeviceUpdateNewDialog.OnDialogItemClick,
    ConnectCallback, BlueToothReceiver.BluetoothListener{
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    private var isEdit_name: Boolean = false
    private var isLowBattery = false
    private var isSuccess: Boolean = false
    private var isUpgrade: Boolean = false
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null


    private var upgradeState = 0
    private var reason: String = ""
    lateinit var btClient: BtClient
    /**
     * An empty value, or one below 1, switches UpdateUtils to single mode. Values 1..20 set
     * isLowBattery, and nothing here clears it. A non-numeric string makes parseInt throw.
     */
    private fun checkLowBattery(left: String?) {
        if (!TextUtils.isEmpty(left)) {
            val i = Integer.parseInt(left)
            if (i in 1..20) {
                isLowBattery = true
            }
            if (i < 1) {
                UpdateUtils.setSingle(true)
            }
        } else {
            UpdateUtils.setSingle(true)
        }
    }
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_earphone_info, container, false)
        // The view model has to exist before it is bound and before initObserver subscribes to its
        // LiveData.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(TribitApp.getApplication()))[ViewModelDeviceInfo::class.java]
        mBinding.viewModel = mViewModel
        // Setting the fragment as lifecycle owner lets the layout's bindings follow LiveData
        // changes.
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivHelpProtect.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelpKey.setOnClickListener(this)
        mBinding.ivHelpMore.setOnClickListener(this)
        mBinding.ivKey.setOnClickListener(this)
        mBinding.ivGame.setOnClickListener(this)
        mBinding.ivProtect.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llTouch.setOnClickListener(this)
        mBinding.ll3d.setOnClickListener(this)
        mBinding.llConnectMore.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
    }


    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.update.observe(this){
            it?.let {
                showUpgradeDialog(it)
            }
        }
        mViewModel.deviceInfo.observe(this) {
            upDateFwInfo(it!!)
        }
        mViewModel.delete.observe(this) {
            // Only a true value deletes. EQ is reset only while the classic link is still up, so
            // it runs before closeConnections().
            if (it) {
                UpdateUtils.synchPoint("32104_101", device.blueName)
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    changeEqToDefault()
                }
                // The stored row is matched by the device's MAC, so every saved entry for that
                // address is removed.
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                btClient.closeConnections()
                activity?.finish()
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault().post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
            }
        }

        // Progress is shown only while the update dialog exists. Cancel is hidden for every label,
        // and only "COMPLETE" turns it back on.
        mViewModel.progressData.observe(this) { progressData ->
            if (progressData == null) return@observe
            if (mDeviceUpdateDialog == null) return@observe
            mDeviceUpdateDialog!!.showCancel(false)

            when (progressData.label) {
                "UPLOAD" -> {
                    failedDialogDismiss()
                    // upgradeState follows the stages: 1 upload, 2 validation, 3 reboot, 4 end. A
                    // failure resets it to 0.
                    upgradeState = 1
                    mDeviceUpdateDialog!!.setUploadProgress(progressData.progressForProgressBar)
                }
                "COMPLETE" -> mDeviceUpdateDialog!!.showCancel(true)
                "VALIDATION" -> {
                    failedDialogDismiss()
                    upgradeState = 2
                    mDeviceUpdateDialog!!.progressEnd()
                    mDeviceUpdateDialog!!.setDownloadStatu(ResourceUtils.getString(R.string.txt_checking))
                }
                "REBOOT" -> {
                    upgradeState = 3
                    mDeviceUpdateDialog!!.progressEnd()
                    mDeviceUpdateDialog!!.setDownloadStatu("REBOOT...")
                }
                "END" -> {
                    failedDialogDismiss()
                    upgradeState = 4
                    isSuccess = true
                    normalView()//展示正常数据
                }
            }
        }
        // The flags are reset on every failure, but the dialog and error log appear only while
        // isUpgrade is set.
        mViewModel.upgradeFailed.observe(this) {
            if (it != null) {
                isSuccess = false
                upgradeState = 0
                // The error text comes from it.error when present, otherwise from the name of
                // errorStatus.
                val error = if (it.error != null) it.error.string else it.errorStatus.name
                if (!isUpgrade) return@observe
                reason = ResourceUtils.getString(R.string.txt_upgrade_faile_common_reason)
                LogUtils.d("升级报错-- $reason")
                showUpgradeFailedDialog()
                upgradeErrorLog(error)
            }
        }
        mViewModel.upgradeSuccess.observe(this) {
            // An empty success string is ignored. Otherwise isUpgrade is cleared, so a later
            // failure shows no dialog.
            if (!TextUtils.isEmpty(it)) {
                isSuccess = true
                isUpgrade = false
                dialogStatuSuccess()
                deviceInfo()
            }

        }
        mViewModel.upgradeStates.observe(this) {
            if (TextUtils.isEmpty(it)) return@observe
        }

        mViewModel.deviceResult.observe(this) {
            if (it == null) return@observe
            EventBus.getDefault().post(device)
            // isEdit_name is used once. Only the cached bound device whose key equals the returned
            // MAC gets the new name.
            if (isEdit_name) {
                UpdateUtils.synchPoint("32104_8", device.blueName)
                isEdit_name = false
                for ((key, value) in DateUtils.bindDevices) {
                    if (key == it.mac) value.equipName = it.equipName
                }
            }

        }
        mViewModel.noNewVersion.observe(this) {
            if (it) ToastUtils.show(ResourceUtils.getString(R.string.DeviceManageFragment_31))
        }

        mViewModel.otaConnectionMLD.observe(this){
            // Connection changes are handled only when DeviceControlActivity.current is 2.
            if (DeviceControlActivity.current != 2) return@observe
            when (it.state) {
                1 -> {
                    if (mViewModel.isConnected()) {
                        // The BLE address is stored under "ble_address" plus the classic address.
                        // The OTA manager must be set up before its deviceInfo is read.
                        SPUtils.getInstance().put("ble_address" + device.address, it.device?.address)
                        mViewModel.initOtaManager()
                        LogUtils.d("设备信息-- ${mViewModel.otaManager.deviceInfo}")
                        lifecycleScope.launch {
                            deviceInfo()
                        }
                    }
                }
                else -> {}
            }
        }

        mViewModel.receiveData.observe(this){
            val length = it!!.size
        }

        mViewModel.otaStateMLD.observe(this) { initObserverLambda15(this, it) }

    }

}
