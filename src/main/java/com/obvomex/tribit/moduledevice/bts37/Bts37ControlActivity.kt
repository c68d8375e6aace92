/*
 * Runs the control screen for one Bluetooth speaker, described by the inherited device record. On
 * each resume it checks the classic link to device.address and then sends the firmware-version
 * query, starts battery polling and, after short delays, asks for device info and for volume, play
 * state and EQ state. Replies arrive through btClient.receiveData into onDataReceived, which drops
 * repeats, splits joined frames for one model and picks the view to update from the command
 * number. Link changes come from BlueToothReceiver callbacks, the bond-state flow, network
 * callbacks and EventBus events, and they switch between normalView and blueDisconnect.
 * normalReconnect bonds or connects, with up to three timed retries on failure, and onDestroy
 * clears the shared companion flags.
 */
package com.obvomex.tribit.moduledevice.bts37

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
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
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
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
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl37Binding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.EqSettingActivity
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class Bts37ControlActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    /**
     * Created in getBinding before initObserver reads its LiveData, so getBinding must run before
     * any observer or query method here.
     */
    private lateinit var mViewModel: ViewModelDeviceBts

    //当前eq下标
    private var index = 0

    /**
     * Read by the bond-state handling, the connection dialogs and foregroundConnect; while it is
     * false, bond changes and foregroundConnect trigger no reconnect.
     */
    private var isUserReconnect = false
    private lateinit var mBinding: ActivityDeviceControl37Binding
    /**
     * Raw seek bar progress from the user's last drag, from 0 to the bar's max of 31 set in
     * onResume. It is sent unscaled when the drag ends.
     */
    private var volume = 0
    /**
     * Becomes true the first time a released drag passes 70 percent, so the warning toast appears
     * at most once per activity instance.
     */
    var has70 = false

    /**
     * When it reports this activity's device address as connected, normalReconnect disconnects it
     * before connecting through btClient.
     */
    private var mBluzConnector: IBluzDevice? = null

    /**
     * Set in batteryView from Bts35BlueUtil.getDeviceType for the device's Bluetooth name.
     */
    private var type = 1
    /**
     * Cleared after a successful connect, after retries run out, and when a disconnect frame
     * arrives.
     */
    private var isConnecting = false
    /**
     * Holds the polling coroutine from queryBattery; checking isActive keeps repeated onResume
     * calls from starting a second loop.
     */
    private var batteryJob: Job? = null
    /**
     * Numeric firmware version from DateUtils.versionView. A command-6 reply only raises it, and
     * queryVersion passes it to the firmware query.
     */
    private var version = 0
    /**
     * True when the numeric version is above 10035; stays false if versionView throws.
     */
    private var isVersion35 = false

    private var mOTAStatus = 1
    private var filePath = ""
    private var filePathDsp = ""
    private var isDsp = false
    /**
     * Battery type from a command-18 reply, also saved under the key address +
     * "bts13_battery_type".
     */
    private var batteryType = 0
    /**
     * Remaining automatic connect retries. Each failure lowers it by one and a successful connect
     * restores it to 3.
     */
    private var reconnect = 3
    private var eqLists = ArrayList<Any>()
    /**
     * FAQ entries parsed from deviceSupport; replaced as a whole when a non-empty productFaqUrl
     * arrives.
     */
    private var support = ArrayList<ProductFaqBean>()
    private fun setBinding() {}
    /**
     * Frames received within the last 200 ms, checked by onDataReceived to drop duplicates.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    /**
     * Added to the process lifecycle in afterCreate and removed in onDestroy, so each activity
     * instance adds and removes exactly one observer.
     */
    private val appLifecycleObserver = AppLifecycleObserver()
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            // versionView can throw on an unexpected version string; the catch leaves isVersion35
            // false and lets setup continue.
            isVersion35 = DateUtils.versionView(device.version) > 10035
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after getBinding, so mBinding and mViewModel exist here. btClient is assigned below,
     * before anything reads it outside a click handler.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.string_339)
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.battery_default)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(
            mBinding.root.context,
            device.blueName,
            mBinding.ivIcon
        )
        // Fills the battery row, device type and light row from the cached device record before
        // any live reply arrives.
        batteryView()

        EqListUtil.isLowBattery
        // btClient is lateinit. Listeners set up in getBinding only reach it when they fire, which
        // happens after this assignment.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with this activity as owner, so frames are delivered while it is at least
        // started; null values are skipped.
        btClient.receiveData.observe(this) {
            it?.let { it1 ->
                onDataReceived(it1)
            }
        }
        // A BLE connected state shows the control panels, asks for device info 200 ms later on the
        // IO dispatcher, and announces the switch.
        btClient.bleState.observe(this) {
            if (it != null && it == BluetoothProfile.STATE_CONNECTED) {
                normalView()
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(200)
                    btClient.deviceInfo(device.blueName)
                }
                // The event carries the classic device looked up from device.address together with
                // the BLE address.
                val mConnectDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                EventBus.getDefault().post(SwitchDeviceEvent(mConnectDevice, device.bleAddress))
            }
        }
        // May open the permission screen and return without observing bond changes.
        obeserverBind()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        val activityDevice = BlueToothReceiver.activityDevice
        val blueToothReceiver = BlueToothReceiver(mBinding.root.context, this)
        // Requests audio focus; the listener is kept so onDestroy can release it.
        audioState()
        version = DateUtils.versionView(device.version)
        // The log button shows only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = VISIBLE
        } else {
            mBinding.btnLog.visibility = GONE
        }
        mBinding.rlLight.setBackgroundResource(R.mipmap.item_boot_bg)
        mBinding.sbSound.incrementProgressBy(1)
        // The result arrives through mViewModel.deviceSupport and fills support.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    lateinit var btClient: BtClient
    /**
     * Sets the content view and builds the view model with the application factory, then wires
     * listeners and observers. mViewModel must be assigned before initObserver runs.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_37)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        )[ViewModelDeviceBts::class.java]
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // Any non-null update value switches the settings icon to its red form; null leaves the
        // icon as it is.
        mViewModel.update.observe(this) {
            if (it != null) {
                mBinding.ivSetting.setImageResource(R.mipmap.h_setting_red)
            }
        }

        mViewModel.upgradeStates.observe(this) { mess ->
            if (!TextUtils.isEmpty(mess)) {
                ToastUtils.show(mess)
            }
        }
        // productFaqUrl holds a JSON array of ProductFaqBean. An empty value keeps the previous
        // list rather than clearing it.
        mViewModel.deviceSupport.observe(this) { bean ->
            bean?.let {
                val type = object : TypeToken<List<ProductFaqBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<ProductFaqBean>>(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)
                }
            }
        }
        // Values 1 and 2 show the progress bar with their own text and icon; any other value hides
        // the bar and clears the text.
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            if (it == 1) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.string_59)
                mBinding.ivBattery.setImageResource(R.mipmap.battery_charging)
            } else if (it == 2) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.string_264)
                mBinding.ivBattery.setImageResource(R.mipmap.battery_chargeden)
            } else {
                mBinding.pbBattery.visibility = View.INVISIBLE
                mBinding.tvBatteryState.text = ""
                mBinding.ivBattery.setImageResource(R.mipmap.battery_chargeden)
            }
        }
    }

    private fun initListener() {

        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(Bts37InfoActivity::class.java)
        }



        // Only user drags update volume; progress set from device replies is ignored here and is
        // not echoed back.
        mBinding.sbSound.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                // Percentage of the bar's range, using integer division. With max 31, volume 22
                // gives 2200 / 31 = 70, which is no warning, while 23 gives 74 and triggers the
                // toast.
                val volumes = volume * 100 / mBinding.sbSound.max
                if (volumes > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.string_357))
                }
                // If btClient.io is null, the safe call skips the send and the new position stays
                // only on screen.
                btClient.io?.send(Bts35BlueUtil.setVolume(volume))
            }
        })

        // A click is dropped when PrivateTextUtil.isFastClick_100() returns false.
        mBinding.ivPlay.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // Sends play-state code 0 and flips the local flag right away; a later command-8 reply
            // sets the real state.
            btClient.io?.send(Bts31Util.setPlayState(0))
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }
        // Code 1 is sent for the previous button and code 2 for the next one; both set the icon to
        // the playing form before any reply.
        mBinding.ivLast.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_play)
            btClient.io?.send(Bts31Util.setPlayState(1))
        }
        mBinding.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_play)
            btClient.io?.send(Bts31Util.setPlayState(2))
        }

        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSettingActivity::class.java)
        }
    }

    /**
     * Builds the name used in the firmware query. Example: "Tribit StormBox Max" with isChina true
     * becomes "Tribit StormBox Max_c". isChina is set from a command-6 reply, so the suffix
     * depends on whether a version reply came earlier.
     */
    private fun queryVersion() {
        isDsp = false
        var s = device.blueName
        if (device.blueName == "Tribit StormBox Max") {
            if (Bts37Constant.isChina) {
                s += "_c"
            }
        }
        mViewModel.queryFireVersion(this, s, mBinding.root.context.packageName, version)
    }

    /**
     * Called from onResume so the labels are reloaded each time the screen returns.
     */
    private fun initStrings() {
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.string_111)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.string_121)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.string_180)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.string_299)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.string_143)
    }

    /**
     * Order matters: the EQ label and the seek bar max are set before any query, so replies that
     * arrive later land on a ready view.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- " + PageUtil.eqName)
            updateEqName()
        }
        // SeekBar clamps progress to max, so a reported volume above 31 shows as full.
        mBinding.sbSound.max = 31
        // When PageUtil.isSwitchNot is set, the screen shows the disconnected state even though
        // the classic link is up.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            queryBattery()
            checkConnection()
            // Device info and the status batch are sent 200 ms and 400 ms after resume, staggered
            // so the requests are not sent together.
            lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device.blueName)
                delay(200)
                queryState()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * If btClient's connected thread belongs to a different address, those connections are closed
     * and a reconnect to this device starts. With no connected thread, nothing happens.
     */
    private fun checkConnection() {
        if (!PageUtil.isSwitchNot && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                    normalReconnect()
                }
            }
        }
    }

    /**
     * isPlay true shows the control_play icon, which is the icon for playing; false shows
     * h_play_normal.
     */
    private fun playView() {
        val play = PageUtil.isPlay
        if (play) {
            mBinding.ivPlay.setImageResource(R.mipmap.control_play)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.h_play_normal)
        }
        LogUtils.d("播放状态-- " + PageUtil.isPlay)
    }

    private fun pausePlay() {
        PageUtil.isPlay = false
        this.mBinding.ivPlay.setImageResource(R.mipmap.h_play_normal)
    }

    /**
     * Blocks repeated status batches. It becomes true once the three requests are sent and false
     * again when a command-5 reply arrives.
     */
    private var hasQueryState = false
    private fun queryState() {
        if (hasQueryState) {
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        // With no open io channel, a reconnect replaces the query and hasQueryState stays false,
        // so a later call can still send it.
        if (btClient.io == null) {
            normalReconnect()
            return
        }
        // Sends volume, play-state and EQ requests 50 ms apart.
        lifecycleScope.launch {
            btClient.io?.send(Bts13Util.getVolume())
            delay(50)
            btClient.io?.send(Bts13Util.getPlayState())
            delay(50)
            btClient.io?.send(Bts13Util.getEqState())
            hasQueryState = true
        }
    }


    /**
     * On Android 12 and later without BLUETOOTH_CONNECT, it opens CheckSearchConditionActivity and
     * does not observe bond changes at all.
     */
    private fun obeserverBind() {
        //动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                mBinding.root.context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PERMISSION_GRANTED
        ) {
            CheckSearchConditionActivity.start("from_main_activity")
            return
        }
        // Bond events are ignored unless isUserReconnect is true.
        btClient.bondState().asLiveData().observe(this) {
            it?.let {
                if (isUserReconnect) {
                    when (it.state) {
                        // A lost bond shows the system Bluetooth dialog and tries normalReconnect
                        // after 500 ms.
                        BluetoothDevice.BOND_NONE -> {
                            DialogDefault.showSysBlueDialog(
                                mBinding.root.context,
                                isUserReconnect
                            )
                            lifecycleScope.launch {
                                delay(500)
                                normalReconnect()
                            }
                        }

                        // A new bond is remembered in BlueToothReceiver.mDevices. If this screen
                        // is on top and the bonded address differs from the connected thread's
                        // address, it connects to that device; return@let then skips the log line.
                        BluetoothDevice.BOND_BONDED -> {
                            it.bluetoothDevice?.let { it1 ->
                                BlueToothReceiver.mDevices.add(it1)
                                if (!TextUtils.isEmpty(it.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is Bts37ControlActivity) {
                                    if (ActivityUtils.getTopActivity() is Bts37ControlActivity) {
                                        if (it.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                            return@let
                                        }
                                    }
                                    LogUtils.d("不在设备控制页面")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the cached device record only: an empty left field shows 0%, otherwise the stored level
     * is drawn.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            battertView(device.left.toInt())
        }
        version = DateUtils.versionView(device.version)
        // The light row appears only for names listed in DeviceConstant.speakerLight.
        if (DeviceConstant.speakerLight.contains(device.blueName)) {
            mBinding.rlLight.visibility = VISIBLE
        } else {
            mBinding.rlLight.visibility = GONE
        }
    }

    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0f
    }

    /**
     * The bar first takes the raw value, and text is written only for 0..100. Example: 120 briefly
     * sets progress 120, then leftNull resets it to 0 and "0%".
     */
    private fun battertView(left: Int) {
        mBinding.pbBattery.progress = left.toFloat()
        if (left in 0..100) {
            mBinding.tvBattery.text = left.toString() + "%"
        } else {
            leftNull()
        }
    }

    /**
     * Marks the device connected, broadcasts ConnectStatus(true), shows the control panels and
     * closes the system Bluetooth dialog.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = VISIBLE
        mBinding.rlContorl.visibility = VISIBLE
        mBinding.llNoNet.root.visibility = GONE
        mBinding.llNoBluetooth.root.visibility = GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.string_180)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    /**
     * Closes btClient's connections and shows the no-Bluetooth panel. It does not post
     * ConnectStatus(false); callers that need the screen to close post it themselves.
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
     * EqUtil maps the device's raw EQ number, for this model name, to the index used by
     * updateEqView.
     */
    private fun preEqIndex(i: Int) {
        updateEqView(EqUtil.preEqIndex(i, device.blueName))
    }

    /**
     * Indices 1, 2, 3 and 5 set both index and name. Index 4 keeps the current name, so a custom
     * name set before the call stays. Indices 6 to 17 and 19 set only the name, and any other
     * value changes neither, though the label is still refreshed.
     */
    private fun updateEqView(i: Int) {
        when (i) {
            1 -> {
                index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.string_155)
            }
            2 -> {
                index = 2
                PageUtil.eqName = ResourceUtils.getString(R.string.string_66)
            }
            3 -> {
                index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_3)
            }
            4 -> index = 4
            5 -> {
                index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_5)
            }
            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_98)
            }
            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_370)
            }
            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_250)
            }
            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_192)
            }
            10 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_156)
            }
            11 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_309)
            }
            12 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_275)
            }
            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_289)
            }
            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_126)
            }
            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_285)
            }
            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_134)
            }
            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_77)
            }
            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string_274)
            }
        }
        updateEqName()
    }

    /**
     * The background is chosen from the full name. For the display text, either of the two "off"
     * strings becomes "XBass Off" on "Tribit StormBox Max" and string_66 on other models.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName!!)
            val blueName = device.blueName
            var eqName: String?
            eqName =
                if (PageUtil.eqName == ResourceUtils.getString(R.string.string_173) || PageUtil.eqName == ResourceUtils.getString(
                        R.string.string_66
                    )
                ) {
                    if ("Tribit StormBox Max" == blueName) {
                        "XBass Off"
                    } else {
                        ResourceUtils.getString(R.string.string_66)
                    }
                } else {
                    PageUtil.eqName
                }
            mBinding.tvEqName.text = eqName
        }
    }

    /**
     * A network loss only hides the no-Bluetooth panel; Bluetooth state is left alone.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * When the network returns, the control view comes back only if the classic link to this
     * device is still up.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) normalView()
    }


    /**
     * Bluetooth adapter switch. Turning it off also closes this screen when it is on top and posts
     * BlueOffEvent.
     */
    override fun onStateChanged(blueState: Boolean) {
        if (blueState && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!blueState && ActivityUtils.getTopActivity() is Bts37ControlActivity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }


    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * For this device's own address: a connect shows the panels and reconnects the data channel,
     * and a disconnect posts ConnectStatus(false), which makes connectChange close the screen
     * unless hasReset is set.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (ActivityUtils.getTopActivity() is Bts37ControlActivity) {
                if (device.address == blueDevice.address) {
                    if (isConnected) {
                        normalView()
                        LogUtils.d("重连 1")
                        normalReconnect()
                    } else {
                        blueDisconnect()
                        EventBus.getDefault().post(ConnectStatus(false))
                    }
                    return
                }
                //若另一个设备ble已经连接则不处理
                if (btClient.io != null && btClient.io!!.isConnected) {
                    return
                }
                // Another device dropping while this one is marked connected restores the control
                // view, and for "Tribit XSound Mega" it also tries foregroundConnect.
                if (!isConnected && device.isConnected) {
                    normalView()
                    if (device.blueName == "Tribit XSound Mega") {
                        LogUtils.d("重连 2")
                        foregroundConnect()
                    }
                }
            }
        }
    }

    /**
     * Reconnects only when isUserReconnect is set; otherwise it just logs.
     */
    private fun foregroundConnect() {
        if (isUserReconnect) {
            LogUtils.d("普通连接 foregroundConnect true")
            normalReconnect()
        } else {
            LogUtils.d("普通连接 foregroundConnect false")
        }
    }


    /**
     * Accepts a frame only while this screen is on top and the frame's address matches the
     * device's classic or BLE address. device.isConnected is set before that check, so it is set
     * for every frame.
     */
    fun onDataReceived(receive: ReceiveData) {
        device.isConnected = true
        if (ActivityUtils.getTopActivity() is Bts37ControlActivity && (device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d("接收数据 " + receive.data.asList())
            // Each accepted frame is appended with a timestamp to ByteUtil.blueLogs.
            ByteUtil.blueLogs.add(
                BlueLogBean(
                    TimeUtils.getNowTime(),
                    "接收数据 " + receive.data.asList()
                )
            )
            // A receive equal to one still held in receiveDatas is ignored. Entries are removed
            // 200 ms after they are added, so a repeat of the same frame is only dropped inside
            // that window.
            if (receiveDatas.contains(receive)) {
                LogUtils.d("接收数据 重复 " + receive.data.asList())
                return
            }
            receiveDatas.add(receive)
            lifecycleScope.launch {
                delay(200)
                receiveDatas.remove(receive)
            }
            // A frame from a device that PageUtil.isJieli accepts, arriving on this device's BLE
            // address, also brings back the control view.
            if (PageUtil.isJieli(receive.name) && !TextUtils.isEmpty(
                    receive.address
                ) && device.bleAddress == receive.address
            ) {
                normalView()
            }
            var data = receive.data
            if (receive.name == "Tribit StormBox Max") {
                if (data.size < 9) return
                // Bytes 7 and 8 give the frame length, both unsigned, with byte 8 weighted by 256.
                // Example: data[7] = 12 and data[8] = 1 give 12 + 256 = 268.
                val length = (data[7].toInt() and 0xFF) + (data[8].toInt() and 0xFF) * 256
                //连包 截取
                if (data.size > length && length > 9) {
                    // The recursive call handles the tail before this frame's head. Example: 20
                    // bytes with length 12 gives an 8-byte tail that is dropped for being under 9
                    // bytes, and the first 12 bytes are then parsed.
                    LogUtils.d("接收的数据 连包了")
                    val newData = ReceiveData(
                        receive.name,
                        receive.address,
                        data.copyOfRange(length, data.size)
                    )
                    if (newData.data.size >= 9) onDataReceived(newData)
                    data = data.copyOfRange(0, length)
                }
            }
            // View updates run on the main thread. Only frames whose first byte is 9 go to
            // Bts35BlueUtil.getReceive.
            runOnUiThread {
                if (data[0].toInt() == 9) {
                    val blueData = Bts35BlueUtil.getReceive(data)
                    when (blueData.command) {
                        // An EQ reply clears hasQueryState. The payload is comma-separated and
                        // only the first field is used; for example "3,…" goes to preEqIndex(3).
                        5 -> {
                            hasQueryState = false
                            val eq = Bts35BlueUtil.payloadToString(blueData)
                            LogUtils.d(eq)
                            if (TextUtils.isEmpty(eq)) return@runOnUiThread
                            val split = eq.split(",")
                            if (split.isEmpty()) return@runOnUiThread
                            val i = split[0].trim().toInt()
                            // A value of -2 uses the name saved under blueName + address + "name".
                            // If that is empty or equals eq_5, it stores eq_5, stores 1 under
                            // blueName + address and shows index 5; otherwise it shows index 4
                            // with the saved name.
                            if (i == -2) {
                                val eqName =
                                    SPUtils.getInstance()
                                        .getString(device.blueName + device.address + "name", "")
                                LogUtils.d("选中名称--- $eqName")
                                val rocK = ResourceUtils.getString(R.string.eq_5)
                                if (TextUtils.isEmpty(eqName) || eqName == rocK) {
                                    PageUtil.eqName = rocK
                                    SPUtils.getInstance()
                                        .put(device.blueName + device.address + "name", PageUtil.eqName)
                                    SPUtils.getInstance().put(device.blueName + device.address, 1)
                                    index = 5
                                    updateEqView(5)
                                } else {
                                    index = 4
                                    PageUtil.eqName = eqName
                                    updateEqView(4)
                                }
                            } else {
                                preEqIndex(i)
                            }
                        }
                        // Version reply: device.version is overwritten, while the field version
                        // only grows. queryState then follows, so the status batch comes after the
                        // version.
                        6 -> {
                            val versionName = Bts35BlueUtil.payloadToString(blueData)
                            // The text after the first "v" becomes the version. Example: payload
                            // "v1.0.5" splits into "" and "1.0.5", giving "v1.0.5". A payload
                            // without "v" has no element 1 and is ignored.
                            if (versionName.split("v").size < 2) return@runOnUiThread
                            device.versionName = "v" + versionName.split("v").toTypedArray()[1]
                            val version = DateUtils.versionView(device.versionName)
                            device.version = version.toString()
                            if (version > this.version) {
                                this.version = version
                            }
                            if (device.blueName == "Tribit StormBox Max") {
                                // Reads Bts35BlueUtil.type after the frame was parsed; a value of
                                // 2 sets isChina.
                                Bts37Constant.isChina = Bts35BlueUtil.type == 2
                            }
                            queryState()
                        }
                        8 -> {
                            // Play-state reply: a payload of 1 means playing, and any other value
                            // means paused.
                            PageUtil.isPlay = Bts35BlueUtil.payloadToState(blueData) == 1

                            playView()
                        }
                        // The battery type is saved per address; builds with SConfig.IS_PRE also
                        // show a toast naming one of two types.
                        18 -> {
                            batteryType = Bts13Util.payloadToState(blueData)
                            SPUtils.getInstance()
                                .put(device.address + "bts13_battery_type", batteryType)
                            if (SConfig.IS_PRE) {
                                ToastUtils.show(if (batteryType == 0) "力科电池" else "威力电池")
                            }
                        }
                        19 -> {
                            Bts12Util.payloadToState(blueData)
                            Bts12Util.type
                        }
                        // Commands 136 and 9 both carry the volume, written straight to the seek
                        // bar without setting volume.
                        136, 9 -> {
                            val p = Bts35BlueUtil.payloadToState(blueData)
                            mBinding.sbSound.progress = p
                        }
                        // A battery reply sets left from the payload and right to "0", then
                        // redraws the battery row.
                        2 -> {
                            val left = Bts35BlueUtil.payloadToState(blueData)
                            device.left = left.toString()
                            device.right = "0"
                            LogUtils.d("电量--- $left")
                            battertView(left)
                        }
                        // Charging state goes into batteryState, and the observer in initObserver
                        // redraws the icon and text.
                        32 -> {
                            val data1 = Bts13Util.payloadToState(blueData)
                            this.mViewModel.batteryState.value = data1
                        }
                    }
                }
                // A frame whose first byte is 0 and whose length is exactly 10 is handled as a
                // disconnect.
                if (data[0].toInt() == 0 && data.size == 10) {
                    blueDisconnect()
                    isConnecting = false
                }
            }
        }
    }

    /**
     * Disconnects the Bluz connector if it holds this device, checks permission, then bonds an
     * unbonded device or connects a bonded one after 200 ms. A device still bonding is left alone.
     */
    fun normalReconnect() {
        val mConnectDevice =
            btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (device.address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(mConnectDevice)
        }
        // Returns when BLUETOOTH_CONNECT is not granted and SystemUtil.checkSystem() is false;
        // either one is enough to continue.
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }
        try {
            if (mConnectDevice.bondState == BluetoothDevice.BOND_NONE) {
                // The bond result arrives through the bond-state observer, which connects only
                // when isUserReconnect is set.
                mConnectDevice.createBond()
            } else if (mConnectDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(mConnectDevice)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call adds a new observer to a new LiveData. A failure retries through normalReconnect
     * every second while reconnect is above 0, so at most three retries after the first try; after
     * that the disconnected view and the system dialog appear.
     */
    private fun checkedToConnect(mConnectDevice: BluetoothDevice) {
        connect(mConnectDevice).observe(this) { state ->
            when (state) {
                is BtConnection.BtConnectingLoadingState -> {

                }

                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(mConnectDevice)
                    EventBus.getDefault().post(SwitchDeviceEvent(mConnectDevice))
                    normalView()
                    btClient.deviceInfo(mConnectDevice.name)
                    isConnecting = false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(
                                ResourceUtils.getString(
                                    R.string.last_refresh_reminding
                                )
                            )
                        )
                        lifecycleScope.launch {
                            delay(1000)
                            normalReconnect()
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
            // Each emitted state schedules all dialogs to close 200 ms later.
            lifecycleScope.launch {
                delay(200)
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * The device parameter hides the activity's own device field inside this method.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    override fun onDeviceFoundStart() {}
    override fun onDeviceFoundFinsh() {}
    override fun onDeviceFound(mConnectDevice: BluetoothDevice) {}
    /**
     * A deleted device closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * A disconnect event shows a toast and closes the screen unless hasReset is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.string_111))
                finish()
            }
        }
    }

    /**
     * Shows a toast when no device is active and no upgrade runs; the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.string_111))
            LogUtils.d("activityDevice--断开")
        }
    }

    /**
     * Companion flags are shared by all instances, so they are reset here. Audio focus is released
     * with the same listener that audioState stored.
     */
    override fun onDestroy() {
        super.onDestroy()
        EqListUtil.isLowBattery = false
        isSuccess = false
        isUpgrade = false
        hasReset = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        audioFocusListener?.let {
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(it)
        }
    }

    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Polls once a second for as long as lifecycleScope lives, which ends when the activity is
     * destroyed. A query goes out only while resumed, with the classic link up, the bar still at 0
     * and btClient's connected thread on this address.
     */
    private fun queryBattery() {
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            QueryBattert.getInstance()
            delay(1000)
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (mBinding.pbBattery.progress == 0f && btClient.mConnectedThread?.address == device.address) {
                            btClient.queryBattery(device.blueName)
                        }
                    }
                }
                delay(1000)
            }
        }

    }

    /**
     * Android calls this only when the activity handles configuration changes itself; otherwise
     * the activity is recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
        }
    }

    private fun refresh() {

    }

    /**
     * Asks for transient focus that allows ducking on the music stream. Gaining focus marks
     * playback as stopped and losing it marks playback as running, and both redraw the play
     * button.
     */
    fun audioState() {
        (context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
            AudioManager.OnAudioFocusChangeListener { focusChange ->
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        PageUtil.isPlay = false
                        LogUtils.d("音频未播放")
                        playView()
                    }
                    AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        PageUtil.isPlay = true
                        LogUtils.d("音频播放中")
                        playView()
                    }
                }
            }.also { audioFocusListener = it },
            AudioManager.STREAM_MUSIC,  // 请求音频源，根据实际情况选择，如音乐、通知、铃声等
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK  // 请求获取焦点，可根据实际需求选择
        )
    }

    /**
     * Process-wide flags shared by every instance: connectChange reads hasReset, connectDevice
     * reads isUpgrade, and onDestroy resets all three.
     */
    companion object {
        @JvmField
        var hasReset = false

        @JvmField
        var isSuccess = false

        @JvmField
        var isUpgrade = false
    }
}
