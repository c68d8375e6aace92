/*
 * Lets the user pick an auto-shutdown idle time for a Bluetooth speaker, sends the choice to the
 * speaker and shows the value the speaker reports back. On create it observes BtClient.receiveData
 * and passes itself to a BlueToothReceiver as the listener. If the classic link to the current
 * device is up, it reconnects through normalReconnect and checkedToConnect. A radio tap stores the
 * choice in shutDown, saves it under a per-address key, sends it and redraws the check marks.
 * onResume asks for the sleep time, and a matching reply updates shutDown the same way.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityShutdownSettingBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Of the BluetoothListener callbacks, only onConnected does anything: it closes the screen when
 * this device drops.
 */
class ShutdownSettingActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {

    private lateinit var mBinding: ActivityShutdownSettingBinding

    // recevice data
    private lateinit var btClient: BtClient
    /**
     * Selected idle setting: 1 to 4 select rb1 to rb4, and 0 selects rb5, the never option;
     * updateRadio puts the check icon on rb5 for any value other than 1 to 4.
     */
    private var shutDown = 0

    /**
     * Retries left after a failed classic connection. It counts down once per failure and is set
     * back to 3 after a successful connect.
     */
    private var reconnect = 3
    /**
     * Set while a checkedToConnect attempt is running, so a second call returns at once instead of
     * opening a second connection.
     */
    private var isConnecting = false

