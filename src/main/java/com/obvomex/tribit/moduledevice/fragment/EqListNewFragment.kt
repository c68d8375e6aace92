/*
 * Shows the equalizer list for the current Bluetooth audio device in two ViewPager2 pages, presets
 * and custom EQs, draws the selected EQ's gain curve as a chart, and sends EQ commands to the
 * device. Each list emission from ViewModelEqlist rebuilds the shared EqListUtil.preEqs and
 * customEqs lists, stores entries through LitePal, picks the selection and then asks the device
 * for its current EQ. Replies arrive through btClient.receiveData into onDataReceived, which
 * decodes the packet for the model and resolves a name in receiveEq, bts56EqView or bts52EqView;
 * updateListView then checks that entry and passes it to the ViewModel. User choices arrive as
 * EventBus events such as eqChanged, which send the EQ through changeEq. The state shared by all
 * these paths is checkedEq, eqName, mLastPageIndex and the name stored under blueName + address +
 * "name".
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.github.aachartmodel.aainfographics.aatools.AARgba
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqButtonDeleteEvent
import com.obvomex.tribit.event.EqRefreshEvent
import com.obvomex.tribit.event.EqSaveEvent
import com.obvomex.tribit.event.EqSwitchEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.EqDetailActivity
import com.obvomex.tribit.moduledevice.adapter.TabLayoutEqsAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqExceptionMonitor
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.EqCreateDialog
import com.obvomex.tribit.utils.ui.dialog.EqEditDialog
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Plays two listener roles: Bluetooth callbacks (onStateChanged, onConnected with a
 * BluetoothDevice) and network callbacks (onConnected with a NetworkType, onDisconnected). The two
 * onConnected overloads differ only by parameter type.
 */
