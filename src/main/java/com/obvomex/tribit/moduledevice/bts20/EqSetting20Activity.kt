/*
 * Runs an equalizer screen for one Bluetooth device, with a preset list and a custom list backed
 * by the shared EqListUtil.preEqs and EqListUtil.customEqs lists and a chart of the selected
 * curve. getBinding inflates the layout, creates the view model and wires observers, adapters and
 * listeners. onResume asks the view model for the locally stored EQ list; its eqLists observer
 * merges that list with the device defaults, saves the entries with LitePal, marks the selection
 * and then asks the device for its current EQ state. Device replies come through
 * btClient.receiveData into onDataReceived, then receiveEq and updateEqView set PageUtil.eqName,
 * and updateListView re-marks the matching entry. Row taps and EventBus events from other screens
 * change checkedEq, store the choice in SPUtils under keys built from blueName plus address, and
 * send the EQ to the device.
 */
package com.obvomex.tribit.moduledevice.bts20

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
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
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
import com.obvomex.tribit.databinding.ActivityEqlist20Binding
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

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Implements the Bluetooth listener to get classic connection callbacks and the network listener;
 * the network and device-discovery callbacks do nothing.
 */
class EqSetting20Activity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Assigned in getBinding; onResume, updateChecked and updateChecked1 check isInitialized
     * before using it.
     */
    lateinit var mBinding: ActivityEqlist20Binding
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * Assigned in afterCreate; the eqLists observer and every send path use it, so it must be set
     * before list data arrives or an EQ is sent.
     */
    private lateinit var btClient: BtClient
    /**
     * junmpEqDetail(name) reads this: 1 copies checkedEq.ordinate into a new EQ, any other value
     * uses the device's default custom gains. updateEditView also rewrites it to -1, 0 or 1 from
     * the selected entry's types.
     */
    private var editType = 0
    /**
     * Set true after the first list load and reset in onDestroy; onDataReceived ignores all device
     * data while it is false.
     */
    private var hasQuery = false
    /**
     * Copied from device.isConnected in onResume just before blueDisconnect clears it; when true,
     * the connect button opens the system Bluetooth settings instead of turning the adapter on.
     */
    private var isBlueSet = false
    /**
     * updateTitle switches the tab headers and frequency labels on this value, and updateListView
     * sets it from whichever list holds the match.
     */
    private var type = 0 // 0- 预设列表  1--自定义列表
    /**
     * Filled by eqPreData with the same bean objects as eqLists, so a change to a bean shows in
     * both; the eqLists observer reads its entries at indices 0, 1 and 2.
     */
    private var defaultEq = arrayListOf<EqualizerBean>()
    /**
     * Working list that the eqLists observer rebuilds from the stored list and the defaults, and
     * that the updateList observer replaces; setChartView picks the selection from it.
     */
    private var eqLists = arrayListOf<EqualizerBean>()
    /**
     * Custom entries marked for deletion in edit mode; quitEdit and deleteSuccess clear it, and
     * the delete button is shown only while it has entries.
     */
    private var deletes = arrayListOf<EqualizerBean>()
    private var oldEqLists = arrayListOf<EqualizerBean>()
    /**
     * Current selection shared by nearly every method; chatView, updateEditView, updateListView
     * and eqChanged check isInitialized, while other paths assume it is already set.
     */
    private lateinit var checkedEq: EqualizerBean
    /**
     * Line color of the chart series; chatView replaces it from EqUtil.getEqBackground before each
     * draw.
     */
    private var leftLineColor: String = "#FFE900"

    /**
     * Raw gain strings of checkedEq as split, kept alongside gains, which holds the same values
     * reformatted as floats.
     */
    private var orginGains = arrayListOf<String>()
    private var gains = arrayListOf<String>()
    /**
     * Set to defaultEq[1] when the stored list lacks the defaults and they are added back.
     */
    var customEq: EqualizerBean? = null
    /**
     * Target of a single delete from DeleteEqEvent or from CustomEqEvent type 3; deleteResult and
     * showDeleteDialog check isInitialized before using it.
     */
    private lateinit var deleteEq: EqualizerBean
    /**
     * True while the custom list is in delete-selection mode; updateTitle and the eqLists observer
     * keep the create button hidden then.
     */
    private var isEdit = false
    /**
     * Set by CustomEqSaveEvent and consumed once by updateCheckIndex, which then selects the last
     * entry of eqLists.
     */
    private var isSaveEq = false
    /**
     * Set in setChartView to 1 when the stored name matched a custom entry (types 0), otherwise 0.
     */
    private var mLastPageIndex = 0

    /**
     * Draws checkedEq's gain curve. It strips the brackets from ordinate, splits on commas and
     * formats each item as a float, so "[0, 2, -3]" gives orginGains "0", " 2", " -3" and gains
     * "0.0", "2.0", "-3.0". Every item must parse as a float, so an empty ordinate throws.
     */
    private fun chatView() {
        if (!::checkedEq.isInitialized) return
        // The entry named eq_custom is not drawn, so the chart keeps whatever it showed before.
        if (checkedEq.customName == ResourceUtils.getString(R.string.eq_custom)) return
        val list =
            checkedEq.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
        gains.clear()
        orginGains.clear()
        orginGains.addAll(list)
        var list1 = arrayListOf<String>()
        list.forEach {
            list1.add(it.toFloat().toString())
        }
        gains.addAll(list1)
        // EqUtil converts the float strings into the chart's data points.
        val chartData = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $chartData")

        val customName = checkedEq.customName

        // The color depends on the name and on whether the entry is custom (types 0).
        leftLineColor = EqUtil.getEqBackground(customName, checkedEq.types == 0)

        // Plain area-spline with no axes, legend, tooltips, markers or data labels; fillOpacity 0
        // leaves only the line in leftLineColor visible.
        val chartModel =
            AAChartModel()
                .chartType(AAChartType.Areaspline)
                .zoomType(AAChartZoomType.None)
                .markerRadius(0.0f)
                .dataLabelsEnabled(false)
                .xAxisVisible(false)
                .axesTextColor("#777777")
                .yAxisGridLineWidth(0)
                .yAxisVisible(false)
                .yAxisTitle("")
                .legendEnabled(false)
                .touchEventEnabled(false)
                .tooltipEnabled(false)
                .colorsTheme(arrayOf("#ffffff"))
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("")
                            .allowPointSelect(false)
                            .threshold(-10)
                            .color(leftLineColor)
                            .fillOpacity(0.0f)
                            .data(chartData.toTypedArray())
                    )
                )

        // Only custom entries pin the y-axis to PageUtil's gain range, so their curves line up
        // with the +max and -min labels; presets keep the chart's own range.
        if (checkedEq.types == 0) {
            chartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
        }
        mBinding!!.aaChartView.setClearBackgroundColor(true)
        mBinding!!.aaChartView.setBackgroundResource(R.mipmap.img_zhexian)
        // Returning true consumes every touch, so the chart cannot be zoomed or dragged.
        mBinding!!.aaChartView.setOnTouchListener { v, event ->
            // 禁止手势操作
            true
        }
        mBinding!!.aaChartView.aa_drawChartWithChartModel(chartModel)
    }


    /**
     * Sets all texts from resources, shows the preset frequency header and starts the network,
     * Bluetooth and device-data listeners.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.setting_equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.blueth_not_open)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_dialog)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.toast_network_unavaliable)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.eq_preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.eq_custom)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.eq_edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create_new_eq)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)

        // 设置频率
        setDefaultFreq()

        // setOnClickListener keeps only one listener, so this handler and the one set in
        // initListener replace each other depending on which runs last.
        mBinding.btnEdit.setOnClickListener {
            // 0 makes junmpEqDetail(name) use the device's default custom gains rather than
            // copying checkedEq.
            editType = 0
            UpdateUtils.synchPointEq("3210435", device.blueName, clickSource = 1)
            showCreateDialog()
        }

        // 网络状态监听
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The receiver is created with this activity as its listener and is not kept in a field.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with this activity as lifecycle owner; null values are skipped and each packet
        // goes to onDataReceived.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }
    }

    /**
     * Preset view hides the title row and the band labels and shows the gain range from PageUtil,
     * e.g. maxGain 12 gives "+12".
     */
    private fun setDefaultFreq() {
        mBinding.rlTitle.visibility = View.GONE
        mBinding.lnFreq.visibility = View.GONE
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = "-" + PageUtil.minGain
    }

    /**
     * Custom view shows the nine band labels, so PageUtil.getFreqList1 must return at least nine
     * entries for this device.
     */
    private fun setCustomFreq() {
        mBinding.rlTitle.visibility = View.VISIBLE
        mBinding. lnFreq.visibility = View.VISIBLE

        val freqList = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = freqList[0]
        mBinding.tvFreq2.text = freqList[1]
        mBinding.tvFreq3.text = freqList[2]
        mBinding.tvFreq4.text = freqList[3]
        mBinding.tvFreq5.text = freqList[4]
        mBinding.tvFreq6.text = freqList[5]
        mBinding.tvFreq7.text = freqList[6]
        mBinding.tvFreq8.text = freqList[7]
        mBinding.tvFreq9.text = freqList[8]

        // Updates PageUtil's gain range for this device before the labels are written; chatView
        // reads the same range for custom y-axes.
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = "-" + PageUtil.minGain
    }

    /**
     * EventBus is registered here and unregistered in onDestroy. EqUtil.eqNames is cleared so
     * updateCheck can fill it again through addEqName and deleteSuccess can remove from it.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
    }

    /**
     * Refills eqLists with the device presets from EqUtil.getEqPre and copies them into defaultEq.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Picks checkedEq from the name stored under blueName + address + "name" and redraws the
     * chart. With no stored name the last entry with types 1 is chosen. With a name and no
     * matching entry, checkedEq keeps its previous value, and chatView returns early if there is
     * none.
     */
    private fun setChartView() {
        val eqName =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqName)) {
            if (eqLists.isEmpty()) {
                // getEqPre's return value replaces eqLists here.
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            eqLists.forEach {
                if (it.types == 1) {
                    checkedEq = it
                }
            }
        } else {
            // For device type 1 with the stored name eq_default1, entries named eq_default1 or
            // eq_default are both marked checked and the last one found becomes the selection.
            if (DeviceConstant.deviceType(device.blueName) == 1 && eqName == ResourceUtils.getString(R.string.eq_default1)) {
                eqLists.forEach {
                    if (it.customName == ResourceUtils.getString(R.string.eq_default1)
                        || it.customName == ResourceUtils.getString(R.string.eq_default)
                    ) {
                        it.isChecked = true
                        checkedEq = it
                    }
                }
            } else {
                eqLists.forEach {
                    if (it.customName == eqName) {
                        checkedEq = it
                        mLastPageIndex = if (it.types == 0) 1 else 0
                    }
                }
            }
        }
        chatView()
    }

    /**
     * Builds the data-bound layout and the view model, then registers observers, both adapters,
     * click listeners and the bottom area before returning the binding.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this@EqSetting20Activity,
            R.layout.activity_eqlist_20
        )
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(this.application)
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

    // 初始化
    private fun initObserver() {
        // Runs each time the view model delivers the stored list for this address. eqPreData
        // refills defaultEq, eqLists is then emptied, and the defaults are added back only when
        // the stored list is shorter than the defaults or lacks defaultEq[2]. Each stored entry is
        // added, normalized and saved with LitePal, keyed by name + mac for custom entries and by
        // types + mac for the others. Custom entries are deduplicated by name, the defaults except
        // the eq_custom placeholder join preEqs, the selection is restored, and finally the device
        // is asked for its EQ state.
        mViewModel.eqLists.observe(this) { it ->
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            // DateUtils.versionView is handed the device version on every list load.
            DateUtils.versionView(device.version)
            if (defaultEq.isNotEmpty()) {
                if (it.size < defaultEq.size || !it.contains(defaultEq[2])) {
                    eqLists.addAll(defaultEq)
                    customEq = defaultEq[1]
                }
            }
            if (it.isNotEmpty()) {
                // 显示频率
                EqUtil.updateFreq(device, it)
                it.forEach { it ->
                    if (it.types == 0) {
                        // Removes every ".0" from custom gains, e.g. "[1.0, -2.0]" becomes "[1,
                        // -2]".
                        if (it.ordinate.contains(".0")) {
                            it.ordinate = it.ordinate.replace(".0", "").trim().toString()
                        }
                    }
                    if (!eqLists.contains(it)) {
                        eqLists.add(it)
                    }
                    // Entries with types 1 are compared token by token with defaultEq[0] and get
                    // its ordinate when any token differs. Only the whole string is trimmed, so
                    // "[0,0]" against "[0, 0]" gives "0","0" versus "0"," 0" and is overwritten.
                    if (it.types == 1) {
                        val str1 =
                            it.ordinate.trim().toString().replace("[", "").replace("]", "")
                                .split(",")
                        val str2 =
                            defaultEq[0].ordinate.trim().toString().replace("[", "").replace(
                                "]",
                                ""
                            ).split(",")
                        if (str1 != str2) {
                            it.ordinate = defaultEq[0].ordinate
                        }
                    }
                    if (it.types == 0) {

                        // showAdd becomes true when a custom entry with the same name is already
                        // listed, so only the first entry of each name is kept.
                        var showAdd = false
                        EqListUtil.customEqs.forEach { eqnew ->
                            if (eqnew.customName == it.customName) {
                                showAdd = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(it) && !showAdd) {
                            EqListUtil.customEqs.add(it)
                        }
                        it.saveOrUpdate("customname = ? and mac =?", it.customName, it.mac)
                    } else {
                        if (!EqListUtil.preEqs.contains(it)) {
                            EqListUtil.preEqs.add(it)
                        }
                        // Rows other than custom are saved per types value and mac, so each device
                        // holds one row per type.
                        it.saveOrUpdate("types = ? and mac =?", it.types.toString(), it.mac)
                    }
                }
            }
            // 默认的EQ列表
            EqUtil.updateFreq(device, defaultEq)
            defaultEq.forEach { it ->
                if (!EqListUtil.preEqs.contains(it)
                    && it.customName != ResourceUtils.getString(R.string.eq_custom)
                ) {
                    EqListUtil.preEqs.add(it)
                }
            }
            // With no custom entries the empty view replaces the list and the create button is
            // hidden.
            if (EqListUtil.customEqs.isEmpty()) {
                // 增加Empity页
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    // 非编辑状态显示新建按钮
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                // Sorted ascending by sort and then reversed, so the highest sort comes first:
                // sorts 100, 101, 102 show as 102, 101, 100. New EQs take customEqs[0].sort + 1,
                // so they land on top.
                EqListUtil.customEqs.sortBy { it.sort }
                EqListUtil.customEqs.reverse()
            }
            // 显示
            setChartView()
            updateEditView()
            // checkedView runs on presets and then on custom entries, so with no stored name a
            // non-empty custom list gives the final checkedEq.
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)

            // Stores the custom EQ count in SPUtils under "eq_custom_num".
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // From here on onDataReceived accepts device data; the queryEqState reply arrives
            // through btClient.receiveData.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // Receives the EQ saved by saveNewEq through updateSave, makes it the only checked entry,
        // stores its name and adds it at the top of the custom list if absent.
        mViewModel.saveResluts.observe(this) {
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            // All entries are unchecked before the saved EQ is marked, so only the saved EQ ends
            // up checked.
            EqListUtil.customEqs.forEach { eq ->
                eq.isChecked = false
            }
            EqListUtil.preEqs.forEach { eq ->
                eq.isChecked = false
            }
            it.isChecked = true
            if (!EqListUtil.customEqs.contains(it)) {
                EqListUtil.customEqs.add(0, it)
            }
            checkedEq = it
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            // 刷新
            if (isJump) {
                junmpEqDetailNew(it)
            } else {
                queryEqlist()
            }
            isJump = false
        }
        // Finishes a delete only when the result converts to a positive number and a delete target
        // has been set.
        mViewModel.deleteResult.observe(this) {
            if (it.toInt() > 0) {
                if (::deleteEq.isInitialized) {
                    deleteSuccess()
                }
            }
        }
        // Saves each updated entry with the same keys as the list load, replaces eqLists and
        // re-marks the checked index; only the preset adapter is refreshed.
        mViewModel.updateList.observe(this) {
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
     * Inflates a new empty view on each call and attaches it to the custom adapter. The button is
     * hidden right after its listener is set, so the empty view shows only the two texts.
     */
    private fun setCustomEmpity() {
        val inflater = LayoutInflater.from(this)
        val emptyView: View = inflater.inflate(R.layout.layout_eqlist_empity, null)
        emptyView.findViewById<TextView>(R.id.tv_toast_below).text =
            ResourceUtils.getString(R.string.eq_toast)
        emptyView.findViewById<TextView>(R.id.tv_custom_empity).text =
            ResourceUtils.getString(R.string.eq_toast_below)
        val btnEmptity = emptyView.findViewById<TextView>(R.id.btn_empity)
        btnEmptity.text = ResourceUtils.getString(R.string.create_new_eq)
        btnEmptity.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        btnEmptity.visibility = View.GONE
        adapterCustom.setEmptyView(emptyView)

        mBinding.btnEdit.visibility = View.GONE
    }

    /**
     * Passed to the detail screen as the "eq_name_type" extra; the create paths set it to "0".
     */
    var nameType = "0"
    /**
     * Type codes read by sendEqData: DEFAULT 1, PRESET 4 as the first of the preset range, CUSTOM
     * 3 and CUSTOMED 0.
     */
    val DEFAULT = 1
    val PRESET = 4
    val CUSTOM = 3
    var CUSTOMED = 0
    private var buttonList = arrayListOf<TextView>()
    /**
     * Starts true. saveNewEq sends the new gains to the device only while it is true, and the
     * saveResluts observer then opens the detail screen; currentEq sets it false.
     */
    private var isJump = true
    private var receiveDatas = arrayListOf<ReceiveData>()
    // 初始化预设列表
    private var adapter = EqNewAdapter(R.layout.item_eq_new, EqListUtil.preEqs)
    private var adapterCustom = EqCustomAdapter(R.layout.item_eq, EqListUtil.customEqs)
    /**
     * -1 means nothing is checked; the preset and custom lists store their row positions in this
     * one field.
     */
    private var checkedIndex = -1

    /**
     * Sets up the preset list. iv_edit posts CustomEqEvent type 0, which eqEdit turns into a new
     * custom EQ that copies the row's gains; iv_save opens DialogDefault's edit-list dialog for
     * the row.
     */
    private fun initAdapter() {
        updateTitle()

        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.iv_edit -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, clickSource = 2)
                        // 进入编辑页面
                        EventBus.getDefault()
                            .post(CustomEqEvent(checkedEq, 0))
                    }
                    R.id.iv_save -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, clickSource = 2)

                        // 保存为自定义Eq
                        context?.let { it1 -> DialogDefault.showEditListDialog(checkedEq, it1) }

                        UpdateUtils.synchPointEq("3210433", device.blueName, 2, checkedEq.customName, clickSource = 3)
                    }
                }
            }
        }
        // A row tap selects the preset only when no list is scrolling and
        // PrivateTextUtil.isFastClick_100 returns true.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                // 选择预设列表
                itemClick(position)
            }
        }
        // isScrolled is true while the list is not idle or has just moved, and both lists write
        // the same field.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }
        })

        mBinding.rvEq.adapter = adapter
        LogUtils.d("选择的Eq " + "初始化")
    }

    private var isScrolled = false
    /**
     * Sets up the custom list. iv_edit copies the row into a new EQ as in the preset list, iv_save
     * opens the row in the detail screen, and iv_select toggles the row for deletion.
     */
    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.iv_edit -> {

                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, clickSource = 2)
                        // 进入编辑页面
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    R.id.iv_save -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, clickSource = 2)

                        editType = 0
                        junmpEqDetail()

                        UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, clickSource = 1)
                    }

                    R.id.iv_select -> {
                        // The checkbox image is set directly on the row view; the row's isDelete
                        // flag is kept in step with membership in deletes.
                        val imageView = adapter.getViewByPosition(position, view.id) as ImageView
                        // 选择删除
                        val eq = EqListUtil.customEqs[position]
                        if (deletes.contains(eq)) {
                            eq.isDelete = false
                            deletes.remove(eq)
                            // 修改选中状态
                            imageView.setImageResource(R.mipmap.img_ic_no_check)
                        } else {
                            deletes.add(eq)
                            eq.isDelete = true
                            // 修改选中状态
                            imageView.setImageResource(R.mipmap.img_ic_check)
                        }
                        // 判断是否显示删除按钮
                        if (deletes.isEmpty()) {
                            mBinding.btnDelete.visibility = View.GONE
                        } else {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // Same tap filter as the preset list; itemClick1 then checks the position against both
        // lists.
        adapterCustom.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("选择的Eq " + "${EqListUtil.customEqs[position].customName} $position")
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
        LogUtils.d("选择的Eq " + "初始化")
    }

    /**
     * Only types 0 and 1 change anything. Custom shows the create button unless editing and the
     * edit link only when entries exist; preset hides both.
     */
    private fun updateTitle() {
        when (type) {
            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.common_7c8093))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.common_191229))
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

                // 显示频率
                setCustomFreq()
            }
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.common_191229))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.common_7c8093))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE

                // 显示频率
                setDefaultFreq()
            }
        }
    }

    /**
     * Sends checkedEq to the device.
     */
    private fun changeEq() {
        sendEqData(checkedEq)
    }

    /**
     * Wires the back, connect, tab, create, edit, delete and cancel controls.
     */
    private fun initListener() {
        // 退出
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // 蓝牙设置
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // When Bluetooth is off and isBlueSet is false the adapter is switched on and the
            // button text changes for one second; otherwise the system Bluetooth settings screen
            // opens.
            if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                // 没有开启
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text =
                    ResourceUtils.getString(R.string.open_activity)
                // Launched in lifecycleScope, so the delayed text reset is cancelled if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    // 等待蓝牙开启后恢复按钮文字
                    delay(1000)
                    mBinding.llNoBluetooth.btnConnect.text =
                        ResourceUtils.getString(R.string.connect_dialog)
                }
            } else {
                val action = Settings.ACTION_BLUETOOTH_SETTINGS
                val intent = Intent(action)
                startActivity(intent)
            }
        }

        // 预设列表
        mBinding.tvPre.setOnClickListener {
            showEqList()
        }

        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        // 创建新Eq列表
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432", device.blueName, 0, checkedEq.customName, clickSource = 1)
            UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, clickSource = 1)

            showCreateDialog()
        }
        // 编辑
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        // 删除
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isNotEmpty()) {
                showDeleteDialog()
            }
        }
        // 取消
        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }
    }

    /**
     * Leaves delete-selection mode. With an empty custom list it shows the empty view; otherwise
     * it clears every isDelete flag and the delete selection.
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
            EqListUtil.customEqs.forEach { it.isDelete = false }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Switches to the custom tab; type must be set before updateTitle, which reads it.
     */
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
     * Leaves edit mode before switching to the preset tab; quitEdit shows btnEdit and updateTitle
     * with type 0 hides it again, so the order matters.
     */
    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding. rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * On each return to the screen, reloads the list when the classic link to device.address is
     * up, otherwise shows the disconnected panel.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) return
        UpdateUtils.synchPoint("32104_2", device.blueName)
        updateTitle()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // 经典蓝牙已连接
            queryEqlist()
            normalView()
        } else {
            // Reads device.isConnected before blueDisconnect sets it false.
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    /**
     * The result comes back through the view model's eqLists observer.
     */
    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    /**
     * A true state with the classic link up shows the content; anything else shows the
     * disconnected panel and posts ConnectStatus(false).
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            // 经典蓝牙已连接
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Marks the device disconnected and shows only the Bluetooth-off panel.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding. llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_dialog)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.common_transparent))
    }

    /**
     * Marks the device connected and shows the content on its normal background.
     */
    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root?.visibility = View.GONE
        mBinding.llNoNet.root?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.common_f2f2f2))
    }

    // 蓝牙经典连接状态
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Acts only when this activity is on top and the callback is for this device's address.
        // The posted ConnectStatus also reaches connectChange here, which applies the same view
        // again.
        if (blueDevice != null && ActivityUtils.getTopActivity() is EqSetting20Activity) {
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    queryEqlist()
                } else {
                    blueDisconnect()
                }
                // 通知Home 连接状态
                EventBus.getDefault().post(ConnectStatus(isConnected))
            }
        }
    }

    // 自定义EQ已保存
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        // updateCheckIndex reads this flag on the next updateList result.
        isSaveEq = true
    }

    /**
     * Removes the network listener and the EventBus registration and stops onDataReceived from
     * handling data.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        hasQuery = false
        EventBus.getDefault().unregister(this)
    }

    // 设备状态更新
    fun onDataReceived(receive: ReceiveData) {
        // 判断收到的是否为自身要连接的设备
        val receiveAdress = receive.address.substring(0, 7)
        // The first seven characters of both addresses must match as a quick filter; the exact
        // match against address or bleAddress follows.
        val address = device.address.substring(0, 7)
        if (address == receiveAdress) {
            // Data is handled only after the first list load and only while this activity or
            // DeviceControlActivity is on top; each accepted packet is logged to
            // ByteUtil.blueLogs.
            if (hasQuery) {
                // 蓝牙数据
                if (ActivityUtils.getTopActivity() is EqSetting20Activity) {
                    if (device.address == receive.address || device.bleAddress == receive.address) {
                        // 记录接收日志
                        LogUtils.d("接收数据 " + receive.data.toList())
                        ByteUtil.blueLogs.add(
                            BlueLogBean(
                                TimeUtils.getNowTime(),
                                "接收数据 " + receive.data.toList()
                            )
                        )
                    } else {
                        return
                    }
                } else if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
                    if (device.address == receive.address || device.bleAddress == receive.address) {
                        // 记录接收日志
                        LogUtils.d("接收数据 " + receive.data.toList())
                        ByteUtil.blueLogs.add(
                            BlueLogBean(
                                TimeUtils.getNowTime(),
                                "接收数据 " + receive.data.toList()
                            )
                        )
                    } else {
                        return
                    }
                } else {
                    return
                }
                // 数据处理
                val data = if (receive.name == "Tribit XSound Go") {
                    // For the specially named device, packets under 9 bytes are dropped because
                    // the length field sits in bytes 7 (low) and 8 (high): 0x14 and 0x00 give 20.
                    // With 30 bytes received and a length of 20, bytes 20 to 29 are handled first
                    // as their own packet and then bytes 0 to 19.
                    if (receive.data.size < 9) return
                    // 长度是否大于包体长度，大于则是连包
                    val dataLength = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
                    if (receive.data.size > dataLength && dataLength > 9) {
                        LogUtils.d("接收的数据 连包了")
                        var data1 =
                            ReceiveData(
                                receive.name,
                                receive.address,
                                receive.data.copyOfRange(
                                    dataLength,
                                    receive.data.size
                                )
                            )
                        // 下一包长度不足则丢弃
                        if (data1.data.size >= 9) onDataReceived(data1)
                        receive.data.copyOfRange(0, dataLength)
                    } else {
                        receive.data
                    }
                } else {
                    receive.data
                }
                LogUtils.d("接收数据 " + data.toList())
                // Only packets whose first byte is 0x09 are decoded; commands 0x54 and 0x05 each
                // yield a comma-separated string for receiveEq, and an empty 0x05 string is
                // ignored.
                when (data[0]) {
                    0x09.toByte() -> {
                        val receiveData = Bts35BlueUtil.getReceive(data)
                        when (receiveData.command) {
                            0x54 -> {
                                val state = Bth92Util.payloadToString(receiveData)
                                LogUtils.d(state.toString())
                                receiveEq(state)
                            }
                            0x05 -> {
                                val data: String = Bts35BlueUtil.payloadToString(receiveData)
                                LogUtils.d(data.toString())
                                if (!TextUtils.isEmpty(data)) receiveEq(data)
                            }
                        }
                    }
                }
            }
        }
    }




    /**
     * The first field is a preset index passed to preEqIndex, except for -2. For -2 on the
     * specially named device, every other field minus 8 forms the gain string: "-2,8,10,6" gives
     * "0,2,-2". Returns true only when those gains match a stored custom EQ.
     */
    private fun receiveEq(data: String): Boolean {
        val listData = data.split(",")
        val eqPre = listData[0].trim().toInt()
        if (eqPre == -2) {
            val eqName =
                SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var equalName = ""
            if (device.blueName == "Tribit XSound Go") {
                val equalizerList = arrayListOf<Int>()
                val list = listData.subList(1, listData.size)
                list.forEach { i ->
                    equalizerList.add(i.toInt() - 8)
                }
                // List toString adds brackets and spaces, which are stripped so the gains compare
                // with custom ordinates normalized the same way.
                val equ = equalizerList.toString().replace("[", "").replace("]", "")
                    .replace(Regex("\\s"), "")
                LogUtils.d("当前增益数据2-- $equ")
                var eqOrdinate = ""
                // eqOrdinate holds the gains of the custom EQ whose name is currently stored, if
                // there is one.
                if (!TextUtils.isEmpty(eqName)) {
                    EqListUtil.customEqs.forEach {
                        if (it.customName == eqName) {
                            eqOrdinate =
                                it.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                            LogUtils.d("当前增益数据4-- $eqOrdinate")
                        }
                    }
                }
                // equalName becomes the last custom entry whose gains match the reported ones; a
                // match on the stored name below takes precedence.
                EqListUtil.customEqs.forEach {
                    val eqName1 =
                        it.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                    LogUtils.d("当前增益数据5-- $eqName1")
                    if (eqName1 == equ) {
                        equalName = it.customName
                    }
                }
                if (TextUtils.isEmpty(eqOrdinate)) {
                    EqListUtil.customEqs.forEach {
                        val eqName1 =
                            it.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        LogUtils.d("当前增益数据6-- $eqName1")
                        if (eqName1 == equ) {
                            equalName = it.customName
                        }
                    }
                } else {
                    if (equ == eqOrdinate) {
                        equalName = eqName
                    }
                }
                // Unknown gains are saved as a new unnamed custom EQ through currentEq, which
                // neither sends them back nor opens the detail screen.
                if (TextUtils.isEmpty(equalName)) {
                    LogUtils.e("自定义EQ 没有 $equ")
                    currentEq(
                        equ
                    )
                } else {
                    SPUtils.getInstance().put(
                        device.blueName + device.address + "name",
                        equalName
                    )
                    // A matched custom EQ is stored as the current name before the view updates.
                    preEqIndex(eqPre)
                    return true
                }
            }
            // This runs for every device on -2 unless gains matched above. An empty name or the
            // placeholder name resets the stored name to eq_custom and the stored index to 1.
            if (TextUtils.isEmpty(eqName) || eqName == ResourceUtils.getString(R.string.eq_custom)) {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_custom)
                SPUtils.getInstance().put(
                    device.blueName + device.address + "name",
                    PageUtil.eqName
                )
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            } else {
                // A stored name that is not the placeholder is kept as the current EQ name.
                PageUtil.eqName = eqName
            }
        } else {
            preEqIndex(eqPre)
        }
        return false
    }

    // 支持eq
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        // Reloads the presets and the stored list when AncEvent is for this device.
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    // 编辑EQ
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        // An edited EQ for this device becomes the selection and is sent when its name differs;
        // the chart and edit state are redrawn either way. Nothing happens before a selection
        // exists.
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

    // 恢复为默认EQ
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // Resets to the preset with types 4 on the specially named device and types 1 on others,
        // with the last match winning. It stores that name, sends it, and returns to the preset
        // tab out of edit mode.
        if ("Tribit XSound Go" == device.blueName) {
            EqListUtil.preEqs.forEach {
                if (it.types == 4) {
                    checkedEq = it
                    it.isChecked = true
                }
            }
        } else {
            EqListUtil.preEqs.forEach {
                if (it.types == 1) {
                    checkedEq = it
                    it.isChecked = true
                }
            }
        }
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        // 发送数据
        changeEq()
        chatView()
        updateEditView()
        // 数据刷新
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

    // 编辑EQ
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        // Copies the saved gains onto the custom entry with the same name and redraws checkedEq.
        // eqChange also subscribes to EqSaveEvent and updates eqLists for the same event.
        if (event.eq.types == 0) {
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

    // 编辑EQ
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // pointType is 2 when a custom entry is selected, otherwise 1. Type 0 copies the selection
        // into a new EQ, type 1 opens an EQ in the detail screen, type 3 asks to delete the
        // selection, and any other type creates an EQ with default gains.
        val pointType = if (::checkedEq.isInitialized) {
            if (checkedEq.types == 0) 2 else 1
        } else 1
        if (info.type == 0) {
            editType = 1
            // 进入创建
            showCreateDialog()
            UpdateUtils.synchPointEq("3210433", device.blueName, pointType, checkedEq.customName, clickSource = 2)
        } else if (info.type == 1) {
            editType = 0

            // 编辑
            if (info.eq != null) {
                // Without an EQ in the event, the current selection is the one opened.
                checkedEq = info.eq!!
            }
            junmpEqDetail()

            UpdateUtils.synchPointEq("3210434", device.blueName, pointType, checkedEq.customName, clickSource = 1)
        } else if (info.type == 3) {
            // 删除
            deleteEq = checkedEq
            EventBus.getDefault().post(DeleteEqEvent(deleteEq))
        } else {
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435", device.blueName, pointType, "", clickSource = 2)
        }
    }

    // 刷新标题
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        // Reapplies the tab headers and frequency labels for the current type.
        updateTitle()
    }

    /**
     * Shows no dialog itself: it marks the create as user-started and builds a new EQ under an
     * automatic name.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * Builds and saves a new custom EQ for this device. The gains are the device's default custom
     * gains, such as "0, 0, 0" after the brackets are stripped, or checkedEq.ordinate when
     * editType is 1. An empty name gets an automatic name from EqUtil.getUnnameEq.
     */
    private fun junmpEqDetail(name: String) {
        val token = SPUtils.getInstance().getString("save_email")
        val equipId =
            DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var gainsString: String = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        val customEq1: ArrayList<Int> = arrayListOf()
        val gainValue: String = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        customEq1.addAll(EqUtil.getCustomFreq(device.blueName))
        LogUtils.d("自定义Eq-- $gainsString")
        if (editType == 1) {
            if (::checkedEq.isInitialized) {
                gainsString = checkedEq.ordinate
            }
        }
        // 新建
        val eqName1 = if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name
        // The sort is 100 for the first custom EQ, otherwise the top entry's sort plus one, which
        // keeps the descending order.
        val i = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                eqName1,
                equipId,
                "",
                device.address,
                gainValue,
                customEq1,
                gainsString,
                "",
                token,
                productId,
                false,
                0,
                i
            )
        )
    }

    /**
     * Saves device-reported gains as a new custom EQ with isJump cleared, so saveNewEq sends
     * nothing and saveResluts reloads the list. An empty hasNmae gets an automatic name.
     */
    private fun currentEq(ordinate: String, hasNmae: String = "") {
        isJump = false
        val token = SPUtils.getInstance().getString("save_email")
        val equipId =
            DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        val customEq1: ArrayList<Int> = arrayListOf()
        var eqName = ""
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                eqName = it.customName
            }
        }
        customEq1.addAll(EqUtil.getCustomFreq(device.blueName))
        val gainValue: String = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        // 新建
        val eqName1 = if (TextUtils.isEmpty(hasNmae)) EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae
        // Same sort rule as junmpEqDetail(name): 100 when empty, otherwise the top entry's sort
        // plus one.
        val i = if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                eqName1,
                equipId,
                "",
                device.address,
                gainValue,
                customEq1,
                ordinate,
                "",
                token,
                productId,
                false,
                0,
                i
            )
        )
    }

    /**
     * Opens EqDetail20Activity for checkedEq. The EQ is passed as an extra and also as JSON under
     * "eq_info" in SPUtils, with the custom list as JSON only when it is non-empty. Nothing starts
     * while context is null.
     */
    private fun junmpEqDetail() {
        // 发送Intent
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetail20Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same as junmpEqDetail() but for the given EQ, used after a save to open the new entry.
     */
    private fun junmpEqDetailNew(eq: EqualizerBean) {
        // 发送Intent
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eq))
        intent.putExtra("eq_info", eq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetail20Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * With no stored name the first entry is checked and selected. Otherwise exact name matches
     * are checked and all others unchecked, and checkedEq is unchanged when nothing matches.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        val eqName =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqName)) {
            if (eq.isNotEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else {
            eq.forEach {
                if (it.customName == eqName) {
                    it.isChecked = true
                    checkedEq = it
                } else {
                    it.isChecked = false
                }
            }
        }
    }

    /**
     * Sets editType from the selected entry and keeps the chart visible. For device type 2, types
     * 0 gives 0, types 1 gives -1 and any other gives 1. For other devices only types 0 gives 0
     * and the rest give -1, unless EqListUtil.spearkEqEdit allows editing, which gives 1.
     */
    fun updateEditView() {
        if (!::checkedEq.isInitialized) return
        mBinding.rlEq.background = null
        when (DeviceConstant.deviceType(device.blueName)) {
            2 -> {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        0
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        1
                    }
                }
            }

            else -> {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        0
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    3 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }
                }
                if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = 1
                }
            }
        }
    }

    /**
     * Clears the stored "isPre" flag and picks the command by types: 1 sends the default, 4 to 15
     * send preset types - 3 (4 gives 1, 15 gives 12), and 3 or 0 send the custom gains. Types 2
     * and 16 or above send nothing, and nothing is sent while getIO returns null.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        // 是否含有预设
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
        val types = eqBean.types
        when {
            // 默认值 1
            types == DEFAULT -> {
                eqDefault()
            }

            types in PRESET until 16 -> {
                btClient.getIO()?.send(Bts31Util.eqSet(eqBean.types - 3, null))
            }

            types == CUSTOM || types == CUSTOMED -> {
                sendCustomEq(eqBean)
            }
        }
    }

    /**
     * Turns "[1, -2]" into "1" and " -2" and lets EqUtil.getBts13GainArray build the gain array
     * for the command.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val replace = eqBean.ordinate.replace("[", "").replace("]", "").trim().toString()
        val split = replace.split(",")
        btClient.getIO()?.send(Bts13Util.eqSet(254, EqUtil.getBts13GainArray(split)))
    }

    /**
     * Sends the default equalizer setting with index 0.
     */
    private fun eqDefault() {
        btClient.getIO()?.send(Bts31Util.eqSet(0, null))
    }

    // 更新预设列表
    private fun updateListView() {
        // Marks entries whose name equals PageUtil.eqName; with eq_default1 the entry named
        // eq_default is checked as well. Custom entries are scanned last, so a custom match wins
        // the selection and the tab. With no match, type keeps its previous value.
        EqListUtil.preEqs.forEach {
            val equalName = PageUtil.eqName == it.customName
            it.isChecked = equalName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_default1)
                && it.customName == ResourceUtils.getString(R.string.eq_default)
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
        if (!::checkedEq.isInitialized) return
        if (type == 0) {
            showEqList()
            updateChecked(checkedEq)
        } else {
            showCustomList()
            updateChecked1(checkedEq)
        }
        chatView()
    }

    private fun preEqIndex(checked: Int) {
        // EqUtil.preEqIndex maps the device's index for this device to the case numbers in
        // updateEqView.
        val index = EqUtil.preEqIndex(checked, device.blueName)
        updateEqView(index)
    }

    // 更新Eq 状态
    private fun updateEqView(index: Int) {
        // Sets PageUtil.eqName from the index, then always refreshes the lists. Index 4 reuses the
        // stored name, and 18 or any unlisted index leaves the name unchanged.
        when (index) {
            1 -> {
                val eqName = ResourceUtils.getString(R.string.eq_normal1)
                PageUtil.eqName = eqName
            }

            2 -> {
                val eqName = ResourceUtils.getString(R.string.eq_default1)
                PageUtil.eqName = eqName
            }

            3 -> {
                val eqName = ResourceUtils.getString(R.string.bt_txt_psma)
                PageUtil.eqName = eqName
            }

            4 -> {
                val eq = SPUtils.getInstance()
                    .getString(device.blueName + device.address + "name", "")
                PageUtil.eqName = eq
            }

            // 自定义
            5 -> {
                // Case 5 parses the stored custom gains, or Bts12Constant.customGains when none
                // are stored, and every item must parse as an integer.
                val eq = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                var replace = listOf<String>()
                if (TextUtils.isEmpty(eq)) {
                    // 初始值
                    replace =
                        Bts12Constant.customGains.toList().toString().replace("[", "")
                            .replace("]", "")
                            .trim().toString().split(",")
                } else {
                    replace = eq.replace("[", "").replace("]", "").trim().toString().split(",")
                }
                var custom = arrayListOf<Int>()
                replace.forEach {
                    custom.add(it.trim().toString().toInt())
                }
                val eqName = ResourceUtils.getString(R.string.eq_custom)
                PageUtil.eqName = eqName
            }

            6 -> {
                val eqName = ResourceUtils.getString(R.string.eq_off)
                PageUtil.eqName = eqName
            }

            7 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_movie)
                PageUtil.eqName = eq
            }

            8 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_rnb)
                PageUtil.eqName = eq
            }

            9 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_suol)
                PageUtil.eqName = eq
            }

            10 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_clcj)
                PageUtil.eqName = eq
            }

            11 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_rg)
                PageUtil.eqName = eq
            }

            12 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_ggj)
                PageUtil.eqName = eq
            }

            13 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_mk)
                PageUtil.eqName = eq
            }

            14 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_ydlb)
                PageUtil.eqName = eq
            }

            15 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_gq)
                PageUtil.eqName = eq
            }

            16 -> {
                val eq = ResourceUtils.getString(R.string.bt_txt_yhlb)
                PageUtil.eqName = eq
            }

            17 -> {
                val eq = ResourceUtils.getString(R.string.bt_music_mm)
                PageUtil.eqName = eq
            }

            19 -> {
                val eq = ResourceUtils.getString(R.string.bt_music_yy)
                PageUtil.eqName = eq
            }
            else -> {}
        }
        updateListView()
    }


    /**
     * Sends the gains first only for a user-started create. A Gson round trip makes an independent
     * copy, so setting types 0 and needUpload on it leaves eqInfo unchanged. After a successful
     * LitePal save by name and mac, the view model's result arrives in the saveResluts observer.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump) {
            // 创建Eq 发送数据
            sendCustomEq(eqInfo)
        }
        val eqNew = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        eqNew.types = 0
        eqNew.needUpload = true
        if (eqNew.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)) {
            mViewModel.updateSave(eqNew, eqInfo.myId)
        }
    }

    // 连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Mirrors a posted connection state onto the content and disconnected panels.
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Selects a preset row: checks the position against both the list and the adapter, makes it
     * the only checked entry in both lists, stores the position and name, sends it to the device,
     * redraws and reports it.
     */
    private fun itemClick(position: Int) {
        if (position < EqListUtil.preEqs.size && position < adapter.data.size) {
            if (checkedIndex != position) {
                if (::checkedEq.isInitialized) {
                    checkedEq.isChecked = false
                }
                // The adapter redraws the old and new rows when the index changes; checkedIndex is
                // shared with the custom list.
                adapter.updateCheckedView(checkedIndex, position)
                checkedIndex = position
            }
            checkedEq = EqListUtil.preEqs[position]
            EqListUtil.preEqs.forEach {
                it.isChecked = false
            }
            EqListUtil.customEqs.forEach { it.isChecked = false }
            checkedEq.isChecked = true
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq.customName
            // The position is stored under both blueName + address and blueName alone, and the
            // name under blueName + address + "name", which every restore path reads.
            SPUtils.getInstance().put(device!!.blueName + device!!.address, position)
            SPUtils.getInstance().put(
                device!!.blueName + device!!.address + "name",
                checkedEq.customName
            )
            SPUtils.getInstance().put(device!!.blueName, position)
            changeEq()
            chatView()
            mViewModel.eventEq(this, device.blueName, checkedEq)
            eqChecked()
        }
    }

    /**
     * Same as itemClick for the custom list, and it also posts EqChangeEvent with the selected
     * name.
     */
    private fun itemClick1(position: Int) {
        if (position < EqListUtil.customEqs.size && position < adapterCustom.data.size) {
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
            EqListUtil.customEqs.forEach { it.isChecked = false }
            checkedEq.isChecked = true
            LogUtils.d("选中-- ${checkedEq.isChecked}  ${checkedEq.customName}")
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq.customName
            SPUtils.getInstance().put(device!!.blueName + device!!.address, position)
            SPUtils.getInstance().put(
                device!!.blueName + device!!.address + "name",
                checkedEq.customName
            )
            SPUtils.getInstance().put(device!!.blueName, position)
            changeEq()
            chatView()
            EventBus.getDefault()
                .post(EqChangeEvent(checkedEq.customName))
            mViewModel.eventEq(this, device.blueName, checkedEq)
            eqChecked()
        } else {
            LogUtils.d("超出列表界限 返回")
        }
    }

    /**
     * Reports 1 when the preset list is showing and 2 otherwise.
     */
    private fun eqChecked() {
        val i = if (mBinding.rvEq.visibility == View.VISIBLE) 1 else 2
        UpdateUtils.synchPointEq("3210431", device.blueName, i, checkedEq.customName)
    }

    /**
     * Asks before deleting. On confirm, a single delete from an event is added to deletes when no
     * rows were selected, so deleteSuccess covers both routes.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.eq_delete_toast))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    if (deletes.isEmpty() && this@EqSetting20Activity::deleteEq.isInitialized) deletes.add(deleteEq)
                    deleteSuccess()
                }
            }).show()
    }

    /**
     * Works on a copy of deletes because quitEdit inside the loop clears deletes. Each row is
     * removed from LitePal by name and mac, with failures only logged. A checked row triggers the
     * reset to the default preset, any other leaves edit mode. The name leaves EqUtil's registry,
     * and all rows leave customEqs after the loop.
     */
    private fun deleteSuccess() {
        val set = ArraySet<EqualizerBean>()
        ArrayList<EqualizerBean>(deletes).forEach {
            try {
                LogUtils.d(
                    "本地删除-- ${
                        LitePal.deleteAll(
                            EqualizerBean::class.java,
                            "customname = ? and mac =?", it.customName, it.mac
                        )
                    }"
                )
            } catch (e: Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }
            if (it.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            set.add(it)
            EqUtil.removeEqName(it.customName)
        }
        EqListUtil.customEqs.removeAll(set)
        deletes.clear()
    }
    // 更新自定义Eq
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        // Copies the saved gains onto the matching eqLists entry; it runs for the same EqSaveEvent
        // as eqSave.
        if (event.eq.types == 0) {
            eqLists.forEach {
                if (it.customName == event.eq.customName) {
                    it.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--${it.customName} ${it.ordinate}  ${event.eq.ordinate}")
                }
            }
        }
    }

    /**
     * Checks the preset with the same name, records its index or -1, and scrolls to it.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        var i = 0
        EqListUtil.preEqs.forEach { item ->
            item.isChecked = item.customName == eq.customName
            if (item.isChecked) {
                checkedIndex = i
            }
            i++
        }
        adapter.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Same as updateChecked for the custom list, and it also stores the name as current.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        var i = 0
        EqListUtil.customEqs.forEach {
            it.isChecked = it.customName == eq.customName
            if (it.isChecked) {
                checkedIndex = i
            }
            i++
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(device!!.blueName + device!!.address + "name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * 更新Checked位置
     */
    private fun updateCheckIndex() {
        // After a save event the last entry of eqLists becomes checked; with 5 entries that is
        // index 4. The index is stored, and updateCheck applies it.
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex, so -1 leaves none checked. It stores that entry's
     * name and registers every name with EqUtil.addEqName.
     */
    private fun updateCheck() {
        for (i in eqLists.indices) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance().put(
                    device.blueName + device.address + "name",
                    checkedEq.customName
                )
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    // 查询删除Eq
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // Keeps the EQ as the delete target and shows the dialog only when
        // PrivateTextUtil.isFastClick_100 returns true.
        if (event.eq != null) {
            deleteEq = event.eq!!
            if (PrivateTextUtil.isFastClick_100()){
                showDeleteDialog()
            }
        }
    }

    // EQ列表排序
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        // Only redraws both lists; the lists are not reordered here.
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Network changes are not acted on here.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun onDisconnected() {
    }

    /**
     * Device discovery callbacks are not acted on here.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    /**
     * Receives CustomEqUpdateEvent without acting on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }
}
