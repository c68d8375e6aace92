/*
 * Shows the equalizer screen for one Bluetooth audio device: preset and custom lists backed by the
 * shared EqListUtil.preEqs and customEqs, a chart of the selected curve, and creation, editing and
 * deletion of custom curves. onResume asks the view model for the stored list. The eqLists
 * observer rebuilds both shared lists, persists them with LitePal, picks checkedEq, draws it and
 * then queries the device's current EQ. Device replies pass through onDataReceived and receiveEq,
 * which resolve a name into PageUtil.eqName for updateEqView to select. Selections are sent by
 * sendEqData and remembered under the SPUtils key blueName + address + "name", and EventBus events
 * from other screens also change the selection.
 */
package com.obvomex.tribit.moduledevice.bts37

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
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.ActivityEqlistBinding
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Listens for Bluetooth connection callbacks and network changes, both hooked up in afterCreate.
 * EventBus subscriptions are registered in initParams and dropped again in onDestroy.
 */
class Eq37SettingActivity : BaseActivity(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityEqlistBinding
    lateinit var mViewModel: ViewModelEqlist
    lateinit var btClient: BtClient
    /**
     * The curve currently selected. It stays unset until an observer, click or event assigns it,
     * so several readers such as chatView, updateEditView and eqChanged check isInitialized first.
     */
    lateinit var checkedEq: EqualizerBean
    /**
     * Visible tab: 0 for presets, 1 for custom. updateTitle does nothing for any other value.
     */
    var type = 0
    /**
     * When 1, junmpEqDetail(name) seeds the new curve with checkedEq's gains instead of the device
     * defaults. updateEditView also writes 0, -1 or 1 here from the selected curve's type.
     */
    var editType = 0
    /**
     * Written by the scroll listeners of both lists. Item clicks are ignored while it is true, so
     * a tap that ends a scroll does not change the selection.
     */
    var isScrolled = false
    /**
     * Set by setChartView to 1 when the saved selection is a custom curve (types 0), otherwise 0.
     */
    var mLastPageIndex = 0
    /**
     * Becomes true once the eqLists observer has rebuilt the lists. onDataReceived drops every
     * frame before that, and onDestroy clears it.
     */
    private var hasQuery = false
    /**
     * Snapshot of the device's built-in curves from EqUtil.getEqPre. The eqLists observer reads
     * its entries 0, 1 and 2 as the reference default curve, the value for customEq and a
     * membership probe.
     */
    var defaultEq = arrayListOf<EqualizerBean>()
    var eqLists = arrayListOf<EqualizerBean>()
    /**
     * Custom curves marked in delete mode; each one also has isDelete set so the adapter can draw
     * the mark.
     */
    var deletes = arrayListOf<EqualizerBean>()
    /**
     * Single curve to delete, set by a type 3 CustomEqEvent or a DeleteEqEvent. showDeleteDialog
     * uses it only when deletes is empty.
     */
    lateinit var deleteEq : EqualizerBean
    var oldEqLists = arrayListOf<EqualizerBean>()
    /**
     * Set by CustomEqSaveEvent and consumed once by updateCheckIndex, which then selects the last
     * entry of eqLists.
     */
    private var isSaveEq = false
    /**
     * Custom curves are stored with types 0, so this value lets sendEqData route them to
     * sendCustomEq together with CUSTOM.
     */
    private var CUSTOMED = 0
    var leftLineColor = "#FFE900"
    var orginGains = arrayListOf<String>()
    var gains = arrayListOf<String>()
    var isEdit = false
    /**
     * Values of EqualizerBean.types: DEFAULT marks the device default curve, CUSTOM and 0 are
     * custom curves, and types from PRESET up to 15 are sent as numbered presets.
     */
    val DEFAULT = 1
    val PRESET = 4
    val CUSTOM = 3
    /**
     * Passed to the detail screen as the eq_name_type extra; both creation paths set it to "0".
     */
    private var nameType = "0"
    /**
     * Equalizer buttons stored for this device, reloaded by queryButtons; receiveEq matches device
     * gains against them.
     */
    var buttonList = arrayListOf<EqualizerButton>()
    /**
     * When true, saveNewEq sends the new curve to the device and the saveResluts observer opens
     * the detail screen. currentEq clears it, so curves rebuilt from device replies are only
     * stored.
     */
    var isJump = true
    var receiveDatas: ArrayList<ReceiveData> = arrayListOf()
    /**
     * Copy of device.isConnected taken in onResume just before blueDisconnect clears it. When
     * true, the connect button goes straight to system Bluetooth settings.
     */
    private var isBlueSet = false
    /**
     * Set to the second built-in curve when the stored list lacks the built-ins.
     */
    lateinit var customEq : EqualizerBean
    /**
     * Both adapters hold the shared EqListUtil lists themselves, so every add, clear or sort on
     * those lists shows up after notifyDataSetChanged.
     */
    var adapter = EqNewAdapter(R.layout.item_eq_new, EqListUtil.preEqs)
    var adapterCustom = EqCustomAdapter(R.layout.item_eq_customnew, EqListUtil.customEqs)
    /**
     * Position of the selected row, -1 when none; one value is shared by the preset and custom
     * lists.
     */
    private var checkedIndex = -1

    /**
     * Redraws the chart for checkedEq. It does nothing before a selection exists or when the
     * selection carries the placeholder custom name.
     */
    private fun chatView() {
        if (!this::checkedEq.isInitialized || checkedEq.customName == ResourceUtils.getString(R.string.title_no_custom_eq)) return
        // Ordinate is a bracketed, comma-separated gain list: "[3, -2, 0]" becomes ["3", " -2", "
        // 0"], kept raw in orginGains and as "3.0", "-2.0", "0.0" in gains.
        val dataString = checkedEq.ordinate.trim().replace("[", "").replace("]", "").split(",")
        gains.clear()
        orginGains.clear()
        orginGains.addAll(dataString)
        val eqList = arrayListOf<String>()
        for (i in dataString.indices) {
            eqList.add("${dataString[i].toFloat()}")
        }
        gains.addAll(eqList)
        // Custom curves (types 0) are plotted from their own gains; built-in curves use fixed
        // chart data looked up by type in EqListUtil.getData37.
        val data = if (checkedEq.types == 0){
            EqUtil.getChartData(gains)
        }else{
            EqListUtil.getData37(checkedEq.types)
        }
        LogUtils.d("eq列表 $data")
        // The line colour depends on the curve's name and on whether it is custom.
        leftLineColor = EqUtil.getEqBackground(checkedEq.customName, checkedEq.types == 0)
        val aaChartModel = AAChartModel()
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
                        .data(data.toTypedArray()),
                )
            )
        // Custom curves use the gain range that setDefaultFreq or setCustomFreq last stored in
        // PageUtil; built-in curves use a fixed -9 to 6 axis.
        if (checkedEq.types == 0){
            aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
        }else{
            aaChartModel.yAxisMin(-9).yAxisMax(6)
        }
        mBinding.aaChartView.setClearBackgroundColor(true)
        mBinding.aaChartView.setBackgroundResource(R.drawable.bg_eq_detail)
        // Returning true consumes every touch, so the chart cannot be dragged or tapped.
        mBinding.aaChartView.setOnTouchListener { v, event ->
            true
        }
        mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Fills the static texts, sets the frequency labels and hooks the create button. It then
     * starts network and Bluetooth listening and routes every non-null packet from BtClient to
     * onDataReceived.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth) //蓝牙未连接
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.preset) //预设
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.title_no_custom_eq) //自定义
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit) //编辑
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create) //创建
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel) //取消
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete) //删除
        setDefaultFreq()
        // For one named model with a parsed version of 10126 or lower, no handler is set here.
        // setOnClickListener keeps only the last handler, so this one and the one in initListener
        // replace each other depending on which runs later.
        if (!(device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126)){
            mBinding.btnEdit.setOnClickListener {
                // Resetting editType makes the new curve start from the device default gains
                // rather than from a copy of checkedEq.
                editType = 0
                UpdateUtils.synchPointEq("3210435",device.blueName, clickSource = 1)
                showCreateDialog()
            }
        }
        // The network listener is removed in onDestroy. The BlueToothReceiver built next is not
        // kept in a field; its callbacks reach this activity through the BluetoothListener
        // overrides such as onStateChanged and onConnected.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // 蓝牙状态
        BlueToothReceiver(mBinding.root.context,this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observation is tied to this activity's lifecycle. onDataReceived does its own filtering
        // by address, top activity and hasQuery.
        btClient.receiveData.observe(this) {
            it ?: return@observe
            onDataReceived(it)
        }
    }

    /**
     * Labels the preset chart axis. It needs at least five frequencies, fills slots 6 to 9 only
     * when they exist, and hides the tenth label for lists of nine or fewer. PageUtil.setMaxAndMin
     * with false then fixes the gain range that chatView reads for custom curves; a maximum of 6
     * is shown as "+6".
     */
    private fun setDefaultFreq() {
        var freqList = PageUtil.getFreqList(device.blueName)
        mBinding.tvFreq1.text = freqList[0]
        mBinding.tvFreq2.text = freqList[1]
        mBinding.tvFreq3.text = freqList[2]
        mBinding.tvFreq4.text = freqList[3]
        mBinding.tvFreq5.text = freqList[4]
        if (freqList.size > 5) mBinding.tvFreq6.text = freqList[5]
        if (freqList.size > 6) mBinding.tvFreq7.text = freqList[6]
        if (freqList.size > 7) mBinding.tvFreq8.text = freqList[7]
        if (freqList.size > 8) mBinding.tvFreq9.text = freqList[8]
        if (freqList.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList[9]
        }else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        PageUtil.setMaxAndMin(device.blueName,false)
        mBinding.tvMax.text = "+"+PageUtil.maxGain
        mBinding.tvMin.text =""+PageUtil.minGain
    }
    /**
     * Custom-tab variant. It fills nine labels unconditionally, so getFreqList1 must return at
     * least nine entries, and it calls setMaxAndMin with true. The range chatView uses therefore
     * depends on which tab was shown last.
     */
    private fun setCustomFreq() {
        var freqList1 = PageUtil.getFreqList1(device.blueName)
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
        PageUtil.setMaxAndMin(device.blueName,true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = "" + PageUtil.minGain
    }

    /**
     * Registers for EventBus events (unregistered in onDestroy) and clears the global name set
     * that updateCheck refills. It also loads the stored buttons so receiveEq can match device
     * gains against them.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
        queryButtons()
    }

    /**
     * Rebuilds eqLists and defaultEq from the device's built-in curves; defaultEq gets its own
     * list holding the same bean objects.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    // 选出当前EQ并绘制曲线图
    private fun setChartView() {
        // The saved selection name; an empty value means nothing has been chosen for this device
        // yet.
        val eqSave =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqSave)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            // With no saved name, the last built-in entry of type DEFAULT becomes the selection,
            // because the loop does not stop at the first match.
            for (i in eqLists) {
                if (i.types == DEFAULT) {
                    checkedEq = i
                }
            }
        }else{
            // For deviceType 1, a saved gaming name checks both the gaming entry and the
            // center-channel entry, and checkedEq ends on whichever comes last.
            if (DeviceConstant.deviceType(device.blueName) == 1 && eqSave == ResourceUtils.getString(
                    R.string.title_pre_eq_gaming
                )){
                for (i in eqLists){
                    if (i.customName == ResourceUtils.getString(R.string.title_pre_eq_gaming) || i.customName == ResourceUtils.getString(R.string.gaming_center_channel)){
                        i.isChecked = true
                        checkedEq = i
                    }
                }
            }else{
                // Otherwise the entry with the saved name is selected. If none matches, checkedEq
                // keeps its previous value, and chatView returns early if it was never set.
                for ((j,i) in eqLists.withIndex()) {
                    if (i.customName == eqSave) {
                        checkedEq = i
                        mLastPageIndex = if (i.types == 0) 1 else 0
                    }
                }
            }
        }
        chatView()
    }

    /**
     * Creates the binding and view model, then attaches observers, adapters and listeners.
     * mBinding and mViewModel must be assigned before the init calls, because each of those calls
     * uses one of them.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(
            ViewModelEqlist::class.java
        )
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
     * Registers the four view-model observers; LiveData delivers them on the main thread while
     * this activity is active.
     */
    private fun initObserver() {
        // Rebuilds everything from a fresh stored list: built-ins are reloaded, the shared lists
        // and eqLists are emptied, and stored entries are merged back in order. It ends by
        // selecting, drawing and asking the device for its current EQ.
        mViewModel.eqLists.observe(this) {
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            val versionInt = DateUtils.versionView(device.version)
            // If the stored list has fewer entries than the built-ins, or lacks the third built-in
            // (compared by equals), all built-ins go in first. Stored entries equal to them are
            // then not added a second time.
            if (defaultEq.isNotEmpty() && (it.size < defaultEq.size || !it.contains(defaultEq[2]))){
                eqLists.addAll(defaultEq)
                customEq = defaultEq[1]
            }
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device,it)
                for (i in it) {
                    // Stored custom gains such as "[3.0, -2.0]" are rewritten as "[3, -2]" by
                    // removing every ".0".
                    if (i.types == 0 && i.ordinate.contains(".0")) i.ordinate = i.ordinate.replace(".0", "").trim()
                    if (!eqLists.contains(i)) {
                        eqLists.add(i)
                    }
                    // A stored default curve whose gains differ from the built-in default takes
                    // the built-in ordinate. The gains are compared item by item after stripping
                    // brackets and splitting on commas.
                    if (i.types == DEFAULT && i.ordinate.trim()
                            .replace("[", "")
                            .replace("]", "")
                            .split(",") != defaultEq[0].ordinate
                            .trim()
                            .replace("[", "")
                            .replace("]", "")
                            .split(",")
                        ) {
                        i.ordinate = defaultEq[0].ordinate
                    }
                    // Custom curves join customEqs unless one with the same name is already there,
                    // and are saved keyed by name and device address.
                    if (i.types == 0){
                        var flag = false
                        for (j in EqListUtil.customEqs){
                            if (j.customName == i.customName){
                                flag = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(i) && !flag){
                            EqListUtil.customEqs.add(i)
                        }
                        i.saveOrUpdate("customname = ? and mac =?", i.customName, i.mac)
                    }else if (i.types != CUSTOM){
                        // Type 10 is kept only when the parsed firmware version is above 10083;
                        // otherwise it is removed from eqLists and the database. Type 11 is always
                        // removed and deleted. Other built-in types are kept in preEqs and saved
                        // keyed by type and address.
                        if (i.types == 10){
                            if (versionInt > 10083){
                                if (!EqListUtil.preEqs.contains(i)){
                                    EqListUtil.preEqs.add(i)
                                }
                                i.saveOrUpdate("types = ? and mac =?",i.types.toString(),i.mac)
                            }else{
                                if (eqLists.contains(i)) eqLists.remove(i)
                                i.delete()
                            }
                        }else if (i.types == 11){
                            if (eqLists.contains(i)) eqLists.remove(i)
                            i.delete()
                        }else{
                            if (!EqListUtil.preEqs.contains(i)){
                                EqListUtil.preEqs.add(i)
                            }
                            i.saveOrUpdate("types = ? and mac =?",i.types.toString(),i.mac)
                        }
                    }
                }
            }
            // Built-ins not yet in preEqs are appended after the stored ones, except the
            // placeholder custom entry.
            EqUtil.updateFreq(device,defaultEq)
            for (i in defaultEq){
                if (!EqListUtil.preEqs.contains(i) && i.customName != ResourceUtils.getString(R.string.title_no_custom_eq))
                    EqListUtil.preEqs.add(i)
            }
            // An empty custom list shows the empty view; otherwise customEqs is ordered by myId
            // from high to low.
            if (EqListUtil.customEqs.isEmpty()){
                setCustomEmpity()
            }else{
                if (!isEdit){
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                EqListUtil.customEqs.sortBy { it.myId }
                EqListUtil.customEqs.reverse()
            }
            // setChartView picks and draws from eqLists; checkedView then runs on presets and then
            // customs. With a saved name, the last match across both lists wins; without one, a
            // non-empty custom list leaves its first item selected.
            setChartView()
            updateEditView()
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // hasQuery is set before the query so that onDataReceived does not drop the device's
            // reply.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // Runs after saveNewEq's view-model save. It stores the new name as the selection, puts
        // the curve at the front of customEqs unless already present, and redraws. It then either
        // opens the detail screen (isJump) or reloads the list, and clears isJump until a creation
        // path sets it again.
        mViewModel.saveResluts.observe(this) {
            SPUtils.getInstance().put(device.blueName + device.address + "name",it.customName)
            it.isChecked = true
            EqListUtil.customEqs.forEach { eq ->
                eq.isChecked = false
            }
            EqListUtil.preEqs.forEach { eq ->
                eq.isChecked = false
            }
            if (!EqListUtil.customEqs.contains(it)){
                EqListUtil.customEqs.add(0,it)
            }
            checkedEq = it
            chatView()
            updateEditView()   //更新编辑状态
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            if (isJump){
                junmpEqDetailNew(it)
            }else{
                queryEqlist()
            }
            isJump = false
        }
        mViewModel.deleteResult.observe(this) {
            // Deletion proceeds only when the view model reports a positive result and a single
            // delete target has been set.
            if (it > 0 && this::deleteEq.isInitialized){
                deleteSuccess()
            }
        }
        // Persists each entry (custom ones keyed by name and address, others by type and address).
        // It then replaces eqLists with the result and re-marks the selection by checkedIndex.
        mViewModel.updateList.observe(this){
            if (it.isNotEmpty()){
                EqUtil.updateFreq(device,it)
                for (i in it) {
                    if (i.types == 0){
                        i.saveOrUpdate("customname = ? and mac =?", i.customName, i.mac)
                    }else{
                        i.saveOrUpdate("types = ? and mac =?",i.types.toString(),i.mac)
                    }
                }
                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()
                adapter.notifyDataSetChanged()
            }
        }
    }
    // 创建空布局
    private fun setCustomEmpity(){
        // Builds the empty-state view for the custom list and hands it to adapterCustom. Its
        // create button gets a click handler but is set to GONE. btnEdit is hidden here, and
        // updateTitle shows it again on the custom tab outside delete mode.
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.layout_empty_custom, null)
        val tvDes = view.findViewById<TextView>(R.id.tv_des)
        val tvDesMsg = view.findViewById<TextView>(R.id.tv_des_msg)
        val btnCreate = view.findViewById<TextView>(R.id.btn_create)
        tvDes.text = ResourceUtils.getString(R.string.description)
        tvDesMsg.text = ResourceUtils.getString(R.string.custom_eq_des)
        btnCreate.text = ResourceUtils.getString(R.string.create)
        btnCreate.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        btnCreate.visibility = View.GONE
        adapterCustom.setEmptyView(view)
        mBinding.btnEdit.visibility = View.GONE
    }
    private fun initAdapter() {
        // Rows render in speaker mode when deviceType reports 1.
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        // Child clicks beyond the adapter's data are ignored. iv_edit opens an edit dialog for the
        // preset. btn_edit posts CustomEqEvent type 0, which eqEdit turns into a custom copy of
        // that preset.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position >= adapter.data.size)return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_edit -> {
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex  = position
                    UpdateUtils.synchPointEq("3210432",device.blueName,2,checkedEq.customName,2)
                    context?.let {
                        DialogDefault.showEditListDialog(checkedEq,it)
                    }
                    UpdateUtils.synchPointEq("3210433",device.blueName,2,checkedEq.customName,3)
                }
                R.id.btn_edit -> {
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq("3210433",device.blueName,1,checkedEq.customName,2)
                    EventBus.getDefault().post(CustomEqEvent(checkedEq , 0))
                }
            }
        }
        // A row changes the selection only when no scroll is in progress and
        // PrivateTextUtil.isFastClick_100 returns true.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()){
                itemClick(position)
            }
        }

        // isScrolled turns true on any movement or non-idle state (0 is RecyclerView's idle state)
        // and false once idle again. Both lists write the same flag.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != 0
            }
        })
        mBinding.rvEq.adapter = adapter
        LogUtils.d("选择的Eq 初始化")
    }

    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position >= adapter.data.size)return@setOnItemChildClickListener
            when (view.id) {
                R.id.btn_edit -> {
                    checkedEq = EqListUtil.customEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq("3210433",device.blueName,1,checkedEq.customName,2)
                    EventBus.getDefault().post(CustomEqEvent(checkedEq , 0))
                }

                // Toggles the row in deletes, sets its isDelete flag and swaps the check image.
                // The delete button is shown only while at least one row is marked.
                R.id.iv_delete->{
                    val ivDelete = adapter.getViewByPosition(position,R.id.iv_delete) as ImageView
                    val equ = EqListUtil.customEqs[position]
                    if (deletes.contains(equ)){
                        equ.isDelete = false
                        deletes.remove(equ)
                        ivDelete.setImageResource(R.drawable.item_check_bg)
                    }else{
                        deletes.add(equ)
                        equ.isDelete = true
                        ivDelete.setImageResource(R.drawable.item_check_solid_bg)
                    }

                    if (deletes.isNotEmpty()){
                        mBinding.btnDelete.visibility = View.VISIBLE
                    }else{
                        mBinding.btnDelete.visibility = View.GONE
                    }
                }
                // Opens the detail screen for the tapped custom curve, starting from its own
                // gains.
                R.id.iv_edit -> {
                    checkedEq = EqListUtil.customEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq("3210432",device.blueName,2,checkedEq.customName,2)
                    editType = 0
                    junmpEqDetail()
                    UpdateUtils.synchPointEq("3210434",device.blueName,type,checkedEq.customName,1)
                }
            }
        }
        adapterCustom.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()){
                LogUtils.d("选择的Eq " +EqListUtil.customEqs[position].customName + " $position")
                itemClick1(position)
            }
        }
        mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != 0
            }
        })
        mBinding.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Styles the tab headers and swaps the frequency labels and gain range for the current type.
     * On the custom tab, the edit link is shown only when custom curves exist.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.d09))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.d1))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }
            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.d1))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.d09))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                if (!isEdit){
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

    private fun changeEq() {
        sendEqData(checkedEq)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // If isBlueSet is false and the adapter is off, Bluetooth is switched on, the button text
        // changes, and system Bluetooth settings open after 3000 ms. The delay runs in
        // lifecycleScope, which cancels it if the activity is destroyed first. In every other
        // case, settings open at once.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (!isBlueSet) {
                //蓝牙设备
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    //蓝牙未打开
                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_will)
                    lifecycleScope.launch {
                        delay(3000)
                        startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                    }
                } else {
                    startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                }
            }else startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
        }
        mBinding.tvPre.setOnClickListener {
            showEqList()
        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        // Creates a new custom curve straight away. editType is left unchanged, so when it is 1
        // the new curve copies checkedEq's gains. This handler reads checkedEq, which must be
        // initialized by then.
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432",device.blueName,0,checkedEq.customName,1)
            UpdateUtils.synchPointEq("3210433",device.blueName,1,checkedEq.customName,1)
            showCreateDialog()
        }

        // Enters delete mode: it hides the edit, create and delete buttons and shows the
        // cancel/delete bar. The delete button reappears once a row is marked.
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            isEdit = true
            adapterCustom.isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isNotEmpty()){
                showDeleteDialog()
            }
        }
        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }
    }
    
    /**
     * Leaves delete mode. With custom curves left, all marks are cleared; with none, the empty
     * view is shown instead.
     */
    private fun quitEdit(){
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        adapterCustom.isEdit = false
        isEdit = false
        if (EqListUtil.customEqs.isEmpty()){
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }else{
            EqListUtil.customEqs.forEach {
                it.isDelete = false  //重置状态
            }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Shows the custom list as tab 1, using the empty view when there are no custom curves.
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
     * quitEdit runs first, so switching to presets drops any delete marks. The buttons it makes
     * visible are then adjusted by updateTitle for tab 0.
     */
    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * Returns if the binding does not exist yet. With a classic connection, the stored list is
     * reloaded (which in turn queries the device) and the buttons are reloaded. Otherwise the
     * connected flag is copied to isBlueSet before blueDisconnect clears it.
     */
    override fun onResume() {
        super.onResume()
        if (!this::mBinding.isInitialized)return
        UpdateUtils.synchPoint("32104_2",device.blueName)
        updateTitle()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            //蓝牙设备
            queryEqlist()
            normalView()
            queryButtons()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    private fun queryEqlist() {
        mViewModel.localEqlist(
            device.address
        )
    }

    /**
     * A true state counts only when the classic link is also up. Otherwise the page shows the
     * disconnected view and posts ConnectStatus(false), which connectChange in this class also
     * receives.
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
     * Marks the device as disconnected and shows only the no-Bluetooth panel.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.cEFEEEA))
    }

    /**
     * Marks the device connected and shows the content panel.
     */
    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root?.visibility = View.GONE
        mBinding.llNoNet.root?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.bg))
    }

    /**
     * Reacts only while this activity is on top and the callback is for this device's address. A
     * connect reloads the list, and the status is broadcast in both cases.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice ?: return
        if (ActivityUtils.getTopActivity() is Eq37SettingActivity && device.address == blueDevice.address) {
            if (isConnected) {
                //蓝牙设备
                normalView()
                queryEqlist()
            } else blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(isConnected))
        }
    }

    /**
     * Interface callbacks that this screen does not act on.
     */
    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {

    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDisconnected() {

    }

    /**
     * Marks that a save happened, so the next updateList emission selects its last entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives CustomEqUpdateEvent without acting on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {

    }

    /**
     * Filters a raw Bluetooth packet for this device, splits joined frames and hands EQ payloads
     * to receiveEq.
     */
    fun onDataReceived(receive: ReceiveData) {
        // Only the first 7 characters of the two addresses are compared here, so both must be at
        // least that long; the full match follows below.
        var spmac = device.address.substring(0, 7)
        var receiveMac = receive.address.substring(0, 7)
        if (spmac != receiveMac) return
        if (!hasQuery)return
        // Frames are processed only while this activity or DeviceControlActivity is on top and the
        // full address matches the classic or the BLE address.
        if (ActivityUtils.getTopActivity() is Eq37SettingActivity && (device.address == receive.address || device.bleAddress ==  receive.address)) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(),"接收数据 ${receive.data.asList()}"))
        }else if (ActivityUtils.getTopActivity() is DeviceControlActivity && (device.address == receive.address || device.bleAddress ==  receive.address)){
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(),"接收数据 ${receive.data.asList()}"))
        } else{
            return
        }
        // Nine bytes are needed before the length field in bytes 7 and 8 can be read.
        if (receive.data.size < 9)return
        // Frame length is in bytes 7 and 8, both unsigned, with byte 8 weighted by 256. For
        // example, byte 7 = 12 and byte 8 = 1 give 12 + 256 = 268.
        var indexSize = (receive.data[7].toInt() and 0xFF) + ((receive.data[8].toInt() and 0xFF)*256)
        // 一次收到多个包时先处理后面的包
        var byte = if (receive.data.size > indexSize && indexSize > 9){
            // Example: a 30-byte buffer that declares 12 sends bytes 12 to 29 back through
            // onDataReceived first, which may split them again, and then handles bytes 0 to 11. A
            // declared length of 9 or less, or one not shorter than the buffer, processes the
            // buffer whole.
            LogUtils.d("接收的数据 连包了")
            var next = ReceiveData(receive.name,receive.address,receive.data.copyOfRange(indexSize, receive.data.size))
            // A tail shorter than 9 bytes is skipped; the head frame is still processed.
            if (next.data.size >= 9) onDataReceived(next)
            receive.data.copyOfRange(0, indexSize)
        }else receive.data
        LogUtils.d("接收数据 ${byte.asList()}")
        // Frames whose first byte is not 0x09 are ignored.
        if (byte[0] != 0x09.toByte()) return
        val blueData = Bts35BlueUtil.getReceive(byte)
        // Command 5 payloads are decoded with Bts35BlueUtil and skipped when empty. Command 84
        // payloads are decoded with Bth92Util and passed on without that check. Other commands are
        // ignored.
        when(blueData.command) {
            5 -> {
                val payload = Bts35BlueUtil.payloadToString(blueData)
                LogUtils.d("$payload")
                if (!TextUtils.isEmpty(payload)) {
                    receiveEq(payload)
                }
            }
            84 -> {
                val payload = Bth92Util.payloadToString(blueData)
                LogUtils.d("${payload}")
                receiveEq(payload)
            }
        }
    }

    /**
     * Turns an EQ status payload into a selection; the first value is an index. For -2, the
     * reported gains are matched against the saved name, the stored buttons and the custom list,
     * and a new custom entry is created when nothing matches. Returns true only from the early
     * exits, and the caller in this class ignores the result.
     */
    private fun receiveEq(state: String): Boolean{
        val eqState = state.split(",")
        var index = Integer.parseInt(eqState[0].trim())
        if (index == -2){   //自定义
            var eqName = ""
            var customName = ""
            val eqMine = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var hasCustom = 0
            val nameCustom = ResourceUtils.getString(R.string.title_no_custom_eq)
            val stringBuild = eqState.subList(1, eqState.size)
            val list = arrayListOf<String>()
            // Each reported value is offset by 6: "-2,6,8,3" gives gains [0, 2, -3], compared
            // below as the string "0,2,-3". parseInt accepts no spaces, so values must be plain
            // integers.
            for (i in stringBuild){
                list.add((Integer.parseInt(i)-6).toString())
            }
            LogUtils.d("当前增益数据2-- ${list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")}")
            // This local defaultEq hides the field of the same name and holds a gain string.
            var defaultEq = ""
            if (!TextUtils.isEmpty(eqMine)){
                // If the saved custom curve still has these gains, it stays selected. The return
                // inside this inline forEach leaves receiveEq itself.
                EqListUtil.customEqs.forEach {
                    val currentGain = it.ordinate.replace(" ","").replace("[","").replace("]","")
                    defaultEq = currentGain
                    if (it.customName == eqMine && currentGain == list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")){
                        PageUtil.eqName = eqMine
                        preEqIndex(index)
                        LogUtils.d("当前增益数据4-- $currentGain")
                        return true
                    }
                }
            }

            // With stored buttons, eqName becomes the last button whose gains match, and
            // customName the last matching custom curve. A button match with no custom curve
            // creates one named after the button. No match at all creates an unnamed curve. A
            // custom match alone takes the custom name.
            if (buttonList.isNotEmpty()){
                for (i in buttonList){
                    val currentGain = i.ordinate.replace(" ","").replace("[","").replace("]","")
                    //如果当前值 跟默认值一样 就获取默认
                    if (currentGain == list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")){
                        // 返回按钮
                        eqName = i.customName
                    }
                }
                for (i in EqListUtil.customEqs){
                    val currentGain = i.ordinate.replace(" ","").replace("[","").replace("]","")
                    LogUtils.d("当前增益数据3-- $currentGain")
                    //如果当前值跟 自定义的一样 就获取自定义的
                    if (currentGain == list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")){
                        customName = i.customName
                        hasCustom = 1
                    }
                }
                if (!TextUtils.isEmpty(eqName)){
                    if (hasCustom == 0){    //但还没创建
                        currentEq(list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), ""),eqName)
                        return true
                    }
                }else{
                    if (hasCustom == 0) {   //循环完还是没有
                        currentEq(list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), ""))
                        return true
                    }
                    eqName = customName
                }
            }else{  //没获取到按钮数据
                // Without buttons, the saved curve's gains (if that curve exists) go into
                // defaultEq. The name then comes from the last matching custom curve, or from the
                // saved name when the reported gains equal the saved curve's gains.
                defaultEq = ""
                if (!TextUtils.isEmpty(eqMine)){
                    EqListUtil.customEqs.forEach {
                        if (it.customName == eqMine){
                            defaultEq = it.ordinate.replace(" ","").replace("[","").replace("]","")
                            LogUtils.d("当前增益数据4-- $defaultEq")
                        }
                    }
                }
                EqListUtil.customEqs.forEach {
                    val currentGain = it.ordinate.replace(" ","").replace("[","").replace("]","")
                    LogUtils.d("当前增益数据5-- $currentGain")
                    if (currentGain == list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")){
                        customName = it.customName
                    }
                }
                if (TextUtils.isEmpty(defaultEq)){
                    eqName = customName
                    EqListUtil.customEqs.forEach {
                        val currentGain = it.ordinate.replace(" ","").replace("[","").replace("]","")
                        LogUtils.d("当前增益数据6-- $currentGain")
                        if (currentGain == list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "")){
                            eqName = it.customName
                        }
                    }
                }else if (list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), "") == defaultEq){
                    eqName = eqMine
                }else{
                    eqName = customName
                }
            }
            // Gains that no stored curve has are saved as a new unnamed custom curve; because
            // currentEq clears isJump, it is neither sent nor opened. A resolved name is stored as
            // the selection and passed on with the index.
            if (TextUtils.isEmpty(eqName)){
                LogUtils.e("自定义EQ 没有 " + list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), ""))
                currentEq(list.toString().replace("[","").replace("]","").replace("\\s".toRegex(), ""))
            }else{
                SPUtils.getInstance().put(device.blueName+device.address+"name",eqName)
                preEqIndex(index)
            }
            // A matched name gives the label. Otherwise it is the name saved before this call
            // (eqMine was read before the store above). An empty or placeholder name with no
            // matched name resets both keys to the placeholder name and index 1.
            if (!TextUtils.isEmpty(eqName)){
                PageUtil.eqName = eqName
            }else if (!TextUtils.isEmpty(eqMine) && eqMine != nameCustom){
                PageUtil.eqName = eqMine
            }else{
                PageUtil.eqName = nameCustom
                SPUtils.getInstance().put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        }else{
            // Built-in curves are resolved from the index alone.
            preEqIndex(index)
        }
        return false
    }

    /**
     * An AncEvent for this device reloads the built-ins and the stored list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info:AncEvent){
        if (device.address == info.address){
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * An EqualizerBean posted for this device becomes the selection and is sent to the device only
     * when its name differs from the current one. The chart and edit state are refreshed either
     * way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info:EqualizerBean) {
        if (device.address == info.mac) {
            if (!this::checkedEq.isInitialized)return
            val eqname = checkedEq.customName
            if (eqname != info.customName){
                checkedEq = info
                changeEq()
            }
            chatView()
            updateEditView()
        }
    }

    /**
     * Resets to the built-in default: the last DEFAULT preset becomes checkedEq, its name is saved
     * and the device is told. The page then returns to the preset tab and leaves delete mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info:EventEqDefault) {
            for (i in EqListUtil.preEqs){
                if (i.types == DEFAULT){
                    checkedEq = i
                    i.isChecked = true
                }
            }
            SPUtils.getInstance().put(device.blueName + device.address + "name",checkedEq.customName)
            changeEq()
            chatView()
            updateEditView()   //更新编辑状态
            adapterCustom.isEdit = false
            mBinding.tvEdit.visibility = View.INVISIBLE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.lnDelete.visibility = View.GONE
            mBinding.rvEq.visibility = View.VISIBLE
            mBinding.rvEqCustom.visibility = View.GONE
            type =0
            isEdit = false
            updateTitle()
            adapterCustom.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
    }

    /**
     * This handler and eqChange below both receive each EqSaveEvent. This one updates the matching
     * custom curve's gains and redraws; eqChange updates eqLists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent){
        if (event.eq.types == 0){
            for (i in EqListUtil.customEqs){
                if (i.customName == event.eq.customName){
                    i.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${i.customName} ${i.ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    /**
     * The local type (2 for a custom selection, else 1) hides the field and serves only as a
     * reporting value. Event type 0 creates a custom copy of checkedEq. Type 1 opens the detail
     * screen for the event's curve or the current one. Type 3 posts DeleteEqEvent for checkedEq,
     * so eqDeleteInfo asks for confirmation. Any other type creates a curve from the device
     * defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        var type = 1
        if (this::checkedEq.isInitialized){
            type = if (checkedEq.types == 0){
                2
            }else{
                1
            }
        }
        if (info.type == 0){
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq("3210433",device.blueName,type,checkedEq.customName,2)
        }else if (info.type == 1){
            editType = 0
            info.eq?.let {
                checkedEq = it
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq("3210434",device.blueName,type,checkedEq.customName,1)
        }else if (info.type == 3){
            deleteEq = checkedEq
            EventBus.getDefault().post(DeleteEqEvent(deleteEq))
        } else{
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435",device.blueName,type,"",2)
        }
    }

    /**
     * Reapplies the tab styling, frequency labels and gain range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent){
        updateTitle()
    }



    /**
     * No dialog is shown: the new curve is created at once with an automatic name. isJump makes it
     * go to the device and open in the detail screen after saving.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * Builds and saves a new custom curve with the device's default gains, quadrant values and
     * frequencies, or with checkedEq's gains when editType is 1. An empty name is replaced by
     * EqUtil.getUnnameEq's generated name.
     */
    private fun junmpEqDetail(name : String) {
        val email = SPUtils.getInstance().getString ("save_email")
        val equipId = DateUtils.getEquipId(device.blueName,device.address)
        val productId = DateUtils.getProductId(device.blueName)
        var ordinate  = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "").replace("]", "") //增益
        val ordinate1  = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "") //象限值
        val freq = ArrayList<Int>()
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        LogUtils.d("自定义Eq-- $ordinate")
        if (editType == 1){
            if (this::checkedEq.isInitialized){
                ordinate = checkedEq.ordinate
            }
        }
        val customName = if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name
        // The sort value is 100 for the first custom curve and otherwise one more than the first
        // list entry's sort; for example, 104 gives 105.
        val id = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                customName,
                equipId,
                "",
                device.address,
                ordinate1,
                freq,
                ordinate,
                "",
                email,
                productId,
                false,
                0,
                id
            )
        )
    }

    /**
     * Works like junmpEqDetail(name), but the gains are the device-reported string, and hasNmae,
     * when not empty, is the name. Clearing isJump means saveNewEq only stores the curve, and the
     * save observer reloads the list instead of opening the detail screen.
     */
    private fun currentEq(ordinate : String,hasNmae : String = "") {
        isJump = false
        val email = SPUtils.getInstance().getString ("save_email")
        val equipId = DateUtils.getEquipId(device.blueName,device.address)
        val productId = DateUtils.getProductId(device.blueName)
        val freq = ArrayList<Int>()
        for (i in EqListUtil.preEqs){
            if (i.types == DEFAULT){
                i.customName
            }
        }
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        val ordinate1  = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "") //象限值
        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        val eqCustom = if (TextUtils.isEmpty(hasNmae)){
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        }else{
            hasNmae
        }
        val id = if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        saveNewEq(
            EqualizerBean(
                "",
                eqCustom,
                equipId,
                "",
                device.address,
                ordinate1,
                freq,
                ordinate,
                "",
                email,
                productId,
                false,
                0,
                id
            )
        )
    }

    /**
     * Opens Eq37DetailActivity for checkedEq, passing it both as an extra and as JSON under
     * eq_info in SPUtils. It also passes the device, nameType and, when any exist, all custom
     * curves as JSON. Without a context, nothing starts.
     */
    private fun junmpEqDetail() {
        val intent = Intent().apply {
            SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
            putExtra("eq_info", checkedEq)
            putExtra("device_info1", device)
            putExtra("eq_name_type", nameType)
            if (EqListUtil.customEqs.isNotEmpty()){
                putExtra("eq_infos",GsonUtils.toJson(EqListUtil.customEqs))
            }
        }
        intent.setClass(context ?: return,Eq37DetailActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Same as junmpEqDetail() but for a given curve; used after a new curve has been saved.
     */
    private fun junmpEqDetailNew(eq : EqualizerBean) {
        val intent = Intent().apply {
            val gson = GsonUtils.toJson(eq)
            SPUtils.getInstance().put("eq_info", gson)
            putExtra("eq_info", eq)
            putExtra("eq_name_type", nameType)
            putExtra("device_info1", device)
            if (EqListUtil.customEqs.isNotEmpty()){
                putExtra("eq_infos",GsonUtils.toJson(EqListUtil.customEqs))
            }
        }
        intent.setClass(context ?: return,Eq37DetailActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Checks the entry with the saved name in the given list and makes it checkedEq, unchecking
     * the others. With no saved name, it checks the first entry instead and leaves the rest
     * untouched.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        val eqSave =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqSave)) {
            if (eq.isNotEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
                return
            }
        }else{
            for ((j,i) in eq.withIndex()) {
                if (i.customName == eqSave) {
                    i.isChecked = true
                    checkedEq = i
                }else{
                    i.isChecked = false
                }
            }
        }
    }


    /**
     * Derives editType from the selected curve's type; the chart is shown in every branch. For
     * deviceType 2: custom gives 0, default gives -1 and anything else 1. For other devices:
     * custom gives 0 and the rest -1, unless EqListUtil.spearkEqEdit allows editing, which forces
     * 1.
     */
    fun updateEditView() {
        if (!this::checkedEq.isInitialized)return
        mBinding.rlEq.background = null
        val deviceType = DeviceConstant.deviceType(device.blueName)
        if (deviceType == 2){
            when(checkedEq.types) {
                0 -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = 0
                }
                1 -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = -1
                }
                else -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = 1
                }
            }
            return
        }
        when(checkedEq.types) {
            0 -> {
                mBinding.aaChartView.visibility = View.VISIBLE
                editType = 0
            }
            1 -> {
                mBinding.aaChartView.visibility = View.VISIBLE
                editType = -1
            }
            else -> {
                mBinding.aaChartView.visibility = View.VISIBLE
                editType = -1
            }
        }
        if(EqListUtil.spearkEqEdit(device.blueName,checkedEq.types)){
            mBinding.aaChartView.visibility = View.VISIBLE
            editType = 1
        }
    }

    /**
     * Clears the isPre flag and sends by type. DEFAULT uses eqDefault; types 4 to 15 are sent as
     * preset number types - 3 (type 6 is preset 3); custom types 3 and 0 use sendCustomEq. Other
     * types send nothing, and nothing is sent while getIO() is null.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        SPUtils.getInstance().put(device.blueName+device.address+"isPre",false)
        when (eqBean.types) {
            DEFAULT -> {
                eqDefault()
                return
            }
            in PRESET until 16 -> {
                // Every ".5" is dropped before splitting, so "[1.5, -2, 0]" becomes the parts "1",
                // " -2" and " 0".
                val stringsArray1 = eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "").trim().split(",")
                btClient.getIO()?.send(Bts31Util.eqSet(eqBean.types-3,EqUtil.getBts36GainArray1(stringsArray1)))
                return
            }
            CUSTOM,CUSTOMED -> {
                sendCustomEq(eqBean)
                return
            }
        }
    }

    /**
     * Sends the curve's gains as a custom EQ command with the fixed first argument 254.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val stringsArray1 = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        btClient.getIO()?.send(Bts13Util.eqSet(254, EqUtil.getBts37GainArray(stringsArray1)))
    }

    /**
     * Sends the fixed musicGains table as EQ 0.
     */
    private fun eqDefault() {
        val eqArray = Bts37Constant.musicGains.toList().toString()
            .replace("[", "")
            .replace("]", "").trim().split(",")
        btClient.getIO()?.send(Bts13Util.eqSet(0, EqUtil.getBts36GainArray1(eqArray)))
    }
    // 判断界面 -- 通用
    private fun updateListView() {
        // Checks every entry whose name equals PageUtil.eqName; a gaming name also checks the
        // center-channel entry. A custom match overrides a preset match and sets type 1. The
        // matching tab is then shown and scrolled to, and the chart is redrawn. Nothing is shown
        // if checkedEq was never set.
        for (i in EqListUtil.preEqs){
            i.isChecked = i.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.title_pre_eq_gaming) && i.customName == ResourceUtils.getString(R.string.gaming_center_channel)){
                i.isChecked = true
            }
            if (i.isChecked){
                checkedEq = i
                type = 0
            }
        }
        for (i in EqListUtil.customEqs){
            i.isChecked = i.customName == PageUtil.eqName
            if (i.isChecked){
                checkedEq = i
                type = 1
            }
        }
        if (this::checkedEq.isInitialized){
            when (type) {
                0 -> {
                    showEqList()
                    updateChecked(checkedEq)
                }
                1 -> {
                    showCustomList()
                    updateChecked1(checkedEq)
                }
            }
            chatView()
        }
    }

    /**
     * EqUtil.preEqIndex converts the device index into this page's index before naming.
     */
    private fun preEqIndex(indexInt: Int) {
        updateEqView(EqUtil.preEqIndex(indexInt,device.blueName))
    }

    /**
     * Maps the page index to a label in PageUtil.eqName: 4 keeps the saved name and 5 the
     * placeholder custom name. Indexes without a case, such as 18, leave the label unchanged.
     * updateListView then selects by that label.
     */
    private fun updateEqView(index1: Int) {
        when (index1) {
            1 -> PageUtil.eqName = ResourceUtils.getString(R.string.name_default_eq)
            2 -> {
                // One named model labels index 2 as center channel instead of gaming.
                if (device.blueName == "Tribit StormBox Micro 3"){
                    PageUtil.eqName = ResourceUtils.getString(R.string.gaming_center_channel)
                }else{
                    PageUtil.eqName = ResourceUtils.getString(R.string.title_pre_eq_gaming)
                }
            }
            3 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_linear)
            4 -> {
                PageUtil.eqName = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            }
            5 -> {
                var eqName = ""
                val eqMine = SPUtils.getInstance().getString("eq_custom" + device.blueName,"")
                val stringsArray1 = if (TextUtils.isEmpty(eqMine)){
                    (Bts12Constant.customGains.toList().toString().replace("[", "").replace("]", "")).trim().split(",")
                }else{
                    eqMine.replace("[", "").replace("]", "").trim().split(",")
                }
                val list = arrayListOf<Int>()
                for (i in stringsArray1){
                    list.add(Integer.parseInt(i.trim()))
                }
                eqName = ResourceUtils.getString(R.string.title_no_custom_eq)
                PageUtil.eqName = eqName
            }
            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.gaming)
            7 -> PageUtil.eqName = ResourceUtils.getString(R.string.music)
            8 -> PageUtil.eqName = ResourceUtils.getString(R.string.sound)
            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.movie)
            10 -> PageUtil.eqName = ResourceUtils.getString(R.string.metal)
            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.flat)
            12 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_single)
            13 -> PageUtil.eqName = ResourceUtils.getString(R.string.trance)
            14 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock)
            15 -> PageUtil.eqName = ResourceUtils.getString(R.string.fudge)
            16 -> PageUtil.eqName = ResourceUtils.getString(R.string.stereo)
            17 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_home)
            19 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_outdoor)
        }
        updateListView()
    }

    /**
     * Sends the curve first when isJump is true. It then stores a copy made by a JSON round trip
     * with types 0 and needUpload set, so eqInfo itself is not changed. Only a successful save,
     * keyed by name and address, reaches mViewModel.updateSave, whose result arrives in the
     * saveResluts observer.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump){
            sendCustomEq(eqInfo)
        }
        val eqJson = GsonUtils.toJson(eqInfo)
        val eqSave = GsonUtils.fromJson(eqJson, EqualizerBean::class.java)
        eqSave.types = 0
        eqSave.needUpload = true
        if (eqSave.saveOrUpdate("customname=? and mac=?",eqInfo.customName,eqInfo.mac)) {
            mViewModel.updateSave(eqSave,eqInfo.myId)
        }
    }

    /**
     * Switches panels from ConnectStatus, including the event that onStateChanged posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state : ConnectStatus) {
        if (state.isConnected){
            normalView()
        }else{
            blueDisconnect()
        }
    }

    /**
     * Deletes the stored button whose index matches the event and sends one button command per
     * stored button: the first with musicGains, each later one with outdoorGains. updateButton
     * then writes a button for that index again from the built-in preset mapped to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button : EqButtonDeleteEvent) {
        val equalizerButtonList = LitePal.where("mac=?",device.address).find(EqualizerButton::class.java)
        for ((i,j) in equalizerButtonList.withIndex()){    // 获取按钮
            val gains = when(j.types) {
                0 -> {
                    val ordinate = j.ordinate.replace("[", "").replace("]", "").trim().split(",")
                    EqUtil.getBts37GainArray(ordinate)
                }
                1 -> {
                    Bts37Constant.musicGains
                }
                else -> {
                    Bts37Constant.musicGains
                }
            }
            if (j.index == button.index){
                j.delete() //移除数据库保存的数据
            }
            if (i == 0){
                btClient.getIO()?.send(Bts13Util.eqButtonSet(2,0,0, Bts37Constant.musicGains))
            }else{
                btClient.getIO()?.send(Bts13Util.eqButtonSet(2,1,2, Bts37Constant.outdoorGains))
            }
        }
        updateButton(button.index)
    }

    /**
     * Button index 0 maps to type 1, 1 to type 4 and 2 to type 5, and any other index to 1. Each
     * preset of that type is saved asynchronously as the button at that index, matched by address
     * and index.
     */
    private fun updateButton(index: Int) {
        var type = 1
        when (index) {
            0 -> {
                type = 1
            }
            1 -> {
                type = 4
            }
            2 -> {
                type = 5
            }
        }

        for (i in EqListUtil.preEqs){
            if (i.types == type){
                LogUtils.d("保存EQ按钮-- ${EqualizerButton(i.customName,i.equipId, i.mac, i.ordinate, i.userEmail, i.productId, i.types, i.sort, index).saveOrUpdateAsync("mac=? and index_lpcolumn = ?", i.mac, index.toString())}")
            }
        }
    }
    // 查询按钮
    private fun queryButtons() {
        // Buttons are looked up by product id and this device's address, ordered by sort.
        val equalizerButtonList = LitePal.where("productid = ? and mac = ?",DateUtils.getProductId(device.blueName), device.address).order("sort asc").find(EqualizerButton::class.java)
        // The list is replaced; an empty result leaves it empty.
        buttonList.clear()
        if (equalizerButtonList.isNotEmpty()){
            buttonList.addAll(equalizerButtonList)
        }
    }

    /**
     * Deletes every marked curve from the database; errors are logged and the loop goes on. If a
     * deleted curve was selected, it resets to default, otherwise it leaves delete mode, and then
     * drops the curve's name from EqUtil. Iterating a copy keeps deletes unchanged while events
     * run, and the ArraySet collects the beans to remove from customEqs at the end.
     */
    private fun deleteSuccess() {
        val deleteEqIndex = ArraySet<EqualizerBean>() //本地删除
        val currentDelete = ArrayList(deletes)
        for (i in currentDelete){
            try {
                val deleteLocal = LitePal.deleteAll(EqualizerBean::class.java,"customname = ? and mac =?", i.customName, i.mac)
                LogUtils.d("本地删除-- $deleteLocal")
            } catch (e: Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }

            if (i.isChecked){ // 选中的就当前为默认
                EventBus.getDefault().post(EventEqDefault())
            }else{
                quitEdit()
            }
            EqUtil.removeEqName(i.customName)
            deleteEqIndex.add(i)
            //拿到Mac地址，然后从数据库中找出Mac地址匹配的，然后再取出名字等于的名字发给当前页面刷新
            if (device.blueName == "Tribit StormBox Max"){
                // For one named model, every button carrying a deleted curve's name gets an
                // EqButtonDeleteEvent, which eqButtonDelete handles.
                val equalizerButtonList = LitePal.where("mac=?",device.address).find(EqualizerButton::class.java)
                if (equalizerButtonList.isNotEmpty()){
                    for (j in equalizerButtonList){  //清除所有跟删除的eq 数据一样的 index
                        if (j.customName == i.customName){
                            EventBus.getDefault().post(EqButtonDeleteEvent(j.index,i))
                        }
                    }
                }
            }
        }
        EqListUtil.customEqs.removeAll(deleteEqIndex)
        deletes.clear()
        if (EqListUtil.customEqs.isEmpty()){
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        adapterCustom.notifyDataSetChanged()
    }

    //adapter 单个点击点击
    private fun itemClick(position: Int) {
        // Selects a preset, ignoring positions outside preEqs or the adapter data. It moves the
        // row highlight when the position changed, unchecks both lists and checks the new curve.
        // It then stores its position and name, sends it to the device, redraws and reports the
        // change.
        if (position < EqListUtil.preEqs.size){
            if (position >= adapter.data.size)return
            if (checkedIndex != position){
                if (this::checkedEq.isInitialized){
                    checkedEq.isChecked = false
                }
                adapter.updateCheckedView(checkedIndex,position)
                checkedIndex = position
            }
            checkedEq = EqListUtil.preEqs[position]
            EqListUtil.preEqs.forEach {
                it.isChecked = false
            }
            EqListUtil.customEqs.forEach {
                it.isChecked = false   //重置状态
            }
            checkedEq.isChecked = true
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq.customName
            // The position is stored under two keys: blueName + address, and blueName alone.
            SPUtils.getInstance().put(device.blueName+device.address, position) //设置下标
            SPUtils.getInstance().put(device.blueName+device.address+"name",checkedEq.customName)
            SPUtils.getInstance().put(device.blueName,position)
            changeEq()
            chatView()
            mViewModel.eventEq(this,device.blueName,checkedEq)
            eqChecked()
        }
    }
    //adapter1 单个点击点击
    private fun itemClick1(position: Int) {
        // Custom counterpart of itemClick; it also posts EqChangeEvent with the chosen name.
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size){
            LogUtils.d("超出列表界限 返回")
            return
        }
        if (checkedIndex != position){
            if (this::checkedEq.isInitialized){
                checkedEq.isChecked = false
            }
            adapterCustom.updateCheckedView(checkedIndex,position)
            checkedIndex = position
        }
        checkedEq = EqListUtil.customEqs[position]
        EqListUtil.preEqs.forEach {
            it.isChecked = false
        }
        EqListUtil.customEqs.forEach {
            it.isChecked = false   //重置状态
        }
        checkedEq.isChecked = true
        LogUtils.d("选中-- ${checkedEq.isChecked} ${checkedEq.customName}")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put(device.blueName+device.address, position) //设置下标
        SPUtils.getInstance().put(device.blueName+device.address+"name",checkedEq.customName)
        SPUtils.getInstance().put(device.blueName,position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))
        mViewModel.eventEq(this,device.blueName,checkedEq)
        eqChecked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        if (event.eq.types == 0){
            for (i in eqLists){
                if (i.customName == event.eq.customName){
                    i.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--${i.customName} ${i.ordinate}  ${event.eq.ordinate}")
                }
            }
        }
    }

    /**
     * Checks the preset with the same name and scrolls to it; checkedIndex stays -1 when no name
     * matches.
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        for ((j,k) in EqListUtil.preEqs.withIndex()){
            k.isChecked = k.customName == eq.customName
            if (k.isChecked) checkedIndex = j
        }
        adapter.notifyDataSetChanged()
        if (this::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Custom counterpart of updateChecked that also stores the name as this device's saved
     * selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        for ((j,k) in EqListUtil.customEqs.withIndex()){
            if (k.customName == eq.customName){
                k.isChecked = true
                checkedIndex = j
            }else{
                k.isChecked = false
            }
        }

        PageUtil.eqName = eq.customName
        SPUtils.getInstance().put(device.blueName+device.address+"name",PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (this::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Reports the selection with module 1 when the preset list is visible and 2 otherwise.
     */
    private fun eqChecked(){
        val moudleId = if (mBinding.rvEq.visibility == View.VISIBLE) 1 else 2
        UpdateUtils.synchPointEq("3210431",device.blueName,moudleId,checkedEq.customName)
    }
    // 确认删除
    private fun showDeleteDialog() {
        // On confirm, if deletes is empty, the single deleteEq is added to it; deleteSuccess then
        // removes the curves.
        LogUtils.d("显示删除窗口--")
        val dialog = DialogHelper.getNormalDialog(mBinding.root.context)
        dialog
            .setContent(ResourceUtils.getString(R.string.eq_delete_des))
            .setNegativeText(ResourceUtils.getString(R.string.dialog_cancel))
            .setPositiveText(ResourceUtils.getString(R.string.ensure))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    if (deletes.isEmpty() && this@Eq37SettingActivity::deleteEq.isInitialized) deletes.add(deleteEq)
                    deleteSuccess()
                }
            }).show()
    }

    /**
     * After a save, points checkedIndex at the last entry. The index is stored before updateCheck
     * applies it.
     */
    private fun updateCheckIndex() {
        if (isSaveEq){
            isSaveEq = false
            checkedIndex = (eqLists.size-1)
        }
        SPUtils.getInstance().put(device.blueName+device.address, checkedIndex) //设置下标
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex, stores its name and registers every name with EqUtil.
     * With -1, nothing is checked and checkedEq stays as it was.
     */
    private fun updateCheck() {
        for (i in eqLists.indices) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance().put(device.blueName + device.address + "name",checkedEq.customName)
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }


    /**
     * Sets the single delete target; the confirmation opens only when isFastClick_100 returns
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent){
        if (event.eq != null){
            deleteEq = event.eq
            if (PrivateTextUtil.isFastClick_100()){
                showDeleteDialog()
            }
        }
    }

    /**
     * Only redraws both lists from the current order of the shared lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent){
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

}
