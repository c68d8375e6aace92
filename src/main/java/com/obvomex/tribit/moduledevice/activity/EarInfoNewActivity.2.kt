package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EarInfoNewActivity : BaseActivity(), View.OnClickListener, ConnectCallback,
    DeviceUpdateNewDialog.OnDialogItemClick, ProgressListener,
    BlueToothReceiver.BluetoothListener, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var btClient: BtClient
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    /**
     * Upgrade stage for this screen: 0 means OTA link ready or reset, 1 upload, 2 validation, 3
     * reboot, 4 finished (END) and 5 error shown. Failure tracking and the disconnect handling
     * branch on these values.
     */
    var upgradeState: Int = 0
    var isSuccess = false
    var isLowBattery = false

    // Battery 1..20 counts as low; below 1 or no value marks a single earbud
    fun checkLowBattery(left: String?) {
        if (!TextUtils.isEmpty(left)) {
            // Throws NumberFormatException when the text is not an integer. An empty or null value
            // never reaches here.
            val parseInt = Integer.parseInt(left)
            if (parseInt in 1..20) {
                isLowBattery = true
            }
            if (parseInt < 1) {
                UpdateUtils.setSingle(true)
            }
            return
        }
        UpdateUtils.setSingle(true)
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView<ActivityEarphoneInfoNewBinding>(
            this,
            R.layout.activity_earphone_info_new
        )
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel =
            ViewModelProvider(this, factory)[ViewModelDeviceInfo::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        // The listeners and observers read mViewModel and mBinding, so both must be set before
        // these calls.
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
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

        //设备更新地址
        mViewModel.update.observe(this) { device: LastUpgradeInfo? ->
            if (device != null) {
                showUpgradeDialog(device)
            }
        }

        //设备基本信息展示
        mViewModel.deviceInfo.observe(this) { device: InformationViewData? ->
            upDateFwInfo(device!!)
        }
        //获取设备识别信息
        mViewModel.deviceSupport.observe(this) { support: ProductFaqBean? ->
            if (support != null) {
                // The element type is built with a TypeToken so Gson can see the generic List
                // type. productFaqUrl holds a JSON array of strings, not a single URL.
                val type = object : TypeToken<List<String?>?>() {}.type
                if (!TextUtils.isEmpty(support.productFaqUrl)) {
                    val list =
                        GsonUtils.fromJson<List<String>>(support.productFaqUrl, type)
                    // Replaces the shared support list with the new entries rather than adding to
                    // what is already there.
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }

        }
        //删除设备
        mViewModel.delete.observe(this) { value: Boolean ->
            if (value) {
                UpdateUtils.synchPoint("32104_101", device.blueName)

                // The EQ is reset only while the classic link is up, since the command needs a
                // live connection.
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    changeEqToDefault()
                }
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                btClient.closeConnections()
                finish()
                // These events are posted after finish(), so receivers still get them while this
                // screen is closing. getRemoteDevice throws IllegalArgumentException for a
                // malformed MAC.
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault().post(
                    DeleteDeviceEvent(
                        btClient.bluetoothAdapter.getRemoteDevice(
                            device.address
                        )
                    )
                )
            }
        }

        //ota进度数据
        mViewModel.progressData.observe(this) { progressData: ProgressViewData? ->
            if (progressData != null) {
                // Progress can arrive before the dialog has been created, so updates are dropped
                // until it exists.
                if (this::mDeviceUpdateDialog.isInitialized) {
                    // Cancel is hidden for every label. Only COMPLETE turns it back on, and it
                    // overrides this call.
                    mDeviceUpdateDialog.showCancel(false)
                    val label = progressData.label
                    if (label != null) {
                        when (label) {
                            "REBOOT" -> {
                                upgradeState = 3
                                mDeviceUpdateDialog.progressEnd()
                                mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                            }

                            "UPLOAD" -> {
                                failedDialogDismiss()
                                upgradeState = 1
                                mDeviceUpdateDialog.setUploadProgress(progressData.progressForProgressBar)
                            }

                            "END" -> {
                                failedDialogDismiss()
                                upgradeState = 4
                                // isSuccess stops the disconnect that follows the device reboot
                                // from being reported as a failure.
                                isSuccess = true
                                normalView()
                                //收到END状态，才认为ota完成，进入success
                            }

                            "COMPLETE" -> mDeviceUpdateDialog.showCancel(true)
                            "VALIDATION" -> {
                                failedDialogDismiss()
                                upgradeState = 2
                                mDeviceUpdateDialog.progressEnd()
                                mDeviceUpdateDialog.setDownloadStatu(
                                    ResourceUtils.getString(
                                        R.string.update_comparison
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        //升级失败回调
        mViewModel.upgradeFailed.observe(this) { fail: UpgradeFail? ->
            failedDialogDismiss()
            if (this::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.showFail(
                this@EarInfoNewActivity,
                fail
            )
            // The reported failure code depends on how far the upgrade got: upload, validation or
            // reboot. Other stages report nothing.
            if (upgradeState == 1) {
                UpdateUtils.synchPoint("32104_207", device!!.blueName)
            } else if (upgradeState == 2) {
                UpdateUtils.synchPoint("32104_208", device!!.blueName)
            } else if (upgradeState == 3) {
                UpdateUtils.synchPoint("32104_209", device!!.blueName)
            }
        }
        //升级成功版本回调
        mViewModel.upgradeSuccess.observe(this) { version: String? ->
            UpdateUtils.synchPoint("32104_202", device!!.blueName)
            // The success point is recorded even when no dialog exists to show the result.
            if (!this::mDeviceUpdateDialog.isInitialized) return@observe
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.showSuccess(version)
        }
        //升级状态回调
        mViewModel.upgradeStates.observe(this) { }

        //耳机连接结果回调
        mViewModel.deviceResult.observe(this) { device: DeviceSynchBean? ->
            MainScope().launch {
                if (device == null) return@launch
                // checkState is evaluated twice: once to set the single-earbud flag and once to
                // choose the branch.
                UpdateUtils.setSingle(checkState(device))
                if (checkState(device)) {
                    normalView()
                    // After a finished upgrade the reconnect shows the normal view but skips the
                    // version check and its report.
                    if (upgradeState == 4) return@launch
                    UpdateUtils.synchPoint("32104_100", device.blueName)
                    mViewModel.checkAppVersion(device)
                } else {
                    mBinding.tvDisconnect.visibility = View.VISIBLE
                    upgradeState = 5
                    mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_error1))
                }
            }
        }
        //没有新版本
        mViewModel.noNewVersion.observe(this) { }
        //ota连接结果回调
        mViewModel.otaConnectionMLD.observe(this) { connection: DeviceConnection? ->
            MainScope().launch {
                when (connection) {
                    DeviceConnection.REQUESTED -> {}
                    DeviceConnection.CONNECTING -> {}
                    DeviceConnection.READY -> {
                        // Moving back to 0 here means that a disconnect before any progress
                        // arrives is reported as an OTA connection failure (32104_205).
                        upgradeState = 0
                        mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade))
                        mViewModel.startUpdate()
                        UpdateUtils.synchPoint("32104_206", device!!.blueName)
                    }
                    DeviceConnection.DISCONNECTED -> {
                        if (upgradeState == 0) {
                            UpdateUtils.synchPoint("32104_205", device!!.blueName)
                        }
                        UpdateUtils.setSingle(checkState(device))
                        // The failure view is only shown when the dialog is attached. Otherwise
                        // only the report and the single flag are updated.
                        if (!this@EarInfoNewActivity::mDeviceUpdateDialog.isInitialized || !mDeviceUpdateDialog.isAdded
                        ) return@launch
                        // Nothing is reported here when the upgrade succeeded or the drop happened
                        // during upload or validation. A drop in any other stage, including
                        // reboot, shows the failure view.
                        if (!isSuccess && upgradeState != 1 && upgradeState != 2) {
                            // CHECK_HAEDSETS decides which of the two failure layouts the dialog
                            // shows.
                            if (CHECK_HAEDSETS) {
                                mDeviceUpdateDialog.upgradeFail()
                            } else {
                                mDeviceUpdateDialog.upgradeFail1()
                            }
                            UpdateUtils.synchPoint("32104_208", device!!.blueName)
                        }
                        if (checkState(device)) {
                            failedDialogDismiss()
                        }
                    }
                    DeviceConnection.ERROR -> {
                        // ERROR also moves back to 0, so a later DISCONNECTED is counted as a
                        // connection failure too.
                        upgradeState = 0
                        UpdateUtils.synchPoint("32104_205", device!!.blueName)
                        failedDialogDismiss()
                        if (this@EarInfoNewActivity::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.showFail(
                            this@EarInfoNewActivity, null
                        )
                        // If the earbuds still report a usable state, the dialog explains why OTA
                        // could not connect instead of showing only the generic failure.
                        if (checkState(device)) {
                            failedDialogDismiss()
                            //设备回连OTA连接失败
                            if (device!!.types === DeviceType.Single && device!!.state != null) {
                                LogUtils.e("state", device!!.state)
                                // A single earbud uses different wording when its state matches
                                // the picked_up string. Both messages show the left battery value.
                                if (TextUtils.equals(ResourceUtils.getString(R.string.picked_up), device!!.state)) {
                                    mDeviceUpdateDialog.updateVersion1(
                                        String.format(
                                            ResourceUtils.getString(
                                                R.string.update_version2
                                            ), device!!.leftElectric
                                        )
                                    )
                                } else {
                                    mDeviceUpdateDialog.updateVersion1(
                                        String.format(
                                            ResourceUtils.getString(
                                                R.string.update_version1
                                            ), device!!.leftElectric
                                        )
                                    )
                                }
                                mDeviceUpdateDialog.setSubStatu(
                                    String.format(
                                        ResourceUtils.getString(R.string.update_version),
                                        device!!.blueName
                                    )
                                )
                            } else if (device!!.types === DeviceType.TWS) {
                                mDeviceUpdateDialog.updateVersion(ResourceUtils.getString(R.string.update_error))
                            }

                            // State 5 marks the error as shown. The READY and ERROR branches are
                            // the only ones that move it back to 0.
                            upgradeState = 5
                            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_error1))
                        }
                    }
                    else -> {}
                }
            }
        }
        mViewModel.receiveData.observe(this) { }
        mViewModel.otaStateMLD.observe(this) { state: OTAState? ->
            if (state == null) return@observe

            when (state) {
                OTAState.NONE -> {}
                OTAState.ERROR -> UpdateUtils.setSingle(checkState(device))
                // CONNECTING while in the reboot stage means the device is coming back after the
                // OTA reboot, so the dialog switches to the rebooted status.
                OTAState.CONNECTING -> if (upgradeState == 3) {
                    mViewModel.setNavicate()
                    failedDialogDismiss()
                    mDeviceUpdateDialog.setSubStatu(ResourceUtils.getString(R.string.rebooted))
                }

                OTAState.CONNECTED -> {}
                // The single-earbud flag is recomputed on every OTA error or disconnect, because
                // the earbud set may have changed.
                OTAState.DISCONNECTED -> UpdateUtils.setSingle(checkState(device))

                else -> {}
            }
        }
    }
}
