/*
 * Screen where the user picks an auto-shutdown setting for the current speaker and keeps five
 * radio buttons in step with that value. On create it observes the shared BtClient's incoming
 * packets and registers as a Bluetooth listener. If the classic link is up, it reconnects through
 * normalReconnect and checkedToConnect, sharing the isConnecting and reconnect counters. A radio
 * change stores the value per device address and sends it to two named models. A reply with header
 * 0x09 and command 0x11 carries the current value back, and onResume asks for it each time the
 * screen returns.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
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
import com.obvomex.tribit.databinding.ActivityShutdownSettingNewBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ShutdownSetNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {

    /**
     * mBinding and mViewModel are assigned in getBinding, which has to run before afterCreate
     * touches them, or the lateinit access throws.
     */
    private lateinit var mBinding: ActivityShutdownSettingNewBinding
    private lateinit var mViewModel: ViewModelDeviceBts

    private lateinit var btClient: BtClient
    /**
     * Shutdown choice: 1 to 4 select rb1 to rb4, and 0 selects rb5; the same number is stored and
     * sent to the device.
     */
    private var shutDown = 0
    /**
     * Set while a checkedToConnect observation is active so a second call returns early; cleared
     * on error or success.
     */
    private var isConnecting = false
    /**
     * Retries left after a failed connect; with 3, a device gets up to four attempts before the
     * system Bluetooth dialog appears, and success resets it to 3.
     */
    private var reconnect = 3

    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observation is tied to this activity's lifecycle, and null packets are skipped.
        btClient.receiveData.observe(this) {
            it?.let { onDataReceived(it) }
        }
        // Passes this activity as the BluetoothListener, whose overrides below react to connection
        // changes.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkConnection()
    }

    /**
     * Runs only for non-PocketGo devices whose classic link is up. If the shared client's
     * connected thread belongs to another address, that link is closed and disconnected first,
     * then this device is reconnected; with no thread it goes straight to normalReconnect.
     */
    private fun checkConnection() {
        if (device.blueName != "Tribit PocketGo" && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            normalReconnect()
        }
    }

    override fun getBinding(): ViewDataBinding {
        // Inflates the layout and creates the view model, and installs listeners before
        // afterCreate runs, so mBinding is ready by then.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_shutdown_setting_new)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(this.application)
        )[ViewModelDeviceBts::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }


    private fun initListener() {

        // The five listeners differ only in the value stored (rb1 to rb4 give 1 to 4, rb5 gives
        // 0). updateRadio sets isChecked on the other buttons, which re-enters these listeners
        // with isChecked false; that path keeps shutDown and sends it again.
        mBinding.rb1.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isChecked) {
                        shutDown = 1
                    }
                    changeMode()
                    updateRadio()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
        }

        mBinding.rb2.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isChecked) {
                        shutDown = 2
                    }
                    changeMode()
                    updateRadio()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
        }

        mBinding.rb3.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isChecked) {
                        shutDown = 3
                    }
                    changeMode()
                    updateRadio()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
        }

        mBinding.rb4.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isChecked) {
                        shutDown = 4
                    }
                    changeMode()
                    updateRadio()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
        }

        mBinding.rb5.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isChecked) {
                        shutDown = 0
                    }
                    changeMode()
                    updateRadio()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
        }

    }

    private fun changeMode() {
        LogUtils.d("变更自动关机设置-- $shutDown")
        // The key ends with the device address, so each speaker keeps its own value. It is stored
        // before sending, so it is kept even when io is null and nothing is sent.
        SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, shutDown)
        // Micro 3 gets the command over the classic io stream and PocketGo over BLE; any other
        // model only has the value saved locally.
        if (device.blueName == "Tribit StormBox Micro 3") {
            btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
        } else if (device.blueName == "Tribit PocketGo") {
            btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))
        }
    }

    /**
     * Clears every trailing icon, then marks one button. With shutDown 3, only rb3 is checked and
     * gets the tick; any value outside 1 to 4 puts the tick on rb5.
     */
    private fun updateRadio() {
        mBinding.rb1.setCompoundDrawables(null, null, null, null)
        mBinding.rb2.setCompoundDrawables(null, null, null, null)
        mBinding.rb3.setCompoundDrawables(null, null, null, null)
        mBinding.rb4.setCompoundDrawables(null, null, null, null)
        mBinding.rb5.setCompoundDrawables(null, null, null, null)
        val drawable = ResourceUtils.getDrawable(R.mipmap.pic_checked)
        mBinding.rb1.isChecked = (shutDown == 1)
        mBinding.rb2.isChecked = (shutDown == 2)
        mBinding.rb3.isChecked = (shutDown == 3)
        mBinding.rb4.isChecked = (shutDown == 4)
        mBinding.rb5.isChecked = (shutDown < 1)
        when (shutDown) {
            1 -> {
                mBinding.rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }

            2 -> {
                mBinding.rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }

            3 -> {
                mBinding.rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }

            4 -> {
                mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }

            else -> {
                mBinding.rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    private fun initStrings() {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.white))
        titleBar.title = ResourceUtils.getString(R.string.txt_shutdown2)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.txt_shutdown2)
        // The notice text is blanked because this screen shows none.
        mBinding.tvNotice.text = ""
        mBinding.rb1.text = ResourceUtils.getString(R.string.txt_bts36_never)
        mBinding.rb2.text = ResourceUtils.getString(R.string.txt_low_battery)
        mBinding.rb3.text = ResourceUtils.getString(R.string.txt_bts36_3min)
        mBinding.rb4.text = ResourceUtils.getString(R.string.txt_bts36_5min)
        mBinding.rb5.text = ResourceUtils.getString(R.string.txt_bts36_10min)
    }


    private fun initObserver() {
    }


    fun onDataReceived(it: ReceiveData) {
        // Only the first seven characters of the two addresses are compared, so a packet from an
        // address with the same prefix also passes; an address shorter than seven characters
        // throws.
        val mSubNameTriBit = device.address.substring(0, 7)
        val mSubNameTriBit_receive = it.address.substring(0, 7)

        if (mSubNameTriBit == mSubNameTriBit_receive) {
            // Packets are ignored unless this screen is on top, though any matching packet still
            // reaches this check.
            if (ActivityUtils.getTopActivity() is ShutdownSetNewActivity) {
                LogUtils.d("接收数据 " + it.data.asList())

                // Any matching packet marks the device connected before its content is checked.
                device.isConnected = true
                when (val data = it.data) {
                    else -> {
                        // An empty data array would throw here before the header is checked.
                        if (data[0].toInt() == 0x09) {
                            val mReceive = Bts12Util.getReceive(data)
                            if (mReceive.command == 0x11) {
                                val payLoadStr = Bts35BlueUtil.payloadToString(mReceive)
                                // Empty fields are dropped before indexing, so the third non-empty
                                // field is used. For "a,,b,3" the list becomes [a, b, 3] and
                                // shutDown becomes 3; a non-numeric field makes toInt throw.
                                val list = payLoadStr.split(",")
                                val datas: MutableList<String> = ArrayList()
                                for (j in list.indices) {
                                    if (!TextUtils.isEmpty(list[j])) {
                                        datas.add(list[j])
                                    }
                                }
                                if (datas.isNotEmpty()) {
                                    if (datas.size > 2) shutDown = datas[2].toInt()
                                    // For other models the field changes but nothing is saved or
                                    // redrawn.
                                    if (device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo") {
                                        SPUtils.getInstance()
                                            .put("bts36_auto_shutdown" + device.address, shutDown)
                                        updateRadio()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests the sleep time on every resume while the classic link is up; the reply comes
        // back through onDataReceived.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.querySleepTime(device.blueName)
        }
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onStateChanged(state: Boolean) {

    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Only a disconnect of this screen's own device closes it; events for other devices are
        // ignored.
        if (device.address == blueDevice?.address) {
            if (!isConnected) {
                finish()
            }
        }
    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun initParams(savedInstanceState: Bundle?) {
    }


    /**
     * Needs BLUETOOTH_CONNECT permission or a true SystemUtil.checkSystem. An unbonded device only
     * starts bonding and is not connected in this call, and a device mid-bonding does nothing.
     * Exceptions inside the try are printed and swallowed.
     */
    internal fun normalReconnect() {
        val mDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)

        //判断是否有权限连接
        if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                if (mDevice.bondState == BluetoothDevice.BOND_NONE) {
                    mDevice.createBond()
                } else if (mDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    lifecycleScope.launch {
                        // A bonded device waits 200 ms before the model switch. Micro 2 adds 100
                        // ms and XSound Plus 2 and ThunderBox Plus 2 add 200 ms, for 300 and 400
                        // ms in total; names not listed do nothing.
                        delay(200)
                        when (device.blueName) {
                            "Tribit XSound Go", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox 2",
                            "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit StormBox Blast 2",
                            "Tribit StormBox Micro 3", "Tribit StormBox Flow", "Tribit StormBox Lava",
                            "TRIBIT StormBox Blast 2" -> {
                                checkedToConnect(mDevice)
                            }

                            // These models connect over BLE
                            "Tribit StormBox Mini+", "TRIBIT XSound Go" -> {
                                btClient.setDeviceName(device.blueName)
                                // With no BLE connection value yet it scans for this address;
                                // otherwise it connects using the stored BLE device address, doing
                                // nothing if that address is null.
                                if (btClient.bleConnected.value == null) {
                                    btClient.bleScan(mDevice.address)
                                } else {
                                    btClient.bleDevices?.deviceAddress?.let {
                                        btClient.bleConnectNormal(mDevice, it)
                                    }
                                }
                            }

                            "Tribit StormBox Micro 2" -> {
                                delay(100)
                                checkedToConnect(mDevice)
                            }

                            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                delay(200)
                                checkedToConnect(mDevice)
                            }

                            else -> {}

                        }
                    }
                }
            } catch (er: Exception) {
                er.printStackTrace()
            }

        } else {
            LogUtils.d("没有权限")
        }
    }

    /**
     * Observes the connect stream. An error with retries left decrements the count, shows a
     * searching dialog and retries after 200 ms through normalReconnect. Once retries run out, the
     * system Bluetooth dialog is shown instead.
     */
    private fun checkedToConnect(mDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")

        connect(mDevice).observe(this@ShutdownSetNewActivity) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(context, false)
                                .setLoadingText(ResourceUtils.getString(R.string.txt_searching))
                        )
                        // The flag is cleared before the retry, or checkedToConnect would return
                        // early when normalReconnect calls it again.
                        isConnecting = false
                        lifecycleScope.launch {
                            delay(200)
                            normalReconnect()
                        }
                    } else {
                        DialogDefault.showSysBlueDialog(mBinding.root.context, false)
                        isConnecting = false
                    }
                }

                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    // On success the device is recorded, a SwitchDeviceEvent is posted and its
                    // volume is requested by name.
                    BlueToothReceiver.mDevices.add(mDevice)
                    EventBus.getDefault().post(SwitchDeviceEvent(mDevice))
                    val deviceName = mDevice.name
                    btClient.getVoice(deviceName)
                    isConnecting = false
                }
            }
            // Every emitted state, including loading, schedules all dialogs to close three seconds
            // later.
            lifecycleScope.launch {
                delay(3000)
                DialogManager.dismissAllDialog()
            }
        }
    }

    fun connect(mDevice: BluetoothDevice): LiveData<BtConnection> {
        // connectDevice gives a Flow; asLiveData collects it only while the returned LiveData is
        // observed.
        return btClient.connectDevice(mDevice).asLiveData()
    }

}
