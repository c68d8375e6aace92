/*
 * Screen for viewing and reassigning what single, double, triple and long presses do on a
 * Bluetooth headset, with three device profiles picked by exact Bluetooth name. initParams picks
 * the profile. getBinding builds the view and ViewModel and wires the click handlers. afterCreate
 * subscribes to the shared BtClient receive stream. onResume and updateRadio ask the device for
 * its current key mapping, and onDataReceived decodes the reply into the four "...Set" labels. A
 * gesture row sets currentMod and opens a dialog, whose choice fills uiMode and uiModeString
 * before changeMode encodes and sends it. The chosen label is written only when the device
 * acknowledges. The reset dialog sends a fixed default mapping per profile.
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
import com.obvomex.bluetoothlib.BlueToothReceiver.BluetoothListener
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
import com.obvomex.tribit.constant.Bth78Constant.EQ_NAME
import com.obvomex.tribit.constant.Bth78Constant.ONE
import com.obvomex.tribit.constant.Bth78Constant.THREE
import com.obvomex.tribit.constant.Bth78Constant.TWO
import com.obvomex.tribit.databinding.ActivityUiModeSettingNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.UiEditDialog
import com.obvomex.tribit.utils.ui.dialog.UiEditNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also acts as the BluetoothListener passed to BlueToothReceiver, so only onConnected reacts to
 * link changes here.
 */
class UiModeSetNewActivity : BaseActivity(), BluetoothListener {

    /**
     * Assigned in getBinding; every listener and update method reads it, so nothing may touch it
     * before the content view is set.
     */
    lateinit var mBinding: ActivityUiModeSettingNewBinding

    /**
     * Assigned in afterCreate from the app-wide BtClient singleton; updateRadio, onResume and the
     * resets read it without a null check, so they rely on afterCreate having run first.
     */
    lateinit var btClient: BtClient

    lateinit var mViewModel: ViewModelEqlist

    /**
     * Action choices for the current profile, each ItemBean carrying an integer tag; 0 is power
     * off in every variant, and the other tags shift between the three updateList methods.
     */
    var list=ArrayList<ItemBean>()

    var mode=-1

    /**
     * Tag of the action last picked in a dialog, -1 until then; changeMode sends it raw or remaps
     * it per profile.
     */
    var uiMode=-1

    /**
     * Selected earbud side, 1 for left and 2 for right; decides which state request goes out and
     * which state reply is applied.
     */
    var current=1

    /**
     * Title of the last picked action, shown only when the device acknowledges a set command; the
     * resets clear it so late acknowledgements leave their labels alone.
     */
    var uiModeString=""

    /**
     * True only for the "Tribit QuietPlus 81" profile: it blocks the llLeft/llRight toggles, picks
     * UiEditNewDialog and selects the 78 label table in updateState.
     */
    var is78=false

    /**
     * Set only in the QuietPlus 81 branch; it enables the EQ picker path in showUiDialog and the
     * 13-byte-per-gesture reply layout in updateState.
     */
    var isEq=false

    /**
     * Profile code: 0 default, 1 QuietPlus 81, 2 FlyBuds C3; it picks the reset routine, the
     * dialog variant and the earbud images.
     */
    var deviceType=0

    /**
     * Matches the device's Bluetooth name exactly; any other name, such as "Tribit OpenGo", gets
     * the default profile.
     */
    override fun initParams(bundle: Bundle?) {
        if (device.blueName == "Tribit QuietPlus 81") {
            is78 = true
            deviceType=1
            // Strict comparison: isEq is true only when DateUtils.versionView returns more than
            // 10131, so a result of exactly 10131 gives false.
            isEq = DateUtils.versionView(device.version) > 10131
            updateList78()
        } else if (device.blueName == "Tribit FlyBuds C3") {
            deviceType=2
            is78=false
            isEq=false
            updateList101()
        }else {
            deviceType=0
            is78 = false
            updateList()
        }
    }

