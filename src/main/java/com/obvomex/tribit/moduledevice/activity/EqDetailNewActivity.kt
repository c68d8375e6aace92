/*
 * Shows one equalizer preset for the connected device and lets the user edit its gains, rename it
 * or reset it. initParams parses the preset's frequency and gain strings into eqDatas, the backing
 * list of a horizontal RecyclerView of sliders, and an area-spline chart is drawn from the same
 * gains. Each slider change updates gains, sends a device-specific command over BtClient, redraws
 * the chart and saves through ViewModelEqlist. The saveResluts observer then updates the shared
 * EqListUtil.customEqs list, SPUtils keys and EventBus listeners. gains, eqDatas and eqInfo are
 * shared state and are mutated in place by most methods.
 */
package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tribit.databinding.ActivityEqDetailNewBinding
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
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Implements EqSeekBarNewAdapter.SeekBarListener, so the slider adapter calls back into
 * onProgressChange, onSeekStart and onSeekStop.
 */
class EqDetailNewActivity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {

    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqDetailNewBinding
    /**
     * The preset being edited; it is replaced on reset and after a new preset is saved, and its
     * ordinate string is rewritten on every slider change.
     */
    private lateinit var eqInfo: EqualizerBean
    /**
     * Deep copy made with a Gson round trip, so edits to eqInfo never reach it; reset restores
     * from it, and it is refreshed after a new preset is saved.
     */
    private lateinit var eqInfoOrgin: EqualizerBean
    lateinit var btClient: BtClient
    /**
     * Only ever set to false here, in the save observer.
     */
    private var isSynching: Boolean = false
    private var isSaveed: Boolean = false
    private var canEdit: Boolean = false
    /**
     * Set by onProgressChange; onDestroy saves once more only when this is true and the preset's
     * types is 0.
     */
    private var hasChange: Boolean = false

    /**
     * 0 自定义  非0预设
     */
    var type: Int = 0
        private set
    /**
     * Slider range in dB handed to every EqInfo; initParams picks it per device name, and names it
     * does not list keep 0 to 0.
     */
    private var minGain: Float = 0f
    private var maxGain: Float = 0f
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private var eqDatas = arrayListOf<EqInfo>()
    /**
     * Gains exactly as parsed from the preset's ordinate, before any padding or edits.
     */
    private var orginGains = arrayListOf<String>()

    /**
     * Working gains as strings, one per band, in slider order; a "0" may be appended during
     * parsing so the count matches the band count, and onProgressChange writes back integer
     * strings.
     */
    private var gains = arrayListOf<String>()
    private var index = 6
    /**
     * Index of the last entry in EqListUtil.customEqs with isChecked set, or -1 when none is
     * checked or the list is empty.
     */
    private var checkedIndex = -1
    private var title = ""
    /**
     * Passed to each EqInfo; initParams sets 1.4 for the device names it lists and 1.3 for every
     * other name.
     */
    private var qset = 1.3
    private var isNewList = ArrayList<Any>()
    private var isNew = false
    private var leftLineColor = "#FFE900"
    /**
     * Set when the name field loses focus; the save observer and postEqData use it with removeName
     * to rename stored rows from the old name to the new one.
     */
    private var hasNameChanged = false
    private var removeName = ""//更改名字前 名字

    /**
     * 画折线图
     * @param aaChartView AAChartView
     */
    private fun chatView(aaChartView: AAChartView) {
        // The chart points are derived from the current gains, so this must run after initParams
        // has filled them.
        val datas = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $datas")
        // The y axis uses the shared PageUtil.minGain and maxGain, not this activity's own minGain
        // and maxGain.
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .yAxisMin(PageUtil.minGain)
            .yAxisMax(PageUtil.maxGain)
            .xAxisVisible(false) //x轴是否显示
            .yAxisVisible(true) //y轴是否显示
            .legendEnabled(false) //是否启用图表的图例(就是每个线条末端的小圆点,点击后可以取消显示此条线条) : true展示   false 不展示
            .yAxisTitle("")
            .touchEventEnabled(false) //是否启用触摸事件
            .tooltipEnabled(false) //是否显示浮动提示框
            .colorsTheme(arrayOf("#ffffff"))
            .series(
                arrayOf(
                    //level1
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        //折线阴影填充透明度
                        .data(datas.toTypedArray())
                )
            )

        // Clears the chart view's own background so the drawable set on the next line shows behind
        // the curve.
        aaChartView.clearBackgroundColor = true
        aaChartView.setBackgroundResource(R.drawable.shape_downline_bg)

        // Returning true consumes every touch, so the chart cannot be zoomed, panned or selected.
        aaChartView.setOnTouchListener(View.OnTouchListener { _, _ -> true })
        aaChartView.aa_drawChartWithChartModel(aaChartModel) //图表视图对象调用图表模型对象,绘制最终图形)
    }

