/*
 * Edits one equalizer preset for the connected speaker: the bean from the bundle is parsed into
 * nine bands, shown as vertical seek bars in a horizontal list and as an area-spline curve. Every
 * bar change goes through onProgressChange, which rewrites the shared gains list, sends the gains
 * to the speaker, redraws the curve and persists the preset through saveEq and postEqData into
 * LitePal. The view model's save result is then handled in initObserver. A Gson deep copy taken on
 * entry backs the reset dialog, and removeName with hasNameChanged carries a rename from the name
 * field through the database update to the in-memory EqListUtil.customEqs list. Inside getBinding
 * the binding is created before the adapter, observer and listeners that use it.
 */
package com.obvomex.tribit.moduledevice.bts68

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
import com.obvomex.tribit.constant.Bts33Constant
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.databinding.ActivityEqDetail68Binding
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.moduledevice.adapter.EqSeekBarNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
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
 * 自定义Eq编辑页面
 */
class EqDetail68Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {

    /**
     * Set to true each time a save result arrives in initObserver.
     */
    private var isSaveed: Boolean = false


    private lateinit var mBinding: ActivityEqDetail68Binding

    /**
     * Replaced by the saved bean after a new preset is created, and by a fresh copy from the
     * snapshot on reset.
     */
    private lateinit var eqInfo: EqualizerBean //当前编辑的EQ信息
    /**
     * Deep copy made by a Gson round trip, so edits to eqInfo never reach it; it is retaken after
     * a new preset is saved.
     */
    private lateinit var eqInfoOrgin: EqualizerBean //进入页面时的EQ副本，用于重置
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    /**
     * Forced to 1 once the name field loses focus, and passed into every EqInfo built by
     * updateEqDatas.
     */
    var type = 0 //0 新增，1编辑
    /**
     * True only for types 0 and 3; also passed into each EqInfo row.
     */
    private var canEdit = false //是否是自定义
    private var eqDatas = ArrayList<EqInfo>()
    private var orginGains = ArrayList<String>()//原始增益列表
    /**
     * Shared by changeEq, both chart methods and onProgressChange; updateEqDatas rebuilds it from
     * the bean's ordinate.
     */
    private var gains = ArrayList<String>()  //当前显示的gain列表
    private var index = 6
    /**
     * Ends as the index of the last checked entry in EqListUtil.customEqs, or -1 if none is
     * checked; it is only logged below.
     */
    private var checkedIndex = -1
    private var title = ""
    private lateinit var btClient: BtClient
    private var qset = 1.3 //Q值
    private var isNewList = arrayListOf<Any>()
    private var hasNameChanged = false //是否改过名字
    private var hasChange = false //是否在修改增益
    private var isNew = false
    /**
     * Without an "eq_info" extra, eqInfo stays uninitialized, and afterCreate checks for that with
     * isInitialized.
     */
    override fun initParams(bundle: Bundle?) {
        bundle?.getSerializable("eq_info")?.let {
            eqInfo = it as EqualizerBean
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
            LogUtils.d("Eq页面 $eqInfo")
            // Types 0 and 3 are both editable and both start as type 0; every other type is
            // read-only, with type 1.
            canEdit = if (eqInfo.types == 0) true else eqInfo.types == 3
            type = if (eqInfo.types == 0) 0 else if (eqInfo.types == 3) 0 else 1

            // These gain limits go into each EqInfo; PocketGo allows ±6 when editable and ±8
            // otherwise, and any other name keeps 0 for both.
            when (device.blueName) {
                "Tribit StormBox Mini+" -> {
                    minGain = -8f
                    maxGain = 8f
                }

                "TRIBIT XSound Go" -> {
                    minGain = -6f
                    maxGain = 6f
                }

                "Tribit PocketGo" -> {
                    if (canEdit) {
                        minGain = -6f
                        maxGain = 6f
                    } else {
                        minGain = -8f
                        maxGain = 8f
                    }

                }
            }

            val eqId = eqInfo.equipId.split("_")[0]
            when (eqId) {
                "Tribit StormBox Mini+" -> {
                }

                "TRIBIT XSound Go" -> {
                }

                "Tribit PocketGo" -> {
                }
            }
            qset = 1.3
            updateEqDatas(eqInfo)
        }

        // Later checked entries overwrite earlier ones, so the last checked index wins.
        if (EqListUtil.customEqs.isNotEmpty()) {
            EqListUtil.customEqs.forEachIndexed { index, eqInfo ->
                if (eqInfo.isChecked) {
                    checkedIndex = index
                }
            }
        }
    }