    /**
     * Order matters here: the ViewModel must exist before it is bound and before initObserver
     * subscribes to it, and the listeners need mBinding already assigned.
     */
    override fun getBinding(): ViewDataBinding? {
        mBinding=DataBindingUtil.setContentView(this, R.layout.activity_ui_mode_setting_new) as ActivityUiModeSettingNewBinding
        mBinding.lifecycleOwner=this
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory)[ViewModelEqlist::class.java]
        mBinding.viewMode=mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    /**
     * Each emission rebuilds the shared EqListUtil lists from scratch. Entries with types 0 are
     * custom EQs, which are deduplicated by name and persisted; all other types go to preEqs. The
     * custom list ends up sorted by id from newest to oldest, e.g. ids 3,7,5 become 7,5,3.
     */
    private fun initObserver() {
        mViewModel.eqLists.observe(this) { list ->
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            if (list.isNotEmpty()) {
                EqUtil.updateFreq(device!!, list)
                for (eqBean in list) {
                    // Every ".0" in the ordinate is removed, e.g. "[1.0, -2.0]" becomes "[1, -2]",
                    // so it can later match the integer text that checkName builds.
                    if (eqBean.types == 0 && eqBean.ordinate.contains(".0")) {
                        eqBean.ordinate = eqBean.ordinate.replace(".0", "").trim()
                    }
                    if (eqBean.types == 0) {
                        // Two beans with the same customName count as duplicates even when equals
                        // says otherwise; only the first is kept in the list.
                        var contain = false
                        for (bean in EqListUtil.customEqs) {
                            if (bean.customName == eqBean.customName) {
                                contain = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eqBean) && !contain) {
                            EqListUtil.customEqs.add(eqBean)
                        }
                        // Runs even for a duplicate that was not added to customEqs, saving or
                        // updating the row that matches this name and MAC.
                        eqBean.saveOrUpdate("customname = ? and mac =?", eqBean.customName, eqBean.mac)
                    } else {
                        if (!EqListUtil.preEqs.contains(eqBean)) EqListUtil.preEqs.add(eqBean)
                    }
                }
            }
            // Ascending by id, then reversed, so the highest id comes first; checkName walks the
            // list in this order.
            EqListUtil.customEqs.sortWith { o1, o2 ->
                if (o1.id > o2.id) {
                    1
                } else if (o1.id < o2.id) {
                    -1
                } else 0
            }
            EqListUtil.customEqs.reverse()
        }
    }

    /**
     * Side toggles and gesture rows all depend on shared fields set here: current for the side,
     * currentMod for the gesture row.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.llLeft.setOnClickListener {
            // On the QuietPlus 81 the large side areas do nothing, because only the left mapping
            // is used for that profile.
            if (is78)return@setOnClickListener
            // Switching sides needs a classic Bluetooth link, since updateRadio immediately sends
            // a state request.
            if (!BlueToothReceiver.isConnectClassicBT(device!!.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.device_connect))
                return@setOnClickListener
            }
            current=1
            updateRadio()
        }
        mBinding.rb1.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device!!.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.device_connect))
                return@setOnClickListener
            }
            current=1
            updateRadio() }
        mBinding.llRight.setOnClickListener {
            if (is78)return@setOnClickListener
            if (!BlueToothReceiver.isConnectClassicBT(device!!.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.device_connect))
                return@setOnClickListener
            }
            current=2
            updateRadio()
        }
        mBinding.rb2.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device!!.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.device_connect))
                return@setOnClickListener
            }
            current=2
            updateRadio()
            }
        mBinding.btnSetUiMode.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                changeMode()
            }
        }
        mBinding.rlSingle.setOnClickListener{
            if (PrivateTextUtil.isFastClick()) {
                // currentMod must be set before the dialog opens, because its callback goes
                // through changeMode and, for the EQ path, Bth78Constant.currentMod.
                currentMod = 1
                showUiDialog(mBinding.tvSingle.text.toString())
            }
        }
        mBinding.rlTwo.setOnClickListener{
            if (PrivateTextUtil.isFastClick()) {
                currentMod = 2
                showUiDialog(mBinding.tvTwo.text.toString())
            }
        }
        mBinding.rlThree.setOnClickListener{
            if (PrivateTextUtil.isFastClick()) {
                currentMod = 3
                showUiDialog(mBinding.tvThree.text.toString())
            }
        }
        mBinding.rlLong.setOnClickListener{
            if (PrivateTextUtil.isFastClick()) {
                currentMod = 4
                showUiDialog(mBinding.tvLong.text.toString())
            }
        }
        mBinding.tvReset.setOnClickListener{
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
        // setOnClickListener keeps only the last listener, so a tap on btnSetUiMode opens the
        // reset confirmation; initStrings also labels it with the reset text.
        mBinding.btnSetUiMode.setOnClickListener(){
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
    }

    /**
     * Gesture index: 1 single, 2 double, 3 triple, 4 long press; 0 until a row is tapped.
     */
    var currentMod = 0

