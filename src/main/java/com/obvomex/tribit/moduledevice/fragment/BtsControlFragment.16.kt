package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {

    private lateinit var btClient: BtClient
    lateinit var mBinding: FragmentBtsControlBinding

    /**
     * 每秒查询一次电量
     */
    private fun queryBattery() {
        if (device.blueName == "Tribit StormBox Max") {
            return
        }
        lifecycleScope.launch {
            val battert = QueryBattert.getInstance()
            // The loop ends only when lifecycleScope is cancelled; while the fragment is not
            // resumed or is hidden, it skips the tick without querying.
            while (true) {
                delay(1000)
                if(lifecycle.currentState != Lifecycle.State.RESUMED || isHidden) continue
                if (BlueToothReceiver.isConnectClassicBT(device.address) && !BtsControlActivity.isUpgrade()) { //经典蓝牙已经连接，电量未获取时不断去查询电量
                    // A progress of 0 means no battery level has been received yet; once it is
                    // nonzero, no more queries are sent, though the loop keeps running.
                    if(mBinding.ivBattery.progress == 0) {
                        // Queries only when this device matches the classic connection thread's
                        // address or the connected BLE device's address; if neither matches,
                        // another device holds the link.
                        if(btClient.mConnectedThread?.address != device.address && device.bleAddress != btClient.bleDevices?.deviceAddress) continue
                        btClient.queryBattery(device.blueName)
                    }
                }
            }
        }
    }

    fun onBluetoothRemoved() {

    }

    override fun onDeviceFound(device1: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

}
