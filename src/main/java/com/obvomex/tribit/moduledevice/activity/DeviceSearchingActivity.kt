/*
 * Lists nearby Bluetooth audio devices, lets the user pick one, connects it and opens a control
 * page for it. Devices enter the shared `devices` list from two sources: bonded devices
 * (obserberBonded) and discovery results (observerDiscover), each filtered by name and against
 * DateUtils.bindDevices, and the adapter renders that same list. Pressing connect runs
 * launchConnect, which starts bonding, connects classic Bluetooth through checkedToConnect, or
 * uses a BLE scan or connect for the two dual-address models; bond-state, BLE-connected and
 * received-data observers then lead to connectSuccess or connectFailed. Success calls
 * mViewModel.equipSynch, and the view model's updateResult or localDevice output becomes a
 * DeviceInfo that saveSuccess hands to jumpControlPage before finishing. The flags isConnecting,
 * hasDisconnect, userConnect and isDelay are shared by these callbacks and decide timeouts,
 * failure dialogs and when the result list replaces the search animation.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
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
import com.obvomex.tribit.databinding.ActivitySearchingBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.ResearchEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.adapter.DeviceSearchAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceConnectDialog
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
 * 搜索添加界面
 */
class DeviceSearchingActivity : BaseActivity(), DeviceConnectDialog.DismissListener, BlueToothReceiver.BluetoothListener {

    /**
     * Incremented on each success, failure, device-info report and finished connection update, and
     * reset to 0 by clearConnectView; here it is only read in a log line.
     */
    var connectCount = 0
    /**
     * Assigned in afterCreate from BtClient.getInstance, so every method that uses it depends on
     * afterCreate having run first.
     */
    lateinit var btClient: BtClient
    /**
     * Set true by launchConnect and cleared by connectState and clearConnectView; while it is
     * true, list taps are ignored and the 15 s timeout in launchConnect can still fire.
     */
    private var isConnecting:Boolean = false // 是否正在连接设备
    /**
     * Set true by every failure path and by any non-connected connection update, and set false at
     * the start of launchConnect and in connectSuccess; the launchConnect timeout acts only while
     * it is still false.
     */
    var hasDisconnect: Boolean= false
    /**
     * True only after the user pressed connect; connectFailed shows the failure dialog once and
     * clears it, so failures that come from bond events alone raise no dialog.
     */
    private var userConnect: Boolean = false
    /**
     * Read in onResume: when true, the page resets to the searching view instead of starting a new
     * discovery. Set by onStateChanged(true) and by ResearchEvent.
     */
    private var isResearch : Boolean= false //回到本页面是否重新扫描
    /**
     * Becomes true 2 s after observerDiscover starts; updateView swaps the animation for the
     * result list only when this is true and devices is non-empty. Cleared when discovery finishes
     * and in onDestroy.
     */
    var isDelay : Boolean = false
    /**
     * Caller tag taken from the "startFrom" extra; empty when the extra is absent.
     */
    var startFrom = ""
    //搜索页面的设备
    var devices = arrayListOf<BlueDevice>()  // bonded + devices found in discovery
    /**
     * One LiveData reused across discovery runs; discoverBtDevices removes this page's observers
     * before each new run, so repeated runs do not stack observers.
     */
    val discoverLive = MutableLiveData<BtDiscoveryState>()
    /**
     * Collection job of the running discovery; cancelled and replaced on every discoverBtDevices
     * call.
     */
    private var discoverJob: Job? = null
    lateinit var typeface: Typeface
    private val bondedDevicesList = HashSet<BluetoothDevice>()
    /**
     * Cleared at the start of each discoverDevices collection.
     */
    val devicesList : MutableList<BluetoothDevice> = ArrayList()
    /**
     * Entries shown by DeviceConnectDialog; launchConnect inserts the chosen device at index 0,
     * and the list is emptied on each item tap and when the dialog is dismissed.
     */
    val deviceConnects = ArrayList<DeviceConnect>()
    /**
     * Keyed by classic MAC address; filled by updateConnection when a connection reports
     * Connected.
     */
    private val connecteds: MutableMap<String, BlueDevice> = mutableMapOf()
    /**
     * Classic MAC of the device being connected, set by bond events and by launchConnect; BLE
     * matching in afterCreate compares its first 7 characters.
     */
    var connectMac = ""
    var connectBleMac = ""  // Mini+
    /**
     * Null until the first showConnectDialog; dismissed on success (saveSuccess) and on failure
     * (connectFailed).
     */
    var connectDialog : BasePopupView? = null
    /**
     * At most one device in `devices` is checked at a time; a null value disables the connect
     * button through updateConnectBtn.
     */
    private var checkedDevice: BlueDevice? = null  // currently checked device
    private val TIMEOUT = 20000L
    /**
     * Total 20000 ms with a tick interval of 20000/4*3 = 15000 ms, so a tick is delivered once
     * after about 15 s, before onFinish at 20 s.
     */
    private val countDownTimer = object :CountDownTimer(TIMEOUT,TIMEOUT/4*3) {
        override fun onTick(millisUntilFinished: Long) {
            // Once no connection is in progress the timer cancels itself, so onFinish and its
            // failure handling are skipped.
            if (!isConnecting)cancel()
        }

        override fun onFinish() {
            // Reached only if isConnecting stayed true through the tick; runs the shared failure
            // path.
            connectFailed()
        }

    }
    /**
     * Reads the launch extras; a missing bundle or key yields an empty string for both values.
     */
    override fun initParams(bundle: Bundle?) {
        startFrom = bundle?.getString("startFrom") ?:""
        deviceName  =  bundle?.getString("deviceName") ?:""
    }

