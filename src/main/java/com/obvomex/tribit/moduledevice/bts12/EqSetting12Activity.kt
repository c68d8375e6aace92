/*
 * Runs an Android screen that lists built-in equalizer presets and user-made custom curves for one
 * Bluetooth device, draws the selected curve as a chart, and sends the choice to the device. On
 * resume, when the classic link is up, queryEqlist reloads stored EQs. The eqLists observer merges
 * them into the shared EqListUtil.preEqs and customEqs lists, restores the saved selection, sets
 * hasQuery and asks the device for its current EQ. Replies reach onDataReceived and receiveEq,
 * which resolve a name into PageUtil.eqName and re-select it. Taps and EventBus events update
 * checkedEq, persist its name in SPUtils and send it through BtClient.
 */
package com.obvomex.tribit.moduledevice.bts12

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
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
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEqlist12Binding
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
import com.obvomex.tribit.TribitApp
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
 * Acts as its own BlueToothReceiver.BluetoothListener, so adapter on/off and device connect
 * callbacks switch between the content view and the no-Bluetooth view. The network status
 * callbacks are registered in afterCreate, but their bodies are empty.
 */
@StabilityInferred(parameters = 0)
class EqSetting12Activity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Set in getBinding before any init helper runs, because all of them read views from it.
     * onResume, updateChecked and updateChecked1 test isInitialized before using it.
     */
    lateinit var mBinding: ActivityEqlist12Binding
    lateinit var mViewModel: ViewModelEqlist
    /**
     * The EQ shown in the chart and sent by changeEq. It may point into EqListUtil.preEqs,
     * EqListUtil.customEqs or eqLists. Many paths dereference it with !!, so it must be set before
     * changeEq, eqDefault's save step or junmpEqDetail() run.
     */
    var checkedEq: EqualizerBean? = null
    /**
     * Shared by the scroll listeners of both lists. Row clicks are ignored while it is true.
     */
    var isScrolled: Boolean = false
    /**
     * Set by setChartView to 1 when the saved selection is a custom EQ (types 0), and to 0
     * otherwise.
     */
    var mLastPageIndex: Int = 0
    var oldEqLists = arrayListOf<EqualizerBean>()
    var buttonList = arrayListOf<Any>()
    var receiveDatas = arrayListOf<Any>()

    /**
     * getBinding runs before afterCreate, so initObserver, initAdapter, initAdapter1 and
     * initListener already have views to work with. The btnEdit listener that afterCreate sets
     * later replaces the one installed by initListener.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist_12)

        // AndroidViewModelFactory gives ViewModelEqlist the Application. The provider returns the
        // same instance to this activity across configuration changes.
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        // With a lifecycle owner set, LiveData-backed expressions in the layout update themselves.
        mBinding.lifecycleOwner = this
        initObserver()
        initAdapter()
        initAdapter1()
        initListener()
        setBottom()
        return mBinding
    }

    /**
     * Runs after getBinding, so views, adapters and observers already exist. Only labels, the
     * Bluetooth receiver and the BtClient reply stream are set up here.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)

        // The title row and frequency labels start hidden. updateTitle shows them only on the
        // custom tab.
        setDefaultFreq()
        // Replaces the btnEdit handler set in initListener. editType 0 makes junmpEqDetail start
        // from the device's default custom gains instead of copying checkedEq.
        mBinding.btnEdit.setOnClickListener {
            editType = 0
            UpdateUtils.synchPointEq("3210435", device.blueName, clickSource = 1)
            showCreateDialog()
        }
        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver.activityDevice
        // The receiver is given this activity as its BluetoothListener, so onStateChanged and
        // onConnected arrive here.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.instance)
        // Every reply from the device passes through this LiveData into onDataReceived, and null
        // values are skipped. Because this activity is the owner, delivery stops once it is
        // destroyed.
        btClient.receiveData.observe(this) {
            it?.apply {
                onDataReceived(this)
            }
        }
    }

    private fun setDefaultFreq() {
        mBinding.rlTitle.visibility = View.GONE
        mBinding.lnFreq.visibility = View.GONE
    }

    /**
     * Fills nine labels from PageUtil.getFreqList1, which must return at least nine entries. It
     * then calls PageUtil.setMaxAndMin for the device. chatView reads PageUtil.minGain and maxGain
     * as the y range for custom curves.
     */
    private fun setCustomFreq() {
        mBinding.rlTitle.visibility = View.VISIBLE
        mBinding.lnFreq.visibility = View.VISIBLE
        var list = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = list[0]
        mBinding.tvFreq2.text = list[1]
        mBinding.tvFreq3.text = list[2]
        mBinding.tvFreq4.text = list[3]
        mBinding.tvFreq5.text = list[4]
        mBinding.tvFreq6.text = list[5]
        mBinding.tvFreq7.text = list[6]
        mBinding.tvFreq8.text = list[7]
        mBinding.tvFreq9.text = list[8]
        PageUtil.setMaxAndMin(device.blueName, true)
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
    }

    /**
     * Snapshot of the built-in presets from EqUtil.getEqPre. It is kept apart because eqLists is
     * cleared and refilled on every list update. The eqLists observer reads its entries 0, 1 and
     * 2.
     */
    var defaultEq = arrayListOf<EqualizerBean>()
    /**
     * Working list of presets plus stored EQs. updateCheck indexes it with checkedIndex, and
     * setChartView searches it by name.
     */
    var eqLists = arrayListOf<EqualizerBean>()
    /**
     * Custom EQs ticked for deletion in edit mode. deleteSuccess drains it, and quitEdit clears
     * it.
     */
    var deletes = arrayListOf<EqualizerBean>()
    /**
     * Both lists are cleared first so repeated calls do not duplicate presets. defaultEq then
     * copies whatever eqLists holds after EqUtil.getEqPre.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Matched together with CUSTOM in sendEqData, so stored custom curves (types 0) are sent as a
     * gain array.
     */
    var CUSTOMED = 0
    /**
     * True while the custom list is in delete mode. It keeps btnEdit hidden when the list
     * refreshes or the custom tab is redrawn.
     */
    var isEdit: Boolean = false
    /**
     * Chooses checkedEq from eqLists by the name saved for this device. With no saved name, the
     * last entry of type DEFAULT wins, and presets are reloaded first if eqLists is empty. On
     * deviceType 1, a saved speaker_pre name also matches entries named speaker_prer and marks
     * them checked. Otherwise the last entry with an equal customName is chosen. If nothing
     * matches, checkedEq keeps its previous value before chatView draws it.
     */
    private fun setChartView() {
        val name = SPUtils.getInstance()
            .getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(name)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            for (eqBean in eqLists) {
                if (eqBean.types == DEFAULT) {
                    checkedEq = eqBean
                }
            }
        } else if (DeviceConstant.deviceType(device.blueName) == 1 && name == ResourceUtils.getString(
                R.string.speaker_pre
            )
        ) {
            for (eqBean in eqLists) {
                if (eqBean.customName == ResourceUtils.getString(R.string.speaker_pre) || eqBean.customName == ResourceUtils.getString(
                        R.string.speaker_prer
                    )
                ) {
                    eqBean.isChecked = true
                    this@EqSetting12Activity.checkedEq = eqBean
                }
            }
        } else {
            for (eqBean in eqLists) {
                if (eqBean.customName == name) {
                    checkedEq = eqBean
                    mLastPageIndex = if (eqBean.types == 0) 1 else 0
                }
            }
        }
        chatView()
    }

    /**
     * Selected tab: 0 is the preset list and 1 is the custom list. updateTitle styles the header
     * from it, and updateListView sets it from the matched EQ.
     */
    var type: Int = 0
    /**
     * Assigned in afterCreate. The eqLists observer and every send helper use it, so they depend
     * on afterCreate having run.
     */
    lateinit var btClient: BtClient
    private fun initObserver() {
        // Main rebuild after queryEqlist. It reloads presets, merges the stored list into eqLists,
        // preEqs and customEqs, and upserts every entry. It then restores the selection and asks
        // the device for its current EQ, whose answer arrives in onDataReceived.
        mViewModel.eqLists.observe(this, Observer {
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            DateUtils.versionView(device.version)
            // When defaultEq is not empty, its entries 0 to 2 are read. If the stored list is at
            // least as long and already contains defaultEq[2], presets are not added again.
            // Otherwise all presets go into eqLists first, and customEq becomes defaultEq[1].
            if (defaultEq.isNotEmpty()) {
                if (it.size >= defaultEq.size && it.contains(defaultEq[2])) {

                } else {
                    eqLists.addAll(defaultEq)
                    customEq = defaultEq[1]
                }
            }
            if (!it.isEmpty()) {
                EqUtil.updateFreq(device, it)
                for (eq in it) {
                    if (eq.types == 0) {
                        // Custom gains drop every ".0", so "[1.0, -2.0]" becomes "[1, -2]".
                        if (eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim()
                        }
                    }
                    if (!eqLists.contains(eq)) {
                        eqLists.add(eq)
                    }
                    // An entry of type 1 whose gain list differs from defaultEq[0] takes
                    // defaultEq[0]'s ordinate string. Both sides are compared after the brackets
                    // are removed and the string is split on commas.
                    if (eq.types == 1 && eq.ordinate.trim().replace("[", "").replace("]", "")
                            .split(",") != defaultEq[0].ordinate.trim().replace(
                            "[",
                            ""
                        ).replace("]", "").split(",")
                    ) {
                        eq.ordinate = defaultEq[0].ordinate
                    }
                    // Non-custom types other than 3 join preEqs once and are upserted by type and
                    // mac. Type 3 is neither listed nor saved here. Custom entries join customEqs
                    // once per name and are upserted by name and mac.
                    if (eq.types != 0) {
                        if (eq.types != 3) {
                            if (!EqListUtil.preEqs.contains(eq)) {
                                EqListUtil.preEqs.add(eq)
                            }
                            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                        }
                    } else {
                        var isCustomEq = false
                        for (customEq in EqListUtil.customEqs) {
                            if (customEq.customName == eq.customName) {
                                isCustomEq = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eq) && !isCustomEq) {
                            EqListUtil.customEqs.add(eq)
                        }
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                    }
                }
            }
            EqUtil.updateFreq(device, defaultEq)
            // Built-in presets are appended after the stored ones. The preset named with the
            // custom string is skipped.
            for (eq in defaultEq) {
                if (!EqListUtil.preEqs.contains(eq) && eq.customName != ResourceUtils.getString(R.string.custom)) {
                    EqListUtil.preEqs.add(eq)
                }
            }
            // An empty custom list shows the empty view. Otherwise, sorting by sort and then
            // reversing puts the highest first: sorts 100, 102, 101 end as 102, 101, 100.
            // junmpEqDetail and currentEq read index 0 as the highest.
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                EqListUtil.customEqs.sortWith(compareBy { eq -> eq.sort })
                EqListUtil.customEqs.reverse()
            }
            setChartView()
            updateEditView()
            // checkedView runs on presets and then on customs. With no saved name, each list marks
            // its first entry, and checkedEq ends as the first custom EQ if any exist.
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // hasQuery gates onDataReceived, so device replies are handled only once this list has
            // been built. onDestroy clears it.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        })
        // Result of saveNewEq through updateSave. The saved EQ becomes the persisted, checked
        // selection, goes to the head of customEqs if absent, and is drawn. With isJump set, the
        // detail screen opens for it; otherwise the stored list reloads. isJump is reset
        // afterwards.
        mViewModel.saveResluts.observe(this, Observer {
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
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
        })
        // A positive delete count acts only while deleteEq is set. deleteSuccess clears deleteEq,
        // so later results are ignored.
        mViewModel.deleteResult.observe(this, Observer {
            if (it > 0 && deleteEq != null) {
                deleteSuccess()
            }
        })

        // Edited or reordered list: each entry is upserted by name when custom or by type
        // otherwise. eqLists takes the new order, and updateCheckIndex re-marks the selection by
        // index.
        mViewModel.updateList.observe(this, Observer {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                for (eq in it) {
                    if (eq.types == 0) {
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                    } else {
                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                    }
                }
                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()
                adapter.notifyDataSetChanged()
            }
        })
    }
    var hasQuery: Boolean = false
    /**
     * Builds the custom list's empty view from item_empty_eq, hands it to adapterCustom and hides
     * btnEdit.
     */
    private fun setCustomEmpity() {
        val inflater = LayoutInflater.from(this)
        val customEmptyView: View = inflater.inflate(R.layout.item_empty_eq, null)
        customEmptyView.findViewById<TextView>(R.id.tv_no_data).text = ResourceUtils.getString(R.string.no_data)
        customEmptyView.findViewById<TextView>(R.id.tv_des).text = ResourceUtils.getString(R.string.create_eq_list)
        val create: TextView = customEmptyView.findViewById(R.id.btn_connect)
        create.text = ResourceUtils.getString(R.string.create)
        create.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        create.visibility = View.GONE
        adapterCustom.setEmptyView(customEmptyView)
        mBinding.btnEdit.visibility = View.GONE
    }

    /**
     * Colour of the chart's single series. chatView replaces it with EqUtil.getEqBackground on
     * every draw.
     */
    var leftLineColor = "#FFE900";

    /**
     * 绘制当前选中EQ的曲线图
     */
    private fun chatView() {
        checkedEq?.apply {
            // The entry named with the custom string is not drawn, so the previous chart stays on
            // screen.
            if (this.customName == ResourceUtils.getString(R.string.custom)) {
                return@apply
            }
            // ordinate is a bracketed comma list. For example, "[0, 3, -2]" splits into "0", " 3",
            // " -2". toFloat accepts the leading spaces, and the loop below turns them into "0.0",
            // "3.0", "-2.0".
            var list =
                this.ordinate.trim().replace("[", "").replace("]", "").split(",")
            // For one device name with PageUtil.isNewVersion56 set, types 1, 4, 12 and 13 take
            // their gains from EqListUtil.getBts56Pre instead of the stored ordinate.
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (PageUtil.isNewVersion56) {
                    if (this.types == DEFAULT || this.types == PRESET || this.types == 12 || this.types == 13) {
                        list = EqListUtil.getBts56Pre(this.types)
                    }
                }
            }
            // For another device name, PRESET entries take their gains from
            // EqListUtil.getBts58Pre.
            if (device.blueName == "TRIBIT XSound Go") {
                if (this.types == PRESET) {
                    list = EqListUtil.getBts58Pre(this.types)
                }
            }
            // orginGains keeps the raw strings. gains keeps the float strings that
            // EqUtil.getChartData turns into chart points.
            gains.clear()
            orginGains.clear()
            orginGains.addAll(list)
            val newList = arrayListOf<String>()
            for (s in list) {
                val gain = s.toFloat().toString()
                newList.add(gain)
            }
            gains.addAll(newList)
            val freqList = EqUtil.getChartData(gains)
            LogUtils.d("eq列表 " + freqList)
            leftLineColor =
                EqUtil.getEqBackground(this.customName, this.types == 0)
            // The chart hides axes, legend, tooltips and markers. A fill opacity of 0 leaves only
            // the curve line.
            val aaChartModel: AAChartModel = AAChartModel()
                .chartType(AAChartType.Areaspline)
                .zoomType(AAChartZoomType.None)
                .markerRadius(0f)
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
                            .fillOpacity(0f)
                            .data(freqList.toTypedArray())
                    )
                )
            // Only custom curves get a fixed y range from PageUtil.minGain and maxGain; presets
            // let the chart scale itself.
            if (this.types == 0) {
                aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
            }
            mBinding.aaChartView.setClearBackgroundColor(true)
            mBinding.aaChartView.setBackgroundResource(R.mipmap.trans_bac)
            // Returning true consumes every touch, so the chart cannot be dragged or zoomed.
            mBinding.aaChartView.setOnTouchListener(View.OnTouchListener { _, _ ->
                true
            })
            mBinding.aaChartView?.aa_drawChartWithChartModel(aaChartModel)
        }

    }

    /**
     * Values of EqualizerBean.types as used here: 1 is the default preset, 3 is a custom slot, and
     * 4 starts the range 4 until 16 that sendEqData treats as presets.
     */
    val DEFAULT = 1
    val PRESET = 4
    val CUSTOM = 3
    /**
     * Both adapters are built over the shared EqListUtil lists. This file changes those lists in
     * place and then calls notifyDataSetChanged instead of supplying new lists.
     */
    val adapter: EqNewAdapter = EqNewAdapter(R.layout.item_eq_list, EqListUtil.preEqs)
    val adapterCustom: EqCustomAdapter = EqCustomAdapter(R.layout.item_eq_customize, EqListUtil.customEqs)
    private fun initAdapter() {
        updateTitle()

        // isSpeaker is set for deviceType 1, and the device name is passed on to the adapter.
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(getContext())
        // Child clicks on preset rows. The guard drops clicks whose position lies past the
        // adapter's current data.
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            if (position >= adapter1.data.size) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                // Tapping the swipe area posts CustomEqEvent type 0. eqEdit turns that into a new
                // custom EQ that copies this preset's gains.
                R.id.ts_swipe_lay -> {
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210433",
                        device.blueName,
                        1,
                        checkedEq!!.customName,
                        2
                    )
                    EventBus.getDefault().post(CustomEqEvent(checkedEq!!, 0))
                }
                // The detail icon of a preset opens DialogDefault.showEditListDialog, not the
                // detail screen that custom EQs use.
                R.id.iv_detail -> {
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210432",
                        device.blueName,
                        2,
                        checkedEq!!.customName,
                        2
                    )
                    getContext()?.let { DialogDefault.showEditListDialog(checkedEq!!, it) }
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
        // Row clicks reach itemClick only while no scroll is in progress and
        // PrivateTextUtil.isFastClick_100 returns true.
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (!isScrolled) {//滑动时不触发点击事件
                if (PrivateTextUtil.isFastClick_100()) {
                    itemClick(position)
                }
            }
        }
        // Any non-idle state or non-zero delta sets isScrolled. An idle state or a zero-delta
        // callback sets it back to false.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                //没有滑动-拖动-惯性滑行，区分状态以判断是否滑动
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动距离， 有滑动就表示在滑动
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEq.adapter = adapter
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Same setup as initAdapter, for the custom list, plus the delete toggle used in edit mode.
     */
    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(getContext())
        adapterCustom.setOnItemChildClickListener { adapter1, view, position ->
            if (position >= adapter1.data.size) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.ts_swipe_lay -> {
                    checkedEq = EqListUtil.customEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210433",
                        device.blueName,
                        1,
                        checkedEq!!.customName,
                        2
                    )
                    EventBus.getDefault().post(CustomEqEvent(checkedEq!!, 0))
                }
                R.id.tv_delete -> {
                    // Toggles a row in or out of the delete set. The bean's isDelete flag, the
                    // deletes list and the tick icon change together, and btnDelete is visible
                    // only while deletes is not empty. The cast needs tv_delete to be an
                    // ImageView.
                    var imageView = adapter1.getViewByPosition(position, R.id.tv_delete) as ImageView
                    var eqBean = EqListUtil.customEqs[position]
                    if (deletes.contains(eqBean)) {
                        eqBean.isDelete = false
                        deletes.remove(eqBean)
                        imageView.setImageResource(R.mipmap.img_normal)
                    } else {
                        deletes.add(eqBean)
                        eqBean.isDelete = true
                        imageView.setImageResource(R.mipmap.img_choose)
                    }
                    if (deletes.isNotEmpty()) {
                        mBinding.btnDelete.visibility = View.VISIBLE
                    } else {
                        mBinding.btnDelete.visibility = View.GONE
                    }


                }
                // editType 0 opens EqDetail12Activity for this custom EQ through junmpEqDetail().
                // The current tab value type is passed to UpdateUtils.synchPointEq.
                R.id.iv_detail -> {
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
        adapterCustom.setOnItemClickListener { adapter1, view, position ->
            if (!isScrolled) {//滑动时不触发点击事件
                if (PrivateTextUtil.isFastClick_100()) {
                    LogUtils.d("选择的Eq " + EqListUtil.customEqs[position].customName + " " + position)
                    itemClick1(position)
                }
            }
        }
        mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                //没有滑动-拖动-惯性滑行，区分状态以判断是否滑动
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动距离， 有滑动就表示在滑动
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Styles the header for the current type. The custom tab shows tvEdit only when custom EQs
     * exist, shows btnEdit only outside edit mode, and fills the frequency labels. The preset tab
     * hides all of these.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.grey_314049))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.grey_abaeb4))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }

            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.grey_abaeb4))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.grey_314049))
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

    }

    /**
     * Sends checkedEq to the device, so callers must set checkedEq first.
     */
    private fun changeEq() {
        sendEqData(checkedEq!!)
    }

    /**
     * Copied from device.isConnected in onResume while the classic link is down. When true, the
     * connect button only opens the system Bluetooth settings.
     */
    var isBlueSet: Boolean = false
    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // If isBlueSet is true or the adapter is already on, this opens Bluetooth settings.
        // Otherwise it turns the adapter on and polls once a second until the classic link to
        // device.address is up, then shows content and reloads the list. The loop lives in
        // lifecycleScope and stops when the activity is destroyed.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (isBlueSet) {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                return@setOnClickListener
            }
            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                return@setOnClickListener
            }

            BluetoothAdapter.getDefaultAdapter().enable()
            mBinding.llNoBluetooth.btnConnect.text =
                ResourceUtils.getString(R.string.connecting)
            lifecycleScope.launch {
                while (true) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        normalView()
                        queryEqlist()
                        break
                    }
                    delay(1000)
                }
            }
        }
        // Switching to presets goes through showEqList, which first leaves edit mode via quitEdit.
        mBinding.tvPre.setOnClickListener {
            showEqList()
        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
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
        // Enters delete mode. Create, edit and delete buttons hide, the cancel/delete bar appears,
        // and the adapter draws delete toggles. btnDelete returns once a row is ticked.
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        // Deletion needs at least one ticked row and a confirmation.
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
     * Leaves delete mode and clears every tick. With no custom EQs left, it shows the empty view,
     * which hides btnEdit again.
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
            for (eqBean in EqListUtil.customEqs) {
                eqBean.isDelete = false
            }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }


    /**
     * The empty view is installed before updateTitle, so tvEdit stays hidden on an empty custom
     * tab.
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

    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * Runs on every return to the screen, so the list reloads from storage whenever the classic
     * link is up. When the link is down, isBlueSet captures device.isConnected before
     * blueDisconnect sets it to false.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2", device.blueName)
        updateTitle()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    /**
     * Starts the reload whose result arrives in the eqLists observer.
     */
    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    /**
     * When the adapter turns on, content is shown only if the classic link to this device exists.
     * Any other case shows the no-Bluetooth view and posts ConnectStatus(false), which
     * connectChange in this class also receives.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Both this and normalView write device.isConnected, which onResume later copies into
     * isBlueSet.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.connect_bluetooth)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.grey_grey_e2e2e2))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root?.visibility = View.GONE
        mBinding.llNoNet.root?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.grey_eff3f5))
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {}

    override fun onDisconnected() {}

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {    }

    override fun onDeviceFoundFinsh() {   }

    /**
     * Acts only while this activity is on top and the callback concerns this device's address. A
     * connect reloads the list, and in both cases the status is rebroadcast as ConnectStatus.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.apply {
            if (ActivityUtils.getTopActivity() is EqSetting12Activity && device.address == this.address) {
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
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }

    var isSaveEq: Boolean = false
    /**
     * Sets the flag that makes the next updateList result select the last entry of eqLists.
     * updateCheckIndex clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    /**
     * Clearing hasQuery stops reply handling, and the EventBus and network listeners registered
     * earlier are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }


    /**
     * Filters device replies before decoding. The first seven characters of the device and reply
     * addresses must match, and hasQuery must be set. The full classic or BLE address must then
     * equal the reply's while this screen or DeviceControlActivity is on top; otherwise the reply
     * is dropped. Accepted frames are logged to ByteUtil.blueLogs.
     */
    fun onDataReceived(receive: ReceiveData) {
        var address = device.address.substring(0, 7)
        var receiveAddress = receive.address.substring(0, 7)
        if (address == receiveAddress && hasQuery) {
            if (ActivityUtils.getTopActivity() is EqSetting12Activity && (device.address == receive.address || device.bleAddress == receive.address)) {
                LogUtils.d("接收数据 " + receive.data.asList())
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 " + receive.data.asList()
                    )
                )
            } else if (ActivityUtils.getTopActivity() is DeviceControlActivity && (device.address == receive.address || device.bleAddress == receive.address)) {
                LogUtils.d("接收数据 " + receive.data.asList())
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 " + receive.data.asList()
                    )
                )
            } else {
                return
            }
            var data = receive.data
            LogUtils.d("接收数据 " + data.asList())
            // Only frames whose first byte is 0x09 are parsed. Command 5 is decoded with
            // Bts35BlueUtil and command 84 with Bth92Util, and each text state goes to receiveEq.
            if (data[0] == 0x09.toByte()) {
                val receiveData: BlueData = Bts35BlueUtil.getReceive(data)
                val command = receiveData.command
                when (command) {
                    5 -> {
                        val state = Bts35BlueUtil.payloadToString(receiveData)
                        LogUtils.d(state)
                        if (!TextUtils.isEmpty(state)) {
                            receiveEq(state)
                        }
                    }

                    84 -> {
                        val state = Bth92Util.payloadToString(receiveData)
                        LogUtils.d(state)
                        receiveEq(state)
                    }
                }
            }

        }
    }

    /**
     * state is a comma-separated report whose first field is an integer index. Every value except
     * -2 goes through preEqIndex. The result is true only when custom gains matched a stored name.
     */
    private fun receiveEq(state: String): Boolean {
        // The first field is the device's EQ index. When it is -2, the remaining fields are read
        // as gains for one device name.
        var statues = state.split(",")
        var checked = statues[0].trim().toInt()
        if (checked == -2) {
            val name = SPUtils.getInstance()
                .getString(device.blueName + device.address + "name", "")
            val eqCustom = ResourceUtils.getString(R.string.custom)

            // For one device name, each gain after the index is shifted down by 6 and joined
            // without spaces. For example, "-2,6,9,3" gives gainStr "0,3,-3".
            if (device.blueName == "Tribit StormBox Micro 2") {

                var customGain = statues.subList(1, statues.size)
                var mGains = arrayListOf<String>()
                for (gain in customGain) {
                    mGains.add((gain.toInt() - 6).toString())
                }
                var gainStr=mGains.toString().replace("[","").replace("]","").replace("\\s".toRegex(),"")
                LogUtils.d("当前增益数据2-- " + gainStr)
                var customGainStr = ""
                var matchedName = ""
                // customGainStr is the stored curve of the saved name, stripped the same way. The
                // loop after it records the last custom EQ whose curve equals gainStr.
                if(!TextUtils.isEmpty(name)){
                    for (customEq in EqListUtil.customEqs) {
                        if(customEq.customName==name){
                            customGainStr=customEq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                            LogUtils.d("当前增益数据4-- " + customGainStr)
                        }

                    }
                }
                for (customEq in EqListUtil.customEqs) {
                    var customEqStr=customEq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                    LogUtils.d("当前增益数据5-- " + customEqStr)
                    if(customEqStr==gainStr){
                        matchedName=customEq.customName
                    }
                }
                //当本地自定义不匹配
                if (TextUtils.isEmpty(customGainStr)) {
                    for (customEq in EqListUtil.customEqs) {
                        var customEqStr=customEq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        LogUtils.d("当前增益数据6-- " + customEqStr)
                        if(customEqStr==gainStr){
                            matchedName=customEq.customName
                        }
                    }
                    //本地自定义相同，优先使用本地名称
                } else if (gainStr == customGainStr) {
                    matchedName = name
                }

                // If no name is found, the reported curve is saved as a new unnamed custom EQ
                // through currentEq, and the general -2 handling below still runs. A found name is
                // persisted as the selection and resolved through preEqIndex(-2), returning true.
                if (TextUtils.isEmpty(matchedName)) {
                    LogUtils.e("自定义EQ 没有 " + gainStr)
                    currentEq(gainStr)
                } else {
                    SPUtils.getInstance().put(device.blueName + device.address + "name", matchedName)
                    preEqIndex(checked)
                    return true
                }

            }

            // This runs for every -2 report not matched above. A saved name other than the custom
            // string is kept.
            // Otherwise the custom string becomes the name, and index 1 is stored under
            // blueName+address.
            if (!TextUtils.isEmpty(name) && name != eqCustom) {
                PageUtil.eqName = name
            } else {
                PageUtil.eqName = eqCustom
                SPUtils.getInstance()
                    .put(
                        device.blueName + device.address + "name",
                        PageUtil.eqName
                    )
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        } else {
            // EqUtil.preEqIndex converts the device index using the device name, and updateEqView
            // maps the result to a display name.
            preEqIndex(checked)
        }
        return false
    }

    /**
     * An AncEvent for this device reloads both the built-in presets and the stored list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * An EqualizerBean posted for this device replaces and sends the selection only when its name
     * differs. The chart redraws either way. Nothing happens while checkedEq is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        if (device.address == info.mac) {
            checkedEq?.apply {
                if (this.customName != info.customName) {
                    checkedEq = info
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    /**
     * Returns to the DEFAULT preset. It selects the last type-1 entry in preEqs, persists its
     * name, sends it, and resets the UI to the preset tab outside edit mode. It needs a DEFAULT
     * entry in preEqs or an earlier checkedEq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        for (eqBean in EqListUtil.preEqs) {
            if (eqBean.types == DEFAULT) {
                checkedEq = eqBean
                eqBean.isChecked = true
            }
        }
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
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

    /**
     * EqSaveEvent has two handlers: this one copies new gains into the matching customEqs entry
     * and redraws, and eqChange updates eqLists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(info: EqSaveEvent) {
        if (info.eq.types == 0) {
            // The loop variable shadows the checkedEq field, so chatView still draws the field's
            // selection.
            for (checkedEq in EqListUtil.customEqs) {
                if (checkedEq.customName == info.eq.customName) {
                    checkedEq.ordinate = info.eq.ordinate
                    LogUtils.d("更新Eq-- " + checkedEq.customName + " " + checkedEq.ordinate + "  " + info.eq.ordinate)
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    /**
     * In junmpEqDetail, 1 copies checkedEq's gains into the new EQ and any other value uses the
     * device defaults. updateEditView also sets -1 or 1 according to the selected type.
     */
    var editType: Int = 0
    /**
     * Single EQ picked for deletion outside edit mode. deleteSuccess uses it only when deletes is
     * empty.
     */
    var deleteEq: EqualizerBean? = null

    /**
     * CustomEqEvent type 0 duplicates checkedEq as a new custom EQ. Type 1 opens the detail screen
     * for the event's EQ. Type 3 asks to delete checkedEq through DeleteEqEvent. Any other type
     * creates an EQ from default gains. isPre is 2 for a custom selection and 1 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        val isPre = if (checkedEq != null && checkedEq!!.types == 0) 2 else 1
        if (info.type == 0) {
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq(
                "3210433",
                device.blueName,
                isPre,
                checkedEq!!.customName,
                2
            )
        } else if (info.type == 1) {
            editType = 0
            info.eq?.apply {
                checkedEq = this
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq(
                "3210434",
                device.blueName,
                isPre,
                checkedEq!!.customName,
                1
            )
        } else if (info.type == 3) {
            deleteEq = checkedEq!!
            EventBus.getDefault().post(DeleteEqEvent(deleteEq!!))
        } else {
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435", device.blueName, isPre, "", 2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(info: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * Creates and saves a new EQ at once. isJump makes saveNewEq send its gains and lets the
     * saveResluts observer open the detail screen.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * Builds a new custom EqualizerBean for saveNewEq. Gains come from EqUtil.getCustomGains
     * unless editType is 1, in which case checkedEq's ordinate is copied. An empty name asks
     * EqUtil.getUnnameEq for one.
     */
    private fun junmpEqDetail(name: String) {
        val email = SPUtils.getInstance().getString("save_email")
        val equipmate = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var ordinate = EqUtil.getCustomGains(device.blueName).toList()
            .toString().replace("[", "").replace("]", "")
        var freqs = arrayListOf<Int>()
        var freq = EqUtil.getCustomGainString(device.blueName).toList()
            .toString().replace("[", "").replace("]", "")
        freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        LogUtils.d("自定义Eq-- $ordinate")
        if (editType == 1) {
            checkedEq?.apply {
                ordinate = this.ordinate
            }
        }
        var newName = if (name.isEmpty()) EqUtil.getUnnameEq(EqListUtil.customEqs) else name
        // The new EQ sorts above the current head of customEqs. A head with sort 104 gives 105,
        // and an empty list starts at 100.
        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                newName,
                equipmate,
                "",
                device.address,
                freq,
                freqs,
                ordinate,
                "",
                email,
                productId,
                false,
                0,sort
            )
        )
    }

    var orginGains = arrayListOf<String>()
    /**
     * Saves a curve reported by the device as a new custom EQ without sending it back. With isJump
     * false, the saveResluts observer reloads the list instead of opening the detail screen.
     */
    private fun currentEq(ordinate: String,hasNmae:String="") {
        isJump = false
        val email = SPUtils.getInstance().getString("save_email")
        val equipmate = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var freqs = arrayListOf<Int>()
        for (eqBean in EqListUtil.preEqs) {
            if (eqBean.types == DEFAULT) {
                eqBean.customName
            }
        }
        freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        var freq = EqUtil.getCustomGainString(device.blueName).toList()
            .toString().replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        var newName = if (TextUtils.isEmpty(hasNmae)) EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae
        val sort = if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                newName,
                equipmate,
                "",
                device.address,
                freq,
                freqs,
                ordinate,
                "",
                email,
                productId,
                false,
                0,sort
            )
        )
    }

    /**
     * Opens EqDetail12Activity for checkedEq, which must not be null. The EQ goes both as an extra
     * and as JSON under eq_info in SPUtils. The custom list is sent as JSON only when it is not
     * empty.
     */
    private fun junmpEqDetail() {
        val intent = Intent()
        val mActivity: Context? = getContext()
        var eqInfo = checkedEq!!
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eqInfo))
        intent.putExtra("eq_info", eqInfo)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        mActivity?.apply {
            intent.setClass(this, EqDetail12Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same as junmpEqDetail(), but for the EQ just saved, so it does not read checkedEq.
     */
    private fun junmpEqDetailNew(eqInfo: EqualizerBean) {
        val intent = Intent()
        val mActivity: Context? = getContext()
        var newEq = eqInfo
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(newEq))
        intent.putExtra("eq_info", newEq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        mActivity?.apply {
            intent.setClass(this, EqDetail12Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Marks the entry whose name equals the saved name and clears the rest. With no saved name,
     * only the first entry is marked and the others keep their flags. Calling it on two lists
     * leaves checkedEq on the later list's match.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        val name = SPUtils.getInstance()
            .getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(name)) {
            if (!eq.isEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else {

            for (eqBean in eq) {
                if (eqBean.customName == name) {
                    eqBean.isChecked = true
                    checkedEq = eqBean
                } else {
                    eqBean.isChecked = false
                }
            }
        }
    }

    /**
     * Sets editType from the selected type. For deviceType 2: custom gives 0, DEFAULT gives -1,
     * anything else gives 1. Other devices: custom gives 0 and the rest -1, raised to 1 where
     * EqListUtil.spearkEqEdit allows. The chart is shown in every case.
     */
    fun updateEditView() {
        checkedEq?.apply {
            mBinding.rlEq.background = null

            if (DeviceConstant.deviceType(device.blueName) == 2) {
                when (this.types) {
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
                when (this.types) {
                    0 -> {
                        editType = 0
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    else -> {
                        editType = -1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }
                }

                if (EqListUtil.spearkEqEdit(device.blueName, this.types)) {
                    editType = 1
                    mBinding.aaChartView.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Writes isPre false for the device, then chooses the frame. DEFAULT sends eqSet(0x00). Type 4
     * sends eqSet(types - 2), which is 2. Types 5 to 15, and the custom types 0 and 3, send their
     * gains under 0xFE. Types such as 2 or 16 send nothing.
     */
    private fun sendEqData(eq: EqualizerBean) {
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
        when (eq.types) {
            DEFAULT -> {

                eqDefault()
            }

            in PRESET until 16 -> {

                val list = eq.ordinate.replace("[", "").replace("]", "")
                    .replace(".5", "").trim().split(",")

                if (eq.types > PRESET) {
                    sendCustomEq(eq)
                } else {
                    btClient.getIO()?.send(Bts12Util.eqSet(eq.types - 2, null))

                }

            }
            CUSTOM, CUSTOMED -> {//自定义EQ设置

                sendCustomEq(eq)
            }
        }
    }

    /**
     * Strips the brackets and splits ordinate into band strings for EqUtil.getGainArray. Nothing
     * is sent when getIO() returns null.
     */
    private fun sendCustomEq(eq: EqualizerBean) {
        val list =
            eq.ordinate.replace("[", "").replace("]", "").trim().split(",")
        btClient.getIO()?.send(Bts12Util.eqSet(0xFE, EqUtil.getGainArray(list)))
    }


    private fun eqDefault() {
        btClient.getIO()?.send(Bts12Util.eqSet(0x00, null))
    }

    /**
     * Re-marks both lists from PageUtil.eqName, and a speaker_pre name also marks the preset named
     * speaker_prer. The last match wins, customs after presets, and type follows its list, so that
     * tab is shown and scrolled to the entry. With no match, the previous checkedEq and tab are
     * shown again.
     */
    private fun updateListView() {
        for (eqBean in EqListUtil.preEqs) {
            eqBean.isChecked = eqBean.customName == PageUtil.eqName
            if(PageUtil.eqName==ResourceUtils.getString(R.string.speaker_pre)){
                if (eqBean.customName == ResourceUtils.getString(R.string.speaker_prer)) {
                    eqBean.isChecked = true
                }
            }
            if (eqBean.isChecked) {
                checkedEq = eqBean
                type = 0
            }
        }
        for (eqBean in EqListUtil.customEqs) {
            eqBean.isChecked = eqBean.customName == PageUtil.eqName
            if (eqBean.isChecked) {
                checkedEq = eqBean
                type = 1
            }
        }
        checkedEq?.apply {
            if (type == 0) {
                showEqList()
                updateChecked(this)
            } else {
                showCustomList()
                updateChecked1(this)
            }
            chatView()
        }


    }

    private fun preEqIndex(checked: Int) {
        updateEqView(EqUtil.preEqIndex(checked, device.blueName))
    }

    /**
     * Maps a view index to a display name: 1 smart, 2 speaker_pre, 3 interview_eq, 4 the saved
     * name, 5 custom, and 6 to 9 rock, edm, jazz, classic. Other indexes keep the previous
     * PageUtil.eqName.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.smart)
            }

            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.speaker_pre)
            }

            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.interview_eq)
            }

            4 -> {
                PageUtil.eqName = SPUtils.getInstance()
                    .getString(device.blueName + device.address + "name", "")
            }

            // Parses the stored custom gains for the device, or Bts12Constant.customGains when
            // none are stored. A field that is not an integer makes toInt throw.
            5 -> {
                var ordinate =
                    SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                val list = if (TextUtils.isEmpty(ordinate)) {
                    Bts12Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "")
                        .trim().split(",")
                } else {
                    ordinate.replace("[", "").replace("]", "")
                        .trim().split(",")
                }
                var nums = arrayListOf<Int>()
                for (i in list) {
                    nums.add(i.trim().toInt())
                }
                PageUtil.eqName = ResourceUtils.getString(R.string.custom)
            }

            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.rock)
            }

            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.edm)
            }

            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.jazz)
            }

            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.classic)
            }

        }
        updateListView()
    }
    /**
     * With isJump set, the gains go to the device first. A Gson round trip makes an independent
     * copy, so forcing types 0 and needUpload leaves the passed bean untouched. Only a successful
     * upsert by name and mac calls updateSave.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump) {
            sendCustomEq(eqInfo)
        }
        val newEq =
            GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        newEq.types = 0
        newEq.needUpload = true
        if (newEq.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)) {
            mViewModel.updateSave(newEq, eqInfo.myId)
        }

    }

    /**
     * Sent to the detail screen as eq_name_type. Every assignment in this class sets it to "0".
     */
    var nameType: String = "0"

    /**
     * Also receives the ConnectStatus events this activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Position of the selection within whichever list was last clicked or matched, or -1 for none.
     * It is shared by both lists and by updateCheck over eqLists.
     */
    var checkedIndex: Int = -1

    /**
     * Selects a preset. It bounds-checks the shared list and the adapter, then moves the check
     * mark. The position is persisted under blueName+address and under blueName, and the name
     * under blueName+address+"name". The EQ is then sent, drawn and passed to the view model.
     */
    private fun itemClick(position: Int) {
        if (position >= EqListUtil.preEqs.size) {
            return
        }
        if (position >= adapter.data.size) {
            return
        }
        if (checkedIndex != position) {
            checkedEq?.isChecked = false
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.preEqs[position]

        for (eqBean in EqListUtil.preEqs) {
            eqBean.isChecked = false
        }
        for (eqBean in EqListUtil.customEqs) {
            eqBean.isChecked = false
        }
        checkedEq!!.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq!!.customName

        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq!!.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        mViewModel.eventEq(this, device.blueName, checkedEq!!)
        eqChecked()
    }

    /**
     * Same flow for a custom EQ, plus an EqChangeEvent carrying its name.
     */
    private fun itemClick1(position: Int) {
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size) {
            LogUtils.d("超出列表界限 返回")
            return
        }
        if (checkedIndex != position) {
            checkedEq?.isChecked = false
            adapterCustom.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.customEqs[position]
        for (eqBean in EqListUtil.preEqs) {
            eqBean.isChecked = false
        }
        for (eqBean in EqListUtil.customEqs) {
            eqBean.isChecked = false
        }
        checkedEq!!.isChecked = true
        LogUtils.d("选中-- " + checkedEq!!.isChecked + "  " + checkedEq!!.customName)
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq!!.customName
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", checkedEq!!.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq!!.customName))
        mViewModel.eventEq(this, device.blueName, checkedEq!!)
        eqChecked()
    }

    /**
     * Reports 1 while the preset list is visible and 2 otherwise.
     */
    private fun eqChecked() {
        val i = if (mBinding.rvEq.visibility == View.VISIBLE) 1 else 2
        UpdateUtils.synchPointEq("3210431", device.blueName, i, checkedEq!!.customName)
    }

    var gains = arrayListOf<String>()

    /**
     * After a save event, the last entry becomes the selection; for example, 7 entries give index
     * 6. The index is persisted before updateCheck applies it.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    /**
     * Marks only eqLists[checkedIndex] and persists its name. Every name is re-registered through
     * EqUtil.addEqName. An index of -1, or one past the end, marks nothing.
     */
    private fun updateCheck() {
        for (i in 0 until eqLists.size) {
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
     * The positive button deletes the ticked rows, or deleteEq when none are ticked. The negative
     * button only closes the dialog.
     */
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
            })
            .show()
    }

    /**
     * Deletes each EQ from LitePal by name and mac. The loop walks a copy of deletes, so quitEdit
     * clearing deletes does not affect it. A checked EQ posts EventEqDefault, which runs eqDefault
     * directly because posting happens on the main thread. The beans are removed from customEqs
     * after the loop.
     */
    private fun deleteSuccess() {
        var list = ArraySet<EqualizerBean>()
        for (eq in arrayListOf<EqualizerBean>().apply { addAll(deletes); if (isEmpty()) deleteEq?.let { add(it) } }) {
            try {
                val num = LitePal.deleteAll(
                    EqualizerBean::class.java,
                    "customname = ? and mac =?",
                    eq.customName,
                    eq.mac
                )
                LogUtils.d("本地删除-- " + num)
            } catch (e: Exception) {
                LogUtils.d("本地删除-- " + e.message)
            }
            if (eq.isChecked) { //删除的Eq被选中，恢复默认
                EventBus.getDefault().post(EventEqDefault())
            } else { //删除未被选中的Eq
                quitEdit()
            }
            list.add(eq)
            EqUtil.removeEqName(eq.customName)
        }
        EqListUtil.customEqs.removeAll(list)
        deletes.clear()
        deleteEq = null
    }

    /**
     * Marks the preset with eq's name, stores its index or -1 in checkedIndex, and scrolls to it.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for (eqBean in EqListUtil.preEqs.withIndex()) {
            eqBean.value.isChecked = eqBean.value.customName == eq.customName
            if (eqBean.value.isChecked) {
                checkedIndex = eqBean.index
            }
        }
        adapter.notifyDataSetChanged()
        if (!::mBinding.isInitialized) {
            return
        }
        mBinding.rvEq.scrollToPosition(checkedIndex)
    }

    /**
     * Same as updateChecked for customs, and also persists the name as the selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for (eqBean in EqListUtil.customEqs.withIndex()) {
            eqBean.value.isChecked = eqBean.value.customName == eq.customName
            if (eqBean.value.isChecked) {
                checkedIndex = eqBean.index
            }
        }
        PageUtil.eqName = checkedEq!!.customName
        SPUtils.getInstance()
            .put(
                device.blueName + device.address + "name",
                PageUtil.eqName
            )
        adapterCustom.notifyDataSetChanged()
        if (!::mBinding.isInitialized) {
            return
        }
        mBinding.rvEqCustom.scrollToPosition(checkedIndex)
    }

    /**
     * Stores the event's EQ as deleteEq. The confirmation dialog opens only when
     * PrivateTextUtil.isFastClick_100 returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        event.eq?.apply {
            deleteEq = this
            if (PrivateTextUtil.isFastClick_100()) {
                showDeleteDialog()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(checkedEq: EqSaveEvent) {
        if (checkedEq.eq.types == 0) {
            for (eq in eqLists) {
                if (eq.customName == checkedEq.eq.customName) {
                    eq.ordinate = checkedEq.eq.ordinate
                    LogUtils.d("更新Eq--" + eq.customName + " " + eq.ordinate + "  " + checkedEq.eq.ordinate)
                }
            }
        }
    }

    /**
     * Only refreshes both adapters from the shared lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(checkedEq: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Set to defaultEq[1] when the eqLists observer prepends presets. Being lateinit, reading it
     * before that throws.
     */
    lateinit var customEq: EqualizerBean
    /**
     * Starts true. showCreateDialog sets it true and currentEq sets it false. saveNewEq reads it
     * to decide whether to send, and the saveResluts observer reads it and then resets it to
     * false.
     */
    var isJump: Boolean = true
}
