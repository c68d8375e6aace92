/*
 * Lets the user pick a 12- or 24-hour clock format for a Bluetooth device and send it a time,
 * either the phone's current time or hours and minutes typed in by hand. getBinding builds the
 * layout and view model and wires the buttons. afterCreate reads mBinding, so getBinding must have
 * run first; it then feeds btClient packets to onDataReceived and makes sure the classic Bluetooth
 * channel belongs to this device. The format is held in isLight and kept in SPUtils under the
 * device address plus "time_format": onResume restores it and queries the device, onDataReceived
 * applies the reply, and changeMode saves a toggle and resends the clock. normalReconnect and
 * checkedToConnect share reconnect and isConnecting to retry a failed classic connection.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityClockSetBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class ClockSetActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    private var LightTag = "light_on"
    private var voice = arrayOf(0, 0, 0, 0, 0)
    private lateinit var mBinding: ActivityClockSetBinding
    /**
     * The chosen format. True sends type 1 and shows the mode_24 icon; false sends type 2 and
     * shows mode_12. onResume restores it from SPUtils and dataToVoice replaces it with the
     * device's reply.
     */
    private var isLight = false
    private var state = arrayListOf<Any>()
    private lateinit var btClient: BtClient
    private lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Retries left after a failed classic connection. checkedToConnect counts it down and sets it
     * back to 3 on success.
     */
    private var reconnect = 3
    /**
     * Set while a connection attempt is being observed, so another checkedToConnect call returns
     * at once instead of starting a second attempt.
     */
    private var isConnecting = false

    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Each packet btClient publishes goes to onDataReceived, which drops packets from other
        // addresses or while another activity is on top.
        btClient.receiveData.observe(this){
            it?.let {
                onDataReceived(it)
            }
        }

        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()

        //检查当前蓝牙的连接状态
        checkConnection()

    }

    private fun checkConnection() {
        // Acts only when the device is already connected over classic Bluetooth. If the open
        // channel belongs to a different address, it is closed and BLE is dropped before
        // reconnecting to this device.
        if (BlueToothReceiver.isConnectClassicBT(device.address!!)) {
            //判断通道的连接状态
            //当前连接通道不是该设备，进行该设备的通道连接
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                //强制断开一下连接
                btClient.closeConnections()
                //切断ble,因为切换了是普通蓝牙通道,防止败笔卡死
                mViewModel.disconnect(mBinding.root.context)
            }
            //进行普通连接
            normalReconnect()
        }
    }

    /**
     * Changes only the icon; isLight must be set before calling it.
     */
    fun modeView() {
        if (isLight) {
              mBinding.ivHour.setImageDrawable(ResourceUtils.getDrawable(R.drawable.mode_24))
        } else {
            mBinding.ivHour.setImageDrawable(ResourceUtils.getDrawable(R.drawable.mode_12))
        }

    }

    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_clock_set) as ActivityClockSetBinding
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                ViewModelDeviceBts::class.java
            )
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        //返回
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Flips the format, redraws the icon, and then changeMode stores the new format and sends
        // the current time in it at once.
        mBinding.ivHour.setOnClickListener {
            if (isLight) {
                //12
                isLight = false
            } else {
                //24
                isLight = true
            }
            modeView()
            changeMode()
        }
        mBinding.etHour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        mBinding.etMin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        //自动获取

        mBinding!!.btnAuto.setOnClickListener {
            //自动获取
            var c = Calendar.getInstance()
            var tvTime = c.get(Calendar.HOUR_OF_DAY)  //24小时制
            var min = c.get(Calendar.MINUTE)

            // The hour is reduced before setClock, so the device gets the hour shown, as in
            // changeMode.
            if (isLight && tvTime > 12) {
                tvTime -= 12
            }
            mBinding.etHour.setText(tvTime.toString())
            mBinding.etMin.setText(min.toString())
            setClock(tvTime.toString(), min.toString())
        }
        //设置时间
        mBinding.btnSet.setOnClickListener {
            // Typed text is trimmed but not checked, so empty or non-numeric input goes into the
            // payload as it is.
            var tvTime = mBinding.etHour.text.toString().trim()
            var min = mBinding.etMin.text.toString().trim()
            setClock(tvTime, min)
        }


    }

    fun setClock(tvTime: String, min: String) {
        // Payload is "type:hour:min" with 1 when isLight is set and 2 otherwise. For example, with
        // isLight set at 21:05 the auto button sends "1:9:5", because Int.toString does not pad
        // minutes.
        var type = if (isLight) 1 else 2
        btClient!!.setClcokNew(device.blueName, "${type}:${tvTime}:${min}")
    }


    /**
     * Stores the new type for this device, then fills both fields with the phone's current time
     * and sends it, so the device clock follows the toggle straight away.
     */
    private fun changeMode() {
        var type = if (isLight) 1 else 2
        LogUtils.d("变更12-24开关-- $type")
        // Same key that onResume reads and onDataReceived writes, so all three stay on one value
        // per device address.
        SPUtils.getInstance().put(device!!.address!! + "time_format", type)
        var c = Calendar.getInstance()
        var tvTime = c.get(Calendar.HOUR_OF_DAY)  //24小时制
        var min = c.get(Calendar.MINUTE)

        // At 21:05 with isLight set, the fields show 9 and 5; with isLight clear they show 21 and
        // 5.
        if (isLight && tvTime > 12) {
            tvTime -= 12
        }
        mBinding.etHour.setText(tvTime.toString())
        mBinding.etMin.setText(min.toString())
        setClock(tvTime.toString(),min.toString())
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings_sleep_timer_setting)
        mBinding.btnAuto.text = ResourceUtils.getString(R.string.synchronize_network_time)
        mBinding.btnSet.text = ResourceUtils.getString(R.string.manual_adjustment)
    }

    private fun initObserver() {

    }


    override fun initParams(savedInstanceState: Bundle?) {}
    /**
     * Accepts a packet only if it comes from this device and this activity is on top. A matching
     * packet also marks the device as connected.
     */
    fun onDataReceived(receive: ReceiveData) {
        val address = receive.address
        if (device.address != address) return
        if (ActivityUtils.getTopActivity() !is ClockSetActivity) return
        LogUtils.d("接收数据 ${receive.data.asList()}")
        device.isConnected = true


        val data = receive.data

        // Only packets whose first byte is 0x9 and whose parsed command is 0x19 are used. Their
        // state value is stored under the format key and applied through dataToVoice.
        if (data[0] == 0x9.toByte()) {
            var receive12 = Bts12Util.getReceive(data)
            //读
            if (receive12.command == 0x19) {
                var voice = Bts11Util.payloadToState(receive12)
                SPUtils.getInstance().put(device.address + "time_format", voice)
                dataToVoice(voice)
            }
        }
    }

    fun dataToVoice(voice: Int) {
        // Only the value 1 selects the 24-hour icon; any other value shows 12.
        isLight = voice == 1
        modeView()
    }

    override fun onResume() {
        super.onResume()

        // Any stored value other than 1 leaves isLight false.
        isLight = SPUtils.getInstance().getInt(device.address + "time_format") == 1
        modeView()
        var c = Calendar.getInstance()
        var tvTime = c.get(Calendar.HOUR_OF_DAY)  //24小时制
        var min = c.get(Calendar.MINUTE)
        if (isLight && tvTime > 12) {
            tvTime -= 12
        }
        mBinding.etHour.setText(tvTime.toString())
        mBinding.etMin.setText(min.toString())

        if (BlueToothReceiver.isConnectClassicBT(device.address!!)) {
                // Asks the device for its format. The reply comes back through onDataReceived and
                // can overwrite the value restored just above.
                btClient.io?.send(Bts11Util.tiemFormat())
        }
    }


    override fun onStateChanged(state: Boolean) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(device: BluetoothDevice?, isConnect: Boolean) {
        if (this.device.address == device?.address) {
            // A disconnect of this device closes the screen; events for other devices are ignored.
            if (!isConnect) {
                this.finish()
            }
        }
    }


    /**
     * Opens the classic connection to this device. It runs only with the BLUETOOTH_CONNECT
     * permission or when SystemUtil.checkSystem passes. Exceptions are printed and nothing is
     * retried.
     */
    fun normalReconnect() {
        val remoteDevice = btClient!!.bluetoothAdapter!!.getRemoteDevice(device.address)
        if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                // Only the unbonded and bonded states are handled; a device still bonding starts
                // nothing.
                when (remoteDevice.bondState) {
                    BluetoothDevice.BOND_NONE -> {
                        // Bonding is only requested here; the connection is not started in the
                        // same call.
                        remoteDevice.createBond()
                    }

                    BluetoothDevice.BOND_BONDED -> {
                        lifecycleScope.launch {
                            // Every bonded path waits 200 ms before choosing a connection route by
                            // the device's blueName.
                            delay(200)
                            // Names not listed here start no connection.
                            when (device.blueName) {
                                "Tribit XSound Go", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox 2",
                                "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit StormBox Blast 2",
                                "Tribit StormBox Micro 3", "Tribit StormBox Flow", "Tribit StormBox Lava",
                                "TRIBIT StormBox Blast 2" ->
                                    checkedToConnect(remoteDevice)

                                "Tribit StormBox Mini+", "TRIBIT XSound Go" -> {
                                    // With no known BLE connection it scans for this address.
                                    // Otherwise it connects with the stored BLE address, and does
                                    // nothing when that address is null.
                                    if (btClient?.bleConnected!!.value == null) {
                                        btClient?.bleScan(remoteDevice.address)
                                    } else {
                                        btClient?.bleDevices?.deviceAddress?.let { btClient?.bleConnectNormal(remoteDevice, it) }
                                    }
                                }
                                "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                    // This adds to the earlier wait, so these models start
                                    // connecting 400 ms after the call.
                                    delay(200)
                                    checkedToConnect(remoteDevice)
                                }
                                "Tribit StormBox Micro 2" -> {
                                    // This makes 300 ms in total before connecting.
                                    delay(100)
                                    checkedToConnect(remoteDevice)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            LogUtils.d("没有权限")
        }
    }

    /**
     * Starts one observed connection attempt and handles its result. Success clears the retry
     * state and announces the device; failure schedules another normalReconnect until the retries
     * run out.
     */
    private fun checkedToConnect(remoteDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        connect(remoteDevice).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    // Success restores the full retry budget for any later failure.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    //连接上了就不再尝试回连
                    BlueToothReceiver.mDevices.add(remoteDevice)
                    EventBus.getDefault().post(
                        SwitchDeviceEvent(
                            remoteDevice
                        )
                    )

                    val name = remoteDevice.name
                    // Once connected, btClient.getVoice is called with the remote device's name.
                    btClient?.getVoice(name)
                    isConnecting = false
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // Starting from 3, the first three failures each show the loading dialog and
                    // retry. The fourth failure reaches the else branch, so there are four
                    // attempts in all.
                    if (reconnect > 0) {
                        reconnect--
                        //loading
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(
                                ResourceUtils.getString(R.string.blue_connect_reconnecting)
                            )
                        )
                        //重试连接
                        lifecycleScope.launch {
                            delay(1000)
                            // The flag is cleared before normalReconnect so the isConnecting guard
                            // lets the retry through.
                            isConnecting = false
                            normalReconnect()
                        }
                    } else {
                        // With no retries left, the system Bluetooth dialog is shown and the flag
                        // is cleared. reconnect stays at 0, so the next failure also goes straight
                        // here.
                        DialogDefault.showSysBlueDialog(mBinding.root.context, false)
                        isConnecting = false
                    }
                }
            }
            //延时3s
            lifecycleScope.launch {
                delay(3000)
            }
        }
    }

    /**
     * Turns btClient's connection flow into LiveData, so observers see its states only while this
     * activity's lifecycle is active.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

}
