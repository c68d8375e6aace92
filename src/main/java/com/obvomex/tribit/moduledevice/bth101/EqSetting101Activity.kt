/*
 * Shows the equalizer presets and user-made custom EQs of a connected Bluetooth audio device,
 * draws the selected curve as a chart and sends the chosen gains to the device. The ViewModel's
 * eqLists LiveData fills the shared EqListUtil.preEqs and customEqs lists, which back both
 * RecyclerView adapters. The selection is kept in checkedEq and, per device, as a name in SPUtils.
 * Device packets arrive from BtClient.receiveData in onDataReceived, and receiveEq matches the
 * reported gains against saved EQs, saving a new custom EQ when none matches. EventBus events from
 * list items and the detail screen drive editing, deleting and reselection, and hasQuery keeps
 * packets out until the first list load.
 */
package com.obvomex.tribit.moduledevice.bth101

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEqlist56Binding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqButtonDeleteEvent
import com.obvomex.tribit.event.EqChangeEvent
import com.obvomex.tribit.event.EqRefreshEvent
import com.obvomex.tribit.event.EqSaveEvent
import com.obvomex.tribit.event.EqSortEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.EqDetailNewActivity
import com.obvomex.tribit.moduledevice.adapter.EqCustomAdapter
import com.obvomex.tribit.moduledevice.adapter.EqNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.XLinearLayoutManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Acts as the Bluetooth listener handed to BlueToothReceiver in afterCreate and as the network
 * listener registered there and removed in onDestroy; both network callbacks are empty.
 */
