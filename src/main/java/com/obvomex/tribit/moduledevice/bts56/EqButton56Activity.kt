/*
 * Lets the user assign equalizer presets or custom curves to a speaker's EQ button slots over
 * Bluetooth. ViewModelEqlist delivers the EQ list, which is split into EqListUtil.preEqs and
 * EqListUtil.customEqs. The speaker is then asked for its current button assignment, and its
 * replies rebuild PageUtil.eqButtons slot by slot. Tapping a slot opens EqSelectNewActivity, and
 * the chosen curve comes back as an EqButtonEvent. OK sends one set command per slot and Reset
 * sends two default commands; setCount counts the acknowledgements down before the LitePal rows
 * for this mac are replaced with buttonList.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.databinding.ActivityEqButton56Binding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.EqButtonEvent
import com.obvomex.tribit.moduledevice.activity.EqSelectNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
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

/**
 * Registers itself as the BlueToothReceiver listener only so it can close when this speaker
 * disconnects. All speaker traffic arrives through BtClient.receiveData instead.
 */
class EqButton56Activity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqButton56Binding
    private lateinit var device: DeviceInfo
    /**
     * Set when a button query is sent and cleared on a 0x47 reply; no branch here reads it.
     */
    private var isQuery = false
    /**
     * Marks that the next 0x47 reply answers the Reset dialog, so that reply rebuilds the slots
     * from presets instead of just toasting success.
     */
    private var isReset = false
    private var isSet = false
    /**
     * Number of 0x47 acknowledgements still expected: 2 after Reset, or the slot count after OK.
     * The stored rows are replaced only when it falls back to 0.
     */
    private var setCount = 0
    private lateinit var btClient: BtClient
    /**
     * Read once per activity instance; eqName compares it with "zh" to choose labels.
     */
    private val lang = SPUtils.getInstance().getString("app_language", "")
    private var eqList: ArrayList<EqualizerBean> = ArrayList()
    /**
     * Rows mirroring what the speaker holds, one per slot index; this list is what gets written to
     * LitePal for the device.
     */
    private var buttonList: ArrayList<EqualizerButton> = ArrayList()
    /**
     * Slot the user is editing: 0 off, 1 white, 2 blue. It is also the index into
     * PageUtil.eqButtons that eqButton overwrites.
     */
    private var checkedIndex = 0
    /**
     * Snapshot of the built-in presets from EqUtil.getEqPre. The observer reads index 0 as the
     * reference curve for type 1 and index 2 as a probe for an incomplete list.
     */
    private var defaultEq: ArrayList<EqualizerBean> = ArrayList()
    private var lastEq = ""
    private val LightTag = "light_on"
    private val voice = arrayOf(0, 0, 0, 0, 0)
    private val state = ArrayList<Any>()

    override fun initParams(bundle: Bundle?) {
        // Leaves device unset when no device info exists; afterCreate and every handler read
        // device, so they depend on this having found one.
        device = DeviceInfoManager.getDeviceInfo() ?: return
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; eqButton only receives events while registered.
        EventBus.getDefault().register(this)
        // Loads the stored rows first, so a later custom reply can be named from a curve saved on
        // an earlier visit.
        queryButtons()
        // This model only exposes two slots, so the third (blue) slot is hidden.
        if (device.blueName == "Tribit StormBox Blast 2") {
            mBinding.llBlue.visibility = View.GONE
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Non-null packets go to onDataReceived, which drops any whose address prefix belongs to
        // another speaker.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }

        val connect = BlueToothReceiver.activityDevice

        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        // Starts with slot 0 as the editing target, matching the initial checkedIndex.
        checkOff()

        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // Without presets the view model loads the list first, and the eqLists observer ends
            // with queryButton. Otherwise the speaker is queried straight away.
            if (EqListUtil.preEqs.isEmpty()) {
                mViewModel.localEqlist(device.address)
            } else {
                queryButton()
            }

        }
    }

    /**
     * Runs after a confirmed Reset and mirrors the two commands sent: slot 0 gets the type 1
     * presets and slot 1 gets the type 4 presets, in that order, because type 4 equals command
     * type 1 plus 3. buttonList is rebuilt with each entry's position as its index.
     */
    private fun resetButton() {
        buttonList.clear()
        PageUtil.eqButtons.clear()
        eqList.forEach { it.isChecked = false }

        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                PageUtil.eqButtons.add(it)
            }
        }
        EqListUtil.preEqs.forEach {
            if (it.types == 4) {
                PageUtil.eqButtons.add(it)
            }
        }
        PageUtil.eqButtons.forEachIndexed { index, eq ->
            val equalizerButton = EqualizerButton(
                eq.customName,
                eq.equipId,
                eq.mac,
                eq.ordinate,
                eq.userEmail,
                eq.productId,
                eq.types,
                eq.sort,
                index
            )
            buttonList.add(equalizerButton)
        }
        // Marks the list entries whose type matches the chosen slot's default: type 1 for slot 0,
        // type 4 for slot 1, type 5 for slot 2.
        eqList.forEach { eq ->
            when (checkedIndex) {
                0 -> if (eq.types == 1) {
                    eq.isChecked = true
                }

                1 -> if (eq.types == 4) {
                    eq.isChecked = true
                }

                2 -> if (eq.types == 5) {
                    eq.isChecked = true
                }
            }
        }
        // updateState reads slots 0 and 1, so this relies on the presets holding at least one type
        // 1 and one type 4 entry.
        updateState()
    }

    private fun queryButtons() {
        // Rows come back ordered by their slot index, so buttonList[i] lines up with slot i; an
        // empty result keeps the current list.
        val query = LitePal.where("mac = ?", device.address).order("index asc")
            .find(EqualizerButton::class.java)
        if (query.isNotEmpty()) {
            buttonList.clear()
            buttonList.addAll(query)
            LogUtils.d("按钮数据-- ${buttonList.size}  ${buttonList[0].customName}  ${buttonList.last().customName}")
        }
    }


    private fun refreshChecked() {
        // updateState reads two slots, so with fewer than two nothing is refreshed.
        if (PageUtil.eqButtons.size < 2) {
            LogUtils.d("eqButtons ${PageUtil.eqButtons.size} 长度不够  ")
            return
        }
        val eqName = PageUtil.eqButtons[0].customName
        // Concatenates the names of the first two slots, for example "Music" and "Outdoor" give
        // "MusicOutdoor".
        lastEq = "" + PageUtil.eqButtons[0].customName + PageUtil.eqButtons[1].customName
        eqList.forEach {
            it.isChecked = it.customName == eqName
        }
        updateState()
    }

    /**
     * Callers must ensure PageUtil.eqButtons holds at least two entries. Only the off and white
     * slots are shown here; eqButton writes the blue label itself.
     */
    private fun updateState() {
        mBinding.tvOffState.text = eqName(PageUtil.eqButtons[0])
        mBinding.tvWhiteState.text = eqName(PageUtil.eqButtons[1])
        EqListUtil.setBagroud(mBinding.rlEq1, PageUtil.eqButtons[0].customName)
        EqListUtil.setBagroud(mBinding.rlEq2, PageUtil.eqButtons[1].customName)
    }

    /**
     * Builds the label shown for a slot. Type 1 is always the default preset; on Blast 2 some
     * resource names are replaced with fixed labels. Any other name is shown unchanged, for
     * example a custom curve called "Party" stays "Party".
     */
    private fun eqName(eq: EqualizerBean): CharSequence {

        return if (eq.types == 1) {
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (lang != "zh") {
                    "TRIBIT Signature"
                } else {
                    "默认"
                }
            } else {
                "XBass Off"
            }
        } else if (eq.customName == ResourceUtils.getString(R.string.enhancement_performance) && device.blueName == "Tribit StormBox Blast 2") {
            "X-3D"
        } else {
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (eq.customName == ResourceUtils.getString(R.string.outdoor)) {
                    var customName = ResourceUtils.getString(R.string.outdoor)
                    if (lang == "zh") {
                        customName = "户外"
                    }
                    customName
                } else if (eq.customName == ResourceUtils.getString(R.string.eq_pop)) {
                    "XBass Off (V8.6/V7.4)"
                } else if (eq.customName == ResourceUtils.getString(R.string.xbass_on)) {
                    "XBass (V8.6/V7.4)"
                } else {
                    eq.customName
                }
            } else {
                eq.customName
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        // This has to run before afterCreate, because mBinding and mViewModel are lateinit and
        // afterCreate uses both.
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_eq_button_56
        )
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelEqlist::class.java
        )
        mBinding.viewmodel = mViewModel

        initListener()
        // At this point eqList is filled from whatever preEqs and customEqs hold; the eqLists
        // observer clears and rebuilds it later.
        initAdapter()
        initObserver()
        setBottom()

        return mBinding
    }

    private fun initObserver() {
        // Each emission rebuilds every shared list from scratch and ends by querying the speaker.
        // The query's replies are matched against customEqs and preEqs, so both lists must be
        // complete before queryButton runs.
        mViewModel.eqLists.observe(this) {

            // Fills defaultEq with a fresh preset snapshot; the eqList.clear below keeps only that
            // snapshot.
            eqPreData()

            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqList.clear()
            // Firmware value compared below against 10083 and 10085 to decide whether types 10 and
            // 11 are offered.
            val blueFirmwareDate = DateUtils.versionView(device.version)
            // When the loaded list is shorter than the presets or lacks defaultEq[2], every preset
            // except type 3 is put back into eqList so the screen still shows them.
            if (defaultEq.isNotEmpty() && ((it.size < defaultEq.size || !it.contains(
                    defaultEq[2]
                )))
            ) {
                defaultEq.forEach { eq ->
                    if (eq.types != 3) {
                        eqList.add(eq)
                    }
                }
            }
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                it.forEach { eq ->
                    if (eq.types == 0) {
                        // Strips ".0" from custom ordinates, for example "[3.0, -2.0]" becomes
                        // "[3, -2]", so they compare equal to the comma text rebuilt from speaker
                        // replies.
                        if (eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim()
                        }
                    }

                    if (!eqList.contains(eq) && eq.types != 3) {
                        eqList.add(eq)
                    }
                    if (eq.types == 1) {
                        // Compares the two curves as lists of trimmed text values after removing
                        // the brackets; any difference puts the built-in type 1 curve back.
                        if (eq.ordinate.trim().replace("[", "").replace("]", "")
                                .split(",") != defaultEq[0].ordinate.trim().replace("[", "")
                                .replace("]", "")
                                .split(",")
                        ) {
                            eq.ordinate = defaultEq[0].ordinate
                        }
                    }
                    if (eq.types == 0) {
                        // A custom curve is added only if no entry with the same name is already
                        // present, so a duplicate name keeps the first one seen.
                        var cu = false
                        EqListUtil.customEqs.forEach {
                            if (it.customName == eq.customName) {
                                cu = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eq) && !cu) {
                            EqListUtil.customEqs.add(eq)
                        }
                        // Stored keyed by name and mac, so saving an edited curve with the same
                        // name updates that row.
                        eq.saveOrUpdateAsync(
                            "customname = ? and mac =?",
                            eq.customName,
                            eq.mac
                        )
                    } else if (eq.types != 3) {
                        if (eq.types == 10) {
                            // Type 10 is kept only when the firmware value is above 10083;
                            // otherwise it is taken out of eqList so it cannot be chosen.
                            if (blueFirmwareDate > 10083) {
                                if (!EqListUtil.preEqs.contains(eq)) {
                                    EqListUtil.preEqs.add(eq)
                                }
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            } else {
                                if (eqList.contains(eq)) {
                                    eqList.remove(eq)
                                }
                            }
                        } else if (eq.types == 11) {
                            // Type 11 needs both the firmware value above 10085 and the DSP value
                            // above 10072.
                            if (blueFirmwareDate > 10085 && DateUtils.dspVersion > 10072) {
                                if (!EqListUtil.preEqs.contains(eq)) {
                                    EqListUtil.preEqs.add(eq)
                                }
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            } else {
                                if (eqList.contains(eq)) {
                                    eqList.remove(eq)
                                }
                            }
                        } else {
                            if (!EqListUtil.preEqs.contains(eq)) {
                                EqListUtil.preEqs.add(eq)
                            }
                            // Presets are stored keyed by type and mac, so each type keeps one row
                            // per device.
                            eq.saveOrUpdateAsync(
                                "types = ? and mac =?",
                                eq.types.toString(),
                                eq.mac
                            )
                        }
                    }
                }
            }
            // Adds any built-in preset the loaded list lacked. On Blast 2 the same firmware gates
            // apply to types 10 and 11; on other models every missing non-type-3 preset is added.
            defaultEq.forEach {
                if (!EqListUtil.preEqs.contains(it) && it.types != 3) {
                    if (device.blueName == "Tribit StormBox Blast 2" && it.types == 10) {
                        if (blueFirmwareDate > 10083 ) {
                            if (!EqListUtil.preEqs.contains(it)) {
                                EqListUtil.preEqs.add(it)
                            }
                            it.saveOrUpdate("types = ? and mac =?", it.types.toString(), it.mac)
                        } else {
                            if (eqList.contains(it)) {
                                eqList.remove(it)
                            }
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && it.types == 11) {
                        if (blueFirmwareDate > 10085 && DateUtils.dspVersion > 10072) {
                            if (!EqListUtil.preEqs.contains(it)) {
                                EqListUtil.preEqs.add(it)
                            }
                            it.saveOrUpdate("types = ? and mac =?", it.types.toString(), it.mac)
                        }else{
                            if (eqList.contains(it)) {
                                eqList.remove(it)
                            }
                        }
                    } else {
                        EqListUtil.preEqs.add(it)
                    }
                }
            }
            // Ascending by sort, then reversed, so customEqs[0] has the highest sort. currentEq
            // relies on this when it numbers a new curve with that value plus 1.
            EqListUtil.customEqs.sortWith { o1, o2 -> o1.sort.compareTo(o2.sort) }
            EqListUtil.customEqs.reverse()

            // Stores the custom curve count under "eq_custom_num".
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            queryButton()
        }
    }

    private fun eqPreData() {
        eqList.clear()
        defaultEq.clear()
        // EqUtil.getEqPre writes the presets for this device into eqList, which is copied to
        // defaultEq and then cleared again by the caller.
        EqUtil.getEqPre(
            device,
            eqList
        )
        defaultEq.addAll(eqList)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.tvReset.setOnClickListener {
            // Reset needs a classic Bluetooth link; without it only a toast is shown.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                return@setOnClickListener
            }
            DialogDefault.showEqButtonDialog1(
                this,
                2,
                object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        // Both flags are set before sending, so the two 0x47 replies are matched
                        // to this reset.
                        isReset = true
                        setCount = 2
                        // The new and old firmware use different default gain tables. In both
                        // cases slot 0 gets command type 0 and slot 1 gets command type 1, with a
                        // total of 2 slots.
                        if (PageUtil.isNewEqVersion56 || Bts52Util.isBts56c()) {
                            // 新版本
                            btClient.io?.send(
                                Bts52Util.eqButtonSet(
                                    2,
                                    0,
                                    0,
                                    Bts56Constant.musicGainsN
                                )
                            )
                            btClient.io?.send(
                                Bts52Util.eqButtonSet(
                                    2,
                                    1,
                                    1,
                                    Bts56Constant.xBassGainsN
                                )
                            )
                        } else {
                            // 老版本
                            btClient.io?.send(
                                Bts52Util.eqButtonSet(
                                    2,
                                    0,
                                    0,
                                    Bts56Constant.musicGainsO
                                )
                            )
                            btClient.io?.send(
                                Bts52Util.eqButtonSet(
                                    2,
                                    1,
                                    1,
                                    Bts56Constant.xBassGainsO
                                )
                            )
                        }
                        dialog.dismiss()
                    }
                })
        }


        mBinding.btnYes.setOnClickListener {
            // buttonList is emptied and refilled per slot below. After setCount acknowledgements
            // it is written to storage.
            isSet = true
            buttonList.clear()
            setCount = PageUtil.eqButtons.size
            PageUtil.eqButtons.forEachIndexed { index, eq ->
                var gains =
                    if (DeviceConstant.isEqSize10(device.blueName)) arrayOf(
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0
                    ) else arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                // Command type: custom curves send 254 with their gains and type 1 sends 0. Other
                // presets send types minus 3, for example type 5 sends 2; on Blast 2 type 10 sends
                // 6 instead of 7.
                val type: Int = if (eq.types == 0) {
                    val gain = eq.ordinate.replace("[", "").replace("]", "").trim()
                        .split(",")
                    if (device.blueName == "Tribit StormBox Blast 2") {
                        LogUtils.d("eq数据-- ${eq.ordinate}  ${gain}")
                        gains = EqUtil.getBts56GainArray(gain)
                    } else {
                        gains = EqUtil.getBts13GainArray(gain)
                    }

                    254
                } else if (eq.types == 1) {
                    0
                } else {
                    if (device.blueName == "Tribit StormBox Blast 2") {
                        // Ordinate text is split into gain strings after removing ".5", so "2.5"
                        // is read as "2".
                        val gain = eq.ordinate.replace("[", "")
                            .replace("]", "").replace(".5", "").trim()
                            .split(",")

                        // Preset gains are only converted when PageUtil.isNewVersion56 is set and
                        // the type is below 12; otherwise the zero array is sent.
                        if (PageUtil.isNewVersion56 && eq.types < 12) {
                            gains = EqUtil.getBts56GainArray1(gain)
                        }

                        // type 10 keeps the command value 6
                        if (eq.types == 10) {
                            6
                        } else {
                            eq.types - 3
                        }
                    } else {
                        eq.types - 3
                    }
                }
                val equalizerButton = EqualizerButton(
                    eq.customName,
                    eq.equipId,
                    eq.mac,
                    eq.ordinate,
                    eq.userEmail,
                    eq.productId,
                    eq.types,
                    eq.sort,
                    index
                )
                // Stored keyed by slot index and mac, so each slot of a device keeps one row.
                equalizerButton.saveOrUpdateAsync(
                    "index_lpcolumn = ? and mac =?",
                    index.toString(),
                    eq.mac
                )
                buttonList.add(equalizerButton)
                // Each command carries the total slot count and this slot's index, so the speaker
                // receives one command per slot, in slot order.
                btClient.io?.send(Bts52Util.eqButtonSet(PageUtil.eqButtons.size, index, type, gains))
            }
        }
        mBinding.llOff.setOnClickListener {
            // Each slot tap first sets checkedIndex and then opens the picker for that slot.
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
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.tvReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.ok)
        mBinding.tvButtonInfo.text = ResourceUtils.getString(R.string.eq_toast)

        mBinding.tvWhite.text = ResourceUtils.getString(R.string.eq_button_white)
        mBinding.tvOff.text = ResourceUtils.getString(R.string.eq_button_off)
        mBinding.tvBlue.text = ResourceUtils.getString(R.string.eq_button_blue)
    }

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

    private fun updateChecked() {
        // When the slot index is not in PageUtil.eqButtons nothing opens; for example, with two
        // slots a checkedIndex of 2 returns here.
        if (checkedIndex >= PageUtil.eqButtons.size || PageUtil.eqButtons.isEmpty()) {
            return
        }
        val eqName = PageUtil.eqButtons[checkedIndex].customName
        eqList.forEach {
            it.isChecked = it.customName == eqName
        }
        // The picker learns the slot's current curve through PageUtil.eqButtonName; its choice
        // comes back through eqButton.
        PageUtil.eqButtonName = eqName
        toSelect()
    }

    fun onDataReceived(receive: ReceiveData) {
        // Only the first seven characters of the two addresses are compared, so a packet counts as
        // this speaker's when that prefix matches.
        val currAddress = device.address.substring(0, 7)
        val reAddress = receive.address.substring(0, 7)
        if (currAddress != reAddress) {
            LogUtils.d("接收数据 ${device.address} ${receive.address}")
            return
        }
        LogUtils.d("接收数据 ${receive.data.asList()}")
        var isLinked = false
        var data1: ReceiveData? = null
        // On Blast 2, byte 1 holds the packet length. When it is 17 and more bytes follow, the
        // rest is a second packet: a 30-byte read is handled as bytes 0 to 16 now and bytes 17 to
        // 29 by the recursive call at the end.
        if (receive.name == "Tribit StormBox Blast 2") {
            val size1 = receive.data[1].toInt()
            if (receive.data.size > size1) {
                if (size1 == 17) {
                    LogUtils.d("接收的数据 连包了 ${receive.data.size} $size1")
                    isLinked = true
                    data1 = ReceiveData(
                        receive.name,
                        receive.address,
                        receive.data.copyOfRange(17, receive.data.size)
                    )
                }
            }
        }
        val b1 = if (isLinked) {
            receive.data.copyOfRange(0, 17)
        } else {
            receive.data
        }
        device.isConnected = true

        // Only packets whose first byte is -22 are parsed; any other packet is ignored apart from
        // the trailing recursive call.
        if (b1[0].toInt() == -22) {
            val receive1 = Bts52Util.getReceive(b1)
            when (receive1.command) {
                // Acknowledgement of a set command. Each one lowers setCount by one, and only the
                // last one (count back at 0 with rows in buttonList) replaces this device's stored
                // rows.
                0x47 -> {
                    if (isReset) {
                        isReset = false
                        resetButton()
                        ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
                    } else if (isSet) {
                        ToastUtils.show(ResourceUtils.getString(R.string.set_success))
                    }
                    if (setCount > 0) {
                        setCount--
                    }
                    if (buttonList.isNotEmpty() && setCount == 0) {
                        // deleteAll is limited to this device's mac, so its stored buttons are
                        // removed before this device's list is saved.
                        LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
                        val saveAll = LitePal.saveAll(buttonList)
                        LogUtils.d("保存成功--- $saveAll")
                    }
                    isQuery = false
                    isSet = false
                    // On the listed models the joined names cover two slots, or one if only one
                    // row exists; other models join three.
                    lastEq = if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox 2"||device.blueName == "Tribit StormBox Lava"||device.blueName == "Tribit StormBox Max"||device.blueName == "Tribit StormBox Micro 3"||device.blueName =="TRIBIT StormBox Blast 2") {
                        if (buttonList.size > 1)
                            buttonList[0].customName + buttonList[1].customName
                        else
                            buttonList[0].customName
                    } else
                        buttonList[0].customName + buttonList[1].customName + buttonList[2].customName
                    // OK stays disabled until eqButton receives a new choice.
                    mBinding.btnYes.isEnabled = false
                    mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.gray_999999))
                    mBinding.btnYes.text = ResourceUtils.getString(R.string.ok_done)
                }

                0x48 -> {
                    // The payload text is comma separated. Field 0 is compared as the number of
                    // replies, field 1 is this slot's index, field 2 is the type code, and the
                    // rest are raw gains.
                    val receiveText = Bts52Util.payloadToString(receive1)
                    LogUtils.d(
                        receiveText
                    )
                    val s = receiveText.split(",")
                    val allSize = s[2].trim().toInt()
                    val curr = s[0].trim().toInt()
                    val sn = s[1].trim().toInt()
                    // Index 0 starts a new round, so slots collected from an earlier query are
                    // dropped.
                    if (sn == 0) {
                        PageUtil.eqButtons.clear()
                    }
                    val list = s.subList(3, s.size)
                    val l = ArrayList<String>()
                    // Raw gains are shifted down by 12 on new firmware and by 8 on old. For
                    // example, raw 15 and 10 become 3 and -2 on new firmware, and resul becomes
                    // "3,-2".
                    if (PageUtil.isNewVersion56 || Bts52Util.isBts56c()) {
                        // 新版本
                        list.forEach {
                            l.add((it.toInt() - 12).toString())
                        }
                    } else {
                        // 老版本
                        list.forEach {
                            l.add((it.toInt() - 8).toString())
                        }
                    }
                    val ls = l.toString()
                    val resul =
                        ls.replace("[", "").replace("]", "").replace("\\s".toRegex(), "")
                    // Code -2 is a custom curve. It is named by matching gains: first against
                    // stored rows, then against customEqs. If a name is found in the rows, the
                    // customEqs entry with that name fills the slot.
                    if (allSize == -2) { // 自定义
                        var customName = ""
                        if (buttonList.isNotEmpty()) {
                            buttonList.forEach {
                                val str =
                                    it.ordinate.replace("[", "").replace("]", "")
                                if (str.replace("\\s".toRegex(), "") == resul) {
                                    customName = it.customName
                                }
                            }
                            if (customName.isEmpty()) {
                                EqListUtil.customEqs.forEach {
                                    val str = it.ordinate.replace("[", "").replace("]", "")
                                    if (str.replace("\\s".toRegex(), "") == resul) {
                                        customName = it.customName
                                        PageUtil.eqButtons.add(it)
                                    }
                                }
                            } else {
                                EqListUtil.customEqs.forEach {
                                    if (it.customName == customName) {
                                        PageUtil.eqButtons.add(it)
                                    }
                                }
                            }

                        } else {
                            EqListUtil.customEqs.forEach {
                                val str = it.ordinate.replace("[", "").replace("]", "")
                                if (str.replace("\\s".toRegex(), "") == resul) {
                                    customName = it.customName
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        }
                        // A new unnamed curve is created when no name matched, or when a name
                        // matched but no entry was appended for this index. In both cases
                        // PageUtil.eqButtons still lacks this slot.
                        if (customName.isEmpty() || sn == PageUtil.eqButtons.size) {
                            currentEq(sn, resul)
                        }
                        if (customName.isNotEmpty()) {
                            if (sn < PageUtil.eqButtons.size)
                                savePreEq(sn, PageUtil.eqButtons[sn])
                        }
                    } else {
                        // Inverse of the mapping used when sending: code 0 means type 1, 6 means
                        // type 10, any other code means code plus 3, so code 2 means type 5.
                        if (allSize == 0) {
                            EqListUtil.preEqs.forEach {
                                if (it.types == 1) {
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        } else if (allSize == 6) {
                            EqListUtil.preEqs.forEach {
                                if (it.types == 10) {
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        } else {
                            EqListUtil.preEqs.forEach {
                                if (it.types == allSize + 3) {
                                    PageUtil.eqButtons.add(it)
                                }
                            }
                        }
                        // The row is recorded only if the slot now exists; an unmatched preset
                        // type leaves buttonList unchanged.
                        if (PageUtil.eqButtons.isNotEmpty() && sn < PageUtil.eqButtons.size) {
                            savePreEq(sn, PageUtil.eqButtons[sn])
                        }
                    }

                    // After the last reply, for example index 1 when field 0 is 2, the stored rows
                    // for this mac are replaced with buttonList. The labels are then refreshed and
                    // other screens get an AncEvent.
                    if (sn == curr - 1) {
                        LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
                        LitePal.saveAll(buttonList)
                        refreshChecked()
                        EventBus.getDefault()
                            .post(AncEvent(device.blueName, device.address))
                    }
                }
            }
        }
        if (isLinked && data1 != null) {
            onDataReceived(data1)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    private fun queryButton() {
        // Waits 100 ms inside lifecycleScope before sending, so the request is dropped if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(100)
            isQuery = true
            btClient.io?.send(Bts52Util.getEqButton())
        }
    }


    /**
     * Builds an unnamed custom curve for a reply whose gains matched no known curve, using the
     * device's custom frequencies and gain string. It is appended to PageUtil.eqButtons, so it
     * only lands at boxIndex when all earlier slots are already filled.
     */
    private fun currentEq(boxIndex: Int, receiveText: String) {
        val email = SPUtils.getInstance().getString("save_email")
        val blueName = device.blueName
        val equipId: String = DateUtils.getEquipId(
            blueName,
            device.address
        )
        val productId: String = DateUtils.getProductId(device.blueName)

        val freq = ArrayList<Int>()
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                val customName = it.customName
            }
        }
        freq.addAll(EqUtil.getCustomFreq(device.blueName))

        val gain =
            EqUtil.getCustomGainString(device.blueName).toList().toString()
                .replace("[", "")
                .replace("]", "")
        LogUtils.d("自定义Eq-- $receiveText")
        val unnameEq = EqUtil.getUnnameEq(eqList)
        // The first custom curve gets sort 100; after that the highest current sort plus 1, for
        // example 105 gives 106.
        val sort: Int = if (EqListUtil.customEqs.isEmpty()) {
            100
        } else {
            EqListUtil.customEqs[0].sort + 1
        }
        val customEq = EqualizerBean(
            "",
            unnameEq,
            equipId,
            "",
            device.address,
            gain,
            freq,
            receiveText,
            "",
            email,
            productId,
            true,
            0,
            sort
        )
        PageUtil.eqButtons.add(customEq)
        // Added to eqList only if it is not already there, so the picker can list it.
        if (!eqList.contains(customEq)) {
            eqList.add(customEq)
        }
        savePreEq(boxIndex, PageUtil.eqButtons[boxIndex])
        saveNewEq(customEq)
    }

    private fun saveNewEq(eqInfo: EqualizerBean) {
        // The Gson round trip makes a separate object, so setting type and needUpload below does
        // not change the entry held in eqButtons and eqList.
        val eq: EqualizerBean = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        eq.types = 0
        eq.needUpload = true
        // Keyed by name and mac. After the asynchronous save finishes, the view model gets the
        // copy together with the original's myId.
        eq.saveOrUpdateAsync(
            "customname=? and mac=?",
            eqInfo.customName,
            eqInfo.mac
        ).listen { success ->
            mViewModel.updateSave(eq, eqInfo.myId)
        }
    }

    /**
     * Copies the curve's fields into a button row for one slot, which onDataReceived later writes
     * to storage with the whole list.
     */
    private fun savePreEq(index: Int, eq: EqualizerBean) {
        val equalizerButton = EqualizerButton(
            eq.customName,
            eq.equipId,
            eq.mac,
            eq.ordinate,
            eq.userEmail,
            eq.productId,
            eq.types,
            eq.sort,
            index
        )
        // The row replaces any earlier one of the same index, such as a row loaded from storage.
        buttonList.removeAll { it.index == index }
        buttonList.add(equalizerButton)
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Closes the screen only when this speaker reports a disconnect; other devices are
        // ignored.
        if (device.address == blueDevice?.address && !isConnected) {
            finish()
        }
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onStateChanged(state: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButton(info: EqButtonEvent) {
        when (checkedIndex) {
            0 -> {
                mBinding.tvOffState.text = info.eq.customName
            }

            1 -> {
                mBinding.tvWhiteState.text = info.eq.customName
            }

            2 -> {
                mBinding.tvBlueState.text = info.eq.customName
            }
        }
        PageUtil.eqButtons[checkedIndex] = info.eq
        mBinding.btnYes.isEnabled = true
        mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.black_333333))
        mBinding.btnYes.text = ResourceUtils.getString(R.string.ok)
        // Recomputes the checked marks and the two slot labels from the updated slots.
        refreshChecked()

        LogUtils.d("设置EQ按钮--" + info.eq.customName)
    }
}
