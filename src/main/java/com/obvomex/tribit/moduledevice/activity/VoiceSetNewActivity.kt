/*
 * Shows and changes five on/off voice-prompt switches for the current speaker, keeping the
 * activity, the device and local preferences in step. The five values live in the voice array as 0
 * or 1. Changes start from the title-bar light icon or from one of the rb1..rb5 switches, and each
 * one is saved and sent by changeMode. Device replies arrive through BtClient.receiveData and
 * mViewModel.voice, are parsed into the same array by dataToVoice, and then redraw the icon,
 * content area and switches. On create, and again after failed attempts, normalReconnect bonds or
 * connects the speaker, picking its path from device.blueName.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.obvomex.tribit.databinding.ActivityVoiceSettingNewBinding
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

/**
 * Implements BluetoothListener so that a disconnect of the shown device closes this screen.
 */
class VoiceSetNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    override fun initParams(bundle: Bundle?) {}
    private lateinit var mBinding: ActivityVoiceSettingNewBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    /**
     * True when at least one switch is on. It decides the title icon and whether llContent is
     * shown.
     */
    private var isLight: Boolean = false
    /**
     * Key under which the light icon is added to titleBar and later fetched back as an ImageView.
     */
    private var LightTag = "light_on"
    /**
     * Five flags, each 0 or 1. Indices 0..4 pair with rb1..rb5 and with the order of the comma
     * string saved and parsed below.
     */
    private var voice = arrayOf(0, 0, 0, 0, 0)
    /**
     * Scratch list that holds the split parts of a comma string while setVoice reads them.
     */
    private val state = ArrayList<String>()
    private lateinit var btClient: BtClient
    /**
     * Set while a classic connection attempt is being observed, so checkedToConnect never starts a
     * second one at the same time.
     */
    private var isConnecting: Boolean = false
    /**
     * Retries left after failed connection attempts. A success resets it to 3, so the first
     * failure is followed by at most three more attempts.
     */
    private var reconnect = 3
    /**
     * Uses mBinding and mViewModel, which must already have been set by getBinding before this
     * runs.
     */
    override fun afterCreate(bundle: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(com.obvomex.tribit.R.color.colorPrimary0))
        // The icon turns all five prompts on or off together, but only while the classic link is
        // up. For example, tapping it when the icon is off sets voice to 1,1,1,1,1, shows
        // llContent, ticks every switch and sends the new state.
        titleBar.addActionIcon(com.obvomex.tribit.R.mipmap.ic_title_light_off, LightTag, 46, 24) {
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                isLight = !isLight
                if (isLight) {
                    voice = Array(5) { 1 }
                } else {
                    voice = Array(5) { 0 }
                }
                modeView()
                updateRadio()
                changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }
        }

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Every non-null packet from the shared client goes to onDataReceived, which filters by
        // address and by the top activity.
        btClient.receiveData.observe(this) { receive ->
            if (receive != null) {
                onDataReceived(receive)
            }
        }
        BlueToothReceiver.activityDevice
        // Passes this activity to a new receiver as its BluetoothListener.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkConnection()
    }

    /**
     * Only acts while the classic link to this address is up, and never for the one name it
     * excludes. If the client's connected thread belongs to another address, that link is closed
     * and the ViewModel disconnects before a new connection is tried.
     */
    private fun checkConnection() {
        if (device.blueName != "Tribit PocketGo" && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.getMConnectedThread() != null && btClient.getMConnectedThread()?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            normalReconnect()
        }
    }

    /**
     * Draws the UI from isLight only. It swaps the icon drawable and shows or hides llContent, and
     * it does not touch voice or the switches.
     */
    private fun modeView() {
        val modeLight = titleBar.getActionView(LightTag) as ImageView
        if (isLight) {
            modeLight.setImageDrawable(ResourceUtils.getDrawable(com.obvomex.tribit.R.mipmap.ic_title_light_on))
            mBinding.llContent.visibility = View.VISIBLE
        } else {
            modeLight.setImageDrawable(ResourceUtils.getDrawable(com.obvomex.tribit.R.mipmap.ic_title_light_off))
            mBinding.llContent.visibility = View.GONE
        }

    }

    /**
     * Sets the content view and the ViewModel. It then wires the switch listeners and the observer
     * before returning, so both exist before afterCreate runs.
     */
    override fun getBinding(): ViewDataBinding? {
        mBinding = DataBindingUtil.setContentView(this, com.obvomex.tribit.R.layout.activity_voice_setting_new)
        mViewModel =  ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Non-empty strings from mViewModel.voice take the same dataToVoice path as the 0x09 packets
     * handled in onDataReceived.
     */
    private fun initObserver() {
        mViewModel.voice.observe(this) {
            if (!TextUtils.isEmpty(it)) {

                dataToVoice(it!!)
            }
        }
    }

    /**
     * The five listeners differ only in the index they write. Each one returns early unless
     * PrivateTextUtil.isFastClick_100() returns true, and shows a toast instead of changing
     * anything when the classic link is down.
     */
    private fun initListener() {
        mBinding.rb1.setOnCheckedChangeListener{ _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                if (isChecked)
                    voice[0] = 1
                else
                    voice[0] = 0
                // isLight is recomputed from all five flags. For example, turning off rb3 while
                // the others are already 0 gives 0,0,0,0,0, so llContent is hidden.
                isLight = voice.toList().contains(1)
                modeView()
                changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }

        }
        mBinding.rb2.setOnCheckedChangeListener{ _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (isChecked)
                voice[1] = 1
            else
                voice[1] = 0
            isLight = voice.toList().contains(1)
            modeView()
            changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }
        }
        mBinding.rb3.setOnCheckedChangeListener{ _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (isChecked)
                voice[2] = 1
            else
                voice[2] = 0
            isLight = voice.toList().contains(1)
            modeView()
            changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }
        }
        mBinding.rb4.setOnCheckedChangeListener{ _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (isChecked)
                voice[3] = 1
            else
                voice[3] = 0
            isLight = voice.toList().contains(1)
            modeView()
            changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }
        }
        mBinding.rb5.setOnCheckedChangeListener{ _, isChecked ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (isChecked)
                voice[4] = 1
            else
                voice[4] = 0
            isLight = voice.toList().contains(1)
            modeView()
            changeMode()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_disconnected))
            }
        }
    }

    /**
     * Saves the flags and sends them, choosing the encoder and transport by exact device name. A
     * name that matches no branch is still saved but nothing is sent. A null getIO() also skips
     * the send.
     */
    private fun changeMode() {
        // Turns the array into a bare comma string. For example, [1, 0, 1, 0, 0] becomes
        // "1,0,1,0,0", which is the form setVoice and onResume read back.
        val readData = voice.toList().toString().replace("[", "").replace("]", "").replace(" ", "").trim()
        LogUtils.d("变更语音提示开关-- $readData")
        // The key is the device address with "voice_mode" appended, so each speaker keeps its own
        // saved state.
        SPUtils.getInstance().put(device.address + "voice_mode", readData)
        when (device.blueName) {
            "Tribit XSound Go" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "TRIBIT XSound Go" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
                }

            "Tribit XSound Plus 2" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox Max" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox 2" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))

            }

            "Tribit StormBox Pro" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))

            }

            "Tribit StormBox Blast" -> {
                // These names encode with Bts52Util.setSound, while the others use
                // Bts12Util.setSoundNew.
                btClient.getIO()?.send(Bts52Util.setSound(voice))
            }

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.getIO()?.send(Bts52Util.setSound(voice))
            }

            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
              // These two names write over BLE through bleSendDataNormal, not the classic getIO()
              // stream.
              btClient.bleSendDataNormal(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox Micro 2" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox Micro 3", "Tribit AquaEase" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit ThunderBox Plus 2" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox Flow" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }

            "Tribit StormBox Lava" -> {
                btClient.getIO()?.send(Bts12Util.setSoundNew(voice))
            }
        }
    }

    /**
     * Pushes voice into the switches. Setting isChecked to a new value fires that switch's
     * listener, which is still subject to the isFastClick_100 gate.
     */
    private fun updateRadio() {
        mBinding.rb1.isChecked = voice[0] == 1
        mBinding.rb2.isChecked = voice[1] == 1
        mBinding.rb3.isChecked = voice[2] == 1
        mBinding.rb4.isChecked = voice[3] == 1
        mBinding.rb5.isChecked = voice[4] == 1
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.voice_prompt))
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.voice_prompt)
        // The notice text is cleared here, so the layout shows no notice text.
        mBinding.tvNotice.text = ""
        mBinding.tv1.text = ResourceUtils.getString(R.string.setting_state)
        mBinding.tv2.text = ResourceUtils.getString(R.string.connect)
        mBinding.tv3.text = ResourceUtils.getString(R.string.power)
        mBinding.tv4.text = ResourceUtils.getString(R.string.play)
        mBinding.tv5.text = ResourceUtils.getString(R.string.video)
    }
    /**
     * Handles a packet only when its address matches this device and this activity is on top.
     * Packets for other speakers, or that arrive while another screen is in front, are dropped.
     */
    fun onDataReceived(receive: ReceiveData) {
        // Only the first seven characters are compared. For example, "AA:BB:CC:DD:EE:FF" is
        // compared as "AA:BB:C".
        val toDevice = device.address.substring(0, 7)
        val fromDevice = receive.address.substring(0, 7)
        if (toDevice == fromDevice) {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is VoiceSetNewActivity) {
                LogUtils.d("接收数据 " + receive.data.toList())
                // Any matching packet marks the device as connected.
                device.isConnected = true
                // The first byte selects the parser. -22 packets go to the ViewModel readers,
                // chosen by the current device name from DateUtils. 0x09 packets update the
                // switches only for commands 0x91 and 21.
                when (receive.data[0]) {
                    (-22).toByte() -> {
                        if (DateUtils.device.blueName == "Tribit StormBox Blast") {
                            mViewModel.bts52Read(receive.data)
                        } else {
                            mViewModel.bts56Read(receive.data)
                        }
                    }
                    (0x09).toByte() -> {
                        val bts12Receive = Bts12Util.getReceive(receive.data)
                        if (bts12Receive.command.toInt() == 0x91 || bts12Receive.command.toInt() == 21) {
                            dataToVoice(Bts12Util.payloadToString(bts12Receive))
                        }
                    }
                }
            }
        }
    }

    /**
     * setVoice fills the array first, then isLight is taken from the raw string. For example,
     * "0,0,1,0,0" turns the light on and ticks only rb3.
     */
    private fun dataToVoice(readData: String) {
        setVoice(readData)
        isLight = readData.contains("1")
        modeView()
        updateRadio()
    }

    /**
     * Expects at least five comma-separated integers in switch order. A string of length 0 or 1
     * leaves voice unchanged.
     */
    private fun setVoice(readData: String) {
        if (readData.length > 1) {
            state.clear()
            state.addAll(readData.split(","))
            voice[0] = state[0].toInt()
            voice[1] = state[1].toInt()
            voice[2] = state[2].toInt()
            voice[3] = state[3].toInt()
            voice[4] = state[4].toInt()
        }
    }

    /**
     * Shows the saved per-address state first, then asks a connected device for its current state
     * with getVoice.
     */
    override fun onResume() {
        super.onResume()
        val voiceMode = SPUtils.getInstance().getString(device.address + "voice_mode")
        // When the saved string has no "1", for example all zeros or empty, isLight is false and
        // the array and switches are not rewritten from preferences.
        isLight = voiceMode.trim().contains("1")

        if (isLight) {
            setVoice(voiceMode.trim())
            modeView()
            updateRadio()
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.getVoice(device.blueName)
        }
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onStateChanged(state: Boolean) {
    }

    /**
     * Closes the screen only when this device's address reports a disconnect. Other devices and
     * connect events are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (device.address == blueDevice?.address && !isConnected) {
            finish()
        }
    }

    /**
     * 普通连接
     */
    internal fun normalReconnect() {
        // Goes straight to the bond-state checks when BLUETOOTH_CONNECT is granted or
        // SystemUtil.checkSystem() returns true, and returns with only a log line otherwise.
        val mRemoteDevice: BluetoothDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.address)
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }

        try {
            // An unbonded device is only asked to bond, and this call ends there. A device still
            // in the bonding state falls through both checks and nothing happens.
            if (mRemoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                mRemoteDevice.createBond()
                return
            }

            if (mRemoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                // Every bonded path waits 200 ms before doing anything. Some names then wait 100
                // or 200 ms more, so they start after 300 or 400 ms in total. Names not listed
                // start no connection.
                lifecycleScope.launch {
                    delay(200)
                    when (device.blueName) {
                        "Tribit PocketGo", "Tribit StormBox Mini+" -> {
                            btClient.setDeviceName(device.blueName)
                            // With no current BLE connection value the client scans for the
                            // address. Otherwise it connects to the stored BLE device address, if
                            // there is one.
                            if (btClient.getBleConnected().value == null) {
                                btClient.bleScan(mRemoteDevice.address)
                            } else {
                                btClient.getBleDevices()?.deviceAddress?.let {
                                    btClient.bleConnectNormal(
                                        mRemoteDevice,
                                        it
                                    )
                                }
                            }
                        }

                        "Tribit StormBox Micro 3",
                        "Tribit AquaEase",
                        "Tribit StormBox Flow",
                        "Tribit StormBox Lava",
                        "Tribit XSound Go",
                        "TRIBIT XSound Go",
                        "Tribit StormBox 2",
                        "Tribit StormBox Max",
                        "Tribit StormBox Pro",
                        "Tribit StormBox Blast",
                        "Tribit StormBox Blast 2",
                        "TRIBIT StormBox Blast 2" -> {
                            checkedToConnect(mRemoteDevice)
                        }

                        "Tribit StormBox Micro 2" -> {
                            delay(100)
                            checkedToConnect(mRemoteDevice)
                        }

                        "Tribit ThunderBox Plus 2", "Tribit XSound Plus 2" -> {
                            delay(200)
                            checkedToConnect(mRemoteDevice)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Connects over the classic link and reacts to each state that connectDevice emits. Each
     * failure either retries through normalReconnect or, once retries run out, shows the system
     * Bluetooth dialog.
     */
    private fun checkedToConnect(mRemoteDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        connect(mRemoteDevice).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }

                is BtConnection.BtConnectedState -> {
                    // On success the retry count is reset, the device is added to
                    // BlueToothReceiver.mDevices and a SwitchDeviceEvent is posted. The current
                    // voice state is then requested using the remote device's name.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(mRemoteDevice)
                    EventBus.getDefault().post(SwitchDeviceEvent(mRemoteDevice))
                    val readData = mRemoteDevice.name
                    btClient.getVoice(readData)
                    isConnecting = false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // With retries left, the flag is cleared before relaunching, so the next
                    // checkedToConnect is not blocked by the isConnecting guard. For example,
                    // starting from 3 the counter goes 2, 1, 0 over three failures, and the fourth
                    // failure shows the dialog.
                    if (reconnect > 0) {
                        reconnect--
                        isConnecting = false
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.connecting))
                        )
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
            // Each emitted state, including the loading state, schedules a dismissal of all
            // dialogs three seconds later. This also closes the connecting dialog shown during a
            // retry.
            lifecycleScope.launch {
                delay(3000)
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * Converts the connection flow into LiveData with asLiveData. Collection runs while the
     * LiveData has active observers, and here that is tied to this activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }
}
