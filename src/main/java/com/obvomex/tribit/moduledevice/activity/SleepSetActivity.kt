/*
 * Lets the user turn automatic sleep on or off for the current speaker and pick its delay in hours
 * and minutes. The choice is sent through the Bluetooth client and stored in SPUtils under keys
 * built from the device address. On resume the screen restores the switch from storage and queries
 * the device. The reply comes through the client's receive LiveData into onDataReceived, which
 * updates hour, min, the switch and the picker. Two keys are kept per address: one holds the last
 * value sent or received, including zero, and one holds the last non-zero time, used to refill the
 * picker when the switch is turned back on. When the classic link is up at creation,
 * normalReconnect bonds or reconnects by device name, and checkedToConnect retries failed
 * connections a limited number of times.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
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
import com.obvomex.tribit.databinding.ActivitySleepSetBinding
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

/**
 * Implements BluetoothListener so that onConnected can close the screen when the device being
 * configured drops.
 */
class SleepSetActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    lateinit var mBinding: ActivitySleepSetBinding
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    /**
     * Current sleep delay as hours and minutes. changeMode, the picker callback and device replies
     * all write these fields, and timeView, setClock and showSuccess read them.
     */
    var hour=0
    var min=0
    /**
     * Guards checkedToConnect against overlapping connection attempts.
     */
    var isConnecting=false
    /**
     * The picker view currently inside timeLayout. It is kept so timeView can remove it before
     * adding a fresh one, and so changeMode can hide or show it.
     */
    var timeView: View?=null
    /**
     * Auto-sleep switch state; modeView shows the content area and the on icon when it is true.
     */
    var isLight=false
    var LightTag="light_on"
    var voice= arrayOf(0,0,0,0,0)
    var state= arrayListOf<Any>()
    /**
     * Retries left after a failed connection; a successful connection resets it to 3.
     */
    var reconnect=3

    override fun afterCreate(savedInstanceState: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.instance)

        // Receive data is observed with this activity as lifecycle owner, and null values are
        // dropped before parsing.
        btClient.getReceiveData().observe(this) { receive: ReceiveData? ->
            receive?.let {
                onDataReceived(it)
            }
        }

        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)

        initStrings()

        checkConnection()
    }

    /**
     * Acts only when the device's classic Bluetooth link is reported as connected. If the client
     * holds a connection to a different address, that connection is closed and the view model
     * disconnects before reconnecting to this device.
     */
    private fun checkConnection() {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            if (btClient?.mConnectedThread != null && btClient?.mConnectedThread?.address != getDevice()?.address) {
                btClient?.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            normalReconnect()
        }
    }

    /**
     * Mirrors isLight into the UI only; sending the setting to the device is left to changeMode.
     */
    private fun modeView() {
        if (isLight){
            mBinding.llContent.visibility= View.VISIBLE
            mBinding.ivHour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_button_on))
        }else{
            mBinding.llContent.visibility= View.GONE
            mBinding.ivHour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_button_off))
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    /**
     * Creates mBinding and mViewModel and wires the listeners. afterCreate and the listeners read
     * these lateinit fields, so this must run before them.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sleep_set)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(
                application)).get(
            ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // Flips the flag, redraws, then sends the new time, so changeMode sees the updated state.
        mBinding.ivHour.setOnClickListener {
            isLight=!isLight
            modeView()
            changeMode()
        }
    }

    /**
     * Sends the time as "h:m" without zero padding, e.g. "1:5" for one hour five minutes, and
     * stores 65 minutes under the bts35 key. The sleep_time key is written only for non-zero
     * values, so switching off with 0,0 keeps the last real time.
     */
    private fun setClock(hour: String,min: String) {
        btClient.setSleepTime(getDevice()!!.blueName,hour+":"+min)
        val sleepTime=hour.toInt()*60+min.toInt()
        SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}",sleepTime)
        if (sleepTime>0)
            SPUtils.getInstance().put("sleep_time${getDevice().address}",sleepTime)
    }

    private fun changeMode() {
        LogUtils.d("变更自动休眠开关-- $isLight")
        if (isLight){
            // Turning on restores the last non-zero time, e.g. a stored 90 gives hour 1 and min
            // 30. If nothing is stored, the current hour and min are sent as they are, possibly
            // 0:0.
            val sleepTime=SPUtils.getInstance().getInt("sleep_time${getDevice().address}")
            if (sleepTime>0) {
                hour = sleepTime / 60
                min = sleepTime % 60
            }
            setClock(hour.toString(),min.toString())
            // The picker is rebuilt so its selection matches the restored time.
            timeView()
            timeView?.visibility= View.VISIBLE
        }else{
            // A zero time is how switching off is sent to the device.
            setClock("0","0")
            timeView?.visibility= View.GONE
        }
    }

    private fun initStrings() {
        mBinding.tvTitle.text=ResourceUtils.getString(R.string.bluetooth_sleep_function)
        mBinding.tvContent.text=ResourceUtils.getString(R.string.bluetooth_auto_sleep_tips)
    }

    fun timeView() {
        // Converts the chosen time to milliseconds and offsets it from the picker's range start.
        // For example, 1 h 30 min gives 5,400,000 ms, so the picker opens on that time; zero falls
        // back to the range start itself.
        val millionMinute=(hour*60+min)*60*1000L
        var default=if (millionMinute>0) 1753113600000+millionMinute else 1753113600000
        LogUtils.d("选中时间-- ${default}  $hour $min")
        DefaultCenterDecoration.setSDefaultDrawable(ResourceUtils.getDrawable(R.mipmap.common_bg_num_sel))
        DefaultCenterDecoration.setSDefaultLineColor(ResourceUtils.getColor(R.color.c_20_8B415F))
        Util.dip2px(this, 15f)
        Util.dip2px(this, 2f)
        val timePicker= TimePicker.Builder(
                context,
                24
        ) { view, date ->
            val dateString=TimeUtils.date2String(date)
            // Reads the hour and minute by position from the formatted date string, characters
            // 11–12 and 14–15, and sends them to the device on every selection.
            hour=dateString.substring(11,13).toInt()
            min=dateString.substring(14,16).toInt()
            LogUtils.d("选中时间-- $dateString  $hour $min")
            setClock(hour.toString(),min.toString())
        }
            .dialog(null)
            .setRangDate(1753113600000,1753200039000)
            .setFormatter { picker, type, position, value ->
                // type 8 is the hour column, 16 the minute column
                when (type) {
                    16 ->
                        String.format("%2d min", value)

                    8 ->
                        String.format("%2d h", value)
                    else ->
                        String.format("%2d min", value)
                }
            }
            .setSelectedDate(default)
            .setInterceptor { pickerView, params ->
                pickerView.setVisibleItemCount(5)
                pickerView.setTextSize(13,17)
                // Wheels loop around, so scrolling past the last value wraps to the first.
                pickerView.setIsCirculation(true)
                pickerView.setColor(ResourceUtils.getColor(R.color.color_E5E5E5),ResourceUtils.getColor(R.color.color_808080))
                LogUtils.d("选中时间-- ${pickerView.tag as Int}")
            }
            .create()
        timePicker.pickerBackgroundColor=ResourceUtils.getColor(R.color.c_sub0)
        // Removing the old view before adding the new one keeps a single picker in timeLayout
        // across repeated rebuilds.
        timeView?.let { mBinding.timeLayout.removeView(it) }
        timeView= timePicker.view() as LinearLayout
        mBinding.timeLayout.addView(timeView)
        if (isLight)
            timeView?.visibility= View.VISIBLE
        else
            timeView?.visibility= View.GONE
    }

    fun onDataReceived(receive: ReceiveData) {
        // Matches only the first 7 characters of the two addresses, and handles data only while
        // this screen is on top; anything else is ignored.
        if (getDevice().address.substring(0,7) == receive.address.substring(0,7)) {
            if (ActivityUtils.getTopActivity() is SleepSetActivity){
                LogUtils.d("接收数据 ${receive.data.asList()}")
            // Any matching reply marks the device as connected.
            getDevice()!!.isConnected=true
            val bs: ByteArray = receive.data!!
            // The first byte picks the parser: 0x09 frames go through Bts12Util and 0xEA frames
            // through Bts52Util, and other frames are ignored.
            when (bs[0]) {
                0x09.toByte() -> {
                    val vCode = Bts12Util.getReceive(bs)
                    // Command 0x0b leads to the success toast, while 0x11 carries the time as
                    // comma-separated fields.
                    if (vCode.command == 0x0b) {
                        showSuccess()
                    }else if (vCode.command == 0x11){
                        // Empty fields are dropped, so a payload such as ",1,30" still yields hour
                        // 1 and min 30.
                        val payload=Bts35BlueUtil.payloadToString(vCode)
                        val split = payload.split(",")
                        val states = arrayListOf<String>()
                        for (i in split){
                            if (!TextUtils.isEmpty(i))
                                states.add(i)
                        }
                        // A payload with fewer than two non-empty fields is ignored, and the switch
                        // and picker stay as they are.
                        if (states.size<2){
                            return
                        }
                        // A positive total turns the switch on and zero turns it off. The non-zero
                        // value is stored for later restore, and the picker is rebuilt to show the
                        // received time.
                        hour=states[0].toInt()
                        min=states[1].toInt()
                        val sleepTime=hour*60+min
                        updateSleepNew(hour,min)
                        SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}",sleepTime)
                        if (sleepTime>0)
                            isLight=true
                        else
                            isLight=false
                        modeView()
                        timeView()
                    }
                }
                0xEA.toByte() -> {
                    val receive = Bts52Util.getReceive(bs)
                    if (receive.command==0x0F){
                        val payload=Bts52Util.payloadToString(receive)
                        // Only a payload containing a comma is read, with its first two fields
                        // taken as hour and minute; e.g. "0,45" gives 45 minutes and turns the
                        // switch on.
                        if (payload.contains(",")) {
                            val split = payload.split(",")
                            hour=split[0].toInt()
                            min=split[1].toInt()
                            val timeMinute=hour*60+min
                            SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}",timeMinute)
                            updateSleepNew(hour,min)
                            if (timeMinute>0)
                                isLight=true
                            else
                                isLight=false
                            modeView()
                            timeView()
                        }
                    }
                    // Command 0x0E from this parser also shows the success toast.
                    if (receive.command==0x0E){
                        showSuccess()
                    }
                }
            }}
        }

    }

    /**
     * Shows the confirmation only while the switch is on and the time is non-zero. The template's
     * "hh" and "mm" are replaced by unpadded numbers.
     */
    fun showSuccess() {
        if (isLight) {
            val success = ResourceUtils.getString(R.string.bluetooth_auto_sleep_set_success_toast)
            val toastText = success
                .replace("hh",hour.toString())
                .replace("mm",min.toString())
            if (hour+min>0)
                ToastUtils.show(toastText)
        }
    }

    override fun onResume() {
        super.onResume()
        // The switch starts from the stored sleep time here; a later time reply from the query below
        // overwrites it.
        isLight= SPUtils.getInstance().getInt("bts35_sleep_time${getDevice().address}")>0
        modeView()
        // The query runs only while the classic link is up, and its reply comes back through
        // onDataReceived.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            btClient.querySleepTime(getDevice()!!.blueName)
        }
    }

    override fun onStateChanged(enable: Boolean) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(device: BluetoothDevice?, connected: Boolean) {
        // Closes the screen when the device being configured disconnects; events for other devices
        // are ignored.
        if (getDevice()?.address == device?.address) {
            if (!connected)
                finish()
        }
    }

    /**
     * Bonding comes first: an unbonded device gets createBond and no connection attempt in this
     * call. A bonded device is handled after 200 ms according to its name. Two names go through
     * BLE scan or connect, the rest through checkedToConnect, with extra delays for some, and
     * names not listed do nothing.
     */
    internal fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        //判断有没有系统权限和app权限
        if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
            && !SystemUtil.checkSystem())
        {
            LogUtils.d("没有权限")
            return
        }
        try {
            if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                remoteDevice.createBond()
                return
            }
            if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    when (getDevice().blueName) {
                        "Tribit StormBox Mini+",
                        "Tribit PocketGo" -> {
                            btClient.setDeviceName(getDevice().blueName )
                            // With no BLE connection value yet, the client scans for the address.
                            // Otherwise it connects using the address in bleDevices, and does
                            // nothing if that is null.
                            if (btClient.bleConnected.value == null) {
                                btClient.bleScan(remoteDevice.address)
                            } else {
                                btClient.bleDevices?.deviceAddress?.let {
                                    btClient.bleConnectNormal(remoteDevice, it)
                                }
                            }
                        }

                        "Tribit XSound Plus 2",
                        "Tribit ThunderBox Plus 2" -> {
                            delay(200)
                            checkedToConnect(remoteDevice)
                        }

                        "Tribit StormBox Micro 2" -> {
                            delay(100)
                            checkedToConnect(remoteDevice)
                        }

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
                        "TRIBIT StormBox Blast 2" ->
                            checkedToConnect(remoteDevice)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Failures from the Bluetooth calls are only logged.
            e.printStackTrace()
        }
    }

    /**
     * Observes the client's connection flow as LiveData. Every state it emits also schedules
     * dismissal of all dialogs after 3 seconds.
     */
    private fun checkedToConnect(bluetoothDevice: BluetoothDevice) {
        // The flag blocks overlapping connect attempts and is cleared on success, before a
        // retry, or once retries run out.
        if (isConnecting){
            LogUtils.d("普通连接。。 中")
            return
        }
        isConnecting=true
        LogUtils.d("普通连接。。")
        connect(bluetoothDevice).observe(this) { connection: BtConnection ->
            when (connection) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtConnectedState -> {
                    // Success resets the retry budget, records the device, announces it through
                    // EventBus and queries its sleep time.
                    reconnect=3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(bluetoothDevice)
                    EventBus.getDefault().post(SwitchDeviceEvent(bluetoothDevice))
                    btClient.querySleepTime(bluetoothDevice.name)
                    isConnecting=false
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // With the starting budget of 3, a device gets one first attempt plus three
                    // retries through normalReconnect, each shown with a reconnecting dialog.
                    // After that, the system Bluetooth dialog appears.
                    if (reconnect>0){
                        reconnect--
                        isConnecting=false
                        DialogManager.showDialog(
                            DialogHelper.getDefaultLoadingDialog(context, false)
                                .setLoadingText(ResourceUtils.getString(R.string.msg_reconnecting))
                        )
                        lifecycleScope.launch {
                            delay(200)
                            normalReconnect()
                        }
                    }else{
                        DialogDefault.showSysBlueDialog(mBinding.root.context,false)
                        isConnecting=false
                    }
                }
            }
            // This runs for every emitted state, including the loading state.
            lifecycleScope.launch {
                delay(3000)
                DialogManager.dismissAllDialog()
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // The connection flow becomes LiveData, so it is collected only while the LiveData has an
        // active observer.
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Saves non-zero times as the value to restore, then reports an event bucketed by total
     * minutes for the device name. The buckets are 0, 1–29, 30–59 and 60 or more, with only
     * negative values falling to the fifth; e.g. 45 minutes gives "32104_52".
     */
    private fun updateSleepNew(hour: Int,minute:Int) {
        val sleepTime = hour * 60 + minute
        if (sleepTime > 0)
            SPUtils.getInstance().put("sleep_time${getDevice().address}", sleepTime)
        val content = ResourceUtils.getString(R.string.bluetooth_auto_sleep_set_result_content)
        content.replaceFirst("#", hour.toString())
            .replaceFirst("#", minute.toString())
        val eventId = when (sleepTime) {
            0 -> "32104_56"
            in 1..29 -> "32104_51"
            in 30..59 -> "32104_52"
            in 60..Int.MAX_VALUE -> "32104_53"
            else -> "32104_55"
        }
        UpdateUtils.synchPoint(eventId,getDevice().blueName)
    }


}
