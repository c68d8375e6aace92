/*
 * Runs the control screen for one Bluetooth speaker. It shows battery, volume, playback and EQ
 * state, sends user commands over the BtClient link, and reacts to connection, bonding,
 * adapter-switch and network changes. getBinding builds the views and wires listeners and
 * ViewModel observers. afterCreate then subscribes to incoming frames and BLE state, and onResume
 * chooses between the connected and disconnected layouts and starts queries. Frames pass through
 * onDataReceived, which filters them by address and repeats and maps command codes onto the views
 * and the shared PageUtil and device state. Reconnection runs through normalReconnect and
 * checkedToConnect, guarded by isConnecting and the reconnect counter, and onDestroy resets the
 * companion flags.
 */
package com.obvomex.tribit.moduledevice.bts12

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl12Binding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both listener interfaces so that network callbacks (registered in afterCreate) and
 * Bluetooth adapter/device callbacks (passed to BlueToothReceiver) land directly on this screen.
 */
class BtsControl12Activity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    private lateinit var mBinding: ActivityDeviceControl12Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    /**
     * Guard for checkedToConnect so only one connect flow is observed at a time. It is cleared on
     * success, on every error branch and on a disconnect frame. If a path left it true, every
     * later connect attempt would return early.
     */
    private var isConnecting = false
    /**
     * Handle of the polling loop started by queryBattery, kept so that a second call can see the
     * loop is still active and return.
     */
    private var batteryJob: Job? = null
    private var type = 1 //默认
    private var mBluzConnector: IBluzDevice? = null
    private var eqLists = ArrayList<Any>()

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            val code = DateUtils.versionView(device.version)
            isVersion35 = (code > 10035)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both mBinding and mViewModel are lateinit, so they must be assigned before setBottom,
     * initListener and initObserver touch them. Setting lifecycleOwner lets the layout's LiveData
     * bindings follow this activity's lifecycle.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_12)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
            ).get(
                ViewModelDeviceBts::class.java
            )
        //binding设置生命周期
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * The battery area starts out looking disconnected (bar hidden, disconnect background) until a
     * battery frame or batteryState value updates it. btClient must be assigned before the
     * observers and obeserverBind below, which all use it.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.text_mine_device)
        mBinding.pbBattery.visibility = INVISIBLE
        mBinding.ivBattery.background =
            ResourceUtils.getDrawable(R.drawable.shape_disconnect_bg)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver);
        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }
        // On STATE_CONNECTED the connected layout is shown. After 200 ms the battery and device
        // info are requested if the stored left level is below 10 or the live version is empty. A
        // non-numeric left counts as 0, so "abc" also triggers the query. A null left skips the
        // query entirely.
        btClient.bleState.observe(this) { result ->
            result?.let {
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    normalView()
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(200)
                        device.left?.let {
                            if ((it.toIntOrNull() ?: 0) < 10 || TextUtils.isEmpty(device.liveVersion)) {
                                LogUtils.d("查询电量和版本")
                                // The delay runs on the IO dispatcher, but the requests are sent
                                // back on the main thread.
                                withContext(Dispatchers.Main) {
                                    btClient.queryBattery(device.blueName)
                                    btClient.deviceInfo(device.blueName)
                                }
                            }

                        }
                    }

                    // Posts the classic remote device together with the BLE address so that
                    // subscribers can tell which device is now active.
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    EventBus.getDefault().post(SwitchDeviceEvent(remoteDevice, this.device.bleAddress))
                }
            }
        }
        // On Android 12 and above, if BLUETOOTH_CONNECT is not granted, this opens the condition
        // screen and skips bond observation for this instance.
        obeserverBind()
        //监听网络状态
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // Passes this activity as the BluetoothListener whose callbacks are implemented further
        // down.
        BlueToothReceiver(mBinding.root.context, this)

        // Baseline version code. Frame 6 in onDataReceived can raise it but never lowers it, and
        // queryVersion reads it.
        version = DateUtils.versionView(device.version)
        mBinding.sbSound.incrementProgressBy(1)
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Four observers drive the views. Any non-null update value turns the settings icon red. A
     * non-empty upgradeStates message is shown as a toast. deviceSupport fills the FAQ list.
     * batteryState switches the charging display.
     */
    private fun initObserver() {
        mViewModel.update.observe(this) {
            it?.let {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_setting_red)
            }
        }
        mViewModel.upgradeStates.observe(this) { message ->
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message)
            }
        }
        mViewModel.deviceSupport.observe(this) { state ->
            state?.let {
                // A TypeToken keeps the generic List<ProductFaqBean> type, which Gson needs
                // because the element type is erased at runtime.
                val typeToken = object : TypeToken<List<ProductFaqBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val support:
                            List<ProductFaqBean> =
                        GsonUtils.fromJson(it.productFaqUrl, typeToken)
                    // Clearing before addAll replaces the list instead of adding to it on repeated
                    // emissions. An empty productFaqUrl leaves the previous list as it was.
                    this.support.clear()
                    this.support.addAll(support)
                }
            }
        }
        // Fed by frame 32 in onDataReceived. A value of 1 shows the charging text and icon, and 2
        // shows the full text with the disconnect icon. Any other value hides the bar and clears
        // the text.
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            when (it) {
                1 -> {
                    mBinding.pbBattery.visibility = VISIBLE
                    mBinding.tvBatteryState.text =
                        ResourceUtils.getString(R.string.battery_charging)
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_charge)
                }
                2 -> {
                    mBinding.pbBattery.visibility = VISIBLE
                    mBinding.tvBatteryState.text =
                        ResourceUtils.getString(R.string.text_battery_all)
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_disconnect)
                }

                else -> {
                    mBinding.pbBattery.visibility = INVISIBLE
                    mBinding.tvBatteryState.text = ""
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_disconnect)
                }
            }
        }

    }

    /**
     * EQ position set by updateEqView and by frame 5, ranging from 1 to 5.
     */
    private var index: Int = 0
    /**
     * Once true, the loud-volume warning is not shown again for this activity instance.
     */
    var has70 = false
    /**
     * Last position the user dragged to. It is sent only when tracking stops.
     */
    private var volume = 0
    /**
     * Battery type reported by frame 18 and persisted per device address.
     */
    private var batteryType = 0
    private var isVersion35 = false
    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(BtsInfo12Activity::class.java)
        }
        // Only user drags update volume. Progress set from frames 9 and 136 does not change it and
        // sends nothing.
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Integer percentage of max, which onResume sets to 16. For example, volume 12
                // gives 1200/16 = 75, above 70, so the warning shows once. Volume 11 gives 68, so
                // no warning.
                if ((volume * 100) / mBinding.sbSound.max > 70) {
                    if (!has70) {
                        has70 = true
                        ToastUtils.show(ResourceUtils.getString(R.string.set_put_volume_max))
                    }
                }
                // The volume is sent on every release, whether or not the warning was shown. If
                // getIO() is null, nothing is sent.
                btClient.getIO()?.send(Bts12Util.setVolume(volume))
            }
        })
        // Sends 0 while playing and 1 otherwise. It then flips the shared PageUtil.isPlay at once,
        // without waiting for a reply. A later frame 8 overwrites the state with what the device
        // reports.
        mBinding.ivPlay.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_100()) return@setOnClickListener
            val play = PageUtil.isPlay
            if (play) {
                btClient.getIO()?.send(Bts12Util.setPlayState(0))
            } else {
                btClient.getIO()?.send(Bts12Util.setPlayState(1))
            }
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }
        // Previous (2) and next (3) assume playback continues, so the play state and icon are set
        // to playing before sending.
        mBinding.ivLast.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.ic_stop)
            btClient.getIO()?.send(Bts12Util.setPlayState(2))
        }
        mBinding.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.ic_stop)
            btClient.getIO()?.send(Bts12Util.setPlayState(3))
        }
        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSetting12Activity::class.java)
        }


    }

    private var version = 0
    /**
     * Builds the name used for the firmware query. For the one device name checked here, an
     * unknown board (below 0) is derived from version: 10114 to 10199 appends "_1", above 10199
     * appends "_2", and lower codes add nothing. Board 1 appends "_1", and any other board value
     * adds nothing. For example, version 10150 with board -1 queries the name plus "_1".
     */
    private fun queryVersion() {
        var blueName = device.blueName
        if (device.blueName == "Tribit StormBox Micro 2") {
            if (Bts12Util.board < 0) {
                if (version in 10114..10199) {
                    blueName = device.blueName + "_1"
                } else if (version > 10199) {
                    blueName = device.blueName + "_2"
                }

            } else if (Bts12Util.board == 1) {
                blueName += "_1"
            }
        }
        mViewModel.queryFireVersion(
            this,
            blueName, mBinding.root.context.packageName, version
        )
    }

    /**
     * Called from onResume, so these texts are reapplied every time the screen returns to the
     * foreground.
     */
    private fun initStrings() {
        //设备名称
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.text_disconnect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.text_no_net)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.btn_connect)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.text_setting)
    }


    /**
     * Gates bond-state handling in obeserverBind and the reconnect in foregroundConnect. The
     * BOND_NONE path clears it before finishing the activity.
     */
    private var isUserReconnect = false

    /**
     * The layout is chosen by whether the classic link to device.address is up. If
     * PageUtil.isSwitchNot is set, the device is treated as disconnected even when it is linked.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }
        // Set here before any volume math, so the 70% check in onStopTrackingTouch relies on max
        // being 16.
        mBinding.sbSound.max = 16
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            } else {
                queryVersion()
                // The Jieli path requests device info and then state after short delays. Other
                // devices start battery polling, check that the connected thread belongs to this
                // device, and send the board query.
                if (PageUtil.isJieli(device.blueName)) {
                    val mRemoteAddress = btClient.bleConnected.value?.deviceAddress
                    LogUtils.d("ble-- $mRemoteAddress")
                    LogUtils.d("ble-- 查询设备信息")
                    lifecycleScope.launch {
                        delay(200)
                        btClient.deviceInfo(device.blueName)
                        delay(200)
                        queryState()
                    }
                } else {
                    queryBattery()
                    checkConnection()
                    checkBoard()
                }
                // Runs for both paths. On the Jieli path, the second queryState returns early
                // because hasQueryState is already set, unless a frame 5 cleared it in between.
                lifecycleScope.launch {
                    delay(200)
                    btClient.deviceInfo(device.blueName)
                    delay(200)
                    queryState()
                }
                normalView()
                // With no network, netDisconnect keeps the control views visible and hides both
                // overlays.
                if (!NetworkUtils.isConnected()) {
                    netDisconnect()
                }
            }
        } else {
            blueDisconnect()
        }
    }


    /**
     * If a connected thread exists for a different address, that link is closed, the ViewModel
     * disconnects, and a reconnect to this device starts. If there is no thread at all, nothing
     * happens.
     */
    private fun checkConnection() {
        if (!PageUtil.isSwitchNot && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                if (btClient.mConnectedThread?.address != device.address) {
                    //关闭线程 查点击或者添加的是哪个蓝牙 就连哪个
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                    normalReconnect()
                }
            }
        }

    }

    /**
     * Sends Bts12Util.board_2 only for the single device name that queryVersion also
     * special-cases.
     */
    private fun checkBoard() {
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
        }
    }

    /**
     * Mirrors the shared PageUtil.isPlay: the stop icon while playing, the start icon otherwise.
     */
    private fun playView() {
        val play = PageUtil.isPlay
        if (play) {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_stop)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_start)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }

    /**
     * Called from blueDisconnect, so a dropped link always shows the start icon and clears the
     * shared play flag.
     */
    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_start)
    }

    /**
     * An empty PageUtil.eqName leaves the EQ background and label unchanged.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            mBinding.tvEqName.text = PageUtil.eqName
        }
    }

    /**
     * Bond events are acted on only while isUserReconnect is true. BOND_BONDED remembers the
     * device and connects if it has a name, this screen is on top, and it is not already the
     * connected thread's address. BOND_NONE shows the system-Bluetooth dialog and, 500 ms later,
     * finishes the screen if the flag is still set.
     */
    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (
                ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }

        btClient.bondState()
            .asLiveData().observe(this) {
                it?.let {
                    if (isUserReconnect) {
                        when (it.state) {
                            BluetoothDevice.BOND_BONDED -> {
                                if (it.bluetoothDevice != null) {
                                    BlueToothReceiver.mDevices.add(it.bluetoothDevice!!)
                                    if (!TextUtils.isEmpty(it.bluetoothDevice?.name)
                                        && ActivityUtils.getTopActivity() is BtsControl12Activity
                                    ) {
                                        if (ActivityUtils.getTopActivity() is BtsControl12Activity && it.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                        } else LogUtils.d("不在设备控制页面")
                                    }
                                }
                            }
                            BluetoothDevice.BOND_BONDING -> {
                            }

                            BluetoothDevice.BOND_NONE -> {
                                //提示手动更改系统蓝牙 重连
                                DialogDefault.showSysBlueDialog(
                                    mBinding.root.context,
                                    isUserReconnect
                                )
                                lifecycleScope.launch {
                                    delay(500)
                                    if (isUserReconnect) {
                                        isUserReconnect = false
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Publishes device to the ViewModel. An empty left shows 0%, and otherwise the stored level is
     * parsed and drawn.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device.left))
            leftNull()
        else
            battertView(device.left.toInt())
        version = DateUtils.versionView(device.version)
    }

    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0f
    }

    /**
     * The progress is set before the range check. For example, 150 first sets progress 150, then
     * leftNull resets it to 0 and shows "0%", and -5 behaves the same way.
     */
    private fun battertView(battery: Int) {
        mBinding.pbBattery.progress = battery.toFloat()
        if (battery in 0..100) {
            mBinding.tvBattery.text = "$battery%"
        } else {
            leftNull()
        }
    }

    /**
     * Marks the device connected, posts ConnectStatus(true), shows the controls, hides both
     * overlays, re-enables the connect button and dismisses the system-Bluetooth dialog.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = VISIBLE
        mBinding.rlContorl.visibility = VISIBLE
        mBinding.llNoNet.root.visibility = GONE
        mBinding.llNoBluetooth.root.visibility = GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.btn_connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    /**
     * Closes all client connections, shows the no-Bluetooth overlay, resets the play state and
     * dismisses every dialog. It does not post ConnectStatus(false); onConnected does that
     * separately.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        btClient.closeConnections()
        mBinding.llConent.visibility = GONE
        mBinding.rlContorl.visibility = GONE
        mBinding.llNoNet.root.visibility = GONE
        mBinding.llNoBluetooth.root.visibility = VISIBLE
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    /**
     * Converts the device's raw EQ code through EqUtil into the view index that updateEqView
     * expects.
     */
    private fun preEqIndex(eq: Int) {
        updateEqView(EqUtil.preEqIndex(eq, device.blueName))
    }

    /**
     * Codes 1 to 5 set index. Codes 1, 2, 3 and 5 also set a preset name, while 4 keeps whatever
     * name the caller already stored. Codes 6 to 9 set only the name and leave index as it was.
     * Any other code just refreshes the label from the current name.
     */
    private fun updateEqView(eq: Int) {
        when (eq) {
            1 -> {
                index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_honor)
            }
            2 -> {
                index = 2
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_live)
            }
            3 -> {
                index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_freeze)
            }
            4 -> {
                index = 4
            }
            5 -> {
                index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_balance)
            }
            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_classic)
            }
            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_game)
            }
            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock)
            }
            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_movie)
            }
        }
        updateEqName()
    }


    /**
     * Losing the network only hides the no-Bluetooth overlay. The Bluetooth state is left
     * untouched.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * Restores the control layout when the network returns, but only if the classic link is up and
     * isSwitchNot is not set.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        if (BlueToothReceiver.isConnectClassicBT(device.address) && !PageUtil.isSwitchNot) {
            normalView()
        }
    }

    /**
     * When the adapter turns on, the current classic link decides the layout. When it turns off,
     * the screen disconnects. If this screen is on top, it also finishes and posts BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            if (SystemUtil.isConnectClassic(device.address)) {
                normalView()
            } else {
                blueDisconnect()
            }
        } else {
            blueDisconnect()
        }
        if (!state
            && ActivityUtils.getTopActivity() is BtsControl12Activity
        ) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }

    }

    /**
     * Shows the same visibility set as normalView but leaves the connection flags and events
     * alone.
     */
    private fun netDisconnect() {
        mBinding.rlContorl.visibility = VISIBLE
        mBinding.llConent.visibility = VISIBLE
        mBinding.llNoNet.root.visibility = GONE
        mBinding.llNoBluetooth.root.visibility = GONE
    }


    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = GONE
    }


    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    /**
     * Ignored if the device is null or this screen is not on top. For this device, a connect shows
     * the layout and reconnects the data link. A disconnect posts ConnectStatus(false), which
     * connectChange turns into finish unless hasReset is set. If another device disconnects while
     * a data link is open, nothing happens.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null || ActivityUtils.getTopActivity() !is BtsControl12Activity) return
        if (device.address == blueDevice.address) {
            if (isConnected) {
                normalView()
                LogUtils.d("重连 1")
                normalReconnect()
            } else {
                blueDisconnect()
                EventBus.getDefault()
                    .post(ConnectStatus(false))
            }
        } else {
            btClient.getIO()?.let {
                if (it.isConnected) return
            }
            // Another device dropped while this one is still marked connected. The layout stays,
            // and one specific device name also attempts foregroundConnect.
            if (!isConnected && device.isConnected) {
                normalView()
                if (device.blueName == "Tribit XSound Mega") {
                    LogUtils.d("重连 2")
                    foregroundConnect()
                }
            }

        }
    }

    /**
     * Reconnects only when the classic link is up, this screen is on top, and isUserReconnect is
     * set. Otherwise it only logs.
     */
    private fun foregroundConnect() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)
            && ActivityUtils.getTopActivity() is BtsControl12Activity
        ) {
            if (isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                normalReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }

    /**
     * Recently accepted frames, kept for duplicate filtering in onDataReceived.
     */
    val receiveDatas = ArrayList<ReceiveData>()
    /**
     * Set by queryState so repeated calls send nothing. Frame 5 clears it, which lets the next
     * queryState send the three queries again.
     */
    private var hasQueryState = false
    private var filePath = ""
    private var filePathDsp = ""
    private var mOTAStatus = 1
    /**
     * FAQ entries parsed from deviceSupport in initObserver.
     */
    private var support = ArrayList<ProductFaqBean>()
    fun onDataReceived(receive: ReceiveData) {
        device.isConnected = true
        // Frames are handled only while this screen is on top and only if the sender matches
        // either the classic or the BLE address of this device.
        if (ActivityUtils.getTopActivity() !is BtsControl12Activity
            || (device.address != receive.address &&
                    device.bleAddress != receive.address)
        ) return
        LogUtils.d("接收数据 ${receive.data.asList()}")
        ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
        // Any frame equal to one already kept (by ReceiveData equality) is dropped. Each kept
        // frame is removed 100 ms after it was added, so only a repeat inside that window is
        // dropped.
        if (receiveDatas.contains(receive)) {
            LogUtils.d("接收数据 重复 ${receive.data.asList()}")
            return
        }
        receiveDatas.add(receive)
        lifecycleScope.launch { removeReceiveAfterDelay(receive) }

        // A Jieli frame arriving from this device's BLE address proves the link is live, so the
        // connected layout is restored.
        if (PageUtil.isJieli(receive.name) && !TextUtils.isEmpty(receive.address) &&
            (device.bleAddress == receive.address)
        ) {
            normalView()
        }
        var data: ByteArray = receive.data
        // For this one device name, byte 5 of every frame is stored in the shared Bts12Util.type.
        if ("Tribit StormBox Micro 2" == receive.name) {
            Bts12Util.type = data[5].toInt()
        }
        runOnUiThread {
            // Only frames whose first byte is 9 are parsed into a command. Codes not listed below
            // are ignored.
            if ((data[0] == 9.toByte())) {
                val blueData = Bts35BlueUtil.getReceive(data)
                when (blueData.command.toInt()) {
                    // Command 9 carries the volume level straight into the seek bar.
                    9 -> {
                        val volume = Bts35BlueUtil.payloadToState(blueData)
                        mBinding.sbSound.progress = volume
                    }
                    6 -> {
                        val vName = Bts35BlueUtil.payloadToString(blueData)
                        // Keeps only the text between the first and second 'v' and puts a 'v' in
                        // front. For example "xv1.0.5" becomes "v1.0.5". A name with no 'v' is
                        // ignored.
                        if (vName.split("v").size < 2) return@runOnUiThread
                        device.versionName = "v" + vName.split("v")[1]
                        // version only ever rises. For example, if version is 10120 and the frame
                        // parses to 10110, version stays 10120, while device.version still takes
                        // the parsed value.
                        val versionView = DateUtils.versionView(device.versionName)
                        device.version = versionView.toString()
                        if (versionView > version) {
                            version = versionView
                        }
                        if (device.blueName == "Tribit StormBox Micro 2") {
                            device.deviceType = Bts35BlueUtil.type
                        }
                        // The version reply is followed by the volume, play and EQ queries, unless
                        // they were already sent.
                        queryState()
                    }
                    //播放控制回调
                    8 -> {
                        val state = Bts35BlueUtil.payloadToState(blueData)
                        PageUtil.isPlay = state == 1
                        playView()
                    }
                    //均衡
                    5 -> {
                        // Clearing the flag lets the next version reply or resume send the state
                        // queries again.
                        hasQueryState = false
                        val eq = Bts35BlueUtil.payloadToString(blueData)
                        LogUtils.d(eq.toString())
                        if (TextUtils.isEmpty(eq)) return@runOnUiThread
                        val split = eq.split(",")
                        if (split.isEmpty()) return@runOnUiThread
                        // Only the first comma-separated field is used. A code of -2 restores the
                        // saved per-device name: if the name is non-empty and differs from the
                        // balance preset, custom index 4 is used. Otherwise balance is saved and
                        // index 5 is used. For example, "-2,…" with no saved name selects balance.
                        val eqCode = split[0].trim().toInt()
                        if (eqCode == -2) {
                            val name =
                                SPUtils.getInstance()
                                    .getString(device.blueName + device.address + "name", "")
                            LogUtils.d("选中名称--- $name")
                            val classic = ResourceUtils.getString(R.string.eq_balance)
                            //自定义
                            if (!TextUtils.isEmpty(name) && name != classic) {
                                index = 4
                                PageUtil.eqName = name
                                updateEqView(4)
                            } else {
                                PageUtil.eqName = classic
                                SPUtils.getInstance()
                                    .put(device.blueName + device.address + "name", PageUtil.eqName)
                                // Stores 1 under the key made of blueName plus address, next to
                                // the saved name.
                                SPUtils.getInstance().put(device.blueName + device.address, 1)
                                index = 5
                                updateEqView(5)
                            }
                        } else {
                            preEqIndex(eqCode)
                        }
                    }
                    //电量
                    2 -> {
                        // Single-level battery: right is forced to "0", and the value goes through
                        // battertView's 0 to 100 check.
                        val battery = Bts35BlueUtil.payloadToState(blueData)
                        device.left = battery.toString()
                        device.right = "0"
                        LogUtils.d("电量--- $battery")
                        battertView(battery)
                    }
                    18 -> {
                        // Persisted under the device address plus "bts13_battery_type". The toast
                        // appears only when SConfig.IS_PRE is set.
                        batteryType = Bts13Util.payloadToState(blueData)
                        SPUtils.getInstance()
                            .put(device.address + "bts13_battery_type", batteryType)
                        if (SConfig.IS_PRE)
                            ToastUtils.show(if (batteryType == 0) "力科电池" else "威力电池")
                    }
                    32 -> {
                        val battery = Bts13Util.payloadToState(blueData)
                        // Feeds the batteryState observer in initObserver: 1 means charging and 2
                        // means full.
                        mViewModel.batteryState.value = battery
                    }
                    19 -> {
                        Bts12Util.payloadToState(blueData)
                    }
                    136 -> {
                        // Command 136 also updates the volume bar, like command 9.
                        mBinding.sbSound.progress =
                            Bts35BlueUtil.payloadToState(blueData)
                    }
                }
            }
            lifecycleScope.launch {
                if (data[0] == 0.toByte() && (data.size == 10)) {
                    LogUtils.d("输入数据域 ${data.asList()}")
                }
            }

            // Any 10-byte frame whose first byte is 0 is treated as a disconnect. It also releases
            // the connect guard so a later checkedToConnect can run.
            if ((data[0] == 0.toByte()) && (data.size == 10)) {
                blueDisconnect()
                isConnecting = false
            }
        }
    }

    /**
     * Retry budget for failed connects, reset to 3 on success. With three failures in a row, the
     * count drops 3→2→1→0 and each failure retries. The fourth failure shows the system-Bluetooth
     * dialog and stops retrying.
     */
    private var reconnect = 3
    /**
     * This exits only when BLUETOOTH_CONNECT is missing and SystemUtil.checkSystem() is false. An
     * unbonded device starts bonding, and the bond flow in obeserverBind continues only if
     * isUserReconnect is set. A bonded device connects after 300 ms. BOND_BONDING does nothing.
     * Exceptions are printed and swallowed.
     */
    fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        val address = mBluzConnector?.connectedDevice?.address
        if (device.address == address) {
            mBluzConnector?.disconnect(remoteDevice)
        }
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }
        try {
            if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                remoteDevice.createBond()
            } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    delay(100)
                    checkedToConnect(remoteDevice)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private val appLifecycleObserver = object : DefaultLifecycleObserver {}


    /**
     * The parameter shadows the activity's device field, so device inside this method is the
     * BluetoothDevice. On success, deviceInfo is requested with its Bluetooth name.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    normalView()
                    val address = device.name
                    btClient.deviceInfo(address)
                    isConnecting = false
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    //尝试再连接一次
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(context, false)
                                .setLoadingText(ResourceUtils.getString(R.string.dialog_connect_loss))
                        )
                        // After 650 ms the classic link is checked again. isConnecting must be
                        // cleared before normalReconnect, or the nested checkedToConnect would
                        // return at the guard. If the link is gone, the screen disconnects and
                        // shows the system dialog.
                        lifecycleScope.launch {
                            delay(650)
                            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                if (PageUtil.isSwitchNot) {
                                    blueDisconnect()
                                    isConnecting = false
                                    return@launch
                                }
                                isConnecting = false
                                normalReconnect()
                            } else {
                                blueDisconnect()
                                DialogDefault.showSysBlueDialog(
                                    mBinding.root.context,
                                    isUserReconnect
                                )
                                isConnecting = false
                            }
                        }
                    } else {
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(
                            mBinding.root.context,
                            isUserReconnect
                        )
                        isConnecting = false
                    }
                }
            }
            // Every emitted connection state except an error, including loading, dismisses all open dialogs.
            if (it !is BtConnection.BtErrorConnectingState) lifecycleScope.launch {
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * The returned LiveData is observed with this activity's lifecycle, so observation stops when
     * the screen is destroyed.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * 删除设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.text_disconnect))
                finish()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.text_disconnect))
            LogUtils.d("activityDevice--断开")
        }
    }

    /**
     * Resets the companion flags so the next instance starts clean. It also unregisters the
     * EventBus, network and process-lifecycle registrations made in initParams and afterCreate.
     */
    override fun onDestroy() {
        super.onDestroy()

        current = 0
        EqListUtil.isLowBattery = false
        isSuccess = false
        isUpgrade = false
        hasReset = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Without an IO link, this reconnects instead and leaves hasQueryState false, so a later call
     * retries. The flag is set as soon as the job starts, before the three queries, spaced 50 ms
     * apart on IO, have been sent.
     */
    private fun queryState() {
        if (hasQueryState)
            return
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.getIO() == null) {
            normalReconnect()
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            btClient.getIO()?.send(Bts12Util.volume)
            delay(50)
            btClient.getIO()?.send(Bts12Util.playState)
            delay(50)
            btClient.getIO()?.send(Bts12Util.eqState)
        }
        hasQueryState = true
    }

    /**
     * Polls once a second until the lifecycle scope ends. It only asks while the page is resumed,
     * the classic link is up, the bar still reads 0 and the link belongs to this device. A call while
     * the loop runs starts no other.
     */
    private fun queryBattery() {
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            val manager = QueryBattert.getInstance()
            val activity = this@BtsControl12Activity
            delay(1000)
            while (true) {
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (BlueToothReceiver.isConnectClassicBT(activity.device.address)) {
                        // Progress stays 0 until a battery frame sets it, so polling stops sending
                        // once a non-zero level arrives. A reported 0% keeps it polling.
                        if (activity.mBinding.pbBattery.progress == 0f) {
                            if (((activity.btClient.mConnectedThread?.address == activity.device.address)
                                        || activity.device.bleAddress == (activity.btClient.getBleDevices()?.deviceAddress))
                            ) {
                                activity.btClient.queryBattery(activity.device.blueName)
                            }
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait call refresh. Undefined, square and any other orientation
        // are ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_UNDEFINED -> {}
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
            Configuration.ORIENTATION_SQUARE -> {}
            else -> {}
        }
    }

    private fun refresh() {

    }

    private fun setBinding() {

    }

    /**
     * Static flags shared by every instance and reset in onDestroy. hasReset stops connectChange
     * from finishing the screen, and isUpgrade stops connectDevice from showing its toast.
     */
    companion object {
        @JvmField
        var current = 0
        @JvmField
        var isUpgrade = false
        @JvmField
        var isSuccess = false
        @JvmField
        var hasReset = false
    }
}
