package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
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
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    private lateinit var mBinding: FragmentEarbudsBinding
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    private var commManager: DeviceCommManager? = null
    private lateinit var mViewModel: ViewModelDeviceInfo
    private var info = InformationViewData()
    private var isUpgrade = false
    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var otaManager: com.obvomex.bluetoothlib.headset.OtaManager? = null
    private var filePath = ""
    private var mSppConnector: SppConnector? = null
    private lateinit var btClient: BtClient

    /**
     * 启动DFU升级
     */
    fun startDfu() {
        // The update runs only while the classic Bluetooth link to this device is up; otherwise a
        // toast is shown.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            UpdateUtils.synchPoint("32104_1", device.blueName)
            isUpgrade = true
            if (device.blueName != "FlyBuds 3") {
                // FlyBuds 3 keeps the btClient connections open because its branch sends the
                // update through btClient; every other model closes them first.
                btClient.closeConnections()
            }
            mDeviceUpdateDialog.setUploadProgress(0)

            // Names must match exactly; any other name still sets isUpgrade and resets the
            // progress, but starts no update.
            when (device.blueName) {
                "Tribit FlyBuds C3" -> {
                    // Only an explicit false stops here; a missing repository or an unset value
                    // goes on to the update path.
                    if (mViewModel.deviceRepository?.deviceTwsConnected?.value == false) {
                        ToastUtils.show(ResourceUtils.getString(2131887504))
                        mDeviceUpdateDialog.dismiss()
                    } else {
                        mViewModel.setDeviceRepository()
                        mViewModel.deviceRepository?.startScan()
                        otaMana = com.galvozo.fota.OtaManager(
                            this,
                            this
                        )
                        commManager = mViewModel.deviceRepository?.deviceCommManager
                        if (commManager != null) {
                            // Notifications with key 0xA3 go to otaMana as
                            // OtaStateNotificationCallable, and 0xA0 responses are parsed as
                            // OtaInfoResponseCallable.
                            commManager!!.registerNotificationCallback(
                                0xA3.toByte(),
                                OtaStateNotificationCallable::class.java,
                                otaMana!!
                            )
                        }
                        commManager?.registerResponseCallable(
                            0xA0.toByte(),
                            OtaInfoResponseCallable::class.java
                        )
                        // This registers a new observer on every call; tv_info is shown while the
                        // TWS link is down and hidden once it is up.
                        mViewModel.deviceRepository?.deviceTwsConnected?.observe(this) {
                            mDeviceUpdateDialog.window?.let { window ->
                                window.findViewById<TextView>(R.id.tv_info)?.visibility =
                                    if (it) View.GONE else View.VISIBLE
                            }
                        }
                        readOtaFile(filePath)
                        // The update starts only if otaMana reports ready one second after
                        // prepareToUpdate, which runs three seconds after setup; if it is not
                        // ready, nothing retries.
                        lifecycleScope.launch {
                            delay(3000)
                            if (otaMana != null) {
                                otaMana?.prepareToUpdate()
                            }
                            delay(1000)
                            if (otaMana != null && otaMana?.isReadyToUpdate == true) {
                                otaMana?.startOTA()
                            }
                        }
                    }
                }

                "Tribit FlyBuds C1",
                "Tribit FlyBuds C2",
                "Tribit SolarBuds C2",
                "Tribit MoveBuds H1" -> {
                    // These models hide the cancel option while connecting.
                    mDeviceUpdateDialog.showCancel(false)
                    val context = mBinding.root.context
                    mViewModel.connect(context, this, Device(device.name, device.address))
                }

                "Tribit OpenGo",
                "LE_Tribit OpenGo" -> {
                    lifecycleScope.launch {
                        mViewModel.initHelper()
                        // Waits four seconds after initHelper before connecting.
                        delay(4000)
                        val remoteDevice =
                            btClient.bluetoothAdapter.getRemoteDevice(
                                device.address
                            )
                        mViewModel.connectDevice(remoteDevice)
                    }
                }

                "FlyBuds 3" -> {
                    otaManager = com.obvomex.bluetoothlib.headset.OtaManager(
                        filePath, File(filePath).length(), btClient, this
                    )
                    btClient.setReceiver(object :
                        com.obvomex.bluetoothlib.headset.OtaManager.OtaDataReceiver {
                        override fun receive(data: ByteArray) {
                            // Received data is handed to otaManager on the main dispatcher, so
                            // onOtaData calls run one at a time on the main thread.
                            MainScope().launch {
                                otaManager!!.onOtaData(data)
                            }
                        }

                    })
                    otaManager?.info()
                }

                "Tribit QuietPlus 81" -> {
                    mViewModel.initHelper()
                    // The BLE address is stored per classic address; an empty value means it was
                    // never saved, so a scan runs instead of a direct connect.
                    val DEVICE_ADDRESS =
                        SPUtils.getInstance().getString("ble_address" + device.address, "")
                    if (TextUtils.isEmpty(DEVICE_ADDRESS)) {
                        mViewModel.scanDevice()
                    } else {
                        lifecycleScope.launch {
                            delay(3000)
                            val remoteDevice =
                                btClient.bluetoothAdapter.getRemoteDevice(DEVICE_ADDRESS)
                            mViewModel.connectDevice(remoteDevice)
                        }
                    }
                }

                "Tribit FlyBuds C1 Pro" -> {
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    if (remoteDevice != null) {
                        // With no mSppConnector, this branch does nothing.
                        mSppConnector?.addConnectCallback(this)
                        mSppConnector?.connect(remoteDevice, false)
                    }
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(2131886246))
        }
    }

}
