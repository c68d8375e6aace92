/*
 * Lets the user view and edit a ten-band equalizer preset, drawing its gain curve and sending
 * every change to the speaker over Bluetooth. The preset comes in as a serialized EqualizerBean.
 * Its bracketed, comma-separated frequency and gain strings are parsed into the shared eqDatas
 * list, which feeds both the horizontal seekbar RecyclerView and the spline chart. Slider moves
 * rewrite gains and eqInfo.ordinate, send the bands to the device, and save at once through saveEq
 * and postEqData. A successful LitePal write goes to mViewModel.updateSave, and the saveResluts
 * observer then updates the EqListUtil.customEqs cache, SPUtils keys and EventBus listeners.
 */
package com.obvomex.tribit.moduledevice.bts51

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts51Constant
import com.obvomex.tribit.databinding.ActivityEqDetail51Binding
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.moduledevice.adapter.EqSeekBarNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.EqResetDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Acts as the seekbar adapter's listener, so onProgressChange, onSeekStart and onSeekStop are
 * called from the band rows.
 */
class EqDetail51Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {
    private lateinit var mBinding: ActivityEqDetail51Binding
    /**
     * Passed into every EqInfo row, and true only for presets whose types is 0 or 3.
     */
    private var canEdit = false
    private var maxGain = 0f
    private var minGain = 0f
    private lateinit var btClient: BtClient

    //当前类型
    var type = 0
        private set

    /**
     * The preset being edited; eqInfoOrgin is a deep copy made by a Gson round trip and used as
     * the baseline for reset.
     */
    private lateinit var eqInfo: EqualizerBean
    private lateinit var eqInfoOrgin: EqualizerBean
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * The same list instance is given to the adapter, so updateEqDatas refills it in place and
     * then only needs notifyDataSetChanged.
     */
    private var eqDatas: ArrayList<EqInfo> = ArrayList()
    private var orginGains: ArrayList<String> = ArrayList()
    /**
     * Gain strings, one per band, kept in band order; the chart, the device command and
     * eqInfo.ordinate are all built from this list.
     */
    private var gains: ArrayList<String> = ArrayList()

    private var index = 6
    private var checkedIndex = -1
    private var title = ""
    /**
     * Q value given to every band row; it is reset to the same 1.3 in initParams.
     */
    private var qset = 1.3
    private var isNewList: ArrayList<Boolean> = ArrayList()
    private var leftLineColor = "#FFE900"

    //是否保存
    private var isSaveed = false

    //是否同步中
    private var isSynching = false

    //是否更新名称
    private var hasNameChanged = false

    private var isNew = false

    //是否更新了数据
    private var hasChange = false

