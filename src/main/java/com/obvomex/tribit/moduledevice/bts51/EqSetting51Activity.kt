/*
 * Shows the preset and custom equalizer lists for one connected Bluetooth device, draws the curve
 * of the selected EQ, sends the selection to the device and reads back the device's current EQ to
 * keep the list in step. getBinding wires the ViewModel observers, both adapters and the click
 * listeners. onResume asks the ViewModel for stored EQs, and initObserver9 rebuilds the shared
 * EqListUtil.preEqs and customEqs lists before querying the device. Replies flow through
 * onDataReceived, receiveEq, preEqIndex, updateEqView and updateListView. The chosen EQ is kept in
 * checkedEq and persisted in SPUtils under blueName + address + "name"; other screens reach it
 * through EventBus events.
 */
package com.obvomex.tribit.moduledevice.bts51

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.NormalDialog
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
import com.obvomex.tribit.databinding.ActivityEqlist51Binding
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Listens for Bluetooth connection changes through BlueToothReceiver and registers for network
 * status changes; the network callbacks further down have empty bodies.
 */
class EqSetting51Activity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Assigned in getBinding. Every later use dereferences it with !!, so nothing may touch it
     * before getBinding has run.
     */
    private var mViewModel: ViewModelEqlist? = null
    /**
     * Created by DataBindingUtil in getBinding. onResume returns early while it is still null;
     * other methods assume it is set.
     */
    var mBinding: ActivityEqlist51Binding? = null
    /**
     * The EQ that is sent to the device, charted and highlighted. It is set by list clicks, device
     * replies, events and list rebuilds. Methods that can run before any of these check
     * isInitialized first.
     */
    lateinit var checkedEq: EqualizerBean
    private var customEq: EqualizerBean? = null
    /**
     * Also overwritten by updateEditView with 0, 1 or -1 from the checked EQ's type. The
     * no-argument junmpEqDetail path only copies checkedEq's curve when this is 1.
     */
    private var editType = 0 //0表示新增 1表示编辑

    /**
     * Snapshot of the preset list from EqUtil.getEqPre, refilled by eqPreData. initObserver9 reads
     * its entries 0, 1 and 2 by index, so a non-empty preset list must hold at least three items.
     */
    var defaultEq = arrayListOf<EqualizerBean>()
    /**
     * Working list rebuilt from ViewModel results; updateCheck walks it by index to mark the
     * checked entry.
     */
    var eqLists = arrayListOf<EqualizerBean>()
    /**
     * Custom EQs marked for removal in edit mode. The lny_delete click toggles membership, and
     * deleteSuccess consumes and clears it.
     */
    val deletes = arrayListOf<EqualizerBean>()
    var oldEqLists = arrayListOf<EqualizerBean>()
    /**
     * Line colour for the chart series; chatView recomputes it from the checked EQ's name and
     * whether it is custom.
     */
    var leftLineColor = "#FFE900"
    private lateinit var btClient: BtClient
    private lateinit var receiver: BlueToothReceiver
    /**
     * orginGains keeps the raw ordinate strings of the charted EQ, and gains keeps the same values
     * reformatted as floats, for example " -2" becomes "-2.0".
     */
    var orginGains = arrayListOf<String>()
    var gains = arrayListOf<String>()
    /**
     * Type codes compared with EqualizerBean.types in sendEqData. Types 4..15 are sent as preset
     * index types - 3, while 3 and CUSTOMED (0) go out as a custom EQ.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    private var CUSTOMED = 0
    /**
     * Passed to the detail screen as the "eq_name_type" extra; this class only ever sets it to
     * "0".
     */
    private var nameType = "0"
    /**
     * Which tab is showing: 0 preset list, 1 custom list. updateTitle styles the header from it,
     * and updateListView sets it from the list where a match was found.
     */
    var type = 0 //0预设  1自定义
    private var mLastPageIndex = 0
    /**
     * Saved EQ buttons for this product, filled by queryButtons. receiveEq uses their gains to
     * find a name for gains reported by the device.
     */
    private var buttonList = arrayListOf<EqualizerButton>() //按钮列表
    /**
     * When true, saveNewEq first sends the new gains to the device, and the saveResluts observer
     * opens the detail screen. That observer resets it to false after every save. currentEq clears
     * it, because those gains came from the device itself.
     */
    private var isJump = true
    private var receiveDatas = arrayListOf<ReceiveData>()
    /**
     * Set by eqEdit type 3 or by a DeleteEqEvent. The deleteResult observer and the delete dialog
     * both check isInitialized before using it.
     */
    private lateinit var deleteEq: EqualizerBean //删除的Eq

    /**
     * Raised by CustomEqSaveEvent; the next updateCheckIndex consumes it by selecting the last
     * entry of eqLists.
     */
    private var isSaveEq = false
    /**
     * Shared by the scroll listeners of both lists. Item clicks are ignored while it is true, so a
     * fling that ends on an item does not select it.
     */
    private var isScrolled: Boolean = false
    /**
     * Copy of device.isConnected taken in onResume when no classic connection exists. While true,
     * the connect button skips turning the adapter on and goes straight to system settings.
     */
    private var isBlueSet = false

    /**
     * Draws the checked EQ as a line chart. It returns without drawing if checkedEq is unset or
     * its name equals the "customize" string.
     */
    private fun chatView() {
        var chartData: Collection<Double>? = null

        if (!this::checkedEq.isInitialized) return
        if (checkedEq.customName != ResourceUtils.getString(R.string.customize)) {
            // Turns a stored ordinate such as "[3, -2]" into ["3", " -2"]. toFloat accepts the
            // leading space, so gains becomes ["3.0", "-2.0"].
            var ordinates: List<String> = checkedEq.ordinate.trim().replace("[", "").replace("]", "")
                .split(",")

            // For one device name on the isNewVersion56 path, preset types 1, 4, 12 and 13 take
            // their values from EqListUtil.getBts56Pre instead of the stored ordinate.
            if (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56){
                if (checkedEq.types==1 ||checkedEq.types==4 ||checkedEq.types==12 ||checkedEq.types==13 ){
                    ordinates = EqListUtil.getBts56Pre(checkedEq.types)
                }
            }

            gains.clear()
            orginGains.clear()
            orginGains.addAll(ordinates)
            val gainFloat = arrayListOf<String>()
            ordinates.forEach {
                gainFloat.add(it.toFloat().toString())
            }
            gains.addAll(gainFloat)

            // Only custom EQs (types 0) are charted from their own gains. Presets draw a fixed
            // series from EqListUtil chosen by type and PageUtil.isNewVersion, so an edited preset
            // ordinate does not change its chart.
            chartData = if (checkedEq.types == 0) {
                EqUtil.getChartData(gains)
            } else{
                if (PageUtil.isNewVersion){
                    EqListUtil.getData51New(checkedEq.types)
                }else{
                    EqListUtil.getData51(checkedEq.types)
                }
            }
            LogUtils.d("eq列表 ${checkedEq.types} $chartData")

            val customName = checkedEq.customName
            leftLineColor = EqUtil.getEqBackground(
                customName,
                checkedEq.types == 0
            )

            // Area-spline chart with axes, labels, legend, tooltips and touch all disabled. The
            // single series has fill opacity 0, so only the coloured line shows.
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
                            .data(chartData.toTypedArray())
                    )
                )

            // Preset types up to 11 use a fixed -10..20 range. Higher preset types and custom EQs
            // use PageUtil.minGain/maxGain, which the last setDefaultFreq or setCustomFreq call
            // set.
            if (checkedEq.types != 0){
                if (checkedEq.types<=11){
                    aaChartModel.yAxisMin(-10).yAxisMax(20)
                }else{
                    aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
                }
            }else{
                aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
            }

            mBinding!!.apply {
                aaChartView.setClearBackgroundColor(true)
                // Consumes every touch so the chart cannot be scrolled or zoomed.
                aaChartView.setOnTouchListener { _, _ -> true }
                aaChartView.aa_drawChartWithChartModel(aaChartModel)
            }
        }
    }

    /**
     * Fills static texts, applies the preset gain range and starts listening for Bluetooth and
     * network changes and for incoming device packets.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding!!.tvTitle.text = ResourceUtils.getString(R.string.sound_equalizer)
        mBinding!!.llNoBluetooth.tvNoNet.text =
            ResourceUtils.getString(R.string.connected_bluetooth)
        mBinding!!.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding!!.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.netwrok_error)
        mBinding!!.tvPre.text = ResourceUtils.getString(R.string.preset)
        mBinding!!.tvCustom.text = ResourceUtils.getString(R.string.customize)
        mBinding!!.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding!!.btnEdit.text = ResourceUtils.getString(R.string.add_custom_eq)
        mBinding!!.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding!!.btnDelete.text = ResourceUtils.getString(R.string.delete)
        setDefaultFreq()
        // The add-custom listener is attached here except for one device name at firmware version
        // 10126 or lower. initListener also sets a listener on btnEdit, and whichever assignment
        // runs later replaces the other.
        if (!(device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(
                device.version
            ) <= 10126)
        ) {
            mBinding!!.btnEdit.setOnClickListener {
                editType = 0
                UpdateUtils.synchPointEq("3210435", device.blueName, 0, "", 1)
                showCreateDialog()
            }
        }
        // Removed again in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The receiver is built with this activity as its listener; onDestroy removes the
        // listener.
        receiver = BlueToothReceiver(mBinding!!.root.context, this)

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with the activity's lifecycle, so packets arrive only while it is started. Null
        // values are skipped.
        btClient.receiveData.observe(this) {
            it?.let { it1 -> onDataReceived(it1) }
        }
    }

    /**
     * Inflates the layout and creates the ViewModel. It registers the LiveData observers before
     * any query is made, so the first results are not missed, then sets up both adapters and the
     * listeners.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist_51)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelEqlist::class.java]

        mBinding!!.viewmodel = mViewModel
        mBinding!!.lifecycleOwner = this
        initObserver()
        initAdapter()
        initAdapter1()
        initListener()

        setBottom()

        return mBinding as ActivityEqlist51Binding
    }

    override fun initParams(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
        queryButtons()
    }

    //自定义和预设Eq
    private fun eqPreData() {
        // Rebuilds eqLists from EqUtil.getEqPre and copies the same items into defaultEq, so both
        // lists share the same bean objects afterwards.
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Chooses checkedEq from the name saved in SPUtils, then redraws the chart. With no saved
     * name, the preset with types 1 is used.
     */
    private fun setChartView() {
        val name = SPUtils.getInstance()
            .getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(name)) {
            if (eqLists.isEmpty()) eqLists = EqUtil.getEqPre(device, eqLists)
            for (item in eqLists) {
                if (item.types == 1) checkedEq = item
            }
        } else {
            // For device type 1 the saved "same as left speaker" name matches either of two
            // strings. In every loop here, the last matching item wins.
            if (DeviceConstant.deviceType(device.blueName) == 1 && name == ResourceUtils.getString(
                    R.string.same_as_left_speaker
                )
            ) {
                for (item in eqLists) {
                    if (item.customName == ResourceUtils.getString(R.string.same_as_left_speaker) || item.customName == ResourceUtils.getString(
                            R.string.same_as_left_speaker_B51
                        )
                    ) {
                        item.isChecked = true
                        checkedEq = item
                    }
                }
            } else {
                for (item in eqLists) {
                    if (item.customName == name) {
                        checkedEq = item
                        mLastPageIndex = if (item.types == 0) 1 else 0
                    }
                }
            }
        }
        chatView()
    }

    /**
     * Hooks the four ViewModel results: the stored list, the outcome of saving a new custom EQ,
     * the delete count and list updates.
     */
    private fun initObserver() {
        mViewModel!!.eqLists.observe(
            this
        ) { it1 -> initObserver9(it1) }

        // A new custom EQ has been stored. The observer makes it the only checked EQ, persists its
        // name and puts it at the head of customEqs if absent, matching the descending sort order.
        // It then opens the detail screen or reloads the list, depending on isJump.
        mViewModel!!.saveResluts.observe(
            this
        ) { bean ->
            SPUtils.getInstance().put(device.blueName + device.address + "name", bean.customName)
            bean.isChecked = true
            for (item in EqListUtil.customEqs) {
                item.isChecked = false
            }
            for (item in EqListUtil.preEqs) {
                item.isChecked = false
            }

            // contains relies on EqualizerBean's equals, so an already listed bean is not inserted
            // twice.
            if (!EqListUtil.customEqs.contains(bean)) EqListUtil.customEqs.add(0, bean)
            checkedEq = bean
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            if (isJump) {
                junmpEqDetailNew(bean)
            } else {
                queryEqlist()
            }
            // Reset after every save, so only a save started through showCreateDialog or the
            // empty-view button opens the detail screen.
            isJump = false
        }

        mViewModel!!.deleteResult.observe(
            this
        ) { it1 ->
            when {
                // Only a positive delete count is acted on, and only once deleteEq exists; a count
                // of zero is ignored.
                it1 > 0 && this::deleteEq.isInitialized -> {
                    deleteSuccess()
                }
            }
        }

        mViewModel!!.updateList.observe(
            this
        ) { it1 -> initObserver15(it1) }

    }

    /**
     * Rebuilds both shared lists from the stored EQs in it1 plus the built-in presets, persists
     * each item, restores the check marks and finally asks the device which EQ is active.
     */
    private fun initObserver9(it1: List<EqualizerBean>) {
        eqPreData()
        EqListUtil.customEqs.clear()
        EqListUtil.preEqs.clear()

        eqLists.clear()
        val verion = DateUtils.versionView(device.version)
        // If storage holds fewer items than the defaults, or lacks the third default, all defaults
        // are put at the front of eqLists first.
        if (defaultEq.isNotEmpty() && (it1.size < defaultEq.size || !it1.contains(defaultEq[2]))) {
            eqLists.addAll(defaultEq)
            customEq = defaultEq[1]
        }

        if (it1.isNotEmpty()) {
            EqUtil.updateFreq(device, it1)

            for (eq in it1) {
                // Custom ordinates saved as floats are reduced to integers, e.g. "[3.0, -2.0]"
                // becomes "[3, -2]", so they compare equal to gains rebuilt from device packets.
                if (eq!!.types == 0 && eq.ordinate.contains(".0")) eq.ordinate =
                    eq.ordinate.replace(
                        ".0", ""
                    ).trim()

                if (!eqLists.contains(eq)) eqLists.add(eq)
                // A stored types-1 preset whose values differ from the built-in first default
                // (compared as split strings, spaces included) gets the default values back.
                if (eq.types == 1 && eq.ordinate.trim().replace("[", "").replace("]", "")
                        .split(",") != defaultEq[0].ordinate.trim()
                        .replace("[", "").replace("]", "").split(",")
                ) {//预设默认值变化
                    eq.ordinate = defaultEq[0].ordinate
                }

                // Custom EQs are added once per name, even when a different bean with the same
                // name exists, and saved keyed by name and mac.
                if (eq.types == 0) {
                    var hasTemp = false
                    for (eqas in EqListUtil.customEqs) {
                        if (eqas.customName == eq.customName) hasTemp = true
                    }
                    if (!EqListUtil.customEqs.contains(eq) && !hasTemp) EqListUtil.customEqs.add(
                        eq
                    )
                    eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                } else if (eq.types != 3) {
                    if (eq.types == 9) {
                        if (device.blueName == "Tribit StormBox Lava") {
                            if (verion > 10154) {
                                if (!EqListUtil.preEqs.contains(eq)) EqListUtil.preEqs.add(eq)
                                eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                            } else {
                                if (eqLists.contains(eq)) eqLists.remove(eq)
                                eq.delete()
                            }
                        }
                    } else {
                        if (!EqListUtil.preEqs.contains(eq)) EqListUtil.preEqs.add(
                            eq
                        )
                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                    }

                }
            }
        }

        // Built-in presets missing from preEqs are appended, except the one named "customize". For
        // one device name, types 9 is added only above version 10154.
        EqUtil.updateFreq(device, defaultEq)
        for (eq in defaultEq) {
            if (!EqListUtil.preEqs.contains(eq) && eq.customName != ResourceUtils.getString(
                    R.string.customize
                )
            ) {
                if (device.blueName == "Tribit StormBox Lava" && eq.types == 9) {
                    if (verion > 10154) EqListUtil.preEqs.add(eq)//未达到版本 不支持
                } else {
                    EqListUtil.preEqs.add(eq)
                }


            }
        }

        // Sorting ascending by sort and then reversing leaves the highest sort first.
        // junmpEqDetail and currentEq read customEqs[0].sort + 1 for a new entry, e.g. sorts 100,
        // 102, 101 become 102, 101, 100 and the next new EQ gets 103.
        if (EqListUtil.customEqs.isEmpty()) setCustomEmpity() else {
            if (!isEdit) mBinding!!.btnEdit.visibility = View.VISIBLE
            EqListUtil.customEqs.sortWith(compareBy { it.sort })
            EqListUtil.customEqs.reverse()
        }
        setChartView()
        updateEditView()
        // Presets are marked first, then customs. When no name is saved, checkedEq ends as the
        // first custom EQ whenever one exists, because the second call overwrites it.
        checkedView(EqListUtil.preEqs)
        checkedView(EqListUtil.customEqs)
        SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
        // Opens the gate in onDataReceived. The queryEqState reply then arrives as a packet that
        // is matched against the lists just built.
        hasQuery = true
        btClient.queryEqState(device.blueName)
    }

    /**
     * Applies a list update from the ViewModel. Each EQ is persisted by name (custom) or by type
     * (preset), then eqLists is replaced and the selection recomputed. An empty list changes
     * nothing.
     */
    private fun initObserver15(it: List<EqualizerBean>) {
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
    }


    /**
     * True while the custom list is in delete mode; while set, btnEdit is kept hidden.
     */
    private var isEdit = false

    /**
     * Puts an empty-state view into the custom adapter. Its own add button is hidden, and so is
     * the main btnEdit.
     */
    private fun setCustomEmpity() {
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.na_eq_empty, null)
        inflate.findViewById<TextView>(R.id.tv_create_account).text =
            ResourceUtils.getString(R.string.create_custom_eq)
        inflate.findViewById<TextView>(R.id.tv_mesage).text =
            ResourceUtils.getString(R.string.create_to_customize_the_sound)
        val btnEdit: TextView = inflate.findViewById(R.id.btn_edit)
        btnEdit.text = ResourceUtils.getString(R.string.add_custom_eq)
        btnEdit.setOnClickListener { v: View? ->
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }

        btnEdit.visibility = View.GONE
        adapterCustom.setEmptyView(inflate)
        mBinding!!.btnEdit.visibility = View.GONE
    }

    /**
     * Both adapters hold the shared EqListUtil lists. This class only clears and refills those
     * lists in place, and notifyDataSetChanged then shows the new contents.
     */
    private var adapter = EqNewAdapter(R.layout.item_eq_new, EqListUtil.preEqs)
    private var adapterCustom: EqCustomAdapter = EqCustomAdapter(R.layout.item_eq_custom, EqListUtil.customEqs)
    /**
     * Last clicked or matched position. It is shared by the preset list, the custom list and
     * eqLists, and is -1 when nothing matched.
     */
    private var checkedIndex = -1
    private fun initAdapter() {
        updateTitle()

        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding!!.rvEq.layoutManager = XLinearLayoutManager(context)
        // Child clicks on a preset row. lny_collect posts CustomEqEvent type 0, which this
        // activity's own eqEdit receives: it sets editType 1 and creates a new custom EQ carrying
        // this preset's curve.
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position >= adapter.data.size) return@setOnItemChildClickListener

            when (view.id) {
                R.id.lny_collect -> {
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210433",
                        device.blueName,
                        1,
                        checkedEq.customName,
                        2
                    )
                    EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                }

                R.id.lny_edit -> { //编辑弹窗--- 预设
                    checkedEq = EqListUtil.preEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210432",
                        device.blueName,
                        2,
                        checkedEq.customName,
                        2
                    )
                    // Preset edits go through a dialog instead of the detail screen.
                    context?.let { DialogDefault.showEditListDialog(checkedEq, it) }
                    UpdateUtils.synchPointEq(
                        "3210433",
                        device.blueName,
                        2,
                        checkedEq.customName,
                        3
                    )
                }

                else -> {
                }
            }
        }

        // Row clicks are dropped while scrolling or when PrivateTextUtil.isFastClick_100 returns
        // false.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) itemClick(position)
        }

        mBinding!!.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> false
                    else -> true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }

        })
        mBinding!!.rvEq.adapter = adapter
        LogUtils.d("选择的Eq 初始化")
    }

    //自定义
    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding!!.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        adapterCustom.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position >= adapter.data.size) return@setOnItemChildClickListener
            when (view.id) {
                R.id.lny_collect -> {
                    checkedEq = EqListUtil.customEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210433",
                        device.blueName,
                        1,
                        checkedEq.customName,
                        2
                    )
                    EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                }

                // Opens the detail screen for this custom EQ through the no-argument
                // junmpEqDetail, with editType 0.
                R.id.lny_edit -> { //编辑弹窗--- 自定义
                    checkedEq = EqListUtil.customEqs[position]
                    checkedIndex = position
                    UpdateUtils.synchPointEq(
                        "3210432",
                        device.blueName,
                        2,
                        checkedEq.customName,
                        2
                    )
                    editType = 0
                    junmpEqDetail()
                    UpdateUtils.synchPointEq(
                        "3210434",
                        device.blueName,
                        type,
                        checkedEq.customName,
                        1
                    )
                }

                // Toggles the row in deletes, swaps its icon and shows btnDelete while at least
                // one row is marked.
                R.id.lny_delete -> {
                    val imageView = adapter.getViewByPosition(position, R.id.lny_delete) as ImageView
                    val eqBean = EqListUtil.customEqs[position]
                    if (deletes.contains(eqBean)) {
                        eqBean.isDelete = false
                        deletes.remove(eqBean)
                        imageView.setImageResource(R.drawable.offline_img)
                    } else {
                        deletes.add(eqBean)
                        eqBean.isDelete = true
                        imageView.setImageResource(R.drawable.offline_img_drop)
                    }
                    if (deletes.isNotEmpty()) mBinding!!.btnDelete.visibility = View.VISIBLE else {
                        mBinding!!.btnDelete.visibility = View.GONE
                    }
                }

                else -> {
                }
            }
        }

        adapterCustom.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("选择的Eq ${EqListUtil.customEqs[position].customName} $position")
                itemClick1(position)
            }
        }

        mBinding!!.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> false
                    else -> true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }

        })
        mBinding!!.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Styles the tab header from type. The preset tab hides the edit controls and applies the
     * preset gain range. The custom tab shows frequency labels, the custom range and the edit link
     * only when custom EQs exist.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding!!.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                mBinding!!.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                mBinding!!.viewPre.visibility = View.VISIBLE
                mBinding!!.viewCustom.visibility = View.INVISIBLE
                mBinding!!.tvEdit.visibility = View.INVISIBLE
                mBinding!!.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }

            1 -> {
                mBinding!!.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                mBinding!!.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                mBinding!!.viewPre.visibility = View.INVISIBLE
                mBinding!!.viewCustom.visibility = View.VISIBLE
                if (!isEdit) mBinding!!.btnEdit.visibility = View.VISIBLE
                if (EqListUtil.customEqs.isNotEmpty()) {
                    mBinding!!.tvEdit.visibility = View.VISIBLE
                } else {
                    mBinding!!.tvEdit.visibility = View.INVISIBLE
                }
                setCustomFreq()
            }
        }
    }

    /**
     * Sends checkedEq to the device; callers must have set checkedEq first.
     */
    private fun changeEq() {
        sendEqData(checkedEq)
    }

    private fun initListener() {
        mBinding!!.ivBack.setOnClickListener { v -> finish() }
        // If Bluetooth is off and isBlueSet is false, the adapter is switched on and a
        // lifecycle-bound coroutine waits 30 s. Afterwards, or on an error from the flow, the
        // button text is restored and system settings open only if Bluetooth is still off.
        // Otherwise settings open at once.
        mBinding!!.llNoBluetooth.btnConnect.setOnClickListener { view ->
            if (!isBlueSet && BluetoothAdapter.getDefaultAdapter().isEnabled.not()) {
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding!!.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnecting)
                lifecycleScope.launch {
                    flow {
                        delay(30000)//30S后仍未开启 跳转到系统界面
                        emit("")
                    }.flowOn(Dispatchers.IO)
                        .catch {
                            mBinding!!.llNoBluetooth.btnConnect.text =
                                ResourceUtils.getString(R.string.connect)
                            if (BluetoothAdapter.getDefaultAdapter().isEnabled.not()) {
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        }
                        .collect {
                            mBinding!!.llNoBluetooth.btnConnect.text =
                                ResourceUtils.getString(R.string.connect)
                            if (BluetoothAdapter.getDefaultAdapter().isEnabled.not()) {
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        }
                }
                return@setOnClickListener
            }
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

        mBinding!!.tvPre.setOnClickListener { v -> showEqList() }
        mBinding!!.tvCustom.setOnClickListener { v -> showCustomList() }
        // Reads checkedEq.customName, so checkedEq must be set before this button is tapped.
        mBinding!!.btnEdit.setOnClickListener { v -> //新建弹窗--自定义
            UpdateUtils.synchPointEq("3210432", device.blueName, 0, checkedEq.customName, 1)
            UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 1)
            showCreateDialog()
        }

        // Enters delete mode: the normal controls hide, the delete bar shows and the adapter draws
        // delete icons.
        mBinding!!.tvEdit.setOnClickListener { v ->
            mBinding!!.tvEdit.visibility = View.GONE
            mBinding!!.btnEdit.visibility = View.GONE
            mBinding!!.btnDelete.visibility = View.GONE
            mBinding!!.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()
        }

        mBinding!!.btnDelete.setOnClickListener { v ->
            if (deletes.isNotEmpty()) {
                showDeleteDialog()
            }
        }

        mBinding!!.btnCancel.setOnClickListener { v -> quitEdit() }
    }

    /**
     * Leaves delete mode and clears every delete mark. With no custom EQs left, the empty view is
     * shown instead.
     */
    private fun quitEdit() {
        mBinding!!.tvEdit.visibility = View.VISIBLE
        mBinding!!.btnEdit.visibility = View.VISIBLE
        mBinding!!.lnDelete.visibility = View.GONE
        adapterCustom.isEdit = false
        isEdit = false
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding!!.tvEdit.visibility = View.GONE
            setCustomEmpity()
        } else {
            for (eq in EqListUtil.customEqs) eq.isDelete = false
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    //自定义列表
    private fun showCustomList() {
        mBinding!!.rvEq.visibility = View.GONE
        mBinding!!.rvEqCustom.visibility = View.VISIBLE
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding!!.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        type = 1
        updateTitle()
    }

    /**
     * Hides the frequency labels and sets the preset gain range through
     * PageUtil.setMaxAndMin(false). The top label shows "+max", e.g. "+12".
     */
    private fun setDefaultFreq() {
        mBinding!!.lnFreq.visibility = View.GONE
        mBinding!!.rlTitle.visibility = View.GONE
        PageUtil.setMaxAndMin(device.blueName, false)
        mBinding!!.tvMax.text = "+${PageUtil.maxGain}"
        mBinding!!.tvMin.text = "${PageUtil.minGain}"
    }

    /**
     * PageUtil.getFreqList1 must return at least nine labels; the tenth label is shown only when
     * the list has more than nine.
     */
    private fun setCustomFreq() {
        mBinding!!.lnFreq.visibility = View.VISIBLE
        mBinding!!.rlTitle.visibility = View.VISIBLE
        val list = PageUtil.getFreqList1(device.blueName)
        mBinding!!.tvFreq1.text = list[0]
        mBinding!!.tvFreq2.text = list[1]
        mBinding!!.tvFreq3.text = list[2]
        mBinding!!.tvFreq4.text = list[3]
        mBinding!!.tvFreq5.text = list[4]
        mBinding!!.tvFreq6.text = list[5]
        mBinding!!.tvFreq7.text = list[6]
        mBinding!!.tvFreq8.text = list[7]
        mBinding!!.tvFreq9.text = list[8]
        if (list.size > 9) {
            mBinding!!.tvFreq10.visibility = View.VISIBLE
            mBinding!!.tvFreq10.text = list[9]
        } else {
            mBinding!!.tvFreq10.visibility = View.GONE
        }

        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding!!.tvMax.text = "+${PageUtil.maxGain}"
        mBinding!!.tvMin.text = "${PageUtil.minGain}"

    }

    /**
     * Leaves delete mode first, so switching tabs never keeps rows marked.
     */
    private fun showEqList() {
        quitEdit()
        mBinding!!.rvEq.visibility = View.VISIBLE
        mBinding!!.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * Runs on each return to the screen. With a classic connection it reloads the list, shows the
     * content and reloads the buttons; otherwise it remembers isConnected in isBlueSet and shows
     * the disconnected view.
     */
    override fun onResume() {
        super.onResume()
        if (mBinding == null) return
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

    /**
     * The result arrives through the eqLists LiveData and is handled by initObserver9.
     */
    private fun queryEqlist() {
        mViewModel!!.localEqlist(device.address)
    }

    /**
     * A state of true with a classic connection shows the content. Anything else shows the
     * disconnected view and posts ConnectStatus(false), which connectChange here also receives.
     */
    override fun onStateChanged(status: Boolean) {
        if (status && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Marks the device disconnected and shows only the "connect Bluetooth" panel.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding!!.lnContent.visibility = View.GONE
        mBinding!!.llNoNet.getRoot().visibility = View.GONE
        mBinding!!.llNoBluetooth.getRoot().visibility = View.VISIBLE
        mBinding!!.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding!!.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.colorBackground))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding!!.lnContent.visibility = View.VISIBLE
        (mBinding!!.llNoBluetooth.getRoot() as View?)?.visibility = View.GONE
        (mBinding!!.llNoNet.getRoot() as View?)?.visibility = View.GONE
        mBinding!!.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.colorMain))
    }

    /**
     * False until initObserver9 has built the lists; incoming packets are ignored before then, and
     * onDestroy resets it.
     */
    private var hasQuery = false
    /**
     * Acts only for the device shown here and only while this activity is on top. The result is
     * also broadcast as ConnectStatus.
     */
    override fun onConnected(device1: BluetoothDevice?, result: Boolean) {
        if (device1 != null && ActivityUtils.getTopActivity() is EqSetting51Activity && device.address == device1.address) {
            if (result) {
                normalView()
                queryEqlist()
            } else {
                blueDisconnect()
            }
            EventBus.getDefault().post(ConnectStatus(result))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }

    /**
     * Undoes the registrations made in afterCreate and initParams.
     */
    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
        if (::receiver.isInitialized) receiver.removeBluetoothListener(this)
    }


    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(connected: NetworkUtils.NetworkType?) {
    }

    override fun onDisconnected() {
    }

    //处理回调的数据
    fun onDataReceived(receive: ReceiveData) {
        val address = device.address

        if (address.substring(0, 7) != receive.address.substring(0, 7)) return
        if (!hasQuery) return
        if (ActivityUtils.getTopActivity() is EqSetting51Activity && (device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs()
                .add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 ${receive.data.asList()}"
                    )
                )
        } else if (ActivityUtils.getTopActivity() is DeviceControlActivity && (device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            ByteUtil.getBlueLogs()
                .add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 ${receive.data.asList()}"
                    )
                )

        } else {
            return
        }

        var datas = receive.data
        // For one device name, several replies can arrive in one buffer. Bytes 7 and 8 give the
        // first packet's length low byte first, e.g. 0x20, 0x00 is 32. In a 50-byte buffer the
        // 18-byte tail is handled first, then the first 32 bytes.
        if (receive.name == "Tribit StormBox Lava") {
            if (datas.size < 9)return
            val len = (datas[7].toInt() and 0xFF) + (datas[8].toInt() and 0xFF) * 256
            // 多个数据包粘在一起时 先处理后面的包
            if (datas.size>len && len>9){
                LogUtils.d("接收的数据 连包了")
                val next = ReceiveData(
                    receive.name,
                    receive.address,
                    datas.copyOfRange(len, datas.size)
                )
                // If the split-off tail is under 9 bytes it is skipped, and the leading packet in
                // this buffer is still handled.
                if (next.data.size>=9) onDataReceived(next)
                datas = datas.copyOfRange(0,len)
            }
        }
        LogUtils.d("接收数据 ${datas.asList()}")
        // Only buffers whose first byte is 0x09 are decoded. Commands 0x54 and 0x05 both end in
        // receiveEq; other commands are ignored.
        if (datas[0].toInt() == 0x09) {
            val bean = Bts35BlueUtil.getReceive(datas)
            when (bean.command.toInt()) {
                0x54 -> {
                    val data = Bth92Util.payloadToString(bean).toString()
                    LogUtils.d(data)
                    receiveEq(data)
                }

                0x05 -> {
                    val eqState = Bts35BlueUtil.payloadToString(bean).toString()
                    LogUtils.d(eqState)
                    if (!TextUtils.isEmpty(eqState)) {
                        receiveEq(eqState)
                    }
                }
            }
        }
    }

    //处理接收的EQ数据
    private fun receiveEq(state: String): Boolean {
        val data = state.split(",")
        val eqIndex = data[0].trim().toInt()
        if (eqIndex == -2) {//自定义Eq
            var customName = ""
            val name = SPUtils.getInstance()
                .getString(device.blueName + device.address + "name", "")
            val customize = ResourceUtils.getString(R.string.customize)
            // Gains are matched only for one device name. For other devices an index of -2 only
            // runs the name fallback below.
            if (device.blueName == "Tribit StormBox Lava") {

                val gains = data.subList(1, data.size)
                val curGain = arrayListOf<String>()

                // Raw values are shifted down by 12 on the new version and by 8 otherwise, so a
                // raw "15" becomes "3" or "7".
                if (PageUtil.isNewVersion){
                    gains.forEach {
                        curGain.add((it.toInt() - 12).toString())
                    }
                }else{
                    gains.forEach {
                        curGain.add((it.toInt() - 8).toString())
                    }
                }


                // The list's toString, e.g. "[3, -1, 0]", is stripped to "3,-1,0". Stored
                // ordinates are stripped of spaces and brackets the same way before comparing.
                val curData = curGain.toString().replace("[", "").replace("]", "")
                    .replace("\\s".toRegex(), "")
                LogUtils.d("当前增益数据2-- $curData")
                var savedGain = ""
                // Fast path: the saved custom EQ still has exactly these gains, so its name is
                // kept and the lists are refreshed.
                if (!TextUtils.isEmpty(name)) {
                    for (bean in EqListUtil.customEqs) {
                        savedGain = bean.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (bean.customName == name && savedGain == curData) {
                            PageUtil.eqName = name
                            preEqIndex(eqIndex)
                            LogUtils.d("当前增益数据4-- $savedGain")
                            return true
                        }
                    }
                }


                var curName = ""
                // With saved buttons, the last button with equal gains supplies a name, and
                // hasCustom records whether any custom EQ has equal gains. A button match without
                // a custom match, or no match at all, makes currentEq store a new custom EQ;
                // otherwise the matching name is used.
                if (!buttonList.isEmpty()) {//按保存按钮的增益查找名字
                    var hasCustom = false
                    for (button in buttonList) {
                        val btnGain = button.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (btnGain == curData) {//保存按钮值相同
                            curName = button.customName
                        }
                    }
                    for (bean in EqListUtil.customEqs) {
                        val gain = bean.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据3-- $gain")
                        if (gain == curData) {//自定义eq 存在相同值
                            customName = bean.customName
                            hasCustom = true
                        }
                    }
                    if (!TextUtils.isEmpty(curName)) {
                        if (!hasCustom) {//按钮有相同值 自定义Eq中没有
                            currentEq(curData, curName)
                            return true
                        }
                    } else {
                        if (!hasCustom) {//不存在相同值的 Eq
                            currentEq(curData)
                            return true
                        }
                        curName = customName
                    }
                } else {//根据当前自定义Eq名字

                    if (!TextUtils.isEmpty(name)) {
                        for (bean in EqListUtil.customEqs) {
                            if (bean.customName == name) {
                                savedGain = bean.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                LogUtils.d("当前增益数据4-- $savedGain")
                            }
                        }
                    }
                    for (bean in EqListUtil.customEqs) {
                        val gain = bean.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        LogUtils.d("当前增益数据5-- $gain")
                        if (gain == curData) customName = bean.customName
                    }

                    if (TextUtils.isEmpty(savedGain)) {
                        curName = customName
                        for (bean in EqListUtil.customEqs) {
                            val gain = bean.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            LogUtils.d("当前增益数据6-- $gain")
                            if (gain == curData) curName = bean.customName
                        }
                    } else if (curData == savedGain) {
                        curName = name
                    } else {
                        curName = customName
                    }
                }

                // No matching name means an unknown curve, which is stored as a new custom EQ.
                // Otherwise the name is persisted and the list refreshed through preEqIndex.
                if (TextUtils.isEmpty(curName)) {
                    LogUtils.e("自定义EQ 没有 $curData")
                    currentEq(curData)
                } else {
                    SPUtils.getInstance()
                        .put(device.blueName + device.address + "name", curName)
                    preEqIndex(eqIndex)
                }
            }
            // name was read before the matching above, so a name stored there is not seen here. An
            // empty saved name or the "customize" text resets the saved name to "customize" and
            // the saved position to 1.
            if (TextUtils.isEmpty(name) || name == customize) {
                PageUtil.eqName = customize
                SPUtils.getInstance().put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            } else {
                PageUtil.eqName = name
            }

        } else {
            preEqIndex(eqIndex)
        }
        return false
    }

    /**
     * Rebuilds the presets and reloads the list when the event's address matches this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * Handles an EqualizerBean posted directly. For this device's mac it sends the bean only when
     * its name differs from checkedEq, but always redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        if (device.address != info.mac) return
        if (!this::checkedEq.isInitialized) return
        if (checkedEq.customName != info.customName) {
            checkedEq = info
            changeEq()
        }
        chatView()
        updateEditView()
    }

    /**
     * Falls back to a default preset: types 4 for one device name, types 1 for others, with the
     * last match winning. It then persists and sends it, and returns the screen to the preset tab
     * outside delete mode. deleteSuccess posts this event when the checked custom EQ is deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        if ("Tribit StormBox Lava" == device.blueName) {
            for (eq in EqListUtil.preEqs) {
                if (eq.types == PRESET) {
                    checkedEq = eq
                    eq.isChecked = true
                }
            }
        } else {
            for (eq in EqListUtil.preEqs) {
                if (eq.types == DEFAULT) {
                    checkedEq = eq
                    eq.isChecked = true
                }
            }
        }

        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        adapterCustom.isEdit = false
        mBinding!!.tvEdit.visibility = View.INVISIBLE
        mBinding!!.btnEdit.visibility = View.GONE
        mBinding!!.lnDelete.visibility = View.GONE
        mBinding!!.rvEq.visibility = View.VISIBLE
        mBinding!!.rvEqCustom.visibility = View.GONE
        type = 0
        isEdit = false
        updateTitle()
        adapterCustom.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    //自定义Eq 模式填充的 会和更新不一样
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        if (event.eq.types == 0) {
            for (item in EqListUtil.customEqs) {
                if (item.customName == event.eq.customName) {
                    item.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${item.customName} ${item.ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //点击新增 编辑 删除
    fun eqEdit(info: CustomEqEvent) {
        val tempType = if (this::checkedEq.isInitialized && checkedEq.types == 0) 2 else 1
        when (info.type) {
            0 -> {
                editType = 1
                showCreateDialog()
                UpdateUtils.synchPointEq(
                    "3210433",
                    device.blueName,
                    tempType,
                    checkedEq.customName,
                    2
                )
            }

            1         -> {
                editType = 0
                info.eq?.let {
                    checkedEq = it
                }
                junmpEqDetail()
                UpdateUtils.synchPointEq(
                    "3210434",
                    device.blueName,
                    tempType,
                    checkedEq.customName,
                    1
                )
            }

            3         -> {
                deleteEq = checkedEq
                EventBus.getDefault().post(DeleteEqEvent(deleteEq))
            }

            else      -> {
                editType = 0
                showCreateDialog()
                UpdateUtils.synchPointEq("3210435", device.blueName, tempType, "", 2)
            } //editType=0  新增
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(info: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * Shows no dialog itself. It arms isJump and creates a default custom EQ through
     * junmpEqDetail(""); the saveResluts observer then opens the detail screen for it.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    //新增
    private fun junmpEqDetail(name: String) {
        val isEmail = SPUtils.getInstance().getString("save_email")
        val equipmentId = DateUtils.getEquipId(device.blueName, device.address)
        val productid = DateUtils.getProductId(device.blueName)
        var tempOrdinate = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        val tempFreq = arrayListOf<Int>()
        val tempGain = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        tempFreq.addAll(EqUtil.getCustomFreq(device.blueName))

        LogUtils.d("自定义Eq-- $tempOrdinate")

        if (editType == 1 && this::checkedEq.isInitialized) //编辑
            tempOrdinate = checkedEq.ordinate
        val customName =if (TextUtils.isEmpty(name))EqUtil.getUnnameEq(EqListUtil.customEqs) else name

        val sort = if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        val bean = EqualizerBean(
            "",
            customName,
            equipmentId,
            "",
            device.address,
            tempGain,
            tempFreq,
            tempOrdinate,
            "",
            isEmail,
            productid,
            false,
            0,
            sort)

        saveNewEq(bean)
    }

    /**
     * Stores gains reported by the device as a new custom EQ, named after hasNmae or a generated
     * name. isJump is cleared first, so the gains are not sent back and no detail screen opens.
     */
    private fun currentEq(ordinate: String, hasNmae: String="") {
        isJump = false
        val isEmail = SPUtils.getInstance().getString("save_email")
        val equipmentId = DateUtils.getEquipId(device.blueName, device.address)
        val productid = DateUtils.getProductId(device.blueName)
        val tempFreq = arrayListOf<Int>()
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                it.customName
            }
        }
        tempFreq.addAll(EqUtil.getCustomFreq(device.blueName))
        val tempGain = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")

        LogUtils.d("自定义Eq-- $ordinate  $hasNmae")
        val customName =if (TextUtils.isEmpty(hasNmae))EqUtil.getUnnameEq(EqListUtil.customEqs) else hasNmae

        val sort = if (EqListUtil.customEqs.size==0) 100 else EqListUtil.customEqs[0].sort + 1
        val bean = EqualizerBean(
            "",
            customName,
            equipmentId,
            "",
            device.address,
            tempGain,
            tempFreq,
            ordinate,
            "",
            isEmail,
            productid,
            false,
            0,
            sort)

        saveNewEq(bean)
    }

    //编辑
    private fun junmpEqDetail() {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)

        if (EqListUtil.customEqs.isNotEmpty()) intent.putExtra("eq_infos", GsonUtils.toJson(
            EqListUtil.customEqs
        ))

        context?.also {
            intent.setClass(it, EqDetail51Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    //新增
    private fun junmpEqDetailNew(bean: EqualizerBean) {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(bean))
        intent.putExtra("eq_info", bean)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)

        if (EqListUtil.customEqs.isNotEmpty()) intent.putExtra("eq_infos", GsonUtils.toJson(
            EqListUtil.customEqs
        ))
        context?.also {
            intent.setClass(it, EqDetail51Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Marks the item whose name matches the saved name and unmarks the rest. With no saved name,
     * the first item is checked without unmarking others, and it becomes checkedEq.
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
            eq.withIndex().forEach {
                if (it.value.customName == name) {
                    it.value.isChecked = true
                    checkedEq = it.value
                } else {
                    it.value.isChecked = false
                }
            }
        }
    }

    /**
     * Derives editType from the checked EQ. Device type 2: custom 0, types 1 -1, others 1. Other
     * devices: custom 0, others -1, unless EqListUtil.spearkEqEdit allows editing, which gives 1.
     * The chart is made visible in every branch.
     */
    fun updateEditView() {
        if (!this::checkedEq.isInitialized) return
        mBinding!!.rlEq.background = null

        val isTempEdite = DeviceConstant.deviceType(device.blueName) == 2
        var tempEditType = -1
        if (isTempEdite) {
            when (checkedEq.types) {
                0 -> {//自定义
                    mBinding!!.aaChartView.visibility=View.VISIBLE
                    tempEditType = 0
                }

                1 -> {//预设
                    mBinding!!.aaChartView.visibility=View.VISIBLE
                }
                else -> {
                    mBinding!!.aaChartView.visibility=View.VISIBLE
                    tempEditType = 1
                }
            }
            editType = tempEditType
            return
        }
        when (checkedEq.types) {
            0 -> {//自定义
                mBinding!!.aaChartView.visibility=View.VISIBLE
                tempEditType = 0
            }

            1 -> {//预设
                mBinding!!.aaChartView.visibility=View.VISIBLE
            }

            3 -> {
                mBinding!!.aaChartView.visibility=View.VISIBLE
            }else->{
            mBinding!!.aaChartView.visibility=View.VISIBLE
        }
        }
        editType = tempEditType
        if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
            mBinding!!.aaChartView.visibility=View.VISIBLE
            editType = 1
        }
    }

    /**
     * Maps the EQ type to a device command. Types 1 sends index 0 without gains. Types 4..15 send
     * index types - 3 (4 becomes 1, 15 becomes 12), with gains only on the new version. Types 3
     * and 0 send the custom gains. Other types send nothing, as does a null io.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)

        when (eqBean.types) {
            DEFAULT           -> {
                eqDefault()
            }

            in PRESET..15 -> {
                // Removing ".5" truncates half steps before sending, e.g. "[1.5, -2.5]" gives "1"
                // and " -2".
                val ordinate =
                    eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "")
                        .trim().split(",")
                val isNew = PageUtil.isNewVersion
                if (isNew) {
                    btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3, EqUtil.getBts51GainArray(ordinate)))
                }
                else {
                    btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3, null))
                }
            }

            CUSTOM, CUSTOMED           -> {
                sendCustomEq(eqBean)
            }

            else        -> {
            }
        }
    }

    /**
     * Index 0xfe carries the gains themselves.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val ordinate =
            eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        btClient.io?.send(Bts13Util.eqSet10(0xfe, EqUtil.getBts51GainArray(ordinate)))
    }

    /**
     * This no-argument overload only sends index 0; the EventBus handler with the same name is a
     * separate method.
     */
    private fun eqDefault() {
        btClient.io?.send(Bts13Util.eqSet10(0x00, null))
    }


    //更新列表视图
    private fun updateListView() {
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = eq.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.same_as_left_speaker) && eq.customName == ResourceUtils.getString(
                    R.string.same_as_left_speaker_B51
                )
            ) {
                eq.isChecked = true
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
        if (!this::checkedEq.isInitialized) return
        if (type == 0) {
            showEqList()
            updateChecked(checkedEq)
        } else {
            showCustomList()
            updateChecked1(checkedEq)
        }
        chatView()
    }

    /**
     * EqUtil.preEqIndex maps the device's index to the slot numbers that updateEqView switches on.
     */
    private fun preEqIndex(checked: Int) {
        val index = EqUtil.preEqIndex(checked, device.blueName)
        updateEqView(index)
    }

    /**
     * Turns a slot number into PageUtil.eqName. Slot 4 reuses the saved name, 5 sets the
     * "customize" text, and 12 and 19 share one name. A number not listed keeps the current
     * eqName, and the list is refreshed either way.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> PageUtil.eqName = ResourceUtils.getString(R.string.flat)
            2 -> PageUtil.eqName = ResourceUtils.getString(R.string.same_as_left_speaker)
            3 -> PageUtil.eqName = ResourceUtils.getString(R.string.bass_boost_B51)
            4 -> {
                PageUtil.eqName = SPUtils.getInstance()
                    .getString(device.blueName + device.address + "name", "")
            }

            5 -> {
                var gains: List<String>
                val customGains =
                    SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                gains = if (TextUtils.isEmpty(customGains)) {
                    Bts12Constant.customGains.toList().toString()
                        .replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                } else {
                    customGains.replace("[", "").replace("]", "")
                        .trim().split(",")
                }
                val ordinate = arrayListOf<Int>()
                for (gain in gains) {
                    ordinate.add(gain.trim().toInt())
                }
                PageUtil.eqName = ResourceUtils.getString(R.string.customize)
            }

            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.youtube_music_B51)
            7 -> PageUtil.eqName = ResourceUtils.getString(R.string.game_B51)
            8 -> PageUtil.eqName = ResourceUtils.getString(R.string.flight_B51)
            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.home)
            10 -> PageUtil.eqName = ResourceUtils.getString(R.string.movies_B51)
            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.beats_B51)
            12 -> PageUtil.eqName = ResourceUtils.getString(R.string.club_B51)
            13 -> PageUtil.eqName = ResourceUtils.getString(R.string.golbeats)
            14 -> PageUtil.eqName = ResourceUtils.getString(R.string.lbw_game_B51)
            15 -> PageUtil.eqName = ResourceUtils.getString(R.string.super_bass_B51)
            16 -> PageUtil.eqName = ResourceUtils.getString(R.string.follow_me_B51)
            17 -> PageUtil.eqName = ResourceUtils.getString(R.string.csgo_B51)
            19 -> PageUtil.eqName = ResourceUtils.getString(R.string.club_B51)
        }
        updateListView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        if (event.eq.types == 0) {
            eqLists.withIndex().forEach {
                if (it.value.customName == event.eq.customName) {
                    it.value.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--${it.value.customName} ${it.value.ordinate}  ${event.eq.ordinate}")
                }
            }
        }
    }

    /**
     * Sends the gains first when isJump is set. A Gson round trip makes a separate copy, so eqInfo
     * itself is left unchanged. The copy is forced to custom type, flagged for upload and saved by
     * name and mac, and only a successful save reaches the ViewModel, whose result returns through
     * saveResluts.
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        if (isJump) sendCustomEq(eqInfo)
        val eqBean =
            GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        eqBean.types = 0
        eqBean.needUpload = true

        if (eqBean.saveOrUpdate(
                "customname=? and mac=?",eqInfo.customName, eqInfo.mac
            )
        )mViewModel!!.updateSave(eqBean, eqInfo.myId)
    }

    /**
     * Mirrors a broadcast connection state onto the screen; onStateChanged and onConnected post
     * these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    //按钮Eq删除 重新发送其余按钮的Eq 被删除的按钮恢复默认
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button: EqButtonDeleteEvent) {
        val eqButtons =
            LitePal.where("mac=?", device.address).find(EqualizerButton::class.java)
        for (eqBtn in eqButtons) {
            var ordinate = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            var types = 1
            if (eqBtn.types == 0) {//如果为自定义 需要添加 自定设置值
                val list =
                    eqBtn.ordinate.replace("[", "").replace("]", "").trim().split(",")
                ordinate = EqUtil.getBts51GainArray(list)
                types = 0xfe
            } else if (eqBtn.types == 1) {
                types = 0
            } else {
                types = eqBtn.types - 3
            }

            if (eqBtn.index != button.index) {//不是相同的Eq  修改Eq值
                btClient.io?.send(Bts13Util.eqButtonSet(2, eqBtn.index, types, ordinate))
            } else {
                eqBtn.delete()
                btClient.io?.send(Bts13Util.eqButtonSet(2, button.index, button.index))
            }
        }
        updateButton(button.index)
    }

    //设置保存
    private fun updateButton(index: Int) {
        val type = when (index) {
            0 -> 1
            1 -> 4
            2 -> 5
            else -> 1
        }
        for (eq in EqListUtil.preEqs) {
            if (eq.types == type) {
                val button = EqualizerButton(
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
                LogUtils.d(
                    "保存EQ按钮-- ${
                        button.saveOrUpdateAsync(
                            "mac=? and index_lpcolumn = ?",eq.mac, index.toString()
                        )
                    }"
                )
            }
        }
    }

    //查询数据库的按钮
    private fun queryButtons() {
        val buttons = LitePal.where("productid = ?", DateUtils.getProductId(device.blueName))
            .order("sort asc")
            .find(
                EqualizerButton::class.java
            )
        buttonList.clear()
        if (buttons.isNotEmpty()) {
            buttonList.addAll(
                buttons
            )
        }
    }

    //删除eq数据
    private fun deleteSuccess() {
        val delterDatas = ArraySet<EqualizerBean>()
        for (eq in ArrayList(deletes)) {
            try {
                LogUtils.d(
                    "本地删除-- ${
                        LitePal.deleteAll(
                            EqualizerBean::class.java,
                            "customname = ? and mac =?", eq.customName, eq.mac
                        )
                    }"
                )
            } catch (e: java.lang.Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }

            if (eq.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            EqUtil.removeEqName(eq.customName)
            delterDatas.add(eq)
            if (device.blueName == "Tribit StormBox Lava") {
                val eqButtons =
                    LitePal.where("mac=?", device.address).find(EqualizerButton::class.java)
                if (eqButtons.isNotEmpty()) {
                    for (eqBtn in eqButtons) {
                        if (eqBtn.customName == eq.customName) {
                            EventBus.getDefault().post(EqButtonDeleteEvent(eqBtn.index, eq))
                        }
                    }
                }
            }
        }
        EqListUtil.customEqs.removeAll(delterDatas)
        deletes.clear()
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding!!.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        adapterCustom.notifyDataSetChanged()
    }

    //点击预设列表
    private fun itemClick(position: Int) {
        if (position >= EqListUtil.preEqs.size || position >= adapter.data.size) return
        // Only a change of position repaints the two affected rows through updateCheckedView.
        if (checkedIndex != position) {
            if (this::checkedEq.isInitialized) checkedEq.isChecked = false
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        } //区分不同点击  避免无用点击
        checkedEq = EqListUtil.preEqs[position]
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = false
        }
        for (eq in EqListUtil.customEqs) {
            eq.isChecked = false
        }
        checkedEq.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        mViewModel!!.eventEq(this, device.blueName, checkedEq)

        eqChecked()
    }

    //点击自定义列表
    private fun itemClick1(position: Int) {
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size) {
            LogUtils.d("超出列表界限 返回")
            return
        }
        if (checkedIndex != position) {
            if (this::checkedEq.isInitialized) checkedEq.isChecked = false
            adapterCustom.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }

        checkedEq = EqListUtil.customEqs[position]
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = false
        }
        for (eq in EqListUtil.customEqs) {
            eq.isChecked = false
        }
        checkedEq.isChecked = true
        LogUtils.d("选中-- ${checkedEq.isChecked}  ${checkedEq.customName}")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        SPUtils.getInstance().put(device.blueName, position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))
        mViewModel!!.eventEq(this, device.blueName, checkedEq)

        eqChecked()
    }


    /**更新已选中
     * */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")

        checkedIndex = -1
        for ((i, item) in EqListUtil.preEqs.withIndex()) {
            item.isChecked = item.customName == eq.customName
            if (item.isChecked) checkedIndex = i
        }
        adapter.notifyDataSetChanged()
        if (mBinding != null) {
            mBinding!!.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Custom-list version of updateChecked that also persists the name as the current EQ.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        for ((i, item) in EqListUtil.customEqs.withIndex()) {
            item.isChecked = item.customName == eq.customName
            if (item.isChecked) checkedIndex = i
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (mBinding != null) {
            mBinding!!.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Passes 1 when the preset list is visible, otherwise 2, together with the checked name.
     */
    private fun eqChecked(){
        val listType = if(mBinding!!.rvEq.visibility == View.VISIBLE) 1 else 2
        UpdateUtils.synchPointEq("3210431", device.blueName, listType, checkedEq.customName)
    }

    /**
     * Confirms deletion. With nothing marked, the positive button deletes deleteEq if set, and it
     * calls deleteSuccess directly rather than waiting for the ViewModel's delete count.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        val deleteDialog: NormalDialog =
            DialogHelper.getNormalDialog(mBinding!!.getRoot().getContext())
                .setContent(ResourceUtils.getString(R.string.confirm_delete_custom_eq))
                .setNegativeText(ResourceUtils.getString(R.string.cancel))
                .setPositiveText(ResourceUtils.getString(R.string.delete))
                .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                })
                .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        if (deletes.isEmpty() && this@EqSetting51Activity::deleteEq.isInitialized) deletes.add(deleteEq)
                        deleteSuccess()
                    }
                })
        deleteDialog.show()
    }

    /**
     * After a CustomEqSaveEvent the last entry of eqLists is selected, on the assumption that the
     * new EQ was appended there. The index is persisted before updateCheck applies it.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {//新增Eq
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex, persists its name and adds every name to
     * EqUtil.eqNames, which initParams cleared.
     */
    private fun updateCheck() {
        for (i in 0 until eqLists.size) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "name", checkedEq.customName)
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        if (event.eq != null) {
            deleteEq = event.eq
            if (PrivateTextUtil.isFastClick_100()) {
                showDeleteDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

}
