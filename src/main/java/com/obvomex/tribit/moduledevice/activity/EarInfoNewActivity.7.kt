package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var btClient: BtClient
    var otaManager: OtaManager? = null
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    var mSppConnector: SppConnector? = null
    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    var otaMana: com.galvozo.fota.OtaManager? = null
    var isUpgrade: Boolean = false
    var commManager: DeviceCommManager? = null

    /**
     * Runs only while the classic Bluetooth link to the device is up. Otherwise it shows a toast
     * and returns without setting isUpgrade.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_earphone_need))
            return
        }
        UpdateUtils.synchPoint("32104_1", device.blueName)
        // FlyBuds 3 keeps the existing btClient connection because its update is sent over
        // btClient below. Every other model has it closed first.
        if (device.blueName != "FlyBuds 3") {
            btClient.closeConnections()
        }
        // Progress is reset before any model-specific branch starts.
        mDeviceUpdateDialog.setUploadProgress(0)
        when (device.blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                // These models cannot cancel once the update starts.
                mDeviceUpdateDialog.showCancel(false)
                val mContext = mBinding.root.context
                val mName = device.name
                val mAddress = device.address
                mViewModel.connect(mContext, this, Device(mName, mAddress))
            }
            "Tribit FlyBuds C1 Pro" -> {
                // 通过SPP连接设备
                val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                if (mBluetoothDevice != null) {
                    mSppConnector?.addConnectCallback(this)
                    mSppConnector?.connect(mBluetoothDevice, false)
                }
            }
            "Tribit FlyBuds C3" -> {
                mViewModel.setDeviceRepository()
                mViewModel.deviceRepository?.startScan()
                otaMana = com.galvozo.fota.OtaManager(this, this)
                commManager = mViewModel.deviceRepository?.deviceCommManager
                // otaMana was assigned just above, so the !! cannot fail here.
                commManager?.registerNotificationCallback(
                    0xA3.toByte(),
                    OtaStateNotificationCallable::class.java,
                    otaMana!!
                )
                commManager?.registerResponseCallable(0xA0.toByte(), OtaInfoResponseCallable::class.java)
                // The update file is read before prepareToUpdate runs in the delayed coroutine.
                readOtaFile(filePath)
                // 延时后调用prepareToUpdate，准备就绪再开始OTA
                lifecycleScope.launch {
                    // Fixed waits of 3 s and then 1 s. If isReadyToUpdate is still false after the
                    // second wait, startOTA is never called and nothing retries.
                    delay(3000)
                    otaMana?.prepareToUpdate()
                    delay(1000)
                    if (otaMana != null && otaMana!!.isReadyToUpdate) {
                        otaMana?.startOTA()
                    }
                }
            }
            "FlyBuds 3" -> {
                val i = File(filePath).length()
                // The manager is created once and then reused. A later call keeps the file path
                // and length it was first built with.
                if (otaManager == null)
                    otaManager = OtaManager(filePath, i, btClient, this)
                btClient.setReceiver(object : OtaManager.OtaDataReceiver {
                    override fun receive(data: ByteArray) {
                        // Each received chunk starts its own coroutine on MainScope, so
                        // handleOtaData runs on the main thread.
                        MainScope().launch {
                            otaManager!!.handleOtaData(this@EarInfoNewActivity, data)
                        }
                    }
                })
                otaManager?.info()
            }
            "Tribit QuietPlus 81" -> {

                mViewModel.initHelper()
                // 没有保存的BLE地址时先扫描设备
                val bleAddress =
                    SPUtils.getInstance().getString("ble_address" + device.address, "")
                if (TextUtils.isEmpty(bleAddress)) {
                    mViewModel.scanDevice()
                } else {
                    lifecycleScope.launch {
                        delay(3000)
                        val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(bleAddress)
                        // Throws if getRemoteDevice returns null.
                        mViewModel.connectDevice(mBluetoothDevice!!)
                    }
                }

            }
            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                mViewModel.initHelper()
                lifecycleScope.launch {
                    delay(4000)
                    val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    mViewModel.connectDevice(mBluetoothDevice!!)
                }
            }
        }
    }
    override fun onCancelUpdate() {
        // The cancel confirmation appears only after startDfu has passed its connection check.
        // Otherwise the dialog simply closes.
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // reason is set before the failure dialog is shown.
        reason = ResourceUtils.getString(R.string.file_dw_fail)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "下载失败", "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.operation_failed)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "解压失败", "设备信息页面"
            )
        }
    }

    var info: InformationViewData = InformationViewData()
    var filePath = ""
    var reason = ""

}
