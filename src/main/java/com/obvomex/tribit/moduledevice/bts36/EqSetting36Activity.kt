/*
 * Shows a speaker's built-in equalizer presets and the user's custom curves in two switchable
 * lists, draws the selected curve as a chart, and sends the chosen curve to the connected
 * Bluetooth device. A view-model query loads the stored entries. The eqLists observer merges them
 * with the device defaults into the shared EqListUtil.preEqs and customEqs lists, which both
 * adapters display, and then asks the device for its current EQ. Replies arrive through
 * btClient.receiveData and onDataReceived, and receiveEq matches the reported curve to a stored
 * name or saves it as a new custom entry. Selection, deletion and edits are kept in step through
 * EventBus events, LitePal rows and SPUtils keys built from the device name and address, with
 * checkedEq holding the current selection.
 */
package com.obvomex.tribit.moduledevice.bts36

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
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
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
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.databinding.ActivityEqlist36Binding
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

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/***
 *BTS36
 */
class EqSetting36Activity : BaseActivity(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Used only as a match value in sendEqData, where it sends entries of types 0 (the custom
     * entries) down the same branch as CUSTOM.
     */
    private var CUSTOMED = 0
    lateinit var mViewModel: ViewModelEqlist
    /**
     * Which tab is showing: 0 for presets, 1 for custom entries. updateTitle, updateListView and
     * eqDefault read or set it. Several methods declare a local variable also named type that
     * hides this field.
     */
    var type = 0
    lateinit var btClient: BtClient
    private lateinit var receiver: BlueToothReceiver
    lateinit var mBinding: ActivityEqlist36Binding
    /**
     * Set to defaultEq[1] when the observer has to merge the defaults into the list.
     */
    private var customEq: EqualizerBean? = null
    /**
     * Built-in entries for this device from EqUtil.getEqPre, refilled by eqPreData. The list
     * observer reads indices 0, 1 and 2, so it relies on at least three defaults whenever the
     * stored list is not shorter than this one.
     */
    var defaultEq = arrayListOf<EqualizerBean>()
    /**
     * The current selection, used for chart drawing, sending to the device, the detail screens and
     * the analytics calls. It is lateinit, so most readers first check ::checkedEq.isInitialized.
     */
    lateinit var checkedEq: EqualizerBean
    /**
     * Stored entries merged with the defaults, rebuilt on each list load. updateCheck indexes into
     * it with checkedIndex.
     */
    private var eqLists = arrayListOf<EqualizerBean>()
    /**
     * Custom entries marked for deletion in edit mode. Each add or remove also flips the entry's
     * isDelete flag so the adapter can draw its checkbox.
     */
    private var deletes = arrayListOf<EqualizerBean>()
    var oldEqLists = arrayListOf<EqualizerBean>()

    /**
     * Hex colour of the chart line; chatView replaces it with the value from
     * EqUtil.getEqBackground.
     */
    var leftLineColor: String = "#FFE900"

    //更新的数据
    private var orginGains: ArrayList<String> = arrayListOf()
    /**
     * Gains of the drawn curve as float strings, so "3" becomes "3.0". orginGains keeps the pieces
     * exactly as split.
     */
    private var gains: ArrayList<String> = arrayListOf()
    /**
     * These three values and CUSTOMED are the types values that sendEqData handles: 1 sends the
     * default curve, 3 and 0 send a custom curve, and 4 starts the preset range that runs up to
     * 15.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    /**
     * Passed to the detail screen as the eq_name_type extra. Every assignment in this class sets
     * it to "0".
     */
    private var nameType = "0"

    //是不是跳转了蓝牙设置界面
    var isBlueSet = false
    /**
     * Saved EQ buttons for this product and address, refilled by queryButtons. receiveEq compares
     * their gains with a reported curve to find a name for it.
     */
    private var buttonList = arrayListOf<EqualizerButton>()

    //是不是跳转到Eq详情
    var isJump = true
    private var receiveDatas = arrayListOf<ReceiveData>()

    // 是否滑动
    var isScrolled: Boolean = false

    /**
     * setChartView sets this to 1 when the stored selection name belongs to a custom entry and to
     * 0 otherwise.
     */
    var mLastPageIndex = 0
    /**
     * Fills the static labels, then wires the network listener and the Bluetooth listeners. Bytes
     * from the device reach onDataReceived through the BtClient LiveData, and null values are
     * skipped.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.device_error)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.open_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.tv_net_disconnect)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.pre_eq)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.customize)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)

        mBinding.btnEdit.setOnClickListener {
            editType = 0
            // Records an analytics point with a fixed event code, then starts a new custom entry.
            // With editType 0, the new entry starts from the device's default custom gains instead
            // of copying the checked curve.
            UpdateUtils.synchPointEq("3210435", device.blueName, 0, "", 1)
            showCreateDialog()
        }

        //判断网络类型
        NetworkUtils.registerNetworkStatusChangedListener(this)
        //注册蓝牙连接广播
        val activityDevice = BlueToothReceiver.activityDevice
        // onDestroy removes this activity from the receiver as a listener.
        receiver = BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // LiveData delivers values only while this activity is at least started. Each value goes
        // to onDataReceived, which still drops data until the list query has run and set hasQuery.
        btClient.receiveData.observe(this) { t -> t?.let { onDataReceived(t) } }
    }

    override fun initParams(bundle: Bundle?) {
        // Pairs with the unregister call in onDestroy. Every @Subscribe handler in this class runs
        // on the main thread.
        EventBus.getDefault().register(this)
        // Empties the shared name registry; updateCheck refills it through EqUtil.addEqName when a
        // list arrives.
        EqUtil.getEqNames().clear()
        queryButtons()

    }

    /**
     * Refills both eqLists and defaultEq from EqUtil.getEqPre, so defaultEq holds the built-in
     * entries before any stored entries are merged in.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Picks checkedEq from eqLists using the name stored under blueName+address+"name", then
     * redraws the chart. With no stored name, the last entry of types 1 wins. For a speaker
     * (deviceType 1) whose stored name is music_customize, both that entry and the bass_plus entry
     * are marked checked, and checkedEq ends on whichever comes later. If nothing matches,
     * checkedEq keeps its earlier value.
     */
    private fun setChartView() {
        val name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(name)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            eqLists.filter { it.types == 1 }.forEach {
                checkedEq = it
            }
        } else {
            if (DeviceConstant.deviceType(device.blueName) == 1 && name == ResourceUtils.getString(R.string.music_customize)) {
                eqLists.forEach {
                    if (it.customName == ResourceUtils.getString(R.string.music_customize) || it.customName == ResourceUtils.getString(
                            R.string.bass_plus
                        )
                    ) {
                        it.isChecked = true
                        checkedEq = it
                    }
                }
            } else {
                eqLists.filter { it.customName == name }.forEach {
                    checkedEq = it
                    mLastPageIndex = if (it.types == 0)
                        1
                    else
                        0
                }
            }
        }
        chatView()
    }

    /**
     * Redraws the chart for checkedEq. It returns early when nothing is selected yet, or when the
     * selection is the customize placeholder; in both cases the previous chart stays on screen.
     */
    private fun chatView() {
        if (!::checkedEq.isInitialized) {
            return
        }
        if (checkedEq.customName == ResourceUtils.getString(R.string.customize)) { // 如果是自定义，显示上一次的
            return;
        }
        // An ordinate such as "[3, -2, 0]" splits into "3", " -2" and " 0". toFloat accepts the
        // surrounding spaces, so the gains become "3.0", "-2.0" and "0.0".
        val pointList = checkedEq.ordinate.trim().replace("[", "").replace("]", "").split(",")
        gains.clear()
        orginGains.clear()
        orginGains.addAll(pointList)
        var list: MutableList<String> = mutableListOf()
        pointList.forEach {
            list.add((it.toFloat()).toString())
        }
        gains.addAll(list)
        // Custom entries (types 0) are charted from their own gains. Presets use a fixed series
        // that EqListUtil.getData36 picks by types.
        val chartData = if (checkedEq.types == 0)
            EqUtil.getChartData36(gains)
        else EqListUtil.getData36(checkedEq.types)
        LogUtils.d("eq列表 $chartData")
        leftLineColor = EqUtil.getEqBackground(checkedEq.customName, checkedEq.types == 0)
        val aaChartModel = AAChartModel().chartType(
            AAChartType.Areaspline
        ).zoomType(AAChartZoomType.None).markerRadius(0f).dataLabelsEnabled(
            false
        ).xAxisVisible(
            false
        )
            .axesTextColor("#777777").xAxisGridLineWidth(0.1f).yAxisGridLineWidth(0).yAxisVisible(false)
            .yAxisTitle(
                ""
            ).legendEnabled(false).touchEventEnabled(false).tooltipEnabled(false)
            .colorsTheme(arrayOf("#777777"))
            .series(
                arrayOf<Any>(
                    AASeriesElement().name("").allowPointSelect(false).threshold(-10).color(
                        leftLineColor
                    )
                        .fillOpacity(0f)
                        .data(chartData.toTypedArray())
                ),
            )
        // Custom curves use the range last set by PageUtil.setMaxAndMin, which depends on whether
        // setDefaultFreq or setCustomFreq ran most recently. Presets always use -9 to 6.
        if (checkedEq.types == 0) {
            aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
        } else {
            aaChartModel.yAxisMin(-9).yAxisMax(6)
        }
        mBinding.aaChartView.setClearBackgroundColor(true)
        mBinding.aaChartView.setBackgroundResource(R.mipmap.ic_eq_bg_new)
        // Returning true consumes every touch, so the chart cannot be zoomed or dragged.
        mBinding.aaChartView.setOnTouchListener { view, motionEvent -> true }
        mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)

    }

    /**
     * Inflates the layout, creates the view model through the application factory and binds it.
     * The init calls that follow set up the observers, adapters and listeners before this binding
     * is returned. The adapters themselves are created as property initializers over EqListUtil's
     * shared lists.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist_36)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory)[ViewModelEqlist::class.java]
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
     * Sets up four observers: the stored list load, a finished save, a delete result and a list
     * update. Each one rebuilds shared list state and then refreshes the views.
     */
    private fun initObserver() {
        // t is the stored list for this device. Both shared lists and eqLists are emptied first,
        // so each load rebuilds them from t and the defaults.
        mViewModel.eqLists.observe(this) { t ->
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            DateUtils.versionView(device.version)
            // The defaults are placed first only when t is missing entries: it has fewer items
            // than the defaults, or it holds no copy of defaultEq[2]. Example: three defaults and
            // a stored list of two custom entries give the three defaults followed by the two
            // custom entries.
            if (!defaultEq.isEmpty() && (t.size < defaultEq.size || !t.contains(defaultEq[2]))) {
                eqLists.addAll(defaultEq)
                customEq = defaultEq[1]
            }
            if (t.isNotEmpty()) {
                EqUtil.updateFreq(device, t)
                t.forEach {
                    // Whole-number custom gains saved with a decimal are trimmed, so "[3.0, -2.0]"
                    // becomes "[3, -2]". Every ".0" substring is removed, wherever it appears.
                    if (it.types == 0 && it.ordinate.contains(".0")) {
                        it.ordinate = it.ordinate.replace(".0", "").trim()
                    }
                    if (!eqLists.contains(it)) {
                        eqLists.add(it)
                    }
                    // Any types-1 entry whose gains differ from the first default is overwritten
                    // with the default curve, so the stored default cannot drift from the built-in
                    // one.
                    if (it.types == 1 && it.ordinate.trim().replace(
                            "[",
                            ""
                        ).replace("]", "").split(",") != defaultEq[0].ordinate.trim().replace("[", "")
                            .replace("]", "").split(",")
                    ) {
                        it.ordinate = defaultEq[0].ordinate
                    }
                    // A custom entry joins customEqs only if no entry with the same name is there,
                    // and is saved keyed by name and address. Presets are deduplicated by equality
                    // and saved keyed by types and address.
                    if (it.types == 0) {
                        var isC = false
                        EqListUtil.customEqs.forEach() { custom ->
                            if (custom.customName == it.customName) {
                                isC = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(it) && !isC) {
                            EqListUtil.customEqs.add(it)
                        }
                        it.saveOrUpdate("customname = ? and mac =?", it.customName, it.mac)
                    } else {
                        if (!EqListUtil.preEqs.contains(it)) {
                            EqListUtil.preEqs.add(it)
                        }
                        it.saveOrUpdate("types = ? and mac =?", it.types.toString(), it.mac)
                    }
                }
            }
            EqUtil.updateFreq(device, defaultEq)
            // Defaults that are not already present join preEqs, except the customize placeholder,
            // which never appears in the preset list.
            defaultEq.forEach {
                if (!EqListUtil.preEqs.contains(it) && (it.customName != ResourceUtils.getString(
                        R.string.customize
                    ))
                ) {
                    EqListUtil.preEqs.add(it)
                }
            }
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                // Sorting ascending and then reversing gives descending sort values, so index 0
                // holds the largest. junmpEqDetail and currentEq rely on this when they number a
                // new entry customEqs[0].sort + 1. Example: sorts 100 and 101 become [101, 100],
                // and the next entry gets 102.
                EqListUtil.customEqs.sortWith(compareBy { it.sort })
                EqListUtil.customEqs.reverse()
            }
            setChartView()
            updateEditView()
            // Custom entries are checked last, so when the stored name matches a custom entry,
            // checkedEq ends on it.
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // hasQuery opens the gate in onDataReceived before the device is asked for its state,
            // so the reply is not dropped.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // Runs when the view model reports a saved custom entry. The entry's name becomes the
        // stored selection, the entry goes to the head of customEqs if absent, and the chart and
        // lists refresh. With isJump set, the detail screen opens for the entry; otherwise the
        // stored list is queried again. isJump is cleared in both cases.
        mViewModel.saveResluts.observe(this) {
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            it.isChecked = true
            EqListUtil.customEqs.forEach() {
                it.isChecked = false
            }
            EqListUtil.preEqs.forEach() {
                it.isChecked = false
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
        // A positive count from the view model's delete triggers local removal, but only once
        // deleteEq has been set by a delete request.
        mViewModel.deleteResult.observe(this) { it ->
            if (it > 0) {
                deleteEq?.let {
                    deleteSuccess()
                }

            }
        }
        // Saves each entry with the same keys the main observer uses, then replaces eqLists and
        // reapplies the checked index.
        mViewModel.updateList.observe(this) { it ->
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                it.forEach {
                    if (it.types == 0) {
                        it.saveOrUpdate("customname = ? and mac =?", it.customName, it.mac)
                    } else {
                        it.saveOrUpdate("types = ? and mac =?", it.types.toString(), it.mac)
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
     * Rebuilt on every call and installed as the custom adapter's empty view. Its create link is
     * hidden; its click handler would start a new unnamed entry the same way showCreateDialog
     * does.
     */
    private fun setCustomEmpity() {
        val emptyView = LayoutInflater.from(this@EqSetting36Activity)
            .inflate(R.layout.layout_eq_empity, null)
        emptyView.findViewById<TextView>(R.id.text).text =
            ResourceUtils.getString(R.string.text_fail_no_data)
        emptyView.findViewById<TextView>(R.id.hint).text =
            ResourceUtils.getString(R.string.title_to_customize)
        val tvCreate: TextView = emptyView.findViewById(R.id.tv_create)
        tvCreate.text = ResourceUtils.getString(R.string.create)
        tvCreate.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        tvCreate.visibility = View.GONE
        adapterCustom.setEmptyView(emptyView)

    }

    /**
     * Position of the selection in whichever list was used last; -1 means none. Both item-click
     * handlers and updateCheck read and write it.
     */
    var checkedIndex = -1
    /**
     * Backed by the shared EqListUtil.preEqs list itself, so changes to that list show after
     * notifyDataSetChanged.
     */
    private var adapter = EqNewAdapter(R.layout.layout_eq_new, EqListUtil.preEqs)
    private fun initAdapter() {
        updateTitle()
        adapter.isSpeaker = (DeviceConstant.deviceType(device.blueName) == 1)
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        // Child clicks on preset rows. The select icon posts CustomEqEvent type 0, which eqEdit
        // turns into a new custom entry that copies this preset's gains (editType 1). The info
        // icon shows a description dialog and records two analytics points.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.iv_selected -> {
                        checkedEq = EqListUtil.preEqs.get(position)
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 2)
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }
                    R.id.iv_edit -> { //说明
                        checkedEq = EqListUtil.preEqs.get(position)
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, 2)
                        context?.let { DialogDefault.showEditListDialog(checkedEq, it) }
                        UpdateUtils.synchPointEq("3210433", device.blueName, 2, checkedEq.customName, 3)
                    }
                }
            }
        }
        // Row clicks are ignored while either list is scrolling, and whenever
        // PrivateTextUtil.isFastClick_100 rejects them.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                itemClick(position)
            }
        }
        // Both lists write the same isScrolled flag. It turns false again only when a scroll state
        // change reports idle.
        mBinding.rvEq.addOnScrollListener(object: RecyclerView.OnScrollListener() {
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

    /**
     * Same shared-list pattern as adapter, over EqListUtil.customEqs.
     */
    var adapterCustom = EqCustomAdapter(R.layout.layout_eq_custom, EqListUtil.customEqs)
    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.iv_selected -> {
                        checkedEq = EqListUtil.customEqs.get(position)
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 2)
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }
                    // In edit mode each tap toggles the entry in deletes and swaps the checkbox
                    // image. The delete button shows only while at least one entry is marked.
                    R.id.iv_delete -> {
                        //删除列表
                        val iv = (adapter.getViewByPosition(
                            position,
                            R.id.iv_delete
                        ) as ImageView);
                        val eq = EqListUtil.customEqs[position]
                        if (deletes.contains(eq)) {
                            eq.isDelete = false
                            deletes.remove(eq)
                            iv.setImageResource(R.mipmap.checkbox)
                        } else {
                            deletes.add(eq)
                            eq.isDelete = true
                            iv.setImageResource(R.mipmap.checkbox_checked)
                        }
                        if (deletes.isNotEmpty()) {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        } else {
                            mBinding.btnDelete.visibility = View.GONE
                        }
                    }
                    // editType 0 is set before junmpEqDetail() opens the detail screen for the
                    // tapped entry.
                    R.id.iv_edit -> { //编辑
                        checkedEq = EqListUtil.customEqs.get(position)
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, 2)
                        editType = 0
                        junmpEqDetail()
                        UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, 1)
                    }
                }
            }
        }
        adapterCustom.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("选择的Eq " + EqListUtil.customEqs.get(position).customName + " " + position)
                itemClick1(position)
            }
        }
        mBinding.rvEqCustom.addOnScrollListener(object: RecyclerView.OnScrollListener() {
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
     * Applies the tab state held in type: label colours, underline, edit controls and frequency
     * labels. The create button stays hidden during edit mode, and the edit link shows only when
     * custom entries exist. Values other than 0 and 1 change nothing.
     */
    private fun updateTitle() {
        if (type == 0) {
            mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.text_666666))
            mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.text_444444))
            mBinding.viewPre.visibility = View.VISIBLE
            mBinding.viewCustom.visibility = View.INVISIBLE
            mBinding.tvEdit.visibility = View.INVISIBLE
            mBinding.btnEdit.visibility = View.GONE
            setDefaultFreq()
        } else if (type == 1) {
            mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.text_444444))
            mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.text_666666))
            mBinding.viewPre.visibility = View.INVISIBLE
            mBinding.viewCustom.visibility = View.VISIBLE
            if (!isEdit) {
                mBinding.btnEdit.visibility = View.VISIBLE
            }
            if (EqListUtil.customEqs.isNotEmpty()) {
                mBinding.tvEdit.visibility = View.VISIBLE
            } else {
                mBinding.tvEdit.visibility = View.INVISIBLE
            }
            setCustomFreq()
        }
    }

    private var isEdit: Boolean = false
    /**
     * Expects at least nine labels from PageUtil.getFreqList. setMaxAndMin has to run before the
     * texts read maxGain and minGain, because those are shared PageUtil values that chatView also
     * reads.
     */
    private fun setDefaultFreq() {
        val freqs = PageUtil.getFreqList(device.blueName)
        mBinding.tvFreq1.text = freqs[0]
        mBinding.tvFreq2.text = freqs[1]
        mBinding.tvFreq3.text = freqs[2]
        mBinding.tvFreq4.text = freqs[3]
        mBinding.tvFreq5.text = freqs[4]
        mBinding.tvFreq6.text = freqs[5]
        mBinding.tvFreq7.text = freqs[6]
        mBinding.tvFreq8.text = freqs[7]
        mBinding.tvFreq9.text = freqs[8]
        PageUtil.setMaxAndMin(device.blueName, false)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }

    /**
     * Same as setDefaultFreq, but with the custom frequency list, and setMaxAndMin is given true.
     */
    private fun setCustomFreq() {
        val freqs = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = freqs[0]
        mBinding.tvFreq2.text = freqs[1]
        mBinding.tvFreq3.text = freqs[2]
        mBinding.tvFreq4.text = freqs[3]
        mBinding.tvFreq5.text = freqs[4]
        mBinding.tvFreq6.text = freqs[5]
        mBinding.tvFreq7.text = freqs[6]
        mBinding.tvFreq8.text = freqs[7]
        mBinding.tvFreq9.text = freqs[8]
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }

    /**
     * Sends the current selection to the device; sendEqData picks the command from its types.
     */
    private fun changeEq() {
        sendEqData(checkedEq)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // The first press with Bluetooth off turns the adapter on and relabels the button.
            // isBlueSet is set inside a coroutine on the lifecycle scope, and once it is true,
            // later presses open the system Bluetooth settings instead.
            if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text =
                    ResourceUtils.getString(R.string.to_settings)
                lifecycleScope.launch {
                    isBlueSet = true
                }

            } else {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        }
        mBinding.tvPre.setOnClickListener {
            showEqList()

        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432", device.blueName, 0, checkedEq.customName, 1)
            UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 1)
            showCreateDialog()
        }
        // Enters delete mode: hides create and edit, shows the delete strip and tells the custom
        // adapter to draw checkboxes. The delete button itself appears only once an entry is
        // marked.
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()

        }
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isNotEmpty())
                showDeleteDialog()
        }
        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }

    }

    /**
     * Leaves delete mode. When the custom list is empty, the edit link is hidden and the empty
     * view reinstalled; otherwise the marks are cleared on every entry and in deletes.
     */
    private fun quitEdit() {
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        isEdit = false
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

    private fun showCustomList() {
        mBinding.rvEq.visibility = View.GONE
        mBinding.rvEqCustom.visibility = View.VISIBLE
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        type = 1
        updateTitle()
    }

    /**
     * Calls quitEdit first, so switching to the preset tab always leaves delete mode.
     */
    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * Returns early until the binding exists. While the device is connected over classic
     * Bluetooth, this reloads the stored list (which later queries the device), shows the content
     * and reloads the buttons. Otherwise it copies device.isConnected into isBlueSet before
     * showing the disconnected view.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) return
        UpdateUtils.synchPoint("32104_2", device.blueName)
        updateTitle()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
            queryButtons()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    /**
     * The ConnectStatus(false) posted here also reaches this activity's own connectChange, which
     * runs blueDisconnect a second time.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            //已连接并且配对
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Also marks the device as disconnected, which onResume copies into isBlueSet.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.open_bluetooth)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.white_f9f9f9))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root?.visibility = View.GONE
        mBinding.llNoNet.root?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.white_222222))
    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDisconnected() {
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    }

    /**
     * Acts only for this device's address, and only while this activity is on top. It also
     * broadcasts the new state through ConnectStatus.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) {
            return
        }
        if (ActivityUtils.getTopActivity() !is EqSetting36Activity) {
            return
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the gate stops a late reply from being parsed after the screen is gone.
        hasQuery = false
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        if (::receiver.isInitialized) receiver.removeBluetoothListener(this)
    }

    private var hasQuery = false
    fun onDataReceived(receive: ReceiveData) {
        // Addresses are first compared on their first seven characters, such as "AA:BB:C". Both
        // addresses must be at least seven characters long.
        val mac = device.address.substring(0, 7)
        val mac1 = receive.address.substring(0, 7)
        if (mac != mac1) return
        if (!hasQuery) return
        // Beyond the prefix check, data is handled only for an exact address match while this
        // activity or DeviceControlActivity is on top. Anything else returns before parsing.
        if (ActivityUtils.getTopActivity() is EqSetting36Activity && device.address == receive.address) {
            LogUtils.d("接收数据 " + receive.data.asList())
            ByteUtil.getBlueLogs().add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.asList()))
        } else if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            if (device.address != receive.address) {
                return
            }
            LogUtils.d("接收数据 " + receive.data.asList())
            ByteUtil.getBlueLogs().add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.asList()))
        } else {
            return
        }
        var data = receive.data;
        // For this one device name, a single packet may carry two frames, and each frame is
        // checked on its own.
        if (receive.name == "Tribit StormBox Micro 3") {
            //会收到两个数据，一个16+音效的数据
            //另一个长度不一样数据
            if (receive.data.size < 9) {
                return
            }
            //这里分两段验证
            val desdata1Length = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
            if (receive.data.size > desdata1Length && desdata1Length > 9) {
                LogUtils.d("接收的数据 连包了")
                val nextReceive = ReceiveData(
                    receive.name,
                    receive.address,
                    receive.data.copyOfRange(
                        desdata1Length,
                        receive.data.size
                    )
                );
                // A trailing part shorter than 9 bytes is dropped; the first segment of that
                // packet is still handled.
                if(nextReceive.data.size>=9){
                    onDataReceived(nextReceive)
                }
                //再取第一段
                data = receive.data.copyOfRange(
                    0,
                    desdata1Length
                )
            }
        }
        LogUtils.d("接收数据 " + data.asList())
        // Only frames whose first byte is 9 are parsed. Commands 84 and 5 both yield a
        // comma-separated EQ report for receiveEq, and a command 5 payload is skipped when empty.
        // Other commands are ignored.
        if (data[0] == 9.toByte()) {
            val blueData = Bts35BlueUtil.getReceive(data)
            when (blueData.command) {
                84 -> {
                    val payercode = Bth92Util.payloadToString(blueData)
                    LogUtils.d(payercode.toString())
                    receiveEq(payercode)
                }
                5 -> {
                    val payercode = Bts35BlueUtil.payloadToString(blueData)
                    LogUtils.d(payercode.toString())
                    if (!TextUtils.isEmpty(payercode)) {
                        receiveEq(payercode)
                    }
                }
            }
        }
    }

    /**
     * The first field picks the curve group. Any value other than -2 goes straight to preEqIndex.
     * For -2, the reported curve is matched against stored names. Returns true only when the
     * special-device path settles on a name or saves a new entry.
     */
    private fun receiveEq(payercode: String): Boolean {
        val datas = payercode.split(",")
        val type = datas[0].trim().toInt() // 曲线组参数 负数为自定义
        if (type == -2) {
            val name =
                SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var customName1 = ""
            val music_customize = ResourceUtils.getString(R.string.customize)
            if (device.blueName == "Tribit StormBox Micro 3") {
                // On the special-device path each reported value is shifted down by 12. When there
                // are more than ten fields, the last one is also dropped. Example: "-2,12,14,10"
                // gives "0,2,-2" once spaces are removed.
                val currentDatas = datas.subList(1, datas.size)
                //曲线数据 减12
                val speakerDatas = mutableListOf<String>()
                if (device.blueName == "Tribit StormBox Micro 3") {
                    //第一段是音效数据
                    val currentDatas2 = if (datas.size > 10) {
                        datas.subList(1, datas.size - 1)
                    } else {
                        currentDatas
                    }
                    currentDatas2.forEach {
                        speakerDatas.add((it.toInt() - 12).toString())
                    }
                    LogUtils.d("当前增益数据-- " + speakerDatas)
                }
                var speaker_currentgains = speakerDatas.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace("\\s".toRegex(), "")
                LogUtils.d("当前增益数据2-- " + speaker_currentgains)
                var checkedGain = ""
                // Fast path: the stored selection name still matches its stored gains, so only the
                // preset index view is updated.
                if (!TextUtils.isEmpty(name)) {
                    EqListUtil.customEqs.forEach() {
                        checkedGain = it.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (it.customName == name && checkedGain == speaker_currentgains) {
                            PageUtil.eqName = name
                            preEqIndex(type)
                            LogUtils.d("当前增益数据4-- " + checkedGain)
                            return true
                        }
                    }
                }
                var customName = ""
                // With saved buttons, a button whose gains match supplies a name. If no custom
                // entry has those gains, a new custom entry is saved, named after the button when
                // one matched and unnamed otherwise. When a custom entry matches but no button
                // does, that entry's name is used.
                if (buttonList.isNotEmpty()) {
                    buttonList.forEach {
                        val customgain = it.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (customgain == speaker_currentgains) {
                            customName = it.customName
                        }
                    }
                    var isSave = false
                    EqListUtil.customEqs.forEach() {
                        val customgain = it.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据3-- " + customgain)
                        if (customgain == speaker_currentgains) {
                            customName1 = it.customName
                            isSave = true
                        }
                    }
                    if (!TextUtils.isEmpty(customName)) {
                        if (!isSave) {
                            currentEq(speaker_currentgains, customName)
                            return true
                        }
                    } else {
                        if (!isSave) {
                            currentEq(speaker_currentgains)
                            return true
                        }
                        customName = customName1
                    }
                } else {
                    // Without buttons: if the entry with the stored name has these gains, the
                    // stored name is kept; otherwise the last custom entry with matching gains
                    // gives the name. With no stored entry, the last matching custom entry wins.
                    checkedGain = ""
                    if (!TextUtils.isEmpty(name)) {
                        EqListUtil.customEqs.forEach() {
                            if (it.customName == name) {
                                checkedGain = it.ordinate
                                    .replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                LogUtils.d("当前增益数据4-- " + checkedGain)
                            }
                        }
                    }
                    EqListUtil.customEqs.forEach() {
                        var customgain = it.ordinate
                            .replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据5-- " + customgain)
                        if (customgain == speaker_currentgains) {
                            customName1 = it.customName
                        }
                    }
                    if (TextUtils.isEmpty(checkedGain)) {
                        customName = customName1
                        EqListUtil.customEqs.forEach() {
                            var customgain = it.ordinate
                                .replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            LogUtils.d("当前增益数据6-- " + customgain)
                            if (customgain == speaker_currentgains) {
                                customName = it.customName
                            }
                        }
                    } else {
                        if (speaker_currentgains == checkedGain) {
                            customName = name
                        } else {
                            customName = customName1
                        }
                    }
                }
                // With no name found, a new unnamed custom entry is saved and control carries on
                // to the name fallback below. Otherwise the name becomes the stored selection.
                if (TextUtils.isEmpty(customName)) {
                    LogUtils.e("自定义EQ 没有 " + speaker_currentgains)
                    currentEq(speaker_currentgains)
                } else {
                    SPUtils.getInstance()
                        .put(device.blueName + device.address + "name", customName)
                    preEqIndex(type)
                    return true
                }
            }
            // Reached by other devices, and by the special device when no name was found. With no
            // stored name or the customize name, the selection becomes customize and index 1 is
            // stored under blueName+address; otherwise the stored name is kept.
            if (TextUtils.isEmpty(name) || name == music_customize) {
                PageUtil.eqName = music_customize
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            } else {
                PageUtil.eqName = name
            }
        } else {
            preEqIndex(type)
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        // Reloads the defaults and the stored list for this device only.
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * Only a different name counts as a change worth sending to the device. The chart and the edit
     * state refresh either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        if (device.address == info.mac) {
            if (!::checkedEq.isInitialized) return
            if (checkedEq.customName != info.customName) {
                checkedEq = info
                changeEq()
            }
            chatView()
            updateEditView()
        }
    }

    /**
     * Falls back to the types-1 preset, stores it as the selection, sends it and resets the screen
     * to the preset tab outside edit mode. deleteSuccess posts the event for this when the checked
     * entry is deleted. checkedEq has to be set already, or a types-1 preset must exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                checkedEq = it
                checkedEq.isChecked = true
            }
        }
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        adapterCustom.isEdit = false
        mBinding.tvEdit.visibility = View.INVISIBLE
        mBinding.btnEdit.visibility = View.GONE
        mBinding.lnDelete.visibility = View.GONE
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        isEdit = false
        updateTitle()
        adapterCustom.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        // Copies the new gains onto the custom entry with the same name and redraws. chatView
        // draws checkedEq, which need not be the entry just updated. eqChange also handles
        // EqSaveEvent and updates eqLists for the same event.
        if (event.eq.types == 0) {
            EqListUtil.customEqs.forEach {
                if (it.customName == event.eq.customName) {
                    it.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- " + (it.customName) + " " + (it.ordinate) + "  " + event.eq.ordinate)
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    /**
     * Set by updateEditView and the event handlers to -1, 0 or 1. junmpEqDetail copies checkedEq's
     * gains into the new entry only when it equals 1.
     */
    private var editType = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // Analytics type: 2 when the checked entry is custom, 1 otherwise.
        val type = if (::checkedEq.isInitialized && checkedEq.types == 0) 2 else 1
        if (info.type == 0) { //0 编辑
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq("3210433", device.blueName, type, checkedEq.customName, 2)
        } else if (info.type == 1) { //1 详情
            //设置编辑
            editType = 0
            info.eq?.let {
                checkedEq = it
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, 1)
        } else if (info.type == 3) { //3 删除
            // The delete goes through DeleteEqEvent, so eqDeleteInfo shows the confirm dialog.
            // deleteEq is what deleteSuccess uses when nothing is marked.
            deleteEq = checkedEq
            EventBus.getDefault().post(DeleteEqEvent(checkedEq))
        } else { //2 创建
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435", device.blueName, type, "", 2)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * No dialog is shown here; a new unnamed entry is started. isJump true makes saveNewEq send
     * the entry to the device, and the save observer then opens the detail screen.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * Builds a new custom bean and saves it. An empty name asks EqUtil.getUnnameEq for one that is
     * unused in customEqs.
     */
    private fun junmpEqDetail(name: String) {
        val user = SPUtils.getInstance().getString("save_email")
        val id = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var ordinate = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "")
            .replace("]", "")
        val gainString: String
        var freq: ArrayList<Int> = arrayListOf()
        // For one specific device name with the music_customize selection, the gain labels and
        // frequencies come from Bth95Constant; otherwise they come from EqUtil's custom defaults
        // for this device.
        if (device.blueName == "Tribit MoveBuds H1" && ::checkedEq.isInitialized && checkedEq.customName == ResourceUtils.getString(
                R.string.music_customize
            )
        ) {
            gainString = Bth95Constant.musicGainString.toList().toString()
                .replace("[", "")
                .replace("]", "")
            freq.addAll(Bth95Constant.musicFreq)
        } else {
            gainString = EqUtil.getCustomGainString(device.blueName).toList().toString()
                .replace("[", "")
                .replace("]", "")
            freq.addAll(EqUtil.getCustomFreq(device.blueName))
        }
        LogUtils.d("自定义Eq-- $ordinate")
        // In copy mode the new entry takes the checked curve instead of the default custom gains.
        if (editType == 1 && ::checkedEq.isInitialized) {
            ordinate = checkedEq.ordinate
        }
        val customName = if (TextUtils.isEmpty(name))
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        else
            name
        // An empty list starts numbering at 100. Otherwise the head of the descending list plus
        // one keeps the new entry first after sorting.
        val i = if (EqListUtil.customEqs.size == 0)
            100
        else
            EqListUtil.customEqs[0].sort + 1
        val equalizer = EqualizerBean(
            "", customName, id, "", device.address, gainString,
            freq, ordinate, "", user, productId, false, 0, i
        )
        saveNewEq(equalizer)
    }

    /**
     * Saves a curve reported by the device as a custom entry. Setting isJump to false means
     * saveNewEq sends nothing back, and the save observer reloads the list instead of opening the
     * detail screen. The reported gains go into the ordinate slot, and the default gain string
     * into the label slot.
     */
    private fun currentEq(speaker_currentgains: String, customName: String = "") {
        isJump = false
        val user = SPUtils.getInstance().getString("save_email")
        val id = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var freq: ArrayList<Int> = arrayListOf()
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        val ordinate = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "")
            .replace("]", "")
        LogUtils.d("自定义Eq-- $speaker_currentgains  $customName")
        val name1 = if (TextUtils.isEmpty(customName))
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        else
            customName
        val i = if (EqListUtil.customEqs.size == 0)
            100
        else
            EqListUtil.customEqs[0].sort + 1
        val equalizer = EqualizerBean(
            "", name1, id, "", device.address, ordinate,
            freq, speaker_currentgains, "", user, productId, false, 0, i
        )
        saveNewEq(equalizer)
    }

    /**
     * Opens the detail screen for checkedEq. The same JSON is also kept under eq_info in SPUtils,
     * and the custom list travels as JSON only when it is non-empty. Nothing happens when context
     * is null.
     */
    private fun junmpEqDetail() {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (!EqListUtil.customEqs.isEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetail36Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same as junmpEqDetail(), but for the given entry instead of checkedEq.
     */
    private fun junmpEqDetailNew(eq: EqualizerBean) {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eq))
        intent.putExtra("eq_info", eq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (!EqListUtil.customEqs.isEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetail36Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * With no stored name, the first item is checked and becomes checkedEq, and other flags are
     * left unchanged. Otherwise each flag follows the name match, and checkedEq ends on the last
     * match.
     */
    fun checkedView(eq: java.util.ArrayList<EqualizerBean>) {
        val name =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(name)) {
            if (!eq.isEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else {
            eq.forEach {
                if (it.customName == name) {
                    it.isChecked = true
                    checkedEq = it
                } else it.isChecked = false
            }
        }
    }

    /**
     * Sets editType from the selection. For deviceType 2, custom is 0, default is -1 and other
     * presets are 1. For other devices, custom is 0 and presets are -1 unless
     * EqListUtil.spearkEqEdit allows editing, which raises it to 1. The chart is shown in every
     * case.
     */
    fun updateEditView() {
        if (::checkedEq.isInitialized) {
            if (DeviceConstant.deviceType(device.blueName) == 2) {
                when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        editType = 0
                    }
                    1 -> {
                        // 默认EQ
                        mBinding.aaChartView.visibility = View.VISIBLE
                        editType = -1
                    }
                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        editType = 1
                    }
                }
            } else {
                when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        editType = 0
                    }
                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        editType = -1
                    }
                }
                if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = 1
                }
            }

        }
    }

    private fun sendEqData(eqBean: EqualizerBean) {
        // Any send clears the isPre flag stored for this device.
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
        when (eqBean.types) {
            DEFAULT -> {
                eqDefault()
            }

            in PRESET until 16 -> {
                // Example: a preset of types 5 with "[2.5, -1]" becomes "2, -1" once ".5" is
                // removed, and is sent as index 2. Types 2 and types 16 and above match no branch
                // and send nothing.
                val sureDatas = eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "")
                    .trim().split(",")
                btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, EqUtil.getBts36GainArray1(sureDatas)))
            }

            CUSTOM, CUSTOMED -> {
                //自定义EQ共用一个
                sendCustomEq(eqBean)
            }
        }
    }

    /**
     * Custom curves go out with slot 0xfe and, unlike presets, without ".5" stripping before
     * EqUtil.getBts36GainArray converts them.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val sureData = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        btClient.io?.send(Bts13Util.eqSet(0xfe, EqUtil.getBts36GainArray(sureData)))
    }

    /**
     * Turns Bts36Constant.musicGains into "[a, b, ...]", strips the brackets, splits it and sends
     * it with index 0.
     */
    private fun eqDefault() {
        val sureData = Bts36Constant.musicGains.asList().toString()
            .replace("[", "").replace("]", "").trim().split(",")
        btClient.io?.send(Bts13Util.eqSet(0, EqUtil.getBts36GainArray1(sureData)))
    }

    /**
     * Checks entries by PageUtil.eqName; the bass_plus preset is also checked when the name is
     * music_customize. A checked preset sets type 0 and a checked custom entry sets type 1, and
     * custom entries are checked later so they win. The matching tab is then shown, scrolled to
     * and redrawn.
     */
    private fun updateListView() {
        EqListUtil.preEqs.forEach {
            it.isChecked = it.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.music_customize)) {
                if (it.customName == ResourceUtils.getString(R.string.bass_plus)) {
                    it.isChecked = true
                }
            }
            if (it.isChecked) {
                checkedEq = it
                type = 0
            }
        }
        EqListUtil.customEqs.forEach { it ->
            it.isChecked = it.customName == PageUtil.eqName
            if (it.isChecked) {
                checkedEq = it
                type = 1
            }
        }
        if (::checkedEq.isInitialized) {
            if (type == 0) {
                showEqList()
                updateChecked(checkedEq)
            } else {
                showCustomList()
                updateChecked1(checkedEq)
            }
            chatView()
        }
    }

    private fun preEqIndex(checked: Int) {
        // EqUtil maps the device's group number to a view index for this device name.
        val index = EqUtil.preEqIndex(checked, device.blueName)
        updateEqView(index)
    }

    /**
     * Sets PageUtil.eqName from the index. Index 4 reuses the stored name, while 18 and unlisted
     * values leave the name as it is. The list view refreshes every time.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_normal)
            }

            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.music_customize)
            }

            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.bass_enhance)
            }

            4 -> { //自定义
                PageUtil.eqName = (
                    SPUtils.getInstance()
                        .getString(device.blueName + device.address + "name", "")
                )
            }

            5 -> {
                val speakerGains: String = SPUtils.getInstance()
                    .getString("eq_custom" + device.blueName, "")
                // Gains come from the eq_custom value stored for this device name, or from
                // Bts12Constant defaults when none is stored. Every piece has to parse as an
                // integer.
                val list = if (TextUtils.isEmpty(speakerGains)) {
                    Bts12Constant.customGains.asList().toString()
                        .replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                } else {
                    speakerGains.replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                }
                val gainList: MutableList<Int> = mutableListOf()
                list.forEach {
                    gainList.add(it.trim().toInt())
                }
                PageUtil.eqName = ResourceUtils.getString(R.string.customize)
            }

            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_enhance)
            }

            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.bass_ethereal)
            }

            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.live)
            }

            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.bass)
            }

            10 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_fantastic)
            }

            11 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_treble_enhance)
            }

            12 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_music_booster)
            }

            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.vocal_warm)
            }

            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.theater)
            }

            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.warm)
            }

            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.relaxation)
            }

            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.stadium)
            }
            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.Impactful)
            }
        }
        //更新列表 当前名字
        updateListView()
    }

    /**
     * Set by CustomEqSaveEvent; updateCheckIndex uses it once to select the last entry and then
     * clears it.
     */
    var isSaveEq = false
    /**
     * Sends the curve to the device only when isJump is set. It then saves a copy as a custom
     * entry flagged for upload and, if the save succeeds, passes the copy to the view model.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump) { //允许发送到蓝牙
            sendCustomEq(eqInfo)
        }
        // The JSON round trip yields a separate bean, so types and needUpload change only on the
        // saved copy.
        val equalizerBean = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        equalizerBean.types = 0
        equalizerBean.needUpload = (true)
        val save = equalizerBean.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)
        if (save) {
            mViewModel.updateSave(equalizerBean, eqInfo.myId)
        }
    }

    /**
     * Checks preset entries by name and scrolls to the last match; checkedIndex stays -1 when no
     * entry matches.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for (n in EqListUtil.preEqs.indices) {
            EqListUtil.preEqs[n].isChecked = EqListUtil.preEqs[n].customName == eq.customName
            if (EqListUtil.preEqs[n].isChecked) {
                checkedIndex = n
            }
        }
        adapter.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Same as updateChecked, but over custom entries, and it also stores the name as the
     * selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for (n in EqListUtil.customEqs.indices) {
            EqListUtil.customEqs[n].isChecked = EqListUtil.customEqs[n].customName == eq.customName
            if (EqListUtil.customEqs[n].isChecked) {
                checkedIndex = n
            }
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Rewrites the device's EQ buttons after one is deleted. Each remaining button is sent again
     * with its gains (zeros for presets) and type. The deleted one is removed from storage and its
     * slot is sent with its own index, then filled with a preset by updateButton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button: EqButtonDeleteEvent) {
        val buttons = LitePal.where("mac=?", device.address)
            .find(EqualizerButton::class.java)
        buttons.forEach {
            var speakerGains1 = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            val type: Int
            if (it.types == 0) {
                val sureData = it.ordinate.replace("[", "").replace("]", "").trim().split(",")
                speakerGains1 = EqUtil.getBts36GainArray(sureData)
                type = 0xfe
            } else {
                // Custom buttons use 0xfe. types 1 maps to 0 and other presets to types minus 3,
                // so types 5 becomes 2.
                type = if (it.types == 1) 0 else it.types - 3
            }
            if (it.index != button.index) {
                btClient.io?.send(
                    Bts13Util.eqButtonSet(
                        2,
                        it.index, type, speakerGains1
                    )
                )
            } else {
                it.delete()
                btClient.io?.send(
                    Bts13Util.eqButtonSet(
                        2,
                        button.index,
                        button.index
                    )
                )
            }
        }
        updateButton(button.index)
    }

    /**
     * Fills a freed button slot with a preset: slot 0 gets types 1, slot 1 types 4, slot 2 types
     * 5, and any other slot types 1. The save is asynchronous, keyed by address and slot.
     */
    private fun updateButton(index: Int) { //更新按钮
        val type = when (index) {
            0 -> 1
            1 -> 4
            2 -> 5
            else -> 1
        }

        EqListUtil.preEqs.forEach {
            if (it.types == type) {
                val button = EqualizerButton(
                    it.customName,
                    it.equipId,
                    it.mac,
                    it.ordinate,
                    it.userEmail,
                    it.productId,
                    it.types,
                    it.sort,
                    index
                )
                val saveOrUpdateAsync =
                    button.saveOrUpdateAsync("mac=? and index_lpcolumn = ?", it.mac, index.toString())
                LogUtils.d("保存EQ按钮-- $saveOrUpdateAsync")
            }
        }
    }

    /**
     * Buttons are loaded for the product id and this device's address, in ascending sort order.
     */
    private fun queryButtons() {
        // An empty result leaves buttonList empty, which sends receiveEq down its branch for
        // devices without buttons.
        val buttons = LitePal.where("productid = ? and mac = ?", DateUtils.getProductId(device.blueName), device.address)
            .order("sort asc")
            .find(EqualizerButton::class.java)
        buttonList.clear()
        if (buttons.isNotEmpty()) {
            buttonList.addAll(buttons)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Also receives the ConnectStatus events this activity posts itself.
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Set by a delete request, and deliberately not cleared after use.
     */
    private var deleteEq: EqualizerBean? = null
    /**
     * Removes the marked entries, or deleteEq alone when nothing is marked, from storage, the name
     * registry and customEqs. Failures from LitePal are logged, and the entry is still removed
     * from the lists.
     */
    private fun deleteSuccess() {
        val deleteEqs = ArraySet<EqualizerBean>()
        // With nothing marked, the EQ chosen for deletion is deleted.
        if (deletes.isEmpty()) deleteEq?.let { deletes.add(it) }
        // Iterates a copy because quitEdit, called inside the loop, clears deletes.
        ArrayList(deletes).forEach() {
            try {
                LogUtils.d(
                    "本地删除-- " + LitePal.deleteAll(
                        EqualizerBean::class.java,
                        "customname = ? and mac =?",
                        it.customName,
                        it.mac
                    )
                )
            } catch (e: Exception) {
                LogUtils.d("本地删除-- " + e.message)
            }
            // Deleting the checked entry posts EventEqDefault, so eqDefault selects and sends the
            // default preset; otherwise edit mode ends.
            if (it.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            EqUtil.removeEqName(it.customName)
            deleteEqs.add(it)
            // For this device name, any stored button that names the deleted entry gets an
            // EqButtonDeleteEvent, so eqButtonDelete rewrites the device's buttons.
            if (device.blueName == "Tribit StormBox Micro 3") {
                var buttons = LitePal.where("mac=?", device.address)
                    .find(EqualizerButton::class.java)
                if (buttons.isNotEmpty()) {
                    for (button in buttons) {
                        if (button.customName == it.customName) {
                            EventBus.getDefault().post(EqButtonDeleteEvent(button.index, it))
                        }
                    }
                }
            }

        }
        // Removal from customEqs waits until after the loop, so a quitEdit call inside the loop
        // still sees the entries.
        EqListUtil.customEqs.removeAll(deleteEqs)
        deletes.clear()
    }

    /**
     * Selects a preset row: it clears every checked flag in both lists, checks the row and stores
     * the selection. It then sends the preset to the device, redraws, and notifies the view model
     * and analytics.
     */
    private fun itemClick(position: Int) {
        if (position >= EqListUtil.preEqs.size) return
        if (position >= adapter.data.size) return
        if (checkedIndex != position) {
            if (::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.preEqs[position]
        EqListUtil.preEqs.forEach {
            it.isChecked = false
        }
        EqListUtil.customEqs.forEach {
            it.isChecked = false
        }
        checkedEq.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        // Three keys are written: the position under blueName+address, the name under
        // blueName+address+"name", and the position again under blueName alone.
        SPUtils.getInstance()
            .put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    /**
     * Same flow as itemClick for a custom row, and it also posts EqChangeEvent with the entry's
     * name.
     */
    private fun itemClick1(position: Int) {
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size) {
            LogUtils.d("超出列表界限 返回")
            return
        }
        if (checkedIndex != position) {
            if (::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            adapterCustom.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.customEqs[position]
        EqListUtil.preEqs.forEach {
            it.isChecked = false
        }
        EqListUtil.customEqs.forEach {
            it.isChecked = false
        }
        checkedEq.isChecked = true

        LogUtils.d("选中-- " + checkedEq.isChecked + "  " + checkedEq.customName)
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        // Updates the matching entry in eqLists; eqSave handles the same event for customEqs.
        if (event.eq.types == 0) {
            eqLists.forEach {
                if (it.customName == event.eq.customName) {
                    it.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--" + (it.customName) + " " + (it.ordinate) + "  " + event.eq.ordinate)
                }
            }
        }
    }

    private fun eqChecked() {
        // Analytics type: 1 while the preset list is visible, 2 otherwise.
        val type = if (mBinding.rvEq.visibility == View.VISIBLE)
            1
        else
            2

        UpdateUtils.synchPointEq("3210431", device.blueName, type, checkedEq.customName)
    }

    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.dialog_delete_content))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    baseDialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                // Dismisses the dialog before removing, so deleteSuccess works on the marks or
                // deleteEq as they stand at confirm time.
                override fun onClick(baseDialog: BaseDialog) {
                    baseDialog.dismiss()
                    deleteSuccess()
                }
            })
            .show()
    }

    /**
     * After a CustomEqSaveEvent, the last eqLists entry becomes the selection once. The index is
     * stored, and with -1 no entry ends up checked.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance()
            .put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex, stores its name as the selection and registers every
     * entry's name with EqUtil.
     */
    private fun updateCheck() {
        (eqLists.indices).forEach {
            eqLists[it].isChecked = it == checkedIndex
            if (eqLists[it].isChecked) {
                checkedEq = eqLists[it]
                SPUtils.getInstance().put(
                    device.blueName + device.address + "name",
                    checkedEq.customName
                )
            }
            EqUtil.addEqName(eqLists[it].customName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // Only non-null entries are kept, and the dialog opens only when isFastClick_100 allows
        // the tap.
        if (event.eq != null) {
            deleteEq = event.eq
            if (PrivateTextUtil.isFastClick_100())
                showDeleteDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        // Both lists share EqListUtil's lists, so a redraw is enough to show a new order.
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }
}