class EqSetting101Activity : BaseActivity(), BlueToothReceiver.BluetoothListener , NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityEqlist56Binding
    /**
     * Presets from EqUtil.getEqPre for this device, refilled by eqPreData on each list load. The
     * eqLists observer reads indexes 0 to 2, so whenever this list is non-empty it needs at least
     * three entries.
     */
    private var defaultEq = ArrayList<EqualizerBean>()
    /**
     * Working list of every EQ for the device. The eqLists observer rebuilds it and the updateList
     * observer replaces it, and updateCheck indexes into it with checkedIndex.
     */
    private var eqLists = ArrayList<EqualizerBean>()
    /**
     * Custom EQs ticked for removal in delete mode; each one also has isDelete set. deleteSuccess
     * empties it and falls back to deleteEq when nothing was ticked.
     */
    private var deletes = ArrayList<EqualizerBean>()
    //原始Eq数据
    private var oldEqLists = ArrayList<EqualizerBean>()
    /**
     * Most methods dereference this with !!, so they need a selection first from checkedView,
     * setChartView, a row click or an event.
     */
    private var checkedEq: EqualizerBean? = null//选中的eq
    /**
     * Set to the second default entry only when the loaded list lacks the defaults and they are
     * put in front.
     */
    private var customEq: EqualizerBean? = null//自定义
    /**
     * Overwritten from EqUtil.getEqBackground before each chart draw, so this starting value lasts
     * only until the first draw.
     */
    private var leftLineColor = "#FFE900"//曲线颜色

    /**
     * Raw gain strings of the drawn EQ as split from its ordinate. The gains list beside it holds
     * the same values rewritten as floats for the chart.
     */
    private var orginGains = ArrayList<String>()
    private var gains = ArrayList<String>()

    /**
     * updateEditView also sets -1. junmpEqDetail(name) copies the selected EQ's gains only when
     * this is 1.
     */
    private var editType = 0 // 0新建，1编辑
    private var isEdit = false
    /**
     * Type codes that updateButton maps button positions onto (0 to DEFAULT, 1 to PRESET).
     * updateEditView tests for CUSTOM.
     */
    private val DEFAULT = 1  //默认
    private val PRESET = 4  //预设
    private val CUSTOM = 3 // 自定义
    /**
     * Sent to the detail screen as eq_name_type; both creation paths set it to "0" before saving.
     */
    private var nameType = "0"
    /**
     * Selects the tab. updateTitle styles only for 0 and 1, and updateListView sets it from the
     * list where the matched EQ was found.
     */
    private var type = 0 //0 预设 1 自定义
    /**
     * Target of a single delete that comes from DeleteEqEvent. deleteSuccess uses it when nothing
     * was ticked in delete mode.
     */
    private var deleteEq: EqualizerBean? = null
    /**
     * Created in getBinding; its LiveData feeds the observers that initObserver registers.
     */
    lateinit var mViewModel: ViewModelEqlist

    //EQ按钮
    private var buttonList = arrayListOf<EqualizerButton>()

    //跳转到详情
    private var isJump = true

    private var receiveDatas = ArrayList<ReceiveData>()

    //连接标记
    private var isBlueSet = false

    /**
     * Gate for onDataReceived. It is set true at the end of each list load, just before
     * queryEqState, and false in onDestroy, so packets that arrive before the first load are
     * dropped.
     */
    private var hasQuery = false


    /**
     * Shared client from BtClient.getInstance, assigned in afterCreate. Its io may be null, and
     * then every send here is skipped by the safe call.
     */
    private lateinit var btClient: BtClient



    /**
     * Sets the localized labels and the preset frequency labels, wires the create button, then
     * starts listening for network changes, Bluetooth events and BtClient packets. For the one
     * device name tested, the create handler is attached here only when the parsed version is
     * above the threshold.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.title_gains)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_connect)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_text)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.new_work_error)

        mBinding.tvPre.text = ResourceUtils.getString(R.string.preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
        setDefaultFreq()
        if (device.blueName == "Tribit QuietPlus 81") {
            val versionView = DateUtils.versionView(device.version)
            if (versionView > 10126) {
                mBinding.btnEdit.setOnClickListener {
                    editType = 0
                    UpdateUtils.synchPointEq(
                        "3210435",
                        device.blueName,
                        clickSource = 1
                    )
                    showCreateDialog()
                }
            }
        } else {
            mBinding.btnEdit.setOnClickListener {
                editType = 0
                UpdateUtils.synchPointEq(
                    "3210435",
                    device.blueName,
                    clickSource = 1
                )
                showCreateDialog()
            }
        }
        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver.activityDevice
        // The receiver is built with this activity as its BluetoothListener, which routes
        // onStateChanged and onConnected here.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with this activity as lifecycle owner, so packets reach onDataReceived only
        // while the activity is active; null values are skipped.
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }
    }

    /**
     * Fills the frequency labels for the preset view. The first five entries are read with no
     * check, so PageUtil.getFreqList must return at least five. The sixth to ninth are filled when
     * present, and the tenth label shows only for lists longer than nine.
     */
    private fun setDefaultFreq() {
        val freqList = PageUtil.getFreqList(device.blueName)
        mBinding.tvFreq1.text = freqList[0]
        mBinding.tvFreq2.text = freqList[1]
        mBinding.tvFreq3.text = freqList[2]
        mBinding.tvFreq4.text = freqList[3]
        mBinding.tvFreq5.text = freqList[4]
        if (freqList.size > 5) {
            mBinding.tvFreq6.text = freqList[5]
        }
        if (freqList.size > 6) {
            mBinding.tvFreq7.text = freqList[6]
        }
        if (freqList.size > 7) {
            mBinding.tvFreq8.text = freqList[7]
        }
        if (freqList.size > 8) {
            mBinding.tvFreq9.text = freqList[8]
        }
        if (freqList.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList[9]
        } else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        // setMaxAndMin with false stores the preset gain range in PageUtil.maxGain and minGain.
        // The maximum gets a leading plus, so a maximum of 12 shows as +12.
        PageUtil.setMaxAndMin(device.blueName, false)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }


    /**
     * Custom-view counterpart of setDefaultFreq. Here nine labels are read with no check, so
     * getFreqList1 must return at least nine, and the range comes from setMaxAndMin(true).
     */
    private fun setCustomFreq() {
        val freqList1 = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = freqList1[0]
        mBinding.tvFreq2.text = freqList1[1]
        mBinding.tvFreq3.text = freqList1[2]
        mBinding.tvFreq4.text = freqList1[3]
        mBinding.tvFreq5.text = freqList1[4]
        mBinding.tvFreq6.text = freqList1[5]
        mBinding.tvFreq7.text = freqList1[6]
        mBinding.tvFreq8.text = freqList1[7]
        mBinding.tvFreq9.text = freqList1[8]
        if (freqList1.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList1[9]
        } else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }

    /**
     * Registers with EventBus before any event can be posted, clears the shared EQ name registry
     * that updateCheck refills, and loads the saved EQ buttons.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
        queryButtons()
    }


    /**
     * 设置默认eq数据
     */
    private fun eqPreData() {
        // Both lists are cleared first because getEqPre adds into eqLists; defaultEq then holds
        // its own list with the same presets.
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }


    /**
     * 设置图表
     * 默认获取SP里面的选中的Eq
     */
    private fun setChartView() {
        // Picks the EQ to draw from the name saved under blueName+address+"name". With no saved
        // name, the last types 1 entry is taken, and presets are loaded first if eqLists is empty.
        // For device type 1, a saved eq_tow name also matches an ep_speaker entry and marks it
        // checked. Otherwise the last name match wins and sets mLastPageIndex to 1 for custom EQs
        // and 0 for others. A name with no match leaves checkedEq unchanged.
        val string =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(string)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            for (eq in eqLists) {
                if (eq.types == 1) {
                    checkedEq = eq
                }
            }
        } else {
            val bt = DeviceConstant.deviceType(device.blueName)
            if (bt == 1 && string == ResourceUtils.getString(R.string.eq_tow)) {
                for (eq in eqLists) {
                    if (eq.customName == ResourceUtils.getString(R.string.eq_tow)
                        ||
                        eq.customName == ResourceUtils.getString(R.string.ep_speaker)
                    ) {
                        eq.isChecked = true
                        checkedEq = eq
                    }
                }
            } else {
                for (eq in eqLists) {
                    if (eq.customName == string) {
                        checkedEq = eq
                        mLastPageIndex = if (eq.types == 0) 1 else 0
                    }
                }
            }
        }
        chatView()
    }

    //1 自定义 0 预设
    private var mLastPageIndex = 0

    /**
     * 设置折线图
     */
    @SuppressLint("ResourceAsColor")
    private fun chatView() {
        // Returns early when nothing is selected or the selection carries the generic custom name,
        // so the previous chart stays. The ordinate text loses its brackets and is split on
        // commas, so "[1, 2, -3]" gives "1", " 2" and " -3".
        if (checkedEq == null || checkedEq!!.customName == ResourceUtils.getString(R.string.custom)) {
            return
        }
        var ordinate = checkedEq?.ordinate?.trim().toString().replace("[", "").replace("]", "")
            .split(",")
        // For the device name tested, with PageUtil.isNewVersion56 set, preset types 1, 4, 12 and
        // 13 draw the values from EqListUtil.getBts56Pre instead of the stored ordinate. The next
        // block does the same for type 4 on another device name.
        if (device.blueName == "Tribit StormBox Blast 2"&&PageUtil.isNewVersion56) {
            //如果是预设
            if (checkedEq?.types == 1||checkedEq?.types == 4||checkedEq?.types == 12||checkedEq?.types == 13) {
                val bts52Pre = EqListUtil.getBts56Pre(checkedEq?.types?:1)
                ordinate = bts52Pre
            }
        }
        if (device.blueName == "TRIBIT XSound Go"){
            if (checkedEq?.types == 4) {
                val bts52Pre = EqListUtil.getBts58Pre(checkedEq?.types?:4)
                ordinate = bts52Pre
            }
        }
        // Each value goes through toFloat, so "2" becomes "2.0"; a value that is not a number
        // throws here.
        gains.clear()
        orginGains.clear()
        orginGains.addAll(ordinate)
        val list = ArrayList<String>()
        for (ord in ordinate) {
            list.add("${ord.toFloat()}")
        }
        gains.addAll(list)
        val chartData = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 " + chartData)

        // The line colour depends on the EQ name and on whether the EQ is custom.
        leftLineColor = EqUtil.getEqBackground(
            checkedEq!!.customName, checkedEq?.types == 0
        )
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .xAxisVisible(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .yAxisVisible(true)
            .yAxisTitle("")
            .legendEnabled(false)
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(
                arrayOf<Any>(
                    "#ffffff"
                )
            )
            .series(
                arrayOf<Any>(
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        .data(
                            chartData.toTypedArray()
                        ),
                )
            )
        // Only custom EQs get a fixed y axis from PageUtil.minGain to maxGain; presets let the
        // chart scale to their own values.
        if (checkedEq?.types == 0) {
            aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
        }
        mBinding.aaChartView.setClearBackgroundColor(true)
        mBinding.aaChartView.setBackgroundResource(R.drawable.bg_radius12_333333)
        // Returning true consumes every touch, so the chart never reacts to input.
        mBinding.aaChartView.setOnTouchListener { v, event -> true } // 禁止滑动
        mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Builds the layout and the ViewModel, then registers the observers and wires both adapters
     * and the listeners before returning the binding. List loads start later, from onResume or the
     * save observer.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView<ActivityEqlist56Binding>(
            this,
            R.layout.activity_eqlist_56
        )
        mViewModel = ViewModelProvider(
            this,
            (ViewModelProvider.AndroidViewModelFactory(this.application))
        ).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initAdapter()
        initAdapter1()
        initListener()
        setBottom()
        return mBinding
    }


    /**
     * 观察数据 自定义EQ
     */
    private fun initObserver() {
        // Runs on each list load from localEqlist. It rebuilds defaultEq and empties the shared
        // preEqs and customEqs that back both adapters. It then sorts every loaded EQ into them
        // and saves each one back through LitePal. At the end it restores the selection, stores
        // the custom count, sets hasQuery and asks the device for its current EQ, whose reply
        // reaches receiveEq.
        mViewModel.eqLists.observe(this) { eqs ->
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            val versionView = DateUtils.versionView(device.version)
            if (defaultEq.isNotEmpty()) {
                // The defaults are put in front when the load has fewer entries than defaultEq or
                // lacks its third entry. This reads defaultEq[1] and defaultEq[2], so it needs
                // three or more defaults.
                if (eqs.size < defaultEq.size || !eqs.contains(defaultEq[2])) {
                    eqLists.addAll(defaultEq)
                    customEq = defaultEq[1]
                }
            }
            if (eqs.isNotEmpty()) {
                eqs.let {
                    //计算频率
                    EqUtil.updateFreq(device, eqs)
                    for (eq in eqs) {
                        //更新自定义
                        if (eq.types == 0 && eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim().toString()
                        }
                        if (!eqLists.contains(eq)) {
                            eqLists.add(eq)
                        }
                        //预设EQ与默认值不一致时 使用默认值
                        if (eq.types == 1 && eq.ordinate.trim().toString().replace("[", "")
                                .replace("]", "")
                                .split(",") != defaultEq[0].ordinate.trim().toString()
                                .replace("[", "").replace("]", "").split(",")
                        ) {
                            eq.ordinate = defaultEq[0].ordinate
                        }
                        // A custom EQ joins customEqs only once per name: an entry whose name is
                        // already listed is skipped even if it is a different object. Each custom
                        // EQ is saved keyed by name and mac.
                        if (eq.types == 0) {
                            var needPreAdd = false
                            for (pre in EqListUtil.customEqs) {
                                if (pre.customName == eq.customName) {
                                    needPreAdd = true
                                }
                            }
                            if (!EqListUtil.customEqs.contains(eq) && !needPreAdd) {
                                EqListUtil.customEqs.add(eq)
                            }
                            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                        } else if (eq.types != 3) {
                            if (eq.types == 9) {
                                if (device.blueName == "Tribit StormBox Lava") {
                                    if (versionView > 10154) {
                                        if (!EqListUtil.preEqs.contains(eq)) {
                                            EqListUtil.preEqs.add(eq)
                                        }
                                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                                    } else {
                                        eqLists.remove(eq)
                                        eq.delete()
                                    }
                                }
                            } else if (eq.types == 10) {
                                if (versionView > 10083) {
                                    if (!EqListUtil.preEqs.contains(eq)) {
                                        EqListUtil.preEqs.add(eq)
                                    }
                                    eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                                } else {
                                    eqLists.remove(eq)
                                    eq.delete()
                                }
                            } else if (eq.types == 11) {
                                // Type 11 needs the parsed version strictly between the two bounds
                                // and DateUtils.dspVersion above its own bound.
                                if (versionView > 10085 && DateUtils.dspVersion>10072&&versionView<10093) {
                                    if (!EqListUtil.preEqs.contains(eq)) {
                                        EqListUtil.preEqs.add(eq)
                                    }
                                    eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                                } else {
                                    eqLists.remove(eq)
                                    eq.delete()
                                }
                            } else {
                                if (!EqListUtil.preEqs.contains(eq)) {
                                    EqListUtil.preEqs.add(eq)
                                }
                                eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                            }
                        }
                    }
                }
            }
            // The default presets are then merged into preEqs with similar checks. The continue
            // skips the plain add, so a default that fails its check is left out. Here the type 10
            // and 11 checks apply only to the device name tested, the type 11 check has no upper
            // version bound, and entries with the generic custom name are never added.
            EqUtil.updateFreq(device, defaultEq)
            //添加默认eq
            for (eq in defaultEq) {
                if (!EqListUtil.preEqs.contains(eq)) {
                    if (eq.customName != ResourceUtils.getString(R.string.custom)) {
                        if (device.blueName == "Tribit StormBox Lava" && eq.types == 9) {
                            if (versionView > 10154) {
                                EqListUtil.preEqs.add(eq)
                            }
                            continue
                        }
                        if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 10) {
                            if (versionView > 10083) {
                                EqListUtil.preEqs.add(eq)
                            }
                            continue
                        }
                        if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 11) {
                            if (versionView > 10085 && DateUtils.dspVersion > 10072) {
                                EqListUtil.preEqs.add(eq)
                            }
                            continue
                        }
                        EqListUtil.preEqs.add(eq)
                    }
                }
            }
            // With no custom EQs, the empty view replaces the list. Otherwise they are ordered by
            // sort from high to low, so sorts 100, 102 and 101 end as 102, 101, 100, and
            // customEqs[0] carries the highest sort, which new EQs add one to.
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                mBinding.btnEdit.visibility = View.VISIBLE
                //sort 从小到大
                EqListUtil.customEqs.sortWith(compareBy { it.sort })
                //sort 从大到小
                EqListUtil.customEqs.reverse()
            }
            // The selection is restored in two passes, checkedView on presets and then on customs,
            // so a matching custom name sets checkedEq last.
            setChartView()
            updateEditView()
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            SPUtils.getInstance()
                .put(
                    "eq_custom_num",
                    EqListUtil.customEqs.size
                )
            // hasQuery is set only now, so onDataReceived ignores packets until both lists are
            // filled. The reply to this query is matched against these lists.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // Handles a saved custom EQ. Its name becomes the saved selection, every other item is
        // unchecked, and it is added at the front of customEqs if it is missing. When isJump is
        // true the detail screen opens for it; otherwise the list is reloaded. isJump is then
        // cleared, so later saves reload the list unless a creation path sets it again.
        mViewModel.saveResluts.observe(this) {
            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", it.customName)
            it.isChecked = true
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            if (!EqListUtil.customEqs.contains(it)) {
                EqListUtil.customEqs.add(0, it)
            }
            checkedEq = it
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            if (isJump) {
                junmpEqDetailNew(it)
            } else {
                queryEqlist()
            }
            isJump = false
        }
        // Only a positive deleted count with a pending deleteEq starts the local clean-up in
        // deleteSuccess.
        mViewModel.deleteResult.observe(this) {
            if (it > 0) {
                if(deleteEq!=null) {
                    deleteSuccess()
                }
            }
        }
        // Saves each updated EQ, custom ones by name and presets by type, then replaces eqLists
        // with the update and reselects by checkedIndex. Only the preset adapter is notified here.
        mViewModel.updateList.observe(this) {
            //更新eq id
            if (it.isNotEmpty()) {
                //计算频率
                EqUtil.updateFreq(device, it)
                it.let {
                    for (eq in it) {
                        if (eq.types == 0) {
                            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                        } else {
                            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                        }
                    }
                }
                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 自定义为空
     */
    private fun setCustomEmpity() {
        // Inflates a placeholder for the custom list. Its button starts a new custom EQ through
        // junmpEqDetail with isJump set, and the list's create button is hidden while the
        // placeholder shows.
        val inflater = LayoutInflater.from(this)
        val emptyView: View = inflater.inflate(R.layout.adapter_eq_custom_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_eq11).text =
            ResourceUtils.getString(R.string.no_eq_setting)
        emptyView.findViewById<TextView>(R.id.tv_eq22).text =
            ResourceUtils.getString(R.string.tip_eq_custom)
        emptyView.findViewById<TextView>(R.id.btn_eq).text =
            ResourceUtils.getString(R.string.create)
        emptyView.findViewById<TextView>(R.id.btn_eq).setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        adapterCustom.setEmptyView(emptyView)
        mBinding.btnEdit.visibility = View.GONE
    }


    /**
     * Position of the selected row in whichever list was clicked last, or -1 when none is
     * selected. updateCheck also uses it as an index into eqLists.
     */
    private var checkedIndex = -1
    /**
     * Both adapters are given the shared EqListUtil lists, which this activity changes and then
     * refreshes with notifyDataSetChanged.
     */
    private val adapter = EqNewAdapter(R.layout.adapter_eqlist_new, EqListUtil.preEqs)

    private val adapterCustom = EqCustomAdapter(R.layout.adapter_eqlist_custom, EqListUtil.customEqs)

    /**
     * 预设eq列表
     */
    private fun initAdapter() {
        // The tab styling is applied here except for the one device name tested at or below the
        // version threshold, where onResume hides the custom tab instead.
        if (device.blueName != "Tribit QuietPlus 81" ||
            DateUtils.versionView(device.version) > 10126
        ) {
            updateTitle()
        }
        // Device type 1 switches the preset adapter to its speaker mode.
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        // Child taps are checked against the adapter's data size. Select posts CustomEqEvent with
        // type 0, which eqEdit turns into a new custom EQ seeded with this preset's gains; the
        // edit icon opens the list dialog from DialogDefault. Both paths log tracking calls.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.tv_select -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            1,
                            checkedEq!!.customName,
                            2
                        )
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    R.id.tv_edit -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210432",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            2
                        )
                        context?.let { it1 ->
                            DialogDefault.showEditListDialog(
                                checkedEq!!,
                                it1
                            )
                        }
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            3
                        )
                    }
                }
            }
        }
        // Row taps are ignored while either list is scrolling or when
        // PrivateTextUtil.isFastClick_100 returns false.
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                //点击事件
                itemClick(position)
            }
        }
        // Any non-idle state or nonzero scroll delta marks scrolling. Both lists share one flag,
        // so while one scrolls, taps on the other are ignored too.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEq.adapter = adapter
        LogUtils.d("选择的Eq 初始化")
    }

    //列表是否在滑动
    private var isScrolled = false

    /**
     * 自定义eq列表
     */
    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName

        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        // Custom rows offer select, a delete tick and edit. The tick toggles the EQ in deletes,
        // and the delete button shows only while at least one EQ is ticked.
        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.tv_select -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            1,
                            checkedEq!!.customName,
                            2
                        )
                        EventBus.getDefault()
                            .post(CustomEqEvent(checkedEq, 0))
                    }

                    R.id.tv_delete -> {
                        // The tapped view is cast to ImageView so the tick icon can be swapped.
                        val itemView = adapter.getViewByPosition(position, R.id.tv_delete)
                        val imageView = itemView as ImageView
                        val eq = EqListUtil.customEqs[position]
                        if (deletes.contains(eq)) {
                            eq.isDelete = false
                            deletes.remove(eq)
                            imageView.setImageResource(R.drawable.ic_eq_unselect)
                        } else {
                            deletes.add(eq)
                            eq.isDelete = true
                            imageView.setImageResource(R.drawable.ic_eq_select)
                        }
                        if (deletes.isEmpty()) {
                            mBinding.btnDelete.visibility = View.GONE
                        } else {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        }
                    }

                    // The edit icon opens the detail screen for this custom EQ; editType is reset
                    // to 0 first.
                    R.id.tv_edit -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210432",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            2
                        )
                        editType = 0
                        junmpEqDetail()
                        UpdateUtils.synchPointEq(
                            "3210434",
                            device.blueName,
                            type,
                            checkedEq!!.customName,
                            1
                        )
                    }
                }
            }
        }

        adapterCustom.setOnItemClickListener { adapter1, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                //点击事件
                LogUtils.d("选择的Eq ${EqListUtil.customEqs[position].customName} $position")
                itemClick1(position)
            }
        }
        mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * 刷新
     */
    private fun updateTitle() {
        // Applies the tab styling for type. In the custom tab the edit controls show only when
        // custom EQs exist, and the custom frequency labels and range are loaded; the preset tab
        // hides editing and restores the preset labels and range.
        when (type) {
            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_50_white))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_white))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                mBinding.tvEdit.visibility = View.VISIBLE
                if (EqListUtil.customEqs.isNotEmpty()) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                    mBinding.tvEdit.visibility = View.VISIBLE
                } else {
                    mBinding.tvEdit.visibility = View.INVISIBLE
                    mBinding.btnEdit.visibility = View.INVISIBLE
                }
                setCustomFreq()
            }

            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_white))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_50_white))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }
        }
    }

    /**
     * Sends the selected EQ to the device. Custom EQs (types 0) convert their gains with
     * get101GainArray and presets with get101GainArray1, and Bth101Util.setEq packs the type with
     * the gains. It dereferences checkedEq, so callers select an EQ first.
     */
    private fun changeEq() {
        //获取增益数据
        var gainValues = if (checkedEq!!.types == 0) {
            EqUtil.get101GainArray(checkedEq!!.ordinate)
        } else {
            EqUtil.get101GainArray1(checkedEq!!.ordinate)
        }
        btClient.io?.send(Bth101Util.setEq(checkedEq!!.types,gainValues))
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // When Bluetooth was on before the disconnect, or is on now, the system Bluetooth
            // settings open. Otherwise the adapter is switched on and the button shows the
            // connecting text for three seconds. The delay runs in lifecycleScope, so it is
            // cancelled if the activity is destroyed.
            if (isBlueSet || BluetoothAdapter.getDefaultAdapter().isEnabled) {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            } else {
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text =
                    ResourceUtils.getString(R.string.connectting)
                lifecycleScope.launch {
                    delay(3000)
                    mBinding.llNoBluetooth.btnConnect.text =
                        ResourceUtils.getString(R.string.connect_text)
                }
            }
        }

        mBinding.tvPre.setOnClickListener {
            showEqList()
        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        // setOnClickListener keeps only one listener, so whichever of this handler and the one set
        // in afterCreate comes last is the one that runs. This one logs two tracking calls for the
        // current selection and then creates a new custom EQ.
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq(
                "3210432",
                device.blueName,
                0,
                checkedEq!!.customName,
                1
            )
            UpdateUtils.synchPointEq(
                "3210433",
                device.blueName,
                1,
                checkedEq!!.customName,
                1
            )
            showCreateDialog()
        }
        // Enters delete mode: the edit and create buttons hide, the cancel and delete bar shows,
        // and the custom adapter redraws its rows for editing.
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isNotEmpty()) {
                showDeleteDialog()
            }
        }

        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }
    }

    /**
     * Leaves delete mode. If no custom EQs remain, the empty view returns and the edit button
     * hides; otherwise every tick and the delete list are cleared. The create button is made
     * visible here, and when showEqList calls this, its updateTitle call hides it again for the
     * preset tab.
     */
    private fun quitEdit() {
            mBinding.tvEdit.visibility = View.VISIBLE
            mBinding.btnEdit.visibility = View.VISIBLE
            mBinding.lnDelete.visibility = View.GONE
            adapterCustom.isEdit = false
            if (EqListUtil.customEqs.isEmpty()) {
                mBinding.tvEdit.visibility = View.GONE
                setCustomEmpity()
            } else {
                for (eq in EqListUtil.customEqs) {
                    eq.isDelete = false
                }
                deletes.clear()
            }
            adapterCustom.notifyDataSetChanged()
    }

    /**
     * 显示自定义Eq
     */
    private fun showCustomList() {
        // Only the tab and the list visibility change here; delete mode stays as it was, while
        // showEqList leaves it first.
        mBinding.rvEq.visibility = View.GONE
        mBinding.rvEqCustom.visibility = View.VISIBLE
        type = 1
        updateTitle()
    }

    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * Does nothing until the binding exists. While the classic link to this device is up, it
     * reloads the EQ list and the buttons. Otherwise it copies device.isConnected into isBlueSet
     * before blueDisconnect clears the flag, so the connect button can choose between opening
     * settings and enabling Bluetooth.
     */
    override fun onResume() {
        super.onResume()
        if (!this::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2", device.blueName)
        // For the one device name tested, the custom tab is hidden below the version threshold,
        // and updateTitle is not called.
        if (device.blueName != "Tribit QuietPlus 81") {
            updateTitle()
        }else{
            val versionView = DateUtils.versionView(device.version)
            if (versionView < 10127) {
                mBinding.tvCustom.visibility = View.INVISIBLE
            }else{
                mBinding.tvCustom.visibility = View.VISIBLE
            }
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
            queryButtons()
        } else {
            //判断是否连接
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    /**
     * 获取数据
     */
    private fun queryEqlist() {
        // Asks the ViewModel for the saved EQs of this address; the result arrives in the eqLists
        // observer.
        mViewModel.localEqlist(device.address)
    }

    /**
     * 自己的广播
     * @param state
     */
    override fun onStateChanged(state: Boolean) {
        // A true state still needs a classic connection to this address before content shows.
        // Anything else shows the disconnected view and posts ConnectStatus(false), which
        // connectChange here also receives.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * 显示没有连接蓝牙
     */
    private fun blueDisconnect() {
        // Marks the device disconnected and shows only the no-Bluetooth panel, with its connect
        // button text reset.
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_text)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_product_bg))
    }

    /**
     * Marks the device connected and shows the content in place of both error panels.
     */
    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        if (mBinding.llNoBluetooth.root != null) {
            mBinding.llNoBluetooth.root.visibility = View.GONE
        }
        if (mBinding.llNoNet.root != null) {
            mBinding.llNoNet.root.visibility = View.GONE
        }
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_page_bg))
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun onDisconnected() {

    }


    /**
     * 判断是否是Activity里面的蓝牙
     * @param blueDevice
     * @param isConnected
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Events are handled only while this activity is on top and the address matches. A
        // connection reloads the list, and ConnectStatus is posted in both cases for other
        // subscribers and for this one.
        if (blueDevice != null && ActivityUtils.getTopActivity() is EqSetting101Activity) {
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    queryEqlist()
                } else {
                    blueDisconnect()
                }
                EventBus.getDefault().post(ConnectStatus(isConnected))
            }
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }


    /**
     * Set by CustomEqSaveEvent and used once by updateCheckIndex, which then selects the last
     * entry of eqLists.
     */
    private var isSaveEq = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        //保存数据
        isSaveEq = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing hasQuery makes onDataReceived drop packets from here on.
        hasQuery = false
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Filters, splits and decodes one device packet. It drops data before the first list load,
     * data whose address prefix differs, and data that arrives while neither this screen nor
     * DeviceControlActivity is on top. On either screen the full address must match the classic or
     * the BLE address. Packets for the listed speaker names may hold several frames, split by
     * their length field, and the tail is handled first by a recursive call. Only one headset name
     * is decoded into an EQ state.
     */
    fun onDataReceived(receive: ReceiveData) {
        //连接了别的蓝牙设备
        val deviceAdd = device.address.substring(0, 7)
        val receiveAdd = receive.address.substring(0, 7)
        if (deviceAdd != receiveAdd || !hasQuery) {
            return
        }
        if (ActivityUtils.getTopActivity() is EqSetting101Activity) {
            if (device.address != receive.address && device.bleAddress != receive.address) {
                return
            }
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.asList()))
        } else if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            if (device.address != receive.address && device.bleAddress != receive.address) {
                return
            }
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.asList()))
        } else {
            return
        }

        var newData: ByteArray
        if (receive.name == "Tribit StormBox Flow" ||
            receive.name == "Tribit XSound Plus 2" ||
            receive.name == "Tribit ThunderBox Plus 2" ||
            receive.name == "Tribit XSound Go" ||
            receive.name == "Tribit StormBox 2" ||
            receive.name == "Tribit StormBox Mini+" ||
            receive.name == "Tribit StormBox Lava" ||
            receive.name == "Tribit StormBox Max" ||
            receive.name == "Tribit StormBox Micro 3" ||
            receive.name == "Tribit PocketGo" ||
            receive.name == "TRIBIT XSound Go"
        ) {
            if (receive.data.size < 9) {
                return
            }
            // The packet length is read from bytes 7 and 8 as unsigned data[7] + data[8] * 256. For
            // example, 12 and 1 give 268. When the buffer holds more than that length, it contains
            // several packets.
            val len = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
            //扬声器数据拆包
            if (receive.data.size > len && len > 9) {
                // A split needs len above 9 and more bytes than len. With 40 bytes and len 30,
                // bytes 30 to 39 go to a recursive call and bytes 0 to 29 stay here.
                LogUtils.d("接收的数据 连包了")
                val data = ReceiveData(
                    receive.name, receive.address,
                    receive.data.copyOfRange(
                        len,
                        receive.data.size
                    )
                )
                // A tail shorter than 9 bytes cannot hold the header bytes read above. It is
                // dropped; the current packet is still handled.
                if (data.data.size >= 9) {
                    onDataReceived(data)
                }
                //当前包
                newData = receive.data.copyOfRange(
                    0,
                    len
                )
            } else {
                newData = receive.data
            }
        } else {
            newData = receive.data
        }

        LogUtils.d("接收数据 " + newData.asList())
        // This name is not in the split list, so receive.data equals newData here. Only replies
        // whose payload starts with 4 are turned into an EQ string for receiveEq.
        if (receive.name == "Tribit FlyBuds C3" && receive.data.size >= 6) {
            val response = Bth101Util.getReceive(receive.data)
            //设置耳机
            if (response.payload.isNotEmpty() && response.payload[0].toInt() == 4) {
                val eq = Bth101Util.payloadToString(response)
                LogUtils.d(eq.toString())
                receiveEq(eq)
            }
        }
    }


    /**
     * 接收到设置设备的EQ
     */
    private fun receiveEq(state: String): Boolean {
        // Parses a comma-separated EQ state whose first value picks the mode. Any value other than
        // -2 is a preset index for preEqIndex. For -2 the rest are the device's custom gains, each
        // lowered by 8, so "-2,10,8,5" gives 2, 0, -3 and the key "2,0,-3". Returns true when a
        // name is resolved or, with buttons present, when currentEq saves the curve. With no
        // buttons, an unmatched curve is saved and false returned.
        val split = state.split(",")
        val per = split[0].trim().toString().toInt()
        if (per == -2) {
            val customName = SPUtils.getInstance()
                .getString(device.blueName + device.address + "name", "")
            val tab = ResourceUtils.getString(R.string.custom)

            if (device.blueName == "Tribit FlyBuds C3") {
                val ordinates: List<String> = split.subList(1, split.size)
                val ars = ArrayList<String>()
                for (freq50 in ordinates) {
                    ars.add((freq50.toInt() - 8).toString())
                }
                LogUtils.d("当前增益数据1-- $ars")
                // Brackets and all whitespace are removed so the key lines up with stored
                // ordinates treated the same way: [2, 0, -3] becomes 2,0,-3.
                val replace = ars.toString().replace("[", "").replace("]", "")
                val replace1 = replace.replace("\\s".toRegex(), "")//去掉空格
                LogUtils.d("当前增益数据2-- $replace1")
                var eqName = ""
                var eqValue = ""
                //判断是否是当前选中的自定义EQ
                if (!TextUtils.isEmpty(customName)) {
                    for (eq in EqListUtil.customEqs) {
                        eqValue =
                            eq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        if (eq.customName == customName && eqValue == replace1) {
                            PageUtil.eqName = customName
                            preEqIndex(per)
                            LogUtils.d("当前增益数据4-- $eqValue")
                            return true
                        }
                    }

                }

                //先判断EQ按钮中是否有该数值
                if (buttonList.isNotEmpty()) {
                    var btwEqName = ""
                    for (button in buttonList) {
                        if (button.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "") == replace1
                        ) {
                            btwEqName = button.customName
                        }
                    }
                    //再次判断自定义
                    var isReText = false
                    for (eqOrdinate in EqListUtil.customEqs) {
                        val itemOredinate =
                            eqOrdinate.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        LogUtils.d("当前增益数据3-- $itemOredinate")
                        if (itemOredinate == replace1) {
                            isReText = true
                            eqName = eqOrdinate.customName
                        }
                    }
                    if (TextUtils.isEmpty(btwEqName)) {
                        if (!isReText) {
                            currentEq(replace1)
                            return true
                        } else {
                            btwEqName = eqName
                        }
                    } else {
                        if (!isReText) {
                            currentEq(replace1, btwEqName)
                            return true
                        }
                    }
                    eqName = btwEqName
                } else {//如果没有按钮
                    // Without buttons, eqValue holds the gains of the saved custom selection, if
                    // there is one. The last custom EQ with equal gains names the result, but if
                    // the saved selection's gains equal the key, the saved name wins.
                    if (!TextUtils.isEmpty(customName)) {
                        for (eq in EqListUtil.customEqs) {
                            if (eq.customName == customName) {
                                eqValue =
                                    eq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                                LogUtils.d("当前增益数据4-- $eqValue")
                            }
                        }
                    }
                    for (eqOrdinate in EqListUtil.customEqs) {
                        val itemOredinate =
                            eqOrdinate.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        LogUtils.d("当前增益数据5-- $itemOredinate")
                        if (itemOredinate == replace1) {
                            eqName = eqOrdinate.customName
                        }
                    }
                    if (TextUtils.isEmpty(eqValue)) {
                        for (eqOrdinate in EqListUtil.customEqs) {
                            val itemOredinate =
                                eqOrdinate.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                            LogUtils.d("当前增益数据6-- $itemOredinate")
                            if (itemOredinate == replace1) {
                                eqName = eqOrdinate.customName
                            }
                        }
                    } else if (replace1 == eqValue) {
                        eqName = customName
                    }

                }

                // An unmatched curve is saved as a new custom EQ, and the code goes on to the
                // generic-name handling below.
                if (TextUtils.isEmpty(eqName)) {
                    LogUtils.e("自定义EQ 没有 $replace1")
                    currentEq(replace1)
                } else {
                    SPUtils.getInstance()
                        .put(device.blueName + device.address + "name", eqName)
                    preEqIndex(per)
                    return true
                }
            }
            // Reached for -2 states that returned nothing earlier, and directly for other device
            // names. With no saved name, or the generic custom name, the generic name is saved
            // together with index 1 under the plain blueName+address key.
            if (TextUtils.isEmpty(customName) || customName == tab) {
                PageUtil.eqName = tab
                //保存是自定义表
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            } else {
                PageUtil.eqName = customName
            }
        } else {
            preEqIndex(per)
        }
        return false
    }

    /**
     * EQ不支持时 重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        // An AncEvent for this address reloads the defaults and queries the list again, which
        // rebuilds both lists in the observer.
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * EQ变化的时候
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        // Nothing happens while no EQ is selected. A selection with a different name is sent to
        // the device. The chart and the edit state refresh even when the name is the same, so
        // changed gains are redrawn.
        if (device.address == info.mac) {
            if (checkedEq != null) {
                if (checkedEq!!.customName != info.customName) {
                    checkedEq = info
                    //发送给设备
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // Falls back to the default preset: the last types 1 entry is selected and its name saved.
        // It is then sent and drawn, and the preset tab is shown, which also leaves delete mode.
        for (eqs in EqListUtil.preEqs) {
            if (eqs.types == 1) {
                checkedEq = eqs
                eqs.isChecked = true
            }
        }
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq!!.customName)
        //发送给设备
        changeEq()
        chatView()
        isEdit = false
        updateTitle()
        updateEditView()
        showEqList()
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        // For custom EQs, copies the new gains into the entry of customEqs with the same name and
        // redraws. eqChange below receives the same event and updates eqLists.
        if (event.eq.types == 0) {
            //更新列表对象
            for (eq in EqListUtil.customEqs) {
                if (eq.customName == event.eq.customName) {
                    eq.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${eq.customName} ${eq.ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }
        }
    }


    /**
     *
     * @param info 0 编辑 1 详情 3 删除 其他 新建
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        //大类 是否是自定义 1 预设 2 自定义
        val titleType: Int = if (checkedEq != null && checkedEq!!.types == 0) {
            2
        } else {
            1
        }
        // titleType only feeds the tracking call: 2 when a custom EQ is selected, otherwise 1.
        // Type 0 sets editType to 1, so junmpEqDetail copies the selected gains into a new custom
        // EQ. Type 1 opens the detail screen, using info.eq when given. Type 3 posts
        // DeleteEqEvent, which eqDeleteInfo turns into the delete dialog. Other types create an EQ
        // with default gains.
        if (info.type == 0) {
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq(
                "3210433",
                device.blueName,
                titleType,
                checkedEq!!.customName,
                2
            )
        } else if (info.type == 1) {
            editType = 0
            if (info.eq != null) {
                checkedEq = info.eq
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq(
                "3210434",
                device.blueName,
                titleType,
                checkedEq!!.customName,
                1
            )
        }else if (info.type == 3) {
            deleteEq = checkedEq
            //跳转
            EventBus.getDefault()
                .post(DeleteEqEvent(deleteEq!!))
        } else {
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq(
                "3210435",
                device.blueName,
                titleType,
                "",
                2
            )
        }
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        // Restyles the tabs for the current type.
        updateTitle()
    }

    /**
     * 新建自定义EQ
     */
    private fun showCreateDialog() {
        // No dialog is shown; creation happens at once. isJump is set so saveNewEq sends the gains
        // and the save observer opens the detail screen, and nameType is reset.
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * 新建自定义EQ并保存
     * @param name 为空时自动命名
     */
    private fun junmpEqDetail(name: String) {
        // Builds and saves a new custom EQ. Gains start from the device's custom defaults, or from
        // the selected EQ when editType is 1. Labels and frequencies come from EqUtil, except for
        // the one device name tested with the eq_tow preset selected, which uses the Bth95Constant
        // music set. An empty name is replaced by EqUtil.getUnnameEq. sort is 100 for the first
        // EQ, or one above customEqs[0].sort, so 103 gives 104.
        val email = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        // The default gains become plain comma-separated text: [0, 0, 0] gives "0, 0, 0".
        var ordinate = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        val freqs = ArrayList<Int>()
        val abscissa: String
        if (device.blueName == "Tribit MoveBuds H1" && checkedEq != null &&
            checkedEq!!.customName == ResourceUtils.getString(R.string.eq_tow)
        ) {
            abscissa = Bth95Constant.musicGainString.toList().toString()
                .replace("[", "").replace("]", "")
            freqs.addAll(Bth95Constant.musicFreq)
        } else {
            abscissa = EqUtil.getCustomGainString(device.blueName).toList().toString()
                .replace("[", "").replace("]", "")
            freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        }
        LogUtils.d("自定义Eq-- $ordinate")
        //编辑时使用当前选中的增益
        if (editType == 1 && checkedEq != null) {
            ordinate = checkedEq!!.ordinate
        }
        val eqName = if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name
        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "", eqName, equipId, "", device.address, abscissa, freqs, ordinate, "",
                email, productId, false, 0, sort
            )
        )
    }

    /**
     * 设备当前增益不在列表中时 保存为自定义EQ
     */
    private fun currentEq(ordinate: String, hasNmae: String = "") {
        // Saves the device's current curve as a custom EQ without sending it back, because isJump
        // is false; the save observer then reloads the list instead of opening the detail screen.
        // The music frequencies are used only when the default preset is named eq_tow on the one
        // device name tested, and the labels always come from EqUtil. hasNmae, when given, becomes
        // the name.
        isJump = false
        val email = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        val freqs = ArrayList<Int>()
        var defaultName = ""
        // The last types 1 preset supplies defaultName.
        for (eq in EqListUtil.preEqs) {
            if (eq.types == 1) {
                defaultName = eq.customName
            }
        }
        if (device.blueName == "Tribit MoveBuds H1" && defaultName == ResourceUtils.getString(R.string.eq_tow)) {
            freqs.addAll(Bth95Constant.musicFreq)
        } else {
            freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        }
        val abscissa = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        val eqName = if (TextUtils.isEmpty(hasNmae)) EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae
        val sort = if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "", eqName, equipId, "", device.address, abscissa, freqs, ordinate, "",
                email, productId, false, 0, sort
            )
        )
    }

    /**
     * 跳转到当前选中EQ的详情
     */
    private fun junmpEqDetail() {
        // Opens the detail screen for checkedEq, which must be set. The EQ is passed both as an
        // intent extra and as JSON under eq_info in SPUtils, and the whole custom list is added as
        // JSON only when it is not empty.
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq!!))
        intent.putExtra("eq_info", checkedEq!!)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetailNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same as junmpEqDetail for a given EQ, used by the save observer after a new EQ is stored.
     */
    private fun junmpEqDetailNew(eq: EqualizerBean) {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eq))
        intent.putExtra("eq_info", eq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetailNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // Records the EQ to delete and opens the confirmation. An event inside the fast-click
        // window still updates deleteEq but shows no dialog.
        if (event.eq != null) {
            deleteEq = event.eq
            if (PrivateTextUtil.isFastClick_100()) {
                showDeleteDialog()
            }
        }
    }

    /**
     * 主动删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button: EqButtonDeleteEvent) {
        // Rewrites the device's EQ buttons after a custom EQ is removed. Every button saved for
        // this address is sent again, except the one at the deleted index, which is removed from
        // storage and sent with the short eqButtonSet form. Custom buttons (types 0) send their
        // gains converted for the device family, with type 254. types 1 maps to 0 and other types
        // to types minus 3, so 5 gives 2, with nine zero gains. Finally updateButton saves a
        // preset button at the freed index.
        val queryButton = LitePal.where("mac=?", device.address)
            .find(EqualizerButton::class.java)
        for (savedButton in queryButton) {
            var eqArrays = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            var eqTypes = 254
            if (savedButton.types == 0) {
                val toString =
                    savedButton.ordinate.replace("[", "").replace("]", "").trim().toString()
                        .split(",")
                if (device.blueName == "Tribit StormBox Lava") {
                    eqArrays = EqUtil.getBts51GainArray(toString)
                }else if(device.blueName == "Tribit StormBox Blast 2"||device.blueName == "TRIBIT StormBox Blast 2"){
                    eqArrays = EqUtil.getBts56GainArray(toString)
                } else if (device.blueName == "Tribit StormBox Micro 3") {
                    eqArrays = EqUtil.getBts36GainArray(toString)
                }else{
                    eqArrays = EqUtil.getBts13GainArray(toString)
                }
                eqTypes = 254
            } else if (savedButton.types == 1) {
                eqTypes = 0
            } else {
                eqTypes = savedButton.types - 3
            }
            if (device.blueName == "Tribit StormBox Lava") {
                // The first eqButtonSet argument is 2 for the two device families tested here and
                // 3 for all others; the builder comes from Bts13Util or Bts52Util to match.
                if (savedButton.index != button.index) {
                    val eqArray = Bts13Util.eqButtonSet(2, savedButton.index, eqTypes, eqArrays)
                    btClient.io?.send(eqArray)
                } else {
                    //删除
                    savedButton.delete()
                    val eqArray = Bts13Util.eqButtonSet(2, button.index, button.index)
                    btClient.io?.send(eqArray)
                }
            }else if(device.blueName == "Tribit StormBox Blast 2"||device.blueName == "TRIBIT StormBox Blast 2") {
                if (savedButton.index != button.index) {
                    val eqArray = Bts52Util.eqButtonSet(2, savedButton.index, eqTypes, eqArrays)
                    btClient.io?.send(eqArray)
                } else {
                    //删除
                    savedButton.delete()
                    val eqArray = Bts52Util.eqButtonSet(2, button.index, button.index)
                    btClient.io?.send(eqArray)
                }
            } else {
                if (savedButton.index != button.index) {
                    val eqArray = Bts13Util.eqButtonSet(3, savedButton.index, eqTypes, eqArrays)
                    btClient.io?.send(eqArray)
                } else {
                    //删除
                    savedButton.delete()
                    val eqArray = Bts13Util.eqButtonSet(3, button.index, button.index)
                    btClient.io?.send(eqArray)
                }
            }
        }
        updateButton(button.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        // Keeps eqLists in step with a saved custom EQ by copying its gains into the entry with
        // the same name.
        if (event.eq.types == 0) {
            //更新列表对象
            for (eq in eqLists) {
                if (eq.customName == event.eq.customName) {
                    eq.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--" + eq.customName + " " + eq.ordinate + "  " + event.eq.ordinate)
                }
            }
        }
    }

    /**
     * 刷新Eq 对比列表选中的EQ
     * @param eq
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        // Marks the saved selection in one list. With no saved name, the first entry is checked
        // and selected, so running this on customs after presets moves the selection to the first
        // custom EQ. With a saved name, every entry except the name matches is unchecked, and a
        // list with no match leaves checkedEq as it was.
        val customName =
            SPUtils.getInstance()
                .getString(device.blueName + device.address + "name", "")
        //有数据
        if (TextUtils.isEmpty(customName)) {
            if (eq.isNotEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else {
            for (eqBean in eq) {
                if (eqBean.customName == customName) {
                    eqBean.isChecked = true
                    checkedEq = eqBean
                } else {
                    eqBean.isChecked = false
                }
            }
        }
    }

    /**
     * 是否可以编辑，并更新选中EQ
     */
    fun updateEditView() {
        // Sets editType from the selected EQ and always shows the chart. For device type 2: custom
        // gives 0, types 1 gives -1 and any other preset 1. For other devices: custom gives 0 and
        // every other type -1, unless EqListUtil.spearkEqEdit raises it to 1. With no selection
        // nothing changes.
        checkedEq?.let {
            mBinding.rlEq.background = null
            val bt = DeviceConstant.deviceType(device.blueName)
            if (bt == 2) {
                when (checkedEq!!.types) {
                    0 -> {
                        editType = 0
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    1 -> {
                        editType = -1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    else -> {
                        editType = 1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }
                }
            } else {
                when (checkedEq!!.types) {
                    0 -> {
                        editType = 0
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    1 -> {
                        editType = -1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    CUSTOM -> {
                        editType = -1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    else -> {
                        editType = -1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }
                }
                if (EqListUtil.spearkEqEdit(device.blueName, checkedEq!!.types)) {
                    editType = 1
                    mBinding.aaChartView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Always converts with get101GainArray, the custom conversion, whatever eqBean.types holds;
     * setEq still gets that type.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        //获取增益数据
        var gainValues = EqUtil.get101GainArray(eqBean.ordinate)
        btClient.io?.send(Bth101Util.setEq(eqBean.types, gainValues))
    }

    /**
     * 本地删除
     */
    private fun deleteSuccess() {
        // Removes the ticked custom EQs, or the single deleteEq when none are ticked, from LitePal
        // by name and mac. A failing delete is logged and the loop goes on. Removed items are
        // collected in a set and taken out of customEqs after the loop, and quitEdit then restores
        // the view.
        val set = ArraySet<EqualizerBean>()
        if (deletes.isEmpty() && deleteEq != null) {
            deletes.add(deleteEq!!)
        }
        // The loop runs over a copy of deletes.
        for (eq in deletes.toTypedArray().toMutableList()) {
                try {
                    val delete =
                        LitePal.deleteAll(
                            EqualizerBean::class.java,
                            "customname = ? and mac =?",
                            eq.customName,
                            eq.mac
                        )
                    LogUtils.d("本地删除-- $delete")
                } catch (e: Exception) {
                    LogUtils.d("本地删除-- ${e.message}")
                }
                // A deleted EQ that was selected posts EventEqDefault. Posted on the main thread,
                // it reaches eqDefault at once, before this EQ leaves customEqs.
                if (eq.isChecked) {
                    EventBus.getDefault().post(EventEqDefault())
                }
                EqUtil.removeEqName(eq.customName)
                set.add(eq)
            //删除更新EQ按钮
            if (device.blueName == "Tribit StormBox Flow" ||
                device.blueName == "Tribit XSound Plus 2" ||
                device.blueName == "Tribit ThunderBox Plus 2" ||
                device.blueName == "Tribit StormBox 2" ||
                device.blueName == "Tribit StormBox Mini+" ||
                device.blueName == "Tribit StormBox Blast 2" ||
                device.blueName == "Tribit StormBox Lava" ||
                device.blueName == "Tribit StormBox Max" ||
                device.blueName == "Tribit StormBox Micro 3" ||
                device.blueName == "TRIBIT StormBox Blast 2"
            ) {
                // For the listed speaker names, each saved button bound to the deleted name posts
                // EqButtonDeleteEvent with its index, so eqButtonDelete rewrites the device's
                // buttons.
                val buttons =
                    LitePal.where("mac=?", device.address).find(EqualizerButton::class.java)
                if (buttons.isNotEmpty()) {
                    for (button in buttons) {
                        if (button.customName == eq.customName) {
                            val index = button.index
                            EventBus.getDefault().post(EqButtonDeleteEvent(index, eq))
                        }
                    }
                }
            }
        }
        EqListUtil.customEqs.removeAll(set)
        deletes.clear()
        quitEdit()
    }

    /**
     * Eq 预设列表
     * @param position
     */
    private fun itemClick(position: Int) {
        // Selects a preset row whose index lies inside both preEqs and the adapter's data. Every
        // row in both lists is unchecked before this one is checked. The position is saved under
        // the blueName+address key and the blueName key, and the name under the +name key. The EQ
        // is then sent, drawn, reported to the ViewModel and logged for tracking.
        if (position < EqListUtil.preEqs.size && position < adapter.data.size) {
            if (checkedIndex != position) {
                //列表修改
                checkedEq?.isChecked = false
                // updateCheckedView gets the previous and the new position; checkedIndex may still
                // hold a position from the other list.
                adapter.updateCheckedView(checkedIndex, position)
                checkedIndex = position
            }
            this.checkedEq = EqListUtil.preEqs[position]
            //清除所有选中
            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }
            checkedEq!!.isChecked = true
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq!!.customName
            SPUtils.getInstance().put(device.blueName + device.address, position)
            SPUtils.getInstance()
                .put(
                    device.blueName + device.address + "name",
                    checkedEq!!.customName
                )

            SPUtils.getInstance().put(device.blueName, position)
            changeEq()
            chatView()
            mViewModel.eventEq(this, device.blueName, checkedEq!!)
            eqChecked()
        }
    }

    /**
     * Eq 自定义列表
     * @param position
     */
    private fun itemClick1(position: Int) {
        // Custom-row counterpart of itemClick; it also posts EqChangeEvent with the selected name.
        if (position < EqListUtil.customEqs.size && position < adapterCustom.data.size) {
            if (checkedIndex != position) {
                //列表修改
                checkedEq?.isChecked = false
                adapterCustom.updateCheckedView(checkedIndex, position)
                checkedIndex = position
            }
            this.checkedEq = EqListUtil.customEqs[position]
            //清除所有选中
            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }
            checkedEq!!.isChecked = true
            LogUtils.d("选中-- ${checkedEq!!.isChecked}  ${checkedEq!!.customName}")
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq!!.customName
            SPUtils.getInstance().put(device.blueName + device.address, position)
            SPUtils.getInstance()
                .put(
                    device.blueName + device.address + "name",
                    checkedEq!!.customName
                )

            SPUtils.getInstance().put(device.blueName, position)
            changeEq()
            chatView()
            EventBus.getDefault().post(EqChangeEvent(checkedEq!!.customName))
            mViewModel.eventEq(this, device.blueName, checkedEq!!)
            eqChecked()
        } else {
            LogUtils.d("超出列表界限 返回")
        }
    }


    /**
     * 更新Eq按钮
     * @param position
     */
    @SuppressLint("SetTextI18n")
    private fun updateButton(position: Int) {
        // Maps a button index to a preset type: 0 to DEFAULT (1), 1 to PRESET (4), 2 to 5, and any
        // other index to DEFAULT. Each preset of that type is stored as an EqualizerButton at that
        // index, replacing the row with the same mac and index. The save runs asynchronously, so
        // the logged value is what saveOrUpdateAsync returns, not the result of the save.
        val i = when (position) {
            0 -> DEFAULT

            1 -> PRESET

            2 -> 5

            else -> DEFAULT
        }
        for (eq in EqListUtil.preEqs) {
            if (eq.types == i) {
                //保存EQ按钮
                val button = EqualizerButton(
                    eq.customName, eq.equipId, eq.mac, eq.ordinate, eq.userEmail,
                    eq.productId, eq.types, eq.sort, position
                )
                val result = button.saveOrUpdateAsync(
                    "mac=? and index_lpcolumn = ?",
                    eq.mac, position.toString()
                )
                LogUtils.d("保存EQ按钮-- $result")
            }
        }
    }


    /**
     * eq名字变更 刷新界面
     */
    private fun updateEqView(index: Int) {
        // Turns an index from EqUtil.preEqIndex into a display name in PageUtil.eqName: fixed
        // strings for presets, the saved selection for 4 and the generic custom name for 5.
        // Indexes with no branch, such as 18, keep the previous name. updateListView then
        // reselects by that name.
        when (index) {
            1 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.xbass)
            }

            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_tow)
            }

            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.audiobook)
            }

            //选中的是自定义eq
            4 -> {
                PageUtil.eqName = (
                    SPUtils.getInstance()
                        .getString(device.blueName + device.address + "name", "")
                )
            }

            5 -> {
                val string = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                // With nothing saved under eq_custom+blueName, the gains come from
                // Bts12Constant.customGains; every entry must parse as an integer.
                val gainList = if (TextUtils.isEmpty(string)) {
                    Bts12Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim().toString().split(",")
                } else {
                    string.replace("[", "").replace("]", "").trim().toString().split(",")
                }
                val customGains = ArrayList<Int>()
                for (gain in gainList) {
                    customGains.add(gain.trim().toString().toInt())
                }
                PageUtil.eqName = ResourceUtils.getString(R.string.custom)
            }

            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.party)
            }

            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.classical)
            }

            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.rock)
            }

            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.jazz)
            }

            10 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.xbass_off)
            }

            11 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.blast_trad)
            }

            12 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.popular)
            }

            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.rural)
            }

            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.treble)
            }

            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.blues)
            }

            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.hip_hop)
            }

            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.outdoor)
            }

            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.podcast)
            }
        }
        updateListView()
    }

    /**
     * Reselects across both lists by PageUtil.eqName. Custom entries are checked after presets, so
     * a custom EQ with the same name takes the selection and the custom tab. For the eq_tow name
     * the ep_speaker preset is checked too. When something is selected, the matching tab opens,
     * its row is marked and scrolled to, and the chart redraws.
     */
    private fun updateListView() {
        //更新自定义eq列表
        if(device.blueName == "Tribit OpenGo" && PageUtil.eqName == ResourceUtils.getString(R.string.xbass)){
                // For the device name tested, the xbass name first selects the types 1 preset; the
                // loops below can still replace that choice.
                for (eq in EqListUtil.preEqs) {
                    if (eq.types == 1) {
                        checkedEq = eq
                    }
                }
                type = 0
        }
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = eq.customName == PageUtil.eqName
            //设计重复名字
            if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_tow)) {
                if (eq.customName == ResourceUtils.getString(R.string.ep_speaker)) {
                    eq.isChecked = true
                }
            }
            if (eq.isChecked) {
                checkedEq = eq
                type = 0
            }
        }

        for (eq in EqListUtil.customEqs) {
            eq.isChecked = eq.customName == PageUtil.eqName
            if (eq.isChecked) {
                checkedEq = eq
                type = 1
            }
        }
        if (checkedEq != null) {
            if (type == 0) {
                showEqList()
                updateChecked(checkedEq!!)
            } else {
                showCustomList()
                updateChecked1(checkedEq!!)
            }
            chatView()
        }
    }


    /**
     * Marks the preset with the given name and records its index, or -1 when none matches, then
     * refreshes the preset list and scrolls it to that index.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for ((index, eqBean) in EqListUtil.preEqs.withIndex()) {
            eqBean.isChecked = eqBean.customName == eq.customName
            if (eqBean.isChecked) {
                checkedIndex = index
            }
        }
        adapter.notifyDataSetChanged()
        if (this::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Custom version of updateChecked that also saves the name as the current selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for ((index, eqBean) in EqListUtil.customEqs.withIndex()) {
            eqBean.isChecked = eqBean.customName == eq.customName
            if (eqBean.isChecked) {
                checkedIndex = index
            }
        }
        PageUtil.eqName = checkedEq!!.customName
        SPUtils.getInstance()
            .put(
                device.blueName + device.address + "name",
                PageUtil.eqName
            )
        adapterCustom.notifyDataSetChanged()
        if (this::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Converts the value the device reports into updateEqView's index with EqUtil.preEqIndex for
     * this device name.
     */
    private fun preEqIndex(checked: Int) {
        updateEqView(
            EqUtil.preEqIndex(
                checked,
                device.blueName
            )
        )
    }

    /**
     * 保存自定义EQ
     * @param eqInfo
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        //返回摇控发给设备
        if (isJump) {
            // Gains are sent only for EQs created from the screen. The type sent is taken from
            // the new EQ.
            sendCustomEq(eqInfo)
        }
        // A Gson round trip makes a separate copy, so the stored record can have types 0 and
        // needUpload set while eqInfo stays unchanged. The save matches an existing row by name
        // and mac, and only a successful save reaches mViewModel.updateSave with the original
        // myId.
        val gson = GsonUtils.toJson(eqInfo)
        val fromJson = GsonUtils.fromJson(gson, EqualizerBean::class.java)
        fromJson.types = 0
        fromJson.needUpload = true
        val update = fromJson.saveOrUpdate(
            "customname=? and mac=?",
            eqInfo.customName,
            eqInfo.mac
        )
        if (update) {
            mViewModel.updateSave(fromJson, eqInfo.myId)
        }
    }

    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        // Only the positive button runs deleteSuccess; the negative button just closes the dialog.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.message_text))
            .setNegativeText(ResourceUtils.getString(R.string.content_text))
            .setPositiveText(ResourceUtils.getString(R.string.confirm_dismiss))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    deleteSuccess()
                }
            }).show()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Switches between the content view and the disconnected view; ConnectStatus is also
        // posted by this activity's own Bluetooth callbacks.
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * 查询EQ按钮
     */
    private fun queryButtons() {
        // Loads the buttons saved for this product and address, in ascending sort order.
        // buttonList is cleared first, so a reload never duplicates entries.
        val buttons = LitePal.where(
            "productid = ? and mac = ?", DateUtils.getProductId(device.blueName), device.address
        ).order("sort asc").find(EqualizerButton::class.java)
        buttonList.clear()
        if (buttons.isNotEmpty()) {
            buttonList.addAll(buttons)
        }
    }

    private fun updateCheckIndex() {
        // After a save event the last entry of eqLists is selected; otherwise checkedIndex keeps
        // its value. The index is stored under the blueName+address key before updateCheck marks
        // the rows.
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance()
            .put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    private fun updateCheck() {
        // Checks only the row at checkedIndex and saves its name; -1 or an index past the end
        // checks nothing. Every name is also registered with EqUtil.addEqName.
        for (i in eqLists.indices) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance()
                    .put(
                        device.blueName + device.address + "name",
                        checkedEq!!.customName
                    )
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    /**
     * 埋点- Eq选中
     */
    private fun eqChecked() {
        // Reports 1 when the preset list is visible and 2 otherwise, together with the selected
        // name.
        val index = if (mBinding.rvEq.visibility == View.VISIBLE) {
            1
        } else {
            2
        }
        UpdateUtils.synchPointEq(
            "3210431",
            device.blueName,
            index,
            checkedEq!!.customName
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        // Sorting happens elsewhere; this only redraws both lists.
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

}
