/*
 * Runs the control screen for one connected Bluetooth speaker: it shows battery, volume, playback,
 * EQ and light state, and sends commands built by Bts52Util through btClient.io. Reply packets
 * reach onDataReceived through btClient.receiveData and are handed to ViewModelDeviceBts, whose
 * LiveData observers update the views and start follow-up requests: a DSP version leads to
 * firmware checks, and battery info leads to the status queries. Link state comes from the BLE
 * state LiveData, the BluetoothListener callbacks, the bond-state flow and EventBus events. A lost
 * link is handled by normalReconnect, which either pairs the device or calls checkedToConnect with
 * a limited retry count. State is shared through static PageUtil fields (isPlay, eqName,
 * lightMode) and the companion flags, and getBinding must run before afterCreate because almost
 * every method dereferences mBinding with !!.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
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
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl56Binding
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
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens for network changes and for adapter and classic-link callbacks, so one screen reacts to
 * network loss, Bluetooth being switched off, and devices connecting or dropping.
 */
class Bts56ControlActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    private var mBinding: ActivityDeviceControl56Binding? = null
    lateinit var btClient: BtClient
    /**
     * Guard that checkedToConnect sets. It is cleared on success, on final failure, on a
     * disconnect packet, or just before a retry. While it is true, any further connect attempt
     * returns at once.
     */
    var isConnecting: Boolean = false

    private var version: Int = 0
    var volume: Int = 0
    /**
     * Set the first time the slider is released above 70 percent, so the hearing warning toast
     * appears at most once per screen instance.
     */
    var has70: Boolean = false
    /**
     * The screen's view of whether the light is on. lightView sets it from the mode, and the light
     * switch flips it before changeMode reads it.
     */
    private var isLight: Boolean = false

    /**
     * Set once queryState has queued its four requests and cleared when an EQ reply arrives, so
     * repeated triggers before that reply send nothing.
     */
    private var hasQueryState: Boolean = false

    private var mBluzConnector: IBluzDevice? = null
    var isVersion35: Boolean = false
    private var type: Int = 1
    private var mOTAStatus: Int = 1
    private var filePath: String = ""
    private var filePathDsp: String = ""

    /**
     * True only after normalReconnect has asked to pair an unpaired device. The bond-state
     * observer ignores every event while it is false, and the flag is cleared 500 ms after a
     * BOND_NONE event.
     */
    private var isUserReconnect: Boolean = false
    /**
     * Retries left after a failed classic connection. It starts at 3 and is restored to 3 on
     * success, so one failed attempt plus three retries makes four tries before giving up.
     */
    var reconnect: Int = 3
    /**
     * hasDsp becomes true once a DSP version other than 47 is reported. queryVersion then sets
     * isDsp and passes it to the firmware query, and a true noNewDsp reply clears it.
     */
    private var isDsp: Boolean = false
    private var hasDsp: Boolean = false

    lateinit var mViewModel: ViewModelDeviceBts

    var eqLists = ArrayList<Any>()

    /**
     * Replaced as a whole by the list parsed from the support reply's productFaqUrl JSON. An empty
     * productFaqUrl leaves the previous list in place.
     */
    var support = ArrayList<SupportBean>()

    /**
     * Makes the version request to the client happen at most once per screen while no DSP version
     * is known.
     */
    private var hasQueryVersion: Boolean = false

    /**
     * Packets seen in the last 500 ms. A packet equal to one in this list, by ReceiveData's
     * equals, is dropped as a duplicate.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    private val appLifecycleObserver = object : DefaultLifecycleObserver {}

    companion object {
        @JvmField
        var current: Int = 0
        @JvmField
        var isUpgrade: Boolean = false
        @JvmField
        var isSuccess: Boolean = false
        @JvmField
        var hasReset: Boolean = false
    }

    /**
     * Creates the binding and the view model before wiring listeners and observers, because
     * initListener and initObserver both dereference mBinding and mViewModel. The lifecycle owner
     * is set so that data-bound LiveData in the layout updates.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_device_control_56)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(TribitApp.application),
            )[ViewModelDeviceBts::class.java]
        mBinding!!.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding as ActivityDeviceControl56Binding
    }

    private fun setBinding() {
    }

    /**
     * Registers for EventBus here, and onDestroy unregisters. isVersion35 compares the numeric
     * form from DateUtils.versionView, and an exception there leaves the flag false.
     */
    override fun initParams(data: Bundle?) {
        EventBus.getDefault().register(this)

        try {
            isVersion35 = DateUtils.versionView(device.version) > 10035
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding!!.tvTitle.text = ResourceUtils.getString(R.string.add_speaker)
        mBinding!!.pbBattery.visibility = View.INVISIBLE
        mBinding!!.ivBattery.background = ResourceUtils.getDrawable(R.drawable.ic_battert_shell)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(mBinding!!.root.context, device.blueName, mBinding!!.ivIcon)
        batteryView()
        EqListUtil.isLowBattery
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // receiveData feeds every reply packet into onDataReceived. When bleState reaches
        // STATE_CONNECTED, the control layout is shown, device info is requested 200 ms later, and
        // a SwitchDeviceEvent is posted with the classic device and the BLE address.
        btClient.apply {
            receiveData.observe(this@Bts56ControlActivity) { data ->
                data?.let {
                    onDataReceived(it)
                }
            }

            bleState.observe(this@Bts56ControlActivity) { state ->
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    normalView()
                    lifecycleScope.launch(Dispatchers.IO) {
                        afterCreate2Job()
                    }
                    EventBus.getDefault()
                        .post(
                            SwitchDeviceEvent(
                                bluetoothAdapter.getRemoteDevice(this@Bts56ControlActivity.device.address),
                                this@Bts56ControlActivity.device.bleAddress
                            )
                        )
                }
            }
        }

        obeserverBind()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding!!.root.context, this)
        version = DateUtils.versionView(device.version)
        // The log button is shown only when SConfig.IS_PRE is true.
        if (SConfig.IS_PRE) {
            mBinding!!.btnLog.visibility = View.VISIBLE
        } else {
            mBinding!!.btnLog.visibility = View.GONE
        }
        mBinding!!.rlLight.setBackgroundResource(R.mipmap.ic_zhonghuang)
        mBinding!!.sbSound.incrementProgressBy(1)
        // The reply arrives through deviceSupport in initObserver and fills support.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    // Runs on the IO dispatcher once the BLE link is up: refreshes the device info
    private suspend fun afterCreate2Job() {
        delay(200)
        btClient.deviceInfo(device.blueName)
    }

    /**
     * Each view-model LiveData maps one kind of parsed reply onto the screen. Some also start the
     * next request: dspVersion leads to queryVersion, and battery data in bts52Info leads to
     * queryState.
     */
    private fun initObserver() {
        mViewModel.update.observe(this) {
            if (it != null) {
                mBinding!!.ivSetting.setImageResource(R.mipmap.ic_device_new)
            }
        }
        mViewModel.noNewDsp.observe(this) {
            if (it == true) {
                isDsp = false
            }
        }
        mViewModel.upgradeStates.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                it?.let {
                    ToastUtils.show(it)
                }
            }
        }

        mViewModel.dspVersion.observe(this) {
            // A reported value of 47 is ignored. Otherwise 10000 is added; for example 80 becomes
            // 10080. That is above 10074, so isNewVersion56 is true for the one device name
            // checked, but not above 10095, so isNewEqVersion56 stays false.
            if (it != 47) {
                hasDsp = true
                DateUtils.dspVersion = it + 10000
                LogUtils.d("Dsp版本-- ${DateUtils.dspVersion}")
                PageUtil.isNewVersion56 = device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10074 || Bts52Util.isBts56c())
                PageUtil.isNewEqVersion56 = device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10095)
                queryVersion()
            }
        }

        mViewModel.volume.observe(this) {
            LogUtils.d("音量变化-- $it")
            runOnUiThread { mBinding!!.sbSound.progress = it }
        }
        mViewModel.playState.observe(this) {
            // Only a state of 1 counts as playing; any other value shows the play icon.
            PageUtil.isPlay = it == 1
            LogUtils.d("播放状态变化-- ${PageUtil.isPlay}")
            runOnUiThread { playView() }
        }
        mViewModel.eqState.observe(this) {
            // Clearing the guard lets the next queryState call send again. The EQ code is turned
            // into a name by the parser chosen by device name, and a per-device isPre flag is
            // stored in preferences.
            hasQueryState = false
            SPUtils.getInstance()
                .put(device.blueName + device.address + "isPre", true)
            PageUtil.eqName = (if (device.blueName == "Tribit StormBox Blast") {
                PageUtil.bts52Eq(device.address, it)
            } else {
                PageUtil.bts56Eq(device.address, it)
            })
            runOnUiThread {
                updateEqName()
            }
        }
        mViewModel.bts52Info.observe(this) {
            // Only packets that carry battery data are used. The level goes to device.left and the
            // right level is reset to "0". The firmware version is normalised, the device is saved
            // as JSON under device_info1, and the status queries are sent.
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                // Only the segment after the first underscore is used; a fwVersion without one is
                // skipped. For example "A_1.2.3_B" becomes "v1.2.3", and any "9.4" is
                // rewritten to "1.1" first.
                if (it.fwVersion.contains("9.4")) it.fwVersion = it.fwVersion.replace("9.4","1.1")
                // If no segment follows an underscore, return@observe leaves the observer before
                // saving, so the battery view and queryState are skipped as well.
                device.versionName = "v".plus(it.fwVersion.split("_").getOrNull(1) ?: return@observe)
                version = DateUtils.versionView(device.versionName)
                device.version = version.toString()
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                battertView(it.left.toInt())
                queryState()
            }
        }
        mViewModel.light.observe(this) {
            // The value meaning off depends on firmware: 4 above version 10037, otherwise 3.
            // Either is passed to lightView as 0, the off state. For example, with version 10036 a
            // value of 3 shows off, while with version 10040 a value of 3 shows mode 3.
            if (version > 10037) {
                if (it != 4) lightView(it) else lightView(0)
            } else {
                if (it != 3) lightView(it) else lightView(0)
            }
        }
        mViewModel.deviceSupport.observe(this){
            it?.let {
                val listType: Type = object : TypeToken<MutableList<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl))
                    GsonUtils.fromJson<MutableList<SupportBean>>(it.productFaqUrl,listType).apply {
                        support.clear()
                        support.addAll(this)
                    }
            }
        }
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            // 1 shows the charging label and icon, and 2 the full label. Any other value hides the
            // progress bar and clears the label.
            if (it == 1) {
                mBinding!!.pbBattery.visibility = View.VISIBLE
                mBinding!!.tvBatteryState.text =
                    ResourceUtils.getString(R.string.text_battery_charging)
                mBinding!!.ivBattery.setImageResource(R.mipmap.ic_battery_charging)
            } else if (it == 2) {
                mBinding!!.pbBattery.visibility = View.VISIBLE
                mBinding!!.tvBatteryState.text =
                    ResourceUtils.getString(R.string.text_battery_full)
                mBinding!!.ivBattery.setImageResource(R.mipmap.ic_battery_normal)
            } else {
                mBinding!!.pbBattery.visibility = View.INVISIBLE
                mBinding!!.tvBatteryState.text = ""
                mBinding!!.ivBattery.setImageResource(R.mipmap.ic_battery_normal)
            }
        }
    }

    private fun initListener() {
        mBinding!!.ivBack.setOnClickListener { finish() }
        mBinding!!.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(Bts56InfoActivity::class.java)
        }
        // While dragging, only a user drag updates volume. The command is sent once, when the
        // finger lifts.
        mBinding!!.sbSound.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) this@Bts56ControlActivity.volume = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    volume = mBinding!!.sbSound.progress
                    // With the max of 31 set in onResume, a value of 22 gives 2200/31 = 70 by
                    // integer division and no warning, while 23 gives 74 and warns.
                    if (volume * 100 / mBinding!!.sbSound.max > 70 && !has70) {
                        has70 = true
                        ToastUtils.show(ResourceUtils.getString(R.string.text_life_damage))
                    }
                    // The volume command is sent only for one device name; for other models only
                    // the field changes.
                    if (device.blueName == "Tribit StormBox Blast 2")
                        btClient.io?.send(Bts52Util.setVolume(volume))
                }
            })
        mBinding!!.ivPlay.setOnClickListener {
            // Taps that isFastClick_100 rejects are dropped, so rapid taps do not send several
            // commands.
            if (!PrivateTextUtil.isFastClick_100())
                return@setOnClickListener
            // Sends state 3 when playing and 4 when paused, then flips the local flag at once
            // without waiting for the device. A later playState reply overwrites it.
            if (PageUtil.isPlay) {
                btClient.io?.send(Bts52Util.setPlayState(3))
            } else {
                btClient.io?.send(Bts52Util.setPlayState(4))
            }
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }
        mBinding!!.ivLast.setOnClickListener {
            // Previous and next send states 1 and 2 and assume playback continues, so the pause
            // icon is shown.
            PageUtil.isPlay = true
            mBinding!!.ivPlay.setImageResource(R.mipmap.ic_pages)
            btClient.io?.send(Bts52Util.setPlayState(1))
        }
        mBinding!!.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding!!.ivPlay.setImageResource(R.mipmap.ic_pages)
            btClient.io?.send(Bts52Util.setPlayState(2))
        }
        mBinding!!.lnLightSwitch.setOnClickListener {
            // The flag is flipped first because changeMode reads it to choose between the saved
            // mode and 4.
            isLight = !isLight
            changeMode()
        }
        mBinding!!.rlLight.setOnClickListener {
            // goLightPage opens the light page only while the light is on; taps while it is off do
            // nothing.
            goLightPage()
        }
        mBinding!!.rlEq.setOnClickListener {
            ActivityUtils.startActivity(Eq56SettingActivity::class.java)
        }
    }

    /**
     * Sends up to two firmware checks: one for the DSP when a DSP version is known, and one for
     * the main firmware. When no DSP version is known, it also asks the device for its version,
     * once per screen.
     */
    private fun queryVersion() {
        var deviceName = device.blueName
        if (hasDsp) {
            isDsp = true
            // The DSP suffix is "_nd" for a 56c of type 0, "_ndc" for any other 56c, and "_d" for
            // everything else. For a device named X of type 0, the query name is "X_nd".
            deviceName =
                deviceName + if (Bts52Util.isBts56c()) if (Bts52Util.getType56c() == 0) "_nd" else "_ndc" else "_d"
            mViewModel.queryFireVersion(
                this,
                deviceName,
                mBinding!!.root.context.packageName,
                DateUtils.dspVersion,
                isDsp
            )
        } else if (!hasQueryVersion) {
            hasQueryVersion = true
            btClient.queryVersion("Tribit StormBox Blast 2")
        }
        // The name is reset, so the main firmware query carries only "_n" or "_nc" and never the
        // DSP suffix.
        deviceName = device.blueName
        if (Bts52Util.isBts56c()) {
            deviceName =
                deviceName + if (Bts52Util.getType56c() == 0) "_n" else "_nc"
        }
        // Re-reads the stored version string, because bts52Info may have changed device.version
        // since afterCreate.
        version = DateUtils.versionView(device.version)
        mViewModel.queryFireVersion(
            this,
            deviceName,
            mBinding!!.root.context.packageName,
            version
        )
    }

    private fun goLightPage() {
        if (isLight) {
            var intent = Intent()
            intent.putExtra("device_info1", device)
            intent.setClass(
                mBinding!!.root.context,
                LightControl56Activity::class.java
            )
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Called from onResume, so these texts are read again from resources each time the page comes
     * back to the front.
     */
    private fun initStrings() {
        mBinding!!.tvName.text = device.name
        mBinding!!.llNoBluetooth.tvNoNet.text =
            ResourceUtils.getString(R.string.text_device_not_connect)
        mBinding!!.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.text_not_network)
        mBinding!!.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.text_device_connect)
        mBinding!!.tvLight.text = ResourceUtils.getString(R.string.text_light)
        mBinding!!.tvEq.text = ResourceUtils.getString(R.string.device_eq)
    }

    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }
        // The max is set before anything is queried, so volume replies and the 70 percent check
        // use the 0 to 31 range.
        mBinding!!.sbSound.max = 31

        // With a classic link to this device, the page refreshes in steps. A coroutine requests
        // device info at 200 ms and the status queries at 400 ms. Then come play state at 550 ms,
        // device info again at 700 ms and the secondary battery at 800 ms, so no two requests go
        // out together.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lightView(PageUtil.lightMode)
            // When PageUtil.isSwitchNot is set, the disconnected layout is shown even though the
            // classic link exists, and nothing is queried.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryBattery()
            checkConnection()
            lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device.blueName)
                delay(200)
                queryState()
            }
            ThreadUtils.runOnUiThreadDelayed({
                btClient.io?.send(Bts52Util.getPlayState())
            }, 550)
            ThreadUtils.runOnUiThreadDelayed({
                btClient.deviceInfo(device.blueName)
            }, 700)
            ThreadUtils.runOnUiThreadDelayed({
                btClient.io?.send(Bts52Util.getBatteryRight())
            }, 800)
            normalView()
            // Losing the network does not hide the controls: netDisconnect keeps them visible and
            // hides both notice panels.
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * If the client's open connection belongs to another address, it is closed and this device is
     * reconnected. With no open connection, or with one to this device, nothing happens.
     */
    private fun checkConnection() {
        if (!PageUtil.isSwitchNot) {
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                val isConnected = btClient.mConnectedThread != null
                if (isConnected && btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding!!.root.context)
                    normalReconnect()
                }
            }
        }
    }

    private fun playView() {
        // Also copies the flag into device.isPlay, so the device object carries the state the icon
        // shows.
        device.isPlay = PageUtil.isPlay
        if (PageUtil.isPlay) {
            mBinding!!.ivPlay.setImageResource(R.mipmap.ic_pages)
        } else {
            mBinding!!.ivPlay.setImageResource(R.mipmap.ic_play)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }

    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding!!.ivPlay.setImageResource(R.mipmap.ic_play)
    }

    /**
     * With no open IO channel it starts a reconnect and leaves hasQueryState false, so a later
     * call queries again. Otherwise volume, play state, EQ and light mode are requested 100 ms
     * apart on the IO dispatcher. The guard is set at once, before those sends finish.
     */
    private fun queryState() {
        if (hasQueryState) {
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            normalReconnect()
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                btClient.io?.send(Bts52Util.getVolume())
                delay(100)
                btClient.io?.send(Bts52Util.getPlayState())
                delay(100)
                btClient.io?.send(Bts52Util.getEqState())
                delay(100)
                btClient.io?.send(Bts52Util.getLightMode())
            }

            hasQueryState = true
        }
    }

    private fun obeserverBind() {
        // On Android 12 and later without BLUETOOTH_CONNECT, it opens the permission screen and
        // returns, so this instance never observes bond changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    mBinding!!.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }
        btClient.bondState()
            .asLiveData()
            .observe(this) { bondStateEvent ->
                if (bondStateEvent != null && isUserReconnect) {
                    when (bondStateEvent.state) {
                        BluetoothDevice.BOND_NONE -> {
                            DialogDefault.showSysBlueDialog(
                                mBinding!!.root.context,
                                isUserReconnect
                            )
                            lifecycleScope.launch {
                                obeserverBind12Job()
                            }
                        }

                        BluetoothDevice.BOND_BONDED -> {
                            if (bondStateEvent.bluetoothDevice != null) {
                                BlueToothReceiver.getMDevices().add(bondStateEvent.bluetoothDevice!!)
                                if (!TextUtils.isEmpty(bondStateEvent.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is Bts56ControlActivity) {
                                    if (ActivityUtils.getTopActivity() is Bts56ControlActivity && bondStateEvent.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                        checkedToConnect(bondStateEvent.bluetoothDevice!!)
                                    } else {
                                        LogUtils.d("不在设备控制页面")
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    // Follow-up after the pairing was removed while reconnecting
    private suspend fun obeserverBind12Job() {
        delay(500)
        isUserReconnect = false
    }

    /**
     * Publishes the device to the view model and shows the stored battery level, or 0% if none is
     * stored. The light entry is shown only for names in the speaker-light list.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device.left))
            leftNull()
        else
            battertView(device.left.toInt())
        version = DateUtils.versionView(device.version)
        if (DeviceConstant.getSpeakerLight().contains(device.blueName))
            mBinding!!.rlLight.visibility = View.VISIBLE
        else
            mBinding!!.rlLight.visibility = View.GONE
    }

    private fun leftNull() {
        mBinding!!.tvBattery.text = "0%"
        mBinding!!.pbBattery.setProgress(0f)
    }

    /**
     * The bar takes any value, but the text accepts only 0 to 100. For example, 120 first fills
     * the bar and then leftNull shows 0% and resets the bar to 0.
     */
    private fun battertView(left: Int) {
        mBinding!!.pbBattery.setProgress(left.toFloat())
        if (left in 0..100) {
            mBinding!!.tvBattery.text = "$left%"
        } else
            leftNull()
    }

    /**
     * Modes 1 to 3 set the label and background and mark the light on. Any other value, such as 0
     * or 4, shows the off state. The final branch then picks the visible arrow from isLight, so it
     * decides the arrows for every mode.
     */
    private fun lightView(light: Int) {
        PageUtil.lightMode = light
        isLight = true
        when (PageUtil.lightMode) {
            1 -> {
                mBinding!!.tvLightMode.text = ResourceUtils.getString(R.string.light_global_1)
                mBinding!!.rlLight.setBackgroundResource(R.mipmap.ic_zhonghuang_mode_1)

            }

            2 -> {
                mBinding!!.tvLightMode.text = ResourceUtils.getString(R.string.light_global_2)
                mBinding!!.rlLight.setBackgroundResource(R.mipmap.ic_zhonghuang_mode_2)

            }

            3 -> {
                mBinding!!.tvLightMode.text = ResourceUtils.getString(R.string.light_global_3)
                mBinding!!.rlLight.setBackgroundResource(R.mipmap.ic_zhonghuang_mode_3)

            }

            else -> {
                mBinding!!.ivLeft.visibility = View.INVISIBLE
                mBinding!!.ivRight.visibility = View.VISIBLE
                mBinding!!.tvLightMode.text = ""
                mBinding!!.rlLight.background = ResourceUtils.getDrawable(R.drawable.ic_zhonghuang)
                isLight = false

            }
        }
        if (isLight) {
            mBinding!!.ivLeft.visibility = View.INVISIBLE
            mBinding!!.ivRight.visibility = View.VISIBLE
        } else {
            mBinding!!.ivLeft.visibility = View.VISIBLE
            mBinding!!.ivRight.visibility = View.INVISIBLE
        }
    }

    private fun normalView() {
        // Every path that shows the connected layout also posts ConnectStatus(true) and closes the
        // system Bluetooth dialog.
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding!!.llConent.visibility = View.VISIBLE
        mBinding!!.rlContorl.visibility = View.VISIBLE
        mBinding!!.llNoNet.root.visibility = View.GONE
        mBinding!!.llNoBluetooth.root.visibility = View.GONE
        mBinding!!.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.text_device_connect)
        mBinding!!.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    private fun blueDisconnect() {
        // Closes the client's connections before switching the layout, then marks playback paused
        // and closes every open dialog.
        device.isConnected = false
        btClient.closeConnections()
        mBinding!!.llConent.visibility = View.GONE
        mBinding!!.rlContorl.visibility = View.GONE
        mBinding!!.llNoNet.root.visibility = View.GONE
        mBinding!!.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    /**
     * The EQ background and the shown label are chosen separately. The background follows the EQ
     * name, with the default name swapped for two models, and some branches below set it again
     * before the label is written.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            if ((device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit StormBox Mini+")
                && PageUtil.eqName == ResourceUtils.getString(R.string.bts56_defaultname)
            ) {
                EqListUtil.setBagroud(mBinding!!.rlEq, ResourceUtils.getString(R.string.bts56_default_1))
            } else {
                EqListUtil.setBagroud(mBinding!!.rlEq, PageUtil.eqName)
            }
            val blueName = device.blueName
            var eqName: String = if (PageUtil.eqName == ResourceUtils.getString(R.string.bts56_default_1) ||
                PageUtil.eqName == ResourceUtils.getString(R.string.bts56_defaultname)
            ) {
                // Both default names show a label chosen from the saved app_language: a Chinese
                // label for "zh" and a fixed English label otherwise.
                if (SPUtils.getInstance().getString("app_language", "") != "zh") "TRIBIT Signature" else "默认"
            } else if (PageUtil.eqName == ResourceUtils.getString(R.string.bts56_3)) {
                EqListUtil.setBagroud(mBinding!!.rlEq, "X-3D")
                "X-3D"
            } else if ("Tribit StormBox Blast 2" == blueName) {
                val language: String? = SPUtils.getInstance()
                    .getString("app_language")
                when (PageUtil.eqName) {
                    ResourceUtils.getString(R.string.bts33_outdoor) -> {
                        val name = if (language == "zh") "户外" else ResourceUtils.getString(R.string.bts33_outdoor)
                        EqListUtil.setBagroud(mBinding!!.rlEq, ResourceUtils.getString(R.string.bts33_outdoor_2))
                        name
                    }
                    ResourceUtils.getString(R.string.bts56_xbass_off) -> {
                        EqListUtil.setBagroud(mBinding!!.rlEq, ResourceUtils.getString(R.string.bts56_defaultname))
                        "XBass Off (V8.6/V7.4)"
                    }
                    ResourceUtils.getString(R.string.bts56_xbass) -> {
                        EqListUtil.setBagroud(mBinding!!.rlEq, ResourceUtils.getString(R.string.bts56_xbass_on))
                        "XBass (V8.6/V7.4)"
                    }
                    else -> {
                        PageUtil.eqName
                    }
                }
            } else {
                PageUtil.eqName
            }
            mBinding!!.tvEqName.text = eqName
        }
    }

    override fun onDeviceFound(device1: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    /**
     * Network loss only hides the no-Bluetooth panel; the controls stay as they are.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    override fun onConnected(type: NetworkUtils.NetworkType?) {
        // When the network returns, the connected layout is restored only if this device's classic
        // link is up.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) normalView()
    }

    /**
     * Turning the adapter on shows the controls only when this device's classic link is up.
     * Turning it off shows the disconnected state, closes this page when it is on top, and posts
     * BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is Bts56ControlActivity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    private fun netDisconnect() {
        mBinding!!.rlContorl.visibility = View.VISIBLE
        mBinding!!.llConent.visibility = View.VISIBLE
        mBinding!!.llNoNet.root.visibility = View.GONE
        mBinding!!.llNoBluetooth.root.visibility = View.GONE
    }

    private fun netDisconnected() {
        mBinding!!.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * For this device, a connect shows the controls and reconnects the data channel. A disconnect
     * shows the disconnected state and posts ConnectStatus(false), which reaches connectChange and
     * closes the page unless hasReset is set. Events for other devices are ignored while the data
     * channel is open.
     */
    override fun onConnected(bluetoothDevice: BluetoothDevice?, isConnect: Boolean) {
        if (bluetoothDevice != null) {
            if (ActivityUtils.getTopActivity() is Bts56ControlActivity) {
                if (device.address == bluetoothDevice.address) {
                    if (isConnect) {
                        normalView()
                        LogUtils.d("重连 1")
                        normalReconnect()
                    } else {
                        blueDisconnect()
                        EventBus.getDefault().post(ConnectStatus(false))
                    }
                } else {
                    if (btClient.io?.isConnected == true) return
                    // When another device drops while this one is marked connected, the controls
                    // stay shown, and only one device name goes on to foregroundConnect.
                    if (!isConnect && device.isConnected) {
                        normalView()
                        if (device.blueName == "Tribit XSound Mega") {
                            LogUtils.d("重连 2")
                            foregroundConnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Continues only when this device's classic link is up or its name is in the list below. Even
     * then, it reconnects only while a pairing started by normalReconnect is in progress.
     */
    private fun foregroundConnect() {
        if (!BlueToothReceiver.isConnectClassicBT(device.address)
            && device.blueName != "Tribit StormBox Flow"
            && device.blueName != "Tribit XSound Go"
            && device.blueName != "Tribit XSound Plus 2"
            && device.blueName != "Tribit ThunderBox Plus 2"
            && device.blueName != "Tribit StormBox 2"
            && device.blueName != "Tribit StormBox Mini+"
            && device.blueName != "TRIBIT XSound Go"
            && device.blueName != "Tribit StormBox Lava"
            && device.blueName != "Tribit StormBox Max"
            && device.blueName != "Tribit StormBox Micro 3"
            && device.blueName != "Tribit PocketGo"
        ) return
        if (ActivityUtils.getTopActivity() is Bts56ControlActivity) {
            if (isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                normalReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }

    /**
     * Marks the device connected before any filtering, then ignores packets from other addresses
     * or packets that arrive while another page is on top. Every accepted packet is added to the
     * shared Bluetooth log list, duplicates included.
     */
    fun onDataReceived(receive: ReceiveData) {
        device.isConnected = true
        if (ActivityUtils.getTopActivity() is Bts56ControlActivity && device.address == receive.address) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs().let {
                it.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
            }
            if (receiveDatas.contains(receive)) {
                LogUtils.d("接收数据 重复 ${receive.data.asList()}")
                return
            }
            receiveDatas.add(receive)
            // For names that PageUtil.isJieli accepts, a packet from the device's BLE address
            // shows the connected layout.
            if (PageUtil.isJieli(receive.name)) {
                if (!TextUtils.isEmpty(receive.address) && device.bleAddress == receive.address) {
                    normalView()
                }
            }
            runOnUiThread {
                val data = receive.data
                // toInt keeps the byte's sign, so -22 matches a first byte of 0xEA. Such packets
                // go to the parser chosen by device name, which fills the LiveData observed in
                // initObserver.
                if (data[0].toInt() == -22) {
                    mViewModel.bts52Data.bluetoothAddress = receive.address
                    if (device.blueName == "Tribit StormBox Blast") {
                        mViewModel.bts52Read(receive.data)
                    } else {
                        mViewModel.bts56Read(receive.data)
                    }
                    when (data[2].toInt()) {
                        // battery level of the secondary speaker
                        0x60 -> {
                            val state = Bts52Util.payloadToState(Bts52Util.getReceive(data))
                            // A level of 0 or less hides the secondary battery row and resets its
                            // text and bar.
                            if (state > 0) {
                                LogUtils.d("从机电量-- $state")
                                mBinding!!.rlBattery.visibility = View.VISIBLE
                                mBinding!!.tvBatteryRight.text = "从机电量 $state%"
                                mBinding!!.ivBatteryRight.setProgress(state)
                            } else {
                                mBinding!!.rlBattery.visibility = View.GONE
                                mBinding!!.tvBatteryRight.text = "0%"
                                mBinding!!.ivBatteryRight.setProgress(0)
                            }
                        }
                    }
                }
                lifecycleScope.launch {
                    onDataReceived11Job(receive)
                }
                // A 10-byte packet that starts with 0 is handled as a disconnect: the disconnected
                // layout is shown and the connect guard is released.
                if (data[0].toInt() == 0 && data.size == 10) {
                    blueDisconnect()
                    isConnecting = false
                }
            }
        }
    }

    // Lets the same packet be handled again once it has been processed
    private suspend fun onDataReceived11Job(receive: ReceiveData) {
        delay(500)
        receiveDatas.remove(receive)
    }

    /**
     * Works on the classic device for the stored address. An unpaired device starts pairing and
     * sets isUserReconnect, so the bond observer connects once pairing ends. A paired device is
     * connected after 200 ms. Other bond states, and exceptions from the bond calls, end the
     * attempt with nothing shown.
     */
    internal fun normalReconnect() {
        var device = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (this.device.address == mBluzConnector?.connectedDevice?.address) mBluzConnector?.disconnect(
            device
        )
        // Without the connect permission it stops, unless SystemUtil.checkSystem returns true.
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }
        try {
            if (device.bondState == BluetoothDevice.BOND_NONE) {
                isUserReconnect = true
                device.createBond()
            } else if (device.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(device)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For names that isJieli accepts, it connects over BLE through connectBts33 when the client
     * reports the address connected, and otherwise opens the system Bluetooth settings;
     * isConnecting stays set on that path. Other devices use the client's classic connection and
     * follow its state LiveData.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        if (PageUtil.isJieli(device.name)) {
            if (btClient.isConnected(device.address)) {
                connectBts33(device)
            } else
                context?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        } else {
            connect(device).observe(this) { btConnection ->
                when (btConnection) {
                    is BtConnection.BtConnectingLoadingState -> {
                    }

                    is BtConnection.BtConnectedState -> {
                        reconnect = 3
                        LogUtils.d("普通连接成功")
                        DialogDefault.sysBlueDismiss()
                        BlueToothReceiver.getMDevices().add(device)
                        EventBus.getDefault().post(SwitchDeviceEvent(device))
                        normalView()
                        btClient.deviceInfo(device.name)
                        isConnecting = false
                    }

                    is BtConnection.BtErrorConnectingState -> {
                        LogUtils.d("普通连接失败 $reconnect")
                        // While retries remain, a loading dialog is shown and a retry starts after
                        // 1 s, with isConnecting held until then. With none left, the page shows
                        // the disconnected state and the system dialog. For example, with
                        // reconnect at 1 one more retry runs, and the next error gives up.
                        if (reconnect > 0) {
                            reconnect -= 1
                            DialogManager.showDialog(
                                DialogHelper.getDefaultLoadingDialog(
                                    context,
                                    false
                                ).setLoadingText(
                                    ResourceUtils.getString(R.string.text_bluetooth_connected)
                                )
                            )
                            lifecycleScope.launch {
                                checkedToConnect11Job()
                            }
                        } else {
                            blueDisconnect()
                            DialogDefault.showSysBlueDialog(
                                mBinding!!.root.context,
                                isUserReconnect
                            )
                            isConnecting = false
                        }
                    }
                }
                // This runs for every state the connection emits, so each emission closes all
                // dialogs 3 s later.
                lifecycleScope.launch {
                    checkedToConnect12Job()
                }
            }
        }
    }

    // Retries the connection after a failed attempt
    private suspend fun checkedToConnect11Job() {
        delay(1000)
        isConnecting = false
        normalReconnect()
    }

    // Closes any loading dialog left open by the connection attempt
    private suspend fun checkedToConnect12Job() {
        delay(3000)
        DialogManager.dismissAllDialog()
    }

    private fun connectBts33(device: BluetoothDevice) {
        // Uses the BLE address saved for this classic address under "ble_address" plus the
        // address. If none is saved, it scans for it first.
        var bleAddress = SPUtils.getInstance().getString("ble_address" + device.address, "")
        btClient.deviceName = device.name

        if (TextUtils.isEmpty(bleAddress)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, bleAddress)
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // Each call returns a new LiveData over the client's connection flow, so each attempt has
        // its own observer.
        return btClient.connectDevice(device).asLiveData()
    }

    //删除设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    //断开事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // When hasReset is set, the page stays open after a disconnect.
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.text_device_not_connect))
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        // This only shows a toast; the page stays open.
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.text_device_not_connect))
            LogUtils.d("activityDevice--断开")
        }
    }

    /**
     * Resets the shared static flags and the low-battery flag to their defaults, and removes the
     * lifecycle, network and EventBus registrations made in afterCreate and initParams.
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

    /**
     * Turning the light on restores the mode saved for this address under light_mode, default 1.
     * Turning it off sends 4, which lightView shows as off.
     */
    private fun changeMode() {
        PageUtil.lightMode = (if (isLight) SPUtils.getInstance()
            .getInt(device.address + "light_mode", 1) else 4)
        btClient.io?.send(Bts52Util.setLightModeNew(PageUtil.lightMode))
        lightView(PageUtil.lightMode)
    }

    private var batteryJob: Job? = null

    private fun queryBattery() {
        // Polls the battery level every second while the page is shown and no level is known yet.
        // One poll runs at a time.
        if (batteryJob?.isActive == true) return
        // The loop runs in lifecycleScope, so it ends when the activity is destroyed. It checks
        // only while resumed, and queries only while the bar reads 0 and the client's connection
        // is to this device.
        batteryJob = lifecycleScope.launch {
            val batteryHandler = QueryBattert.getInstance()
            delay(1000)
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address) && mBinding!!.pbBattery.progress == 0f
                    ) {
                        if (btClient.mConnectedThread?.address == device.address) {
                            btClient.queryBattery(device.blueName)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    private fun refresh() {

    }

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
}