    /**
     * 更改折线
     */
    private fun refreshChart() {
        // Rebuilds only the series data from the current gains and leaves the chart model set up
        // in chatView unchanged.
        val datas = EqUtil.getChartData(gains)
        val chartOptions = arrayOf(
            AASeriesElement()
                .name("")
                .allowPointSelect(false)
                .data(
                    datas.toTypedArray()
                )
        )
        // Updates the existing chart in place, so chatView must have drawn it first.
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            chartOptions
        ) //更新数据方案 1
    }


    /**
     * Nothing is parsed when the bundle or its "eq_info" entry is missing, and eqInfo then stays
     * uninitialised; afterCreate checks for that, but other methods read eqInfo directly.
     */
    override fun initParams(bundle: Bundle?) {
        bundle?.let {
            (it.getSerializable("eq_info") as EqualizerBean?)?.let { option ->
                eqInfo = option
                //备份原始eq
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                // A preset counts as editable when its types is 0 or 3; type mirrors this as 0 for
                // editable and 1 for any other preset.
                LogUtils.d("Eq页面 $eqInfo")
                canEdit = eqInfo.types == 0 || eqInfo.types == 3
                type = if (eqInfo.types == 0 || eqInfo.types == 3) 0 else 1
                // Each branch sets the dB range for a group of device names; several groups use a
                // narrower symmetric range when editable and 0 to 20 when not, and some depend on
                // shared PageUtil version flags.
                when (device.blueName) {
                    "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
                    "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> {//0-20
                        if (canEdit) {
                            minGain = -8f
                            maxGain = 8f
                        } else {
                            minGain = 0f
                            maxGain = 20f
                        }
                    }

                    "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast",
                    "Tribit StormBox Micro 2" -> {
                        if (canEdit) {
                            minGain = -6f
                            maxGain = 6f
                        } else {
                            minGain = 0f
                            maxGain = 20f
                        }
                    }

                    "Tribit StormBox Pro" -> {
                        if (canEdit) {
                            minGain = -9f
                            maxGain = 9f
                        } else {
                            minGain = 0f
                            maxGain = 20f
                        }
                    }

                    "Tribit StormBox Blast 2" -> {
                        // Reads a shared PageUtil flag that afterCreate also writes, so the range
                        // chosen here depends on the value the flag holds when this line runs.
                        if (PageUtil.isNewVersion56) {
                            minGain = -12f
                            maxGain = 12f
                        } else {
                            if (canEdit) {
                                minGain = -8f
                                maxGain = 8f
                            } else {
                                minGain = 0f
                                maxGain = 20f
                            }
                        }
                    }

                    "Tribit StormBox Lava" -> {
                        // Same dependency as above, on the PageUtil.isNewVersion flag.
                        if (PageUtil.isNewVersion) {
                            minGain = -12f
                            maxGain = 12f
                        } else {
                            if (canEdit) {
                                minGain = -8f
                                maxGain = 8f
                            } else {
                                minGain = 0f
                                maxGain = 20f
                            }
                        }

                    }

                    "TRIBIT StormBox Blast 2" -> {
                        minGain = -12f
                        maxGain = 12f
                    }

                    "TRIBIT XSound Go", "Tribit StormBox Max", "Tribit FlyBuds C3",
                    "Tribit StormBox Micro 3" -> {//-6 to 6
                        minGain = -6f
                        maxGain = 6f
                    }

                    "Tribit QuietPlus 81", "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                        minGain = -8f
                        maxGain = 8f
                    }

                    "FlyBuds 3", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro",
                    "Tribit PocketGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                        if (canEdit) {
                            minGain = -6f
                            maxGain = 6f
                        } else {
                            minGain = -8f
                            maxGain = 8f
                        }
                    }

                    "Tribit StormBox Mini+" -> {
                        if (PageUtil.isNewVersion33) {
                            minGain = -12f
                            maxGain = 12f
                        } else {
                            minGain = -8f
                            maxGain = 8f
                        }
                    }
                }
                // Only the part of equipId before the first "_" is matched below; for example
                // "ABC_12" is matched as "ABC".
                val types = eqInfo.equipId.split("_")
                qset = when (types[0]) {
                    /**
                     * 耳机    QuietPlus 81
                     */
                    "FlyBuds 3", "Tribit QuietPlus 81",
                    "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                    "Tribit FlyBuds C1 Pro",
                    "Tribit OpenGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                        1.4
                    }
                    /**
                     * 音响
                     */
                    else -> {
                        1.3
                    }
                }
                // Must run after minGain, maxGain, qset, type and canEdit are set, because each
                // EqInfo built there copies those values.
                updateEqDatas(eqInfo)
            }
        }

        // Scans the whole list, so when several entries are checked the last one wins.
        if (EqListUtil.customEqs.isNotEmpty()) {
            EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.isChecked) {
                    checkedIndex = index
                }
            }
        }
    }


    /**
     * Rebuilds gains, orginGains and eqDatas from a preset. eqDatas is cleared and refilled in
     * place rather than reassigned, because the adapter holds that same list; callers must call
     * notifyDataSetChanged afterwards.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        // Strips brackets and splits on commas, so both "[31, 62]" and "31, 62" give the list
        // "31", " 62"; each entry is trimmed later when it is used.
        val freqStr = eqInfo.abscissa.trim().replace("[", "").replace("]", "")
        var freqList = freqStr.split(",")
        val gainStr = eqInfo.ordinate.trim().replace("[", "").replace("]", "")
        val gainList = gainStr.split(",")
        orginGains.clear()
        orginGains.addAll(gainList)
        gains.clear()
        gains.addAll(gainList)
        eqDatas.clear()
        // This branch pads the preset to the device's band count: 10 for the names in the first
        // group and 9 for every other name.
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            val customGainString = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${customGainString.toList()}  ${PageUtil.isNewVersion}")
            when (device.blueName) {
                /**
                 *  10段
                 */
                "Tribit StormBox Blast 2", "Tribit StormBox Lava", "Tribit QuietPlus 81",
                "TRIBIT StormBox Blast 2" -> {
                    // Appends a single "0" whenever the count differs; for example, 9 stored gains
                    // on a 10-band device become 10.
                    if (gains.size != 10) {
                        gains.add("0")
                    }
                    // When the labels do not match the band count, the device's default list
                    // replaces both the local labels and the preset's abscissa; for example, the
                    // list [a, b] is stored as "a, b".
                    if (freqList.size != 10) {
                        eqInfo.abscissa =
                            customGainString.toList().toString()
                                .replace("[", "").replace("]", "")
                        freqList = customGainString
                    }
                    // eqInfo.freqs is cleared and refilled in place, so every holder of that same
                    // list sees the new frequencies.
                    if (eqInfo.freqs.size != 10) {
                        val freqArray = EqUtil.getCustomFreq(device.blueName)
                        eqInfo.freqs.clear()
                        eqInfo.freqs.addAll(freqArray)
                    }
                }

                /**
                 * 9段
                 */
                else -> {
                    if (gains.size != 9) {
                        gains.add("0")
                    }
                    if (freqList.size != 9) {
                        eqInfo.abscissa =
                            customGainString.toList().toString()
                                .replace("[", "")
                                .replace("]", "")
                        freqList = customGainString
                    }
                    if (eqInfo.freqs.size != 9) {
                        val freqArray = EqUtil.getCustomFreq(device.blueName)
                        eqInfo.freqs.clear()
                        eqInfo.freqs.addAll(freqArray)
                    }
                }
            }
            // For this one device name, stored gains are halved for display and onProgressChange
            // doubles them again, so a stored "6" shows as 3.0 and a slider value of 3 is stored
            // as "6".
            if (device.blueName == "Tribit StormBox Micro 3") {
                for (index in eqInfo.freqs.indices) {
                    eqDatas.add(
                        EqInfo(
                            freqList[index].trim(),
                            eqInfo.freqs[index].toInt(),
                            gains[index].trim().toFloat() / 2,
                            0f,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                // The loop runs over eqInfo.freqs, so freqList and gains must have at least as
                // many entries as freqs.
                for (index in eqInfo.freqs.indices) {
                    eqDatas.add(
                        EqInfo(
                            freqList[index].trim(),
                            eqInfo.freqs[index].toInt(),
                            gains[index].trim().toFloat(),
                            0f,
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
            // This branch covers devices whose deviceType is not 1, and this name is the only one
            // handled separately.
            if (device.blueName == "Tribit MoveBuds H1") {
                // A preset with exactly 6 gains gets its frequency list replaced from
                // Bth95Constant.musicFreq.
                if (gains.size == 6) {
                    eqInfo.freqs = Bth95Constant.musicFreq.toList() as ArrayList<Int>
                }
                for (index in eqInfo.freqs.indices) {
                    eqDatas.add(
                        EqInfo(
                            freqList[index].trim(),
                            eqInfo.freqs[index].toInt(),
                            gains[index].trim().toFloat(),
                            0f,
                            qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                // This loop is driven by the gain count instead, so freqList and eqInfo.freqs must
                // have at least as many entries as gains.
                for (index in gains.indices) {
                    eqDatas.add(
                        EqInfo(
                            freqList[index].trim(),
                            eqInfo.freqs[index].toInt(),
                            gains[index].trim().toFloat(),
                            0f,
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
     * Sets two shared PageUtil flags from the device name and its parsed firmware version; each
     * flag is true only for its own device name, and initSeekBar reads them later in this method.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        PageUtil.isNewVersion =
            device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199
        PageUtil.isNewVersion56 =
            device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.version) > 10093

        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.dgts1)

        //初始化名字
        if (::eqInfo.isInitialized) {
            // The on-screen name comes from EqListUtil.getEqTitleName and not from the raw
            // customName, except for one special preset name, which is swapped for another string
            // resource.
            val name: String = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                if (eqInfo.customName == ResourceUtils.getString(R.string.csdis)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.csetdis))
                } else {
                    mBinding.etName.setText(name)
                    if (eqInfo.types == 0) {
                        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    } else {
                        mBinding.llTitleBar.tvRight.visibility = View.GONE
                    }
                }
            } else {
                mBinding.etName.setText(name)
            }
            // This block sets tvRight again after the one above, so its result is what stays: the
            // right button is visible only when types is 0 or 3.
            if (eqInfo.types == 0 || eqInfo.types == 3) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }


        }
        // btClient must be set before any slider callback, because changeEq sends through it.
        btClient = BtClient.getInstance(TribitApp.instance)
        initSeekBar()
        //刻度
        val freqList1 = PageUtil.getFreqList1(device.blueName)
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
        mBinding.tvName.text = ResourceUtils.getString(R.string.dgeq_name)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.shan1_title_drop)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.de)
        //画原图
        val chatView: AAChartView? = mBinding.aaChartView
        // The chart is drawn once here from the parsed gains; later changes go through
        // refreshChart.
        this.chatView(chatView!!)
    }

    /**
     * The binding and ViewModel are set up here, before the adapter, observer and listeners, which
     * all reference mBinding or mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_new)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory)[ViewModelEqlist::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.setLifecycleOwner(this)
        // initAdapter must run before initObserver, because the observer's updateView calls
        // eqAdapter.notifyDataSetChanged.
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initAdapter() {
        // The adapter is handed eqDatas itself, so in-place changes made by updateEqDatas reach
        // the sliders after a notify.
        eqAdapter =
            EqSeekBarNewAdapter(R.layout.item_eq_seekbar, eqDatas, this@EqDetailNewActivity)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // Keeps the separate horizontal seekbar in step with the list's scroll position, both
        // while scrolling and when scrolling stops.
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {  // 滑动结束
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
     * Maps the first visible item onto 0 to 100, assuming six items fit on screen; for example,
     * with 10 items and the first visible at 2, progress is 2 / 4 * 100 = 50.
     */
    fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        // 找到第一个可见的View的位置
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        // An empty list, or no visible item (position -1), leaves the seekbar untouched.
        if (itemCount > 0 && firstVisibleItemPosition >= 0) {
            // Values outside the range are clamped by coerceIn; for example, 9 items with the
            // first visible at 4 gives 4 / 3 * 100 ≈ 133, shown as 100.
            val progress = (firstVisibleItemPosition.toFloat() / (itemCount - 6)) * 100
            mBinding.seekbar.progress = progress.toInt().coerceIn(0, 100)
        }
    }

    /**
     * Runs every time the ViewModel publishes a save result. isNew, set by saveEq before posting,
     * decides whether the result is treated as a new preset or as an edit of the current one.
     */
    private fun initObserver() {
        // The result takes the current preset's frequency list, and its name is registered through
        // EqUtil; when the name changed, the old name is removed unless it equals the new one.
        mViewModel.saveResluts.observe(this) {
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            if (hasNameChanged && removeName != it.customName) EqUtil.removeEqName(removeName)
            // New preset: the create day and count are stored, every list entry is unchecked, and
            // the result is put first in the list, checked, shown, posted on EventBus and made the
            // current preset.
            if (isNew) {//保存
                SPUtils.getInstance()
                    .put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))

                ToastUtils.show(ResourceUtils.getString(R.string.dt9))
                /**
                 * 1.原eq列表取消选择
                 * 2.新eq置顶并选中
                 */
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                SPUtils.getInstance()
                    .put("create_eq_time", SPUtils.getInstance().getInt("create_eq_time", 0) + 1)
                // All entries are cleared first so that only the inserted preset is left checked.
                for (equalizerBean in EqListUtil.customEqs) {
                    equalizerBean.isChecked = false
                }
                // Position 0 puts the new preset at the top; saveEq reads customEqs[0].sort to
                // number the next one.
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true
                updateView(it)
                EventBus.getDefault().post(it)
                // Set last, so updateView and the EventBus post above use the result object
                // directly rather than the old eqInfo.
                eqInfo = it
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${it.customName} $hasNameChanged")
                /**
                 * 1.更改原eq列表名字
                 */
                for (equalizerBean in EqListUtil.customEqs) {
                    // Edit case: the list entry still named removeName takes the saved name, and
                    // the flag is cleared so only the first match is renamed.
                    if (equalizerBean.customName == removeName && hasNameChanged) {
                        equalizerBean.customName = it.customName
                        hasNameChanged = false
                    }
                }
                //保存后将removeName清空
                removeName = ""
            }
            // Remembers the saved name under a key built from the device name and address.
            SPUtils.getInstance().put("${device.blueName}${device.address}name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Picks the device's built-in custom gain list and turns it into a bracket-free
            // string, for example a list [0, 2, -1] becomes "0, 2, -1"; names not listed fall back
            // to FlyBudsC1Constant.
            val newOrdinate: String = when (device.blueName) {
                "Tribit PocketGo"                    ->
                    Bts68Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit XSound Mega"                 ->
                    Bts35Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Blast"              ->
                    Bts52Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Mini+"              ->
                    Bts33Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit XSound Go", "Tribit StormBox Flow" ->
                    Bts13Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "TRIBIT XSound Go"                   ->
                    Bts58Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit AquaEase"                    ->
                    Bts11Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" ->
                    Bts25Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "FlyBuds 3"                          ->
                    Bth92Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox 2"                  ->
                    Bts30Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit QuietPlus 81"                ->
                    Bth78Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Micro 2"            ->
                    Bts12Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Micro 3"            ->
                    Bts36Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit FlyBuds C2"                  ->
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit FlyBuds C3"                  ->
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit SolarBuds C2"                ->
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit MoveBuds H1"                 ->
                    Bth95Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit OpenGo", "LE_Tribit OpenGo"  ->
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Lava"               ->
                    Bts51Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                        .trim()

                "Tribit StormBox Pro"    ->
                    Bts31Constant.customGains.toString().toString().replace("[", "")
                        .replace("]", "").trim()

                "Tribit StormBox Max"    ->
                    Bts37Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()


                "Tribit StormBox Blast 2"   ->
                    Bts56Constant.customGains.toString().replace("[", "")
                        .replace("]", "").trim()

                "TRIBIT StormBox Blast 2"   ->
                    Bts56NConstant.customGains.toString().replace("[", "")
                        .replace("]", "").trim()

                "Tribit FlyBuds C1 Pro" -> {
                    // This device has two default lists, chosen by a boolean stored under
                    // "btha2_is_anc".
                    if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                        Btha2Constant.customGainsAnc.toString().replace("[", "")
                            .replace("]", "").trim()
                    } else {
                        Btha2Constant.customGains.toString().replace("[", "")
                            .replace("]", "").trim()
                    }
                }

                else                                 -> FlyBudsC1Constant.customGains
                    .toString().replace("[", "").replace("]", "").trim()
            }
            // Presets with types 3 are skipped here, because onProgressChange already writes their
            // gains to the same key.
            if (eqInfo.types != 3) updateCustomData(newOrdinate)
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false

        }
    }


    /**
     * Sets the dB labels beside the sliders; it relies on minGain and maxGain already being set by
     * initParams and on the PageUtil flags set earlier in afterCreate.
     */
    private fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        // These device and flag combinations always show a fixed -12 to 12 scale, whatever minGain
        // and maxGain hold.
        if (device.blueName == "Tribit StormBox Lava" && PageUtil.isNewVersion ||
            device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56 ||
            device.blueName == "Tribit StormBox Mini+" && PageUtil.isNewVersion33 ||
            device.blueName == "TRIBIT StormBox Blast 2"
        ) {
            mBinding.tvMinDb.text = "-12"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "12"
        } else {
            // Float formatting yields text such as "-8.0dB", and removing ".0" gives "-8dB"; the
            // middle value (-8 + 8) / 2 = 0.0 becomes "0dB", and the maximum is "+8dB".
            mBinding.tvMinDb.text = "${minGain}dB".replace(".0", "")
            mBinding.tvMidDb.text = "${(minGain + maxGain) / 2}dB".replace(".0", "")
            mBinding.tvMaxDb.text = "+${maxGain}dB".replace(".0", "")
        }
    }

    /**
     * Called by the adapter for each slider change. It updates gains and the preset, keeps the
     * shared list in sync, sends the new curve to the device, redraws the chart and saves, all on
     * every change.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        // toInt truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2; for the one doubled
        // device, a slider value of 2.7 is stored as 4.
        val gainFloat = if (device.blueName == "Tribit StormBox Micro 3") {
            (info.gain.toInt() * 2)
        } else info.gain.toInt()
        // position indexes gains directly, so it must be within the band count set up by
        // updateEqDatas.
        gains[position] = gainFloat.toString()
        eqInfo.ordinate = gains.toString()

        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true

        // Entries are matched by name, so every list entry with the same customName gets the new
        // ordinate.
        EqListUtil.customEqs.forEach {
            if (it.customName == this.eqInfo.customName) {
                it.ordinate = eqInfo.ordinate
            }
        }
        // Presets with types 3 also store their gains under the "eq_custom" key for this device,
        // as a bracketed list string.
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim())
        }
        changeEq(eqInfo)
        refreshChart()
        // Saves the current preset as an edit, which sets isNew to false for the observer.
        saveEq(1)
    }


    /**
     * While a slider is being dragged, the list consumes ACTION_MOVE events so it does not scroll
     * under the finger.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_MOVE
        }
    }

    /**
     * Removing the listener gives the list normal scrolling again.
     */
    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }


    /**
     * Sends the current gains list to the device. The eqInfo argument is used only by the branch
     * that delegates to the ViewModel; every other branch builds its bytes from the gains field.
     */
    private fun changeEq(eqInfo: EqualizerBean) {
        // Each device name maps to its own builder and gain conversion. Sends through getIO() are
        // skipped when it returns null, a few names use bleSendDataNormal instead, and names not
        // listed send nothing.
        when (device.blueName) {
            "Tribit XSound Go", "Tribit StormBox Flow" ->
                btClient.getIO()?.send(
                    Bts13Util.eqSet(
                        0xFE,
                        EqUtil.getBts13GainArray(gains)
                    )
                )

            "Tribit XSound Mega" ->
                btClient.getIO()
                    ?.send(Bts35BlueUtil.eqSet(0xFE, EqUtil.getGainArray(gains)))

            "Tribit AquaEase" ->
                btClient.getIO()?.send(Bts11Util.eqSet(0xFE, EqUtil.getBts52GainArray(gains)))

            "Tribit StormBox Blast" -> {
                btClient.getIO()?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(gains)))
            }

            "Tribit StormBox Mini+" ->{
                btClient.bleSendDataNormal(Bts13Util.eqSet(0xFE, EqUtil.getBts33GainArray(gains)))
            }

            "TRIBIT XSound Go" ->
                btClient.getIO()?.send(Bts13Util.eqSet(0xFE, EqUtil.getBts68GainArray(gains)))

            "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit ThunderBox Plus 2" ->

                btClient.getIO()
                    ?.send(Bts13Util.eqSet(0xFE, EqUtil.getBts25GainArray(gains)))

            "FlyBuds 3" -> {
                btClient.getIO()?.send(Bth92Util.setEq(EqUtil.get92GainArray(gains.toString().trim())))
            }

            "Tribit QuietPlus 81" ->
                btClient.getIO()
                    ?.send(Bth92Util.setEq78(0xFE, EqUtil.get78GainArray(gains.toString().trim())))

            "Tribit StormBox Pro" ->
                btClient.getIO()
                    ?.send(Bts31Util.eqSet(0xFE, EqUtil.getBts31GainArray(gains)))

            "Tribit StormBox Max" -> btClient.getIO()
                ?.send(Bts13Util.eqSet(0xFE, EqUtil.getBts37GainArray(gains)))

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> btClient.getIO()
                ?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(gains)))

            "Tribit FlyBuds C1", "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.changeEq(btClient, device.blueName, eqInfo)
            }

            "Tribit FlyBuds C3" ->
                btClient.getIO()?.send(
                    Bth101Util.setEq(
                        0x20,
                        EqUtil.get101GainArray(gains.toString().trim { it <= ' ' })
                    )
                )

            "Tribit FlyBuds C1 Pro" -> {
                // Stores false under this device's "isPre" key before sending the custom curve.
                SPUtils.getInstance().put("${device.blueName}${device.address}isPre", false)
                btClient.getIO()
                    ?.send(
                        Btha2BlueUtil.eqSet(
                            3,
                            EqUtil.getA2GainArray(gains.toString().trim { it <= ' ' })
                        )
                    )
            }

            "Tribit PocketGo" ->
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        0xFE,
                        EqUtil.getBts68GainArray(gains)
                    )
                )

            "Tribit StormBox Micro 2" ->
                btClient.getIO()
                    ?.send(Bts12Util.eqSet(0xFE, EqUtil.getGainArray(gains)))

            "Tribit StormBox Micro 3" ->
                btClient.getIO()
                    ?.send(Bts13Util.eqSet(0xFE, EqUtil.getBts36GainArray(gains)))


            "Tribit OpenGo", "LE_Tribit OpenGo"  ->
                btClient.getIO()?.send(
                    Bth92Util.setEq9(
                        0xFE,
                        EqUtil.get99GainArray(gains.toString().trim { it <= ' ' })
                    )
                )

            "Tribit StormBox Lava" ->
                btClient.getIO()
                    ?.send(Bts13Util.eqSet10(0xFE, EqUtil.getBts51GainArray(gains)))
        }
    }

    /**
     * 保存自定义数据
     * @param str String 保存数据
     */
    private fun updateCustomData(str: String) {
        // Key is "eq_custom" followed by the device name, so each device name holds one stored
        // string that the next write overwrites.
        SPUtils.getInstance().put("eq_custom" + device.blueName, str)
    }

    /**
     * Saves once more on exit only if a slider moved and the preset's types is 0.
     */
    override fun onDestroy() {
        if (hasChange) {
            if (eqInfo.types == 0) {
                saveEq(1)
            }
        }
        super.onDestroy()
    }

    /**
     * The back button only finishes the activity; the name field saves when it loses focus, and
     * the right title button opens the reset dialog.
     */
    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener { finish() }
        // On losing focus, the current name is kept as removeName so stored rows can be renamed,
        // and the new text is saved from a lifecycle-bound coroutine.
        mBinding.etName.setOnXFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                type = 1
                val resultStr = mBinding.etName.text.toString()
                if (type == 1) {//0不更改,1更改
                    hasNameChanged = true
                    removeName = eqInfo.customName
                } else {
                    hasNameChanged = false
                    removeName = ""
                }
                // lifecycleScope cancels this coroutine when the activity is destroyed.
                lifecycleScope.launch {
                    saveEqAfterDelay(this@EqDetailNewActivity, resultStr)
                }
            }
        }
        // The fast-click check stops repeated taps from opening more than one reset dialog.
        mBinding.llTitleBar.tvRight.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
    }

    /**
     * Clearing focus here fires the focus listener above, which saves the name.
     */
    override fun softdismiss() {
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }


    /**
     * 0 添加  1修改
     */
    fun saveEq(type: Int, name: String = "") {
        // type 0 builds a new preset, any other value updates eqInfo; the observer reads isNew
        // once the ViewModel publishes the result.
        isNew = type == 0
        val freq: ArrayList<Int> = arrayListOf()
        // The new preset takes the device's default frequencies and default gains, not the values
        // on screen; only the equipId, labels, user and product fields come from eqInfo.
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {//增加
            val gainStr: String =
                EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "")
                    .replace("]", "")
            // The sort value is one above the first list entry's, or 100 for an empty list; for
            // example, a first entry with sort 104 gives 105.
            val sort = if (EqListUtil.customEqs.isNotEmpty()) {
                EqListUtil.customEqs[0].sort + 1
            } else {
                100
            }
            val saveData = EqualizerBean(
                "",
                name,
                eqInfo.equipId,
                "",
                device.address,
                eqInfo.abscissa.replace("[", "").replace("]", ""),
                freq,
                gainStr,
                "",
                eqInfo.userEmail,
                eqInfo.productId,
                false,
                0,
                sort
            )
            postEqData(saveData)
            LogUtils.d("Eq保存-- $name ${saveData.ordinate}")
        } else {//修改
            // An empty name keeps the current one; otherwise the preset and the text field both
            // take the new name.
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")
            // Button rows are updated after the save request has been handed to the ViewModel.
            updateEqButton(eqInfo)
        }
    }


    /**
     * 更新按钮
     */
    private fun updateEqButton(eq: EqualizerBean) {
        // Only the device names listed below have stored EQ buttons to update; any other name does
        // nothing here.
        val productId = DateUtils.getProductId(device.blueName)

        when (device.blueName) {
            //按钮

            "Tribit XSound Plus 2", "Tribit StormBox Max", "Tribit StormBox Blast 2",
            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow",
            "Tribit StormBox Lava", "TRIBIT StormBox Blast 2" -> {
                // Finds button rows for this device address and preset name; nothing is updated or
                // sent when none match.
                val eqButtons = LitePal.where(
                    "mac=? and customname=?",
                    eq.mac, eq.customName
                ).find(EqualizerButton::class.java)

                if (eqButtons.isNotEmpty()) {
                    eqButtons[0].ordinate = eq.ordinate
                    // Only the first matching row gets the new ordinate, and then every button for
                    // this address and product is sent again.
                    eqButtons[0].saveOrUpdate(
                        "mac=? and customname=?",
                        eq.mac, eq.customName
                    )
                    updateButton(eq.mac, productId)
                }
            }
        }
    }

    /**
     * 更改按钮的增益
     */
    private fun updateButton(mac: String, pid: String) {
        // Builds one command per button row for this address and product, and sends them all in
        // order at the end.
        val eqButtons: MutableList<EqualizerButton> = LitePal.where(
            "mac=? and productId=?",
            mac, pid
        ).find(EqualizerButton::class.java)
        val sendDataNeedGap = arrayListOf<Any>()

        for (eqButton in eqButtons) {
            // Only rows with types 0 carry their own gains, converted by the device's helper;
            // every other row sends nine zeros.
            val gains: Array<Int> = if (eqButton.types == 0) {
                if (device.blueName == "Tribit StormBox Lava") {
                    EqUtil.getBts51GainArray(
                        eqButton.ordinate.replace("[", "")
                            .replace("]", "")
                            .trim().split(",")
                    )
                } else if (device.blueName == "Tribit StormBox Blast 2") {
                    EqUtil.getBts56GainArray(
                        eqButton.ordinate.replace("[", "")
                            .replace("]", "")
                            .trim().split(",")
                    )
                } else if (device.blueName == "Tribit StormBox Micro 3") {
                    EqUtil.getBts36GainArray(
                        eqButton.ordinate.replace("[", "")
                            .replace("]", "")
                            .trim().split(",")
                    )
                } else {
                    EqUtil.getBts13GainArray(
                        eqButton.ordinate.replace("[", "")
                            .replace("]", "")
                            .trim().split(",")
                    )
                }
            } else {
                // Nine zeros are sent even where the device uses ten bands.
                arrayOf(
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0
                )
            }
            // Button type code: types 0 maps to 0xFE, 1 maps to 0, and any other value maps to
            // types - 3, so types 5 sends 2.
            val type: Int = if (eqButton.types == 0) {
                0xFE
            } else if (eqButton.types == 1) {
                0
            } else {
                eqButton.types - 3
            }


            // One device name uses the Bts13Util builder with first argument 2, both spellings of
            // another use Bts52Util, and every other name uses Bts13Util with 3.
            when (device.blueName) {
                /**
                 * Bts13Util
                 */
                "Tribit StormBox Lava" -> {
                    sendDataNeedGap.add(
                        Bts13Util.eqButtonSet(
                            2, eqButton.index, type,
                            gains
                        )
                    )
                }
                /**
                 * Bts52Util
                 */
                "TRIBIT StormBox Blast 2", "Tribit StormBox Blast 2" -> {
                    sendDataNeedGap.add(
                        Bts52Util.eqButtonSet(
                            2, eqButton.index, type,
                            gains
                        )
                    )
                }
                else                                                 -> {
                    sendDataNeedGap.add(
                        Bts13Util.eqButtonSet(
                            3, eqButton.index, type,
                            gains
                        )
                    )
                }
            }
        }
        LogUtils.d("更新EQ按钮-- ${sendDataNeedGap.size}")
        // Sending runs in a lifecycle-bound coroutine, so it stops if the activity is destroyed.
        lifecycleScope.launch {
            EqUtil.sendButtonCommands(sendDataNeedGap, this@EqDetailNewActivity)
        }
    }


    /**
     * 增加数据
     */
    private fun postEqData(eq: EqualizerBean) {
        //复制eq
        val newEqInfo: EqualizerBean =
            GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        // The stored copy is always marked as a types 0 preset that needs uploading, whatever the
        // original types was.
        newEqInfo.types = 0
        newEqInfo.needUpload = true
        // With no pending rename, the copy is stored by its current name and address, replacing a
        // row with the same name or adding a new one.
        val result = if (TextUtils.isEmpty(removeName)) {//原先没有改过名字
            newEqInfo.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {//原先改过名字
            EqUtil.removeEqName(removeName)
            // With a pending rename, the button row and the preset row stored under the old name
            // are renamed to the new one; in this branch only the name of the stored rows changes.
            val queryButton = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerButton::class.java)
            queryButton?.let {
                it.customName = eq.customName
                it.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
            // result is false when no preset row exists under the old name, so nothing is passed
            // to the ViewModel.
            val queryBean = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerBean::class.java)
            queryBean?.let {
                it.customName = eq.customName
                it.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            } ?: false
        }
        // Only a successful store reaches the ViewModel, whose saveResluts then drives the
        // observer in initObserver.
        if (result) mViewModel.updateSave(newEqInfo, eq.myId)
    }


    /**
     * 恢复默认eq
     */
    private fun showResetDialog() {
        // Records a tracking point before the dialog is shown.
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {

                // A fresh deep copy of the backup is taken, so later edits never change
                // eqInfoOrgin.
                eqInfo = GsonUtils.fromJson(
                    GsonUtils.toJson(
                        eqInfoOrgin
                    ), EqualizerBean::class.java
                )
                //底部列表初始化
                EqListUtil.customEqs.forEach {
                    if (it.customName == eqInfo.customName) {
                        it.ordinate = eqInfo.ordinate
                    }
                }
                // The restored values are saved as an edit before the screen and device are
                // refreshed.
                saveEq(1)
                updateView(eqInfo)
            }
        })
    }


    /**
     * 设置
     * @param eq EqualizerBean
     */
    private fun updateView(eq: EqualizerBean) {

        // Rebuilds slider data from the preset, refreshes the sliders, sends the curve to the
        // device and redraws the chart, in that order; changeEq and refreshChart read gains, which
        // the first call rebuilds.
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }

}
