/*
 * Shows a connected speaker's equalizer presets and user-created custom EQs as two lists, draws
 * the selected curve as a chart, sends selections to the speaker over Bluetooth and follows the EQ
 * state the speaker reports back. getBinding builds the ViewModel, observers, adapters and
 * listeners; afterCreate uses mBinding, so it relies on getBinding having run first. When the
 * classic link is up, onResume asks the ViewModel for the stored list. The list observer merges
 * stored and default EQs into EqListUtil.preEqs and customEqs, saves them with LitePal, restores
 * the selection and queries the speaker, whose replies reach onDataReceived. checkedEq,
 * checkedIndex and the SPUtils key of device name plus address plus "name" hold the selection and
 * are shared by most methods and by the EventBus handlers.
 */
package com.obvomex.tribit.moduledevice.bts58

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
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
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEqlist58Binding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.event.DeleteEqEvent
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

class EqSetting58Activity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Assigned in getBinding; every other method reads it, so nothing may touch it before
     * getBinding has run.
     */
    lateinit var mBinding: ActivityEqlist58Binding
    /**
     * Snapshot of the preset EQs that EqUtil.getEqPre builds for this device, refilled by
     * eqPreData. When it is not empty, the list observer reads indexes 0, 1 and 2, so it must then
     * hold at least three entries.
     */
    val defaultEq = arrayListOf<EqualizerBean>()
    /**
     * Working copy of the whole EQ list. It is rebuilt by the list observer, replaced by the
     * updateList observer and can be reassigned in setChartView, so other code must not keep a
     * reference to it.
     */
    var eqLists = arrayListOf<EqualizerBean>()
    /**
     * The EQ the screen treats as selected. Many paths read it only after an isInitialized check,
     * because nothing sets it until a list is loaded or an event arrives.
     */
    lateinit var checkedEq: EqualizerBean
    /**
     * Custom EQs ticked for deletion in edit mode; the delete button is shown only while it is
     * non-empty, and quitEdit or deleteSuccess empties it.
     */
    val deletes = arrayListOf<EqualizerBean>()
    /**
     * Single EQ to delete, set from a DeleteEqEvent or a CustomEqEvent of type 3; deleteSuccess
     * uses it only when deletes is empty.
     */
    lateinit var deleteEq: EqualizerBean
    val oldEqLists = arrayListOf<EqualizerBean>()
    private var customEq: EqualizerBean? = null
    /**
     * Visible tab: 0 for the preset list and 1 for the custom list. updateTitle styles the header
     * from it and updateListView sets it from the matched entry.
     */
    var type = 0
    /**
     * Line colour of the chart; chatView replaces it for each drawn EQ with
     * EqUtil.getEqBackground.
     */
    private var leftLineColor: String = "#FFE900"
    /**
     * Gain strings of the drawn EQ as parsed from its ordinate; gains holds the same values
     * reformatted as float text, e.g. "3" becomes "3.0".
     */
    private val orginGains = ArrayList<String>()
    private val gains = ArrayList<String>()
    /**
     * Codes compared against EqualizerBean.types. CUSTOMED is 0, the types value that saveNewEq
     * gives every user-created EQ.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    private var CUSTOMED = 0
    /**
     * Set to 0, 1 or -1 by updateEditView and the click handlers; when it is 1,
     * junmpEqDetail(name) copies checkedEq's curve into the new EQ instead of the device's default
     * gains.
     */
    var editType = 0
    /**
     * Sent to the detail screen as the "eq_name_type" extra; the code here only ever sets it to
     * "0".
     */
    private var nameType = "0"
    private val buttonList = arrayListOf<Any>()
    lateinit var mViewModel: ViewModelEqlist
    /**
     * Captured in onResume from device.isConnected before blueDisconnect clears that flag; when
     * true, the connect button opens the system Bluetooth settings instead of enabling the
     * adapter.
     */
    var isBlueSet = false
    /**
     * When true, saveNewEq sends the new curve to the speaker and the save observer opens the
     * detail screen. currentEq clears it so that a curve captured from the speaker is saved
     * quietly and the list reloaded instead.
     */
    var isJump = true
    /**
     * onDataReceived drops all speaker data until the list observer has issued its first
     * queryEqState; onDestroy resets it.
     */
    var hasQuery = false
    /**
     * True while the custom list is in delete mode; it keeps the create button hidden.
     */
    var isEdit = false
    var receiveDatas = ArrayList<ReceiveData>()
    private lateinit var btClient: BtClient
    /**
     * Both adapters are built directly on the shared EqListUtil lists, so clearing or adding to
     * those lists and then calling notifyDataSetChanged is what refreshes the screen.
     */
    var adapter = EqNewAdapter(R.layout.item_eq58, EqListUtil.preEqs)
    var adapterCustom = EqCustomAdapter(R.layout.item_custom_eq, EqListUtil.customEqs)
    /**
     * Set by CustomEqSaveEvent and used up once by updateCheckIndex, which then selects the last
     * entry of eqLists.
     */
    private var isSaveEq = false
    /**
     * Position of the last selected row. It is shared by both lists, so after switching lists it
     * may refer to the other list; -1 means no row.
     */
    var checkedIndex = -1
    private var mLastPageIndex = 0
    /**
     * Shared by the scroll listeners of both lists; item clicks are ignored while it is true, so a
     * drag that ends on a row does not select it.
     */
    var isScrolled = false

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.apply {
            tvTitle.text = ResourceUtils.getString(R.string.equalizer_setting)
            llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bluetooth_disconnect)
            llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)

            llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.network_disconnect)
            tvPre.text = ResourceUtils.getString(R.string.default_checked)
            tvCustom.text = ResourceUtils.getString(R.string.custom)
            tvEdit.text = ResourceUtils.getString(R.string.edit)
            btnEdit.text = ResourceUtils.getString(R.string.create)
            btnCancel.text = ResourceUtils.getString(R.string.cancel)
            btnDelete.text = ResourceUtils.getString(R.string.delete)
        }
        // Loads the preset tab's frequency labels and gain range before anything is drawn.
        setDefaultFreq()

        // For the device name compared here with a firmware value of at most 10126 from
        // DateUtils.versionView, no listener is set. Because getBinding already ran initListener,
        // that earlier btnEdit listener stays in place; for every other device this one replaces
        // it and creates a new EQ directly.
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126) {} else {
            mBinding.btnEdit.setOnClickListener {
                editType = 0
                UpdateUtils.synchPointEq(
                    reportSite = "3210435",
                    deviceName = device.blueName,
                    clickSource = 1
                )
                showCreateDialog()
            }
        }
        NetworkUtils.registerNetworkStatusChangedListener(this@EqSetting58Activity)
        BlueToothReceiver(mBinding.root.context, this)
        // Speaker replies are observed with this activity as lifecycle owner, so they stop
        // arriving once it is destroyed; null values are skipped.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this, Observer {
            if (it != null) {
                onDataReceived(it)
            }
        })
    }

    /**
     * Writes the first five frequency labels unconditionally, so PageUtil.getFreqList must return
     * at least five entries; labels six to nine are written only when the list has them, e.g. a
     * seven-entry list leaves tvFreq8 and tvFreq9 unchanged.
     */
    private fun setDefaultFreq() {
        val freqList = PageUtil.getFreqList(device.blueName)
        mBinding.apply {
            tvFreq1.text = freqList[0]
            tvFreq2.text = freqList[1]
            tvFreq3.text = freqList[2]
            tvFreq4.text = freqList[3]
            tvFreq5.text = freqList[4]
            if (freqList.size > 5)
                tvFreq6.text = freqList[5]
            if (freqList.size > 6)
                tvFreq7.text = freqList[6]
            if (freqList.size > 7)
                tvFreq8.text = freqList[7]
            if (freqList.size > 8)
                tvFreq9.text = freqList[8]
        }
        // PageUtil.setMaxAndMin with false sets the preset-tab gain range that tvMax, tvMin and
        // the chart's y axis read. Only the maximum gets a "+" prefix, so a maxGain of 12 shows
        // "+12".
        PageUtil.setMaxAndMin(device.blueName, false)
        mBinding.apply {
            tvMax.text = "+${PageUtil.maxGain}"
            tvMin.text = "${PageUtil.minGain}"
        }
    }

    private fun setCustomFreq() {
        // Unlike setDefaultFreq, this reads nine labels with no size check, so
        // PageUtil.getFreqList1 must return at least nine entries for this device.
        val freqList1 = PageUtil.getFreqList1(device.blueName)
        mBinding.apply {
            tvFreq1.text = freqList1[0]
            tvFreq2.text = freqList1[1]
            tvFreq3.text = freqList1[2]
            tvFreq4.text = freqList1[3]
            tvFreq5.text = freqList1[4]
            tvFreq6.text = freqList1[5]
            tvFreq7.text = freqList1[6]
            tvFreq8.text = freqList1[7]
            tvFreq9.text = freqList1[8]
        }
        // Passing true sets the custom-tab gain range, so the chart's y bounds depend on which tab
        // was styled last.
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.apply {
            tvMax.text = "+${PageUtil.maxGain}"
            tvMin.text = "${PageUtil.minGain}"
        }
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // EqUtil.eqNames is rebuilt from scratch by updateCheck through EqUtil.addEqName each time
        // a list update arrives.
        EqUtil.eqNames.clear()
    }

    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        // getEqPre fills eqLists in place, and defaultEq keeps a separate copy of the same
        // entries.
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Chooses checkedEq from the saved EQ name and then draws it. With no saved name, the last
     * entry of type DEFAULT is taken. On a device of type 1 whose saved name is R.string.name,
     * entries named R.string.name or R.string.custom_eq are marked. Otherwise the entry whose
     * customName equals the saved name is taken, and mLastPageIndex becomes 1 when it is a user EQ
     * of type 0.
     */
    private fun setChartView() {
        var nameEq = SPUtils.getInstance()
            .getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(nameEq)) {
            if (eqLists.isEmpty()) {
                // getEqPre's return value replaces eqLists only when the list is still empty at
                // this point.
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            eqLists.forEach {
                if (it.types == DEFAULT) {
                    checkedEq = it
                }
            }
        } else if (DeviceConstant.deviceType(device.blueName) == 1 && nameEq == ResourceUtils.getString(R.string.name)) {
            eqLists.forEach {
                if (it.customName == ResourceUtils.getString(R.string.name) || it.customName == ResourceUtils.getString(R.string.custom_eq)) {
                    it.isChecked = true
                    checkedEq = it
                }
            }
        } else {
            eqLists.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.customName == nameEq) {
                    checkedEq = equalizerBean
                    mLastPageIndex = if (equalizerBean.types == 0) 1 else 0
                }
            }
        }
        chatView()
    }

    override fun getBinding(): ViewDataBinding {
        // mBinding must exist before the init calls below, since each of them reads or wires views
        // through it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist_58)
        mViewModel =
            ViewModelProvider(
                this, ViewModelProvider.AndroidViewModelFactory(application)
            )[ViewModelEqlist::class.java]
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
     * Draws only when an EQ is selected and it is not the entry named R.string.custom. The
     * ordinate "[3, -2, 0]" is stripped of brackets and split on commas into three gain strings.
     * User EQs are charted from those gains through EqUtil.getChartData; every other type is
     * charted from EqListUtil.getDataJie by device name and type.
     */
    private fun chatView() {
        if (this::checkedEq.isInitialized) {
            if (checkedEq.customName != ResourceUtils.getString(R.string.custom)) {
                var data = checkedEq.ordinate.trim().replace("[", "")
                    .replace("]", "").split(",")
                // For the device name checked here, a type-4 preset takes its gains from
                // EqListUtil.getBts58Pre instead of the stored ordinate.
                if (device.blueName == "TRIBIT XSound Go" && checkedEq.types == PRESET) {
                    data = EqListUtil.getBts58Pre(checkedEq.types)
                }
                gains.clear()
                orginGains.clear()
                orginGains.addAll(data)
                gains.addAll(data.map { it.toFloat().toString() })
                val map: Collection<Double> = if (checkedEq.types == CUSTOMED) {
                    EqUtil.getChartData(gains)
                } else {
                    EqListUtil.getDataJie(device.blueName, checkedEq.types)
                }
                LogUtils.d("eq列表 $map")
                leftLineColor = EqUtil.getEqBackground(checkedEq.customName, checkedEq.types == 0)
                // The y axis is clamped to PageUtil.minGain and PageUtil.maxGain, so
                // setDefaultFreq or setCustomFreq must have set the range for the current tab
                // first.
                val aaChartModel: AAChartModel = AAChartModel()
                    .chartType(AAChartType.Areaspline)
                    .zoomType(AAChartZoomType.None)
                    .markerRadius(0f)
                    .dataLabelsEnabled(false)
                    .xAxisVisible(false)
                    .axesTextColor("#777777")//图表字体颜色
                    .yAxisGridLineWidth(0)
                    .yAxisVisible(false)
                    .yAxisTitle("")
                    .legendEnabled(false)
                    .touchEventEnabled(false)
                    .tooltipEnabled(false)
                    .colorsTheme(
                        arrayOf("#ffffff")
                    )
                    .series(
                        arrayOf(
                            AASeriesElement()
                                .name("")
                                .allowPointSelect(false) //是否允许选中数据点
                                .threshold(-10)
                                .color(leftLineColor)
                                .fillOpacity(0f)
                                .data(
                                    map.toTypedArray()
                                )
                        )
                    ).yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
                mBinding.apply {
                    aaChartView.setClearBackgroundColor(true)
                    aaChartView.setBackgroundResource(R.mipmap.bg_eq_chart)
                    // Returning true consumes every touch, so the chart cannot be panned or
                    // zoomed.
                    aaChartView.setOnTouchListener { v, event ->
                        true
                    }
                }
                mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)
            }
        }
    }

    /**
     * Wires the four ViewModel results: the stored list, a saved new EQ, a delete count and an
     * updated list. Each one is observed with this activity as owner, so results arrive only while
     * it is alive.
     */
    private fun initObserver() {
        mViewModel.eqLists.observe(this) { this_eqlist ->
            eqPreData()
            EqListUtil.apply {
                customEqs.clear()
                preEqs.clear()
            }
            eqLists.clear()
            DateUtils.versionView(device.version)
            // The defaults are put back when the stored list is shorter than them or lacks
            // defaultEq[2], as judged by EqualizerBean equality. A stored list of 2 entries
            // against 5 defaults adds all 5 first.
            if (defaultEq.isNotEmpty() && (this_eqlist.size < defaultEq.size || !this_eqlist.contains(
                    defaultEq[2]
                ))
            ) {
                eqLists.addAll(defaultEq)
                customEq = defaultEq[1]
            }
            if (this_eqlist.isNotEmpty()) {
                EqUtil.updateFreq(device, this_eqlist)
                this_eqlist.forEach { eqBean ->
                    if (eqBean.types == CUSTOMED && eqBean.ordinate.contains(".0")) {
                        eqBean.ordinate = eqBean.ordinate.replace(".0", "")
                            .trim()
                    }
                    if (!eqLists.contains(eqBean)) {
                        eqLists.add(eqBean)
                    }
                    // A stored entry of type DEFAULT whose gains differ from defaultEq[0] gets
                    // defaultEq[0]'s ordinate back.
                    if (eqBean.types == DEFAULT && eqBean.ordinate.trim().replace("[", "")
                            .replace("]", "").split(",") != defaultEq[0].ordinate.trim()
                            .replace("[", "")
                            .replace("]", "").split(",")
                    ) {
                        eqBean.ordinate = defaultEq[0].ordinate
                    }
                    // User EQs go into the custom list once per name and are saved keyed by name
                    // and MAC. Other types except CUSTOM are keyed by type and MAC, and CUSTOM
                    // entries are neither listed nor saved here.
                    if (eqBean.types == CUSTOMED) {
                        var hased = false
                        EqListUtil.customEqs.forEach {
                            if (it.customName == eqBean.customName) {
                                hased = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eqBean) && !hased) {
                            EqListUtil.customEqs.add(eqBean)
                        }
                        eqBean.saveOrUpdate(
                            "customname = ? and mac =?", eqBean.customName, eqBean.mac
                        )
                    } else if (eqBean.types != CUSTOM) {
                        if (!EqListUtil.preEqs.contains(eqBean)) {
                            EqListUtil.preEqs.add(eqBean)
                        }
                        eqBean.saveOrUpdate(
                            "types = ? and mac =?", eqBean.types.toString(),
                            eqBean.mac
                        )
                    }
                }
            }
            EqUtil.updateFreq(device, defaultEq)
            // Defaults not yet present are appended after the stored presets, except the one named
            // R.string.custom, which never appears in the preset list.
            defaultEq.forEach {
                if (!EqListUtil.preEqs.contains(it) && it.customName != ResourceUtils.getString(R.string.custom)) {
                    EqListUtil.preEqs.add(it)
                }
            }
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                // 按 sort 降序，最新创建的在最前
                EqListUtil.customEqs.sortWith(compareBy<EqualizerBean> { it.sort })
                EqListUtil.customEqs.reverse()
            }
            // Order matters: setChartView picks and draws an EQ, updateEditView reads it, and the
            // two checkedView calls then re-pick it from the saved name. The custom list runs last
            // and wins, so with no saved name and a non-empty custom list, checkedEq ends as its
            // first entry.
            setChartView()
            updateEditView()
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // hasQuery is set before the query so that onDataReceived accepts the reply.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // A newly saved EQ becomes the only checked entry. Its name is saved, and it is put at the
        // top of the custom list if missing. isJump then decides between opening its detail screen
        // and reloading the list, and it is cleared for the next save.
        mViewModel.saveResluts.observe(this@EqSetting58Activity) {
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            it.isChecked = true
            EqListUtil.customEqs.forEach { it.isChecked = false }
            EqListUtil.preEqs.forEach { it.isChecked = false }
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
        mViewModel.deleteResult.observe(this) {
            // deleteEq must have been set by an earlier event, otherwise a positive count is
            // ignored.
            if (it > 0 && this::deleteEq.isInitialized) {
                deleteSuccess()
            }
        }
        // Saves every returned EQ with the same keys as the list observer, replaces eqLists and
        // reapplies the selection through updateCheckIndex.
        mViewModel.updateList.observe(this) {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                it.forEach { eqBean ->
                    if (eqBean.types == CUSTOMED) {
                        eqBean.saveOrUpdate(
                            "customname = ? and mac =?", eqBean.customName, eqBean.mac
                        )
                    } else {
                        eqBean.saveOrUpdate(
                            "types = ? and mac =?", eqBean.types.toString(),
                            eqBean.mac
                        )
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
     * Sets the empty-state view of the custom list. Its own create button is hidden, and
     * mBinding.btnEdit is hidden too, although updateTitle shows it again on the custom tab when
     * not editing.
     */
    private fun setCustomEmpity() {
        val custom_empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_bts58, null)
        custom_empty.findViewById<TextView>(R.id.tv_name).text = ResourceUtils.getString(R.string.no_create)
        custom_empty.findViewById<TextView>(R.id.tv_subname).text =
            ResourceUtils.getString(R.string.click_create)
        val btnEdit = custom_empty.findViewById<TextView>(R.id.btn_edit)
        btnEdit.text = ResourceUtils.getString(R.string.create)
        btnEdit.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        btnEdit.visibility = View.GONE
        adapterCustom.setEmptyView(custom_empty)
        mBinding.btnEdit.visibility = View.GONE
    }

    private fun initAdapter() {
        // Styles the header for the current type before the list is attached.
        updateTitle()
        adapter.apply {
            isSpeaker = true
            deviceName = device.blueName
            mBinding.rvEq.layoutManager = XLinearLayoutManager(this@EqSetting58Activity.context)

            // The position is checked against the adapter data because taps can arrive after the
            // list has shrunk.
            setOnItemChildClickListener { baseQuickAdapter, view, position ->
                if (position < baseQuickAdapter.data.size) {
                    when (view.id) {
                        R.id.tv_use -> {
                            checkedEq = EqListUtil.preEqs[position]
                            checkedIndex = position
                            UpdateUtils.synchPointEq(
                                reportSite = "3210433", deviceName = device.blueName, EQType = 1,
                                eqName = checkedEq.customName, 2
                            )
                            // A CustomEqEvent of type 0 is handled by eqEdit, which sets editType
                            // to 1 and creates a new custom EQ copying this preset's curve.
                            EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                        }
                        R.id.iv_edit -> {
                            checkedEq = EqListUtil.preEqs[position]
                            checkedIndex = position
                            UpdateUtils.synchPointEq(
                                reportSite = "3210432", deviceName = device.blueName, EQType = 2,
                                eqName = checkedEq.customName, 2
                            )
                            val activityContext = this@EqSetting58Activity.context
                            if (activityContext != null) {
                                // Preset editing happens in a dialog from DialogDefault rather
                                // than in the detail screen, and only while the activity has a
                                // context.
                                DialogDefault.showEditListDialog(checkedEq, activityContext)
                            }
                            UpdateUtils.synchPointEq(
                                reportSite = "3210433", deviceName = device.blueName,
                                EQType = 2, eqName = checkedEq.customName, 3
                            )
                        }
                    }
                }
            }
            // A row is selected only when the list is not scrolling and
            // PrivateTextUtil.isFastClick_100() returns true.
            adapter.setOnItemClickListener { adapter1, view, position ->
                if (!isScrolled) {
                    if (PrivateTextUtil.isFastClick_100()) {
                        itemClick(position)
                        return@setOnItemClickListener
                    }
                }
            }
            mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any movement marks the list as scrolling; the state callback clears the flag
                    // only once the list is idle again.
                    isScrolled = dx != 0 || dy != 0
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
                }
            })
            mBinding.rvEq.adapter = adapter
            LogUtils.d("选择的Eq 初始化")
        }

    }

    private fun initAdapter1() {
        adapterCustom.apply {
            deviceName = device.blueName
            mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(this@EqSetting58Activity.context)

            setOnItemChildClickListener { baseQuickAdapter, view, position ->
                if (position < baseQuickAdapter.data.size) {
                    when (view.id) {
                        R.id.tv_use -> {
                            // The same row actions as the preset list, indexed into the custom
                            // list.
                            checkedEq = EqListUtil.customEqs[position]
                            checkedIndex = position
                            UpdateUtils.synchPointEq(
                                reportSite = "3210433", deviceName = device.blueName, EQType = 1,
                                eqName = checkedEq.customName, 2
                            )
                            EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                        }
                        R.id.iv_edit -> {
                            checkedEq = EqListUtil.customEqs[position]
                            checkedIndex = position
                            UpdateUtils.synchPointEq(
                                reportSite = "3210432", deviceName = device.blueName, EQType = 2,
                                eqName = checkedEq.customName, 2
                            )
                            // With editType 0, the no-argument junmpEqDetail opens the detail
                            // screen for this EQ without creating a new one.
                            editType = 0
                            junmpEqDetail()
                            UpdateUtils.synchPointEq(
                                reportSite = "3210434", deviceName = device.blueName, EQType = this@EqSetting58Activity.type,
                                eqName = checkedEq.customName, 1
                            )
                        }

                        // Edit-mode tick: it toggles the entry in deletes and its isDelete flag
                        // and swaps the icon in place without redrawing the list. Tapping twice
                        // returns it to unselected.
                        R.id.iv_choose -> {
                            val imae =
                                baseQuickAdapter.getViewByPosition(position, R.id.iv_choose) as ImageView
                            val eqChoosed = EqListUtil.customEqs[position]
                            if (deletes.contains(eqChoosed)) {
                                eqChoosed.isDelete = false
                                deletes.remove(eqChoosed)
                                imae.setImageResource(R.mipmap.icon_unselected)
                            } else {
                                deletes.add(eqChoosed)
                                eqChoosed.isDelete = true
                                imae.setImageResource(R.mipmap.icon_selected)
                            }
                            if (deletes.isNotEmpty()) {
                                mBinding.btnDelete.visibility = View.VISIBLE
                            } else {
                                mBinding.btnDelete.visibility = View.GONE
                            }
                        }

                    }
                }
            }
            adapterCustom.setOnItemClickListener { adapter1, view, position ->
                if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                    LogUtils.d("选择的Eq ${EqListUtil.customEqs[position].customName} $position")
                    itemClick1(position)
                }
            }
            mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    isScrolled = dx != 0 || dy != 0
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
                }

            })
            mBinding.rvEqCustom.adapter = adapterCustom
            LogUtils.d("选择的Eq 初始化")
        }

    }

    /**
     * Styles the header for the current tab and loads that tab's frequency labels and gain range.
     * The custom tab shows the create button unless delete mode is on, and shows the edit link
     * only when custom EQs exist.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.apply {
                    tvPre.setTextColor(ResourceUtils.getColor(R.color.text_color_title))
                    tvCustom.setTextColor(ResourceUtils.getColor(R.color.text_color_subhead))
                    viewPre.visibility = View.VISIBLE
                    viewCustom.visibility = View.INVISIBLE
                    tvEdit.visibility = View.INVISIBLE
                    btnEdit.visibility = View.GONE
                    setDefaultFreq()
                }
            }
            1 -> {
                mBinding.apply {
                    tvPre.setTextColor(ResourceUtils.getColor(R.color.text_color_subhead))
                    tvCustom.setTextColor(ResourceUtils.getColor(R.color.text_color_title))
                    viewPre.visibility = View.INVISIBLE
                    viewCustom.visibility = View.VISIBLE
                    if (!isEdit) {
                        btnEdit.visibility = View.VISIBLE
                    }
                    if (EqListUtil.customEqs.isNotEmpty()) {
                        tvEdit.visibility = View.VISIBLE
                    } else {
                        tvEdit.visibility = View.INVISIBLE
                    }
                    setCustomFreq()
                }
            }
        }
    }

    private fun changeEq() {
        sendEqData(checkedEq)
    }

    private fun initListener() {
        mBinding.apply {
            ivBack.setOnClickListener { finish() }
            llNoBluetooth.apply {
                btnConnect.setOnClickListener {
                    // Only when the adapter is off and isBlueSet is false is the adapter enabled
                    // and a connection tried in lifecycleScope. Success shows the content and
                    // calls checkLawBlue; failure shows the disconnected panel. Every other case
                    // opens the system Bluetooth settings.
                    if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        BluetoothAdapter.getDefaultAdapter().enable()
                        btnConnect.text = ResourceUtils.getString(R.string.scan_connecting)
                        lifecycleScope.launch {
                            if (btClient.connect(btClient.bluetoothAdapter.getRemoteDevice(device.address))) {
                                mBinding.llNoBluetooth.root.visibility = View.GONE
                                mBinding.lnContent.visibility = View.VISIBLE
                                btClient.checkLawBlue(btClient.bluetoothAdapter.getRemoteDevice(device.address))
                                mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.text_color_pink))
                            } else {
                                blueDisconnect()
                            }
                        }
                        return@setOnClickListener
                    }
                    startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                }
            }
            tvPre.setOnClickListener { showEqList() }
            tvCustom.setOnClickListener { showCustomList() }
            // Reads checkedEq.customName for the two reports, then creates a new custom EQ from
            // the device's default gains, since editType keeps its current value.
            mBinding.btnEdit.setOnClickListener {
                UpdateUtils.synchPointEq(
                    reportSite = "3210432", deviceName = device.blueName, 0,
                    checkedEq.customName, 1
                )
                UpdateUtils.synchPointEq(
                    reportSite = "3210433", deviceName = device.blueName, 1,
                    checkedEq.customName, 1
                )
                showCreateDialog()
            }
            // Enters delete mode: the row edit and create buttons are hidden and the adapter shows
            // tick boxes through its isEdit flag.
            tvEdit.setOnClickListener {
                tvEdit.visibility = View.GONE
                mBinding.btnEdit.visibility = View.GONE
                mBinding.btnDelete.visibility = View.GONE
                lnDelete.visibility = View.VISIBLE
                adapterCustom.isEdit = true
                isEdit = true
                adapterCustom.notifyDataSetChanged()
            }
            mBinding.btnDelete.setOnClickListener {
                if (deletes.isNotEmpty()) showDeleteDialog()
            }
            mBinding.btnCancel.setOnClickListener {
                quitEdit()
            }
        }
    }

    /**
     * Leaves delete mode and restores the buttons. With no custom EQs left it shows the empty
     * state; otherwise it clears every isDelete flag and empties deletes.
     */
    private fun quitEdit() {
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        adapterCustom.isEdit = false
        isEdit = false
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        } else {
            EqListUtil.customEqs.forEach {
                it.isDelete = false
            }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    private fun showCustomList() {
        mBinding.apply {
            rvEq.visibility = View.GONE
            rvEqCustom.visibility = View.VISIBLE
            if (EqListUtil.customEqs.isEmpty()) { // 自定义列表为空时
                mBinding.tvEdit.visibility = View.GONE
                setCustomEmpity()
            }
        }
        type = 1
        updateTitle()
    }

    private fun showEqList() {
        // Switching to the preset tab always ends delete mode first.
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before mBinding is set, and everything below needs it.
        if (!::mBinding.isInitialized) return
        UpdateUtils.synchPoint(reportSite = "32104_2", deviceName = device.blueName)
        updateTitle()
        // With a classic link, the stored list is reloaded; the speaker query then follows from
        // the list observer.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
        } else {
            // isBlueSet must be read before blueDisconnect sets device.isConnected to false.
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    private fun queryEqlist() {
        // The result arrives in the eqLists observer in initObserver.
        mViewModel.localEqlist(device.address)
    }

    //状态改变
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            // This activity is registered with EventBus, so its own connectChange also receives
            // this ConnectStatus.
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    //没连接 没蓝牙
    private fun blueDisconnect() {
        // Clears the shared connection flag as well as switching to the no-Bluetooth panel.
        device.isConnected = false
        mBinding.apply {
            lnContent.visibility = View.GONE
            llNoNet.root.visibility = View.GONE
            llNoBluetooth.root.visibility = View.VISIBLE
            llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
            lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.main_background_incharge_white_or_black))
        }
    }

    //连接成功
    private fun normalView() {
        // Sets the shared connection flag and shows the content with its connected background
        // colour.
        device.isConnected = true
        mBinding.apply {
            lnContent.visibility = View.VISIBLE
            llNoBluetooth.root?.visibility = View.GONE
            llNoNet.root?.visibility = View.GONE
            lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.text_color_pink))
        }
    }

    /**
     * The network and device-discovery callbacks are required by the listener interfaces; this
     * screen takes no action on them.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun onDisconnected() {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    //连接状态改变
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.let {
            // Acts only when this activity is on top and the event is for this speaker; the
            // ConnectStatus it posts also reaches connectChange here.
            if (ActivityUtils.getTopActivity() is EqSetting58Activity && device.address == blueDevice.address) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        // Read once by updateCheckIndex on the next updated list.
        isSaveEq = true
    }

    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        NetworkUtils.unregisterNetworkStatusChangedListener(this@EqSetting58Activity)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Filters and splits raw speaker frames. The first 7 characters of both addresses must match,
     * e.g. "AA:BB:C" from "AA:BB:CC:DD:EE:FF". A frame is then handled only while this activity or
     * DeviceControlActivity is on top, the address matches the classic or BLE address, and
     * hasQuery is true. Only frames starting with 0x09 are decoded.
     */
    fun onDataReceived(receive: ReceiveData) {
        val mac = device.address.substring(0, 7)
        val receMac = receive.address.substring(0, 7)
        if (mac != receMac) {
            return
        }
        if (ActivityUtils.getTopActivity() is EqSetting58Activity && (device.address == receive.address || device.bleAddress == receive.address) && hasQuery) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs().add(
                BlueLogBean(
                    TimeUtils.getNowTime(),
                    "接收数据 ${receive.data.asList()}"
                )
            )
        } else if (ActivityUtils.getTopActivity() is DeviceControlActivity && (device.address == receive.address || device.bleAddress == receive.address) && hasQuery) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs().add(
                BlueLogBean(
                    TimeUtils.getNowTime(),
                    "接收数据 ${receive.data.asList()}"
                )
            )
        } else {
            return
        }
        // Only the device name compared here can deliver several frames in one buffer; for other
        // names the buffer is used whole.
        val bs = if (receive.name == "TRIBIT XSound Go") {
            if (receive.data.size < 9) {
                return
            }
            // Declared frame length is read from bytes 7 and 8 as low plus high times 16, e.g.
            // 0x0C and 0x01 give 12 + 16 = 28. Both bytes are read unsigned.
            val endIndex = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
            // For example, bytes 0x1C and 0x00 give 28, and 0x0C and 0x01 give 12 + 256 = 268. A
            // 40-byte buffer with endIndex 28 handles the 12-byte tail through recursion first and
            // then the first 28 bytes; when endIndex is 9 or less, or covers the whole buffer,
            // nothing is split.
            if (receive.data.size > endIndex && endIndex > 9) {
                LogUtils.d("接收的数据 连包了")
                //分离出后面的数据包单独处理
                val newReceiveData = ReceiveData(
                    receive.name,
                    receive.address,
                    receive.data.copyOfRange(
                        endIndex,
                        receive.data.size
                    )
                )
                // A tail shorter than 9 bytes is dropped, and the leading frame is still
                // handled.
                if (newReceiveData.data.size >= 9) {
                    onDataReceived(newReceiveData)
                }
                receive.data.copyOfRange(0, endIndex)
            } else {
                receive.data
            }
        } else {
            receive.data
        }
        LogUtils.d("接收数据 ${bs.asList()}")
        if (bs[0] != 0x09.toByte()) return
        val receiveData = Bts35BlueUtil.getReceive(bs)
        // Command 0x05 is read with Bts35BlueUtil and command 0x54 with Bth92Util; both payloads
        // go to receiveEq, and any other command is ignored.
        when (receiveData.command) {
            0x05 -> {
                val payload = Bts35BlueUtil.payloadToString(receiveData)
                LogUtils.d(payload.toString())
                if (payload.isEmpty() || TextUtils.isEmpty(payload)) {
                    return
                }
                // receiveEq always returns false, so this check never ends the method early.
                if (receiveEq(payload)) {
                    return
                }
            }
            0x54 -> {
                val ddata = Bth92Util.payloadToString(receiveData)
                LogUtils.d(ddata.toString())

                if (TextUtils.isEmpty(ddata)) {
                    return
                }
                receiveEq(ddata)
                return
            }
        }
    }

    /**
     * Parses a comma-separated state whose first field must be an integer. State -2 means the
     * speaker reports raw gains; any other state is mapped to a preset through preEqIndex.
     */
    private fun receiveEq(it: String): Boolean {
        val stateInfo = it.split(",")
        val state = stateInfo[0].trim().toInt()
        if (state == -2) {
            var name = ""
            var eqName = SPUtils.getInstance()
                .getString(device.blueName + device.address + "name", "")
            val noCustom = ResourceUtils.getString(R.string.custom)
            if (device.blueName == "TRIBIT XSound Go") {
                // Each reported value minus 6 becomes a gain, so "-2,6,8,4" gives the gain text
                // "0,2,-2". This is compared with each custom ordinate stripped of spaces and
                // brackets, so "[0, 2, -2]" matches.
                val states = stateInfo.subList(1, stateInfo.size).map { (it.toInt() - 6).toString() }.toMutableList()
                LogUtils.d("当前增益数据2-- ${states.toString().replace("[", "").replace("]", "")
                    .replace("\\s".toRegex(), "")}")
                val gains = states.toString().replace("[", "").replace("]", "")
                    .replace("\\s".toRegex(), "")
                var nowEq = ""
                if (!TextUtils.isEmpty(eqName)) {
                    EqListUtil.customEqs.forEach { sEq ->
                        if (sEq.customName == eqName) {
                            nowEq = sEq.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            LogUtils.d("当前增益数据4-- $nowEq")
                        }
                    }
                }
                // After this loop, name is the last custom EQ whose curve matches. The saved name
                // wins only when its own curve matches too; otherwise the last match stands. With
                // no match, currentEq saves the curve as a new unnamed custom EQ without sending
                // it back.
                EqListUtil.customEqs.forEach { item ->
                    val gain = item.ordinate.replace(" ", "").replace("[", "")
                        .replace("]", "")
                    LogUtils.d("当前增益数据5-- $gain")
                    if (gain == gains) {
                        name = item.customName
                    }
                }
                if (TextUtils.isEmpty(nowEq)) {
                    EqListUtil.customEqs.forEach { item ->
                        val gain = item.ordinate.replace(" ", "").replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据6-- $gain")
                        if (gain == gains) {
                            name = item.customName
                        }
                    }
                } else if (gains == nowEq) {
                    name = eqName
                }
                if (!TextUtils.isEmpty(name)) {
                    SPUtils.getInstance()
                        .put(device.blueName + device.address + "name", name)
                    eqName = name
                    preEqIndex(state)
                } else {
                    LogUtils.e("自定义EQ 没有 $gains")
                    currentEq(gains)
                }
            }
            // This runs for every -2 state after the branch above. It reads eqName as loaded at
            // the start, or the name just matched above when one was found.
            if (!TextUtils.isEmpty(eqName) && eqName != noCustom) {
                PageUtil.eqName = eqName
            } else {
                PageUtil.eqName = noCustom
                SPUtils.getInstance().put(
                    device.blueName + device.address + "name",
                    PageUtil.eqName
                )
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        } else {
            preEqIndex(state)
        }
        return false
    }

    /**
     * Marks the entry whose name equals the saved name and unmarks all the others. If no entry has
     * that name, all are unmarked and checkedEq is left as it was. With no saved name, the first
     * entry is marked.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        val name =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (!TextUtils.isEmpty(name)) {
            eq.forEach { eq ->
                if (eq.customName == name) {
                    eq.isChecked = true
                    checkedEq = eq
                } else {
                    eq.isChecked = false
                }
            }
        } else if (eq.isNotEmpty()) {
            eq[0].isChecked = true
            checkedEq = eq[0]
        }
    }

    private fun preEqIndex(checked: Int) {
        // EqUtil.preEqIndex turns the reported state into a list index for this device.
        val index: Int = EqUtil.preEqIndex(checked, device.blueName)
        updateEqView(index)
    }

    /**
     * Sets PageUtil.eqName from the index, from a string resource or the saved name (index 4).
     * Indexes not listed leave the previous name, and updateListView then selects from it in
     * either case.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            DEFAULT -> PageUtil.eqName = ResourceUtils.getString(R.string.default_eq)
            2 -> PageUtil.eqName = ResourceUtils.getString(R.string.name)
            3 -> PageUtil.eqName = ResourceUtils.getString(R.string.speaker_stu_play_custom_eq)
            PRESET -> {
                PageUtil.eqName =
                    SPUtils.getInstance()
                        .getString(device.blueName + device.address + "name", "")
            }
            5 -> {
                val eqStr = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                val eqList =
                    if (TextUtils.isEmpty(eqStr)) Bts12Constant.customGains.toList()
                        .toString()
                        .replace("[", "").replace("]", "").trim().split(",")
                    else eqStr.replace("[", "").replace("]", "").trim().split(",")
                val ordinates = eqList.map { it.trim().toInt() }
                PageUtil.eqName = ResourceUtils.getString(R.string.custom)
            }
            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.normal)
            7 -> PageUtil.eqName = ResourceUtils.getString(R.string.rock)
            8 -> PageUtil.eqName = ResourceUtils.getString(R.string.r_b)
            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.pop)
            10 -> PageUtil.eqName = ResourceUtils.getString(R.string.high_treble)
            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.bass)
            12 -> PageUtil.eqName = ResourceUtils.getString(R.string.jazz)
            13 -> PageUtil.eqName = ResourceUtils.getString(R.string.treble)
            14 -> PageUtil.eqName = ResourceUtils.getString(R.string.orchestra)
            15 -> PageUtil.eqName = ResourceUtils.getString(R.string.dance)
            16 -> PageUtil.eqName = ResourceUtils.getString(R.string.football)
            17 -> PageUtil.eqName = ResourceUtils.getString(R.string.spoken)
            19 -> PageUtil.eqName = ResourceUtils.getString(R.string.rike)
        }
        updateListView()
    }

    /**
     * Selects the entry whose name equals PageUtil.eqName, scanning presets first and then custom
     * EQs, so a custom match wins and sets type to 1. Under R.string.name, the preset named
     * R.string.custom_eq is also marked. It then switches to the matching tab and redraws.
     */
    private fun updateListView() {
        EqListUtil.preEqs.forEach {
            it.isChecked = it.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.name) &&
                it.customName == ResourceUtils.getString(R.string.custom_eq)
            ) {
                it.isChecked = true
            }
            if (it.isChecked) {
                checkedEq = it
                type = 0
            }
        }
        EqListUtil.customEqs.forEach {
            it.isChecked = it.customName == PageUtil.eqName
            if (it.isChecked) {
                checkedEq = it
                type = 1
            }
        }
        if (this::checkedEq.isInitialized) {
            if(type == 0){
                showEqList()
                updateChecked(checkedEq)
            }else{
                showCustomList()
                updateChecked1(checkedEq)
            }
            chatView()
        }
    }

    /**
     * Sends first only when isJump is true. The JSON round-trip makes a separate copy, so setting
     * its type and needUpload leaves eqInfo unchanged. The ViewModel is told only when LitePal's
     * saveOrUpdate, keyed by name and MAC, returns true.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump) {
            sendCustomEq(eqInfo)
        }
        val tmp: EqualizerBean =
            GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        tmp.types = CUSTOMED
        tmp.needUpload = true
        tmp.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac).let {
            if (it) {
                mViewModel.updateSave(tmp, eqInfo.myId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Selects a preset. A repeated tap on the same index skips the partial redraw but still
     * resends and redraws. Only one entry across both lists stays checked. The name and position
     * are saved, and the position is stored under two keys.
     */
    private fun itemClick(position: Int) { //选预置的
        if (position >= EqListUtil.preEqs.size || position >= adapter.data.size) return
        if (checkedIndex != position) {
            if (this::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            // Redraws only the old and new rows; checkedIndex may still point into the custom
            // list.
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.preEqs[position]
        EqListUtil.preEqs.forEach { it.isChecked = false }
        EqListUtil.customEqs.forEach { it.isChecked = false }
        checkedEq.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    /**
     * Same flow as itemClick for the custom list, and it also posts EqChangeEvent with the chosen
     * name.
     */
    private fun itemClick1(position: Int) { //选自定义的
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size) {
            LogUtils.d("超出列表界限 返回")
            return
        }
        if (checkedIndex != position) {
            if (this::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            adapterCustom.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.customEqs[position]
        EqListUtil.preEqs.forEach { it.isChecked = false }
        EqListUtil.customEqs.forEach { it.isChecked = false }
        checkedEq.isChecked = true
        LogUtils.d("选中-- ${checkedEq.isChecked} ${checkedEq.customName}")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    private fun eqChecked() {
        // Reports 1 when the preset list is showing and 2 otherwise.
        val iconType = if (mBinding.rvEq.visibility == View.VISIBLE) 1 else 2
        UpdateUtils.synchPointEq(
            reportSite = "3210431", deviceName = device.blueName, EQType = iconType,
            eqName = checkedEq.customName
        )
    }

    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.delete_eq))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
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

    /**
     * Deletes the ticked EQs, or deleteEq when none are ticked. Each is removed from LitePal by
     * name and MAC, and a failure there is only logged. Deleting the checked EQ posts
     * EventEqDefault so eqDefault reselects the default preset; any other leaves delete mode.
     * Removal from the list happens after the loop.
     */
    private fun deleteSuccess() {
        val hashSet = ArraySet<EqualizerBean>()
        val list = if (deletes.isEmpty() && this::deleteEq.isInitialized) arrayListOf(deleteEq) else ArrayList<EqualizerBean>(deletes)
        list.forEach {
            try {
                LogUtils.d("本地删除-- ${LitePal.deleteAll(
                    EqualizerBean::class.java, "customname = ? and mac =?", it.customName, it.mac
                )
                }")
            } catch (e: Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }
            if (it.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            hashSet.add(it)
            EqUtil.removeEqName(it.customName)
        }
        EqListUtil.customEqs.removeAll(hashSet)
        deletes.clear()
        adapterCustom.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        // Reloads defaults and the stored list when the event is for this speaker.
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        // Another screen published an EQ for this speaker. It is sent only when its name differs
        // from the selection, while the chart and edit state are refreshed either way.
        if (device.address == info.mac) {
            if (this::checkedEq.isInitialized) {
                if (checkedEq.customName != info.customName) {
                    checkedEq = info
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // Picks the preset of type DEFAULT, saves its name and sends it. Because its type is
        // DEFAULT, sendEqData sends the flat curve. It then leaves delete mode and shows the
        // preset tab.
        EqListUtil.preEqs.forEach {
            if (it.types == DEFAULT) {
                checkedEq = it
                it.isChecked = true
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
        // Copies saved gains into the custom entry of the same name; the redraw uses checkedEq,
        // which may be a different entry.
        if (event.eq.types == CUSTOMED) {
            EqListUtil.customEqs.forEach {
                if (it.customName == event.eq.customName) {
                    it.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${it.customName} ${it.ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // This local type shadows the tab field: 2 for a user EQ of type 0, otherwise 1, and it is
        // used only in reports.
        val type = if (this::checkedEq.isInitialized) {
            if (checkedEq.types == 0) 2 else 1
        } else {
            1
        }
        // Event type 0 creates a copy of the selected curve, 1 opens the given EQ's detail screen,
        // 3 asks to delete the selection through DeleteEqEvent, and any other value creates a new
        // EQ with the default gains.
        if (info.type == 0) {
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq(
                reportSite = "3210433", deviceName = device.blueName, EQType = type,
                eqName = checkedEq.customName, 2
            )
        } else if (info.type == 1) {
            editType = 0
            if (info.eq != null) {
                checkedEq = info.eq!!
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq(
                reportSite = "3210434", deviceName = device.blueName, EQType = type,
                eqName = checkedEq.customName, 1
            )
        } else if (info.type == 3) {
            deleteEq = checkedEq
            // eqDeleteInfo in this activity receives this and shows the delete dialog.
            EventBus.getDefault().post(DeleteEqEvent(deleteEq))
        } else {
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq(reportSite = "3210435", deviceName = device.blueName, EQType = type, eqName = "", 2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * No dialog opens here: it builds and saves a new custom EQ, then the save observer opens its
     * detail screen because isJump is true.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    private fun junmpEqDetail(name: String) {
        val email =
            SPUtils.getInstance().getString("save_email")
        val equip_id: String = DateUtils.getEquipId(device.blueName, device.address)
        val product_id: String = DateUtils.getProductId(device.blueName)
        var ordinate = ""
        var coordinate = ""
        // The abscissa field gets the text of getCustomGainString, and the ordinate field gets
        // getCustomGains or, with editType 1, checkedEq's ordinate. A list [0, 0, 0] becomes "0,
        // 0, 0".
        coordinate = EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "")
            .replace("]", "")
        val freq = arrayListOf<Int>()
        ordinate = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "")
            .replace("]", "")
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        LogUtils.d("自定义Eq-- $coordinate")
        if (editType == 1) {
            if (this::checkedEq.isInitialized) {
                coordinate = checkedEq.ordinate
            }
        }
        // An empty name gets one from EqUtil.getUnnameEq, based on the names in the custom list.
        val eqName = if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name
        // The custom list is kept in descending sort order, so the first entry's sort plus one
        // puts the new EQ on top, e.g. 104 gives 105. An empty list starts at 100.
        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        val tmp = EqualizerBean(
            createTime = "",
            customName = eqName,
            equipId = equip_id,
            myId = "",
            mac = device.address,
            abscissa = ordinate,
            freqs = freq,
            ordinate = coordinate,
            updateTime = "",
            userEmail = email,
            productId = product_id,
            isChecked = false,
            types = 0,
            sort = sort
        )
        saveNewEq(tmp)
    }

    /**
     * Builds a custom EQ from gains the speaker reported. isJump is cleared first, so saveNewEq
     * does not send it back and the save observer reloads the list instead of opening the detail
     * screen.
     */
    private fun currentEq(ordinate: String, hasNmae: String = "") {
        isJump = false
        val email =
            SPUtils.getInstance().getString("save_email")
        val equip_id: String = DateUtils.getEquipId(device.blueName, device.address)
        val product_id: String = DateUtils.getProductId(device.blueName)
        val freq = arrayListOf<Int>()
        EqListUtil.preEqs.forEach {
            if (it.types == DEFAULT) {
                it.customName
            }
        }
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        val ordinateFrequency =
            EqUtil.getCustomGainString(device.blueName).toList().toString()
                .replace("[", "")
                .replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate ${" " + hasNmae}")
        val name1 =
            if (TextUtils.isEmpty(hasNmae)) EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae
        val sort: Int =
            if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        val eqInfo = EqualizerBean(
            createTime = "",
            customName = name1,
            equipId = equip_id,
            myId = "",
            mac = device.address,
            abscissa = ordinateFrequency,
            freqs = freq,
            ordinate = ordinate,
            updateTime = "",
            userEmail = email,
            productId = product_id,
            isChecked = false,
            types = 0,
            sort = sort
        )
        saveNewEq(eqInfo)
    }

    /**
     * Hands checkedEq to the detail screen both as an extra and in SPUtils under "eq_info",
     * together with the device and the custom list as JSON; nothing starts when context is null.
     */
    private fun junmpEqDetail() {
        val intent = Intent()
        val spu: SPUtils = SPUtils.getInstance()
        spu.put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            val eqs = GsonUtils.toJson(EqListUtil.customEqs)
            intent.putExtra("eq_infos", eqs)
        }
        context?.let {
            intent.setClass(it, EqDetail58Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same hand-off as the no-argument junmpEqDetail, for the given EQ instead of checkedEq.
     */
    private fun junmpEqDetailNew(eq: EqualizerBean) {
        val intent = Intent()
        val spu: SPUtils = SPUtils.getInstance()
        spu.put("eq_info", GsonUtils.toJson(eq))
        intent.putExtra("eq_info", eq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (EqListUtil.customEqs.isNotEmpty()) {
            val eqs = GsonUtils.toJson(EqListUtil.customEqs)
            intent.putExtra("eq_infos", eqs)
        }
        context?.let {
            intent.setClass(it, EqDetail58Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Derives editType from the selected EQ's type and shows the chart in every case. On a device
     * of type 2 it is 0 for user EQs, -1 for the default and 1 for all others. Elsewhere it is 0
     * for user EQs and -1 otherwise, unless EqListUtil.spearkEqEdit allows editing that preset,
     * which makes it 1.
     */
    fun updateEditView() {
        if (!this::checkedEq.isInitialized) return
        mBinding.rlEq.background = null
        if (DeviceConstant.deviceType(device.blueName) == 2) {
            editType = when (checkedEq.types) {
                CUSTOMED -> {
                    mBinding.aaChartView.visibility =
                        View.VISIBLE
                    0
                }
                DEFAULT -> {
                    mBinding.aaChartView.visibility =
                        View.VISIBLE
                    -1
                }
                else -> {
                    mBinding.aaChartView.visibility =
                        View.VISIBLE
                    1
                }
            }
            return
        }
        editType = when (checkedEq.types) {
            CUSTOMED -> {
                mBinding.aaChartView.visibility =
                    View.VISIBLE
                0
            }
            DEFAULT -> {
                mBinding.aaChartView.visibility =
                    View.VISIBLE
                -1
            }
            CUSTOM -> {
                mBinding.aaChartView.visibility =
                    View.VISIBLE
                -1
            }
            else -> {
                mBinding.aaChartView.visibility =
                    View.VISIBLE
                -1
            }
        }
        if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
            mBinding.aaChartView.visibility =
                View.VISIBLE
            editType = 1
        }
    }

    //发送EQ
    private fun sendEqData(eqBean: EqualizerBean) {
        // Records in SPUtils that the last EQ sent was not marked as a preset.
        SPUtils.getInstance()
            .put(device.blueName + device.address + "isPre", false)
        // Types 4 to 15 go out as presets with state type minus 3, so type 4 sends 1 and type 15
        // sends 12. User and CUSTOM types send their own gains, and DEFAULT sends the flat curve.
        // Any other type sends nothing.
        when (eqBean.types) {
            in PRESET..15 -> {
                // Removing ".5" turns "2.5" into "2" before the gains are converted to the
                // device's array.
                val ordinate = eqBean.ordinate
                    .replace("[", "").replace("]", "")
                    .replace(".5", "").trim().split(",")
                btClient.io?.send(
                    Bts31Util.eqSet(
                        state = eqBean.types - 3,
                        modes = EqUtil.getBts36GainArray1(ordinate)
                    )
                )
            }
            CUSTOMED, CUSTOM -> sendCustomEq(eqBean)
            DEFAULT -> eqDefault()
        }
    }

    //自定义EQ
    private fun sendCustomEq(eqBean: EqualizerBean) {
        // Sends the EQ's parsed gains with fixed state 254; nothing is sent while btClient.io is
        // null.
        val ordinate = eqBean.ordinate.replace("[", "")
            .replace("]", "").trim().split(",")
        btClient.io?.send(
            Bts13Util.eqSet(
                254,
                EqUtil.getBts68GainArray(ordinate)
            )
        )
    }

    private fun eqDefault() {
        btClient.io?.send(
            Bts31Util.eqSet(
                0,
                arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
            )
        )
    }

    /**
     * Marks preset entries by name, so with duplicate names several are checked and checkedIndex
     * is the last one. It is -1 when nothing matches.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        EqListUtil.preEqs.forEachIndexed { index, equalizerBean ->
            equalizerBean.isChecked =
                equalizerBean.customName == eq.customName
            if (equalizerBean.isChecked) {
                checkedIndex = index
            }
        }
        adapter.notifyDataSetChanged()
        if (!this::mBinding.isInitialized) return
        mBinding.rvEq.scrollToPosition(checkedIndex)
    }

    /**
     * Same as updateChecked for the custom list, and it also saves the chosen name as the
     * selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
            equalizerBean.isChecked =
                equalizerBean.customName == eq.customName
            if (equalizerBean.isChecked) {
                checkedIndex = index
            }
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (!this::mBinding.isInitialized) return
        mBinding.rvEqCustom.scrollToPosition(checkedIndex)
    }

    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            // A pending save selects the newest entry, e.g. index 6 of a 7-entry list.
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex and saves its name; an index of -1 checks none and
     * keeps the saved name. Every name is added to EqUtil.eqNames.
     */
    private fun updateCheck() { //更新选中单个
        for (index in eqLists.indices) {
            eqLists[index].isChecked = index == checkedIndex
            if (eqLists[index].isChecked) {
                checkedEq = eqLists[index]
                SPUtils.getInstance().put(
                    device.blueName + device.address + "name",
                    checkedEq.customName
                )
            }
            EqUtil.addEqName(eqLists[index].customName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        // EqSaveEvent is also handled by eqSave. That handler updates the custom list, while this
        // one updates eqLists.
        if (event.eq.types == CUSTOMED) {
            eqLists.forEach {
                if (it.customName == event.eq.customName) {
                    it.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--" + it.customName + " " + it.ordinate + "  " + event.eq.ordinate)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // The delete dialog opens only when PrivateTextUtil.isFastClick_100() returns true;
        // deleteEq is kept either way for a later deleteResult.
        if (event.eq != null) {
            deleteEq = event.eq!!
            if (PrivateTextUtil.isFastClick_100())
                showDeleteDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        // Nothing is reordered here; both lists just redraw from the current EqListUtil contents.
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }
}