    /**
     * Encodes uiMode for the gesture in currentMod and sends it for the connected model; a name
     * with no branch here sends nothing.
     */
    private fun changeMode() {
        when (device!!.blueName) {
            "Tribit FlyBuds C3" -> {
                // Key number combines side and gesture: left gives 1,3,5,7 and right gives 2,4,6,8
                // for single to long. For example, a right triple press (currentMod 3) gives t=6;
                // currentMod 0 falls into the single-press slot.
                var t = 0
                if (current == 1) {
                    when(currentMod) {
                        2 -> t = 3
                        3 -> t = 5
                        4 -> t = 7
                        else -> t = 1
                    }
                }else{
                    when(currentMod) {
                        2 -> t =4
                        3 -> t =6
                        4 -> t =8
                        else -> t =2
                    }
                }
                // Maps a dialog tag from updateList101 to the device's action code, e.g. tag 5
                // becomes 3 and tag 6 becomes 9; tag 0 or -1 leaves 0.
                var tM = 0
                when (uiMode) {
                    1-> tM=6
                    2-> tM=5
                    3-> tM=7
                    4-> tM=4
                    5-> tM=3
                    6-> tM=9
                    7-> tM=8
                }
                // The safe call skips sending while the client has no open io channel.
                btClient!!.io?.send(Bth101Util.setUiMode(t,tM))
            }
            "Tribit QuietPlus 81" -> {
                // This profile always writes through the left command, because its side selector
                // is hidden in onResume.
                btClient!!.io?.send(Bth92Util.setLeft(currentMod, uiMode))
            }
            "Tribit OpenGo" -> {
                if (current == 1) {
                    btClient!!.io?.send(Bth92Util.setLeft(currentMod, uiMode))
                } else {
                    btClient!!.io?.send(Bth92Util.setRight(currentMod, uiMode))
                }
            }
        }
    }

