/*
 * Runs the control screen for one connected speaker, covering volume, play/pause/skip, light mode,
 * EQ label and battery. Each user action is matched on `device.blueName` to build a model-specific
 * command, which `btClient` sends either over the classic IO channel (`io?.send`) or over BLE
 * (`bleSendDataNormal`). Replies come back through `btClient.receiveData` into `onDataReceived`,
 * which splits joined packets, drops duplicates and dispatches on the first byte and command to
 * update the views and the shared `PageUtil` state. `onResume` picks the connected or disconnected
 * layout and starts the version lookup, state queries and battery polling. Bond-state,
 * Bluetooth-receiver, network and EventBus callbacks switch between `normalView`, `blueDisconnect`
 * and reconnection through `normalReconnect` and `checkedToConnect`.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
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
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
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
import com.obvomex.tribit.bean.EqListBean
import com.obvomex.tribit.bean.ProductSupport
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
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
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener {
    companion object {
        /**
         * Companion flags are shared by every instance and are all reset to their defaults in
         * onDestroy. In this file `hasReset` stops connectChange from finishing the screen, and
         * `isUpgrade` stops connectDevice from showing its toast.
         */
        var current: Int = 0
        var isUpgrade: Boolean = false
        var isSuccess: Boolean = false
        var hasReset: Boolean = false
    }
    /**
     * Only read in this file. While it is false, bond-state changes in obeserverBind and calls to
     * foregroundConnect never start a reconnect.
     */
    var isUserReconnect = false
    /**
     * Guards checkedToConnect against overlapping attempts. It is cleared on a successful
     * connection, on the final failed retry, right after the isJieli branch, and when a 10-byte
     * packet starting with 0x00 arrives.
     */
    var isConnecting = false
    /**
     * Holds the last slider position in seek-bar units (0..max), not in percent. It changes only
     * on user drags, and the command is sent when the drag stops.
     */
    var volume=0

    @JvmField
    var index = 0
    /**
     * True only for the one model that takes a separate DSP firmware lookup, and only when hasDsp
     * is set. It is passed as the last argument of that queryFireVersion call.
     */
    var isDsp: Boolean = false
    /**
     * Tracks whether the light is in one of the named modes 1 to 3. lightView sets it, the light
     * switch flips it before changeMode, and goLightPage opens the light screen only while it is
     * true.
     */
    var isLight=false
    /**
     * Battery variant reported by command 0x12 and saved per device address. For one model,
     * queryVersion adds "_1" to the firmware key when this is 1.
     */
    var batteryType: Int = 0
    var hasDsp: Boolean = false
    /**
     * Firmware version as the integer returned by DateUtils.versionView. It is compared against
     * thresholds such as 10036, 10037 and 10146 to pick the slider range and the command format.
     * onDataReceived only ever raises it.
     */
    var version: Int = 0
    /**
     * Makes the loud-volume warning toast appear at most once per screen instance, the first time
     * a drag ends above 70 percent.
     */
    var has70 = false  //是否存在70版本
    /**
     * Set once in initParams from the stored version string. It stays false when that string
     * cannot be converted.
     */
    private var isVersion35 = false//部分设备的版本格式发生变化,进行版本校验
    /**
     * Stops queryState from sending its batch again. It is cleared when an EQ reply (command 0x05)
     * arrives, so a following version reply can trigger a fresh query.
     */
    var hasQueryState = false
    /**
     * Makes sure the direct version request for the DSP-capable model is sent only once per
     * screen.
     */
    var hasQueryVersion: Boolean = false
    var type: Int = 1
    private var mOTAStatus = 1
    private var filePath = ""
    private var filePathDsp = ""
    /**
     * Connection retries left after a failed classic connect. Each failure in checkedToConnect
     * uses one. A success resets it to 3, so three failures are retried and the fourth gives up.
     */
    private var reconnect = 3  //如果断开了连接可以重试的次数
    /**
     * The battery polling coroutine. queryBattery returns early while it is active, so only one
     * polling loop runs at a time.
     */
    private var batteryJob: Job? = null
    private var eqLists: ArrayList<EqListBean?> = ArrayList<EqListBean?>()
    private var mBluzConnector: IBluzDevice? = null
    private var support: ArrayList<ProductSupport?> = arrayListOf()
    /**
     * Every packet accepted by onDataReceived is added here, and `contains` uses ReceiveData's own
     * equality to drop repeats. Nothing in this file removes entries.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    /**
     * Added to the process lifecycle in afterCreate and removed in onDestroy, so it lives exactly
     * as long as this screen.
     */
    val appLifecycleObserver = BtsControlNewActivityLifecycleObserver()

    /**
     * Assigned in getBinding together with mViewModel. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityDeviceControlNewBinding

    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Assigned in afterCreate. The listeners wired up in getBinding touch it only when clicked,
     * which happens after it is set.
     */
    lateinit var btClient: BtClient

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            // If versionView throws on a malformed version string, the exception is printed and
            // isVersion35 keeps its false default.
            isVersion35 =
                DateUtils.versionView(device.version) > 10035

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Depends on getBinding having assigned mBinding and mViewModel. It sets up the battery
     * placeholder, the observers of btClient's LiveData, bond tracking, the network listener and
     * the firmware-support lookup.
     */
    override fun afterCreate(bundle: Bundle?) {

        mBinding.tvTitle.text = ResourceUtils.getString(R.string.text_new_control)
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.ic_battery_grey)
        // Observes app-wide foreground and background changes through ProcessLifecycleOwner
        // instead of this activity's own lifecycle.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)

        batteryView()

        EqListUtil.isLowBattery
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Null values are skipped. Every other packet goes to onDataReceived on the main thread,
        // because LiveData observers are called there.
        btClient.receiveData.observe(this) {
            it?.let { receive -> onDataReceived(receive) }
        }
        // A state value of 2 shows the controls and posts SwitchDeviceEvent carrying the classic
        // remote device and the stored BLE address, so subscribers learn which device this screen
        // now controls.
        btClient.bleState.observe(this) {
            it?.let {
                if (it == 2) {
                    //连接成功，建立绑定
                    normalView()
                    lifecycleScope.launch(Dispatchers.IO) {
                    }
                    val bluetoothDevice: BluetoothDevice =
                        btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    EventBus.getDefault()
                        .post(SwitchDeviceEvent(bluetoothDevice, device.bleAddress))
                }

            }
        }
        // Has to run after btClient is assigned above, because it observes btClient.bondState().
        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)

        val bluetoothAdapter = BlueToothReceiver.activityDevice
        // This activity is passed as the BluetoothListener, which is how onConnected,
        // onStateChanged and the onDeviceFound callbacks reach it. The returned object is not
        // kept.
        BlueToothReceiver(
            mBinding.root.context,
            this
        )

        version = DateUtils.versionView(device.version)
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg)
        //调整进度条滑动灵敏度
        mBinding.sbSound.incrementProgressBy(1)
        // The result comes back through mViewModel.deviceSupport, which is handled in
        // initObserver.
        mViewModel.querySupportDevice(device.blueName, this);

    }

    /**
     * Creates the binding and the view model first, because setBottom, initListener and
     * initObserver use both. The binding is then returned to the base class.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_new)
        mViewModel = ViewModelProvider(this, AndroidViewModelFactory(TribitApp.application)).get(
            ViewModelDeviceBts::class.java
        )

        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates stop when it is destroyed.
     */
    private fun initObserver() {
        // Any non-null update result swaps the settings icon for the one showing that an update
        // exists.
        mViewModel.update.observe(this) {
            if (it != null) {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_main_has_update)
            }
        }
        mViewModel.upgradeStates.observe(this) {

            if (!TextUtils.isEmpty(it)) {
                ToastUtils.show(it)

            }

        }

        // Maps the reported light mode to the view, where one code means off depending on
        // firmware. Above version 10037, 4 becomes 0; otherwise 3 becomes 0. For example, version
        // 10040 with 4 calls lightView(0) and turns the light off, while version 10040 with 3
        // calls lightView(3) and shows the dark mode.
        mViewModel.light.observe(this) {
            if (version > 10037) {
                if (it == null || it != 4) {
                    lightView(it!!)
                } else {
                    lightView(0)
                }
            } else {
                if (it == null || it != 3) {
                    lightView(it!!)
                } else {
                    lightView(0)

                }

            }
        }
        //更新产品支持情况
        mViewModel.deviceSupport.observe(this) {
            if (it != null) {
                // productFaqUrl carries a JSON array of ProductSupport, which is read with a Gson
                // TypeToken. A non-empty value replaces the whole support list, and an empty one
                // leaves the list as it was.
                val type: Type = object : TypeToken<List<ProductSupport>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list =
                        GsonUtils.fromJson<List<ProductSupport>>(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)

                }
            }

        }
        // 1 shows the charging text and blue icon, and 2 shows the full text and green icon. Any
        // other value, null included, hides the progress bar and clears the status text.
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            if (it == 1) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.text_charging)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_blue)
            } else if (it == 2) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.text_charged_full)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_green)
            } else {
                mBinding.pbBattery.visibility = View.INVISIBLE
                mBinding.tvBatteryState.text = ""
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_green)
            }

        }
    }

    /**
     * Sets up every control on the screen. Each command listener matches on device.blueName, and a
     * model with no branch sends nothing.
     */
    private fun initListener() {
        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        
        // 设置按钮
        mBinding.ivSetting.setOnClickListener {
            // 跳转到设备信息页面
            ActivityUtils.startActivity(BtsInfoNewActivity::class.java)
        }
        
        // 音量滑块
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update volume. A setProgress call made by an incoming volume reply
            // moves the thumb without changing this field.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if(fromUser) volume=progress

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The check uses integer percent. With max 31, 22 gives 2200/31 = 70, so no
                // warning, while 23 gives 74 and warns. With max 16, 11 gives 68 and 12 gives 75.
                if(volume*100/mBinding.sbSound.max>70&&!has70){
                    has70=true
                    ToastUtils.show(ResourceUtils.getString(R.string.smart_safe_warn))
                }
                // The first group sends over BLE and the others over the classic IO channel, using
                // each protocol's own volume encoder. The upper-case and mixed-case spellings of
                // one name are different strings and fall into different branches.
                when(device.blueName){
                    "Tribit StormBox Mini+",
                    "TRIBIT XSound Go",
                    "Tribit PocketGo"->{
                        btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
                    }

                    "Tribit XSound Go",
                    "Tribit XSound Mega",
                    "Tribit XSound Plus 2",
                    "Tribit StormBox 2",
                    "Tribit StormBox Max",
                    "Tribit StormBox Micro 3",
                    "Tribit ThunderBox Plus 2",
                    "Tribit StormBox Flow",
                    "Tribit StormBox Lava"->{
                        btClient.io?.send(Bts35BlueUtil.setVolume(volume))
                    }

                    "Tribit StormBox Pro"->{
                        btClient.io?.send(Bts31Util.setVolume(volume))
                    }
                    "Tribit StormBox Micro 2"->{
                        btClient.io?.send(Bts12Util.setVolume(volume))
                    }

                    "Tribit StormBox Blast",
                    "Tribit StormBox Blast 2"->{
                        btClient.io?.send(Bts52Util.setVolume(volume))
                    }

                    "Tribit AquaEase"->{
                        btClient.io?.send(Bts11Util.setVolume(volume))
                    }
                }

            }

        })
        
        // 播放控制按钮
        mBinding.ivPlay.setOnClickListener {
            // The click is dropped whenever PrivateTextUtil.isFastClick_100() returns false.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // Some models always get the same setPlayState(0), whatever the current state. Others
            // get one of two codes picked from PageUtil.isPlay before it is flipped below.
            when(device.blueName){
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }

                "Tribit XSound Mega"->{
                    if(PageUtil.isPlay){
                        btClient.io?.send(Bts35BlueUtil.setPlayState(0))
                    } else {
                        btClient.io?.send(Bts35BlueUtil.setPlayState(1))
                    }
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(0))
                }
                "Tribit StormBox Micro 2"->{
                    if(PageUtil.isPlay){
                        btClient.io?.send(Bts12Util.setPlayState(0))
                    } else {
                        btClient.io?.send(Bts12Util.setPlayState(1))
                    }
                }

                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    if(PageUtil.isPlay){
                        btClient.io?.send(Bts52Util.setPlayState(3))
                    } else {
                        btClient.io?.send(Bts52Util.setPlayState(4))
                    }
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(0))
                }

            }

            // The shared play state is flipped right away, without waiting for the speaker. A
            // later 0x08 reply overwrites it through playView.
            PageUtil.isPlay = !PageUtil.isPlay
            playView()
        }
        
        // Previous track assumes playback carries on, so the pause icon is shown before sending.
        // Most models take code 1 here, and two protocols take code 2.
        mBinding.ivLast.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.icon_mediacontrols_pause)
            when(device.blueName) {
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
                }

                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    btClient.io?.send(Bts52Util.setPlayState(1))
                }

                "Tribit XSound Mega"->{
                    btClient.io?.send(Bts35BlueUtil.setPlayState(2))
                }
                "Tribit StormBox Micro 2"->{
                    btClient.io?.send(Bts12Util.setPlayState(2))
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(1))
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(1))
                }
            }
        }
        
        // Next track mirrors the previous-track handler. Most models take code 2, and two
        // protocols take code 3.
        mBinding.ivNext.setOnClickListener {
            PageUtil.isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.icon_mediacontrols_pause)
            when(device.blueName) {
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
                }
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    btClient.io?.send(Bts52Util.setPlayState(2))
                }
                "Tribit XSound Mega"->{
                    btClient.io?.send(Bts35BlueUtil.setPlayState(3))
                }
                "Tribit StormBox Micro 2"->{
                    btClient.io?.send(Bts12Util.setPlayState(3))
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(2))
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(2))
                }
            }
        }
        
        // 灯光开关
        mBinding.lnLightSwitch.setOnClickListener {
            // The switch flips the local flag first. changeMode turns that flag into a mode
            // number, sends it and redraws.
            isLight = !isLight
            changeMode()
        }
        
        // 灯光设置
        mBinding.rlLight.setOnClickListener {
            goLightPage()
        }
        
        // 均衡器
        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSettingActivity::class.java)
        }
    }

    /**
     * Builds the model key used for the firmware lookup, adding suffixes that depend on board,
     * battery or region. The DSP request for one model happens first and uses its own "_d" key
     * with DateUtils.dspVersion.
     */
    fun queryVersion() {
        // 查询dsp版本
        var model = device.blueName
        // With hasDsp set, a separate DSP firmware query is made. Without it, the speaker is asked
        // for its version once, guarded by hasQueryVersion.
        if (device.blueName == "Tribit StormBox Blast 2"){
            if (hasDsp){
                isDsp = true
                mViewModel.queryFireVersion(this, "${model}_d", mBinding.root.context.packageName, DateUtils.dspVersion, isDsp)
            }else{
                if (!hasQueryVersion){
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
        }else{
            isDsp = false
        }
        // 起飞查询版本
        model = device.blueName
        // model is reset above, so the DSP suffix is not carried over. When the board is unknown
        // (below 0), the version decides: 10114..10199 adds "_1", above 10199 adds "_2", and below
        // 10114 adds nothing. For example, 10150 gives "_1". A known board of 1 also gives "_1".
        if (device.blueName == "Tribit StormBox Micro 2") {
            if (Bts12Util.board < 0){
                if (version in 10114..10199) {
                    model += "_1"
                } else if (version > 10199) {
                    model += "_2"
                }
            }else{
                if (Bts12Util.board == 1) {
                    model += "_1"
                }
            }
        }

        // The battery variant reported by command 0x12 picks the "_1" firmware key for this model.
        if (device.blueName == "Tribit StormBox Flow") {
            if (batteryType == 1) {
                model += "_1"
            }
        }
        // This spelling of the name always adds "_n". The mixed-case spelling gets no suffix.
        if(device.blueName=="TRIBIT XSound Go"){
            model += "_n"
        }

        // The "_c" suffix depends only on Bts36Constant.isChina.
        if(device.blueName=="Tribit StormBox Micro 3"){
            if(Bts36Constant.isChina){
                model += "_c"
            }
        }
        // The main lookup always runs with the key built above and the current version, even when
        // a DSP query was also made.
        mViewModel.queryFireVersion(this, model, mBinding.root.context.packageName, version)
    }

    /**
     * 跳转氛围灯，灯光
     */
    fun goLightPage() {
        // Opens the light screen only while a light mode is active, passing the device under the
        // "device_info1" extra.
        if (isLight) {
            val intent = Intent()
            intent.putExtra("device_info1", device)
            intent.setClass(mBinding.root.context, LightControlNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }

    }

    /**
     * Initializes string resources for the UI.
     *
     * This method sets the device name and the text for the no-bluetooth view,
     * the no-network view, the connect button, and the light and EQ labels.
     * It ensures that all displayed strings are sourced from localized resources.
     */
    private fun initStrings() {
        // Runs on every onResume, so these labels are read again from resources each time the
        // screen comes back.
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.powerOn)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_network)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bluetooth_connect)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.light)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.eq)
    }

    /**
     * Sets up the screen each time it becomes visible: labels, EQ name, slider range, then either
     * the connected flow (queries and polling) or the disconnected layout.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        // PageUtil.eqName is shared state that other screens may change, so the EQ label is
        // redrawn from it here.
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }

        // The slider range depends on the model. One model uses 31 steps only above version 10036;
        // for example, 10030 gives 16.
        if (device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" ||
            device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Lava"||device.blueName == "Tribit StormBox Max" ||device.blueName == "Tribit StormBox Micro 3") {
            mBinding.sbSound.max = 31
        } else if (device.blueName == "Tribit StormBox Blast") {
            if (version > 10036) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        } else {
            mBinding.sbSound.max = 16
        }

        // Only a live classic connection to this address counts as connected. Otherwise the method
        // falls through to blueDisconnect at the end.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lightView(PageUtil.lightMode)
            // When PageUtil.isSwitchNot is set, the screen shows the disconnected layout even
            // though the classic link is up.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            // For isJieli models with no BLE address yet, a BLE connection is started. Once one
            // exists, the device info and then the state are requested 200 ms apart.
            if (PageUtil.isJieli(device.blueName)){
                val ble = btClient.bleConnected.value
                LogUtils.d("ble-- ${ble?.deviceAddress}")
                if (TextUtils.isEmpty(btClient.bleAddress)){
                    btClient.bluetoothAdapter.getRemoteDevice(device.address)?.let { device ->
                        connectBts33(device)
                    }
                }else{
                    LogUtils.d("ble-- 查询设备信息")
                    lifecycleScope.launch {
                        delay(200L)
                        btClient.deviceInfo(device.blueName)
                        delay(200L)
                        queryState()
                    }
                }
            }else{
                // Other models start battery polling, replace a connection held for a different
                // address, and ask one model for its board type.
                queryBattery()
                checkConnection()
                checkBoard()
            }
            // For these models the device-info and state requests are sent again. Both coroutines
            // run on the main thread, so whichever reaches queryState second finds hasQueryState
            // set and sends nothing.
            if (isSpeaker()) {
                lifecycleScope.launch {
                    delay(200L)
                    btClient.deviceInfo(device.blueName)
                    delay(200L)
                    queryState()
                }
            }

            // For this model the charge state is asked for explicitly. Its 0x20 reply feeds
            // batteryState.
            if (device.blueName == "Tribit StormBox Lava"){
                btClient.io?.send(Bts13Util.getCharge())
            }

            // Spacing the play-state, device-info and right-battery requests at 550, 700 and 800
            // ms stops the three commands from going out together.
            if (device.blueName == "Tribit StormBox Blast" || device.blueName == "Tribit StormBox Blast 2") {
                ThreadUtils.runOnUiThreadDelayed({
                    btClient.io?.send(Bts52Util.getPlayState())
                }, 550)

                ThreadUtils.runOnUiThreadDelayed({
                    btClient.deviceInfo(device.blueName)
                }, 700)
                ThreadUtils.runOnUiThreadDelayed({
                    btClient.io?.send(Bts52Util.getBatteryRight())
                }, 800)
            }
            // The controls are shown even without network. netDisconnect keeps them visible and
            // only hides the banners.
            normalView()
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
            return
        }
        // Reached only when there is no classic connection to this device.
        blueDisconnect()
    }

    /**
     * Drops a classic connection that belongs to another speaker and reconnects this one. It acts
     * only when the classic link is up and an existing connected thread points at a different
     * address. For example, a thread on A while viewing B closes it and reconnects B.
     */
    fun checkConnection() {
        if (PageUtil.isSwitchNot) {
            return
        }
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            return
        }
        if (btClient.mConnectedThread == null) {
            return
        }
        if (btClient.mConnectedThread?.address == device.address) {
            return
        }
        // The client connections are closed and the view model is told before reconnecting, so the
        // new connection does not overlap the old thread.
        btClient.closeConnections()
        mViewModel.disconnect(mBinding.root.context)
        normalReconnect()
    }

    /**
     * Checks the board type and sends a board query if the device is "Tribit StormBox Micro 2".
     *
     * Uses the connected [btClient] to send the board query command.
     */
    fun checkBoard() {
        // queryVersion reads Bts12Util.board to choose the firmware key for this model.
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.io?.send(Bts12Util.getBoard_2())
        }
    }

    /**
     * Picks the icon from the shared play flag, so any code that changes PageUtil.isPlay should
     * call this afterwards.
     */
    private fun playView() {
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_pause)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_paly)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }

    /**
     * Used by blueDisconnect so a disconnected screen never shows the pause icon.
     */
    fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_paly)
    }

    /**
     * Sends one batch of reads (volume, play state, EQ and, for some models, light mode) so the
     * screen fills in from the replies. hasQueryState makes it run once until an EQ reply clears
     * the flag.
     */
    fun queryState() {
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        // The three BLE-only models go ahead without a classic IO channel. Every other model tries
        // normalReconnect and returns without setting hasQueryState, so a later call can still
        // send the batch.
        if (btClient.io == null) {
            if (device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go") {
                // These devices are queried without the classic IO channel
            } else {
                normalReconnect()
                return
            }
        }
        // Models with no branch here send nothing, but still set hasQueryState below.
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVolume())
                btClient.io?.send(Bts35BlueUtil.getPlayState())
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getEqState())
            }

            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.getVolume())
                btClient.io?.send(Bts11Util.getPlayState())
                btClient.io?.send(Bts11Util.getLightMode())
                btClient.io?.send(Bts11Util.getEqState())
            }

            "Tribit XSound Go",
            "TRIBIT XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                // Commands on this protocol are spaced 50 ms apart. The BLE models below use 120
                // ms gaps, and one protocol uses 100 ms.
                lifecycleScope.launch {
                    btClient.io?.send(Bts13Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts13Util.getPlayState())
                    delay(50)
                    btClient.io?.send(Bts13Util.getEqState())
                }
            }

            "Tribit StormBox Mini+" -> {
                // The first command waits 120 ms as well, giving the BLE link time before anything
                // is written.
                lifecycleScope.launch {
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getEqState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getLightMode())
                }

            }

            "Tribit PocketGo" -> {
                lifecycleScope.launch {
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getEqState())
                }

            }

            "Tribit StormBox Micro 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts12Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts12Util.getPlayState())
                    delay(50)
                    btClient.io?.send(Bts12Util.getEqState())
                }

            }

            "Tribit StormBox Blast",
            "Tribit StormBox Blast 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts52Util.getVolume())
                    delay(100)
                    btClient.io?.send(Bts52Util.getPlayState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getEqState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getLightMode())
                }
            }

            "Tribit StormBox Pro" -> {
                // After a single 50 ms wait the three reads are sent back to back, with no gaps
                // between them.
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts31Util.getVolume())
                    btClient.io?.send(Bts31Util.getPlayState())
                    btClient.io?.send(Bts31Util.getEqState())
                }
            }

        }
        // Set as soon as the coroutines are launched, before their delayed sends finish, so a
        // second call made during the delays is still blocked.
        hasQueryState = true
    }

    private val TAG: String? = "BtsControl BtsControlNewActivity"
    var isPlay = false

    var isUpdateInfo = false

    var mCurrentLightIndex = 0
    var mCurrentEqIndex = 0

    /**
     * Watches pairing changes and reconnects when the user re-pairs a supported speaker. On
     * Android 12 and above without BLUETOOTH_CONNECT it opens the search-condition screen instead
     * and never sets up the observer.
     */
    fun obeserverBind() {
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
        // The bond-state flow is turned into LiveData so it follows this activity's lifecycle.
        // Null values are ignored.
        btClient.bondState().asLiveData().observe(this) {
            it ?: return@observe
            // Bond changes are acted on only while isUserReconnect is true.
            if (isUserReconnect) {
                when (it.state) {
                    BluetoothDevice.BOND_BONDING -> {
                    }

                    // Once bonded, the device joins BlueToothReceiver.mDevices. A reconnect starts
                    // only when the name is in the supported list, this screen is on top, and the
                    // address differs from the current connected thread, so re-bonding an already
                    // connected speaker does nothing.
                    BluetoothDevice.BOND_BONDED -> {
                        it.bluetoothDevice?.let {
                            BlueToothReceiver.mDevices.add(it)
                        }
                        if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                                when (it.bluetoothDevice?.name) {
                                    "Tribit StormBox Micro 2", "Tribit StormBox Blast 2",
                                    "Tribit StormBox Lava", "Tribit XSound Plus 2",
                                    "Tribit StormBox 2", "Tribit StormBox Max",
                                    "Tribit StormBox Pro", "TRIBIT XSound Go",
                                    "Tribit XSound Mega", "Tribit AquaEase",
                                    "Tribit StormBox Blast", "Tribit StormBox Micro 3",
                                    "Tribit ThunderBox Plus 2", "Tribit StormBox Flow",
                                    "Tribit XSound Go" -> {
                                        if (ActivityUtils.getTopActivity() is BtsControlNewActivity
                                            && it.bluetoothDevice?.address != btClient.mConnectedThread?.address
                                        ) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                        } else {
                                            LogUtils.d("不在设备控制页面")
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // When the bond is removed, the system Bluetooth dialog is shown and the bind
                    // block runs in this screen's coroutine scope.
                    BluetoothDevice.BOND_NONE -> {
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)

                        lifecycleScope.launch {
                            BtsUtils.obeserverBindBlock(this@BtsControlNewActivity)
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets the device type, gives the device to the view model, draws the stored battery level,
     * reads the version and shows the light panel only for models in DeviceConstant.speakerLight.
     */
    fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        // An empty left value shows 0%. A non-numeric one makes toInt throw NumberFormatException.
        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            val left: Int = device.left.toInt();
            battertView(left)
        }
        version = DateUtils.versionView(device.version)
        //亮灯处理
        if (DeviceConstant.speakerLight.contains(device.blueName)) {
            mBinding.rlLight.visibility = View.VISIBLE
        } else {
            mBinding.rlLight.visibility = View.GONE
        }
    }

    /**
     * Also the fallback for out-of-range levels in battertView.
     */
    fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0f
    }

    /**
     * The progress is set before the range check, so an out-of-range value is shown only until
     * leftNull resets it. For example, 150 or -1 ends as progress 0 with "0%".
     */
    fun battertView(left: Int) {
        mBinding.pbBattery.progress = left.toFloat()
        if (left < 0 || left > 100) {
            leftNull()
        } else {
            mBinding.tvBattery.text = "${left}%"
        }
    }

    /**
     * Stores the mode in PageUtil and redraws the light panel. Modes 1 to 3 have names and
     * backgrounds. Any other value, including 0 and 4, is treated as off and clears isLight.
     */
    fun lightView(mode: Int) {
        PageUtil.lightMode = mode
        isLight = true;
        // Mode 1 has a different label for one model. The background for each mode is the same for
        // every model.
        when (PageUtil.lightMode) {
            1 -> {
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.pooling)
                } else {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.breath)
                }
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_control_light)
            }

            2 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.always)
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_light_on)
            }

            3 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.dark)
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_xsound_mega_off)
            }

            else -> {
                mBinding.ivLeft.visibility = View.INVISIBLE
                mBinding.ivRight.visibility = View.VISIBLE
                mBinding.tvLightMode.text = ""
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_bts_x_sound_10)
                isLight = false
            }
        }
        // This block runs after the when, so it overrides the arrow visibility set in the off
        // branch. Off always ends with the left arrow shown and the right arrow hidden.
        if (isLight) {
            mBinding.ivLeft.visibility = View.INVISIBLE
            mBinding.ivRight.visibility = View.VISIBLE
        } else {
            mBinding.ivLeft.visibility = View.VISIBLE
            mBinding.ivRight.visibility = View.INVISIBLE
        }
    }

    /**
     * 状态正常，UI显示
     */
    fun normalView() {
        // Marks the device connected and posts ConnectStatus(true). connectChange ignores true, so
        // this only informs other subscribers.
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    /**
     * 断开连接
     */
    fun blueDisconnect() {
        // Closes all client connections and shows the no-Bluetooth layout. It does not post
        // ConnectStatus(false); onConnected posts that separately when needed.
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
     * EqUtil.preEqIndex turns the index the device reports into this screen's preset numbers,
     * which depend on the model.
     */
    fun preEqIndex(currentEqIndex: Int) {
        updateEqView(EqUtil.preEqIndex(currentEqIndex, device.blueName))
    }

    /**
     * Maps a preset number to its label. Only presets 1 to 5 set index. Preset 4 sets only index.
     * Any number without a branch, such as 0 or 18, keeps the previous name. The method always
     * finishes by calling updateEqName.
     */
    fun updateEqView(eq: Int) {
        when (eq) {
            1 -> {
                index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_bass)
            }
            2 -> {
                index = 2
                if (getDevice().blueName == "Tribit StormBox Micro 3") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.tribit_signature1)

                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.tribit_signature)

                }
            }
            3 -> {
                index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_dance)
            }
            4 -> {
                index = 4
            }

            5 -> {
                index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.jazz_blues)
            }
            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_hip_pop1)
            }
            7 -> {
                if (getDevice().blueName == "Tribit XSound Plus 2") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass2)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass1)
                }
            }
            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock)
            }
            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_pro_sound)
            }
            10 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_tradition)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_clear_bass)
                }
            }
            11 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass_off)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_outdoor)
                }
            }
            12 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_clear_bass1)
                }
            }
            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock1)
            }
            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_r_b1)
            }
            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_flat)
            }
            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_off)
            }
            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.outdoors1)
            }

            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass)
            }
        }
        // Redraws even when the name was not changed, so the background and label always match
        // PageUtil.eqName afterwards.
        updateEqName()
    }

    // Sets the EQ background and the shown EQ name, which differ per device model and language
    fun updateEqName() {
        // Nothing is drawn while the shared name is empty. The background is set first and the
        // label second, and some branches below set the background again.
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            val blueName = getDevice().blueName
            // For these two models the regular signature name is shown with the alternate
            // signature background.
            if (getDevice().blueName == "Tribit StormBox Micro 3" ||
                getDevice().blueName == "Tribit StormBox Mini+"){
                if (PageUtil.eqName != ResourceUtils.getString(R.string.tribit_signature)
                ) {
                    EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
                }else{
                    EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature1))
                }
            }else{
                EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            }

            // Signature presets are matched first, so for the models in the later branches a
            // signature name never reaches those branches. Which of the two fixed labels or the
            // resource text is shown depends on the model, and for one group also on the saved app
            // language.
            val eqName = if (PageUtil.eqName == ResourceUtils.getString(R.string.tribit_signature1) ||
                PageUtil.eqName == ResourceUtils.getString(R.string.tribit_signature)
            ) {
                if ("Tribit StormBox Flow" == blueName || "Tribit XSound Plus 2" == blueName ||
                           "Tribit XSound Go" == blueName || "Tribit ThunderBox Plus 2" == blueName
                           || "Tribit StormBox 2" == blueName || "Tribit StormBox Max" == blueName
                           || "Tribit StormBox Lava" == blueName) {
                    "XBass Off"
                } else if ("Tribit PocketGo" == blueName || "Tribit StormBox Blast 2" == blueName
                           || "Tribit StormBox Micro 3" == blueName || "TRIBIT XSound Go" == blueName
                           || "TRIBIT StormBox Blast 2" == blueName
                ) {
                    // This check reads "app_language" with an empty default, unlike the later
                    // checks that pass no default. Any value other than "zh" gives the first
                    // label.
                    if (SPUtils.getInstance().getString("app_language", "")!="zh"){
                        "TRIBIT Signature"
                    }else{
                        "默认"
                    }

                }else{
                    ResourceUtils.getString(R.string.tribit_signature)
                }
            } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass1) &&
                "Tribit StormBox Blast 2" == blueName
            ) {
                // For this model the first bass preset sets both the background and the label to
                // the same fixed string.
                EqListUtil.setBagroud(mBinding.rlEq, "X-3D")
                "X-3D"
            } else if ("Tribit StormBox Lava" == blueName) {
                // The Chinese and other-language paths differ only in the fixed text used for the
                // tradition preset. The two bass presets get versioned fixed labels and matching
                // backgrounds.
                if (SPUtils.getInstance().getString("app_language")=="zh") {
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_tradition)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass Off (V1.5.5)"
                            )
                            "XBass Off (V1.5.5)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass (V1.5.5)"
                            )
                            "XBass (V1.5.5)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        "传统"
                    }
                }else{
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_tradition)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass Off (V1.5.5)"
                            )
                            "XBass Off (V1.5.5)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass (V1.5.5)"
                            )
                            "XBass (V1.5.5)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        "Tradition"
                    }
                }

