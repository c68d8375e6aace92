/*
 * Lets the user switch five voice prompts on a connected speaker on or off, and keeps them as five
 * 0/1 flags in `voice`. The title-bar icon and the five check boxes change the flags, refresh the
 * UI through modeView and updateRadio, and call changeMode, which saves the flags under the device
 * address and sends them with the encoder picked by device name. Flags reported by the device come
 * in through btClient.receiveData or mViewModel.voice, are parsed by setVoice into the same array,
 * and are redrawn without being sent back. On create, checkConnection may drop another device's
 * connection and then runs normalReconnect, which bonds or connects and retries failed connections
 * up to three times. getBinding must set mBinding and mViewModel before afterCreate runs, since
 * afterCreate uses both.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.bluetooth.BluetoothDevice
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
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
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tribit.databinding.ActivityVoiceSettingBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class VoiceSettingActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {

    private lateinit var mBinding: ActivityVoiceSettingBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Tag the title-bar icon is registered under in afterCreate and looked up by in modeView, so
     * both must use the same value.
     */
    private val LightTag: String = "light_on"
    /**
     * True when the prompt panel is shown; every update path sets it so it matches whether any
     * slot of voice is 1.
     */
    private var isLight: Boolean = false
    /**
     * Slot i holds the flag for check box rb(i+1); the same order is used in the "1,0,1,1,0"
     * string that is saved and sent.
     */
    private var voice = arrayOf(0, 0, 0, 0, 0)
    private lateinit var btClient: BtClient
    /**
     * Scratch list for the comma-split parts of the last parsed flag string; setVoice clears it on
     * each parse.
     */
    var state = ArrayList<String>()
    /**
     * Set while a connect attempt is being observed, so a second checkedToConnect call returns at
     * once instead of adding another observer.
     */
    private var isConnecting: Boolean = false
    /**
     * Retries left after a failed connect; reset to 3 on success, so one device gets at most four
     * attempts in a row.
     */
    private var reconnect = 3

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The icon is a master switch. Flipping isLight sets all five slots to 1 or all to 0, for
        // example 1,0,0,0,0 with isLight true becomes 0,0,0,0,0, and the new flags are then
        // redrawn and sent.
        getTitleBar().addActionIcon(R.drawable.icon_light_close, LightTag, 46, 24) {
            // Changes are only allowed while the device at this address has a classic Bluetooth
            // connection; otherwise nothing changes except the toast.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.connect_disconnect))
                return@addActionIcon
            }
            isLight = !isLight
            voice = if (isLight) {
                arrayOf(1, 1, 1, 1, 1)
            } else {
                arrayOf(0, 0, 0, 0, 0)
            }
            modeView()
            updateRadio()
            changeMode()
        }

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // The observer is bound to this activity's lifecycle; null values are skipped and each
        // frame goes to onDataReceived.
        btClient.receiveData.observe(this) {
            it?.let { d ->
                onDataReceived(d)
            }
        }
        BlueToothReceiver.activityDevice
        // Registers this activity as the BluetoothListener, which is how onConnected gets
        // disconnect events.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()

        // Runs after the receiveData observer is in place, so replies caused by the reconnect
        // reach onDataReceived.
        checkConnection()
    }

    /**
     * Acts only for a classic-connected device not named in the excluded case. If btClient's
     * connected thread belongs to another address, that connection is closed and the view model
     * disconnects before this device is reconnected.
     */
    private fun checkConnection() {
        if (device.blueName != "Tribit PocketGo" &&
            BlueToothReceiver.isConnectClassicBT(device.address)
        ) {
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
     * The content panel with the check boxes is visible only while isLight is true, so with all
     * flags at 0 it is hidden.
     */
    private fun modeView() {
        val imageView: ImageView = getTitleBar().getActionView(LightTag) as ImageView
        if (isLight) {
            imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_light))
            mBinding.llContent.visibility = View.VISIBLE
        } else {
            imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_light_close))
            mBinding.llContent.visibility = View.GONE
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    /**
     * Listeners are attached here, before afterCreate, so later isChecked changes that updateRadio
     * makes in code also reach them whenever a box's state really changes.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_voice_setting)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()

        return mBinding
    }

    private fun initObserver() {
        // Empty strings are skipped; any other value is parsed and shown the same way as flags
        // from a 0x09 frame.
        mViewModel.voice.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                dataToVoice(it)
            }
        }
    }

    /**
     * The five listeners differ only in slot and box. Each one writes 0 or 1 into its slot, sets
     * isLight from whether any slot is 1, sends all five flags, and restyles only its own box. For
     * example, unchecking rb3 when the slots are 0,0,1,0,0 leaves all zeros, so the panel is
     * hidden.
     */
    private fun initListener() {
        mBinding.rb1.setOnCheckedChangeListener { _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            // The disconnect check comes after the click filter, so rejected taps leave voice and
            // the sent state unchanged.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.connect_disconnect)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                voice[0] = 1
            } else {
                voice[0] = 0
            }

            isLight = voice.contains(1)
            modeView()
            changeMode()
            updateRadio(mBinding.rb1, isChecked)
        }
        mBinding.rb2.setOnCheckedChangeListener { _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.connect_disconnect)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                voice[1] = 1
            } else {
                voice[1] = 0
            }

            isLight = voice.contains(1)
            modeView()
            changeMode()
            updateRadio(mBinding.rb2, isChecked)
        }
        mBinding.rb3.setOnCheckedChangeListener { _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.connect_disconnect)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                voice[2] = 1
            } else {
                voice[2] = 0
            }

            isLight = voice.contains(1)
            modeView()
            changeMode()
            updateRadio(mBinding.rb3, isChecked)
        }
        mBinding.rb4.setOnCheckedChangeListener { _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.connect_disconnect)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                voice[3] = 1
            } else {
                voice[3] = 0
            }

            isLight = voice.contains(1)
            modeView()
            changeMode()
            updateRadio(mBinding.rb4, isChecked)
        }
        mBinding.rb5.setOnCheckedChangeListener { _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) return@setOnCheckedChangeListener
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.connect_disconnect)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                voice[4] = 1
            } else {
                voice[4] = 0
            }

            isLight = voice.contains(1)
            modeView()
            changeMode()
            updateRadio(mBinding.rb5, isChecked)
        }
    }

    private fun changeMode() {
        // [1, 0, 1, 1, 0] from asList().toString() becomes "1,0,1,1,0" once the brackets and
        // spaces are removed; setVoice and onResume read that format back.
        val s: String = voice.asList().toString()
            .replace("[", "")
            .replace("]", "")
            .replace(" ", "")
            .trim()
        LogUtils.d("变更语音提示开关-- $s")
        // The key is the address followed by "voice_mode"; onResume reads the same key.
        SPUtils.getInstance().put("${device.address}voice_mode", s)
        // The name decides the encoder and the transport: the first group uses
        // Bts12Util.setSoundNew over io, the second uses the same bytes over BLE, and the third
        // uses Bts52Util.setSound over io. For other names the flags are saved but not sent, and a
        // null io skips the send.
        when (device.blueName) {
            "Tribit StormBox Micro 2", "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2",
            "Tribit StormBox 2", "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava"-> {
                btClient.io?.send(Bts12Util.setSoundNew(voice))
            }
            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts12Util.setSoundNew(voice))
            }
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.setSound(voice))
            }
        }
    }

    /**
     * All drawables are cleared first so unchecked boxes lose their marker; then each box's
     * checked state and right-hand marker follow its slot.
     */
    private fun updateRadio() {
        mBinding.rb1.setCompoundDrawables(null, null, null, null)
        mBinding.rb2.setCompoundDrawables(null, null, null, null)
        mBinding.rb3.setCompoundDrawables(null, null, null, null)
        mBinding.rb4.setCompoundDrawables(null, null, null, null)
        mBinding.rb5.setCompoundDrawables(null, null, null, null)

        val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.shape_home_yellow)
        mBinding.rb1.isChecked = (voice[0] == 1)
        mBinding.rb2.isChecked = (voice[1] == 1)
        mBinding.rb3.isChecked = (voice[2] == 1)
        mBinding.rb4.isChecked = (voice[3] == 1)
        mBinding.rb5.isChecked = (voice[4] == 1)

        if (voice[0] == 1)
            mBinding.rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        if (voice[1] == 1)
            mBinding.rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        if (voice[2] == 1)
            mBinding.rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        if (voice[3] == 1)
            mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        if (voice[4] == 1)
            mBinding.rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Single-box form used by the listeners; it only restyles the given box, because the box's
     * checked state has already changed.
     */
    fun updateRadio(rb: CheckBox, isChecked: Boolean) {
        val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.shape_home_yellow)
        LogUtils.d("isChecked= $isChecked")
        rb.setCompoundDrawables(null, null, null, null)
        if (isChecked)
            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun initStrings() {
        getTitleBar().setTitle(ResourceUtils.getString(R.string.voice_prompt))
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.voice_prompt)
        mBinding.tvNotice.text = ""
        mBinding.rb1.text = ResourceUtils.getString(R.string.power_on_off)
        mBinding.rb2.text = ResourceUtils.getString(R.string.bluetooth_disconnected)
        mBinding.rb3.text = ResourceUtils.getString(R.string.modify_default_name)
        mBinding.rb4.text = ResourceUtils.getString(R.string.home_bt_name_connected_devices)
        // Only this one name labels the fifth box differently; every other device labels it as the
        // battery notice.
        if (device.blueName == "Tribit StormBox Max") {
            mBinding.rb5.text = ResourceUtils.getString(R.string.volume_adjust_reminder)
        } else {
            mBinding.rb5.text = ResourceUtils.getString(R.string.battery_notice)
        }
    }

    /**
     * These listener callbacks are not needed on this screen and do nothing.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onStateChanged(isOPen: Boolean) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    /**
     * A frame is handled only if the first seven characters of its address match this device's and
     * this activity is on top. For example, both "AA:BB:CC:11:22:33" and "AA:BB:C9:00:00:01" give
     * "AA:BB:C". A handled frame also marks the device connected.
     */
    fun onDataReceived(receive: ReceiveData) {
        val devicePrefix = device.address.substring(0, 7)
        val receivePrefix = receive.address.substring(0, 7)
        if (devicePrefix == receivePrefix && ActivityUtils.getTopActivity() is VoiceSettingActivity) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            device.isConnected = true
            val data = receive.data
            // 0x09 frames use the Bts12 protocol, 0xEA frames are handled by the view model
            when (data[0]) {
                0x09.toByte() -> {
                    val blueData = Bts12Util.getReceive(data)
                    when (blueData.command) {
                        // Only these two commands carry the prompt flags; the payload is turned
                        // into the comma string and shown. Other commands are ignored.
                        0x91, 0x15 -> {
                            dataToVoice(Bts12Util.payloadToString(blueData))
                        }
                    }
                }
                0xEA.toByte() -> {
                    // The reader is chosen from DateUtils.device.blueName, not from this
                    // activity's device.
                    if (DateUtils.device.blueName == "Tribit StormBox Blast") mViewModel.bts52Read(receive.data) else mViewModel.bts56Read(receive.data)
                }
            }
        }
    }

    /**
     * isLight comes from whether the string has any "1", and the UI is redrawn without sending, so
     * device reports are not echoed back.
     */
    private fun dataToVoice(it: String) {
        setVoice(it)
        isLight = it.contains("1")
        modeView()
        updateRadio()
    }

    private fun setVoice(it: String) {
        // Strings of length 0 or 1 are ignored. Longer ones must split on commas into at least
        // five integers: "0,1,1,0,1" gives voice = [0,1,1,0,1].
        if (it.length > 1) {
            state.clear()
            state.addAll(it.split(","))
            voice[0] = state[0].toInt()
            voice[1] = state[1].toInt()
            voice[2] = state[2].toInt()
            voice[3] = state[3].toInt()
            voice[4] = state[4].toInt()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads the flags saved by changeMode for this address. They are applied only if one of
        // them is 1, so an all-zero or missing value leaves the current array and UI as they are.
        val s: String = SPUtils.getInstance().getString("${device.address}voice_mode").trim()
        isLight = s.contains("1")
        if (isLight) {
            setVoice(s)
            modeView()
            updateRadio()
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // Asks the connected device for its current flags; the reply comes back through
            // onDataReceived.
            btClient.getVoice(device.blueName)
        }

    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Only a disconnect of this device's address closes the screen; events for other devices
        // are ignored.
        if (device.address == blueDevice?.address) {
            if (!isConnected) {
                finish()
            }
        }
    }

    /**
     * Needs BLUETOOTH_CONNECT to be granted or SystemUtil.checkSystem() to be true. An unbonded
     * device is only asked to bond, and connecting waits for a later call. A bonded device is
     * connected after 200 ms plus an extra 0, 100 or 200 ms depending on its name, so 200, 300 or
     * 400 ms in total. Any other bond state or name does nothing, and exceptions are only printed.
     */
    internal fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (PermissionUtils.isGranted(BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                    remoteDevice.createBond()
                } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    lifecycleScope.launch {
                        delay(200)
                        when (device.blueName) {
                            "Tribit XSound Go", "Tribit AquaEase",
                            "Tribit StormBox Blast", "TRIBIT XSound Go", "Tribit StormBox 2",
                            "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit StormBox Blast 2",
                            "Tribit StormBox Micro 3", "Tribit StormBox Flow",
                            "Tribit StormBox Lava", "TRIBIT StormBox Blast 2"-> {
                                checkedToConnect(remoteDevice)
                            }
                            "Tribit StormBox Micro 2" -> {
                                delay(100)
                                checkedToConnect(remoteDevice)
                            }
                            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                delay(200)
                                checkedToConnect(remoteDevice)
                            }
                            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                                // For the BLE names: with no bleConnected value it scans for this
                                // address; otherwise it connects using bleDevices' address, if
                                // there is one.
                                btClient.deviceName = device.blueName
                                if (btClient.bleConnected.value == null) {
                                    btClient.bleScan(remoteDevice.address)
                                } else {
                                    val address = btClient.bleDevices?.deviceAddress
                                    address?.let {
                                        btClient.bleConnectNormal(remoteDevice, it)
                                    }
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
     * The parameter shadows the activity's device, so inside this method device.name is the
     * BluetoothDevice's own name.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        // Each call observes a new LiveData, and the isConnecting guard stops a second attempt
        // from starting while one is running.
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    // On success the retry budget is refilled, other screens are told through
                    // SwitchDeviceEvent, and the current flags are requested.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    val name = device.name
                    btClient.getVoice(name)
                    isConnecting = false
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // With retries left: the count drops, a loading dialog is shown, the guard is
                    // cleared and normalReconnect runs again after 200 ms. Once the count reaches
                    // 0, the system Bluetooth dialog is shown instead.
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                getContext(),
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.connecting))
                        )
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
            }
            // 不管成不成功，关闭dialog
            lifecycleScope.launch {
                // This is scheduled for every emitted state, loading included, so each dialog is
                // dismissed 3 seconds after the latest state.
                delay(3000)
                DialogManager.dismissAllDialog()
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // Turns btClient's connection flow into LiveData, which collects only while it has an
        // active observer.
        return btClient.connectDevice(device).asLiveData()
    }
}
