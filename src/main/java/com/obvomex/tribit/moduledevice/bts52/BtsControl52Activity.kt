/*
 * Drives the control screen for one connected speaker. It shows connection, battery, volume,
 * playback, EQ and light state, and sends commands through the shared BtClient. getBinding must
 * assign mBinding and mViewModel before anything else touches them. Matching incoming frames go
 * from btClient.receiveData through onDataReceived to mViewModel.bts52Read, and the view model's
 * LiveData fields redraw the views. Connection callbacks, the BLE state, bond events and EventBus
 * events switch the screen between normalView and blueDisconnect, while normalReconnect and
 * checkedToConnect rebuild the data link. State is shared with other screens through PageUtil
 * statics (isPlay, eqName, lightMode, isSwitchNot) and the companion flags, which onDestroy
 * resets.
 */
package com.obvomex.tribit.moduledevice.bts52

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
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.BtsEqApp
import com.obvomex.tribit.bean.FaqItemBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl52Binding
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
 * Handles two kinds of callback. The network ones only toggle overlays. The Bluetooth receiver
 * ones pick between normalView and blueDisconnect, depending on whether the stored device is still
 * connected over classic Bluetooth.
 */
class BtsControl52Activity : BaseActivity(),NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
     /**
      * Assigned in getBinding. Touching it before then throws
      * UninitializedPropertyAccessException.
      */
     lateinit var mBinding: ActivityDeviceControl52Binding

     /**
      * Assigned in afterCreate from the app-wide singleton. The click and seek-bar lambdas built
      * in getBinding read it only when they fire, so they depend on afterCreate having run first.
      */
     lateinit var btClient: BtClient
     lateinit var mViewModel: ViewModelDeviceBts
    /**
     * True while lightView shows mode 1, 2 or 3. The light switch flips it, changeMode turns it
     * into a mode, and goLightPage opens the light page only while it is true.
     */
    var isLight: Boolean = false
    var isDsp: Boolean = false
    var type: Int = 1
    /**
     * Last seek-bar value. It is sent to the speaker only when the user releases the bar.
     */
    var volume = 0
    /**
     * Numeric firmware version from DateUtils.versionView. It is compared with 10036 and 10037 to
     * choose the volume range and how light-mode values are read and sent.
     */
    var version = 0
    /**
     * Makes the loud-volume warning toast appear at most once per activity instance.
     */
    var has70=false
    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(device1: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    /**
     * Losing the network only hides the no-Bluetooth overlay; the speaker link is left alone.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * When the network returns, the normal view comes back only if the speaker is still connected
     * over classic Bluetooth.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
       if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) normalView()
    }

    /**
     * Adapter switched on with the speaker connected restores the controls. Any other case,
     * including the adapter turning off, shows the disconnected state and closes the connections.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        }else{
           blueDisconnect()
        }
        // Finishes only when this screen is in front, then broadcasts BlueOffEvent so other
        // screens can react.
        if (!state && ActivityUtils.getTopActivity() is BtsControl52Activity) {
            LogUtils.d("蓝牙开关 关闭")
            val topActivity = ActivityUtils.getTopActivity()
            topActivity?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }



    /**
     * Events with no device, or events arriving while another screen is in front, are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice==null||ActivityUtils.getTopActivity() !is BtsControl52Activity){
            return
        }
        // The event is for some other device. If btClient already has a connected channel, nothing
        // changes. If that other device dropped while ours is still flagged connected, the
        // controls are shown again.
        if (getDevice().address != blueDevice?.address) {
            if (btClient.io?.isConnected()==true){
                 return
            }
           if (!isConnected&&getDevice().isConnected){
               normalView()
           }
            return
        }
        // For our device, a connect restores the view and re-opens the data channel. A disconnect
        // posts ConnectStatus(false), which this activity's own connectChange turns into finish()
        // unless hasReset is set.
        if (isConnected) {
            normalView()
            LogUtils.d("重连 1")
            normalReconnect()
        }else{
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }



    /**
     * Registers with EventBus (undone in onDestroy). If the stored version string can't be parsed,
     * isVersion35 stays false.
     */
    override fun initParams(params: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            isVersion35 = DateUtils.versionView(getDevice().version) > 10035
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.control)
        // Battery progress stays hidden until batteryState reports charging.
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.color.transparent)
        // Removed again in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(
            mBinding.root.context,
            getDevice().blueName,
            mBinding.ivIcon
        )
        batteryView()

        EqListUtil.isLowBattery
        // Must run before the observers below and before obeserverBind, which all use btClient.
        btClient = BtClient.getInstance(TribitApp.instance)
        btClient.receiveData.observe(this) { data: ReceiveData? ->
            data?.let {
                onDataReceived(it)
            }  }
        // A BLE connect shows the controls, asks for device info again 200 ms later on the IO
        // dispatcher, and posts SwitchDeviceEvent with both the classic device and the stored BLE
        // address.
        btClient.bleState.observe(this) { state: Int? ->
            if (state==BluetoothProfile.STATE_CONNECTED){
                normalView()
                lifecycleScope.launch(Dispatchers.IO) {
                    switchDeviceTask(this@BtsControl52Activity)
                }
                val device1: BluetoothDevice =
                    btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                EventBus.getDefault()
                    .post(SwitchDeviceEvent(device1, getDevice().bleAddress))

            }

        }

        // On Android 12+ without BLUETOOTH_CONNECT, this opens CheckSearchConditionActivity and
        // never starts observing bond state.
        obeserverBind()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver(mBinding.root.context, this)
        version = DateUtils.versionView(getDevice().version)
        // The log button is shown only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE){
            mBinding.btnLog.visibility = View.VISIBLE
        }else{
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.rlLight.setBackgroundResource(R.drawable.x_storm_gradient_bg1)
        // A step of 1 lets each volume level be picked individually.
        mBinding. sbSound.incrementProgressBy(1)
        mViewModel.querySupportDevice(getDevice().blueName, this)

    }


    /**
     * normalReconnect disconnects our device from it first, but only when it currently holds that
     * device.
     */
    var mBluzConnector: IBluzDevice? = null

    public  val appLifecycleObserver = AppLifecycleObserver()
    /**
     * Holds frames already handled, so an identical frame arriving again is dropped. Matching uses
     * ReceiveData's equals, and each entry is handed to removeReceiveDataAfterDelay once
     * processed.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    /**
     * Inflates the layout and creates the view model with an AndroidViewModelFactory. Setting
     * lifecycleOwner lets bound LiveData update the layout. Both must be assigned before
     * initListener and initObserver, which use them right away.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_52)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.apply {
            lifecycleOwner = this@BtsControl52Activity
            setBinding()
        }
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // Any non-null upgrade info switches the settings icon to the new-firmware icon. This code
        // never switches it back.
        mViewModel.update.observe(this) { info: LastUpgradeInfo? ->
            if (info != null) {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_fw_new)
            }
        }

        mViewModel.noNewDsp.observe(this, Observer {
            if (it){
                isDsp = false
            }
        })
        mViewModel.upgradeStates.observe(this, Observer {
              if (!TextUtils.isEmpty(it)){
                  ToastUtils.show(it)
              }
        })

        // Setting progress from code calls onProgressChanged with fromUser false. So a volume
        // reported by the speaker neither overwrites the volume field nor gets sent back.
        mViewModel.volume.observe(this, Observer {
            LogUtils.d("音量变化-- $it")
            runOnUiThread {
                mBinding. sbSound.progress = it
            }
        })
        // Only the value 1 counts as playing. Null or any other value shows the paused state.
        mViewModel.playState.observe(this,Observer{
            PageUtil.isPlay = it != null && it == 1
            LogUtils.d("播放状态变化-- ${PageUtil.isPlay}")
            runOnUiThread {
                playView()
            }
        })
        // Clearing hasQueryState lets the next queryState send again. The raw EQ value is turned
        // into a name by bts52Eq for one fixed blueName and by bts56Eq for every other name, then
        // shown through updateEqName.
        mViewModel.eqState.observe(this, Observer {
            hasQueryState = false
            SPUtils.getInstance().put(getDevice().blueName+getDevice().address+"isPre", true)
            if (getDevice().blueName=="Tribit StormBox Blast"){
            val bts52Eq = PageUtil.bts52Eq(getDevice().address, it)
                PageUtil.eqName = bts52Eq
            }else{
                val bts56Eq = PageUtil.bts56Eq(getDevice().address, it)
                PageUtil.eqName = bts56Eq
            }
            runOnUiThread {
            updateEqName()
            }
        })

        mViewModel.bts52Info.observe(this,{
            // Frames without battery data leave the device record untouched.
            if (it.hasBatteryData) {
                getDevice().left = it.left
                getDevice().right = "0"
                LogUtils.d("电量--- ${it.left}")
                // The part after the first underscore becomes versionName, e.g. "X_1.1.5" gives
                // "v1.1.5"; a fwVersion without "_" is skipped. Any "9.4" is rewritten to "1.1"
                // first.
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")}
                // The early return also skips saving the device under "device_info1", redrawing
                // the battery and calling queryState.
                getDevice().versionName = "v" + (it.fwVersion.split("_").getOrNull(1) ?: return@observe)
                version = DateUtils.versionView(getDevice().versionName)
                getDevice().version = version.toString()
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(getDevice()))
                battertView(it.left.toInt())
                queryState()
            }
        })

        // Newer firmware (version above 10037) uses 4 for no light mode; older firmware uses 3.
        // For example, 3 shows the flow mode on newer firmware but no mode on older firmware.
        // Every other value is passed through unchanged.
        mViewModel.light.observe(this){
            if (version>10037){
                if (it != null && it == 4) {
                    lightView(0)
                } else {
                    lightView(it)
                }
            }else{
                if (it != null && it == 3) {
                    lightView(0)
                } else {
                    lightView(it)
                }
            }

        }
        // support is filled only here. productFaqUrl is parsed as a JSON array of FaqItemBean, and
        // the list is replaced only when that string is non-empty.
        mViewModel.deviceSupport.observe(this) { bean: ProductFaqBean? ->
            if (bean != null) {
                val type: Type = object : TypeToken<List<FaqItemBean?>?>() {}.type
                if (!TextUtils.isEmpty(bean.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<FaqItemBean>>(bean.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)
                }
            }
        }
        // State 1 shows charging text, state 2 shows the install_charge text, and any other value
        // hides the progress and clears the text.
        mViewModel.batteryState.observe(this) { state: Int? ->
            LogUtils.d("充电状态-- $state")
            if (state == 1) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.charging)
                mBinding.ivBattery.setImageResource(R.mipmap.bat_charging)
            } else if (state == 2) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.install_charge)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_install_off)
            } else {
                mBinding.pbBattery.visibility = View.INVISIBLE
                mBinding.tvBatteryState.text = ""
                mBinding.ivBattery.setImageResource(R.mipmap.ic_install_off)
            }
        }
    }



    private fun initListener() {
        mBinding.apply {
            ivBack.setOnClickListener { finish() }
            ivSetting.setOnClickListener {
                ActivityUtils.startActivity(BtsInfo52Activity::class.java)
            }
            sbSound.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (fromUser) {
                        volume = progress
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // Integer arithmetic decides the warning. With max 16, volume 12 gives 12*100/16 =
                // 75, which warns; 11 gives 68, which doesn't. The value is sent even when it
                // hasn't changed, and the send is skipped when there is no io channel.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    volume = mBinding.sbSound.progress
                    if (volume * 100 / mBinding.sbSound.max > 70 && !has70) {
                        has70=true
                        ToastUtils.show(ResourceUtils.getString(R.string.volume_warning))
                    }
                   btClient.io?.send(Bts52Util.setVolume(volume))
                }
            })
            ivPlay.setOnClickListener {
                // The click is dropped whenever PrivateTextUtil.isFastClick_100() returns false.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return@setOnClickListener
                }
                // Sends 3 while isPlay is set and 4 otherwise. It then flips isPlay without
                // waiting for the speaker; a later playState report overwrites the guess.
                if (PageUtil.isPlay) {
                    btClient.io?.send(Bts52Util.setPlayState(3))
                } else {
                    btClient.io?.send(Bts52Util.setPlayState(4))
                }
                PageUtil.isPlay = !PageUtil.isPlay
                playView()
            }
            // Previous (code 1) and next (code 2) both assume playback continues and show the play
            // icon right away.
            ivLast.setOnClickListener {
                PageUtil.isPlay = true
                ivPlay.setImageResource(R.mipmap.play)
                btClient.io?.send(Bts52Util.setPlayState(1))
            }
            ivNext.setOnClickListener {
                PageUtil.isPlay = true
                ivPlay.setImageResource(R.mipmap.play)
                btClient.io?.send(Bts52Util.setPlayState(2))
            }

            // Flipping isLight first is required, because changeMode reads it to decide between
            // off and the saved mode.
            lnLightSwitch.setOnClickListener {
                isLight = !isLight
                changeMode()
            }
            rlLight.setOnClickListener { goLightPage() }
            rlEq.setOnClickListener {
                ActivityUtils.startActivity(EqSetting52Activity::class.java)
            }

        }
    }

    private fun queryVersion() {
        // Cleared before each query. The noNewDsp observer can also clear it.
        isDsp = false
        //查询版本
        mViewModel.queryFireVersion(
            this, getDevice().blueName, mBinding.root.context.packageName,version
        )
    }

    /**
     * Opens LightControlNewActivity with the device under "device_info1", but only while a light
     * mode is on; otherwise the tap does nothing.
     */
    private fun goLightPage() {
        if (isLight) {
            val intent = Intent()
            intent.putExtra("device_info1", getDevice())
            intent.setClass(mBinding.root.context, LightControlNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }


     /**
      * Runs on every onResume, so these texts are reloaded from resources each time the screen
      * comes back.
      */
     private fun initStrings() {
        mBinding.tvName.text = getDevice().name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.detail_connect)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.light_control)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.custom_eq)


    }

    var isVersion35: Boolean = false
    /**
     * The seek-bar max is set before any volume arrives. It is 31 only for one fixed blueName with
     * version above 10036, and 16 otherwise. A new max also changes the 70% warning threshold.
     */
    override fun onResume() {
        super.onResume()
       initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }
        if (getDevice().blueName=="Tribit StormBox Blast"){
            if (version>10036){
                mBinding.sbSound.max = 31
            }else{
                mBinding.sbSound.max = 16
            }
        }else{
            mBinding.sbSound.max = 16
        }

        // When classic-connected, light mode is restored from PageUtil.lightMode. If
        // PageUtil.isSwitchNot is set, the screen shows disconnected and skips every query.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            lightView(PageUtil.lightMode)
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            queryBattery()
            checkConnection()
            // Device info goes out at 200 ms and the state batch at 400 ms, so the requests don't
            // overlap on the channel.
            lifecycleScope.launch {

                delay(200)
                btClient.deviceInfo(getDevice().blueName)
                delay(200)
                queryState()
            }
            // For that one model, play state, device info and right battery are requested again at
            // 550, 700 and 800 ms on the main thread.
            if (getDevice().blueName=="Tribit StormBox Blast"){
                ThreadUtils.runOnUiThreadDelayed(
                    {btClient.io?.send(Bts52Util.getPlayState()) }, 550)
                ThreadUtils.runOnUiThreadDelayed(
                    {  btClient.deviceInfo(getDevice().blueName) }, 700)
                ThreadUtils.runOnUiThreadDelayed(
                    {  btClient.io?.send(Bts52Util.getBatteryRight())}, 800)

            }
        } else {
            blueDisconnect()
        }

    }

    /**
     * Acts only when btClient's data thread belongs to a different address. It then closes that
     * link and reconnects to this device. Having no thread at all triggers nothing here.
     */
    private fun checkConnection() {
        if (!PageUtil.isSwitchNot&&BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
           if (btClient.mConnectedThread!=null&&btClient.mConnectedThread?.address!=getDevice().address){
               btClient.closeConnections()
               mViewModel.disconnect(mBinding.root.context)
               normalReconnect()
           }

        }
    }

    private fun playView() {
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.play)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.pause)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }

    /**
     * Called from blueDisconnect, so a lost link always shows the paused icon.
     */
    private fun pausePlay() {
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.pause)
    }

    /**
     * Makes queryState send its batch once. The eqState observer clears it when an EQ reply
     * arrives.
     */
    var hasQueryState = false

    /**
     * With no io channel, this starts normalReconnect instead and leaves the flag false, so a
     * later call tries again. Otherwise four requests go out 100 ms apart on the IO dispatcher.
     * The flag is set as soon as they are launched.
     */
    private fun queryState() {
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            normalReconnect()
            return
        }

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

    /**
     * Set when normalReconnect starts bonding. Bond events are acted on only while it is true, and
     * bondStateTask clears it 500 ms after a BOND_NONE.
     */
    var isUserReconnect = false

    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }

        // 观察
        btClient.bondState().asLiveData().observe(this) { event ->
            if (event != null && isUserReconnect) {
                // On BOND_BONDED the device is recorded. It is connected only if it has a name,
                // this screen is in front, and it isn't already the device on btClient's data
                // thread. On BOND_NONE the system Bluetooth dialog is shown.
                when (event.state) {
                    BluetoothDevice.BOND_BONDED -> {
                        event.bluetoothDevice?.let {
                            BlueToothReceiver.mDevices.add(it)
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name)
                                && ActivityUtils.getTopActivity() is BtsControl52Activity
                            ) {
                                if (event.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                    checkedToConnect(event.bluetoothDevice!!)
                                    return@observe
                                }
                                LogUtils.d("不在设备控制页面")
                            }
                        }
                    }
                    BluetoothDevice.BOND_NONE -> {
                        DialogDefault.showSysBlueDialog(mBinding.root.context,isUserReconnect)
                        lifecycleScope.launch {
                            bondStateTask(this@BtsControl52Activity)
                        }
                    }
                }
            }
        }
    }



    /**
     * Pushes the device into mViewModel.device and shows the stored battery level, or 0% when none
     * is stored. The light row is always made visible here.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(getDevice().blueName)
        mViewModel.device.value = getDevice()
        if (TextUtils.isEmpty(getDevice().left)) {
            leftNull()
        } else{
            battertView(getDevice().left.toInt())
        }
        version= DateUtils.versionView(getDevice().version)
           mBinding.rlLight.visibility = View.VISIBLE

    }

    private fun leftNull() {
        mBinding.tvBattery.text = 0.toString() + "%"
        mBinding.pbBattery.progress=0F
    }

    /**
     * Progress is set first, but out-of-range values are then reset by leftNull. For example, -1
     * or 120 both end up as 0% with 0 progress.
     */
    private fun battertView(left: Int) {
       mBinding.pbBattery.setProgress(left.toFloat())
        if ((left in 0..100)) {
            mBinding.tvBattery.text = "$left%"
        } else {
            leftNull()
        }
    }

    /**
     * Writes the mode to PageUtil.lightMode so other screens and onResume see it. Modes 1 to 3
     * pick a text and a background. Any other value clears the text, uses the normal background
     * and sets isLight false. The final block then shows ivRight when a mode is on and ivLeft when
     * it is off.
     */
    private fun lightView(mode: Int) {
        PageUtil.lightMode = mode
        isLight = true
        when (PageUtil.lightMode) {
            1 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.mode_color)
                mBinding.rlLight.setBackgroundResource(R.drawable.x_storm_gradient_bg)
            }

            2 -> {
                mBinding.tvLightMode.text =
                    ResourceUtils.getString(R.string.mode_flash)
                mBinding.rlLight.setBackgroundResource(R.drawable.x_storm_orange_bg)
            }
            3 -> {
                mBinding.tvLightMode.text =
                    ResourceUtils.getString(R.string.mode_flow)
                mBinding.rlLight.setBackgroundResource(R.drawable.x_storm_blue_bg)
            }
            else -> {
                mBinding.ivLeft.visibility = View.INVISIBLE
                mBinding.ivRight.visibility = View.VISIBLE
                mBinding.tvLightMode.text = ""
                mBinding.rlLight.setBackgroundResource(R.drawable.x_storm_normal_bg)
                isLight = false
            }
        }

        if (isLight) {
            mBinding.ivLeft.visibility = View.INVISIBLE
            mBinding.ivRight.visibility = View.VISIBLE
        } else {
            mBinding.ivLeft.visibility = View.VISIBLE
            mBinding.ivRight.visibility = View.INVISIBLE
        }


    }

     /**
      * Posts ConnectStatus(true) every time it runs. Anything subscribed to that event hears about
      * each call, not just actual state changes.
      */
     private fun normalView() {
        getDevice().isConnected=true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text =ResourceUtils.getString(R.string.detail_connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

     /**
      * Does not post ConnectStatus(false) itself; callers that want the screen closed post it
      * separately.
      */
     private fun blueDisconnect() {
        getDevice().isConnected=false
        btClient.closeConnections()
        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    /**
     * The names mode_off and bass_valve both display as bass_valve. Any other non-empty name is
     * shown as is, after EqListUtil.setBagroud restyles the EQ row.
     */
    private fun updateEqName() {
        val name = PageUtil.eqName
        if (!TextUtils.isEmpty(name)) {
          EqListUtil.setBagroud(mBinding.rlEq,name)
            if  (getDevice().blueName=="Tribit StormBox Blast"){
                mBinding.tvEqName.text = if (name ==  ResourceUtils.getString(R.string.mode_off)||name ==  ResourceUtils.getString(R.string.bass_valve)) {
                    ResourceUtils.getString(R.string.bass_valve)
                } else {
                    name
                }
            }else{
                mBinding.tvEqName.text = if (name ==  ResourceUtils.getString(R.string.mode_off)||name ==  ResourceUtils.getString(R.string.bass_valve)) {
                    ResourceUtils.getString(R.string.bass_valve)
                } else {
                    name
                }
            }

        }
    }

    /**
     * Marks the device connected before any filtering. Only frames for the stored classic or BLE
     * address, arriving while this screen is in front, are logged to ByteUtil.blueLogs and
     * processed.
     */
    fun onDataReceived(receive: ReceiveData) {
        getDevice().isConnected = true
        if (ActivityUtils.getTopActivity() is BtsControl52Activity
            && (getDevice().address == receive.address || getDevice().bleAddress == receive.address)
        ) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
            if (receiveDatas.contains(receive)) {
                LogUtils.d("接收数据 重复 ${receive.data.asList()}")
                return
            }
            receiveDatas.add(receive)
            val data = receive.data
            // For that one model name, byte 5 is passed to Bts12Util.setType.
            if (receive.name == "Tribit StormBox Micro 2") {
                Bts12Util.setType(data[5])
            }
            runOnUiThread {
                // Only frames whose first byte is -22 reach the view model. The source address is
                // stored in bts52Data just before bts52Read.
                if (data[0] == (-22).toByte()) {
                    mViewModel.bts52Data.bluetoothAddress = receive.address
                    mViewModel.bts52Read(receive.data)
                    if (data[2] == 96.toByte()) {
                        // battery level of the secondary (paired) speaker
                        val payloadToState = Bts52Util.payloadToState(Bts52Util.getReceive(data))
                        if (payloadToState > 0) {
                            LogUtils.d("从机电量-- $payloadToState")
                            mBinding.rlBattery.visibility = View.VISIBLE
                            mBinding.tvBatteryRight.text = "从机电量 $payloadToState%"
                            mBinding.ivBatteryRight.progress = payloadToState
                        } else {
                            mBinding.rlBattery.visibility = View.GONE
                            mBinding.tvBatteryRight.text = "0%"
                            mBinding.ivBatteryRight.progress = 0
                        }
                    }
                }
                // Removal is scheduled for every processed frame. A repeated frame is dropped only
                // while its earlier copy is still in receiveDatas.
                lifecycleScope.launch {
                    removeReceiveDataAfterDelay(receive)
                }
                // A 10-byte frame starting with 0 drops to the disconnected view and clears
                // isConnecting.
                if (data[0] == 0.toByte() && data.size == 10) {
                    blueDisconnect()
                    isConnecting = false
                }
            }
        }
    }

     /**
      * Without BLUETOOTH_CONNECT, this goes on only when SystemUtil.checkSystem() is true. An
      * unbonded device starts bonding, and the bond observer connects it later. A bonded device
      * connects after 200 ms. A device still bonding is left alone. Exceptions thrown here are
      * printed and swallowed.
      */
     fun normalReconnect() {
        val device: BluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        if (getDevice().address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(device)
        }
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
            if (!SystemUtil.checkSystem()) {
                LogUtils.d("没有权限")
                return
            }
        }
        try {
            if (device.bondState == BluetoothDevice.BOND_NONE) {
                isUserReconnect = true
                device.createBond()
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(device)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //普通连接
    private fun checkedToConnect(device: BluetoothDevice) {
          // isConnecting lets only one attempt run at a time. With reconnect at 3, errors at 3, 2
          // and 1 each show a loading dialog and retry. A fourth error, at 0, gives up with the
          // disconnected view and the system dialog. Success resets reconnect to 3.
          if(isConnecting){
              LogUtils.d("普通连接。。 中")
              return
          }
        isConnecting =true
        LogUtils.d("普通连接。。")
        connect(device).observe(this) { result ->
            when (result) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    reconnect=3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    normalView()
                    btClient.deviceInfo(device.name)
                    isConnecting=false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    if (reconnect>0){
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(context, false)
                                .setLoadingText(ResourceUtils.getString(R.string.reconnet_loading))
                        )
                        reconnect=reconnect-1
                        lifecycleScope.launch {
                            reconnectAfterDelay()
                        }
                    }else{
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(mBinding.root.context,isUserReconnect)
                        isConnecting=false
                    }

                }
            }
            // Runs for every connection state that arrives, including the loading state.
            lifecycleScope.launch {
                dismissAllDialogsAfterDelay()
            }
        }
    }

      /**
       * Retries left for checkedToConnect; reset to 3 after each successful connect.
       */
      var reconnect: Int =3
    var isConnecting =false
    /**
     * Turns btClient's connection flow into LiveData. The caller observes it with this activity as
     * owner, so it stops when the activity is destroyed.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }


     var mOTAStatus=1
     var filePath = ""
     var filePathDsp = ""

     var support = java.util.ArrayList<FaqItemBean>()

    var eqLists: ArrayList<BtsEqApp> = arrayListOf()

    /**
     * Deleting the device closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    /**
     * Also receives the ConnectStatus(false) this activity posts itself. It finishes with a toast
     * unless hasReset is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun connectChange(state: ConnectStatus) {
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset){
                ToastUtils.show(ResourceUtils.getString(R.string.no_bluetooth))
                finish()
            }

        }
    }



    /**
     * A null activity device only shows a toast, and not during an upgrade; the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun connectDevice(acDevice: ActivityDeviceEvent) {
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_bluetooth))
            LogUtils.d("activityDevice--断开")
        }
    }

    /**
     * The companion flags and EqListUtil.isLowBattery are shared statics, so they are reset here
     * for the next screen. batteryJob and the delayed coroutines stop along with lifecycleScope.
     */
    override fun onDestroy() {
        super.onDestroy()
        current = 0
        EqListUtil.isLowBattery = false
        isSuccess= false
        isUpgrade= false
        hasReset= false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
    }


    /**
     * Off sends mode 0. On sends the mode saved under address + "light_mode", defaulting to 1. For
     * example, turning it on with nothing saved sends 1 and shows mode_color. The firmware version
     * here is read from DateUtils.device, and above 10036 the setLightModeNew command is used.
     */
    private fun changeMode() {
           PageUtil.lightMode = (if (isLight) SPUtils.getInstance()
                .getInt(
                    getDevice().address + "light_mode",
                    1
                ) else 0)
        val versionView = DateUtils.versionView(DateUtils.device.version)
        if (versionView > 10036) {
            btClient.io?.send(Bts52Util.setLightModeNew(PageUtil.lightMode))

        } else {
            btClient.io?.send(Bts52Util.setLightMode(PageUtil.lightMode))

        }
        lightView(PageUtil.lightMode)
    }

    /**
     * Kept so queryBattery can tell whether a poll loop is already running.
     */
    private var batteryJob: Job? = null

    //后台静默获取电量，经典蓝牙
    private fun queryBattery() {
        // This polls every second until lifecycleScope is cancelled. It asks only while resumed,
        // classic-connected, showing exactly 0 progress, and bound to this device's thread.
        // One poll runs at a time.
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch() {
            val activity = this@BtsControl52Activity
            val battert = QueryBattert.getInstance()
            delay(1000)
            while (true) {
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (BlueToothReceiver.isConnectClassicBT(activity.getDevice().address)
                        && activity.mBinding.pbBattery.progress == 0F
                    ) {
                        if (btClient.mConnectedThread?.address == activity.getDevice().address) {
                            btClient.queryBattery(activity.getDevice().blueName)
                        }
                    }
                }
                delay(1000)
            }
        }
    }


    /**
     * Android calls this only for changes the manifest lets the activity handle itself. Both
     * orientations call refresh.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            LogUtils.d("屏幕切换为：横屏")
            refresh()
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //port
            LogUtils.d("屏幕切换为：竖屏")
            refresh()

        }
    }

    private fun refresh() {
    }

    private fun setBinding() {
    }

    /**
     * BLE 连上后在后台再查一次设备信息
     */
    private suspend fun switchDeviceTask(activity: BtsControl52Activity) {
        delay(200)
        activity.btClient.deviceInfo(activity.getDevice().blueName)
    }

    /**
     * 取消配对弹窗后 500 ms 清除用户重连标记
     */
    private suspend fun bondStateTask(activity: BtsControl52Activity) {
        delay(500)
        activity.isUserReconnect = false
    }

    companion object {
        @JvmField
        var current = 0

        @JvmField
        var hasReset = false

        @JvmField
        var isSuccess = false

        @JvmField
        var isUpgrade = false
    }

}
