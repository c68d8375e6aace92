/*
 * Shows and edits an automatic sleep timer for one speaker. `getBinding` sets up the layout and
 * view model. `afterCreate` then subscribes to `btClient.receiveData` and, if the speaker is
 * classic-connected, reconnects to it; `onResume` reads a stored on/off flag and asks the speaker
 * for its sleep time. Replies go through `onDataReceived`, which sets `hour`, `min` and `isLight`,
 * stores the minutes in `SPUtils` and rebuilds the picker. The switch and the picker both send the
 * time through `setClock`. `isConnecting` and `reconnect` are shared between `checkedToConnect`
 * and `normalReconnect` to limit and retry connection attempts.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivitySleepSetNewBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.DefaultCenterDecoration

@StabilityInferred(parameters = 0)
class SleepSetNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Assigned in afterCreate, so any path that reaches it earlier throws; click handlers set in
     * getBinding only touch it after the user acts.
     */
    lateinit var btClient: BtClient

    var LightTag = "light_on"
    /**
     * The picker view currently placed in timeLayout, or null before the first build; timeView()
     * swaps it and the toggle only changes its visibility.
     */
    var timeView: View? = null
    /**
     * Selected sleep time split into hours and minutes; written by the picker, device replies and
     * the stored value, and read by setClock and showSuccess.
     */
    var hour = 0
    var min = 0
    var voice = Array(5) { 0 }
    var state = ArrayList<Any>()
    /**
     * Connection retries left after a failure; lowered on each error and set back to 3 only after
     * a successful connect.
     */
    var reconnect = 3

    /**
     * True when the sleep timer is on; drives the switch icon, the content area and the picker
     * visibility.
     */
    var isLight = false

    /**
     * Blocks a second checkedToConnect while one attempt is still running.
     */
    private var isConnecting = false

    lateinit var mBinding: ActivitySleepSetNewBinding
    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Runs inside the base class setup, creates the view model scoped to this activity and sets
     * the binding's lifecycle owner so bound LiveData follows this screen.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sleep_set_new)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        )
            .get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.instance!!)
        // Observing with this activity as owner limits delivery to its active lifecycle; null
        // values are skipped.
        btClient.receiveData.observe(this) { t ->
            t?.let {
                onDataReceived(it)
            }
        }
        // The receiver instance is not kept here; this activity is handed to it as the listener
        // for the callbacks below.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkConnection()
    }

    /**
     * Acts only when the speaker is classic-connected; a live connection thread bound to another
     * address is closed and disconnected first, otherwise reconnection starts directly.
     */
    private fun checkConnection() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            normalReconnect()
        }
    }

    override fun initParams(bundle: Bundle?) {
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        // Flips the timer, updates the switch and content area, then sends the new state to the
        // speaker.
        mBinding.ivHour.setOnClickListener {
            isLight = !isLight
            modeView()
            changeMode()
        }
    }

    /**
     * The time is sent unpadded, e.g. "1" and "5" go out as "1:5", and both parts must parse as
     * Int or toInt throws.
     */
    private fun setClock(hour: String, min: String) {
        btClient.setSleepTime(device.blueName, "$hour:$min")
        val sleepMin = hour.toInt() * 60 + min.toInt()
        // Total minutes are always stored under the first key, e.g. "1","30" stores 90, and under
        // the sleep_time key only when above zero, so switching off keeps the last nonzero time.
        SPUtils.getInstance()
            .put("bts35_sleep_time" + device.address, hour.toInt() * 60 + min.toInt())
        if (sleepMin > 0) {
            SPUtils.getInstance().put("sleep_time" + device.address, hour.toInt() * 60 + min.toInt())
        }
    }

    /**
     * Turning on restores the last positive stored time, e.g. 90 gives hour 1 and min 30; if none
     * is stored the current hour and min are sent as they are.
     */
    private fun changeMode() {
        LogUtils.d("变更自动休眠开关-- $isLight")
        if (isLight) {
            var sec = SPUtils.getInstance().getInt("sleep_time" + device.address)
            if (sec > 0) {
                hour = sec / 60//h
                min = sec % 60  //min
            }
            setClock(hour.toString(), min.toString())
            timeView()
            if (timeView != null) {
                timeView?.visibility = View.VISIBLE
            }
        } else {
            // Turning off sends 0:0 and only hides the existing picker instead of rebuilding it.
            setClock("0", "0")
            if (timeView != null) {
                timeView?.visibility = View.GONE
            }
        }
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.sp_sleep_mode_title)
        mBinding.tvContent.text = ResourceUtils.getString(R.string.sp_sleep_mode_des)
    }

    /**
     * Rebuilds the wheel picker from the current hour and min and inserts it into timeLayout.
     */
    private fun timeView() {
        val hour = hour
        val min = min

        // The start of the picker range serves as midnight; the chosen time is added as
        // milliseconds, e.g. hour 1, min 30 adds 5,400,000, and 0:00 leaves the base unchanged.
        var selectTime = 1753113600000L
        if (hour * 60 + min > 0) {
            selectTime = hour * 60 * 60 * 1000L + min * 60 * 1000L + selectTime
        }

        LogUtils.d("选中时间-- ${selectTime}  $hour $min")
        DefaultCenterDecoration.sDefaultDrawable =
            ResourceUtils.getDrawable(R.drawable.shape_line_full_color)
        DefaultCenterDecoration.sDefaultLineColor =
            ResourceUtils.getColor(R.color.color_dot)
        val lineHMargin = Util.dip2px(this, 15f)
        val lineHeight = Util.dip2px(this, 2f)

        // On selection the formatted date is cut at fixed positions, so hours must sit at index
        // 11–12 and minutes at 14–15 of the string.
        val picker = TimePicker.Builder(getContext(), TimePicker.HOUR_24) { picker, date ->
            //时间类型
            val dateStr = TimeUtils.date2String(date)
            this@SleepSetNewActivity.hour = dateStr.substring(11, 13).toInt()
            this@SleepSetNewActivity.min = dateStr.substring(14, 16).toInt()
            LogUtils.d("选中时间-- $dateStr  ${this@SleepSetNewActivity.hour} ${this@SleepSetNewActivity.min}")
            setClock(this@SleepSetNewActivity.hour.toString(), this@SleepSetNewActivity.min.toString())
        }
            // 不显示初始化默认的控件
            .dialog(null)
            .setRangDate(1753113600000L, 1753200039000L)
            .setFormatter { picker, unit, position, value ->
                // 8: hour column
                if (unit == 8) {
                    // %2d pads to two characters with a space, so 5 shows as " 5 h".
                    String.format("%2d h", value)
                } else {
                    String.format("%2d min", value)
                }
            }
            .setSelectedDate(selectTime)
            .setInterceptor { pickerView, params ->
                pickerView.setVisibleItemCount(5)
                pickerView.setTextSize(13, 17)
                // Circulation lets the wheels wrap from the last value back to the first.
                pickerView.setIsCirculation(true)
                pickerView.setColor(
                    ResourceUtils.getColor(R.color.color_white),
                    ResourceUtils.getColor(R.color.text_select)
                )

                LogUtils.d("选中时间-- ${pickerView.tag as Int}")
            }
            .create()

        picker.setPickerBackgroundColor(ResourceUtils.getColor(R.color.timeView))
        timeView?.let { mBinding.timeLayout.removeView(it) }
        timeView = picker.view()
        // Each call builds a fresh picker view and puts it in timeLayout in place of the previous one.
        mBinding.timeLayout.addView(timeView as LinearLayout)
        // Visibility follows isLight, so a rebuild caused by a 0:00 reply leaves the picker
        // hidden.
        if (isLight && timeView != null) {
            timeView?.visibility = View.VISIBLE
        } else {
            if (timeView != null) {
                timeView?.visibility = View.GONE
            }
        }
    }

    /**
     * Handles speaker replies only when the first seven characters of both addresses match and
     * this screen is the top activity.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (device.address.substring(0, 7) == receive.address.substring(0, 7)) {
            if (ActivityUtils.getTopActivity() is SleepSetNewActivity) {
                LogUtils.d("接收数据 " + receive.data.asList())
                // Any accepted packet marks the device as connected, whatever its command.
                device.isConnected = true
                // The first byte selects the parser: 0xea uses one packet format, 0x09 another,
                // and other values are ignored.
                if (receive.data[0] == 0xea.toByte()) {
                    val receive = Bts52Util.getReceive(receive.data)
                    // Command 0x0f carries "hours,minutes"; a payload without a comma is ignored.
                    if (receive.command == 0x0f) {
                        val payload = Bts52Util.payloadToString(receive)
                        if (payload.contains(",")) {
                            val split = payload.split(",")
                            // For example "1,30" gives hour 1, min 30, a total of 90 minutes and
                            // turns the timer on; "0,0" turns it off.
                            hour = split[0].toInt()
                            min = split[1].toInt()
                            val sec = hour * 60 + min
                            SPUtils.getInstance()
                                .put("bts35_sleep_time" + device.address, hour * 60 + min)
                            updateSleepNew(hour, min)
                            isLight = sec > 0
                            modeView()
                            timeView()
                        }
                    }
                    // Command 0x0e acknowledges a set time and may show the confirmation toast.
                    if (receive.command == 0x0e) {
                        showSuccess()
                    }
                } else if (receive.data[0] == 0x09.toByte()) {
                    val receive = Bts12Util.getReceive(receive.data)
                    // Command 0x0b is the acknowledgement for this packet format.
                    if (receive.command == 0x0b) {
                        showSuccess()
                    }
                    if (receive.command == 0x11) {
                        // Empty items are dropped before indexing, so ",1,30," yields "1" and
                        // "30".
                        val payload = Bts35BlueUtil.payloadToString(receive)
                        val strings = payload.split(",")
                            .filter { !TextUtils.isEmpty(it) }     //过滤空项
                        if (strings.isNotEmpty()) {
                            hour = strings[0].toInt()
                            min = strings[1].toInt()
                            val sec = hour * 60 + min
                            // Unlike the other branch, updateSleepNew runs before the total is
                            // stored; either order stores both keys.
                            updateSleepNew(hour, min)
                            SPUtils.getInstance()
                                .put("bts35_sleep_time" + device.address, hour * 60 + min)

                            isLight = sec > 0
                            modeView()
                            timeView()
                        }
                    }

                }

            }
        }

    }

    /**
     * Switches only the icon and content area; the picker's own visibility is set in timeView and
     * changeMode.
     */
    private fun modeView() {
        when (isLight) {
            true -> {
                mBinding.llContent.visibility = View.VISIBLE
                mBinding.ivHour.setImageDrawable(
                    ResourceUtils.getDrawable(
                        R.drawable.btn_switch_on
                    )
                )
            }

            false -> {
                mBinding.llContent.visibility = View.GONE
                mBinding.ivHour.setImageDrawable(
                    ResourceUtils.getDrawable(
                        R.drawable.btn_switch_off
                    )
                )
            }
        }
    }

    /**
     * Only onConnected reacts; state and discovery callbacks do nothing on this screen.
     */
    override fun onStateChanged(state: Boolean) {

    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onResume() {
        super.onResume()
        // Until the device replies, the switch follows the stored value, where 1 means on; a later
        // reply to the query below overrides it.
        isLight = SPUtils.getInstance().getInt(device.address + "time_format") == 1
        modeView()

        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // The reply reaches onDataReceived and refreshes hour, min and the picker.
            btClient.querySleepTime(device.blueName)
        }
    }

    /**
     * Shown after an acknowledgement only when the timer is on and hour plus min is nonzero; the
     * "hh" and "mm" placeholders get unpadded numbers, e.g. 1 and 5.
     */
    private fun showSuccess() {
        if (isLight) {
            var msgStr = ResourceUtils.getString(R.string.sp_sleep_mode_tips)
            msgStr =
                msgStr.replace("hh", hour.toString()).replace("mm", min.toString())
            if ((hour + min) > 0) {
                ToastUtils.show(msgStr)
            }
        }
    }

    /**
     * Closes the screen when this speaker disconnects; events for other addresses, a null device
     * or connect events are ignored.
     */
    override fun onConnected(bluetoothDevice: BluetoothDevice?, isConnected: Boolean) {
        if (device.address == bluetoothDevice?.address) {
            if (!isConnected) {
                finish()
            }
        }
    }

    fun normalReconnect() {
        // This local name hides the device field, so the coroutine below reaches the field through
        // this@SleepSetNewActivity.
        val device = device.address
        val mBluetoothAdapter = btClient.bluetoothAdapter
        val remoteDevice = mBluetoothAdapter.getRemoteDevice(device)
        if ((PermissionUtils.isGranted(android.Manifest.permission.BLUETOOTH_CONNECT) || SystemUtil.checkSystem())
        ) {
            try {
                // An unbonded device is only asked to bond, and only a bonded one is connected.
                if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                    remoteDevice.createBond()
                } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    // After 200 ms the connection path is chosen by device name; a name outside
                    // every group does nothing.
                    lifecycleScope.launch {
                        delay(200)
                        when (this@SleepSetNewActivity.device.blueName) {
                            "Tribit XSound Go",
                            "Tribit AquaEase",
                            "Tribit StormBox Blast",
                            "Tribit StormBox 2",
                            "Tribit StormBox Max",
                            "Tribit StormBox Pro",
                            "Tribit StormBox Blast 2",
                            "Tribit StormBox Micro 3",
                            "Tribit StormBox Flow",
                            "Tribit StormBox Lava",
                            "TRIBIT StormBox Blast 2" -> {
                                checkedToConnect(remoteDevice)
                            }

                            "Tribit StormBox Mini+",
                            "Tribit PocketGo" -> {
                                // Speakers in this group connect over BLE: a scan starts when no
                                // BLE connection value is set, otherwise the known BLE address is
                                // reused.
                                btClient.setDeviceName(this@SleepSetNewActivity.device.blueName)
                                if (btClient.bleConnected.value == null) {
                                    btClient.bleScan(remoteDevice.address)
                                } else {
                                    btClient.bleDevices?.deviceAddress?.let {
                                        btClient.bleConnectNormal(remoteDevice, it)
                                    }
                                }
                            }

                            "Tribit StormBox Micro 2" -> {
                                // These names wait an extra delay before the classic connect.
                                delay(100)
                                checkedToConnect(remoteDevice)
                            }

                            "Tribit XSound Plus 2",
                            "Tribit ThunderBox Plus 2" -> {
                                delay(200)
                                checkedToConnect(remoteDevice)
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                // Failures in bonding or launching are printed and end the attempt with no retry.
                e.printStackTrace()
            }
        } else LogUtils.d("没有权限")
    }

    /**
     * Starts one classic connection and handles its states; isConnecting is cleared on success, on
     * final failure and just before each retry.
     */
    private fun checkedToConnect(remoteDevice: BluetoothDevice) {
        //普通设备蓝牙未连接 连接蓝牙
        if (isConnecting) {
            LogUtils.d("普通连接。。 中")
            return
        } else {
            isConnecting = true
            LogUtils.d("普通连接。。")
        }
        connect(remoteDevice).observe(this@SleepSetNewActivity) { btConnection ->
            when (btConnection) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtConnectedState -> {
                    // On success the retry budget is restored, the device is recorded and
                    // announced, and the sleep time is queried so the reply fills the screen.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(remoteDevice)      //添加一个连接记录
                    EventBus.getDefault().post(
                        SwitchDeviceEvent(remoteDevice)
                    )
                    btClient.querySleepTime(remoteDevice.name)
                    isConnecting = false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // Starting from 3 allows three retries, four attempts in total, each showing a
                    // loading dialog and rerunning normalReconnect after 200 ms, which checks the
                    // bond and name again.
                    if (reconnect > 0) {
                        reconnect -= 1
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(
                                getContext(), false
                            ).setLoadingText(ResourceUtils.getString(R.string.common_loading))
                        )
                        lifecycleScope.launch {
                            delay(200)
                            isConnecting = false
                            normalReconnect()
                        }
                    } else {
                        DialogDefault.showSysBlueDialog(mBinding.root.context, false)
                        isConnecting = false
                    }
                }
            }
            // Every emitted state, including loading, schedules closing all DialogManager dialogs
            // after 3 seconds, which also ends the retry loading dialog.
            lifecycleScope.launch {
                delay(3000L)
                DialogManager.dismissAllDialog()
            }
        }
    }

    /**
     * Each call yields a fresh LiveData over the connect flow, and collection runs while it is
     * observed.
     */
    fun connect(remoteDevice: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(remoteDevice).asLiveData()
    }

    /**
     * Stores a positive total, then reports a key chosen by the total in minutes together with the
     * device name.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        val sec = hour * 60 + min

        if (sec > 0) {
            SPUtils.getInstance().put("sleep_time" + device.address, sec)
        }
        var des =
            ResourceUtils.getString(R.string.sp_sleep_time_des).replaceFirst("#", hour.toString())
                .replaceFirst("#", min.toString())
        // For example, 45 minutes maps to "32104_52". Negative values fall to the else key.
        var stepKey = when (sec) {
            0 -> "32104_56"
            in 1..29 -> "32104_51"
            in 30..59 -> "32104_52"
            in 60..Int.MAX_VALUE -> "32104_53"
            else -> "32104_55"
        }
        // Runs on every parsed reply, including 0:00, which reports the zero key.
        UpdateUtils.synchPoint(stepKey, device.blueName)
    }

    private fun initObserver() {
    }
}
