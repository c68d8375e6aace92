package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.provider.Settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.audio.EqListUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Connection state for one speaker. The companion flags are static, so they outlive any single
 * instance and are cleared in onDestroy.
 */
class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityDeviceControlNewBinding
    lateinit var btClient: BtClient
    private var isLight: Boolean = false
    private var isUserReconnect: Boolean = false
    /**
     * Retries left after a failed classic connect. Set back to 3 on success, so each new session
     * gets three retries after the first failure.
     */
    private var reconnect: Int = 3
    /**
     * Guards checkedToConnect so a second request is dropped while one is in flight.
     */
    private var isConnecting: Boolean = false
    val appLifecycleObserver = AppLifecycleObserver()
    private var mBluzConnector: IBluzDevice? = null

    /**
     * Shared by every instance. hasReset and isUpgrade silence the disconnect handlers below while
     * they are true.
     */
    companion object {
        var hasReset: Boolean = false
        var isUpgrade: Boolean = false
        var current: Int = 0
        var isSuccess: Boolean = false
    }

    fun normalReconnect() {
        val mDevice =
            btClient.getBluetoothAdapter().getRemoteDevice(getDevice().address)
        // Drops the Bluz link to this same speaker before reconnecting through btClient.
        if (getDevice().address == mBluzConnector?.getConnectedDevice()?.address) {
            mBluzConnector?.disconnect(mDevice)
        }
        // Runs only with BLUETOOTH_CONNECT granted or when SystemUtil.checkSystem() passes.
        // Otherwise it only logs.
        if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                // An unbonded device is only asked to bond here; no connect follows. A device that
                // is still BONDING matches neither branch and nothing happens.
                if (mDevice.bondState == BluetoothDevice.BOND_NONE) {
                    mDevice.createBond()
                } else if (mDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    lifecycleScope.launch {
                        // Every bonded model waits 200 ms first. Micro 2 then waits 100 ms more
                        // (300 ms in all), and XSound Plus 2 and ThunderBox Plus 2 wait 200 ms
                        // more (400 ms). Names are matched exactly, so a name not listed never
                        // connects.
                        delay(200)
                        when (getDevice().blueName) {
                            "Tribit StormBox Micro 2" -> {
                                delay(100)
                                checkedToConnect(mDevice)
                            }

                            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                delay(200)
                                checkedToConnect(mDevice)
                            }

                            "Tribit XSound Go",
                            "Tribit XSound Mega",
                            "Tribit AquaEase",
                            "Tribit StormBox Blast",
                            "Tribit StormBox Mini+",
                            "TRIBIT XSound Go",
                            "Tribit StormBox 2",
                            "Tribit StormBox Max",
                            "Tribit StormBox Pro",
                            "Tribit StormBox Blast 2",
                            "Tribit PocketGo",
                            "Tribit StormBox Micro 3",
                            "Tribit StormBox Flow",
                            "Tribit StormBox Lava" -> {

                                checkedToConnect(mDevice)
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            LogUtils.d("没有权限")
        }
    }


    private fun checkedToConnect(mDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        // Jieli devices connect through btClient's BLE path and only once the classic link is up.
        // If it is not, the system Bluetooth settings are opened instead.
        if (PageUtil.isJieli(mDevice.name)) {
            if (btClient.isConnected(mDevice.address)) {
                connectBts33(mDevice)
            } else {
                getContext()?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        } else {
            connect(mDevice).observe(this) {
                when (it) {
                    is BtConnection.BtConnectingLoadingState -> {
                    }

                    is BtConnection.BtConnectedState -> {
                        // Refills the retry budget so a later drop again gets three retries.
                        reconnect = 3
                        LogUtils.d("普通连接成功")
                        DialogDefault.sysBlueDismiss()
                        BlueToothReceiver.mDevices.add(mDevice)
                        EventBus.getDefault().post(SwitchDeviceEvent(mDevice))
                        normalView()
                        btClient.deviceInfo(mDevice.name)
                        isConnecting = false
                    }

                    is BtConnection.BtErrorConnectingState -> {
                        LogUtils.d("普通连接失败 $reconnect")
                        // With reconnect at 3, up to three retries follow the first failure before
                        // the system Bluetooth dialog is shown.
                        if (reconnect > 0) {
                            reconnect--
                            DialogManager.showDialog(
                                DialogHelper.getDefaultLoadingDialog(
                                    getContext(),
                                    false
                                )
                                    .setLoadingText(
                                        ResourceUtils.getString(R.string.reconnect)
                                    )
                            )
                            lifecycleScope.launch {
                                retryConnect(this@BtsControlNewActivity)
                            }
                        } else {
                            blueDisconnect()
                            DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                            isConnecting = false
                        }
                    }
                }
                // Runs on every state the LiveData emits, including the loading state, not only on
                // the final result.
                lifecycleScope.launch {
                    connectDone()
                }

            }
        }
    }

    private fun connectBts33(mDevice: BluetoothDevice) {
        // The BLE address is stored per classic address under "ble_address" + MAC. If none is
        // stored, a scan looks for it.
        val bleAddress = SPUtils.getInstance().getString("ble_address" + mDevice.address, "")
        btClient.setDeviceName(mDevice.name)
        if (bleAddress.isNullOrEmpty()) {
            btClient.bleScan(mDevice.address)
        } else {
            btClient.bleConnectNormal(mDevice, bleAddress)
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }


    fun changeMode() {
        // 1 when isLight is set; otherwise 4 for Blast 2 (both spellings of its name) and 0 for
        // every other model.
        PageUtil.lightMode = if (isLight) {
            1
        } else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
            4
        } else {
            0
        }
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setLightMode(PageUtil.lightMode))
            }

            "Tribit AquaEase" -> {
                btClient.getIO()?.send(Bts11Util.setLightMode(PageUtil.lightMode))
            }

            "Tribit StormBox Blast" -> {
                // Firmware whose versionView is above 10036 takes the new light command; older
                // firmware takes the old one.
                if (DateUtils.versionView(DateUtils.getDevice().version) > 10036) {
                    btClient.getIO()?.send(
                        Bts52Util.setLightModeNew(
                            PageUtil.lightMode
                        )
                    )
                } else {
                    btClient.getIO()?.send(Bts52Util.setLightMode(PageUtil.lightMode))
                }
            }

            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.setLightMode(PageUtil.lightMode))
            }

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.getIO()?.send(
                    Bts52Util.setLightModeNew(
                        PageUtil.lightMode
                    )
                )
            }
        }
        // The view is updated even for models that matched no case and were sent no command.
        lightView(PageUtil.lightMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected()) {
            LogUtils.d("connectChange--断开")
            // No toast or finish while hasReset is set, so a device reset does not close the page.
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.device_disconnected))
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        // A null device during an upgrade is expected, so the toast is suppressed then.
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.device_disconnected))
            LogUtils.d("activityDevice--断开")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion values are static and would carry over into the next instance, so they are
        // reset here.
        current = 0
        EqListUtil.setLowBattery(false)
        isSuccess = false
        isUpgrade = false
        hasReset = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        EventBus.getDefault().unregister(this)
    }

}
