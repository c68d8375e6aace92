package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.moduledevice.bts12.BtsControl12Activity
import com.obvomex.tribit.moduledevice.bts20.BtsControl20Activity
import com.obvomex.tribit.moduledevice.bts36.BtsControl36Activity
import com.obvomex.tribit.moduledevice.bts51.BtsControl51Activity
import com.obvomex.tribit.moduledevice.bts52.BtsControl52Activity
import com.obvomex.tribit.moduledevice.bts56.Bts56ControlActivity
import com.obvomex.tribit.moduledevice.bts58.BtsControl58Activity
import com.obvomex.tribit.moduledevice.bts68.BtsControl68Activity
import com.obvomex.tribit.modulemine.activity.MineActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MainNewActivity : BaseActivity(),
    BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainNewActivity::class.java)
            // NEW_TASK with CLEAR_TASK discards the existing task, so this screen becomes its root
            // and Back leaves the app instead of returning to earlier screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(intent)
        }
    }

    private lateinit var mBinding: ActivityMainNewBinding
    private lateinit var mViewModel: ViewModelMainNew
    private lateinit var adapter: DeviceNewAdapter
    private var isConnecting: Boolean = false
    private var isAll: Boolean = false
    private var onPause = false

    private var disconnectDevice: BluetoothDevice? = null
    private lateinit var btClient: BtClient



    private var connectMac: String = ""

    private var info: InformationViewData = InformationViewData()

    /**
     * An already connected entry opens its page at once; a device the phone already has as a
     * classic Bluetooth connection gets a "connecting" toast and a 500 ms pause first.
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

                // The launch is tied to lifecycleScope, so the delayed jump and the toast mode
                // reset are dropped if the activity is destroyed within those 500 ms.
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

    fun jumpControlPage(device: DeviceInfo) {
        val intent = Intent()
        // The current device is stored before the page starts, so the target activity can read it
        // as well as the "device_info1" extra.
        setDeviceInfo(device)
        DateUtils.setCurrentDevice(device)
        intent.putExtra("device_info1", device)

        // The list leaves edit mode before navigating, so it is not still in edit mode on return.
        quitEdit()

        // Names are matched exactly and case-sensitively, so "Tribit XSound Go" and "TRIBIT XSound
        // Go" open different pages. If context is null, no page starts.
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

    fun queryDeviceList() {
        // This can run before the view model is set up; in that case the query is skipped.
        if (::mViewModel.isInitialized) {
            mViewModel.queryEquipList(this)
        }
    }


    private lateinit var receiver: BlueToothReceiver


    /***
     * 网络连接状态回调
     */
    fun NetDisconnected() {
        // This stops the refresh animation, which otherwise stays up when the network drops
        // mid-query.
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

        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                // Clearing isConnecting here lets a connection attempt that never finished be
                // retried. In this file it is the only place the flag is set back to false.
                isConnecting = false
                disconnectDevice = null
                queryDeviceList()
            }

            override fun onLoadmore() {

            }
        })

        mBinding.refresh.setLoadmoreEnabled(false)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_mine -> {
                quitEdit()
                ActivityUtils.startActivity(MineActivity::class.java)
            }

            R.id.btn_edit -> {
                enterEdit()
            }

            R.id.btn_cancel -> {
                quitEdit()
            }

            R.id.btn_delete -> {
                showDeleteDialog()
            }

        }
    }

    fun enterEdit() {
        mBinding.btnEdit.visibility = View.GONE
        mBinding.lnDelete.visibility = View.VISIBLE
        adapter.setEdit(true)
        adapter.notifyDataSetChanged()
    }

    fun quitEdit() {
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        // The delete button is hidden as well as its container, so it starts hidden the next time
        // edit mode opens.
        mBinding.btnDelete.visibility = View.GONE
        adapter.setEdit(false)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disconnectDevice = null
        context?.unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
        onPause = true
    }


    /**
     * This only acts when the device reports a name, isAll is set, the entry is marked connected
     * and the name is in this list. Any other device is ignored.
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
                        // connectMac is recorded before the early return below, so it always holds
                        // the last address queried through this path.
                        connectMac = device.address
                        LogUtils.d("查询设备信息--- ${device.address}  主线程-${Thread.currentThread() == Looper.getMainLooper().thread}")
                        // If an SPP link is already open, no new connection is made. Device info
                        // is requested again only when that link belongs to this address;
                        // otherwise the call just returns.
                        if (btClient.io != null && btClient.io!!.isConnected) {
                            if (btClient.mConnectedThread?.address == device.address) {
                                info = InformationViewData()
                                btClient.deviceInfo(it.name)
                            }
                            return
                        }
                        // The check reads the stored entry name, not the name reported by the
                        // remote device. Entries whose name contains these strings never get an
                        // SPP connection from here.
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
     * 连接蓝牙设备
     */
    fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d(
            "连接checkedToConnect  ${device.name} ${device.address}"
        )
        if (isConnecting) {
            LogUtils.d(
                "连接中返回"
            )
            return
        }
        // The flag is set before the async connect, so repeated taps or list updates cannot start
        // a second connection while this one is pending.
        isConnecting = true
        // Info is reset so data from a previous device cannot mix with replies from this one.
        info = InformationViewData()
        connectSpp(device).observe(this) {
            btClient.io = it
            val s = Message()
            s.obj = device
            // dispatchMessage calls the handler directly on the observer's thread; it does not
            // queue the message. The handler therefore sees the new io at once.
            btClient.mHandler.dispatchMessage(s)

        }

    }




}
