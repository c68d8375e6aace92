/*
 * Runs the home screen: a two-column grid of the user's bound audio devices, one of which is kept
 * as the active Bluetooth connection. The view model's device list reaches updateView, which
 * rebuilds the rows and starts a classic SPP link through connectDevice and checkedToConnect; two
 * device names are reached over BLE through connectBts33 instead. Frames from BtClient.receiveData
 * go through onDataReceived, which filters them by connectMac, parses them into the shared info
 * object and refreshes battery, firmware and play state on the rows. The active device is kept in
 * PageUtil and BlueToothReceiver statics, which broadcasts and EventBus events redirect.
 */
package com.obvomex.tribit

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bhm.ble.BleManager
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.repository.connection.ConnectionViewData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.Bts56DeviceEvent
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.ReloginEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.moduledevice.activity.BluetoothOffActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceHelpNewActivity
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.moduledevice.bts12.BtsControl12Activity
import com.obvomex.tribit.moduledevice.bts20.BtsControl20Activity
import com.obvomex.tribit.moduledevice.bts36.BtsControl36Activity
import com.obvomex.tribit.moduledevice.bts51.BtsControl51Activity
import com.obvomex.tribit.moduledevice.bts52.BtsControl52Activity
import com.obvomex.tribit.moduledevice.bts56.Bts56ControlActivity
import com.obvomex.tribit.moduledevice.bts58.BtsControl58Activity
import com.obvomex.tribit.moduledevice.bts68.BtsControl68Activity
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.modulemine.activity.MineActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.tribit.utils.ui.dialog.AppUpdateDialog
import com.obvomex.tribit.utils.ui.dialog.SearchDevicesDialog2
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

