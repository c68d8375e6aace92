package com.obvomex.tribit.moduledevice.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarbudsFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener,
    ProgressListener,
    ConnectCallback,
    OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {
    lateinit var mBinding: FragmentEarbudsBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    private var failedCount = 0
    private var commManager: DeviceCommManager? = null
    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var info: InformationViewData = InformationViewData()
    private var reconnect = 3
    var filePath: String = ""
    private var reason = ""

    /**
     * 有固件更新的
     */
    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(mContext, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }

    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    private fun upgradeDialog(upgradeInfo: LastUpgradeInfo) {
        // The dialog is built once and gets upgradeInfo only then, so later calls with different
        // info reuse the first.
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(upgradeInfo, 0)
        }
        // Showing only when hidden keeps a repeat call from restarting the progress view; reset
        // runs after show.
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroyView onDestroy")
        // Only the FlyBuds C3 registered these receivers and comm callbacks, so only it releases
        // them here.
        if (device.blueName == "Tribit FlyBuds C3") {
            mViewModel.deviceRepository?.unregisterBroadcastReceivers()
            commManager?.unregisterResponseCallable((0xA0).toByte())
            commManager?.unregisterNotificationCallback((0xA3).toByte())
            otaMana?.reset()
            // Nulling the OTA manager after reset keeps later callbacks from reaching a reset
            // instance.
            otaMana = null
        }
        mViewModel.destroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Set by "update now" and not cleared in this class, so after the first tap every cancel asks
     * for confirmation.
     */
    private var isUpgrade = false
    override fun onDialogUpdateNow() {
        isUpgrade = true
    }

    override fun onCancelUpdate() {
        //点击取消按钮，判断当前升级状态 如果升级中弹出取消升级弹窗，没有升级直接关闭dialog
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    private var isSuccess = false
    override fun onStartDfu(uri: Uri) {
        // In single mode no file is taken and no upgrade starts; the dialog is just reset.
        if (UpdateUtils.isSingle()) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
        } else {
            mViewModel.setDfuFile(uri)
            val mPath = DateUtils.getFilePath(mBinding.root.context, uri)
            // An empty or null resolved path keeps the previous filePath, so startDfu may use an
            // earlier file.
            if (!TextUtils.isEmpty(mPath) && mPath != null) {
                filePath = mPath
            }
            startDfu()

        }
    }

    //升级完成处理
    private fun dialogStatuSuccess() {
        // Runs only after a success flag is set and the dialog exists; otherwise it does nothing.
        if (isSuccess && ::mDeviceUpdateDialog.isInitialized) {
            //success view
            failedCount = 0
            // Zeroing both counters stops further retry or reconnect attempts after success.
            reconnect = 0
            // These models stay connected after the upgrade; all others are disconnected.
            if (device.blueName != "Tribit FlyBuds C1 Pro"
                && device.blueName != "FlyBuds 3"
                && device.blueName != "Tribit OpenGo" && device.blueName != "LE_Tribit OpenGo"
            ) {
                mViewModel.disconnect(mBinding.root.context)
            }
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(com.obvomex.tribit.moduledevice.R.string.mod_update_success))
            mDeviceUpdateDialog.upgradeSuccess()
            mBinding.rlUpgrade.visibility = View.INVISIBLE
            //升级成功消除OTA监听
            mViewModel.cancelOTA()
            //监控点
            UpdateUtils.synchPoint(
                "32104_11",
                device.blueName
            )
            // OpenGo models also tear down the view model once the upgrade succeeds.
            if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
                mViewModel.destroy()
            }
        }
    }

    override fun onDownLoadError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.download_failed)
        showUpgradeFailedDialog()
        lifecycleScope.launch {//上报异常记录
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "下载失败",
                "设备控制页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.unziping_fail)
        showUpgradeFailedDialog()
        lifecycleScope.launch {//上报异常记录
            // The unzip failure and the timeout both log with type 2; a download failure logs with
            // 0.
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "解压失败",
                "设备控制页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.time_out)
        // Cancel and the failure dialog run on the UI thread. With no activity both are skipped,
        // but the log is still written.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {//上报异常记录
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时",
                "设备控制页面"
            )
        }
    }
}
