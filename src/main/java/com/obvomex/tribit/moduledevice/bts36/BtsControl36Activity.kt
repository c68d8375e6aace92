/*
 * Runs the control screen for one Bluetooth speaker: it shows battery level and charging state,
 * volume, play controls and the current EQ name, and it keeps the view in step with the
 * connection. Incoming frames reach onDataReceived through btClient.receiveData, are dropped if
 * repeated, are split when two frames arrive together, and are then handled by the command byte on
 * the UI thread. onResume starts the queries (version, battery polling, device info, then state)
 * when the classic link is up. If a connect fails, normalReconnect bonds or calls
 * checkedToConnect, which retries a limited number of times. State is shared with other screens
 * through PageUtil and the companion flags, which onDestroy resets.
 */
package com.obvomex.tribit.moduledevice.bts36

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl36Binding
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the network-status and Bluetooth-receiver callbacks, so connection changes can arrive
 * from the adapter, from btClient's LiveData and from EventBus, and each path updates the same
 * views through normalView or blueDisconnect.
 */
class BtsControl36Activity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    /**
     * Assigned only in getBinding, so any use before that call throws because the property is
     * lateinit.
     */
    lateinit var mBinding: ActivityDeviceControl36Binding
    /**
     * Only normalReconnect reads this; when it is null, the safe calls there skip the disconnect.
     */
    private var mBluzConnector: IBluzDevice? = null
    private lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    private lateinit var receiver: BlueToothReceiver
    private var isVersion35 = false
    /**
     * Set in batteryView from Bts35BlueUtil.getDeviceType for the current blueName.
     */
    private var type = 1
    /**
     * Holds the progress the user last dragged to; it is sent to the speaker only when the touch
     * is released.
     */
    private var volume = 0
    /**
     * Once true, the high-volume toast is not shown again while this activity instance lives.
     */
    var has70 = false
    /**
     * Numeric firmware version passed to queryFireVersion. Version replies can only raise it,
     * never lower it.
     */
    private var version = 0
    private var mOTAStatus = 1
    private var batteryType = 0
    private var isDsp = false

    private var filePath = ""
    private var filePathDsp = ""
    /**
     * The bond-state observer acts only while this is true. A BOND_NONE event clears it after 500
     * ms.
     */
    private var isUserReconnect = false
    /**
     * Retry budget for failed connects. It goes down on each failure and is set back to 3 on
     * success.
     */
    private var reconnect = 3//重连次数
    private var index = 0
    /**
     * Stops queryState from sending its three queries again until a mode reply (command 5) clears
     * it.
     */
    private var hasQueryState = false
    private var eqLists: ArrayList<Any> = arrayListOf()
    /**
     * Filled from the FAQ JSON that deviceSupport delivers. It is replaced only when that JSON is
     * non-empty.
     */
    private var support: ArrayList<Any> = arrayListOf()
    /**
     * Blocks a second connect attempt while one is running. It is cleared on success, on final
     * failure, or just before a retry.
     */
    private var isConnecting = false
    /**
     * Keeps a handle on the battery polling loop so queryBattery starts at most one loop at a
     * time.
     */
    private var batteryJob: Job? = null
    /**
     * Registers for EventBus events (unregistered in onDestroy) and works out isVersion35 from the
     * stored device version.
     */
    override fun initParams(bundle: Bundle?) {

        EventBus.getDefault().register(this@BtsControl36Activity)
        try {
            // If the version cannot be parsed, the exception is only printed and isVersion35 stays
            // false.
            isVersion35 = DateUtils.versionView(device.version) > 10035
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Relies on mBinding and mViewModel, which getBinding sets. btClient must be assigned before
     * obeserverBind runs, because that method observes btClient.bondState.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.bt_tx_3)
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.icon_battery_close)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery

        btClient = BtClient.getInstance(TribitApp.instance)
        // Null emissions are skipped, so onDataReceived always gets a frame.
        btClient.receiveData.observe(this) {
            if (it != null)
                onDataReceived(it)
        }

        // Only STATE_CONNECTED is handled: it shows the control views, posts the device switch and
        // asks for device info 200 ms later on the IO dispatcher. Other states leave the view as
        // it is.
        btClient.bleState.observe(this) {
            if (it == BluetoothAdapter.STATE_CONNECTED) {
                normalView()
                EventBus.getDefault().post(
                    SwitchDeviceEvent(
                        btClient.bluetoothAdapter.getRemoteDevice(device.address),
                        device.bleAddress
                    )
                )
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(200)
                    btClient.deviceInfo(device.blueName)
                }

            }
        }

        obeserverBind()
        //监听网络状态
        NetworkUtils.registerNetworkStatusChangedListener(this)
        //监听蓝牙
        receiver = BlueToothReceiver(mBinding.root.context, this)
        version = DateUtils.versionView(device.version)

        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.rlLight.setBackgroundResource(R.mipmap.battery_bg)
        // The step is 1. The maximum of 31 is set in onResume, so every position is a whole volume
        // level.
        mBinding.sbSound.incrementProgressBy(1)
        // The answer comes back through mViewModel.deviceSupport, which initObserver parses into
        // support.
        mViewModel.querySupportDevice(device.blueName, this@BtsControl36Activity)

    }

    /**
     * Sets the content view, builds the view model with the application factory, and wires
     * listeners and observers. afterCreate and onResume read mBinding and mViewModel, which are
     * assigned only here.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(
                this@BtsControl36Activity,
                R.layout.activity_device_control_36
            )
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.lifecycleOwner = this@BtsControl36Activity
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }


    /**
     * Binds the view-model LiveData to the views. Each observer is tied to this activity's
     * lifecycle, so it stops on destroy.
     */
    private fun initObserver() {
        mViewModel.update.observe(this@BtsControl36Activity) {
            if (it != null)
                mBinding.ivSetting.setImageResource(R.mipmap.icon_set_ado)
        }

        mViewModel.upgradeStates.observe(this@BtsControl36Activity) {
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.show(it)
            }
        }

        mViewModel.deviceSupport.observe(this@BtsControl36Activity) {
            if (it != null) {
                // This local type shadows the field of the same name; it is the Gson type token
                // for a list of ProductFaqBean.
                val type = object : TypeToken<List<ProductFaqBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    // The JSON list is stored in productFaqUrl and parsed from there. An empty
                    // string keeps the previous list as it is.
                    val list: List<ProductFaqBean> = GsonUtils.fromJson(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)
                }
            }
        }

        mViewModel.batteryState.observe(this@BtsControl36Activity) {
            LogUtils.d("充电状态-- $it")
            // Any value other than 1 or 2, such as 0, falls into the unplugged branch. That branch
            // hides the progress view and clears the status text.
            when (it) {
                1//充电中
                -> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.bt_tx_11)
                    mBinding.ivBattery.setImageResource(R.mipmap.icon_battery_right)

                }
                2//充满
                -> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.bt_tx_153)
                    mBinding.ivBattery.setImageResource(R.mipmap.icon_battery_close)

                }
                else//拨出
                -> {
                    mBinding.pbBattery.visibility = View.INVISIBLE
                    mBinding.tvBatteryState.text = ""
                    mBinding.ivBattery.setImageResource(R.mipmap.icon_battery_close)

                }
            }
        }
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(BtsInfo36Activity::class.java)
        }

        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Turns the level into a percent of max with integer maths. With max 31, volume 22
                // gives 2200/31 = 70, which does not trigger, while 23 gives 74, which shows the
                // warning once.
                if (volume * 100 / mBinding.sbSound.max > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.bt_tx_18))
                }
                // The level is sent on every release, even below the threshold. If io is null,
                // nothing is sent.
                btClient.io?.send(Bts35BlueUtil.setVolume(volume))
            }
        })

        //播放
        mBinding.ivPlay.setOnClickListener {
            // Taps that come too close together are ignored, so a double tap does not toggle
            // twice.
            if (!PrivateTextUtil.isFastClick_100()) return@setOnClickListener
            // Sends the same toggle code whatever the state, and flips the local flag without
            // waiting. A later command-8 reply overwrites PageUtil.isPlay with the speaker's real
            // state.
            btClient.io?.send(Bts31Util.setPlayState(0))
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }

        //上一曲
        mBinding.ivLast.setOnClickListener {
            // Skip commands always show the playing icon, because a track change is taken to start
            // playback.
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.icon_main_play)
            btClient.io?.send(Bts31Util.setPlayState(1))

        }

        mBinding.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.icon_main_play)
            btClient.io?.send(Bts31Util.setPlayState(2))
        }


        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSetting36Activity::class.java)
        }

    }

    /**
     * Asks the view model for the firmware version. The current numeric version is passed along,
     * so the lookup can be compared against it.
     */
    private fun queryVersion() {
        val blueName = device.blueName
        isDsp = false

        var firmwareName = device.blueName
        // For the one blueName this file compares against by literal, in the China configuration,
        // the firmware name gets a "_c" suffix.
        if (device.blueName == "Tribit StormBox Micro 3" && Bts36Constant.isChina) {
            firmwareName = firmwareName + "_c"
        }
        val packageName = mBinding.root.context.packageName
        mViewModel.queryFireVersion(this, firmwareName, packageName, version)
    }


    /**
     * Runs on every resume, so the labels are read from resources again each time the screen comes
     * back.
     */
    private fun initStrings() {
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bt_tx_46)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.bt_tx_9)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bt_tx_16)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.privateMusic_7_1)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.part_device_5_1)
    }


    /**
     * Refreshes the labels and the EQ name. If the classic link to device.address is up, it starts
     * the version, battery, connection and state queries; if not, it shows the disconnected
     * layout.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        //更新名称
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }
        // Set on every resume. onStopTrackingTouch divides by this value when it works out the
        // percent.
        mBinding.sbSound.max = 31

        if (BlueToothReceiver.isConnectClassicBT(device.address)) {

            // When PageUtil.isSwitchNot is set, the screen shows itself as disconnected even
            // though the classic link is up, and no queries are sent.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            queryBattery()
            checkConnection()
            // deviceInfo and queryState are spaced 200 ms apart, so the two requests do not go out
            // back to back.
            lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device.blueName)
                delay(200)
                queryState()
            }

            //正常
            normalView()
        } else {

            blueDisconnect()
        }

    }

    /**
     * If btClient's connected thread belongs to another address, it closes that link and
     * reconnects to this device. A null thread or the same address leaves things alone.
     */
    private fun checkConnection() {
        if (PageUtil.isSwitchNot) return
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
                normalReconnect()
            }
        }
    }

    private fun playView() {
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.icon_main_play)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.icon_main_temp)
        }
        LogUtils.d("播放状态-- " + PageUtil.isPlay)
    }

    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.icon_main_temp)
    }

    /**
     * Sends the volume, play-state and EQ queries 50 ms apart. If there is no io, it starts a
     * reconnect instead and does not set the guard flag.
     */
    private fun queryState() {
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            normalReconnect()
            return
        }
        lifecycleScope.launch {
            btClient.io?.send(Bts13Util.volume)
            delay(50)
            btClient.io?.send(Bts13Util.playState)
            delay(50)
            btClient.io?.send(Bts13Util.eqState)
        }

        // The flag is set right away, even though the sends inside the coroutine run later.
        hasQueryState = true
    }

    /**
     * 绑定状态监听
     */
    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                !=
                PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }

        //蓝牙绑定状态
        btClient.bondState().asLiveData().observe(this) {
            if (it != null && isUserReconnect) {
                when (it.state) {
                    BluetoothDevice.BOND_BONDED -> {//绑定

                        if (it.bluetoothDevice != null) {
                            // A newly bonded device is added to the receiver's shared device list
                            // before the connect check.
                            BlueToothReceiver.mDevices.add(it.bluetoothDevice!!)
                        }
                        if (!TextUtils.isEmpty(it.bluetoothDevice?.name)
                            && ActivityUtils.getTopActivity() is BtsControl36Activity
                        ) {
                            // Connects only when the bonded device is not already the one on
                            // btClient's connected thread, and only while this screen is on top
                            // and the device has a name.
                            if (it.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                checkedToConnect(it.bluetoothDevice!!)
                            } else {
                                LogUtils.d("不在设备控制页面")
                            }
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {//取消绑定
                        // A removed bond shows the system Bluetooth dialog; isUserReconnect is
                        // cleared half a second later.
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                        lifecycleScope.launch {
                            delay(500)
                            isUserReconnect = false
                        }
                    }
                }
            }
        }
    }


    /**
     * Publishes the device to the view model, shows the stored battery level, refreshes the
     * numeric version and shows the light panel only for names in DeviceConstant.speakerLight. For
     * example, a left value of "55" shows 55%, and an empty value shows 0%.
     */
    private fun batteryView() {
        //设备类型
        this.type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device

        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            val left = device.left.toInt()
            battertView(left)
        }
        version = DateUtils.versionView(device.version)

        if (DeviceConstant.speakerLight.contains(device.blueName)) {
            mBinding.rlLight.visibility = View.VISIBLE
        }else
            mBinding.rlLight.visibility = View.GONE

    }

    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0F
    }

    /**
     * The progress is set before the range check. For example, 120 first sets progress 120, then
     * leftNull resets it to 0 and shows "0%".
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
     * Marks the device connected, announces it with ConnectStatus(true), shows the control panels
     * and hides both error panels and the system Bluetooth dialog.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bt_tx_16)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    /**
     * 连接断开
     */
    private fun blueDisconnect() {
        device.isConnected = false
        btClient.closeConnections()

        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()

        DialogManager.dismissAllDialog()
    }

    /**
     * Turns the raw index from the speaker into a screen index with EqUtil for this blueName, then
     * updates the EQ label.
     */
    private fun preEqIndex(eqIndex1: Int) {


        val index = EqUtil.preEqIndex(eqIndex1, device.blueName)

        updateEqView(index)

    }

    /**
     * Only indexes 1 to 5 also set the index field. Index 4 leaves PageUtil.eqName as the caller
     * set it (the saved custom name). An index with no branch, such as 18, keeps the previous
     * name. The label is refreshed in every case.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1
            -> {
                this.index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_71)
            }
            2
            -> {
                this.index = 2
                PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_108)
            }
            3
            -> {
                this.index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_23)
            }
            4
            -> {
                this.index = 4
            }
            5
            -> {
                this.index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_41)
            }
            6
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_81)
            7
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_10)
            8
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_94)
            9
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_54)
            10
            -> PageUtil.eqName = ResourceUtils.getString(R.string.privateMusic_7_2)
            11
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_179)
            12
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_93)
            13
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_95)
            14
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_112)
            15
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_180)
            16
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_103)
            17
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_92)
            19
            -> PageUtil.eqName = ResourceUtils.getString(R.string.bt_tx_91)
        }
        updateEqName()
    }

    /**
     * Does nothing while PageUtil.eqName is empty. Otherwise it sets the EQ tile background and
     * then the shown name, which can differ from eqName for the default preset strings.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {

            // For the special-cased blueName, the bt_tx_108 preset uses the bt_tx_86 background;
            // every other pair uses eqName itself.
            if (device.blueName == "Tribit StormBox Micro 3" && (PageUtil.eqName == ResourceUtils.getString(
                    R.string.bt_tx_108
                ))
            ) {
                EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.bt_tx_86))

            } else {
                EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            }

            // When eqName is either the bt_tx_86 or the bt_tx_108 string, the special-cased device
            // shows a fixed literal chosen by language, and other devices show the bt_tx_108 text.
            val name = if (PageUtil.eqName == ResourceUtils.getString(
                    R.string.bt_tx_86
                ) || PageUtil.eqName == ResourceUtils.getString(R.string.bt_tx_108)
            ) {
                if ("Tribit StormBox Micro 3" == device.blueName) { //TRIBIT StormBox 系列特殊处理
                    // A missing app_language key reads as "", which is not "zh", so the
                    // non-Chinese literal is shown.
                    if (SPUtils.getInstance().getString("app_language", "") != "zh")
                        "TRIBIT Signature"
                    else
                        "默认"

                } else {
                    ResourceUtils.getString(R.string.bt_tx_108)
                }

            } else {
                PageUtil.eqName
            }

            mBinding.tvEqName.text = name

        }
    }

    /**
     * 断网
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * 接上网
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) normalView()
    }


    /**
     * 开关状态
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is BtsControl36Activity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }


    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * 连接
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) return
        if (ActivityUtils.getTopActivity() is BtsControl36Activity) {
            //与页面设备地址一致就是连接相关
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    LogUtils.d("重连 1")
                    normalReconnect()
                } else {
                    blueDisconnect()
                    EventBus.getDefault().post(ConnectStatus(false))
                }
            } else {
                // An event for another device is ignored while btClient's io reports it is
                // connected.
                if (btClient.io?.isConnected == true) {
                    return
                }

                if (!isConnected) {
                    if (device.isConnected) {
                        normalView()
                    }
                }
            }
        }

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundStart() {}
    override fun onDeviceFoundFinsh() {}


    /**
     * Marks the device connected, then accepts only frames for its classic or BLE address while
     * this screen is on top. It drops repeats, splits joined frames, and handles the first byte
     * and command on the UI thread.
     */
    fun onDataReceived(receive: ReceiveData) {
        device.isConnected = true
        if (ActivityUtils.getTopActivity() !is BtsControl36Activity || (device.address != receive.address && device.bleAddress != receive.address))
            return

        LogUtils.d("接收数据 ${receive.data.asList()}")
        ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))

        // A repeat is found through ReceiveData equality against the frames seen in the last
        // second, so the same frame sent twice in that time is handled once.
        if (receiveDatas.contains(receive)) {
            LogUtils.d("接收数据 重复 ${receive.data.asList()}")
            return
        }

        receiveDatas.add(receive)

        //jieli手动链接界面
        if (PageUtil.isJieli(receive.name)
            && !TextUtils.isEmpty(receive.address)
            && device.bleAddress == receive.address
        ) {
            normalView()
        }

         val data  = if (receive.name == "Tribit StormBox Micro 3") {
             // A short frame is taken off the repeat list before returning, so it does not block a
             // later identical frame.
             if (receive.data.size < 9) { receiveDatas.remove(receive); return }
            // For StormBox Micro 3 frames, bytes 7 and 8 give the frame end as byte7 + byte8 * 256,
            // both read unsigned. For example, byte7 = 4 and byte8 = 1 give 260.
            val end = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
            // Splits only when the frame end lies past byte 9 and inside the buffer. For example,
            // 300 bytes with end 260 handle bytes 0 to 259 here and send the 40-byte tail back
            // through this method first, before the head is handled.
            if (receive.data.size>end && end>9){
                LogUtils.d("接收的数据 连包了")
                val next = ReceiveData(receive.name,receive.address,receive.data.copyOfRange(end,receive.data.size))
                // A tail shorter than 9 bytes is dropped; the head frame is still handled.
                if (next.data.size >= 9) onDataReceived(next)
                receive.data.copyOfRange(0,end)
            }else{
                receive.data
            }
        } else{
           receive.data
        }

        // Everything below, including the repeat-list cleanup, runs on the UI thread.
        runOnUiThread {

            //稍后从去重列表中移除
            lifecycleScope.launch {
                delay(1000)
                receiveDatas.remove(receive)
            }

            // Only frames whose first byte is 0x09 are handled by command; other first bytes reach
            // only the shutdown check below.
            when (data[0]) {
                (0x09).toByte()
                -> {
                    // This local receive shadows the parameter; from here on it is the parsed
                    // command and payload.
                    val receive = Bts35BlueUtil.getReceive(data)
                    when (receive.command) {
                        2
                        -> {//单个电量
                            val left = Bts35BlueUtil.payloadToState(receive)
                            device.left = left.toString()
                            // Single-battery devices have no second level, so right is stored as
                            // "0".
                            device.right = 0.toString()
                            LogUtils.d("电量--- $left")
                            battertView(left)

                        }
                        6
                        -> {//版本
                            val payload =
                                Bts35BlueUtil.payloadToString(receive)
                            // The version text is everything after the first "v" in the payload. A
                            // payload without "v" is ignored.
                            if (payload.split("v").size < 2) return@runOnUiThread
                            // Keeps the text between the first and second "v". For example, "abc
                            // v1.2.3" becomes "v1.2.3", while "v1v2" becomes "v1".
                            device.versionName="v"+payload.split("v")[1]
                            val versionView = DateUtils.versionView(device.versionName)
                            device.version = versionView.toString()


                            // The field only ever grows, so an older reply cannot lower the
                            // version passed to queryFireVersion.
                            if (versionView > version) version = versionView
                            if (device.blueName == "Tribit StormBox Micro 3") {
                                device.deviceType = 2
                            }

                            // A version reply leads to the state queries, which do nothing if they
                            // have already been sent.
                            queryState()
                        }
                        5
                        -> {//当前模式
                            // Clears the guard, so the next queryState call sends its queries
                            // again.
                            hasQueryState = false
                            val payload =
                                Bts35BlueUtil.payloadToString(receive)
                            LogUtils.d(payload.toString())

                            if (TextUtils.isEmpty(payload)) return@runOnUiThread
                            val split =
                                payload.split(",")
                            if (split.isEmpty()) return@runOnUiThread


                            // The first comma-separated field is the mode; for example, "3,1"
                            // gives 3, which goes through preEqIndex.
                            val current = split[0].trim().toString().toInt()

                            // -2 stands for a user EQ. The name saved under blueName + address
                            // picks slot 5 and saves the bt_tx_41 name when it is empty or equal
                            // to that string; otherwise it picks slot 4 with the saved name.
                            if (current == -2) {
                                //比对名称
                                val name = SPUtils.getInstance()
                                    .getString(device.blueName + device.address + "name", "")
                                LogUtils.d("选中名称--- $name")
                                val s = ResourceUtils.getString(R.string.bt_tx_41)
                                if (TextUtils.isEmpty(name) || name == s) {
                                    PageUtil.eqName = s
                                    SPUtils.getInstance()
                                        .put(device.blueName + device.address + "name", PageUtil.eqName)
                                    SPUtils.getInstance().put(device.blueName + device.address, 1)
                                    index = 5
                                    updateEqView(5)
                                } else {
                                    index = 4
                                    PageUtil.eqName = name
                                    updateEqView(4)
                                }
                            } else {
                                preEqIndex(current);
                            }
                        }
                        8
                        -> {//播放状态
                            // A payload of 1 means playing; any other value means paused.
                            val current =
                                Bts35BlueUtil.payloadToState(receive) == 1
                            PageUtil.isPlay = current
                            playView()
                        }
                        // Both command 9 and command 136 carry a volume level that is shown
                        // directly on the seek bar.
                        9,
                        136
                        -> {
                            mBinding.sbSound.progress = Bts35BlueUtil.payloadToState(receive)
                        }

                        32
                        -> {
                            // Feeds the batteryState observer in initObserver, which turns 1 and 2
                            // into the charging and full labels.
                            mViewModel.batteryState.value = Bts13Util.payloadToState(receive)
                        }

                        18
                        -> {
                            batteryType = Bts13Util.payloadToState(receive)
                            // Stored per device address, so each speaker keeps its own battery
                            // type.
                            SPUtils.getInstance()
                                .put(device.address + "bts13_battery_type", batteryType)
                            if (SConfig.IS_PRE) {
                                ToastUtils.show(if (batteryType == 0) "力科电池" else "威力电池")
                            }

                        }
                    }

                }
            }

            //关机命令
            if (data[0].toInt() == 0 && data.size == 10) {
                blueDisconnect()
                isConnecting = false
            }
        }
    }


    /**
     * Disconnects the IBluzDevice link if it holds this address, then bonds an unbonded device or,
     * 200 ms later, connects a bonded one. A device that is still bonding gets nothing, and any
     * exception is only printed.
     */
    fun normalReconnect() {
        //比较设备是否相同
        val btDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (device.address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(btDevice)
        }

        // Returns only when the permission is missing and SystemUtil.checkSystem is false; either
        // one being true lets the reconnect go on.
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
            && !SystemUtil.checkSystem()
        ) {
            LogUtils.d("没有权限")
            return
        }
        try {
            if (btDevice.bondState == BluetoothDevice.BOND_NONE) {
                btDevice.createBond()
            } else if (btDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(btDevice)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /***
     * 与设备进行连接
     */
    private fun checkedToConnect(btDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        connect(btDevice).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(btDevice)
                    EventBus.getDefault()
                        .post(SwitchDeviceEvent(btDevice))
                    normalView()
                    val blueName: String = btDevice.name
                    btClient.deviceInfo(blueName)
                    isConnecting = false
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 ${reconnect}")
                    if (reconnect > 0) {
                        reconnect--

                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.bt_tx_66))
                        )

                        lifecycleScope.launch {
                            delay(1000)
                            isConnecting = false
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
            // Every connection state, including the loading state, schedules all dialogs to close
            // 3 seconds later.
            lifecycleScope.launch {
                delay(3000)
                DialogManager.dismissAllDialog()
            }

        }
    }

    /**
     * Each call turns btClient.connectDevice into a new LiveData, so every attempt has its own
     * observer.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * 删除设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * 连接状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.bt_tx_46))
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.bt_tx_46))
            LogUtils.d("activityDevice--断开")
        }
    }



    /**
     * Added to the process lifecycle in afterCreate and removed in onDestroy; it overrides no
     * callbacks.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {}

    /**
     * Resets the companion flags and EqListUtil.isLowBattery, which are shared with other screens,
     * and removes every listener this activity added. Coroutines from lifecycleScope, including
     * batteryJob, end with the lifecycle.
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
        if (::receiver.isInitialized) receiver.removeBluetoothListener(this)

    }

    /***
     * 查询电量
     */
    private fun queryBattery() {
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            QueryBattert.getInstance()
            while (true) {
                delay(1000)
                if (lifecycle.currentState == Lifecycle.State.RESUMED
                    && BlueToothReceiver.isConnectClassicBT(device.address)
                ) {
                    // Progress of exactly 0 means no level is known. Once a non-zero level
                    // arrives, the loop keeps running but stops sending queries.
                    val battery = mBinding.pbBattery.progress == 0f

                    if (battery && (btClient.mConnectedThread?.address == device.address || btClient.bleDevices?.deviceAddress == device.bleAddress)) {
                        btClient.queryBattery(device.blueName)
                    }
                }
            }
        }

    }


    /**
     * Both landscape and portrait call refresh; any other orientation value calls nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mOrientation = newConfig.orientation;
        //判断当前是横屏还是竖屏
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d("屏幕切换为：横屏")
            refresh()
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d("屏幕切换为：竖屏")
            refresh()
        }
    }

    private fun refresh() {


    }

    private fun setBinding() {}



    /**
     * Repeat-filter list for onDataReceived. Each entry is removed one second after handling, or
     * at once if the frame is too short.
     */
    var receiveDatas: ArrayList<ReceiveData> = arrayListOf()

    /**
     * Shared by all instances of this screen and reset in onDestroy. isUpgrade silences
     * connectDevice and hasReset silences connectChange.
     */
    companion object {
        var current = 0
        var isSuccess = false
        var isUpgrade = false
        var hasReset = false
    }
}