// Blast 2

            } else if ("Tribit StormBox Blast 2" == blueName) {
                // For this model the bass-off preset uses the signature background and the bass
                // preset uses the plain bass background, each with its own versioned label. The
                // outdoor preset uses the outdoors background, labelled in Chinese or from
                // resources depending on language.
                if (SPUtils.getInstance().getString("app_language")=="zh"){
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_outdoor)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature))
                            "XBass Off (V8.6/V7.4)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.eq_bass))
                            "XBass (V8.6/V7.4)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.outdoors1))
                        "户外"
                    }
                }else{
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_outdoor)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature))
                            "XBass Off (V8.6/V7.4)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.eq_bass))
                            "XBass (V8.6/V7.4)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.outdoors1))
                        ResourceUtils.getString(R.string.eq_outdoor)
                    }
                }

            } else {
                PageUtil.eqName
            }
            // Every branch above ends in a string, so the label is always replaced once eqName is
            // not empty.
            mBinding.tvEqName.text = eqName
        }
    }

    /**
     * Called when the network drops, and it only hides the no-Bluetooth banner.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * Handles Bluetooth link events while this screen is on top; events for a null device are
     * ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                // When this device connects, the controls are shown and the client connection is
                // rebuilt. When it disconnects, the disconnected layout is shown and
                // ConnectStatus(false) is posted, which makes connectChange toast and finish
                // unless hasReset is set.
                if (getDevice().address == blueDevice.address) {
                    if (isConnected) {
                        normalView()

                        LogUtils.d("重连 1")
                        normalReconnect()
                    } else {
                        blueDisconnect()
                        EventBus.getDefault().post(
                            ConnectStatus(
                                false
                            )
                        )
                    }
                } else {
                    // The event concerns another device. A live classic IO channel means this
                    // device is still served, so nothing else is done.
                    btClient.io?.run {
                        if (this.isConnected) {
                            return
                        }
                    }
                    // When the other device dropped but this one is still flagged as connected,
                    // the controls stay visible. Only one model starts a reconnect here, through
                    // foregroundConnect.
                    if (!isConnected && getDevice().isConnected) {
                        normalView()
                        when (getDevice().blueName) {
                            "Tribit XSound Mega" -> {
                                LogUtils.d("重连 2")
                                foregroundConnect()
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Called when network returns, and it restores the connected layout.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        normalView()
    }

    /**
     * Bluetooth being turned on counts as connected only if the classic link to this address
     * exists too. Otherwise the disconnected layout is shown.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }

        // When Bluetooth is turned off while this screen is on top, the screen is closed and
        // BlueOffEvent is posted.
        if (!state && ActivityUtils.getTopActivity() is BtsControlNewActivity) {
            LogUtils.d("蓝牙开关 关闭")

            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(
                BlueOffEvent()
            )
        }
    }

    /**
     * Models that onResume asks for device info and state after a delay. It overlaps with, but is
     * not the same as, the model lists in foregroundConnect and onDataReceived.
     */
    fun isSpeaker(): Boolean {
        return getDevice().blueName == "Tribit StormBox Flow"
                || getDevice().blueName == "Tribit XSound Go"
                || getDevice().blueName == "Tribit XSound Plus 2"
                || getDevice().blueName == "Tribit ThunderBox Plus 2"
                || getDevice().blueName == "Tribit StormBox 2"
                || getDevice().blueName == "Tribit StormBox Mini+"
                || getDevice().blueName == "Tribit StormBox Lava"
                || getDevice().blueName == "Tribit StormBox Max"
                || getDevice().blueName == "Tribit StormBox Micro 3"
                || getDevice().blueName == "Tribit StormBox Pro"
                || getDevice().blueName == "TRIBIT XSound Go"
    }

    /**
     * Despite its name it shows the controls and hides both banners, so missing network never
     * hides the controls.
     */
    fun netDisconnect() {
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * The condition passes either on a classic connection or for any listed model. Even then, a
     * reconnect happens only when this screen is on top and isUserReconnect is set.
     */
    fun foregroundConnect() {
        if (BlueToothReceiver.isConnectClassicBT(device.address) || device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" || device.blueName == "TRIBIT XSound Go" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo") {
            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                if (isUserReconnect) {
                    LogUtils.d("普通连接 foregroundConnect true")
                    normalReconnect()
                } else {
                    LogUtils.d("普通连接 foregroundConnect false")
                }
            }
        }
    }

    /**
     * Checks that a packet is for this screen, drops repeats, splits joined packets, then
     * dispatches on the first byte on the UI thread to update state and views.
     */
    fun onDataReceived(receive: ReceiveData) {
        // Set before any filtering, so a packet for another address or arriving while another
        // screen is on top still marks this device connected.
        device.isConnected = true
        // Packets count only while this screen is on top, and only if they match either the
        // classic address or the BLE address.
        if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
            if (device.address == receive.address || device.bleAddress == receive.address) {
                LogUtils.d("接收数据 ${receive.data.toList()}")
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.toList()}"))
                // A repeat is logged and dropped before it is stored or dispatched.
                if (receiveDatas.contains(receive)) {
                    LogUtils.d("接收数据 重复 ${receive.data.toList()}")
                    return
                }
                receiveDatas.add(receive)
                // For isJieli devices, a packet from the BLE address is enough to show the
                // connected layout.
                if (PageUtil.isJieli(receive.name)) {
                    if (!TextUtils.isEmpty(receive.address)) {
                        if (device.bleAddress == receive.address) {
                            normalView()
                        }
                    }
                }
                var data = receive.data
                // The length framing applies only to these models. Packets shorter than 9 bytes
                // are dropped, because the length field is not there yet.
                if (receive.name == "Tribit StormBox Flow" || receive.name == "Tribit XSound Plus 2" || receive.name == "Tribit ThunderBox Plus 2" || receive.name == "Tribit XSound Go" || receive.name == "Tribit StormBox 2" || receive.name == "Tribit StormBox Mini+" || receive.name == "Tribit StormBox Lava" || receive.name == "Tribit StormBox Max" || receive.name == "Tribit StormBox Micro 3" || receive.name == "Tribit PocketGo" || receive.name == "TRIBIT XSound Go") {
                    if (receive.data.size < 9) return
                    // Bytes 7 and 8 hold the packet length; anything beyond it is a second packet
                    val length = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
                    // For example, 30 bytes with length 12 sends the last 18 bytes back through
                    // this method and keeps the first 12. With 24 bytes and length 16, the 8-byte
                    // tail is dropped. A length of 9 or less, or one not shorter than the packet,
                    // keeps the whole array.
                    if (receive.data.size > length && length > 9) {
                        LogUtils.d("接收的数据 连包了")
                        var trailingPacket = ReceiveData(
                            name = receive.name,
                            address = receive.address,
                            data = receive.data.copyOfRange(length, receive.data.size)
                        )
                        // The trailing packet (skipped if under 9 bytes) is dispatched, and its UI
                        // work posted, before the leading packet; it passes the same dedup and
                        // splitting checks, so a chain of joined packets is peeled off one by one.
                        if (trailingPacket.data.size >= 9) onDataReceived(trailingPacket)
                        data = receive.data.copyOfRange(0, length)
                    } else {
                        data = receive.data
                    }
                }
                // For this model, byte 5 sets Bts12Util.type before dispatch, and packets of 5
                // bytes or fewer are dropped.
                if (receive.name == "Tribit StormBox Micro 2") {
                    if (data.size <= 5) return
                    Bts12Util.type = data[5].toInt()
                }
                // The length checks above are model-specific, so this guard protects the data[0]
                // read below for every other model.
                if (data.isEmpty()) return
                // Dispatch runs on the UI thread because the branches change views and LiveData
                // values directly.
                runOnUiThread {
                    when (data[0]) {
                        // Packets starting with 0xEA go to the view model: one model uses
                        // bts52Read and all others use bts56Read. The reply address is stored
                        // first.
                        0xEA.toByte() -> {
                            mViewModel.bts52Data.bluetoothAddress = receive.address
                            if (device.blueName == "Tribit StormBox Blast") {
                                mViewModel.bts52Read(receive.data)
                            } else {
                                mViewModel.bts56Read(receive.data)
                            }
                            // When the third byte is 0x60, the packet carries the secondary unit's
                            // battery. A positive value shows the right-battery row, and 0 or less
                            // hides it and resets it to 0.
                            if (data.size > 2 && data[2] == 0x60.toByte()) {
                                var secondaryBattery = Bts52Util.payloadToState(Bts52Util.getReceive(data))
                                if (secondaryBattery > 0) {
                                    LogUtils.d("从机电量-- ${secondaryBattery}")
                                    mBinding.rlBattery.visibility = View.VISIBLE
                                    mBinding.tvBatteryRight.text = "从机电量 ${secondaryBattery}%"
                                    mBinding.ivBatteryRight.setProgress(secondaryBattery)
                                } else {
                                    mBinding.rlBattery.visibility = View.GONE
                                    mBinding.tvBatteryRight.text = "0%"
                                    mBinding.ivBatteryRight.setProgress(0)
                                }
                            }
                        }

                        // Packets starting with 0x09 are parsed by Bts35BlueUtil.getReceive, and
                        // the command field picks the branch. Commands with no branch are ignored.
                        0x09.toByte() -> {
                            var content = Bts35BlueUtil.getReceive(data)
                            when (content.command) {
                                // EQ reply. The payload is a comma-separated list whose first item
                                // is the preset index. It clears hasQueryState, so the next
                                // version reply can query again.
                                0x05 -> {
                                    hasQueryState = false
                                    var payload = Bts35BlueUtil.payloadToString(content)
                                    LogUtils.d(payload.toString())
                                    if (TextUtils.isEmpty(payload)) return@runOnUiThread
                                    val eqs = payload.split(",")
                                    if (eqs.isEmpty()) return@runOnUiThread
                                    // A non-numeric first item ends handling, with hasQueryState
                                    // already cleared.
                                    val eqIndex = eqs[0].trim().toIntOrNull() ?: return@runOnUiThread
                                    // -2 marks a custom EQ. The saved name under
                                    // blueName+address+"name" is used. If that name is missing or
                                    // equals the default custom label, index becomes 5 and both
                                    // the name and the value 1 are saved as defaults; any other
                                    // saved name gives index 4.
                                    if (eqIndex == -2) {
                                        var name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
                                        LogUtils.d("选中名称--- " + name)
                                        val defName = ResourceUtils.getString(R.string.customize)
                                        if (TextUtils.isEmpty(name) || name == defName) {
                                            index = 5
                                            PageUtil.eqName = defName
                                            SPUtils.getInstance().put(device.blueName + device.address + "name", defName)
                                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                                        } else {
                                            index = 4
                                            PageUtil.eqName = name
                                        }
                                        updateEqName()
                                    } else {
                                        // For example, a payload of "3,0" passes 3 to preEqIndex,
                                        // which turns it into this screen's numbering.
                                        preEqIndex(eqIndex)
                                    }
                                }

                                // Version reply. Text after the first "v" becomes versionName. For
                                // example, "xv1v2" gives "v1", because only the second split part
                                // is used. A payload with no "v" is ignored.
                                0x06 -> {
                                    var payload = Bts35BlueUtil.payloadToString(content)
                                    val versionParts = payload.split("v")
                                    if (versionParts.size < 2) return@runOnUiThread
                                    device.versionName = "v" + versionParts[1]
                                    var versionInt = DateUtils.versionView(device.versionName)
                                    device.version = versionInt.toString()
                                    // The stored version string always follows the reply. The
                                    // field used for thresholds only goes up, so an older reply
                                    // never lowers it.
                                    if (versionInt > version) version = versionInt
                                    if (device.blueName == "Tribit XSound Mega" || device.blueName == "Tribit StormBox Micro 2") {
                                        device.deviceType = Bts35BlueUtil.type
                                    }
                                    if (device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" || content.name == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go") {
                                        device.deviceType = 2
                                    }
                                    // The version is known at this point, so the slider range is
                                    // set and the state queried. queryState does nothing while
                                    // hasQueryState is still set.
                                    bts31Volumu()
                                    queryState()
                                    // Only one model above version 10199 counts as the new version
                                    // in PageUtil.
                                    PageUtil.isNewVersion = device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199
                                }

                                // A state of 1 means playing, and any other value means paused.
                                0x08 -> {
                                    PageUtil.isPlay = Bts35BlueUtil.payloadToState(content) == 1
                                    playView()
                                }

                                // The light mode is saved per device address before the panel is
                                // redrawn.
                                0x15 -> {
                                    PageUtil.lightMode = Bts35BlueUtil.payloadToState(content)
                                    SPUtils.getInstance().put(device.address + "light_mode", PageUtil.lightMode)
                                    lightView(PageUtil.lightMode)
                                }

                                // The charge state is decoded with the Bts13Util reader, and the
                                // batteryState observer draws it.
                                0x20 -> {
                                    var state = Bts13Util.payloadToState(content)
                                    mViewModel.batteryState.value = state
                                }

                                // The level goes into device.left and right is set to "0".
                                // battertView shows 0% for values outside 0..100.
                                0x02 -> {
                                    var state = Bts35BlueUtil.payloadToState(content)
                                    LogUtils.d("电量--- $state")
                                    device.left = state.toString()
                                    device.right = "0"
                                    battertView(state)
                                }

                                // The battery variant is saved per address for queryVersion. Test
                                // builds (SConfig.IS_PRE) also show it in a toast.
                                0x12 -> {
                                    batteryType = Bts13Util.payloadToState(content)
                                    SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                                    if (SConfig.IS_PRE) {
                                        ToastUtils.show(if (batteryType == 0) "力科电池" else "威力电池")
                                    }
                                }

                                // Decoded for its effect on Bts12Util. The local state value is
                                // not used.
                                0x13 -> {
                                    Bts12Util.payloadToState(content)
                                    val state = Bts12Util.type
                                }

                                // Volume reply. The slider moves to the reported step but volume
                                // keeps its value, because it is not a user drag.
                                0x09, 0x88 -> {
                                    val sound = Bts35BlueUtil.payloadToState(content)
                                    mBinding.sbSound.setProgress(sound)
                                }
                            }
                        }
                    }
                    lifecycleScope.launch {
                    }

                    // Any 10-byte packet starting with 0x00 is handled as a disconnect and frees
                    // the connect guard.
                    if (data[0] == 0x00.toByte() && data.size == 10) {
                        blueDisconnect()
                        isConnecting = false
                    }
                }
            }
        }
    }

    /**
     * For one model, firmware above 10146 moves the slider to 31 steps; 10146 and below use 16.
     */
    fun bts31Volumu() {
        if ("Tribit StormBox Pro" == device.blueName) {
            if (version > 10146) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        }
    }

    /**
     * Rebuilds the classic client connection for this device. An unbonded device starts pairing,
     * and obeserverBind reacts once pairing finishes. A bonded device connects after a delay that
     * depends on the model.
     */
    fun normalReconnect() {
        val mDevice =
            btClient.getBluetoothAdapter().getRemoteDevice(getDevice().address)
        // Another connector holding this same address is disconnected first, so two connections to
        // the device do not compete.
        if (getDevice().address == mBluzConnector?.getConnectedDevice()?.address) {
            mBluzConnector?.disconnect(mDevice)
        }
        // Requires BLUETOOTH_CONNECT or SystemUtil.checkSystem(). Without either, the attempt is
        // only logged.
        if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem()) {
            try {
                // Only BOND_NONE and BOND_BONDED do anything; a device still bonding is left
                // alone. Exceptions from these calls are printed and swallowed.
                if (mDevice.bondState == BluetoothDevice.BOND_NONE) {
                    mDevice.createBond()
                } else if (mDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    // The base wait is 200 ms, with 100 or 200 ms more for some models. Models
                    // with no branch never connect here.
                    lifecycleScope.launch {
                        delay(200)
                        when (getDevice().blueName) {
                            "Tribit StormBox Micro 2" -> {
                                delay(100)
                                checkedToConnect(mDevice)
                            }

                            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                                delay(200)
                                checkedToConnect(mDevice)
                            }

                            "Tribit XSound Go",
                            "Tribit XSound Mega",
                            "Tribit AquaEase",
                            "Tribit StormBox Blast",
                            "Tribit StormBox Mini+",
                            "TRIBIT XSound Go",
                            "Tribit StormBox 2",
                            "Tribit StormBox Max",
                            "Tribit StormBox Pro",
                            "Tribit StormBox Blast 2",
                            "Tribit PocketGo",
                            "Tribit StormBox Micro 3",
                            "Tribit StormBox Flow",
                            "Tribit StormBox Lava" -> {

                                checkedToConnect(mDevice)
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            LogUtils.d("没有权限")
        }
    }

    /**
     * Connects to a device once, using isConnecting to drop calls made while an attempt is
     * running.
     */
    private fun checkedToConnect(mDevice: BluetoothDevice) {
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting = true
        LogUtils.d("普通连接。。")
        // isJieli devices reuse the BLE path if the client already reports them connected.
        // Otherwise the system Bluetooth settings open, and the guard is cleared at once either
        // way.
        if (PageUtil.isJieli(mDevice.name)) {
            if (btClient.isConnected(mDevice.address)) {
                connectBts33(mDevice)
            } else {
                getContext()?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            isConnecting = false
        } else {
            // The connection flow is observed as LiveData, so loading, connected and error states
            // arrive on the main thread while this screen is alive.
            connect(mDevice).observe(this) {
                when (it) {
                    is BtConnection.BtConnectingLoadingState -> {
                    }

                    is BtConnection.BtConnectedState -> {
                        // On success the retry budget is restored, the device is recorded and
                        // announced with SwitchDeviceEvent, the controls are shown and its info is
                        // requested.
                        reconnect = 3
                        LogUtils.d("普通连接成功")
                        DialogDefault.sysBlueDismiss()
                        BlueToothReceiver.mDevices.add(mDevice)
                        EventBus.getDefault().post(SwitchDeviceEvent(mDevice))
                        normalView()
                        btClient.deviceInfo(mDevice.name)
                        isConnecting = false
                    }

                    is BtConnection.BtErrorConnectingState -> {
                        LogUtils.d("普通连接失败 $reconnect")
                        // While retries remain, one is used, a loading dialog is shown and
                        // reconnectAfterDelay is launched. The guard stays set during this time.
                        if (reconnect > 0) {
                            reconnect--
                            DialogManager.showDialog(
                                DialogHelper.getDefaultLoadingDialog(
                                    getContext(),
                                    false
                                )
                                    .setLoadingText(
                                        ResourceUtils.getString(R.string.reconnect)
                                    )
                            )
                            lifecycleScope.launch {
                                reconnectAfterDelay()
                            }
                        } else {
                            // With no retries left, the disconnected layout and the system
                            // Bluetooth dialog are shown and the guard is released.
                            blueDisconnect()
                            DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                            isConnecting = false
                        }
                    }
                }
                // This runs for every emitted state, including loading, so each one schedules
                // dismissDialogAfterDelay.
                lifecycleScope.launch {
                    dismissDialogAfterDelay()
                }

            }
        }
    }

    /**
     * The BLE address is looked up under "ble_address" plus the classic address. When none is
     * saved a BLE scan starts; otherwise the client connects to the saved address directly.
     */
    private fun connectBts33(mDevice: BluetoothDevice) {
        val bleAddress = SPUtils.getInstance().getString("ble_address" + mDevice.address, "")
        btClient.setDeviceName(mDevice.name)
        if (bleAddress.isNullOrEmpty()) {
            btClient.bleScan(mDevice.address)
        } else {
            btClient.bleConnectNormal(mDevice, bleAddress)
        }
    }

    /**
     * Each call starts a new flow from btClient.connectDevice, seen here as LiveData.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Turns isLight into a mode number: on is 1, off is 4 for one model and 0 for the others.
     * Turning the light off on that model sends 4, which lightView treats as off.
     */
    fun changeMode() {
        PageUtil.lightMode = if (isLight) {
            1
        } else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
            4
        } else {
            0
        }
        // Models with no branch send nothing, but the panel is still redrawn below.
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setLightMode(PageUtil.lightMode))
            }

            "Tribit AquaEase" -> {
                btClient.getIO()?.send(Bts11Util.setLightMode(PageUtil.lightMode))
            }

            "Tribit StormBox Blast" -> {
                // This model picks the command format from DateUtils.device.version, not from this
                // screen's version field. Above 10036 the new format is used.
                if (DateUtils.versionView(DateUtils.device.version) > 10036) {
                    btClient.getIO()?.send(
                        Bts52Util.setLightModeNew(
                            PageUtil.lightMode
                        )
                    )
                } else {
                    btClient.getIO()?.send(Bts52Util.setLightMode(PageUtil.lightMode))
                }
            }

            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.setLightMode(PageUtil.lightMode))
            }

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.getIO()?.send(
                    Bts52Util.setLightModeNew(
                        PageUtil.lightMode
                    )
                )
            }
        }
        // The panel is redrawn from the mode that was sent, not from a reply. A later 0x15 reply
        // overwrites it.
        lightView(PageUtil.lightMode)
    }

    /**
     * Removing the device anywhere in the app closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * A disconnect closes the screen with a toast, including the ConnectStatus(false) that
     * onConnected posts itself, unless hasReset is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset) {
                ToastUtils.show(ResourceUtils.getString(R.string.device_disconnected))
                finish()
            }
        }
    }

    /**
     * Only a toast is shown here; the screen stays open. Nothing happens during an upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.device_disconnected))
            LogUtils.d("activityDevice--断开")
        }
    }

    /**
     * Resets the shared companion flags and EqListUtil.isLowBattery, then removes the
     * process-lifecycle observer, the network listener and the EventBus registration added during
     * setup.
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
     * Polls the battery once a second in lifecycleScope, so the loop ends when the activity is
     * destroyed.
     */
    fun queryBattery() {
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            QueryBattert.getInstance()
            delay(1000)
            while (true) {
                // A query is sent only while this screen is resumed, the classic link is up, no
                // level has been shown yet (progress 0), and the classic thread or BLE device
                // matches this device. Once a level such as 55 arrives, the loop keeps running but
                // sends nothing.
                if (lifecycle.currentState == Lifecycle.State.RESUMED && BlueToothReceiver.isConnectClassicBT(
                        getDevice().address
                    )
                ) {
                    if (mBinding.pbBattery.progress == 0f) {
                        //如果双联连接
                        if (btClient.mConnectedThread?.address == getDevice().address || getDevice().bleAddress == btClient.bleDevices?.deviceAddress) {
                            btClient.queryBattery(getDevice().blueName)
                        }
                    }

                }
                delay(1000)
            }
        }
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device1: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    /**
     * Both orientations call refresh; other orientation values are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 检查当前屏幕的方向
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }

            else -> {}
        }
    }

    private fun refresh(){

    }

    private fun setBinding() {
    }
}
