/*
 * Shows one speaker's equalizer profiles in two lists, presets and user-made custom EQs. It lets
 * the user select, create, edit and delete profiles, sends the chosen one to the device over
 * BtClient, and draws its gain curve. onResume asks ViewModelEqlist for the stored list. The
 * eqLists observer merges it with the built-in presets, saves each bean through LitePal and fills
 * the shared EqListUtil.preEqs and customEqs lists that both adapters display. It then restores
 * the selection from the SPUtils key "${blueName}${address}name" and asks the device for its EQ
 * state, whose reply comes back through onDataReceived into bts52EqView and updateListView. Most
 * other screens talk to this one through EventBus events, and nearly every path reads or replaces
 * the shared checkedEq.
 */
package com.obvomex.tribit.moduledevice.bts52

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
import com.obvomex.tribit.databinding.ActivityEqlist52Binding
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

/**
 * Receives Bluetooth adapter and connection callbacks from BlueToothReceiver. The network status
 * callbacks are registered in afterCreate but have empty bodies.
 */
class EqSetting52Activity : BaseActivity(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityEqlist52Binding
    lateinit var mViewModel: ViewModelEqlist

    /**
     * Set by setChartView to 1 when the remembered EQ has types 0, otherwise to 0.
     */
    private var mLastPageIndex = 0

    /**
     * Filled by eqPreData from EqUtil.getEqPre. The list observer reads positions 0, 1 and 2
     * whenever this list is non-empty, so a non-empty preset set is expected to hold at least
     * three entries.
     */
    private var defaultEq = ArrayList<EqualizerBean>()//预设eq列表
    /**
     * Rebuilt on every list query, and replaced wholesale by the updateList observer. updateCheck
     * indexes it with checkedIndex.
     */
    private var eqLists = ArrayList<EqualizerBean>()//预设eq列表合并自定义eq
    /**
     * Many paths guard this with isInitialized, but the btnEdit click and the EventEqDefault
     * handler read it directly.
     */
    private lateinit var checkedEq: EqualizerBean//当前选中的eq
    private lateinit var customEq: EqualizerBean//当前选中的自定义eq
    private var deletes: ArrayList<EqualizerBean> = ArrayList()

    /**
     * Target for a single deletion. showDeleteDialog falls back to it when no rows were ticked in
     * edit mode.
     */
    private lateinit var deleteEq: EqualizerBean//单个删除

    private var oldEqLists = ArrayList<EqualizerBean>()

    private var leftLineColor = "#FFE900"

    /**
     * Both lists are refilled by chatView from checkedEq.ordinate. orginGains keeps the raw split
     * strings; gains keeps them re-rendered as floats.
     */
    private var orginGains = ArrayList<String>()//原始增益
    private var gains = ArrayList<String>()//增益列表


    /**
     * Stays false until the first list query has been handled, so onDataReceived ignores device
     * replies that arrive before the lists exist. onDestroy resets it.
     */
    private var hasQuery = false

    private val DEFAULT = 1//默认
    private val CUSTOM = 3//自定义
    /**
     * Same value as the types that saveNewEq gives to user-created EQs, so sendEqData routes them
     * to sendCustomEq.
     */
    private var CUSTOMED = 0

    private val PRESET = 4

    private lateinit var btClient: BtClient

    /**
     * 自定义EQ
     */
    private var nameType = "0"

    /**
     * 按钮状态
     */
    private var isBlueSet = false

    private var buttonList: ArrayList<Any> = arrayListOf()

    /**
     * 创建 自定义跳转判断
     * true:跳转
     * false:仅进行列表刷新
     */
    private var isJump = true
    private var receiveDatas = ArrayList<Any>()

    /**
     * 手动编辑模式
     */
    private var isEdit = false

    /**
     * 预设Eq的列表适配器
     */
    private var adapter: EqNewAdapter = EqNewAdapter(R.layout.item_eq_listnew, EqListUtil.preEqs)

    /**
     * 自定义Eq的列表适配器
     */
    private var adapterCustom = EqCustomAdapter(R.layout.item_eq_list_new52, EqListUtil.customEqs)

    /**
     * Consumed once by updateCheckIndex, which then points checkedIndex at the last entry of
     * eqLists and clears this flag.
     */
    private var isSaveEq = false//用于保存eq后，定位到当前EQ

    /**
     * Shared by both RecyclerViews. While either list is moving, item clicks are ignored.
     */
    private var isScrolled = false//是否已滑动


    /**
     * Selects the tab state in updateTitle. updateListView also sets it, depending on which list
     * holds the device's current EQ.
     */
    private var type = 0//0:预设模式  1：自定义模式


    /**
     * Position inside whichever list was last touched, preset or custom. A value of -1 means
     * nothing is selected; updateChecked and updateChecked1 also fall back to -1 when no name
     * matches.
     */
    private var checkedIndex = -1

    /**
     * Inflates the layout and creates the view model before wiring anything, because every init
     * method below dereferences mBinding or mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this@EqSetting52Activity, R.layout.activity_eqlist_52)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelEqlist::class.java)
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
     * Connects the four view-model LiveData streams to the lists. The eqLists stream rebuilds
     * everything; saveResluts handles a new save; deleteResult finishes a deletion; updateList
     * replaces eqLists with a refreshed copy.
     */
    private fun initObserver() {
        mViewModel.eqLists.observe(this) {


            // Resets eqLists and defaultEq to the built-in presets, so the merge below always
            // starts from the same base.
            eqPreData()
            /**
             * 清除自定义列表
             */
            EqListUtil.customEqs.clear()
            // Both shared lists back the adapters directly. Each query rebuilds them from scratch
            // instead of patching them.
            EqListUtil.preEqs.clear()

            eqLists.clear()
            DateUtils.versionView(device.version)
            /**
             * 查询结果缺少默认eq时，补充默认的预设eq
             */
            if (defaultEq.isNotEmpty() && (it.size < defaultEq.size || !it.contains(defaultEq[2]))) {
                eqLists.addAll(defaultEq)
                customEq = defaultEq[1]
            }


            /**
             * 更新查询到的eq列表
             */
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                it.forEach { bean ->
                    /**
                     * 修复显示固件发送的自定义eq 参数标识码
                     */
                    if (bean.types == 0) {

                        // Firmware-sent custom gains may carry ".0" suffixes. Every occurrence is
                        // removed, so "3.0,-2.0" becomes "3,-2".
                        if (bean.ordinate.contains(".0")) {
                            bean.ordinate = bean.ordinate.replace(".0", "").trim()
                        }
                    }


                    if (!eqLists.contains(bean)) {
                        eqLists.add(bean)
                    }

                    /**
                     * 修复设备返回默认的eq的时候，参数丢失需要手动添加进去
                     */
                    if (bean.types == 1) {
                        /**
                         * 直接在这判断不是默认设置，则添加參數
                         */
                        if (bean.ordinate.trim().replace("[", "").replace("]", "").split(",") != defaultEq[0].ordinate.trim().replace("[", "").replace("]", "").split(",")) {
                            bean.ordinate = defaultEq[0].ordinate
                        }
                    }
                    // Custom beans are de-duplicated by customName as well as by contains, then
                    // stored keyed on name and MAC. Other types, except CUSTOM (3), go to the
                    // preset list and are stored keyed on type and MAC.
                    if (bean.types == 0) {
                        var isContain = false
                        EqListUtil.customEqs.forEach {
                            if (it.customName == bean.customName) {
                                isContain = true
                            }

                        }

                        if (!EqListUtil.customEqs.contains(bean) && !isContain) {
                            EqListUtil.customEqs.add(bean)
                        }
                        bean.saveOrUpdate("customname = ? and mac =?", bean.customName, bean.mac)
                    } else if (bean.types != CUSTOM) {
                        if (!EqListUtil.preEqs.contains(bean)) {
                            EqListUtil.preEqs.add(bean)
                        }
                        bean.saveOrUpdate("types = ? and mac =?", bean.types.toString(), bean.mac)
                    }
                }
            }

            /**
             * 更新默认的eq列表中
             */
            EqUtil.updateFreq(device, defaultEq)
            // Defaults the query did not return are added back, except the one whose name equals
            // the eq_custom string.
            defaultEq.forEach { bean ->


                if (!EqListUtil.preEqs.contains(bean) && (bean.customName != ResourceUtils.getString(R.string.eq_custom))) {
                    EqListUtil.preEqs.add(bean)
                }
            }

            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                // Ascending sort followed by reverse gives highest sort first. junmpEqDetail
                // depends on this, because it builds a new sort value from customEqs[0].
                EqListUtil.customEqs.sortWith(compareBy { bean -> bean.sort })
                EqListUtil.customEqs.reverse()
            }
            // setChartView picks checkedEq from the saved name and draws it. The two checkedView
            // calls then mark rows; the custom pass runs last, so a name match there wins. With no
            // saved name, the first custom entry (if any) becomes checkedEq.
            setChartView()
            updateEditView()
            //选中当前eq
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            /**
             * 缓存自定义的个数
             */
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)

            /**
             * 当设置列表查询完成，不是默认的EQ，更新到当前Eq的状态
             */
            hasQuery = true

            btClient.queryEqState(device.blueName)
        }
        // Handles a freshly saved custom EQ. Its name becomes the remembered selection, every
        // other row is unchecked, and it is drawn as the current curve.
        mViewModel.saveResluts.observe(this@EqSetting52Activity) {

            //更新当前选择的EQ
            SPUtils.getInstance().put("${device.blueName}${device.address}name", it.customName)
            it.isChecked = true
            EqListUtil.customEqs.forEach { bean ->
                bean.isChecked = false
            }
            EqListUtil.preEqs.forEach { bean ->
                bean.isChecked = false
            }
            // Inserted at the front because the custom list is shown highest sort first, and a new
            // EQ gets the largest sort.
            if (!EqListUtil.customEqs.contains(it)) {
                EqListUtil.customEqs.add(0, it)
            }

            checkedEq = it
            //更新列表
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            // isJump is true after a create action, which opens the detail screen. Otherwise the
            // list is only re-queried. In both cases it is reset afterwards.
            if (isJump) {
                junmpEqDetailNew(it)
            } else {
                //查询列表
                queryEqlist()
            }
            isJump = false


        }
        // Finishes a deletion only when rows were removed and a single-delete target has been set.
        mViewModel.deleteResult.observe(this@EqSetting52Activity) {
            if (it > 0) {
                if (::deleteEq.isInitialized) {
                    deleteSuccess()
                }
            }
        }
        // Each refreshed bean is stored under the same keys as in the main observer. Then eqLists
        // is swapped for it and the selection is re-applied through updateCheckIndex.
        mViewModel.updateList.observe(this@EqSetting52Activity) {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                it.forEach { bean ->
                    if (bean.types == 0) {
                        bean.saveOrUpdate("customname = ? and mac =?", bean.customName, bean.mac)
                    } else {
                        bean.saveOrUpdate("types = ? and mac =?", bean.types.toString(), bean.mac)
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
     * Builds the empty-state view for the custom list. Its own create button is wired but hidden,
     * and the bottom create button is hidden too.
     */
    private fun setCustomEmpity() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.layout_empty_eqlist52, null)
        view.findViewById<TextView>(R.id.tv_no_title).text = ResourceUtils.getString(R.string.no_find_equalizer)
        view.findViewById<TextView>(R.id.tv_no_subtitle).text = ResourceUtils.getString(R.string.create_tip)
        val createTv = view.findViewById<TextView>(R.id.btn_edit)
        createTv.text = ResourceUtils.getString(R.string.create)
        createTv.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        createTv.visibility = View.GONE
        adapterCustom.setEmptyView(view)
        mBinding.btnEdit.visibility = View.GONE
    }

    /**
     * Tab 0 greys the custom tab and hides the frequency header. Tab 1 shows the edit link only
     * when custom EQs exist, and shows the create button unless edit mode is on.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color._232F51))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color._748BA2))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }

            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color._748BA2))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color._232F51))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                if (!EqListUtil.customEqs.isEmpty()) {
                    mBinding.tvEdit.visibility = View.VISIBLE
                } else {
                    mBinding.tvEdit.visibility = View.INVISIBLE
                }
                setCustomFreq()
            }

            else -> {}
        }
    }

    /**
     * Sets labels, and wires the create button only unless the device name equals the one model
     * string checked here with a parsed version of 10126 or lower. It also registers listeners and
     * starts observing BtClient's received packets.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.co_equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.network_null)
        //连接
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.lab_connect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)

        //预设 自定义
        mBinding.tvPre.text = ResourceUtils.getString(R.string.preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.eq_custom)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        //底部按钮
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
        setDefaultFreq()

        if (device.blueName != "Tribit QuietPlus 81" || DateUtils.versionView(device.version) > 10126) {
            mBinding.btnEdit.setOnClickListener {
                // setOnClickListener keeps only one listener, so this one and the one from
                // initListener replace each other depending on which is set last.
                editType = 0
                UpdateUtils.synchPointEq("3210435", device.blueName, 0, "", 1)
                showCreateDialog()
            }

        }
        NetworkUtils.registerNetworkStatusChangedListener(this)

        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // The observer is tied to this activity's lifecycle; null values are skipped.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }

    }

    private fun setDefaultFreq() {
        mBinding.lnFreq.visibility = View.INVISIBLE
        mBinding.rlTitle.visibility = View.INVISIBLE
    }

    /**
     * Reads nine labels from PageUtil.getFreqList1, so that list must hold at least nine entries
     * for this device name.
     */
    private fun setCustomFreq() {
        mBinding.lnFreq.visibility = View.VISIBLE
        mBinding.rlTitle.visibility = View.VISIBLE
        //设置频率列表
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

        //设置最大最小值
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.tvMax.text = "+${PageUtil.maxGain}"
        mBinding.tvMin.text = "${PageUtil.minGain}"
    }

    /**
     * The EventBus registration made here is removed in onDestroy.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.getEqNames().clear()
    }

    /**
     * defaultEq ends up holding the same bean objects as eqLists, so flag changes on one list show
     * on the other.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * With no remembered name, the last preset of types 1 becomes checkedEq. Devices of type 1
     * with the "custom" name select the custom or edit_custom entry. Otherwise the entry whose
     * name matches is chosen, and that list's tab index is recorded.
     */
    private fun setChartView() {
        val name = SPUtils.getInstance().getString("${device.blueName}${device.address}name", "")
        if (TextUtils.isEmpty(name)) {
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            //查找类型1的
            eqLists.forEach {
                if (it.types == 1) {
                    checkedEq = it
                }
            }
        } else {
            if (DeviceConstant.deviceType(device.blueName) == 1 && name == ResourceUtils.getString(R.string.custom)) {
                eqLists.forEach {
                    if (it.customName == ResourceUtils.getString(R.string.custom) || it.customName == ResourceUtils.getString(R.string.edit_custom)) {
                        it.isChecked = true
                        checkedEq = it
                    }
                }
            } else {//更新选中的eq
                eqLists.forEach {
                    if (it.customName == name) {
                        checkedEq = it
                        mLastPageIndex = if (it.types == 0) {
                            1
                        } else {
                            0
                        }
                    }
                }
            }

        }
        chatView()

    }

    /**
     * 更新列表视图
     */
    private fun updateListView() {
        EqListUtil.preEqs.forEach {
            it.isChecked = it.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.custom)) {
                if (it.customName == ResourceUtils.getString(R.string.edit_custom)) {
                    it.isChecked = true
                }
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

    /**
     * Parses checkedEq.ordinate and redraws the chart. Example: "[1,-2,3]" gives orginGains
     * "1","-2","3" and gains "1.0","-2.0","3.0". A piece that is not a number makes toFloat throw
     * NumberFormatException. The entry named eq_custom is never drawn.
     */
    private fun chatView() {
        if (!::checkedEq.isInitialized) return
        checkedEq.let {
            if (it.customName == ResourceUtils.getString(R.string.eq_custom)) {
                return
            }
            val listSplit = it.ordinate.trim().replace("[", "").replace("]", "").split(",")
            gains.clear()
            orginGains.clear()
            orginGains.addAll(listSplit)
            val newList = ArrayList<String>()
            listSplit.forEach { string ->
                newList.add(string.toFloat().toString())
            }
            gains.addAll(newList)
            //绘制
            val data: ArrayList<Double>
            // Custom EQs are charted from their own gains; presets take fixed curve data from
            // EqListUtil.getData52 for their type.
            if (it.types == 0) {

                data = EqUtil.getChartData(gains)
            } else {
                data = EqListUtil.getData52(it.types)
            }
            LogUtils.d("eq列表 $data")
            val name = it.customName
            leftLineColor = EqUtil.getEqBackground(name, it.types == 0)
            //创建AAChartModel对象
            val aaChartModel = AAChartModel()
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
                            .data(data.toTypedArray())
                    )
                )
            // Custom curves use the device's min and max gain from PageUtil; preset curves use a
            // fixed range of -12 to 12.
            if (it.types == 0) {
                aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
            } else {
                aaChartModel.yAxisMin(-12).yAxisMax(12)

            }

            //The chart view object calls the instance object的 drawing method
            mBinding.aaChartView.apply {
                this.clearBackgroundColor = true
                setBackgroundResource(R.drawable.eqsetting_list_default_bg_1)
                // Returning true consumes every touch, so the chart cannot be panned or zoomed.
                setOnTouchListener { _, _ ->
                    true
                }
                aa_drawChartWithChartModel(aaChartModel)
            }
        }
    }

    /**
     * Sets up the preset list. Tapping a row's radio posts CustomEqEvent type 0, which eqEdit
     * turns into creating a custom copy of that preset. The edit icon opens the edit dialog, and a
     * row click goes to itemClick.
     */
    private fun initAdapter() {
        updateTitle()

        adapter.apply {
            isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
            deviceName = device.blueName
        }


        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size)
                when (view.id) {
                    R.id.rb_checked -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 2)
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    R.id.iv_edit -> {
                        //编辑
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, 2)
                        context?.let { c ->
                            DialogDefault.showEditListDialog(checkedEq, c)
                        }
                        UpdateUtils.synchPointEq("3210433", device.blueName, 2, checkedEq.customName, 3)

                    }
                }
        }
        // A click is accepted only when neither list is scrolling and the fast-click check passes.
        adapter.setOnItemClickListener { _, _, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                itemClick(position)
            }
        }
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

    /**
     * Sets up the custom list. The radio posts the same create event as on presets. The option
     * icon toggles the row in the deletion set. The edit icon opens the detail screen for that EQ
     * with editType 0.
     */
    private fun initAdapter1() {
        adapterCustom.apply {
            deviceName = device.blueName

        }
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)

        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size)
                when (view.id) {
                    R.id.rb_checked -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 2)
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    // Toggles the row in deletes and swaps its icon. The delete button is shown
                    // exactly while at least one row is marked.
                    R.id.iv_option -> {
                        val imageView = adapter.getViewByPosition(position, R.id.iv_option) as ImageView
                        //选中
                        val bean = EqListUtil.customEqs[position]
                        if (deletes.contains(bean)) {
                            bean.isDelete = false
                            deletes.remove(bean)
                            imageView.setImageResource(R.drawable.ic_eq_edit)
                        } else {
                            deletes.add(bean)
                            bean.isDelete = true
                            imageView.setImageResource(R.drawable.ic_eq_edit_seclect)
                        }
                        if (deletes.isNotEmpty()) {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        } else {
                            mBinding.btnDelete.visibility = View.GONE
                        }
                    }

                    R.id.iv_edit -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq.customName, 2)
                        editType=0
                        junmpEqDetail()

                        UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, 1)

                    }
                }
        }
        adapterCustom.setOnItemClickListener { _, _, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("选择的Eq " + EqListUtil.customEqs[position].customName + " $position")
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
     * Sends checkedEq to the speaker; sendEqData chooses the packet from its type.
     */
    private fun changeEq() {
        sendEqData(checkedEq)
    }

    /**
     * Sends the device's built-in preset 1. sendEqData uses it for DEFAULT beans.
     */
    private fun eqDefault() {
        btClient.io?.send(Bts52Util.eqSet(1))

    }

    /**
     * The connect button opens Bluetooth settings when isBlueSet is true or the adapter is already
     * on. Otherwise it calls enable() and stores the enabled state seen in the coroutine, which
     * decides what the next tap does.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }

        //去连接
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (isBlueSet) {//去进行蓝牙页面
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            } else {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                } else {
                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connecting)
                    lifecycleScope.launch {
                        isBlueSet = BluetoothAdapter.getDefaultAdapter().isEnabled
                    }
                }
            }
        }

        mBinding.tvPre.setOnClickListener {
            showEqList()
        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        //编辑按钮
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432", device.blueName, 0, checkedEq.customName, 1)
            UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq.customName, 1)

            showCreateDialog()
        }
        //自定义编辑
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()

        }
        //删除
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isNotEmpty()) {
                showDeleteDialog()
            }
        }
        //取消
        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }
    }

    /**
     * Leaves edit mode. With no custom EQs left it installs the empty view; otherwise it clears
     * every delete mark and the pending deletion set.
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
        } else {//全部处于非编辑状态
            EqListUtil.customEqs.forEach { x ->
                x.isDelete = false
            }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Also swaps in the empty view when the custom list is empty.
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
     * Switching to presets always ends custom edit mode first.
     */
    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()


    }

    /**
     * Returns early when the binding is not ready. Otherwise it re-queries the list only if the
     * classic Bluetooth link to this device's address is up, else it shows the disconnected view.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2",device.blueName)
        updateTitle()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    /**
     * Adapter switched on: the device counts as connected only if its MAC has a classic
     * connection. Adapter off, or no link: the disconnected view is shown and ConnectStatus(false)
     * is broadcast.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            //判断MAC
            val isConnectedBluetooth = SystemUtil.isConnectClassic(device.address)
            if (isConnectedBluetooth) {
                normalView()
            } else {
                blueDisconnect()
                EventBus.getDefault().post(ConnectStatus(false))
            }

        } else {
            //没有蓝牙
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Also marks the shared device object as disconnected, so other readers see the same state.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.lab_connect)
        //背景
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.bt_connect_bg))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root?.visibility = View.GONE
        mBinding.llNoNet.root?.visibility = View.GONE
        //背景
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_F9F9F9))
    }

    /**
     * Reacts only when this activity is on top and the event is for this device's address. A
     * connect refreshes the list, and either outcome is rebroadcast as ConnectStatus.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is EqSetting52Activity) {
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
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
    }

    override fun onDisconnected() {
    }

    /**
     * Only flags that the next updateCheckIndex should move the selection to the last entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }


    /**
     * Undoes the EventBus and network listener registrations and closes the hasQuery gate.
     */
    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Filters packets in steps: the first seven characters of the addresses must match, the list
     * query must be done, and this screen or DeviceControlActivity must be on top with an exact
     * address match. Both addresses must be at least seven characters long or substring throws.
     */
    fun onDataReceived(receive: ReceiveData) {
        val tagDeviceName = device.address.substring(0, 7)
        val receiveName = receive.address.substring(0, 7)
        if (tagDeviceName != receiveName) {
            return
        }
        if (!hasQuery) return
        if (ActivityUtils.getTopActivity() is EqSetting52Activity) {
            if (device.address != receive.address) return
            LogUtils.d("接收数据 ${receive.data.asList()}")
            val blueLogList = ByteUtil.getBlueLogs()
            val timesTamp: String = TimeUtils.getNowTime()
            blueLogList.add(BlueLogBean(timesTamp, "接收数据 ${receive.data.asList()}"))
        } else if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            if (device.address != receive.address) return
            LogUtils.d("接收数据 ${receive.data.asList()}")
            val blueLogList = ByteUtil.getBlueLogs()
            val timesTamp: String = TimeUtils.getNowTime()
            blueLogList.add(BlueLogBean(timesTamp, "接收数据 ${receive.data.asList()}"))
        } else {
            return
        }
        LogUtils.d("接收数据 ${receive.data.asList()}")
        receive.data.let {
            // Only frames starting with 0xEA are parsed. Commands 0x15 and 0x52 carry EQ state,
            // and they are handled only when the device name equals the single string listed.
            if (it[0] == (0xEA).toByte()) {
                val data = Bts52Util.getReceive(it)
                val command = data.command//0x15
                when (command) {
                    0x15, 0x52 -> {
                        when (device.blueName) {
                            "Tribit StormBox Blast" -> {
                                bts52EqView(Bts52Util.payloadToState(data))
                            }

                        }
                    }

                }
            }
        }

    }

    /**
     * Reloads presets and re-queries the list when an AncEvent arrives for this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * Maps the device's EQ state to a display name. Example: state 5 selects the co_pop string,
     * and state 7 reuses the remembered saved name. Other values leave PageUtil.eqName unchanged.
     * updateListView then selects the matching row in either list.
     */
    private fun bts52EqView(eqState: Int) {

        when (eqState) {
            1 -> {

                PageUtil.eqName = ResourceUtils.getString(R.string.custom)

            }

            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_off)

            }

            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.co_class)

            }

            4 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.co_jazz)

            }

            5 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.co_pop)

            }

            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.co_rock)

            }

            7 -> {
                val name = SPUtils.getInstance().getString("${device.blueName}${device.address}name", "")
                PageUtil.eqName = name
            }

            else -> {

            }
        }
        updateListView()

    }


    /**
     * Mirrors connection broadcasts from other screens into this screen's content or disconnected
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            //没有蓝牙
            blueDisconnect()
        }
    }

    /**
     * 当前Eq点击事件
     */
    private fun itemClick(position: Int) {
        //点击的角标异常 直接返回
        if (position >= EqListUtil.preEqs.size || position >= adapter.data.size) {
            // Returns on an index past either the shared list or the adapter data.
            return
        }
        //点击角标发生改变
        if (checkedIndex != position) {
            if (::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        // Makes the clicked preset the only checked bean in both lists. It saves the position and
        // name under the device keys that setChartView, checkedView and bts52EqView read. Then it
        // sends the EQ, redraws the chart, passes the choice to the view model and records the
        // selection.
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
        SPUtils.getInstance().put("${device.blueName}${device.address}", position)
        SPUtils.getInstance().put("${device.blueName}${device.address}name", checkedEq.customName)
        SPUtils.getInstance().put("${device.blueName}", position)
        changeEq()
        chatView()
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    /**
     * Same flow as itemClick, but for the custom list. It also posts EqChangeEvent with the chosen
     * name.
     */
    private fun itemClick1(position: Int) {
        //点击的角标异常 直接返回
        if (position >= EqListUtil.customEqs.size || position >= adapterCustom.data.size) {
            LogUtils.d("超出列表界限 返回")
            return
        }
        //点击角标发生改变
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
        LogUtils.d("选中-- ${checkedEq.isChecked}  ${checkedEq.customName}")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put("${device.blueName}${device.address}", position)
        SPUtils.getInstance().put("${device.blueName}${device.address}name", checkedEq.customName)
        SPUtils.getInstance().put("${device.blueName}", position)
        changeEq()
        chatView()
        EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))
        mViewModel.eventEq(this, device.blueName, checkedEq)
        eqChecked()
    }

    /**
     * 当前eq选中时的状态埋点
     */
    private fun eqChecked() {
        // Reports 1 while the preset list is visible and 2 for the custom list.
        val listType = if (mBinding.rvEq.visibility == View.VISIBLE) {
            1
        } else {
            2
        }
        UpdateUtils.synchPointEq("3210431", device.blueName, listType, checkedEq.customName)

    }


    /**
     * On confirm, a pending single target is used when no rows are ticked. Then deleteSuccess
     * removes whatever deletes holds.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.are_you_sure_you_want_to_delete))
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
                    if (deletes.isEmpty() && ::deleteEq.isInitialized) {
                        deletes.add(deleteEq)
                    }
                    deleteSuccess()
                }
            }).show()
    }

    /**
     * Iterates a copy of deletes so the live set can be cleared afterwards. Each row is deleted
     * from LitePal by name and MAC, with failures only logged. A checked row posts EventEqDefault
     * to fall back to the default preset; any other row ends edit mode. Each name is unregistered,
     * and all rows are removed from the shared list in one pass.
     */
    private fun deleteSuccess() {
        val ios = ArraySet<EqualizerBean>()
        ArrayList(deletes).forEach {
            try {
                val delete = LitePal.deleteAll(
                    EqualizerBean::class.java,
                    "customname = ? and mac =?",
                    it.customName,
                    it.mac
                )
                LogUtils.d("本地删除-- $delete")
            } catch (e: Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }
            if (it.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            /**
             * 删除名字
             */
            EqUtil.removeEqName(it.customName)
            ios.add(it)
        }
        EqListUtil.customEqs.removeAll(ios)
        deletes.clear()
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        adapterCustom.notifyDataSetChanged()

    }

    /**
     * Stores checkedIndex under the device key, after moving it to the last entry when a save was
     * pending.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put("${device.blueName}${device.address}", checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the bean at checkedIndex and remembers its name; with -1 nothing is checked and
     * checkedEq keeps its value. Every name is registered with EqUtil.addEqName.
     */
    private fun updateCheck() {
        val lastIndex = eqLists.size - 1
        for (i in 0..lastIndex) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance().put("${device.blueName}${device.address}name", checkedEq.customName)
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    /**
     * 更新选中列表中的选中项至最新的选中项
     */
    fun updateChecked(eq: EqualizerBean) {
        // Re-marks the preset list by name. checkedIndex starts at -1 and ends at the last
        // matching index, which the list then scrolls to.
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        EqListUtil.preEqs.forEachIndexed { index, it ->
            it.isChecked = it.customName == eq.customName
            if (it.isChecked) {

                checkedIndex = index//更新最新的选中项角标
            }
        }
        adapter.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * 更新选中列表中的选中项至最新的选中项
     */
    fun updateChecked1(eq: EqualizerBean) {
        // Unlike updateChecked, this also stores the name as the current EQ in PageUtil and
        // SPUtils.
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        EqListUtil.customEqs.forEachIndexed { index, it ->
            it.isChecked = it.customName == eq.customName
            if (it.isChecked) {

                checkedIndex = index//更新最新的选中项角标
            }
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance().put("${device.blueName}${device.address}name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // listType is 2 for a custom checkedEq and 1 otherwise. Type 0 creates a custom EQ seeded
        // with checkedEq's gains (editType 1). Type 1 opens the detail screen for info.eq, or for
        // checkedEq when info.eq is null. Type 3 reposts checkedEq as a DeleteEqEvent. Any other
        // type creates one with default gains.
        var listType = 1
        if (::checkedEq.isInitialized) {
            listType = if (checkedEq.types == 0) {
                2
            } else {
                1
            }
        }

        if (info.type == 0) {
            //创建
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq("3210433", device.blueName, listType, checkedEq.customName, 2)
        } else if (info.type == 1) {
            editType = 0
            val eq = info.eq
            if (eq != null) {
                checkedEq = eq
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq("3210434", device.blueName, listType, checkedEq.customName, 1)

        } else if (info.type == 3) {
            deleteEq = checkedEq
            EventBus.getDefault().post(DeleteEqEvent(deleteEq))

        } else {//创建
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435", device.blueName, listType, "", 2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * A value of 1 makes junmpEqDetail copy checkedEq's gains into the new EQ. updateEditView sets
     * it to -1, 0 or 1 from the current EQ.
     */
    private var editType = 0

    /**
     * Shows no dialog: it creates and saves an auto-named custom EQ at once. isJump makes the save
     * result open the detail screen.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")

    }

    /**
     * An empty customName gets a generated name from EqUtil.getUnnameEq. Sort is 100 for the first
     * custom EQ, otherwise the top entry's sort plus 1; example: 103 gives 104, keeping the new EQ
     * first after the descending sort.
     */
    private fun junmpEqDetail(customName: String) {
        val savePlace = SPUtils.getInstance().getString("save_email")
        val equipid = DateUtils.getEquipId(device.blueName, device.address)
        val productid = DateUtils.getProductId(device.blueName)

        // A list such as [0, 0, 0] turns into the plain string "0, 0, 0".
        var ordinate = EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq-- $ordinate")
        val arrayList = ArrayList<Int>()
        val frequency =
            EqUtil.getCustomGainString(device.blueName).toList().toString().replace("[", "").replace("]", "")
        arrayList.addAll(EqUtil.getCustomFreq(device.blueName))//频率列表
        if (editType == 1) {
            if (::checkedEq.isInitialized) {
                ordinate = checkedEq.ordinate
            }
        }
        /**
         * 未填写名字时自动生成
         */
        val name = if (TextUtils.isEmpty(customName)) {
            EqUtil.getUnnameEq(EqListUtil.customEqs)

        } else {
            customName
        }

        /**
         * 排序Sort
         */
        val sort = if (EqListUtil.customEqs.isEmpty()) {
            100
        } else {
            EqListUtil.customEqs[0].sort + 1
        }

        val equalizerBean = EqualizerBean(
            "",
            name,
            equipid,
            "",
            device.address,
            frequency,
            arrayList,
            ordinate,
            "",
            savePlace,
            productid,
            false,
            0,
            sort,
            false,
            false
        )
        saveNewEq(equalizerBean)


    }

    /**
     * checkedEq is passed to the detail screen both as an Intent extra and as JSON under "eq_info"
     * in SPUtils. The full custom list goes as JSON only when it is non-empty.
     */
    private fun junmpEqDetail() {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info",GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)

        intent.putExtra("device_info1", device)

        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))

        }
        context?.let {
            intent.setClass(it, EqDetail52Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same hand-off as junmpEqDetail, for a bean passed in by the save observer.
     */
    private fun junmpEqDetailNew(equalizerBean: EqualizerBean) {
        val intent = Intent()
        SPUtils.getInstance().put("eq_info",GsonUtils.toJson(equalizerBean))
        intent.putExtra("eq_info", equalizerBean)

        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))

        }
        context?.let {
            intent.setClass(it, EqDetail52Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        // Handles EqualizerBean events for this MAC. A different name becomes checkedEq and is
        // sent to the device; the chart and edit state are refreshed either way. Nothing happens
        // before the first selection exists.
        if (device.address == info.mac) {
            if (::checkedEq.isInitialized) {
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
    fun eqSave(event: EqSaveEvent) {
        // eqChange below also subscribes to EqSaveEvent, so a single post updates the gains in
        // both customEqs and eqLists.
        if (event.eq.types == 0) {
            for (bean in EqListUtil.customEqs) {
                if (bean.customName == event.eq.customName) {
                    bean.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${bean.customName} ${bean.ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    /**
     * Derives editType from checkedEq: 0 for custom beans, 1 for other preset types, and -1 for
     * types 1. On devices not of type 2, EqListUtil.spearkEqEdit can raise it to 1. Every branch
     * leaves the chart visible.
     */
    fun updateEditView() {
        if (!::checkedEq.isInitialized) return
        checkedEq.let {
            mBinding.rlEq.background = null
            var deviceEdit = -1
            if (DeviceConstant.deviceType(device.blueName) == 2) {
                when (it.types) {
                    0 -> {
                        deviceEdit = 0
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    else -> {
                        deviceEdit = 1
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }
                }
            } else {

                when (it.types) {
                    0 -> {
                        deviceEdit = 0
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                    }

                    CUSTOM -> {
                        mBinding.aaChartView.visibility = View.VISIBLE


                    }

                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE

                    }
                }

                if (EqListUtil.spearkEqEdit(device.blueName, it.types)) {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    deviceEdit = 1
                }
            }

            editType = deviceEdit


        }
    }


    /**
     * With no remembered name, the list's first entry is checked and becomes checkedEq. Otherwise
     * only the name match is checked, and checkedEq stays unchanged if none matches.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {

        /**
         * 默认选中当前eq
         */

        val name = SPUtils.getInstance().getString("${device.blueName}${device.address}name", "")
        if (TextUtils.isEmpty(name)) {
            if (eq.isNotEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
            }
        } else {
            eq.forEach {
                if (it.customName == name) {
                    it.isChecked = true
                    checkedEq = it

                } else {
                    it.isChecked = false
                }
            }
        }
    }

    /**
     * [eqInfo] 保存新建的Eq
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        // The Gson round trip makes a separate copy, so setting types 0 and needUpload leaves
        // eqInfo untouched. The view model is called only when LitePal reports the save succeeded.
        if (isJump) {
            sendCustomEq(eqInfo)
        }
        var equalizerBean = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        equalizerBean.types = 0
        equalizerBean.needUpload = true

        if (equalizerBean.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)) {
            mViewModel.updateSave(equalizerBean, eqInfo.myId)
        }

    }


    /**
     * 发送当前Eq
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        // Marks the device as no longer on a preset flag before sending anything.
        SPUtils.getInstance().put("${device.blueName}${device.address}isPre", false)

        when (eqBean.types) {
            DEFAULT -> {//预设中的默认eq
                eqDefault()
            }

            in 4..15 -> {//预设列表eq
                // Types 4 to 8 map to the device's built-in presets 2 to 6; example: types 6 sends
                // eqSet(4). Types 9 to 15 send their own gains, with ".5" removed, so "-3.5"
                // becomes "-3".
                val split = eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "").trim().split(",")
                val index = eqBean.types - 2
                if (index < 7) {
                    btClient.io?.send(Bts52Util.eqSet(eqBean.types - 2))
                } else {
                    btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(split)))

                }
            }

            // Types 2, or any type outside these ranges, send nothing.
            CUSTOM, CUSTOMED -> {//自定义eq
                sendCustomEq(eqBean)
            }


        }
    }

    /**
     * 发送自定义Ｅｑ
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {

        /**
         * 发送BTS52设置频率参数
         */
        val split = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        // Unlike the preset path, the gains are sent without removing ".5".
        btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(split)))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // Events without an EQ are ignored. A fast-click check keeps repeated events from opening
        // the dialog twice.
        if (event.eq == null) return
        deleteEq = event.eq!!
        if (PrivateTextUtil.isFastClick_100()) {
            showDeleteDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        // Keeps eqLists' gains in step with edits saved on the detail screen.
        if (event.eq.types == 0) {
            for (bean in eqLists) {
                if (bean.customName == event.eq.customName) {
                    bean.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--" + bean.customName + " " + bean.ordinate + "  " + event.eq.ordinate)
                }
            }
        }
    }

    /**
     * The shared lists are re-ordered elsewhere; here both adapters only redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * 默认设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // The last preset of types 1 becomes the selection and is sent to the device. Edit mode
        // ends and the preset tab is shown.
        EqListUtil.preEqs.forEach {
            if (it.types == 1) {
                it.isChecked = true
                checkedEq = it
            }
        }
        SPUtils.getInstance().put("${device.blueName}${device.address}name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        //底部按钮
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

}
