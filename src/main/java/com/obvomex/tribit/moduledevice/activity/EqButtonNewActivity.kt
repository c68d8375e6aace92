/*
 * Lets the user assign equalizer presets to the speaker's buttons, and reads the current
 * assignment back over Bluetooth. Each list of saved EQs that ViewModelEqlist emits is merged with
 * the local presets into eqList and the shared EqListUtil lists. queryButton then asks the speaker
 * for its buttons, and onDataReceived parses each reply, rebuilds the shared PageUtil.eqButtons
 * slot list and stores EqualizerButton rows through LitePal. Editing goes through checkedIndex,
 * the selection screen and the eqButton event handler; the confirm button sends one set command
 * per slot, and rows are saved once every command is acknowledged. Device names choose between the
 * Bts52Util and Bts13Util encodings and between two-button and three-button layouts.
 */
package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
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
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.databinding.ActivityEqButtonNewBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.EqButtonEvent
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
 * 设置按钮功能
 */
class EqButtonNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Language code, read once when the activity is built; eqName compares it with "zh" to choose
     * its labels.
     */
    private val lang = SPUtils.getInstance().getString("app_language", "")
    /**
     * Every EQ the screen knows, presets and custom ones. Display changes only touch the isChecked
     * flags of its items, and currentEq appends newly found custom curves.
     */
    private var eqList = ArrayList<EqualizerBean>()
    /**
     * Rows to be stored, one EqualizerButton per button index. queryButtons fills it from LitePal;
     * savePreEq, the confirm click and resetButton rebuild it. It is written back after the last
     * query reply or the last set acknowledgement.
     */
    private var buttonList = ArrayList<EqualizerButton>()
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * Local presets from EqUtil.getEqPre, refilled by eqPreData on every list emission. They
     * back-fill presets that the loaded list lacks, and defaultEq[0] is the reference gain curve
     * for type 1.
     */
    private var defaultEq = ArrayList<EqualizerBean>()
    /**
     * Names of the first two slots (three for three-button names) joined together, rebuilt by
     * refreshChecked and by every set acknowledgement; slots named A and B give AB.
     */
    var lastEq = ""
    /**
     * Raised when a query is sent and cleared together with isSet when a set acknowledgement
     * arrives.
     */
    private var isQuery = false
    /**
     * True from a confirm click until the next set acknowledgement, so that acknowledgement shows
     * the success toast.
     */
    private var isSet = false
    /**
     * Raised when the reset dialog is confirmed. The next set acknowledgement consumes it,
     * rebuilds the default slots and shows the reset toast; this takes priority over isSet.
     */
    var isReset = false
    /**
     * With two slots the confirm click sets 2: the first acknowledgement lowers it to 1, the
     * second to 0, and only then are the rows stored. A reset does not set it, so it stays 0 and
     * the reset acknowledgement stores at once.
     */
    var setCount = 0 //需要设置的按钮数量 在确定返回数据后自减 归0后保存设置的按钮数据
    /**
     * Index into PageUtil.eqButtons of the slot being edited; updateChecked, eqButton and
     * resetButton read it.
     */
    private var checkedIndex = 0 // 0 关闭按钮 1 白色按钮 2 蓝色按钮
    private lateinit var mBinding: ActivityEqButtonNewBinding
    /**
     * Shared client assigned in afterCreate. The click handlers and queryButton send through its
     * io, and nothing is sent while io is null.
     */
    lateinit var btClient: BtClient
    private var LightTag = "light_on"
    private var voice = arrayOf(0, 0, 0, 0, 0)
    private var state = ArrayList<Any>()

    /**
     * Inflates the layout and attaches the ViewModel, then wires the listeners, seeds eqList from
     * the shared lists and registers the observer before returning the binding. The observer body
     * runs only when ViewModelEqlist emits.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_eq_button_new
        )
        mBinding.lifecycleOwner = this
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, viewModelFactory).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        initListener()
        initAdapter()
        initObserver()
        setBottom()
        return mBinding
    }


    /**
     * Merges each emitted list of stored EQs with the local presets. eqList and the shared
     * EqListUtil.customEqs and preEqs are cleared and rebuilt from scratch. Custom entries are
     * saved by name and MAC, presets are kept or hidden by version checks, and the end of each
     * pass triggers a button query.
     */
    private fun initObserver() {
        mViewModel.eqLists.observe(this) {
            // Only the defaultEq copy made here lasts, because eqList is emptied again just below.
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqList.clear()
            // Numeric form of the device version. It is compared with fixed thresholds below to
            // keep or hide presets of types 9, 10 and 11.
            val isNewVersion = DateUtils.versionView(device.version)
            if (defaultEq.isNotEmpty()) {
                // The local presets except type 3 go first when the emitted list is shorter than
                // defaultEq or does not contain defaultEq[2]; otherwise the emitted list alone
                // fills eqList.
                if (it.size < defaultEq.size || !it.contains(defaultEq[2])) {
                    for (equ in defaultEq) {
                        if (equ.types != 3) {
                            eqList.add(equ)
                        }
                    }
                }
            }
            if (it.isNotEmpty()) {
                // Frequencies of the emitted items are updated for this device before the items
                // are copied or saved.
                EqUtil.updateFreq(device, it)
                for (equ in it) {
                    // A custom curve stored as "[3.0, -2.0]" becomes "[3, -2]". Gains decoded from
                    // the speaker are integers, so this lets the string comparisons in
                    // onDataReceived match.
                    if (equ.types == 0 && equ.ordinate.contains(".0")) {
                        equ.ordinate = equ.ordinate.replace(".0", "").trim()
                    }
                    // Containment uses EqualizerBean equality, so an item equal to a preset
                    // already placed first is not added twice; type 3 never enters eqList.
                    if (!eqList.contains(equ) && equ.types != 3) {
                        eqList.add(equ)
                    }
                    //默认Eq的增益与本地预置不一致时 使用本地预置
                    if (equ.types == 1) {
                        // Both curves are compared as token lists after the brackets are stripped;
                        // on any difference the emitted item takes the gain string of
                        // defaultEq[0].
                        val defEq =
                            defaultEq[0].ordinate.trim().replace("[", "").replace("]", "").split(",")
                        val ordiante =
                            equ.ordinate.trim().replace("[", "").replace("]", "").split(",")
                        if (ordiante != defEq) {
                            equ.ordinate = defaultEq[0].ordinate
                        }
                    }
                    if (equ.types == 0) {
                        // A custom EQ enters customEqs only once per name: it is skipped if an
                        // equal item, or one with the same customName, is already present.
                        var isContain = false
                        if (EqListUtil.customEqs.isNotEmpty()) {
                            for (e in EqListUtil.customEqs) {
                                if (e.customName == equ.customName) {
                                    isContain = true
                                }
                            }
                        }
                        if (!EqListUtil.customEqs.contains(equ) && !isContain) {
                            EqListUtil.customEqs.add(equ)
                        }
                        // The asynchronous upsert matches on custom name and MAC, so an existing
                        // row for that pair is updated rather than duplicated.
                        equ.saveOrUpdateAsync(
                            "customname = ? and mac =?",
                            equ.customName,
                            equ.mac
                        )
                    } else if (equ.types == 9) {//Lava 屏蔽固件版本不高于 10154
                        // Under any other device name, type 9 items are neither added to preEqs
                        // nor saved, but they stay in eqList.
                        if (device.blueName == "Tribit StormBox Lava") {
                            // Kept only when the version value is above 10154; at 10154 or below
                            // the item is removed from eqList and left out of preEqs.
                            if (isNewVersion > 10154 ) {
                                if (!EqListUtil.preEqs.contains(equ)) {
                                    EqListUtil.preEqs.add(equ)
                                }
                                // Unlike the custom branch, this save is synchronous and keyed by
                                // type and MAC, so each device keeps one row per preset type.
                                equ.saveOrUpdate(
                                    "types = ? and mac =?",
                                    equ.types.toString(),
                                    equ.mac
                                )
                            }else{
                                if (eqList.contains(equ)) {
                                    eqList.remove(equ)
                                }
                            }
                        }
                    } else if (equ.types == 10) {//屏蔽固件版本不高于 10083
                        // Type 10 applies this version test under every device name, not just one.
                        if (isNewVersion > 10083) {
                            if (!EqListUtil.preEqs.contains(equ)) {
                                EqListUtil.preEqs.add(equ)
                            }
                            equ.saveOrUpdate(
                                "types = ? and mac =?",
                                equ.types.toString(),
                                equ.mac
                            )
                        }else{
                            if (eqList.contains(equ)) {
                                eqList.remove(equ)
                            }
                        }
                    } else if (equ.types == 11) {//屏蔽固件版本不高于 10085 或 dsp版本不高于 10072
                        // Both values must pass. A version value of 10090 with a DSP value of
                        // 10072 still hides the item, because 10072 is not above 10072.
                        if (isNewVersion > 10085&&DateUtils.dspVersion>10072) {
                            if (!EqListUtil.preEqs.contains(equ)) {
                                EqListUtil.preEqs.add(equ)
                            }
                            equ.saveOrUpdate(
                                "types = ? and mac =?",
                                equ.types.toString(),
                                equ.mac
                            )
                        }else{
                            if (eqList.contains(equ)) {
                                eqList.remove(equ)
                            }
                        }
                    } else if (equ.types != 3) {
                        if (!EqListUtil.preEqs.contains(equ)) {
                            EqListUtil.preEqs.add(equ)
                        }
                        equ.saveOrUpdateAsync(
                            "types = ? and mac =?",
                            equ.types.toString(),
                            equ.mac
                        )
                    }
                }
            }
            //补充未下发的本地预置Eq 按固件版本屏蔽
            for (equ in defaultEq) {
                // Local presets missing from preEqs are added here. The version gates are
                // repeated, but only under the device names written in each condition.
                if (!EqListUtil.preEqs.contains(equ) && equ.types != 3) {
                    if (device.blueName == "Tribit StormBox Lava" && equ.types == 9) {
                        if (isNewVersion > 10154) {
                            if (!EqListUtil.preEqs.contains(equ)) {
                                EqListUtil.preEqs.add(equ)
                            }
                            equ.saveOrUpdate(
                                "types = ? and mac =?",
                                equ.types.toString(),
                                equ.mac
                            )
                        }else{
                            if (eqList.contains(equ)) {
                                eqList.remove(equ)
                            }
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && equ.types == 10) {
                        if (isNewVersion > 10083) {
                            if (!EqListUtil.preEqs.contains(equ)) {
                                EqListUtil.preEqs.add(equ)
                            }
                            equ.saveOrUpdate(
                                "types = ? and mac =?",
                                equ.types.toString(),
                                equ.mac
                            )
                        }else{
                            if (eqList.contains(equ)) {
                                eqList.remove(equ)
                            }
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && equ.types == 11) {
                        if (isNewVersion > 10085&&DateUtils.dspVersion>10072) {
                            if (!EqListUtil.preEqs.contains(equ)) {
                                EqListUtil.preEqs.add(equ)
                            }
                            equ.saveOrUpdate(
                                "types = ? and mac =?",
                                equ.types.toString(),
                                equ.mac
                            )
                        }else{
                            if (eqList.contains(equ)) {
                                eqList.remove(equ)
                            }
                        }
                    }else{
                        // Reached for every missing preset outside the three gated cases,
                        // including types 9, 10 and 11 under other names. These additions are not
                        // written to the database.
                        EqListUtil.preEqs.add(equ)
                    }
                }
            }
            // Sorting ascending by sort and then reversing leaves customEqs[0] with the highest
            // sort value. currentEq relies on this to number a new custom EQ one above it.
            EqListUtil.customEqs.sortWith(Comparator { o1, o2 ->
                o1.sort.compareTo(o2.sort)
            })
            EqListUtil.customEqs.reverse()
            // The number of custom EQs is stored under "eq_custom_num" after every merge.
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // The query goes out only after the lists are rebuilt, so replies are matched against
            // the fresh customEqs and preEqs.
            queryButton()
        }
    }

    /***
     * 初始化预置Eq
     */
    private fun eqPreData() {
        // Both lists are cleared first, so repeated calls do not pile up; eqList receives the
        // presets from EqUtil.getEqPre and defaultEq copies them.
        eqList.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqList)
        defaultEq.addAll(eqList)

    }

    /**
     * Wires the back, reset, confirm and three slot rows. Reset and confirm send through btClient,
     * which is assigned in afterCreate.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.tvReset.setOnClickListener {
            // Reset is offered only while the classic Bluetooth link to this address is up;
            // otherwise a not-connected toast is shown.
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                // option selects the dialog variant handed to DialogDefault and stays 0 for names
                // not listed.
                var option = 0
                when {
                    device.blueName == "Tribit StormBox 2" -> {
                        option = 1
                    }
                    device.blueName == "Tribit StormBox Lava" -> {
                        option = 1
                    }
                    device.blueName == "Tribit StormBox Blast 2" -> {
                        option = 2
                    }
                    device.blueName == "TRIBIT StormBox Blast 2" -> {
                        option = 2
                    }
                    device.blueName == "Tribit StormBox Micro 3" -> {
                        option = 3
                    }
                    device.blueName == "Tribit StormBox Max" -> {
                        option = 4
                    }
                }
                DialogDefault.showEqButtonDialog1(this, option, object : EqButtonDialogCallback {
                    override fun onNegative() {}
                    override fun onPositive() {
                        // isReset is raised before the command goes out, so the acknowledgement
                        // arriving through onDataReceived knows to rebuild the default slots.
                        isReset = true
                        // The command builder is chosen by name. The two names routed to Bts52Util
                        // share one builder, names accepted by DeviceConstant.isEqSize10 use the
                        // ten-band Bts13Util variant, and every other name uses the plain one.
                        val buttonSetOff = when {
                            device.blueName == "Tribit StormBox Blast 2" -> Bts52Util.eqButtonSetOff()
                            device.blueName == "TRIBIT StormBox Blast 2" -> Bts52Util.eqButtonSetOff()
                            DeviceConstant.isEqSize10(device.blueName) -> Bts13Util.eqButtonSetOff10()
                            else -> Bts13Util.eqButtonSetOff()
                        }
                        btClient.io?.send(
                            buttonSetOff
                        )
                    }
                })
            } else ToastUtils.show(ResourceUtils.getString(R.string.tips_bt_no_connected))
        }

        mBinding.btnYes.setOnClickListener {
            // Names outside the two-button list need at least three filled slots; with fewer, a
            // dialog is shown and nothing is sent.
            if (PageUtil.eqButtons.size < 3 && device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "TRIBIT StormBox Blast 2" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3") {
                DialogDefault.showEq3Dialog(this)
                return@setOnClickListener
            }
            // isSet and setCount prepare the acknowledgement handling: one acknowledgement per
            // slot is counted down before buttonList is stored.
            isSet = true
            buttonList.clear()
            setCount = PageUtil.eqButtons.size
            // One set command per slot, carrying the slot count, the slot index, a mode index and
            // a gain array.
            for ((index, type) in PageUtil.eqButtons.withIndex()) {
                // The gain array starts as zeros: ten values for names accepted by
                // DeviceConstant.isEqSize10, nine otherwise. It stays zero for presets that no
                // branch below fills.
                var eqs = if (DeviceConstant.isEqSize10(device.blueName)){
                    arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
                }else{
                    arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                }
                // Every path below reassigns this starting value of 6.
                var buttonIndex = 6
                // A stored ordinate "[1,2,3]" becomes the tokens "1", "2", "3" for the gain
                // converters.
                val gains = type.ordinate.replace("[", "").replace("]", "").trim().split(",")
                if (type.types == 0) {//自定义Eq
                    when {
                        device.blueName == "Tribit StormBox Blast 2" -> {
                            LogUtils.d("eq数据-- ${type.ordinate}  ${gains}")
                            eqs=EqUtil.getBts56GainArray(gains)
                        }
                        device.blueName == "Tribit StormBox Lava" -> {
                            LogUtils.d("eq数据-- ${type.ordinate}  ${gains}")
                            eqs=EqUtil.getBts51GainArray(gains)
                        }
                        device.blueName == "Tribit StormBox Micro 3" -> {
                            LogUtils.d("eq数据-- ${type.ordinate}  ${gains}")
                            eqs=EqUtil.getBts36GainArray(gains)
                        }
                        device.blueName == "Tribit StormBox Max" -> {
                            LogUtils.d("eq数据-- ${type.ordinate}  ${gains}")
                            eqs=EqUtil.getBts37GainArray(gains)
                        }
                        else -> {
                            eqs=EqUtil.getBts13GainArray(gains)
                        }
                    }
                    // Custom EQs go out with mode index 0xFE together with their converted gains.
                    buttonIndex = 0xFE
                } else {
                    // Under this one name a preset also carries its gains, converted with
                    // getBts36GainArray1.
                    if (device.blueName == "Tribit StormBox Max"){
                        val gainX =
                            type.ordinate.replace("[", "").replace("]", "").trim()
                                .split(",")
                        LogUtils.d("eq数据-- ${type.ordinate}  ${gainX}")
                        eqs=EqUtil.getBts36GainArray1(gainX)
                    }
                    // Type 1 maps to mode 0, and the other presets map to their type minus 3, so
                    // type 7 is sent as mode 4.
                    buttonIndex = if (type.types == 1) {
                        0//默认预置Eq
                    } else {
                        when {
                            device.blueName == "Tribit StormBox Blast 2" -> {
                                //预置模式需要额外处理 小音量0.5处理
                                val gainX =
                                    type.ordinate.replace("[", "").replace("]", "")
                                        .replace(".5", "").trim()
                                        .split(",")
                                //新版本预置Eq同时下发增益
                                if (PageUtil.isNewVersion56&&type.types<12){
                                    // gainX has already had ".5" removed, so a token "1.5" reaches
                                    // the converter as "1". Gains are sent only for types below
                                    // 12, and only while PageUtil.isNewVersion56 is set.
                                    eqs=EqUtil.getBts56GainArray1(gainX)
                                }
                                // Type 10 is pinned to mode 6, and the command 72 handler maps
                                // mode 6 back to type 10 under this name.
                                if (type.types == 10) {
                                    6//预置X3D固定位置6
                                } else {
                                    type.types - 3
                                }
                            }
                            // Under this name, presets of types 5 through 9 also send their gains,
                            // converted the same way as custom EQs.
                            device.blueName == "Tribit StormBox Lava" && type.types > 4 && type.types < 10 -> {//Lava 预置Eq 下发增益
                                val gainX =
                                    type.ordinate.replace("[", "").replace("]", "")
                                        .trim()
                                        .split(",")
                                eqs=EqUtil.getBts51GainArray(gainX)
                                type.types - 3
                            }
                            else -> {
                                type.types - 3//实际对应 1-n
                            }
                        }

                    }
                }

                // Storage row made of the bean's fields plus the slot index as the row index.
                val oneSoceBt =
                    EqualizerButton(
                        type.customName, type.equipId, type.mac, type.ordinate,
                        type.userEmail, type.productId, type.types, type.sort, index
                    )
                // Asynchronous upsert keyed by index and MAC, done before the speaker answers. The
                // acknowledgement path later replaces all of this MAC's rows with buttonList.
                oneSoceBt.saveOrUpdateAsync(
                    "index_lpcolumn = ? and mac =?",
                    index.toString(),
                    type.mac
                )
                buttonList.add(oneSoceBt)
                // Both spellings of the Bts52 name build the same command; isEqSize10 names use
                // eqButtonSet10 and all others use eqButtonSet.
                when {
                    device.blueName == "Tribit StormBox Blast 2" -> {
                        btClient.io?.send(
                            Bts52Util.eqButtonSet(
                                PageUtil.eqButtons.size,
                                index,
                                buttonIndex,
                                eqs
                            )
                        )
                    }
                    device.blueName == "TRIBIT StormBox Blast 2" -> {
                        btClient.io?.send(
                            Bts52Util.eqButtonSet(
                                PageUtil.eqButtons.size,
                                index,
                                buttonIndex,
                                eqs
                            )
                        )
                    }

                    DeviceConstant.isEqSize10(device.blueName) -> {
                        btClient.io?.send(
                            Bts13Util.eqButtonSet10(
                                PageUtil.eqButtons.size,
                                index,
                                buttonIndex,
                                eqs
                            )
                        )
                    }
                    else -> {
                        btClient.io?.send(
                            Bts13Util.eqButtonSet(
                                PageUtil.eqButtons.size,
                                index,
                                buttonIndex,
                                eqs
                            )
                        )
                    }
                }
            }
        }
        // Each row selects its slot and at once opens the selection screen through updateChecked.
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

    /**
     * Opens EqSelectNewActivity. A choice is written back by eqButton whenever an EqButtonEvent
     * arrives.
     */
    fun toSelect() {
        ActivityUtils.startActivity(EqSelectNewActivity::class.java)
    }

    private fun initStrings() {
        // One name gets a different title; every other label is fixed.
        if (device.blueName == "Tribit StormBox Micro 3") {
            mBinding.tvTitle.text = ResourceUtils.getString(R.string.eq_28)
        } else mBinding.tvTitle.text = ResourceUtils.getString(R.string.eq_button_setting)
        mBinding.tvReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.setting)
        mBinding.tvButtonInfo.text = ResourceUtils.getString(R.string.eq_button_info1)
        mBinding.tvWhite.text = ResourceUtils.getString(R.string.middle_button)
        mBinding.tvOff.text = ResourceUtils.getString(R.string.off_button)
        mBinding.tvBlue.text = ResourceUtils.getString(R.string.right_button)
    }

    /**
     * Nothing happens until the slot exists; for example, checkedIndex 2 with only two slots
     * returns at once. Otherwise the slot's EQ is checked in eqList, its name goes to
     * PageUtil.eqButtonName and the selector opens.
     */
    private fun updateChecked() {
        if (checkedIndex >= PageUtil.eqButtons.size || PageUtil.eqButtons.isEmpty()) return
        val customName = PageUtil.eqButtons[checkedIndex].customName
        for (equ in eqList) {
            equ.isChecked = equ.customName == customName
        }
        PageUtil.eqButtonName = customName
        toSelect()
    }

    override fun initParams(bundle: Bundle?) {
        // device is left as it was when DeviceInfoManager has no device info.
        DeviceInfoManager.getDeviceInfo()?.let { device = it }
    }


    /**
     * Registers with EventBus, loads the stored rows and hides the third row for two-button names.
     * It then hooks the Bluetooth receive stream and either loads the EQ list or sends the query
     * at once.
     */
    override fun afterCreate(bundle: Bundle?) {


        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Stored rows are loaded first, so query replies can be matched against the names the user
        // chose earlier.
        queryButtons()
        if (device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "TRIBIT StormBox Blast 2") {
            mBinding.llBlue.visibility = View.GONE
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        //注册Receive回调
        btClient.receiveData.observe(this) {
            it?.let { data -> onDataReceived(data) }
        }
        BlueToothReceiver.activityDevice
        // This activity is passed as the listener; onConnected closes the screen when this device
        // reports a disconnect.
        val bluetoothReceiver = BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        checkOff()  //默认选中关闭按钮
        // With no classic link nothing is queried. When preEqs is empty, the list is loaded first
        // and the observer sends the query; otherwise the query is sent straight away using the
        // cached lists.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (EqListUtil.preEqs.size == 0) {
                mViewModel.localEqlist(device.address)
            } else queryButton()
        }
    }

    //读取本地保存的按钮数据
    private fun queryButtons() {
        // Rows for this MAC, ordered by index. When none exist, buttonList keeps its current
        // contents.
        val buttons = LitePal.where("mac = ?", device.address).order("index asc")
            .find(EqualizerButton::class.java)
        if (buttons.isNotEmpty()) {
            buttonList.clear()
            buttonList.addAll(buttons)
            LogUtils.d("按钮数据-- ${buttonList.size}  ${buttonList[0].customName}  ${buttonList.last().customName}")
        }
    }

    private fun queryButton() {
        // The 100 ms wait runs inside lifecycleScope, so the send is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            delay(100)
            isQuery = true
            when {
                device.blueName == "Tribit StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.eqButton)
                }
                device.blueName == "TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.eqButton)
                }
                else -> {
                    btClient.io?.send(Bts13Util.eqButton)
                }
            }
        }
    }

    /**
     * Needs at least two slots; with fewer it only logs. Two-button names join two slot names into
     * lastEq, and all other names join three.
     */
    private fun refreshChecked() {
        if (PageUtil.eqButtons.size < 2) {
            LogUtils.d("eqButtons ${PageUtil.eqButtons.size} 长度不够  ")
            return
        }
        // Only the first slot's EQ is checked in eqList.
        val indexCustom = PageUtil.eqButtons[0].customName
        lastEq = when {
            device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" -> {
                PageUtil.eqButtons[0].customName + PageUtil.eqButtons[1].customName
            }
            else -> {
                PageUtil.eqButtons[0].customName + PageUtil.eqButtons[1].customName + PageUtil.eqButtons[2].customName
            }
        }
        for (equ in eqList) {
            equ.isChecked = equ.customName == indexCustom
        }
        updateState()
    }

    /**
     * Writes the display name and background for slots 0 and 1, and for slot 2 when the name is
     * outside the two-button list.
     */
    private fun updateState() {
        mBinding.tvOffState.text = eqName(PageUtil.eqButtons[0])
        mBinding.tvWhiteState.text = eqName(PageUtil.eqButtons[1])
        EqListUtil.setBagroud(mBinding.rlEq1, PageUtil.eqButtons[0].customName)
        EqListUtil.setBagroud(mBinding.rlEq2, PageUtil.eqButtons[1].customName)
        if (device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "TRIBIT StormBox Blast 2" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3") {
            mBinding.tvBlueState.text = eqName(PageUtil.eqButtons[2])
            EqListUtil.setBagroud(mBinding.rlEq3, PageUtil.eqButtons[2].customName)
        }
    }

    /**
     * Label for a slot. A type 1 match always returns a fixed label chosen by name and language.
     * The eq_11 case returns only under one name and otherwise falls through to the name-specific
     * renames, after which the plain customName is returned.
     */
    private fun eqName(eqBean: EqualizerBean): CharSequence? {
        when {
            eqBean.types == 1 -> {
                if (device.blueName == "Tribit StormBox Blast 2"||device.blueName == "Tribit StormBox Micro 3"||device.blueName == "TRIBIT StormBox Blast 2") {
                    // lang "zh" selects the Chinese label; any other value selects the English
                    // one.
                    return if (lang == "zh") {
                        "默认"
                    } else "TRIBIT Signature"
                } else return "XBass Off"
            }
            eqBean.customName == ResourceUtils.getString(R.string.eq_11) -> {
                if (device.blueName == "Tribit StormBox Blast 2") {
                    return "X-3D"
                }
            }
        }
        // The renames compare against localized resource strings, so they follow the app's current
        // locale.
        if (device.blueName == "Tribit StormBox Lava") {
            return if (eqBean.customName == ResourceUtils.getString(R.string.eq_8)) {
                if (lang == "zh") {
                    "传统"
                } else "Tradition"
            } else if (eqBean.customName == ResourceUtils.getString(R.string.eq_27)) {
                "XBass Off (V1.5.5)"
            } else if (eqBean.customName == ResourceUtils.getString(R.string.eq_31)) {
                "XBass (V1.5.5)"
            } else eqBean.customName
        } else if (device.blueName == "Tribit StormBox Blast 2") {
            return when (eqBean.customName) {
                ResourceUtils.getString(R.string.eq_2) -> {
                    if (lang == "zh") {
                        "户外"
                    } else ResourceUtils.getString(R.string.eq_2)
                }
                ResourceUtils.getString(R.string.eq_27) -> {
                    "XBass Off (V8.6/V7.4)"
                }
                ResourceUtils.getString(R.string.eq_31) -> {
                    "XBass (V8.6/V7.4)"
                }
                else -> {
                    eqBean.customName
                }
            }
        } else return eqBean.customName
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStateChanged(state: Boolean) {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}
    override fun onDeviceFoundStart() {}
    /**
     * Only a disconnect of this device's own address closes the screen; connects and other devices
     * are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (device.address == blueDevice?.address && !isConnected) {
            finish()
        }
    }

    /**
     * Parses one notification, which may hold several packets. The first packet is handled and any
     * remainder is passed back to this method. The first byte selects the Bts52Util or Bts13Util
     * decoder. Query replies rebuild PageUtil.eqButtons slot by slot, and set acknowledgements
     * complete a set or a reset.
     */
    fun onDataReceived(receiveData: ReceiveData) {
        //当前设备的物理地址前7位
        val macPre1 = device.address.substring(0, 7)
        //接收到设备的物理地址前七位
        val macPre2 = receiveData.address.substring(0, 7)
        // Only the first seven characters are compared: for "AA:BB:CC:11" that is "AA:BB:C", so
        // addresses that differ later still pass.
        if (macPre1 != macPre2) {
            LogUtils.d("接收数据 ${device.address} ${receiveData.address}")
            return
        } else LogUtils.d("接收数据 ${receiveData.data.asList()}")
        //是否发生连包
        var isSplit = false
        //连包中剩余的数据
        var laterData: ReceiveData? = null
        // For these names the packet length is stored little-endian in bytes 7 and 8: 0x14 then
        // 0x00 gives 20.
        if (receiveData.name == "Tribit StormBox Flow"|| receiveData.name == "Tribit StormBox Lava" || receiveData.name == "Tribit XSound Plus 2"
            || receiveData.name == "Tribit StormBox Max" || receiveData.name == "Tribit ThunderBox Plus 2"
            ||receiveData.name == "Tribit XSound Go" || receiveData.name == "Tribit StormBox 2"
            ||receiveData.name == "Tribit StormBox Mini+"
            ||device.blueName=="Tribit StormBox Micro 3"||device.blueName=="Tribit PocketGo") {
            //单包长度由第7、8字节给出
            val packetLength = ((receiveData.data[7].toInt() and 0xFF) + (receiveData.data[8].toInt() and 0xFF) * 256)
            // A 35-byte buffer with length 20 splits into 20 bytes handled now and 15 bytes
            // handled afterwards. A length of 9 or less never splits.
            if (receiveData.data.size > packetLength && packetLength > 9) {
                LogUtils.d("接收的数据 连包了")
                val byteArray = receiveData.data.copyOfRange(
                    packetLength,
                    receiveData.data.size
                )
                laterData = ReceiveData(receiveData.name, receiveData.address, byteArray)
                isSplit = true
            }
        }
        // For the two Bts52 names, byte 1 holds the length, and only the value 0x11 causes a
        // split: bytes 0 to 16 are handled now and the rest afterwards.
        if (receiveData.name == "Tribit StormBox Blast 2" || receiveData.name == "TRIBIT StormBox Blast 2") {//Bts52拆包 两个按钮功能 消除连包现象
            val packetLength = receiveData.data[1].toInt()
            if (receiveData.data.size > packetLength && packetLength == 0x11) {
                LogUtils.d("接收的数据 连包了 ${receiveData.data.size} ${packetLength}")
                val byteArray = receiveData.data.copyOfRange(
                    17,
                    receiveData.data.size
                )
                laterData = ReceiveData(receiveData.name, receiveData.address, byteArray)
                isSplit = true
            }
        }
        //当前的数据
        val currentData = if (isSplit) {
            // With a split, the current packet is cut to the length found above; without one, the
            // whole buffer is used.
            if (receiveData.name != "Tribit StormBox Blast 2" && receiveData.name != "TRIBIT StormBox Blast 2") {
                receiveData.data.copyOfRange(
                    0,
                    ((receiveData.data[7].toInt() and 0xFF) + (receiveData.data[8].toInt() and 0xFF) * 256)
                )
            } else {
                receiveData.data.copyOfRange(0, 17)
            }
        } else receiveData.data
        // Any packet that passes the address check marks the device connected.
        device.isConnected = true
        // A first byte matching neither case does nothing here, though a trailing packet is still
        // processed.
        when (currentData[0].toInt()) {
            -22 -> {//Bts52
                val resultData =
                    Bts52Util.getReceive(currentData)
                when (resultData.command) {
                    72 -> {//查询按钮设置
                        LogUtils.d(Bts52Util.payloadToString(resultData))
                        // The payload text splits on commas into the slot total, this slot's
                        // index, the mode index, then one raw gain per band. "2,0,-2,20,16" is
                        // slot 0 of 2 in custom mode with raw gains 20 and 16.
                        val data =
                            Bts52Util.payloadToString(resultData).split(",")
                        val modeIndex = data[2].trim().toInt() //模式索引
                        val indexCount = data[0].trim().toInt() //总数
                        val index = data[1].trim().toInt() //序号
                        // Index 0 starts a new listing, so slots from an earlier query are
                        // dropped.
                        if (index == 0) {
                            PageUtil.eqButtons.clear()
                        }
                        val gains =
                            data.subList(3, data.size)
                        val gainXs=ArrayList<String>()
                        // Raw gains are shifted to signed values: minus 12 under one name while
                        // PageUtil.isNewVersion56 is set, minus 8 otherwise. Raw 20 gives 8 or 12.
                        when (device.blueName) {
                            "Tribit StormBox Blast 2" -> {
                              if (PageUtil.isNewVersion56){
                                  for (gain in gains){
                                      gainXs.add((gain.toInt()-12).toString())
                                  }

                              }else{
                                  for (gain in gains){
                                      gainXs.add((gain.toInt()-8).toString())
                                  }
                              }
                            }
                            "TRIBIT StormBox Blast 2" -> {}
                            else -> {
                                    for (gain in gains) {
                                        gainXs.add((gain.toInt() - 8).toString())
                                    }
                            }

                        }
                        // The uppercase spelling, skipped above, is shifted by 12 here.
                        when (device.blueName) {
                            "TRIBIT StormBox Blast 2" -> {
                                for (gain in gains) {
                                    gainXs.add((gain.toInt() - 12).toString())
                                }
                            }
                        }
                        var customName = ""
                        // The gains are joined with no brackets or spaces, so [8, 4] becomes
                        // "8,4"; every ordinate is reduced to this form before comparison.
                        val equalizerBut = gainXs.toString().replace("[", "")
                            .replace("]", "")
                            .replace("\\s".toRegex(), "")
                        // Custom mode: the curve is first matched against the stored rows, then
                        // against customEqs, and each matching custom EQ is appended as a slot.
                        if (modeIndex == -2) {//自定义Eq
                            if (buttonList.isNotEmpty()) {
                                for (button in buttonList) {
                                    if (button.ordinate.replace("[", "")
                                            .replace("]", "")
                                            .replace("\\s".toRegex(), "") == equalizerBut
                                    ) {
                                        customName = button.customName
                                    }
                                }
                                if (TextUtils.isEmpty(customName)) {
                                    for (equ in EqListUtil.customEqs) {
                                        if (equ.ordinate.replace("[", "")
                                                .replace("]", "")
                                                .replace("\\s".toRegex(), "") == equalizerBut
                                        ) {
                                            customName = equ.customName
                                            PageUtil.eqButtons.add(equ)
                                        }
                                    }
                                } else {
                                    for (equ in EqListUtil.customEqs) {
                                        if (equ.customName == customName) {
                                            PageUtil.eqButtons.add(equ)
                                        }
                                    }
                                }
                            } else {
                                // With no stored rows, only customEqs is searched by curve.
                                for (equ in EqListUtil.customEqs) {
                                    if (equ.ordinate.replace("[", "").replace("]", "")
                                            .replace("\\s".toRegex(), "") == equalizerBut
                                    ) {
                                        customName = equ.customName
                                        PageUtil.eqButtons.add(equ)
                                    }
                                }
                            }
                            // A new custom EQ is made when nothing matched, or when a name matched
                            // but no slot was appended for this index, as happens when a stored
                            // row names an EQ absent from customEqs.
                            if (TextUtils.isEmpty(customName) || index == PageUtil.eqButtons.size)
                                currentEq(index, equalizerBut)
                            // The slot at this index is recorded for storage only when a name was
                            // found and a slot exists for it.
                            if (!TextUtils.isEmpty(customName) && index < PageUtil.eqButtons.size)
                                savePreEq(index, PageUtil.eqButtons[index])
                        } else {
                            //非自定义Eq
                            if (modeIndex == 0) {//预置Eq
                                // Mode 0 appends every type 1 preset.
                                PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 1 })
                            } else {
                                // Mode 6 maps back to type 10, which is the inverse of the fixed
                                // position 6 used when setting (for this name only). Other modes map
                                // to type modeIndex + 3. For example, mode 4 gives type 7.
                                if (modeIndex==6 && device.blueName == "Tribit StormBox Blast 2"){
                                 // Mode 6 under this name gives type 10; mode 6 under any other
                                 // name reaches the general rule and gives type 9.
                                 PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 10 })
                                }else{
                                    PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == modeIndex + 3 })
                                }
                            }
                            // An unknown mode appends nothing, and nothing is recorded for this
                            // index.
                            if (PageUtil.eqButtons.isNotEmpty() && index < PageUtil.eqButtons.size)
                                savePreEq(index, PageUtil.eqButtons[index])
                        }
                        // After the last index, every stored EqualizerButton row of this device is
                        // deleted. The rebuilt buttonList is then saved and the
                        // screen refreshed.
                        if (index == indexCount - 1) {
                            LitePal.deleteAll(
                                EqualizerButton::class.java, "mac = ?", device.address
                            )
                            LitePal.saveAll(buttonList)
                            // Labels are refreshed once every slot is known, and an AncEvent
                            // naming this device is posted on EventBus.
                            refreshChecked()
                            EventBus.getDefault()
                                .post(AncEvent(device.blueName, device.address))
                        }

                    }
                    71 -> {//设置按钮设置
                        // A reset acknowledgement rebuilds the default slots, and a set
                        // acknowledgement only shows the success toast. Any other acknowledgement
                        // does neither but still counts down.
                        if (isReset) {
                            isReset = false
                            resetButton()
                            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
                        } else if (isSet) {
                            ToastUtils.show(ResourceUtils.getString(R.string.eq_sucess))
                        }
                        // setCount never drops below 0. After a reset it is already 0, so the
                        // buttonList that resetButton just rebuilt is stored on the first
                        // acknowledgement.
                        if (setCount > 0) {
                            setCount -= 1
                        }
                        if (buttonList.isNotEmpty() && setCount == 0) {
                            LitePal.deleteAll(
                                EqualizerButton::class.java, "mac = ?", device.address
                            )
                            LogUtils.d("保存成功--- ${LitePal.saveAll(buttonList)}")
                        }
                        isQuery = false
                        isSet = false
                        // Two-button names join up to two row names; with a single row only that
                        // name is used.
                        lastEq = when {
                            device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "TRIBIT StormBox Blast 2" -> {
                                if (buttonList.size > 1) {
                                    buttonList[0].customName + buttonList[1].customName
                                } else {
                                    buttonList[0].customName
                                }
                            }

                            else -> {
                                buttonList[0].customName + buttonList[1].customName + buttonList[2].customName
                            }
                        }
                        // Confirm stays disabled until eqButton enables it again after a new
                        // choice.
                        mBinding.btnYes.isEnabled = false
                        mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.white10))
                        mBinding.btnYes.text = ResourceUtils.getString(R.string.already_setting)

                    }
                }
            }
            // Decoded the same way as the Bts52 path, with command 25 for the listing and 24 for
            // acknowledgements.
            9 -> {//Bts13
                val resultData =
                    Bts13Util.getReceive(currentData)
                when (resultData.command) {
                    25 -> {//查询按钮设置
                        LogUtils.d(Bts13Util.payloadToString(resultData))

                        val data =
                            Bts13Util.payloadToString(resultData).split(",")
                        var modeIndex = data[2].trim().toInt() //模式索引
                        val indexCount = data[0].trim().toInt() //总数
                        val index = data[1].trim().toInt() //序号
                        if (index == 0) {
                            PageUtil.eqButtons.clear()
                        }
                        val gainXs =
                            data.subList(3, data.size)
                        val gains=ArrayList<String>()
                        // Gain offset is minus 12 under one name while PageUtil.isNewVersion is
                        // set, minus 12 under another name always, and minus 8 otherwise; raw 8
                        // gives 0 under the minus 8 rule.
                        when (device.blueName) {
                            "Tribit StormBox Lava" -> {
                                if (PageUtil.isNewVersion){
                                    for (gain in gainXs){
                                        gains.add((gain.toInt()-12).toString())
                                    }

                                }else{
                                    for (gain in gainXs){
                                        gains.add((gain.toInt()-8).toString())
                                    }
                                }
                            }
                            "Tribit StormBox Micro 3" -> {
                                for (gain in gainXs){
                                    gains.add((gain.toInt()-12).toString())
                                }
                            }
                            else -> {
                                for (gain in gainXs) {
                                    gains.add((gain.toInt() - 8).toString())
                                }
                            }
                        }
                        var customName = ""
                        val equalizerBut = gains.toString().replace("[", "").replace("]", "")
                            .replace("\\s".toRegex(), "")
                        if (modeIndex == -2) {//自定义Eq
                            //过滤eq数据 保存按钮对比库中数据 库中有则保存索引名称 否则新建自定义Eq
                            if (buttonList.isNotEmpty()) {
                                for (button in buttonList) {
                                    if (button.ordinate.replace("[", "").replace("]", "").replace("\\s".toRegex(), "") == equalizerBut) {
                                        customName = button.customName
                                    }
                                }
                                if (TextUtils.isEmpty(customName)) {
                                    for (equ in EqListUtil.customEqs) {
                                        if (equ.ordinate.replace("[", "")
                                                .replace("]", "")
                                                .replace("\\s".toRegex(), "") == equalizerBut
                                        ) {
                                            customName = equ.customName
                                            PageUtil.eqButtons.add(equ)
                                        }
                                    }
                                } else {
                                    for (equ in EqListUtil.customEqs) {
                                        if (equ.customName == customName) {
                                            PageUtil.eqButtons.add(equ)
                                        }
                                    }
                                }
                            } else {
                                for (equ in EqListUtil.customEqs) {
                                    if (equ.ordinate.replace("[", "")
                                            .replace("]", "")
                                            .replace("\\s".toRegex(), "") == equalizerBut
                                    ) {
                                        customName = equ.customName
                                        PageUtil.eqButtons.add(equ)
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(customName) || index == PageUtil.eqButtons.size)
                                currentEq(index, equalizerBut)
                            if (!TextUtils.isEmpty(customName) && index < PageUtil.eqButtons.size)
                                savePreEq(index, PageUtil.eqButtons[index])
                        } else {
                            //非自定义Eq
                            if (modeIndex == 0) {//预置Eq
                                PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 1 })
                            } else {
                                //Lava与Micro 3以外的模式6对应模式5
                                if (modeIndex == 6 && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Micro 3") {
                                    // After this remap, modes 5 and 6 both select type 8 under
                                    // names other than the two excluded.
                                    modeIndex = 5
                                }
                                PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == modeIndex + 3 })
                            }
                            if (PageUtil.eqButtons.isNotEmpty() && index < PageUtil.eqButtons.size)
                                savePreEq(index, PageUtil.eqButtons[index])
                        }
                        if (index == indexCount - 1) {
                            LitePal.deleteAll(
                                EqualizerButton::class.java, "mac = ?", device.address
                            )
                            LitePal.saveAll(buttonList)
                            refreshChecked()
                            EventBus.getDefault()
                                .post(AncEvent(device.blueName, device.address))
                        }
                    }
                    24 -> {//设置按钮设置
                        if (isReset) {
                            isReset = false
                            resetButton()
                            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
                        } else if (isSet) {
                            ToastUtils.show(ResourceUtils.getString(R.string.eq_sucess))
                        }
                        if (setCount > 0) {
                            setCount -= 1
                        }
                        if (buttonList.isNotEmpty() && setCount == 0) {
                            LitePal.deleteAll(
                                EqualizerButton::class.java, "mac = ?", device.address
                            )
                            LogUtils.d("保存成功--- ${LitePal.saveAll(buttonList)}")
                        }
                        isQuery = false
                        isSet = false
                        // Unlike the Bts52 path, three-button names are also covered here: three
                        // names are joined when more than two rows exist, two otherwise.
                        mBinding.btnYes.isEnabled = false
                        mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.white10))
                        mBinding.btnYes.text = ResourceUtils.getString(R.string.already_setting)
                        lastEq = when {
                            device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" -> {
                                buttonList[0].customName + buttonList[1].customName
                            }
                            buttonList.size > 2 -> {
                                buttonList[0].customName + buttonList[1].customName + buttonList[2].customName
                            }
                            else -> {
                                buttonList[0].customName + buttonList[1].customName
                            }
                        }
                    }
                }
            }
        }
        //处理连包中剩余的数据
        if (isSplit && laterData != null) {
            // The rest of the buffer goes through the same checks and may split again.
            onDataReceived(laterData)
        }
    }

    //重置按钮为默认Eq
    private fun resetButton() {
        // Rebuilds the slots and storage rows from presets locally; the speaker is not queried
        // again.
        buttonList.clear()
        PageUtil.eqButtons.clear()
        for (equ in eqList) {
            equ.isChecked = false
        }
        // A reset restores the default preset (type 1) and type 4 (type 5 on the StormBox Max,
        // which has no type 4). Three-button models also get type 5.
        val secondType = if (device.blueName == "Tribit StormBox Max") 5 else 4
        PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 1 })
        PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == secondType })
        if (device.blueName!="Tribit StormBox 2"&&device.blueName!="Tribit StormBox Blast 2"&&device.blueName != "Tribit StormBox Lava"&&device.blueName != "Tribit StormBox Micro 3"&&device.blueName != "TRIBIT StormBox Blast 2"&&device.blueName != "Tribit StormBox Max") {
            PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 5 })
        }
        // Rows are numbered from 0 in slot order.
        for ((index, type) in PageUtil.eqButtons.withIndex()) {
            val eqButton = EqualizerButton(
                type.customName, type.equipId, type.mac, type.ordinate,
                type.userEmail, type.productId, type.types, type.sort, index
            )
            buttonList.add(eqButton)

        }
        // Only the EQ belonging to the currently selected slot is checked again; slot 2 uses type
        // 5.
        when (checkedIndex) {
            0 -> {
                eqList.filter { it.types == 1 }.forEach { it.isChecked = true }
            }
            1 -> {
                eqList.filter { it.types == secondType }.forEach { it.isChecked = true }
            }
            2 -> {
                eqList.filter { it.types == 5 }.forEach { it.isChecked = true }
            }
        }
        updateState()
    }

    /**
     * Seeds eqList from the shared lists as they stand when the binding is made and clears every
     * check mark. The observer replaces this list whenever the ViewModel emits.
     */
    private fun initAdapter() {
        eqList.addAll(EqListUtil.preEqs)
        if (EqListUtil.customEqs.isNotEmpty())
            eqList.addAll(EqListUtil.customEqs)
        for (equ in eqList) {
            equ.isChecked = false
        }
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Builds a custom EQ for a curve from the speaker that matched nothing stored, appends it as a
     * slot, records its row and saves it. Its name comes from EqUtil.getUnnameEq over eqList, and
     * its sort is one above customEqs[0]: sorts 100 to 102 give 103, and an empty list gives 100.
     */
    private fun currentEq(
        index: Int,
        ordinate: String
    ) {
        val userEmail =
            SPUtils.getInstance().getString("save_email")
        val equipId =
            DateUtils.getEquipId(device.blueName, device.address)
        val productId =
            DateUtils.getProductId(device.blueName)
        var customName=""
        // Name of the last type 1 preset; it is used only to choose the frequency list.
        EqListUtil.preEqs.forEach{
            if (it.types == 1) {
                customName=it.customName
            }
        }
        // One name combined with the eq_musical preset name uses Bth95Constant.musicFreq; every
        // other case uses EqUtil.getCustomFreq.
        val freqs=if (device.blueName=="Tribit MoveBuds H1"&&customName==ResourceUtils.getString(R.string.eq_musical)){
                ArrayList(Bth95Constant.musicFreq)
            }else{
                ArrayList(EqUtil.getCustomFreq(device.blueName))
            }
        val gains=EqUtil.getCustomGainString(device.blueName).toList()
            .toString().replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate")
        val customBean = EqualizerBean(
            "",
            EqUtil.getUnnameEq(eqList),
            equipId,
            "",
            device.address,
            gains,
            freqs,
            ordinate,
            "",
            userEmail,
            productId,
            true,
            0,
            if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        )
        PageUtil.eqButtons.add(customBean)
        if (!eqList.contains(customBean))
            eqList.add(customBean)

        // eqButtons[index] is the bean just appended only when index equals the slot count before
        // the append.
        savePreEq(index, PageUtil.eqButtons[index])
        //自定义保存本地数据库
        saveNewEq(customBean)


    }

    //保存新的自定义Eq 完成后同步
    private fun saveNewEq(equ: EqualizerBean) {
        // A Gson round trip yields a separate bean, which is set to type 0 and marked for upload
        // before the asynchronous upsert by name and MAC.
        val customizeEqs = GsonUtils.toJson(equ)
        val eqBean = GsonUtils.fromJson(
            customizeEqs,
            EqualizerBean::class.java
        )
        eqBean.types = 0
        eqBean.needUpload = true
        eqBean.saveOrUpdateAsync(
            "customname=? and mac=?",
            equ.customName,
            equ.mac
        ).listen {
            // Once the save finishes, the ViewModel receives the saved bean together with the
            // original's myId.
            mViewModel.updateSave(
                eqBean,
                equ.myId
            )
        }
    }

    //保存预置eq
    private fun savePreEq(index: Int, eq: EqualizerBean) {
        // Builds the storage row for slot index from the bean's fields.
        val eqButton =
            EqualizerButton(
                eq.customName, eq.equipId, eq.mac, eq.ordinate,
                eq.userEmail, eq.productId, eq.types, eq.sort, index
            )
        // The row replaces any earlier one of the same index, such as a row loaded from storage.
        buttonList.removeAll { it.index == index }
        buttonList.add(eqButton)
    }

    /**
     * Handles a chosen EQ on the main thread. The selected row's label changes, the bean replaces
     * slot checkedIndex, confirm is enabled again, and checks and labels are refreshed. Slot
     * checkedIndex must already exist in PageUtil.eqButtons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButton(info: (EqButtonEvent)) {
        when (checkedIndex) {
            0 -> mBinding.tvOffState.text = info.eq.customName
            1 -> mBinding.tvWhiteState.text = info.eq.customName
            2 -> mBinding.tvBlueState.text = info.eq.customName
        }
        PageUtil.eqButtons[checkedIndex] = info.eq
        mBinding.btnYes.isEnabled = true
        mBinding.btnYes.setTextColor(ResourceUtils.getColor(R.color.white))
        mBinding.btnYes.text = ResourceUtils.getString(R.string.setting)
        refreshChecked()
        LogUtils.d("设置EQ按钮--${info.eq.customName}")
    }
}
