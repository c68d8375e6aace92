/*
 * Lets the user view and edit one equalizer preset on the connected device. initParams takes the
 * EqualizerBean from the launch bundle and picks a gain range and Q value for the model.
 * updateEqDatas then turns the preset's bracketed abscissa and ordinate strings into the EqInfo
 * rows shown as a horizontal list of sliders and an area chart. Each slider move goes through
 * onProgressChange, which rewrites the shared gains list, sends the curve through changeEq,
 * redraws the chart and saves through saveEq and postEqData. The save result published in
 * saveResluts is handled in initObserver. eqDatas is the same list object the adapter holds, so it
 * is only ever cleared and refilled in place.
 */
package com.obvomex.tribit.moduledevice.bth101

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
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Bth99Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.Bts11Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.constant.Bts25Constant
import com.obvomex.tribit.constant.Bts30Constant
import com.obvomex.tribit.constant.Bts31Constant
import com.obvomex.tribit.constant.Bts33Constant
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts51Constant
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.constant.Bts56NConstant
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.databinding.ActivityEqDetail56Binding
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EqDetail101Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {
    /**
     * Set on every slider move. onDestroy saves once more only when this is true and the preset
     * has types 0.
     */
    private var hasChange: Boolean = false
    /**
     * Mirrors the last saveEq call: true only for type 0 (copy). The save-result observer uses it
     * to choose between inserting a new preset and updating an existing one.
     */
    private var isNew: Boolean = false
    private var isSaveed: Boolean = false
    /**
     * Slider range for the current model, fixed in initParams before the rows are built. Every
     * EqInfo row copies these values, and initSeekBar prints them as dB labels. Models that
     * initParams does not match keep 0 for both.
     */
    private var minGain: Float = 0f
    private var maxGain: Float = 0f
    /**
     * Working preset edited by the sliders and the name field. eqInfoOrgin holds a separate JSON
     * copy, taken when the page opens and again after a new preset is saved; reset copies it back.
     */
    private lateinit var eqInfo: EqualizerBean
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqDetail56Binding
    lateinit var btClient: BtClient
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    /**
     * 0 when the preset is custom (types 0 or 3), else 1. It is written into every row built by
     * updateEqDatas.
     */
    var type: Int = 0
        private set
    private var canEdit: Boolean = false
    private var hasNameChanged = false
    /**
     * Same list instance the adapter was given, so it is cleared and refilled, never replaced.
     */
    private var eqDatas = arrayListOf<EqInfo>()
    private var orginGains = arrayListOf<String>()
    /**
     * Current gain of each band as a string, in band order. onProgressChange edits it in place.
     * Its toString, for example "[2, 0, -3]", becomes the preset's ordinate, and changeEq reads it
     * for every device command.
     */
    private var gains = arrayListOf<String>()
    private var isSynching: Boolean = false
    private var index = 6
    private lateinit var eqInfoOrgin: EqualizerBean
    /**
     * Position of the checked entry in EqListUtil.customEqs, or -1 if none is checked. If several
     * entries are checked the last one wins. The value is only written to the log.
     */
    private var checkedIndex: Int = -1
    private var title = ""
    /**
     * Q value given to every row: 1.4 for the earphone ids listed in initParams, 1.3 otherwise.
     */
    private var qset = 1.3
    private var isNewList: ArrayList<Any> = arrayListOf()
    private var leftLineColor: String = "#FFE900"
    /**
     * Old name of the preset while a rename is pending. postEqData uses it to find the stored row,
     * and the save observer renames list entries that carry it.
     */
    private var removeName: String = ""

    /**
     * Draws the gain curve once, with the y range taken from PageUtil.minGain and PageUtil.maxGain
     * rather than this class's fields. Axes, legend, tooltip and touch are off, and fill opacity
     * is zero so only the line in leftLineColor shows. Later changes go through refreshChart.
     */
    private fun chatView(aaChartView: AAChartView) {
        val data = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $data")
        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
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
            .series(arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .threshold(-10)
                    .color(leftLineColor)
                    .fillOpacity(0f)
                    .data(data.toTypedArray()),
            ))
        aaChartView.clearBackgroundColor = true
        aaChartView.setBackgroundResource(R.drawable.bg_chart)
        //禁止滑动switch
        aaChartView.setOnTouchListener { _, _ -> true }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Swaps in a new series built from the current gains without building a new chart model.
     */
    private fun refreshChart() {
        val data = EqUtil.getChartData(gains)
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(data.toTypedArray())
            )
        )
    }

    /**
     * Reads the preset passed under "eq_info". Without it eqInfo stays uninitialized, which
     * afterCreate checks. The range, Q and type must be set before updateEqDatas, because each row
     * copies minGain, maxGain, qset, type and canEdit when it is built.
     */
    override fun initParams(bundle: Bundle?) {
        val eqBean = bundle?.getSerializable("eq_info")
        eqBean?.let {
            eqInfo = it as EqualizerBean
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
            LogUtils.d("Eq页面 $eqInfo")
            canEdit = eqInfo.types == 0 || eqInfo.types == 3
            type = if (eqInfo.types == 0 || eqInfo.types == 3) 0 else 1//0为自定义
            // Model names are matched exactly, case included, so "TRIBIT XSound Go" and "Tribit
            // XSound Go" are different models. Example: "Tribit StormBox Pro" gets -9 to 9 dB for
            // an editable preset and 0 to 20 otherwise.
            when (device.blueName) {
                "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
                "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> {
                    if (canEdit) {
                        minGain = -8F
                        maxGain = 8F
                    } else {
                        minGain = 0F
                        maxGain = 20F
                    }
                }

                "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast",
                "Tribit StormBox Micro 2" -> {
                    if (canEdit) {
                        minGain = -6F
                        maxGain = 6F
                    } else {
                        minGain = 0F
                        maxGain = 20F
                    }
                }

                "Tribit StormBox Mini+" -> {
                    // The choice depends on the PageUtil flag value at the moment initParams runs.
                    // afterCreate is where this class assigns isNewVersion and isNewVersion56.
                    if (PageUtil.isNewVersion33){
                        minGain = -12F
                        maxGain = 12F
                    } else {
                        minGain = -8F
                        maxGain = 8F
                    }
                }

                "TRIBIT XSound Go", "Tribit StormBox Max", "Tribit FlyBuds C3",
                "Tribit StormBox Micro 3" -> {
                    minGain = -6F
                    maxGain = 6F
                }

                "FlyBuds 3", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro",
                "Tribit PocketGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                    if (canEdit) {
                        minGain = -6F
                        maxGain = 6F
                    } else {
                        minGain = -8F
                        maxGain = 8F

                    }
                }

                "Tribit QuietPlus 81", "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                    minGain = -8F
                    maxGain = 8F
                }

                "Tribit StormBox Pro" -> {
                    if (canEdit) {
                        minGain = -9F
                        maxGain = 9F
                    } else {
                        minGain = 0F
                        maxGain = 20F
                    }
                }

                "Tribit StormBox Blast 2" -> {
                    if (PageUtil.isNewVersion56){
                        minGain = -12F
                        maxGain = 12F
                    } else {
                        if (canEdit) {
                            minGain = -8F
                            maxGain = 8F
                        } else {
                            minGain = 0F
                            maxGain = 20F

                        }
                    }
                }

                "Tribit StormBox Lava" ->{
                    if (PageUtil.isNewVersion){
                        minGain = -12F
                        maxGain = 12F
                    } else {
                        if (canEdit) {
                            minGain = -8F
                            maxGain = 8F
                        } else {
                            minGain = 0F
                            maxGain = 20F

                        }
                    }
                }

                "TRIBIT StormBox Blast 2" -> {
                    minGain = -12F
                    maxGain = 12F
                }

            }
            // Compares only the part of equipId before the first underscore, so "Tribit OpenGo_x"
            // gives "Tribit OpenGo" and Q 1.4. With no underscore the whole id is compared.
            qset = when (eqInfo.equipId.split("_")[0]) {
                "FlyBuds 3", "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                "Tribit FlyBuds C1 Pro", "Tribit OpenGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                    1.4
                }

                else -> {
                    1.3
                }
            }

            updateEqDatas(eqInfo)
        }
        val customEqs = EqListUtil.customEqs
        if (customEqs.isNotEmpty()) {
            customEqs.forEachIndexed { index, eqInfo ->
                if (eqInfo.isChecked) {
                    checkedIndex = index
                }
            }
        }

    }

    /**
     * Rebuilds eqDatas from a preset's strings by stripping the brackets and splitting on commas.
     * For example "[1, -2, 3]" gives "1", " -2", " 3", which are trimmed when used. Abscissa
     * entries become row labels and ordinate entries become gains. For devices of type 1 the
     * preset's abscissa and freqs may be overwritten, which changes the caller's object.
     */
    private fun updateEqDatas(eq: EqualizerBean) {
        var gain = eq.abscissa.trim().replace("[", "").replace("]", "").split(",")
        val ordinate = eq.ordinate.trim().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(ordinate)
        gains.clear()
        gains.addAll(ordinate)
        eqDatas.clear()
        if (DeviceConstant.deviceType(device.blueName)==1) {
            val customGainString = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${customGainString.toList()}  ${PageUtil.isNewVersion}")
            // These four models use ten bands and the other type 1 models use nine. Only one "0"
            // is appended when gains has the wrong length, so a ten-band model with 9 values
            // reaches 10, but 8 values would only reach 9.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Lava"
                || device.blueName == "Tribit QuietPlus 81" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (gains.size != 10) {
                    gains.add("0")
                }
                if (gain.size != 10) {
                    // An abscissa of the wrong length is replaced by the model's default labels,
                    // both in the local list and in the preset itself.
                    eq.abscissa = customGainString.toList().toString().replace("[", "").replace("]", "")
                    gain = customGainString
                }
                if (eq.freqs.size != 10) {
                    val customFreq = EqUtil.getCustomFreq(device.blueName)
                    eq.freqs.clear()
                    eq.freqs.addAll(customFreq)
                }
            } else {

                if (gains.size != 9) {
                    gains.add("0")
                }
                if (gain.size != 9) {
                    eq.abscissa = customGainString.toList().toString().replace("[", "").replace("]", "")
                    gain = customGainString
                }
                if (eq.freqs.size != 9) {
                    val customFreq = EqUtil.getCustomFreq(device.blueName)
                    eq.freqs.clear()
                    eq.freqs.addAll(customFreq)
                }
            }
            // Rows are counted by eq.freqs, so gain and gains must hold at least as many entries.
            // Stored values are halved for the slider: "6" shows as 3.0, and onProgressChange
            // doubles it back.
            if (device.blueName == "Tribit StormBox Micro 3") {
                // this device stores doubled gain values
                eq.freqs.forEachIndexed { index, _ ->
                    eqDatas.add(
                        EqInfo(
                            gain[index].trim(),
                            eq.freqs[index],
                            gains[index].trim().toFloat()/2,
                            0F,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                eq.freqs.forEachIndexed { index, _ ->
                    eqDatas.add(
                        EqInfo(
                            gain[index].trim(),
                            eq.freqs[index],
                            gains[index].trim().toFloat(),
                            0F,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            }


        } else {
            // When there are six gains, freqs is replaced with Bth95Constant.musicFreq, and the
            // row count still follows freqs.
            if (device.blueName == "Tribit MoveBuds H1"){
                if (gains.size==6){
                    eq.freqs = Bth95Constant.musicFreq.toList() as ArrayList<Int>
                }
                eq.freqs.forEachIndexed { index, _ ->
                    eqDatas.add(
                        EqInfo(
                            gain[index].trim(),
                            eq.freqs[index],
                            gains[index].trim().toFloat(),
                            0F,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                // Here the row count follows gains, and the abscissa and freqs lists are read at
                // the same positions.
                gains.forEachIndexed { index, _ ->
                    eqDatas.add(
                        EqInfo(
                            gain[index].trim(),
                            eq.freqs[index],
                            gains[index].trim().toFloat(),
                            0F,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            }

        }

    }

    /**
     * Sets the shared PageUtil flags from the device version before initSeekBar reads them. Lava
     * counts as new when versionView is above 10199, and Blast 2 when it is above 10093. The name
     * block runs only if initParams found a preset.
     */
    override fun afterCreate(bundle: Bundle?) {
        PageUtil.isNewVersion = device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version)>10199
        PageUtil.isNewVersion56 = device.blueName == "Tribit StormBox Blast 2"
                && DateUtils.versionView(device.version) >10093
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.bt_equalizer)

        if (::eqInfo.isInitialized) {
            val eq = eqInfo
            val eqTitleName = EqListUtil.getEqTitleName(eq.customName)
            if (DeviceConstant.deviceType(device.blueName)==1) {
                // For type 1 devices, a preset whose name equals the wireless_off string is shown
                // with the eq_custom string instead.
                if (eq.customName == ResourceUtils.getString(R.string.wireless_off)){
                    mBinding.etName.setText(ResourceUtils.getString(R.string.eq_custom))
                } else {
                    mBinding.etName.setText(eqTitleName)
                    if (eq.types == 0) {
                        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    } else {
                        mBinding.llTitleBar.tvRight.visibility = View.GONE
                    }
                }
            } else {
                mBinding.etName.setText(eqTitleName)
            }

            // Both branches hide ivEdit and tvRight, so after this block tvRight stays hidden
            // whatever the code above set.
            if (eq.types == 0 || eq.types == 3) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())

        initSeekBar()
        // freqList must hold at least nine labels. The tenth label view is shown only when a tenth
        // entry exists.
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
        if (freqList.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList[9]
        } else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        mBinding.tvName.text = ResourceUtils.getString(R.string.edit_eq_name)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.save)

        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.reset)
        val aaChartView: AAChartView = mBinding.aaChartView
        chatView(aaChartView)
    }


    /**
     * Creates the binding and view model, then wires the list, observer and listeners. The adapter
     * receives eqDatas here, so rows filled in later by updateEqDatas appear after
     * notifyDataSetChanged.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_56)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel =
            ViewModelProvider(this, factory).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this@EqDetail101Activity
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initAdapter() {
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_chart, eqDatas, this)
        val layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // Both the idle state and every scroll step update the bottom seekbar, which follows the
        // list's scroll position.
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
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
     * Maps the first visible row to 0..100, assuming six rows fit on screen. With 10 rows and row
     * 2 first, 2 / 4 * 100 gives 50. Float division means 6 or fewer rows do not throw: NaN
     * becomes 0, and infinite or negative results are clamped.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val first = layoutManager.findFirstVisibleItemPosition()
        layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && first >= 0) {
            val count = itemCount - 6
            val progress = ((first.toFloat() / count) * 100).toInt()
            val progress1 = progress.coerceIn(0, 100) // 确保进度在0到100之间
            mBinding.seekbar.progress = progress1
        }
    }

    /**
     * Handles each result the view model posts to saveResluts. In both modes the result takes
     * eqInfo's freqs, its name is registered with EqUtil, the name is stored for the device, the
     * model's default gains are stored unless types is 3, and CustomEqSaveEvent is posted.
     */
    private fun initObserver() {
        mViewModel.saveResluts.observe(this) { itup ->
            itup.freqs = eqInfo.freqs
            EqUtil.addEqName(itup.customName)
            if (hasNameChanged){
                EqUtil.removeEqName(removeName)
            }
            // New preset from a copy. The day (the first ten characters of the time string) and a
            // running count are stored, and every other custom entry is unchecked. The result is
            // put checked at the head of customEqs, the rows and device are refreshed, and the
            // result becomes eqInfo. eqInfoOrgin is copied from the previous eqInfo before that
            // swap.
            if (isNew){
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.save_success))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${itup.customName}")

                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                val time = SPUtils.getInstance().getInt("create_eq_time", 0) +1
                SPUtils.getInstance().put("create_eq_time", time)
                EqListUtil.customEqs.forEach {
                    it.isChecked = false
                }
                EqListUtil.customEqs.add(0,itup)
                itup.isChecked = true
                updateView(itup)
                EventBus.getDefault().post(itup)
                eqInfo = itup
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${itup.customName} $hasNameChanged")
                // Rename of an existing preset. Only the first entry with the old name is renamed,
                // because hasNameChanged is cleared on that match and the test requires it.
                EqListUtil.customEqs.forEach {
                    if (it.customName == removeName&&hasNameChanged) {
                        it.customName = itup.customName
                        hasNameChanged = false
                    }
                }
                // Clearing removeName means later saves in postEqData no longer take the rename
                // path.
                removeName = ""

            }

            // Keyed by model name plus device address plus "name".
            SPUtils.getInstance().put(device.blueName + device.address + "name", itup.customName)
            UpdateUtils.synchPoint("32104_211",device.blueName)
            isSaveed = true

            // Picks the device's default gains and, unless the entry is type 3, writes them under
            // the "eq_custom" key after every save result. asList() turns arrays into lists so that toString() prints the
            // elements. The brackets are then removed, leaving a plain comma list.
            val customGains =when (device.blueName) {
                "Tribit XSound Go" -> {
                    Bts13Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit XSound Mega" -> {
                    Bts35Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit AquaEase" -> {
                    Bts11Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Blast" -> {
                    Bts52Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Mini+" -> {
                    Bts33Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "TRIBIT XSound Go" -> {
                    Bts58Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit XSound Plus 2" -> {
                    Bts25Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "FlyBuds 3" -> {
                    Bth92Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox 2" -> {
                    Bts30Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit QuietPlus 81" -> {
                    Bth78Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Max" -> {
                    Bts37Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Pro" -> {
                    Bts31Constant.customGains.toString().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Blast 2" -> {
                    Bts56Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit FlyBuds C2" -> {
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit FlyBuds C3" -> {
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit FlyBuds C1 Pro" -> {
                    if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                        Btha2Constant.customGainsAnc.toString().replace("[", "").replace("]", "").trim()
                    } else {
                        Btha2Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                    }
                }

                "Tribit PocketGo" -> {
                    Bts68Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Micro 2" -> {
                    Bts12Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Micro 3" -> {
                    Bts36Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit OpenGo" -> {
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "LE_Tribit OpenGo" -> {
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit ThunderBox Plus 2" -> {
                    Bts25Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Flow" -> {
                    Bts13Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit StormBox Lava" -> {
                    Bts51Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim()
                }

                "TRIBIT StormBox Blast 2" -> {
                    Bts56NConstant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit SolarBuds C2" -> {
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                "Tribit MoveBuds H1" -> {
                    Bth95Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

                else -> {
                    FlyBudsC1Constant.customGains.toString().replace("[", "").replace("]", "").trim()
                }

            }
            // Skipped for types 3, whose gains onProgressChange writes under the same key.
            if (eqInfo.types != 3) {
                updateCustomData(customGains)
            }
            EventBus.getDefault().post(CustomEqSaveEvent())

            isSynching = false
        }
    }

    /**
     * Labels the dB scale. Models on the 12 dB firmware get fixed "-12", "0" and "12". For the
     * others the labels are built from minGain and maxGain with ".0" removed: -8 and 8 give
     * "-8dB", "0dB", "+8dB", and 0 and 20 give "0dB", "10dB", "+20dB".
     */
    private fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        if ((device.blueName == "Tribit StormBox Lava" && PageUtil.isNewVersion) ||
            (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56)||
            (device.blueName == "Tribit StormBox Mini+" && PageUtil.isNewVersion33)||
            device.blueName == "TRIBIT StormBox Blast 2"
        ) {
            mBinding.tvMinDb.text = "-12"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "12"
        } else {
            mBinding.tvMinDb.text = minGain.toString().plus("dB").replace(".0", "")
            mBinding.tvMidDb.text = ((minGain + maxGain) / 2).toString().plus("dB").replace(".0", "")
            mBinding.tvMaxDb.text = ("+" + maxGain).plus("dB").replace(".0", "")
        }
    }

    /**
     * Called by the adapter when a slider moves. The gain is cut to a whole number, so 2.7 becomes
     * 2. For types 3 the gains are also stored under the eq_custom key in bracketed form, unlike
     * the bracket-free text the save observer writes. Every call sends the curve to the device and
     * saves the preset.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        val gain: Int = if (device.blueName == "Tribit StormBox Micro 3") {
            info.gain.toInt() * 2
        } else {
           info.gain.toInt()
        }
        gains[position] = gain.toString()
        // ArrayList.toString gives "[a, b, c]", the ordinate format that updateEqDatas parses
        // back.
        val ordinate = gains.toString()
        eqInfo.ordinate = ordinate


        LogUtils.d("增益修改-- " + eqInfo.customName+ " "+ eqInfo.ordinate)

        hasChange = true
        // Keeps the shared list entry with the same name in step with the edited gains.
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
        saveEq(1)

    }

    /**
     * While a slider is dragged, the list consumes ACTION_MOVE so it does not scroll sideways.
     * onSeekStop removes this listener again.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false

        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    /**
     * For most models this sends the gains field, not eq. Only the FlyBuds C1 group passes eq on,
     * to the view model. getIO()?.send sends nothing when getIO returns null. Mini+ and PocketGo
     * go through bleSendDataNormal, and models not listed get no command.
     */
    private fun changeEq(eq: EqualizerBean) {
        when (device.blueName) {

            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts13GainArray(gains)
                    )
                )
            }

            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(
                    Bts35BlueUtil.eqSet(
                        254,
                        EqUtil.getGainArray(gains)
                    )
                )
            }

            "Tribit AquaEase" -> {
                btClient.getIO()?.send(
                    Bts11Util.eqSet(
                        254,
                        EqUtil.getBts52GainArray(gains)
                    )
                )
            }

            "Tribit StormBox Blast" -> {
                btClient.getIO()?.send(
                    Bts52Util.customEqSet(
                        EqUtil.getBts52GainArray(
                            gains
                        )
                    )
                )
            }

            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts33GainArray(gains)
                    )
                )
            }

            "TRIBIT XSound Go" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts68GainArray(gains)
                    )
                )
            }

            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts25GainArray(gains)
                    )
                )
            }

            "FlyBuds 3" -> {
                btClient.getIO()?.send(Bth92Util.setEq(EqUtil.get92GainArray(gains.toString().trim())))
            }

            "Tribit StormBox 2" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts25GainArray(gains)
                    )
                )
            }

            "Tribit QuietPlus 81" -> {
                btClient.getIO()?.send(Bth92Util.setEq78(254, EqUtil.get78GainArray(gains.toString().trim())))
            }

            "Tribit StormBox Max" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts37GainArray(gains)
                    )
                )
            }

            "Tribit StormBox Pro" -> {
                btClient.getIO()?.send(
                    Bts31Util.eqSet(
                        254,
                        EqUtil.getBts31GainArray(gains)
                    )
                )
            }

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" ->{
                btClient.getIO()?.send(
                    Bts52Util.customEqSet1(
                        EqUtil.getBts56GainArray(gains)
                    )
                )
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.changeEq(btClient,device.blueName,eq)
            }

            "Tribit FlyBuds C3" -> {
                btClient.getIO()?.send(Bth101Util.setEq(32, EqUtil.get101GainArray(gains.toString().trim())))
            }

            "Tribit FlyBuds C1 Pro" -> {
                SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
                btClient.getIO()?.send(Btha2BlueUtil.eqSet(3, EqUtil.getA2GainArray(gains.toString().trim())))
            }

            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts68GainArray(gains)
                    )
                )
            }

            "Tribit StormBox Micro 2" -> {
                btClient.getIO()?.send(
                    Bts12Util.eqSet(
                        254,
                        EqUtil.getGainArray(gains)
                    )
                )
            }

            "Tribit StormBox Micro 3" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts36GainArray(gains)
                    )
                )
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                btClient.getIO()?.send(Bth92Util.setEq9(254, EqUtil.get99GainArray(gains.toString().trim())))
            }

            "Tribit StormBox Lava" -> {
                btClient.getIO()?.send(
                    Bts13Util.eqSet10(
                        254,
                        EqUtil.getBts51GainArray(gains)
                    )
                )
            }
        }


    }

    /**
     * The key is built from the model name, for example "eq_customTribit PocketGo".
     */
    private fun updateCustomData(custom: String) {
        SPUtils.getInstance().put("eq_custom" + device.blueName, custom)
    }

    /**
     * Makes a final save of a changed preset with types 0 before teardown. Presets of other types
     * are not saved here.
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
        mBinding.etName.setOnXFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                // A loss of focus is handled as a rename only when the text is not empty and
                // differs from the current name, which is then kept in removeName. The property keeps
                // the value 1, so rows rebuilt later by updateEqDatas get type 1.
                type = 1
                val name = mBinding.etName.text.toString()
                hasNameChanged = !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if (hasNameChanged) {
                    eqInfo.customName
                } else {
                    ""
                }
                // Launched in lifecycleScope, so the save does not run once the activity's
                // lifecycle is destroyed.
                lifecycleScope.launch {
                    saveEq(1,name)
                }
            }
        }

        mBinding.llTitleBar.tvRight.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
    }

    override fun softdismiss() {
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    /**
     * Saves the preset. Type 0 builds a copy under the given name with the model's default gains
     * and freqs and stores it through postEqData. Any other type saves eqInfo itself, renaming it
     * first when name is not empty, then refreshes the stored hardware buttons. The type parameter
     * hides the property of the same name.
     */
    fun saveEq(type: Int, name: String = "") {
        isNew = type == 0
        val freqs = arrayListOf<Int>()
        freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {//复制
            val customGains = EqUtil.getCustomGains(device.blueName).toList().toString().replace("[","").replace("]","")
            // A new copy sorts above the head of customEqs: a head sort of 104 gives 105, and an
            // empty list gives 100.
            val sort = if (EqListUtil.customEqs.isNotEmpty()) {
                EqListUtil.customEqs[0].sort + 1
            } else {
                100
            }
            val eq = EqualizerBean(
                createTime = "",
                customName = name,
                equipId = eqInfo.equipId,
                myId = "",
                mac = device.address,
                abscissa = eqInfo.abscissa.replace("[","").replace("]",""),
                freqs = freqs,
                ordinate = customGains,
                updateTime = "",
                userEmail = eqInfo.userEmail,
                productId = eqInfo.productId,
                isChecked = false,
                types = 0,
                sort = sort
            )
            postEqData(eq)

            LogUtils.d("Eq保存-- " + name+ " "+ eq.ordinate)
        } else {
            if (!TextUtils.isEmpty(name))
                eqInfo.customName = name
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 " + eqInfo.customName+ " "+ eqInfo.ordinate)
            updateEqButton(eqInfo)
        }


    }

    /**
     * Only the listed speaker models have stored EQ buttons. For them the first stored button with
     * this mac and name gets the new ordinate, and then all the device's buttons are resent. With
     * no match, nothing is sent.
     */
    private fun updateEqButton(eq: EqualizerBean) {
        val pid = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "Tribit XSound Plus 2", "Tribit StormBox Max", "Tribit StormBox Blast 2",
            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow",
            "Tribit StormBox Lava", "TRIBIT StormBox Blast 2" -> {

            }

            else -> {
                return
            }
        }

        val findButton = LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
            .find(EqualizerButton::class.java)
        if (findButton.isNotEmpty()) {
            findButton[0].ordinate = eq.ordinate
            findButton[0].saveOrUpdate("mac=? and customname=?", eq.mac, eq.customName)

            updateButton(eq.mac,pid)
        }
    }

    /**
     * Builds one packet per stored button of this device and product. Types 0 sends its own gains
     * with code 254, types 1 sends nine zeros with code 0, and any other types sends nine zeros
     * with code types - 3, so 5 gives 2. Lava and both Blast 2 names use mode 2 and their own
     * builder; the rest use mode 3.
     */
    private fun updateButton(mac: String,pid : String) {
        val findButtons =  LitePal.where("mac=? and productId=?", mac,pid)
            .find(EqualizerButton::class.java)
        val datas = arrayListOf<ByteArray>()
        findButtons.forEach {

            val gains: Array<Int>
            val types: Int
            if (it.types == 0) {
                gains = when (device.blueName) {

                    "Tribit StormBox Lava" -> {
                        EqUtil.getBts51GainArray(it.ordinate.replace("[","").replace("]","").trim().split(","))

                    }

                    "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                        EqUtil.getBts56GainArray(it.ordinate.replace("[","").replace("]","").trim().split(","))
                    }

                    "Tribit StormBox Micro 3" -> {
                        EqUtil.getBts36GainArray(it.ordinate.replace("[","").replace("]","").trim().split(","))
                    }

                    else -> {
                        EqUtil.getBts13GainArray(it.ordinate.replace("[","").replace("]","").trim().split(","))
                    }
                }
                types = 254
            } else if (it.types == 1) {
                gains = arrayOf(0,0,0,0,0,0,0,0,0)
                types = 0
            } else {
                types = it.types - 3
                gains = arrayOf(0,0,0,0,0,0,0,0,0)
            }
            datas.add(
                when (device.blueName) {
                    "Tribit StormBox Lava" -> {

                        Bts13Util.eqButtonSet(2, it.index, types, gains)
                    }

                    "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {

                        Bts52Util.eqButtonSet(2, it.index, types, gains)
                    }


                    else -> {
                        Bts13Util.eqButtonSet(3, it.index, types, gains)
                    }
                }
            )

        }
        LogUtils.d("更新EQ按钮-- ${datas.size}")
        // Packets are sent one after another on the IO dispatcher, and the work is cancelled along
        // with the activity's lifecycle.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                datas.forEach {
                    btClient.syncData(it)
                }
            }
        }
    }

    /**
     * Writes a JSON copy of the preset with types 0 and needUpload set, leaving the caller's
     * object unchanged. saveOrUpdate updates the rows that match the name and mac or inserts a new
     * one. Only a successful write is passed to updateSave, together with the original myId.
     */
    private fun postEqData(eq: EqualizerBean) {
        val cloneEq = GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        cloneEq.types = 0
        cloneEq.needUpload = true
        var save = false
        // removeName is cleared only in the non-new branch of the save observer. Any saveEq call
        // made before that callback still takes the rename path and looks the row up by the old
        // name. If no row has the old name, the row is saved under the new name instead.
        if (TextUtils.isEmpty(removeName)){
            save = cloneEq.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {
            EqUtil.removeEqName(removeName)
            // In this path only the stored row's name changes and its other columns stay as they
            // were. cloneEq, which holds the current gains, is what goes to updateSave.
            LitePal.where("customname=? and mac=?", removeName, eq.mac).findFirst(EqualizerBean::class.java)?.let {
                it.customName = eq.customName
                save = it.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            } ?: run {
                save = cloneEq.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
            }
        }
        if (save) {
            mViewModel.updateSave(cloneEq, eq.myId)
        }
    }


    /**
     * On confirm, eqInfo becomes a fresh copy of eqInfoOrgin with the current name kept, so
     * eqInfoOrgin is never changed and can serve later resets. The restored gains then go to the
     * shared list, storage, the rows and the device.
     */
    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {
                val currentName = eqInfo.customName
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
     * updateEqDatas must run first: it refills the gains field, which changeEq and refreshChart
     * read.
     */
    private fun updateView(eq: EqualizerBean){

            updateEqDatas(eq)
            eqAdapter.notifyDataSetChanged()
            changeEq(eq)
            refreshChart()
    }

}
