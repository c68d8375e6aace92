package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    private lateinit var mBinding: ActivityBtsInfoBinding
    private var mBluzConnector: IBluzDevice? = null
    private var version = 10000
    private lateinit var btClient:BtClient


    /**
     * Starts the OTA connection in the way each speaker model needs.
     */
    private fun otaConnect() {
        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(getDevice().address)
        if (getDevice().blueName.equals("Tribit StormBox Blast")){
            // Only versions above 10022 take the SPP OTA-ready path. The default of 10000 always
            // falls to discovery.
            if (version > 10022) {
                setConnector()
                btClient.getIO()?.send(Bts52Util.otaReady())
            } else {
                btClient.closeConnections()
                mBluzConnector?.startDiscovery()
            }
        }else if (getDevice().blueName.equals("Tribit StormBox Blast 2")){
            // This model connects on a BLE address derived from the classic address.
            val bleAddress1=UpdateUtils.bts52BleMac(getDevice().address)
            val remoteDevice1 = btClient.getBluetoothAdapter().getRemoteDevice(bleAddress1)
            mBluzConnector?.connect(remoteDevice1)
        }else if (getDevice().blueName.equals("Tribit StormBox Micro 3")){
            setConnector()
            btClient.getIO()?.send(Bts13Util.otaReady())
        }else{
            if (getDevice().blueName.contains("Tribit StormBox Lava")) {
                lifecycleScope.launch {
                    btClient.closeConnections()
                    // Closing the existing connections and waiting 2000 ms comes before the
                    // connect. This branch returns early, so it reuses whatever connector already
                    // exists; if none was set, nothing connects.
                    delay(2000)
                    mBluzConnector?.connect(remoteDevice)
                }
                return
            }
            btClient.closeConnections()
            setConnector()

            // Jieli OTA models get the connector but no SPP connect here.
            if (!PageUtil.isJieliOta(getDevice().blueName)) {
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(remoteDevice)
                }
            }
        }
    }

    /**
     * Set Device Connector OTA Instance || 设备节点
     */
    private fun setConnector() {
        // The factory UUID is set first, then the connector is created.
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
    }


    private fun dspConnect(){
        val bleAddress1=UpdateUtils.bts52BleMac(getDevice().address)
        if (getDevice().blueName.equals("Tribit StormBox Blast 2")){
            btClient.setDspListener(this)
            btClient.getBleConnected().observe(this){
                if (it!=null){
                    // Only a BLE connection to the derived address starts dspOta; other devices
                    // and null values are ignored.
                    if (it.getDeviceAddress()==(bleAddress1)){
                        LogUtils.d("DPS升级的蓝牙地址-- $bleAddress1")

                        dspOta()
                    }
                }
            }
            // The observer is registered before the scan starts, so the connection event for
            // bleAddress1 is not missed. There is a 4000 ms pause after closing connections.
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(4000)
                btClient.bleScan(bleAddress1)
            }
        }
    }

}
