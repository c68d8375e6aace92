/*
 * Lists the user's bound audio devices and keeps that list in step with the device records from
 * ViewModelDevice, which are also stored through LitePal. It also drives the Bluetooth link to
 * whichever device is in use. Device-list results flow through updateView into connectDevice,
 * which opens a classic SPP link through checkedToConnect or a BLE link through connectBts33.
 * Frames then come back through btClient.receiveData into onDataReceived, which parses them into
 * the shared info record and hands finished records to updateData or updateListView to redraw
 * rows. The fields activityDevice, connectMac, info, connectedDevices and disconnectDevice, plus
 * the global PageUtil.isConnecting gate, are shared by every connect path, broadcast, listener
 * callback and EventBus subscriber here. getBinding must run before afterCreate, because
 * afterCreate reads mBinding and the observers rely on the adapter.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bhm.ble.BleManager
import com.blankj.utilcode.util.GsonUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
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
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.FragmentDeviceBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectedDeviceEvent
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.moduledevice.activity.BluetoothOffActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.adapter.DeviceAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Screen controller that also receives BlueToothReceiver callbacks (adapter on/off, link up/down,
 * scan events) and network status callbacks, so many of its methods are entered from outside the
 * view's own event flow.
 */
class DeviceFragment :
    BaseFragment(),
    BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Assigned in getBinding; public entry points such as queryDeviceList and getDeviceList check
     * isInitialized before touching it.
     */
    private lateinit var mViewModel: ViewModelDevice

    /**
     * Set once a firmware version has been parsed. While it is false, onDataReceived re-requests
     * device info or the version when a record is incomplete. Nothing in this class sets it back
     * to false, so those re-requests stop for the rest of the fragment's life once the first
     * version arrives.
     */
    private var resend = false

    /**
     * Lets syncData run only one background sync at a time; it is cleared 100 ms after both sync
     * calls return.
     */
    var isUpload = false

    var isConnect = false

    /**
     * Created in initAdapter over the devices list itself, so every change to devices must be
     * followed by a notify call for the rows on screen to match.
     */
    private lateinit var adapter: DeviceAdapter

    private lateinit var mBinding: FragmentDeviceBinding

    /**
     * Backing list of the rows shown by adapter. updateView rebuilds it, updateData moves the
     * current device to index 0 and deleteSuccess removes rows.
     */
    private val devices = ArrayList<DeviceInfo>()

    /**
     * Set to true only in afterCreate, and only below Android 12 (API 31). While it is false,
     * connectDevice returns at once and updateView decides a row's connected state from the
     * classic check alone, without btClient.isConnected.
     */
    var isAll = false

    /**
     * True only during the deviceResult callback; row and child clicks that arrive while it is set
     * are dropped.
     */
    private var isRefresh = false

    /**
     * Row whose deletion waits on the BLE link. deleteSuccess stores it for the two BLE-only
     * names, and the deviceDelete observer runs deleteSuccess again with it when the view model
     * reports true.
     */
    private var deviceDelete: DeviceInfo? = null

    /**
     * Device currently in use. It picks the highlighted row, the row updateView auto-connects and
     * the target of checkDeviceTask. disconnect, onConnected, switchConnect, deleteConnect and
     * activityConnect all replace it or set it to null.
     */
    internal var activityDevice: BluetoothDevice? = null

    /**
     * Address whose frames onDataReceived accepts. For the two BLE-only names it holds the row's
     * BLE address, otherwise the classic address. Empty means no device is chosen, which is the
     * only state in which updateActivity adopts a device posted over EventBus.
     */
    internal var connectMac = ""

    private var connectBle = ""

    /**
     * Shared client from BtClient.getInstance, assigned first in afterCreate; all link, send and
     * query calls in this class go through it.
     */
    internal lateinit var btClient: BtClient

    /**
     * Collects fields parsed from several frames of one device. It is replaced with a fresh
     * instance before each new connection or info request, and after a complete record has been
     * handed to updateData, so values from different devices are not merged.
     */
    var info = InformationViewData()

    /**
     * Devices that reached a connected SPP state or were switched to. When the active device drops
     * or is deleted, its last element in iteration order becomes the fallback active device.
     */
    private var connectedDevices = ArraySet<BluetoothDevice>()

    /**
     * Device that most recently dropped. queryDeviceInfo and activityConnect will not reconnect a
     * device matching it. It is cleared on a BLE connect, a manual refresh, a switch event and in
     * onDestroy.
     */
    private var disconnectDevice: BluetoothDevice? = null

    /**
     * Created in afterCreate with this fragment as its listener; onDestroy passes it to
     * unregisterReceiver.
     */
    private lateinit var receiver: BlueToothReceiver

    /**
     * Receiver created in activityDevice; kept so onDestroy can unregister exactly that instance
     * and then drop the reference.
     */
    private var activeDeviceReceiver: BroadcastReceiver? = null

    /**
     * Wires the client's frame and BLE state streams, the Bluetooth and network listeners, and the
     * first device-list request. On Android 12 or later it asks for Bluetooth permissions instead
     * of enabling isAll.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Starts forwarding incoming frames to onDataReceived through an observer tied to this
        // fragment's lifecycle.
        setReceiveData()

        // A BLE link going down closes any open dialog, such as the loading dialog from
        // showLoading. A completed BLE connection clears disconnectDevice, so later reconnects are
        // no longer held back.
        btClient.bleState.observe(this) { state ->
            if (state == BluetoothProfile.STATE_DISCONNECTING) {
                DialogManager.dismissAllDialog()
            }
            if (state == BluetoothProfile.STATE_CONNECTED) {
                disconnectDevice = null
            }
        }

        BlueToothReceiver.activityDevice
        // Uses mBinding.root's context, so this line depends on getBinding having already inflated
        // the view.
        receiver = BlueToothReceiver(mBinding.root.context, this)
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // First fetch; the deviceResult observer set up in initObserver rebuilds the rows from its
        // result.
        mViewModel.getDeviceList(this)
        // From API 31 the Bluetooth runtime permissions are requested here, and isAll is left
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            isAll = true
        }

    }

    /**
     * Registers the broadcast receiver for active and playing device changes as soon as the
     * fragment's parameters are set up.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        activityDevice()
    }

    /**
     * Builds the view and its ViewModelDevice and registers for EventBus events, which onDestroy
     * undoes. It then wires listeners, the adapter and the observers in that order, so adapter is
     * assigned before any observer callback can use it.
     */
    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewDataBinding? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_device, container, false)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
            )[ViewModelDevice::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        EventBus.getDefault().register(this)

        initListener()
        initAdapter()
        initObserver()
        return mBinding
    }

    /**
     * Connects each ViewModelDevice stream to the list: device records, parsed device info,
     * connection state, delete confirmation and charging state. It also adds a lifecycle observer
     * for the onStop flag.
     */
    private fun initObserver() {

        // A non-empty result is cached in DateUtils and the rows are rebuilt. An empty result
        // clears the cache and the rows and shows the empty view. In both cases the refresh
        // spinner is stopped.
        mViewModel.deviceResult.observe(this@DeviceFragment) {
            isRefresh = true
            if (it.isNotEmpty()) {
                DateUtils.addBindDevices(it)
                updateView(it)
                SystemUtil.getActivityDevice(context)
            } else {
                DateUtils.getBindDevices().clear()
                devices.clear()
                adapter.notifyDataSetChanged()
                setEmptieView()
            }
            mBinding.refresh.finishRefresh()
            isRefresh = false
        }
        // Parsed info records from the view model take the same updateData path as records built
        // in onDataReceived.
        mViewModel.setObserver(this) { info ->
            updateData(info)
        }
        // Connection-state updates only lead to a problem-log entry, and only when a link has
        // settled in the disconnected state.
        mViewModel.setConnection(this) { info ->
            updateConnection(info)
        }
        // Keeps onStop in step with the lifecycle so updateView can abandon a rebuild once the
        // fragment is stopped. ON_PAUSE leaves it untouched; every other event, including ON_START
        // and ON_DESTROY, sets it to false.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    onStop = false
                }

                Lifecycle.Event.ON_RESUME -> {
                    onStop = false
                }

                Lifecycle.Event.ON_STOP -> {
                    onStop = true
                }

                Lifecycle.Event.ON_PAUSE -> {
                }

                else -> {
                    onStop = false
                }
            }
        })
        // Only records that carry battery data reach updateData; other records from this stream
        // are ignored.
        mViewModel.bts52Info.observe(this@DeviceFragment) {
            if (it.hasBatteryData) {
                updateData(it)
            }
        }
        mViewModel.netTiemout.observe(this@DeviceFragment) {
        }
        // A true value finishes a pending BLE deletion with the row stored in deviceDelete. A
        // false value, or no stored row, does nothing.
        mViewModel.deviceDelete.observe(this@DeviceFragment) {
            if (it) {
                deviceDelete?.let { it1 ->
                    deleteSuccess(it1)
                }
            }
        }
        // The charging state is written to every row whose classic or BLE address equals
        // connectMac, then the whole list is redrawn. With connectMac empty, no row matches.
        mViewModel.batteryState.observe(this@DeviceFragment) {
            LogUtils.d("充电状态-- " + it.toString() + "  " + connectMac)
            adapter.data.forEachIndexed { position, deviceInfo ->
                if (deviceInfo.address == connectMac || deviceInfo.bleAddress == connectMac) {
                    deviceInfo.charge = it
                }
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Builds the empty-list view with a shortcut to the add-device page. It is called when the
     * device list comes back empty and after the last row is deleted.
     */
    private fun setEmptieView() {
        val nullView =
            LayoutInflater.from(context).inflate(R.layout.device_list_empty_item, null)
        val tvTitle = nullView.findViewById<TextView>(R.id.tvName)
        tvTitle.text = ResourceUtils.getString(R.string.s63)
        val tvLoginRegister = nullView.findViewById<TextView>(R.id.tvLoginRegister)
        tvLoginRegister.text = ResourceUtils.getString(R.string.add_device)
        val rl = nullView.findViewById<RelativeLayout>(R.id.rl)
        rl.setOnClickListener {
            DialogDefault.jumpAddDevicePage()
        }

        adapter.setEmptyView(nullView)
    }

    /**
     * Rebuilds the rows inside lifecycleScope, so the work runs on the main thread and is
     * cancelled if the fragment is destroyed. Each record is saved to LitePal and turned into a
     * DeviceInfo with its connection state, and the row of the device in use is connected.
     */
    private fun updateView(it: List<DeviceBean>) {
        lifecycleScope.launch {

            // The rows are cleared and the adapter is told at once, so no stale row positions
            // remain while the list is refilled.
            devices.clear()
            adapter.notifyDataSetChanged()
            for (i in it.indices) {
                // Records without a mac are not saved, because saveOrUpdate uses the mac as its
                // match condition. A failing save is printed and the loop moves on to the next
                // record.
                if (!TextUtils.isEmpty(it[i].mac)) {
                    try {
                        it[i].saveOrUpdate("mac = ?", it[i].mac)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // If the fragment stopped meanwhile, the rebuild ends here: the list keeps only
                // the rows added so far and no footer is set.
                if (onStop) {
                    return@launch
                }

                // Local value that shadows the isConnect field. With isAll false, only the classic
                // connection check decides.
                val isConnect = if (isAll) {
                    btClient.isConnected(it[i].mac) || BlueToothReceiver.isConnectClassicBT(it[i].mac)
                } else {
                    BlueToothReceiver.isConnectClassicBT(it[i].mac)
                }
                // The part of equipId before the first underscore is stored and also keys the
                // device-type lookup. For example, equipId "AB12_7" gives "AB12"; an id without an
                // underscore is used whole.
                val deviceInfo =
                    DeviceInfo(
                        it[i].equipName,
                        it[i].equipId.split("_")[0],
                        it[i].mac,
                        it[i].bleMac,
                        it[i].firmwareVersion, "", DateUtils.getDeviceType(it[i].equipId.split("_")[0]),
                        "", "", isConnect
                    )


                devices.add(deviceInfo)


                // Auto-connect runs only with Bluetooth on, for the row of the device in use or,
                // when none is set, for a connected row. Once an attempt raises
                // PageUtil.isConnecting, connectDevice turns away later rows in the same pass.
                if (btClient.isBluetoothEnabled) {
                    if (deviceInfo.address == activityDevice?.address ||
                        (isConnect && activityDevice == null)
                    ) {
                        // The position is looked up after the row was added, so it is the row's
                        // index in the rebuilt list.
                        adapter.activityDevice = adapter.getItemPosition(deviceInfo)

                        // Only an SPP link to a different address is closed. A link already on
                        // this row's address stays open, and connectDevice then just re-requests
                        // device info over it.
                        if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != deviceInfo.address) {
                            LogUtils.d("关闭连接--")
                            btClient.closeConnections()
                        }
                        LogUtils.e("列表--开始连接")
                        connectDevice(deviceInfo)
                    }
                }
            }
            // The footer is rebuilt after every pass and replaces the previous one.
            addFoot()
            // The final full redraw is skipped while a connection attempt is running or any device
            // is recorded in connectedDevices; the clearing notify at the start of the pass has
            // already run either way.
            if (!PageUtil.isConnecting && connectedDevices.size == 0) {
                LogUtils.d("刷新列表-- ${PageUtil.isConnecting} --${connectedDevices.size}")
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Footer with an add-device entry; setFooterView is called on each list rebuild.
     */
    private fun addFoot() {
        val view = LayoutInflater.from(context).inflate(R.layout.device_list_foot, null)
        val add = view.findViewById<LinearLayout>(R.id.ll_add)
        add.setOnClickListener {
            DialogDefault.jumpAddDevicePage()
        }
        adapter.setFooterView(view)
    }

    /**
     * Creates the adapter over devices. A row click and a click on the row's llBgView child go
     * through the same checks before switchConnect, and the row's delete control opens
     * showDeleteDialog.
     */
    private fun initAdapter() {
        adapter = DeviceAdapter(
            R.layout.device_list_item,
            devices, object : DeviceAdapter.ChartOnClickListener {
                override fun onDelete(item: Int) {
                    showDeleteDialog(item)
                }

            })
        mBinding.rvDevice.layoutManager = LinearLayoutManager(context)
        // Clicks are dropped during a refresh, debounced by isFastClick and bounds-checked against
        // devices. With Bluetooth off, the Bluetooth-off page opens instead. The chosen row is
        // stored as JSON under "device_info1" before switching.
        adapter.setOnItemClickListener { _, _, position ->
            if (isRefresh) {
                return@setOnItemClickListener
            }
            if (PrivateTextUtil.isFastClick() && position < devices.size) {
                if (PairHelper.getInstance().getOpenState("Bluetooth")) {
                    val deviceInfo = devices[position]
                    SPUtils.getInstance().put("device_info1", GsonUtils.toJson(deviceInfo))
                    switchConnect(deviceInfo)
                } else {
                    ActivityUtils.startActivity(BluetoothOffActivity::class.java)
                }
            }

        }
        // Same path as the row click, limited to the llBgView child.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (isRefresh) {
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.llBgView && PrivateTextUtil.isFastClick() && position < devices.size) {
                if (PairHelper.getInstance().getOpenState("Bluetooth")) {
                    val deviceInfo = devices[position]
                    SPUtils.getInstance().put("device_info1", GsonUtils.toJson(deviceInfo))
                    switchConnect(deviceInfo)
                } else {
                    ActivityUtils.startActivity(BluetoothOffActivity::class.java)
                }
            }
        }

        mBinding.rvDevice.adapter = adapter
    }

    /**
     * Opens the control page for a row. The row is handed to setDeviceInfo and
     * DateUtils.setCurrentDevice and passed as the "device_info1" extra. A
     * DeviceConstant.devicePage result of 1 opens BtsControlActivity; any other value opens
     * DeviceControlActivity. Without a context nothing opens.
     */
    private fun jumpControlPage(device: DeviceInfo) {
        val intent = Intent()
        setDeviceInfo(device)
        DateUtils.setCurrentDevice(device)
        intent.putExtra("device_info1", device)
        when (DeviceConstant.devicePage(device.blueName)) {
            1 -> {
                context?.let {
                    intent.setClass(it, BtsControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }

            2 -> {
                context?.let {
                    intent.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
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
     * Each return to the screen clears onPause, reapplies the title text and queries the device
     * list again.
     */
    override fun onResume() {
        super.onResume()
        onPause = false
        initStrings()
        queryDeviceList()
    }

    /**
     * Public, and reachable before getBinding has created the view model, hence the isInitialized
     * check.
     */
    fun queryDeviceList() {
        if (::mViewModel.isInitialized) {
            mViewModel.queryEquipList(this)
        }

    }

    /**
     * Fetches only when the network is up; offline it just stops the refresh spinner through
     * NetDisconnected.
     */
    fun getDeviceList() {
        if (NetworkUtils.isConnected()) {
            if (::mViewModel.isInitialized) {
                mViewModel.getDeviceList(this)
            }
        } else {
            NetDisconnected()
        }

    }

    /**
     * Stops the pull-to-refresh spinner when the binding exists; before getBinding it does
     * nothing.
     */
    private fun NetDisconnected() {
        if (::mBinding.isInitialized) {
            mBinding.refresh.finishRefresh()
        } else {
            return
        }
    }

    private fun initStrings() {
        mBinding.tvName.text = ResourceUtils.getString(R.string.My_Device)
    }

    /**
     * A manual pull runs onRefresh, which also lowers the connect gate and clears the
     * dropped-device memory before querying again. This lets a pull recover from an attempt that
     * left PageUtil.isConnecting raised.
     */
    private fun initListener() {
        mBinding.ivAdd.setOnClickListener {
            // 添加设备
            DialogDefault.jumpAddDevicePage()
        }
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                PageUtil.isConnecting = false
                disconnectDevice = null
                queryDeviceList()
            }

            override fun onLoadmore() {
                // 加载更多设备设置不可加载
            }

        })
        // 不可加载更多
        mBinding.refresh.setLoadmoreEnabled(false)
    }


    /**
     * Undoes the EventBus registration from getBinding, the two receivers from afterCreate and
     * initParams, and the network listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消事件监听
        EventBus.getDefault().unregister(this)
        disconnectDevice = null
        context?.unregisterReceiver(receiver)
        activeDeviceReceiver?.let { context?.unregisterReceiver(it) }
        activeDeviceReceiver = null
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Sets onPause, which makes activityConnect ignore active-device events until onResume clears
     * it.
     */
    override fun onPause() {
        super.onPause()
        onPause = true
    }


    /**
     * Connects one row only if no other attempt is running, isAll is set, the radio reports a
     * name, the row is marked connected and the trimmed name is in the supported list. Two names
     * go over BLE through connectBts33, with connectMac set to the row's BLE address. The rest use
     * SPP, with connectMac set to the classic address.
     */
    private fun connectDevice(it: DeviceInfo) {
        if (PageUtil.isConnecting) {
            return
        }
        if (!isAll) {
            return
        }
        val device = btClient.bluetoothAdapter
            .getRemoteDevice(it.address)
        if (device.name == null) {
            return
        }
        if (!it.isConnected) {
            return
        }
        // Names are trimmed before the lookup, so a reported name with trailing spaces still
        // matches. A name outside this list is never connected here.
        if (device.name?.trim() !in listOf(
                "Tribit StormBox Mini+",
                "Tribit PocketGo",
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
                "TRIBIT StormBox Blast 2",
                "Tribit SolarBuds C2",
                "Tribit MoveBuds H1"
            )
        ) {
            return
        }

        // These two names are only reached over BLE. connectMac takes the BLE address, which is
        // what onDataReceived and the charging observer compare against.
        if (device.name?.trim() in listOf(
                "Tribit StormBox Mini+",
                "Tribit PocketGo",
            )
        ) {
            connectMac = it.bleAddress
            LogUtils.d("查询设备信息--- " + it.address + "  主线程-" + (Looper.getMainLooper().thread == Thread.currentThread()))
            connectBts33(device)
            return
        }
        connectMac = it.address
        LogUtils.d("查询设备信息--- " + it.address + "  主线程-" + (Looper.getMainLooper().thread == Thread.currentThread()))

        // If an SPP link is already open, no new connection is made. info is reset and
        // re-requested only when the link belongs to this row's address; otherwise nothing
        // happens.
        val io = btClient.io
        if (io != null && io.isConnected) {
            if (btClient.mConnectedThread?.address == it.address) {
                info = InformationViewData()
                btClient.deviceInfo(device.name)
            }
            return
        }
        // Tests the row's stored name, not the radio's reported name checked above.
        if (!it.name.contains("Tribit StormBox Mini+") && !it.name.contains("Tribit PocketGo")
        ) {
            checkedToConnect(device)
        }
    }

    /**
     * Opens an SPP link under the PageUtil.isConnecting gate. The gate is raised here and lowered
     * on success or error, so a second call while an attempt runs returns at once. On success the
     * device joins connectedDevices and device info is requested; the loading state leaves the
     * gate raised.
     */
    internal fun checkedToConnect(device: BluetoothDevice) {
        // A missing radio name falls back to "Unknown Device", which is also the name later passed
        // to deviceInfo.
        val name = device.name ?: "Unknown Device"
        LogUtils.d("连接checkedToConnect  $name ${device.address}")
        if (PageUtil.isConnecting) {
            LogUtils.d("连接中返回")
            return
        }
        PageUtil.isConnecting = true
        // info is reset before connecting, so fields from the previous device cannot merge into
        // the new record.
        info = InformationViewData()
        connectSpp(device).observe(this) { connect ->
            when (connect) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtConnectedState -> {
                    PageUtil.isConnecting = false
                    connectedDevices.add(device)
                    lifecycleScope.launch {
                        btClient.deviceInfo(name)
                    }
                }

                is BtConnection.BtErrorConnectingState -> {
                    PageUtil.isConnecting = false
                }
            }
        }
    }

    /**
     * Exposes the client's connection flow as LiveData. asLiveData collects only while an observer
     * is active, so state updates follow this fragment's lifecycle.
     */
    fun connectSpp(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }


    /**
     * Writes a problem-log entry only for a settled DISCONNECTED state. Both name and address must
     * be non-null here, because the non-null assertions throw otherwise.
     */
    private fun updateConnection(info: ConnectionViewData) {
        if (!info.isInProgress && info.state == ConnectionState.DISCONNECTED.toString()) {
            val equipId = DateUtils.getEquipId(info.name!!, info.address!!)

            DateUtils.writeProblemLog(
                4,
                info.name!!,
                info.address!!,
                "0",
                equipId,
                "",
                "主页"
            )
        }
    }

    /**
     * Applies a finished info record to each row whose classic or BLE address matches
     * info.bluetoothAddress, but only when the record holds battery or complementary data; the
     * connect gate is lowered first in every case. The last matching row is moved to the top and
     * highlighted, and open dialogs are closed.
     */
    private fun updateData(info: InformationViewData) {
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(info))
        PageUtil.isConnecting = false
        if (info.hasBatteryData || info.hasComplementaryData) {
            var currentDeviceInfo: DeviceInfo? = null
            var version = ""
            // 根据蓝牙地址来更新设备信息
            for (deviceInfo in adapter.data) {
                if (deviceInfo.address == info.bluetoothAddress || deviceInfo.bleAddress == info.bluetoothAddress) {
                    if (!TextUtils.isEmpty(info.name)) {
                        deviceInfo.blueName = info.name
                    }

                    if (deviceInfo.left == info.left || deviceInfo.right == info.right) {
                        deviceInfo.isConnected
                    }
                    // A missing battery side is stored as "-1" rather than left empty.
                    deviceInfo.left = if (TextUtils.isEmpty(info.left)) "-1" else info.left

                    deviceInfo.right = if (TextUtils.isEmpty(info.right)) "-1" else info.right

                    deviceInfo.isConnected = true
                    deviceInfo.deviceType = info.type
                    // Version parsing runs only when a firmware string came with the record, and
                    // depends on the row's trimmed name. deviceInfo.version then takes the parsed
                    // value, or "" for names outside the three groups.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        when (deviceInfo.blueName.trim()) {
                            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                                // Takes the part after the first underscore, strips dots, dashes
                                // and "v", and adds 10000. For example, "A_1.0.93" gives
                                // versionName "v1.0.93" and version "11093". The two flags compare
                                // the untrimmed name, so a name with trailing spaces that reached
                                // this branch leaves them false.
                                info.fwVersion.split("_").also { data ->
                                    deviceInfo.versionName = "v${data[1]}"
                                    version =
                                        (data[1].replace(".", "").replace("-", "")
                                            .replace("v", "").toInt() + 10000).toString()
                                    PageUtil.isNewVersion56 = (
                                        deviceInfo.blueName == "Tribit StormBox Blast 2" &&
                                                (DateUtils.versionView(version) > 10093 || Bts52Util.isBts56c())
                                    )
                                    PageUtil.isNewEqVersion56 = (
                                        deviceInfo.blueName == "Tribit StormBox Blast 2" &&
                                                (DateUtils.versionView(version) > 10110 || Bts52Util.isBts56c())
                                    )
                                }
                            }

                            "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                            "Tribit StormBox Mini+", "TRIBIT XSound Go", "Tribit XSound Plus 2",
                            "Tribit StormBox 2", "LE_Tribit StormBox 51", "Tribit StormBox Max", "Tribit StormBox Pro",
                            "Tribit PocketGo", "Tribit StormBox Micro 2", "Tribit StormBox Micro 3",
                            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                                // Splits on each lowercase "v" and takes the second piece; for
                                // example, "fw v1.2.0" gives versionName "v1.2.0", and version
                                // then comes from DateUtils.versionView. A string without a
                                // lowercase v has no second piece and throws here.
                                val split = info.fwVersion.split("v")
                                deviceInfo.versionName = "v${split[1]}"
                                version = DateUtils.versionView(deviceInfo.versionName).toString()
                                PageUtil.isNewVersion = (
                                    deviceInfo.blueName == "Tribit StormBox Lava" &&
                                            (DateUtils.versionView(version) > 10199)
                                )
                                PageUtil.isNewVersion33 = (
                                    deviceInfo.blueName == "Tribit StormBox Mini+" &&
                                            (DateUtils.versionView(version) > 10140)
                                )
                            }

                            "FlyBuds 3", "Tribit QuietPlus 81",
                            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit OpenGo",
                            "LE_Tribit OpenGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                                // Type 3 is recorded for this address by default. It is replaced
                                // by 4, in both the map and info.type, when the firmware string
                                // contains "-1".
                                UpdateUtils.earbudsType[deviceInfo.address] = 3
                                if (info.fwVersion != null && info.fwVersion.contains("-1")
                                ) {
                                    info.type = 4
                                    UpdateUtils.earbudsType[deviceInfo.address] = 4
                                }
                                // The version name is the third underscore piece, else the second,
                                // else the whole string. For example, "A_B_1.0.3" and "A_1.0.3"
                                // both give "1.0.3".
                                val split = info.fwVersion.split("_")
                                deviceInfo.versionName = if (split.size == 3) {
                                    split[2]
                                } else if (split.size == 2) {
                                    split[1]
                                } else {
                                    split[0]
                                }
                                // Without a lowercase v, the name is made numeric: dots and dashes
                                // are dropped, "test" becomes "1", and 10000 is added. For
                                // example, "1.0.3-test" becomes "1031" and then "11031". Any other
                                // leftover letter makes toInt throw.
                                version = if (info.fwVersion.contains("v")) {
                                    DateUtils.versionView(info.fwVersion).toString()
                                } else {
                                    (deviceInfo.versionName.replace(".", "")
                                        .replace("-", "").replace("test", "1")
                                        .replace("v", "").toInt() + 10000).toString()
                                }
                            }
                        }
                        deviceInfo.version = version

                    }

                    currentDeviceInfo = deviceInfo
                }
            }
            // Row reordering and dialog dismissal are posted to the UI thread; with no activity
            // attached, neither happens.
            activity?.runOnUiThread {
                if (currentDeviceInfo != null) {
                    // Moves the row to the top, then updates the highlight from the row's classic
                    // address and scrolls to it.
                    devices.remove(currentDeviceInfo)
                    devices.add(0, currentDeviceInfo)
                    val bluetoothDevice =
                        btClient.bluetoothAdapter.getRemoteDevice(currentDeviceInfo.address)
                    adapter.updateActivity(bluetoothDevice)
                    mBinding.rvDevice.scrollToPosition(0)
                }
                DialogManager.dismissAllDialog()
            }
        }
    }

    fun onBluetoothRemoved() {
    }


    /**
     * When the adapter turns on, the row of the device in use is reconnected through
     * connectDevice. When it turns off, a toast shows only if MainActivity is on top, every row is
     * marked disconnected and the list is redrawn.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            lifecycleScope.launch {
                devices.forEach {
                    if (it.address == activityDevice?.address) {
                        connectDevice(it)
                    }
                }
            }
        } else {
            if (ActivityUtils.getTopActivity() is MainActivity) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.device_off))
            }
            devices.forEach {
                it.isConnected = false
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Link-level callback, handled only while MainActivity is on top. On a drop it lowers the
     * connect gate, forgets the device everywhere, picks a fallback active device and may
     * reconnect it. On a connect it acts only for the device that just dropped, and only while
     * nothing else is connected.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnect: Boolean) {
        if (ActivityUtils.getTopActivity() !is MainActivity) {
            return
        }
        val name = blueDevice?.name ?: "Unknown Device"
        if (!isConnect) {
            PageUtil.isConnecting = false
            try {
                LogUtils.d("断开连接 " + name + " " + blueDevice?.address)
                var removeDevice: BluetoothDevice? = null
                // Matches entries whose address shares its first seven characters with the dropped
                // device; for example, "12:34:56:78:9A:BC" and "12:34:5F:00:11:22" both give
                // "12:34:5". Only the last match is removed here, and the exact device is then
                // removed as well.
                BlueToothReceiver.mDevices.forEach {
                    if (it.address.substring(
                            0,
                            7
                        ) == blueDevice?.address?.substring(
                            0,
                            7
                        )
                    ) {
                        LogUtils.d("断开连接-- " + name + " " + blueDevice?.address)
                        removeDevice = it
                    }
                }
                if (removeDevice != null) {
                    BlueToothReceiver.mDevices.remove(removeDevice!!)
                }
                BlueToothReceiver.mDevices.remove(blueDevice)

                // A drop of the device in use, or of a row's BLE address, runs disconnect; the BLE
                // case also closes the BLE link.
                if (blueDevice?.address == activityDevice?.address) {
                    disconnect(blueDevice, isConnect)
                }
                devices.forEach { device ->
                    if (device.bleAddress == blueDevice?.address) {
                        disconnect(blueDevice, isConnect)
                        btClient.bleDisconnect()
                    }
                }
                disconnectDevice = blueDevice
                connectedDevices.remove(blueDevice)
                BlueToothReceiver.mDevices.remove(blueDevice)
                if (BlueToothReceiver.activityDevice?.address == blueDevice?.address) {
                    BlueToothReceiver.activityDevice = null
                }
                // Fallback order: the last entry of connectedDevices, else the client's last
                // connected device, else none.
                activityDevice = if (connectedDevices.isNotEmpty()) {
                    connectedDevices.last()
                } else {
                    if (!btClient.connectDevices.isNullOrEmpty()) {
                        btClient.connectDevices?.last()
                    } else {
                        null
                    }
                }

                // The fallback is reconnected only if the client still reports it connected. SPP
                // links are closed, and after 50 ms the two BLE-only names are skipped while any
                // other name goes through checkedToConnect.
                if (ActivityUtils.getTopActivity() is MainActivity && activityDevice != null && btClient.isConnected(
                        activityDevice!!.address
                    )
                ) {
                    lifecycleScope.launch {
                        LogUtils.d("关闭连接--")
                        btClient.closeConnections()
                        delay(50L)
                        activityDevice?.run {
                            if (this.name!!.contains("Tribit StormBox Mini+")) {
                                return@launch
                            }
                            if (this.name!!.contains("Tribit PocketGo")) {
                                return@launch
                            }
                            checkedToConnect(this)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            // A reconnect of the device that just dropped, while nothing else is connected, clears
            // the drop memory. Names in the list below are left alone; any other name is
            // reconnected over SPP.
            if (blueDevice?.address == disconnectDevice?.address && connectedDevices.size == 0) {
                disconnectDevice = null
                if (ActivityUtils.getTopActivity() is MainActivity && btClient.isConnected(
                        blueDevice!!.address
                    )
                ) {
                    when (name) {
                        "Tribit AquaEase", "Tribit FlyBuds C1", "Tribit MoveBuds H1",
                        "Tribit StormBox Micro 2", "Tribit StormBox Pro", "Tribit XSound Mega",
                        "Tribit StormBox Blast", "FlyBuds 3", "Tribit StormBox Flow",
                        "Tribit XSound Plus 2", "Tribit OpenGo", "Tribit StormBox Mini+",
                        "TRIBIT XSound Go", "Tribit ThunderBox Plus 2", "Tribit XSound Go", "Tribit StormBox 2",
                        "Tribit StormBox Blast 2", "Tribit StormBox Lava", "Tribit StormBox Max", "Tribit StormBox Micro 3", "Tribit PocketGo", "TRIBIT StormBox Blast 2" -> {

                        }

                        else -> {
                            LogUtils.d("断开设备重连 $name ${blueDevice.address}")
                            checkedToConnect(blueDevice)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears every record of the device in use, including connectMac so its frames are no longer
     * accepted, and closes SPP links. Each row whose classic or BLE address matches gets its
     * connected flag set to isConnect, and only those rows are redrawn.
     */
    private fun disconnect(
        blueDevice: BluetoothDevice?,
        isConnect: Boolean
    ) {
        activityDevice = null
        connectMac = ""
        BlueToothReceiver.activityDevice = null
        LogUtils.d("关闭连接--")
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(blueDevice)
        if (devices.isNotEmpty()) {
            for (index in 0 until devices.size) {
                if (devices[index].address == blueDevice?.address) {
                    devices[index].isConnected = isConnect
                    adapter.notifyItemChanged(index)
                }
                if (devices[index].bleAddress == blueDevice?.address) {
                    devices[index].isConnected = isConnect
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Network lost: only the refresh spinner is stopped.
     */
    override fun onDisconnected() {
        NetDisconnected()
    }

    /**
     * Network back: starts syncData, which itself skips if a sync is already running.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        syncData()
    }

    /**
     * Skipped while the login screen is on top or a sync is running. Otherwise both UpdateUtils
     * sync calls run on the IO dispatcher, and isUpload is released 100 ms after they return.
     */
    private fun syncData(){
        if (ActivityUtils.getTopActivity() !is LoginActivity && !isUpload) {
            isUpload = true
            lifecycleScope.launch(Dispatchers.IO) {
                UpdateUtils.syncDeviceList()
                UpdateUtils.syncDeviceEqinfo()
                delay(100L)
                isUpload = false
            }
        }
    }

    /**
     * Handles each incoming frame; only frames from connectMac are used, and only while
     * MainActivity is on top. Short or ignored frames are dropped, a parser is chosen by the
     * frame's name, and the first byte decides how the parsed data is merged into info. Afterwards
     * a complete record is flushed to updateData, missing parts are re-requested, and a 10-byte
     * frame starting with 0 is treated as a link drop. An index error at any stage ends handling
     * of the frame with a log line.
     */
    fun onDataReceived(it: ReceiveData) {
          // The connect gate is lowered for every frame, including frames that are dropped below.
          PageUtil.isConnecting = false
        try {
            val data = it.data
            if (ActivityUtils.getTopActivity() is MainActivity && (it.address == connectMac)) {
                LogUtils.d("接收数据 ${it.address}--连接 $connectMac ${data.asList()}")
                // 获取原始数据  然后对数据进行解析

                // 设置蓝牙设备蓝牙地址
                info.bluetoothAddress = it.address
                // The minimum-length checks use the name of the device in use, while the parser
                // below is chosen by the frame's own name.
                val blueName = activityDevice?.name ?: "Unknown Device"
                // Per-name minimum frame lengths; for example, a 4-byte frame is dropped for the
                // names that need 5 bytes.
                if ((data.size < 9 && blueName == "Tribit FlyBuds C1 Pro") ||
                    (data.size < 5 && (blueName == "Tribit StormBox Blast" || blueName == "Tribit StormBox Blast 2" || blueName == "TRIBIT StormBox Blast 2")) ||
                    (data.size < 6 && blueName == "Tribit MoveBuds H1" ) ||
                    (data.size < 10 && (blueName == "Tribit XSound Mega" || blueName == "Tribit StormBox Micro 2" || blueName == "Tribit AquaEase"))
                ) {
                    return
                }
                // Frames whose first byte is 63 or -63 are ignored. An empty frame fails here with
                // an index error, which the outer catch logs.
                if (data[0].toInt() == 63 || data[0].toInt() == -63) {
                    return
                }

                // The parser is chosen by frame name. Names with no entry fall back on frame
                // length: exactly 5 bytes go to Bts52Util, anything else to Bts35BlueUtil.
                val receive = when (it.name) {
                    "Tribit XSound Go", "Tribit StormBox Mini+", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
                    "LE_Tribit StormBox 51", "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit PocketGo",
                    "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                        Bts31Util.getReceive(data)
                    }

                    "Tribit XSound Mega" -> {
                        Bts35BlueUtil.getReceive(data)
                    }

                    "Tribit AquaEase" -> {
                        Bts11Util.getReceive(data)
                    }

                    "Tribit StormBox Blast" -> {
                        Bts52Util.getReceive(data)
                    }

                    "FlyBuds 3" -> {
                        Bth92Util.getReceive(data)
                    }

                    "Tribit QuietPlus 81" -> {
                        Bth92Util.getReceive7(data)
                    }

                    "Tribit StormBox Blast 2" -> {
                        Bts52Util.getReceive(data)
                    }

                    "Tribit FlyBuds C1" -> {
                        Bth95Util.getReceive(data)
                    }
                    "Tribit FlyBuds C2" -> {
                        Bth95Util.getReceive(data)
                    }

                    "Tribit FlyBuds C3" -> {
                        Bth101Util.getReceive(data)
                    }
                    "Tribit FlyBuds C1 Pro" -> {
                        Btha2BlueUtil.getReceive(data)
                    }
                    "Tribit StormBox Micro 2" -> {
                        Bts12Util.getReceive(data)
                    }

                    "Tribit OpenGo" -> {
                        Bth92Util.getReceive(data)
                    }

                    "LE_Tribit OpenGo" -> {
                        Bth92Util.getReceive(data)
                    }

                    "TRIBIT StormBox Blast 2" -> {
                        Bts52Util.getReceive(data)
                    }

                    "Tribit SolarBuds C2" -> {
                        Bth95Util.getReceive(data)
                    }
                    "Tribit MoveBuds H1" -> {
                        Bth95Util.getReceive(data)
                    }

                    else -> {
                        if (data.size == 5) {
                            Bts52Util.getReceive(data) // 蓝牙56
                        } else {
                            Bts35BlueUtil.getReceive(data) // 蓝牙35
                        }
                    }
                }
                // The frame's name and parsed type are copied into info before any merging.
                info.name = it.name
                info.type = receive.type
                // The region flags follow whether Bts35BlueUtil.type is 2, and are set only when
                // getDevice() reports one of these two names.
                if (getDevice().blueName == "Tribit StormBox Max") {
                    Bts37Constant.isChina = Bts35BlueUtil.type == 2
                }
                if (getDevice().blueName == "Tribit StormBox Micro 3") {
                    Bts36Constant.isChina = Bts35BlueUtil.type == 2
                }
                // The first byte selects the merge path; for values other than -22, -1, 1 and 9,
                // this when does nothing.
                when (data[0].toInt()) {
                    -22 -> {
                        // -22 frames go to the view model's readers, chosen by name; an index
                        // error there ends handling of this frame.
                        try {
                            if (info.name == "Tribit StormBox Blast") {
                                mViewModel.bts52Read(it)
                            } else {
                                mViewModel.bts56Read(it)
                            }
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            LogUtils.d(
                                "接收数据 " + it.name + " " + it.address + "--连接 " + connectMac + " " +
                                        it.data.asList()
                            )
                            return
                        }
                    }

                    -1 -> {
                        // -1 frames are parsed by Bth95Util, with a separate parser for one name.
                        // For three names with a firmware version, a "-1" in that version sets
                        // type 4, and command 9 flushes the record at once.
                        when {
                            info.name == "Tribit MoveBuds H1" -> {
                                Bth95Util.parseBth95New(receive, info)
                            }
                            else -> {
                                Bth95Util.parseBth95(receive, info)
                            }
                        }

                        if (!TextUtils.isEmpty(info.fwVersion) && (info.name == "Tribit FlyBuds C1" ||
                                    info.name == "Tribit FlyBuds C2" || info.name == "Tribit SolarBuds C2")){
                            if(info.fwVersion.contains("-1")){
                                info.type = 4
                                UpdateUtils.earbudsType[it.address] = 4
                            }
                            if(receive.command == 9){
                                resend =true
                                activity?.runOnUiThread {
                                    updateData(info)
                                }
                            }
                        }
                        checkBattery(receive)
                    }

                    // Value 1: for the three names handled together, command 77 queries the
                    // battery instead of parsing, and any other command is parsed. For the
                    // remaining name, command 77 queries and only command 78 is parsed.
                    1 -> {
                        if (info.name == "FlyBuds 3" || info.name == "Tribit OpenGo" || info.name == "LE_Tribit OpenGo") {
                            if (receive.command == 77) { // 充电消息 查询当前电量
                                btClient.queryBattery("FlyBuds 3")
                            } else {
                                Bth92Util.parseBth92(receive, info)
                            }
                        }
                        if (info.name == "Tribit QuietPlus 81") {
                            if (receive.command == 77) { // 充电消息 查询当前电量
                                btClient.queryBattery("FlyBuds 3")
                            } else if(receive.command == 78){
                                Bth92Util.parseBth78(receive, info)
                            }
                        }
                    }

                    // Value 9 frames are parsed by the name's own utility. Afterwards, command 2
                    // for device type 1 and command 3 for the name parsed by Btha2BlueUtil refresh
                    // the battery row.
                    9 -> {
                        when (it.name) {
                            "Tribit XSound Mega" -> {
                                Bts35BlueUtil.parse(receive, info)
                                // Byte 7 gives the start of a second message in the same frame. If
                                // it is non-negative and inside the frame, the tail from there is
                                // parsed too; for example, in a 20-byte frame with byte 7 equal to
                                // 12, bytes 12 to 19 are parsed again.
                                if (data[7] >= 0 && data.size > data[7]) {
                                    val realData = data.asList()
                                        .subList(data[7].toInt(), data.size)
                                        .toByteArray()
                                    Bts35BlueUtil.parse(
                                        Bts35BlueUtil.getReceive(realData),
                                        info
                                    )
                                }
                            }

                            "Tribit AquaEase" -> {
                                Bts11Util.parse(receive, info)
                            }


                            "Tribit StormBox Micro 2" -> {
                                Bts12Util.parse(receive, info)
                            }

                            "Tribit FlyBuds C1 Pro" -> {
                                // Parsed only when byte 4 is 1; other frames of this name are
                                // skipped.
                                if (data[4].toInt() == 1) {
                                    Btha2BlueUtil.parse(receive, info)
                                    checkBattery(receive)
                                }
                            }

                            "Tribit XSound Go", "Tribit StormBox Mini+", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
                            "LE_Tribit StormBox 51", "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit PocketGo", "Tribit StormBox Micro 3",
                            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                                Bts13Util.parse(receive, info)
                                // Command 32 carries the charging state, which is posted to
                                // batteryState and reaches the charging observer from
                                // initObserver. Setting value directly needs the main thread,
                                // which holds because frames arrive through a LiveData observer.
                                if(receive.command == 32){
                                    LogUtils.d("充电状态-- " + Bts13Util.payloadToState(receive))
                                    mViewModel.batteryState.value =  Bts13Util.payloadToState(receive)
                                }
                            }

                            else -> {
                            }
                        }
                        if (DeviceConstant.deviceType(info.name) == 1) {
                            if (receive.command == 2) {
                                updateListView()
                            }
                        }
                        if (info.name == "Tribit FlyBuds C1 Pro") {
                            if (receive.command == 3) {
                                updateListView()
                            }
                        }
                    }
                }
                // Frames named for Bth101Util whose second byte is 39 are parsed into info. A
                // payload byte 0 of 0x09 or 0x19 then stores byte 2 of the re-parsed payload under
                // a per-address preference key.
                try {
                    if (it.name == "Tribit FlyBuds C3" && data[1].toInt() == 39) {
                        Bth101Util.parseBth101(receive, info)
                        val bth101 = Bth101Util.getReceive(it.data)
                        when (receive.payload[0].toInt()) {
                            0x09 -> {
                                val value = bth101.payload[2].toInt()
                                SPUtils.getInstance().put("protect_mode" + getDevice().address, value)
                            }

                            0x19 -> {
                                val value = bth101.payload[2].toInt()
                                SPUtils.getInstance().put("connect_more" + getDevice().address, value)
                            }
                        }
                    }
                    // Once a firmware version is known, the record is complete when it has left
                    // (device type 1) or both left and right (other types). It is then flushed on
                    // the UI thread, and info is replaced only after updateData has used it.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        resend =true
                        if(DeviceConstant.deviceType(info.name) == 1){
                            if (!TextUtils.isEmpty(info.left)){
                                activity?.runOnUiThread {
                                    updateData(info)
                                    info = InformationViewData()
                                }

                            }
                        }else{
                            if (!TextUtils.isEmpty(info.left) &&!TextUtils.isEmpty(info.right)){
                                activity?.runOnUiThread {
                                    updateData(info)
                                    info = InformationViewData()
                                }
                            }
                        }

                    } else {
                        // Without a firmware version, one name with no battery values asks for
                        // device info again, and any record with both battery values asks for the
                        // version; both stop once resend is set.
                        if (info.name =="Tribit FlyBuds C1 Pro" && TextUtils.isEmpty(info.left) && TextUtils.isEmpty(info.right)){
                            if(!resend){
                                btClient.deviceInfo(info.name )
                            }
                        }

                        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)
                            && TextUtils.isEmpty(info.fwVersion)
                        ) {
                            if (!resend && !TextUtils.isEmpty(info.name)) {
                                LogUtils.d("resend deviceVersion")
                                btClient.deviceVersion(info.name)
                            }
                        }
                        if (!TextUtils.isEmpty(info.fwVersion) && info.name == "Tribit FlyBuds C1" &&( info.left =="" && info.right == "") ){
                            resend =true
                            activity?.runOnUiThread {
                                updateData(info)
                            }
                        }
                    }

                    // A 10-byte frame starting with 0, unless the parsed name is the one handled
                    // by Bth101Util, marks the device as dropped. The listed names are
                    // disconnected at once. Others get 500 ms, then are reconnected if the client
                    // still reports them connected, and disconnected otherwise.
                    if (data[0].toInt() == 0 && data.size == 10 && receive.name != "Tribit FlyBuds C3") {
                        disconnectDevice = btClient.bluetoothAdapter.getRemoteDevice(it.address)
                        val device: BluetoothDevice = btClient.bluetoothAdapter
                            .getRemoteDevice(it.address)
                        if (it.name == "Tribit FlyBuds C1" || it.name == "FlyBuds 3" || it.name == "Tribit OpenGo" ||
                            it.name == "Tribit QuietPlus 81" || it.name == "Tribit FlyBuds C3"
                        ) {
                            disconnect(device, false)
                        } else {
                            lifecycleScope.launch {
                                delay(500)
                                if (btClient.isConnected(it.address)) {
                                    activityDevice = device
                                    checkedToConnect(device)
                                } else {
                                    disconnect(device, false)
                                }
                            }
                        }

                    }
                } catch (e: ArrayIndexOutOfBoundsException) {

                    LogUtils.d(
                        "接收数据 " + it.name + " " + it.address + "--连接 " + connectMac + " " +
                                it.data.asList()
                    )
                    return
                }

            } else {
                // Frames from any other address, or arriving while another screen is on top, are
                // only logged.
                LogUtils.d("接收数据 " + it.address + "--连接  " + connectMac)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogUtils.d(
                "接收数据 " + it.name + " " + it.address + "--连接 " + connectMac + " " +
                        it.data.asList()
            )
        }

    }

    /**
     * One name refreshes its row on command 3; every other name stores battery values on commands
     * 48 and 49 through updateBatteryView.
     */
    private fun checkBattery(receive: BlueData) {

        if (info.name == "Tribit FlyBuds C1 Pro") {
            if (receive.command == 3) {
                updateListView()
            }
        } else {
            if (receive.command == 48 || receive.command == 49) {
                updateBatteryView(receive)
            }
        }
    }

    /**
     * Listens for BlueToothReceiver's active-device and playing-device change actions and sends
     * the device from EXTRA_DEVICE to queryDeviceInfo. Intents without extras or without a device
     * are ignored, and exceptions from queryDeviceInfo are printed.
     */
    private fun activityDevice() {
        val filter = IntentFilter()
        filter.addAction(BlueToothReceiver.ACTIVE_DEVICE_CHANGED)
        filter.addAction(BlueToothReceiver.PLAYING_DEVICE_CHANGED)
        context?.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    LogUtils.d("onReceive action = ${intent.action}")
                    val bundle = intent.extras
                    if (bundle != null) {
                        LogUtils.d("onReceive bundle = $bundle")
                        val device =
                            bundle.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        if (device != null) {
                            try {
                                queryDeviceInfo(device)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
            }.also { activeDeviceReceiver = it }, filter
        )

    }

    /**
     * Reacts to a device becoming active. Unsupported names clear the highlight, devices without
     * an SPP link are ignored, and the first active device is adopted. The matching row then
     * decides whether an event is posted, nothing happens, or the SPP link is moved to the device
     * through checkDeviceTask.
     */
    private fun queryDeviceInfo(device: BluetoothDevice?) {
        if (device == null){
            LogUtils.e("queryDeviceInfo: Received null BluetoothDevice")
            return
        }
        try {
            // On newer Android, reading the name can throw without the connect permission; the
            // exception is printed and the method goes on, while a null name returns.
            device.name ?: return
        } catch (e: Exception){
            e.printStackTrace()
        }
        val name = device.name ?: "Unknown Device"
        LogUtils.d("queryDeviceInfo: Device name: $name")
        if(device.address == null){
            LogUtils.e("Device Address is null")
            return
        }
        // Unsupported names reset the highlighted row to -1 and redraw the list.
        if (name !in listOf(
                "Tribit FlyBuds C1", "Tribit XSound Mega", "Tribit FlyBuds C1 Pro", "FlyBuds 3",
                "Tribit StormBox Blast", "Tribit MoveBuds H1", "Tribit FlyBuds C2", "Tribit SolarBuds C2",
                "Tribit AquaEase", "Tribit StormBox Micro 2", "Tribit StormBox Pro", "Tribit StormBox Flow",
                "Tribit XSound Plus 2", "Tribit XSound Go", "Tribit StormBox 2", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Blast 2", "Tribit OpenGo",
                "LE_Tribit OpenGo", "Tribit StormBox Lava",
                "LE_Tribit StormBox 51", "Tribit StormBox Max",
                "Tribit QuietPlus 81", "Tribit FlyBuds C3",
                "Tribit StormBox Micro 3", "Tribit PocketGo",
                "TRIBIT XSound Go", "TRIBIT StormBox Blast 2"
            ) && name.trim() != "Tribit StormBox Mini+"
        ) {
            LogUtils.d("设备状态-- $device")
            adapter.activityDevice = -1
            adapter.notifyDataSetChanged()
            return
        }


        // isEarbysdConnected returns true when the client does not report the device connected, so
        // this returns for devices without a live link.
        if (isEarbysdConnected(device)) {
            LogUtils.d("经典未连接-- " + device.name)
            return
        }

        // 更新使用中设备
        EventBus.getDefault().post(ActivityDeviceEvent(device))
        // The ActivityDeviceEvent just posted reaches activityConnect before this line when posted
        // from the main thread under ThreadMode.MAIN, so activityDevice may already be set. The
        // device is adopted here only when BlueToothReceiver has none recorded.
        if (BlueToothReceiver.activityDevice == null) {
            BlueToothReceiver.activityDevice = device
            activityDevice = device
            adapter.updateActivity(device)
            BlueToothReceiver.mDevices.add(device)
        }
        val isMain = ActivityUtils.getTopActivity() is MainActivity

        // The latest row with the same classic address, or null when the device is not in the
        // list.
        val hasDevice = devices.findLast {
            it.address == device.address
        }
        // One name posts ConnectedDeviceEvent only when no connection is being made. The two
        // BLE-only names return if an attempt is running, and otherwise nothing happens for them
        // here.
        if (hasDevice?.blueName == "TRIBIT XSound Go") {
            if (PageUtil.isConnecting) {
                return
            }
                EventBus.getDefault().post(ConnectedDeviceEvent(device))
        }else if (hasDevice?.blueName == "Tribit StormBox Mini+" || hasDevice?.blueName =="Tribit PocketGo"){
            if (PageUtil.isConnecting) {
                return
            }
        } else {
            // Other names need MainActivity on top and a matching row; an SPP link to a different
            // address is closed first.
            if (isMain && hasDevice != null) {
                if (btClient.mConnectedThread != null && !TextUtils.isEmpty(btClient.mConnectedThread?.address) &&
                    (btClient.mConnectedThread?.address != activityDevice?.address)
                ) {
                    LogUtils.d("关闭连接--")
                    btClient.closeConnections()
                }
                // The result is null without a context, which counts as not granted.
                val have = this@DeviceFragment.context?.let {
                    ContextCompat.checkSelfPermission(it, "android.permission.BLUETOOTH_CONNECT")
                }
                if (have == PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.isEmpty(activityDevice?.name)) {
                        return
                    }
                    val name = activityDevice?.name ?: "Unknown Device"
                    when (name) {
                        "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                        "Tribit StormBox Blast", "Tribit StormBox Mini+", "TRIBIT XSound Go",
                        "Tribit XSound Plus 2",
                        "FlyBuds 3", "Tribit StormBox 2", "Tribit QuietPlus 81",
                        "LE_Tribit StormBox 51", "Tribit StormBox Max", "Tribit StormBox Pro",
                        "Tribit StormBox Blast 2",
                        "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                        "Tribit FlyBuds C1 Pro", "Tribit PocketGo", "Tribit StormBox Micro 2",
                        "Tribit StormBox Micro 3", "Tribit OpenGo", "LE_Tribit OpenGo",
                        "Tribit ThunderBox Plus 2", "Tribit StormBox Flow",
                        "Tribit StormBox Lava", "TRIBIT StormBox Blast 2","Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                            LogUtils.d(
                                "切换使用中设备--- $name ${activityDevice?.address}"
                            )
                            // The link is moved only when the device is classic-connected, no
                            // attempt is running and it is not the device that just dropped.
                            // connectMac is set before checkDeviceTask starts.
                            if (BlueToothReceiver.isConnectClassicBT(activityDevice?.address) &&
                                !PageUtil.isConnecting && activityDevice?.address != disconnectDevice?.address
                            ) {
                                connectMac = activityDevice!!.address
                                lifecycleScope.launch {
                                    checkDeviceTask(name)
                                }
                            } else {
                                LogUtils.d(
                                    "切换使用中设备---$name ${activityDevice?.address} ${PageUtil.isConnecting}   ${disconnectDevice?.address} return"
                                )
                            }
                        }

                        else -> {

                        }
                    }
                }
            } else {
                LogUtils.d("isMain-- $isMain  hasDevice-- ${hasDevice != null}")
            }
        }
    }

    /**
     * Waits a name-dependent time: 400 ms for one name, 200 ms for the listed ones. It then reuses
     * an SPP link already on the active device by requesting info, replaces a link to another
     * device after closing it and waiting 50 ms, or connects afresh when no link is open.
     */
    private suspend fun checkDeviceTask(activityName: String) {
        if (activityDevice == null) {
            LogUtils.d("当前设备为空---")
            return
        }
        if (activityName == "Tribit StormBox Blast" ) {
            delay(400)
        }
        if (activityName == "Tribit FlyBuds C1 Pro" || activityName == "Tribit FlyBuds C1" ||
            activityName == "FlyBuds 3" || activityName == "Tribit OpenGo" || activityName == "LE_Tribit OpenGo" ||
            activityName == "Tribit QuietPlus 81"|| activityName == "Tribit FlyBuds C3"
            || activityName == "Tribit StormBox Flow"|| activityName == "Tribit XSound Plus 2" ||
            activityName == "Tribit ThunderBox Plus 2"|| activityName == "Tribit XSound Go" || activityName == "Tribit StormBox 2" || activityName == "Tribit StormBox Pro"
            || activityName == "Tribit StormBox Mini+" || activityName == "Tribit StormBox Lava" || activityName == "TRIBIT XSound Go"
        ) {
            delay(200)
        }
        val io = btClient.io
        if (io != null && io.isConnected) {
            if (btClient.mConnectedThread?.address == activityDevice?.address) {
                btClient.deviceInfo(activityName)
            } else {
                LogUtils.d("关闭连接--")
                btClient.closeConnections()
                delay(50L)
                checkedToConnect(activityDevice!!)
            }
        } else {
            activityDevice?.let {
                // The name compared here is one of the two BLE-only names, and checkedToConnect is
                // skipped for it.
                if ("Tribit StormBox Mini+" != it.name) {
                    checkedToConnect(it)
                }
            }
        }
    }
    /**
     * Starts a BLE connection under the same PageUtil.isConnecting gate as checkedToConnect. If a
     * BLE address is saved under "ble_address" plus the classic address, it is used directly;
     * otherwise a scan is started for the classic address.
     */
    internal fun connectBts33(device: BluetoothDevice) {
        if (PageUtil.isConnecting) {
            LogUtils.d("连接中返回")
            return
        }
        PageUtil.isConnecting = true
        val bleMac = SPUtils.getInstance().getString("ble_address" + device.address, "")
        btClient.setDeviceName(device.name)
        showLoading(bleMac)
        if (TextUtils.isEmpty(bleMac)) {
            LogUtils.d("连接中 扫描-- $bleMac  ${device.address}")
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, bleMac)
            LogUtils.d("连接中-- $bleMac")
        }
    }

    /**
     * A loading dialog is shown only if BleManager lists no connected device with this BLE
     * address.
     */
    private fun showLoading(bleMac :String) {
        // 有连接设防止重复使用
        var connect = false
        BleManager.get().allConnectedDevice?.forEach {
            if (it.deviceAddress == bleMac) {
                connect = true
            }
        }
        if (!connect) {
            DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false))
            lifecycleScope.launch(Dispatchers.IO) {
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * Returns true when the address is empty or the client does not report it connected; an
     * SPP-connected device gives false.
     */
    private fun isEarbysdConnected(device: BluetoothDevice): Boolean {
        val isConnected =
            !TextUtils.isEmpty(device.address) && btClient.isConnected(device.address)

        if (!isConnected) {
            LogUtils.d("设备未连接 " + device.address)
        }

        return !isConnected
    }

    // 使用中设备

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(it: BluetoothDevice) {
        // Adopts a posted device only when no device is chosen yet (connectMac empty) and it is
        // not one of the two BLE-only names. It then runs the same checks as an active-device
        // broadcast.
        if (TextUtils.isEmpty(connectMac) && it.name !="Tribit StormBox Mini+" && it.name !="Tribit PocketGo") {
            connectMac = it.address
            activityDevice = it
            adapter.updateActivity(it)
            queryDeviceInfo(it)
        }
    }

    /**
     * On a switch event the drop memory is cleared and the device is recorded as connected.
     * connectMac takes the event's BLE address when one is given, else the classic address, and
     * the row is highlighted before queryDeviceInfo moves the link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchConnect(it: SwitchDeviceEvent) {
        disconnectDevice = null
        connectedDevices.add(it.activityDevice)
        if (TextUtils.isEmpty(it.bleAddress)) {
            connectMac = it.activityDevice.address
        } else {
            connectMac = it.bleAddress
        }

        activityDevice = it.activityDevice
        adapter.updateActivity(it.activityDevice)
        LogUtils.d("切换当前设备 $connectMac")
        try {
            queryDeviceInfo(it.activityDevice)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On a delete event the device leaves connectedDevices and info is reset. If another recorded
     * device is still connected, it becomes active, SPP links are closed, and after 50 ms it is
     * reconnected over BLE or SPP depending on its name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteConnect(it: DeleteDeviceEvent) {
        connectedDevices.remove(it.device)
        info = InformationViewData()
        try {
            // The size check governs the whole following if, so an empty set skips everything.
            if(connectedDevices.size >0)
            if (btClient.isConnected(connectedDevices.last().address)) {
                connectMac = connectedDevices.last().address
                activityDevice = connectedDevices.last()
                adapter.updateActivity(connectedDevices.last())
                lifecycleScope.launch {
                    LogUtils.d("关闭连接--")
                    btClient.closeConnections()
                    delay(50L)
                    if (connectedDevices.last().name?.contains("Tribit StormBox Mini+") == true) {
                        LogUtils.d("删除设备 连接当前设备")
                        connectBts33(connectedDevices.last())
                    }else if (connectedDevices.last().name?.contains("Tribit PocketGo") == true) {
                        LogUtils.d("删除设备 连接当前设备")
                        connectBts33(connectedDevices.last())
                    }else{
                        checkedToConnect(connectedDevices.last())
                    }
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the Bluetooth-off page whenever a BlueOffEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blueOff(it: BlueOffEvent) {
        ActivityUtils.startActivity(BluetoothOffActivity::class.java)
    }

    /**
     * Goes straight to the control page unless another device is in use and connected. Any one of
     * these skips the switch dialog: no active device, no highlighted row, the row not connected,
     * the row being the active device, or one of the two name checks.
     */
    private fun switchConnect(deviceInfo: DeviceInfo) {
        if (activityDevice == null || adapter.activityDevice <= -1 || !btClient.isConnected(
                deviceInfo.address
            )||(deviceInfo.address == activityDevice!!.address) ||
            (deviceInfo.blueName =="Tribit StormBox Mini+") || (activityDevice!!.name =="Tribit PocketGo")
        ) {
            jumpControlPage(deviceInfo)
            return
        }
        context?.run {
            showSwitchDialog(this, deviceInfo)
        }
    }

    /**
     * Confirming closes the SPP links, records the row's device in BlueToothReceiver.mDevices and
     * opens the control page; the cancel listener does nothing.
     */
    fun showSwitchDialog(context: Context, deviceInfo: DeviceInfo) {
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.switch_device_dialog))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {

                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    LogUtils.d("关闭连接--")
                    btClient.closeConnections()
                    val device: BluetoothDevice = btClient.bluetoothAdapter
                        .getRemoteDevice(deviceInfo.address)
                    BlueToothReceiver.mDevices.add(device)
                    jumpControlPage(deviceInfo)
                }
            })
            .show()
    }

    /**
     * Requests the scan, connect and advertise permissions while the stored "blue_connect" value
     * is below 2. The callback writes 2 whatever was granted, so later calls make no request.
     */
    private fun checkBluetooth() {
        if (SPUtils.getInstance().getInt("blue_connect", 0) < 2) {
            context?.run {
                XXPermissions.with(this)
                    .permission(PermissionLists.getBluetoothScanPermission())
                    .permission(PermissionLists.getBluetoothConnectPermission())
                    .permission(PermissionLists.getBluetoothAdvertisePermission())
                    .interceptor(PermissionInterceptor())
                    .description(PermissionDescription())
                    .request { grantedList, deniedList ->
                        SPUtils.getInstance().put("blue_connect", 2)
                    }
            }
        }
    }


    /**
     * Commands 48 and 49 set the left and right battery values in info; once both are known, the
     * row is refreshed through updateListView.
     */
    fun updateBatteryView(it: BlueData) {
        when (it.command) {
            48 -> {
                val battery = Bth95Util.payloadToState(it)
                info.left = battery.toString()
            }

            49 -> {
                val battery = Bth95Util.payloadToState(it)
                info.right = battery.toString()
            }

            else -> {}
        }
        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
            updateListView()

        }
    }
    /**
     * Set in onPause and cleared in onResume; activityConnect ignores events while it is true.
     */
    private var onPause = false
    /**
     * Set by the lifecycle observer on ON_STOP; updateView abandons a rebuild while it is true.
     */
    private var onStop = false

    /**
     * Copies the non-empty battery values in info to each row whose classic or BLE address matches
     * info.bluetoothAddress, then redraws the last such row. With no match, the index stays -1.
     */
    private fun updateListView() {
        var index = -1
        adapter.data.forEachIndexed { position, deviceInfo ->
            if (deviceInfo.address == info.bluetoothAddress || deviceInfo.bleAddress == info.bluetoothAddress) {
                if (!TextUtils.isEmpty(info.left)) {
                    deviceInfo.left = info.left
                }
                if (!TextUtils.isEmpty(info.right)) {
                    deviceInfo.right = info.right
                }
                index = position
            }
        }
        adapter.notifyItemChanged(index)
    }

    /**
     * Confirming removes the row through deviceDelete. The position must be valid when the dialog
     * opens, because the address is read from it immediately.
     */
    private fun showDeleteDialog(position: Int) {
        val address = devices[position].address
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.remove_device_item_confirm))
            .setPositiveText(ResourceUtils.getString(R.string.Remove))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    // The row is looked up again on confirm by the address captured when the dialog opened.
                    devices.find { it.address == address }?.let { deviceDelete(it) }
                }

            })
            .show()
    }

    /**
     * Marks the stored record as deleted by saving needUpload true and isDel "1" back by mac; the
     * row leaves the screen only if that save succeeds. Without a stored record nothing changes.
     * When no equipId is cached, DateUtils.getEquipId is called first, and its result is not used
     * here.
     */
    private fun deviceDelete(device: DeviceInfo) {
        if (TextUtils.isEmpty(DateUtils.getBindDevices()[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }

        val first = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)

        if (first != null) {
            first.needUpload = true
            first.isDel = "1"
            if (first.saveOrUpdate("mac=?", device.address)) {
                deleteSuccess(device)
            }
        }
    }

    /**
     * Finishes a deletion and records a sync point. If the device is classic-connected, it calls
     * setDefaultEq, sends the family's disconnect command and unpairs the device, each except for
     * listed names. The device then leaves the cache and the list, and the DeviceDelete event
     * clears connectMac.
     */
    private fun deleteSuccess(device: DeviceInfo) {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            when (device.blueName) {
                "Tribit OpenGo", "Tribit StormBox Blast 2", "Tribit StormBox Lava", "Tribit StormBox Mini+",
                "Tribit QuietPlus 81","Tribit FlyBuds C3", "Tribit StormBox Micro 3", "Tribit StormBox Max", "TRIBIT XSound Go", "Tribit XSound Go"-> {

                }

                else -> {
                    btClient.setDefaultEq(device.blueName)
                }
            }
            when (device.blueName.trim()) {

                "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
                "Tribit StormBox Max", "Tribit StormBox Pro", "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                    // The command goes through the client's SPP io; with no io open, the ?. call
                    // skips it.
                    btClient.io?.send(Bts13Util.disconnect())
                }

                "Tribit AquaEase", "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts11Util.disconnect())
                }

                "Tribit StormBox Blast" -> {
                    btClient.io?.send(Bts52Util.deleteDevice())
                }
                "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                    // The BLE-only names send the disconnect command over BLE, close the BLE link
                    // and keep the row in deviceDelete for the view model's delete observer.
                    btClient.bleSendDataNormal(Bts13Util.disconnect())
                    btClient.bleDisconnect()
                    deviceDelete = device
                }
            }

            // Names in this list stay paired; every other classic-connected device is unpaired.
            if (device.blueName !=  "Tribit StormBox Mini+" &&device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "LE_Tribit StormBox 51" &&
                device.blueName !="Tribit QuietPlus 81" &&device.blueName !="Tribit FlyBuds C3" && device.blueName !="Tribit StormBox Micro 3" &&
                device.blueName !="Tribit StormBox Max"&&device.blueName !="Tribit PocketGo"&&device.blueName !="TRIBIT XSound Go"
                &&device.blueName !="TRIBIT StormBox Blast 2"
            ) {
                unpair(device)
            }
        }

        // These steps run for every deleted device, whether connected or not.
        DateUtils.getBindDevices().remove(device.address)
        EventBus.getDefault().post(DeviceDelete())
        devices.remove(device)
        adapter.notifyDataSetChanged()
        if (devices.isEmpty()) {
            setEmptieView()
        }
    }

    /**
     * Takes the row's name from the radio when one is reported, closes the SPP links, removes the
     * device from BlueToothReceiver.mDevices and removes its pairing through ConnectionUtils.
     */
    private fun unpair(device: DeviceInfo) {
        val bluetoothDevice = btClient.bluetoothAdapter
            .getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(bluetoothDevice.name)) {
            device.blueName = bluetoothDevice.name
        }
        LogUtils.d("关闭连接--")
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(bluetoothDevice)
        ConnectionUtils.unpairDevice(bluetoothDevice)
    }

    /**
     * Clearing connectMac makes onDataReceived drop all frames until a device is chosen again, and
     * lets updateActivity adopt the next posted device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        connectMac = ""
    }


    /**
     * Handles an active-device event only while MainActivity or MainNewActivity is on top and the
     * fragment is not paused. A device sharing its first seven address characters with the device
     * that just dropped is ignored, except for one name. Otherwise it becomes the device in use,
     * its rows' connected flags are refreshed from the classic check, and it is connected if it is
     * connected at the classic level and no attempt is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun activityConnect(it: ActivityDeviceEvent) {
        if (it.activityDevice != null &&
            (ActivityUtils.getTopActivity() is MainActivity || ActivityUtils.getTopActivity() is MainNewActivity) && !onPause
        ) {
            val name = it.activityDevice.name ?: "Unknown Device"
            LogUtils.d("使用中设备连接-- ${disconnectDevice?.address}  ${it.activityDevice.address}")
            if (disconnectDevice?.address?.substring(
                    0,
                    7
                ) == it.activityDevice.address?.substring(
                    0,
                    7
                ) && name != "Tribit FlyBuds C3"
            ) {
                LogUtils.d("使用中设备连接-- 返回")
                return
            }
            activityDevice = it.activityDevice
            devices.forEach { device ->
                if (device.address == it.activityDevice.address) {
                    device.isConnected = BlueToothReceiver.isConnectClassicBT(device.address)
                    LogUtils.d("使用中设备连接---" + name + " " + device.bleAddress + " " + device.isConnected)
                    if (!PageUtil.isConnecting && device.isConnected) {
                        lifecycleScope.launch {
                            connectDevice(device)
                        }
                    }
                    adapter.updateActivity(activityDevice!!)
                }
            }
        }
    }

    /**
     * Forwards every non-null frame with a non-empty address to onDataReceived on the main thread,
     * for as long as the fragment's lifecycle keeps the observer active.
     */
    internal fun setReceiveData() {
        btClient.receiveData.observe(this) {
            if (it != null && !TextUtils.isEmpty(it.address)) {
                onDataReceived(it)
            }
        }
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
    }
}
