package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.util.ArraySet
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.repository.connection.ConnectionViewData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.moduledevice.activity.DeviceHelpNewActivity
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    private lateinit var mBinding: ActivityMainNewBinding
    private lateinit var btClient: BtClient
    private val devices = ArrayList<DeviceInfo>()
    private var isConnecting = false
    private var playCmd = 0
    var info: InformationViewData = InformationViewData()
    private lateinit var adapter: DeviceNewAdapter

    private var connectedDevices: ArraySet<BluetoothDevice> = ArraySet()
    private fun checkedToConnect(device: BluetoothDevice) {
        connectSpp(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    isConnecting = false
                    // connectedDevices is a set, so reconnecting the same device adds no
                    // duplicate.
                    connectedDevices.add(device)
                    lifecycleScope.launch {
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
                    // A failed connect while a play command is pending opens the help page once.
                    if (playCmd > 0) {
                        ActivityUtils.startActivity(DeviceHelpNewActivity::class.java)
                        playCmd = 0
                    }
                }
            }
        }
    }

    fun connectSpp(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * 监听蓝牙连接状态
     * */
    fun updateConnection(data: ConnectionViewData) {
        // Only a settled disconnect is logged. In-progress states are ignored.
        if (!data.isInProgress) {
            if (data.state == ConnectionState.DISCONNECTED.toString()) {
                DateUtils.writeProblemLog(
                    4,
                    data.name,
                    data.address,
                    "0",
                    DateUtils.getEquipId(data.name, data.address),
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
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        isConnecting = false
        // Updates with neither battery nor complementary data change no list entry.
        if (data.hasBatteryData || data.hasComplementaryData()) {
            var dev: DeviceInfo? = null
            // The version string is shared by all matching devices
            var ver = ""
            adapter.data.forEach { device ->
                if (device.address == data.bluetoothAddress
                    || device.bleAddress == data.bluetoothAddress)
                {
                    // An empty incoming name keeps the stored name.
                    if (!TextUtils.isEmpty(data.name)) {
                        device.blueName = data.name
                    }
                    if (device.left == data.left || device.right == data.right) {
                        device.isConnected
                    }
                    // A missing left or right value is stored as "-1".
                    device.left = if (TextUtils.isEmpty(data.left)) "-1" else data.left
                    device.right = if (TextUtils.isEmpty(data.right)) "-1" else data.right
                    device.isConnected = true
                    device.deviceType = data.type
                    if (!TextUtils.isEmpty(data.fwVersion)) {
                        when (device.blueName.trim()) {
                            "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                            "Tribit StormBox Mini+", "TRIBIT XSound Go", "Tribit XSound Plus 2",
                            "Tribit StormBox 2", "LE_Tribit StormBox 51", "Tribit StormBox Max",
                            "Tribit StormBox Pro", "Tribit PocketGo", "Tribit StormBox Micro 2",
                            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                            "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                                // The firmware string must contain a "v", or split[1] throws; only
                                // the text between the first and second "v" is kept, so "v1.2.3"
                                // becomes "v1.2.3".
                                val split = data.fwVersion.split("v")
                                device.versionName = "v${split[1]}"
                                ver = DateUtils.versionView(device.versionName).toString()
                                if (device.blueName == "Tribit StormBox Lava"){
                                    PageUtil.newVersion = DateUtils.versionView(device.version) > 10199
                                }else{
                                    PageUtil.newVersion = false
                                }
                            }
                            "Tribit StormBox Blast", "Tribit StormBox Blast 2" -> {
                                // The firmware string needs at least one "_", or split[1] throws.
                                // For "X_1.0.93", versionName is "v1.0.93" and ver is 1093 + 10000
                                // = 11093. Any other character left after the replacements makes
                                // toInt() throw.
                                val split = data.fwVersion.split("_")
                                device.versionName = "v${split[1]}"
                                ver = (device.versionName.replace(".", "")
                                    .replace("-", "").replace("v", "").toInt() + 10000).toString()
                                // These flags can only be true for "Tribit StormBox Blast 2"; for
                                // Blast they are always false.
                                PageUtil.newVersion56 = device.blueName == "Tribit StormBox Blast 2"
                                        && (DateUtils.versionView(device.version) > 10093 || Bts52Util.isBts56c())
                                PageUtil.newEqVersion56 = device.blueName == "Tribit StormBox Blast 2"
                                        && (DateUtils.versionView(device.version) > 10110 || Bts52Util.isBts56c())
                                LogUtils.d("BTS56是否新EQ版本 " + PageUtil.isNewEqVersion56())
                            }
                            "FlyBuds 3", "Tribit QuietPlus 81", "Tribit FlyBuds C1",
                            "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro",
                            "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit SolarBuds C2",
                            "Tribit MoveBuds H1" -> {
                                // Earbuds default to type 3. Firmware containing "-1" marks them
                                // as type 4.
                                UpdateUtils.earbudsType[device.address] = 3
                                if (data.fwVersion != null
                                    && data.fwVersion.contains("-1")) {
                                    data.type = 4
                                    UpdateUtils.earbudsType[device.address] = 4
                                }
                                val strings: List<String>
                                val split = data.fwVersion.split("_")
                                strings = split
                                // With two or three "_" parts the last part is kept, so
                                // "A_B_1.0.5" gives "1.0.5". Any other count keeps the whole first
                                // part.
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
                                // Without a "v", "1.0.5" becomes 105 + 10000 = 10105, and "test"
                                // counts as the digit 1.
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
                        // Names in none of the lists above leave ver empty, so their version is
                        // cleared.
                        device.version = ver
                        // The play state is queried only for devices on page type 1.
                        if (DeviceConstant.devicePage(device.blueName) == 1) {
                            btClient.queryPlayState(device.blueName)
                        }
                    }
                    dev = device
                }
            }
            // Only the last matching device is moved to the top of the list and shown as active.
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
        // A pending play command on these two speakers is answered with a pause after 250 ms, then
        // a state query 100 ms later. It runs only while this screen is on top, and playCmd is
        // reset so it fires once.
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
     * When Bluetooth comes back on, only the device held by PageUtil as active is reconnected.
     * When it goes off, every entry is marked disconnected and the list is redrawn.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            lifecycleScope.launch {
                devices.forEach {
                    if (it.address == PageUtil.getActivityDevice()?.address) {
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
}
