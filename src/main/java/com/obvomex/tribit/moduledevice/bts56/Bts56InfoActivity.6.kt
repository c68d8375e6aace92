package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.BatteryManager
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.bhm.ble.device.BleDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {
    private lateinit var mBinding: ActivityBtsInfo56Binding
    private lateinit var btClient: BtClient
    private var hasQueryVersion = false
    private var hasDsp = false
    private var onlyDsp = false
    private var version = 10000
    private lateinit var mViewModel: ViewModelDeviceBts
    private var isDsp: Boolean = false
    private var otaUpdate: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null
    private var mBluzConnector: IBluzDevice? = null
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var isVoice = true
    private fun voice() {//语音包
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {//关机
        btClient.shutdown(device.blueName)
    }

    // 查询手机电量
    private fun phoneBattery() {
        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $capacity")
        // At 10% charge or below, only the low-battery dialog is shown and no firmware lookup
        // starts, so no upgrade can be offered on a nearly flat phone.
        if (capacity <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var mac = device.blueName
            if (hasDsp) {
                //是有功放的要查对应数据
                isDsp = true
                if (Bts52Util.isBts56c()) {
                    // The DSP firmware key is the Bluetooth name plus a suffix: "_nd" for 56c type
                    // 0, "_ndc" for other 56c types, "_d" otherwise. A name "N" of type 0 gives
                    // "N_nd".
                    mac += if (Bts52Util.getType56c() == 0) {
                        "_nd"
                    } else {
                        "_ndc"
                    }
                } else {
                    mac += "_d"
                }
                mViewModel.queryFireVersion(
                    this,
                    mac,
                    mBinding.root.context.packageName,
                    DateUtils.getDspVersion(),
                    isDsp
                )
            } else {
                // The version request goes to the speaker at most once per activity instance,
                // however often this check repeats.
                if (!hasQueryVersion) {
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
            // The main firmware is looked up in every branch, next to any DSP lookup, with suffix
            // "_n" or "_nc" on 56c models and the bare name otherwise.
            var mac2 = device.blueName
            mac2 = if (Bts52Util.isBts56c()) {
                mac2 + if (Bts52Util.getType56c() == 0) {
                    "_n"
                } else {
                    "_nc"
                }
            } else {
                mac2
            }
            mViewModel.queryFireVersion(
                this,
                mac2,
                mBinding.root.context.packageName,
                version
            )
        }
    }

    // 查询手机电量
    private fun phoneBattery1() {
        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $capacity")
        if (capacity <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var mac = device.blueName
            // This asks only for the DSP firmware, with a fixed current version of 10000, and
            // marks the flow as DSP-only.
            if (device.blueName == "Tribit StormBox Blast 2") {
                //是有功放的要查对应数据
                isDsp = true
                onlyDsp = true
                mac += "_d"
                mViewModel.queryFireVersion(
                    this,
                    mac,
                    mBinding.root.context.packageName,
                    10000,
                    isDsp
                )
            }
        }
    }

    private fun otaConnect() {//OTA升级连接
        lifecycleScope.launch {
            val bluetoothDevice: BluetoothDevice = btClient.bluetoothAdapter
                .getRemoteDevice(UpdateUtils.bts52BleMac(device.address))
            mBluzConnector?.connect(bluetoothDevice)
        }
    }

    // OTA升级连接
    private fun dspConnect() {
        val mBleAddress = UpdateUtils.bts52BleMac(device.address)
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.setDspListener(this)
            // The observer is registered before scanning so the connect event is not missed. It
            // ignores any BLE device whose address differs from the derived one.
            btClient.bleConnected.observe(this) { bleDevice: BleDevice? ->
                if (bleDevice != null && bleDevice.deviceAddress == mBleAddress) {
                    LogUtils.d("DPS升级的蓝牙地址-- $mBleAddress")
                    dspOta()
                }
            }
            lifecycleScope.launch {
                btClient.closeConnections()
                // Give the closed connections time to drop before scanning for the BLE device
                delay(DELAY)
                btClient.bleScan(mBleAddress)
            }
        }
    }

    private fun showUpgradeDialog(lastUpgradeInfo: LastUpgradeInfo) {//升级弹窗提示
        DialogDefault.showUpgradeNoticeDialog(
            this,
            1,
            object : UpgradeNoticePopup.Listener {
                override fun onGot() {
                    upgradeDialog(lastUpgradeInfo)
                }
            })
    }

    private fun upgradeDialog(lastUpgradeInfo: LastUpgradeInfo) {//开始升级
        if (dspUpdate != null) {
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            // The state sent to the speaker flags which updates are pending. The second argument
            // is 1 only when a DSP update exists, and the first is 0 only when the DSP update is
            // the sole one.
            if (otaUpdate == null) {
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { mDeviceUpdateDialog?.setUpgradeInfo(it, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                dspUpdate?.let { mDeviceUpdateDialog?.setDspInfo(lastUpgradeInfo, it, 3) }
            }
            if (device.blueName == "Tribit StormBox Blast 2") {
                // Setting PageUtil.ota56 requires the installed version to be below 10093. The
                // target must be above 10074 here, but above 10093 in the branch without a DSP
                // update.
                if (DateUtils.versionView(device.versionName) < 10093 && lastUpgradeInfo.getVersionCode() > 10074) {
                    PageUtil.ota56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }
            // An already visible dialog is left alone, so its progress is not reset.
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        } else {
            btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            mDeviceUpdateDialog?.setUpgradeInfo(lastUpgradeInfo, 1)
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (DateUtils.versionView(device.versionName) < 10093 && lastUpgradeInfo.getVersionCode() > 10093) {
                    PageUtil.ota56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.tribit_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.tribit_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.tribit_cancle))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                // The device is deleted only on the positive button. Cancelling just closes the
                // dialog.
                override fun onClick(baseDialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    companion object {
        /**
         * Wait in milliseconds between closing connections and starting the BLE scan.
         */
        private const val DELAY = 4000L
    }
}