    /**
     * Subscribes before any request is sent, so replies to the queries from onResume and
     * updateRadio reach onDataReceived.
     */
    override fun afterCreate(bundle: Bundle?) {
        btClient = BtClient.getInstance(TribitApp.instance)
        btClient.receiveData.observe(this) {
            // Null emissions end the lambda without parsing anything.
            onDataReceived(it?:return@observe)
        }
        var activity = BlueToothReceiver.activityDevice
        // Constructed with this activity as its BluetoothListener.
        var receiver =  BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        // Runs after initStrings, so these FlyBuds C3 title and long-press labels replace the
        // defaults set there.
        if (deviceType==2){
            mBinding.tvTitle.text=ResourceUtils.getString(R.string.device_true_sound)
            mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left_freebull)
            mBinding.tvLong.text=ResourceUtils.getString(R.string.ui_mode_long)
        }
    }

    private fun initStrings() {
        mBinding.tvReset.text=ResourceUtils.getString(R.string.music_reset)
        mBinding.tvTitle.text=ResourceUtils.getString(R.string.ui_mode_set)
        mBinding.btnSetUiMode.text=ResourceUtils.getString(R.string.music_reset)
        mBinding.tvSingle.text=ResourceUtils.getString(R.string.ui_single_click)
        mBinding.rb1.text=ResourceUtils.getString(R.string.public_left)
        mBinding.rb2.text=ResourceUtils.getString(R.string.public_right)
        mBinding.tvTwo.text=ResourceUtils.getString(R.string.ui_double_click)
        mBinding.tvThree.text=ResourceUtils.getString(R.string.ui_three_click)
        mBinding.tvLong.text=ResourceUtils.getString(R.string.ui_long_press)
        mBinding.tvTouch.text=ResourceUtils.getString(R.string.ui_keep_press)
    }

    /**
     * Restyles the side toggle and asks for that side's mapping. The FlyBuds C3 uses one request
     * covering both sides, and updateState1 picks the side from current. The other models request
     * left (reply command 101) or right (reply command 103).
     */
    private fun updateRadio() {
        if (current == 1) {
            if (deviceType==2){
                mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left_freebull)
            }else {
                mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_left_select)
            }
            mBinding.rb1.setBackgroundResource(R.drawable.tunnel_true)
            mBinding.rb2.background=null
            mBinding.rb1.setTextColor(ResourceUtils.getColor(R.color.accent_color))
            mBinding.rb2.setTextColor(ResourceUtils.getColor(R.color.color_b4b7bb))
            if (device.blueName=="Tribit FlyBuds C3") {
                btClient.io?.send(Bth101Util.getUiMode())
            } else {
                btClient.io?.send(Bth92Util.getLeftState())
            }
        } else {
            if (deviceType==2){
                mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_right_freebull)
            }else {
                mBinding.ivLeft.setImageResource(R.mipmap.icon_ui_right_select)
            }
            mBinding.rb1.background=null
            mBinding.rb2.setBackgroundResource(R.drawable.tunnel_true)
            mBinding.rb1.setTextColor(ResourceUtils.getColor(R.color.color_b4b7bb))
            mBinding.rb2.setTextColor(ResourceUtils.getColor(R.color.accent_color))
            if (device.blueName=="Tribit FlyBuds C3") {
                btClient.io?.send(Bth101Util.getUiMode())
            } else {
                btClient.io?.send(Bth92Util.getRightState())
            }
        }
    }

    /**
     * Default-profile tags: 1 and 2 are the volume actions, 3 wake, 4 green, 5 AI, 6 detail, and 0
     * power off. deviceReset sends these same numbers.
     */
    fun updateList(){
        list.clear()
        var singleLeft=ItemBean(ResourceUtils.getString(R.string.music_volume_add_a),null,1)
        list.add(singleLeft)
        var singleRight=ItemBean(ResourceUtils.getString(R.string.music_volume_add_b),null,2)
        list.add(singleRight)
        var toWake=ItemBean(ResourceUtils.getString(R.string.ui_wake_close),null,3)
        list.add(toWake)
        var toPlay=ItemBean(ResourceUtils.getString(R.string.ui_mode_green),null,4)
        list.add(toPlay)
        var toAi=ItemBean(ResourceUtils.getString(R.string.ui_mode_ai),null,5)
        list.add(toAi)
        var toVoice=ItemBean(ResourceUtils.getString(R.string.ui_detail_close),null,6)
        list.add(toVoice)
        var toOff=ItemBean(ResourceUtils.getString(R.string.ui_mode_power_off),null,0)
        list.add(toOff)
    }

    /**
     * Same as updateList except that volume plus takes tag 6, pushing the detail action to 7;
     * changeMode's tM table maps these tags.
     */
    fun updateList101(){
        list.clear()
        var singleLeft=ItemBean(ResourceUtils.getString(R.string.music_volume_add_a),null,1)
        list.add(singleLeft)
        var singleRight=ItemBean(ResourceUtils.getString(R.string.music_volume_add_b),null,2)
        list.add(singleRight)
        var toWake=ItemBean(ResourceUtils.getString(R.string.ui_wake_close),null,3)
        list.add(toWake)
        var toPlay=ItemBean(ResourceUtils.getString(R.string.ui_mode_green),null,4)
        list.add(toPlay)
        var toAi=ItemBean(ResourceUtils.getString(R.string.ui_mode_ai),null,5)
        list.add(toAi)
        var vp=ItemBean(ResourceUtils.getString(R.string.ui_volume_plus),null,6)
        list.add(vp)
        var toVoice=ItemBean(ResourceUtils.getString(R.string.ui_detail_close),null,7)
        list.add(toVoice)
        var toOff=ItemBean(ResourceUtils.getString(R.string.ui_mode_power_off),null,0)
        list.add(toOff)
    }

    /**
     * QuietPlus 81 tags: 1 EQ, 2 detail, 3 ambient sound, 0 power off; tag 1 with isEq opens the
     * EQ picker.
     */
    private fun updateList78() {
        list.clear()
        var singleLeft=ItemBean(ResourceUtils.getString(R.string.equ_name),null,1)
        list.add(singleLeft)
        var toWake=ItemBean(ResourceUtils.getString(R.string.ui_detail_close),null,2)
        list.add(toWake)
        var toPlay=ItemBean(ResourceUtils.getString(R.string.ui_mode_ambient_sound),null,3)
        list.add(toPlay)
        var toOff=ItemBean(ResourceUtils.getString(R.string.ui_mode_power_off),null,0)
        list.add(toOff)
    }

    /**
     * Frames for other addresses, or frames arriving while another activity is on top, are
     * dropped. The FlyBuds C3 protocol is parsed with Bth101Util, and frames from other models are
     * parsed with Bth92Util only when they start with 0x01.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (receive.address == device!!.address) {
            if (ActivityUtils.getTopActivity() !is UiModeSetNewActivity) return
            LogUtils.d("接收数据 ${receive.data.asList()} ")
            // Any frame from this device marks it connected; the 10-byte zero-led frame at the end
            // clears the flag again.
            device.isConnected = true
            val bytes = receive.data
            if (receive.name == "Tribit FlyBuds C3") {
                // The FlyBuds C3 reply must hold at least 6 bytes before Bth101Util.getReceive is
                // tried.
                if (receive.data.size < 6)return
                val instructor = Bth101Util.getReceive(bytes)
                when (instructor.command) {
                    0x27.toByte().toInt() -> {
                         // Command 0x27 with payload[0] equal to 5 carries the full key map for
                         // both sides.
                         if (instructor.payload[0]==5.toByte()){
                             updateState1(instructor.payload)
                         }
                    }
                    0x22.toByte().toInt() -> {
                        // Command 0x22 echoes the key number t from changeMode in payload[0]; the
                        // label changes only when payload[1] is 1.
                        if (instructor.payload[1]==1.toByte()){
                            updateView(instructor.payload[0].toInt())
                        }
                    }
                }
            } else {
                if (bytes[0] == 0x01.toByte()) {
                    val instructor = Bth92Util.getReceive(bytes)
                    when (instructor.command) {
                        100.toByte().toInt() -> {
                            // Commands 100 and 102 answer left and right set commands; a
                            // payload[0] of 1 puts uiModeString into the currentMod row.
                            if (instructor.payload.isEmpty()) return
                            when (instructor.payload[0]) {
                                1.toByte() -> updateView()
                            }
                        }
                        101.toByte().toInt() -> {
                            if (instructor.payload.size < 8)return
                            // A state reply is applied only while its side is selected, so a late
                            // reply for the other side does not overwrite the labels.
                            if (current == 1) updateState(instructor)//更新左边单双三长按状态
                        }
                        102.toByte().toInt() -> {
                            if (instructor.payload.isEmpty()) return
                            when (instructor.payload[0]) {
                                1.toByte() -> updateView()
                            }
                        }
                        103.toByte().toInt() -> {
                            if (instructor.payload.size < 8)return
                            if (current == 2) updateState(instructor)//更新右边单双三长按状态
                        }
                    }
                }
            }
            // Checked for every model after parsing; a 10-byte frame led by 0 marks the device
            // disconnected and reconnects after 500 ms.
            if (bytes.size==10 && bytes[0] == 0.toByte()) {
                device.isConnected = false
                // getRemoteDevice throws IllegalArgumentException for a malformed address.
                val remoteDevice: BluetoothDevice? = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                // The coroutine is tied to this activity's lifecycle, so leaving the screen within
                // the 500 ms cancels the reconnect.
                lifecycleScope.launch {
                    delay(500)
                    checkedToConnect(remoteDevice!!)
                }
            }
        }
    }

    /**
     * Non-EQ layout: action codes sit at payload 1,3,5,7 for single, double, triple and long. EQ
     * layout: 13-byte blocks start at 1,14,27,40. Each block holds the action code, then an EQ
     * byte, 0xfe for custom or a preset index, then 10 band bytes.
     */
    private fun updateState(instructor:BlueData) {
        // Reused by all three gesture blocks; each copyOfRange takes exactly 10 bytes, so every
        // entry is overwritten before checkName reads it.
        val array = Array(10) { 0 }
        if (is78) {
            if (isEq){
                mBinding.tvSingleSet.text=DateUtils.getUIString78()[instructor.payload[1].toInt()]
                mBinding.tvTwoSet.text=DateUtils.getUIString78()[instructor.payload[14].toInt()]
                mBinding.tvThreeSet.text=DateUtils.getUIString78()[instructor.payload[27].toInt()]
                mBinding.tvLongSet.text=DateUtils.getUIString78()[instructor.payload[40].toInt()]
                // The EQ name is only resolved when the action label matches the equ_name string,
                // that is, when the gesture is mapped to EQ.
                if (mBinding.tvSingleSet.text == ResourceUtils.getString(R.string.equ_name)) {
                    if (instructor.payload[2]==0xfe.toByte()) {
                        val bytes = instructor.payload.copyOfRange(3, 13)
                        for ((index, byte) in bytes.withIndex()) {
                            // Byte minus Int yields a signed Int, so a band byte of 5 becomes -3
                            // and 10 becomes 2; negative bytes stay negative.
                            array[index] = byte - 8 //自定义-8发出
                        }
                        val name = checkName(array)//判断当前名称
                        mBinding.tvSingleSet.text = name
                    } else {
                        mBinding.tvSingleSet.text = EqUtil.getEqName78(instructor.payload[2].toInt())
                    }
                }
                if (mBinding.tvTwoSet.text == ResourceUtils.getString(R.string.equ_name)) {
                    if (instructor.payload[15]==0xfe.toByte()) {
                        val bytes = instructor.payload.copyOfRange(16, 26)
                        for ((index, byte) in bytes.withIndex()) {
                            array[index] = byte - 8 //自定义-8发出
                        }
                        val name = checkName(array)//判断当前名称
                        mBinding.tvTwoSet.text = name
                    } else {
                        mBinding.tvTwoSet.text = EqUtil.getEqName78(instructor.payload[15].toInt())
                    }
                }
                if (mBinding.tvThreeSet.text == ResourceUtils.getString(R.string.equ_name)) {
                    if (instructor.payload[28]==0xfe.toByte()) {
                        val bytes = instructor.payload.copyOfRange(29, 39)
                        for ((index, byte) in bytes.withIndex()) {
                            array[index] = byte - 8 //自定义-8发出
                        }
                        val name = checkName(array)//判断当前名称
                        mBinding.tvThreeSet.text = name
                    } else {
                        mBinding.tvThreeSet.text = EqUtil.getEqName78(instructor.payload[28].toInt())
                    }
                }

            }else {
                mBinding.tvSingleSet.text=DateUtils.getUIString78()[instructor.payload[1].toInt()]
                mBinding.tvTwoSet.text=DateUtils.getUIString78()[instructor.payload[3].toInt()]
                mBinding.tvThreeSet.text=DateUtils.getUIString78()[instructor.payload[5].toInt()]
                mBinding.tvLongSet.text=DateUtils.getUIString78()[instructor.payload[7].toInt()]
            }
        } else {
            mBinding.tvSingleSet.text=DateUtils.getUIString()[instructor.payload[1].toInt()]
            mBinding.tvTwoSet.text=DateUtils.getUIString()[instructor.payload[3].toInt()]
            mBinding.tvThreeSet.text=DateUtils.getUIString()[instructor.payload[5].toInt()]
            mBinding.tvLongSet.text=DateUtils.getUIString()[instructor.payload[7].toInt()]
        }
    }

    /**
     * 判断当前名称 对比EQ算法
     *
     */
    fun checkName(eqData: Array<Int>): String {
        // Compares the band values with each custom EQ's ordinate after stripping brackets and
        // whitespace. For example, [-3, 0, 2] becomes "-3,0,2" on both sides. The last match in
        // customEqs wins. With no match, EqUtil.getUnnameEq supplies the name.
        var name = ""
        for (equalizerBean in EqListUtil.customEqs) {
            val customOrdinate:String=equalizerBean.ordinate.replace("[","").replace("]","").replace(Regex("\\s"),"")
            val localOrdinate:String=eqData.contentToString().replace("[","").replace("]","").replace(Regex("\\s"),"")
            if (customOrdinate == localOrdinate) {
                name = equalizerBean.customName
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = EqUtil.getUnnameEq(EqListUtil.customEqs)
        }
        return name
    }

    /**
     * FlyBuds C3 map: gesture entries are 6 bytes apart, with left codes at 4,10,16,22 and right
     * codes at 7,13,19,25. A right double press, for example, is read from 7+6=13.
     */
    fun updateState1(payload: ByteArray) {

        if (current == 1) {
            mBinding.tvSingleSet.text=DateUtils.getUIString1()[payload[4].toInt()]
            mBinding.tvTwoSet.text=DateUtils.getUIString1()[payload[10].toInt()]
            mBinding.tvThreeSet.text=DateUtils.getUIString1()[payload[16].toInt()]
            mBinding.tvLongSet.text=DateUtils.getUIString1()[payload[22].toInt()]
        } else {
            mBinding.tvSingleSet.text=DateUtils.getUIString1()[payload[7].toInt()]
            mBinding.tvTwoSet.text=DateUtils.getUIString1()[payload[13].toInt()]
            mBinding.tvThreeSet.text=DateUtils.getUIString1()[payload[19].toInt()]
            mBinding.tvLongSet.text=DateUtils.getUIString1()[payload[25].toInt()]
        }
    }

    /**
     * Used for the acknowledgements from the other models; it does nothing when uiModeString is
     * empty or currentMod is 0.
     */
    private fun updateView() {
        if (!TextUtils.isEmpty(uiModeString)) {
            if (currentMod == 1) mBinding.tvSingleSet.text=uiModeString
            if (currentMod == 2) mBinding.tvTwoSet.text=uiModeString
            if (currentMod == 3) mBinding.tvThreeSet.text=uiModeString
            if (currentMod == 4) mBinding.tvLongSet.text=uiModeString
        }
    }

    /**
     * Takes the key number t from changeMode, so each left/right pair (1-2, 3-4, 5-6, 7-8) updates
     * the same gesture row.
     */
    fun updateView(type:Int) {
        if (!TextUtils.isEmpty(uiModeString)) {
            when (type) {
                1-> mBinding.tvSingleSet.text=uiModeString
                2-> mBinding.tvSingleSet.text=uiModeString
                3-> mBinding.tvTwoSet.text=uiModeString
                4-> mBinding.tvTwoSet.text=uiModeString
                5-> mBinding.tvThreeSet.text=uiModeString
                6-> mBinding.tvThreeSet.text=uiModeString
                7-> mBinding.tvLongSet.text=uiModeString
                8-> mBinding.tvLongSet.text=uiModeString
            }
        }
    }

    /**
     * Refreshes the mapping every time the screen returns, including after EqSelectActivity, and
     * only while a classic link exists.
     */
    override fun onResume() {
        super.onResume()
        if (BlueToothReceiver.isConnectClassicBT(device!!.address)) {
            when (device.blueName) {
                "Tribit FlyBuds C3" -> {
                    btClient.io?.send(Bth101Util.getUiMode())
                }
                "Tribit QuietPlus 81" -> {
                    // Reloads the stored EQ list so initObserver rebuilds customEqs before the
                    // state reply reaches checkName.
                    mViewModel.localEqlist(device.address)
                    mBinding.tvTouch.visibility = View.VISIBLE
                    mBinding.ivLeft.setImageResource(R.mipmap.icon_device_detail_eq_78)
                    mBinding.rgUi.visibility = View.GONE
                    when (currentMod) {
                        // Syncs Bth78Constant.EQ_NAME into the slot for the current gesture. A
                        // non-empty name is saved under a per-gesture SPUtils key; an empty one
                        // restores the saved value. currentMod 4 or 0 skips this.
                        1 -> if (TextUtils.isEmpty(EQ_NAME)) {
                            ONE = SPUtils.getInstance().getString("ui_mode_eq_one", "")
                        } else {
                            ONE = EQ_NAME
                            SPUtils.getInstance().put("ui_mode_eq_one", ONE)
                        }
                        2 -> if (TextUtils.isEmpty(EQ_NAME)) {
                            TWO = SPUtils.getInstance().getString("ui_mode_eq_two", "")
                        } else {
                            TWO = EQ_NAME
                            SPUtils.getInstance().put("ui_mode_eq_two", TWO)
                        }
                        3 -> if (TextUtils.isEmpty(EQ_NAME)) {
                            THREE = SPUtils.getInstance().getString("ui_mode_eq_three", "")
                        } else {
                            THREE = EQ_NAME
                            SPUtils.getInstance().put("ui_mode_eq_three", THREE)
                        }
                    }
                    btClient.io?.send(Bth92Util.getLeftState())
                }
                "Tribit OpenGo" -> {
                    if (current == 1) {
                        btClient.io?.send(Bth92Util.getLeftState())
                    } else {
                        btClient.io?.send(Bth92Util.getRightState())
                    }
                }
            }
        }
    }

    /**
     * Discovery and adapter-state callbacks get no handling on this screen.
     */
    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onStateChanged(state: Boolean) {}

    /**
     * Shows the connect hint only when this screen's device is the one that dropped.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (!isConnected){
            if (device.address==blueDevice?.address) {
                ToastUtils.show(ResourceUtils.getString(R.string.device_connect))
            }
        }
    }

    /**
     * Here device is the BluetoothDevice parameter, which shadows the activity's device. On
     * success it is added to BlueToothReceiver.mDevices and the key map is requested by name; on
     * failure it is removed.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-${Looper.getMainLooper().thread === Thread.currentThread()}  ")
        connect(device).observe(this) { state: BtConnection ->
            when (state) {
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("普通连接成功  主线程-${Looper.getMainLooper().thread === Thread.currentThread()}")
                    BlueToothReceiver.mDevices.add(device)
                    val name = device.name
                    btClient.getUiMode(name)
                }
                is BtConnection.BtConnectingLoadingState -> LogUtils.d("普通连接中")
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 ")
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        }
    }

    /**
     * asLiveData collects the connection Flow only while an observer is active, so the connect
     * attempt follows this activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The popup can be closed only through its own controls. The QuietPlus 81 gets UiEditNewDialog
     * keyed by currentMod, and other profiles get UiEditDialog keyed by side and deviceType.
     * item.tag must be an Int, or the cast throws.
     */
    fun showUiDialog(title: String) {
        val dialogContext = context
        val dialog = XPopup.Builder(dialogContext)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(if (dialogContext != null) {
                if (is78) {
                    UiEditNewDialog(dialogContext, title,currentMod,"", object: UiEditNewDialog.onSelectListener {
                            override fun onName(item: ItemBehavior) {
                                uiMode = item.tag as Int
                                uiModeString = item.title
                                // The EQ action on EQ-capable firmware defers sending: the gesture
                                // index is stored in Bth78Constant and the picker opens, and the
                                // choice comes back through onResume.
                                if (uiMode==1 && isEq){
                                    Bth78Constant.currentMod=currentMod
                                    ActivityUtils.startActivity(EqSelectActivity::class.java)
                                }else{
                                    changeMode()
                                }
                            }
                        })
                }else {
                    UiEditDialog(dialogContext, title, current, deviceType, object: UiEditDialog.onSelectListener {
                            override fun onName(item: ItemBehavior) {
                                uiMode = item.tag as Int
                                uiModeString = item.title
                                changeMode()
                            }
                        })
                }
            } else {
            null
        })
        dialog.show()
    }

    /**
     * On confirm, picks the reset sequence by deviceType, so an OpenGo uses the default
     * deviceReset.
     */
    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
             .setTitle(ResourceUtils.getString(R.string.is_reset))?.setPositiveText(
                ResourceUtils.getString(
                    R.string.music_queding
                )
            )?.setNegativeText(ResourceUtils.getString(R.string.cancel))
            ?.setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    when(deviceType){
                        1-> deviceReset78()
                        2-> deviceReset101()
                        else->  deviceReset()
                    }
                }
            })
            ?.show()
    }

    /**
     * Sends the default map with 10 ms gaps, left then right, using the updateList tags. Left gets
     * 1,3,5,6 and right gets 2,3,4,6 for single to long. Labels change at once for the selected
     * side without waiting for acknowledgements; clearing uiModeString keeps those
     * acknowledgements from rewriting the labels.
     */
    private fun deviceReset() {
        uiModeString = ""
        lifecycleScope.launch{
            btClient.io?.send(Bth92Util.setLeft(1, 1))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(2, 3))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(3, 5))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(4, 6))
            delay(10)
            btClient.io?.send(Bth92Util.setRight(1, 2))
            delay(10)
            btClient.io?.send(Bth92Util.setRight(2, 3))
            delay(10)
            btClient.io?.send(Bth92Util.setRight(3, 4))
            delay(10)
            btClient.io?.send(Bth92Util.setRight(4, 6))
        }
        if (current==1){
            mBinding.tvSingleSet.text= ResourceUtils.getString(R.string.music_volume_add_a)
            mBinding.tvThreeSet.text= ResourceUtils.getString(R.string.ui_mode_ai)
        }else{
            mBinding.tvSingleSet.text= ResourceUtils.getString(R.string.music_volume_add_b)
            mBinding.tvThreeSet.text= ResourceUtils.getString(R.string.ui_mode_green)
        }
        mBinding.tvTwoSet.text= ResourceUtils.getString(R.string.ui_wake_close)
        mBinding.tvLongSet.text= ResourceUtils.getString(R.string.ui_detail_close)
        ToastUtils.show(ResourceUtils.getString(R.string.setting_success))
    }

    /**
     * The first argument is the key number t from changeMode; the second is a raw device action
     * code. By changeMode's table, code 3 corresponds to tag 5 (AI) on the left triple press, and
     * 9 to tag 6 (volume plus) on the right long press, matching the labels set below.
     */
    fun deviceReset101(){
        uiModeString = ""
        lifecycleScope.launch{
            btClient.io?.send(Bth101Util.setUiMode(1, 0))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(3, 7))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(5, 3))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(7, 2))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(2, 0))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(4, 7))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(6, 4))
            delay(10)
            btClient.io?.send(Bth101Util.setUiMode(8, 9))
        }
        if (current==1){
            mBinding.tvSingleSet.text= ResourceUtils.getString(R.string.ui_mode_power_off)
            mBinding.tvThreeSet.text= ResourceUtils.getString(R.string.ui_mode_ai)
            mBinding.tvLongSet.text= ResourceUtils.getString(R.string.ui_detail_close)
        }else{
            mBinding.tvSingleSet.text= ResourceUtils.getString(R.string.ui_mode_power_off)
            mBinding.tvThreeSet.text= ResourceUtils.getString(R.string.ui_mode_green)
            mBinding.tvLongSet.text= ResourceUtils.getString(R.string.ui_volume_plus)
        }
        mBinding.tvTwoSet.text= ResourceUtils.getString(R.string.ui_wake_close)
        ToastUtils.show(ResourceUtils.getString(R.string.setting_success))
    }

    /**
     * Only the left commands are sent, each with a raw updateList78 tag: single 0 power off,
     * double 1 EQ, triple 2 detail, long 3 ambient.
     */
    fun deviceReset78(){
        uiModeString = ""
        lifecycleScope.launch{
            btClient.io?.send(Bth92Util.setLeft(1, 0))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(2, 1))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(3, 2))
            delay(10)
            btClient.io?.send(Bth92Util.setLeft(4, 3))
        }
        mBinding.tvSingleSet.text= ResourceUtils.getString(R.string.ui_mode_power_off)
        mBinding.tvTwoSet.text= ResourceUtils.getString(R.string.equ_name)
        mBinding.tvThreeSet.text= ResourceUtils.getString(R.string.ui_detail_close)
        mBinding.tvLongSet.text= ResourceUtils.getString(R.string.ui_mode_ambient)
        ToastUtils.show(ResourceUtils.getString(R.string.setting_success))
    }
}
