package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.activity.AmbientSoundActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.UiModeActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EarbudsFragment :
    BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener,
    ProgressListener,
    ConnectCallback,
    OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    private lateinit var btClient: BtClient
    private var failedCount = 0
    private var hasCheckVersion = false
    private var isNoNet = false
    private var isSuccess = false
    private var isUpgrade = false
    private lateinit var mBinding: FragmentEarbudsBinding
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    private lateinit var mViewModel: ViewModelDeviceInfo
    private var upgradeState = 0

    private var info = InformationViewData()
    private var reason = ""

    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.low_power))
            .setContent(ResourceUtils.getString(R.string.phone_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.alert_network_setting))
            .setPositiveListener(PhoneLowBatteryPositiveListener())
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.d("onDestroyView 1111")
        // The dialog is created lazily, so it may never exist; touching it uninitialized would
        // throw.
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.dismiss()
        }
        // Resetting these means a recreated view checks the firmware version again.
        failedCount = 0
        hasCheckVersion = false
        UpdateUtils.setSingle(false)
    }

    /**
     * Device info is applied before the battery and firmware checks, which read it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        upgradeDismiss()
        batteryView()
        checkFireVersion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpgrade(info: DeviceUpgradeEvent) {
        upgradeDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceConnect(info: ActivityDeviceEvent) {
        info.activityDevice
    }

    private fun deviceReboot() {
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            context?.applicationContext,
            com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        // Reconnect shortly after the reboot request has been sent
        lifecycleScope.launch {
            // The 200 ms wait lets the reboot request go out before the same name and address are
            // reconnected.
            delay(200)
            mViewModel.connect(
                mBinding.root.context,
                this@EarbudsFragment,
                Device(device.name, device.address)
            )
        }
    }

    private fun netDisconnected() {
        isNoNet = true
        // Losing the network only sets the flag and keeps the content visible, since the earbuds
        // still work offline.
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.flContent.visibility = View.VISIBLE
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        isNoNet = false
        normalView()
    }

    override fun onStateChanged(state: Boolean) {
        // This also runs with the adapter on when the classic link to this address is down, so a
        // stale connected view is replaced.
        if (!state || !SystemUtil.isConnectClassic(device.address)) {
            LogUtils.d("蓝牙开关显示 blueDisconnect")
            blueDisconnect()
        }
        // The control screen is closed only when the adapter itself is switched off, not on a
        // plain link loss.
        if (!state && ActivityUtils.getTopActivity() is DeviceControlActivity) {
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    private fun blueDisconnect() {
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.flContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        // The connections are closed after the UI is switched, so the no-Bluetooth view shows even
        // if closing is slow.
        btClient.closeConnections()
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        if (::mDeviceUpdateDialog.isInitialized && ActivityUtils.getTopActivity() is DeviceControlActivity) {
            val dialog = mDeviceUpdateDialog
            // An upgrade failure is reported only while the dialog is showing and upgradeState is
            // below 3; from 3 on, a disconnect does not mark the upgrade as failed.
            if (dialog.isShowing && isUpgrade && upgradeState < 3) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                dialog.setDownloadStatu(ResourceUtils.getString(R.string.blue_disconnect))
                reason = ResourceUtils.getString(R.string.blue_disconnect)
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        connectView()
        DialogDefault.sysBlueDismiss()
        // Once upgradeState is above 1, the dialog's progress is ended on reconnect.
        if (upgradeState > 1) {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.progressEnd()
            }
        }
        if (isSuccess && isUpgrade) {
            dialogStatuSuccess()
        }
    }

    private fun connectView() {
        // The check on flContent makes this act only on the switch from the disconnected view, so
        // ConnectStatus(true) is posted once per reconnect, not on every call.
        if (mBinding.flContent.visibility == View.GONE) {
            device.isConnected = true
            EventBus.getDefault().post(ConnectStatus(true))
            mBinding.flContent.visibility = View.VISIBLE
            mBinding.llNoNet.root.visibility = View.GONE
            mBinding.llNoBluetooth.root.visibility = View.GONE
            mBinding.flContent.background = ResourceUtils.getDrawable(R.mipmap.bj_device_bottom)
        }
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Events are handled only when they concern this device's address and the control screen's
        // current index matches: 1 for "Tribit FlyBuds C1 Pro", 0 for any other name.
        if ((if (device.blueName == "Tribit FlyBuds C1 Pro") DeviceControlActivity.current == 1
            else DeviceControlActivity.current == 0)
            && blueDevice != null
            && device.address == blueDevice.address
        ) {
            if (isConnected) {
                // Reconnect handling is skipped while an upgrade runs, and only starts when one of
                // the device screens is on top.
                if (!isUpgrade && (ActivityUtils.getTopActivity() is DeviceControlActivity
                            || ActivityUtils.getTopActivity() is AmbientSoundActivity
                            || ActivityUtils.getTopActivity() is UiModeActivity)
                ) {
                    lifecycleScope.launch {
                        connectedHandler(blueDevice, this@EarbudsFragment)
                    }
                }
            } else {
                // During an upgrade, an OpenGo disconnect is expected, so the no-Bluetooth view is
                // not shown and the connection is left open.
                if (isUpgrade && (device.blueName == "Tribit OpenGo"
                            || device.blueName == "LE_Tribit OpenGo")
                ) {
                    LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                } else {
                    LogUtils.d("蓝牙设备断开连接 blueDisconnect")
                    blueDisconnect()
                }
            }
        }
    }
}
