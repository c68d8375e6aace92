package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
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
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Members used below but declared elsewhere in this class:
//   private val mOnConnectionListener: IBluzDevice.OnConnectionListener
//   private fun batteryView()
//   private fun pausePlay()
//   private fun showUpgradeFailedDialog()
//   private fun normalReconnect()
//   private fun checkOtaResult(isConnected: Boolean)
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    private lateinit var mBinding: FragmentBtsControlBinding

    private lateinit var mViewModel: ViewModelDeviceBts

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var mOTAStatus = 1

    private var version = 10000

    private var reason = ""

    private var isUserReconnect = false


    private lateinit var btClient: BtClient

    private var failedCount = 0


    private var mOTAManager: OTAManager? = null


    private fun otaConnect() {
        LogUtils.d("OTA连接")

        val blueManager = btClient.bluetoothAdapter
        val remoteDevice = blueManager.getRemoteDevice(getDevice().address)
        // With the default version of 10000, this takes the older-firmware path, because 10000 <=
        // 10022 until a real version is stored.
        if (getDevice().blueName == "Tribit StormBox Blast") {
            // Older firmware: drop the current link, then rediscover through the OTA connector
            if (version <= 10022) {
                lifecycleScope.launch {
                    btClient.closeConnections()
                    delay(2000)
                    // Discovery uses whatever connector already exists. If setConnector has not
                    // run, this call is skipped.
                    mBluzConnector?.startDiscovery()
                }
            } else {
                // The connector must exist before otaReady is sent over the current link, so its
                // listener is in place for the device's answer.
                setConnector()
                btClient.io?.send(Bts52Util.otaReady())
            }
        } else if (getDevice().blueName == "Tribit StormBox Blast 2") {
            // This model runs OTA over a second address derived from the classic one, not over the
            // classic link itself.
            val bleMac = UpdateUtils.bts52BleMac(getDevice().address)
            val remoteDevice1 = btClient.bluetoothAdapter.getRemoteDevice(bleMac)
            mBluzConnector?.connect(remoteDevice1)
        } else if (getDevice().blueName == "Tribit StormBox Micro 3") {
            setConnector()
            btClient.io?.send(Bts13Util.otaReady())
        } else if (getDevice().blueName.contains("Tribit StormBox Lava")) {
            lifecycleScope.launch {
                // The classic link is closed and given 2 s before the OTA connector dials the same
                // classic address.
                btClient.closeConnections()
                delay(2000)
                mBluzConnector?.connect(remoteDevice)
            }
        } else {
            btClient.closeConnections()
            setConnector()
            // Jieli-type devices get a fresh connector but no connect call here. The others
            // connect 100 ms after the old links are closed.
            if (!PageUtil.isJieliOta(getDevice().blueName)) {
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(remoteDevice)
                }
            }
        }
    }

    private var mBluzConnector: IBluzDevice? = null

    private fun setConnector() {
        // The UUID has to be set on the factory before getDevice, so the new SPP connector uses
        // this model's OTA UUID. UUID.fromString throws if the string is not a valid UUID.
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        failedCount = 0

        mBluzConnector?.release()
        mViewModel.destroy()
        PageUtil.setConnecting(false)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        batteryView()
    }

    override fun onDisconnected() {
        netDisconnected()
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.setVisibility(View.GONE)
        mBinding.rlUpgrade.setVisibility(View.GONE)
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        normalView()
    }

    override fun onStateChanged(state: Boolean) {
        // Bluetooth being on is not enough. Without a classic link to this address, the screen
        // falls back to the disconnected view.
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        // Turning Bluetooth off while this screen is on top closes it and tells other subscribers
        // through BlueOffEvent.
        if (!state && ActivityUtils.getTopActivity() is BtsControlActivity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    private fun blueDisconnect() {
        // The flag is cleared first, so a later disconnect callback in onConnected does not call
        // normalView again.
        getDevice().isConnected = false
        btClient.closeConnections()

        mBinding.llConent.setVisibility(View.GONE)
        mBinding.rlContorl.setVisibility(View.GONE)
        mBinding.llNoNet.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.root.setVisibility(View.VISIBLE)
        mBinding.rlUpgrade.setVisibility(View.GONE)
        pausePlay()
        updateUpgradeView()
        DialogManager.dismissAllDialog()
    }

    private fun updateUpgradeView() {
        if (ActivityUtils.getTopActivity() is BtsControlActivity) {
            // An upgrade failure is reported only while the dialog is showing, an upgrade is
            // running and mOTAStatus is not 5.
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && BtsControlActivity.isUpgrade()) {
                ToastUtils.show(ResourceUtils.getString(R.string.od_connect_failed))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.od_connect))
                reason = ResourceUtils.getString(R.string.od_connect)
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        getDevice().isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.setVisibility(View.VISIBLE)
        mBinding.rlContorl.setVisibility(View.VISIBLE)
        mBinding.llNoNet.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.connect))
        mBinding.llNoBluetooth.btnConnect.setEnabled(true)
        DialogDefault.sysBlueDismiss()
        DialogManager.dismissAllDialog()
    }




    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Callbacks are handled only while this screen is on top and getCurrent() is below 2.
        if (blueDevice != null && BtsControlActivity.getCurrent() < 2 && ActivityUtils.getTopActivity() is BtsControlActivity) {
            if (getDevice().address == blueDevice.address) {
                // An event for this speaker's own address is treated as the outcome of an OTA
                // reconnect.
                checkOtaResult(isConnected)
            } else {
                if (btClient.io?.isConnected() != true) {
                    // A disconnect of another device while the SPP link is down and this speaker
                    // is still flagged connected restores the normal view.
                    if (!isConnected && getDevice().isConnected) {
                        normalView()
                        if (getDevice().blueName == "Tribit XSound Mega") {
                            LogUtils.d("重连 2")
                            foregroundConnect()
                        }
                    }
                }
            }
        }
    }

    private fun foregroundConnect() {
        // Reconnect only when the classic link is up or the speaker is one of these models
        if ((BlueToothReceiver.isConnectClassicBT(getDevice().address) || getDevice().blueName == "Tribit StormBox Flow" || getDevice().blueName == "Tribit XSound Go" || getDevice().blueName == "Tribit XSound Plus 2" || getDevice().blueName == "Tribit ThunderBox Plus 2" || getDevice().blueName == "Tribit StormBox 2" || getDevice().blueName == "Tribit StormBox Mini+" || getDevice().blueName == "TRIBIT XSound Go" || getDevice().blueName == "Tribit StormBox Lava" || getDevice().blueName == "Tribit StormBox Max" || getDevice().blueName == "Tribit StormBox Micro 3" || getDevice().blueName == "Tribit PocketGo") && ActivityUtils.getTopActivity() is BtsControlActivity) {
            // Automatic reconnects happen only when getCurrent() is 0, unless the user asked for
            // the reconnect.
            if (BtsControlActivity.getCurrent() == 0 || isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                checkAndReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }

    private fun checkAndReconnect() {
        // During a running upgrade, the OTA session is cancelled and the OTA connection is rebuilt
        // instead of a normal reconnect.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true && BtsControlActivity.isUpgrade()) {
            mOTAManager?.cancel()
            otaConnect()
        } else {
            normalReconnect()
        }
    }

}
