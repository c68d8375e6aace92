/*
 * Runs the control screen for one paired earbud or headset: battery levels, noise-control mode, EQ
 * label and a classic Bluetooth link kept through the shared BtClient. afterCreate wires the
 * Bluetooth receiver, the network listener and the btClient.receiveData observer, then reconnects
 * when the system reports a link. Each successful connect or resume leads to deviceInfo, which
 * sends a spaced series of queries. Replies reach onDataReceived, which picks a parser by device
 * name or first byte and fills the shared `info`; refreshView and updateData then copy it into
 * `device`, redraw the batteries and start the firmware-version check. View-model observers feed
 * back firmware and support data, and the flags shared through UpdateUtils, EqListUtil and
 * PageUtil are reset in onDestroy.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEarControlBinding
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.AncUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import java.lang.reflect.Type

/**
 * Receives network changes through onConnected(networkType) and Bluetooth events through
 * onStateChanged and onConnected(device, isConn).
 */
class DeviceControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    /**
     * Assigned in afterCreate from BtClient.getInstance; every query, mode change and connection
     * call on this screen goes through it.
     */
    lateinit var btClient: BtClient
    /**
     * mBinding and mViewModel are created together in getBinding, and the observers and listeners
     * registered there depend on both.
     */
    lateinit var mBinding: ActivityEarControlBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    /**
     * Nothing shown here assigns it, so normalView checks isInitialized before calling
     * progressEnd.
     */
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    /**
     * Set by netDisconnected and cleared by onConnected(networkType).
     */
    var isNoNet: Boolean = false
    /**
     * normalView ends the update dialog's progress only when this is greater than 1.
     */
    var upgradeState: Int = 0
    /**
     * Recorded in onResume from device.isConnected; the connect button tries to switch the adapter
     * on only while this is false.
     */
    var isBlueSet: Boolean = false
    /**
     * Set when the user taps connect, and passed to showSysBlueDialog once the automatic retries
     * in checkedToConnect run out.
     */
    var isUserReconnect = false
    /**
     * While true, normalReconnect returns at once, connectStates and onConnected do not start
     * queries, and an OpenGo link loss is not treated as a disconnect.
     */
    var isUpgrade: Boolean = false
    /**
     * Set to true by updateDeviceInfo and back to false whenever deviceResult emits.
     */
    var isUpdateVersion: Boolean = false
    /**
     * Limits checkFireVersion to one server query for each instance of this activity.
     */
    var hasCheckVersion: Boolean = false
    var is3d = false
    /**
     * Numeric firmware version produced by DateUtils.versionView; set to 0 when the server returns
     * no version.
     */
    var version = 10000
    /**
     * Read from SPUtils under a key built from the device name, with the same literal as fallback.
     */
    var noticeDay = 20210723
    var filePath = ""
    /**
     * Replaced by the JSON string list in deviceSupport's productFaqUrl.
     */
    var support = ArrayList<String>()

    /**
     * One object reused for every reply, so parsers add fields to it across frames; refreshView
     * waits until left, right and fwVersion are all present before passing it on.
     */
    var info = InformationViewData()
    var lastUpgrade: LastUpgradeInfo? = null

    /**
     * EventBus registration here is paired with the unregister call in onDestroy; the companion
     * flag hasSound is set to true and is not reset in this class.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        noticeDay =
            SPUtils.getInstance().getInt("upgrade_notice_day" + device.blueName, 20210723)
        hasSound = true
        EventBus.getDefault().register(this)
    }

    /**
     * Builds the initial view from the stored `device`, then starts listening for replies and
     * reconnects in a coroutine so the 50 ms wait does not block the main thread.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.tv_equ_control)
        mViewModel.currentAddress = device.address
        mBinding.pbLeft.visibility = View.GONE
        mBinding.pbRight.visibility = View.GONE
        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)
        batteryView()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        val activity = BlueToothReceiver.activityDevice
        // The receiver is constructed with this activity as its BluetoothListener.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Null emissions are skipped; each reply goes to onDataReceived on the main thread, since
        // LiveData delivers its values there.
        btClient.receiveData.observe(this, Observer {
            it?.let { receiveData ->
                onDataReceived(receiveData)
            }
        })
        envView()
        // An existing link to a different address is closed, and 50 ms pass before reconnecting to
        // this device.
        lifecycleScope.launch {
            // When this flag is set, no reconnect happens here, and onResume shows the
            // disconnected panel instead.
            if (PageUtil.isSwitchNot) {
                return@launch
            }
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                delay(50)
            }
            // A reconnect is tried only when the system reports a classic link to this address.
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                normalReconnect()
            }
        }
        // The result arrives through the deviceSupport observer in initObserver.
        mViewModel.querySupportDevice(device.blueName, this@DeviceControlNewActivity)
        // Only this name with version string "10037" triggers an early firmware check; other
        // devices reach checkFireVersion after their deviceInfo reply.
        if (device.blueName == "Tribit FlyBuds C1" && device.version == "10037") {
            checkFireVersion()
        }
    }

    /**
     * Three models always show the noise-control row. MoveBuds H1 shows it only when versionView
     * gives at least 10039; below that its visibility is left as it is. All other names hide it.
     * updateDeviceInfo and the reply handlers can show the row again later.
     */
    fun envView() {
        when (device.blueName) {
            "Tribit FlyBuds C1 Pro", "Tribit QuietPlus 81", "Tribit FlyBuds C3" -> {
                mBinding.rlAnc.visibility = View.VISIBLE
            }
            "Tribit MoveBuds H1" -> {
                if (DateUtils.versionView(device.version) >= 10039) {
                    mBinding.rlAnc.visibility = View.VISIBLE
                }
            }
            else ->{
                mBinding.rlAnc.visibility = View.GONE
            }
        }

    }

    private fun setBinding() {

    }


    /**
     * The local `device` here is the system BluetoothDevice and shadows the screen's `device`, so
     * the names are read through this.device. The listed names continue even without a classic
     * link. An unbonded device only gets createBond on this call, a bonded one is connected, and a
     * device still bonding is left alone. Everything else shows the disconnected panel and closes
     * btClient's connections.
     */
    fun normalReconnect() {
        if (isUpgrade) {
            return
        }
        val device = btClient.bluetoothAdapter.getRemoteDevice(this.device.address)
        if (BlueToothReceiver.isConnectClassicBT(this.device.address) || this.device.blueName == "FlyBuds 3" || this.device.blueName == "Tribit OpenGo" || this.device.blueName == "LE_Tribit OpenGo" || this.device.blueName == "Tribit QuietPlus 81" || this.device.blueName == "Tribit FlyBuds C3") {
            if (device.bondState == BluetoothDevice.BOND_NONE) {
                device.createBond()
            } else if (device.bondState == BluetoothDevice.BOND_BONDED) {
                checkedToConnect(device)
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * Asks the server for the latest firmware once, and only while this screen is on top with both
     * a network and the device connected; the answer comes back through fireVersions.
     */
    fun checkFireVersion() {
        if (ActivityUtils.getTopActivity() is DeviceControlNewActivity) {
            if (!NetworkUtils.isConnected()) {//判断网络
                return
            }
            if (!device.isConnected) {//判断蓝牙
                return
            }
            // The earbudsType entry is written in updateData; a value of 4 adds a suffix, so
            // "Tribit FlyBuds C1" becomes "Tribit FlyBuds C1_1", while 3, a missing entry or an
            // empty map keep the plain name.
            val type = if (UpdateUtils.earbudsType.size != 0) {
                if (UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null
                ) {
                    device.blueName
                } else {
                    device.blueName + "_1"
                }
            } else {
                device.blueName
            }
            // An LE_ prefix is removed by taking the second underscore-separated part, so
            // "LE_Tribit OpenGo" becomes "Tribit OpenGo".
            val name = if (type.contains("LE_")) {
                type.split("_")[1]
            } else {
                type
            }
            // Skipped while UpdateUtils.isSingle is set by a missing battery side; hasCheckVersion
            // is set only when a context is available, so a query without a context can be
            // retried.
            if (!UpdateUtils.isSingle && !hasCheckVersion) {
                version = DateUtils.versionView(device.version)
                context?.let { context ->
                    hasCheckVersion = true
                    mViewModel.queryFireVersion(this, name, context.packageName, version)
                }
            }
        }
    }

    /**
     * Publishes `device` to the view model, then draws battery state. QuietPlus 81 shows a single
     * value in the left slot. Other models show each side only when it is in 1..100; empty, 0 or
     * "-1" counts as missing, and leftNull or rightNull then set UpdateUtils.isSingle.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.llBatteryRight.visibility = View.GONE
            if (TextUtils.isEmpty(device.left)) {
                leftNull1()
            } else {
                battertView(Integer.parseInt(device.left))
            }
        } else {
            if (TextUtils.isEmpty(device.left)) {
                leftNull()
            } else {
                val left = Integer.parseInt(device.left)
                if (left in 1..100) {
                    mBinding.tvLeft.text = "${left}%"
                    mBinding.pbLeft.progress = left.toFloat()
                    mBinding.ivLeft.setImageResource(R.drawable.ic_left_battery_5)
                } else {
                    leftNull()
                }
            }
            if (TextUtils.isEmpty(device.right)) {
                rightNull()
            } else {
                val right = Integer.parseInt(device.right)
                if (right in 1..100) {
                    mBinding.tvRight.text = "${right}%"
                    mBinding.pbRight.progress = right.toFloat()
                    mBinding.ivRight.setImageResource(R.drawable.ic_right_battery_3)
                } else {
                    rightNull()
                }
            }

            // Single and low-battery flags are cleared only when both sides are above 20 or both
            // are below 1. Example: left "80" and right "-1": rightNull has set isSingle, 80 > 20
            // fails on the right side, 80 < 1 is false, so isSingle stays true. With both sides
            // empty, only C1 Pro is treated as single.
            if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
                if (device.blueName == "Tribit FlyBuds C1 Pro") {
                    UpdateUtils.isSingle = true
                } else {
                    UpdateUtils.isSingle = false
                    EqListUtil.isLowBattery = false
                }
            } else if (Integer.parseInt(device.left) > 20 && Integer.parseInt(
                    device.right
                ) > 20 || Integer.parseInt(device.left) < 1 && Integer.parseInt(
                    device.right
                ) < 1
            ) {
                UpdateUtils.isSingle = false
                EqListUtil.isLowBattery = false
            }
        }

        // Recomputed from device.version on every redraw, so later calls to checkFireVersion send
        // the current value.
        version = DateUtils.versionView(device.version)
    }

    /**
     * Accepts 0 as a valid reading, unlike the two-earbud path, which needs 1..100.
     */
    private fun battertView(left: Int) {
        mBinding.pbLeft.progress = left.toFloat()
        if (left in 0..100) {
            mBinding.tvLeft.text = "${left}%"
        } else {
            leftNull()
        }
    }


    /**
     * Unlike leftNull, this keeps the text at "0%" and leaves UpdateUtils.isSingle unchanged.
     */
    fun leftNull1() {
        mBinding.tvLeft.text = "0%"
        mBinding.pbLeft.progress = 0f
    }

    /**
     * Marks the single-earbud state, which makes checkFireVersion skip its query.
     */
    fun rightNull() {
        UpdateUtils.isSingle = true
        mBinding.tvRight.text = ""
        mBinding.pbRight.progress = 0f
        mBinding.ivRight.setImageResource(R.mipmap.ic_rigth_null)
    }

    /**
     * Clears the left side's text, bar and icon and marks the single-earbud state, as rightNull
     * does for the right side.
     */
    private fun leftNull() {
        UpdateUtils.isSingle = true
        mBinding.tvLeft.text = ""
        mBinding.pbLeft.progress = 0f
        mBinding.ivLeft.setImageResource(R.mipmap.ic_left_null)
    }

    /**
     * The view model must exist before it is bound to the layout and before initObserver
     * subscribes to it; the listeners and observers are attached here once per activity.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ear_control)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceInfo::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Connects each view-model stream to this screen; several of them write into `device` and then
     * call back into batteryView, checkFireVersion or deviceInfo.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        // A pending upgrade is kept in lastUpgrade, and the settings icon switches to the reminder
        // drawable.
        mViewModel.update.observe(this, Observer {
            it?.let { info ->
                lastUpgrade = info
                mBinding.ivSetting.setImageResource(R.drawable.ic_upgrade_remind)
            }
        })
        mViewModel.deviceInfo.observe(this, Observer {
            if (it == null) return@Observer

            // The firmware string's third underscore-separated field becomes device.version, so
            // "x_y_10040" gives "10040". A null battery side is stored as "-1", which batteryView
            // treats as missing.
            it.fwVersion?.let { fwVersion ->
                if (fwVersion.isNotEmpty()) {
                    device.version = fwVersion.split("_")[2]
                    if (it.left != null) {
                        device.left = it.left
                    } else {
                        device.left = "-1"
                    }
                    if (it.right != null) {
                        device.right = it.right
                    } else {
                        device.right = "-1"
                    }
                    batteryView()
                }
            }
            // Runs even when no firmware version came back, so the server check still gets its
            // chance.
            checkFireVersion()
        })
        // A non-empty answer updates device.version, versionName and the numeric version only when
        // the third field differs. An empty one sets version to "???" and 0. In both cases
        // updateDeviceInfo then saves the record.
        mViewModel.fireVersions.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) {
                val version = it!!
                if (device.version != version.split("_")[2]) {
                    device.version = version.split("_")[2]
                    device.versionName = version.split("_")[2]
                    this.version = DateUtils.versionView(device.version)
                }
            } else {
                device.version = "???"
                this.version = 0
            }
            updateDeviceInfo()
        })
        mViewModel.upgradeStates.observe(this, Observer {
            TextUtils.isEmpty(it)
        })

        // A finished connection triggers the query sequence unless an upgrade is running.
        mViewModel.connectStates.observe(this, Observer{
            if (it.isDone && !isUpgrade) {
                deviceInfo()
            }
        })
        mViewModel.deviceResult.observe(this, Observer {
            it?.let {
                isUpdateVersion = false
            }
        })
        // productFaqUrl holds a JSON array of strings; when it is empty the previous support list
        // is kept.
        mViewModel.deviceSupport.observe(this, Observer {
            it?.let {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val support: List<String> = GsonUtils.fromJson(it.productFaqUrl, type)
                    this.support.clear()
                    this.support.addAll(support)
                }
            }
        })
    }
    /**
     * Shows the noise-control row for H1 at firmware 10039 or later and always for QuietPlus 81,
     * then writes name and firmware to the local database.
     */
    private fun updateDeviceInfo() {
        isUpdateVersion = true
        if (device.blueName == "Tribit MoveBuds H1" && DateUtils.versionView(device.version) >= 10039) {
            mBinding.rlAnc.visibility = View.VISIBLE
        }
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.rlAnc.visibility = View.VISIBLE
        }
        updateName()
    }

    /**
     * Looks up the first DeviceBean stored under this MAC and updates its name, firmware and
     * active time. needUpload marks it for upload, and saveOrUpdate uses the same MAC condition.
     */
    private fun updateName() {
        var equipment = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        equipment.equipName = device.name
        equipment.firmwareVersion = device.version
        equipment.equipActiveTime = TimeUtils.getNowTime()
        equipment.needUpload = true
        LogUtils.d("设备名称更新--" + equipment.saveOrUpdate("mac=?", device.address))
    }

    /**
     * Retries left after a failed connect in checkedToConnect; a successful connect sets it back
     * to 3, or to 1 for FlyBuds 3.
     */
    var reconnect = 3
    /**
     * Picks up an EQ name chosen on another screen, then restores the connected view and
     * re-queries the device if the classic link is up. Without a network, netDisconnected hides
     * the no-Bluetooth panel.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            updateEqName()
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            normalView()
            deviceInfo()
            isBlueSet = device.isConnected
            if (!NetworkUtils.isConnected()) {
                LogUtils.d("蓝牙onResume blueDisconnect")
                netDisconnected()
            }

        } else {
            blueDisconnect()
        }
    }

    /**
     * Runs only while this screen is on top. If btClient's connected thread belongs to another
     * address or is absent, the code reconnects instead and stops, because a successful connect in
     * checkedToConnect sends its own queries. Otherwise device info, the C1 Pro / H1 / C3 ANC
     * state, the EQ state and the QuietPlus 81 mode are requested, with 50 to 100 ms pauses so
     * each command goes out separately.
     */
    fun deviceInfo(){
        if (ActivityUtils.getTopActivity() !is DeviceControlNewActivity) return
        LogUtils.d("查询设备信息 deviceInfo")
        lifecycleScope.launch {
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address == device.address) {
                delay(50)
            }else{
                delay(50)
                normalReconnect()
                return@launch
            }

            btClient.deviceInfo(device.blueName)
            if (device.blueName == "Tribit FlyBuds C1 Pro" || device.blueName == "Tribit MoveBuds H1" || device.blueName == "Tribit FlyBuds C3") {
                btha2()
                delay(50)
                btClient.getEvnMode(device.blueName)
            }
            delay(100)
            btClient.queryEqState(device.blueName)
            if (device.blueName == "Tribit QuietPlus 81") {
                delay(50)
                btClient.getEvnMode(device.blueName)
            }
        }
    }

    /**
     * Only C1 Pro uses this. A saved ANC switch re-applies ANC through AncUtil; otherwise the
     * stored mode is passed on minus one. btha2Env stores mode + 1, so the default 0 gives -1 when
     * nothing was saved.
     */
    private fun btha2(){
        if (device.blueName == "Tribit FlyBuds C1 Pro") {
            if (SPUtils.getInstance().getBoolean("anc_switch" + device.address, false)) {
                AncUtil.switchAnc(lifecycleScope, device, btClient)
            } else {
                btha2EnvView(
                    SPUtils.getInstance().getInt(
                        "anc_mode" + device.address,
                        0
                    ) - 1
                )
            }
        }
    }

    private fun initStrings() {
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.tvBlueNoNet)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.device_no_net)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bluebtnConnect)
        mBinding.tvNormal.text = ResourceUtils.getString(R.string.tv_normal)
        mBinding.tvAnc.text = ResourceUtils.getString(R.string.tv_anc)
        mBinding.tvTran.text = ResourceUtils.getString(R.string.tv_transmission)
    }

    /**
     * Attaches all click, radio-group and slider handlers once, from getBinding.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(EarInfoNewActivity::class.java)
        }
        // The button is disabled and relabelled while connecting, and blueDisconnect enables it
        // again. If the adapter is off and was not recorded as on, the app switches it on;
        // otherwise the system Bluetooth settings open.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                isUserReconnect = true
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connecting)
                mBinding.llNoBluetooth.btnConnect.isEnabled = false
                if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                } else {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                lifecycleScope.launch { checkConnectionAfterDelay() }
            }
        }

        // 降噪模式
        mBinding.rgAnc.setOnCheckedChangeListener { _, checkedId ->
            var mode = 0
            when {
                mBinding.rb1.id == checkedId -> {
                    //普通
                    mBinding.sbAnc.visibility = View.INVISIBLE
                }
                mBinding.rb2.id == checkedId -> {
                    //anc
                    mBinding.sbAnc.progress = 5
                    mBinding.sbAnc.visibility = View.VISIBLE
                    mode = 1
                }
                mBinding.rb3.id == checkedId -> {
                    //通透
                    mBinding.sbAnc.visibility = View.INVISIBLE
                    mode = 2
                }
            }
            btClient.setEvnMode(device.blueName, mode)
        }

        // Only the last position is sent when the finger lifts, so one drag sends a single
        // command. Progress set by code (the C3 level reply) updates `light` but sends nothing.
        mBinding.sbAnc.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var light = 0
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                light = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setAnc(light)
            }
        })

        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSettingActivity::class.java)
        }
    }

    /**
     * Builds the level frame with Bth101Util; when btClient.io is null, nothing is sent.
     */
    fun setAnc(anc: Int) {
        btClient.io?.send(Bth101Util.setAnc(anc, 0))
    }

    /**
     * Saves the 3D state per address; only 1 counts as on.
     */
    fun refresh3d(state: Int) {
        SPUtils.getInstance().put("3d_mode" + device.address, state)
        is3d = state == 1
        LogUtils.d("空间音效 " + is3d)
    }


    /**
     * Undoes afterCreate and initParams: C3 broadcast receivers are released, the shared single
     * and low-battery flags are cleared for other screens, and the EventBus and network listeners
     * are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroyView onDestroy")
        if (device.blueName == "Tribit FlyBuds C3") {
            mViewModel.deviceRepository?.unregisterBroadcastReceivers()
        }
        EqListUtil.isLowBattery = false
        UpdateUtils.isSingle = false
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)

    }

    /**
     * Called on the main thread for every posted DeviceInfo; the info is applied through
     * setDeviceInfo before the batteries are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        batteryView()
    }

    /**
     * 网络广播
     */
    private fun netDisconnected() {
        // Only the no-Bluetooth panel is hidden here; the llNoNet panel is not shown by this
        // method.
        isNoNet = true
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * connectView acts only when the content is hidden, so repeated network callbacks post
     * ConnectStatus(true) only once per change.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        isNoNet = false
        normalView()
    }

    /**
     * Adapter off, or no classic link to this address, shows the disconnected state. Adapter off
     * while this screen is on top also closes it and posts BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (!state || !SystemUtil.isConnectClassic(device.address)) {
            LogUtils.d("蓝牙开关显示 blueDisconnect")
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is DeviceControlNewActivity) {
            finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    /**
     * 蓝牙广播
     */
    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDisconnected() {

    }

    /**
     * Marks the device disconnected, tells subscribers through ConnectStatus(false) and resets the
     * connect button. closeConnections is called on the shared client, not for this address only.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.llConent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bluebtnConnect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        btClient.closeConnections()
    }

    /**
     * Shows the connected layout, dismisses the system Bluetooth dialog and, past upgrade state 1,
     * ends the update dialog's progress.
     */
    private fun normalView() {
        connectView()
        DialogDefault.sysBlueDismiss()
        if (upgradeState > 1) {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.progressEnd()
            }
        }
    }

    /**
     * The GONE check makes this act only on a change from hidden to shown, so ConnectStatus(true)
     * and the background change are not repeated.
     */
    fun connectView() {
        if (mBinding.llConent.visibility == View.GONE) {
            device.isConnected = true
            EventBus.getDefault().post(ConnectStatus(true))
            mBinding.llConent.visibility = View.VISIBLE
            mBinding.llNoNet.root.visibility = View.GONE
            mBinding.llNoBluetooth.root.visibility = View.GONE
            mBinding.llConent.background =
                ResourceUtils.getDrawable(R.drawable.shape_equipment_battery_no_cover)
        }
    }

    /**
     * Only events for this screen's address count. A new link restarts the session when this
     * screen or AmbientSoundActivity is on top and no upgrade runs. A lost link during an OpenGo
     * upgrade is ignored; any other loss shows the disconnected state.
     */
    override fun onConnected(device: BluetoothDevice?, isConn: Boolean) {
        if (device != null && this.device.address == device.address) {
            if (isConn) {
                if (!isUpgrade) {
                    if (ActivityUtils.getTopActivity() is DeviceControlNewActivity) {
                        lifecycleScope.launch { reconnectOnConnected(device) }
                    } else if (ActivityUtils.getTopActivity() is AmbientSoundActivity) {
                        lifecycleScope.launch { reconnectOnConnected(device) }
                    }
                }
            } else {
                if (isUpgrade && (this.device.blueName == "Tribit OpenGo" || this.device.blueName == "LE_Tribit OpenGo")) {
                    LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                    return
                }
                LogUtils.d("蓝牙设备断开连接 blueDisconnect")
                blueDisconnect()
            }
        }
    }

    /**
     *  蓝牙连接
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        // Observes the connection flow for this device. Success resets the retry budget, registers
        // the device in BlueToothReceiver.mDevices, posts SwitchDeviceEvent and queries info and
        // mode using the system device name. Failure retries through normalReconnect while the
        // budget lasts: with 3, three retries follow, and the fourth failure removes the device,
        // shows the disconnected view and opens the system dialog.
        LogUtils.d("普通连接---  主线程-${(Looper.getMainLooper().thread == Thread.currentThread())}  $isUpgrade")
        connect(device).observe(this, Observer {
            when (it) {
                is BtConnection.BtConnectedState -> {
                    reconnect = if (device.name == "FlyBuds 3") 1 else 3
                    LogUtils.d("普通连接成功  主线程-${(Looper.getMainLooper().thread == Thread.currentThread())}")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    btClient.deviceInfo(device.name)
                    btClient.getEvnMode(device.name)
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    if (reconnect > 0) {
                        reconnect--
                        normalReconnect()
                    } else {
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                    }
                }
                is BtConnection.BtConnectingLoadingState -> {
                    LogUtils.d("普通连接中")
                }
            }

        })

    }

    /**
     * Each call turns a new connectDevice flow into LiveData for its caller to observe.
     */
    fun connect(device: BluetoothDevice) = btClient.connectDevice(device).asLiveData()
    /**
     * Handles replies only for this address while this screen is on top. C3 frames use the Bth101
     * format and never reach the first-byte switch below; other models are picked by the first
     * byte.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is DeviceControlNewActivity && device.address == receive.address) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            info.setBluetoothAddress(receive.address)
            info.setType(3)
            var btha2 = false
            var offset = 0
            if (receive.name == "Tribit FlyBuds C3") {
                // Frames shorter than 6 bytes are dropped before Bth101Util parses them.
                if (receive.data.size < 6) {
                    return
                }
                val channelData = Bth101Util.getReceive(receive.data)
                if (channelData.command == (0x27).toByte().toInt()) {
                    Bth101Util.parseBth101(channelData, info)
                    if (channelData.payload.isEmpty()) return
                    // For command 0x27 the first payload byte picks the field: 4 is an EQ string,
                    // 24 is 3D state, 17 is the ANC level shown on the slider, and 12 is the
                    // noise-control mode. Cases 24, 17 and 12 read payload[2].
                    when (channelData.payload[0].toInt().and(0xFF)) {
                        4 -> {
                            val eq = Bth101Util.payloadToString(channelData)
                            LogUtils.d("eq数据 $eq")
                            receiveEq(eq)
                        }
                        24 -> {
                            //空间音效
                            refresh3d(channelData.payload[2].toInt())
                        }
                        17 -> {
                            //降噪
                            val value = channelData.payload[2].toInt()
                            mBinding.sbAnc.progress = value
                        }
                        12 -> {
                            //降噪
                            bth101Env(channelData.payload[2].toInt())
                        }
                        else -> {
                        }
                    }

                    // refreshView runs only once a firmware version has been parsed; before that,
                    // the battery fields just accumulate in `info`.
                    if (info.fwVersion?.isNotEmpty() == true) {
                        refreshView()
                    }
                }
                return
            }
            when (receive.data[0]) {
                0x09.toByte() -> {
                    // Byte 7 gives the length of the first frame. When the buffer is longer, for
                    // example 20 bytes with byte 7 = 12, the data is treated as two frames split
                    // at offset 12. The first is parsed here and the rest goes back through
                    // onDataReceived under info's name and address.
                    if (receive.data.size > receive.data[7]) {
                        //两帧数据
                        offset = receive.data[7].toInt()
                        btha2 = true
                    }
                    var channelData = Btha2BlueUtil.getReceive(if (btha2) Btha2BlueUtil.firstData(receive.data, offset) else receive.data)
                    info.setName(channelData.name)
                    if (channelData.name == "Tribit FlyBuds C1 Pro") {
                        Btha2BlueUtil.parse(channelData, info)
                        btha2Env(channelData)
                    }
                    if (btha2) {
                        //两帧数据
                        var newData =
                            ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(receive.data, offset))
                        onDataReceived(newData)
                    }
                    refreshView()
                }
                0xff.toByte() -> {
                    val channelData = Bth95Util.getReceive(receive.data)
                    // Only frames with 0x80 at byte 6 carry device info; the noise-control check
                    // runs for every frame of this type once firmware is 10039 or later.
                    if (receive.data[6] == (0x80.toByte())) {
                        info.setName(device.blueName)
                        Bth95Util.parseBth95(channelData, info)
                        refreshView()
                    }
                    if(DateUtils.versionView(device.version) >= 10039){
                        bth95Env(channelData)
                    }
                }
                0x00.toByte() -> {
                    // A 10-byte frame of this type marks the device disconnected. Except for
                    // FlyBuds 3 and the OpenGo names, a reconnect follows after 500 ms.
                    if (receive.data.size == 10) {
                        device.isConnected = false
                        if (!(device.blueName == "FlyBuds 3" || device.blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == device.blueName)) {
                            lifecycleScope.launch {
                                delay(500)
                                normalReconnect()
                            }
                        }
                    }
                }
                0x01.toByte() -> {
                    // QuietPlus 81 uses a different frame layout, so it gets its own receive
                    // parser.
                    var channelData = if (device.blueName == "Tribit QuietPlus 81") {
                        Bth92Util.getReceive7(receive.data)
                    } else {
                        Bth92Util.getReceive(receive.data)
                    }


                    // Command 78 carries device info (QuietPlus 81 also has its mode at
                    // payload[4]), 107 carries the mode at payload[0], and 84 carries the EQ. For
                    // QuietPlus 81 the EQ is used only when the payload has 11 bytes.
                    if (channelData.command == (78).toByte().toInt()) {
                        info.setName(device.blueName)
                        if (device.blueName == "Tribit QuietPlus 81") {
                            Bth92Util.parseBth78(channelData, info)
                            bth78Env(channelData.payload[4].toInt())
                        } else {
                            Bth92Util.parseBth92(channelData, info)
                        }
                        refreshView()
                    }
                    if (channelData.command == (107).toByte().toInt()) {
                        //环境模式
                        info.setName(device.blueName)
                        bth78Env(channelData.payload[0].toInt())
                    }
                    if (channelData.command == (84).toByte().toInt()) {
                        //eq模式
                        val eq = Bth92Util.payloadToString(channelData)
                        LogUtils.d(eq)
                        if (channelData.name == "Tribit QuietPlus 81") {
                            if (channelData.payload.size == 11) {
                                receiveEq(eq)
                            }
                        } else {
                            receiveEq(eq)
                        }

                    }
                }
            }
        } else {
            LogUtils.d("接收数据 return")
        }
    }

    /**
     * The reply is comma-separated with the preset id first and returns false on both paths. Id -2
     * means a custom curve: the other values each have 6 subtracted and are joined without spaces,
     * so "-2,6,8,4" gives "0,2,-2". That curve is matched against the saved custom EQs; if none
     * matches, currentEq stores it as a new one. Any other id goes straight to preEqIndex.
     */
    fun receiveEq(receiveData: String): Boolean {
        val fields = receiveData.split(",")
        val id = fields[0].trim().toInt()
        if (id == -2) {
            //自定义eq
            val name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var oldEqs: String = ""
            var equipName: String = ""
            val myEq = ResourceUtils.getString(R.string.my_equalizer)
            val endEq = Regex("\\s").replace(fields.subList(1, fields.size).map { return@map (it.toInt() - 6).toString() }.toString().replace("[", "").replace("]", ""), "")
            // oldEqs is the curve of the custom EQ whose name matches the name saved for this
            // device, with spaces and brackets removed so it compares with endEq.
            if (TextUtils.isEmpty(name).not()) {
                EqListUtil.customEqs.forEach {
                    if (it.customName == name) {
                        oldEqs = it.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                    }
                }
            }
            // When several custom EQs share the curve, forEach leaves the last match in equipName;
            // a saved name whose curve equals endEq takes precedence below.
            EqListUtil.customEqs.forEach {
                if (it.ordinate.replace(" ", "").replace("[", "").replace("]", "") == endEq) {
                    equipName = it.customName
                }
            }
            if (TextUtils.isEmpty(oldEqs)) {
                EqListUtil.customEqs.forEach {
                    if (it.ordinate.replace(" ", "").replace("[", "").replace("]", "") == endEq) {
                        equipName = it.customName
                    }
                }
            } else if (endEq == oldEqs) {
                equipName = name
            }
            if (equipName.isEmpty()) {
                LogUtils.e("自定义EQ $endEq")
                currentEq(endEq)
            } else {
                SPUtils.getInstance().put(device.blueName + device.address + "name", equipName)
                preEqIndex(id)
            }
            // The label shown is the name saved before this reply. When it is empty or equals the
            // "my equalizer" string, that string is stored as the name and the value 1 is stored
            // under the blueName+address key.
            if (TextUtils.isEmpty(name) || name == myEq) {
                PageUtil.eqName = myEq
                SPUtils.getInstance().put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }else{
                PageUtil.eqName = name
            }
            return false
        }
        preEqIndex(id)
        return false
    }

    /**
     * Saves a received curve as a new custom EQ. H1 uses the music frequency set when the last
     * preset of type 1 is named music; other cases use EqUtil's custom frequencies. The name is
     * hasNmae or one generated by EqUtil, and sort is 100 for an empty list, otherwise the first
     * entry's sort + 1 (104 gives 105).
     */
    fun currentEq(ordinate: String, hasNmae: String = "") {
        val authentication = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        val preName = EqListUtil.preEqs.lastOrNull { it.types == 1 }?.customName ?: ""
        val frequencys = if (device.blueName == "Tribit MoveBuds H1" && preName == ResourceUtils.getString(R.string.music)) {
            ArrayList(Bth95Constant.musicFreq)
        } else {
            ArrayList(EqUtil.getCustomFreq(device.blueName))
        }
        val gainValues = EqUtil.getCustomGainString(device.blueName).toList().toString().replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        val customName = if (TextUtils.isEmpty(hasNmae)) EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae
        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "", customName, equipId, "", device.address, gainValues, frequencys, ordinate, "",
                authentication!!, productId, false, 0, sort
            )
        )
    }

    /**
     * The JSON round trip gives a separate EqualizerBean copy, which is stored as type 0 and
     * marked for upload; the row is matched by custom name and MAC.
     */
    fun saveNewEq(eqInfo: EqualizerBean) {
        GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java).apply {
            types = 0
            needUpload = true
            saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)
        }
    }

    /**
     * Waits until both battery sides are known. Without firmware it requests the version and
     * returns, and a later reply completes the data. updateData runs through runOnUiThread.
     */
    private fun refreshView() {
        if (TextUtils.isEmpty(info.left) || TextUtils.isEmpty(info.right)) {
            return
        }
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device.blueName)
            return
        }
        info.hasBatteryData = true
        runOnUiThread {
            updateData(info)
        }
    }

    /**
     * Only high 3 with command 2 carries the C1 Pro mode. The stored value is payload + 1, so
     * btha2 can tell "none saved" (0) from mode 0.
     */
    private fun btha2Env(receive: BlueData) {
        if (receive.high == 3 && receive.command == 2) {
            if (receive.payload.isEmpty()) {
                return
            }
            SPUtils.getInstance().put("anc_mode" + device.address, receive.payload[0] + 1)
            btha2EnvView(receive.payload[0].toInt())
        }
    }


    fun btha2EnvView(index: Int) {

    }

    /**
     * Command 53 means the device supports noise control, so the row is shown.
     */
    private fun bth95Env(receive: BlueData) {
        if(receive.command == (53).toByte().toInt()){
            mBinding.rlAnc.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the row and selects the reported mode, which also sends it back through the rgAnc
     * listener.
     */
    fun bth101Env(receive: Int) {
        LogUtils.d("101耳机降噪-- $receive")
        mBinding.rlAnc.visibility = View.VISIBLE
        refeshEnv(receive)
    }

    /**
     * Only 0, 1 and 2 select a radio button; any other value leaves the selection unchanged.
     */
    fun refeshEnv(index: Int) {
        when (index) {
            0 -> mBinding.rb1.isChecked = true
            1 -> mBinding.rb2.isChecked = true
            2 -> mBinding.rb3.isChecked = true
        }
    }

    /**
     * The QuietPlus 81 mode value is logged, and only the row's visibility changes.
     */
    fun bth78Env(receive: Int) {
        LogUtils.d("78耳机降噪-- $receive")
        mBinding.rlAnc.visibility = View.VISIBLE
    }


    /**
     * EqUtil turns the device-specific preset id into the shared index used by updateEqView.
     */
    private fun preEqIndex(id: Int) {
        val index = EqUtil.preEqIndex(id, device.blueName)
        updateEqView(index)
    }

    /**
     * Labels depend on the device: index 7, 10, 11 and 12 give different names for some speakers.
     * Index 4 uses the saved custom name, and index 5 parses the saved gains or the Bts12Constant
     * defaults before using the "my equalizer" label. Any index not listed keeps the previous
     * PageUtil.eqName, and C3 names pass through bth101CustomName.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {//Bass boost
                PageUtil.eqName = ResourceUtils.getString(R.string.bass_boost)
            }
            2 -> {//music
                PageUtil.eqName = ResourceUtils.getString(R.string.music)
            }
            3 -> {//balanced
                PageUtil.eqName = ResourceUtils.getString(R.string.balanced)
            }
            4 -> {//my eq

                PageUtil.eqName = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            }
            5 -> {//customset

                val customStr = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                val customList = if (TextUtils.isEmpty(customStr)) {
                    Bts12Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim().split(",")
                } else {
                    customStr.replace("[", "").replace("]", "").trim().split(",")
                }
                var customSet = mutableListOf<Int>()
                customList.forEach() {
                    customSet.add(Integer.parseInt(it.trim()))
                }
                PageUtil.eqName = ResourceUtils.getString(R.string.my_equalizer)
            }
            6 -> {//Vocals
                PageUtil.eqName = ResourceUtils.getString(R.string.tv_vocals)
            }
            7 -> {//Treble Booster
                if (device.blueName == "Tribit XSound Plus 2") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.treble)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.treble_booster)
                }
            }
            8 -> {//News
                PageUtil.eqName = ResourceUtils.getString(R.string.news)
            }
            9 -> {//Personal
                PageUtil.eqName = ResourceUtils.getString(R.string.personal)
            }
            10 -> {//Earpot
                if (device.blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.earpot)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.jazz)
                }
            }
            11 -> {//Pop
                if (device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Mini+") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.tv_dialogue)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.pop)
                }
            }
            12 -> {//Rock
                if (device.blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.rock)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.bass_boost1)
                }
            }
            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.rural)
            }
            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.treble)
            }
            15 -> {//Commanding
                PageUtil.eqName = ResourceUtils.getString(R.string.commanding)
            }
            16 -> {//Dynamic
                PageUtil.eqName = ResourceUtils.getString(R.string.dynamic)
            }
            17 -> {//EDM
                PageUtil.eqName = ResourceUtils.getString(R.string.edm)
            }
            19 -> {//Rock
                PageUtil.eqName = ResourceUtils.getString(R.string.rock)
            }
        }
        if (device.blueName == "Tribit FlyBuds C3") {
            PageUtil.eqName = EqListUtil.bth101CustomName(PageUtil.eqName)
        }
        mBinding.tvEqName.text = PageUtil.eqName
    }

    /**
     * Copies parsed data into `device` when the address matches: name, batteries (empty becomes
     * "-1"), connected state and type. For the listed earbud models it also sets versionName and
     * the numeric version, and earbudsType becomes 3, or 4 when the firmware string contains "-1".
     * A changed version is saved through updateDeviceInfo. The redraw and firmware check run
     * whatever the address.
     */
    private fun updateData(it: InformationViewData) {
        if (!it.hasBatteryData && !it.hasComplementaryData) {
            return
        }
        if (device.address == it.bluetoothAddress) {
            device.blueName = it.name
            if (device.left == it.getLeft() || device.right == it.getRight()) {
                device.isConnected
            }
            if (TextUtils.isEmpty(it.getLeft())) device.left =
                "-1" else device.left =
                it.getLeft()
            if (TextUtils.isEmpty(it.getRight())) device.right =
                "-1" else device.right = it.getRight()
            device.isConnected = true
            device.deviceType = it.type

            if (!TextUtils.isEmpty(it.getFwVersion())) {
                // versionName takes the third underscore-separated field when present, otherwise
                // the whole firmware string.
                if (device.blueName in listOf("Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit SolarBuds C2", "Tribit MoveBuds H1")) {
                    if (it.getFwVersion().contains("_")) {
                        device.versionName = it.getFwVersion().split("_")[2]
                    } else {
                        device.versionName = it.getFwVersion()
                    }
                    version = DateUtils.versionView(it.getFwVersion())
                    UpdateUtils.earbudsType[device.address] = 3
                    if (it.getFwVersion() != null) {
                        if (it.getFwVersion().contains("-1")) {
                            it.type = 4
                            UpdateUtils.earbudsType[device.address] = 4
                        }
                    }
                }

                if (device.version != version.toString()) {
                    device.version = version.toString()
                    updateDeviceInfo()
                }
            }

        }
        batteryView()
        normalView()
        checkFireVersion()
    }

    /**
     * Shows the name left in PageUtil.eqName by other screens and sets the EQ row background to
     * match it.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            mBinding.tvEqName.text = PageUtil.eqName
            EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
        }
    }

    /**
     * Both orientations call refresh after logging the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        when (orientation) {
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
     * hasSound is a static flag exposed to Java through JvmField and set to true in initParams.
     */
    companion object {
        @JvmField
        var hasSound: Boolean = false

    }
}