    /**
     * Initialized at construction, so initParams can set them before updateEqDatas reads them.
     */
    private var minGain = 0f //最小增益限制
    private var maxGain = 0f //最大增益限制
    /**
     * Rebuilds gains, orginGains and eqDatas from the bean. eqDatas is the list the adapter holds,
     * so callers must notify the adapter afterwards. Rows are built only when
     * DeviceConstant.deviceType returns 1; for other devices eqDatas stays empty.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        //数据解析
        var abscissa = eqInfo.abscissa.trim().toString().replace("[", "").replace("]", "").split(",")
        val ordinates = eqInfo.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(ordinates)
        gains.clear()
        gains.addAll(ordinates)
        eqDatas.clear()
        //根据设备读取对应增益
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            val r = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${r.toList()}  ${PageUtil.isNewVersion}")
            // Only one "0" is appended, which pads an eight-value ordinate to nine bands.
            if (gains.size != 9) {
                gains.add("0")
            }

            //基础数据部分
            if (abscissa.size != 9) {
                eqInfo.abscissa = r.toList().toString().replace("[", "").replace("]", "")
                abscissa = r
            }

            if (eqInfo.freqs.size != 9) {
                val freqs = EqUtil.getCustomFreq(device.blueName)
                eqInfo.freqs.clear()
                eqInfo.freqs.addAll(freqs)
            }
            // One row is built per frequency. Abscissa and gains are read at the same index i, so
            // each needs at least as many entries as freqs.
            for (i in eqInfo.freqs.indices) {
                eqDatas.add(
                    EqInfo(
                        abscissa[i].trim().toString(),
                        eqInfo.freqs[i].toInt(),
                        gains[i].trim().toString().toFloat(),
                        0f,
                        qset,
                        minGain,
                        maxGain,
                        type, canEdit
                    )
                )
            }
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.h_eqlist_eqdetail)
        // eqInfo is set only when the bundle carried "eq_info".
        if (::eqInfo.isInitialized) {
            val tempTitle = EqListUtil.getEqTitleName(eqInfo.customName)
            when (DeviceConstant.deviceType(device.blueName)) {
                1 -> {
                    if (eqInfo.customName == ResourceUtils.getString(R.string.h_default_eq)) {
                        mBinding.etName.setText(ResourceUtils.getString(R.string.his_eq_default))
                    } else {
                        mBinding.etName.setText(tempTitle)
                        if (eqInfo.types == 0) {
                            mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                        } else {
                            mBinding.llTitleBar.tvRight.visibility = View.GONE
                        }
                    }
                }

                else -> mBinding.etName.setText(tempTitle)
            }

            // This block runs after the one above and sets tvRight's final visibility: shown as
            // the reset button for types 0 and 3, hidden otherwise. ivEdit is hidden in both
            // cases.
            when (eqInfo.types) {
                0, 3 -> {
                    mBinding.llTitleBar.ivEdit.visibility = View.GONE
                    mBinding.llTitleBar.tvRight.visibility = View.GONE

                    mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                }
                else -> {
                    mBinding.llTitleBar.ivEdit.visibility = View.GONE
                    mBinding.llTitleBar.tvRight.visibility = View.GONE
                }
            }
        }

        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()
        // The list must hold at least nine labels, one for each band text view.
        PageUtil.getFreqList1(device.blueName).let {
            mBinding.tvFreq1.text = it[0]
            mBinding.tvFreq2.text = it[1]
            mBinding.tvFreq3.text = it[2]
            mBinding.tvFreq4.text = it[3]
            mBinding.tvFreq5.text = it[4]
            mBinding.tvFreq6.text = it[5]
            mBinding.tvFreq7.text = it[6]
            mBinding.tvFreq8.text = it[7]
            mBinding.tvFreq9.text = it[8]
        }

        mBinding.tvName.text = ResourceUtils.getString(R.string.h_eqlist_list)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.h_eqlist_speaker_configuration)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.h_eqlist_reset)
        val chatView: AAChartView = mBinding.aaChartView
        chatView(chatView)
    }

    /**
     * Line color of the gain curve series.
     */
    private var leftLineColor = "#FFE900"