    private lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Uses mBinding, so getBinding must already have run; reading the lateinit field before that
     * throws.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Null emissions from the shared client are skipped.
        btClient.receiveData.observe(this) {
            it?.let { onDataReceived(it) }
        }
        BlueToothReceiver.activityDevice
        // Passes this activity as the BluetoothListener, so onConnected below can close the screen
        // when the device disconnects.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkConnection()
    }

    /**
     * PocketGo is skipped because changeMode sends to it over BLE. For other devices, any open
     * connection thread that belongs to a different address is closed, and the view model
     * disconnects it first. normalReconnect runs whenever the classic link is up, whether or not
     * such a thread existed.
     */
    private fun checkConnection() {
        if (device.blueName == "Tribit PocketGo") return
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            normalReconnect()
        }
    }

    /**
     * Sets the content view, creates the view model and binds it. It also sets the lifecycle owner
     * so LiveData-bound views refresh, then wires the listeners.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_shutdown_setting)
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
                .get(
                    ViewModelDeviceBts::class.java
                )
        mBinding.viewmodel = mViewModel
        mBinding.setLifecycleOwner(this)
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * All five radios follow the same steps. The tap must pass isFastClick_100 and the classic
     * link must be up. shutDown changes only on a check event, but changeMode and updateRadio run
     * on uncheck events too. The setChecked calls in updateRadio fire these listeners again, and
     * whether those nested calls go on depends on isFastClick_100.
     */
    private fun initListener() {
        mBinding.rb1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.please_connect_device))
                return@setOnCheckedChangeListener
            }
            // Example: checking rb2 sets shutDown to 2, and changeMode then saves and sends 2.
            if (isChecked) shutDown = 1
            changeMode()
            updateRadio()
        }
        mBinding.rb2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.please_connect_device))
                return@setOnCheckedChangeListener
            }
            if (isChecked) shutDown = 2
            changeMode()
            updateRadio()
        }
        mBinding.rb3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.please_connect_device))
                return@setOnCheckedChangeListener
            }
            if (isChecked) shutDown = 3
            changeMode()
            updateRadio()
        }
        mBinding.rb4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.please_connect_device))
                return@setOnCheckedChangeListener
            }
            if (isChecked) shutDown = 4
            changeMode()
            updateRadio()
        }
        mBinding.rb5.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.please_connect_device))
                return@setOnCheckedChangeListener
            }
            // rb5 maps to 0, which updateRadio and the stored preference treat as never.
            if (isChecked) shutDown = 0
            changeMode()
            updateRadio()
        }
    }

    /**
     * The value is saved before the switch, so it is stored even for device names that get nothing
     * sent. PocketGo gets the payload over BLE, and StormBox Max and Micro 3 get the same
     * autoCloseNew payload on the classic io channel. If io is null, nothing is sent.
     */
    private fun changeMode() {
        LogUtils.d("变更自动关机设置-- $shutDown")
        SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, shutDown)
        when (device.blueName) {
            "Tribit PocketGo" ->
                btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3" ->
                btClient.io?.send(Bts13Util.autoCloseNew(shutDown))

            else -> {}
        }
    }

    /**
     * Every drawable is cleared first so at most one radio shows the check icon. Example: with
     * shutDown 3, rb3 is checked and gets the icon in its right-hand slot. Any value other than 1
     * to 4 takes the else branch and marks rb5.
     */
    private fun updateRadio() {
        mBinding.rb1.setCompoundDrawables(null, null, null, null)
        mBinding.rb2.setCompoundDrawables(null, null, null, null)
        mBinding.rb3.setCompoundDrawables(null, null, null, null)
        mBinding.rb4.setCompoundDrawables(null, null, null, null)
        mBinding.rb5.setCompoundDrawables(null, null, null, null)
        // setCompoundDrawablesWithIntrinsicBounds below sets the drawable's bounds from its own
        // size, so no bounds need to be set here.
        val drawable = ResourceUtils.getDrawable(R.drawable.check)
        //选择
        mBinding.rb1.setChecked(shutDown == 1)
        mBinding.rb2.setChecked(shutDown == 2)
        mBinding.rb3.setChecked(shutDown == 3)
        mBinding.rb4.setChecked(shutDown == 4)
        mBinding.rb5.setChecked(shutDown < 1)
        when (shutDown) {
            1 -> mBinding.rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            2 -> mBinding.rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            3 -> mBinding.rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            4 -> mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            else -> mBinding.rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        }
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.shutdown_setting))
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.shutdown_setting)
        // The notice text is left empty on this screen.
        mBinding.tvNotice.text = ""
        mBinding.rb1.text = ResourceUtils.getString(R.string.idle15min)
        mBinding.rb2.text = ResourceUtils.getString(R.string.idle30min)
        mBinding.rb3.text = ResourceUtils.getString(R.string.idle1h)
        mBinding.rb4.text = ResourceUtils.getString(R.string.idle2h)
        mBinding.rb5.text = ResourceUtils.getString(R.string.never)
    }

    /**
     * Replies are matched on only the first seven characters of each address; substring throws if
     * either address is shorter. Replies are dropped unless this screen is on top, because the
     * shared LiveData also delivers while it is covered. Only frame type 0x09 with command 0x11 is
     * handled.
     */
    fun onDataReceived(receive: ReceiveData) {
        val deviceAdd = device.address.substring(0, 7)
        val receiveAdd = receive.address.substring(0, 7)
        if (deviceAdd != receiveAdd) return
        if (ActivityUtils.getTopActivity() !is ShutdownSettingActivity) return
        LogUtils.d("接收数据 " + receive.data.asList())
        // Any reply that passes the address check marks the device as connected before the payload
        // is parsed.
        device.isConnected = true
        val datas = receive.data
        when (datas[0]) {
            0x09.toByte() -> {
                val rece = Bts12Util.getReceive(datas)
                when (rece.command) {
                    0x11.toByte().toInt() -> {
                        // 处理获取到的关机时间回显
                        val result = Bts35BlueUtil.payloadToString(rece)
                        // The payload is split on commas and empty fields are dropped; the third
                        // remaining field is the setting. Example: "a,,b,2" gives the list a, b,
                        // 2, so shutDown becomes 2. With two or fewer fields shutDown stays as it
                        // was. A non-numeric third field throws from toInt.
                        val results = result.split(",")
                        val list = arrayListOf<String>()
                        for (data in results) {
                            if (!TextUtils.isEmpty(data)) {
                                list.add(data)
                            }
                        }
                        if (list.isNotEmpty()) {
                            if (list.size > 2) {
                                shutDown = list[2].toInt()
                            }
                            // The three named devices are saved and redrawn in the same way;
                            // replies from any other name change shutDown but are not saved or
                            // shown.
                            when (device.blueName) {
                                "Tribit StormBox Micro 3" ->
                                {
                                    SPUtils.getInstance()
                                        .put("bts36_auto_shutdown" + device.address, shutDown)
                                    updateRadio()
                                }
                                "Tribit PocketGo" ->{
                                    SPUtils.getInstance()
                                        .put("bts36_auto_shutdown" + device.address, shutDown)
                                    updateRadio()
                                }
                                "Tribit StormBox Max" ->{
                                    SPUtils.getInstance()
                                        .put("bts36_auto_shutdown" + device.address, shutDown)
                                    updateRadio()
                                }
                                else -> {}
                            }
                        }

                    }
                }
            }
        }

    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    /**
     * Runs each time the screen comes back; the reply arrives through onDataReceived, which
     * updates the radios.
     */
    override fun onResume() {
        super.onResume()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.querySleepTime(device.blueName)
        }
    }

    /**
     * Discovery and adapter-state callbacks are required by the listener interface but do nothing
     * here.
     */
    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onStateChanged(state: Boolean) {

    }

    override fun onConnected(blueDevice: BluetoothDevice?, state: Boolean) {
        // Reacts only to events for this screen's device, and only to a disconnect.
        if (device.address == (blueDevice?.address)) {
            if (!state) {
                finish()
            }
        }
    }

    internal fun normalReconnect() {
        val device: BluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        //检查蓝牙权限
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()
        ) {
            LogUtils.d("没有权限")
            return
        }
        try {
            when (device.bondState) {
                BluetoothDevice.BOND_NONE -> {
                    device.createBond()
                }
                BluetoothDevice.BOND_BONDED -> {
                    // Waits 200 ms, then picks a path by exact, case-sensitive name. "Tribit
                    // XSound Go" takes the classic path, while "TRIBIT XSound Go" takes the BLE
                    // path. Names not listed get no connection.
                    lifecycleScope.launch {
                        delay(200)
                        when (this@ShutdownSettingActivity.device.blueName) {
                            "Tribit XSound Go", "Tribit AquaEase",
                            "Tribit StormBox Blast", "Tribit StormBox 2", "Tribit StormBox Max",
                            "Tribit StormBox Pro", "Tribit StormBox Blast 2", "Tribit StormBox Micro 3",
                            "Tribit StormBox Flow", "Tribit StormBox Lava", "TRIBIT StormBox Blast 2" ->
                                checkedToConnect(device)
                            "Tribit StormBox Mini+","TRIBIT XSound Go" -> {//小连接
                                btClient.setDeviceName(this@ShutdownSettingActivity.device.blueName)
                                // With no BLE connection value yet it scans for the address.
                                // Otherwise it connects using the address stored in bleDevices, if
                                // that is set.
                                if (btClient.bleConnected.value == null) {
                                    btClient.bleScan(device.address)
                                } else {
                                    btClient.bleDevices?.apply {
                                        deviceAddress?.let { btClient.bleConnectNormal(device, it) }
                                    }
                                }
                            }
                            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                // These models wait an extra 200 ms, 400 ms in total after the
                                // bond check, before connecting.
                                delay(200)
                                checkedToConnect(device)
                            }
                            "Tribit StormBox Micro 2" -> {
                                delay(100)
                                checkedToConnect(device)
                            }
                        }
                    }
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 普通蓝牙设备建立连接
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        // isConnecting is cleared on success, before each retry, and once retries run out.
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        // connect builds a new LiveData each time, observed for the activity's lifetime.
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtErrorConnectingState -> {

                    LogUtils.d("普通连接失败 $reconnect")
                    // Example: failures with reconnect at 3, 2 and 1 each show the retry dialog
                    // and schedule another normalReconnect. The next failure, at 0, shows the
                    // system Bluetooth dialog instead, so there are four attempts in all.
                    if (reconnect>0){
                        reconnect--
                        isConnecting = false
                        DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(context, false).setLoadingText(
                            ResourceUtils.getString(
                                R.string.try_reconnect
                            )
                        ))
                        lifecycleScope.launch {
                            delay(200)
                            // A retry goes back through the bond check and name dispatch, which
                            // adds that path's delay on top of this one.
                            normalReconnect()
                        }
                    } else{
                        DialogDefault.showSysBlueDialog(mBinding.root.context,false)
                        isConnecting = false
                    }


                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    // After a successful connect, the device is recorded and a SwitchDeviceEvent
                    // is posted. The sleep time is then queried using the system device name,
                    // where onResume uses blueName.
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    //连接成功获取设备信息
                    btClient.querySleepTime(device.name)
                    isConnecting = false
                }
            }
            // This runs for every state, loading included, so any dialog opened here is closed
            // three seconds after each emission.
            lifecycleScope.launch {
                delay(3000)
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * Turns the client's connection flow into lifecycle-aware LiveData for checkedToConnect to
     * observe.
     */
    fun connect(device: BluetoothDevice) =
        btClient.connectDevice(device).asLiveData()

    private fun initObserver() {

    }
}
