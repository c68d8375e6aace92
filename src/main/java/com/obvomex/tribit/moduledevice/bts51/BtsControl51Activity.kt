/*
 * Drives a speaker control page: it shows the connection, network, battery, play, volume and EQ
 * state, sends commands through the shared BtClient's io stream, and parses the speaker's replies.
 * getBinding wires the views, listeners and view-model observers. afterCreate subscribes to
 * BtClient's receive and BLE-state LiveData, so every incoming frame goes through onDataReceived,
 * which dispatches on the command number and updates device, the views and shared flags. onResume
 * checks the classic link and sends version, battery, info and state queries. When a link is
 * missing or lost, normalReconnect either pairs or calls checkedToConnect, which retries up to
 * three times. The state shared across pages lives in the companion flags, PageUtil's isPlay and
 * eqName, and SPUtils keys built from blueName plus address.
 */
package com.obvomex.tribit.moduledevice.bts51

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
import com.obvomex.bluetoothlib.BlueToothReceiver.Companion.isConnectClassicBT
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
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControl51Binding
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
import com.obvomex.tribit.utils.PageUtil.eqName
import com.obvomex.tribit.utils.PageUtil.isNewVersion
import com.obvomex.tribit.utils.PageUtil.isPlay
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.audio.EqListUtil.customEqs
import com.obvomex.tribit.utils.audio.EqListUtil.preEqs
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class BtsControl51Activity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityDeviceControl51Binding
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    private lateinit var receiver: BlueToothReceiver
    /**
     * Read only in normalReconnect: if it reports a connection to this device's address, that link
     * is dropped before reconnecting.
     */
    var mBluzConnector: IBluzDevice? = null
    /**
     * Guards queryState so the volume, play and EQ queries go out only once; a command 5 reply
     * clears it again.
     */
    var hasQueryState = false
    /**
     * Set true only in normalReconnect when createBond starts. The bond observer in obeserverBind
     * ignores bond events while it is false, and foregroundConnect only reconnects when it is
     * true.
     */
    var isUserReconnect = false
    private val appLifecycleObserver = object : DefaultLifecycleObserver {}
    /**
     * Holds the last value from a command 18 reply, which is also persisted in SPUtils under the
     * address plus "bts13_battery_type".
     */
    var batteryType = 0
    /**
     * EQ buttons for this product, loaded by queryButtons in ascending sort order; receiveEq
     * compares incoming custom gains with their ordinate strings.
     */
    val buttonList = ArrayList<EqualizerButton>()

    override fun initParams(bundle: Bundle?) {
        // This registration is paired with the unregister in onDestroy. ConnectStatus events that
        // this activity posts itself come back to its own connectChange.
        EventBus.getDefault().register(this)
        try {
            // If versionView throws on the version string, the exception is only printed and
            // isVersion35 stays false.
            isVersion35 = DateUtils.versionView(device.version) > 10035
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Loads buttonList before any reply can arrive; onResume loads it again.
        queryButtons()
    }

    private fun setBinding() {

    }

    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.product_tribit)
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.batery_white_full)
        // The observer is an empty DefaultLifecycleObserver; it is added here and removed in
        // onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)

        // batteryView sets type, version, the view model's device and the battery text from device
        // fields before any reply updates them.
        batteryView()
        EqListUtil.isLowBattery
        btClient = BtClient.getInstance(TribitApp.getInstance())

        // Every frame from the shared client reaches onDataReceived, which filters by top activity
        // and by address itself.
        btClient.receiveData.observe(this) { data ->
            data?.let { receive ->
                onDataReceived(receive)
            }
        }

        // On a BLE connection the control views are shown, device info is requested 500 ms later
        // on the IO dispatcher, and SwitchDeviceEvent carries both the classic remote device and
        // the BLE address.
        btClient.bleState.observe(this) {
            if (it == BluetoothProfile.STATE_CONNECTED) {
                normalView()
                lifecycleScope.launch(Dispatchers.IO) {  afterCreateTask(this@BtsControl51Activity) }

                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                EventBus.getDefault().post(SwitchDeviceEvent(remoteDevice,device.bleAddress))
            }
        }
        obeserverBind()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        val activityDevice = BlueToothReceiver.activityDevice
        // The receiver is created with this activity as listener; onDestroy checks isInitialized
        // before removing it.
        receiver = BlueToothReceiver(mBinding.root.context, this)
        // Recomputed in batteryView as well; command 6 replies can only raise it.
        version = DateUtils.versionView(device.version)

        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        mBinding.rlLight.setBackgroundResource(R.mipmap.device_light_bg)
        mBinding.sbSound.incrementProgressBy(1)

        // The result arrives through deviceSupport, which is observed in initObserver.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_51)
        // The view model is scoped to this activity, so the observers in initObserver and the
        // writes from onDataReceived, such as batteryState, share one instance.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(TribitApp.application)).get(ViewModelDeviceBts::class.java)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {


        mViewModel.update.observe(this, Observer { it ->
            it?.let {
                // Any non-null update value turns the settings icon red; nothing here turns it
                // back.
                mBinding.ivSetting.setImageResource(R.mipmap.set_red)
            }
        })

        mViewModel.upgradeStates.observe(this, Observer { state ->
            if (!TextUtils.isEmpty(state)) {
                ToastUtils.show(state)
            }
        })

        mViewModel.deviceSupport.observe(this,  {
            it?.let { bean ->
                val type = object : TypeToken<List<ProductFaqBean>>() {}.type
                // An empty productFaqUrl leaves the previous support list unchanged.
                if (!TextUtils.isEmpty(bean.productFaqUrl)) {
                    val list  = GsonUtils.fromJson<List<ProductFaqBean>>(bean.productFaqUrl, type)
                    support.clear()
                    support.addAll(list)
                }
            }
        })


        mViewModel.batteryState.observe(this,  {
            LogUtils.d("充电状态-- $it")
            // batteryState is fed by command 32 replies. Values 1 and 2 show the progress bar with
            // different state text and icon; any other value hides the bar and clears the text.
            when(it){
                1-> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.device_state_left)
                    mBinding.ivBattery.setImageResource(R.mipmap.battery_light)
                }
                2-> {
                    mBinding.pbBattery.visibility = View.VISIBLE
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.device_state_right)
                    mBinding.ivBattery.setImageResource(R.mipmap.battery_full)
                }
                else ->{
                    mBinding.pbBattery.visibility = View.INVISIBLE
                    mBinding.tvBatteryState.text = ""
                    mBinding.ivBattery.setImageResource(R.mipmap.battery_full)
                }
            }

        })
    }

    private fun initListener() {

        mBinding.ivBack.setOnClickListener { v -> finish() }
        mBinding.ivSetting.setOnClickListener { ActivityUtils.startActivity(BtsInfo51Activity::class.java) }

        mBinding.sbSound.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update volume; progress set by command 9 or 136 replies leaves
                // it alone.
                if (fromUser)
                volume =progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The volume command is sent once per drag, when the finger lifts, not on every
                // progress step.
                volume = mBinding.sbSound.progress
                val i = volume * 100
                // The percentage uses integer division against max, which onResume sets to 31.
                // Volume 22 gives 2200/31 = 70, so no warning; 23 gives 2300/31 = 74, so the toast
                // shows. After that, has70 keeps it from showing again on this instance.
                if (i/mBinding.sbSound.max >70 && !has70){
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.equalizer_volume_warn_text))
                }
                // When no stream is open, io is null and the send is skipped.
                btClient.io?.send(Bts35BlueUtil.setVolume(volume))
            }

        })

        mBinding.ivPlay.setOnClickListener {
            // When isFastClick_100 returns false the tap is dropped, so rapid taps do not flip
            // isPlay more than once.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            //0 暂停  1、 上一首  2、 下一首
            btClient.io?.send(Bts31Util.setPlayState(0))
            // The same command 0 is sent for both play and pause. The icon follows this local
            // toggle until a command 8 reply sets the real state.
            isPlay = !isPlay
            playView()
        }
        mBinding.ivLast.setOnClickListener {
            // Previous and next show the pause icon at once, without waiting for a reply.
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.bts_pause)
            btClient.io?.send(Bts31Util.setPlayState(1))
        }
        mBinding.ivNext.setOnClickListener {
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.bts_pause)
            btClient.io?.send(Bts31Util.setPlayState(2))
        }
        mBinding.rlLight.setOnClickListener {
            goLightPage()
        }
        mBinding.rlEq.setOnClickListener { ActivityUtils.startActivity(EqSetting51Activity::class.java) }
    }

    private fun queryVersion(){
        // The result comes back through the view model's update LiveData, which turns the settings
        // icon red.
        mViewModel.queryFireVersion(
            this,
            device.blueName,
            mBinding.root.context.packageName,
            version
        )
    }

    private fun queryButtons() {
        // LitePal query by product id in ascending sort order; an empty result leaves buttonList
        // empty after the clear.
        val list = LitePal.where("productid = ?", DateUtils.getProductId(device.blueName)).order("sort asc").find(EqualizerButton::class.java)
        buttonList.clear()
        if (list.isNotEmpty()){
            buttonList.addAll(list)
        }
    }

    /**
     * 进入灯控页面
     */
    private fun goLightPage() {
        if (isLight) {
            val intent = Intent()
            intent.putExtra("device_info1", device)
            intent.setClass(mBinding.root.context, LightControlNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }


    private fun initStrings() {
        // Runs from onResume, so these texts are set again each time the page returns to the
        // front.
        mBinding.tvName.text = device.name

        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bluetooth_disconnect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.show_setting_conn_net)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.again_to_connect)

        mBinding.tvLight.text = ResourceUtils.getString(R.string.setting_light)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.smartset_yinxiao)

    }


    override fun onResume() {
        super.onResume()
        initStrings()

        // eqName is shared through PageUtil, so a name chosen on another page shows here before
        // the device reports it.
        if (!TextUtils.isEmpty(eqName)) {
            LogUtils.d("名称显示-- $eqName")
            updateEqName()
        }




        // Volume replies and the 70% warning both rely on this 0..31 scale being set before
        // replies arrive.
        mBinding.sbSound.max =31
        if (isConnectClassicBT(device.address)) {
            // With PageUtil.isSwitchNot set, the page shows the disconnected state and skips every
            // query, even though the classic link is up.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            queryButtons()
            queryBattery()
            // checkConnection may tear down a socket that belongs to another address before the
            // delayed queries below go out.
            checkConnection()
            // deviceInfo and then queryState each wait 200 ms, so the two requests do not go out
            // back to back with the queries above.
            lifecycleScope.launch {
                delay(200)
                btClient.deviceInfo(device.blueName)
                delay(200)
                queryState()
            }
            // The charge-state query is sent only for the model name compared here.
            if (device.blueName == "Tribit StormBox Lava") {
                //查询充电状态
                btClient.io?.send(Bts13Util.charge)
            }
            normalView()
            // A lost network only restores the normal layout; the Bluetooth controls stay usable.
            val networkConnected = NetworkUtils.isConnected()
            if (!networkConnected) {
                netDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    private fun checkConnection() {
        if (!PageUtil.isSwitchNot && isConnectClassicBT(device.address)) {
            // Only a live connection thread to a different address triggers the teardown; a null
            // thread, or one already on this device, leaves things as they are.
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                // After the client and the view model's link are closed, normalReconnect pairs
                // with or connects to this page's device.
                mViewModel.disconnect(mBinding.root.context)
                normalReconnect()
            }
        }
    }

    private fun playView() {
        // isPlay is the shared PageUtil flag, so the icon reflects whichever came last: a command
        // 8 reply or a button tap.
        if (isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.bts_pause)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.bts_play)
        }
        LogUtils.d("播放状态-- $isPlay")
    }

    private fun pausePlay() {
        isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.bts_play)
    }


    private fun queryState() {
        // Allows one query round per flag reset: the flag is set once the sends are scheduled and
        // cleared by a command 5 reply.
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        // With no io open, the three listed model names skip reconnecting. They take the send
        // branch instead, where the null-safe sends do nothing but hasQueryState is still set.
        if (btClient.io == null && device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go") {
            normalReconnect()
        } else {
            // The volume, play-state and EQ-state queries are spaced 50 ms apart.
            lifecycleScope.launch {
                btClient.io?.send(Bts13Util.volume)
                delay(50)
                btClient.io?.send(Bts13Util.playState)
                delay(50)
                btClient.io?.send(Bts13Util.eqState)
            }
            hasQueryState = true
        }
    }


    /**
     * 监听蓝牙是否绑定（配对）
     */
    private fun obeserverBind() {
        // On API 31 (S) and later, BLUETOOTH_CONNECT is a runtime permission. Without it, the
        // permission page opens and bond changes are never observed by this instance.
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

        btClient.bondState().asLiveData().observe(this, {
            // Bond events count only after normalReconnect started a pairing (isUserReconnect is
            // true); other pairings are ignored.
            if (it != null && isUserReconnect) {
                when (it.state) {
                    BluetoothDevice.BOND_BONDED -> {

                        it.bluetoothDevice?.let { blue ->
                            BlueToothReceiver.mDevices.add(blue)
                            if (!TextUtils.isEmpty(it.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsControl51Activity) {
                                // Skips connecting when the client's connection thread already
                                // points at this address.
                                if (ActivityUtils.getTopActivity() is BtsControl51Activity && it.bluetoothDevice?.address != btClient.mConnectedThread?.address) {
                                    checkedToConnect(it.bluetoothDevice!!)
                                } else {
                                    LogUtils.d("不在设备控制页面")
                                }
                            }
                        }
                    }
                    BluetoothDevice.BOND_NONE -> {
                        // Bond state NONE after a user-started pairing shows the system Bluetooth
                        // dialog, and normalReconnect runs again 1 s later; while the device is
                        // still unbonded, that calls createBond again.
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                        lifecycleScope.launch {   sysBlueRetry(this@BtsControl51Activity)}
                    }
                }
            }
        })
    }

    private fun batteryView() {
        // type, version and rlLight visibility come from device fields before any reply arrives.
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device.left) ) {
            leftNull()
        } else {
            // A non-numeric left string makes Integer.parseInt throw here.
            battertView(Integer.parseInt(device.left))
        }
        version = DateUtils.versionView(device.version)

        // Names listed in DeviceConstant.speakerLight get the light entry shown; all others hide
        // it.
        if (DeviceConstant.speakerLight.contains(device.blueName)) {
            mBinding.rlLight.visibility = View.VISIBLE
        } else {
            mBinding.rlLight.visibility = View.GONE
        }
    }


    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0f
    }

    private fun battertView(left: Int) {
        // Progress is set before the range check. A value such as 150 is written first, then
        // leftNull resets it to 0 and shows "0%".
        mBinding.pbBattery.progress = left.toFloat()
        if (left in 0..100) {
            mBinding.tvBattery.text = "$left%"
        } else {
            leftNull()
        }
    }


    private fun normalView() {
        // Marks device connected and broadcasts ConnectStatus(true); connectChange only acts on
        // the false case.
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.again_to_connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        // Also closes the system Bluetooth dialog opened by showSysBlueDialog.
        DialogDefault.sysBlueDismiss()
    }

    private fun blueDisconnect() {
        device.isConnected = false
        // closeConnections on the shared client drops any open stream, so sends through io do
        // nothing until a reconnect.
        btClient.closeConnections()
        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()

        // Also removes the loading dialog shown during reconnect retries.
        DialogManager.dismissAllDialog()

    }



    private fun preEqIndex(type: Int) {
        // EqUtil.preEqIndex maps the device's EQ id to an updateEqView type for this model name.
        updateEqView(EqUtil.preEqIndex(type,device.blueName))
    }

    private fun updateEqView(type: Int) {
        // Types 1 to 5 also set index, but 4 sets only index and keeps the current eqName. Types 6
        // to 17 and 19 set only eqName. Any other value, for example 0 or 18, changes nothing
        // before updateEqName redraws.
        when (type) {
            1 -> {
                index = 1
                eqName = ResourceUtils.getString(R.string.dialog_summary)
            }
            2 -> {
                index = 2
                eqName = ResourceUtils.getString(R.string.equalizer_standard)
            }
            3 -> {
                index = 3
                eqName = ResourceUtils.getString(R.string.equalizer_deep)
            }

            4 -> {
                index = 4
            }
            5 -> {
                index = 5
                eqName = ResourceUtils.getString(R.string.lightning_custom)
            }
            6 -> {
                eqName = ResourceUtils.getString(R.string.lightning_theater)
            }
            7 -> {
                eqName = ResourceUtils.getString(R.string.dialog_nosie)
            }
            8 -> {
                eqName = ResourceUtils.getString(R.string.lightning_super_bass)
            }
            9 -> {
                eqName = ResourceUtils.getString(R.string.setting_light_customize)
            }
            10 -> {
                eqName = ResourceUtils.getString(R.string.equalizer_traditional)
            }
            11 -> {
                eqName = ResourceUtils.getString(R.string.equalizer_bas_close)
            }
            12 -> {
                eqName = ResourceUtils.getString(R.string.equalizer_bas_open)
            }
            13 -> {
                eqName = ResourceUtils.getString(R.string.lightning_bass_height)

            }
            14 -> {
                eqName = ResourceUtils.getString(R.string.dialog_tradition)
            }
            15 -> {
                eqName = ResourceUtils.getString(R.string.dialog_jazz)
            }
            16 -> {
                eqName = ResourceUtils.getString(R.string.dialog_movies)

            }
            17 -> {
                eqName = ResourceUtils.getString(R.string.eq_talk)
            }

            19 -> {
                eqName = ResourceUtils.getString(R.string.equalizer_bas_open)
            }

        }

        updateEqName()
    }

    private fun updateEqName() {
        if (!TextUtils.isEmpty(eqName)) {
            // The background is first chosen from the raw eqName; two of the mapped names below
            // draw it again with their substituted label.
            EqListUtil.setBagroud(mBinding.rlEq, eqName)

            val blueName = device.blueName
            // Disabled and standard collapse to one label. Other names pass through unchanged,
            // except for the one model name compared here, where three localized names are
            // replaced by fixed labels.
            val newName = if (eqName != ResourceUtils.getString(R.string.equalizer_disable) && eqName != ResourceUtils.getString(R.string.equalizer_standard)) {
                if (blueName == "Tribit StormBox Lava") {
                    val spUtils = SPUtils.getInstance()
                    // "zh" selects the Chinese label; any other or missing value gives the English
                    // one.
                    val value = spUtils.getString("app_language")
                    when (eqName) {
                        ResourceUtils.getString(R.string.equalizer_traditional) -> {
                            if (value == "zh") "传统" else "Tradition"
                        }
                        ResourceUtils.getString(R.string.equalizer_bas_close) -> {
                            val name = "XBass Off (V1.5.5)"
                            EqListUtil.setBagroud(mBinding.rlEq, name)
                            name
                        }
                        ResourceUtils.getString(R.string.equalizer_bas_open) -> {
                            val name = "XBass (V1.5.5)"
                            EqListUtil.setBagroud(mBinding.rlEq, name)
                            name
                        }
                        else -> {
                            eqName
                        }
                    }
                } else {
                    eqName
                }
            } else if (blueName == "Tribit StormBox Lava") {
                "XBass Off"
            } else {
                ResourceUtils.getString(R.string.equalizer_standard)
            }
            mBinding.tvEqName.text = newName
        }

    }




    /**
     * 设备断开网络监听
     */
    override fun onDisconnected() {
        // Network loss only hides the no-Bluetooth layout; llNoNet is never made visible in this
        // class.
        netDisconnected()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        // When the network returns, the connected layout is restored only if the classic link to
        // this device is up.
        if (isConnectClassicBT(device.address)) normalView()
    }

    /**
     * 设备蓝牙开关监听
     */
    override fun onStateChanged(isOpen: Boolean) {
        // Uses SystemUtil.isConnectClassic rather than isConnectClassicBT; Bluetooth turning on
        // without a connection leads to blueDisconnect.
        if (isOpen && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        // Bluetooth turning off while this page is on top finishes the page and posts
        // BlueOffEvent.
        if (!isOpen && ActivityUtils.getTopActivity() is BtsControl51Activity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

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
     * 设备蓝牙断开监听
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.let { blue ->
            if (ActivityUtils.getTopActivity() is BtsControl51Activity) {

                // For this device's address, a connect shows the normal view and attempts a
                // reconnect. A disconnect shows the disconnected layout and posts
                // ConnectStatus(false), which comes back to connectChange here and finishes the
                // page unless hasReset is set.
                if (device.address == blue.address) {
                    if (isConnected) {
                        normalView()
                        LogUtils.d("重连 1")
                        normalReconnect()
                    } else {
                        blueDisconnect()
                        EventBus.getDefault().post(ConnectStatus(false))
                    }
                } else {

                    // Events for other addresses are ignored while a stream is open.
                    val io = btClient.io
                    if (io != null && io.isConnected) {
                        return
                    }

                    // Another device disconnecting while this one is flagged connected restores
                    // the normal view; a reconnect is attempted only for the model name compared
                    // below.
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
    }


    private fun foregroundConnect() {
        // The model name check lets that model reconnect even when isConnectClassicBT reports no
        // classic link.
        if ((isConnectClassicBT(device.address) || device.blueName == "Tribit StormBox Lava") && ActivityUtils.getTopActivity() is BtsControl51Activity) {
            if (isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                normalReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }


    fun onDataReceived(receive: ReceiveData) {
        // Set for every frame before the address filter, so frames from other devices also mark
        // device connected.
        device.isConnected = true
        // Frames are accepted only while this page is on top, and only from device's classic or
        // BLE address.
        if (ActivityUtils.getTopActivity() is BtsControl51Activity && (device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d("接收数据 " + receive.data.asList())
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.asList()))

            // receiveDatas holds frames seen in the last 500 ms, since receivedTask removes each
            // one after that. An equal frame (by ReceiveData's own equality) arriving within that
            // window is dropped.
            if (receiveDatas.contains(receive)) {
                LogUtils.d("接收数据 重复 " + receive.data.asList())
                return
            }
            receiveDatas.add(receive)
            // A frame from a name that PageUtil.isJieli accepts, arriving on the BLE address,
            // switches the page to the connected layout.
            if (PageUtil.isJieli(receive.name) && !TextUtils.isEmpty(receive.address) && device.bleAddress == receive.address) {
                normalView()
            }
            var bs = receive.data
            if (receive.name == "Tribit StormBox Lava") {
                // For this model, frames shorter than 9 bytes are dropped, because bytes 7 and 8
                // are read below.
                if (receive.data.size < 9) return
                // 包长度：第 7 字节加第 8 字节乘 16；超出部分是粘在后面的下一包
                var lenth = (receive.data[7].toInt() and 0xFF) + 16 * (receive.data[8].toInt() and 0xFF)
                // Example: byte 7 = 20 and byte 8 = 1 give 20 + 16 = 36, so a 50-byte frame splits
                // into bytes 0..35, kept in bs, and bytes 36..49, which are fed back in. A length
                // of 9 or less, or one not smaller than the frame, leaves the frame whole.
                if (receive.data.size > lenth && lenth > 9) {
                    LogUtils.d("接收的数据 连包了")
                    val data = ReceiveData(
                        receive.name,
                        receive.address,
                        receive.data.copyOfRange(lenth, receive.data.size)
                    )
                    // The tail is processed only if it still has 9 bytes. The receive observer
                    // runs on the main thread, so runOnUiThread executes at once and the tail is
                    // handled before this head.
                    if (data.data.size >= 9) onDataReceived(data)
                    bs = receive.data.copyOfRange(0, lenth)
                }
            }
            // For the model name compared here, byte 5 sets the shared Bts12Util.type.
            if (receive.name == "Tribit StormBox Micro 2" && bs.size > 5) {
                Bts12Util.type = bs[5].toInt()
            }
            runOnUiThread {
                // Only frames whose first byte is 9 are parsed into a command. Other frames still
                // reach the dedupe cleanup and the zero-frame check below.
                if (bs.isNotEmpty() && bs[0].toInt() == 9) {
                    val data = Bts35BlueUtil.getReceive(bs)
                    when (data.command) {
                        2 -> {

                            // Command 2: the state value becomes device.left and is shown as the
                            // battery percentage; device.right is forced to "0".
                            val payloadToState = Bts35BlueUtil.payloadToState(data)
                            device.left = "$payloadToState"
                            device.right = "0"
                            LogUtils.d("电量--- $payloadToState")
                            battertView(payloadToState)
                        }
                        18 -> {
                            // Command 18: the value is stored per device address in SPUtils;
                            // pre-release builds also show it as a toast.
                            batteryType = Bts13Util.payloadToState(data)
                            SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                            if (SConfig.IS_PRE) {
                                ToastUtils.show( if (batteryType==0 )"力科电池"else "威力电池")
                            }

                        }

                        6 -> {
                            val payloadToText = Bts35BlueUtil.payloadToString(data)
                            // The payload must contain "v", or split("v")[1] throws. Only the text
                            // between the first and second "v" is kept: "abv1.2.3" becomes
                            // "v1.2.3".
                            device.versionName = "v" + payloadToText.split("v")[1]
                            val versionView = DateUtils.versionView(device.versionName)
                            device.version = versionView.toString()

                            // version only grows, so an older reported version never lowers the
                            // one used by queryVersion.
                            if (versionView > version) {
                                version = versionView
                            }
                            if (device.blueName == "Tribit XSound Mega" || device.blueName == "Tribit StormBox Micro 2") {
                                device.deviceType = Bts35BlueUtil.type
                            }

                            if (device.blueName == "Tribit StormBox Lava"){
                                device.deviceType = 2
                            }
                            // Once the version arrives, the state queries go out if hasQueryState
                            // allows. isNewVersion then picks the gain offset that receiveEq uses.
                            queryState()
                            isNewVersion = device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199

                        }
                        8 -> {
                            val payloadToState = Bts35BlueUtil.payloadToState(data)
                            // Command 8: 1 shows the playing state; any other value shows paused.
                            isPlay = payloadToState == 1
                            playView()
                        }
                        5 -> {
                            // Command 5 clears hasQueryState even if its payload is then rejected,
                            // so the next queryState call sends again.
                            hasQueryState = false
                            val payloadToString = Bts35BlueUtil.payloadToString(data)
                            LogUtils.d("$payloadToString")
                            // An empty payload ends handling of this frame inside the UI block.
                            if (TextUtils.isEmpty(payloadToString) || payloadToString.split(",").isEmpty()) return@runOnUiThread
                            receiveEq(payloadToString)

                        }
                        9, 136 ->{
                            // Commands 9 and 136 both set the slider; fromUser is false, so no
                            // volume command is sent back.
                            val payloadToState = Bts35BlueUtil.payloadToState(data)
                            mBinding.sbSound.progress = payloadToState
                        }

                        32->{
                            val upSta = Bts13Util.payloadToState(data)
                            // Command 32 passes the value to batteryState, which the observer in
                            // initObserver draws.
                            mViewModel.batteryState.value = upSta
                        }

                        19 -> {
                            Bts12Util.payloadToState(data)
                            Bts12Util.type
                        }

                    }
                }
                // Removes this frame from receiveDatas 500 ms later, ending its dedupe window.
                lifecycleScope.launch {   receivedTask(this@BtsControl51Activity, receive) }


                // A 10-byte frame starting with 0 leads to blueDisconnect and releases the connect
                // guard.
                if (bs.size == 10 && bs[0] == 0.toByte()) {
                    blueDisconnect()
                    isConnecting = false
                }
            }
        }
    }

    private fun receiveEq(payloadToString : String):Boolean{
        val list = payloadToString.split(",")
        // The first field is the EQ id; parseInt throws if it is not numeric.
        val EqName = Integer.parseInt(list[0].trim())

        // Id -2 takes the custom-EQ path; any other id goes straight to preEqIndex.
        if (EqName == -2) {
            //自定义eq
            val spUtils = SPUtils.getInstance()
            // Name saved for this device under blueName + address + "name", or "" when nothing was
            // stored.
            val getValue =
                spUtils.getString(device.blueName + device.address + "name", "")


            var customName = ""
            val defaultName = ResourceUtils.getString(R.string.lightning_custom)
            // Only this model name matches the custom gains against saved EQs; other models go
            // straight to the name logic after this branch.
            if (device.blueName == "Tribit StormBox Lava") {
                val listSub = list.subList(1, list.size)
                val listCustom = ArrayList<String>()
                // New firmware subtracts 12, older firmware 8. Example with new firmware:
                // "-2,12,14,10" gives gains 0,2,-2 and ordinate "0,2,-2".
                if (isNewVersion) {
                        listSub.forEach {
                            listCustom.add((it.toInt() - 12).toString())
                        }
                } else {
                        listSub.forEach {
                            listCustom.add((it.toInt() - 8).toString())
                        }
                    }
                // toString gives "[0, 2, -2]"; stripping brackets and whitespace makes it
                // comparable with stored ordinates cleaned the same way.
                val ordinate = listCustom.toString()
                    .replace("[", "").replace("]", "").replace("\\s".toRegex(), "")

                LogUtils.d("当前增益数据2-- $ordinate")


                var str = ""
                if (!TextUtils.isEmpty(getValue)) {
                    // If a saved EQ has both the stored name and the incoming gains, that EQ wins
                    // outright and the method returns true without saving anything.
                    for (eq in customEqs) {
                        str = eq.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (eq.customName == getValue && str == ordinate) {
                            eqName = getValue
                            preEqIndex(EqName)
                            LogUtils.d("当前增益数据4-- $str")
                            return true
                        }
                    }
                }


                var ordinateStr = ""
                if (buttonList.isNotEmpty()) {
                    // The last button with matching gains names ordinateStr; earlier matches are
                    // overwritten.
                    for (button in buttonList){
                        val buttonStr = button.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (buttonStr == ordinate){
                            ordinateStr = button.customName
                        }
                    }


                    var matched = false
                    // matched becomes true when any saved custom EQ has the same gains, and
                    // customName keeps the last such name.
                    for (eq in customEqs) {
                        val strOrdina = eq.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据3-- $strOrdina")
                        if (strOrdina == ordinate) {
                            customName = eq.customName
                            matched = true
                        }
                    }
                    // Button name with no saved match: save a new EQ under the button name. No
                    // button name and no saved match: save a new unnamed EQ. Both of these return
                    // true. No button name but a saved match: use the saved name. Button name and
                    // a saved match: keep the button name.
                    if (!TextUtils.isEmpty(ordinateStr)){
                        if (!matched){
                            currentEq(ordinate,ordinateStr)
                            return true
                        }
                    }else{
                        if (!matched){
                            currentEq(ordinate,"")
                            return true
                        }else{
                            ordinateStr = customName
                        }
                    }

                } else {

                    // Without buttons, str becomes the gains of the EQ that carries the stored
                    // name, the last one if several do.
                    if (!TextUtils.isEmpty(getValue)) {
                        for (eq in customEqs) {
                            if (eq.customName == getValue) {
                                str = eq.ordinate
                                    .replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                LogUtils.d("当前增益数据4-- $str")
                            }
                        }
                    }
                    for (eq in customEqs) {
                        val strOrdina = eq.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据5-- $strOrdina")
                        if (strOrdina == ordinate) {
                            customName = eq.customName

                        }
                    }

                    // With no stored-name EQ, the last saved EQ with equal gains names it. If the
                    // stored-name EQ has equal gains, the stored name is used. Otherwise the last
                    // gain match is used, which may be "".
                    if (TextUtils.isEmpty(str)) {
                        ordinateStr = customName
                        for (eq in customEqs) {
                            val strOrdina = eq.ordinate
                                .replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            LogUtils.d("当前增益数据6-- $strOrdina")
                            if (strOrdina == ordinate) {
                                ordinateStr = eq.customName
                            }

                        }
                    } else if (ordinate == str) {
                        ordinateStr = getValue
                    } else {
                        ordinateStr = customName
                    }
                }

                // No name means the gains are unknown, so currentEq stores them as a new unnamed
                // EQ. Otherwise the name is remembered for this device and the EQ view is
                // refreshed.
                if (TextUtils.isEmpty(ordinateStr)) {
                    LogUtils.e("自定义EQ 没有 $ordinate")
                    currentEq(ordinate)
                } else {
                    SPUtils.getInstance().put(device.blueName + device.address + "name", ordinateStr)
                    preEqIndex(EqName)
                }

            }

            // Every -2 reply that gets here takes eqName from the value read at the start of the
            // method. An empty or default value is replaced by the default name, which is saved
            // together with flag 1 under blueName + address.
            if (!TextUtils.isEmpty(getValue) && getValue != defaultName) {
                eqName = getValue
            }else{
                eqName = defaultName
                SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }

            updateEqName()
        } else {
            preEqIndex(EqName)
        }



        // true only when the model branch settled the EQ early; the caller ignores the result.
        return false
    }

    private fun currentEq(ordinate:String ,hasNmae:String = ""){
        // Email saved under save_email, stored with the new EQ.
        val emial =
            SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)

        val productId = DateUtils.getProductId(device.blueName)
        val frequency: ArrayList<Int> = ArrayList()
        for (eqInfo in preEqs) {
            if (eqInfo.types == 1) {
                eqInfo.customName
            }
        }
        // Frequencies and the gain string come from EqUtil for this model; stripping the brackets
        // leaves comma-separated values.
        frequency.addAll(EqUtil.getCustomFreq(device.blueName))
        val converList =EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        // Without a name, EqUtil.getUnnameEq derives one from the existing custom EQs.
        eqName = if (TextUtils.isEmpty(hasNmae)){

            EqUtil.getUnnameEq(customEqs)
        }else{
            hasNmae
        }

        // Sort follows the first saved custom EQ: an empty list gives 100, and a first entry with
        // sort 104 gives 105.
        val sort = if (customEqs.size ==0) {
             100
        }else{
            customEqs[0].sort + 1
        }
        val eqInfo = EqualizerBean(
            "",
            eqName,
            equipId,
            "",
            device.address,
            converList,
            frequency,
            ordinate,
            "",
            emial,
            productId,
            false,
            0,
            sort
        )
        // Saved before updateEqName, so the stored EQ and the shown name agree.
        saveNewEq(eqInfo)
        updateEqName()
    }


    private fun saveNewEq(eqInfo: EqualizerBean) {
        // The Gson round trip produces a separate object, so setting types and needUpload leaves
        // eqInfo untouched.
        val fromJson = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        fromJson.types = 0
        fromJson.needUpload = true
        // LitePal updates the rows with the same name and mac, or inserts a new row when none
        // match.
        fromJson.saveOrUpdate(
            "customname=? and mac=?",
            eqInfo.customName,
            eqInfo.mac
        )
    }

    //重连次数
    var reconnect = 3

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device1: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {}

    /**
     * 正常连接
     */
    fun normalReconnect() {
        // The remote device is looked up by device.address; Android throws
        // IllegalArgumentException for a malformed address.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // An existing Bluz link to this address is dropped before the classic connect below.
        if (device.address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(remoteDevice)
        }

        // Stops only when BLUETOOTH_CONNECT is missing and SystemUtil.checkSystem returns false.
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT) && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }
        try {
            // Unbonded: start pairing and let the bond observer in obeserverBind connect once
            // BOND_BONDED arrives. Bonded: connect after 200 ms. A device in BOND_BONDING matches
            // neither branch, so nothing happens.
            if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                isUserReconnect = true
                remoteDevice.createBond()
            } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    checkedToConnect(remoteDevice)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the bond calls are printed and swallowed.
            e.printStackTrace()
        }
    }
    /**
     * Guard for checkedToConnect. It is set on entry and cleared on success, on the final failure,
     * on a 10-byte zero frame, or by checkedToConnectTask before a retry.
     */
    var isConnecting = false

    /**
     * 连接设备
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        // A connect request while another is in flight is ignored.
        if (isConnecting){
            LogUtils.d("普通连接。。 中")
            return
        }

        isConnecting = true

        LogUtils.d("普通连接。。")
        // Every emission is handled, and each one, loading included, schedules dismissAllDialog 1
        // s later.
        connect(device).observe(this, {
            when (it) {
                is BtConnection.BtConnectedState -> {
                    // Success restores the retry budget to 3.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    normalView()
                    // device here is the BluetoothDevice parameter, which shadows the activity's
                    // device, so deviceInfo receives the system device name.
                    btClient.deviceInfo(device.name)
                    isConnecting = false

                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // Starting from 3, errors one to three each show a loading dialog and retry
                    // after 1 s; the fourth error shows the disconnected page and the system
                    // Bluetooth dialog.
                    if (reconnect > 0) {
                        reconnect--
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                context,
                                false
                            ).setLoadingText(ResourceUtils.getString(R.string.connect_ing))

                        )
                        lifecycleScope.launch {   checkedToConnectTask(this@BtsControl51Activity)}

                    } else {
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                        isConnecting = false

                    }

                }
                is BtConnection.BtConnectingLoadingState -> {

                }
            }

            lifecycleScope.launch {   connectFinishTask()}

        })
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // The client's connection flow is turned into LiveData, which checkedToConnect observes
        // with this activity as owner.
        return btClient.connectDevice(device)
            .asLiveData()
    }

    /**
     * Activity事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Only disconnects matter here. hasReset is shared by all instances and keeps the page
        // open while set.
        if (!state.isConnected) {
            LogUtils.d("connectChange--断开")
            if (!hasReset){
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnect))
                finish()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        // A null activityDevice only shows a toast, and the page stays open; isUpgrade suppresses
        // even the toast.
        if (acDevice.activityDevice == null && !isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnect))
            LogUtils.d("activityDevice--断开")

        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // The companion values are static and shared by every instance, so they are reset here for
        // the next page.
        current = 0
        EqListUtil.isLowBattery = false
        isSuccess = false
        isUpgrade = false
        hasReset =false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
        if (::receiver.isInitialized) receiver.removeBluetoothListener(this)
    }


    /**
     * Kept so queryBattery does not start a second polling loop while one is still active.
     */
    private var batteryJob: Job? = null

    private fun queryBattery() {
        if (batteryJob?.isActive == true) return
        // lifecycleScope cancels the loop when the activity is destroyed. A query goes out only
        // while the page is RESUMED, the classic link is up, the battery bar still reads 0, and
        // the client's classic thread or BLE device belongs to this device.
        batteryJob = lifecycleScope.launch {
            QueryBattert.getInstance()
            delay(1000)
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (isConnectClassicBT(device.address)) {
                        if (mBinding.pbBattery.progress == 0f && (btClient.mConnectedThread?.address == device.address || device.bleAddress == btClient.bleDevices?.deviceAddress)) {
                            btClient.queryBattery(device.blueName)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations lead to the same refresh call.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {// 如果是横屏
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }
            Configuration.ORIENTATION_PORTRAIT -> {// 如果是竖屏
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
        }
    }

    private fun refresh() {

    }

    /**
     * BLE 连上后在后台再查一次设备信息
     */
    private suspend fun afterCreateTask(activity: BtsControl51Activity) {
        // Runs 500 ms after a BLE connection, launched from the bleState observer in afterCreate.
        delay(500)
        activity.btClient.deviceInfo(activity.device.blueName)
    }

    /**
     * 稍后把已处理的数据移出去重列表
     */
    private suspend fun receivedTask(activity: BtsControl51Activity, receive: ReceiveData) {
        delay(500)
        // Removing the frame lets an identical frame be processed again.
        activity.receiveDatas.remove(receive)
    }

    /**
     * 连接失败后重试
     */
    private suspend fun checkedToConnectTask(activity: BtsControl51Activity) {
        delay(1000)
        // Clears the guard first, so the checkedToConnect reached through normalReconnect is not
        // rejected.
        activity.isConnecting = false
        activity.normalReconnect()
    }

    /**
     * 连接状态变化后关闭加载框
     */
    private suspend fun connectFinishTask() {
        delay(1000)
        // Closes every open dialog, including the connect loading dialog.
        DialogManager.dismissAllDialog()
    }

    /**
     * 取消配对后重新连接
     */
    private suspend fun sysBlueRetry(activity: BtsControl51Activity) {
        delay(1000)
        // Runs normalReconnect again after bond state NONE; while the device is unbonded, that
        // calls createBond again.
        activity.normalReconnect()
    }

    companion object {
        /**
         * The companion flags are shared by every instance. hasReset and isUpgrade are read by the
         * EventBus handlers, and onDestroy resets all four.
         */
        @JvmField
        var current = 0
        @JvmField
        var hasReset = false
        @JvmField
        var isSuccess = false
        @JvmField
        var isUpgrade = false
    }

    /**
     * Makes the loud-volume warning show at most once per activity instance.
     */
    var has70 = false
    var index = 0
    var type = 1
    var volume = 0
    var version = 0


    var isLight = false
    var mOTAStatus = 1
    var filePath = ""
    var filePathDsp = ""
    var eqLists = ArrayList<EqualizerBean>()
    var support = ArrayList<ProductFaqBean>()
    /**
     * Frames are added from the LiveData observer and removed in lifecycleScope, both on the main
     * thread, so the adds and removals do not interleave.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    var isVersion35 = false
}
