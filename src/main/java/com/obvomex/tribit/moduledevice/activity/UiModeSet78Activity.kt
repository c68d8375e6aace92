/*
 * Lets the user view and change which action each touch gesture (single, double, triple tap and
 * hold) triggers on the left or right earbud of a connected Bluetooth headset, including attaching
 * a custom EQ to a gesture. The view model's EQ list fills the shared EqListUtil collections, and
 * onResume asks the device for the left side's state. Replies arrive through BtClient.receiveData
 * into onDataReceived, which parses them with Bth92Util and fills the four rows via updateState.
 * Choosing a row opens a dialog whose pick is either sent with changeMode or handed to
 * EqSelectActivity, and the device's acknowledgement makes updateView write the chosen label into
 * that row.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.ActivityUiModeSettingBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.UiEditNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class UiModeSet78Activity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Assigned in getBinding; afterCreate and the listeners read it, so getBinding must have run
     * first.
     */
    lateinit var mBinding: ActivityUiModeSettingBinding
    lateinit var mViewModel: ViewModelEqlist
    lateinit var btClient: BtClient
    /**
     * Option list built by updateList78, whose ItemBean tags are the mode codes 1, 2, 3 and 0.
     */
    var list: ArrayList<ItemBean> = ArrayList()
    var mode = -1
    /**
     * Mode tag of the last option picked in the gesture dialog; changeMode sends it with
     * currentMod.
     */
    var uiMode = -1
    /**
     * Earbud side being shown: 1 for left, 2 for right. It decides which state reply (0x65 or
     * 0x67) updateState accepts.
     */
    var current = 1
    var deviceType = 0
    /**
     * Gesture row being edited: 1 single, 2 double, 3 triple, 4 hold. It selects both the command
     * slot and the row that updateView fills.
     */
    var currentMod = 0
    /**
     * Title of the last picked option, held until the device acknowledges the change. An empty
     * value makes updateView do nothing.
     */
    var uiModeString = ""

    override fun initParams(savedInstanceState: Bundle?) {
        deviceType = 1
        // Compares the parsed firmware version against a threshold and stores the result in a
        // shared flag, which updateState uses to choose between the long EQ-carrying payload
        // layout and the short one.
        Bth78Constant.isEq = DateUtils.versionView(device.version) > 10131
        LogUtils.d("是否支持自定义EQ ${Bth78Constant.isEq}")
        updateList78()
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.device_ui_ui_set))
        titleBar.setNavigationOnClickListener { finish() }
        btClient = BtClient.getInstance(TribitApp.instance)
        // Every reply from the shared client goes through onDataReceived, which drops frames for
        // other addresses or when this screen is not on top.
        btClient.receiveData.observe(this) { data ->
            if (data != null) {
                onDataReceived(data) // 处理接收到的数据
            }
        }
        // Registers this activity for Bluetooth callbacks; only onConnected does anything here.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
    }

    override fun getBinding(): ViewDataBinding {
        // Builds the layout and the view model, then wires listeners and observers, because those
        // all dereference mBinding and mViewModel.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ui_mode_setting)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
        mBinding.viewMode = mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        // Each new EQ list rebuilds the shared customEqs and preEqs from scratch, so entries from
        // an earlier emission do not linger.
        mViewModel.eqLists.observe(this) { t ->
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            if (t.isNotEmpty()) {
                // Passes the full list to EqUtil.updateFreq before the per-bean loop changes any
                // ordinates.
                EqUtil.updateFreq(device, t)
                for (bean in t) {
                    // Strips ".0" from custom ordinates; for example "2.0,-1.0" becomes "2,-1",
                    // which matches the integer string form that checkName compares against.
                    if (bean.types == 0 && bean.ordinate.contains(".0")) {
                        bean.ordinate = bean.ordinate.replace(".0", "").trim()
                    }
                    if (bean.types == 0) {
                        // A custom EQ is added only if it is not already present and no added
                        // entry has the same customName, so the first bean with a given name wins.
                        var sames = false
                        for (bean1 in EqListUtil.customEqs) {
                            if (bean1.customName == bean.customName) {
                                sames = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(bean) && !sames) {
                            EqListUtil.customEqs.add(bean)
                        }
                        // Each custom bean is saved or updated, matched on its customName and mac,
                        // including beans that were skipped as duplicates above.
                        bean.saveOrUpdate(
                            "customname = ? and mac =?",
                            bean.customName,
                            bean.mac
                        )
                    } else {
                        if (!EqListUtil.preEqs.contains(bean)) {
                            EqListUtil.preEqs.add(bean)
                        }
                    }
                }
            }

            // Sorts ascending by sort and then reverses, leaving customEqs in descending sort
            // order.
            EqListUtil.customEqs.sortBy { it.sort }
            EqListUtil.customEqs.reverse()
        }
    }

    private fun initListener() {
        // The side buttons work only while the classic Bluetooth link to this device is up;
        // otherwise a disconnect toast is shown and the side is not changed.
        mBinding.rb1.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnect))
                return@setOnClickListener
            }
            current = 1
            updateRadio()
        }
        mBinding.rb2.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnect))
                return@setOnClickListener
            }
            current = 2
            updateRadio()
        }
        mBinding.btnSetUiMode.setOnClickListener {
            // isFastClick returning false means the tap came too soon after the last one, so it is
            // ignored.
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            changeMode()
        }
        mBinding.rlSingle.setOnClickListener {
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            currentMod = 1
            // Stores the row's current EQ name in the shared constant before the dialog opens,
            // where EqSelectActivity can read it if the user chooses a custom EQ.
            Bth78Constant.EQ_NAME = EqListUtil.name1
            showUiDialog(mBinding.tvSingle.text.toString(), EqListUtil.name1)

        }
        mBinding.rlTwo.setOnClickListener {
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            currentMod = 2
            Bth78Constant.EQ_NAME = EqListUtil.name2
            showUiDialog(mBinding.tvTwo.text.toString(), EqListUtil.name2)

        }
        mBinding.rlThree.setOnClickListener {
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            currentMod = 3
            Bth78Constant.EQ_NAME = EqListUtil.name3
            showUiDialog(mBinding.tvThree.text.toString(), EqListUtil.name3)

        }
        // The hold row passes an empty name and leaves EQ_NAME unchanged, because no EQ name is
        // kept for this gesture.
        mBinding.rlLong.setOnClickListener {
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            currentMod = 4
            showUiDialog(mBinding.tvLong.text.toString(), "")

        }

        // Sets the button to ask for confirmation and then run the reset sequence, but only while
        // connected.
        mBinding.btnSetUiMode.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnect))
                return@setOnClickListener
            }
            if (!PrivateTextUtil.isFastClick()) return@setOnClickListener
            showResetDialog()
        }
    }

    private fun changeMode() {
        // Sends the chosen mode for the chosen gesture slot; the device's 0x64 or 0x66
        // acknowledgement later triggers updateView.
        val command = Bth92Util.setLeft(currentMod, uiMode)
        btClient.io?.send(command)

    }


    /**
     * Applies localized text to the title and labels in code, after the layout has been inflated.
     */
    private fun initStrings() {

        titleBar.title = ResourceUtils.getString(R.string.device_ui_ui_set)
        mBinding.btnSetUiMode.text = ResourceUtils.getString(R.string.update_settings)
        mBinding.tvSingle.text = ResourceUtils.getString(R.string.device_ui_single)
        mBinding.tvTwo.text = ResourceUtils.getString(R.string.device_ui_double)

        mBinding.tvThree.text = ResourceUtils.getString(R.string.device_ui_triple)
        mBinding.tvLong.text = ResourceUtils.getString(R.string.device_ui_hold)
        val setTouchString = ResourceUtils.getString(R.string.device_ui_touch)


        mBinding.tvTouch.text = setTouchString

    }

    /**
     * Switches the earbud image and radio icons to the selected side and then asks the device for
     * that side's state. One specific device name is asked with Bth101Util.getUiMode for both
     * sides.
     */
    private fun updateRadio() {
        if (current == 1) {
            if (deviceType == 2) {
                mBinding.ivLeft.setImageResource(R.drawable.ic_new_tws_s_left)
            } else {
                mBinding.ivLeft.setImageResource(R.drawable.ic_new_tws_left)
            }
            mBinding.rb1.setImageResource(R.drawable.ic_new_select)
            mBinding.rb2.setImageResource(R.drawable.ic_new_select_no)
            if (device.blueName == "Tribit FlyBuds C3") {
                val command = Bth101Util.getUiMode()
                btClient.io?.send(command)
            } else {
                val command = Bth92Util.getLeftState()
                btClient.io?.send(command)
            }

        } else {
            if (deviceType == 2) {
                mBinding.ivLeft.setImageResource(R.drawable.ic_new_tws_s_right)
            } else {
                mBinding.ivLeft.setImageResource(R.drawable.ic_new_tws_right)
            }
            mBinding.rb1.setImageResource(R.drawable.ic_new_left_select_no)
            mBinding.rb2.setImageResource(R.drawable.ic_new_right_select)
            if (device.blueName == "Tribit FlyBuds C3") {
                val command = Bth101Util.getUiMode()
                btClient.io?.send(command)
            } else {
                val command = Bth92Util.getRightState()
                btClient.io?.send(command)
            }

        }
    }

    /**
     * Rebuilds the option list from the start; for example, the label add_eq_name is paired with
     * tag 1, the tag that showUiDialog routes to EQ selection.
     */
    fun updateList78() {
        list.clear()
        var item = ItemBean(ResourceUtils.getString(R.string.add_eq_name), null, 1)
        list.add(item)

        item = ItemBean(ResourceUtils.getString(R.string.calling_connected), null, 2)
        list.add(item)

        item = ItemBean(ResourceUtils.getString(R.string.siri_connected), null, 3)
        list.add(item)

        item = ItemBean(ResourceUtils.getString(R.string.off), null, 0)
        list.add(item)
    }

    /**
     * Accepts frames only for this device and only while this activity is on top. A first byte of
     * 0x01 marks a command reply, and 0x00 with exactly ten bytes marks a disconnect.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (receive.address != device.address) return
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity !is UiModeSet78Activity) return
        LogUtils.d("接收数据 ${receive.data.asList()} ")
        device.isConnected = true
        //接收到的完整数据
        val data = receive.data
        //只需要前缀为1的指令
        if (data[0].toInt() == 0x01) {
            val receiveCommand = Bth92Util.getReceive(data)
            when (receiveCommand.command) {
                // These replies count as success only when the first payload byte is 0x01; the
                // pending uiModeString is then shown in the edited row.
                0x64, 0x66 -> {
                    if (receiveCommand.payload.isEmpty()) return
                    if (receiveCommand.payload[0].toInt() != 0x01) return
                    updateView()
                }

                0x65 -> {
                    // 0x65 carries the left side's state and 0x67 the right side's; each is
                    // applied only when that side is selected, so a late reply for the other side
                    // is ignored.
                    if (receiveCommand.payload.size < 8) return
                    if (current == 1) {
                        updateState(receiveCommand)
                    }


                }

                0x67 -> {
                    if (receiveCommand.payload.size < 8) return
                    if (current == 2) {
                        updateState(receiveCommand)
                    }


                }
            }

        }
        //只需要前缀为0的指令
        if (data[0].toInt() == 0x00) {
            // Marks the device as disconnected and, after a 500 ms wait in the lifecycle scope,
            // starts a reconnect. The coroutine is cancelled if the activity is destroyed.
            if (data.size == 10) {
                device.isConnected = false

                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                lifecycleScope.launch {
                    delay(500)
                    checkedToConnect(remoteDevice)
                }
            }

        }


    }

    /**
     * In the EQ layout, each gesture uses a 13-byte block starting at payload index 1, 14, 27 or
     * 40. The block's first byte indexes the label list, the second is -2 for a custom EQ, and the
     * next ten bytes are band values. Otherwise the labels are read from bytes 1, 3, 5 and 7.
     */
    fun updateState(receive: BlueData) {
        if (Bth78Constant.isEq) {
            mBinding.tvSingleSet.text =
                DateUtils.getUIString78().get(receive.payload[1].toInt())
            mBinding.tvTwoSet.text =
                DateUtils.getUIString78().get(receive.payload[14].toInt())
            mBinding.tvThreeSet.text =
                DateUtils.getUIString78().get(receive.payload[27].toInt())
            mBinding.tvLongSet.text =
                DateUtils.getUIString78().get(receive.payload[40].toInt())
            // A single buffer is reused for all three rows; each custom block overwrites all ten
            // entries before the buffer is read.
            val eqData = Array(10) { 0 }
            // EQ details are decoded only when the row's label matches the add_eq_name string, so
            // the check depends on that label text.
            if (mBinding.tvSingleSet.text == ResourceUtils.getString(R.string.add_eq_name)) {
                if (receive.payload[2].toInt() == -2) {
                    val eqArray = receive.payload.copyOfRange(3, 13)
                    var i = 0
                    for (item in eqArray) {
                        // Band bytes are offset by 8; for example, a byte of 10 becomes 2 and a
                        // byte of 5 becomes -3.
                        eqData[i] = item.minus(8)
                        i += 1
                    }
                    // Saves the bands as a comma string with no spaces, e.g. [2, -3, 0] becomes
                    // "2,-3,0", the same form checkName builds.
                    Bth78Constant.oneData =
                        eqData.asList().toString().replace("[", "").replace("]", "")
                            .replace("\\s".toRegex(), "")
                    EqListUtil.name1 = checkName(eqData, 1)

                } else {
                    Bth78Constant.oneData = ""
                    // Not a custom EQ, so the byte at index 2 is mapped to a preset name by
                    // EqUtil.getEqName78 and any stored band string is cleared.
                    EqListUtil.name1 = EqUtil.getEqName78(receive.payload[2].toInt())
                }
                // Stores the resolved name under a per-row key, which checkName reads back when
                // the stored band string matches.
                SPUtils.getInstance().put("ui_name1", EqListUtil.name1)
            }
            if (mBinding.tvTwoSet.text == ResourceUtils.getString(R.string.add_eq_name)) {
                if (receive.payload[15].toInt() == -2) {
                    val eqArray = receive.payload.copyOfRange(16, 26)
                    var i = 0
                    for (item in eqArray) {
                        eqData[i] = item.minus(8)
                        i += 1
                    }
                    Bth78Constant.twoData =
                        eqData.asList().toString().replace("[", "").replace("]", "")
                            .replace("\\s".toRegex(), "")
                    EqListUtil.name2 = checkName(eqData, 2)
                } else {
                    Bth78Constant.twoData = ""
                    EqListUtil.name2 = EqUtil.getEqName78(receive.payload[15].toInt())
                }
                SPUtils.getInstance().put("ui_name2", EqListUtil.name2)
            }
            if (mBinding.tvThreeSet.text == ResourceUtils.getString(R.string.add_eq_name)) {
                if (receive.payload[28].toInt() == -2) {
                    val eqArray = receive.payload.copyOfRange(29, 39)
                    var i = 0
                    for (item in eqArray) {
                        eqData[i] = item.minus(8)
                        i += 1
                    }
                    Bth78Constant.threeData =
                        eqData.asList().toString().replace("[", "").replace("]", "")
                            .replace("\\s".toRegex(), "")
                    EqListUtil.name3 = checkName(eqData, 3)
                } else {
                    Bth78Constant.threeData = ""
                    EqListUtil.name3 = EqUtil.getEqName78(receive.payload[28].toInt())
                }
                SPUtils.getInstance().put("ui_name3", EqListUtil.name3)
            }
        } else {
            mBinding.tvSingleSet.text =
                DateUtils.getUIString78().get(receive.payload[1].toInt())
            mBinding.tvTwoSet.text =
                DateUtils.getUIString78().get(receive.payload[3].toInt())
            mBinding.tvThreeSet.text =
                DateUtils.getUIString78().get(receive.payload[5].toInt())
            mBinding.tvLongSet.text =
                DateUtils.getUIString78().get(receive.payload[7].toInt())
        }

    }

    /**
     * Finds the name for custom EQ bands. It first compares them with the string saved under
     * ui_data plus the type and returns the saved ui_name on a match. Otherwise it takes the last
     * customEqs entry with the same ordinate, and if none matches it falls back to
     * EqUtil.getUnnameEq.
     */
    fun checkName(eqData: Array<Int>, type: Int): String {
        val origin = SPUtils.getInstance().getString("ui_data$type", "")
            .replace("[", "").replace("]", "").replace("\\s".toRegex(), "")


        val eqString =
            eqData.asList().toString().replace("[", "").replace("]", "")
                .replace("\\s".toRegex(), "")
        var name = ""
        if (eqString == origin) {
            name = SPUtils.getInstance().getString("ui_name$type", "")
            LogUtils.d("$type 击 自定义名称-- $name $origin")
            return name
        }
        // Because forEach does not stop, a later entry with the same ordinate replaces an earlier
        // match.
        EqListUtil.customEqs.forEach {
            val ordinate = it.ordinate.replace("[", "").replace("]", "")
                .replace("\\s".toRegex(), "")
            if (ordinate == eqString) {
                name = it.customName
                LogUtils.d("$type 击 自定义名称-- $name $origin")
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = EqUtil.getUnnameEq(EqListUtil.customEqs)
        }

        return name
    }

    /**
     * Copies the pending label into the row named by currentMod; values outside 1 to 4 change
     * nothing.
     */
    private fun updateView() {
        if (TextUtils.isEmpty(uiModeString)) return
        if (currentMod == 1) {
            mBinding.tvSingleSet.text = uiModeString
            return
        }
        if (currentMod == 2) {
            mBinding.tvTwoSet.text = uiModeString
            return
        }
        if (currentMod == 3) {
            mBinding.tvThreeSet.text = uiModeString
            return
        }
        if (currentMod == 4) {
            mBinding.tvLongSet.text = uiModeString
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // When not connected, nothing is refreshed and the screen keeps its previous state.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) return
        mViewModel.localEqlist(device.address)
        mBinding.tvTouch.visibility = View.VISIBLE
        mBinding.ivLeft.setImageResource(R.drawable.ic_new_tws)
        // Hides the side selector and asks for the left side's state, which matches the default
        // current value of 1 so that the 0x65 reply is applied.
        mBinding.rgUi.visibility = View.GONE
        val command = Bth92Util.getLeftState()
        btClient.io?.send(command)
    }


    /**
     * Shows a toast only when this device disconnects; connections and other devices are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (isConnected) return
        if (device.address == blueDevice?.address) {
            ToastUtils.show(ResourceUtils.getString(R.string.disconnect))
        }
    }

    //普通连接
    private fun checkedToConnect(remoteDevice: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}  ")
        // Observing the LiveData starts the connection flow. Its state objects update the
        // receiver's shared device set, and on success the client asks for the UI mode using the
        // device name.
        connect(remoteDevice)
            .observe(this) { btConnection ->
                when (btConnection) {
                    is BtConnection.BtConnectingLoadingState -> { //连接中
                        LogUtils.d("普通连接中")
                    }

                    is BtConnection.BtErrorConnectingState -> {//錯誤的
                        LogUtils.d("普通连接失败 ")
                        // A failed attempt removes the device from the shared set, while a success
                        // adds it, keeping the set in line with the last result.
                        BlueToothReceiver.mDevices.remove(remoteDevice)
                    }

                    is BtConnection.BtConnectedState -> {//已经连接的
                        LogUtils.d("普通连接成功  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}")
                        BlueToothReceiver.mDevices.add(remoteDevice)
                        val name = remoteDevice.name
                        btClient.getUiMode(name)
                    }
                }

            }

    }

    fun connect(remoteDevice: BluetoothDevice): LiveData<BtConnection> {
        val connection: Flow<BtConnection> = btClient.connectDevice(remoteDevice)
        // asLiveData collects the flow only while an observer is active, so the connection starts
        // when checkedToConnect observes it.
        return connection.asLiveData()

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    fun showUiDialog(dialogTitle: String, name: String) {
        // When context is null the dialog is null, and it is still passed to asCustom.
        val uiDialog = context?.let {
            UiEditNewDialog(it,
                dialogTitle, currentMod, name, object : UiEditNewDialog.onSelectListener {
                    override fun onName(item: ItemBehavior) {
                        // The tag is cast to Int, so every option's tag must be an Int or this
                        // throws.
                        uiMode = item.tag as Int
                        uiModeString = item.title
                        LogUtils.d("${dialogTitle}设置为-- ${item.title}  ${uiMode}  ${Bth78Constant.isEq}")
                        // A custom EQ pick (tag 1) on firmware with EQ support sends nothing here.
                        // The row number is stored and EqSelectActivity is opened to finish the
                        // change.
                        if (uiMode == 1 && Bth78Constant.isEq) {
                            Bth78Constant.currentMod = currentMod
                            ActivityUtils.startActivity(EqSelectActivity::class.java)
                            LogUtils.d("跳转页面设置-- ${item.title}  ${uiMode}  ${Bth78Constant.isEq}")
                            return
                        }
                        LogUtils.d("修改设置为-- ${item.title}  ${uiMode} $uiModeString ${Bth78Constant.isEq}")
                        changeMode()
                    }

                })
        }

        // The popup can close only through its own controls: touching outside, back and drag are
        // all turned off.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(uiDialog)
            .show()
    }

    private fun showResetDialog() { //恢复默认指令
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.reset_ui_mode))
            .setPositiveText(ResourceUtils.getString(R.string.reset))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            }).show()
    }

    /**
     * Clears the pending label so later acknowledgements do not overwrite the reset rows. It then
     * sends the four gesture defaults 100 ms apart in a coroutine, while the labels and saved
     * names below are set right away without waiting for the device.
     */
    private fun deviceReset() {

        var command: ByteArray
        uiModeString = ""
        lifecycleScope.launch {
            command = Bth92Util.setLeft(1, 0)
            btClient.io?.send(command)
            delay(100)//间隔100ms
            // Firmware at or above the threshold gets gesture 2 set with a fixed ten-value EQ;
            // older firmware gets a plain mode for that gesture.
            if (DateUtils.versionView(device.version) >= 10134) {
                val data = arrayOf(3, 7, 10, 6, 5, 6, 8, 8, 8, 8)
                command = Bth92Util.setLeftEq(2, 0, data)
                btClient.io?.send(command)
            } else {
                command = Bth92Util.setLeft(2, 1)
                btClient.io?.send(command)
            }
            delay(100)//间隔100ms
            command = Bth92Util.setLeft(3, 2)
            btClient.io?.send(command)
            delay(100)//间隔100ms
            command = Bth92Util.setLeft(4, 3)
            btClient.io?.send(command)
        }
        mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.off)
        mBinding.tvTwoSet.text = ResourceUtils.getString(R.string.add_eq_name)
        mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.calling_connected)
        mBinding.tvLongSet.text = ResourceUtils.getString(R.string.calling_one_connected)
        // Row names and band strings are reset to match the defaults just sent, so checkName will
        // not find the old custom values.
        EqListUtil.name1 = ""
        EqListUtil.name2 = ResourceUtils.getString(R.string.music)
        EqListUtil.name3 = ""
        SPUtils.getInstance().put("ui_name1", "")
        SPUtils.getInstance().put("ui_name2", EqListUtil.name2)
        SPUtils.getInstance().put("ui_name3", "")
        SPUtils.getInstance().put("ui_data1", "")
        SPUtils.getInstance().put("ui_data2", "")
        SPUtils.getInstance().put("ui_data3", "")
        ToastUtils.show(ResourceUtils.getString(R.string.device_reset))
    }


    override fun onStateChanged(state: Boolean) {

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

}