    /**
     * 曲线图初始化
     *
     */
    private fun chatView(aaChartView: AAChartView) {
        // The curve is drawn once here with full options; later gain edits go through
        // refreshChart, which swaps only the series data. Axes, legend, tooltip and touch are all
        // off, so the chart only displays data.
        val list = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $list  ${PageUtil.minGain}  ${PageUtil.maxGain}")
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .xAxisVisible(false)
            .yAxisVisible(false)
            .legendEnabled(false)
            .yAxisTitle("")
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(
                arrayOf(
                    "#ffffff",
                )
            )
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        .data(list.toTypedArray()),

                    ),
            )
        // The y range comes from PageUtil, not from the minGain and maxGain set in initParams.
        aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
        aaChartView.setClearBackgroundColor(true)
        aaChartView.setBackgroundResource(R.color.transparent)
        // Returning true consumes every touch, so the chart view never handles touches itself.
        aaChartView.setOnTouchListener { view, motionEvent ->
            true
        }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Replaces only the series data of the chart already drawn; called after each gain change and
     * from updateView.
     */
    private fun refreshChart() {
        val list = EqUtil.getChartData(gains)

        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(list.toTypedArray()),
            )
        )
    }

    /**
     * Runs for every bar change the adapter reports. It updates gains, mirrors them into the bean
     * and the shared custom list, sends them to the speaker, redraws the curve and saves. A
     * negative position is ignored.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) {
            return
        }
        // The gain is truncated toward zero: 3.7 becomes "3" and -2.6 becomes "-2".
        gains[position] = info.gain.toInt().toString()
        // List.toString() gives the bracketed form, for example "[0, 3, -2, ...]", which
        // updateEqDatas parses back.
        this.eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${this.eqInfo.customName} ${this.eqInfo.ordinate}")
        hasChange = true
        // Entries are matched by name, so every custom preset with this name receives these gains.
        EqListUtil.customEqs.forEach {
            if (it.customName == this.eqInfo.customName) {
                it.ordinate = this.eqInfo.ordinate
            }
        }
        // Only types 3 writes the gains to the per-device "eq_custom" preference slot.
        if (this.eqInfo.types == 3) {
            updateCustomData(gains.toString().trim())
        }
        changeEq(this.eqInfo)
        refreshChart()
        // Each change is persisted at once, as an edit of the current bean.
        saveEq(1)

    }

    /**
     * While a bar is dragged, the list's touch listener consumes move events so the horizontal
     * list does not scroll; onSeekStop removes the listener.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { view, motionEvent ->
            motionEvent.action == MotionEvent.ACTION_MOVE
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    /**
     * Sends the activity's gains list with the value 254 to the speaker. StormBox Mini+ uses the
     * Bts33 gain array. XSound Go goes over the classic io channel and the others over BLE. Any
     * other device name sends nothing.
     */
    private fun changeEq(eqInfo: EqualizerBean) {
        when (device.blueName) {
            "TRIBIT XSound Go" -> {
                btClient.io?.send(
                    Bts13Util.eqSet(
                        254, EqUtil.getBts68GainArray(gains)
                    )
                )
            }

            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        254, EqUtil.getBts33GainArray(gains)
                    )
                )
            }

            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        254, EqUtil.getBts68GainArray(gains)
                    )
                )
            }

        }
    }

    /**
     * 更新自定义eq数据到sp
     */
    private fun updateCustomData(gains: String) {
        // The key is "eq_custom" followed by the device's Bluetooth name.
        SPUtils.getInstance().put("eq_custom" + device.blueName, gains)
    }

    private fun initAdapter() {
        // The adapter holds eqDatas itself, so updateEqDatas can refill that list in place before
        // notifyDataSetChanged.
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_eq_seekbar_2, eqDatas, this)
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = manager
        mBinding.rvEqSeekbar.adapter = eqAdapter

        /**
         * 滑动监听，联动底部进度
         */
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Both the idle state and each scroll step resync the bottom seek bar.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSliderBarProgress(manager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateSliderBarProgress(manager)
            }
        })
    }

    /**
     * Maps the first visible item to 0..100, assuming six items fit on screen. With nine items and
     * item 2 first visible, progress is 2 / 3 * 100 = 66.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        // Guards against an empty list and against the -1 returned when nothing is laid out.
        if (itemCount > 0 && first >= 0) {
            val position = first.toFloat()
            val progress = ((position / (itemCount - 6)) * 100).toInt()
            LogUtils.d("计算位置 $position  ${itemCount - 4}  $progress")
            // coerceIn keeps the result in range. With fewer than six items the divisor is
            // negative and the result clamps to 0. With exactly six, the float division by zero
            // gives NaN (0) or Infinity (100).
            mBinding.seekbar.progress = progress.coerceIn(0, 100)
        }
    }

    /**
     * The binding is built before initAdapter, initObserver and initListener, all of which use
     * mBinding.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_68)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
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

    private fun initObserver() {

        // Handles each successful save from the view model, where it is the saved bean. The isNew,
        // hasNameChanged and removeName values set by the preceding saveEq call choose the branch.
        mViewModel.saveResluts.observe(this) {
            // Copies this page's frequencies onto the result bean.
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            if (hasNameChanged) {
                EqUtil.removeEqName(removeName)
            }
            // A newly created preset goes to the front of the shared list as its only checked
            // entry, which is why saveEq reads index 0 for the next sort.
            if (isNew) {
                // Stores the first ten characters of the current time string.
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.h_eqlist_custom_save_success))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                // The reset baseline is taken from the current eqInfo before eqInfo is replaced
                // below.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(this@EqDetail68Activity.eqInfo), EqualizerBean::class.java)

                val create_eq_time = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", create_eq_time + 1)
                EqListUtil.customEqs.forEach {
                    it.isChecked = false
                }
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true

                updateView(it)
                EventBus.getDefault().post(it)
                // From here on, edits target the saved bean.
                eqInfo=it
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${it.customName} $hasNameChanged")
                // Only the first entry with the old name is renamed, because hasNameChanged drops
                // to false at the first match.
                EqListUtil.customEqs.forEach { bean ->
                    if (bean.customName == removeName && hasNameChanged) {
                        bean.customName = it.customName
                        hasNameChanged = false
                    }
                }
                // Clearing removeName sends later postEqData calls back to the plain save path.
                removeName = ""
            }
            // Remembers the last saved name per device name and address.
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true

            // After every save, the stored custom gain slot is overwritten with the device's
            // default customGains, except while editing types 3, so what onProgressChange wrote is kept.
            val customGain = when (device.blueName) {
                "Tribit StormBox Mini+" -> Bts33Constant.customGains.asList().toString().replace("[", "")
                    .replace("]", "").trim()

                "TRIBIT XSound Go" -> Bts58Constant.customGains.asList().toString().replace("[", "")
                    .replace("]", "").trim()

                "Tribit PocketGo" -> Bts68Constant.customGains.asList().toString().replace("[", "")
                    .replace("]", "").trim()

                else -> FlyBudsC1Constant.customGains.toString().replace("[", "").replace("]", "").trim()

            }

            if (eqInfo.types != 3) {
                updateCustomData(customGain)
            }
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        }

    }

    private fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        // Only the scale labels depend on the device here; the limits used by the bars come from
        // initParams.
        when (device.blueName) {
            "Tribit StormBox Mini+" -> {
                mBinding.tvMin.text = "-8"
                mBinding.tvMid.text = "0"
                mBinding.tvMax.text = "+8"

                mBinding.tvMinDb.text = "-8"
                mBinding.tvMidDb.text = "0"
                mBinding.tvMaxDb.text = "+8"
            }

            else -> {
                mBinding.tvMin.text = "-6"
                mBinding.tvMid.text = "0"
                mBinding.tvMax.text = "+6"

                mBinding.tvMinDb.text = "-6"
                mBinding.tvMidDb.text = "0"
                mBinding.tvMaxDb.text = "+6"
            }
        }

    }

    private var isSynching = false

    /**
     * Saves once more on exit if gains changed and the preset is of types 0.
     */
    override fun onDestroy() {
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

        // Losing focus saves the name. type becomes 1, so this save and later ones take the edit
        // branch of saveEq. A non-empty name that differs from the current one sets hasNameChanged
        // and keeps the old name in removeName for postEqData.
        mBinding.etName.setOnXFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                type = 1
                val name = mBinding.etName.text.toString()
                hasNameChanged = type == 1 && !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""
                // The delayed save runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed within the 200 ms.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, name)
                }
            }
        }

        mBinding.llTitleBar.tvRight.setOnClickListener {
            // Opens the reset dialog only when PrivateTextUtil.isFastClick() returns true.
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()

            }
        }
    }

    /**
     * Clearing focus when the soft keyboard is dismissed produces the focus loss that the name
     * field's listener acts on.
     */
    override fun softdismiss() {
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {


                // Restores every field from the entry snapshot but keeps the current name, so a
                // rename survives a reset.
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(
                    GsonUtils.toJson((eqInfoOrgin)), EqualizerBean::class.java
                )
                eqInfo.customName = currentName

                // The shared list entry with this name also gets the restored gains.
                EqListUtil.customEqs.forEach {
                    if (it.customName == eqInfo.customName) {
                        it.ordinate = eqInfo.ordinate
                    }
                }

                // Persists the restored bean, then rebuilds the bars, the device gains and the
                // chart from it.
                saveEq(1)
                updateView(eqInfo)

            }
        })

    }


    /**
     * Type 0 creates a new preset from the device's default custom gains, not the gains on screen.
     * Any other type saves eqInfo, renamed first when name is non-empty. isNew records which
     * branch ran, for the save observer.
     */
    fun saveEq(type: Int, name: String = "") {
        //保存更新eqlist 自定义设备本身
        isNew = type == 0
        val freqList = arrayListOf<Int>()
        freqList.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            val gain = EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "").replace("]", "")
            val customName = name
            // Sort starts at 100; otherwise it is one above the front entry's, so 104 gives 105.
            val sort = if (EqListUtil.customEqs.isEmpty()) {
                100
            } else {
                EqListUtil.customEqs.get(0).sort + 1
            }

            val requestUser = EqualizerBean(
                "", customName, eqInfo.equipId, "", device.address, eqInfo.abscissa.replace("[", "").replace("]", ""),
                freqList, gain, "", eqInfo.userEmail, eqInfo.productId, false, 0, sort
            )
            postEqData(requestUser)
            LogUtils.d("Eq保存-- $name ${requestUser.ordinate}")

        } else {
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")
        }
    }

    /**
     * Old name of a preset being renamed, or empty otherwise. It selects the branch in postEqData
     * and is cleared by the save observer.
     */
    private var removeName = ""

    /**
     * Saves a Gson deep copy marked types 0 and needUpload, so the caller's bean keeps its own
     * types. LitePal's saveOrUpdate updates the rows that match the condition, or inserts a new
     * row when none match.
     */
    private fun postEqData(eq: EqualizerBean) {
        val bean = GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        bean.types = 0
        bean.needUpload = true
        var save = false
        // With no pending rename, the row is matched by the bean's name and MAC.
        if (TextUtils.isEmpty(removeName)) {
            save = bean.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {
            //改名时按旧名称查找并更新
            EqUtil.removeEqName(removeName)
            // On rename, the row under the old name is looked up and only its name is changed. If
            // no such row exists, save stays false.
            val eqInfo2 = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerBean::class.java)
            if (eqInfo2 != null) {
                eqInfo2.customName = eq.customName
                save = eqInfo2.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
        }
        // Only a successful write reaches the view model, and through it the observer in
        // initObserver.
        if (save) {
            mViewModel.updateSave(bean, eq.myId)
        }
    }

    /**
     * Order matters: updateEqDatas refills gains and eqDatas first, so the adapter, changeEq and
     * refreshChart all see the new values.
     */
    private fun updateView(eq: EqualizerBean) {
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }
}
