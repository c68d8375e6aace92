/*
 * Searches for nearby and already-bonded Bluetooth audio devices, lists those whose names match a
 * built-in set or the product names loaded by the ViewModel, and lets the user pick one to bond
 * and connect. getBinding wires the ViewModel, adapter and EventBus, and afterCreate relies on
 * mBinding and mViewModel already being set there; afterCreate then hooks BtClient data and
 * BLE-connection LiveData, bond-state changes and the bonded list, and onResume starts discovery.
 * A tap runs launchConnect, which bonds or connects over classic or BLE; success leads to
 * connectSuccess and equipSynch, and the ViewModel's result LiveData leads to saveSuccess, which
 * opens a control screen and finishes. Shared mutable state (devices, checkedDevice,
 * connectMac/connectBleMac, isConnecting/hasDisconnect, isDelay) ties these paths together, all on
 * the main thread.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.BtDiscoveryState
import com.obvomex.bluetoothlib.repository.connection.ConnectionViewData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceConnect
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivitySearchNewBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.Bts56DeviceEvent
import com.obvomex.tribit.event.ResearchEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.adapter.DeviceSearchNewAdapter
import com.obvomex.tribit.moduledevice.bts12.BtsControl12Activity
import com.obvomex.tribit.moduledevice.bts20.BtsControl20Activity
import com.obvomex.tribit.moduledevice.bts36.BtsControl36Activity
import com.obvomex.tribit.moduledevice.bts51.BtsControl51Activity
import com.obvomex.tribit.moduledevice.bts52.BtsControl52Activity
import com.obvomex.tribit.moduledevice.bts56.Bts56ControlActivity
import com.obvomex.tribit.moduledevice.bts58.BtsControl58Activity
import com.obvomex.tribit.moduledevice.bts68.BtsControl68Activity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceConnectNewDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the BlueToothReceiver listener (adapter on/off and discovery start/finish
 * callbacks) and as the dismiss listener of the connect dialog.
 */
class DeviceSearchNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    DeviceConnectNewDialog.DismissListener {
    private var startFrom = ""
    /**
     * Backing list handed to the adapter in initAdapter, so every add or clear must be followed by
     * notifyDataSetChanged. Duplicates are filtered with contains on a new BlueDevice, so dedup
     * depends on BlueDevice's equality.
     */
    private var devices = ArrayList<BlueDevice>()

