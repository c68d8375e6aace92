package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarInfo101Activity : BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick, ProgressListener,
    BlueToothReceiver.BluetoothListener,
    ConnectCallback, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener, View.OnClickListener {

    /**
     * Must be set before any Bluetooth callback arrives, or access throws.
     */
    lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceInfo

    var upgradeState = 0
    var isSuccess = false
    var reason = ""
    /**
     * This stays null for other devices, and every call on it goes through ?. so it is skipped.
     */
    var a2Handler: OtaHandler? = null//A2设备固件升级使用


    private fun upgradeErrorLog(error: String) {
        // The log is written in lifecycleScope, so it is tied to this activity's lifetime.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "设备信息页面"
            )
        }
    }


    var isUpgrade = false
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    override fun onStateChanged(state: Boolean) {
        // A true state still counts as a disconnect unless the classic link to this address is up.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.onConnectionStateChanged(true)//A2设备固件升级使用
        // When the device reconnects after a flagged success, the success dialog is shown.
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    private fun updateUpgradeView() {
        // The dialog is created lazily, so this guard avoids touching it before it exists.
        if (this::mDeviceUpdateDialog.isInitialized) {
            if (mDeviceUpdateDialog.isShowing) {
                // Failure is reported only while an upgrade runs and the dialog is open; an
                // upgradeState of 3 or higher counts as past the point of failure.
                if (isUpgrade && upgradeState < 3) {  // upgrad not success
                    ToastUtils.show(ResourceUtils.getString(R.string.message_connect_not))
                    mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.message_upgrade_failed))
                    reason = ResourceUtils.getString(R.string.message_upgrade_failed)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        // Connections are closed before the upgrade view is updated, so the failure path starts
        // from a closed link.
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.onConnectionStateChanged(false)//A2设备固件升级使用
    }


    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) {
            return
        }
        val recDevice = this.device
        // Connection callbacks can arrive for any device, so only the one this page shows is
        // handled.
        if (recDevice.address != blueDevice.address) {
            return // 不是同一个设备回调直接退出
        }
        if (isConnected) {
            normalView()
            lifecycleScope.launch {
                // The info query runs in lifecycleScope 100 ms after the connected view, and is
                // dropped if the activity is destroyed first.
                delay(100)
                deviceInfo()
            }
        } else {
            // During an upgrade these models drop the link as expected, so they return here
            // without closing connections or showing the upgrade-failed dialog.
            if (isUpgrade){
                if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"
                    || device.blueName == "Tribit FlyBuds C3"){
                    LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                    return
                }
            }
            blueDisconnect()
        }
    }

    private fun deviceInfo() {
        // Nothing is queried while an upgrade runs.
        if (!isUpgrade) {
            LogUtils.d("查询设备信息 deviceInfo")
            when (device.blueName) {
                "Tribit QuietPlus 81", "Tribit FlyBuds C3",
                "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro",
                "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit MoveBuds H1", "Tribit SolarBuds C2", "Tribit FlyBuds C1"
                , "FlyBuds 3" -> {
                    var thread = btClient.mConnectedThread
                    // Query only if the open connection thread belongs to this device; otherwise
                    // reconnect first.
                    if (thread!=null&&thread.address==device.address){
                        btClient.deviceInfo(device.blueName)
                    }else{
                        normalReconnect()
                    }

                }
            }
        }
    }

    fun changeEqToDefault() {
        // The key joins name and address, so each device keeps its own stored value.
        SPUtils.getInstance()
            .put(device.blueName + device.address, 0)
        val string = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "LE_Tribit OpenGo", "Tribit OpenGo"-> {
            }
            "Tribit MoveBuds H1"-> {
                val mList = ArrayList<Int>().apply {
                    Bth95Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    Bth95Constant.defaultGainString.toString().trim(),
                    mList,
                    Bth95Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C2","Tribit SolarBuds C2" -> {
                val mList = ArrayList<Int>().apply {
                    Bth96Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    Bth96Constant.defaultGainString.toString().trim(),
                    mList,
                    Bth96Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C1" -> {
                val mList = ArrayList<Int>().apply {
                    FlyBudsC1Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    FlyBudsC1Constant.defaultGainString.toString().trim(),
                    mList,
                    FlyBudsC1Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C1 Pro" -> {
                // The ANC flag decides which default gain table is sent.
                val array = if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                    Btha2Constant.defaultGainsAnc.toString().trim()
                } else {
                    Btha2Constant.defaultGains.toString().trim()
                }
                // A2 eq is adjust in device
                btClient.io?.send(
                    Btha2BlueUtil.eqSet(
                        1, EqUtil.getA2GainArray(array)
                    )
                )
            }
            "FlyBuds 3" -> {
                val s = Bth92Constant.defaultGains.toString().trim()
                val gainArray: IntArray = EqUtil.get92GainArray(s)// gain
                val eqSet = Bth92Util.setEq(gainArray)
                // Same as above: a null io skips the send.
                btClient.io?.send(eqSet)
            }
        }
    }

    private fun obseverBond() {
        // The activity is the lifecycle owner, so observation stops when it is destroyed.
        btClient.bondState().asLiveData().observe(this) {
            onBondStateChanged(this,it)
        }
    }
}
