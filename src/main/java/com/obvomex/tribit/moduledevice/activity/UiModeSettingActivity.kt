/*
 * Lets the user view and reassign the action of four touch gestures (the tvSingle, tvTwo, tvThree
 * and tvLong rows) on a connected headset, using one of three command formats chosen from the
 * device name. initParams sets deviceType, is78 and isEq and fills list. getBinding installs the
 * click listeners and the EQ list observer. afterCreate subscribes to BtClient's received data.
 * Choosing a side sends a state query, and onDataReceived decodes the reply with Bth92Util or
 * Bth101Util into the four value labels. Choosing a gesture opens a dialog whose pick sets uiMode
 * and uiModeString and calls changeMode to send the write. A confirmation packet then copies
 * uiModeString onto the matching label.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BlueToothReceiver.Companion.isConnectClassicBT
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.ActivityUiModeSettingBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil.isFastClick
import com.obvomex.tribit.utils.ui.dialog.UiEditDialog
import com.obvomex.tribit.utils.ui.dialog.UiEditNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity is passed as the listener to the BlueToothReceiver built in afterCreate. Of the
 * BluetoothListener callbacks, only onConnected has a body.
 */
class UiModeSettingActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    private lateinit var mBinding: ActivityUiModeSettingBinding
    /**
     * Option list rebuilt by one of the three updateList methods in initParams; each ItemBean
     * pairs a title with an integer tag, and the tag 0 entry always comes last.
     */
    var list = ArrayList<ItemBean>()
    var mode = -1
    /**
     * Tag of the option last picked in a dialog, -1 until then; changeMode sends it as the new
     * action, directly or through the deviceType 2 value table.
     */
    var uiMode = -1
    /**
     * Decides which side's state query updateRadio and onResume send, and which state reply (0x65
     * or 0x67) onDataReceived applies.
     */
    var current = 1//1左耳，2右耳
    /**
     * Holds 1 to 4 for the tvSingle, tvTwo, tvThree and tvLong rows and is set when a row is
     * tapped. changeMode sends it as the gesture index, and the Bth92Util confirmation path uses
     * it to pick the label to update. It stays 0 until a row is tapped.
     */
    var currentMod = 0;//当前操作选择的交互模式
    /**
     * Title of the last picked option. When it is empty, both updateView overloads do nothing.
     * Each reset clears it, so a late confirmation cannot overwrite the reset labels.
     */
    var uiModeString = ""
    private lateinit var btClient: BtClient
    /**
     * Set once in initParams from the device name. It selects icon resources and the reset
     * routine, and it is handed to UiEditDialog.
     */
    var deviceType = 0//1 QuietPlus 81，2 FlyBuds C3，0其他
    /**
     * True only for deviceType 1. It makes llLeft and llRight ignore taps, chooses
     * UiEditNewDialog, and switches updateState to the getUIString78 table.
     */
    private var is78 = false
    /**
     * Only set true for deviceType 1 when DateUtils.versionView(device.version) is above 10131. It
     * switches updateState to the wider payload that carries EQ data, and it makes dialog tag 1
     * open EqSelectActivity instead of writing.
     */
    private var isEq = false
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * Classifies the device by exact blueName match. Any other name, including the third name
     * changeMode handles, falls into deviceType 0 with the generic list and isEq left false.
     */
    override fun initParams(bundle: Bundle?) {
        if (device.blueName == "Tribit QuietPlus 81"){
            is78 = true
            deviceType = 1
            isEq = DateUtils.versionView(device.version)>10131
            updateList78()
        }else if (device.blueName == "Tribit FlyBuds C3"){
            is78 = false
            deviceType = 2
            isEq = false
            updateList101()
        }else{
            is78 = false
            deviceType = 0
            updateList()
        }
    }

    /**
     * The receive LiveData is observed with this activity as owner, so onDataReceived runs only
     * while the activity is at least started, and null emissions are dropped. The deviceType 2
     * title, icon and long-press label are set after initStrings, so they replace its defaults;
     * swapping the two steps would undo them.
     */
    override fun afterCreate(bundle: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.mine_personal_7))
        titleBar?.setNavigationOnClickListener { finish() }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.getReceiveData().observe(this@UiModeSettingActivity) {
            it?.let { data ->
                onDataReceived(data)
            }
        }
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        if (deviceType == 2){
            setTitleBar(ResourceUtils.getString(R.string.mine_adjust223))
            mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left_101)
            mBinding.tvLong.setText(ResourceUtils.getString(R.string.connect_bth101_8))
        }
    }

    /**
     * Sets the content view first, because initListener, initObserver and setBottom all run
     * afterwards. ViewModelEqlist comes from the AndroidViewModelFactory and is bound to the
     * layout as viewMode.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_ui_mode_setting
        )
        mBinding.lifecycleOwner = this
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this,factory)[ViewModelEqlist::class.java]
        mBinding.viewMode = mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    /**
     * Rebuilds the shared EqListUtil.customEqs and preEqs lists from each eqLists emission, which
     * onResume triggers for deviceType 1 through localEqlist. Both lists are cleared even when the
     * emission is empty, so an empty result leaves no EQs at all. Beans with types 0 go to
     * customEqs, and all others go to preEqs.
     */
    private fun initObserver() {
        mViewModel.eqLists.observe(this){
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            if (it.isNotEmpty()){
                EqUtil.updateFreq(device,it)
                for (equalizerBean in it) {
                    // Every ".0" is removed from a custom ordinate, so "3.0, -2.0" becomes "3,
                    // -2". This lets it compare equal to the integer list text that checkName
                    // builds.
                    if (equalizerBean.types == 0 && equalizerBean.ordinate.contains(".0")) {
                        equalizerBean.ordinate = equalizerBean.ordinate.replace(".0", "")?.trim().toString()
                    }
                    if (equalizerBean.types == 0) {
                        // A custom EQ is added only when no bean already in the list has the same
                        // customName, so the first one seen for a name wins. Each custom bean is
                        // still passed to saveOrUpdate with the customname and mac condition.
                        var isAdd = false
                        for (customEq in EqListUtil.customEqs) {
                            if (customEq.customName == equalizerBean.customName) {
                                isAdd = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(equalizerBean) && !isAdd) {
                            EqListUtil.customEqs.add(equalizerBean)
                        }
                        equalizerBean.saveOrUpdate("customname = ? and mac =?",equalizerBean.customName,equalizerBean.mac)
                    } else {
                        if (!EqListUtil.preEqs.contains(equalizerBean)) {
                            EqListUtil.preEqs.add(equalizerBean)
                        }
                    }
                }
            }
            // Sorts ascending by customName and then reverses, giving descending order; for
            // example A, C, B ends as C, B, A. checkName's findLast therefore returns the matching
            // entry with the smallest name.
            EqListUtil.customEqs.sortWith(compareBy<EqualizerBean> { bean -> bean.customName })
            EqListUtil.customEqs.reverse()
        }
    }

    /**
     * The llLeft and llRight rows ignore taps when is78, while rb1 and rb2 always respond. Every
     * side change needs a classic Bluetooth connection to device.address; without one, a toast is
     * shown and current keeps its old value.
     */
    private fun initListener() {
        mBinding.llLeft.setOnClickListener {
            if (is78) return@setOnClickListener
            if (!isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.smp_connect_pair))
                return@setOnClickListener
            }
            current = 1
            updateRadio()
        }
        mBinding.rb1.setOnClickListener {
            if (!isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.smp_connect_pair))
                return@setOnClickListener
            }
            current = 1
            updateRadio()
        }
        mBinding.llRight.setOnClickListener {
            if (is78) return@setOnClickListener
            if (!isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.smp_connect_pair))
                return@setOnClickListener
            }
            current = 2
            updateRadio()
        }
        mBinding.rb2.setOnClickListener {
            if (!isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.smp_connect_pair))
                return@setOnClickListener
            }
            current = 2
            updateRadio()
        }
        mBinding.btnSetUiMode.setOnClickListener {
            if (isFastClick()) {
                changeMode()
            }
        }
        // Each row stores its index in currentMod before the dialog opens, because the dialog
        // callback, changeMode and the confirmation handling all read currentMod rather than
        // receiving the index as an argument.
        mBinding.rlSingle.setOnClickListener {
            if (isFastClick()) {
                currentMod = 1
                showUiDialog(mBinding.tvSingle.text.toString())
            }
        }
        mBinding.rlTwo.setOnClickListener {
            if (isFastClick()) {
                currentMod = 2
                showUiDialog(mBinding.tvTwo.text.toString())
            }
        }
        mBinding.rlThree.setOnClickListener {
            if (isFastClick()) {
                currentMod = 3
                showUiDialog(mBinding.tvThree.text.toString())
            }
        }
        mBinding.rlLong.setOnClickListener {
            if (isFastClick()) {
                currentMod = 4
                showUiDialog(mBinding.tvLong.text.toString())
            }
        }
        // Opens the confirmation dialog that resets every gesture to the device defaults.
        mBinding.btnSetUiMode.setOnClickListener {
            if (isFastClick()) {
                showResetDialog()
            }
        }
    }

    /**
     * Builds and sends the write for gesture currentMod with action uiMode, choosing the command
     * format by device.blueName. Only three names are matched; any other name sends nothing. The
     * device's answer is handled in onDataReceived.
     */
    private fun changeMode() {
        when(device.blueName){
            "Tribit QuietPlus 81" ->{
                // The deviceType 1 name always writes through setLeft, whatever current holds,
                // because that device hides side selection.
                btClient.getIO()?.send(Bth92Util.setLeft( currentMod, uiMode))
                return
            }
            "Tribit FlyBuds C3" ->{
                // For deviceType 2, side and gesture combine into one type code: the left side
                // uses 1, 3, 5, 7 and the right side 2, 4, 6, 8 for currentMod 1 to 4. For
                // example, the right side with currentMod 3 gives 6. An out-of-range currentMod
                // yields 1 on the left and 2 on the right.
                var type = 1
                if (current == 1) {
                    when (currentMod) {
                        1 -> {
                            type = 1
                        }

                        2 -> {
                            type = 3
                        }

                        3 -> {
                            type = 5
                        }

                        4 -> {
                            type = 7
                        }
                    }
                } else {
                    type = when (currentMod) {
                        1 -> {
                            2
                        }

                        2 -> {
                            4
                        }

                        3 -> {
                            6
                        }

                        4 -> {
                            8
                        }

                        else -> 2
                    }
                }
                // 列表选项对应的设备指令值
                val value = when (uiMode) {
                    // uiMode 1 to 7 maps to 6, 5, 7, 4, 3, 9, 2, so uiMode 4 sends 4 and uiMode 6
                    // sends 9. Tag 0 and any other tag send 0.
                    1 -> 6
                    2 -> 5
                    3 -> 7
                    4 -> 4
                    5 -> 3
                    6 -> 9
                    7 -> 2
                    else -> 0
                }
                btClient.getIO()?.send(Bth101Util.setUiMode( type, value))
            }
            "Tribit OpenGo" ->{
                // The third matched name writes to whichever side current holds.
                if (current == 1) btClient.getIO()?.send(Bth92Util.setLeft( currentMod, uiMode))
                else btClient.getIO()?.send(Bth92Util.setRight( currentMod, uiMode))
            }
        }

    }

    /**
     * Sets the default title, button text and row labels; afterCreate replaces some of them for
     * deviceType 2.
     */
    private fun initStrings() {
        titleBar?.setTitle(ResourceUtils.getString(R.string.mine_personal_7))
        mBinding.btnSetUiMode.setText(ResourceUtils.getString(R.string.verify_log_6))
        mBinding.tvSingle.setText(ResourceUtils.getString(R.string.ctrl_mode_4))
        mBinding.tvTwo.setText(ResourceUtils.getString(R.string.ui_8))
        mBinding.tvThree.setText(ResourceUtils.getString(R.string.ui_9))
        mBinding.tvLong.setText(ResourceUtils.getString(R.string.connect_bth92_7))
        mBinding.tvTouch.setText(ResourceUtils.getString(R.string.ui_12))
    }

    /**
     * Redraws the side icons for current and asks the device for that side's state. deviceType 2
     * sends the same getUiMode query for both sides, and updateState1 picks the side out of the
     * reply. ivLeft alone carries the picture for whichever side is selected.
     */
    private fun updateRadio() {
        if (current == 1) {
            when(deviceType){
                2 ->{
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left_101)
                }
                else ->{
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left)
                }
            }
            mBinding.rb1.setImageResource(R.mipmap.icon_left_yes)
            mBinding.rb2.setImageResource(R.mipmap.icon_right_no)
            when(device.blueName){
                "Tribit FlyBuds C3" ->{
                    btClient.getIO()?.send(Bth101Util.getUiMode())
                }
                else ->{
                    btClient.getIO()?.send(Bth92Util.getLeftState())
                }
            }
        } else {
            when(deviceType){
                2 ->{
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_right_101)
                }
                else ->{
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_right)
                }

            }
            mBinding.rb1.setImageResource(R.mipmap.icon_left_no)
            mBinding.rb2.setImageResource(R.mipmap.icon_right_yes)
            when(device.blueName){
                "Tribit FlyBuds C3" ->{
                    btClient.getIO()?.send(Bth101Util.getUiMode())
                }
                else ->{
                    btClient.getIO()?.send(Bth92Util.getRightState())
                }
            }
        }
    }

    /**
     * Generic options with tags 1 to 6, then tag 0. updateList101 inserts connect_bth101_7 as tag
     * 6 and moves ui_5_11 to tag 7, the same 1 to 7 range that changeMode maps for deviceType 2.
     */
    private fun updateList() {
        list.clear()
        var item = ItemBean(ResourceUtils.getString(R.string.ui_2),null,1)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_3),null,2)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_4),null,3)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_6),null,4)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_7_803),null,5)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_5_11),null,6)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.smp_noise_7),null,0)
        list.add(item)
    }

    private fun updateList101() {
        list.clear()
        var item = ItemBean(ResourceUtils.getString(R.string.ui_2),null,1)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_3),null,2)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_4),null,3)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_6),null,4)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_7_803),null,5)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.connect_bth101_7),null,6)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_5_11),null,7)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.smp_noise_7),null,0)
        list.add(item)
    }

    /**
     * Four options only. Tag 1 carries the equlizer_4 title, the same title updateState compares a
     * row against before reading EQ bytes.
     */
    private fun updateList78() {
        list.clear()
        var item = ItemBean(ResourceUtils.getString(R.string.equlizer_4),null,1)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.ui_5_11),null,2)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.connect_bth85_10),null,3)
        list.add(item)
        item = ItemBean(ResourceUtils.getString(R.string.smp_noise_7),null,0)
        list.add(item)
    }

    /**
     * Acts only on packets from device.address while this activity is on top, and any such packet
     * marks the device connected. Packets whose name matches deviceType 2 need at least 6 bytes
     * and are parsed by Bth101Util. All other packets must start with 0x01 and are parsed by
     * Bth92Util.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (receive.address == device.address && ActivityUtils.getTopActivity() is UiModeSettingActivity) {
            LogUtils.d("接收数据 " + receive.data.asList()  + " ")
            device.isConnected=(true)
            val receiveData = receive.data
            when(receive.name){
                "Tribit FlyBuds C3" ->{
                    if (receive.data.size < 6) return
                    val receives = Bth101Util.getReceive(receive.data)
                    // Command 39 whose first payload byte is 5 carries both sides' state for
                    // updateState1. Command 0x22 with payload[1] equal to 1 is treated as a write
                    // confirmation, and payload[0] is passed to updateView as the type code.
                    if (receives!!.command.toInt() == 39) {
                        if (receives.payload.get(0).toInt() == 5) {
                            updateState1(receives.payload)
                        }
                    }
                    if (receives.command.toInt() == 0x22) {
                        if (receives.payload.get(1).toInt() == 1) {
                            updateView(receives.payload.get(0).toInt())
                        }
                    }
                }
                else -> {
                    if (receiveData[0].toInt()==0x01){
                        val receives = Bth92Util.getReceive(receiveData)
                        when (receives!!.command.toInt()) {
                            // Commands 0x64 and 0x66 with a first payload byte of 1 are treated as
                            // confirmations and label the row chosen by currentMod. Commands 0x65
                            // and 0x67 carry state and are applied only when they match current
                            // and hold at least 8 payload bytes.
                            0x64,0x66 ->{
                                if (receives.payload.isNotEmpty()){
                                    if (receives.payload.get(0)?.toInt() == 1) {
                                        updateView()
                                    }
                                }
                            }
                            0x65 ->{
                                if (receives.payload.size < 8) return
                                if (current == 1) updateState(receives)
                            }
                            0x67 ->{
                                if (receives.payload.size < 8) return
                                if (current == 2) updateState(receives)
                            }
                        }
                    }
                }
            }
            // Runs after either branch, so a 10-byte packet starting with 0 ends with the device
            // marked not connected, even though the top of this method set it connected.
            if (receiveData.get(0) == 0.toByte() && receiveData.size == 10) {
                device.isConnected=(false)
            }
        }
    }
    /**
     * Each row's action byte indexes a DateUtils string table: getUIString78 when is78,
     * getUIString otherwise. Without isEq, the actions sit at payload 1, 3, 5 and 7. With isEq,
     * each row has a 13-byte block starting at 1, 14, 27 and 40, holding the action, an EQ
     * selector and ten band bytes.
     */
    private fun updateState(receives: BlueData) {
        LogUtils.d("更新状态-- "+is78+"  "+isEq)
        if (is78 ){
            if (isEq){
                mBinding.tvSingleSet.text = DateUtils.getUIString78()[receives.payload[1].toInt()]
                mBinding.tvTwoSet.text = DateUtils.getUIString78()[receives.payload[14].toInt()]
                mBinding.tvThreeSet.text = DateUtils.getUIString78()[receives.payload[27].toInt()]
                mBinding.tvLongSet.text = DateUtils.getUIString78()[receives.payload[40].toInt()]

                var eqPre =
                    intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0).toTypedArray()
                // When a row already shows the equlizer_4 title, the next byte decides the EQ
                // name. A value of -2 means the ten following bytes are custom band values stored
                // with an offset of 8, so bytes 8, 10, 5 become 0, 2, -3, which checkName matches
                // against the saved custom EQs. Any other value names a preset through
                // EqUtil.getEqName78.
                if (mBinding.tvSingleSet.text==ResourceUtils.getString(R.string.equlizer_4)){
                    if (receives.payload[2].toInt() == -2){
                        eqPre= intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0).toTypedArray()
                        val payload = receives.payload.copyOfRange(3, 13)
                        var j = 0
                        for (i in payload) {
                            eqPre[j] = i.minus(8)
                            j += 1
                        }
                        val name = checkName(eqPre)
                        mBinding.tvSingleSet.text = name
                    }else{
                        mBinding.tvSingleSet.text = EqUtil.getEqName78(receives.payload[2].toInt())
                    }
                }
                if (mBinding.tvTwoSet.text==ResourceUtils.getString(R.string.equlizer_4)){
                    if (receives.payload[15].toInt() == -2){
                        eqPre= intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0).toTypedArray()
                        val payload = receives.payload.copyOfRange(16, 26)
                        var j = 0
                        for (i in payload) {
                            eqPre[j] = i.minus(8)
                            j += 1
                        }
                        val name = checkName(eqPre)
                        mBinding.tvTwoSet.text = name
                    }else{
                        mBinding.tvTwoSet.text = EqUtil.getEqName78(receives.payload[15].toInt())
                    }
                }
                if (mBinding.tvThreeSet.text==ResourceUtils.getString(R.string.equlizer_4)){
                    if (receives.payload[28].toInt() == -2){
                        eqPre= intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0).toTypedArray()
                        val payload = receives.payload.copyOfRange(29, 39)
                        var j = 0
                        for (i in payload) {
                            eqPre[j] = i.minus(8)
                            j += 1
                        }
                        val name = checkName(eqPre)
                        mBinding.tvThreeSet.text = name
                    }else{
                        mBinding.tvThreeSet.text = EqUtil.getEqName78(receives.payload[28].toInt())
                    }
                }
            }else{
                mBinding.tvSingleSet.text = DateUtils.getUIString78()[receives.payload[1].toInt()]
                mBinding.tvTwoSet.text = DateUtils.getUIString78()[receives.payload[3].toInt()]
                mBinding.tvThreeSet.text = DateUtils.getUIString78()[receives.payload[5].toInt()]
                mBinding.tvLongSet.text = DateUtils.getUIString78()[receives.payload[7].toInt()]
            }
            return
        }
        mBinding.tvSingleSet.text = DateUtils.getUIString()[receives.payload[1].toInt()]
        mBinding.tvTwoSet.text = DateUtils.getUIString()[receives.payload[3].toInt()]
        mBinding.tvThreeSet.text = DateUtils.getUIString()[receives.payload[5].toInt()]
        mBinding.tvLongSet.text = DateUtils.getUIString()[receives.payload[7].toInt()]
    }

    /**
     * Strips brackets and all whitespace from both sides before comparing, so "[0, 2, -3]" and
     * "0,2,-3" match. When nothing matches, or the match has an empty customName, the result falls
     * back to EqUtil.getUnnameEq over customEqs.
     */
    private fun checkName(eqData: Array<Int>): String {
        val name = EqListUtil.customEqs.findLast { ((it.ordinate.replace("[", "")).replace("]", "")).replace(Regex("\\s"),"") == eqData.toList().toString().replace("[", "").replace("]", "").replace(Regex("\\s"),"") }?.customName
        return if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name!!
    }

    /**
     * Reads one side from a payload that holds both sides. Left actions sit at 4, 10, 16, 22 and
     * right actions at 7, 13, 19, 25, a 6-byte stride per gesture with the right value 3 bytes
     * after the left. Each value indexes DateUtils.getUIString1.
     */
    private fun updateState1(payload: ByteArray) {
        if (current == 1) {
            mBinding.tvSingleSet.text = DateUtils.getUIString1()[payload[4].toInt()]
            mBinding.tvTwoSet.text = DateUtils.getUIString1()[payload[10].toInt()]
            mBinding.tvThreeSet.text = DateUtils.getUIString1()[payload[16].toInt()]
            mBinding.tvLongSet.text = DateUtils.getUIString1()[payload[22].toInt()]
        } else {
            mBinding.tvSingleSet.text = DateUtils.getUIString1()[payload[7].toInt()]
            mBinding.tvTwoSet.text = DateUtils.getUIString1()[payload[13].toInt()]
            mBinding.tvThreeSet.text = DateUtils.getUIString1()[payload[19].toInt()]
            mBinding.tvLongSet.text = DateUtils.getUIString1()[payload[25].toInt()]
        }
    }

    /**
     * Confirmation path for the Bth92Util formats: labels the row held in currentMod; currentMod 0
     * changes nothing.
     */
    private fun updateView() {
        if (uiModeString.isNotEmpty()) {
            if (currentMod == 1) {
                mBinding.tvSingleSet.text = uiModeString
            } else if (currentMod == 2) {
                mBinding.tvTwoSet.text = uiModeString
            } else if (currentMod == 3) {
                mBinding.tvThreeSet.text = uiModeString
            } else if (currentMod == 4) {
                mBinding.tvLongSet.text = uiModeString
            }
        }
    }

    /**
     * Confirmation path for deviceType 2: the echoed type code is mapped back to a row, each pair
     * covering left and right, so 5 or 6 updates tvThreeSet. current is not consulted here.
     */
    private fun updateView(type: Int) {
        if (uiModeString.isNotEmpty()) {
            when (type) {
                1,2 -> {
                    mBinding.tvSingleSet.text = uiModeString
                }
                3,4 -> {
                    mBinding.tvTwoSet.text = uiModeString
                }
                5,6 -> {
                    mBinding.tvThreeSet.text = uiModeString
                }
                7,8 -> {
                    mBinding.tvLongSet.text = uiModeString
                }
            }
        }
    }

    /**
     * Re-queries the state on every resume while classic Bluetooth is connected, which includes
     * returning from EqSelectActivity. For deviceType 1 it also reloads the EQ list, shows
     * tvTouch, hides the side radio group, and stores Bth78Constant.EQ_NAME into ONE, TWO or THREE
     * for currentMod 1 to 3, saving it with SPUtils. When EQ_NAME is empty, the saved value is
     * read back instead; currentMod 0 or 4 skips this step.
     */
    override fun onResume() {
        super.onResume()
        if (isConnectClassicBT(device.address)) {
            when(device.blueName){
                "Tribit QuietPlus 81"->{
                    mViewModel.localEqlist(device.address)
                    mBinding.tvTouch.visibility=View.VISIBLE
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_contro_78)
                    mBinding.rgUi.visibility=View.GONE
                    when(currentMod){
                        1->{
                            if (TextUtils.isEmpty(Bth78Constant.EQ_NAME)){
                                Bth78Constant.ONE = SPUtils.getInstance().getString("ui_mode_eq_one", "")
                            }else{
                                Bth78Constant.ONE= Bth78Constant.EQ_NAME
                                SPUtils.getInstance().put("ui_mode_eq_one", Bth78Constant.ONE)
                            }

                        }
                        2->{
                            if (TextUtils.isEmpty(Bth78Constant.EQ_NAME)){
                                Bth78Constant.TWO = SPUtils.getInstance().getString("ui_mode_eq_two", "")
                            }else{
                                Bth78Constant.TWO= Bth78Constant.EQ_NAME
                                SPUtils.getInstance().put("ui_mode_eq_two", Bth78Constant.TWO)
                            }
                        }
                        3->{
                            if (TextUtils.isEmpty(Bth78Constant.EQ_NAME)){
                                Bth78Constant.THREE = SPUtils.getInstance().getString("ui_mode_eq_three", "")
                            }else{
                                Bth78Constant.THREE= Bth78Constant.EQ_NAME
                                SPUtils.getInstance().put("ui_mode_eq_three", Bth78Constant.THREE)
                            }
                        }
                    }
                    btClient.getIO()?.send(Bth92Util.getLeftState())
                }
                "Tribit FlyBuds C3" -> {
                    btClient.getIO()?.send(Bth101Util.getUiMode())
                }
                "Tribit OpenGo" ->{
                    if (current == 1) btClient.getIO()?.send(Bth92Util.getLeftState())
                    else btClient.getIO()?.send((Bth92Util.getRightState()))
                }
            }
        }
    }

    /**
     * Ignores events for other addresses. A connection runs checkedToConnect, and a disconnection
     * shows the pair prompt toast.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (device.address == blueDevice?.address) {
            if (isConnected) {
                checkedToConnect(blueDevice!!)
            }  else {
                ToastUtils.show(ResourceUtils.getString(R.string.smp_connect_pair))
            }
        }
    }

    /**
     * Observes the connection state with this activity as owner. On success the device is added to
     * BlueToothReceiver's device collection and btClient.getUiMode is called with its name. On
     * failure it is removed from that collection.
     */
    private fun checkedToConnect(blueDevice: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-"+(Looper.getMainLooper().thread === Thread.currentThread())+"  ")
        connect(blueDevice).observe(this@UiModeSettingActivity,{
            when(it){
                is BtConnection.BtConnectingLoadingState->{
                    LogUtils.d("普通连接中")
                }
                is BtConnection.BtConnectedState->{
                    LogUtils.d("普通连接成功  主线程-"+(Looper.getMainLooper().thread === Thread.currentThread()))
                    BlueToothReceiver.getMDevices().add(blueDevice)
                    val deviceName = blueDevice.name
                    btClient.getUiMode(deviceName)
                }
                is BtConnection.BtErrorConnectingState->{
                    LogUtils.d("普通连接失败 ")
                    BlueToothReceiver.getMDevices().remove(blueDevice)
                }
            }

        })
    }

    /**
     * Exposes BtClient's connectDevice flow as LiveData; the flow is collected only while the
     * LiveData has an active observer.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> =
        btClient.connectDevice(device).asLiveData()


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Opens an XPopup that cannot be closed by an outside tap, drag or back press, titled with the
     * tapped row's label. With is78, UiEditNewDialog is used, and tag 1 together with isEq saves
     * currentMod in Bth78Constant and opens EqSelectActivity instead of writing. Every other pick
     * sets uiMode and uiModeString, then calls changeMode at once.
     */
    private fun showUiDialog(title: String) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false) //点击外部是否关闭弹窗
            .enableDrag(false) //是否启用拖拽效果
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                context?.let {
                    if (is78){
                        return@let UiEditNewDialog(it,title,currentMod,"",object : UiEditNewDialog.onSelectListener{
                            override fun onName(item: ItemBehavior) {
                                // item.tag is cast to Int, so a non-Int tag from the dialog throws
                                // here.
                                uiMode = item.tag as Int
                                uiModeString = item.title
                                if (uiMode == 1 && isEq){
                                    Bth78Constant.currentMod = currentMod
                                    ActivityUtils.startActivity(EqSelectActivity::class.java)
                                }else{
                                    changeMode()
                                }
                            }
                        })
                    }else{
                        return@let UiEditDialog(it,title,current,deviceType,object : UiEditDialog.onSelectListener{
                            override fun onName(item: ItemBehavior) {
                                uiMode = item.tag as Int
                                uiModeString = item.title
                                changeMode()
                            }
                        })
                    }
                }
            ).show()

    }
    /**
     * 重置提示框
     */
    private fun showResetDialog() {
        // The positive button runs the reset that matches deviceType: deviceReset78 for 1,
        // deviceReset101 for 2, and deviceReset for everything else.
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.ui_10))
            .setPositiveText(ResourceUtils.getString(R.string.common_0))
            .setNegativeText(ResourceUtils.getString(R.string.common_3))
            .setPositiveListener { dialog ->
                when(deviceType){
                    1 ->{
                        deviceReset78()
                    }
                    2 ->{
                        deviceReset101()
                    }
                    else ->{
                        deviceReset()
                    }
                }
            }
            .show()
    }
    /**
     * 重置
     */
    private fun deviceReset() {
        // The eight writes are sent from a lifecycleScope coroutine 10 ms apart, left gestures 1
        // to 4 first, then right 1 to 4. The labels are set straight away to the defaults for the
        // side in current, without waiting for replies.
        uiModeString = ""
        lifecycleScope.launch {
            btClient.getIO()?.send(Bth92Util.setLeft( 1, 1))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 2, 3))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 3, 5))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 4, 6))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setRight( 1, 2))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setRight(2, 3))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setRight(3, 4))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setRight( 4, 6))
        }
        if (current == 1) {
            mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.ui_2)
            mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.ui_7_803)
        } else {
            mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.ui_3)
            mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.ui_6)
        }
        mBinding.tvTwoSet.text = ResourceUtils.getString(R.string.ui_4)
        mBinding.tvLongSet.text = ResourceUtils.getString(R.string.ui_5_11)
        ToastUtils.show(ResourceUtils.getString(R.string.smp_reset_new))
    }

    /**
     * 重置101
     */
    private fun deviceReset101() {
        // Same pattern with Bth101Util type codes: the odd codes 1, 3, 5, 7 for the left side go
        // first, then the even codes 2, 4, 6, 8 for the right, each with its own raw value. The
        // labels for the side in current are set directly.
        uiModeString = ""
        lifecycleScope.launch {
            btClient.getIO()?.send(Bth101Util.setUiMode(1,0x00))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(3,0x07))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(5,0x03))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(7,0x02))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(2,0x00))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(4,0x07))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(6,0x04))
            delay(10)
            btClient.getIO()?.send(Bth101Util.setUiMode(8,0x09))
        }
        if (current == 1) {
            mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.smp_noise_7)
            mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.ui_7_803)
            mBinding.tvLongSet.text = ResourceUtils.getString(R.string.ui_5_11)
        } else {
            mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.smp_noise_7)
            mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.ui_6)
            mBinding.tvLongSet.text = ResourceUtils.getString(R.string.connect_bth101_7)
        }
        mBinding.tvTwoSet.text = ResourceUtils.getString(R.string.ui_4)
        ToastUtils.show(ResourceUtils.getString(R.string.smp_reset_new))
    }

    /**
     * 重置78
     */
    private fun deviceReset78() {
        // Sends only four setLeft writes, gestures 1 to 4 with values 0 to 3, because this device
        // is written through setLeft alone. The labels are fixed whatever current holds.
        uiModeString = ""
        lifecycleScope.launch {
            btClient.getIO()?.send(Bth92Util.setLeft(1, 0))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 2, 1))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 3, 2))
            delay(10)
            btClient.getIO()?.send(Bth92Util.setLeft( 4, 3))
        }
        mBinding.tvSingleSet.text = ResourceUtils.getString(R.string.smp_noise_7)
        mBinding.tvTwoSet.text = ResourceUtils.getString(R.string.equlizer_4)
        mBinding.tvThreeSet.text = ResourceUtils.getString(R.string.ui_5_11)
        mBinding.tvLongSet.text = ResourceUtils.getString(R.string.connect_bth85_11)
        ToastUtils.show(ResourceUtils.getString(R.string.smp_reset_new))

    }

    /**
     * The scan and adapter-state callbacks have empty bodies, so these events have no effect on
     * this screen.
     */
    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onStateChanged(state: Boolean) {

    }

}
