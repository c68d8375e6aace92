/*
 * Lets the user assign equalizer presets to the speaker's EQ button slots and keeps that
 * assignment in sync with the connected Bluetooth device. At start it loads this device's stored
 * slot rows from LitePal and builds the preset and custom EQ lists through the view model
 * observer. It then sends a button query, and the device's command-25 replies fill the shared
 * PageUtil.eqButtons list slot by slot and rebuild buttonList, which is saved once the last slot
 * arrives. Tapping a slot records checkedIndex and opens the selection screen, whose EqButtonEvent
 * replaces that slot and enables the confirm button. Confirm or reset sends one command-24 frame
 * per slot, and setCount counts the replies down before buttonList is written to storage.
 */
package com.obvomex.tribit.moduledevice.bts37

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.ActivityEqButtonNewBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.EqButtonEvent
import com.obvomex.tribit.moduledevice.activity.EqSelectNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.obvomex.tribit.utils.audio.EqListUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class EqButton37Activity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Position in PageUtil.eqButtons of the slot being edited: the off, white and blue rows set 0,
     * 1 and 2. It also chooses which state label eqButton updates.
     */
    private var checkedIndex: Int = 0
    private val lang = SPUtils.getInstance().getString("app_language", "")

    /**
     * Preset and custom EQs shown to the user; isChecked marks the EQ assigned to the chosen slot.
     * The eqLists observer rebuilds it.
     */
    private var eqList = ArrayList<EqualizerBean>()

    /**
     * One EqualizerButton row per slot, each carrying its slot index. savePreEq replaces rows by
     * index. The list is written to LitePal after the last query reply, or when setCount reaches
     * zero.
     */
    private var buttonList = ArrayList<EqualizerButton>()
    lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqButtonNewBinding
    /**
     * Built-in presets for this device from EqUtil.getEqPre. The observer reads entries 0 and 2
     * from it, so it must hold at least three entries whenever it is non-empty.
     */
    private var defaultEq = ArrayList<EqualizerBean>()
    /**
     * True from a confirm tap until the next command-24 reply; it selects the confirmation toast.
     */
    private var isSet = false
    /**
     * Names of slots 0 and 1 joined together, refreshed after a query and after a set.
     */
    private var lastEq = ""
    /**
     * Set by the reset dialog. The first command-24 reply that follows clears it and rebuilds the
     * slots from presets.
     */
    private var isReset = false
    /**
     * Number of command-24 replies still expected. Rows are written only when it reaches zero; for
     * example, two frames sent give 2, then 1, then 0.
     */
    private var setCount = 0

    private lateinit var btClient: BtClient

    /**
     * Set when a query is sent and cleared by a command-24 reply.
     */
    private var isQuery = false
    private var LightTag = "light_on"
    private var voice = arrayOf<Int?>(0, 0, 0, 0, 0)
    private var state = ArrayList<Any>()
    /**
     * Takes the device from DeviceInfoManager when it returns one; every address and name check
     * below reads this device.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        DeviceInfoManager.getDeviceInfo()?.let {
            device = it
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Registration lets eqButton receive selection events; onDestroy undoes it.
        EventBus.getDefault().register(this)

        // Stored rows are loaded first so that command-25 replies for custom slots can be matched
        // against them by gain values.
        queryButtons()
        mBinding.llBlue.visibility = View.GONE
        btClient = BtClient.getInstance( TribitApp.getInstance())
        // Observing with this activity as owner delivers frames to onDataReceived only while the
        // page is active.
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }

        // Registers this page as listener, so onConnected can close it when the device drops.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkOff()

        // Nothing is queried without a classic connection. With no cached presets, localEqlist
        // fills the eqLists observer, which itself ends with queryButton; otherwise the query is
        // sent directly.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if(EqListUtil.preEqs.isEmpty()){
                mViewModel.localEqlist(device.address)
            } else{
                queryButton()
            }
        }
    }

    /**
     * Rebuilds the slots from the built-in presets, types 1 first and then types 5, and marks the
     * preset of the chosen slot.
     */
    private fun resetButton() {

        // Both the local rows and the shared slot list are emptied, so custom EQs never survive a
        // reset.
        buttonList.clear()
        PageUtil.eqButtons.clear()
        eqList.forEach {
            it.isChecked = false
        }
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                PageUtil.eqButtons.add(it)
            }
        }


        EqListUtil.preEqs.forEach {
            if (it.types == 5) {
                PageUtil.eqButtons.add(it)
            }
        }

        // Each preset becomes a row whose index is its position in the rebuilt slot list.
        PageUtil.eqButtons.forEachIndexed { index, bean ->
            val equalizerButton = EqualizerButton(
               bean.customName,
               bean.equipId,
               bean.mac,
               bean.ordinate,
               bean.userEmail,
               bean.productId,
               bean.types,
               bean.sort,
               index
           )
            buttonList.add(equalizerButton)
        }


        // Slot 0, 1 and 2 show preset types 1, 5 and 5 as checked.
        eqList.forEach {
            when (checkedIndex) {
                0 -> {
                    if (it.types == 1) it.isChecked = true
                }
                1 -> {
                    if (it.types == 5) it.isChecked = true
                }
                2 -> {
                    if (it.types == 5) it.isChecked = true
                }
            }
        }
        // updateState reads slots 0 and 1, so the presets must supply at least two entries of
        // types 1 and 5.
        updateState()


    }

    /**
     * Loads this device's rows ordered by slot index. An empty result leaves buttonList unchanged,
     * which is why the log may read its first and last entries.
     */
    private fun queryButtons() {

        LitePal.where("mac = ?", device.address).order("index asc")
            .find(EqualizerButton::class.java)
            .let {
                if (it.isNotEmpty()) {
                    buttonList.clear()
                    buttonList.addAll(it)
                    LogUtils.d("按钮数据-- " + buttonList.size + "  " + buttonList[0].customName + "  " + buttonList.last().customName)

                }
            }

    }

    /**
     * Seeds eqList from the cached preset and custom lists with nothing checked; the eqLists
     * observer later clears and rebuilds it.
     */
    private fun initAdapter() {
        eqList.addAll(EqListUtil.preEqs)
        if (EqListUtil.customEqs.isNotEmpty()) {
            eqList.addAll(EqListUtil.customEqs)
        }
        eqList.forEach {
            it.isChecked = false
        }
        LogUtils.d("选择的Eq 初始化")
    }


    override fun getBinding(): ViewDataBinding {

        // The binding and view model are created before the helpers below, because the listeners
        // attach to binding views and the observer watches mViewModel.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_button_new)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )
            .get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        initListener()
        initAdapter()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {

        mViewModel.eqLists.observe(
            this
        ) {
            // Resets eqList and defaultEq to this device's built-in presets. eqList is cleared
            // again just below, so only defaultEq keeps them.
            eqPreData()

            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqList.clear()
            DateUtils.versionView(device.version)
            // Defaults other than types 3 go into the list only when the emitted list is shorter
            // than the defaults or lacks defaultEq[2].
            if (defaultEq.isNotEmpty() && (it.size < defaultEq.size || !it.contains(defaultEq[2]))) {

                defaultEq.forEach {
                    if (it.types != 3)
                        eqList.add(it)
                }
            }

            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)

                it.forEach { eq ->
                    if (eq.types == 0 && eq.ordinate.contains(".0")) {
                        eq.ordinate = eq.ordinate.replace(".0", "").trim()
                    }
                    if (!eqList.contains(eq)) {
                        if (eq.types != 3)
                            eqList.add(eq)
                    }

                    // A types-1 preset whose gain list differs from the built-in types-1 gains is
                    // given the built-in ordinate. Brackets and surrounding spaces are ignored in
                    // the comparison.
                    if (eq.types == 1 && eq.ordinate.trim().replace("[", "").replace("]", "")
                            .split(",") != defaultEq[0].ordinate.trim().replace("[", "")
                            .replace("]", "").split(",")
                    ) {
                        eq.ordinate = defaultEq[0].ordinate
                    }
                    // Types 0 entries become cached custom EQs unless one with the same name is
                    // already cached, and are stored by name and mac. Types 3 entries are skipped.
                    // All other types go to preEqs and are stored by type and mac.
                    if (eq.types == 0) {

                        var isRepeat = false

                        EqListUtil.customEqs.forEach { preEqs ->
                            if (preEqs.customName == eq.customName) {
                                isRepeat = true
                            }
                        }

                        if (!EqListUtil.customEqs.contains(eq) && !isRepeat) {
                            EqListUtil.customEqs.add(eq)
                        }

                        eq.saveOrUpdateAsync("customname = ? and mac =?", eq.customName, eq.mac)
                    } else if (eq.types == 3) {

                    } else {

                        if (!EqListUtil.preEqs.contains(eq))
                            EqListUtil.preEqs.add(eq)
                        eq.saveOrUpdateAsync("types = ? and mac =?", "${eq.types}", eq.mac)
                    }
                }

            }

            // Built-in presets missing from the emitted list are still added, so preEqs always
            // covers the defaults except types 3.
            defaultEq.forEach {
                if (!EqListUtil.preEqs.contains(it) && it.types != 3) {
                    EqListUtil.preEqs.add(it)
                }
            }
            // Sorting ascending and then reversing leaves the highest sort first; currentEq relies
            // on customEqs[0] for the next sort number.
            EqListUtil.customEqs.sortBy { h -> h.sort }
            EqListUtil.customEqs.reverse()
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)

            // The query is sent only after the lists are rebuilt, because reply handling matches
            // slots against preEqs and customEqs.
            queryButton()

        }

    }

    private fun eqPreData() {
        eqList.clear()
        defaultEq.clear()

        // EqUtil.getEqPre fills eqList with this device's presets, and defaultEq keeps a copy of
        // them.
        EqUtil.getEqPre(device, eqList)
        defaultEq.addAll(eqList)
    }


    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.tvReset.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.notconnect))
                return@setOnClickListener
            }


            // On confirm, two frames restore slot 0 to the preset with key 0 (types 1) and slot 1
            // to the one with key 2 (types 5, since key is types minus 3). setCount is set to 2 to
            // match the two frames.
            DialogDefault.showEqButtonDialog1(
                this,
                4,
                object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {

                        isReset = true
                        setCount = 2

                        btClient.io?.send(
                            Bts13Util.eqButtonSet(
                                2,
                                0,
                                0,
                                Bts37Constant.musicGains
                            )
                        )
                        btClient.io?.send(
                            Bts13Util.eqButtonSet(
                                2,
                                1,
                                2,
                                Bts37Constant.outdoorGains
                            )
                        )
                        dialog.dismiss()


                    }
                })


        }

        mBinding.btnYes.setOnClickListener {

            // One frame is sent per slot, and setCount is set to the slot count so storage is
            // written after the last reply.
            isSet = true
            buttonList.clear()
            setCount = PageUtil.eqButtons.size
            PageUtil.eqButtons.forEachIndexed { index, eqButton ->
                var integers = arrayOf<Int>(0, 0, 0, 0, 0, 0, 0, 0, 0)
                var key = 0

                // A custom EQ is sent with key 254 and gains converted from its ordinate. A preset
                // sends key 0 for types 1, otherwise types minus 3 (for example types 5 gives 2),
                // with nine zero gains.
                if (eqButton.types == 0) {// custom EQ
                    key = 254
                    val split = eqButton.ordinate.replace("[", "").replace("]", "")
                        .trim().split(",")
                    LogUtils.d("eq数据-- " + eqButton.ordinate + "  " + split)
                    integers = EqUtil.getBts37GainArray(split)
                } else {
                    key = if (eqButton.types == 1) 0 else {
                        eqButton.types - 3
                    }
                }
                val equalizerButton = EqualizerButton(
                    eqButton.customName,
                    eqButton.equipId,
                    eqButton.mac,
                    eqButton.ordinate,
                    eqButton.userEmail,
                    eqButton.productId,
                    eqButton.types,
                    eqButton.sort,
                    index
                )

                // Each row is stored asynchronously by slot index and mac while buttonList is
                // rebuilt in slot order.
                equalizerButton.saveOrUpdateAsync("index_lpcolumn = ? and mac =?", "${index}", eqButton.mac)

                buttonList.add(equalizerButton)
                // Every frame carries the total slot count, the slot index, the key and the gains.
                btClient.io?.send(
                    Bts13Util.eqButtonSet(
                        PageUtil.eqButtons.size,
                        index,
                        key,
                        integers
                    )
                )
            }
        }

        // Each slot row records which slot is edited, then updateChecked opens the selection
        // screen for it.
        mBinding.llOff.setOnClickListener {

            checkOff()
            updateChecked()
        }

        mBinding.llWhite.setOnClickListener {
            checkWhite()
            updateChecked()
        }
        mBinding.llBlue.setOnClickListener {
            checkBlue()
            updateChecked()
        }
    }

    private fun checkBlue() {
        checkedIndex = 2
    }

    private fun checkWhite() {
        checkedIndex = 1
    }

    private fun checkOff() {
        checkedIndex = 0
    }

    private fun toSelect() {
        ActivityUtils.startActivity(EqSelectNewActivity::class.java)
    }

    private fun initStrings() {

        mBinding.tvTitle.text = ResourceUtils.getString(R.string.button_set)
        mBinding.tvReset.text = ResourceUtils.getString(R.string.reset_setting)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.ok)
        mBinding.tvButtonInfo.text = ResourceUtils.getString(R.string.button_info)
        mBinding.tvWhite.text = ResourceUtils.getString(R.string.stereo)
        mBinding.tvOff.text = ResourceUtils.getString(R.string.off)
        mBinding.tvBlue.text = ResourceUtils.getString(R.string.party)

    }

    private fun updateChecked() {
        // Runs only when the chosen slot exists. It checks the EQ with the slot's name, stores
        // that name in PageUtil.eqButtonName for the selection screen, then opens it.
        if (checkedIndex < PageUtil.eqButtons.size && !PageUtil.eqButtons.isNullOrEmpty()) {
            val customName = PageUtil.eqButtons[checkedIndex].customName

            eqList.forEach {
                it.isChecked = it.customName == customName
            }
            PageUtil.eqButtonName = customName
            toSelect()
        }
    }


    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Only a disconnect of this page's device closes it; events from other devices are
        // ignored.
        if (this.device.address == blueDevice?.address && !isConnected) {
            finish()
        }
    }


    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onStateChanged(state: Boolean) {
    }

    fun onDataReceived(receive: ReceiveData) {
        // Only the first seven characters of each address are compared, for example "00:11:2".
        // Frames from any other device are dropped before parsing.
        val deviceAddress = this.device.address.substring(0, 7)
        val receiveAddress = receive.address.substring(0, 7)
        if (deviceAddress != receiveAddress) {
            LogUtils.d("接收数据 ${this.device.address} ${receive.address}")
            return
        }

        LogUtils.d("接收数据 "+receive.data.toList())
        var nextReceive: ReceiveData? = null
        var isFlooding = false

        if (receive.name == "Tribit StormBox Max") {
            // A second frame is packed behind the first when the declared length (unsigned
            // data[7] + data[8] * 256) is above 9 and below the buffer size. For example, data[7] =
            // 21 and data[8] = 0 give 21, so bytes 21 onward become nextReceive.
            if ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 0x100 < receive.data.size && (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 0x100 > 9) {
                LogUtils.d("接收的数据 连包了")
                nextReceive = ReceiveData(
                    receive.name,
                    receive.address,
                    receive.data.copyOfRange(
                        (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 0x100,
                        receive.data.size
                    )
                )

                isFlooding = true

            }
        }

        // When a second frame is packed behind the first, data is cut down to the first frame
        // alone.
        val data = if (isFlooding) {

            if(receive.name == "Tribit StormBox Blast 2"||receive.name == "TRIBIT StormBox Blast 2"){
                receive.data.copyOfRange(0,17)
            }else receive.data.copyOfRange(
                0,
                (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 0x100
            )
        } else {

            receive.data
        }
        // Any frame that passes the address check marks the device connected.
        device.isConnected = true

        // Only frames whose first byte is 9 are parsed by Bts13Util.getReceive. A packed second
        // frame is still handled at the end either way.
        if (data[0].toInt() == 9) {

            val bean = Bts13Util.getReceive(data)
            when (bean.command) {
                // query EQ button
                25 -> {

                    // The payload is comma-separated: total slots, slot index, slot type, then one
                    // raw value per band.
                    val payload = Bts13Util.payloadToString(bean)

                    LogUtils.d("$payload")
                    val args = payload.split(",")
                    var type = args[2].trim().toInt()
                    val len = args[0].trim().toInt()
                    val index = args[1].trim().toInt()
                    // Slot 0 starts a new sequence, so the shared slot list is rebuilt from
                    // scratch. Later slots are appended in arrival order.
                    if (index == 0) {
                        PageUtil.eqButtons.clear()
                    }

                    var gainValues: MutableList<String> = ArrayList()
                    for (x in args.subList(3, args.size)) {
                        // Raw values are shifted down by 8, so 10 gives 2 and 8 gives 0.
                        var gainValue = x.toInt() - 8
                        gainValues.add(gainValue.toString())
                    }


                    var content: String? = null;
                    // Gains are joined without spaces, for example "2,-1,0", to match stored
                    // ordinates with whitespace removed.
                    var gain = gainValues.toString().replace("[", "").replace("]", "")
                        .replace("\\s".toRegex(), "")
                    // Type -2 marks a custom slot. Its name is looked up first among stored rows
                    // with equal gains, then among custom EQs, and a matching custom EQ is
                    // appended to the slot list.
                    if (type == -2) {
                        if (!buttonList.isNullOrEmpty()) {
                            content = ""
                            buttonList.forEach {
                                var ordinate =
                                    it.ordinate.replace("\\s".toRegex(), "")
                                if (ordinate == gain) {
                                    content = it.customName
                                }

                            }

                            if (TextUtils.isEmpty(content)) {
                                EqListUtil.customEqs.forEach {
                                    val ordinateText =
                                        it.ordinate.replace("[", "").replace("]", "")
                                            .replace("\\s".toRegex(), "")
                                    if (ordinateText == gain) {
                                        content = it.customName
                                        PageUtil.eqButtons.add(it)
                                    }
                                }
                            } else {
                                EqListUtil.customEqs.forEach {
                                    if (it.customName == content) {
                                        PageUtil.eqButtons.add(it)
                                    }
                                }
                            }
                        } else {
                            content = ""

                            EqListUtil.customEqs.forEach {
                                val ordinateText =
                                    it.ordinate.replace("[", "").replace("]", "")
                                        .replace("\\s".toRegex(), "")
                                if (ordinateText == gain) {
                                    content = it.customName
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        }



                        // When no name matched, or nothing was appended for this slot, currentEq
                        // creates an unnamed custom EQ from the received gains and records it.
                        if (TextUtils.isEmpty(content) || index == PageUtil.eqButtons.size) {
                            currentEq(index, gain)
                        }
                        if (!TextUtils.isEmpty(content)&& index < PageUtil.eqButtons.size){
                            val it = PageUtil.eqButtons[index]
                            savePreEq(index, it)
                        }

                    } else {

                        // For a preset slot, type 0 selects the types-1 preset, and any other type
                        // selects types equal to type plus 3; for example, type 2 gives types 5.
                        // Type 6 stays 6 for two specific device names and becomes 5 for all
                        // others.
                        EqListUtil.preEqs.forEach {
                            if (type == 0) {
                                if (it.types == 1) {
                                    PageUtil.eqButtons.add(it)
                                }
                            } else {

                                if (type == 6) {
                                    if (device.blueName == "Tribit StormBox Lava") {
                                        type = 6
                                    }else if(device.blueName=="Tribit StormBox Micro 3"){
                                        type = 6
                                    }else type = 5

                                }
                                if (it.types == type + 3) {
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        }
                        // The preset is recorded for this slot only if the list has reached this
                        // index.
                        if (!PageUtil.eqButtons.isNullOrEmpty()) {
                            if (index < PageUtil.eqButtons.size) {
                                val it = PageUtil.eqButtons[index]
                                savePreEq(index, it)
                            }
                        }
                    }


                    // The last slot of the sequence has arrived. This device's stored
                    // EqualizerButton rows are dropped before buttonList is written back.
                    if (index == len - 1) {
                        LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
                      LitePal.saveAll(buttonList)
                        // refreshChecked marks slot 0's EQ and updates the labels, and then an
                        // AncEvent carrying the device name and address is posted.
                        refreshChecked()
                        EventBus.getDefault()
                            .post(AncEvent(device.blueName, device.address))

                    }


                }
                // set EQ button
                24 -> {


                    // After a reset, the first reply rebuilds the slots from presets and shows the
                    // toast once, since isReset is cleared here.
                    if (isReset) {
                        isReset = false
                        resetButton()
                        ToastUtils.show(ResourceUtils.getString(R.string.setSucc))
                    } else if (isSet) {
                        ToastUtils.show(ResourceUtils.getString(R.string.set_ok))
                    }
                    // Each reply counts down. When setCount is already zero, as for a reply this
                    // page did not trigger, rows are written on every reply.
                    if (setCount > 0) {
                        setCount--
                    }


                    if (!buttonList.isNullOrEmpty()) {
                        if (setCount == 0) {
                          LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
                            LogUtils.d("保存成功--- " + LitePal.saveAll(buttonList))
                        }
                    }
                    isQuery = false
                    isSet = false

                    // Confirm stays greyed out until an EqButtonEvent enables it again.
                    mBinding.btnYes.isEnabled = false
                    mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.color_ff9e9e9e))
                    mBinding.btnYes.text = ResourceUtils.getString(R.string.ok_noEnts)

                    // For one specific device name, lastEq is refreshed from the first two rows
                    // just set.
                    if (device.blueName == "Tribit StormBox Max") {
                        lastEq = buttonList[0].customName + buttonList[1].customName
                    }
                }
            }
        }

        // A packed second frame is handled the same way after the first, including its address
        // check.
        nextReceive?.let { onDataReceived(it) }

    }

    override fun onResume() {
        super.onResume()
    }

    private fun queryButton() {
        // The query is sent after 100 ms inside lifecycleScope, so it is cancelled if the page is
        // destroyed first. Replies arrive as command 25.
        lifecycleScope.launch {
            delay(100)
            isQuery = true
            btClient.io?.send(
                Bts13Util.eqButton
            )

        }
    }

    /**
     * Builds a new custom EQ from gains reported by the device for the given slot, with
     * frequencies and gain labels from EqUtil for this device name.
     */
    private fun currentEq(index: Int, ordinate: String) {
        val user_email = SPUtils.getInstance().getString("save_email")

        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        val customName = "" //名称需要为空
        val frequencys = ArrayList<Int>()
        val name = EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                val name = it.customName
            }
        }
        frequencys.addAll(EqUtil.getCustomFreq(device.blueName))
        val gainStrings = EqUtil.getCustomGainString(device.blueName).toList()
        val string = gainStrings.toString().replace("[", "").replace("]", "")

        LogUtils.d("自定义Eq-- $ordinate")
        // An empty string goes in as the first constructor argument and the unused name from
        // EqUtil.getUnnameEq as the second.
        val newEqName = EqUtil.getUnnameEq(eqList)
        // Sort is one above the highest existing custom sort, for example 104 gives 105, or 100
        // when no custom EQs exist.
        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        val newEq = EqualizerBean(
            customName,
            newEqName,
            equipId,
            "",
            device.address,
            string,
            frequencys,
            ordinate,
            "",
            user_email,
            productId,
            true,
            0,
            sort
        )
        PageUtil.eqButtons.add(newEq)

        if (!eqList.contains(newEq)) {
            eqList.add(newEq)
        }
        // The entry at index is the new EQ when index equalled the slot list size before the
        // append.
        val bean = PageUtil.eqButtons[index]
        savePreEq(index, bean)

        saveNewEq(newEq)

    }

    private fun saveNewEq(eqInfo: EqualizerBean) {
        // The Gson round trip yields a separate object, so setting types and needUpload leaves the
        // bean in the slot list untouched.
        val gson = GsonUtils.toJson(eqInfo)
        val newEq = GsonUtils.fromJson(gson, EqualizerBean::class.java)

        newEq.types = 0
        newEq.needUpload = true
        // Stored by name and mac; once the save completes, the view model receives the copy and
        // the original myId.
        newEq.saveOrUpdateAsync("customname=? and mac=?", eqInfo.customName, eqInfo.mac)
            .listen {
                mViewModel.updateSave(newEq, eqInfo.myId)
            }

    }

    private fun savePreEq(index: Int, bean: EqualizerBean) {

        // Converts an EQ into a row that carries the slot index, so rows can later be replaced and
        // sorted by slot.
        val equalizerButton = EqualizerButton(
            bean.customName,
            bean.equipId,
            bean.mac,
            bean.ordinate,
            bean.userEmail,
            bean.productId,
            bean.types,
            bean.sort,
            index
        )
        // The row replaces any earlier one of the same index, such as a row loaded from storage.
        buttonList.removeAll { it.index == index }
        buttonList.add(equalizerButton)


    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in afterCreate, so no events reach a destroyed page.
        EventBus.getDefault().unregister(this)
    }

    private fun refreshChecked() {
        // updateState reads slots 0 and 1, so fewer than two slots skip the refresh entirely.
        if (PageUtil.eqButtons.size < 2) {
            LogUtils.d("eqButtons " + PageUtil.eqButtons.size + " 长度不够  ")
            return
        }

        // Slot 0's EQ becomes the checked entry in eqList, and lastEq stores the names of the
        // first two slots.
        val customName = PageUtil.eqButtons[0].customName
        lastEq = PageUtil.eqButtons[0].customName + PageUtil.eqButtons[1].customName

        eqList.forEach {
            it.isChecked = it.customName == customName
        }
        updateState()


    }

    private fun updateState() {
        // Shows the names of slots 0 and 1 and sets matching backgrounds through
        // EqListUtil.setBagroud. The third label is not set here.
        mBinding.tvOffState.text = PageUtil.eqButtons[0].customName
        mBinding.tvWhiteState.text = PageUtil.eqButtons[1].customName
        EqListUtil.setBagroud(
            mBinding.rlEq1,
            PageUtil.eqButtons[0].customName
        )
        EqListUtil.setBagroud(
            mBinding.rlEq2,
            PageUtil.eqButtons[1].customName
        )


    }

    /**
     * Receives the EQ chosen on the selection screen on the main thread. It puts that EQ into the
     * slot at checkedIndex, shows its name and enables confirm; nothing is sent to the device
     * until confirm is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButton(info: EqButtonEvent) {
        when (checkedIndex) {
            0 -> mBinding.tvOffState.text = info.eq.customName
            1 -> mBinding.tvWhiteState.text = info.eq.customName
            2 -> mBinding.tvBlueState.text = info.eq.customName
        }


        // Replaces an existing slot, so checkedIndex must be below the slot list size.
        PageUtil.eqButtons[checkedIndex] = info.eq
        mBinding.btnYes.isEnabled = true
        mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.color_ffffffff))
        mBinding.btnYes.text = ResourceUtils.getString(R.string.ok)

        refreshChecked()

        LogUtils.d("设置EQ按钮--" + info.eq.customName)

    }
}
