package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.bhm.ble.device.BleDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// This file shows part 11 of the BtsInfoNewActivity class: the OTA connection
// logic, which picks a flow by device name and starts the Bluetooth connection.
// Members used here and declared elsewhere in the class:
//   val mOnConnectionListener: IBluzDevice.OnConnectionListener
class BtsInfoNewActivity : BaseActivity(),DeviceUpdateNewDialog.OnDialogItemClick,OTAManager.OTAListener
    , BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,BtClient.DspListener{

    lateinit var mBinding: ActivityBtsInfoNewBinding

    var version:Int = 10000
    lateinit var btClient: BtClient
    var mBluzConnector: IBluzDevice? = null


    private fun otaConnect() {
        val mac = getDevice().address
        val device = btClient.bluetoothAdapter.getRemoteDevice(mac)
        // Names are compared exactly and case-sensitively, which is why Blast 2 is matched under
        // two spellings, while the Lava branch uses contains and matches any name holding that
        // text.
        if (getDevice().blueName == "Tribit StormBox Blast"){
            // Only versions strictly above 10022 take this path; 10022 itself falls through to the
            // else branch.
            if (version > 10022){
                val ota_uid = UUID.fromString(DateUtils.getOtaUuid(this.getDevice().blueName))
                BluzDeviceFactory.setUUID(ota_uid) //返回 device 前调用
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                // This path does not connect here: it sends otaReady over the current link and
                // leaves the rest to mOnConnectionListener.
                btClient.io?.send(Bts52Util.otaReady())
            }else{
                btClient.closeConnections()
                mBluzConnector?.startDiscovery()
            }
        }else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2"){
            // The delays suspend rather than block, and lifecycleScope cancels them if the
            // activity is destroyed.
            lifecycleScope.launch {
                // A non-empty address means a classic link is still open, so it is closed and
                // given two seconds before discovery starts.
                if (!TextUtils.isEmpty(btClient.mConnectedThread?.address)) {
                    btClient.closeConnections()
                    delay(2000)
                    mBluzConnector?.startDiscovery()
                } else {
                    // With no BLE device held, discovery starts after one second; otherwise that
                    // device's info is connected directly.
                    if(btClient.bleConnected.value == null){
                        delay(1000)
                        mBluzConnector?.startDiscovery()
                    }else{
                        delay(500)
                        LogUtils.d("OTA连接-- ${((btClient.bleConnected.value) as BleDevice?)?.deviceName} ${((btClient.bleConnected.value) as BleDevice?)?.deviceAddress}")
                        mBluzConnector?.connect(((btClient.bleConnected.value) as BleDevice?)?.deviceInfo)
                    }
                }
            }
        }else if (getDevice().blueName == "Tribit StormBox Micro 3"){
            val ota_uid = UUID.fromString(DateUtils.getOtaUuid(this.getDevice().blueName))
            BluzDeviceFactory.setUUID(ota_uid) //返回 device 前调用
            mBluzConnector =
                BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
            btClient.io?.send(Bts13Util.otaReady())
        }else if (getDevice().blueName.contains("Tribit StormBox Lava")){

            lifecycleScope.launch {
                btClient.closeConnections()
                delay(2000)
                mBluzConnector?.connect(device)
            }
        }else{
            btClient.closeConnections()
            // closeConnections runs for every name here, but connect is skipped for names PageUtil
            // reports as Jieli OTA.
            if (!PageUtil.isJieliOta(getDevice().blueName)){
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(device)
                }
            }
        }
    }

}