class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Holds the preset page and, unless the model and version gate in initObserver leaves it out,
     * the custom page. It is filled once, on the first list emission, and reused afterwards, so
     * the adapter keeps the same page fragments and later emissions only refresh their lists.
     */
    private val fragmentList: ArrayList<EqsFragment> = ArrayList()

    //VM
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * Assigned in getBinding; onResume returns early while it is still unset.
     */
    internal lateinit var mBinding: FragmentEqlistNewBinding
    /**
     * Page index of the ViewPager2, 0 for presets and 1 for custom EQs. Page swipes set it, the
     * selected EQ's type sets it (types 0 gives 1), and each list refresh restores the pager to
     * it.
     */
    private var mLastPageIndex: Int = 0
    private var isScrolled = false
    private var dragIndex = 0
    private var deleteIndex = 0

    //当前界面所保存的eq
    private lateinit var checkedEq: EqualizerBean
    private lateinit var deleteEq: EqualizerBean
    private lateinit var customEq: EqualizerBean
    /**
     * Copy of the model's built-in presets from EqUtil.getEqPre, refilled by eqPreData.
     * initObserver reads elements 0, 1 and 2 of it: 0 is the reference curve for type-1 entries, 1
     * becomes customEq and 2 is the membership test.
     */
    private var defaultEq = ArrayList<EqualizerBean>()
    private lateinit var adapter: TabLayoutEqsAdapter
    /**
     * Flat list of every EQ shown for the device, presets and custom alike. setChartView and
     * updateListView scan it by name to pick checkedEq, and saveNewEq appends each newly saved EQ
     * to it.
     */
    private var eqLists = ArrayList<EqualizerBean>()
    private var canSave = false
    private var isNeedUpdate = false
    private var isSaveEq = false
    private var oldEqLists = ArrayList<EqualizerBean>()
    private var isBlueSet = false
    private lateinit var btClient: BtClient

    //是否处于编辑状态
    private var isEdit: Boolean = false
    /**
     * Holds 0, so the CUSTOM, CUSTOMED branch in sendEqData also matches types 0 and sends those
     * EQs as custom gains.
     */
    private var CUSTOMED: Int = 0
    /**
     * Decides what the edit button does: 0 opens the edit-list dialog, 1 opens the create dialog
     * so the new EQ starts from the selected EQ's gains, and -1 matches no branch. updateEditView
     * sets it from the selected EQ's type; junmpEqDetail(name) copies the selected ordinate only
     * when it is 1.
     */
    private var editType: Int = 0
    /**
     * Fill under the chart curve; chatView replaces it with a gradient of the selected EQ's color
     * running from 0.3 alpha at the top to 0 at the bottom.
     */
    var leftFillColor = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#FFFFE900",
        "#FFFFE900"
    )
    var leftLineColor = "#FFE900"
    /**
     * Raw gain strings of the selected EQ as split from its ordinate, refilled on each chatView
     * call.
     */
    private var orginGains: ArrayList<String> = ArrayList()
    /**
     * Same gains rewritten as float strings ("3" becomes "3.0"); this is the list
     * EqUtil.getChartData turns into chart points.
     */
    private var gains = arrayListOf<String>()
    /**
     * Type codes tested in sendEqData: 1 sends the model's default command and 3 sends custom
     * gains. Presets are handled by the 4..15 range there rather than by PRESET.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    /**
     * Name of the EQ the device reports, set by receiveEq, bts56EqView, bts52EqView, updateEqView
     * and saveNewEq. updateListView checks the eqLists entry whose customName equals it.
     */
    private var eqName = ""
    private var nameType = "0"
    /**
     * Stored EQ buttons for this product, loaded by queryButtons in ascending sort order. When
     * non-empty, receiveEq and bts56EqView first match the received gains against these button
     * ordinates before looking at custom EQs.
     */
    private var buttonList = ArrayList<EqualizerButton>()
    /**
     * True while an EQ is being created from the create dialog: showCreateDialog sets it and
     * currentEq clears it. saveNewEq sends gains only while it is true, and the saveResluts
     * observer opens the detail screen when true, otherwise reloads the list, then resets it.
     */
    private var isJump = false
    private var receiveDatas: ArrayList<ReceiveData> = ArrayList()

    /**
     * Draws the selected EQ's curve and tints the edit button to match. The ordinate such as "[3,
     * -2, 0]" loses its brackets and splits on commas into "3", " -2", " 0"; toFloat accepts the
     * leading spaces. Nothing is drawn when no EQ is selected yet or the selected name equals the
     * save_eq label.
     */
    private fun chatView() {
        var ordinate = ArrayList<String>()
        if (::checkedEq.isInitialized && checkedEq.customName != ResourceUtils.getString(R.string.save_eq)) {
            ordinate =
                checkedEq.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
                    .toCollection(
                        ArrayList()
                    ) as ArrayList<String>
            // For the model named here with the newer firmware flag set, types 1, 4, 12 and 13
            // take their curve from EqListUtil.getBts56Pre instead of the stored ordinate; the
            // next block does the same for type 4 on another model through getBts58Pre.
            if (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56) {
                when (checkedEq.types) {
                    1, 4, 12, 13 -> ordinate = EqListUtil.getBts56Pre(
                        checkedEq.types
                    )
                }
            }
            if (device.blueName == "TRIBIT XSound Go") {
                when (checkedEq.types) {
                    4 -> ordinate = EqListUtil.getBts58Pre(
                        checkedEq.types
                    )
                }

            }
            // Both lists are cleared before refilling so a redraw for a different EQ does not
            // append to the previous EQ's values.
            gains.clear()
            orginGains.clear()
            orginGains.addAll(ordinate)
            val newList = arrayListOf<String>()
            for (pot in ordinate) {
                newList.add(pot.toFloat().toString())
            }
            gains.addAll(newList)
            val eqList = EqUtil.getChartData(gains)
            LogUtils.d("eq列表 $eqList")

            // EqUtil.getEqBackground picks the line color from the name and whether the EQ is
            // custom (types 0); the same color later tints the button's outline and text.
            leftLineColor = EqUtil.getEqBackground(checkedEq.customName, checkedEq.types == 0)
            // Color.parseColor reads #RRGGBB or #AARRGGBB and the channels build the gradient,
            // e.g. "#336699" gives red 51, green 102, blue 153, drawn at 0.3 alpha on top fading
            // to 0.
            val rgb = Color.parseColor(leftLineColor)
            val red: Int = Color.red(rgb)
            val green: Int = Color.green(rgb)
            val blue: Int = Color.blue(rgb)

            leftFillColor =
                AAGradientColor.linearGradient(
                    AALinearGradientDirection.ToBottom,
                    arrayOf(0.0, AARgba(red, green, blue, 0.3f)),
                    arrayOf(1.0, AARgba(red, green, blue, 0.0f))
                )

            // Axes, legend, tooltip, markers, zoom and touch are all off so the chart reads as a
            // static curve; threshold -10 makes the area fill run down to the value -10 rather
            // than to 0, so negative gains keep a filled area.
            val aaChartModel = AAChartModel()
                .chartType(AAChartType.Areaspline)
                .zoomType(AAChartZoomType.None)
                .markerRadius(0f)
                .dataLabelsEnabled(false)
                .xAxisVisible(false)
                .yAxisVisible(false)
                .legendEnabled(false)
                .touchEventEnabled(false)
                .tooltipEnabled(false)
                .colorsTheme(arrayOf("#ffffff"))
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("")
                            .allowPointSelect(false)
                            .fillColor(leftFillColor)
                            .threshold(-10)
                            .color(leftLineColor)
                            .data(eqList.toTypedArray())
                    )
                )
            mBinding.aaChartView.apply {
                setClearBackgroundColor(true)
                // The listener returns true for every touch, consuming it so the chart cannot be
                // panned or tapped.
                this.setOnTouchListener { _, _ -> true }
                aa_drawChartWithChartModel(aaChartModel)
            }
            // Outline for the edit button: a 2 px stroke in the curve color with the dimen_08
            // corner radius.
            val drawable = GradientDrawable()
            drawable.setCornerRadius(ResourceUtils.getDimension(R.dimen.dimen_08))
            drawable.setStroke(2, Color.parseColor(leftLineColor))
            mBinding.tvEdit.background = drawable
            mBinding.tvEdit.setTextColor(Color.parseColor(leftLineColor))
        }
    }

    /**
     * Sets the texts, routes title-bar back to checkEdit, adds the add icon and subscribes to
     * network and Bluetooth changes. btClient.receiveData is observed with this fragment as
     * lifecycle owner, so decoding runs only while the fragment is active; null values are
     * skipped.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.equalizer_lists))
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connection)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_have_net)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.system_presets)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.save_eq)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.button_edit)
        titleBar.setNavigationOnClickListener {
            checkEdit()
        }
        updateAddView()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The receiver is built with this fragment as its listener; the reference is not stored.
        BlueToothReceiver(mBinding.root.context, this)
        // btClient must be assigned before anything sends a command or queries the EQ state, such
        // as changeEq or the list observer's final query.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }

        // One-shot flag: when default_eq is set it turns on PageUtil.isNewVersion56, clears itself
        // and posts EventEqDefault, which eqDefault in this class handles by selecting, sending
        // and showing the default preset.
        if (SPUtils.getInstance().getBoolean("default_eq", false)) {
            PageUtil.isNewVersion56 = true
            SPUtils.getInstance().put("default_eq", false)
            val event = EventEqDefault()
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Adds the title-bar add icon unless the device matches the model and firmware gate also used
     * by initAdapter and initObserver, where no custom page exists. A tap sets editType to 0, so
     * the new EQ starts from the model's default custom gains, then opens the create dialog.
     */
    private fun updateAddView() {
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126) {
            return
        }
        titleBar.addActionIcon(
            R.drawable.icon_add,
            ResourceUtils.getString(R.string.button_add)
        ) { _: View? ->
            editType = 0
            UpdateUtils.synchPointEq(
                "3210435",
                device.blueName,
                0,
                "",
                1,
            )
            showCreateDialog()
        }
    }

    /**
     * Registers for EventBus, undone in onDestroy, clears the shared name list from
     * EqUtil.getEqNames, and loads the stored buttons so gain matching has them before device
     * replies arrive.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.getEqNames().clear()
        queryButtons()
    }

    /**
     * Rebuilds eqLists and defaultEq from the model's built-in presets; defaultEq copies the
     * elements, so clearing eqLists afterwards leaves defaultEq filled.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Picks checkedEq from the stored name. With no name, the last type-1 entry is taken; for
     * device type 1 whose stored name is off_eq, every entry named off_eq or off_audio is checked;
     * otherwise the entry with that name is taken, also setting the page to 1 for custom EQs and 0
     * otherwise. If nothing matches, checkedEq keeps its earlier value.
     */
    private fun setChartView() {
        // The selected name lives under the key blueName + address + "name"; every path that
        // changes the selection writes this same key.
        val eqname =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqname)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            for (bean in eqLists) {
                if (bean.types == 1) {
                    checkedEq = bean
                }
            }
        } else {
            if (DeviceConstant.deviceType(device.blueName) == 1 &&
                eqname == ResourceUtils.getString(R.string.off_eq)
            ) {
                for (bean in eqLists) {
                    if (bean.customName == ResourceUtils.getString(R.string.off_eq)
                        || bean.customName == ResourceUtils.getString(R.string.off_audio)
                    ) {
                        bean.isChecked = true
                        checkedEq = bean
                    }
                }
            } else {
                for (bean in eqLists) {
                    if (bean.customName == eqname) {
                        checkedEq = bean
                        mLastPageIndex = if (bean.types == 0) 1 else 0
                    }
                }
            }
        }
        // Redraws the chart for whatever checkedEq ended up as, so it must come after the
        // selection loops.
        chatView()
    }

    /**
     * Inflates the layout, creates ViewModelEqlist with an AndroidViewModelFactory bound to the
     * application, and sets this fragment as the binding's lifecycle owner. mBinding must be
     * assigned before the three init calls because each of them touches the views.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding? {
        mBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_eqlist_new, container, false
            )
        mBinding.lifecycleOwner=this

        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[ViewModelEqlist::class.java]
        mBinding.viewmodel = mViewModel
        initObserver()
        initAdapter()
        initListener()
        return mBinding
    }

    /**
     * Registers the two ViewModel observers; the first rebuilds the whole list state, the second
     * handles a completed save.
     */
    private fun initObserver() {
        // Runs on each list emission, which queryEqlist requests. It rebuilds the shared preEqs
        // and customEqs from scratch: built-in presets first when needed, then the stored EQs
        // sorted by type, then any built-in preset still missing, and finally re-picks the
        // selection and pages.
        mViewModel.eqLists.observe(this) {
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            val version = DateUtils.versionView(
                device.version
            )

            // The built-ins are listed when fewer EQs are stored than built-ins exist or the third
            // built-in is absent; e.g. 5 built-ins against 3 stored gives 3 < 5, so all 5
            // built-ins go first and customEq takes the second.
            if (defaultEq!!.isNotEmpty()){
                if (it.size < defaultEq!!.size || !it.contains(
                        defaultEq!![2])) {
                    eqLists.addAll(defaultEq!!)
                    customEq = defaultEq!![1]
                }
            }
            try {
                if (it.isNotEmpty()) {
                    // EqUtil.updateFreq is applied to the stored list before sorting it; defaultEq
                    // gets the same call after the loop.
                    EqUtil.updateFreq(device, it)
                    for (eq in it) {
                        // Custom gains stored as floats are trimmed back: "[3.0, -2.0]" becomes
                        // "[3, -2]", since every ".0" occurrence is removed.
                        if (eq.types == 0 && eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim()
                        }
                        // contains relies on EqualizerBean equality, so a stored EQ equal to a
                        // built-in already added is not listed twice.
                        if (!eqLists.contains(eq))
                            eqLists.add(eq)

                        // A stored type-1 entry whose gains differ from the first built-in gets
                        // the built-in ordinate, so the default curve follows the current built-in
                        // table.
                        if (eq.types == 1 && eq.ordinate.trim().replace("[", "")
                                .replace("]", "").split(",")
                            != defaultEq!![0].ordinate.trim().replace("[", "").replace("]", "")
                                .split(",")
                        ) {
                            eq.ordinate = defaultEq!![0].ordinate
                        }
                        // Custom EQs (types 0) join customEqs unless an entry with the same name
                        // is already there, and each is saved or updated in LitePal keyed by name
                        // and MAC.
                        if (eq.types == 0) {
                            var containName = false
                            for (e in EqListUtil.customEqs) {
                                if (e.customName == eq.customName) {
                                    containName = true
                                }
                            }

                            if (!EqListUtil.customEqs.contains(eq) && !containName) {
                                EqListUtil.customEqs.add(eq)
                            }
                            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                        } else if (eq.types == 3) {
                            // type 3 entries are kept out of both lists
                        } else if (eq.types == 9) {
                            // Type 9 on the model named here is listed and saved only above the
                            // version threshold; at or below it the entry leaves eqLists and its
                            // row is deleted. Other models list type 9 without saving it here.
                            if (device.blueName == "Tribit StormBox Lava") {
                                if (version > 10154) {
                                    if (!EqListUtil.preEqs.contains(eq))
                                        EqListUtil.preEqs.add(eq)
                                    eq.saveOrUpdate(
                                        "types = ? and mac =?",
                                        eq.types.toString(),
                                        eq.mac
                                    )
                                } else {
                                    if (eqLists.contains(eq)) {
                                        eqLists.remove(eq)
                                    }
                                    eq.delete()
                                }
                            } else {
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                            }
                        } else if (eq.types == 10) {
                            // Type 10 is kept on every model except the one named here at or below
                            // its version threshold; kept entries are saved keyed by type and MAC,
                            // dropped ones are removed and deleted.
                            if ((version > 10083 || device.blueName != "Tribit StormBox Blast 2")) {
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            } else {
                                if (eqLists.contains(eq)) {
                                    eqLists.remove(eq)
                                }
                                eq.delete()
                            }
                        } else if (eq.types == 11) {
                            // Type 11 on the model named here needs the main version and
                            // DateUtils.dspVersion inside the tested window; every other model
                            // lists and saves it.
                            if (device.blueName == "Tribit StormBox Blast 2") {
                                if (version > 10085 && DateUtils.dspVersion > 10072 && version < 10093) {
                                    if (!EqListUtil.preEqs.contains(eq))
                                        EqListUtil.preEqs.add(eq)
                                    eq.saveOrUpdate(
                                        "types = ? and mac =?",
                                        eq.types.toString(),
                                        eq.mac
                                    )
                                } else {
                                    if (eqLists.contains(eq)) {
                                        eqLists.remove(eq)
                                    }
                                    eq.delete()
                                }
                            } else {
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            }
                        } else {
                            // Remaining types join preEqs and are saved keyed by type and MAC, so
                            // one row is kept per type per device.
                            if (!EqListUtil.preEqs.contains(eq))
                                EqListUtil.preEqs.add(eq)
                            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception from parsing or the database ends the loop early; the steps below
                // still run with whatever was collected.
                e.printStackTrace()
            }
            EqUtil.updateFreq(device, defaultEq)
            // Built-in presets not yet in preEqs are added, skipping the app_custom entry and
            // applying the same model and version gates, with the type-11 gate here testing only
            // the two lower bounds.
            for (eq in defaultEq!!){
                if (!EqListUtil.preEqs.contains(eq) && eq.customName != ResourceUtils.getString(
                        com.obvomex.tribit.R.string.app_custom)){
                    if (device.blueName == "Tribit StormBox Lava" && eq.types == 9) {
                        if (version > 10154) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 10) {
                        if (version > 10083) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 11) {
                        if (version > 10085&& DateUtils.dspVersion > 10072) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else {
                        EqListUtil.preEqs.add(eq)
                    }
                }

            }

            // preEqs sorts by createTime ascending; customEqs sorts ascending then reverses,
            // putting the newest custom EQ at index 0, which is the entry junmpEqDetail and
            // currentEq read for the next sort value.
            EqListUtil.preEqs.sortWith(compareBy<EqualizerBean> { eq -> eq.createTime })
            EqListUtil.customEqs.sortWith(compareBy<EqualizerBean> { eq -> eq.createTime })
            EqListUtil.customEqs.reverse()

            // setChartView must follow the list rebuild because it picks checkedEq from eqLists;
            // updateEditView then works from that selection's type.
            setChartView()
            updateEditView()

            // Later emissions only refresh the checked flags, since the page fragments were built
            // with these same list objects; the first emission creates the pages, leaving out the
            // custom page under the model and version gate.
            if (fragmentList.isNotEmpty()){
                checkedView(EqListUtil.preEqs)
                checkedView(EqListUtil.customEqs)
            }else{
                fragmentList.add(EqsFragment(EqListUtil.preEqs))
                if (!(device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126)){
                    fragmentList.add(EqsFragment(EqListUtil.customEqs,"1"))
                }
            }
            // The custom count is stored as eq_custom_num.
            SPUtils.getInstance().put("eq_custom_num",EqListUtil.customEqs.size)

            // The adapter is created once; later emissions only notify it.
            if (!::adapter.isInitialized) {
                adapter =
                    TabLayoutEqsAdapter(childFragmentManager, fragmentList, lifecycle)
                mBinding.viewPager.setAdapter(adapter)
            }
            mBinding.viewPager.setCurrentItem(mLastPageIndex,false)
            // After the pages refresh, the device is asked for its current EQ; the reply comes
            // back through onDataReceived and sets the real selection.
            adapter.notifyDataSetChanged()
            //查询当前EQ模式
            btClient.queryEqState(device.blueName)
        }

        // Handles a completed save: stores the name, unchecks every custom EQ, inserts the saved
        // EQ at the front when absent and selects it. With isJump set it opens the detail screen
        // for that EQ, otherwise it reloads the list; isJump is reset either way.
        mViewModel.saveResluts.observe(this){
            SPUtils.getInstance().put(device.blueName+device.address+"name",it.customName)
            it.isChecked=true
            for (bean in EqListUtil.customEqs) {
                bean.isChecked = false
            }
            //添加最新模式到第一个
            if (!EqListUtil.customEqs.contains(it))
            // Only this insertion depends on the contains test; the lines after it run in every
            // case.
            EqListUtil.customEqs.add(0,it)
            checkedEq=it
            chatView()
            updateEditView()
            if (isJump) {
                junmpEqDetailNew(it)
            }else{
                queryEqlist()
            }
            isJump = false
        }

    }

    /**
     * Sets up the pager: no overscroll, both pages kept offscreen, and each page selection stores
     * mLastPageIndex and restyles the tabs. Under the model and version gate it returns without
     * setup; onResume calls it for that model once the version passes.
     */
    private fun initAdapter() {
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126){
           return
        }

        mBinding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER)
        mBinding.viewPager.setOffscreenPageLimit(2)
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mLastPageIndex = position
                updateTitle()
            }
        })
        mBinding.viewPager.setCurrentItem(mLastPageIndex)
    }

    /**
     * Styles the two tabs for mLastPageIndex; on the custom page the settings icon hides while no
     * custom EQ exists. Values other than 0 and 1 leave the views unchanged.
     */
    private fun updateTitle() {
        when (mLastPageIndex) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_text_block))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_text_secondary_hint))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.ivSetting.visibility = View.VISIBLE
            }

            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_text_secondary_hint))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_text_block))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                if (EqListUtil.customEqs.isEmpty()) {
                    mBinding.ivSetting.visibility = View.INVISIBLE
                } else {
                    mBinding.ivSetting.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sends checkedEq with the command set of the device model. Some models go through the
     * ViewModel, others build a packet from the ordinate with a model-specific EqUtil converter
     * and send it through getIO(), and every other model falls through to sendEqData. When getIO()
     * returns null nothing is sent.
     */
    private fun changeEq() {
        when (getDevice().blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.changeEq(btClient, getDevice().blueName, checkedEq)
            }

            "FlyBuds 3" -> {
                btClient.getIO()?.send(
                    Bth92Util.setEq(
                        EqUtil.get92GainArray(
                            checkedEq.ordinate
                        )
                    )
                )
            }

            "Tribit QuietPlus 81" -> {
                btClient.getIO()?.send(
                    Bth92Util.setEq78(
                        checkedEq.types, EqUtil.get78GainArray(
                            checkedEq.ordinate
                        )
                    )
                )
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                btClient.getIO()
                    ?.send(
                        Bth92Util.setEq9(
                            checkedEq.types,
                            EqUtil.get99GainArray(checkedEq.ordinate)
                        )
                    )
            }

            "Tribit FlyBuds C3" -> {
                // On this model presets and custom EQs need different converters, chosen by
                // whether types is 0.
                val gainArray = (
                        if (checkedEq.types != 0) EqUtil.get101GainArray1(checkedEq.ordinate)
                        else EqUtil.get101GainArray(checkedEq.ordinate)
                        )
                btClient.getIO()
                    ?.send(Bth101Util.setEq(checkedEq.types, gainArray))
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Stores whether the EQ is a preset, meaning types neither 0 nor 3, under blueName
                // + address + "isPre" before sending.
                SPUtils.getInstance().put(
                    getDevice().blueName + getDevice().address + "isPre",
                    checkedEq.types != 0 && checkedEq.types != 3
                )
                btClient.getIO()
                    ?.send(
                        Btha2BlueUtil.eqSet(
                            checkedEq.types,
                            EqUtil.getA2GainArray(checkedEq.ordinate)
                        )
                    )
            }

            else -> {
                // sendEqData covers the speaker models with per-model packets and first resets the
                // same isPre key to false.
                sendEqData(checkedEq)
            }
        }
    }

    private fun initListener() {
        // Opens the system Bluetooth settings when the device was last marked connected
        // (isBlueSet) or the adapter is already on. Otherwise it turns the adapter on, shows a
        // waiting label, and 1.5 s later hides the connect hint if the adapter came on and
        // restores the button.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (isBlueSet) {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(intent)
            } else {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(intent)
                } else {
                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.Equalizer4))
                    lifecycleScope.launch {
                        delay(1500L)
                        withContext(Dispatchers.Main) {

                            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                                mBinding.llNoBluetooth.tvConntentBlue.visibility = View.GONE
                            }
                            mBinding.llNoBluetooth.btnConnect.isEnabled = true
                            mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.Personalization31))
                        }
                    }

                }

            }
        }
        /*区分预设和自定义*/
        mBinding.lnPre.setOnClickListener {
            // Tabs switch pages without animation; onPageSelected then stores the index and
            // restyles the tabs.
            mBinding.viewPager.setCurrentItem(0, false)
        }

        mBinding.lnCustom.setOnClickListener {
            mBinding.viewPager.setCurrentItem(1, false)
        }
        // isFastClick_100 filters rapid repeat taps; each accepted tap flips isEdit, which
        // onBackPressedSupport checks, and opens the edit dialog for the visible page.
        mBinding.ivSetting.setOnClickListener {
            if (PrivateTextUtil.isFastClick_100()) {
                isEdit = !isEdit
                showEditDialog()
            }
        }
        // The action follows editType from updateEditView: 0 opens the list edit dialog for
        // checkedEq, 1 opens the create dialog so the new EQ starts from checkedEq's gains, and
        // any other value only records the tracking call.
        mBinding.tvEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432", getDevice().blueName, 0, checkedEq.customName, 1)

            when (editType) {
                0 -> {
                    context?.let {
                        DialogDefault.showEditListDialog(checkedEq, it)
                    }
                }

                1 -> {
                    UpdateUtils.synchPointEq(
                        "3210433",
                        getDevice().blueName,
                        1,
                        checkedEq.customName,
                        1
                    )
                    showCreateDialog()
                }
            }
        }
        //拦截点击事件
        mBinding.lnEqButton.setOnClickListener { }
    }

    /**
     * Returns until the binding exists. The tab setup differs for one model depending on firmware;
     * then, if the classic connection to the device address is up, the list and buttons reload
     * with the normal view, otherwise the disconnected view shows.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2", getDevice().blueName)
        if (getDevice().blueName != "Tribit QuietPlus 81") {
            //设置上面的tab
            updateTitle()
        } else {
            if (DateUtils.versionView(getDevice().version) < 10127) {
                mBinding.tvCustom.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
            } else {
                initAdapter()
                mBinding.tvCustom.visibility = View.VISIBLE
            }
        }

        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {

            queryEqlist()
            normalView()
            queryButtons()
        } else {
            // isBlueSet keeps the connected flag from before blueDisconnect clears it, so the
            // connect button later opens settings instead of turning the adapter on.
            isBlueSet = getDevice().isConnected
            blueDisconnect()
        }
    }

    // 记录登录过的日期，满足条件时弹出 EQ 评价框
    private fun eqCheckEvaluate() {
        val nowDay = TimeUtils.getNowTime().substring(0, 10)
        var element = SPUtils.getInstance().getString("logined_days")
        val createEqTime = SPUtils.getInstance().getInt("create_eq_time", 0)
        val createEqDay = SPUtils.getInstance().getString("create_eq_day", "")
        if (element.isEmpty()) {
            SPUtils.getInstance().put("logined_days", nowDay)
            return
        }
        if (!element.contains(nowDay)) {
            element = "$element,$nowDay"
            SPUtils.getInstance().put("logined_days", element)
        }
        context?.let {
            val isLogin = DialogDefault.checkLoginType(it)
            if (element.split(",").size > 2 && element.split(",").last() == createEqDay && isLogin && createEqTime > 2) {
                context?.let { ctx -> DialogDefault.showEqEvaluateDialog(ctx) }
            }
        }
    }

    /**
     * Asks the ViewModel for the stored EQs of this MAC; the result arrives in the eqLists
     * observer.
     */
    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    /**
     * Bluetooth state callback: when on and the classic link to the device is up, the normal view
     * and list reload. In any other case the disconnected view shows and ConnectStatus(false) is
     * posted, which connectChange here also receives.
     */
    override fun onStateChanged(state: Boolean) {
        //判断数据连接
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
            queryEqlist()
            return
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    /**
     * Marks the device disconnected, replaces the EQ content with the no-Bluetooth panel, hides
     * the title-bar connect action and switches both backgrounds to the primary color; normalView
     * reverses each of these steps.
     */
    private fun blueDisconnect() {

        device.isConnected = false
        mBinding.rlEq.visibility = View.GONE
        mBinding.lnEqList.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.db_479)
        titleBar.getActionView(ResourceUtils.getString(R.string.connect))?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.rlEq?.visibility = View.VISIBLE
        mBinding.lnEqList?.visibility = View.VISIBLE
        mBinding.llNoBluetooth?.root?.visibility = View.GONE
        mBinding.llNoNet?.root?.visibility = View.GONE
        titleBar.getActionView(ResourceUtils.getString(R.string.connect))?.visibility = View.VISIBLE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_FFF3F4F6))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_FFF3F4F6))
    }

    /**
     * Acts only while BtsControlActivity.current is 1 and the event concerns this device's
     * address; the ConnectStatus post lets other subscribers follow the same state.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (BtsControlActivity.current != 1) return
        if (device.address != blueDevice?.address) return
        if (isConnected) {
            //如果在线
            normalView()
            queryEqlist()

        } else {
            //如果离线
            blueDisconnect()
        }
        EventBus.getDefault().post(ConnectStatus(isConnected))

    }

    //自定义点击保存
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Handles every packet from btClient: filters by address and screen, logs accepted packets,
     * splits joined packets for some models, then dispatches on the first byte to the decoder for
     * that protocol, ending in receiveEq, bts56EqView or bts52EqView.
     */
    fun onDataReceived(receive: ReceiveData) {

        // Only the first 7 characters are compared, e.g. "AA:BB:CC:11:22:33" gives "AA:BB:C"; the
        // exact classic and BLE address checks follow below.
        if (device.address.substring(0,7) != receive.address.substring(0,7)) {
            return
        }

        // A packet continues only while one of the two control screens is on top and its address
        // equals the device's classic or BLE address exactly; the first screen also needs
        // BtsControlActivity.current above 0. Accepted packets are logged to ByteUtil.blueLogs.
        if (ActivityUtils.getTopActivity() is BtsControlActivity && (
                    device.address == receive.address || device.bleAddress == receive.address) && BtsControlActivity.current > 0){
            LogUtils.d( "接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
        }else if (ActivityUtils.getTopActivity() is DeviceControlActivity && ( device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d( "接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
        }else{
            return
        }
        // For the models listed, bytes 7 and 8 hold the packet length low byte first: 0x20 and
        // 0x01 give 32 + 256 = 288. When the buffer is longer than that and the length exceeds 9,
        // the tail is handled first by a recursive call (when at least 9 bytes long) and only the
        // head goes on below.
        val dataONO = if (receive.name == "Tribit StormBox Flow" || receive.name ==  "Tribit XSound Plus 2" || receive.name ==  "Tribit ThunderBox Plus 2" || receive.name ==  "Tribit XSound Go" || receive.name ==  "Tribit StormBox 2" || receive.name ==  "Tribit StormBox Mini+" || receive.name ==  "Tribit StormBox Lava" || receive.name ==  "Tribit StormBox Max" || receive.name ==  "Tribit StormBox Micro 3" || receive.name ==  "Tribit PocketGo" || receive.name == "TRIBIT XSound Go") {
            if (receive.data.size < 9){
                return
            }
            val packSize = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
            // 数据里带了下一包，拆开后先处理后面的那一包
            if (receive.data.size > packSize && packSize > 9){
                LogUtils.d("接收的数据 连包了")
                val nextBytes = receive.data.copyOfRange(packSize,receive.data.size)
                val dataOne = receive.data.copyOfRange(0,packSize)
                val next = ReceiveData(receive.name,receive.address,nextBytes)
                if (next.data.size >= 9){
                    onDataReceived(next)
                }
                dataOne
            }else{
                //正常处理
                receive.data
            }
        }else{
            receive.data
        }

        LogUtils.d( "接收数据 ${dataONO.asList()}")
        // Only leading bytes 9, -22 and 1 are decoded here; any other value goes straight to the
        // per-model check at the end.
        when(dataONO[0].toInt()){
            9 -> {
                // The decoder depends on the model; commands 0x07, 0x54 and 0x05 carry the EQ
                // state as a comma-separated string for receiveEq, and an empty string from 0x05
                // stops processing.
                val bluedata = when (device.blueName) {
                    "Tribit OpenGo" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit QuietPlus 81" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit FlyBuds C1 Pro" -> {
                        Btha2BlueUtil.getReceive(dataONO)
                    }
                    else -> {
                        Bts35BlueUtil.getReceive(dataONO)
                    }
                }
                when(bluedata.command){
                    0x07 ->{
                        val data = Bts13Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        receiveEq(data)
                    }
                    0x54 ->{
                        val data = Bth92Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        receiveEq(data)
                    }
                    0x05 ->{
                        val data = Bts35BlueUtil.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        if (TextUtils.isEmpty(data))return
                        receiveEq(data)
                    }
                }
            }
            -22 -> {
                // Commands 21 and 82 carry the EQ state. One model uses only the state number;
                // every other model also passes the payload bytes as text, e.g. bytes 7, 20, 12
                // become "7,20,12" after removing brackets and whitespace.
                val bluedata = Bts52Util.getReceive(dataONO)
                when(bluedata.command){
                    21, 82 ->{
                        if (device.blueName == "Tribit StormBox Blast") {
                            bts52EqView(Bts52Util.payloadToState(bluedata))
                        }else{
                            bts56EqView(bluedata.payload.asList().toString().replace("[", "").replace("]", "").replace("\\s".toRegex(),""), Bts52Util.payloadToState(bluedata))
                        }
                    }
                }
            }
            1 -> {

                // On one model payload byte 6 is the EQ index: -2 with a 17-byte payload means
                // gains follow, so bytes 6..16 become "-2,g1,...,g10"; any other index is sent as
                // "index,0". For 0x54 that model accepts only an 11-byte payload.
                val bluedata = when (device.blueName) {
                    "Tribit OpenGo" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit QuietPlus 81" -> {
                        Bth92Util.getReceive7(dataONO)
                    }
                    else -> {
                        Bts35BlueUtil.getReceive(dataONO)
                    }
                }
                when(bluedata.command){
                    0x4e ->{
                        if (bluedata.payload.size > 6){
                            LogUtils.d("78耳机 EQ-- ${bluedata.payload[6]}")
                            val nodeEqStatus = bluedata.payload[6]
                            if (bluedata.name == "Tribit QuietPlus 81"){
                                if (nodeEqStatus.toInt() == -2){
                                    if (bluedata.payload.size == 17){
                                        val payload = bluedata.payload.copyOfRange(6,bluedata.payload.size)
                                        LogUtils.d("78耳机 EQ-- ${payload.asList()}")
                                        val payloadEq = payload.asList().toString().replace("[", "").replace("]", "").replace("\\s".toRegex(),"")
                                        receiveEq(payloadEq)
                                    }
                                }else {
                                    receiveEq("${nodeEqStatus.toInt()},0")
                                }
                            }
                        }

                    }
                    0x54 ->{
                        val data = Bth92Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        if (bluedata.name == "Tribit QuietPlus 81"){
                            if (bluedata.payload.size == 11){
                                receiveEq(data)
                            }
                        }else {
                            receiveEq(data)
                        }
                    }
                }
            }
            else -> {

            }
        }

        // Runs after the header dispatch for one model: packets of at least 6 bytes are decoded by
        // Bth101Util from the unsplit data, and payload byte 0 equal to 4 marks EQ state, used
        // only when the text has a comma and more than 2 characters.
        if (receive.name == "Tribit FlyBuds C3") {
            if(receive.data.size >= 6){

                val bluedata = Bth101Util.getReceive(receive.data)
                if (bluedata.payload.isNotEmpty() &&bluedata.payload[0].toInt() == 4){
                    val data = Bth101Util.payloadToString(bluedata)
                    LogUtils.d(data.toString())
                    if (data.contains(",") && data.length > 2){
                        receiveEq(data)
                    }
                }
            }
        }
    }

    /**
     * Resolves the device's reported EQ into a name. The first field is the index; any value
     * except -2 goes straight to preEqIndex. For -2 on the listed models the raw gains are shifted
     * to signed values, matched against custom EQs and buttons, and an unmatched curve is saved as
     * a new custom EQ by currentEq. Returns true only from the early matches.
     */
    private fun receiveEq(state: String): Boolean {
        val data = state.split(",")
        val index = data[0].trim().toInt()
        if (index == -2) {
            val name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var currentEqName: String? = ResourceUtils.getString(R.string.equalizer_none)// 当前EQ名称
            if (device.blueName == "Tribit StormBox Flow"
                    || device.blueName == "Tribit XSound Plus 2"
                    || device.blueName == "Tribit ThunderBox Plus 2"
                    || device.blueName == "Tribit StormBox 2"
                    || device.blueName == "Tribit StormBox Mini+"
                    || device.blueName == "Tribit OpenGo"
                    || device.blueName == "Tribit StormBox Lava"
                    || device.blueName == "Tribit StormBox Max"
                    || device.blueName == "Tribit QuietPlus 81"
                    || device.blueName == "Tribit FlyBuds C3"
                    || device.blueName == "Tribit StormBox Micro 3"
                    || device.blueName == "Tribit PocketGo"
                    || device.blueName == "TRIBIT XSound Go") {
                // Drops the index field; the remaining fields are the raw gains.
                val newData = data.subList(1, data.size)
                //EQ排行数据
                val ordinals = ArrayList<String>()

                // Offsets per model group: 6 for the first, 12 or 8 for the next pair depending on
                // the version flags, 12 for the next, 8 for the rest. With offset 8, "-2,8,10,5"
                // gives 0, 2, -3.
                if (device.blueName == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go" || device.blueName == "Tribit StormBox Max") {
                    for (ordinal in newData) {
                        ordinals.add((ordinal.toInt() - 6).toString())
                    }
                } else if (device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Mini+") {
                    if (PageUtil.isNewVersion || PageUtil.isNewVersion33) {
                        for (ordinal in newData) {
                            ordinals.add((ordinal.toInt() - 12).toString())
                        }
                    } else {
                        for (ordinal in newData) {
                            ordinals.add((ordinal.toInt() - 8).toString())
                        }
                    }
                } else if (device.blueName == "Tribit StormBox Micro 3") {
                    // With more than 10 fields, the index plus gains plus one extra, the last
                    // field is left out.
                    val newData2: List<String> = if (data.size > 10) {
                        data.subList(1, data.size - 1)
                    } else {
                        newData
                    }
                    for (ordinal in newData2) {
                        ordinals.add((ordinal.toInt() - 12).toString())
                    }
                } else {
                    for (ordinal in newData) {
                        ordinals.add((ordinal.toInt() - 8).toString())
                    }
                }

                //将当前音频设备的EQ拿出来保存使用
                val currentEqName1 = ordinals.toString().replace("[", "").replace("]", "")
                // Comparison key: [0, 2, -3] becomes "0, 2, -3" and then "0,2,-3". Stored
                // ordinates get spaces and brackets stripped the same way before every comparison.
                val currentEqName2 = currentEqName1.replace(Regex("\\s"),"")
                var currentEqName3: String? = ""

                // With a stored name, the first custom EQ carrying identical gains decides; the
                // resulting name is that entry's name either way, it is stored, and preEqIndex(-2)
                // maps through EqUtil and refreshes the list.
                if (!TextUtils.isEmpty(name)) {
                    //先将当前使用的eq查询出来
                    for (equalizerBean in EqListUtil.customEqs) {
                        currentEqName3 = equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "")

                        if (currentEqName3 == currentEqName2) {
                            eqName = if (equalizerBean.customName == name) {
                                name
                            } else {
                                equalizerBean.customName
                            }

                            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                            preEqIndex(index)
                            LogUtils.d("当前增益数据4-- $currentEqName3")
                            return true
                        }
                    }
                }

                //与当前增益匹配的EQ名称
                var matchedEqName = ""
                // With buttons loaded, matchedEqName takes the last button with equal gains, and
                // isMyAuidoEq is set when a custom EQ with those gains is named either the stored
                // name or that button's name.
                if (buttonList.isNotEmpty()) {
                    var isMyAuidoEq = false
                    var myAudioEqName = ""
                    val equalizerButtons = buttonList // 获取音频设备EQList
                    for (everyEq in equalizerButtons) {
                        if (everyEq.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) { //和当前音频设备的EQ增益一样算做是此音频设备的预设Eq
                            matchedEqName = everyEq.customName
                        }
                    }
                    for (equalizerBean in EqListUtil.customEqs) { //判断当前的eq是否自定义EQ
                        if ((equalizerBean.customName == name || equalizerBean.customName == matchedEqName) && //名字一样且增益一样
                                equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                            myAudioEqName = equalizerBean.customName
                            isMyAuidoEq = true  //为自定义EQ增益
                        }
                    }

                    //证明当前名称是用户自定义EQ
                    if (TextUtils.isEmpty(matchedEqName)) {

                        // No button matched and no such custom EQ: the curve is saved as a new
                        // unnamed custom EQ. A button matched but no custom EQ: it is saved under
                        // the button's name.
                        if (!isMyAuidoEq) { //为自定义Eq
                            currentEq(currentEqName2)
                            return true
                        }
                        matchedEqName = myAudioEqName
                    } else {
                        if (!isMyAuidoEq) {
                            currentEq(currentEqName2, matchedEqName)
                            return true
                        }
                    }
                } else {
                    //判断用户自定义Eq增益是否能匹配的上耳机返回数据
                    //如果有自定义Eq并且不在耳机返回的预设列表中，那么需要获取自定义Eq的名称，
                    var equalizerName = ""
                    // Without buttons, deviceName takes the gains of the custom EQ named by the
                    // stored name and equalizerName the name of the last custom EQ with the
                    // received gains; the stored name wins only when its gains equal the received
                    // ones.
                    var deviceName = ""
                    if (!TextUtils.isEmpty(name)) {
                        for (equalizerBean in EqListUtil.customEqs) {
                            if (equalizerBean.customName == name) {
                                deviceName = equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                            }
                        }
                    }

                    for (equalizerBean in EqListUtil.customEqs) {
                        if (equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                            equalizerName = equalizerBean.customName
                        }
                    }
                    // With no custom EQ under the stored name, matchedEqName ends as the last
                    // custom EQ whose gains match.
                    if (TextUtils.isEmpty(deviceName)) {
                        matchedEqName = equalizerName
                        for (equalizerBean in EqListUtil.customEqs) {
                            if (equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                                matchedEqName = equalizerBean.customName
                            }
                        }
                    } else {
                        if (currentEqName2 == deviceName) {
                            matchedEqName = name
                        } else {
                            matchedEqName = equalizerName
                        }
                    }
                }

                // Still unmatched: the curve becomes a new custom EQ. Otherwise the name is stored
                // and the list refreshed through preEqIndex.
                if (TextUtils.isEmpty(matchedEqName)) {
                    LogUtils.e("自定义EQ " + currentEqName2)
                    currentEq(currentEqName2)
                } else {
                    SPUtils.getInstance().put(device.blueName + device.address + "name", matchedEqName)
                    preEqIndex(index)
                }
            }
            // Also reached for -2 on other models: a stored name other than equalizer_none becomes
            // eqName; otherwise eqName becomes the equalizer_none label, stored under the name
            // key, and blueName + address is set to 1.
            if (!TextUtils.isEmpty(name) && name != currentEqName) {
                eqName = name
            } else {
                eqName = currentEqName!!
                SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        } else {
            // Preset index: EqUtil.preEqIndex turns it into the internal id that updateEqView
            // names.
            preEqIndex(index)
        }
        return false
    }

    /**
     * Back navigation shows DialogDefault's edit dialog when canSave is set and the device is
     * connected; otherwise the top activity is finished.
     */
    private fun checkEdit() {
        if (canSave && BlueToothReceiver.isConnectClassicBT(device.address)) {

            DialogDefault.showEditDialog(mBinding.root.context)

        } else {
            ActivityUtils.getTopActivity().finish()
        }
    }

    /**
     * While isEdit is set, back is consumed and checkEdit decides what happens.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isEdit) {
            checkEdit()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * On an AncEvent for this device, rebuilds the built-in presets and reloads the stored list,
     * so the observer re-sorts everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * Selection is compared by customName, so an event for the already selected name redraws the
     * chart and button without sending the EQ again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        if (device.address == info.mac) {
            // The EQ is applied when none is selected yet (a model whose presets come only from
            // the list, such as the Micro 2) or when the name differs; the views are refreshed
            // either way.
            if (!this::checkedEq.isInitialized || checkedEq.customName != info.customName) {
                checkedEq = info
                changeEq()
            }
            chatView()
            updateEditView()
        }
    }

    /**
     * Sets Bth78Constant.isEq from the version threshold; only when true is the stored ui_data
     * entry for info.type cleared and Bth92Util.setLeft(type, 0) sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSwitch(info: EqSwitchEvent) {
        LogUtils.d("重置BTH78耳机的" + info.type + "击 EQ切换为XBass");
        Bth78Constant.isEq = DateUtils.versionView(device.version) > 10131
        if (Bth78Constant.isEq) {
            SPUtils.getInstance().put("ui_data" + info.type, "")
            btClient.io?.send(Bth92Util.setLeft(info.type, 0))
        }
    }

    /**
     * Selects the default preset, type 4 for the listed models and type 1 for the rest, then
     * stores its name, sends it, redraws and shows the preset page. && binds tighter than ||, so
     * the trailing flag test applies only to the last name compared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        if ("Tribit StormBox Flow" == device.blueName || "Tribit XSound Go" == device.blueName
                || "Tribit XSound Plus 2" == device.blueName || "Tribit ThunderBox Plus 2" == device.blueName || "Tribit StormBox 2" == device.blueName
                || "TRIBIT StormBox Blast 2" == device.blueName || "Tribit StormBox Lava" == device.blueName || "Tribit StormBox Blast 2" == device.blueName && !(PageUtil.isNewVersion56 && !Bts52Util.isBts56c())) {
            for (equalizerBean in EqListUtil.preEqs) {
                if (equalizerBean.types == 4) checkedEq = equalizerBean
            }
        } else {
            for (equalizerBean in EqListUtil.preEqs) {
                if (equalizerBean.types == 1) checkedEq = equalizerBean
            }
        }
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        mBinding.viewPager.setCurrentItem(0, false)
    }

    /**
     * For a saved custom EQ, the new ordinate is copied into the customEqs entry of the same name;
     * the chart reflects it when that entry is also checkedEq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        if (event.eq.types == 0) {
            //修改自定义
            for (equalizerBean in EqListUtil.customEqs) {
                if (equalizerBean.customName == event.eq.customName) {
                    equalizerBean.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- " + equalizerBean.customName + " " + equalizerBean.ordinate + "  " + event.eq.ordinate)
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // type is only a tracking value: 2 when the selected EQ is custom, 1 otherwise, also when
        // nothing is selected yet.
        var type = 1
        if (::checkedEq.isInitialized) {
            type = if (checkedEq.types == 0) {
                2
            } else {
                1
            }
        }
        // info.type 0 creates from the current EQ (editType 1); 1 selects info.eq when given and
        // opens its detail; 3 posts DeleteEqEvent for the selected EQ; any other value creates
        // from the default gains (editType 0).
        when (info.type) {
            0 -> {
                editType = 1
                showCreateDialog()
                UpdateUtils.synchPointEq("3210433", device.blueName, type, if (::checkedEq.isInitialized) checkedEq.customName else "", 2)
            }

            1 -> {
                editType = 0
                info.eq?.let {
                    checkedEq = it
                }
                junmpEqDetail()
                UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, 1)
            }

            3 -> {
                deleteEq = checkedEq
                EventBus.getDefault().post(DeleteEqEvent(deleteEq))
            }

            else -> {
                editType = 0
                showCreateDialog()
                UpdateUtils.synchPointEq("3210435", device.blueName, type,"", 2)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        updateTitle()
    }

    @Override
    override fun onDisconnected() {
        NetDisconnected()
    }

    /**
     * When the network returns, the normal view is restored only if the device is still marked
     * connected, and the list reloads 100 ms later only while DeviceControlActivity is on top.
     */
    @Override
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (device.isConnected) normalView()
        if(ActivityUtils.getTopActivity() is DeviceControlActivity){
            lifecycleScope.launch {
                delay(100)
                queryEqlist()
            }
        }
    }

    /**
     * Sets isJump first, so the save that follows sends the gains and opens the detail screen. The
     * dialog ignores outside taps and back; a given name leads to junmpEqDetail(name) and "later"
     * to an empty name, which gets a generated one. Exceptions go to EqExceptionMonitor.
     */
    private fun showCreateDialog() {
        try {
            isJump = true
            XPopup.Builder(context).isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)//返回键不关闭弹窗
                .asCustom(context?.let {
                    EqCreateDialog(
                        it, object : EqCreateDialog.onNameListener {
                            override fun onName(name: String) {
                                try {
                                    nameType = "1"
                                    junmpEqDetail(name)
                                } catch (e: Exception) {
                                    EqExceptionMonitor.captureException(requireContext(), e, "对话框名称输入")
                                }
                            }

                            override fun onLater() {
                                try {
                                    nameType = "0"
                                    junmpEqDetail("")
                                } catch (e: Exception) {
                                    EqExceptionMonitor.captureException(requireContext(), e, "跳转到EQ详情页")
                                }
                            }
                        })
                }).show()
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"显示创建对话框")
        }
    }

    /**
     * Opens EqEditDialog on the list of the visible page: presets with type 0 on page 0, custom
     * EQs with type 1 on any other page.
     */
    private fun showEditDialog() {

        val data: ArrayList<EqualizerBean>
        val type: Int
        if (mLastPageIndex == 0) {
            data = EqListUtil.preEqs
            type = 0
        } else {
            data = EqListUtil.customEqs
            type = 1
        }

        XPopup.Builder(context).isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)//返回键不关闭弹窗
            .isViewMode(true)
            .asCustom(context?.let {
                EqEditDialog(
                    it,
                    data, type
                )
            }).show()
    }

    /**
     * Builds a new custom EQ and saves it through saveNewEq; the detail screen opens afterwards
     * from the saveResluts observer while isJump is true. Any exception, including a failed save,
     * is reported to EqExceptionMonitor.
     */
    private fun junmpEqDetail(name: String) {
        try {
            val serverId = SPUtils.getInstance().getString("save_email")
            val equipId = DateUtils.getEquipId(device.blueName,device.address)
            val productId = DateUtils.getProductId(device.blueName)
            //EQ数据
            val eqData = EqUtil.getCustomGains(device.blueName)
                .toList().toString().replace("[", "")
                .replace("]", "")
            //自定义的频段
            val freq = ArrayList<Int>()
            val bytesData: String
            // One model with the Pure_Music preset selected uses Bth95Constant's music gain string
            // and frequencies; every other case takes the model's custom gain string and
            // frequencies from EqUtil.
            if (device.blueName == "Tribit MoveBuds H1" && ::checkedEq.isInitialized && checkedEq.customName == ResourceUtils.getString(R.string.Pure_Music)){
                bytesData = Bth95Constant.musicGainString.toList().toString().replace("[","")
                    .replace("]","")
                freq.addAll(Bth95Constant.musicFreq)
            }else{
                bytesData = EqUtil.getCustomGainString(device.blueName)
                    .toList().toString().replace("[", "")
                    .replace("]", "")
                freq.addAll(EqUtil.getCustomFreq(device.blueName))
            }

            val freqArray = freq
            LogUtils.d(
                "自定义Eq-- "+eqData
            )
            // Gains start as the model's default custom gains; with editType 1, customize from the
            // selected EQ, the selected ordinate is copied instead.
            var ordinate = eqData
            if (editType ==1 && ::checkedEq.isInitialized){
                ordinate = checkedEq.ordinate
            }

            var eqName = ""
            // An empty name is replaced by EqUtil.getUnnameEq, which derives it from the existing
            // custom EQs.
            eqName = if (TextUtils.isEmpty(name)) {
                EqUtil.getUnnameEq(EqListUtil.customEqs)
            } else{
                name
            }

            // sort is 100 for the first custom EQ, otherwise the head's sort plus one; a head sort
            // of 104 gives 105, and after initObserver's reverse the head is the newest entry.
            val sort: Int = if (EqListUtil.customEqs.isEmpty()) 100
            else EqListUtil.customEqs[0].sort + 1

            // Positional constructor: the gain string, frequency list and ordinate sit in the
            // sixth to eighth slots, with false, 0 and the computed sort last.
            val info = EqualizerBean("", eqName, equipId, "", device.address,
                bytesData, freqArray, ordinate, "", serverId, productId,false,0,sort)
            saveNewEq(info)
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"跳转到EQ详情页")
        }

    }

    /**
     * Saves a curve read from the device as a new custom EQ and returns it. isJump is cleared
     * first, so saveNewEq does not send gains back to the device and the save observer reloads the
     * list instead of opening the detail screen. A non-empty hasNmae becomes the name; otherwise
     * one is generated.
     */
    private fun currentEq(ordinate: String, hasNmae: String = ""): EqualizerBean {
        isJump = false
        val serverId = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName,device.address)
        val productId = DateUtils.getProductId(device.blueName)
        //自定义的频段
        val freq = ArrayList<Int>()

        var customName = ""
        // The frequency choice keys off the name of the last type-1 preset, not the curve being
        // saved.
        for (eqBean in EqListUtil.preEqs) {
            if (eqBean.types == 1) {
                customName = eqBean.customName
            }
        }
        if (device.blueName == "Tribit MoveBuds H1" && customName == ResourceUtils.getString(R.string.Pure_Music)){
            freq.addAll(Bth95Constant.musicFreq)
        }else{
            freq.addAll(EqUtil.getCustomFreq(device.blueName))
        }

        //EQ数据
        val eqString = EqUtil.getCustomGainString(device.blueName)
            .toList().toString().replace("[", "")
            .replace("]", "")
        val freqArray = freq
        LogUtils.d(
            "自定义Eq-- "+ ordinate +"  "+ hasNmae
        )
        var eqName = ""
        eqName = if (TextUtils.isEmpty(hasNmae)) {
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        } else{
            hasNmae
        }

        val sort = if (EqListUtil.customEqs.size == 0) 100
        else EqListUtil.customEqs[0].sort + 1

        val info = EqualizerBean("", eqName, equipId, "", device.address,
            eqString, freqArray, ordinate, "", serverId, productId,false, 0,sort)

        saveNewEq(info)
        return info
    }

    /**
     * Stores the device through setDeviceInfo and opens the detail screen for checkedEq.
     */
    private fun junmpEqDetail() {
        setDeviceInfo(device)
        EqDetailActivity.start(checkedEq)
    }

    private fun junmpEqDetailNew(eq: EqualizerBean){
        try {
            setDeviceInfo(device)
            EqDetailActivity.start(eq)
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"跳转到EQ详情页")
        }

    }

    /**
     * Marks the entry with the stored name as checked, unchecks the rest and sets checkedEq. With
     * no stored name only the first entry is checked, so after the preset call and then the custom
     * call checkedEq ends as the first custom EQ whenever one exists.
     */
    fun checkedView(eq : ArrayList<EqualizerBean>){
        val eqName = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqName)){
            if (eq.isNotEmpty()){
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else{
            eq.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.customName == eqName){
                    equalizerBean.isChecked = true
                    checkedEq = equalizerBean
                }else {
                    equalizerBean.isChecked = false
                }
            }
        }

    }

    /**
     * Derives editType from the selected EQ's type. Device type 2: custom gives 0, type 1 gives
     * -1, other types 1. Other devices: custom gives 0, others -1, raised to 1 when
     * EqListUtil.spearkEqEdit allows editing that type on this model. Every branch shows the chart
     * and keeps the edit button GONE.
     */
    fun updateEditView() {
        if (::checkedEq.isInitialized) {
            mBinding.rlEq.background = null
            if (DeviceConstant.deviceType(device.blueName) == 2) {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
                        0
                    }
                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        -1
                    }
                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        if (device.blueName != "Tribit OpenGo") {
                            mBinding.tvEdit.text = ResourceUtils.getString(R.string.button_customize_on_this_basis)
                        } else {
                            mBinding.tvEdit.visibility = View.GONE
                        }
                        1
                    }
                }
                return
            }
            editType = when (checkedEq.types) {
                0 -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    mBinding.tvEdit.visibility = View.GONE
                    mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
                    0
                }
                else -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    mBinding.tvEdit.visibility = View.GONE
                    -1
                }
            }
            // Speakers whose EQ of this type can be edited
            if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
                mBinding.aaChartView.visibility = View.VISIBLE
                mBinding.tvEdit.visibility = View.GONE
                mBinding.tvEdit.text = ResourceUtils.getString(R.string.button_customize_on_this_basis)
                editType = 1
            }
        }
    }

    /**
     * Per-model sender for speaker models. Type 1 sends the model's default through eqDefault();
     * types 4..15 send a preset index, usually types - 3, with gains parsed from the ordinate
     * where the model needs them; types 3 and 0 send custom gains. Type 2 and values above 15 send
     * nothing.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        val gain12 = 12
        SPUtils.getInstance().put("${device.blueName}${device.address}isPre", false)
        when (eqBean.types) {
            DEFAULT ->
                eqDefault()
            in 4..15 -> {
                // ".5" is removed before splitting, so "2.5" becomes "2"; the list d is used only
                // by models that send explicit gains.
                val d = eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "").trim()
                    .split(",")
                when (device.blueName) {
                    "Tribit StormBox Lava" -> {
                        if (PageUtil.isNewVersion) {
                            btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3,
                                EqUtil.getBts51GainArray(d)))
                        } else {
                            btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3, null))
                        }
                    }
                    "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, null))
                    }
                    "TRIBIT XSound Go", "Tribit StormBox Max", "Tribit StormBox Micro 3" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, EqUtil.getBts36GainArray1(d)))
                    }
                    "Tribit XSound Mega" -> {
                        // On this model type 9 is a custom slot sent with gains; other types send
                        // only the preset index.
                        if (eqBean.types == 9) {
                            sendCustomEq(eqBean)
                        } else {
                            btClient.io?.send(Bts35BlueUtil.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit StormBox Mini+" -> {

                        if (PageUtil.isNewVersion33) {
                            btClient.bleSendDataNormal(Bts31Util.eqSet(eqBean.types - 3,
                                EqUtil.getBts36GainArray(d)))
                        } else {
                            btClient.bleSendDataNormal(Bts31Util.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit AquaEase" -> {
                        // Types above 4 go as custom EQs on this model, leaving type 4 as the only
                        // preset, sent as index 1.
                        if (eqBean.types > 4) {//表示自定义模式
                            sendCustomEq(eqBean)
                        } else {
                            btClient.io?.send(Bts11Util.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit PocketGo" -> {
                        btClient.bleSendDataNormal(Bts13Util.eqSet(eqBean.types - 3, null))
                    }

                    "Tribit StormBox Micro 2" -> {

                        // Same split with types - 2 as the index, so type 4 sends 2.
                        if (eqBean.types > 4) {//表示自定义模式
                            sendCustomEq(eqBean)
                        } else {
                            btClient.io?.send(Bts12Util.eqSet(eqBean.types - 2, null))
                        }
                    }

                    "Tribit StormBox Pro", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, null))
                    }
                    "Tribit StormBox Blast" -> {

                        // types - 2 below 7, i.e. types 4..8, selects built-in index 2..6; types
                        // 9..15 send the parsed gains as a custom EQ.
                        if (eqBean.types - 2 < 7) {
                            btClient.io?.send(Bts52Util.eqSet(eqBean.types - 2))
                        } else {
                            btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(d)))
                        }
                    }
                    "Tribit StormBox Blast 2" -> {
                        if (eqBean.types != 0) {
                            // On the newer firmware flags types below 12 send index types - 2 with
                            // converted gains; types 12..15, and every type on older firmware,
                            // send ten gains of 12 with the index.
                            if (PageUtil.isNewVersion56 || Bts52Util.isBts56c()) {//获取是否是新的56固件版本
                                if (eqBean.types < 12) {
                                    btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                        EqUtil.getBts56GainArray1(d)))
                                } else {
                                    btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                        arrayOf(gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12)))
                                }
                            } else {
                                btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                    arrayOf(gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12)))
                            }
                        } else {
                            btClient.io?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(d)))
                        }
                    }

                }
            }
            CUSTOM, CUSTOMED -> {
                sendCustomEq(eqBean)
            }
        }
    }

    /**
     * Resolves the name of the current EQ from the device state. For a custom EQ (7) the
     * received gains are matched against the saved buttons and custom EQs.
     */
    private fun bts56EqView(state: String, eqState: Int) {
        var customName2 = ""
        // Maps the state to a label first; 7 restores the stored name and unknown states keep
        // eqName as it was.
        when (eqState) {
            1 -> eqName = ResourceUtils.getString(R.string.dynamic)
            2 -> eqName = ResourceUtils.getString(R.string.custom_eq)
            3 -> eqName = ResourceUtils.getString(R.string.bass)
            4 -> eqName = ResourceUtils.getString(R.string.vocal)
            5 -> eqName = ResourceUtils.getString(R.string.treble)
            6 -> eqName = ResourceUtils.getString(R.string.monitor)
            7 -> eqName = SPUtils.getInstance()
                .getString("${device.blueName + device.address}name", "")
            9 -> eqName = ResourceUtils.getString(R.string.classical)
            10 -> eqName =
                if (PageUtil.isNewVersion56) ResourceUtils.getString(R.string.dyn_e) else "Ex-XBass"
            11 -> eqName = ResourceUtils.getString(R.string.rock)
            else -> {}
        }
        val split = state.split(",")
        var entryEquip = false
        val equipID = split[0].trim().toInt()
        // The first field of state is the mode; only 7 enters gain matching, other modes refresh
        // the list with the label above.
        if (equipID == 7) {
            val customEqName =
                SPUtils.getInstance().getString("${device.blueName + device.address}name", "")
            val userCustomName = ResourceUtils.getString(R.string.custom)
            if (device.blueName == "Tribit StormBox Blast 2") {
                // Fields 1 through 10 are the ten raw gains; the offset is 12 on the newer
                // firmware flags and 8 otherwise, so raw 14 becomes 2 or 6.
                val list = split.subList(1, 11)
                LogUtils.d("自定义EQ -- ${list.toString().trim()}")
                val newList: MutableList<String> = ArrayList()
                if (device.blueName == "Tribit StormBox Blast 2") {
                    if (PageUtil.isNewVersion56 || Bts52Util.isBts56c()) {
                        list.forEach { s ->
                            newList.add((s.toInt() - 12).toString())
                        }
                    } else {
                        list.forEach { s ->
                            newList.add((s.toInt() - 8).toString())
                        }
                    }
                } else {
                    list.forEach { s ->
                        newList.add((s.toInt() - 12).toString())
                    }
                }
                // Gains as a comma-separated string without brackets or whitespace
                val gainArray: String = newList.toString().replace("[", "").replace("]", "")
                // Key form "a,b,c" without brackets or whitespace, compared with stored ordinates
                // stripped the same way.
                val gainRes = gainArray.replace("\\s".toRegex(), "")
                var dbCustomList = ""
                // The stored name wins first: when that custom EQ still carries these gains it
                // stays selected and preEqIndex(7) refreshes the view.
                if (!TextUtils.isEmpty(customEqName)) {
                    EqListUtil.customEqs.forEach { customEq ->
                        dbCustomList = customEq.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (customEq.customName == customEqName && dbCustomList == gainRes) {
                            eqName = customEqName
                            preEqIndex(equipID)
                            LogUtils.d("当前增益数据4-- $dbCustomList")
                            return
                        }
                    }
                }
                var equipNmae = ""
                // Without buttons but with a stored name: keep it when its gains match, else take
                // any custom EQ with these gains, else save the curve as a new custom EQ and store
                // its name.
                if (buttonList.isEmpty()) {
                    if (!TextUtils.isEmpty(customEqName)) {
                        EqListUtil.customEqs.forEach { customEq ->
                            if (customEq.customName == customEqName) {
                                dbCustomList = customEq.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                            }
                        }
                        if (gainRes == dbCustomList) {
                            eqName = customEqName
                            equipNmae = customEqName
                        } else {
                            EqListUtil.customEqs.forEach { customEq ->
                                val customList = customEq.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                if (customList == gainRes) {
                                    customName2 = customEq.customName
                                    eqName = customName2
                                }
                            }
                            if (TextUtils.isEmpty(customName2)) {
                                LogUtils.e("自定义EQ 空1 " + EqListUtil.customEqs.size + " " + gainRes + " " + dbCustomList)
                                val preequip = currentEq(gainRes)
                                preequip?.let {
                                    SPUtils.getInstance()
                                        .put("${device.blueName + device.address}name", preequip.customName)
                                    updateListView()
                                }
                                return
                            }
                            equipNmae = customName2
                        }
                    } else {
                        EqListUtil.customEqs.forEach { customEq ->
                            val customList = customEq.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            if (customList == gainRes) {
                                eqName = customEq.customName
                            }
                        }
                        if (gainRes == dbCustomList) {
                            eqName = customEqName
                            equipNmae = customEqName
                        } else {
                            LogUtils.e("自定义EQ 空2")
                            currentEq(gainRes)
                            return
                        }
                    }
                } else {
                    // With buttons, equipNmae takes the last button with the same gains and
                    // entryEquip marks that a custom EQ has them. Neither: save as a new unnamed
                    // EQ. Button only: save under the button's name. Custom EQ without a button:
                    // use its name.
                    buttonList.forEach { equalizer ->
                        val buttonList = equalizer.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (buttonList == gainRes) {
                            equipNmae = equalizer.customName
                        }
                    }
                    EqListUtil.customEqs.forEach { customEq ->
                        val customList = customEq.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (customList == gainRes) {
                            customName2 = customEq.customName
                            entryEquip = true
                        }
                    }
                    if (TextUtils.isEmpty(equipNmae)) {
                        if (!entryEquip) {
                            LogUtils.e("自定义EQ 空-1 " + EqListUtil.customEqs.size)
                            val preequip = currentEq(gainRes)
                            preequip?.let {
                                SPUtils.getInstance()
                                    .put("${device.blueName + device.address}name", preequip.customName)
                                updateListView()
                            }
                            return
                        }
                        equipNmae = customName2
                    } else {
                        if (!entryEquip) {
                            LogUtils.e("自定义EQ 空0")
                            val preequip = currentEq(gainRes, equipNmae)
                            preequip?.let {
                                SPUtils.getInstance()
                                    .put("${device.blueName + device.address}name", preequip.customName)
                                updateListView()
                            }
                            return
                        }
                    }
                }
                // A resolved name is stored, becomes eqName and the list is refreshed, ending the
                // method.
                if (!TextUtils.isEmpty(equipNmae)) {
                    SPUtils.getInstance().put("${device.blueName + device.address}name", equipNmae)
                    eqName = equipNmae
                    updateListView()
                    return
                }
            }
            // For mode 7 on other models: a stored name other than the custom label is kept,
            // otherwise the custom label is used and stored along with blueName + address set to
            // 1.
            if (!TextUtils.isEmpty(customEqName) && customEqName != userCustomName) {
                eqName = customEqName
            } else {
                eqName = userCustomName
                SPUtils.getInstance().put("${device.blueName + device.address}name", eqName)
                SPUtils.getInstance().put("${device.blueName + device.address}", 1)
            }
        } else {
            updateListView()
        }
    }

    /**
     * Maps a button index to a preset type, 0→1, 1→4, 2→5, anything else 1, so index 2 uses type
     * 5. Every preset of that type is written as an EqualizerButton at that index, saved or
     * updated asynchronously keyed by MAC and index_lpcolumn.
     */
    private fun updateButton(type: Int) {
        var buttonType = 1
        when (type) {
            0 -> {
                buttonType = 1
            }

            1 -> {
                buttonType = 4
            }

            2 -> {
                buttonType = 5
            }
        }
        EqListUtil.preEqs.forEach {
            if (it.types == buttonType) {
                val saveOrUpdates = EqualizerButton(
                    it.customName,
                    it.equipId,
                    it.mac,
                    it.ordinate,
                    it.userEmail,
                    it.productId,
                    it.types,
                    it.sort,
                    type
                ).saveOrUpdateAsync(
                    "mac=? and index_lpcolumn = ?",
                    it.mac,
                    type.toString()
                )
                LogUtils.d("保存EQ按钮-- $saveOrUpdates")
            }
        }
    }

    /**
     * Names the EQ for an internal id from EqUtil.preEqIndex; id 4 restores the stored name,
     * several ids depend on the model, unlisted ids such as 18 keep the previous name, and the
     * list refresh always follows.
     */
    private fun updateEqView(eqId: Int) {
        when (eqId) {
            1 -> eqName = ResourceUtils.getString(R.string.custom_eq)
            2 -> eqName = ResourceUtils.getString(R.string.dynamic)
            3 -> eqName = ResourceUtils.getString(R.string.bass)
            4 -> eqName = SPUtils.getInstance()
                .getString("${device.blueName + device.address}name", "")

            // Id 5 names the custom label; the stored custom gains, or Bts12Constant.customGains
            // when none are stored, are parsed to integers on the way, so a non-numeric stored
            // field throws here.
            5 -> {
                val configData = SPUtils.getInstance().getString("eq_custom${device.blueName}", "")
                val configList: MutableList<Int> = ArrayList()
                val cfgArray = if (TextUtils.isEmpty(configData)) {
                    Bts12Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                } else {
                    configData.replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                }
                for (s in cfgArray) {
                    configList.add(s.trim().toInt())
                }
                eqName = ResourceUtils.getString(R.string.custom)
            }

            6 -> eqName = ResourceUtils.getString(R.string.party)
            7 -> eqName = if (device.blueName == "Tribit XSound Plus 2") {
                ResourceUtils.getString(R.string.pop)
            } else {
                ResourceUtils.getString(R.string.vocal)
            }

            8 -> eqName = ResourceUtils.getString(R.string.treble)
            9 -> eqName = ResourceUtils.getString(R.string.monitor)
            10 -> eqName = if (device.blueName == "Tribit StormBox Lava") {
                ResourceUtils.getString(R.string.vocal_dialog)
            } else {
                ResourceUtils.getString(R.string.vocal_eq)
            }

            11 -> eqName =
                if (device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Mini+") {
                    ResourceUtils.getString(R.string.dyn_e)
                } else {
                    ResourceUtils.getString(R.string.classical)
                }

            12 -> eqName =
                if (device.blueName == "Tribit StormBox Lava") {
                    ResourceUtils.getString(R.string.rock)
                } else {
                    ResourceUtils.getString(R.string.rb)
                }

            13 -> eqName = ResourceUtils.getString(R.string.hip_hop)
            14 -> eqName = ResourceUtils.getString(R.string.acoustic)
            15 -> eqName = ResourceUtils.getString(R.string.jazz)
            16 -> eqName = ResourceUtils.getString(R.string.voice)
            17 -> eqName = ResourceUtils.getString(R.string.movie)
            19 -> eqName = ResourceUtils.getString(R.string.rock)
            else -> {}
        }
        updateListView()
    }

    /**
     * Applies eqName to the list: each entry's isChecked becomes name equality, the quiet-mode
     * entry is also checked when eqName is the pg-mode label, and the last checked entry becomes
     * checkedEq and picks the page (custom gives 1). Then it moves the pager, updates the visible
     * page, stores the name and passes the selection to the ViewModel.
     */
    private fun updateListView() {

        // For one model the update_success_desc name first selects the type-1 preset and page 0;
        // the loop below still overrides this if an entry carries that name.
        if (getDevice().blueName == "Tribit OpenGo"
            && eqName == ResourceUtils.getString(R.string.update_success_desc)
        ) {
            for (item in eqLists) {
                if (item.types == 1) checkedEq = item
            }
            mLastPageIndex = 0
        }

        for (item in eqLists) {
            item.isChecked = item.customName == this.eqName
            if (eqName == ResourceUtils.getString(R.string.equ_button_pgMode) && item.customName == ResourceUtils.getString(
                    R.string.btn_quiet_mode
                )
            ) item.isChecked = true

            if (!item.isChecked) continue

            checkedEq = item
            if (item.types == 0) {
                mLastPageIndex = 1
            } else {
                mLastPageIndex = 0
            }
        }
        mBinding.viewPager.setCurrentItem(mLastPageIndex, false)
        if (::checkedEq.isInitialized) {
            // adapter is read only when pages exist, and the same observer pass that adds pages
            // also creates the adapter.
            if (fragmentList.size > 0 && mLastPageIndex < fragmentList.size) {
                val fragment0 = adapter.getFragment(mLastPageIndex)
                fragment0.updateChecked(checkedEq)
            }

            SPUtils.getInstance()
                .put(this.getDevice().blueName+this.getDevice().address + "name", checkedEq.customName)

            // eventEq hands the final selection to the ViewModel.
            mViewModel.eventEq(this, this.getDevice().blueName
                    , checkedEq)
        }
    }

    /**
     * Rewrites the device's stored EQ buttons after one is deleted: each button row for this MAC
     * is sent again with its gains, while the row at the deleted index is removed from LitePal and
     * a clear command is sent. Command group and encoder depend on the model; at the end
     * updateButton refills that slot from the presets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button: EqButtonDeleteEvent) {
        val buttons = LitePal.where("mac=?", this.getDevice().address)
            .find(EqualizerButton::class.java)
        for ((index, item) in buttons.withIndex()) {
            // Defaults are nine zero gains and mode 0xfe. Custom buttons (types 0) convert their
            // ordinate with the model's encoder, type 1 sends mode 0, other presets types - 3,
            // e.g. type 7 sends 4.
            var gainArray = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            var gainType = 0xfe
            if (item.types == 0) {
                val eqGains =
                    item.ordinate.replace("[", "").replace("]", "").trim().split(",")
                gainArray =
                    if (getDevice().blueName == "Tribit StormBox Lava") {
                        EqUtil.getBts51GainArray(eqGains)
                    } else if (getDevice().blueName == "Tribit StormBox Blast 2") {
                        EqUtil.getBts56GainArray(eqGains)
                    } else if (getDevice().blueName == "Tribit StormBox Micro 3"){
                        EqUtil.getBts36GainArray(eqGains)
                    } else {
                        EqUtil.getBts13GainArray(eqGains)
                    }

                gainType = 0xfe

            } else if (item.types == 1) {
                gainType = 0
            } else {
                gainType = item.types - 3
            }
            if (getDevice().blueName == "Tribit StormBox Lava") {
                if (item.index == button.index) {
                    item.delete()
                    btClient.io?.send(Bts13Util.eqButtonSet(2, button.index, button.index))
                }else {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            item.index,
                            gainType,
                            gainArray
                        )
                    )
                }

            } else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
                //bts56
                if (item.index == button.index) {
                    item.delete()
                    btClient.io?.send(Bts52Util.eqButtonSet(2, button.index, button.index))
                }else {
                    btClient.io?.send(
                        Bts52Util.eqButtonSet(
                            2, item.index, gainType, gainArray
                        )
                    )
                }
            }else if (getDevice().blueName == "Tribit StormBox Max"){
                //bts37
                if (item.index == button.index) item.delete()
                // On this model the first row is sent as music gains at slot 0 and every later row
                // as outdoor gains at slot 1; stored gains are not used.
                if (index == 0) {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            0,
                            0,
                            Bts37Constant.musicGains
                        )
                    )
                } else {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            1,
                            2,
                            Bts37Constant.outdoorGains
                        )
                    )
                }

            }else {
                //其他设备
                if (item.index == button.index) {
                    item.delete()
                    btClient.io?.send(Bts13Util.eqButtonSet(3, button.index, button.index))
                }else {

                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            3,
                            item.index,
                            gainType,
                            gainArray
                        )
                    )
                }
            }
        }
        // The deleted slot is refilled from the preset matching its index.
        updateButton(button.index)
    }

    /** 自定义EQ */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        // "[3, -2, 0]" becomes "3", " -2", " 0"; each model's EqUtil encoder takes these strings,
        // mostly with mode 0xfe, while two models convert the raw ordinate instead. Some models
        // send over BLE with bleSendDataNormal, the rest through btClient.io; unlisted models send
        // nothing.
        val eqGains = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                //Mega
                btClient.io?.send(
                    Bts35BlueUtil.eqSet(
                        0xfe, EqUtil.getGainArray(eqGains)
                    )
                )
            }
            "Tribit AquaEase" -> {
                //AquaEase
                btClient.io?.send(
                    Bts11Util.eqSet(
                        0xfe, EqUtil.getBts52GainArray(eqGains)
                    )
                )
            }
            //blast can
            "Tribit StormBox Blast" -> {
                btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(eqGains)))
            }
            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts33GainArray(eqGains)
                    )
                )
            }
            "TRIBIT XSound Go" -> {
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts68GainArray(eqGains)
                    )
                )
            }
            "Tribit XSound Go", "Tribit StormBox 2", "Tribit StormBox Flow" -> {
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts13GainArray(eqGains)
                    )
                )
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                btClient.io?.send(
                    Bts31Util.eqSet(
                        0xfe, EqUtil.getBts25GainArray(eqGains)
                    )
                )
            }
            "Tribit QuietPlus 81"->{
                //QuietPlus 81
                btClient.io?.send(Bth92Util.setEq78(0xfe, EqUtil.get78GainArray(eqBean.ordinate)))
            }
            "Tribit StormBox Max" -> {
                //BTS37
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts37GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Pro" -> {
                //Pro
                btClient.io?.send(Bts31Util.eqSet(0xfe, EqUtil.getBts31GainArray(eqGains)))
            }
            "Tribit StormBox Blast 2" -> {
                //blast 2
                btClient.io?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(eqGains)))
            }
            "Tribit FlyBuds C3"->{
                //flybuds c3 0x20是自定义
                btClient.io?.send(Bth101Util.setEq(0x20, EqUtil.get101GainArray(eqBean.ordinate)))
            }
            "Tribit PocketGo"->{
                //PocketGo
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts68GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Micro 2"->{
                btClient.io?.send(
                    Bts12Util.eqSet(
                        0xfe, EqUtil.getGainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Micro 3"->{
                //bts36
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts36GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Lava"->{
                //bts51 自定义fe
                btClient.io?.send(Bts13Util.eqSet10(0xfe, EqUtil.getBts51GainArray(eqGains)))
            }
            else -> {}
        }
    }

    /**
     * Sends the model's default EQ: mostly mode 0 with no gains, some with nine gains of 6 or
     * gains converted from a constants table, one through eqSet(1) or, with the newer flag,
     * eqSetNew(1) with gains from musicGainsN or musicGainsO. Unlisted models return without
     * sending.
     */
    private fun eqDefault() {

        when (getDevice().blueName) {
            "Tribit XSound Go" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    null
                )
            )

            "Tribit XSound Mega" -> btClient.io?.send(Bts35BlueUtil.eqSet(0, null))
            "Tribit AquaEase" -> btClient.io?.send(Bts11Util.eqSet(0, null))
            "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.eqSet(1))
            "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(
                Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                )
            )

            "TRIBIT XSound Go" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                )
            )

            "Tribit XSound Plus 2" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    null
                )
            )

            "Tribit StormBox 2" -> btClient.io?.send(Bts31Util.eqSet(0, null))

            "Tribit StormBox Max" -> {
                // Constants array to "a, b, c" to a list of strings, the same text form the EqUtil
                // converters take from ordinates.
                var musicGainsStr = Bts37Constant.musicGains.asList().toString()
                musicGainsStr = musicGainsStr.replace("[", "").replace("]", "").trim()
                val strList = musicGainsStr.split(",")
                val gains = EqUtil.getBts36GainArray1(strList)
                btClient.io?.send(Bts13Util.eqSet(0, gains))
            }

            "Tribit StormBox Pro" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Blast 2" -> {
                if (PageUtil.isNewVersion56) {
                    var strArr = if (PageUtil.isNewEqVersion56 || Bts52Util.isBts56c()) {
                        Bts56Constant.musicGainsN.asList().toString()
                    } else {
                        Bts56Constant.musicGainsO.asList().toString()
                    }
                    // 去除gains字符串的方括号和首尾空格
                    strArr = strArr.replace("[", "").replace("]", "").trim()
                    val strList = strArr.split(",")
                    val gains = EqUtil.getBts56GainArray1(strList)
                    btClient.io?.send(Bts52Util.eqSetNew(1, gains))
                } else {
                    btClient.io?.send(Bts52Util.eqSet(1))
                }
            }

            "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.eqSet(0, null))
            "Tribit StormBox Micro 2" -> btClient.io?.send(Bts12Util.eqSet(0, null))
            "Tribit StormBox Micro 3" -> {
                var musicGainsStr = Bts36Constant.musicGains.asList().toString()
                musicGainsStr = musicGainsStr.replace("[", "").replace("]", "").trim()
                val strList = musicGainsStr.split(",")
                val gains = EqUtil.getBts36GainArray1(strList)
                btClient.io?.send(Bts13Util.eqSet(0, gains))
            }

            "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Flow" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.eqSet10(0, null))

            else -> return
        }

    }

    /**
     * Maps states 1 to 7 to labels, 7 restoring the stored name; other states keep eqName, and the
     * list refresh follows.
     */
    private fun bts52EqView(eqState: Int) {
        when (eqState) {
            1 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0236)
            2 -> eqName = ResourceUtils.getString(R.string.personality_eq_1)
            3 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0409)
            4 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0440)
            5 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0536)
            6 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0546)
            7 -> eqName = SPUtils.getInstance().getString(getDevice().blueName + getDevice().address + "name", "")
        }
        updateListView()
    }

    /**
     * EqUtil turns the device index into the id that updateEqView names, and that call ends in
     * updateListView.
     */
    private fun preEqIndex(checked: Int) {
        val index = EqUtil.preEqIndex(checked, getDevice().blueName)
        updateEqView(index)
    }

    // 保存eq
    private fun saveNewEq(eqInfo: EqualizerBean) {
        //发送eq数据
        if (isJump) {
            // Gains are sent only for EQs created from the dialog; curves read back from the
            // device are already on it.
            sendCustomEq(eqInfo)
        }

        // A copy through Gson is stored with types 0 and needUpload set, leaving eqInfo as it was;
        // eqInfo itself is appended to eqLists below.
        val eqBean = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        // 原有eq转为自定义新eq,并上传
        eqBean.types = 0
        eqBean.needUpload = true

        val saveOrUpdate =
            eqBean.saveOrUpdate(
                "customname=? and mac=?",
                eqInfo.customName, eqInfo.mac
            )
        // A failed save throws SQLException: junmpEqDetail catches it and reports to
        // EqExceptionMonitor, while currentEq does not catch it.
        if (!saveOrUpdate) {
            LogUtils.d("Eq保存失败")
            throw SQLException("Eq保存失败")
        }
        // The ViewModel gets the stored copy along with the original myId.
        mViewModel.updateSave(eqBean, eqInfo.myId)
        SPUtils.getInstance().put(getDevice().blueName + getDevice().address + "name", eqInfo.customName)
        eqName=eqInfo.customName
        // eqInfo joins eqLists and is then checked by name in updateListView.
        eqLists.add(eqInfo)
        updateListView()
    }

    // 蓝牙连接状态发生变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Connection events from any poster, including this class, only switch between the normal
        // and disconnected views.
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {

    }

    /**
     * Loads the buttons for the model's product id in ascending sort order, replacing buttonList;
     * an empty result leaves it empty.
     */
    private fun queryButtons() {
        val find = LitePal
            .where("productid = ?", DateUtils.getProductId(getDevice().blueName))
            .order("sort asc")
            .find(EqualizerButton::class.java)
        buttonList.clear()
        if (find.isNotEmpty()) {
            buttonList.addAll(find)
        }
    }

    private fun NetDisconnected() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    fun onBluetoothRemoved() {

    }
}