    /**
     * Builds the full chart once: a spline with no markers, axes, legend or tooltip, its y range
     * pinned to PageUtil.minGain and PageUtil.maxGain.
     */
    private fun chatView(aaChartView: AAChartView) {
        //画曲折线

        val seriesList: ArrayList<AASeriesElement> = ArrayList()
        val gainList = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $gainList")
        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Spline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .yAxisMin(PageUtil.minGain)
            .yAxisMax(PageUtil.maxGain)
            .xAxisVisible(false)
            .yAxisVisible(false)
            .legendEnabled(false)
            .yAxisTitle("")
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(arrayOf("#ffffff"))

        seriesList.add(
            AASeriesElement()
                .name("")
                .allowPointSelect(false)
                .threshold(-10)
                .color(leftLineColor)
                .fillOpacity(0f)
                .data(gainList.toTypedArray())
        )

        aaChartModel.series(seriesList.toTypedArray())

        aaChartView.setClearBackgroundColor(true)
        // Returning true consumes every touch, so the chart never reacts to gestures and does not
        // take them from the page.
        aaChartView.setOnTouchListener { _, _ ->
            true
        }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Replaces only the series data, so the styling set up in chatView stays in place while the
     * curve follows the current gains.
     */
    private fun refreshChart() {
        val gainList = EqUtil.getChartData(gains)
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(gainList.toTypedArray())
            )
        )
    }

    override fun initParams(bundle: Bundle?) {
        // With no "eq_info" extra, eqInfo stays uninitialized and none of the parsing below runs.
        val serializable = bundle?.getSerializable("eq_info")
        if (serializable != null) {
            eqInfo = serializable as EqualizerBean
            // Deep copy through JSON, so later edits to eqInfo do not change the reset baseline.
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)

            LogUtils.d("Eq页面 $eqInfo")
            canEdit = if (eqInfo.types == 0) true
            else eqInfo.types == 3

            // Presets with types 0 or 3 get type 0; every other value gets 1, and this type is
            // passed to each band row.
            type =
                if (eqInfo.types == 0) 0
                else if (eqInfo.types == 3) 0
                else 1

            // Reads whatever PageUtil.isNewVersion holds at this moment; afterCreate recomputes
            // the flag from the device name and version.
            if (PageUtil.isNewVersion) {
                minGain = -12f
                maxGain = 12f
            } else {
                minGain = -8f
                maxGain = 8f
            }

            qset = 1.3
            updateEqDatas(eqInfo)
        }
        // forEachIndexed overwrites checkedIndex on each checked entry, so the last checked preset
        // wins; with none checked it stays -1.
        if (EqListUtil.customEqs.isNotEmpty()) {
            EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.isChecked) {
                    checkedIndex = index
                }
            }
        }
    }

    /**
     * Strips brackets and splits on commas, so both "[3, -2]" and "3, -2" give "3" and " -2". The
     * spaces are trimmed only when each value is read.
     */
    private fun updateEqDatas(eq: EqualizerBean) {
        var freqStrArr = eq.abscissa.trim().replace("[", "").replace("]", "").split(",")
        val gainStrArr = eq.ordinate.trim().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(gainStrArr)
        gains.clear()
        gains.addAll(gainStrArr)

        eqDatas.clear()
        // Rows are built only when DeviceConstant.deviceType returns 1; otherwise eqDatas stays
        // empty and the seekbar list shows nothing.
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            var cuGains = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d(
                "设备-- ${device.blueName} " +
                        "${cuGains.toList()}  ${PageUtil.isNewVersion}"
            )
            // Pads by one "0" only, so nine gains become ten, while a shorter list stays short.
            if (gains.size != 10) {
                gains.add("0")
            }
            // When the frequency labels are not ten, they are replaced with the list from
            // EqUtil.getCustomGainString and written back to eq.abscissa without brackets, e.g.
            // [a, b] becomes "a, b".
            if (freqStrArr.size != 10) {
                freqStrArr = cuGains.toList()
                eq.abscissa = freqStrArr.toString().replace("[", "").replace("]", "")
            }
            if (eq.freqs.size != 10) {
                val freqList: List<Int> = EqUtil.getCustomFreq(device.blueName)
                eq.freqs.clear()
                eq.freqs.addAll(freqList)
            }

            // Loops over eq.freqs, which the step above sets to ten entries, so freqStrArr and
            // gains must also hold at least ten items.
            for (i in eq.freqs.indices) {
                val freq = freqStrArr[i].trim()
                val freqInt = eq.freqs[i]
                val gain = gains[i].trim().toFloat()
                eqDatas.add(
                    EqInfo(
                        freq, freqInt, gain, 0f, qset,
                        minGain, maxGain, type, canEdit
                    )
                )
            }
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // New-version gain handling applies only to this one device name with a version value
        // above 10199.
        PageUtil.isNewVersion = device.blueName == "Tribit StormBox Lava" &&
                DateUtils.versionView(device.version) > 10199
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.eq)
        if (::eqInfo.isInitialized) {
            val name = EqListUtil.getEqTitleName(eqInfo.customName)
            if (eqInfo.customName == ResourceUtils.getString(R.string.custom))
                mBinding.etName.setText(ResourceUtils.getString(R.string.custom2))
            else {
                mBinding.etName.setText(name)
                if (eqInfo.types == 0)
                    mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                else mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }

        // Runs after the name branch above and sets tvRight again: shown for types 0 and 3, hidden
        // otherwise, with ivEdit hidden in both cases.
        if (eqInfo.types == 0 || eqInfo.types == 3) {
            mBinding.llTitleBar.ivEdit.visibility = View.GONE
            mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
        } else {
            mBinding.llTitleBar.ivEdit.visibility = View.GONE
            mBinding.llTitleBar.tvRight.visibility = View.GONE
        }

        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()
        // Indexes 0 to 9, so PageUtil.getFreqList1 must return at least ten labels for this
        // device.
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
        mBinding.tvFreq10.text = freqList[9]
        mBinding.tvName.text = ResourceUtils.getString(R.string.eq_name)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.config)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.reset)
        chatView(mBinding.aaChartView)
    }

    override fun getBinding(): ViewDataBinding {
        // Creates the view model with the application factory and wires the adapter, observer and
        // listeners before the binding is returned.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_51)
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                ViewModelEqlist::class.java
            )
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this

        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initAdapter() {

        eqAdapter = EqSeekBarNewAdapter(R.layout.item_eq_seekbar_new, eqDatas, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // 添加滑动监听
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滑动停止时计算可见项
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSliderBarProgress(layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateSliderBarProgress(layoutManager)
            }
        })
    }

    /**
     * Maps the first visible band to a 0–100 progress, assuming about six columns fit on screen.
     * Example: 10 bands with band 2 first gives 2 / 4 * 100 = 50.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount

        if (totalItemCount > 0 && firstVisibleItem >= 0) {
            // 计算滚动进度百分比
            val scrollPercentage = (firstVisibleItem.toFloat() / (totalItemCount - 6) * 100).toInt()

            // 设置进度为0-100范围内的值
            val progress = scrollPercentage.coerceIn(0, 100)
            mBinding.seekbar.progress = progress
        }
    }

    private fun initObserver() {
        // Receives the bean after mViewModel.updateSave, which postEqData calls only after a
        // LitePal write succeeds. isNew, hasNameChanged and removeName are read here as saveEq and
        // the focus listener left them.
        mViewModel.saveResluts.observe(this) { eqBean ->
            eqBean.freqs = eqInfo.freqs
            EqUtil.addEqName(eqBean.customName)
            if (hasNameChanged)
                EqUtil.removeEqName(removeName)
            if (isNew) {
                // Stores the first ten characters of the current time string, and below increments
                // a running count of created presets.
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.saved))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${eqBean.customName}")
                // Refreshes the reset baseline from eqInfo as it stands before eqInfo is switched
                // to the new bean below.
                eqInfoOrgin =
                    GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                val eqTime = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", eqTime + 1)
                // Keeps a single checked entry: all are unchecked, then the new preset is put at
                // the head of the cache and checked.
                EqListUtil.customEqs.forEach {
                    it.isChecked = false
                }
                EqListUtil.customEqs.add(0, eqBean)
                eqBean.isChecked = true
                updateView(eqBean)
                EventBus.getDefault().post(eqBean)
                eqInfo = eqBean
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${eqBean.customName} $hasNameChanged")
                // Renames the cached entry still carrying the old name. hasNameChanged is cleared
                // on the first match, so at most one entry is renamed.
                EqListUtil.customEqs.forEach {
                    if (it.customName == removeName && hasNameChanged) {
                        it.customName = eqBean.customName
                        hasNameChanged = false
                    }
                }
                removeName = ""
            }

            //保存当前eq名称
            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", eqBean.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Presets with types 3 write their own gains into this key in onProgressChange, so
            // only other presets copy Bts51Constant.customGains here.
            if (eqInfo.types != 3) {
                updateCustomData(Bts51Constant.customGains.asList().toString().replace("[", "")
                    .replace("]", "").trim())
            }
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        }
    }


    private fun initSeekBar() {
        // Example of the label logic below: -8f prints as "-8.0" and becomes "-8", and "+8.0"
        // becomes "+8"; ±12 values give the same text as the fixed branch.
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        if (device.blueName == "Tribit StormBox Lava" &&
            PageUtil.isNewVersion
        ) {
            mBinding.tvMinDb.text = "-12"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "+12"
        } else {
            mBinding.tvMinDb.text = minGain.toString().replace(".0", "")
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "+$maxGain".replace(".0", "")
        }
    }

    /**
     * Called for each slider change. Negative positions are ignored. The gain is truncated toward
     * zero, so 3.7 becomes "3" and -2.5 becomes "-2".
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        gains[position] = info.gain.toInt().toString()
        //保存页面数据
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Keeps the shared cache in step, matching entries by name.
        EqListUtil.customEqs.forEach {
            if (it.customName == eqInfo.customName) {
                it.ordinate = eqInfo.ordinate
            }
        }
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim())
        }
        changeEq(eqInfo)
        refreshChart()
        // Persists on every change, besides the save in onDestroy.
        saveEq(1)

    }

    /**
     * While a band is dragged, horizontal move events on the list are consumed so the list does
     * not scroll; other events still pass. onSeekStop removes the listener.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { v, event ->
            event.action == MotionEvent.ACTION_MOVE
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    /**
     * Builds the packet from the gains field, not from the bean passed in, and sends it with mode
     * 0xfe; nothing is sent while btClient.io is null.
     */
    private fun changeEq(eq: EqualizerBean) {
        val gainA = EqUtil.getBts51GainArray(gains)
        btClient.io?.send(Bts13Util.eqSet10(0xfe, gainA))
    }

    private fun updateCustomData(ordinate: String) {
        //更改自定义eq内容
        SPUtils.getInstance().put("eq_custom" + device.blueName, ordinate)
    }

    override fun onDestroy() {

        // Only presets with types 0 are saved again here, and only if a slider changed.
        if (hasChange) {
            if (eqInfo.types == 0) {
                saveEq(1)
            }
        }
        super.onDestroy()
    }

    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener {
            finish()
        }
        mBinding.etName.setOnXFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                // Losing focus always sets type to 1. hasNameChanged is true only for a new,
                // non-empty name; the old name is captured before saveEq renames eqInfo.
                type = 1
                val editStr: String = mBinding.etName.text.toString()
                hasNameChanged = type == 1 && !TextUtils.isEmpty(editStr) && editStr != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""
                // Runs in lifecycleScope, so a pending save is cancelled if the activity is
                // destroyed within the 200 ms.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, editStr)
                }
            }
        }
        mBinding.llTitleBar.tvRight.setOnClickListener {
            // Opens the reset dialog only when PrivateTextUtil.isFastClick returns true.
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }

    }

    override fun softdismiss() {
        super.softdismiss()
        // Clearing focus fires the name field's focus listener, which saves the name.
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    /**
     * Old name of a preset being renamed. It is set by the focus listener and makes postEqData
     * rename stored rows; the edit branch of the observer clears it.
     */
    private var removeName = ""

    /**
     * type 0 creates a new preset and type 1 updates eqInfo. isNew records which one, for the
     * observer.
     */
    fun saveEq(type: Int, name: String = "") {
        isNew = type == 0
        if (type == 0) {
            val freqList: ArrayList<Int> = ArrayList()
            val list = EqUtil.getCustomFreq(device.blueName)
            freqList.addAll(list)
            // A new preset starts from EqUtil.getCustomGains for the device, not from the gains
            // being edited.
            val ordinate =
                EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "")
                    .replace("]", "")
            // Orders the new preset just after the head of the cache, e.g. a head sort of 104
            // gives 105; an empty cache starts at 100.
            val sort = if (EqListUtil.customEqs.isNotEmpty()) {
                EqListUtil.customEqs[0].sort + 1
            } else 100

            val equalizerBean = EqualizerBean(
                "", name, eqInfo.equipId, "",
                device.address, eqInfo.abscissa.replace("[", "").replace("]", ""), freqList,
                ordinate, "", eqInfo.userEmail,
                eqInfo.productId, false, 0,
                sort
            )

            postEqData(equalizerBean)
            val equalizerData = equalizerBean
            LogUtils.d("Eq保存-- $name ${equalizerData.ordinate}")
        } else {
            // An empty name keeps the current name, so saveEq(1) from sliders and reset changes
            // only the gains.
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }

            postEqData(eqInfo)
            val equalizerData = eqInfo
            LogUtils.d("Eq保存-- 修改 ${equalizerData.customName} ${eqInfo.ordinate}")
            updateEqButton(eqInfo)
        }
    }

    /**
     * Updates the stored gains of the button row matching this preset's mac and name, then resends
     * all buttons; nothing is sent if no row matches.
     */
    private fun updateEqButton(eq: EqualizerBean) {
        val productId = DateUtils.getProductId(device.blueName)
        val all =
            LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
                .find(EqualizerButton::class.java)
        if (all.isNotEmpty()) {
            all[0].ordinate = eq.ordinate
            all[0].saveOrUpdate("mac=? and customname=?", eq.mac, eq.customName)
            updateButton(eq.mac, productId)
        }
    }

    /**
     * Builds one button packet per stored row for this mac and product. types 0 sends its parsed
     * gains with 0xfe. types 1 sends 0x00, and any other value sends types - 3 (e.g. 5 gives 2);
     * both send nine zero gains.
     */
    private fun updateButton(mac: String, pid: String) {
        val all =
            LitePal.where("mac=? and productId=?", mac, pid).find(EqualizerButton::class.java)
        var eqType = 0xfe
        val btnList = ArrayList<ByteArray>()
        all.forEach {
            var gain51Arr = arrayOf<Int>(0, 0, 0, 0, 0, 0, 0, 0, 0)
            if (it.types == 0) {
                eqType = 0xfe
                val gainStr = it.ordinate.replace("[", "").replace("]", "").trim().split(",")
                gain51Arr = EqUtil.getBts51GainArray(gainStr)
            } else if (it.types == 1) {
                eqType = 0x00
            } else {
                eqType = it.types - 3
            }
            btnList.add(Bts13Util.eqButtonSet(2, it.index, eqType, gain51Arr))
        }
        LogUtils.d("更新EQ按钮-- ${btnList.size}")
        // Waits 100 ms before each packet, so the packets reach the device spaced out.
        lifecycleScope.launch {
            btnList.forEach {
                delay(100)
                btClient.io?.send(it)
            }
        }
    }

    /**
     * Writes a copy forced to types 0 and marked for upload, so the caller's bean is left as is.
     */
    private fun postEqData(eq: EqualizerBean) {
        val eqData = GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        eqData.types = 0
        eqData.needUpload = true
        var isSuc = false
        // With no pending rename, the copy is upserted on name and mac. With a rename, the button
        // and preset rows stored under the old name only get the new name.
        if (TextUtils.isEmpty(removeName))
            isSuc = eqData.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        else {
            EqUtil.removeEqName(removeName)
            val oldEqBtn = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerButton::class.java)
            if (oldEqBtn != null) {
                oldEqBtn.customName = eq.customName
                oldEqBtn.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }

            val equalizerBean = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerBean::class.java)
            if (equalizerBean != null) {
                equalizerBean.customName = eq.customName
                isSuc = equalizerBean.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
        }
        // The view model is notified only when the LitePal write returns true, so a failed or
        // missing row ends the save chain here.
        if (isSuc)
            mViewModel.updateSave(eqData, eq.myId)
    }

    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {
                val currentName = eqInfo.customName
                // Restores the baseline gains but keeps the current name, so the cache match and
                // the save below still find this preset.
                eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin), EqualizerBean::class.java)
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach {
                    if (it.customName == eqInfo.customName) {
                        it.ordinate = eqInfo.ordinate
                    }
                }
                saveEq(1)
                updateView(eqInfo)
            }

        })
    }

    /**
     * Rebuilds the rows in place, then sends to the device and redraws the chart from the
     * refreshed gains.
     */
    private fun updateView(eq: EqualizerBean) {
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }

}