@SuppressLint("NotifyDataSetChanged")
class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityMainNewBinding
    lateinit var mViewModel: ViewModelMainNew
    /**
     * Handed to DeviceNewAdapter in initAdapter and indexed by adapter position in the click
     * handler, so each change here must be followed by a notify call. After updateView it holds
     * the real devices followed by the one placeholder row from addFoot, which is why the delete
     * paths treat a size of 1 as empty.
     */
    val devices = ArrayList<DeviceInfo>()
    /**
     * Collects what successive frames report about the device being read: parsers write into it in
     * place and later frames add to it, so battery and firmware can arrive separately.
     * connectDevice (when re-querying the thread already open to that device) and deleteConnect
     * replace it with a fresh object so another device's values don't linger.
     */
    @JvmField
    var info: InformationViewData = InformationViewData()
    lateinit var btClient: BtClient

    private lateinit var receiver: BlueToothReceiver

    private var activeDeviceReceiver: BroadcastReceiver? = null

    lateinit var adapter: DeviceNewAdapter

    /**
     * Blocks a second connection attempt: connectDevice, connectBts33, queryDeviceInfo and
     * activityConnect check it. Within this class only connectBts33 sets it; it is cleared by a
     * finished or failed SPP connect, any frame passed to onDataReceived, updateData, a Bluetooth
     * disconnect, disconnect() and pull-to-refresh.
     */
    var isConnecting: Boolean = false
    var isConnect: Boolean = false
    /**
     * Held true while syncData1's upload coroutine runs, so a network reconnect or a second
     * syncData doesn't start an overlapping upload.
     */
    var isUpload: Boolean = false
    /**
     * Checked on each pass of updateView's loop; when true the rebuild stops before the count text
     * and the placeholder row are written.
     */
    var onStop: Boolean = false

    /**
     * Devices whose SPP link reported connected, added in checkedToConnect and switchConnect and
     * removed on disconnect or delete; ArraySet ignores duplicates. ArraySet keeps its elements in
     * hash order, so the last() used to pick a fallback active device follows that order, not
     * connection time.
     */
    var connectedDevices = ArraySet<BluetoothDevice>()
    /**
     * The device that most recently dropped or sent the 10-byte disconnect frame. queryDeviceInfo
     * won't auto-connect to it, and onConnected treats its return, while connectedDevices is
     * empty, as a reconnect. Cleared by pull-to-refresh, bleState 2, switchConnect and onDestroy.
     */
    @JvmField
    var disconnectDevice: BluetoothDevice? = null
    /**
     * True from onPause until the next onResume; activityConnect ignores events while it is set.
     */
    var onPause: Boolean = false
    /**
     * In this class set true only in afterCreate below Android 12. While false, updateView judges
     * a row's connection by classic state alone and connectDevice returns without connecting.
     */
    var isAll: Boolean = false
    /**
     * True while the deviceResult observer runs; the grid's click handler returns early meanwhile
     * so a tap can't index rows that are being rebuilt.
     */
    var isRefresh: Boolean = false
    /**
     * Set once firmware has been seen or the firmware dialog configured; while true,
     * onDataReceived stops re-requesting device info and version.
     */
    var resend: Boolean = false
    /**
     * Row whose delete command went out over BLE; the mViewModel.deviceDelete observer hands it to
     * deleteSuccess when that LiveData turns true.
     */
    var deviceDelete: DeviceInfo? = null
    /**
     * Name from the last accepted frame, passed to scanDialog2.setConfig together with info.
     */
    var deviceName = ""
    /**
     * Rows ticked in edit mode; the delete button is shown exactly while this is non-empty, and
     * showDeleteDialog deletes each entry and then empties it.
     */
    val deleteList = ArrayList<DeviceInfo>()

    /**
     * Address whose frames onDataReceived accepts (besides the two BLE-routed names) and whose row
     * batteryState marks. Empty means none, and updateActivity(BluetoothDevice) acts only then. It
     * can hold a BLE address when switchConnect received one.
     */
    var connectMac = ""
    var connectBle = ""
    /**
     * Pending play request: set to 3 when play is tapped on a disconnected row or a page-type-1
     * device is switched to. Any value above 0 makes a failed SPP connect open the help page and
     * makes updateData send a play-state command to the two BLE-routed names; both paths reset it
     * to 0.
     */
    var playCmd = 0

    companion object {
        const val CHECKED = "checked_index"

        /**
         * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears every activity already in
         * the task and starts this one as its only entry, so back from here leaves the app.
         */
        fun start(context: Context) {
            val starter = Intent(context, MainNewActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ActivityUtils.startActivity(starter)
        }

        fun onIntegerReceived(readBattery: Int?) {

        }

        /**
         * Called from checkBluetooth's permission callback; stores 2 under blue_connect only when
         * no permission was denied and leaves the stored value alone otherwise.
         */
        fun onBluetoothPermissionResult(granted: List<String?>, denied: List<String?>) {
            if (denied.isEmpty()) {
                SPUtils.getInstance().put("blue_connect", 2)
            }
        }
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    /**
     * Relies on getBinding having run, since mViewModel and adapter are only assigned there.
     * btClient must be assigned before setReceiveData and the bleState observer, which both read
     * it.
     */
    override fun afterCreate(bundle: Bundle?) {
        setStatusBarLightMode(false)
        UpdateUtils.synchPoint("321021")
        DialogDefault.showNotificationDialog(this)
        syncData()
        mViewModel.querySupportDevices(this)
        val channelName = DateUtils.getChannelName()
        // The update check runs only when no newer version is already known and the build's
        // channel name isn't the one excluded here.
        if (!UpdateUtils.hasNewVersion && channelName != "华为") {
            mViewModel.checkUpdate(this, context.packageName)
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        setReceiveData()
        activityDeviceReceiver()
        // bleState 3 tears down the active device through disconnect(); 2 dismisses every dialog,
        // such as the BLE loading dialog, and forgets disconnectDevice so it may be auto-connected
        // again.
        btClient.bleState.observe(this) {
            if (it != null && it == 3) {
                PageUtil.activityDevice?.let { device -> disconnect(device) }
            }
            if (it != null && it == 2) {
                DialogManager.dismissAllDialog()
                disconnectDevice = null
            }
        }
        val activityDevice = BlueToothReceiver.activityDevice
        // Created with this page as listener for onStateChanged and onConnected; onDestroy
        // unregisters it.
        receiver = BlueToothReceiver(mBinding.root.context, this)
        NetworkUtils.registerNetworkStatusChangedListener(this)
        mViewModel.getDeviceList(this)
        //适配12版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            // Below Android 12 no runtime Bluetooth permission is requested here and the fuller
            // connection checks are switched on at once.
            isAll = true
        }
    }

    /**
     * Forwards only frames that carry an address; onDataReceived filters further. The observer is
     * tied to this activity, so frames are delivered only while it is at least started, and the
     * latest one is redelivered on return.
     */
    fun setReceiveData() {
        btClient.receiveData.observe(this) {
            it?.let { receive ->
                if (!TextUtils.isEmpty(receive.address)) {
                    onDataReceived(receive)
                }
            }
        }
    }

    /**
     * Builds the binding and an activity-scoped ViewModelMainNew, then wires observers, listeners
     * and the adapter. Observers registered before initAdapter still see adapter set, because
     * LiveData delivers to this lifecycle only once it is started.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_new)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(
                application
            )
        ).get(
            ViewModelMainNew::class.java
        )
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        setBinding()
        initObservers()
        initListener()
        initAdapter()
        setBottom()
        return mBinding
    }

    private fun initObservers() {
        mViewModel.ratingContent.observe(this) {
            // The rating dialog shows only when ratingContent is empty, a registration time is
            // stored for the saved email, the last dismissal is unset or at least 604,800,000 ms
            // (7 days) old, and registration is at least 3,600,000 ms (1 hour) old. Example:
            // registered two hours ago, never dismissed: times is 0 and the gap exceeds one hour,
            // so it shows.
            if (TextUtils.isEmpty(it)) {
                val email = SPUtils.getInstance().getString("save_email", "")
                val account = SPUtils.getInstance().getString("user_register_time$email")
                if (!TextUtils.isEmpty(account)) {
                    val millis =
                        TimeUtils.string2Millis(account, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    LogUtils.d("注册时间-- $millis")
                    val times = SPUtils.getInstance().getLong("app_rating_cancel_time$email", 0)
                    val currentTImes = TimeUtils.getNowTimeLong()

                    if (times <= 0 || currentTImes - times >= (1000 * 60 * 60 * 24 * 7)) {
                        if (currentTImes - millis >= 1000 * 60 * 60) {
                            LogUtils.d("注册时间-- ratingContent")
                            DialogDefault.showRatingDialog(this,this)
                        }
                    }
                }
            }
        }
        // An update whose upgradeIsForce is 1 can't be dismissed by tapping outside; the popup is
        // destroyed when closed.
        mViewModel.updateResult.observe(this@MainNewActivity, {
            if (it != null) XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(it.upgradeIsForce != 1)
                .asCustom(AppUpdateDialog(this@MainNewActivity, it))
                .show()
        })
        // A non-empty list registers the bindings with DateUtils, rebuilds the rows and then asks
        // SystemUtil for the active device; an empty one clears bindings and rows and shows the
        // empty view, and a null list throws at it!!. Because updateView's coroutine runs at once
        // on the main thread, the rows are rebuilt before isRefresh is cleared again.
        mViewModel.deviceResult.observe(this) {
            isRefresh = true
            if (it!!.isNotEmpty()) {
                mBinding.btnEdit.visibility = View.VISIBLE
                DateUtils.addBindDevices(it)
                updateView(it)
                SystemUtil.getActivityDevice(context)
            } else {
                DateUtils.bindDevices.clear()
                devices.clear()
                adapter.notifyDataSetChanged()
                setEmptieView()
            }
            mBinding.refresh.finishRefresh()
            isRefresh = false
        }
        // Device information from the view model goes to updateData and connection changes to
        // updateConnection.
        mViewModel.setObserver(this, ::updateData)

        mViewModel.setConnection(this, ::updateConnection)
        // Data decoded by bts52Read reaches updateData only when it carries battery data.
        mViewModel.bts52Info.observe(this, {
            if (it.hasBatteryData) {
                updateData(it)
            }
        })
        // Only a playState of 1 counts as playing; playView then re-marks which row shows the
        // playing state.
        mViewModel.playState.observe(this, {
            PageUtil.isPlay = it == 1
            LogUtils.d("播放状态变化-- ${PageUtil.isPlay}")
            runOnUiThread {
                playView()
            }
        })
        mViewModel.netTiemout.observe(this) { onNetTimeoutChanged(it) }
        // Completes a delete sent over BLE: when the view model reports true, the row kept in
        // deviceDelete goes through deleteSuccess.
        mViewModel.deviceDelete.observe(this) {
            if (it) {
                deviceDelete?.let { device -> deleteSuccess(device) }
            }
        }
        // Copies the charge state onto rows whose classic or BLE address equals connectMac and
        // redraws; a null value throws at it!!.
        mViewModel.batteryState.observe(this, {
            LogUtils.d("充电状态-- $it  $connectMac")
            adapter.data.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.address == connectMac || deviceInfo.bleAddress == connectMac) {
                    deviceInfo.charge = it!!
                }
            }
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * netTiemout is 0 once the equipment list answered and 1 when the request failed. A failure
     * ends the pull-to-refresh here; the locally stored list still arrives through deviceResult.
     */
    private fun onNetTimeoutChanged(state: Int) {
        if (state == 1) {
            mBinding.refresh.finishRefresh()
        }
    }

    /**
     * Each return to the page drains a stored push link, clears onPause, reapplies strings,
     * re-requests the device list and redraws play state.
     */
    override fun onResume() {
        super.onResume()
        val type = SPUtils.getInstance().getString("login_type", "1") == "1"
        LogUtils.d("当前登录时间--- ${TimeUtils.getNowTime()}")
        FirebaseApp.initializeApp(applicationContext)
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
        }
        // A non-empty firebase_url is opened once with ACTION_VIEW and then cleared, so later
        // resumes don't open it again; edit mode is left first.
        val url = SPUtils.getInstance().getString("firebase_url", "")
        if (!TextUtils.isEmpty(url)) {
            quitEdit()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
            SPUtils.getInstance().put("firebase_url","")
        }
        onPause = false
        initStrings()
        queryDeviceList()
        playView()
    }

    /**
     * Hops to an IO coroutine on a new MainScope, which isn't tied to this activity's lifecycle;
     * syncData1 decides whether an upload actually starts.
     */
    private fun syncData() {
        MainScope().launch(Dispatchers.IO) {
            syncData1()
        }
    }

    /**
     * Handles ReloginEvent: account logins (login_type 1) re-check the token, guest logins (2) log
     * in as guest again, and any other value does nothing. While mViewModel.isCheck is set the
     * event is ignored, so repeated events don't stack checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: ReloginEvent) {
        LogUtils.d("token无效 刷新")
        if (mViewModel.isCheck) {
            return
        }
        when (SPUtils.getInstance().getString("login_type")) {
            "1" -> {
                mViewModel.checkToken(this@MainNewActivity)
            }
            "2" -> {//访客
                mViewModel.loginGuest(this@MainNewActivity)
            }
        }

    }

    /**
     * Installs the empty-state view whose button opens the add-device flow, hides the edit button
     * and shows 0 by replacing the # placeholder of the count string.
     */
    fun setEmptieView() {
        val layInflater = LayoutInflater.from(context)
        val view = layInflater.inflate(
            R.layout.layout_device_empty,
            null
        )
        view.findViewById<TextView>(R.id.tv_message).text = ResourceUtils.getString(R.string.add_device_tip)
        view.findViewById<TextView>(R.id.tv_detail).text = ResourceUtils.getString(R.string.add_device_detail)
        val btnAddDevice = view.findViewById<Button>(R.id.btn_add_device)
        btnAddDevice.text = ResourceUtils.getString(R.string.add_device)
        btnAddDevice.setOnClickListener {
            DialogDefault.jumpAddDevicePage1()
        }
        adapter.setEmptyView(view)
        mBinding.btnEdit.visibility = View.GONE
        mBinding.tvConnected.text =ResourceUtils.getString(R.string.connect_device).replace("#", "0")
    }

    /**
     * Replaces the rows with one per bound device, saving each bean into LitePal keyed by mac, and
     * tries to connect the relevant one. lifecycleScope launches on Dispatchers.Main.immediate, so
     * called from the main thread this body, which never suspends, finishes before launch returns.
     */
    fun updateView(deviceBeans: List<DeviceBean>) {
        lifecycleScope.launch {
            devices.clear()
            adapter.notifyDataSetChanged()
            for (deviceBean in deviceBeans) {
                if (!TextUtils.isEmpty(deviceBean.mac)) {
                    try {
                        deviceBean.saveOrUpdate("mac = ?", deviceBean.mac)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (onStop)
                    return@launch
                var isConnected = false
                // Only when isAll does btClient's own connection state count as well; otherwise
                // classic state alone decides.
                if (isAll)
                    isConnected =
                        btClient.isConnected(deviceBean.mac) || BlueToothReceiver.isConnectClassicBT(
                            deviceBean.mac
                        )
                else
                    isConnected = BlueToothReceiver.isConnectClassicBT(deviceBean.mac)

                // equipId's text before the first underscore is the model id: "ABC_2" gives "ABC",
                // and an id without an underscore is kept whole.
                val deviceInfo = DeviceInfo(
                    deviceBean.equipName,
                    deviceBean.equipId.split("_")[0],
                    deviceBean.mac,
                    deviceBean.bleMac,
                    deviceBean.firmwareVersion,
                    "",
                    DateUtils.getDeviceType(deviceBean.equipId.split("_")[0]),
                    "",
                    "",
                    isConnected
                )
                devices.add(deviceInfo)
                if (btClient.isBluetoothEnabled) {
                    // With Bluetooth on, the connect step is skipped for a row that is neither the
                    // active device nor connected while an active device exists; the row itself is
                    // still listed.
                    if (deviceInfo.address != PageUtil.activityDevice?.address && !isConnected && PageUtil.activityDevice != null) {
                        continue
                    }
                    // Marks this row as the adapter's active position. When the row is connected,
                    // an SPP thread held for another address is closed first so connectDevice can
                    // open its own.
                    adapter.activityDevice = adapter.getItemPosition(deviceInfo)
                    if (btClient.mConnectedThread != null && isConnected) {
                        if (btClient.mConnectedThread?.address != deviceInfo.address) {
                            LogUtils.d("关闭连接--")
                            btClient.closeConnections()
                        }
                    }

                    LogUtils.e("列表--开始连接")
                    connectDevice(deviceInfo)
                }

            }
            // Counts real devices only, as it runs before addFoot appends the placeholder: three
            // bound devices show 3.
            mBinding.tvConnected.text =
                ResourceUtils.getString(R.string.connect_device).replace("#", "${devices.size}")

            addFoot()
            // A full redraw happens only when no connection is in progress and none is recorded;
            // otherwise rows wait for the notify calls of the connect and data paths.
            if (!isConnecting && connectedDevices.size == 0) {
                LogUtils.d("刷新列表-- $isConnecting --${connectedDevices.size}")
                adapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Appends the placeholder row that ends the grid. No device stands behind it, so the delete
     * paths subtract one for it when counting.
     */
    fun addFoot() {
        val add = DeviceInfo(
            "添加设备",
            "添加设备",
            "00:00:00:00:00:00",
            "00:00:00:00:00:00",
            "0.0.0",
            "",
            DateUtils.getDeviceType("添加设备"),
            "",
            "",
            false
        )
        devices.add(add)
    }

    /**
     * Two-column grid over devices. One child-click listener handles every row control by view id;
     * in edit mode taps on name, logo or tick toggle the row for deletion, otherwise they open the
     * device.
     */
    fun initAdapter()  {
        adapter = DeviceNewAdapter(R.layout.item_device,devices)
        mBinding.rvDevice.layoutManager = GridLayoutManager(context, 2)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (isRefresh){
                LogUtils.d("返回 $isRefresh")
                return@setOnItemChildClickListener
            }
                // device is read before the when, so position must be valid for devices; the
                // add-tile branch also checks the bound itself.
                var device = devices[position]
                when (view.id){
                    R.id.tv_name, R.id.iv_logo, R.id.iv_checked ->{
                        // In edit mode the tap toggles the row in deleteList and swaps its tick
                        // image on the bound view directly, then shows the delete button only
                        // while something is ticked.
                        if(adapter.isEdit){
                            var checkView =adapter.getViewByPosition(position,R.id.iv_checked)as ImageView
                            if (deleteList.contains(device)){
                                device.isChecked =false
                                deleteList.remove(device)
                                checkView.setImageResource(R.mipmap.edit_check_no)
                            }else{
                                deleteList.add(device)
                                device.isChecked =true
                                checkView.setImageResource(R.mipmap.edit_check)
                            }
                            if (deleteList.isEmpty()){
                                mBinding.btnDelete.visibility = View.GONE
                            }else{
                                mBinding.btnDelete.visibility = View.VISIBLE
                            }
                            return@setOnItemChildClickListener
                        }else{
                            // With system Bluetooth off, PairHelper is asked to turn it on and
                            // nothing else happens; otherwise the row is stored as JSON under
                            // device_info1 and checkDevice opens its page.
                            if (PairHelper.instance.getOpenState("Bluetooth")) {
                                var device = devices[position]
                                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                                checkDevice(device)

                            } else {
                                PairHelper.instance.open("Bluetooth")
                            }
                            return@setOnItemChildClickListener
                        }

                    }
                    R.id.tv_train,R.id.ll_add ->{
                        if (position<devices.size) {
                            if (PairHelper.instance.getOpenState("Bluetooth")) {
                                var device = devices[position]
                                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                                checkDevice(device)

                            } else {
                                PairHelper.instance.open("Bluetooth")
                            }
                        }
                        return@setOnItemChildClickListener
                    }
                    // Play on a connected row flips PageUtil.isPlay and sends it; on a
                    // disconnected row it records playCmd 3 and switches to that device, so the
                    // connect handlers know a play was requested.
                    R.id.iv_play ->{
                        if (device.isConnected){
                            PageUtil.isPlay = !PageUtil.isPlay
                            btClient.play(device.blueName!!, PageUtil.isPlay)
                        }else{
                            playCmd =3
                            switchDevice(device)
                        }
                    }
                    R.id.ll_next ->{
                        if (device.isConnected){
                            PageUtil.isPlay =true
                            btClient.playNext(device.blueName!!)
                        }
                    }
                    R.id.ll_last ->{
                        if (device.isConnected){
                            PageUtil.isPlay =true
                            btClient.playLast(device.blueName!!)
                        }
                    }
                    R.id.rl_add ->{
                        quitEdit()
                        DialogDefault.jumpAddDevicePage1()

                    }
            }
            // Branches that don't return fall through to here and redraw a connected row's play
            // icon from PageUtil.isPlay.
            if (device.isConnected){
                var ivPlay = adapter.getViewByPosition(position,R.id.iv_play)as ImageView
                if (PageUtil.isPlay){
                    ivPlay.setImageResource(R.mipmap.music_pause)
                }else{
                    ivPlay.setImageResource(R.mipmap.music_play)
                }
            }
        }
        mBinding.rvDevice.adapter = adapter
    }

    /**
     * Always ends in jumpControlPage. A row not marked connected but connected at the classic
     * level first gets a connecting toast, a 500 ms pause and the toast mode reset.
     */
    fun checkDevice(device: DeviceInfo) {
        if (device.isConnected) {
            jumpControlPage(device)
        } else {
            // 判断设备蓝牙连接状态
            val isConnected =
                BlueToothReceiver.isConnectClassicBT(device.address)
            if (isConnected) {
                // 设备在手机蓝牙列表中，直接连接设备
                ToastUtils
                    .getDefaultMaker()
                    .setMode(true)
                ToastUtils.show(ResourceUtils.getString(R.string.connect_ing))

                lifecycleScope.launch {
                    delay(500)
                    ToastUtils
                        .getDefaultMaker()
                        .setMode(false)
                    jumpControlPage(device)
                }
            } else {
                // 设备不在手机蓝牙列表中，连接设备
                jumpControlPage(device)
            }
        }
    }

    /**
     * Stores the row as current device, passes it as the device_info1 extra and leaves edit mode
     * before choosing the control activity. Page type 1 chooses by exact blueName with
     * BtsControlActivity as fallback; the match is case-sensitive, so two names differing only in
     * case reach different activities. Any other page type opens DeviceControlActivity, and
     * nothing starts while context is null.
     */
    fun jumpControlPage(device: DeviceInfo) {
        val intent = Intent()
        setDeviceInfo(device)
        DateUtils.setCurrentDevice(device)
        intent.putExtra("device_info1", device)

        quitEdit()

        when (DeviceConstant.devicePage(device.blueName)) {
            1 -> {
                when (device.blueName) {
                    "Tribit StormBox Mini+",
                    "Tribit PocketGo",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl68Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    "Tribit XSound Go",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl20Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    "TRIBIT XSound Go",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl58Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    "Tribit StormBox Micro 2",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl12Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    "Tribit StormBox Blast 2",
                    -> {
                        context?.let {
                            intent.setClass(it, Bts56ControlActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    "Tribit StormBox Micro 3",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl36Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "Tribit StormBox Lava",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl51Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "Tribit StormBox Blast",
                    -> {
                        context?.let {
                            intent.setClass(it, BtsControl52Activity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }

                    else -> {
                        context?.let {
                            intent.setClass(it, BtsControlActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }

            2 -> {

                when (device.blueName) {
                    else -> {
                        context?.let {
                            intent.setClass(it, DeviceControlActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }

            else -> {
                context?.let {
                    intent.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }

            }

        }

    }

    /**
     * Results arrive through deviceResult and netTiemout; does nothing if getBinding hasn't yet
     * created the view model.
     */
    fun queryDeviceList() {
        if (::mViewModel.isInitialized) {
            mViewModel.queryEquipList(this)
        }
    }

    /***
     * 网络连接状态回调
     */
    fun NetDisconnected() {
        // Ends a pending pull-to-refresh when the network drops; the guard avoids touching
        // mBinding before getBinding assigns it.
        if (::mBinding.isInitialized) {
            mBinding.refresh.finishRefresh()
        }

    }

    fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.main_new_title)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.main_new_edit)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
    }

    fun initListener() {
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))

        // Pull-to-refresh clears the connecting flag and disconnectDevice so the rebuilt list may
        // connect again, then re-requests the list.
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                isConnecting = false
                disconnectDevice = null
                queryDeviceList()
            }

            override fun onLoadmore() {

            }
        })

        // Only pull-to-refresh is offered; load-more stays off.
        mBinding.refresh.setLoadmoreEnabled(false)
    }

    /**
     * Header buttons by view id: the profile page is opened after leaving edit mode, and delete
     * asks for confirmation first.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_mine -> {
                quitEdit()
                ActivityUtils.startActivity(MineActivity::class.java)
            }

            R.id.btnEdit -> {
                enterEdit()
            }

            R.id.btnCancel -> {
                quitEdit()
            }

            R.id.btnDelete -> {
                showDeleteDialog()
            }

        }
    }

    /**
     * Swaps the edit button for the delete bar and redraws the rows in their editable form.
     */
    fun enterEdit() {
        mBinding.btnEdit.visibility = View.GONE
        mBinding.lnDelete.visibility = View.VISIBLE
        adapter.isEdit = true
        adapter.notifyDataSetChanged()
    }

    /**
     * Restores the normal header, hides the delete controls and redraws the rows in their normal
     * form.
     */
    fun quitEdit() {
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        mBinding.btnDelete.visibility = View.GONE
        adapter.isEdit = false
        adapter.notifyDataSetChanged()
    }

    /**
     * Undoes the registrations made in initParams and afterCreate: EventBus, the
     * BlueToothReceiver, the network listener and the active-device receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disconnectDevice = null
        context?.unregisterReceiver(receiver)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        activeDeviceReceiver?.let { context?.unregisterReceiver(it) }
        activeDeviceReceiver = null
    }

    override fun onPause() {
        super.onPause()
        onPause = true
    }

    /**
     * Starts an SPP connection to a supported device that is already connected at the system
     * level. Nothing happens while isConnecting, when isAll is false, when the row isn't marked
     * connected, or when the system name is unknown or unlisted. getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    fun connectDevice(device: DeviceInfo) {

        if (isConnecting) {
            LogUtils.d("连接中返回")
            return
        }

        val bluedevice =
            btClient.bluetoothAdapter.getRemoteDevice(device.address)

        bluedevice.let {
            if (it.name != null && isAll && device.isConnected) {
                when (it.name.trim()) {
                    "Tribit XSound Go",
                    "Tribit XSound Mega",
                    "Tribit AquaEase",
                    "Tribit StormBox Blast",
                    "TRIBIT XSound Go",
                    "Tribit XSound Plus 2",
                    "FlyBuds 3",
                    "Tribit StormBox 2",
                    "Tribit QuietPlus 81",
                    "LE_Tribit StormBox 51",
                    "Tribit StormBox Max",
                    "Tribit StormBox Pro",
                    "Tribit StormBox Blast 2",
                    "Tribit FlyBuds C1",
                    "Tribit FlyBuds C2",
                    "Tribit FlyBuds C3",
                    "Tribit FlyBuds C1 Pro",
                    "Tribit StormBox Micro 2",
                    "Tribit StormBox Micro 3",
                    "Tribit OpenGo",
                    "LE_Tribit OpenGo",
                    "Tribit ThunderBox Plus 2",
                    "Tribit StormBox Flow",
                    "Tribit StormBox Lava",
                    "Tribit SolarBuds C2",
                    "Tribit MoveBuds H1"
                    -> {
                        connectMac = device.address
                        LogUtils.d("查询设备信息--- ${device.address}  主线程-${Thread.currentThread() == Looper.getMainLooper().thread}")
                        // An open SPP stream means no new connection: if its thread belongs to
                        // this address, info is reset and device information queried again; either
                        // way the method returns. The two BLE-routed names never get an SPP
                        // connection here.
                        if (btClient.io != null && btClient.io!!.isConnected) {
                            if (btClient.mConnectedThread?.address == device.address) {
                                info = InformationViewData()
                                btClient.deviceInfo(it.name)
                            }
                            return
                        }
                        if (!device.name.contains("Tribit StormBox Mini+") && !device.name.contains(
                                "Tribit PocketGo"
                            )
                        ) {
                            checkedToConnect(it)
                        }
                    }

                    else -> {

                    }
                }
            }
        }

    }

    /**
     * Runs on the UI thread each time the information flow of a newly connected device reports:
     * that device becomes the page's active device and its row is marked connected.
     */
    fun updateDevice(device: BluetoothDevice) {
        PageUtil.activityDevice = device
        adapter.updateActivity(device)
    }

    /**
     * Connects over SPP and observes the result with this activity's lifecycle. On success the
     * device joins connectedDevices and its information flow is observed; each report makes it the
     * active device.
     */
    fun checkedToConnect(device: BluetoothDevice) {
        connectSpp(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    isConnecting = false
                    connectedDevices.add(device)
                    lifecycleScope.launch {
                        // A timeout of 0 cancels the information flow as soon as this activity
                        // stops observing instead of keeping it running for a grace period.
                        btClient.getDeviceInformation(device)
                            .asLiveData(timeoutInMs = 0).observe(this@MainNewActivity) {
                                runOnUiThread {
                                    updateDevice(device)
                                }
                            }
                    }
                }
                is BtConnection.BtErrorConnectingState -> {
                    isConnecting = false
                    // A failed connect with a pending play request opens the help page once and
                    // clears the request.
                    if (playCmd > 0) {
                        ActivityUtils.startActivity(DeviceHelpNewActivity::class.java)
                        playCmd = 0
                    }
                }
            }
        }
    }

    /**
     * The connection flow starts only when the returned LiveData is observed.
     */
    fun connectSpp(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * 监听蓝牙连接状态
     * */
    fun updateConnection(data: ConnectionViewData) {
        // Logs a problem record only for a finished transition to DISCONNECTED, compared by the
        // enum's name string. name and address are force-unwrapped, so both must be set in that
        // state.
        if (!data.isInProgress) {
            if (data.state == ConnectionState.DISCONNECTED.toString()) {
                DateUtils.writeProblemLog(
                    4,
                    data.name!!,
                    data.address!!,
                    "0",
                    DateUtils.getEquipId(data.name!!, data.address!!),
                    "",
                    "主页"
                )
            }
        }
    }

    /**
     * 更新设备信息
     * */
    fun updateData(data: InformationViewData) {
        // isConnecting is cleared because information arriving ends the attempt. Rows match by
        // classic or BLE address; each match takes the name, battery sides ("-1" for an empty
        // side), connected state and type.
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        isConnecting = false
        if (data.hasBatteryData || data.hasComplementaryData) {
            var dev: DeviceInfo? = null
            // The version string is shared by all matching devices
            var ver = ""
            adapter.data.forEach { device ->
                if (device.address == data.bluetoothAddress
                    || device.bleAddress == data.bluetoothAddress)
                {
                    if (!TextUtils.isEmpty(data.name)) {
                        device.blueName = data.name
                    }
                    if (device.left == data.left || device.right == data.right) {
                        device.isConnected
                    }
                    device.left = if (TextUtils.isEmpty(data.left)) "-1" else data.left
                    device.right = if (TextUtils.isEmpty(data.right)) "-1" else data.right
                    device.isConnected = true
                    device.deviceType = data.type
                    // Firmware is parsed only when reported; the format depends on the device
                    // family, and ver ends up as a number string stored in device.version.
                    if (!TextUtils.isEmpty(data.fwVersion)) {
                        when (device.blueName.trim()) {
                            "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                            "Tribit StormBox Mini+", "TRIBIT XSound Go", "Tribit XSound Plus 2",
                            "Tribit StormBox 2", "LE_Tribit StormBox 51", "Tribit StormBox Max",
                            "Tribit StormBox Pro", "Tribit PocketGo", "Tribit StormBox Micro 2",
                            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                            "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                                // Split on 'v': "X_v1.2.3" gives ["X_", "1.2.3"] and versionName
                                // "v1.2.3". A string without 'v' has no split[1], and the
                                // resulting IndexOutOfBoundsException isn't caught here.
                                val split = data.fwVersion.split("v")
                                device.versionName = "v${split[1]}"
                                ver = DateUtils.versionView(device.versionName).toString()
                                // Only one name of this group derives isNewVersion, from
                                // versionView(device.version) above 10199; the rest set it to
                                // false.
                                if (device.blueName == "Tribit StormBox Lava"){
                                    PageUtil.isNewVersion = DateUtils.versionView(device.version) > 10199
                                }else{
                                    PageUtil.isNewVersion = false
                                }
                            }
                            "Tribit StormBox Blast", "Tribit StormBox Blast 2" -> {
                                // Underscore format with digits compacted: "X_1.0.93" gives
                                // versionName "v1.0.93"; dropping dots, dashes and v leaves 1093,
                                // plus 10000 gives "11093". Both 56 flags are true only for the
                                // second name of this pair, when versionView passes 10093 or 10110
                                // respectively, or when Bts52Util.isBts56c().
                                val split = data.fwVersion.split("_")
                                device.versionName = "v${split[1]}"
                                ver = (device.versionName.replace(".", "")
                                    .replace("-", "").replace("v", "").toInt() + 10000).toString()
                                PageUtil.isNewVersion56 = device.blueName == "Tribit StormBox Blast 2"
                                        && (DateUtils.versionView(device.version) > 10093 || Bts52Util.isBts56c())
                                PageUtil.isNewEqVersion56 = device.blueName == "Tribit StormBox Blast 2"
                                        && (DateUtils.versionView(device.version) > 10110 || Bts52Util.isBts56c())
                                LogUtils.d("BTS56是否新EQ版本 " + PageUtil.isNewEqVersion56)
                            }
                            "FlyBuds 3", "Tribit QuietPlus 81", "Tribit FlyBuds C1",
                            "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro",
                            "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit SolarBuds C2",
                            "Tribit MoveBuds H1" -> {
                                // Earbuds default to type 3 in UpdateUtils.earbudsType; firmware
                                // containing "-1" turns both that entry and data.type to 4.
                                UpdateUtils.earbudsType[device.address] = 3
                                if (data.fwVersion != null
                                    && data.fwVersion.contains("-1")) {
                                    data.type = 4
                                    UpdateUtils.earbudsType[device.address] = 4
                                }
                                val strings: List<String>
                                val split = data.fwVersion.split("_")
                                strings = split
                                // Three parts give the third, two the second, anything else the
                                // first: "A_B_1.2.3" gives "1.2.3". Without 'v' in the firmware,
                                // ver is the digits plus 10000 ("1.2.3" gives 123 + 10000 =
                                // "10123"), with "test" counting as 1; with 'v',
                                // DateUtils.versionView parses the raw string.
                                device.versionName = when  {
                                    split.size == 3 -> {
                                        strings[2]
                                    }
                                    split.size == 2 -> {
                                        strings[1]
                                    }
                                    else -> {
                                        strings[0]
                                    }
                                }
                                ver =  if (data.fwVersion.contains("v")) {
                                    DateUtils.versionView(data.fwVersion).toString()
                                } else {
                                    (device.versionName.replace(".", "")
                                        .replace("-", "")
                                        .replace("test", "1")
                                        .replace("v", "")
                                        .toInt() + 10000).toString()
                                }
                            }
                        }
                        // Each matched row gets the same ver; page-type-1 devices are then asked
                        // for play state so the play icon follows the device.
                        device.version = ver
                        if (DeviceConstant.devicePage(device.blueName) == 1) {
                            btClient.queryPlayState(device.blueName)
                        }
                    }
                    dev = device
                }
            }
            // The last matched row moves to the top, becomes the adapter's active row, and the
            // grid scrolls to it; dialogs close whether or not a row matched.
            runOnUiThread {
                if (dev != null) {
                    devices.remove(dev)
                    devices.add(0, dev!!)
                    adapter.updateActivity(btClient.bluetoothAdapter.getRemoteDevice(dev!!.address))
                    mBinding.rvDevice.scrollToPosition(0)
                }
                DialogManager.dismissAllDialog()
            }
        }
        // For the two BLE-routed names a pending play request runs once this page is on top: after
        // 250 ms a play-state command with 0 goes out over BLE and the request is cleared, then
        // after 100 ms more the state is queried back.
        if (data.name == "Tribit StormBox Mini+" || data.name == "Tribit PocketGo") {
            lifecycleScope.launch {
                if (playCmd > 0) {
                    if (ActivityUtils.getTopActivity() is MainNewActivity) {
                        delay(250)
                        btClient.bleSendDataNormal(Bts13Util.setPlayState(0))
                        playCmd = 0
                        delay(100)
                        btClient.queryPlayState(getDevice().name)
                    }
                }
            }
        }
    }

    /**
     * Bluetooth turning on reconnects the active device's row; turning off marks every row
     * disconnected, with a toast only when this page is on top.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            lifecycleScope.launch {
                devices.forEach {
                    if (it.address == PageUtil.activityDevice?.address) {
                        connectDevice(it)
                    }
                }
            }
        } else {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is MainNewActivity) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.bluetooth_disconnected))
            }
            devices.forEach {
                it.isConnected = false
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Ignored unless this page is on top. A connect event re-attaches the device in
     * disconnectDevice only when connectedDevices is empty and btClient sees it connected, and
     * only page-type-2 devices reconnect here.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {

        if (ActivityUtils.getTopActivity() !is MainNewActivity) {
            return
        }
        if (isConnected) {
            //之前断开的设备重新连接
            if (blueDevice?.address == disconnectDevice?.address && connectedDevices.size == 0) {
                disconnectDevice = null
                //重连逻辑
                if (ActivityUtils.getTopActivity() is MainNewActivity && btClient.isConnected(
                        blueDevice!!.address
                    )
                ) {
                    if (DeviceConstant.devicePage(blueDevice.name) == 2) {
                        LogUtils.d("断开设备重连 ${blueDevice.name} ${blueDevice.address}")
                        checkedToConnect(blueDevice)
                    }
                }
            }

        } else {
            // A classic disconnect releases the connecting flag, forgets the device in every
            // bookkeeping list, and picks a replacement active device.
            isConnecting = false
            try {
                LogUtils.d("断开连接 ${blueDevice?.name} ${blueDevice?.address}")
                // Entries sharing the first seven characters of the address are dropped too:
                // AA:BB:CC:11:22:33 and AA:BB:CC:44:55:66 both start "AA:BB:C", and the last such
                // match is removed. An address shorter than seven characters makes substring
                // throw; the catch below absorbs that and any other exception.
                var sameSpeaker: BluetoothDevice? = null
                for (device in BlueToothReceiver.mDevices) {
                    if (device.address.substring(0, 7) == blueDevice?.address?.substring(0, 7)) {
                        LogUtils.d("断开连接-- ${blueDevice?.name} ${blueDevice?.address}")
                        sameSpeaker = device
                    }
                }
                if (sameSpeaker != null) {
                    BlueToothReceiver.mDevices.remove(sameSpeaker)
                }
                BlueToothReceiver.mDevices.remove(blueDevice)
                // The active device, or a row using this address as its BLE address, is torn down
                // through disconnect(), the latter also closing BLE.
                if (blueDevice?.address == PageUtil.activityDevice?.address) {
                    disconnect(blueDevice)
                }
                for (d in devices) {
                    if (d.bleAddress == blueDevice?.address) {
                        disconnect(blueDevice)
                        btClient.bleDisconnect()
                    }
                }
                disconnectDevice = blueDevice
                connectedDevices.remove(blueDevice)
                BlueToothReceiver.mDevices.remove(blueDevice)
                if (BlueToothReceiver.activityDevice?.address == blueDevice?.address) {
                    BlueToothReceiver.activityDevice = null
                }
                // The new active device is the last of connectedDevices, else the last of
                // btClient.connectDevices, else none.
                PageUtil.activityDevice = if (connectedDevices.isNotEmpty()) {
                    connectedDevices.last()
                } else {
                    if (btClient.connectDevices != null && btClient.connectDevices.isNotEmpty()) {
                        btClient.connectDevices.last()
                    } else {
                        null
                    }
                }
                // If that device is still connected, this page is on top and its name isn't one of
                // the two BLE-routed ones, the current links are closed and after 50 ms SPP
                // reconnects to it.
                if (ActivityUtils.getTopActivity() is MainNewActivity && PageUtil.activityDevice != null) {
                    if (btClient.isConnected(PageUtil.activityDevice!!.address)) {
                        lifecycleScope.launch {
                            LogUtils.d("关闭连接--")
                            btClient.closeConnections()
                            delay(50)
                            val device = PageUtil.activityDevice
                            if (device != null) {
                                if (device.name!!.contains("Tribit StormBox Mini+")) {
                                    return@launch
                                }
                                if (device.name!!.contains("Tribit PocketGo")) {
                                    return@launch
                                }
                                checkedToConnect(device)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /***
     * @param blueDevice 需要关闭的连接
     */
    fun disconnect(blueDevice: BluetoothDevice?) {
        // Resets the active-device state in this class, PageUtil and BlueToothReceiver, closes
        // both SPP and BLE links, and marks rows whose classic or BLE address matches as
        // disconnected and not playing. A null device still closes the links but matches no row.
        PageUtil.activityDevice = null
        connectMac = ""
        this.isConnecting = false
        BlueToothReceiver.activityDevice = null
        LogUtils.d("关闭连接--")
        DialogManager.dismissAllDialog()
        btClient.closeConnections()
        btClient.bleDisconnect()
        PageUtil.isPlay = false
        BlueToothReceiver.mDevices.remove(blueDevice)

        if (devices.isNotEmpty()) {
            for (i in 0 until devices.size) {
                if (devices[i].address == blueDevice?.address) {
                    devices[i].isConnected = false
                    devices[i].isPlay = false
                }
                if (devices[i].bleAddress == blueDevice?.address) {
                    LogUtils.d("关闭连接-- ble")
                    devices[i].isConnected = false
                    devices[i].isPlay = false
                }
            }

        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Losing the network ends a pending refresh; regaining it in the next callback starts a sync.
     */
    override fun onDisconnected() {
        NetDisconnected()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        syncData1()
    }

    /**
     * Uploads the device and EQ lists on an IO coroutine unless the login page is on top or an
     * upload is running; isUpload is cleared 100 ms after both calls return.
     */
    fun syncData1() {
        if (ActivityUtils.getTopActivity() !is LoginActivity && !isUpload) {
            isUpload = true
            lifecycleScope.launch(Dispatchers.IO) {
                UpdateUtils.syncDeviceList()
                UpdateUtils.syncDeviceEqinfo()
                delay(100)
                isUpload = false
            }

        }
    }

    /**
     * Created on first use; each setConfig call below is made on the UI thread.
     */
    private val scanDialog2 by lazy { SearchDevicesDialog2(this) }

    /**
     * 数据接收
     */
    fun onDataReceived(receive: ReceiveData) {
        // Only frames reaching this page while it is on top and coming from connectMac (or the two
        // BLE-routed names) are used. Minimum lengths are chosen from the active device's name,
        // not the frame's. The rest are parsed by a per-name util, dispatched on the first byte
        // and merged into info, which then refreshes rows or the firmware dialog. An index out of
        // range is logged; other exceptions propagate to the caller.
        isConnecting = false
        // 当在 MainActivity  数据接收 利用蓝牙地址做过滤
        try {
            val receiveData = receive.data
            if (ActivityUtils.getTopActivity() !is MainNewActivity
                || !(receive.address == connectMac || receive.name == "Tribit StormBox Mini+" || receive.name == "Tribit PocketGo")
            ) {
                LogUtils.d("接收数据 ${receive.address}--连接  $connectMac")
                return
            }
            LogUtils.d("接收数据 ${receive.address}--连接 $connectMac ${receiveData.asList()}")

            info.bluetoothAddress = receive.address

            // 数据太短的不做处理
            if ((receiveData.size < 9 && PageUtil.activityDevice?.name=="Tribit FlyBuds C1 Pro") ||
                (receiveData.size < 5 && PageUtil.activityDevice?.name=="Tribit StormBox Blast")||
                (receiveData.size < 5 && PageUtil.activityDevice?.name=="Tribit StormBox Blast 2")||
                (receiveData.size < 6 && PageUtil.activityDevice?.name=="Tribit MoveBuds H1") ||
                (receiveData.size < 10 && ((PageUtil.activityDevice?.name=="Tribit XSound Mega")||
                        (PageUtil.activityDevice?.name=="Tribit StormBox Micro 2")||
                        (PageUtil.activityDevice?.name=="Tribit AquaEase")))){
                return
            }
            // Frames beginning with 0x3f or 0xc1 are dropped before parsing.
            if (receiveData[0] == 0x3f.toByte() || receiveData[0] == 0xc1.toByte()) {
                return
            }
            deviceName = receive.name

            val receiveBase= when (receive.name as String) {
                "Tribit XSound Go" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit XSound Mega" -> {
                    Bts35BlueUtil.getReceive(receiveData)
                }
                "Tribit AquaEase" -> {
                    Bts11Util.getReceive(receiveData)
                }
                "Tribit StormBox Blast" -> {
                    Bts52Util.getReceive(receiveData)
                }
                "Tribit StormBox Mini+" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "TRIBIT XSound Go" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit XSound Plus 2" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "FlyBuds 3" -> {
                    Bth92Util.getReceive(receiveData)
                }
                "Tribit StormBox 2" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit QuietPlus 81" -> {
                    Bth92Util.getReceive7(receiveData)
                }

                "LE_Tribit StormBox 51" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Max" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Pro" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit StormBox Blast 2" -> {
                    Bts52Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C1" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C2" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C3" -> {
                    Bth101Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C1 Pro" -> {
                    Btha2BlueUtil.getReceive(receiveData)
                }

                "Tribit PocketGo" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit StormBox Micro 2" -> {
                    Bts12Util.getReceive(receiveData)
                }
                "Tribit StormBox Micro 3" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit OpenGo" -> {
                    Bth92Util.getReceive(receiveData)
                }

                "LE_Tribit OpenGo" -> {
                    Bth92Util.getReceive(receiveData)
                }
                "Tribit ThunderBox Plus 2" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Flow" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Lava" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit SolarBuds C2" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit MoveBuds H1" -> {
                    Bth95Util.getReceive(receiveData)
                }

                else -> {
                    // An unlisted name is parsed by length: a 5-byte frame with Bts52Util,
                    // anything else with Bts35BlueUtil.
                    if(receiveData.size == 5)  Bts52Util.getReceive(receiveData) else Bts35BlueUtil.getReceive(receiveData)
                }

            }
            info.name = receive.name
            info.type = receiveBase.type

            // The first byte selects the handling: 0x01, 0xff, 0xea and 0x09 are handled here, and
            // every frame still reaches the steps after this when.
            when (receiveData[0]) {
                0x01.toByte()-> {
                    // 蓝牙设备
                    if (info.name == "FlyBuds 3" || info.name == "Tribit OpenGo" || info.name == "LE_Tribit OpenGo") {
                        // For these names command 0x4d triggers a battery query, other commands go
                        // to parseBth92; for the name below, 0x4d queries battery and 0x4e goes to
                        // parseBth78.
                        if (receiveBase.command == 0x4d) {
                            btClient.queryBattery("FlyBuds 3")
                        } else {
                            Bth92Util.parseBth92(receiveBase, info)
                        }
                    }

                    if (info.name == "Tribit QuietPlus 81") {
                        if (receiveBase.command == 0x4d) {
                            btClient.queryBattery("FlyBuds 3")
                        }else if(receiveBase.command == 0x4e){
                            Bth92Util.parseBth78(receiveBase, info)
                        }
                    }

                }
                // One name uses parseBth95New, the rest parseBth95. For three names with known
                // firmware, "-1" in it marks type 4 and command 0x09 configures the firmware
                // dialog; checkBattery then routes battery commands.
                0xff.toByte()-> {
                    if (info.name == "Tribit MoveBuds H1"){
                        Bth95Util.parseBth95New(receiveBase, info)
                    }else{
                        Bth95Util.parseBth95(receiveBase, info)
                    }

                    if (!TextUtils.isEmpty(info.fwVersion) &&
                        (info.name == "Tribit FlyBuds C1" || info.name == "Tribit FlyBuds C2" || info.name=="Tribit SolarBuds C2")
                    ) {
                        if (info.fwVersion.contains("-1")) {
                            info.type = 4
                            UpdateUtils.earbudsType[receive.address] = 4
                        }
                        when(receiveBase.command){
                            0x09 -> {
                                resend = true
                                runOnUiThread {
                                    scanDialog2.setConfig(this, info, deviceName)
                                }
                            }
                        }
                    }
                    checkBattery(receiveBase)
                }

                // Decoded by the view model rather than here: bts52Read for one name, bts56Read
                // for every other.
                0xea.toByte()-> {
                    if (info.name == "Tribit StormBox Blast") {
                        mViewModel.bts52Read(receive)
                    } else {
                        mViewModel.bts56Read(receive)

                    }
                }

                0x09.toByte()-> {
                    when(receive.name as String){
                        "Tribit XSound Mega" -> {
                            Bts35BlueUtil.parse(receiveBase, info)
                            var index =7
                            // Byte 7 is the offset of a second record in the same frame: byte 7 =
                            // 12 in a 20-byte frame re-parses bytes 12 to 19 into info. A negative
                            // byte (0x80 and above) or an offset at or past the end skips it.
                            if (receiveData[index] >= 0 && receiveData.size > receiveData[index]){
                                Bts35BlueUtil.parse(Bts35BlueUtil.getReceive(receiveData.asList().subList(receiveData[index].toInt(),receiveData.size).toByteArray()),info)

                            }

                        }
                        "Tribit AquaEase" -> {
                            Bts11Util.parse(receiveBase, info)
                        }
                        "Tribit FlyBuds C1 Pro" -> {
                            // Only frames with 0x01 at byte 4 are parsed for this name.
                            if (receiveData[4] == 0x01.toByte()) {
                                Btha2BlueUtil.parse(receiveBase,info)

                                checkBattery(receiveBase)
                            }
                        }
                        "Tribit StormBox Micro 2" -> {
                            Bts12Util.parse(receiveBase, info)
                        }
                        "Tribit XSound Go", "Tribit StormBox Mini+","TRIBIT XSound Go",
                        "Tribit XSound Plus 2","Tribit StormBox 2","LE_Tribit StormBox 51",
                        "Tribit StormBox Max","Tribit StormBox Pro","Tribit PocketGo",
                        "Tribit StormBox Micro 3",
                        "Tribit ThunderBox Plus 2",
                        "Tribit StormBox Flow",
                        "Tribit StormBox Lava"-> {
                            Bts13Util.parse(receiveBase, info)
                            // Command 32 carries charge state; it goes to batteryState, whose
                            // observer marks the row for connectMac.
                            if (receiveBase.command == 32) {
                                LogUtils.d("充电状态-- ${Bts13Util.payloadToState(receiveBase)}")
                                mViewModel.batteryState.value = Bts13Util.payloadToState(receiveBase)
                            }
                        }
                        else -> {

                        }
                    }

                    // The battery refresh command differs: 0x02 for device type 1, 0x03 for the
                    // one earbud name checked below.
                    if (DeviceConstant.deviceType(info.name) == 1) {
                        if (receiveBase.command == 0x02) {
                            // 刷新电量
                            updateListView()

                        }
                    }
                    if (info.name == "Tribit FlyBuds C1 Pro") {
                        if (receiveBase.command == 0x03) {
                            // 刷新电量
                            updateListView()

                        }

                    }

                    // Command 0x08 updates play state for every name that sends 0x09 frames.
                    if (receiveBase.command == 0x08) {
                        // 播放状态
                        PageUtil.isPlay = Bts35BlueUtil.payloadToState(receiveBase) == 1
                        playView()
                        LogUtils.d( "播放状态-- ${PageUtil.isPlay}")
                    }

                }
                else -> {
                }
            }

            when {
                // For this name, frames whose second byte is 0x27 are parsed by parseBth101
                // whatever their first byte.
                receive.name == "Tribit FlyBuds C3" -> {
                    // 解析FlyBuds C3
                    if (receiveData[1] == 0x27.toByte()) {
                        Bth101Util.parseBth101(receiveBase, info)
                    }

                }
            }

            // Once firmware is known, the firmware dialog is configured when battery data
            // suffices: the left side alone for device type 1, both sides otherwise. resend is set
            // so the re-requests below stop.
            if (!TextUtils.isEmpty(info.fwVersion)) {
                // 设备版本信息更新成功 刷新数据
                resend = true
                if (DeviceConstant.deviceType(info.name) == 1) {
                    if (!TextUtils.isEmpty(info.left)) {
                        runOnUiThread {
                            scanDialog2.setConfig(this, info, deviceName)
                            // 更新软固件
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
                        runOnUiThread {
                            scanDialog2.setConfig(this, info, deviceName)
                            // 更新软固件
                        }

                    }
                }
            } else {
                // Without firmware, one earbud name with no battery yet re-requests device info,
                // and any named device with both sides but no firmware asks for the version; each
                // only while resend is false.
                if ((info.name == "Tribit FlyBuds C1 Pro" && TextUtils.isEmpty(info.left) && TextUtils.isEmpty(info.right) && !resend)) {
                    btClient.deviceInfo(info.name)
                }
                if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right) && TextUtils.isEmpty(
                        info.fwVersion
                    ) && !resend && !TextUtils.isEmpty(info.name)
                ) {
                    LogUtils.d("resend deviceVersion")
                    btClient.deviceVersion(info.name)
                }

                if (!TextUtils.isEmpty(info.fwVersion) && info.name == "Tribit FlyBuds C1" && info.left == "" && info.right == "") {
                    resend = true
                    runOnUiThread {
                        scanDialog2.setConfig(this, info, deviceName)
                        // 更新软固件
                    }
                }
            }

            // 脱出断开重连
            if (receiveData[0] == 0x00.toByte() && receiveData.size == 10) {
                // A 10-byte frame starting with 0x00 records the device as disconnectDevice. For
                // most names the link is checked again after 500 ms: still connected means SPP
                // reconnects with it as active device, otherwise disconnect(); the listed earbud
                // names disconnect at once.
                disconnectDevice = btClient.bluetoothAdapter.getRemoteDevice(receive.address)
                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(receive.address)
                if(receive.name !="Tribit FlyBuds C1" && receive.name !="FlyBuds 3" && receive.name !="Tribit OpenGo" && receive.name !="Tribit QuietPlus 81"
                    && receive.name!="Tribit FlyBuds C3"){
                    lifecycleScope.launch {
                        delay(500L)
                        if(btClient.isConnected(receive.address)){
                            PageUtil.activityDevice = remoteDevice
                            LogUtils.d("蓝牙重连")
                            checkedToConnect(remoteDevice)
                        }else{
                            LogUtils.d("蓝牙断连")
                            disconnect(remoteDevice)
                        }
                    }
                }else{
                    disconnect(remoteDevice)
                }
            }

        } catch (e: ArrayIndexOutOfBoundsException) {
            // Out-of-range indexing from a short or unexpected frame ends handling here with a log
            // line.
            LogUtils.d("接收数据 ${receive.name} ${receive.address}--连接 $connectMac ${receive.data.asList()}")
        }
    }

    // The C1 Pro reports through command 0x03; other devices send battery data as 0x30/0x31.
    fun checkBattery(receive: BlueData) {
        // Keyed on info.name, which onDataReceived set from the current frame just before calling
        // this.
        when (info.name) {
            "Tribit FlyBuds C1 Pro" -> if (receive.command == 0x03) {
                updateListView()
            }

            else -> if (receive.command == 0x30 || receive.command == 0x31) {
                updateBatteryView(receive)
            }
        }
    }

    /**
     * Listens for BlueToothReceiver's active- and playing-device broadcasts and passes their
     * EXTRA_DEVICE to queryDeviceInfo, catching its exceptions; intents without extras or device
     * are ignored. The receiver is kept so onDestroy can unregister it.
     */
    fun activityDeviceReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(BlueToothReceiver.ACTIVE_DEVICE_CHANGED)
            addAction(BlueToothReceiver.PLAYING_DEVICE_CHANGED)
        }
        context?.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtils.d("onReceive action = ${intent.action}")
                val bundle = intent.extras
                if (bundle != null) {
                    LogUtils.d("onReceive bundle = $bundle")
                    val device = bundle.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        try {
                            queryDeviceInfo(device)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }.also { activeDeviceReceiver = it }, intentFilter)
    }

    /**
     * Marks a supported device as the active one and, when needed, reconnects to it
     * and queries its device info.
     */
    fun queryDeviceInfo(device: BluetoothDevice?) {
        if (device == null) {
            LogUtils.e("queryDeviceInfo: Received null BluetoothDevice")
            return
        }
        try {
            // A null name ends handling; an exception from reading the name is only printed and
            // handling goes on.
            if (device.name == null) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.d( "queryDeviceInfo: Device name: ${device.name ?: "Unknown Device"}")

        if (device.address == null) {
            LogUtils.e("Device Address is null")
            return
        }

            if (DeviceConstant.isSupportedDevice(device.name)) {
                // isEarbysdConnected returns true when btClient doesn't report the address
                // connected, so such devices stop here.
                if (isEarbysdConnected(device)) {
                    LogUtils.d("经典未连接-- " + device.name)
                    return
                }
                // The incoming device becomes active only when none is set; otherwise the steps
                // below act on the existing PageUtil.activityDevice, which need not be this
                // device.
                if (BlueToothReceiver.activityDevice == null) {
                    BlueToothReceiver.activityDevice = device
                    PageUtil.activityDevice = device
                    adapter.updateActivity(device)
                    BlueToothReceiver.mDevices.add(device)
                }
                val isMainOnTop= ActivityUtils.getTopActivity() is MainNewActivity
                var hasDevice = false
                var listedDevice: DeviceInfo? = null
                // Finds the list row by classic address; with duplicates the last one wins.
                for (item in devices) {
                    if (item.address == device.address) {
                        hasDevice = true
                        listedDevice = item
                    }
                }
                // Posted for every supported device btClient reports connected, before the list
                // and top-activity checks.
                EventBus.getDefault().post(Bts56DeviceEvent(device))
                // These two names, as recorded in the list entry, go to connectBts33 before the
                // top-activity and list checks. A device missing from the list leaves listedDevice null
                // and falls through.
                if (listedDevice?.blueName=="Tribit StormBox Mini+"||listedDevice?.blueName=="Tribit PocketGo"){
                    connectBts33(device)
                    return
                }
                if (!isMainOnTop || !hasDevice) {
                    LogUtils.d( "isMain-- $isMainOnTop  hasDevice-- $hasDevice")
                    return
                }

                // An SPP thread held for an address other than the active device's is closed
                // before any new connection.
                if (btClient.mConnectedThread!=null&&btClient.mConnectedThread?.address != PageUtil.activityDevice?.address) {
                    LogUtils.d("关闭连接--")
                    btClient.closeConnections()

                }
                val context = getContext() ?: return

                // Without BLUETOOTH_CONNECT granted nothing further is done.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                if (TextUtils.isEmpty(PageUtil.activityDevice?.name)) {
                    return
                }
                when (PageUtil.activityDevice?.name!!.trim()) {
                    "Tribit XSound Go","Tribit XSound Mega","Tribit AquaEase","Tribit StormBox Blast","Tribit StormBox Mini+","TRIBIT XSound Go",
                    "Tribit XSound Plus 2","FlyBuds 3","Tribit StormBox 2","Tribit QuietPlus 81","LE_Tribit StormBox 51","Tribit StormBox Max",
                    "Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit FlyBuds C1","Tribit FlyBuds C2","Tribit FlyBuds C3","Tribit FlyBuds C1 Pro",
                    "Tribit PocketGo","Tribit StormBox Micro 2","Tribit StormBox Micro 3","Tribit OpenGo","LE_Tribit OpenGo","Tribit ThunderBox Plus 2",
                    "Tribit StormBox Flow","Tribit StormBox Lava","Tribit SolarBuds C2","Tribit MoveBuds H1" -> {
                        LogUtils.d("切换使用中设备--- " + PageUtil.activityDevice?.name + " " + PageUtil.activityDevice?.address)
                        // Connects only when the active device is classic-connected, no attempt is
                        // running and it isn't the device that just dropped. connectMac is set at
                        // once so its frames pass onDataReceived's filter.
                        if (BlueToothReceiver.isConnectClassicBT(PageUtil.activityDevice?.address) && !isConnecting && PageUtil.activityDevice?.address!=disconnectDevice?.address) {
                            connectMac = PageUtil.activityDevice!!.address
                            lifecycleScope.launch {
                                if (PageUtil.activityDevice == null) {
                                    LogUtils.d("当前设备为空---")
                                    return@launch
                                }
                                // Settling delays before reconnecting: 400 ms for one name, 200 ms
                                // for the listed ones; PageUtil.activityDevice is re-read
                                // afterwards because it can change during them.
                                if (PageUtil.activityDevice?.name=="Tribit StormBox Blast"){
                                    delay(400)
                                }
                                if (PageUtil.activityDevice?.name in listOf(
                                        "Tribit FlyBuds C1 Pro",
                                        "Tribit FlyBuds C1",
                                        "FlyBuds 3",
                                        "Tribit OpenGo",
                                        "LE_Tribit OpenGo",
                                        "Tribit QuietPlus 81",
                                        "Tribit FlyBuds C3",
                                        "Tribit StormBox Flow",
                                        "Tribit XSound Plus 2",
                                        "Tribit ThunderBox Plus 2",
                                        "Tribit XSound Go",
                                        "Tribit StormBox 2",
                                        "Tribit StormBox Pro",
                                        "Tribit StormBox Mini+",
                                        "Tribit StormBox Lava",
                                        "TRIBIT XSound Go"
                                    )
                                ) {
                                    delay(200)
                                }
                                // With no open stream, SPP opens one unless the name is one of the
                                // BLE-routed ones. A stream already on this address is only
                                // re-queried; any other is closed, and after 50 ms the active
                                // device is connected.
                                if (btClient.io == null || !btClient.io!!.isConnected) {
                                    if ("Tribit StormBox Mini+" == PageUtil.activityDevice?.name) {
                                        return@launch
                                    } else {
                                        PageUtil.activityDevice?.let { checkedToConnect(it) }
                                        return@launch
                                    }
                                }
                                if (btClient.mConnectedThread?.address == PageUtil.activityDevice?.address) {
                                    PageUtil.activityDevice?.name?.let { btClient.deviceInfo(it) }
                                    return@launch
                                }
                                LogUtils.d("关闭连接--")
                                btClient.closeConnections()
                                delay(50)
                                checkedToConnect(PageUtil.activityDevice!!)
                            }
                        } else {
                            LogUtils.d("切换使用中设备---" + PageUtil.activityDevice?.name + " " + PageUtil.activityDevice?.address + " " + isConnecting + " return")
                        }
                    }
                }
            } else {
                // An unsupported device clears the adapter's active position.
                LogUtils.d("设备状态-- " + device)
                adapter.activityDevice = -1
                adapter.notifyDataSetChanged()
            }
        }

    /**
     * BLE path for the two BLE-routed names. Sets isConnecting so overlapping calls return; the
     * frame, data and disconnect paths clear it. The BLE address is read from preferences under
     * ble_address plus the classic address: none stored means a scan by classic address, otherwise
     * a direct connect.
     */
    fun connectBts33(device: BluetoothDevice) {
        // 是否连接中
        if (isConnecting) {
            LogUtils.d("连接中返回")
            return
        } else {
            isConnecting = true
        }

        var mac = SPUtils.getInstance().getString("ble_address${device.address}", "")
        btClient.setDeviceName(device.name)
        showLoading(mac)
        if (TextUtils.isEmpty(mac)){
            LogUtils.d("连接中 扫描-- ${mac}  ${device.address}")
            btClient.bleScan(device.address)
        }else{
            // 连接
            btClient.bleConnectNormal(device,mac)
            LogUtils.d("连接中-- $mac")
        }
    }

    /**
     * Shows a loading dialog unless BleManager already lists bleMac as connected, and hides it
     * after 4000 ms if it is still showing.
     */
    fun showLoading(bleMac: String) {
        var isConnect = false
        BleManager.get().allConnectedDevice?.forEach { bleDevice ->
            if (bleDevice.deviceAddress == bleMac) {
                isConnect = true
            }
        }

        if (!isConnect) {
            // 加载提示
            DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context,false))
            lifecycleScope.launch(Dispatchers.IO) {
                delay(4000)
                if (DialogManager.isShowing) {
                    LogUtils.d("加载提示 关闭loading")
                    DialogManager.hideLoading()
                }
            }
        }
    }

    /**
     * Returns true when the address is empty or btClient doesn't report it connected, false when
     * it is connected.
     */
    fun isEarbysdConnected(device: BluetoothDevice): Boolean {
        val isConnected = if (!TextUtils.isEmpty(device.address)) {
            btClient.isConnected(device.address)
        } else {
            false
        }
        if (!isConnected) {
            LogUtils.d("设备未连接 ${device.address}")
            return true
        }
        return false
    }

    /**
     * Android 12 and later: asks for scan, connect and advertise permissions through XXPermissions
     * with the app's interceptor and description, and hands the result to
     * onBluetoothPermissionResult. Nothing is requested while getContext() is null.
     */
    private fun checkBluetooth() {
        val activity = getContext()
        if (activity != null) {
            XXPermissions.with(activity)
                .permission(PermissionLists.getBluetoothScanPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothAdvertisePermission())
                // 设置权限拦截器
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    onBluetoothPermissionResult(grantedList, deniedList)
                }
        }
    }

    /**
     * 界面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(device: BluetoothDevice) {
        // 刷新界面
        if (TextUtils.isEmpty(connectMac)
        ) {
            // Acts only while connectMac is empty, so a device already in use isn't overridden;
            // the two BLE-routed names are left to their own path. Otherwise the device becomes
            // active and goes to queryDeviceInfo.
            if (device.name == "Tribit StormBox Mini+" || device.name == "Tribit PocketGo") {
                return
            }
            connectMac = device.address
            PageUtil.activityDevice = device
            // 刷新数据
            adapter.updateActivity(device)
            queryDeviceInfo(device)
        }
    }

    /**
     * 切换刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchConnect(event: SwitchDeviceEvent) {
        // Applies a switch made elsewhere: the device counts as connected, connectMac takes the
        // event's BLE address when one came with it, and queryDeviceInfo decides whether to
        // connect; its exceptions are caught.
        disconnectDevice = null
        connectedDevices.add(event.activityDevice)
        connectMac = if (TextUtils.isEmpty(event.bleAddress)){
            event.activityDevice.address
        }else{
            event.bleAddress
        }
        PageUtil.activityDevice = event.activityDevice
        // 刷新数据
        adapter.updateActivity(event.activityDevice)
        LogUtils.d("切换当前设备 $connectMac")
        try {
            queryDeviceInfo(event.activityDevice)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteConnect(event: DeleteDeviceEvent) {
        // Drops the deleted device and clears info. If another recorded device remains and
        // btClient sees it connected, it becomes active and, after closing links and 50 ms,
        // reconnects: over BLE through connectBts33 on the event's device when that name contains
        // one of the two BLE-routed names, else over SPP to the remaining device.
        connectedDevices.remove(event.device)
        info= InformationViewData()
        try {
            if (connectedDevices.size > 0) {
                val lastDevice = connectedDevices.last()
                if ( btClient.isConnected(lastDevice.address)) {
                    connectMac = connectedDevices.last().address
                    PageUtil.activityDevice = connectedDevices.last()
                    // 刷新数据
                    adapter.updateActivity(connectedDevices.last())
                    lifecycleScope.launch {
                        LogUtils.d("关闭连接--")
                        btClient.closeConnections()
                        delay(50)
                        if (event.device?.name?.contains("Tribit StormBox Mini+") == true) {
                            LogUtils.d("删除设备 连接当前设备")
                            connectBts33(event.device)
                        } else if (event.device?.name?.contains("Tribit PocketGo") == true) {
                            LogUtils.d("删除设备 连接当前设备")
                            connectBts33(event.device)
                        }else {
                            checkedToConnect(connectedDevices.last())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Acts only while this page is on top and not paused. The active device's row refreshes its
     * classic state; if it is connected, nothing is connecting and BleManager doesn't list the
     * row's BLE address, links are closed and after 100 ms connectBts33 starts. The adapter then
     * highlights the active device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun activityConnect(event: ActivityDeviceEvent) {
        if (event.activityDevice!=null
            && ((ActivityUtils.getTopActivity() is MainNewActivity) ||
                    (ActivityUtils.getTopActivity() is MainNewActivity)
                    ) && !onPause){
            LogUtils.d("使用中设备连接-- ${disconnectDevice?.address}  ${event.activityDevice.address}")
            PageUtil.activityDevice = event.activityDevice
            val address = event.activityDevice.address
            var isConnected=false
            var bleAddress=""
            devices.forEach {
                if (it.address==address){
                    it.isConnected = BlueToothReceiver.isConnectClassicBT(it.address)
                    LogUtils.d("使用中设备连接---${event.activityDevice.name} ${event.activityDevice.address} ${it.bleAddress} ${it.isConnected}")
                    isConnected=it.isConnected
                    bleAddress=it.bleAddress
                }
            }
            if (!isConnecting&&isConnected){
                lifecycleScope.launch{
                    var BLeDevice = BleManager.get().allConnectedDevice
                    var isConnected = false
                    BLeDevice?.forEach {
                        LogUtils.d("经典蓝牙连接 BleAddress: ${it.deviceAddress} ${address} ${bleAddress}")
                        if (it.deviceAddress == bleAddress) {
                            isConnected = true
                        }
                    }
                    if (!isConnected) {
                        btClient.closeConnections()
                        delay(100)
                        LogUtils.d("连接ble设备-- ${BleManager.get().allConnectedDevice==null} $bleAddress")
                        connectMac = address
                        connectBts33(event.activityDevice)
                    }
                }
            }

            adapter.updateActivity(checkNotNull(PageUtil.activityDevice))
        }
    }

    /**
     * Any BlueOffEvent opens the Bluetooth-off page, whichever page is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blueOff(event: BlueOffEvent) {
        ActivityUtils.startActivity(BluetoothOffActivity::class.java)
    }

    /**
     * 播放状态
     */
    fun playView() {
        // Only rows matching getDevice() by classic or BLE address take PageUtil.isPlay; every
        // other row shows not playing.
        adapter.data.forEach {
            if ((it as DeviceInfo).address==getDevice().address
                ||it.bleAddress==getDevice().bleAddress
            ){
                LogUtils.d("播放状态-- ${PageUtil.isPlay}")
                it.isPlay=PageUtil.isPlay
            }else{
                it.isPlay=false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Copies non-empty battery sides from info onto each row matching info.bluetoothAddress, then
     * redraws the position of the last match.
     */
    fun updateListView() {
        var position = -1
        adapter.data.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.address == info.bluetoothAddress ||
                deviceInfo.bleAddress == info.bluetoothAddress
            ) {
                if (!TextUtils.isEmpty(info.left)) deviceInfo.left = info.left
                if (!TextUtils.isEmpty(info.right)) deviceInfo.right = info.right
                position = index
            }
        }

        adapter.notifyItemChanged(position)
    }

    /**
     * Closes BLE and SPP, adds the device to BlueToothReceiver's list and shows a toast. After 50
     * ms, device type 0 goes through btClient.connectDevice with the TWS-switch flag set and
     * connectMac emptied; other types connect over BLE. connectMac then takes the classic address
     * and the toast is cancelled 500 ms later.
     */
    fun switchDevice(device: DeviceInfo) {
        PageUtil.isSwitchNot = false
        if (DeviceConstant.devicePage(device.blueName) == 1) {
            playCmd = 3
        }
        btClient.bleDisconnect()
        btClient.closeConnections()
        val dev = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        val receiverDevices = BlueToothReceiver.getMDevices()
        receiverDevices.add(dev)
        ToastUtils.getDefaultMaker().setMode(true)
        ToastUtils.show(ResourceUtils.getString(R.string.defice_off))
        // 获取蓝牙连接设备
        lifecycleScope.launch {
            var isConnected = false
            if (!TextUtils.isEmpty(device.address)) {
                isConnected = btClient.isConnected(device.address)
            }
            if (!isConnected) {
                LogUtils.d("设备未连接 ${device.address}")
            }
            delay(50)
            if (DeviceConstant.deviceType(dev.name) == 0) {
                LogUtils.d("切换设备 ${dev.name}  ${dev.address} ${btClient.getConnectBtStatus(
                    device.address)}")
                DeviceConstant.isTwsSwitch = true
                connectMac = ""
                PageUtil.activityDevice = dev
                btClient.connectDevice(dev)
            } else {
                LogUtils.d("切换设备 ${dev.name}  ${dev.address} ${dev.bondState} ${btClient.isConnected(dev.address)}")
                PageUtil.activityDevice = dev
                btClient.setDevice(dev)
                btClient.bleConnect(dev)
            }
            adapter.updateActivity(dev)
            connectMac = dev.address
            delay(500)
            ToastUtils.cancel()
        }
    }

    /**
     * 0x30 gives the left side and 0x31 the right, both via Bth95Util.payloadToState, and the row
     * redraws only once both are set. Example: a left frame first only fills info.left; the
     * following right frame fills both and triggers updateListView.
     */
    fun updateBatteryView(data: BlueData) {
        if (data.command == 0x30) {
            val battery = Bth95Util.payloadToState(data)
            info.left = battery.toString()
        } else if (data.command == 0x31) {
            val battery = Bth95Util.payloadToState(data)
            info.right = battery.toString()
        }
        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
            updateListView()
        }
    }

    /**
     * On confirm each ticked row goes through deviceDelete(DeviceInfo) and the selection is
     * emptied; cancel leaves it as it is.
     */
    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.delete_device2))
            .setPositiveText(
                ResourceUtils.getString(R.string.ok)
            )
            .setNegativeText(
                ResourceUtils.getString(R.string.cancel)
            )
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    for (deviceInfo in deleteList) {
                        deviceDelete(deviceInfo)
                    }

                    deleteList.clear()
                }

            }).show();
    }

    private fun setBinding() {

    }

    /**
     * Deletes locally by flagging the LitePal row for the address with isDel "1" and needUpload
     * instead of removing it; deleteSuccess runs only when that save succeeds, and a device
     * without a local row is left untouched.
     */
    fun deviceDelete(deviceInfo: DeviceInfo) {
        //  上传保留设备信息
        var deviceBean: DeviceBean? = DateUtils.bindDevices[deviceInfo.address]
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            DateUtils.getEquipId(deviceInfo.blueName, deviceInfo.address)
        }
        var deviceInLocal =
            LitePal.where("mac=?", deviceInfo.address).findFirst(
                DeviceBean::class.java
            )
        if (deviceInLocal != null) {
            deviceInLocal.needUpload = true
            deviceInLocal.isDel = "1"
            var save = deviceInLocal.saveOrUpdate("mac=?", deviceInfo.address)
            if (save)
                deleteSuccess(deviceInfo)
        }
    }

    /**
     * If the device is classic-connected, most names first get the default EQ, then a
     * family-specific delete or disconnect command goes out over SPP (skipped while io is null)
     * or, for the two BLE-routed names, over BLE with the row kept in deviceDelete; devices
     * flagged by isUnpair are also unpaired.
     */
    fun deleteSuccess(deviceInfo: DeviceInfo) {
        UpdateUtils.synchPoint("32104_101", deviceInfo.blueName)
        //     删除设备接口 关闭连接

        val d = BlueToothReceiver.isConnectClassicBT(deviceInfo.address);
        if (d) {
            if (deviceInfo.blueName != "Tribit OpenGo"
                && deviceInfo.blueName != "Tribit StormBox Blast 2"
                && deviceInfo.blueName != "Tribit StormBox Lava"
                && deviceInfo.blueName != "Tribit StormBox Mini+"
                && deviceInfo.blueName != "Tribit QuietPlus 81"
                && deviceInfo.blueName != "Tribit FlyBuds C3"
                && deviceInfo.blueName != "Tribit StormBox Micro 3"
                && deviceInfo.blueName != "Tribit StormBox Max"
                && deviceInfo.blueName != "TRIBIT XSound Go"
            )
                btClient.setDefaultEq(deviceInfo.blueName)
            if(deviceInfo.blueName.trim()=="Tribit StormBox Blast"){
               btClient.io?.send(Bts52Util.deleteDevice())
            }else if (deviceInfo.blueName.trim() == "Tribit StormBox Micro 2"||deviceInfo.blueName.trim()== "Tribit AquaEase"){
                btClient.io?.send(Bts11Util.disconnect())
            }else if(
                deviceInfo.blueName.trim() == "Tribit XSound Go"
                || deviceInfo.blueName.trim() == "TRIBIT XSound Go"
                || deviceInfo.blueName.trim() == "Tribit XSound Plus 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox Max"
                || deviceInfo.blueName.trim() == "Tribit StormBox Pro"
                || deviceInfo.blueName.trim() == "Tribit StormBox Micro 3"
                || deviceInfo.blueName.trim() == "Tribit ThunderBox Plus 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox Flow"
                || deviceInfo.blueName.trim() == "Tribit StormBox Lava"){
               btClient.io?.send(Bts13Util.disconnect())
            }else if (deviceInfo.blueName.trim() == "Tribit StormBox Mini+"
                ||deviceInfo.blueName.trim()== "Tribit PocketGo"){
                btClient.bleSendDataNormal(Bts13Util.disconnect())
                btClient.bleDisconnect()
                deviceDelete = deviceInfo

            }
            if (DeviceConstant.isUnpair(deviceInfo.blueName)) {
                //todo 连接状态走到这，而且有关闭设备时间
                unpair(deviceInfo)
            }
        }
        // Counts include the placeholder row, so a size of 1 means only it remains and the empty
        // view takes over; otherwise the count shows size minus one. Example: two devices plus
        // placeholder make 3, deleting one leaves 2 and shows 1.
        DateUtils.bindDevices.remove(deviceInfo.address)
        deviceDelete(DeviceDelete())
        devices.remove(deviceInfo)
        quitEdit()
        LogUtils.d("删除设备成功" + "  " + devices.size)
        if (devices.size == 1) {
            devices.clear()
            adapter.notifyDataSetChanged()
            setEmptieView()
            mBinding.tvConnected.setText(
                ResourceUtils.getString(R.string.connect_device).replace(
                    "#",
                    "0"
                )
            )
        } else {
            mBinding.btnEdit.visibility = View.VISIBLE
            mBinding.tvConnected.setText(
                ResourceUtils.getString(R.string.connect_device).replace(
                    "#",
                    (devices.size - 1).toString()
                )
            )
        }
    }

    /**
     * Takes the system name for the row when one is known, closes SPP, forgets the device in
     * BlueToothReceiver's list and removes the bond through ConnectionUtils. getRemoteDevice
     * throws for a malformed address.
     */
    fun unpair(deviceInfo: DeviceInfo) {
        val bluetoothDevice: BluetoothDevice? =
            btClient.bluetoothAdapter.getRemoteDevice(deviceInfo.address)
        if (!TextUtils.isEmpty(bluetoothDevice!!.name)) deviceInfo.blueName = bluetoothDevice.name
        LogUtils.d("关闭连接--")
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(bluetoothDevice)

        ConnectionUtils.unpairDevice(bluetoothDevice)
    }

    /**
     * Clears connectMac and applies the same count rule as deleteSuccess: a size of 1 leaves only
     * the placeholder and shows the empty view.
     */
    fun deviceDelete(deviceDelete: DeviceDelete) {

        connectMac = ""
        devices.remove(device)
        LogUtils.d("删除设备成功" + "  " + devices.size)
        when (devices.size) {
            1 -> {
                devices.clear()
                adapter.notifyDataSetChanged()
                setEmptieView()
            }

            else -> {
                mBinding.btnEdit.visibility = View.VISIBLE
                mBinding.tvConnected.setText(
                    ResourceUtils.getString(R.string.connect_device).replace(
                        "#",
                        ("${(devices.size - 1)}")
                    )
                )
            }
        }
    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {

    }
}
