/*
 * Drives the control screen for one speaker: it shows battery, volume, play state and the chosen
 * EQ preset, and sends commands through the shared BtClient. Commands leave from the seek bar and
 * buttons via btClient.io. Replies come back through btClient.getReceiveData into onDataReceived,
 * which splits joined frames, drops repeats, and updates the views and ViewModelDeviceBts. Link
 * state is watched from BLE state, bond state, BlueToothReceiver callbacks, network changes and
 * EventBus events, and each of these switches the screen between normalView and blueDisconnect.
 * mBinding and mViewModel are set in getBinding, and btClient only in afterCreate. Reconnection
 * runs through normalReconnect, then either bonding or checkedToConnect, and isConnecting and
 * reconnect limit overlapping and repeated attempts.
 */
package com.obvomex.tribit.moduledevice.bts58

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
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
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl58Binding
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
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtsControl58Activity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    /**
     * Set to true only by normalReconnect when it starts bonding. The bond-state observer ignores
     * every event while this is false, and the value also tells showSysBlueDialog whether the user
     * started the reconnect.
     */
    @kotlin.jvm.JvmField
    var isUserReconnect = false

    lateinit var mBinding: ActivityDeviceControl58Binding
    lateinit var mViewModel: ViewModelDeviceBts

    lateinit var btClient: BtClient

    /**
     * When this connector holds the same device address, normalReconnect disconnects it before
     * reconnecting. The field is never assigned here, so it stays null unless other code sets it.
     */
    @kotlin.jvm.JvmField
    var mBluzConnector: IBluzDevice? = null

    /**
     * Device type from Bts35BlueUtil.getDeviceType for the current blueName, refreshed in
     * batteryView.
     */
    @kotlin.jvm.JvmField
    var type: Int = 1

    /**
     * True when the device version, as parsed by DateUtils.versionView, is above 10035. This gates
     * the reset-subject observer that is attached after the BLE link reaches state 2.
     */
    @kotlin.jvm.JvmField
    var isVersion35: Boolean = false

    @kotlin.jvm.JvmField
    var mOTAStatus: Int = 1

    @kotlin.jvm.JvmField
    var filePath: String = ""

    @kotlin.jvm.JvmField
    var filePathDsp: String = ""

    /**
     * EQ slot chosen by updateEqView. Only cases 1 to 5 change it, and onDataReceived sets it to 4
     * or 5 for the custom/live reply.
     */
    @kotlin.jvm.JvmField
    var index: Int = 0

    /**
     * Firmware version number passed to queryFireVersion. It starts from the stored device
     * version, and a 0x06 reply only ever raises it.
     */
    @kotlin.jvm.JvmField
    var version: Int = 0

    /**
     * Retry budget for checkedToConnect. Starting at 3, a failing device gets three delayed
     * retries after the first attempt, so four attempts in total. A successful connection restores
     * it to 3.
     */
    @kotlin.jvm.JvmField
    var reconnect: Int = 3

    @kotlin.jvm.JvmField
    var eqLists: ArrayList<EqualizerBean> = ArrayList()

    /**
     * FAQ/support entries parsed from the deviceSupport JSON. The whole list is replaced each time
     * a non-empty string arrives.
     */
    @kotlin.jvm.JvmField
    var support: ArrayList<SupportBean?> = ArrayList()
    /**
     * Makes the loud-volume toast appear once per activity instance. It is never reset, so later
     * drags past 70% stay silent.
     */
    var has70: Boolean = false

    /**
     * Every frame accepted by onDataReceived is kept here for the life of the activity. contains()
     * on this list is the duplicate filter, so a frame equal to one seen earlier is dropped.
     */
    @kotlin.jvm.JvmField
    var receiveDatas: ArrayList<ReceiveData?> = ArrayList()

    /**
     * Guard so that only one checkedToConnect attempt is in flight. It is cleared on success,
     * before a retry, after the last failure, and when a 10-byte frame starting with 0 forces a
     * disconnect.
     */
    @kotlin.jvm.JvmField
    var isConnecting: Boolean = false

    @kotlin.jvm.JvmField
    val appLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {}

    /**
     * Last volume step chosen on the seek bar. It is sent to the speaker only when the drag ends.
     */
    @kotlin.jvm.JvmField
    var volume = 0

    /**
     * Makes sure the reset LiveData from btClient.resetSubject gets only one observer, however
     * often the BLE state returns to 2.
     */
    private var resetObserved = false

    /**
     * Wires the UI controls. Each handler reads btClient when it fires, not when it is set up, so
     * clicks only work once afterCreate has assigned btClient.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener { _: View? -> finish() }

        mBinding.ivSetting.setOnClickListener { _: View? -> ActivityUtils.startActivity(BtsInfo58Activity::class.java) }
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update volume. Programmatic setProgress calls from 0x88/0x09 replies
            // do not overwrite it, so echoes from the speaker never trigger a send.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //UI线程
                //开始拖动
            }

            // The volume command is sent once, on release, instead of on every progress tick.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                //UI线程
                //停止拖动
                volume = mBinding.sbSound.progress
                // Percentage is computed with integer math against a max of 16 (set in onResume).
                // Step 12 gives 12*100/16 = 75 and shows the tip; step 11 gives 68 and does not.
                if ((volume * 100 / mBinding.sbSound.getMax()) > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.text_bts_70_tip))
                }
                // The safe call skips the send without error when no IO channel is open.
                btClient.io?.send(Bts35BlueUtil.setVolume(volume))

            }
        })


        // The toggle only runs when PrivateTextUtil.isFastClick_100 returns true. It sends play
        // state 0, then flips PageUtil.isPlay locally and redraws the icon without waiting for the
        // speaker's reply.
        mBinding.ivPlay.setOnClickListener { v: View? ->
            if (PrivateTextUtil.isFastClick_100()) {
                btClient.io?.send(Bts31Util.setPlayState(0))
                PageUtil.isPlay = if (PageUtil.isPlay) false else true
                playView()
            }
        }

        // Previous (1) and next (2) force the shared play flag to true and show the pause icon
        // before the command is sent.
        mBinding.ivLast.setOnClickListener { v: View? ->
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.drawable.pause)
            btClient.io?.send(Bts31Util.setPlayState(1))
        }

        mBinding.ivNext.setOnClickListener { v: View? ->
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.drawable.pause)
            btClient.io?.send(Bts31Util.setPlayState(2))
        }
        mBinding.rlEq.setOnClickListener { v: View? ->
            ActivityUtils.startActivity(
                EqSetting58Activity::class.java
            )
        }
    }

    /**
     * Asks the ViewModel for firmware info for this device, keyed by its Bluetooth name, the app
     * package and the current version number.
     */
    private fun queryVersion() {
        var OTAname = device!!.blueName
        // This model is looked up under its name with "_n" appended, so "TRIBIT XSound Go" is
        // queried as "TRIBIT XSound Go_n".
        if (device!!.blueName == "TRIBIT XSound Go") {
            OTAname += "_n"
        }

        mViewModel.queryFireVersion(
            this,
            OTAname,
            mBinding.getRoot().getContext().getPackageName(),
            version
        )
    }

    @SuppressLint("SetTextI18n")
    private fun initStrings() {
        mBinding.tvName.setText(device!!.name)
        mBinding.llNoBluetooth.tvNoNet.setText(ResourceUtils.getString(R.string.reset_warming))
        mBinding.llNoNet.tvNoNet.setText(ResourceUtils.getString(R.string.title_connect_neterror))
        mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.text_to_connect))
        mBinding.tvEq.setText(ResourceUtils.getString(R.string.text_device_eq))
    }

    /**
     * Runs on every return to the screen. It refreshes the labels and EQ name, then checks whether
     * the classic link to the device is up, and either starts queries and shows the controls or
     * switches to the disconnected layout.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- " + PageUtil.eqName)
            updateEqName()
        }
        // The seek bar has 17 steps (0 to 16). The volume values from the speaker and the 70%
        // check both assume this range.
        mBinding.sbSound.setMax(16)
        if (BlueToothReceiver.isConnectClassicBT(device!!.address)) {
            // When PageUtil.isSwitchNot is set, the page is forced into the disconnected state
            // even though the classic link is up.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            LogUtils.d("ble-- " + btClient.bleConnected.getValue()?.deviceAddress)
            LogUtils.d("ble-- 查询设备信息")
            // Device info is requested first and state queries 200 ms later. queryState sets
            // hasQueryState, so only the first of these coroutines to reach it sends the
            // volume/play/EQ queries.
            this.lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device!!.blueName)
                delay(200)
                queryState()
            }
            this.lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device!!.blueName)
                delay(200)
                queryState()
            }
            normalView()
            // With no network, the control panels stay visible and only the error overlays are
            // hidden.
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    private fun playView() {
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.drawable.pause)
        } else {
            mBinding.ivPlay.setImageResource(R.drawable.play)
        }
        LogUtils.d("播放状态-- " + PageUtil.isPlay)
    }

    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.drawable.play)
    }

    /**
     * Set once queryState has sent its queries. Further queryState calls return early until a 0x05
     * EQ reply clears it.
     */
    @kotlin.jvm.JvmField
    var hasQueryState: Boolean = false
    /**
     * Sends the volume, play-state and EQ queries in that order, 50 ms apart, with the replies
     * handled in onDataReceived. With no IO channel, it starts a reconnect instead and leaves
     * hasQueryState false, so a later call can retry.
     */
    private fun queryState() {
        if (hasQueryState) {
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            normalReconnect()
            return
        }
        this.lifecycleScope.launch {
            btClient.io?.send(Bts13Util.getVolume())
            delay(50)
            btClient.io?.send(Bts13Util.getPlayState()) //查询播放状态
            delay(50)
            btClient.io?.send(Bts13Util.getEqState())
        }
        // The flag is set right after the coroutine is launched, before any of the three sends has
        // run.
        hasQueryState = true
    }

    /**
     * Installs the bond-state observer that finishes reconnects the user started. On Android 12
     * and later without BLUETOOTH_CONNECT, it opens the permission/condition screen and installs
     * nothing.
     */
    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    mBinding.getRoot().getContext(),
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.Companion.start("from_main_activity")
                return
            }
        }
        // The bond-state flow is turned into LiveData tied to this activity, so events only arrive
        // while the activity is started.
        btClient.bondState().asLiveData().observe(this, Observer { bondStateEvent: BondStateEvent? ->
            if (bondStateEvent != null) {
                // Bond changes matter only after normalReconnect has called createBond. Bonding
                // that the system starts for other reasons is ignored.
                if (isUserReconnect) {
                    when (bondStateEvent.state) {
                        BluetoothDevice.BOND_BONDING -> {}
                        // When bonding finishes, the device is added to the shared device list. A
                        // connection starts only when this screen is on top, the device has a
                        // name, and its address differs from the address of the current connection
                        // thread.
                        BluetoothDevice.BOND_BONDED -> if (bondStateEvent.bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(bondStateEvent.bluetoothDevice!!)
                            if (!TextUtils.isEmpty(bondStateEvent.bluetoothDevice?.name)
                                && ActivityUtils.getTopActivity() is BtsControl58Activity
                            ) { // 检查设备是否已经连接
                                if (ActivityUtils.getTopActivity() is BtsControl58Activity) {
                                    if (bondStateEvent.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                        checkedToConnect(bondStateEvent.bluetoothDevice!!)
                                        return@Observer
                                    }
                                }
                                // 设备已经连接，不需要重新连接
                                LogUtils.d("不在设备控制页面")
                            }
                        }

                        // Bonding failed or was removed. A system Bluetooth dialog is shown and
                        // two origin-info queries are sent one second apart.
                        BluetoothDevice.BOND_NONE -> {
                            DialogDefault.showSysBlueDialog(mBinding.getRoot().getContext(), isUserReconnect)
                            this.lifecycleScope.launch {
                                mViewModel.queryOriginInfo("te_r", "n")
                                delay(1000)
                                mViewModel.queryOriginInfo("te_t", "n")
                            }
                        }

                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * Fills the battery text and version from the stored device record and publishes the device to
     * the ViewModel. An empty left value shows 0%.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device!!.blueName)
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device!!.left)) {
            leftNull()
        } else {
            battertView(device!!.left.toInt())
        }
        // The textual version is converted to the number that queryFireVersion and the 0x06
        // comparison use.
        version = DateUtils.versionView(device!!.version)
    }

    private fun leftNull() {
        mBinding.tvBattery.setText("0%")
        mBinding.pbBattery.setProgress(0f)
    }

    /**
     * Shows a battery level. The progress bar takes the raw value, but the text only shows 0 to
     * 100; anything else resets both to 0 through leftNull.
     */
    @SuppressLint("SetTextI18n")
    private fun battertView(left: Int) {
        mBinding.pbBattery.setProgress(left.toFloat())
        if (0 <= left && left < 101) {
            mBinding.tvBattery.setText("$left%")
        } else {
            leftNull()
        }
    }

    /**
     * Connected layout: marks the device as connected, broadcasts ConnectStatus(true), shows the
     * controls, hides both error overlays, and closes any system Bluetooth dialog.
     */
    private fun normalView() {
        device!!.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.setVisibility(View.VISIBLE)
        mBinding.rlContorl.setVisibility(View.VISIBLE)
        mBinding.llNoNet.getRoot().setVisibility(View.GONE)
        mBinding.llNoBluetooth.getRoot().setVisibility(View.GONE)
        mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.text_to_connect))
        mBinding.llNoBluetooth.btnConnect.setEnabled(true)
        DialogDefault.sysBlueDismiss()
    }

    /**
     * Inflates the layout and creates the ViewModel, then installs listeners and observers. These
     * depend on mBinding and mViewModel, so the two assignments must come first.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_58)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
            ).get(
                ViewModelDeviceBts::class.java
            )
        mBinding.setLifecycleOwner(this)
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * ViewModel observers: a firmware update changes the settings icon, upgrade messages become
     * toasts, support JSON fills the support list, and charging state drives the battery widgets.
     */
    private fun initObserver() {
        mViewModel.update.observe(this, androidx.lifecycle.Observer { info ->
            info?.let {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_fire)
            }
        })
        mViewModel.upgradeStates.observe(this, androidx.lifecycle.Observer { s ->
            if (!TextUtils.isEmpty(s)) {
                ToastUtils.show(s)
            }
        })
        // The JSON is parsed as a list of SupportBean. An empty string leaves the previous list
        // untouched.
        mViewModel.deviceSupport.observe(this, androidx.lifecycle.Observer { productFaqUrl ->
            if (productFaqUrl != null) {
                val mType = object : TypeToken<ArrayList<SupportBean?>?>() {}.type
                if (!TextUtils.isEmpty(productFaqUrl.productFaqUrl)) {
                    val beans: ArrayList<SupportBean>? = GsonUtils.fromJson(productFaqUrl.productFaqUrl, mType)
                    support.clear()
                    support.addAll(beans!!)
                }
            }
        })
        // State 1 shows the charging icon and text, state 2 shows full, and any other value,
        // including null, hides the bar and clears the text.
        mViewModel.batteryState.observe(this, androidx.lifecycle.Observer { batteryState: Int? ->
            LogUtils.d("充电状态-- " + batteryState)
            if (batteryState == 1) {
                mBinding.pbBattery.setVisibility(View.VISIBLE)
                mBinding.tvBatteryState.setText(ResourceUtils.getString(R.string.text_battery_on))
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_charging)
            } else if (batteryState == 2) {
                mBinding.pbBattery.setVisibility(View.VISIBLE)
                mBinding.tvBatteryState.setText(ResourceUtils.getString(R.string.text_battery_full))
                mBinding.ivBattery.setImageResource(R.drawable.batterys)
            } else {
                mBinding.pbBattery.setVisibility(View.INVISIBLE)
                mBinding.tvBatteryState.setText("")
                mBinding.ivBattery.setImageResource(R.drawable.batterys)
            }
        })
    }

    private fun setBinding() {}

    /**
     * Registers for EventBus before the version check, so the subscriber methods below receive
     * events from this point on.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            // A parse failure leaves isVersion35 false, so the reset observer is never attached.
            isVersion35 = DateUtils.versionView(device!!.version) > 10035
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the static parts of the screen, then subscribes to BtClient data and BLE state. It
     * also installs the bond observer, the network listener and a BlueToothReceiver that reports
     * to this activity's BluetoothListener callbacks.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.setText(ResourceUtils.getString(R.string.btn_title_music_player))
        mBinding.pbBattery.setVisibility(View.INVISIBLE)
        mBinding.ivBattery.setBackground(ResourceUtils.getDrawable(R.drawable.loading))
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(mBinding.getRoot().getContext(), device!!.blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery
        // btClient is assigned here, after getBinding, so every use of it must happen later than
        // this line.
        btClient = BtClient.getInstance(TribitApp.instance)
        // Every non-null frame from the client goes to onDataReceived, which filters by device
        // address.
        btClient.getReceiveData().observe(this, androidx.lifecycle.Observer { receiveData: ReceiveData? ->
            if (receiveData != null){
                this.onDataReceived(receiveData)
            }
        })
        // BLE state 2 is treated as connected. The controls are shown, the device type and state
        // are queried, and a SwitchDeviceEvent is posted right away without waiting for the
        // queries.
        btClient.getBleState().observe(this, androidx.lifecycle.Observer { integer: Int? ->
            if (integer != null && integer == 2) {
                normalView()
                // Runs on the IO dispatcher so the polling loop can wait between attempts without
                // blocking the UI thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    if (btClient.isConnected) {
                        var i = 0
                        while (i <= 4) {
                            delay(200)
                            // Up to five attempts (i = 0 to 4), 200 ms apart, that stop as soon as
                            // deviceType has a value. "TRIBIT XSound Plug" is queried as "TRIBIT
                            // XSound Plug_c".
                            mViewModel.queryDeviceType((if (device!!.blueName == "TRIBIT XSound Plug") "TRIBIT XSound Plug_c" else device!!.blueName), "pt")
                            if (mViewModel.deviceType.getValue() != null) {
                                break
                            }
                            i++
                        }
                        queryState()
                    }
                    // For newer firmware, a reset signal of true re-queries state and enables
                    // settings, and false disables the settings button.
                    if (isVersion35) {
                        // observe has to be called on the main thread, hence the hop back
                        // from the IO coroutine.
                        runOnUiThread(Runnable {
                            val reset = btClient.resetSubject(false)
                            // resetSubject is called every time, but only the first call attaches
                            // an observer.
                            if (resetObserved) return@Runnable
                            resetObserved = true
                            reset.observe(this@BtsControl58Activity, Observer { aBoolean: Boolean ->
                                if (aBoolean) {
                                    queryState()
                                    mBinding.ivSetting.setEnabled(true)
                                } else {
                                    mBinding.ivSetting.setEnabled(false)
                                    LogUtils.d("复位查上下")
                                }
                            })
                        })
                    }
                }
                EventBus.getDefault()
                    .post(
                        SwitchDeviceEvent(
                            btClient.bluetoothAdapter.getRemoteDevice(device!!.address),
                            device!!.bleAddress
                        )
                    )
            }
        })

        obeserverBind()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        val activityDevice = BlueToothReceiver.activityDevice
        // The receiver is given this activity as its listener, which is what delivers
        // onStateChanged, onConnected and the device-found callbacks.
        BlueToothReceiver(mBinding.getRoot().getContext(), this)
        // Recomputes the numeric version from the stored record, the same way batteryView does.
        version = DateUtils.versionView(device!!.version)
        if (SConfig.IS_PRE) {
            mBinding.btnLog.setVisibility(View.VISIBLE)
        } else {
            mBinding.btnLog.setVisibility(View.GONE)
        }
        mBinding.sbSound.incrementProgressBy(1) //设置拖动进度
        mViewModel.querySupportDevice(device!!.blueName, this)
    }

    private fun refresh() {}
    /**
     * Maps the device-specific EQ value to the shared preset index through EqUtil, then updates
     * the view.
     */
    private fun preEqIndex(eqIndex: Int) {
        updateEqView(EqUtil.preEqIndex(eqIndex, device!!.blueName))
    }

    /**
     * Sets the EQ slot and display name for a preset index. Indexes 1, 2, 3 and 5 set both, 6 to
     * 17 and 19 set only the name, 4 keeps whatever name is already in PageUtil.eqName, and any
     * other value changes nothing before the name is redrawn.
     */
    private fun updateEqView(eqIndex: Int) {
        when (eqIndex) {
            1 -> {
                index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_x)
            }

            2 -> {
                index = 2
                PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_dbb)
            }

            3 -> {
                index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_bass)
            }

            // Custom preset: the name set before this call, such as the stored custom name, is
            // kept.
            4 -> {
                index = 4
            }

            5 -> {
                index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_live)
            }

            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_tribit_eq)
            7 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_game)
            8 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_rock)
            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_jazz)
            10 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_xbass)
            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_balanced)
            12 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_music_store)
            13 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_rich)
            14 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_treble)
            15 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_blues)
            16 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_pop)
            17 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_folk)
            19 -> PageUtil.eqName = ResourceUtils.getString(R.string.text_eq_speech)
        }
        updateEqName()
    }

    /**
     * Draws the EQ button background and label from PageUtil.eqName, and does nothing when the
     * name is empty.
     */
    @SuppressLint("SetTextI18n")
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            // On StormBox Micro 3 and StormBox Mini+, the dbb preset uses the default preset's
            // background.
            if ((device!!.blueName == "Tribit StormBox Micro 3"
                        || device!!.blueName == "Tribit StormBox Mini+") && PageUtil.eqName == ResourceUtils.getString(
                    R.string.text_eq_dbb
                )
            ) {
                EqListUtil.setBagroud(
                    mBinding.rlEq,
                    ResourceUtils.getString(R.string.text_eq_default)
                )
            } else {
                EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            }
            val name = device!!.blueName
            // Names other than default and dbb are shown as they are. For those two, XSound Go
            // shows its own label, picked by the stored app_language, and every other model shows
            // the dbb string.
            mBinding.tvEqName.setText(
                if (PageUtil.eqName != ResourceUtils.getString(R.string.text_eq_default)
                    && PageUtil.eqName != ResourceUtils.getString(R.string.text_eq_dbb)
                ) PageUtil.eqName else
                    if ("TRIBIT XSound Go" == name) (if (SPUtils.getInstance().getString("app_language", "") != "zh") "TRIBIT Signature" else "默认") else ResourceUtils.getString(
                            R.string.text_eq_dbb
                    )
            )
        }
    }

    /**
     * Network lost: only the Bluetooth overlay is hidden, and the controls stay as they are.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * Network back: the controls are shown again only if the classic Bluetooth link to this device
     * is still up.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        if (BlueToothReceiver.isConnectClassicBT(device!!.address)) {
            normalView()
        }
    }

    /**
     * Bluetooth adapter toggled. The layout follows the classic link state, and turning Bluetooth
     * off while this screen is on top also closes it and posts BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device!!.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is BtsControl58Activity) {
            LogUtils.d("蓝牙开关 关闭")
            val topActivity: Activity? = ActivityUtils.getTopActivity()
            topActivity?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    /**
     * Layout for a missing network: the controls stay usable and both overlays are hidden.
     */
    private fun netDisconnect() {
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.getRoot().visibility = View.GONE
        mBinding.llNoBluetooth.getRoot().visibility = View.GONE
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * Classic connection change from BlueToothReceiver, handled only while this screen is on top.
     * Events for this device set the layout directly, and events for other devices can trigger a
     * reconnect of this one.
     */
    @SuppressLint("MissingPermission")
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null && ActivityUtils.getTopActivity() is BtsControl58Activity) {
            // A disconnect posts ConnectStatus(false), which this activity's own connectChange
            // receives and, unless hasReset is set, uses to close the screen.
            if (device!!.address == blueDevice.address) {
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
            // Another device changed state while this device's IO link is open, so nothing needs
            // to be done.
            if (btClient.io != null && btClient.io!!.isConnected) {
                return
            }
            // Another device dropped while this one is still flagged as connected. The controls
            // stay visible, and only XSound Mega tries to reconnect.
            if (!isConnected && device!!.isConnected) {
                normalView()
                if (device!!.blueName == "Tribit XSound Mega") {
                    LogUtils.d("重连 2")
                    foregroundConnect()
                }
            }
        }
    }

    /**
     * Reconnects only when the classic link is up (or the model is XSound Go), this screen is on
     * top, and a user-started reconnect is in progress.
     */
    @SuppressLint("MissingPermission")
    private fun foregroundConnect() {
        if ((BlueToothReceiver.isConnectClassicBT(device!!.address) || device!!.blueName == "TRIBIT XSound Go")
            && (ActivityUtils.getTopActivity() is BtsControl58Activity)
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
     * Handles one incoming frame. It checks the frame belongs to this device, logs it, drops
     * duplicates, splits joined XSound Go packets, and on the UI thread decodes frames starting
     * with 9 through Bts35BlueUtil. It also handles module play/type frames and the disconnect
     * frame.
     */
    fun onDataReceived(receive: ReceiveData) {
        // Any incoming frame marks the device as connected, even one that is then ignored because
        // of its address or because another screen is on top.
        device!!.isConnected = true
        if (ActivityUtils.getTopActivity() is BtsControl58Activity) {
            // The frame may come over the classic or the BLE link, so both stored addresses are
            // accepted.
            if (device!!.address == receive.address || device!!.bleAddress == receive.address) {
                LogUtils.d("接收数据 " + receive.data.asList())
                ByteUtil.getBlueLogs()
                    .add(
                        BlueLogBean(
                            TimeUtils.getNowTime(),
                            "接收数据 " + receive.data.asList()
                        )
                    )
                // Duplicate check against every frame accepted so far. The joined-packet tail goes
                // through the same check when it recurses.
                if (receiveDatas.contains(receive)) {
                    LogUtils.d("接收数据 重复 " + receive.data.asList())
                    return
                }
                receiveDatas.add(receive)
                // For Jieli modules, data arriving on the BLE address counts as proof of
                // connection and shows the controls.
                if (PageUtil.isJieli(receive.name) && !TextUtils.isEmpty(receive.address) && device!!.bleAddress == receive.address) {
                    normalView()
                }
                var receiveData = receive.data
                // XSound Go frames carry their length in bytes 7 and 8, so shorter frames are
                // dropped.
                if (receive.name == "TRIBIT XSound Go") {
                    if (receive.data.size < 9) {
                        return
                    }
                    // Little-endian length: bytes 7 = 0x0C and 8 = 0x00 give 12. A 20-byte frame
                    // then holds a 12-byte packet followed by an 8-byte tail.
                    val packageL = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
                    // Only lengths over 9 that are shorter than the buffer count as joined
                    // packets. In the 20-byte example, the 8-byte tail is too short to recurse on,
                    // and bytes 0 to 11 are processed.
                    if (receive.data.size > packageL && packageL > 9) { //连包
                        LogUtils.d("接收的数据 连包了")
                        val nextData = ReceiveData(
                            receive.name,
                            receive.address,
                            receive.data.copyOfRange(
                                packageL,
                                receive.data.size
                            )
                        )
                        // A tail under 9 bytes is skipped, and the leading frame is still handled.
                        // The tail is handled first, by recursion, so it passes the same duplicate
                        // check and may split again; the leading frame is processed after that
                        // call returns.
                        if (nextData.data.size >= 9) onDataReceived(nextData)
                        // From here on, decoding uses only the leading packet. The module checks
                        // further down still read the original receive.data.
                        receiveData =
                            receive.data.copyOfRange(0, packageL)
                    }
                }
                // For StormBox Micro 2, byte 5 of the frame is handed to Bts12Util.setType.
                if (receive.name == "Tribit StormBox Micro 2") {
                    Bts12Util.setType(receiveData[5])
                }
                // All view updates run on the main thread because receive callbacks may come from
                // elsewhere.
                runOnUiThread {
                    // Frames whose first byte is 9 are parsed into a command and payload. The
                    // commands handled below update battery, EQ, version, charging, volume and
                    // play state.
                    if (receiveData[0].toInt() == 9) {
                        val blueBeanRead = Bts35BlueUtil.getReceive(receiveData)
                        when (blueBeanRead.command) {
                            0x02 -> {
                                val left: Int = Bts35BlueUtil.payloadToState(blueBeanRead)
                                device!!.left = left.toString()
                                device!!.right = "0"
                                LogUtils.d("电量--- $left")
                                battertView(left)
                            }

                            // EQ reply. It clears hasQueryState so a later queryState can run
                            // again. The first comma-separated number picks the preset.
                            0x05 -> {
                                hasQueryState = false
                                val eqString =
                                    Bts35BlueUtil.payloadToString(blueBeanRead)
                                LogUtils.d(eqString.toString())
                                if (TextUtils.isEmpty(eqString)) {
                                    return@runOnUiThread
                                }
                                val eqInt = eqString.split(",")
                                if (eqInt.isEmpty()) {
                                    return@runOnUiThread
                                }
                                // Throws NumberFormatException if the first field is not an
                                // integer.
                                val eqValue = eqInt[0].trim().toInt()
                                // -2 means a custom/live preset. With no stored name, or the live
                                // name stored, live is saved and chosen as slot 5; otherwise the
                                // stored custom name is shown as slot 4.
                                if (eqValue == -2) {
                                    val left = SPUtils.getInstance()
                                        .getString(device!!.blueName + device!!.address + "name", "")
                                    LogUtils.d("选中名称--- $left")
                                    val name = ResourceUtils.getString(R.string.text_eq_live)
                                    if (TextUtils.isEmpty(left) || left == name) {
                                        PageUtil.eqName = name
                                        SPUtils.getInstance()
                                            .put(device!!.blueName + device!!.address + "name", PageUtil.eqName)
                                        SPUtils.getInstance()
                                            .put(device!!.blueName + device!!.address, 1)
                                        index = 5
                                        updateEqView(index)
                                    } else {
                                        index = 4
                                        PageUtil.eqName = left!!
                                        updateEqView(index)
                                    }
                                } else {
                                    // Any other value is a device-specific index that preEqIndex
                                    // translates.
                                    preEqIndex(eqValue)
                                }
                            }

                            // Version reply. The part after the first "v" becomes versionName, and
                            // its numeric form updates the record and can only raise this.version.
                            0x06 -> {
                                val versionName = Bts35BlueUtil.payloadToString(blueBeanRead)
                                // Throws if the payload has no "v".
                                device!!.versionName = "v" + versionName.split("v")[1]
                                val version =
                                    DateUtils.versionView(device!!.versionName)
                                device!!.version = version.toString()
                                // Keeps the highest version seen, so a lower report does not lower
                                // what queryFireVersion compares against.
                                if (version > this.version) {
                                    this.version = version
                                }
                                if (device!!.blueName == "Tribit XSound Mega"
                                    || device!!.blueName == "Tribit StormBox Micro 2"
                                ) {
                                    device!!.deviceType = Bts35BlueUtil.getType()
                                }
                                if (device!!.blueName == "TRIBIT XSound Go") {
                                    device!!.deviceType = 2
                                }
                                queryState()
                            }

                            0x20 -> {
                                val batteryState = Bts13Util.payloadToState(blueBeanRead)
                                mViewModel.batteryState.value = batteryState
                            }

                            // Both volume commands update the seek bar. fromUser is false in that
                            // case, so nothing is sent back.
                            0x88, 0x09 -> {
                                val volume = Bts35BlueUtil.payloadToState(blueBeanRead)
                                mBinding.sbSound.setProgress(volume)
                            }

                            0x08 -> {
                                PageUtil.isPlay = if (Bts35BlueUtil.payloadToState(blueBeanRead) == 1) {
                                    true
                                } else {
                                    false
                                }
                                playView()
                            }
                        }
                    }
                    // Module frames: byte 3 0x28 with byte 7 0x44 carries play state in byte 8,
                    // and byte 3 0x3A re-queries the device type after 200 ms. These read the raw
                    // frame and need at least 4 bytes, or 9 for the play case.
                    lifecycleScope.launch {
                        //模块播放控制
                        when (receive.data[3]) {
                            0x28.toByte() -> when (receive.data[7]) {
                                0x44.toByte() -> {
                                    val isPlay = receive.data[8].toInt() == 1
                                    PageUtil.isPlay = isPlay
                                    playView()
                                }


                                else -> {}
                            }

                            0x3A.toByte() -> {
                                delay(200)
                                mViewModel.queryDeviceType(
                                    device!!.blueName,
                                    packageName
                                )
                            }
                            else -> {}
                        }
                    }
                    // A 10-byte frame starting with 0 is treated as a disconnect, and it also
                    // releases the connection guard.
                    if (receiveData[0] == 0.toByte() && receiveData.size == 10) {
                        blueDisconnect()
                        isConnecting = false
                    }
                }
            }
        }
    }

    /**
     * Disconnected layout: clears the connected flag, closes the client's connections, shows the
     * Bluetooth overlay, resets play to paused, and closes all dialogs.
     */
    private fun blueDisconnect() {
        device!!.isConnected = false
        btClient.closeConnections()
        mBinding.llConent.setVisibility(View.GONE)
        mBinding.rlContorl.setVisibility(View.GONE)
        mBinding.llNoNet.getRoot().setVisibility(View.GONE)
        mBinding.llNoBluetooth.getRoot().setVisibility(View.VISIBLE)
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    /**
     * Starts a reconnect to the stored device. An unbonded device starts bonding, and the bond
     * observer then connects. A bonded device connects after 200 ms. A device still bonding gets
     * no action.
     */
    @SuppressLint("MissingPermission")
    fun normalReconnect() {
        val bluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(device!!.address)
        // Releases the device from the Bluz connector first if that connector holds it.
        if (device!!.address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(bluetoothDevice)
        }
        // Without BLUETOOTH_CONNECT, the reconnect stops unless SystemUtil.checkSystem returns
        // true.
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
            if (!SystemUtil.checkSystem()) {
                LogUtils.d("没有权限")
                return
            }
        }
        try {
            // isUserReconnect is set before createBond so the bond-state observer acts on the
            // resulting events.
            if (bluetoothDevice.bondState == BluetoothDevice.BOND_NONE) {
                isUserReconnect = true
                bluetoothDevice.createBond()
            } else if (bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
                this.lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(bluetoothDevice)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Connects to a bonded device, with at most one attempt at a time. Success shows the controls
     * and requests device info. Failure retries through normalReconnect while reconnect is above
     * 0, then falls back to the disconnected layout and a system dialog.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        // A second call while an attempt is in flight is dropped, not queued.
        if (isConnecting){
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        connect(device).observe(this, Observer { connection: BtConnection ->
            when (connection) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtConnectedState -> {
                    // Success restores the full retry budget for the next failure.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    normalView()
                    val name = device.name
                    btClient.deviceInfo(name)
                    isConnecting = false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 " + reconnect)
                    // Each retry shows a loading dialog, waits one second, releases the guard, and
                    // calls normalReconnect, which connects again after another 200 ms.
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.text_voice_connect_ing))
                        )
                        this.lifecycleScope.launch {
                            delay(1000)
                            isConnecting = false
                            normalReconnect()
                        }
                    } else {
                        // Retries are used up, so the screen switches to disconnected and the
                        // guard is released.
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(
                            mBinding.getRoot().getContext(),
                            isUserReconnect
                        )
                        isConnecting = false
                    }
                }
            }
            // Every emitted state, including loading, schedules all dialogs to close one second
            // later. This also removes the retry loading dialog.
            this.lifecycleScope.launch {
                delay(1000)
                DialogManager.dismissAllDialog()
            }
        })
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    /**
     * Wraps the client's connection flow as LiveData so checkedToConnect can observe it with this
     * activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * A broadcast disconnect closes this screen with a warning toast, unless a reset is in
     * progress, which hasReset marks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset){
                ToastUtils.show(ResourceUtils.getString(R.string.reset_warming))
                finish()
            }
        }
    }

    /**
     * A null activity device only shows a warning, and is silent during an upgrade. The screen
     * stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null) {
            if (!isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.reset_warming))
                LogUtils.d("activityDevice--断开")
            }
        }
    }

    /**
     * Clears the shared companion flags and EQ low-battery flag, then removes the lifecycle,
     * network and EventBus registrations made in afterCreate and initParams.
     */
    override fun onDestroy() {
        super.onDestroy()
        current = 0
        EqListUtil.isLowBattery = false
        isSuccess = false
        isUpgrade = false
        hasReset = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d("屏幕切换为：横屏")
            refresh()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d("屏幕切换为：竖屏")
            refresh()
        }
    }

    /**
     * Static flags shared by every instance of this screen and reset in onDestroy. hasReset
     * suppresses the close in connectChange, and isUpgrade suppresses the toast in connectDevice.
     */
    companion object {
        @JvmField
        var current: Int = 0

        @JvmField
        var isSuccess: Boolean = false

        @JvmField
        var hasReset: Boolean = false

        @JvmField
        var isUpgrade: Boolean = false
    }
}
