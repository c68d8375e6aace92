package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.fota.OtaManager as OTAManager
import com.galvozo.fota.OtaManager.EventListener
import com.galvozo.fota.OtaManager.RequestDelegate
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
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, RequestDelegate, EventListener {

    private lateinit var mBinding: ActivityEarphoneInfoBinding

    //固件升级实例
    var otaManager: OtaManager? = null

    private var isUpgrade = false

    //升级地址
    var filePath = ""

    //联系蓝牙类
    lateinit var btClient: BtClient

    private var mSppConnector: SppConnector? = null

    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    private var info = InformationViewData()

    private var reason = ""

    private var commManager : DeviceCommManager? = null

    private var otaMana : OTAManager? = null

    lateinit var mViewModel: ViewModelDeviceInfo

    fun startDfu() {
        // The update proceeds only when the classic Bluetooth link to this device is up; otherwise
        // just a toast is shown.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            UpdateUtils.synchPoint("32104_1", device.blueName)
            // Only FlyBuds 3 keeps the btClient link open, because its OTA data travels over
            // btClient. Every other model drops it before its own transport connects.
            if (device.blueName != "FlyBuds 3") {
                btClient.closeConnections()
            }
            mDeviceUpdateDialog.setUploadProgress(0)

            when (device.blueName) {
                "FlyBuds 3" -> {

                    // Created once and reused on later calls. The size comes from File.length(),
                    // which is 0 when the file does not exist.
                    if (otaManager == null) otaManager = OtaManager(filePath, File(filePath).length(), btClient, this)
                    btClient.setReceiver(object : OtaManager.OtaDataReceiver {
                        override fun receive(data: ByteArray) {
                            // Each received chunk is handed to otaManager in its own main-thread
                            // coroutine.
                            MainScope().launch {
                                otaManager?.handleOtaData(data)
                            }
                        }
                    })
                    otaManager?.info()

                }
                "Tribit QuietPlus 81" -> {

                    mViewModel.initHelper()

                    // The cached BLE address is keyed by "ble_address" plus the classic address.
                    // When none is stored, the device is scanned for instead.
                    val address = SPUtils.getInstance().getString("ble_address" + device.address, "")
                    if (!TextUtils.isEmpty(address)) {
                        lifecycleScope.launch {
                            delay(3000)
                            mViewModel.connectDevice(btClient.bluetoothAdapter.getRemoteDevice(address))
                        }
                    } else {
                        mViewModel.scanDevice()
                    }
                }
                "Tribit OpenGo", "LE_Tribit OpenGo" -> {

                    mViewModel.initHelper()

                    lifecycleScope.launch {
                        delay(4000)
                        mViewModel.connectDevice(btClient.bluetoothAdapter.getRemoteDevice(device.address))
                    }
                }
                "Tribit FlyBuds C3" -> {

                    var isConnect = mViewModel.deviceRepository?.deviceTwsConnected

                    // Aborts only on an explicit false. If the LiveData or its value is null, the
                    // update carries on.
                    if (isConnect?.value == false ){
                        ToastUtils.show(ResourceUtils.getString(R.string.tws_link_is_disconnected))
                        mDeviceUpdateDialog.dismiss()
                        return
                    }
                    mViewModel.setDeviceRepository()
                    mViewModel.deviceRepository?.startScan()
                    otaMana = OTAManager(this, this)
                    commManager = mViewModel.deviceRepository?.deviceCommManager
                    // Routes 0xA3 state notifications to otaMana. The 0xA0 registration below and
                    // this one are the same codes removed when the TWS link drops.
                    commManager?.registerNotificationCallback(0xA3.toByte(),
                        OtaStateNotificationCallable::class.java,
                        this.otaMana!!
                    )
                    //注册OtaInfo 通用应答
                    commManager?.registerResponseCallable(0xA0.toByte(), OtaInfoResponseCallable::class.java)
                    // The observer is tied to this fragment's lifecycle. Teardown runs only while
                    // an update is in progress, so a disconnect before the update starts is
                    // ignored here.
                    mViewModel.deviceRepository?.deviceTwsConnected?.observe(this){

                            status ->
                            if (!mViewModel.checkIfDeviceReady()){
                                LogUtils.d("TWS已断开，退出升级")

                                if (otaMana!=null && otaMana?.isUpdating==true){

                                    reason = "TWS Disconnected"

                                    // Both callbacks are unregistered before the repository
                                    // disconnects, and otaMana is reset and nulled before the
                                    // failure dialog opens.
                                    commManager?.unregisterResponseCallable(0xA0.toByte())
                                    commManager?.unregisterNotificationCallback(0xA3.toByte())
                                    commManager = null
                                    mViewModel?.deviceRepository?.disconnect()
                                    mViewModel?.deviceRepository?.unregisterBroadcastReceivers()
                                    mViewModel?.setDeviceRepository(null)

                                    otaMana?.reset()
                                    otaMana = null
                                    showUpgradeFailedDialog()
                                }
                            }
                    }

                    //文件读取
                    readOtaFile(filePath)

                    // Waits 3 s, then prepares, then waits 1 s more. startOTA runs only if
                    // isReadyToUpdate is true by then; otherwise no update starts. If the observer
                    // has nulled otaMana meanwhile, the safe calls do nothing.
                    lifecycleScope.launch {

                        delay(3000)

                        otaMana?.prepareToUpdate()

                        delay(1000)

                        if (otaMana?.isReadyToUpdate == true)
                            otaMana?.startOTA()
                    }
                }

                "Tribit FlyBuds C1 Pro" -> {
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    remoteDevice?.let {
                        mSppConnector?.addConnectCallback(this)
                        mSppConnector?.connect(it, false)
                    }
                }

                "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                    // These models cannot cancel the update from the dialog.
                    mDeviceUpdateDialog.showCancel(false)

                    val mContext = mBinding.root.context
                    mViewModel.connect(mContext, this, Device(device.name,device.address))

                }

            }
        } else {
            //"未连接蓝牙"
            ToastUtils.show(ResourceUtils.getString(R.string.no_device_connected))
        }
    }

}