    companion object {
        // Puts startFrom into the launch bundle under the same key that initParams reads.
        fun start(startFrom: String) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder().putString("startFrom", startFrom).build(),
                DeviceSearchNewActivity::class.java
            )
        }
    }

    /**
     * A null bundle or a missing key leaves both fields as empty strings.
     */
    override fun initParams(bundle: Bundle?) {
        startFrom = bundle?.getString("startFrom").orEmpty()
        deviceName = bundle?.getString("deviceName").orEmpty()
        SystemUtil.getActivityDevice(context)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.rvResult.visibility = View.GONE
        titleBar.setTitle(ResourceUtils.getString(R.string.searching_for_devices))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary0))
        initStrings()
        var activityDevice = BlueToothReceiver.activityDevice

        // The receiver gets this activity as its listener, which is how onStateChanged and the
        // onDeviceFound* callbacks below are reached.
        BlueToothReceiver(mBinding.root.context, this)
        // Every later btClient!! relies on this assignment having happened first.
        btClient = BtClient.getInstance(applicationContext)
        // Raw packets go to onDataReceived, which itself ignores everything except a few device
        // names while this screen is on top.
        btClient!!.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }

        // Pairs a BLE connection with the classic device being connected by comparing the first 7
        // characters of both addresses; for example "12:34:56:AA:BB:CC" and "12:34:5F:00:11:22"
        // share "12:34:5" and match. On a match the BLE address is kept for later equipSynch calls
        // and the classic device is reported as connected.
        btClient!!.bleConnected.observe(this) {
            if (it != null && it.deviceAddress != null) {
                if (TextUtils.isEmpty(it.deviceAddress) ==false &&  it.deviceAddress!!.length >=7 && TextUtils.isEmpty(connectMac) == false) {
                    var blePrefix = it.deviceAddress?.substring(0, 7)
                    if (connectMac.length >= 7) {
                        var classicPrefix = connectMac.substring(0, 7)
                        if (blePrefix == classicPrefix) {
                            connectBleMac = it.deviceAddress!!
                            var remoteDevice = btClient!!.bluetoothAdapter.getRemoteDevice(connectMac)
                            connectSuccess(remoteDevice)
                        }
                    }

                }

            }
        }


        // The device list result fills deviceSearch and reruns obserberBonded, so bonded devices
        // matching server names appear once it arrives.
        mViewModel!!.getDeviceList(this)
        bondState()
        // Runs once now with only the built-in names; the deviceList observer runs it again later.
        obserberBonded()
        UpdateUtils.synchPoint("321022")
    }

    /**
     * Observes bond changes only when BLUETOOTH_CONNECT is granted on Android 12+ (always on older
     * versions); otherwise nothing is observed. BOND_NONE is treated as a failed attempt. On
     * BOND_BONDED the device becomes connectMac and, only if it has a name and this screen is on
     * top, its trimmed name picks the path: the first group connects classically, the second group
     * over BLE, and any other name stops there. BOND_BONDING is ignored.
     */
    fun bondState(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        ) {
            btClient!!.bondState().asLiveData().observe(this) {
                if (it != null) {
                    LogUtils.d("设备配对连接--- ${it.bluetoothDevice?.address}" + " " + it.state)
                    when (it.state) {
                        BluetoothDevice.BOND_NONE -> {//没有配对
                            // The !! assumes a bond event always carries a device.
                            connectFailed(it.bluetoothDevice!!)
                        }
                        BluetoothDevice.BOND_BONDED -> {//已配对
                            if(it.bluetoothDevice !=null){
                                BlueToothReceiver.mDevices.add(it.bluetoothDevice!!)
                                connectMac = it.bluetoothDevice!!.address
                                if(!TextUtils.isEmpty(it.bluetoothDevice?.name) && (ActivityUtils.getTopActivity() is DeviceSearchNewActivity)){
                                    LogUtils.d("连接设备名称-- ${it.bluetoothDevice?.name?.trim()}")
                                    when (it.bluetoothDevice?.name?.trim()) {
                                        "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                                        "Tribit StormBox Blast", "TRIBIT XSound Go", "Tribit XSound Plus 2",
                                        "FlyBuds 3", "Tribit StormBox 2", "Tribit QuietPlus 81",
                                        "Tribit StormBox Max", "Tribit StormBox Pro", "BTHA2", "BTS13",
                                        "Tribit StormBox Blast 2", "Tribit FlyBuds C1", "Tribit FlyBuds C2",
                                        "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit StormBox Micro 2",
                                        "Tribit StormBox Micro 3", "Tribit OpenGo", "LE_Tribit OpenGo",
                                        "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava",
                                        "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                                            lifecycleScope.launch {
                                                checkedToConnect(it.bluetoothDevice!!)
                                            }
                                        }
                                        "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                                            // A BLE address saved by the localDevice observer
                                            // under "ble_address"+MAC lets a reconnect skip the
                                            // scan; when none is stored, bleScan searches using
                                            // the classic MAC.
                                            var str = SPUtils.getInstance().getString("ble_address" + it.bluetoothDevice!!.address, "")
                                            btClient!!.setDeviceName(it.bluetoothDevice!!.name.trim())
                                            if (TextUtils.isEmpty(str)) {
                                                btClient!!.bleScan(connectMac)
                                            } else {
                                                btClient!!.bleConnectNormal(it.bluetoothDevice!!, str!!)
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }else{
            LogUtils.d("没有蓝牙权限")
        }

    }

    /**
     * Marks the attempt as failed, writes the problem log off the main path in a coroutine, then
     * runs the shared connectFailed() cleanup.
     */
    fun connectFailed(bluetoothDevice: BluetoothDevice) {
        hasDisconnect = true
        connectCount++
        lifecycleScope.launch {
            val name = bluetoothDevice.name ?: ""
            DateUtils.writeProblemLog(
                4, name,
                bluetoothDevice.address, "0",
                DateUtils.getEquipId(name, bluetoothDevice.address), "",
                "设备搜索添加页面"
            )
        }
        connectFailed()
    }
    /**
     * Removing earlier observers first lets onResume and the Add button call this repeatedly
     * without stacking observers. Each success state carries the whole devicesList gathered so
     * far, so every emission re-offers all devices and addFoundDevice's duplicate check keeps the
     * list unique. Type 0 marks scan results, unlike type 1 for bonded ones.
     */
    fun observerDiscover(activity: DeviceSearchNewActivity) {
        activity.discoverLive.removeObservers(activity)
        activity.discoverBtDevices().observe(activity) {
            it?.let {
                when (it) {
                    is BtDiscoveryState.BtDiscoverySuccess -> {
                        it.devices.forEach { device ->
                            val bindDevices = DateUtils.getBindDevices()
                            if (bindDevices.size > 0) {
                                if (!bindDevices.containsKey(device.address)) {
                                    activity.addFoundDevice(activity, device, 0)
                                }
                            } else {
                                activity.addFoundDevice(activity, device, 0)
                            }
                        }
                        activity.adapter.notifyDataSetChanged()
                        activity.mBinding.btnAdd.visibility = View.VISIBLE
                    }
                    is BtDiscoveryState.BtDiscoveryError -> {
                        ToastUtils.show("NOT FOUND DEVICE")
                    }
                }
            }
        }

        // This coroutine runs in the activity's lifecycle scope and replaces any earlier one. After
        // 2 s it lets updateView show results, and 8 s later (10 s total) it shows the no-device hint.
        activity.discoverTimer?.cancel()
        activity.discoverTimer = activity.lifecycleScope.launch {
            delay(2000)
            activity.isDelay = true
            LogUtils.d("延迟2秒更新动画 ${activity.isDelay}")
            activity.updateView()
            delay(8000)
            LogUtils.d("延迟10秒 显示未找到设备")
            activity.mBinding.llNoDevice.visibility = View.VISIBLE
        }
    }

    /**
     * A bonded device passes when its name contains any listed entry, so longer names that include
     * an entry also pass, while the last name must match exactly. Passing devices get type 1 and
     * are remembered in bondedDevicesList so the Add button can restore them after clearing the
     * list. updateView only changes the screen once isDelay is set.
     */
    fun obserberBonded() {
        var set = btClient!!.bondedDevices()
        if (set != null) {
            set.forEach {
                if (!TextUtils.isEmpty(it.name)) {
                    if (listOf(
                            "iTD3040", "Tribit FlyBuds C1", "Tribit FlyBuds C1 Pro", "Tribit MoveBuds H1",
                            "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit AquaEase", "Tribit StormBox Micro 2",
                            "Tribit StormBox 2", "Tribit StormBox Pro", "Tribit XSound Mega", "FlyBuds 3",
                            "Tribit StormBox Flow", "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2", "BTS13",
                            "Tribit XSound Go", "Tribit StormBox Blast 2", "Tribit QuietPlus 81", "Tribit OpenGo",
                            "Tribit FlyBuds C3", "Tribit StormBox Mini+", "Tribit StormBox Lava", "BTHA2",
                            "Tribit StormBox Max", "Tribit StormBox Micro 3", "Tribit PocketGo", "TRIBIT XSound Go"
                        ).any { s -> it.name.contains(s) } || it.name == "Tribit StormBox Blast"
                    ) {
                        if (!devices.contains(BlueDevice(it))) {
                            val bindDevices = DateUtils.getBindDevices()
                            if (bindDevices.size > 0) {
                                if (!bindDevices.containsKey(it.address)) {
                                    addFoundDevice(this, it, 1)
                                }
                            } else {
                                addFoundDevice(this, it, 1)
                            }
                            if (!bondedDevicesList.contains(it)) {
                                bondedDevicesList.add(it)
                            }
                            updateView()
                        }
                    }
                }
            }
        }

    }

    /**
     * Stays false until the discovery coroutine's 2 s delay ends, and is reset by the Add button,
     * onDeviceFoundFinsh and onDestroy; while false, updateView does nothing.
     */
    var isDelay = false
    /**
     * A device is added only when it is not already listed, has a name, and its name has no "LE"
     * anywhere (case-sensitive), its address is not among the already bound devices, and its name
     * is exactly one of the server product names or contains a built-in entry. Type is 0 from
     * discovery and 1 from the bonded list.
     */
    fun addFoundDevice(
        activity: DeviceSearchNewActivity,
        deFound: BluetoothDevice,
        type: Int
    ) {
        if (!activity.devices.contains(BlueDevice(deFound)) && !TextUtils.isEmpty(deFound.name)) {   //去掉重复的扫描结果
            if(!deFound.name.contains("LE")){
                val bindDevices = DateUtils.getBindDevices()

                if (bindDevices.containsKey(deFound.address)) {
                    LogUtils.d("已添加的设备 返回-- ${deFound.address}")
                    return
                }

                if((!TextUtils.isEmpty(deFound.name) && deFound.name in activity.deviceSearch) || listOf(
                        "Tribit AquaEase", "FlyBuds 3", "Tribit StormBox Micro 2", "Tribit StormBox Flow", "BTS13",
                        "BTHA2", "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2", "Tribit XSound Go",
                        "Tribit StormBox 2", "Tribit StormBox Mini+", "Tribit QuietPlus 81", "Tribit OpenGo",
                        "Tribit FlyBuds C3", "Tribit StormBox Blast", "Tribit StormBox Blast 2", "Tribit StormBox Lava",
                        "Tribit StormBox Max", "Tribit StormBox Micro 3", "Tribit PocketGo", "TRIBIT XSound Go"
                    ).any {deFound.name.contains(it)}){
                    LogUtils.d("添加搜索结果-- $deFound")
                    activity.devices.add(BlueDevice(deFound, type))
                    try {
                        // When the new entry is the device stored in PageUtil.activityDevice, the
                        // adapter is told so it can mark it; any exception here is only printed.
                        if(deFound.address == PageUtil.activityDevice?.address){
                            LogUtils.d("添加搜索结果 activityDevice-- $deFound")
                            activity.adapter.updateActivity(deFound)
                        }
                    }catch (e :Exception){
                        e.printStackTrace()
                    }
                    activity.updateView()
                }
            }
        }
    }

    /**
     * Needs both a non-empty list and the 2 s delay to have passed; then it swaps the search
     * animation for the result grid and the Add button, and changes the title.
     */
    fun updateView() {
        if(devices.size >0 && isDelay){
            mBinding.flLottie.visibility = View.GONE
            mBinding.lottieView.pauseAnimation()
            mBinding.lnSearch.visibility = View.GONE
            mBinding.btnAdd.visibility = View.VISIBLE
            mBinding.rvResult.visibility = View.VISIBLE
            mBinding.llNoDevice.visibility = View.VISIBLE
            titleBar.setTitle(ResourceUtils.getString(R.string.products_discovered))
        }
    }

    private var mViewModel: ViewModelDevice? = null
    lateinit var mBinding: ActivitySearchNewBinding
    /**
     * Inflates the layout, creates the ViewModel through the Android factory and subscribes to its
     * information and connection data. Binding the ViewModel and lifecycle owner lets layout
     * expressions such as the enable state follow LiveData. EventBus registration here is undone
     * in onDestroy. mBinding must be assigned before initAdapter and the other init calls, since
     * they all touch it.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_search_new
        )
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(
                application)).get(ViewModelDevice::class.java)
        mViewModel!!.setObserver(this, Observer { data: InformationViewData ->
            updateData(data)
        })
        mViewModel!!.setConnection(this, Observer { data: ConnectionViewData ->
            updateConnection(
                data
            )
        })
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        EventBus.getDefault().register(this)
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initListener() {
        // The button in the no-Bluetooth panel opens the condition-check screen, and does so only
        // when PrivateTextUtil.isFastClick() returns true.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                CheckSearchConditionActivity.start("from_device_control")
            }
        }
    }


    private fun initObserver() {
        // The server result builds the saved DeviceInfo: the part of equipId before the first "_"
        // is the model id (for example "AB12_xyz" gives "AB12"), and the version comes from the
        // last parsed version packet, or 10000 and "" when none arrived. An empty mac is ignored.
        mViewModel!!.updateResult.observe(this) {
            if (TextUtils.isEmpty(it.mac) == false) {
                val deviceInfo =
                    DeviceInfo(it.equipName, it.equipId.split("_")[0], it.mac, connectBleMac, versionCode.toString(), versionName, DateUtils.getDeviceType(it.equipId.split("_")[0]),"","",true)
                LogUtils.d("页面跳转-- 提交")
                saveSuccess(deviceInfo)
            }
        }

        mViewModel!!.deviceList.observe(this) {
            // An empty list leaves the previous names in place; otherwise the names are replaced
            // and the bonded devices are checked again against them.
            if(it.size >0){
                deviceSearch.clear()
                it.forEach {
                    deviceSearch.add(it.productName)
                }
                obserberBonded()
            }
        }

        // Same as updateResult, but it uses the locally known classic MAC and the battery values
        // in left and right.
        mViewModel!!.localDevice.observe(this) {
            if (TextUtils.isEmpty(it.mac) == false) {
                val deviceInfo =
                    DeviceInfo(it.equipName, it.equipId.split("_")[0], connectMac, connectBleMac, versionCode.toString(), versionName, DateUtils.getDeviceType(it.equipId.split("_")[0]),left,right,true)
                LogUtils.d("页面跳转-- 本地")
                // For the two BLE-path names the BLE address is stored under "ble_address"+MAC,
                // which bondState and launchConnect read on the next connect.
                if(it.equipName == "Tribit StormBox Mini+" || it.equipName == "Tribit PocketGo"){
                    SPUtils.getInstance().put("ble_address"+it.mac,it.bleMac)
                    LogUtils.d("页面跳转-- 保存 "+it.mac+"  "+it.bleMac)
                }
                saveSuccess(deviceInfo)
            }
        }
    }

    /**
     * saveResult is set to 1 here and back to 0 when the connect dialog opens and in onDestroy;
     * the activity finishes right after starting the control page.
     */
    fun saveSuccess(deviceInfo: DeviceInfo) {
        if(connectDialog !=null){
            connectDialog?.dismiss()
        }
        PageUtil.saveResult.value = 1
        jumpControlPage(deviceInfo)
        finish()
    }

    private val bondedDevicesList = ArrayList<BluetoothDevice>()
    /**
     * Raw discovery results; cleared at the start of each discoverDevices collection and emitted
     * as the same list object every time.
     */
    val devicesList = ArrayList<BluetoothDevice>()

    lateinit var adapter: DeviceSearchNewAdapter
    /**
     * Entries shown by the connect dialog; the newest attempt is inserted at index 0, and the list
     * is cleared on a new selection and when the dialog is dismissed.
     */
    private val deviceConnects = ArrayList<DeviceConnect>()
    /**
     * Filled with devices the connection data reports as Connected, keyed by address.
     */
    private val connecteds = HashMap<String, BlueDevice>()
    /**
     * The device the user tapped; it is what launchConnect connects and what connectFailed and the
     * version check in onDataReceived refer to.
     */
    private var checkedDevice: BlueDevice? = null
    /**
     * Set by launchConnect and cleared by connectFailed, so the help page opens at most once per
     * user-started attempt.
     */
    private var userConnect = false
    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        typeface = Typeface.createFromAsset(context?.assets, "font/bebas.ttf")
        adapter = DeviceSearchNewAdapter(R.layout.item_device_search_new, devices)
        mBinding.rvResult.layoutManager =
            GridLayoutManager(this, 2)
        mBinding.rvResult.adapter = adapter
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, v: View, position: Int ->
            if (devices.size > 0) {
                val checkedDevice = devices[position]
                if (v.id == R.id.tv_un_auth) {
                if (!isConnecting){
                    this.checkedDevice = checkedDevice
                    for (device in devices) {
                        if (device.device.address != checkedDevice.device.address) {
                            device.isChecked = false
                        }
                    }
                    adapter.notifyDataSetChanged()
                    deviceConnects.clear()
                    updateConnectBtn()
                }
                launchConnect()
                }
            }
        }
    }

    /**
     * If BtClient already holds an open connection it is closed and 100 ms pass before the new
     * connect. The connect LiveData is observed with this activity as owner, so each call adds its
     * own observer: a connected state goes to connectSuccess and an error to connectFailed, while
     * loading states are ignored.
     */
    suspend fun checkedToConnect(device: BluetoothDevice) {
        if (btClient!!.io != null && btClient!!.io!!.isConnected) {
            LogUtils.d("先断开连接")
            btClient!!.closeConnections()
            delay(100)
        }
        LogUtils.d("设备连接")
        connect(device).observe(this) { r: BtConnection ->
            when (r) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    connectSuccess(device)
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("连接失败 错误")
                    connectFailed()
                }
            }
        }
    }

    /**
     * Records the device, broadcasts it as the current device and refreshes the dialog through
     * connectState. The two names skipped below are synced instead from onDataReceived once their
     * version packet arrives, so equipSynch gets a real version for them.
     */
    fun connectSuccess(device : BluetoothDevice) {
        UpdateUtils.synchPoint("3210221", device.name)
        hasDisconnect = false
        connectCount++
        BlueToothReceiver.mDevices.add(device)
        EventBus.getDefault().post(SwitchDeviceEvent(device))
        if ("Tribit StormBox Blast" != device.name && "Tribit StormBox Blast 2" != device.name) {
            mViewModel!!.equipSynch(
                this,
                device.name,
                "",
                device.address,
                device.name,
                connectBleMac
            )
        }
        connectState()
    }

    /**
     * Called when the connect dialog is dismissed; it resets the in-progress state and
     * re-evaluates the connect button.
     */
    fun clearConnectView() {
        isConnecting = false
        connectCount = 0
        deviceConnects.clear()
        updateConnectBtn()
    }

    /**
     * Incremented on most connection events; in the shown code it is only logged and reset.
     */
    private var connectCount = 0
    /**
     * True from launchConnect until connectState or clearConnectView; while true, taps cannot
     * change the selection and the 15 s timeout in launchConnect may still fire.
     */
    private var isConnecting = false
    private var connectDialog: BasePopupView? = null
    /**
     * Outside touches and the back key cannot close the popup, so it closes only by code or by the
     * dialog itself, which calls dismiss() on this listener; it is destroyed on dismiss, so a new
     * one is built each time.
     */
    fun showConnectDialog() {
        LogUtils.d("连接数量 $connectCount" + " 选中数量 ${checkedDevice}")
        PageUtil.saveResult.value = 0
        connectDialog = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                DeviceConnectNewDialog(
                    context, deviceConnects, this
                )
            )
            .show()
    }

    /**
     * The stored popup is the DeviceConnectNewDialog passed to asCustom, so the cast holds while
     * it is showing. When updateState returns true the attempt is handled as a failure.
     */
    fun connectState() {
        isConnecting = false
        if (connectDialog != null && connectDialog!!.isShow) {
            val dialog = connectDialog as DeviceConnectNewDialog
            lifecycleScope.launch {
                if (dialog.updateState(this@DeviceSearchNewActivity)) {
                    connectFailed()
                }
            }
        }
    }



    /**
     * Set on any failure; the 15 s timeout in launchConnect fires only while it is still false.
     */
    var hasDisconnect = false
    private val TIMEOUT: Long = 20000

    override fun onResume() {
        super.onResume()
        // isResearch is set when Bluetooth comes back on or a ResearchEvent arrives, so returning
        // to the screen then resets it to the searching state.
        if (isResearch){
            findDevice()
        }
        // Each resume restarts the discovery observer and timer.
        observerDiscover(this)
    }

    /**
     * Once started it ticks right away and again at 15 s; any tick while no connection is in
     * progress cancels it, otherwise onFinish at 20 s reports a failure.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(TIMEOUT, 15000) {
        override fun onTick(millisUntilFinished: Long) {
            if (!isConnecting) {
                cancel()
            }
        }

        override fun onFinish() {
            connectFailed()
        }
    }

    private var typeface: Typeface? = null
    private var isResearch = false
    /**
     * Classic MAC of the device being connected, set by bond events and launchConnect; BLE
     * matching in afterCreate and onDataReceived only act when it is non-empty.
     */
    var connectMac = ""
    private var connectBleMac = ""
    private var deviceSearch= ArrayList<String>()

    /**
     * Battery values filled by the 0x09/0x02 packet and passed into the DeviceInfo built in the
     * localDevice observer.
     */
    private var left = ""
    private var right = ""

    private var deviceName = ""
    private var versionName = ""
    private var versionCode = 10000

    /**
     * Only resets the views to the searching state and clears isResearch; it neither clears
     * devices nor starts discovery.
     */
    fun findDevice() {
        isResearch = false
        mBinding.flLottie.visibility = View.VISIBLE
        mBinding.lottieView.playAnimation()
        mBinding.lnSearch.visibility = View.VISIBLE
        mBinding.llNoDevice.visibility = View.GONE
        mBinding.btnAdd.visibility = View.GONE
        mBinding.rvResult.visibility = View.GONE
        titleBar.setTitle(ResourceUtils.getString(R.string.searching_for_devices))
    }

    private fun initStrings() {
        //无蓝牙
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bluetooth_disconnected)
        //无网络
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.network_connection_failed)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_to)
        mBinding.btnAdd.text = ResourceUtils.getString(R.string.continue_add)
        mBinding.tvSearch.text = ResourceUtils.getString(R.string.device_searching)
        mBinding.tvSeachContent.text = ResourceUtils.getString(R.string.device_search_wait)
        // The find_my_device text is cut out of can_not_find so that it can be shown on its own in
        // tvMyDevice.
        mBinding.tvNotFind.text =
            ResourceUtils.getString(R.string.can_not_find).replace(ResourceUtils.getString(R.string.find_my_device), "")
        mBinding.tvMyDevice.text = ResourceUtils.getString(R.string.find_my_device)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.btnHelp -> {
                DeviceListActivity.startFromSearch()
            }
            // Restarts the search: stops discovery, hides results, clears the list, puts back the
            // remembered bonded devices not yet bound (shown on the next adapter refresh), then
            // restarts the discovery observer and its timers.
            R.id.btnAdd -> {
                btClient!!.cancelDiscovery()
                isDelay = false
                findDevice()
                devices.clear()
                adapter.notifyDataSetChanged()
                val bindDevices = DateUtils.getBindDevices()
                for (deFound in bondedDevicesList) {
                    if(!bindDevices.containsKey(deFound.address)){
                        devices.add(BlueDevice(deFound,1))
                    }
                }
                SystemUtil.getActivityDevice(context)
                observerDiscover(this)
            }
        }
    }

    /**
     * Discovery is cancelled first, as discovery slows Bluetooth connections. An unbonded device
     * only starts bonding here; the BOND_BONDED event then connects it through bondState. A bonded
     * device is connected directly, picked by name as in bondState. An empty name returns from the
     * coroutine and skips the timeout. Other bond states only wait.
     */
    fun launchConnect() {
        userConnect = true
        isConnecting = true
        hasDisconnect = false
        if (btClient!!.isDiscovering) {
            btClient!!.cancelDiscovery()
        }
        mViewModel!!.enable.value = false
        deviceConnects.add(0, DeviceConnect(checkedDevice?.device, false))
        showConnectDialog()
        lifecycleScope.launch {
            when (checkedDevice?.device?.bondState) {
                BluetoothDevice.BOND_NONE -> checkedDevice!!.device.createBond()
                BluetoothDevice.BOND_BONDED->{
                    if(TextUtils.isEmpty(checkedDevice!!.device.name)){
                        return@launch
                    }
                    var str = checkedDevice!!.device.name.trim()
                    LogUtils.d("连接设备名称-- $str")
                    connectMac = checkedDevice!!.device.address
                    when (str) {
                        "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                        "Tribit StormBox Blast", "TRIBIT XSound Go", "Tribit XSound Plus 2",
                        "FlyBuds 3", "Tribit StormBox 2", "Tribit QuietPlus 81",
                        "LE_Tribit StormBox 51", "Tribit StormBox Max", "Tribit StormBox Pro", "BTS13",
                        "Tribit StormBox Blast 2", "Tribit FlyBuds C1", "Tribit FlyBuds C2",
                        "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit StormBox Micro 2",
                        "Tribit StormBox Micro 3", "Tribit OpenGo", "LE_Tribit OpenGo",
                        "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava",
                        "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                            checkedToConnect(checkedDevice!!.device)
                        }
                        "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                            var bleAddress = SPUtils.getInstance().getString("ble_address" + checkedDevice!!.device.address, "")
                            btClient!!.setDeviceName(str)
                            if (TextUtils.isEmpty(bleAddress)) {
                                LogUtils.d("直接连接 扫描")
                                btClient!!.bleScan(checkedDevice!!.device.address)
                            } else {
                                LogUtils.d("直接连接 $bleAddress")
                                btClient!!.bleConnectNormal(checkedDevice!!.device, bleAddress!!)
                            }
                        }
                    }
                }
            }
            // The wait starts only after the connect call above returns. After 15 s an attempt
            // still in progress with no failure recorded is closed through connectState; the
            // BLE-path names are also reported as failed.
            delay(15000)
            if(isConnecting && !hasDisconnect){
                hasDisconnect = true
                connectState()
                if(checkedDevice?.device?.name == "Tribit StormBox Mini+" ||  checkedDevice?.device?.name == "Tribit PocketGo"){
                    connectFailed()
                }
            }
        }
    }

    /**
     * A cold flow: each collection clears devicesList, starts discovery and emits the growing list
     * once per found device. Any exception ends it with a single error state.
     */
    fun discoverDevices(): Flow<BtDiscoveryState> {
        return flow {
            devicesList.clear()
            val startDiscovery = btClient!!.startDiscovery()
            LogUtils.d("IS DISCOVERY ACTUALLY STARTED? $startDiscovery")
            try {
                btClient!!.discoverDevices().collect { device ->
                    devicesList.add(device)
                    emit(BtDiscoveryState.BtDiscoverySuccess(devicesList))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(BtDiscoveryState.BtDiscoveryError)
            }
        }
    }

    private val discoverLive = MutableLiveData<BtDiscoveryState>()
    private var discoverJob: Job? = null
    private var discoverTimer: Job? = null

    /**
     * Each call cancels the previous collector and launches a new one in the ViewModel's scope,
     * which stops when the ViewModel is cleared, not with this observer. The collector writes
     * into discoverLive.
     */
    fun discoverBtDevices(): LiveData<BtDiscoveryState> {
        discoverJob?.cancel()
        discoverJob = discoverDevices().onEach {
            discoverLive.value = it
        }.launchIn(mViewModel!!.viewModelScope)
        return discoverLive
    }

    /**
     * Collection of the connect flow starts only when the returned LiveData is observed.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient!!.connectDevice(device).asLiveData()
    }

    private var btClient: BtClient? = null
    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {

    }

    override fun dismiss() {
        clearConnectView()
    }

    /**
     * The connect button is enabled only while a device is selected.
     */
    fun updateConnectBtn() {
        mViewModel!!.enable.value = checkedDevice != null
    }

    /**
     * Handles only updates that carry battery or complementary data. For the matching row,
     * complementary data sets its firmware to "???", and battery data then overwrites left, right
     * and firmware, so with both the real firmware wins. Without battery data the "???" goes onto
     * data, not the row. Each match is synced, then the dialog is refreshed.
     */
    private fun updateData(data: InformationViewData) {
        LogUtils.d("设备信息 "+GsonUtils.toJson(data))
        if (data.hasBatteryData || data.hasComplementaryData) {
            connectCount++
            for (d in devices) { //更新界面数据
                if (d.device.address == data.bluetoothAddress) {
                    if (data.hasComplementaryData) {
                        d.fwVersion = "???"
                    }
                    if (data.hasBatteryData) {
                        d.left = data.left
                        d.right = data.right
                        d.fwVersion = data.fwVersion
                    } else {
                        data.fwVersion = "???"
                    }
                    mViewModel!!.equipSynch(
                        this,
                        d.device.name,
                        d.fwVersion,
                        d.device.address,
                        d.device.name,
                        connectBleMac
                    )
                }
            }
            connectState()
        }
    }

    /**
     * In-progress updates are ignored. getRemoteDevice throws for a string that is not a valid MAC
     * address. A finished "Connected" update records the device and syncs matching rows; every
     * other finished state is logged as a problem and marks the attempt as failed.
     */
    private fun updateConnection(data: ConnectionViewData) {
        if (!data.isInProgress) {
            connectCount++
            val remoteDevice =
                btClient!!.bluetoothAdapter.getRemoteDevice(data.address)
            if (data.isDone && data.state == "Connected") {
                connecteds[data.address] = BlueDevice(remoteDevice, true, true, "", "", "")
                for (d in devices) {//更新界面对象
                    if (d.device.address == remoteDevice.address) {
                        d.isConnected = true
                        mViewModel!!.equipSynch(
                            this,
                            d.device.name,
                            d.fwVersion,
                            d.device.address,
                            d.device.name,
                            connectBleMac
                        )
                    }
                }
            } else {
                hasDisconnect = true
                DateUtils.writeProblemLog(
                    4, data.name,
                    data.address, "0",
                    DateUtils.getEquipId(data.name,data.address), "",
                    "设备搜索添加页面"
                )
            }
        }
    }

    /**
     * Pairs with the EventBus registration in getBinding and resets the shared saveResult flag.
     */
    override fun onDestroy() {
        isDelay = false
        btClient!!.cancelDiscovery()
        EventBus.getDefault().unregister(this)
        PageUtil.saveResult.value = 0
        super.onDestroy()
    }

    /**
     * Adapter turned on marks the search for a restart on the next onResume; turned off empties
     * the list, shows the no-Bluetooth panel and, if this screen is on top, opens the
     * condition-check screen.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            isResearch = true
            normalView()
        } else {
            blueDisconnect()
            devices.clear()
            adapter.notifyDataSetChanged()
            if (ActivityUtils.getTopActivity() is DeviceSearchNewActivity) {
                CheckSearchConditionActivity.start("from_device_control")
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun blueDisconnect() {
        mBinding.rlContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        titleBar.setTitle(ResourceUtils.getString(R.string.searching_for_devices))
    }

    private fun normalView() {
        mBinding.rlContent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.lnSearch.visibility = View.VISIBLE
        mBinding.flLottie.visibility = View.VISIBLE
        mBinding.lottieView.playAnimation()
    }

    override fun onDeviceFoundStart() {
        LogUtils.d("onDeviceFoundStart-- "+devices.size)
        mBinding.llNoDevice.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onDeviceFoundFinsh() {
        isDelay = false
        LogUtils.d("onDeviceFoundFinsh-- "+devices.size)
        if (ActivityUtils.getTopActivity() is DeviceSearchNewActivity) {
            if (!btClient!!.bluetoothAdapter.isEnabled()) {
            } else {
                lifecycleScope.launch {
                    delay(250)
                    if (devices.isEmpty()) {
                        ActivityUtils.startActivity(DeviceHelpNewActivity::class.java)
                        finish()
                    } else {
                        updateView()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Shared failure cleanup: clears BtClient's connect flags, closes the dialog and opens the
     * help page once for a user-started attempt.
     */
    fun connectFailed() {
        if (checkedDevice != null) {
            UpdateUtils.synchPoint(
                "3210222",
                checkedDevice?.device?.name
            )
        }
        connectCount++
        hasDisconnect = true
        btClient!!.setConnect(false)
        btClient!!.setConnect33(false)
        if (connectDialog != null) {
            connectDialog!!.dismiss()
        }
        if (userConnect) {
            userConnect = false
            ActivityUtils.startActivity(DeviceHelpNewActivity::class.java)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(event: Bts56DeviceEvent) {
        if (event.activityDevice !=null) {
            adapter.updateActivity(event.activityDevice)
            if (event.activityDevice.name == "Tribit StormBox Blast" || event.activityDevice.name == "Tribit StormBox Blast 2") {
                if (ActivityUtils.getTopActivity() is DeviceSearchNewActivity) {
                    btClient!!.deviceVersion("Tribit StormBox Blast")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(event: ActivityDeviceEvent) {
        if (event.activityDevice != null) {
            adapter.updateActivity(event.activityDevice)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(event: ResearchEvent) {
        isResearch = true
    }

    /**
     * The chosen device is stored in three places (the base class, DateUtils and SPUtils as JSON)
     * before navigation. devicePage 1 picks a control screen by exact name, falling back to
     * BtsControlActivity, while any other value opens DeviceControlActivity. devicePage gets the
     * trimmed name but the when uses the raw one, so a name with trailing spaces falls to the
     * fallback. A null context returns without starting anything.
     */
    private fun jumpControlPage(device: DeviceInfo) {
        val intent = Intent()
        intent.putExtra("device_info1", device)
        setDeviceInfo(device)
        DateUtils.setCurrentDevice(device)
        SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
        val devicePage = DeviceConstant.devicePage(device.blueName.trim())
        if (devicePage == 1) {
            when (device.blueName) {
                "Tribit XSound Go" -> intent.setClass(context ?: return, BtsControl20Activity::class.java)
                "Tribit StormBox Blast" -> intent.setClass(context ?: return, BtsControl52Activity::class.java)
                "TRIBIT XSound Go"->intent.setClass(context ?: return, BtsControl58Activity::class.java)
                "Tribit StormBox Mini+", "Tribit PocketGo" -> intent.setClass(context ?: return, BtsControl68Activity::class.java)
                "Tribit StormBox Blast 2" -> intent.setClass(context ?: return, Bts56ControlActivity::class.java)
                "Tribit StormBox Micro 2"->intent.setClass(context ?: return, BtsControl12Activity::class.java)
                "Tribit StormBox Micro 3"->intent.setClass(context ?: return, BtsControl36Activity::class.java)
                "Tribit StormBox Lava"->intent.setClass(context ?: return, BtsControl51Activity::class.java)

                else -> intent.setClass(context ?: return, BtsControlActivity::class.java)
            }
            ActivityUtils.startActivity(intent)
        } else if (devicePage == 2) {
            when (device.blueName) {
                else -> intent.setClass(context ?: return, DeviceControlActivity::class.java)
            }
            ActivityUtils.startActivity(intent)
        } else {
            intent.setClass(context ?: return, DeviceControlActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Acts only for the three names listed, while this screen is on top and connectMac is set; the
     * first byte selects the packet family.
     */
    fun onDataReceived(receive: ReceiveData) {
        if ((("Tribit StormBox Blast" == receive.name || "Tribit StormBox Mini+" == receive.name || "Tribit StormBox Blast 2" == receive.name) && ActivityUtils.getTopActivity() is DeviceSearchNewActivity)
            && !TextUtils.isEmpty(connectMac)
        ) {
            val value = receive.data
            val address = receive.address
            val type = value[0]
            when (type) {
                0x09.toByte() -> {//原电量
                    val data = Bts35BlueUtil.getReceive(value)
                    when (data.command) {
                        0x02 ->{
                            val bts = Bts35BlueUtil.payloadToState(data)
                            left = bts.toString()
                            right = "0"
                            LogUtils.d("电量--- ${bts}")
                        } //电量
                        0x06 ->{
                            // The version text is split on "v" and the second part is kept, so "X
                            // v1.0.3" gives "v1.0.3"; the sync then takes the name from the
                            // current BLE connection.
                            val split = Bts35BlueUtil.payloadToString(data).split("v")
                            versionName = "v"+ split[1]
                            versionCode = DateUtils.versionView(versionName)


                            val value = btClient!!.bleConnected.value
                            mViewModel!!.equipSynch(
                                this,
                                value?.deviceName!!,
                                versionCode.toString(),
                                connectMac,
                                value?.deviceName!!,
                                connectBleMac
                            )
                        } //V2 版本号信息

                    }
                }
                0xEA.toByte() -> {//SDK指令
                    val data = Bts52Util.getReceive(value)
                    when (data.command) {
                        0x01 -> {  // 版本号信息
                            var str = Bts52Util.payloadToString(data)
                            if(str.contains("9.4")){
                                str = str.replace("9.4","1.1")
                            }
                            // The second "_" field becomes the version; dots, dashes and "v" are
                            // removed and 10000 is added, so "X_1.2-3" gives versionName "v1.2-3"
                            // and versionCode 123 + 10000 = 10123.
                            val versionArray = str.split("_")
                            versionName = "v${versionArray[1]}"
                            val versionPro = versionName.replace(".", "").replace("-", "").replace("v", "")
                            versionCode = versionPro.toInt()+10000
                            val remoteDevice = btClient!!.bluetoothAdapter.getRemoteDevice(address)
                            // The tapped device is used when set, otherwise the sending device. The
                            // flag is true only for the Blast 2 name when versionCode is above 10093
                            // (payload digits above 93) or isBts56c() holds.
                            PageUtil.isNewVersion56 = "Tribit StormBox Blast 2" == (checkedDevice?.device ?: remoteDevice).name &&(versionCode > 10093 || Bts52Util.isBts56c())
                            mViewModel!!.equipSynch(
                                this,
                                remoteDevice.name,
                                versionCode.toString(),
                                remoteDevice.address,
                                remoteDevice.name,
                                connectBleMac
                            )
                        }
                    }
                }
                else -> {
                }
            }
        } else {
            LogUtils.d("不是查询设备 返回")
        }
    }
}
