/*
 * Runs the control screen for one connected speaker, showing battery, volume, play controls, the
 * current EQ name and the light mode, and sending commands through the shared BtClient. Frames
 * from the speaker arrive on btClient.receiveData and go to onDataReceived, which drops frames for
 * other addresses and repeated frames, splits joined frames for two models and dispatches on the
 * command byte to update views, the device record and shared PageUtil state. getBinding must run
 * before afterCreate, because it assigns mBinding and mViewModel and wires the listeners and
 * observers that every other method relies on. Bluetooth adapter, device-link and network
 * callbacks, plus EventBus events, switch between the normal and disconnected views and start
 * reconnects through normalReconnect, checkedToConnect and connectBts33. onResume re-syncs state
 * on every return to the screen, and onDestroy resets the companion flags and unregisters the
 * listeners.
 */
package com.obvomex.tribit.moduledevice.bts68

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueFlowIO
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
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
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl68Binding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.LightControlNewActivity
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

import java.lang.reflect.Type

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备控制页面
 */
class BtsControl68Activity : BaseActivity(),
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    /**
     * Used only in normalReconnect: when it reports this device's address as its connected device,
     * that link is dropped before the reconnect starts.
     */
    private var mBluzConnector: IBluzDevice? = null
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityDeviceControl68Binding
    private lateinit var btClient: BtClient
    /**
     * Last EQ slot chosen by updateEqView or by the EQ reply handler; only slots 1 to 5 change it,
     * so named presets 6 and above leave it as it was.
     */
    private var index = 0
    /**
     * Set the first time the user releases the volume slider above 70 percent, so the loud-volume
     * toast shows at most once for each instance of this screen.
     */
    var has70 = false
    /**
     * Raw slider step from 0 up to the slider max, which onResume sets to 16; this is not a
     * percentage and it is sent to the device as is.
     */
    private var volume = 0
    /**
     * Makes queryVersion call btClient.queryVersion at most once for each instance of this screen.
     */
    private var hasQueryVersion = false//是否已查询版本号
    /**
     * Device type taken from Bts35BlueUtil.getDeviceType in batteryView.
     */
    private var type = 1
    private var mOTAStatus = 1
    /**
     * Guard for checkedToConnect. It is set when a connect attempt starts and cleared only when a
     * disconnect frame (first byte 0, ten bytes long) arrives in onDataReceived.
     */
    private var isConnecting = false
    /**
     * Numeric version from DateUtils.versionView. A version reply can only raise it, and
     * queryVersion passes it to queryFireVersion.
     */
    private var version = 0 //版本号
    private var isDsp = false
    /**
     * True while the speaker light is on. goLightPage opens the light page only when it is true,
     * and lightView sets it false for any mode outside 1 to 3.
     */
    private var isLight = false //是否开灯
    /**
     * foregroundConnect calls normalReconnect only when this is true.
     */
    private var isUserReconnect = false
    private var filePath = ""
    private var filePathDsp = ""
    private var reconnect = 3
    /**
     * True when the stored device version converts to more than 10035. It stays false if the
     * conversion throws in initParams.
     */
    private var isVersion35 = false
    /**
     * queryState sends its batch of queries only while this is false and then sets it. The EQ
     * reply (command 5) clears it so that the next call queries again.
     */
    private var hasQueryState = false
    /**
     * Battery type from the command 18 reply. It is also saved in SPUtils under the device address
     * plus "bts13_battery_type".
     */
    private var batteryType = 0


    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            isVersion35 = DateUtils.versionView(getDevice().version) > 10035
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Relies on getBinding having assigned mBinding and mViewModel. The battery progress stays
     * hidden with an error icon until charge data arrives.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.text_my_devices)
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.ic_battery_error)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(mBinding.root.context, getDevice().blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery
        //初始化客户端
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this, Observer {
            it?.let {
                onDataReceived(it)
            }
        })
        btClient.bleState.observe(this, Observer {
            it?.let {
                // As soon as BLE connects, the view switches to the connected view, the volume
                // query is sent so the slider can follow the device, and SwitchDeviceEvent carries
                // the classic device together with its BLE address.
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    normalView()
                    LogUtils.d("查询设备状态-- 音量")
                    btClient.bleSendDataNormal(Bts13Util.volume)
                    EventBus.getDefault().post(
                        SwitchDeviceEvent(
                            btClient.bluetoothAdapter.getRemoteDevice(getDevice().address),
                            getDevice().bleAddress
                        )
                    )
                }
            }
        })

        // On Android 12 and later, a missing BLUETOOTH_CONNECT permission opens
        // CheckSearchConditionActivity. The return leaves only obeserverBind, so the rest of
        // afterCreate still runs.
        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)
        // Passes this activity as the BluetoothListener whose callbacks (onStateChanged, both
        // onConnected overloads and the onDeviceFound methods) are implemented below.
        BlueToothReceiver(mBinding.root.context, this)
        version = DateUtils.versionView(getDevice().version)
        // The log button is shown only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg_d)
        mBinding.sbSound.incrementProgressBy(1)
        // The result comes back through mViewModel.deviceSupport, whose observer in initObserver
        // refills the support list.
        mViewModel.querySupportDevice(getDevice().blueName, this)
    }

    /**
     * Inflates the layout and creates a view model scoped to this activity through the application
     * factory. It sets the lifecycle owner so LiveData bindings in the layout refresh, and then
     * wires the listeners and observers. afterCreate and every listener read mBinding, which is
     * only assigned here.
     */
    override fun getBinding(): ViewDataBinding {

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_68)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // Any non-null update value puts the dot badge on the settings icon; a null value changes
        // nothing.
        mViewModel.update.observe(this, Observer {
            if (it != null) {
                mBinding.ivSetting.setImageResource(R.mipmap.dot)
            }
        })
        mViewModel.upgradeStates.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.show(it)
            }
        })
        mViewModel.deviceSupport.observe(this, Observer {
            it?.let {
                // productFaqUrl holds a JSON array of ProductFaqBean. support is replaced only
                // when that text is non-empty, so an empty value keeps the previous list.
                val type: Type = object : TypeToken<List<ProductFaqBean?>?>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list: List<ProductFaqBean> = GsonUtils.fromJson(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)
                }
            }
        })
        // Fed by the command 32 reply. A value of 1 shows charging and 2 shows full; any other
        // value, null included, hides the progress and clears the text.
        mViewModel.batteryState.observe(this, {
            LogUtils.d("充电状态-- " + it)
            if (it != null && it == 1) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.charging)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_charging)
            } else if (it != null && it == 2) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.full_battery)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery)
            } else {
                mBinding.pbBattery.visibility = View.INVISIBLE
                mBinding.tvBatteryState.text = ""
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery)
            }
        })
    }


    private fun initListener() {

        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(BtsInfo68Activity::class.java)
        }
        // Volume is sent only when the finger lifts. onProgressChanged just records moves made by
        // the user, so programmatic progress updates from device replies never echo back to the
        // device.
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                if (fromUser) {
                    volume = progress
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                volume = mBinding.sbSound.progress
                // Converts the step to a percentage with integer division. With max 16, progress
                // 12 gives 12*100/16 = 75, which is above 70 and shows the toast once; progress 11
                // gives 68, which does not.
                val volumeInt = volume * 100 / mBinding.sbSound.getMax()
                if (volumeInt > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.volume_efficient))
                }
                // The raw step (0 to 16) is sent, not the percentage.
                btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))

            }
        })

        mBinding.ivPlay.setOnClickListener {
            // When PrivateTextUtil.isFastClick_100() returns false, the tap is dropped before
            // anything is sent.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // Argument 0 is sent by the play button, 1 by ivLast and 2 by ivNext. The local play
            // flag flips at once, and a later command 8 reply overwrites it with the device's real
            // state.
            btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }

        mBinding.ivLast.setOnClickListener {
                // Skipping marks the state as playing and shows the play icon right away, without
                // waiting for a reply.
                PageUtil.isPlay = true
                mBinding.ivPlay.setImageResource(R.mipmap.ic_play)
                btClient.bleSendDataNormal(Bts31Util.setPlayState(1))

        }

        mBinding.ivNext.setOnClickListener {

                PageUtil.isPlay = true
                mBinding.ivPlay.setImageResource(R.mipmap.ic_play)
                btClient.bleSendDataNormal(Bts31Util.setPlayState(2))

        }

        mBinding.lnLightSwitch.setOnClickListener {
            // Flips the local light flag; changeMode then sends mode 1 or 0 and redraws the light
            // card.
            isLight = !isLight
            changeMode()
        }

        // Tapping the light card does nothing while the light is off.
        mBinding.rlLight.setOnClickListener { goLightPage() }
        mBinding.rlEq.setOnClickListener { ActivityUtils.startActivity(EqSetting68Activity::class.java) }
    }


    //FIRE命令 设备信息查询
    private fun queryVersion() {
        // For names other than the two spellings of one model, only isDsp is cleared. The matching
        // model asks btClient.queryVersion once, guarded by hasQueryVersion. The fire-version
        // query with the package name and numeric version always runs.
        if (getDevice().blueName != "Tribit StormBox Blast 2"
            && getDevice().blueName != "TRIBIT StormBox Blast 2"
        ) {
            isDsp = false
        } else if (!hasQueryVersion) {
            hasQueryVersion = true
            btClient.queryVersion("Tribit StormBox Blast 2")
        }
        val name = mBinding.root.context.packageName
        mViewModel.queryFireVersion(this, getDevice().blueName, name, version)
    }


    /**
     * Sends the current device record under the "device_info1" extra to LightControlNewActivity.
     */
    private fun goLightPage() {
        if (isLight) {
            val intent=Intent()
            intent.putExtra("device_info1", getDevice())
            intent.setClass(mBinding.root.context,LightControlNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Called on every onResume, so the labels are reloaded from resources each time the screen
     * returns.
     */
    private fun initStrings() {
        mBinding.tvName.text = getDevice().name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.the_device_has_been_disconnected)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.text_network_disconnect)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.text_connect)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.light)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.eq_setting)
    }

    /**
     * Re-syncs the screen on each return. It restores the EQ name kept in PageUtil and fixes the
     * slider range, then acts only if the classic link is up; otherwise it shows the disconnected
     * view.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- " + PageUtil.eqName)
            updateEqName()
        }
        // The volume math in onStopTrackingTouch and the raw values sent to the device both assume
        // this 0 to 16 range.
        mBinding.sbSound.max = 16
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {

            // The light card is drawn from the mode kept in PageUtil before any new reply arrives.
            lightView(PageUtil.lightMode)
            // When PageUtil.isSwitchNot is set, the screen shows as disconnected and no queries
            // are sent.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            //连接BLE 查询设备信息
            val ble = btClient.bleConnected.value
            LogUtils.d("ble-- " + ble?.deviceAddress)
            // With no known BLE address, connectBts33 either scans or connects by a stored BLE
            // address. Otherwise device info and the state batch are requested over the existing
            // BLE link.
            if (TextUtils.isEmpty(btClient.getBleAddress())) {
                // 通过适配器获取远程蓝牙设备
                val device = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                device?.let { connectBts33(it) }
            } else {
                LogUtils.d("ble-- 查询设备信息")
                btClient.deviceInfo(getDevice().blueName)
                queryState()
            }

            normalView()
            // When offline, netDisconnect keeps the controls visible and only hides both banners.
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }

        } else {
            blueDisconnect()
        }
    }

    /**
     * Copies the shared flag to the device record. Playing shows ic_play and paused shows
     * ic_pause.
     */
    private fun playView() {
        getDevice().isPlay = PageUtil.isPlay
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_play)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_pause)
        }
        LogUtils.d("播放状态-- " + PageUtil.isPlay)
    }

    /**
     * Changes only the local flag and icon; no command is sent.
     */
    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_pause)
    }

    //查询设备Eq 电量、播放状态
    private fun queryState() {
        // After the first batch, later calls only dismiss dialogs, such as the connecting dialog
        // from checkedToConnect, until an EQ reply clears hasQueryState.
        if (hasQueryState) {
            DialogManager.dismissAllDialog()
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        val name = getDevice().blueName
        // Only two model names send queries; the second one skips the light mode query. Any other
        // name sends nothing but still sets hasQueryState, and its dialogs stay open.
        if (name == "Tribit StormBox Mini+") {
            btClient.bleSendDataNormal(Bts13Util.volume)
            btClient.bleSendDataNormal(Bts13Util.playState)
            btClient.bleSendDataNormal(Bts13Util.eqState)
            btClient.bleSendDataNormal(Bts13Util.lightMode)
            DialogManager.dismissAllDialog()
        } else if (name == "Tribit PocketGo") {
            btClient.bleSendDataNormal(Bts13Util.volume)
            btClient.bleSendDataNormal(Bts13Util.playState)
            btClient.bleSendDataNormal(Bts13Util.eqState)
            DialogManager.dismissAllDialog()
        }
        hasQueryState = true
    }

    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //判断安卓12
            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }
    }


    //初始化电量显示
    private fun batteryView() {

        // Fills the battery and light card from the stored device record before any device reply
        // arrives. An empty left value shows 0%; otherwise the text is expected to be an integer.
        type = Bts35BlueUtil.getDeviceType(getDevice().blueName)
        mViewModel.device.value = getDevice()
        if (TextUtils.isEmpty(getDevice().left)) {
            leftNull()
        } else {
            battertView(getDevice().left.toInt())
        }
        version = DateUtils.versionView(getDevice().version)
        // The light card is shown only for names listed in DeviceConstant.speakerLight.
        if (DeviceConstant.speakerLight.contains(getDevice().blueName)) {
            mBinding.rlLight.setVisibility(View.VISIBLE)
        } else {
            mBinding.rlLight.setVisibility(View.GONE)
        }
    }

    private fun leftNull() {
        // Zero state for the battery text and progress, used when there is no charge value or when
        // it is out of range.
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0F
    }

    //显示电量
    private fun battertView(left: Int) {
        // Values outside 0 to 100 fall through to leftNull, which resets the progress as well. For
        // example, 120 ends as 0% with progress 0.
        mBinding.pbBattery.progress = left.toFloat()
        if (left in 0..100) {
            mBinding.tvBattery.text = "$left%"
        } else {
            leftNull()
        }
    }

    private fun lightView(light: Int) {
        // Saves the mode to shared PageUtil first. Modes 1 to 3 pick a name and background and
        // keep isLight true; any other value, including 0, clears the text, shows the closed
        // background and sets isLight false.
        PageUtil.lightMode = light
        isLight = true
        when (PageUtil.lightMode) {
            1 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.light_name_1)//模式1
                mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg1_d)
            }
            2 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.light_name_2)
                mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg2_d)
            }
            3 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.light_name_3)
                mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg3_d)
            }
            else -> {
                mBinding.ivLeft.visibility = View.INVISIBLE
                mBinding.ivRight.visibility = View.VISIBLE
                mBinding.tvLightMode.text = ""
                mBinding.rlLight.setBackgroundResource(R.drawable.ic_light_close)
                isLight = false
            }
        }

        // Final arrow visibility is decided here from isLight: when on, the left arrow is hidden
        // and the right one shown; when off, the reverse.
        if (isLight) {
            mBinding.ivLeft.visibility = View.INVISIBLE
            mBinding.ivRight.visibility = View.VISIBLE
        } else {
            mBinding.ivLeft.visibility = View.VISIBLE
            mBinding.ivRight.visibility = View.INVISIBLE
        }
    }

    private fun normalView() {
        // Called from many paths and repeats its work each time. Every call posts
        // ConnectStatus(true), which connectChange ignores, shows the controls, hides both
        // banners, re-enables the connect button and dismisses the system Bluetooth dialog.
        getDevice().isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.text_connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }


    //蓝牙断开
    private fun blueDisconnect() {
        // Marks the device as disconnected, shows the no-Bluetooth banner, resets the play icon to
        // paused and dismisses any open dialog. It does not post ConnectStatus; onConnected does
        // that when the matching device drops.
        getDevice().isConnected = false
        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    //上一次选中
    private fun preEqIndex(index: Int) {
        // Maps the index the device reports to a slot for this model through EqUtil.preEqIndex,
        // then shows that slot.
        val index = EqUtil.preEqIndex(index, getDevice().blueName)
        updateEqView(index)
    }

    //显示当前播放的选项 Eq Or 预设
    private fun updateEqView(index: Int) {
        // Sets PageUtil.eqName for each slot. Slot 4 keeps whatever name the caller already set.
        // Slot 18 and any unknown number leave the name unchanged, and updateEqName then shows the
        // previous one.
        when (index) {
            1 -> {
                this.index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock)//摇滚
            }
            2 -> {
                this.index = 2
                // Slot 2 is named default for this one model and pop for all others.
                if (getDevice().blueName == "Tribit StormBox Micro 3") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_default)//默认
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_pop)
                }
            }
            3 -> {
                this.index = 3
                PageUtil.eqName =  ResourceUtils.getString(R.string.eq_classic)//古典
            }
            4 -> this.index = 4
            5 -> {
                this.index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_clear)//清晰
            }
            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_jazz)//爵士
            7 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_bass)//深重低音
            8 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_voice)//清脆人声
            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_country)//乡村
            10 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_loud)//响亮
            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_christmas)//圣诞节
            12 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_halloween)//万圣节
            13 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_teacher_party)//节拍
            14 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_pop_song)//流行歌曲
            15 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_concert)//音乐会
            16 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_special_effects)//特效
            17 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_person)//人声
            19 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_high_treble)//高音
        }
        updateEqName()
    }

    private fun updateEqName() {
        // Does nothing while no EQ name is known. The background treats the pop name as default.
        // In the label, the pop or default name becomes a fixed label chosen by the stored
        // app_language for the first model name, or for the second only when
        // PageUtil.isNewVersion33 is set; every other model shows the pop string.
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_pop)) {
                EqListUtil.setBagroud(
                    mBinding.rlEq, ResourceUtils.getString(R.string.eq_default)
                )
            } else {
                EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            }


            val name = getDevice().blueName
            val name1 =
                if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_pop) || PageUtil.eqName == ResourceUtils.getString(R.string.eq_default)) {
                    if (name == "Tribit PocketGo" || (name == "Tribit StormBox Mini+" && PageUtil.isNewVersion33)) {
                        if (SPUtils.getInstance().getString(
                                "app_language",
                                ""
                            ) == "zh"
                        ) {
                            "默认"
                        } else {
                            "TRIBIT Signature"
                        }
                    } else {
                        ResourceUtils.getString(R.string.eq_pop)
                    }
                } else {
                    PageUtil.eqName
                }
            mBinding.tvEqName.text = name1
        }
    }

    /**
     * When the network is lost, only the Bluetooth banner is hidden; the controls stay as they
     * were.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        // When the network returns, the connected view is shown only if the classic link to this
        // device is up.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) normalView()
    }

    //蓝牙状态
    override fun onStateChanged(enable: Boolean) {
        // Adapter on with a classic connection shows the controls; any other case shows the
        // disconnected view. When the adapter turns off while this screen is on top, the top
        // activity is finished and BlueOffEvent is posted.
        if (enable && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!enable && ActivityUtils.getTopActivity() is BtsControl68Activity) {
            LogUtils.d("蓝牙开关 关闭")
            val topActivity = ActivityUtils.getTopActivity()
            topActivity?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    private fun netDisconnect() {
        // Keeps the controls usable offline by showing both panels and hiding both banners.
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }



    /**
     * 设备连接状态变化时,如果是当前设备,连接上就重连,断开就显示断开
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.let {
            if (ActivityUtils.getTopActivity() is BtsControl68Activity) {
                if (getDevice().address == blueDevice.address) {
                    if (isConnected) {
                        normalView()
                        LogUtils.d( "重连 1" )
                        normalReconnect()
                    } else {
                        blueDisconnect()
                        EventBus.getDefault().post(ConnectStatus(false))
                    }
                    return
                }

                // For another device, nothing happens while btClient.io is connected.
                val client: BlueFlowIO? = btClient.io
                if (client != null && client.isConnected) return

                // Another device dropped while this one is still marked connected: the connected
                // view stays, and one model also tries foregroundConnect.
                if (!isConnected && getDevice().isConnected) {
                    normalView()
                    if (getDevice().blueName == "Tribit XSound Mega") {
                        LogUtils.d( "重连 2" )
                        foregroundConnect()
                    }
                }
            }


        }
    }

    //前台重连

    private fun foregroundConnect() {
        // Needs both a live classic link and this screen on top; even then it reconnects only when
        // isUserReconnect is set.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)
            && ActivityUtils.getTopActivity() is BtsControl68Activity
        ) {
            if (isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                normalReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        // The device is marked connected for every frame, even one for another address, before the
        // filters below. Only frames for this device's classic or BLE address, while this screen
        // is on top, go on to be logged and parsed.
        getDevice().isConnected = true
        if (ActivityUtils.getTopActivity() is BtsControl68Activity) {
            if (getDevice().address == receive.address || getDevice().bleAddress == receive.address) {
                LogUtils.d("接收数据 " + receive.data.asList())
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 " + receive.data.asList()
                    )
                )
                // Repeats are detected by ReceiveData equality against every frame accepted so
                // far, so an identical later frame is dropped.
                if (receiveDatas.contains(receive)) {
                    LogUtils.d("接收数据 重复 " + receive.data.asList())
                    return
                }
                receiveDatas.add(receive)
                // For models where PageUtil.isJieli is true, a frame from the BLE address alone is
                // enough to show the connected view.
                if (PageUtil.isJieli(receive.name)) {
                    if (!TextUtils.isEmpty(receive.address) && getDevice().bleAddress == receive.address) {
                        normalView()
                    }
                }
                var data = receive.data

                // Frames from these two models that are shorter than 9 bytes are dropped.
                if ((receive.name == "Tribit StormBox Mini+") || (receive.name == "Tribit PocketGo")) {
                    if(receive.data.size<9){
                        return
                    }
                    // Frame length is byte 7 plus byte 8 times 16, e.g. byte 7 = 12 and byte 8 = 1
                    // give 28. Both bytes are read unsigned.
                    val dataLength =(receive.data.get(7).toInt() and 0xFF)+(receive.data.get(8).toInt() and 0xFF)*16
                    //大于预计的长度 继续拆包解析
                    if (receive.data.size > dataLength&&dataLength>9) {
                        LogUtils.d("接收的数据 连包了")
                        // For example, a 40-byte buffer with dataLength 28 gives a 12-byte tail
                        // here, and the front is cut to bytes 0 to 27 below.
                        val next = ReceiveData(
                            receive.name,
                            receive.address,
                            receive.data.copyOfRange(
                                dataLength, receive.data.size
                            )
                        )

                        // If the tail is under 9 bytes, it is skipped and the front frame is still
                        // handled.
                        // The tail frame is handled before the front frame, and it goes through
                        // the same address, duplicate and length checks.
                        if(next.data.size>=9) onDataReceived(next)
                        data = receive.data.copyOfRange(0, dataLength)
                    }


                }
                this@BtsControl68Activity.runOnUiThread {
                    // Only frames whose first byte is 0x09 are parsed as replies; the reply's
                    // command number decides which state is updated.
                    if (data[0].toInt() == 0x09) {
                        val b = Bts35BlueUtil.getReceive(data)
                        when (b.command.toInt()) {
                            8 -> {
                                // Command 8: a payload of 1 means playing, and any other value
                                // means paused.
                                PageUtil.isPlay = Bts35BlueUtil.payloadToState(b) == 1
                                playView()
                            }
                            6 -> {
                                val s = Bts35BlueUtil.payloadToString(b)
                                // Command 6: keeps the text after the first "v" and adds "v" back.
                                // For example, "Fv1.40" splits into "F" and "1.40", which gives
                                // "v1.40".
                                getDevice().versionName = "v" + s.split("v").get(1)
                                val v = DateUtils.versionView(getDevice().versionName)
                                getDevice().version = v.toString()
                                // The stored version can only rise from a reply, never fall.
                                if (v > version) {
                                    version = v
                                }
                                if (getDevice().blueName == "Tribit StormBox Mini+" || b.name == "Tribit PocketGo") {
                                    getDevice().deviceType = 2
                                }
                                // PageUtil.isNewVersion33 is true only for this model when the
                                // numeric version is above 10140. updateEqName reads it when
                                // choosing the EQ label.
                                PageUtil.isNewVersion33 =
                                    getDevice().blueName == "Tribit StormBox Mini+" && !(DateUtils.versionView(
                                        getDevice().version
                                    ) <= 10140)
                                // The state batch is sent after the version reply, so
                                // version-dependent flags are set before the other replies arrive.
                                queryState()

                            }
                            32 -> {
                                val i = Bts13Util.payloadToState(b)
                                // Command 32: the charge state goes to the view model, and the
                                // batteryState observer in initObserver draws it.
                                mViewModel.batteryState.value = i
                            }
                            136, 9 -> {
                                // Commands 136 and 9: the raw volume step is written to the
                                // slider. The change is not from the user, so it is not sent back.
                                mBinding.sbSound.progress = Bts35BlueUtil.payloadToState(b)
                            }
                             21 -> {
                                 // Command 21: the light mode is saved under the device address
                                 // plus "light_mode" and then drawn.
                                 PageUtil.lightMode = Bts35BlueUtil.payloadToState(b)
                                 SPUtils.getInstance().put(
                                     getDevice().address + "light_mode",
                                     PageUtil.lightMode

                                 )
                                 LogUtils.d("查询到的灯光模式 " + PageUtil.lightMode)
                                 lightView(PageUtil.lightMode)
                             }
                            2 -> {
                                // Command 2: one battery level is stored as left, right is set to
                                // "0", and the value is shown through battertView.
                                val left = Bts35BlueUtil.payloadToState(b)
                                getDevice().left = left.toString()
                                getDevice().right = "0"
                                LogUtils.d("电量--- $left")
                                battertView(left)
                            }
                             5 -> {
                                 // Command 5: EQ reply as comma-separated text. Clearing
                                 // hasQueryState lets the next queryState send again. For example,
                                 // " 3,..." trims to 3 and goes to preEqIndex(3).
                                 hasQueryState = false
                                 val s = Bts35BlueUtil.payloadToString(b)
                                 LogUtils.d(s.toString())
                                 if (TextUtils.isEmpty(s)) {
                                     return@runOnUiThread
                                 } else {
                                     val array = s.split(",")
                                     if (array.isEmpty()) {
                                         return@runOnUiThread
                                     }
                                     val index = array[0].trim().toString().toInt()
                                     // When the first field is -2, a stored name different from
                                     // the clear preset gives slot 4 with that name. Otherwise the
                                     // clear preset name is saved, along with 1 under the name
                                     // plus address key, and slot 5 is shown.
                                     if (index == -2) {
                                         val name = SPUtils.getInstance().getString(
                                             getDevice().blueName + getDevice().address + "name",
                                             ""
                                         )
                                         LogUtils.d("选中名称--- $name")
                                         val com = ResourceUtils.getString(R.string.eq_clear)
                                         if (!TextUtils.isEmpty(name) && name != com) {
                                             this.index = 4
                                             PageUtil.eqName = name
                                             updateEqView(4)
                                         } else {
                                             PageUtil.eqName = com
                                             SPUtils.getInstance()
                                                 .put(
                                                     getDevice().blueName + getDevice().address + "name",
                                                     PageUtil.eqName
                                                 )
                                             SPUtils.getInstance().put(
                                                 getDevice().blueName + getDevice().address,
                                                 1
                                             )
                                             this.index = 5
                                             updateEqView(5)
                                         }
                                     } else {
                                         preEqIndex(index)
                                     }
                                 }
                             }
                            18->{
                                // Command 18: battery type is saved per device address. The toast
                                // showing it appears only when SConfig.IS_PRE is set.
                                batteryType =Bts13Util.payloadToState(b)
                                SPUtils.getInstance().put(
                                    getDevice().address + "bts13_battery_type",
                                    batteryType
                                )
                                if (SConfig.IS_PRE) {
                                    ToastUtils.show(if(batteryType==0) "力科电池" else "威力电池")
                                }
                            }
                            19 -> {
                                Bts12Util.payloadToState(b)
                                Bts12Util.type
                            }
                        }
                    }

                    lifecycleScope.launch {
                    }
                    // Any frame that starts with 0 and is exactly 10 bytes long counts as a
                    // disconnect. It also clears isConnecting, so checkedToConnect can run again.
                    if (data[0].toInt() == 0 && data.size == 10) {
                        blueDisconnect()
                        isConnecting = false
                    }
                }
            }
        }
    }

    /**
     * Drops the Bluz link if it holds this device. Without BLUETOOTH_CONNECT permission, it stops
     * unless SystemUtil.checkSystem() passes.
     */
    private fun normalReconnect() {
        val remote: BluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        if (getDevice().address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(remote)
        }
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
            if (!SystemUtil.checkSystem()) {
                LogUtils.d("没有权限" )
                return
            }
        }
        try {
            // An unbonded device only starts bonding here, and the connect waits for a later
            // callback. A device that is still bonding gets nothing; exceptions are printed and
            // otherwise ignored.
            if (remote.bondState == BluetoothDevice.BOND_NONE){
                remote.createBond()
                return
            }

            if (remote.bondState == BluetoothDevice.BOND_BONDED) {
                // After 300 ms, only the two model names go on to checkedToConnect.
                lifecycleScope.launch {
                    delay(300L)
                    val name = getDevice().blueName
                    if (name == "Tribit StormBox Mini+" || name == "Tribit PocketGo") {
                        LogUtils.d( "设备控制页面 普通连接")
                        checkedToConnect(remote)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkedToConnect(it:BluetoothDevice) {
        // Only one attempt can run at a time. The flag stays set on both branches below until a
        // disconnect frame clears it.
        if (isConnecting) {
            LogUtils.d( "普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d( "普通连接。。")
        val address = it.address
        // When btClient already reports the address connected, a connecting dialog is shown and
        // BLE is connected; queryState or blueDisconnect later dismisses the dialog. Otherwise the
        // system Bluetooth settings screen opens.
        if (btClient.isConnected(address)) {
            DialogManager.showDialog(
                DialogHelper
                    .getDefaultLoadingDialog(getContext(), false)
                    .setLoadingText(
                        ResourceUtils.getString(R.string.dialog_loading_connecting)
                    )
            )
            connectBts33(it)
            lifecycleScope.launch {
            }
        } else {
            getContext()?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    private fun connectBts33(it: BluetoothDevice) {
        //获取对方低功耗地址
        val address = SPUtils.getInstance().getString(
            "ble_address" + it.address,
            ""
        )
        val name = it.name
        btClient.setDeviceName(name)
        if (TextUtils.isEmpty(address)) {
            btClient.bleScan(it.address)
        } else {
            btClient.bleConnectNormal(it, address)
        }
    }

    /**
     * Every accepted frame is kept here so that onDataReceived can drop repeats.
     */
    val receiveDatas = java.util.ArrayList<ReceiveData>()
    private var eqLists = java.util.ArrayList<Any>()
    /**
     * FAQ entries from the deviceSupport reply, replaced as a whole each time a non-empty list
     * arrives.
     */
    private val support: ArrayList<ProductFaqBean> = ArrayList()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(it: ConnectStatus) {

        if (!it.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.the_device_has_been_disconnected))
                finish()
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(it: ActivityDeviceEvent) {
        if(it.activityDevice==null) {
            if(!isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.the_device_has_been_disconnected))
                LogUtils.d("activityDevice--断开")
            }
        }
    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    /**
     * Added to the process lifecycle in afterCreate and removed in onDestroy.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {}



    /**
     * Static flags shared by every instance of this screen; onDestroy resets all four. hasReset
     * stops connectChange from finishing the screen, and isUpgrade stops connectDevice from
     * showing its toast.
     */
    companion object {
        @JvmField
        var current = 0

        @JvmField
        var isSuccess = false
        @JvmField
        var isUpgrade = false
        @JvmField
        var hasReset = false
    }


    /**
     * Resets the shared flags and EqListUtil.isLowBattery so the next screen does not inherit
     * them, removes the lifecycle observer and unregisters from EventBus.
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
        // Paired with the register call in afterCreate.
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }



    //切换灯光模式
    private fun changeMode() {
        // Light on sends mode 1 and off sends mode 0. lightView then draws the same mode right
        // away instead of waiting for a command 21 reply.
        PageUtil.lightMode = if (isLight) 1 else 0
        btClient.bleSendDataNormal(Bts13Util.setLightMode(PageUtil.lightMode))
        LogUtils.d("设置灯光模式 " + PageUtil.lightMode)
        lightView(PageUtil.lightMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape and portrait both lead to refresh; any other orientation value does nothing.
        val mOrientation = newConfig.orientation
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d("屏幕切换为：横屏")
            refresh()
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d("屏幕切换为：竖屏")
            refresh()
        }
    }


    private fun refresh(){
    }

    private fun setBinding() {
    }
}
