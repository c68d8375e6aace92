package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.utils.QueryBattert
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityDeviceControlNewBinding

    lateinit var btClient: BtClient


    companion object


    fun queryBattery() {
        lifecycleScope.launch {
            QueryBattert.getInstance()
            delay(1000)
            // This loop never exits on its own; it ends only when lifecycleScope is cancelled as
            // the activity is destroyed.
            while (true) {
                // Skips the query while not resumed or while the classic link to this device is
                // down, but keeps polling.
                if (lifecycle.currentState == Lifecycle.State.RESUMED && BlueToothReceiver.isConnectClassicBT(
                        getDevice().address
                    )
                ) {
                    // A query is sent only while the bar still reads 0, so polling goes idle once
                    // a nonzero level is shown.
                    if (mBinding.pbBattery.progress == 0f) {
                        //如果双联连接
                        if (btClient.mConnectedThread?.address == getDevice().address || getDevice().bleAddress == btClient.bleDevices?.deviceAddress) {
                            btClient.queryBattery(getDevice().blueName)
                        }
                    }

                }
                // Waits a second whether or not a query was sent, capping queries at one per
                // second.
                delay(1000)
            }
        }
    }


    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device1: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }





    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 检查当前屏幕的方向
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }

            else -> {}
        }
    }

    private fun refresh(){

    }

    private fun setBinding() {
    }


}
