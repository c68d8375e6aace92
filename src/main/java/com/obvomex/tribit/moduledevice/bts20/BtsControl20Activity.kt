/*
 * Runs the control screen for one connected speaker. It shows battery, volume, play state and EQ
 * preset, sends control packets through the shared BtClient, and reconnects when the link drops.
 * Incoming packets go from BtClient.receiveData into onDataReceived, which keeps only this
 * device's packets, drops repeats, splits joined packets for one device name and dispatches on the
 * command byte to update views and the shared PageUtil state. Connection changes arrive from the
 * bleState LiveData, the BlueToothReceiver listener callbacks and EventBus events, and each one
 * switches the screen between normalView and blueDisconnect. Reconnection goes normalReconnect →
 * checkedToConnect, guarded by isConnecting and retried while the reconnect counter lasts.
 */
package com.obvomex.tribit.moduledevice.bts20

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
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
import androidx.lifecycle.Observer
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
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl20Binding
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
 * Also acts as the network listener (onConnected with a network type, onDisconnected) and the
 * Bluetooth listener (onStateChanged, onConnected with a device, the device-found callbacks)
 * registered in afterCreate.
 */
class BtsControl20Activity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    private var mBluzConnector: IBluzDevice? = null
    /**
     * Becomes true the first time a released volume passes 70% of the bar, so the loud-volume
     * toast shows at most once per activity instance.
     */
    var has70 = false
    /**
     * Last preset index. Only updateEqView cases 1–5 and the EQ reply assign it; presets 6 and up
     * leave it unchanged.
     */
    private var index = 0
    private var type = 1

    /**
     * Blocks queryState from sending again until an EQ state reply (command 5) clears it, so
     * repeated triggers do not queue duplicate queries.
     */
    private var hasQueryState = false

    private var eqLists = ArrayList<Any>()

    /**
     * FAQ entries parsed from the JSON in deviceSupport.productFaqUrl; each non-empty value
     * replaces the whole list.
     */
    private var support = ArrayList<Any>()

    private var filePath = ""
    private var filePathDsp = ""

    /**
     * Numeric firmware version from DateUtils.versionView. It is passed to queryFireVersion, and a
     * device info reply only ever raises it.
     */
    private var version = 0
    private var mOTAStatus = 1
    /**
     * Packets already handled, checked with contains() in onDataReceived to drop a repeat delivery
     * of the same ReceiveData.
     */
    var receiveDatas: ArrayList<Any> = ArrayList()

    private val appLifecycleObserver = object : DefaultLifecycleObserver {}

    /**
     * Holds the position the user is dragging to; it is sent to the device only when the drag
     * ends, not on every step.
     */
    private var volume = 0

    /**
     * Retries left after a failed classic connection. Each failure uses one, and success resets it
     * to 3, so at most three retries follow a failure before the give-up dialog.
     */
    private var reconnect = 3

    /**
     * Assigned in getBinding; every method that touches it depends on getBinding having run first.
     */
    private lateinit var mViewModel: ViewModelDeviceBts

    private lateinit var mBinding: ActivityDeviceControl20Binding


    /**
     * Registers for EventBus here; onDestroy unregisters. The try block keeps a version string
     * that cannot be parsed from stopping setup, and isVersion35 then stays false.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            val versionname = getDevice().version
            // A parsed version above 10035 selects the shorter follow-up query branch in
            // onDataReceived.
            if (DateUtils.versionView(versionname) > 10035) {
                isVersion35 = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the views from the stored device, then subscribes to packets and link state. It also
     * registers the network and Bluetooth listeners and asks the ViewModel for support data.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.keywords_settings)
        mBinding.pbBattery.visibility = View.INVISIBLE

        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.mipmap.ic_bts_battery_12)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        UpdateUtils.deviceImage(mBinding.root.context, getDevice().blueName, mBinding.ivIcon)

        batteryView()
        EqListUtil.isLowBattery
        // btClient is assigned here, so the observers below and every later send depend on
        // afterCreate having run.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this, Observer {
            if (null != it) {
                onDataReceived(it)
            }
        })
        btClient.bleState.observe(this, Observer {
            // Only a transition to STATE_CONNECTED is handled; other states fall through without
            // changing the view.
            if (null != it && it == BluetoothProfile.STATE_CONNECTED) {
                normalView()
                lifecycleScope.launch(Dispatchers.IO) {
                    LogUtils.d("5545639")
                    delay(100)
                    // Devices with these two names skip the automatic battery and device-info
                    // query on connect.
                    if (getDevice().blueName != "CANACODA JBL" && getDevice().blueName != "Tribit StormBox Micro 2") {
                        btClient.queryBattery(getDevice().blueName)
                        btClient.deviceInfo(getDevice().blueName)
                    }

                }
                // Announces the switch with both the classic device and the stored BLE address so
                // other screens can follow the active speaker.
                val device = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                EventBus.getDefault()
                    .post(SwitchDeviceEvent(device, getDevice().bleAddress))
            }
        })

        // On Android 12+ without BLUETOOTH_CONNECT this returns early and no bond-state observer
        // is attached.
        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver.activityDevice
        receiver = BlueToothReceiver(mBinding.root.context, this)
        version = DateUtils.versionView(getDevice().version)




        // The log button is visible only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else
            mBinding.btnLog.visibility = View.GONE

        mBinding.sbSound.incrementProgressBy(1)

        // The answer comes back through mViewModel.deviceSupport, observed in initObserver, which
        // refills support.
        mViewModel.querySupportDevice(getDevice().blueName, this)
    }

    /**
     * Inflates the layout with data binding, obtains the ViewModel with the application factory,
     * and wires listeners and observers before returning the binding to BaseActivity.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_device_control_20)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory
                (TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)

        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // Any non-null update value switches the settings icon; nothing here switches it back.
        mViewModel.update.observe(this) {
            if (null != it) {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_circle_bts)
            }
        }
        mViewModel.upgradeStates.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.show(it)
            }
        }


        mViewModel.deviceSupport.observe(this) {
            if (it != null) {


                // A TypeToken is needed so Gson keeps the generic list type when parsing
                // productFaqUrl.
                val faqType = object : TypeToken<ArrayList<Any>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<ArrayList<Any>>(it.productFaqUrl, faqType)
                    support.clear()
                    support.addAll(list)
                }
            }
        }


        // Fed by command 32 in onDataReceived: 1 shows the progress bar with the lightning icon, 2
        // shows it with the plain icon and another label, and any other value hides it and clears
        // the label.
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            when (it) {
                1 -> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.item_camp)
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_bts_battery_lightning)
                }
                2 -> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.item_off_charge)
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_bts_battery)
                }
                else -> {
                    mBinding.pbBattery.visibility = View.INVISIBLE
                    mBinding.tvBatteryState.text = ""
                    mBinding.ivBattery.setImageResource(R.mipmap.ic_bts_battery)
                }
            }
        }


    }

    private fun initListener() {

        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Settings and EQ are opened as separate activities; they share state with this screen
        // through PageUtil.
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(BtsInfo20Activity::class.java)
        }
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The warning percent uses integer math on the bar max of 16 set in onResume: volume
            // 12 gives 12*100/16 = 75 > 70 and shows the toast, volume 11 gives 68 and does not.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (volume * 100 / mBinding.sbSound.max > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.volume70))
                }
                // Sent whether or not the warning showed. If the link is down, getIO() is null and
                // nothing is sent.
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))

            }

        })

        mBinding.ivPlay.setOnClickListener {
            // Clicks that isFastClick_100 rejects are dropped, so rapid taps do not send repeated
            // play/pause packets.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // The local play flag is toggled at once without waiting for the device; a later play
            // state reply (command 8) overwrites it.
            btClient.getIO()?.send(Bts31Util.setPlayState(0))
            PageUtil.isPlay = !PageUtil.isPlay
            playView()

        }

        mBinding.ivLast.setOnClickListener {
            // Track skip assumes playback resumes, so the flag and icon are set to playing before
            // the packet is sent.
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.ic_bts31_play)
            btClient.getIO()?.send(Bts31Util.setPlayState(1))
        }

        mBinding.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.ic_bts31_play)
            btClient.getIO()?.send(Bts31Util.setPlayState(2))
        }

        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSetting20Activity::class.java)
        }
    }

    /**
     * Asks the ViewModel for firmware info using the current numeric version; a non-null update
     * result changes the settings icon.
     */
    private fun queryVersion() {
        mViewModel.queryFireVersion(
            this,
            getDevice().blueName,
            mBinding.root.context.packageName,
            version
        )

    }


    private fun initStrings() {
        mBinding.tvName.text = getDevice().name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.device_disconnect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnection)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.keywords_eq)

    }

    /**
     * Each resume re-applies texts and the EQ name, then checks the classic link. With it up and
     * no switch blocked, it queries version and battery, checks the connection, then runs device
     * info and the state query 200 ms apart.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }
        // The bar uses 16 steps, so a volume reply of 8 fills half of it.
        mBinding.sbSound.max = 16
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            // While PageUtil.isSwitchNot is set, the page shows the disconnected view even though
            // the classic link is up.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
            } else {

                queryVersion()
                queryBattery()
                checkConnection()

                lifecycleScope.launch {
                    delay(200)
                    btClient.deviceInfo(getDevice().blueName)
                    delay(200)
                    queryState()
                }


                normalView()
                // Losing the network only adjusts panels; Bluetooth controls stay usable.
                if (!NetworkUtils.isConnected())
                    netDisconnect()
            }

        } else {
            blueDisconnect()
        }
    }

    /**
     * If the classic link is up but BtClient's connected thread belongs to another address, it
     * closes that link and reconnects to this page's device.
     */
    private fun checkConnection() {
        if (!PageUtil.isSwitchNot) {
            if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                if (null != btClient.getMConnectedThread()) {
                    if (btClient.getMConnectedThread()?.address != getDevice().address) {
                        btClient.closeConnections()
                        mViewModel.disconnect(mBinding.root.context)
                        normalReconnect()
                    }
                }
            }
        }
    }

    /**
     * Maps PageUtil.isPlay to the button: true shows the play icon, false the pause icon.
     */
    private fun playView() {
        val play = PageUtil.isPlay
        if (play) {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_bts31_play)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_bts31_pause)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }


    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_bts31_pause)
    }

    /**
     * Sends the volume, play state and EQ queries 50 ms apart. If there is no IO channel it
     * reconnects instead, except for the three listed device names.
     */
    private fun queryState() {
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.getIO() == null && (getDevice().blueName != "Tribit StormBox Mini+" && getDevice().blueName != "Tribit PocketGo"
                    && getDevice().blueName != "TRIBIT XSound Go")
        ) {
            normalReconnect()

        } else {
            lifecycleScope.launch {

                btClient.getIO()?.send(Bts13Util.getVolume())
                delay(50)

                btClient.getIO()?.send(Bts13Util.getPlayState())

                delay(50)

                btClient.getIO()?.send(Bts13Util.getEqState())
                // Set only after all three sends, inside the coroutine, so a second call in the
                // first 100 ms is not blocked.
                hasQueryState = true
            }

        }
    }

    /**
     * Watches bond changes, but acts only while isUserReconnect is true.
     */
    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }

        btClient.bondState().asLiveData().observe(this, { event ->
            if (null != event && isUserReconnect) {
                when (event.state) {
                    // A newly bonded device is added to mDevices. Only one device name, when it is
                    // not the current connection and this page is on top, goes on to connect.
                    BluetoothDevice.BOND_BONDED -> {
                        event.bluetoothDevice?.let {
                            BlueToothReceiver.mDevices.add(it)
                        }

                        if (!TextUtils.isEmpty(event.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsControl20Activity && event.bluetoothDevice?.name == "Tribit XSound Go") {
                            if (ActivityUtils.getTopActivity() is BtsControl20Activity && event.bluetoothDevice?.address != btClient.getMConnectedThread()?.address) {
                                checkedToConnect(event.bluetoothDevice !!)
                            } else {
                                LogUtils.d("不在设备控制页面")
                            }

                        }


                    }
                    // Losing the bond shows the system Bluetooth dialog.
                    BluetoothDevice.BOND_NONE -> {
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                        lifecycleScope.launch {

                        }

                    }
                }
            }

        })

    }


    /**
     * Sets the device type, publishes the device to the ViewModel, and shows the stored battery
     * level or 0% if none is stored.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(getDevice().blueName)
        mViewModel.device.value = getDevice()

        if (TextUtils.isEmpty(getDevice().left)) {

            leftNull()

        } else {
            battertView(Integer.parseInt(getDevice().left))
        }

        version = DateUtils.versionView(getDevice().version)

    }


    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.setProgress(0f)

    }


    /**
     * Progress is set to left before the range check. Out-of-range values then go through
     * leftNull, which resets both: 150 ends as "0%" with an empty bar.
     */
    private fun battertView(left: Int) {

        mBinding.pbBattery.setProgress(left.toFloat())
        if (0 <= left && left < 101) {
            mBinding.tvBattery.text = "$left%"
        } else {
            leftNull()
        }


    }

    /**
     * Marks the device connected, broadcasts ConnectStatus(true), shows the control panels and
     * hides both banners. It also re-enables the reconnect button and dismisses the system
     * Bluetooth dialog.
     */
    private fun normalView() {
        getDevice().isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnection)
        mBinding.llNoBluetooth.btnConnect.setEnabled(true)
        DialogDefault.sysBlueDismiss()
    }


    /**
     * Clearing hasFollowUpQuery lets the first packet after a reconnect send the follow-up query
     * again. Closing connections and pausing the play icon keep the UI from showing a stale
     * playing state.
     */
    private fun blueDisconnect() {
        getDevice().isConnected = false
        hasFollowUpQuery = false
        btClient.closeConnections()
        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()

        DialogManager.dismissAllDialog()
    }

    /**
     * EqUtil turns the raw EQ value reported by the device into this screen's preset index for the
     * given device name.
     */
    private fun preEqIndex(index: Int) {
        updateEqView(EqUtil.preEqIndex(index, getDevice().blueName))
    }


    /**
     * Cases 1–5 set index; 1, 2, 3 and 5 also set the preset name. Case 4 keeps the name the
     * caller already stored, cases 6–17 and 19 set only the name, and 18 or any unlisted value
     * leaves both unchanged. updateEqName runs in every case.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                this.index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.vocal)
            }

            2 -> {
                this.index = 2
                PageUtil.eqName = ResourceUtils.getString(R.string.deep_bass)
            }

            3 -> {
                this.index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.bass)
            }

            4 -> {
                this.index = 4
            }

            5 -> {
                this.index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.standard)
            }

            6 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.mmee_eq)
            }

            7 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.flat)
            }

            8 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.sports)
            }

            9 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.rock)
            }

            10 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_champion)
            }

            11 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.audiotory)
            }

            12 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.full_bass)
            }

            13 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.friend)
            }

            14 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.g37_bass)
            }

            15 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.bass_2)
            }

            16 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_2)
            }

            17 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.od_rock)
            }

            19 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_3)
            }


            else -> {

            }
        }
        updateEqName()
    }

    /**
     * Does nothing while PageUtil.eqName is empty. Otherwise it sets the EQ row background from
     * the name and chooses the label to show.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {


            EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)


            var name = ""
            val device = getDevice()?.blueName
            // The default and deep-bass names show a device-specific label. One device name gets a
            // fixed label, another gets one that depends on whether the saved app language is
            // "zh", and all others show the deep-bass string.
            if (PageUtil.eqName == ResourceUtils.getString(R.string.default_eq) || PageUtil.eqName == ResourceUtils.getString(
                    R.string.deep_bass
                )
            ) {
                name = if ("Tribit XSound Go" == device) {
                    "XBass Off"
                } else if ("TRIBIT XSound Go" == device) {
                    if (SPUtils.getInstance().getString("app_language", "") != "zh")
                        "TRIBIT Signature"
                    else
                        "默认"

                } else
                    ResourceUtils.getString(R.string.deep_bass)

            } else {
                name = PageUtil.eqName
            }
            mBinding.tvEqName.text = name


        }
    }

    /**
     * Network loss only hides the Bluetooth banner; the control panels stay as they were.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * Network return restores the normal view only if this device's classic link is up.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) normalView()
    }

    /**
     * Adapter turned on with this device's classic link up gives the normal view; any other case
     * gives the disconnected view. Turning the adapter off also closes this page and posts
     * BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }

        
        if (!state && ActivityUtils.getTopActivity() is BtsControl20Activity) {
            LogUtils.d("蓝牙开关 关闭")

            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())

        }
    }

    /**
     * Shows both control panels and hides both banners, so the controls stay visible without a
     * network.
     */
    private fun netDisconnect() {

        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE

    }

    /**
     * Ignored unless this page is on top. A change for another device matters only when there is
     * no open IO channel; a change for this device either reconnects or tears down.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (null == blueDevice) return
        if (ActivityUtils.getTopActivity() !is BtsControl20Activity) return
        if (getDevice().address != blueDevice.address) {

            if (btClient.getIO()?.isConnected() == true) return

            // Another device dropped while this one is marked connected; only one device name then
            // tries foregroundConnect.
            if (!isConnected && getDevice().isConnected) {
                normalView()
                if (getDevice().blueName == "Tribit XSound Mega") {
                    LogUtils.d("重连 2")
                    foregroundConnect()
                }
            }
        } else if (isConnected) {
            // This device's classic link came up, so the data channel is reopened through
            // normalReconnect.
            normalView()

            LogUtils.d("重连 1")
            normalReconnect()
        } else {
            blueDisconnect()
            // The ConnectStatus(false) post also reaches connectChange on this page, which closes
            // it unless hasReset is set.
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }


    /**
     * Proceeds only when the classic link is up (or for one device name) and this page is on top.
     * It reconnects only when isUserReconnect is true; otherwise it just logs.
     */
    private fun foregroundConnect() {
        if (!BlueToothReceiver.isConnectClassicBT(getDevice().address) && getDevice().blueName != "Tribit XSound Go") return
        if (ActivityUtils.getTopActivity() !is BtsControl20Activity) return
        if (isUserReconnect) {
            LogUtils.d("普通连接 foregroundConnect true")

            normalReconnect()
        } else {
            LogUtils.d("普通连接 foregroundConnect false")
        }
    }

    /**
     * Runs on the main thread from the receiveData observer. It marks the device connected for any
     * packet, even one from another address.
     */
    fun onDataReceived(receive: ReceiveData) {
        getDevice().isConnected = true
        // Only packets whose address matches this device's classic or BLE address, and only while
        // this page is on top, are handled.
        if (ActivityUtils.getTopActivity() is BtsControl20Activity && (getDevice().address == receive.address || getDevice().bleAddress == receive.address)) {

            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs()
                .add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 ${receive.data.asList()}"
                    )
                )

            // A packet equal to one still held in receiveDatas is dropped. Each new one is
            // recorded and passed to removeReceiveAfterDelay.
            if (receiveDatas.contains(receive)) {
                LogUtils.d("接收数据 重复 ${receive.data.asList()}")
                return
            }
            receiveDatas.add(receive)
            lifecycleScope.launch { removeReceiveAfterDelay(this@BtsControl20Activity, receive) }
            // A packet from a device that PageUtil.isJieli accepts, arriving on the stored BLE
            // address, is itself proof of connection.
            if (PageUtil.isJieli(receive.name) && !TextUtils.isEmpty(receive.address) && getDevice().bleAddress == receive.address) {
                normalView()

            }

            var b = receive.data
            if (receive.name == "Tribit XSound Go") {
                // Shorter packets carry no length field and are dropped.
                if (receive.data.size < 9) return
                // packet length is stored in bytes 7 and 8; anything beyond it is a following packet
                val size = ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256)
                // Example: 20 bytes with byte 7 = 12 and byte 8 = 0 give size 12. Bytes 0–11 are
                // handled here, and the 8-byte tail is dropped because a tail shorter than 9 bytes
                // is not re-dispatched.
                if (receive.data.size > size && size > 9) {
                    LogUtils.d("接收的数据 连包了")
                    val next = ReceiveData(
                        receive.name, receive.address,
                        receive.data.copyOfRange(
                            size,
                            receive.data.size
                        )
                    )
                    if (next.data.size >= 9) {
                        // The tail goes through the full path, including the address and duplicate
                        // checks, before this packet's own UI block runs.
                        onDataReceived(next)
                    }
                    b = receive.data.copyOfRange(0, size)
                } else {
                    b = receive.data
                }
            }


            runOnUiThread {

                // Only packets starting with 0x09 are decoded; other packets still reach the
                // follow-up query and the disconnect check below.
                if (b[0] == 0x09.toByte()) {
                    val byteToData =
                        Bts35BlueUtil.getReceive(b)
                    when (byteToData.command) {


                        // device volume
                        136 -> {

                            val state = Bts35BlueUtil.payloadToState(byteToData)
                            mBinding.sbSound.setProgress(state)


                        }

                        // volume
                        9 -> {

                            val state = Bts35BlueUtil.payloadToState(byteToData)
                            mBinding.sbSound.setProgress(state)


                        }
                        // charging state
                        32 -> {
                            val info = Bts13Util.payloadToState(byteToData)

                            // Posting to batteryState hands the display to the observer in
                            // initObserver.
                            mViewModel.batteryState.value = info
                        }
                        // battery level
                        2 -> {

                            val info = Bts35BlueUtil.payloadToState(byteToData)

                            LogUtils.d("电量--- $info")
                            // The level is stored on the device model with right forced to "0", so
                            // batteryView shows it on the next open.
                            getDevice().left = info.toString()
                            getDevice().right = "0"
                            battertView(info)
                        }
                        // EQ state
                        5 -> {
                            // Any EQ reply frees queryState for the next query.
                            hasQueryState = false
                            val str =
                                Bts35BlueUtil.payloadToString(byteToData)

                            LogUtils.d(str.toString())
                            // Returning from runOnUiThread here skips the follow-up query and the
                            // disconnect check for this packet.
                            if (TextUtils.isEmpty(str)) return@runOnUiThread
                            val strs = str.split(",")
                            if (strs.isEmpty()) return@runOnUiThread
                            val eqState = strs[0].trim().toInt()

                            // A value of -2 means the device gives no preset index. The name saved
                            // under blueName+address+"name" is shown if it is set and not the
                            // standard preset; otherwise the standard preset is saved as name and
                            // as value 1 and shown.
                            if (eqState == -2) {
                                val string = SPUtils.getInstance().getString(
                                    getDevice().blueName + getDevice().address + "name",
                                    ""
                                )

                                LogUtils.d("选中名称--- $string")
                                if (!TextUtils.isEmpty(string) && string != ResourceUtils.getString(
                                        R.string.standard
                                    )
                                ) {
                                    index = 4

                                    PageUtil.eqName = string
                                    updateEqView(4)
                                } else {
                                    PageUtil.eqName = ResourceUtils.getString(R.string.standard)
                                    SPUtils.getInstance().put(
                                        getDevice().blueName + getDevice().address + "name",
                                        PageUtil.eqName
                                    )
                                    SPUtils.getInstance()
                                        .put(getDevice().blueName + getDevice().address, 1)
                                    index = 5
                                    updateEqView(5)
                                }
                            } else {
                                preEqIndex(eqState)
                            }
                        }
                        // device info
                        6 -> {

                            val info =
                                Bts35BlueUtil.payloadToString(byteToData)
                            // The text must contain a "v". Example: "BT v1.2.3" splits into "BT "
                            // and "1.2.3", giving "v1.2.3"; only the part up to any second "v" is
                            // kept.
                            if (info.split("v").size < 2) return@runOnUiThread
                            getDevice().versionName = "v" + info.split("v")[1]


                            val versionNumber = DateUtils.versionView(getDevice().versionName)

                            getDevice().version = "$versionNumber"
                            // version only grows, so an older reply cannot lower the number used
                            // for firmware checks.
                            if (versionNumber > version) {
                                version = versionNumber
                            }
                            getDevice().deviceType = 2


                            // A device info reply is the cue to fetch volume, play state and EQ.
                            queryState()
                        }

                        // play state
                        8 -> {
                            PageUtil.isPlay = Bts35BlueUtil.payloadToState(byteToData) == 1
                            playView()
                        }

                    }


                }
                // Runs once per connection session. hasFollowUpQuery stays true until
                // blueDisconnect clears it.
                lifecycleScope.launch {
                    if (hasFollowUpQuery) return@launch
                    hasFollowUpQuery = true

                    val version35 = isVersion35
                    // Versions above the threshold get only EQ state and support type. Older ones
                    // get battery, volume, play state and EQ 50 ms apart, which also sets
                    // hasQueryState.
                    if (version35) {

                        btClient.getIO()
                            ?.send(Bts13Util.getEqState())

                        btClient.getIO()
                            ?.send(Bts35BlueUtil.getSupportType())
                    }

                    delay(50)

                    if (!version35) {
                        btClient.queryBattery(getDevice().blueName)
                        delay(50)
                        btClient.getIO()
                            ?.send(Bts13Util.getVolume())
                        delay(50)
                        btClient.getIO()
                            ?.send(Bts13Util.getPlayState())
                        delay(50)
                        btClient.getIO()
                            ?.send(Bts13Util.getEqState())
                        hasQueryState = true

                    }
                }
                // A 10-byte packet whose first byte is 0 is treated as a disconnect and also frees
                // checkedToConnect.
                if (b[0] == 0.toByte() && b.size == 10) {
                    blueDisconnect()
                    isConnecting = false
                }
            }
        }
    }


    /**
     * 蓝牙重连
     */

    private var isUserReconnect = false

    /**
     * Set in initParams from the stored version; selects which follow-up query onDataReceived
     * sends.
     */
    private var isVersion35 = false


    /**
     * Blocks a second checkedToConnect while one attempt is in progress. Every exit path of an
     * attempt must clear it or later reconnects are ignored.
     */
    private var isConnecting = false

    private var hasFollowUpQuery = false
    /**
     * Reconnects only with BLUETOOTH_CONNECT granted or when SystemUtil.checkSystem passes. An
     * unbonded device starts pairing, which bond-state events pick up; a bonded one connects after
     * 200 ms. A device still bonding gets no action.
     */
    fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        if (getDevice().address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(remoteDevice)
        }

        if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                    remoteDevice.createBond()
                } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    lifecycleScope.launch {

                        delay(200)
                        checkedToConnect(remoteDevice)

                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()

            }

        } else {
            LogUtils.d("没有权限")
        }
    }


    private fun checkedToConnect(device: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")

        // A device accepted by PageUtil.isJieli uses the BLE path if BtClient reports it
        // connected. Otherwise the system Bluetooth settings open for the user, and the guard is
        // released at once.
        if (PageUtil.isJieli(device.name)) {

            if (btClient.isConnected(device.address)) {

                connectBts33(device)
            } else {

                context?.startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            isConnecting = false
            return
        }
        // Every emitted state also starts a 5-second timer that dismisses all dialogs, which
        // closes the retry loading dialog.
        connect(device).observe(this, {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)

                    // Announces the new active device, shows controls, and requests device info so
                    // the version and state queries follow.
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    normalView()

                    val deviceName =
                        device.name
                    btClient.deviceInfo(deviceName)
                    isConnecting = false
                }
                is BtConnection.BtErrorConnectingState -> {

                    LogUtils.d("普通连接失败 $reconnect")
                    // While retries remain, it shows a loading dialog and calls normalReconnect
                    // again after 1 s. isConnecting is released first so the retry is not blocked.
                    // With none left, it switches to the disconnected view and shows the system
                    // Bluetooth dialog.
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.connecting))
                        )
                        lifecycleScope.launch {
                            delay(1000)
                            isConnecting = false
                            normalReconnect()
                        }
                    } else {
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                        isConnecting = false
                    }
                }


            }
            lifecycleScope.launch {
                delay(5000)
                DialogManager.dismissAllDialog()
            }
        })
    }


    /**
     * Uses the BLE address saved under "ble_address" plus the classic address. If none is saved,
     * it scans by the classic address instead of connecting directly.
     */
    private fun connectBts33(device: BluetoothDevice) {
        val bleaddress = SPUtils.getInstance().getString("ble_address" + device.address, "")
        val name = device.name
        btClient.deviceName = name
        if (TextUtils.isEmpty(bleaddress)) {

            val address = device.address
            btClient.bleScan(address)
        } else {
            btClient.bleConnectNormal(device, bleaddress)
        }
    }


    /**
     * Turns the BtClient connection flow into LiveData so checkedToConnect can observe it with
     * this activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> =
        btClient.connectDevice(device).asLiveData()

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * Any disconnect broadcast, including this page's own from onConnected, closes the page with a
     * toast unless the shared hasReset flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")

            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.device_disconnect))
                finish()
            }
        }
    }

    /**
     * A null activityDevice shows the disconnect toast unless an upgrade is running. Events that
     * carry a device are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (null != acDevice.activityDevice) return
        if (!isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.device_disconnect))
            LogUtils.d("activityDevice--断开")
        }

    }

    /**
     * Resets the shared companion flags and EqListUtil.isLowBattery, and removes every observer
     * and listener registered in afterCreate and initParams.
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


    lateinit var btClient: BtClient
    private lateinit var receiver: BlueToothReceiver


    /**
     * Holds the polling coroutine so that calling queryBattery again on each resume does not start
     * a second loop.
     */
    private var batteryJob: Job? = null

    /**
     * Polls once a second, starting after 1 s, and stops when lifecycleScope ends. A query is sent
     * only while resumed, with this device's classic link up and the bar still at 0. The BtClient
     * connection must also point to this device, by classic or BLE address, so polling stops once
     * a nonzero level arrives.
     */
    private fun queryBattery() {
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            QueryBattert.getInstance() //轮询电量
            delay(1000)
            while (true) {

                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {


                        if (mBinding.pbBattery?.progress == 0f && (btClient.getMConnectedThread()?.address == getDevice().address || getDevice().bleAddress == btClient.getBleDevices()?.deviceAddress)) {
                            btClient.queryBattery(getDevice().blueName)


                        }
                    }

                }

                delay(1000)
            }
        }


    }


    /**
     * Both orientations call refresh.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")

                refresh()


            }
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
        }
    }

    private fun refresh() {
    }

    private fun setBinding() {
    }

    override fun onDeviceFound(device1: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }


    /**
     * Process-wide flags shared with other screens; onDestroy resets all four.
     */
    companion object {

        @JvmField
        var current = 0

        /**
         * When true, a disconnect broadcast does not close this page.
         */
        @JvmField
        var hasReset = false

        @JvmField
        var isSuccess = false

        /**
         * When true, a null activityDevice event shows no disconnect toast.
         */
        @JvmField
        var isUpgrade = false
    }

}