    /**
     * Requested device name from the "deviceName" extra, empty when absent.
     */
    private var deviceName = ""
    /**
     * Product names from mViewModel.deviceList; addFoundDevice admits a device whose name is
     * exactly one of these, besides the fixed name fragments it checks.
     */
    var deviceSearch : ArrayList<String> = arrayListOf()
    /**
     * Order: hide the list, set the title and help action, register the Bluetooth listener, get
     * the client, observe incoming data and BLE connections, request the product list, start the
     * bond observer, then scan bonded devices.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.rvResult.visibility = View.GONE
        titleBar.setTitle(ResourceUtils.getString(R.string.connect_to_your_equips))
        titleBar.addActionText(ResourceUtils.getString(R.string._can_not_find_), R.string._can_not_find_) { t ->
            ActivityUtils.startActivity(DeviceHelpActivity::class.java)
        }
        // The action added just above is text, so the view found under the same id is a TextView
        // and the cast holds.
        val connectText: TextView = titleBar.getActionView(R.string._can_not_find_) as TextView
        connectText.setTextColor(ResourceUtils.getColor(R.color.skyblue))
        mBinding.btnConnect.text = ResourceUtils.getString(R.string.connect)
        initStrings()
        val currentDevice = BlueToothReceiver.activityDevice
        // Constructed with this activity as its BluetoothListener, which drives onStateChanged,
        // onDeviceFoundStart and onDeviceFoundFinsh below.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(applicationContext)
        // Every non-null packet goes to onDataReceived, which does its own filtering by device
        // name, top activity and connectMac.
        btClient.receiveData.observe(this) { receive ->
            if (receive != null) {
                onDataReceived(receive)
            }
        }
        // A BLE device matches when both addresses have at least 7 characters and share the first
        // 7; for example "12:34:56:78:9A:BC" and "12:34:5F:00:00:01" both start with "12:34:5" and
        // match.
        btClient.bleConnected.observe(this) { device ->
            if (device?.deviceAddress != null && !TextUtils.isEmpty(device.deviceAddress) && device.deviceAddress?.length!! >= 7 && !TextUtils.isEmpty(connectMac) && connectMac.length >= 7 && device.deviceAddress?.substring(0, 7) == connectMac.substring(0, 7)) {
                connectBleMac = device.deviceAddress!!
                // The classic device for connectMac, not the BLE one, is passed on, so the success
                // path and later DeviceInfo keep the classic MAC, with the BLE one held in
                // connectBleMac.
                val bleDevice = btClient.bluetoothAdapter.getRemoteDevice(connectMac)
                connectSuccess(bleDevice)
            }
        }
        // The product list arrives asynchronously in the deviceList observer, which refills
        // deviceSearch and runs obserberBonded again, because the call below runs while
        // deviceSearch may still be empty.
        mViewModel.getDeviceList(this@DeviceSearchingActivity)
        bondState()
        obserberBonded()//搜索已连接设备
        UpdateUtils.synchPoint("321022")
    }

    /** 蓝牙配对状态 */
    private fun bondState() {
        // On Android 12 and newer without BLUETOOTH_CONNECT, no bond observer is registered at
        // all, so bonds created from launchConnect are not followed on this page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ContextCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtils.d("没有蓝牙权限")
        } else {
            // The bond-state flow becomes LiveData bound to this activity's lifecycle, so events
            // stop when the page is destroyed.
            btClient.bondState().asLiveData().observe(this) { bluetoothState ->
                if (bluetoothState != null) {
                    LogUtils.d("设备配对连接--- "+bluetoothState.bluetoothDevice?.address + " "+bluetoothState.state)
                    when (bluetoothState.state) {
                        BluetoothDevice.BOND_BONDED -> {
                            bluetoothState.bluetoothDevice?.let {
                                BlueToothReceiver.mDevices.add(it)
                                // connectMac is overwritten for every bonded event, including
                                // bonds not started from this page.
                                connectMac = bluetoothState.bluetoothDevice!!.address
                                // Only reacts when the bonded device reports a name and this page
                                // is the top activity.
                                if (!TextUtils.isEmpty(bluetoothState.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is DeviceSearchingActivity){
                                    val name = bluetoothState.bluetoothDevice?.name?.trim()?.toString()
                                    LogUtils.d("连接设备名称-- "+name)
                                    if (name != null) {
                                        when (name) {
                                            "Tribit XSound Mega","Tribit XSound Go","TRIBIT XSound Go","Tribit XSound Plus 2","FlyBuds 3","Tribit QuietPlus 81"
                                            ,"Tribit StormBox 2", "Tribit StormBox Max", "Tribit StormBox Pro", "BTS13", "Tribit StormBox Blast", "Tribit StormBox Blast 2",
                                                "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3" ,"Tribit FlyBuds C1 Pro","Tribit StormBox Micro 2", "Tribit StormBox Micro 3"
                                                ,"Tribit OpenGo","LE_Tribit OpenGo","Tribit ThunderBox Plus 2", "BTHA2", "Tribit AquaEase", "Tribit StormBox Lava",
                                                "TRIBIT StormBox Blast 2", "Tribit MoveBuds H1",
                                                "Tribit SolarBuds C2",
                                                "Tribit StormBox Flow"
                                            -> {
                                                // Runs in lifecycleScope, so the classic connection
                                                // work is cancelled with the activity.
                                                lifecycleScope.launch { BondStateConnect(this@DeviceSearchingActivity,bluetoothState)() }
                                            }
                                            "Tribit StormBox Mini+" ,"Tribit PocketGo" ->{// 连接Mini+
                                                // The key "ble_address" plus the classic MAC holds
                                                // the BLE address saved by the localDevice observer;
                                                // with nothing saved the client scans BLE for
                                                // connectMac, otherwise it connects directly to the
                                                // stored address.
                                                val platform = SPUtils.getInstance().getString("ble_address"+bluetoothState.bluetoothDevice!!.address,"")
                                                btClient.deviceName = name
                                                if (TextUtils.isEmpty(platform)){
                                                    btClient.bleScan(connectMac)
                                                }else{
                                                    btClient.bleConnectNormal(
                                                        bluetoothState.bluetoothDevice!!,platform)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        BluetoothDevice.BOND_BONDING->{}
                        BluetoothDevice.BOND_NONE -> {
                            // A bond that ends in BOND_NONE is treated as a failed connection; the
                            // `!!` requires the event to carry a device.
                            connectFailed(bluetoothState.bluetoothDevice!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the failure, logs it through DeviceConnectFailedLog in lifecycleScope, then runs the
     * shared failure path.
     */
    private fun connectFailed(device: BluetoothDevice) {
        hasDisconnect = true
        connectCount++
        lifecycleScope.launch { DeviceConnectFailedLog(device)() }
        connectFailed()
    }


    /** 搜索可连接设备 */
    fun DeviceSearchingActivity.observerDiscover() {
        discoverBtDevices().observe(this) { btState ->
            if (btState != null) {
                when (btState) {
                    is BtDiscoveryState.BtDiscoverySuccess -> {
                        for (it in btState.devices) {
                            val bindMap =  DateUtils.bindDevices
                            // An empty bind map admits every device; a non-empty one skips devices
                            // whose address is already a key.
                            if (bindMap.size>0){
                                if (!bindMap.containsKey(it.address)) addFoundDevice(it,0)
                            }else addFoundDevice(it,0)
                        }
                        // The adapter is refreshed once per reported batch, after all of its
                        // devices have been offered to addFoundDevice.
                        adapter.notifyDataSetChanged()
                    }
                    is BtDiscoveryState.BtDiscoveryError -> {
                        // A discovery error hides the connect button and shows a toast; the list
                        // keeps what it already has.
                        mBinding.btnConnect.visibility = View.GONE
                        ToastUtils.show("NOT FOUND DEVICE")
                    }
                }
            }
        }
        // MainScope runs on the main thread but is not bound to this activity's lifecycle; the 2 s
        // delay keeps the search animation visible even if results arrive at once.
        MainScope().launch {
            delay(2000)
            isDelay = true
            LogUtils.d("延迟2秒更新动画 "+isDelay)
            updateView()
        }
    }

    /**搜索已连接设备*/
    @SuppressLint("MissingPermission")
    private fun obserberBonded() {
        // A null result from bondedDevices skips the whole scan.
        btClient.bondedDevices()?.let {
            for (device in it) {
                // Bonded devices pass when the name contains one of these fragments, except one
                // entry that must match exactly, so a longer name that begins with that entry
                // passes only through another fragment.
                if (!TextUtils.isEmpty(device.name) && (device.name.contains("iTD3040") || device.name.contains("Tribit FlyBuds C1") ||
                            device.name.contains("Tribit FlyBuds C1 Pro")|| device.name.contains("Tribit MoveBuds H1")||
                            device.name.contains("Tribit FlyBuds C2")|| device.name.contains("Tribit SolarBuds C2")|| device.name.contains("Tribit AquaEase") ||
                            device.name.contains("Tribit StormBox Micro 2") ||
                            device.name.contains("Tribit StormBox 2") ||
                            device.name.contains("Tribit StormBox Pro") ||
                            device.name.contains("Tribit XSound Mega") ||
                            "Tribit StormBox Blast" == device.name ||
                            device.name.contains("FlyBuds 3") ||
                            device.name.contains("Tribit StormBox Flow") ||
                            device.name.contains("Tribit XSound Plus 2") ||
                            device.name.contains("Tribit ThunderBox Plus 2") ||
                            device.name.contains("BTS13") ||
                            device.name.contains("Tribit XSound Go") ||
                            device.name.contains("Tribit StormBox Blast 2") ||
                            device.name.contains("TRIBIT StormBox Blast 2") ||
                            device.name.contains("Tribit QuietPlus 81") ||
                            device.name.contains("Tribit OpenGo") ||
                            device.name.contains("Tribit FlyBuds C3") ||
                            device.name.contains("Tribit StormBox Mini+") ||
                            device.name.contains("TRIBIT XSound Go") ||
                            device.name.contains("Tribit StormBox Lava") ||
                            device.name.contains("BTHA2") ||
                            device.name.contains("Tribit StormBox Max") ||
                            device.name.contains("Tribit StormBox Micro 3") ||
                            device.name.contains("Tribit PocketGo")
                            )
                ) {//搜索在线蓝牙,当前只兼容这几个
                    // Relies on BlueDevice equality to skip devices already listed; addFoundDevice
                    // repeats the same check.
                    if (!devices.contains(BlueDevice(device))) { //防止重复
                        val bindMap =  DateUtils.bindDevices
                        if (bindMap.size>0){
                            // Type 1 marks entries from the bonded list, while discovery results
                            // use type 0.
                            if (!bindMap.containsKey(device.address)) addFoundDevice(device,1)
                        }else addFoundDevice(device,1)
                        updateView()
                    }
                }
            }
        }
    }

    /**
     * Adds a device only if it is not yet listed, has a name, and the name has no "LE" substring
     * (case-sensitive), and the name is either exactly in deviceSearch or contains a fixed
     * fragment; for example "LE_X" is rejected even when "LE_X" is in deviceSearch.
     */
    fun DeviceSearchingActivity.addFoundDevice(device: BluetoothDevice,type:Int) {
        if (!devices.contains(BlueDevice(device)) && !TextUtils.isEmpty(device.name) && !device.name.contains("LE") && ((!TextUtils.isEmpty(device.name) && deviceSearch.contains(device.name))||
                    device.name.contains("Tribit AquaEase")||device.name.contains("FlyBuds 3") ||device.name.contains("Tribit StormBox Micro 2") ||device.name.contains("Tribit StormBox Flow") ||device.name.contains("BTS13")||device.name.contains("BTHA2") ||
                    device.name.contains("Tribit XSound Plus 2") ||
                    device.name.contains("Tribit ThunderBox Plus 2")||device.name.contains("Tribit XSound Go") ||device.name.contains("TRIBIT XSound Go")||device.name.contains("Tribit StormBox 2")|| device.name.contains("Tribit StormBox Mini+")|| device.name.contains("Tribit QuietPlus 81")|| device.name.contains("Tribit OpenGo")||
                    device.name.contains("Tribit FlyBuds C3") || device.name.contains("Tribit StormBox Blast") || device.name.contains("Tribit StormBox Blast 2") || device.name.contains("TRIBIT StormBox Blast 2")  ||
                    device.name.contains("Tribit StormBox Lava") || device.name.contains("Tribit StormBox Max")||device.name.contains("Tribit StormBox Micro 3") || device.name.contains("Tribit PocketGo") )
                ) {

            LogUtils.d("添加搜索结果-- "+device)
            devices.add(BlueDevice(device,type))
            // When the device is the one BlueToothReceiver marks as active, the adapter is told to
            // highlight it.
            if (BlueToothReceiver.activityDevice != null && device.address == BlueToothReceiver.activityDevice?.address){
                LogUtils.d("添加搜索结果 activityDevice -- "+device)
                adapter.updateActivity(device)
            }
            // Has no effect until isDelay is true, so the first 2 s of results stay behind the
            // animation.
            updateView()
        }
    }

    /**
     * Only ever switches to the result view; switching back to the searching view is done by
     * onResume and normalView.
     */
    private fun updateView(){
        if (devices.size>0 && isDelay){
            mBinding.lottieView.pauseAnimation()
            mBinding.lottieView.visibility = View.GONE
            mBinding.btnConnect.visibility = View.VISIBLE
            mBinding.rvResult.visibility= View.VISIBLE
            titleBar.setTitle(ResourceUtils.getString(R.string.searching_result))
        }
    }

    private lateinit var mBinding: ActivitySearchingBinding
    private lateinit var mViewModel : ViewModelDevice
    /**
     * Builds the layout and the view model, wires device-info and connection callbacks, and
     * registers with EventBus, which onDestroy undoes; initAdapter must run before anything
     * touches adapter.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this , R.layout.activity_searching)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelDevice::class.java].apply {
            // Device information reports go to updateData and connection progress to
            // updateConnection.
            setObserver(this@DeviceSearchingActivity) { data -> updateData(data)}
            setConnection(this@DeviceSearchingActivity) {data -> updateConnection(data)}
        }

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
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // isFastClick filters rapid repeated taps before the condition-check page opens.
            if (PrivateTextUtil.isFastClick()){CheckSearchConditionActivity.start("from_device_control")}
        }
    }

    private fun initObserver() {
        // launchConnect sets enable to false; each true value restores the button label.
        mViewModel.enable.observe(this) {
            if (it == true) mBinding.btnConnect.text = ResourceUtils.getString(R.string.connect)
        }
        mViewModel.updateResult.observe(this){
            if (!TextUtils.isEmpty(it.mac)) {
                // The type id is the part of equipId before the first "_", e.g. "ABC_2" gives
                // "ABC" and an id without "_" is used whole; the version fields come from the last
                // packet parsed in onDataReceived, or their defaults 10000 and "".
                val device = DeviceInfo(it.equipName,it.equipId.split("_")[0],it.mac,connectBleMac,versionCode.toString(),versionName,DateUtils.getDeviceType(it.equipId.split("_")[0]),"","",true)
                LogUtils.d("页面跳转-- 提交")
                saveSuccess(device)
            }
        }
         // Only a non-empty list replaces deviceSearch, and the bonded scan is re-run so bonded
         // devices that now match by product name get listed.
         mViewModel.deviceList.observe(this){//设备名称列表
            if (it.size>0){
                deviceSearch.clear()
                for (item in it){
                    deviceSearch.add(item.productName)
                }
                obserberBonded()
            }
        }
        // Unlike updateResult, this path uses connectMac rather than it.mac, and the battery
        // values left and right parsed in onDataReceived.
        mViewModel.localDevice.observe(this){//本地添加的设备
            if (!TextUtils.isEmpty(it.mac)) {
                val device  = DeviceInfo(it.equipName,it.equipId.split("_")[0],connectMac,connectBleMac,versionCode.toString(),versionName,DateUtils.getDeviceType(it.equipId.split("_")[0]),left,
                    right,true)
                LogUtils.d("页面跳转-- 本地")
                // For the two dual-address models, the BLE address is stored under "ble_address"
                // plus the MAC, the key that bondState and launchConnect read to connect directly
                // next time.
                if(it.equipName == "Tribit StormBox Mini+" || it.equipName == "Tribit PocketGo" ){
                    //两个mac地址
                    SPUtils.getInstance().put("ble_address"+it.mac,it.bleMac)
                }
                saveSuccess(device)}
        }
    }

    /**
     * Closes the dialog, sets saveResult to 1, opens the control page, then finishes this page.
     */
    private fun saveSuccess(device: DeviceInfo) {
        connectDialog?.dismiss()
        PageUtil.saveResult.value = 1
        jumpControlPage(device)
        finish()
    }

    /**
     * These four values are filled by onDataReceived; if no packet arrived, the defaults "",
     * 10000, "" and "" go into DeviceInfo.
     */
    var versionName = ""
    var versionCode = 10000
    var left = ""
    var right = ""
    private fun initAdapter() {
        typeface = Typeface.createFromAsset(context?.assets, "font/bebas.ttf")
        // The adapter gets the `devices` list itself, so later changes show after a notify call.
        adapter = DeviceSearchAdapter(R.layout.item_device_result, devices)
        mBinding.rvResult.layoutManager = LinearLayoutManager(this)
        mBinding.rvResult.adapter = adapter
        // Taps are ignored while connecting; a tap toggles the tapped device and unchecks all
        // others by address, so tapping A then B leaves only B checked, and tapping B again leaves
        // none and disables connect.
        adapter.setOnItemClickListener { adapter, view, position -> // handle item click events
            if (devices.size > 0){
                val device: BlueDevice = devices[position]
                if(!isConnecting){
                    device.isChecked = !device.isChecked
                    checkedDevice = if (device.isChecked) { device } else {  null }
                    // Uncheck other devices
                    for (blueDevice in devices) {
                        if (blueDevice.device.address != device.device.address) {
                            blueDevice.isChecked = false
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Clears old dialog entries so the next launchConnect starts with only the new
                    // selection.
                    deviceConnects.clear()
                    updateConnectBtn()
                }
            }
        }
    }

    lateinit var adapter: DeviceSearchAdapter
    /**
     * Closes any open connection first and waits 100 ms, then observes a new connection attempt;
     * loading states are ignored, errors fail and a connected state succeeds.
     */
    suspend fun checkedToConnect(device: BluetoothDevice) {
        btClient.io?.let {
            if(it.isConnected){
                LogUtils.d("先断开连接")
                btClient.closeConnections()
                delay(100)
            }
        }
        LogUtils.d("设备连接")
        // Each call observes a new LiveData, so every attempt has its own observer for the life of
        // the page.
        connect(device).observe(this@DeviceSearchingActivity) { connData ->
            when (connData) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("连接失败 错误")
                    connectFailed()
                }
                is BtConnection.BtConnectedState -> {connectSuccess(device)}
            }
        }
    }

    /**
     * Marks success, adds the device to BlueToothReceiver.mDevices, posts SwitchDeviceEvent and
     * resets the label; for the one excluded name, equipSynch is instead called from
     * onDataReceived once its version reply arrives.
     */
    private fun connectSuccess(device: BluetoothDevice) {
        UpdateUtils.synchPoint("3210221", device.name)
        hasDisconnect = false
        connectCount++
        BlueToothReceiver.mDevices.add(device)
        EventBus.getDefault().post(SwitchDeviceEvent(device))
        mBinding.btnConnect.text = ResourceUtils.getString(R.string.connect)
        if ("Tribit StormBox Blast" != device.name && "Tribit StormBox Blast" != device.name) {
            mViewModel.equipSynch(this,device.name, "", device.address,device.name,connectBleMac)
        }
        connectState()
    }

    /**
     * saveResult is 0 while the dialog is up; the dialog ignores outside taps and back, and gets
     * this page as DismissListener, so closing it runs dismiss and clearConnectView.
     */
    private fun showConnectDialog() {
        LogUtils.d("连接数量 "+connectCount + " 选中数量 "+checkedDevice)
        PageUtil.saveResult.value = 0
        connectDialog = XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(
            DeviceConnectDialog(context,deviceConnects, this)).show()

    }

    /**
     * Ends the connecting state and, if the dialog is showing, lets DeviceConnectStateUpdate
     * refresh it in lifecycleScope.
     */
    private fun connectState(){
        isConnecting = false
        if (connectDialog != null && connectDialog!!.isShow){
            lifecycleScope.launch { DeviceConnectStateUpdate(connectDialog as DeviceConnectDialog,this@DeviceSearchingActivity)() }
        }
    }

    /**
     * After a Bluetooth restart or ResearchEvent, only the searching view is restored and no
     * discovery is started; on any other resume a new discovery replaces the previous one.
     */
    override fun onResume() {
        super.onResume()
        if (isResearch){
            // 重新扫描状态
            isResearch = false
            mBinding.lottieView.playAnimation()
            mBinding.lottieView.visibility = View.VISIBLE
            mBinding.btnConnect.visibility = View.GONE
            mBinding.rvResult.visibility = View.GONE
            titleBar.setTitle(ResourceUtils.getString(R.string.connect_to_your_equips))
        }else observerDiscover()

    }

    private fun initStrings() {
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bluetooth_turned_off)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.network_not_available)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
    }


    /**
     * Only btnConnect is handled; clicks from any other view do nothing.
     */
    fun onClick(view: View) {
        if (view.id == R.id.btnConnect) launchConnect()
    }

    /**
     * Discovery is cancelled before connecting, the button is disabled and relabelled, the
     * selection is put in the dialog list, and the dialog is shown before the coroutine starts.
     */
    private fun launchConnect() {
        userConnect = true
        isConnecting = true
        hasDisconnect = false
        if(btClient.isDiscovering) btClient.cancelDiscovery()
        mViewModel.enable.setValue(false)
        mBinding.btnConnect.text = ResourceUtils.getString(R.string.continues)
        // With no checked device the dialog still gets an entry, whose device is null.
        deviceConnects.add(0, DeviceConnect(checkedDevice?.device, false))
        showConnectDialog()
        lifecycleScope.launch {
            checkedDevice?.let {
                // BOND_BONDING does nothing, BOND_BONDED routes by exact trimmed name, and
                // BOND_NONE starts pairing, which then continues in the bondState observer.
                when(it.device.bondState) {
                    BluetoothDevice.BOND_BONDING -> {}
                    BluetoothDevice.BOND_BONDED -> {
                        // A bonded device without a name ends the coroutine here, so the timeout
                        // check below is skipped too.
                        if (TextUtils.isEmpty(it.device.name)) return@launch
                        val name = it.device.name.trim().toString()
                        LogUtils.d("连接设备名称-- "+name)
                        connectMac = it.device.address
                        when(name){
                            "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast", "TRIBIT XSound Go","Tribit XSound Plus 2","FlyBuds 3","Tribit StormBox 2"
                            ,"Tribit QuietPlus 81","LE_Tribit StormBox 51", "Tribit StormBox Max","Tribit StormBox Pro", "BTS13", "Tribit StormBox Blast 2",  "Tribit FlyBuds C1","Tribit FlyBuds C2",
                            "Tribit FlyBuds C3","Tribit FlyBuds C1 Pro","Tribit StormBox Micro 2", "Tribit StormBox Micro 3","Tribit OpenGo","LE_Tribit OpenGo","Tribit ThunderBox Plus 2"
                            ,"Tribit StormBox Lava", "TRIBIT StormBox Blast 2","Tribit SolarBuds C2","Tribit MoveBuds H1", "Tribit StormBox Flow"
                                -> {checkedToConnect(it .device)}
                            "Tribit StormBox Mini+" ,"Tribit PocketGo" ->{
                                // Same "ble_address" key and BLE choice as in bondState.
                                val platform = SPUtils.getInstance().getString("ble_address"+it.device.address,"")
                                btClient.deviceName = name
                                if (TextUtils.isEmpty(platform)){
                                    btClient.bleScan(it.device.address)
                                }else{btClient.bleConnectNormal(it.device,platform)}
                            }
                        }
                    }
                    BluetoothDevice.BOND_NONE -> {it.device.createBond()}
                }
            }
            // 15 s after the attempt, if it is still connecting and no failure was recorded, the
            // attempt is ended; only the two BLE models also get connectFailed and its dialog,
            // while others just leave the connecting state.
            delay(15000)
            // Still connecting after the wait: treat it as a timeout
            if (isConnecting && !hasDisconnect){
                hasDisconnect = true
                connectState()
                if ("Tribit StormBox Mini+" == checkedDevice?.device?.name ){
                    connectFailed()
                } else if ("Tribit PocketGo" == checkedDevice?.device?.name) {
                    connectFailed()
                }
            }
        }
    }


    /**
     * A cold flow: each collection clears devicesList, starts discovery (result only logged), and
     * forwards the client's discovery flow to DiscoveredDevicesCollector with this flow's
     * collector; an exception becomes a BtDiscoveryError instead of escaping.
     */
    fun discoverDevices(): Flow<BtDiscoveryState> = flow {
        devicesList.clear()
        LogUtils.d("IS DISCOVERY ACTUALLY STARTED? ${btClient.startDiscovery()}")
        try {
            btClient.discoverDevices().collect(DiscoveredDevicesCollector(this@DeviceSearchingActivity, this))
        } catch (error: Exception) {
            error.printStackTrace()
            emit(BtDiscoveryState.BtDiscoveryError)
        }
    }



    fun discoverBtDevices(): LiveData<BtDiscoveryState> {
        // Every call replaces the previous collection in the view model's scope and the previous
        // observers of this page, and the collection feeds discoverLive.
        discoverJob?.cancel()
        discoverLive.removeObservers(this)
        // viewModelScope runs on the main dispatcher, so setting discoverLive.value here is
        // allowed; the job lasts until the next call cancels it or the view model is cleared.
        discoverJob = discoverDevices().onEach { discoveryState -> discoverLive.value = discoveryState }.launchIn(mViewModel.viewModelScope)
        return discoverLive
    }

    /**
     * The client's connection flow becomes LiveData, so the attempt starts only when
     * checkedToConnect observes it.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Called when DeviceConnectDialog is dismissed.
     */
    override fun dismiss() {
        clearConnectView()
    }

    /**
     * Resets connection state but keeps checkedDevice, so the connect button stays enabled for a
     * retry.
     */
    private fun clearConnectView(){
        isConnecting = false //没有正在连接设备
        connectCount = 0
        deviceConnects.clear()
        updateConnectBtn()
    }

    private fun updateConnectBtn(){
        mViewModel.enable.value = checkedDevice != null
    }

    /**
     * Reports with neither battery nor complementary data are ignored; for each listed device with
     * the same address, complementary data sets fwVersion to "???" and battery data overwrites
     * left, right and fwVersion, and then equipSynch is called; connectState runs whether or not
     * an address matched.
     */
    private fun updateData(data: InformationViewData) {
        LogUtils.d("设备信息 "+ GsonUtils.toJson(data))
        if (!data.hasBatteryData && !data.hasComplementaryData) {return}
        connectCount++
        for (dev in devices) {
            if (dev.device.address == data.bluetoothAddress){
                if (data.hasComplementaryData){
                    dev.fwVersion = "???"
                }
                if (data.hasBatteryData){
                    dev.left = data.left
                    dev.right = data.right
                    dev.fwVersion = data.fwVersion
                }else{ data.fwVersion = "???" }
                mViewModel.equipSynch(this,dev.device.name,dev.fwVersion, dev.device.address,dev.device.name,connectBleMac)
            }
        }
        connectState()
    }

    /**
     * In-progress updates are ignored; a done update in the "Connected" state records and syncs
     * the device, and anything else marks a disconnect and writes a problem log entry for this
     * page.
     */
    private fun updateConnection(data: ConnectionViewData) {
        if (!data.isInProgress) {
            connectCount++
            val device = btClient.bluetoothAdapter.getRemoteDevice(data.address)
            if (data.isDone && data.state == "Connected") {
                mBinding.btnConnect.text = ResourceUtils.getString(R.string.connect)
                connecteds[data.address] = BlueDevice(device, true, true, "","","")
                for (dev in devices) {
                    if (dev.device.address == device.address){
                        dev.isConnected = true
                        mViewModel.equipSynch(this,dev.device.name,dev.fwVersion, dev.device.address,dev.device.name,connectBleMac)
                    }
                }
            } else {
                hasDisconnect = true
                DateUtils.writeProblemLog(4,data.name, data.address,"0", DateUtils.getEquipId(data.name,data.address),"","设备搜索添加页面")
            }
        }
    }

    /**
     * Stops discovery, undoes the EventBus registration from getBinding and resets saveResult
     * before the base teardown.
     */
    override fun onDestroy() {
        isDelay = false
        btClient.cancelDiscovery()
        EventBus.getDefault().unregister(this)
        PageUtil.saveResult.value = 0
        super.onDestroy()
    }

    /**
     * true means Bluetooth came back on: flag a rescan and show the searching view; false shows
     * the Bluetooth-off panel, empties the list and, if this page is on top, opens the
     * condition-check page.
     */
    override fun onStateChanged(state: Boolean) {
        if (state){
            isResearch = true
            normalView()
        }else {
            blueDisconnect()
            devices.clear()
            adapter.notifyDataSetChanged()
            if (ActivityUtils.getTopActivity() is DeviceSearchingActivity) {
                CheckSearchConditionActivity.start("from_device_control")
            }
        }
    }

    private fun blueDisconnect(){
        mBinding.rlContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        // Disabling the button here is not undone by normalView, which only hides it.
        mBinding.btnConnect.isEnabled =false
        titleBar.setTitle(ResourceUtils.getString(R.string.connect_to_your_equips))
    }
    private fun normalView(){
        mBinding.rlContent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.btnConnect.visibility = View.GONE
        mBinding.lottieView.visibility = View.VISIBLE
        mBinding.lottieView.playAnimation()
    }

    override fun onDeviceFoundStart() {
        LogUtils.d("onDeviceFoundStart-- "+ devices.size)
    }

    /**
     * Runs when discovery ends; after 250 ms an empty list opens the not-found page and finishes
     * this one, otherwise the list is refreshed.
     */
    override fun onDeviceFoundFinsh() {
        // Because isDelay is cleared first, the updateView call below switches views only if
        // isDelay was set true again in the meantime; the adapter refresh happens either way.
        isDelay = false
        LogUtils.d("onDeviceFoundFinsh-- "+ devices.size)
        if (ActivityUtils.getTopActivity() is DeviceSearchingActivity && btClient.bluetoothAdapter.isEnabled) {
            lifecycleScope.launch {
                delay(250)
                if (devices.isEmpty()) {
                    ActivityUtils.startActivity(DeviceNotFindActivity::class.java)
                    finish()
                }else{
                    updateView()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Shared end of every failure path: counts it, marks hasDisconnect, dismisses the dialog, and
     * shows the failure dialog only once per user-started connection.
     */
    private fun connectFailed()  {
        checkedDevice?.let { UpdateUtils.synchPoint("3210222",it.device?.name) }
        connectCount++
        hasDisconnect = true
        connectDialog?.dismiss()
        if (userConnect) {
            userConnect = false
            DialogDefault.showConnectFailedDialog(this)
        }
    }

    /**
     * Only packets for two device names are handled, and only while this page is on top and
     * connectMac is set; the first byte selects the parser, Bts52Util for 0xEA and Bts35BlueUtil
     * for 0x09.
     */
    fun onDataReceived(receive: ReceiveData){
        if ( (receive.name == "Tribit StormBox Blast" || receive.name == "Tribit StormBox Mini+") && ActivityUtils.getTopActivity() is DeviceSearchingActivity && !TextUtils.isEmpty(connectMac)){
            when(receive.data[0]){
                0xEA.toByte()-> {
                    //判断M56还是MINI+
                    val bts56Command = Bts52Util.getReceive(receive.data)
                    when (bts56Command.command) {
                        1 -> {
                            var versionString = Bts52Util.payloadToString(bts56Command)
                            if (versionString.contains("9.4")){
                                versionString = versionString.replace("9.4","1.1")
                            }
                            // Takes the text after the first "_"; for "X_1.2.3" versionName
                            // becomes "v1.2.3" and versionCode is 123 + 10000 = 10123. A string
                            // without "_" makes split(...)[1] throw IndexOutOfBoundsException.
                            val value = versionString.split("_")[1]
                            versionName = "v$value"
                            versionCode = versionName.replace(".","").replace("-","").replace("v","").toInt()+10000

                            val device = btClient.bluetoothAdapter.getRemoteDevice(receive.address)
                            // Both lines dereference checkedDevice, so a checked device is
                            // required; the second assignment replaces the first, leaving true
                            // only for the Blast 2 name with versionCode above 10110.
                            PageUtil.isNewVersion56 = "Tribit StormBox Blast 2" == checkedDevice!!.device.name && (versionCode>10093 || Bts52Util.isBts56c())
                            PageUtil.isNewVersion56 = "Tribit StormBox Blast 2" == checkedDevice!!.device.name && (versionCode>10110)
                            mViewModel.equipSynch(this,device.name,versionCode.toString(), device.address,device.name,connectBleMac)
                        }
                    }
                }
                0x09.toByte()-> {
                    val bts35Command = Bts35BlueUtil.getReceive(receive.data)
                    when (bts35Command.command){
                        2 ->{
                            // Battery comes from a single value; right is fixed to "0".
                            left = Bts35BlueUtil.payloadToState(bts35Command).toString()
                            right = "0"
                            LogUtils.d("电量--- $left")
                        }
                        6 ->{
                            // Keeps the text between the first and second "v" and puts "v" back in
                            // front; DateUtils.versionView turns that into the code.
                            versionName = "v"+ Bts35BlueUtil.payloadToString(bts35Command).split("v")[1]
                            versionCode = DateUtils.versionView(versionName)
                            val device = btClient.bleConnected.value
                            // Requires bleConnected to hold a device with a name, and syncs under
                            // connectMac with the BLE address alongside.
                            mViewModel.equipSynch(this,device?.deviceName!!,versionCode.toString(), connectMac,device.deviceName!!,connectBleMac)
                        }
                    }
                }
            }
        }
    }

    /**
     * Listener callbacks that this page does not use.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {}
    override fun onDeviceFound(device: BluetoothDevice) {}
    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(deviceEvent: ActivityDeviceEvent) {
        if (deviceEvent.activityDevice != null) {
            adapter.updateActivity(deviceEvent.activityDevice)
            when(deviceEvent.activityDevice?.name){
                "Tribit StormBox Blast" ->{
                    if (ActivityUtils.getTopActivity() is DeviceSearchingActivity){
                        btClient.deviceVersion("Tribit StormBox Blast")
                    }
                }
            }
        } else {
            adapter.activityDevice = -1
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Makes the next onResume reset to the searching view instead of starting discovery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(resetEvent: ResearchEvent) { isResearch = true }

    /**
     * Passes the DeviceInfo as the "device_info1" extra and also saves it as JSON under the same
     * key in SPUtils; page 1 from DeviceConstant.devicePage opens BtsControlActivity and every
     * other value DeviceControlActivity, and a null context opens nothing.
     */
    private fun jumpControlPage(device: DeviceInfo) {
        val bundle = Intent()
        bundle.putExtra("device_info1",device)
        setDeviceInfo(device)
        DateUtils.setCurrentDevice(device)
        SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
        when (DeviceConstant.devicePage(device.blueName.trim().toString())) {
            1 -> {
                context?.let {bundle.setClass(it, BtsControlActivity::class.java)
                    ActivityUtils.startActivity(bundle) }
            }
            2 -> {
                context?.let { bundle.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(bundle) }
            }
            else -> {
                context?.let { bundle.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(bundle) }
            }
        }
    }

    /**
     * Launch helpers that put the caller tag and, optionally, a device name into the extras read
     * by initParams.
     */
    companion object {
        fun start(startFrom: String) {
            ActivityUtils.startActivity(BundleUtil.newBuilder().putString("startFrom", startFrom).build(),DeviceSearchingActivity::class.java)
        }

        fun start(startFrom: String, deviceName: String) {
            ActivityUtils.startActivity(BundleUtil.newBuilder().putString("startFrom", startFrom).putString("deviceName", deviceName).build(),DeviceSearchingActivity::class.java)
        }
    }
}
