/*
 * Shows and edits one equalizer preset for the connected device. The preset arrives as a
 * serialized EqualizerBean, and its comma-separated labels, frequencies and gains become per-band
 * EqInfo rows for a horizontal slider list and a spline chart; both read the shared gains list.
 * Each slider move rewrites gains and the ordinate string, sends a device-specific byte command
 * through BtClient, redraws the chart and saves the preset through LitePal and the view model. The
 * view model's save result then updates the title, the shared custom-preset list in
 * EqListUtil.customEqs and SPUtils. From the bottom list the user can switch presets or create
 * one, and can rename a preset or reset it to the snapshot taken when it was loaded.
 */
package com.obvomex.tribit.moduledevice.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.lxj.xpopup.XPopup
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
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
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
import com.obvomex.tribit.databinding.ActivityEqDetailBinding
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.moduledevice.adapter.EqAddAdapter
import com.obvomex.tribit.moduledevice.adapter.EqSeekBarAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqExceptionMonitor
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.EqCreateDialog
import com.obvomex.tribit.utils.ui.dialog.EqResetDialog

import java.io.Serializable

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Acts as the slider adapter's listener, so every slider move lands in onProgressChange. gains and
 * orginGains hold band gains as strings in band order, and eqDatas is the row list the slider
 * adapter displays.
 */
class EqDetailActivity : BaseActivity(), EqSeekBarAdapter.SeekBarListener {

    lateinit var mBinding: ActivityEqDetailBinding
    lateinit var mViewModel: ViewModelEqlist
    /**
     * The slider adapter is built on this same list object, so updateEqDatas clears and refills it
     * in place and a notifyDataSetChanged call is enough to show the new rows.
     */
    private var eqDatas: ArrayList<EqInfo> = ArrayList<EqInfo>()
    private lateinit var eqAdapter: EqSeekBarAdapter
    private lateinit var addAdapter: EqAddAdapter
    /**
     * Slider bounds in dB, chosen per device name in initParams and copied into each EqInfo row. A
     * name that matches no branch there leaves both at 0.
     */
    private var minGain: Float = 0f
    private var maxGain: Float = 0f
    /**
     * Preset currently on screen. It is replaced when a bottom-list item is picked, when a newly
     * created preset is saved and on reset.
     */
    private lateinit var eqInfo: EqualizerBean
    lateinit var btClient: BtClient
    /**
     * Parsed ordinate kept apart from gains, which receives the slider edits.
     */
    private var orginGains: ArrayList<String> = ArrayList<String>()
    /**
     * Band gains as strings, in band order. It is the single source for chart points, for the
     * device gain arrays in changeEq and for the ordinate written back to the preset.
     */
    private var gains: ArrayList<String> = ArrayList<String>()
    /**
     * 0 for editable presets (types 0 or 3) and 1 for the rest. It is handed to every EqInfo row.
     */
    private var type: Int = 0
    private var canEdit: Boolean = false
    /**
     * Set by the first slider move; onDestroy uses it to decide whether a final save is needed.
     */
    private var hasChange = false
    /**
     * Last visible band position, updated by postitionView(layoutManager).
     */
    private var index = 6
    /**
     * Position of the checked entry in the shared custom list; -1 until one is found or picked.
     */
    private var checkedIndex = -1
    private var title = ""
    /**
     * hasNameChanged and removeName are set by the create dialog in rename mode. removeName holds
     * the old name, so that postEqData can retarget database rows and the save observer can rename
     * the list entry.
     */
    var hasNameChanged = false
    var removeName = ""
    private var isSaveed = false
    private var isSynching = false
    /**
     * Snapshot of the preset as loaded or last picked, restored by the reset dialog.
     */
    private lateinit var eqInfoOrgin: EqualizerBean
    /**
     * Q value given to every band row, chosen in initParams from the equipId prefix.
     */
    private var qset: Double = 1.3
    /**
     * True when the latest saveEq call was a create (type 0); the save observer branches on it.
     */
    private var isNew = false
    private var isNewList = ArrayList<Any>()

    override fun initParams(extras: Bundle?) {
        try {
            // API 33 and later use the typed getSerializable overload, and older releases use the
            // untyped one with a cast.
            val serializable: Serializable? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { extras?.getSerializable("eq_info", EqualizerBean::class.java) } else {
                    extras?.getSerializable("eq_info")
                }
            // If the extra is absent, eqInfo stays uninitialized, so the JSON copy below throws
            // and the catch block reports the error and finishes the activity.
            if (serializable != null) {
                eqInfo = serializable as EqualizerBean
            } else {
                LogUtils.d("初始化失败")
            }
            // A JSON round trip gives an independent copy, so later edits to eqInfo do not reach
            // this snapshot.
            eqInfoOrgin = GsonUtils.fromJson(
                GsonUtils.toJson(eqInfo), EqualizerBean::class.java
            )

            LogUtils.d("Eq页面 $eqInfo")
            // types 0 is always editable and, among other values, only 3 is. Example: types 1
            // gives canEdit false and type 1, while types 3 gives canEdit true and type 0.
            canEdit = if (eqInfo.types != 0) {
                eqInfo.types == 3
            } else {
                true
            }
            type = if (eqInfo.types == 0 || eqInfo.types == 3) {
                0
            } else {
                1
            }
            // Gain range per device name. In several branches an editable preset gets a symmetric
            // range and a fixed one gets 0..20, while some names get one range regardless of
            // canEdit.
            when (device.blueName) {
                "Tribit AquaEase", "Tribit StormBox Blast", "Tribit XSound Mega", "Tribit StormBox Micro 2" -> {
                    if (canEdit) {
                        minGain = -6f
                        maxGain = 6f
                    } else {
                        minGain = 0f
                        maxGain = 20f
                    }
                }

                "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Flow", "Tribit ThunderBox Plus 2" -> {
                    if (canEdit) {
                        minGain = -8f
                        maxGain = 8f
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
                    // The PageUtil version flag or the Bts56c check takes priority over canEdit,
                    // giving ±12 even for fixed presets. The flags are shared state that
                    // afterCreate recomputes from the connected device's version.
                    if (PageUtil.isNewVersion56 || Bts52Util.isBts56c()) {
                        minGain = -12f
                        maxGain = 12f
                    } else if (canEdit) {
                        minGain = -8f
                        maxGain = 8f
                    } else {
                        minGain = 0f
                        maxGain = 20f
                    }
                }

                "Tribit StormBox Lava" -> {
                    if (PageUtil.isNewVersion) {
                        minGain = -12f
                        maxGain = 12f
                    } else if (canEdit) {
                        minGain = -8f
                        maxGain = 8f
                    } else {
                        minGain = 0f
                        maxGain = 20f
                    }
                }

                "Tribit PocketGo", "Tribit SolarBuds C2", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro", "FlyBuds 3", "Tribit MoveBuds H1" -> {
                    if (canEdit) {
                        minGain = -6f
                        maxGain = 6f
                    } else {
                        minGain = -8f
                        maxGain = 8f
                    }
                }

                "Tribit FlyBuds C3", "Tribit StormBox Micro 3" -> {
                    minGain = -6f
                    maxGain = 6f
                }

                "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit QuietPlus 81" -> {
                    minGain = -8f
                    maxGain = 8f
                }

                "TRIBIT XSound Go" -> {
                    minGain = -6f
                    maxGain = 6f
                }

                "Tribit StormBox Max" -> {
                    minGain = -6f
                    maxGain = 6f
                }

                "Tribit StormBox Mini+" -> {
                    minGain = -8f
                    maxGain = 8f
                }

                "TRIBIT StormBox Blast 2" -> {
                    minGain = -12f
                    maxGain = 12f
                }

            }

            // Q is keyed by the part of equipId before the first underscore, so "A_123" matches
            // "A". Unmatched prefixes fall to 1.3, and only the branches set to 1.4 differ from
            // that default.
            when (eqInfo.equipId.split("_")[0]) {
                "Tribit XSound Go" -> {
                    qset = 1.3
                }

                "Tribit XSound Mega" -> {
                    qset = 1.3
                }

                "Tribit AquaEase" -> {
                    qset = 1.3
                }

                "Tribit StormBox Mini+" -> {
                    qset = 1.3
                }

                "TRIBIT XSound Go" -> {
                    qset = 1.3
                }

                "Tribit XSound Plus 2" -> {
                    qset = 1.3
                }

                "FlyBuds 3" -> {
                    qset = 1.4
                }

                "Tribit StormBox 2" -> {
                    qset = 1.3
                }

                "Tribit QuietPlus 81" -> {
                    qset = 1.4
                }

                "Tribit StormBox Max" -> {
                    qset = 1.3
                }

                "Tribit StormBox Pro" -> {
                    qset = 1.3
                }

                "Tribit FlyBuds C1" -> {
                    qset = 1.4
                }

                "Tribit FlyBuds C2" -> {
                    qset = 1.4
                }

                "Tribit FlyBuds C3" -> {
                    qset = 1.4
                }

                "Tribit FlyBuds C1 Pro" -> {
                    qset = 1.4
                }

                "Tribit PocketGo" -> {
                    qset = 1.3
                }

                "Tribit StormBox Micro 2" -> {
                    qset = 1.3
                }

                "Tribit StormBox Micro 3" -> {
                    qset = 1.3
                }

                "Tribit OpenGo" -> {
                    qset = 1.4
                }

                "Tribit ThunderBox Plus 2" -> {
                    qset = 1.3
                }

                "Tribit StormBox Flow" -> {
                    qset = 1.3
                }

                "Tribit StormBox Lava" -> {
                    qset = 1.3
                }

                "Tribit SolarBuds C2" -> {
                    qset = 1.4
                }

                "Tribit MoveBuds H1" -> {
                    qset = 1.4
                }

                else -> {
                    qset = 1.3
                }
            }
            // Builds the slider rows now, so the adapter created in initAdapter already has data
            // to show.
            updateEqDatas(eqInfo)

            // Finds the checked entry in the shared list. The loop overwrites checkedIndex on
            // every match, so if several entries are checked the last one wins.
            val customEqs = EqListUtil.customEqs
            if (customEqs.isNotEmpty()) {
                customEqs.forEachIndexed { index, equalizerBean ->
                    if (equalizerBean.isChecked) {
                        checkedIndex = index
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure during setup is reported with a context tag and closes the screen rather
            // than leaving it half initialized.
            EqExceptionMonitor.captureException(this, e, "EQ详情页初始化参数")
            finish()
        }
    }

    fun updateEqDatas(eqInfo: EqualizerBean) {
        // Brackets are stripped and the text is split on commas, so "[1, 2]" and "1,2" both give
        // two entries. Entries may keep a leading space and are trimmed where they are read.
        var split =
            eqInfo.abscissa.trim().toString().replace("[", "").replace("]", "")
                .split(",")
        val ordinateList =
            eqInfo.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
        // Both gain lists are reset from the stored ordinate, so edits always start from the
        // preset's saved values.
        orginGains.clear()
        orginGains.addAll(ordinateList)
        gains.clear()
        gains.addAll(ordinateList)
        eqDatas.clear()
        // For deviceType 1 the data is padded or replaced to match the band count the device uses;
        // other device types use the stored data as it is.
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            LogUtils.d(
                "设备-- " + device.blueName + " " + EqUtil.getCustomGainString(device.blueName)
                    .toList() + "  " + PageUtil.isNewVersion
            )
            // These four names use ten bands and the rest nine. Only one "0" is appended per call,
            // for example nine gains become ten.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit QuietPlus 81" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (gains.size != 10) {
                    gains.add("0")
                }
                // When the label count is wrong, both the labels and the preset's abscissa string
                // are replaced with the device's default labels from EqUtil.
                if (split.size != 10) {
                    eqInfo.abscissa =
                        EqUtil.getCustomGainString(device.blueName).toList().toString()
                            .replace("[", "").replace("]", "")
                    split = EqUtil.getCustomGainString(device.blueName)
                }

                // The frequency list is rebuilt in place from the device defaults when its length
                // differs from the band count.
                if (eqInfo.freqs.size != 10) {
                    val freqs = EqUtil.getCustomFreq(device.blueName)
                    eqInfo.freqs.clear()
                    eqInfo.freqs.addAll(freqs)
                }

            } else {
                if (gains.size != 9) {
                    gains.add("0")
                }
                if (split.size != 9) {
                    eqInfo.abscissa =
                        EqUtil.getCustomGainString(device.blueName).toList().toString()
                            .replace("[", "").replace("]", "")
                    split = EqUtil.getCustomGainString(device.blueName)
                }

                if (eqInfo.freqs.size != 9) {
                    val freqs = EqUtil.getCustomFreq(device.blueName)
                    eqInfo.freqs.clear()
                    eqInfo.freqs.addAll(freqs)
                }

            }
            // This device stores gains at twice the slider scale. Halving here pairs with the
            // doubling in onProgressChange: a stored "6" shows as 3.0, and a slider at 3 is saved
            // back as "6".
            if (device.blueName == "Tribit StormBox Micro 3") {
                for (i in 0 until eqInfo.freqs.size) {
                    eqDatas.add(
                        EqInfo(
                            split[i].trim(),
                            eqInfo.freqs[i],
                            gains[i].trim().toFloat() / 2,
                            0f,
                            q = qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                // The loop runs over freqs, so split and gains must have at least as many entries
                // as freqs or indexing throws.
                for (i in 0 until eqInfo.freqs.size) {
                    eqDatas.add(
                        EqInfo(
                            split[i].trim(),
                            eqInfo.freqs[i],
                            gains[i].trim().toFloat(),
                            0f,
                            q = qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            }

        } else {
            // For this device a preset with six gains is given the music frequency table from
            // Bth95Constant before its rows are built.
            if (device.blueName == "Tribit MoveBuds H1") {
                if (gains.size == 6) {
                    eqInfo.freqs = Bth95Constant.musicFreq.toList() as ArrayList<Int>
                }
                for (i in 0 until eqInfo.freqs.size) {
                    eqDatas.add(
                        EqInfo(
                            split[i].trim(),
                            eqInfo.freqs[i],
                            gains[i].trim().toFloat(),
                            0f,
                            q = qset,
                            minGain,
                            maxGain,
                            type,
                            canEdit
                        )
                    )
                }
            } else {
                // Here the loop runs over gains, so freqs and labels need at least as many entries
                // as there are gains.
                for (i in 0 until gains.size) {
                    eqDatas.add(
                        EqInfo(
                            split[i].trim(),
                            eqInfo.freqs[i],
                            gains[i].trim().toFloat(),
                            0f,
                            q = qset,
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

    fun chatView(aaChartView: AAChartView) {
        try {
            // Chart points come from the current gains through EqUtil.getChartData. Axes, legend,
            // tooltips, zoom and point selection are all off, so the chart only draws the curve.
            val myPointData = EqUtil.getChartData(gains)
            LogUtils.d("eq列表 $myPointData")
            val aaChartModel = AAChartModel()
                .chartType(AAChartType.Spline)
                .zoomType(AAChartZoomType.None)
                .markerRadius(0f)
                .dataLabelsEnabled(false)
                .xAxisVisible(false)
                .yAxisVisible(false)
                .legendEnabled(false)
                .touchEventEnabled(false)
                .tooltipEnabled(false)
                .colorsTheme(arrayOf("#ffffff"))
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("")
                            .allowPointSelect(false)
                            .color(leftLineColor)
                            .data(myPointData.toTypedArray()),
                    )
                )
            aaChartView.clearBackgroundColor = true
            // The listener returns true for every touch, so the chart view consumes all touches
            // and never reacts to them.
            aaChartView.setOnTouchListener { v, event -> true }
            aaChartView.aa_drawChartWithChartModel(aaChartModel)
        } catch (e: Exception) {
            EqExceptionMonitor.captureException(this, e, "EQ详情页绘制图表")
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        try {
            // Version flags live in shared PageUtil state and are recomputed for the connected
            // device here. The gain ranges in initParams and the dB labels in initSeekBar read
            // them.
            PageUtil.isNewVersion = device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199
            PageUtil.isNewVersion56 = device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(device.version) > 10093 || Bts52Util.isBts56c())
            PageUtil.isNewEqVersion56 = device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.version) > 10110
            // Guards the case where initParams failed before eqInfo was assigned.
            if (::eqInfo.isInitialized) {
                val eqTitleName = EqListUtil.getEqTitleName(eqInfo.customName)
                if (DeviceConstant.deviceType(device.blueName) == 1) {
                    // A preset whose name equals the default1 string is titled with the generic
                    // custom-EQ label instead of its own name.
                    if (eqInfo.customName == ResourceUtils.getString(R.string.default1)) {
                        mBinding.llTitleBar.tvTitle.text =
                            ResourceUtils.getString(R.string.custom_eq)
                    } else {
                        mBinding.llTitleBar.tvTitle.text = eqTitleName
                        if (eqInfo.types == 0) {
                            mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                        } else {
                            mBinding.llTitleBar.tvRight.visibility = View.GONE
                            mBinding.lnEqBottom.visibility = View.GONE
                        }
                    }
                } else {
                    mBinding.llTitleBar.tvTitle.text = eqTitleName

                }
                mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.reset)
                // Editable presets (types 0 or 3) show the edit icon, reset text and bottom bar,
                // and they get a title-bar Reset action that opens the reset dialog after a
                // fast-click check. Other presets hide all three.
                if (eqInfo.types == 0 || eqInfo.types == 3) {
                    mBinding.llTitleBar.ivEdit.visibility = View.VISIBLE
                    mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    mBinding.lnEqBottom.visibility = View.VISIBLE
                    titleBar.addActionText(
                        ResourceUtils.getString(R.string.reset),
                        ResourceUtils.getString(R.string.reset)
                    ) {
                        if (PrivateTextUtil.isFastClick()) {
                            showResetDialog()
                        }
                    }
                } else {
                    mBinding.llTitleBar.ivEdit.visibility = View.GONE
                    mBinding.llTitleBar.tvRight.visibility = View.GONE
                    mBinding.lnEqBottom.visibility = View.GONE
                }
            }



            // changeEq and updateButton send through this client, so it has to be set before any
            // slider or list event reaches them.
            btClient = BtClient.getInstance(TribitApp.getInstance())
            initSeekBar()
            val alc_02XAxisAndYAxisLineChart: AAChartView =
                mBinding.aaChartView
            // Draws the first chart from the gains that updateEqDatas filled.
            chatView(alc_02XAxisAndYAxisLineChart)
        } catch (e: Exception) {
            EqExceptionMonitor.captureException(this, e, "EQ详情页创建后处理")
        }
    }

    override fun getBinding(): ViewDataBinding {
        try {
            // Sets the content view and builds the view model first, because the adapter, observer
            // and listener setup below all reference mBinding and mViewModel.
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail)
            //初始化viewmodel
            mViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(application)
            )[ViewModelEqlist::class.java]
            mBinding.viewmodel = mViewModel
            mBinding.lifecycleOwner = this

            initAdapter()
            initObserver()
            initListener()

            // Installs the drag handler on the position marker that scrolls the band list.
            postitionView()
            setBottom()
            return mBinding
        } catch (e: Exception) {
            EqExceptionMonitor.captureException(this, e, "EQ详情页初始化适配器")
            // Rethrows after reporting, so the caller never gets a binding that was not set up.
            throw e
        }
    }

    private fun initAdapter() {
        try {
        // The adapter receives eqDatas and this activity as listener, which is how slider moves
        // reach onProgressChange.
        eqAdapter = EqSeekBarAdapter(R.layout.item_seek_bar, eqDatas, this)
        // 设置 LinearLayoutManager，设置为水平方向
        val seekBarLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = seekBarLayoutManager
        //设置适配器
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // Every scroll repositions the marker to follow the last visible band.
        mBinding.rvEqSeekbar.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                postitionView(seekBarLayoutManager)
            }

        })
        // Positions the marker once before any scroll happens.
        postitionView(seekBarLayoutManager)

        // The bottom list is backed directly by EqListUtil.customEqs, so inserts and check changes
        // made on that list appear after notifyDataSetChanged.
        addAdapter = EqAddAdapter(R.layout.item_eq_add, EqListUtil.customEqs)

        // The header's add button reports an analytics event and opens the dialog in create mode
        // (0).
        val headerView: View = View.inflate(context, R.layout.eq_header, null)
        val lnCreate2: ImageButton = headerView.findViewById(R.id.ibAdd)
        lnCreate2.setOnClickListener {
            UpdateUtils.synchPointEq(
                "3210435", device.blueName,
                0, "", 3
            )
            showCreateDialog(0)
        }
        addAdapter.setHeaderView(
            headerView,
            -1,
            LinearLayout.HORIZONTAL
        )

        // Positions past the data size are ignored. Picking an item unchecks every entry, makes
        // the picked bean current and checked, and stores its name in SPUtils under device name
        // plus address plus "name". It then snapshots the bean for reset, rebuilds the rows, sends
        // the preset to the device and redraws the chart.
        addAdapter.setOnItemClickListener { _, view, position ->
            if (position >= addAdapter.data.size) return@setOnItemClickListener
            EqListUtil.customEqs.forEach { item ->
                item.isChecked = false
            }
            eqInfo = addAdapter.getItem(position)
            eqInfo.isChecked = true
            SPUtils.getInstance().put(device.blueName + device.address + "name", eqInfo.customName)
            // A deep copy, so slider edits to eqInfo leave the reset snapshot intact.
            eqInfoOrgin = eqInfo.deepCopy()
            mBinding.llTitleBar.tvTitle.text =
                EqListUtil.getEqTitleName(eqInfo.customName)
            addAdapter.notifyDataSetChanged()
            checkedIndex = position
            updateEqDatas(eqInfo)
            eqAdapter.notifyDataSetChanged()
            changeEq(eqInfo)
            refreshChart()
        }
        val customLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqCustom.layoutManager = customLayoutManager
        mBinding.rvEqCustom.adapter = addAdapter
        } catch (e: Exception) {
            EqExceptionMonitor.captureException(this, e, "EQ详情页初始化适配器")
        }
    }

    /**
     * Lets the user drag the position marker sideways. Its position is turned into a scroll target
     * for the band list.
     */
    fun postitionView() {
        val screenWidth = ScreenUtils.getScreenWidth()
        var downX = 0f
        var downY = 0f
        var rightOld = mBinding.viewPostition.width
        mBinding.viewPostition.setOnTouchListener { view, event ->
            val x = event.x
            val y = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    // The new edges are the old edges plus the finger movement since ACTION_DOWN.
                    // event.x is relative to the marker, so downX is in the same coordinates.
                    val mL = view.left + (x - downX).toInt()
                    val mR =
                        view.right + (x - downX).toInt()//原right加上滑动偏移作为新的right，高度不变
                    /*判断是否触及边界*/
                    when {
                        // Past the left edge, the marker is pinned at 0 and the list scrolls to
                        // the first band.
                        mL < 0 -> {
                            view.layout(0, view.top, view.width, view.bottom)
                            mBinding.rvEqSeekbar.scrollToPosition(0)
                        }

                        // When the right edge reaches the screen width, the marker is pinned to
                        // the last 250 px and the list scrolls to the last band.
                        mR >= screenWidth -> {
                            view.layout(
                                screenWidth - 250,
                                view.top,
                                screenWidth,
                                view.bottom
                            )
                            mBinding.rvEqSeekbar.scrollToPosition(eqDatas.size - 1)
                        }

                        else -> {
                            view.layout(mL, view.top, mR, view.bottom)
                            // The scroll target is proportional to the marker's right edge.
                            // Example: 9 bands, a 1080 px screen and mR of 540 give position
                            // 9*540/1080 = 4.
                            mBinding.rvEqSeekbar.scrollToPosition((eqDatas.size * mR) / screenWidth)
                        }
                    }
                }
            }
            // Consumes every touch on the marker so its parent never handles the drag.
            true
        }
    }

    fun postitionView(layoutManager: LinearLayoutManager) {
        // Places the marker according to the last visible band in the list.
        index =
            layoutManager.findLastVisibleItemPosition()
        val screenWidth = ScreenUtils.getScreenWidth()
        val maxRight = screenWidth - 250
        // left is 50 when the last visible index is 0 or 4, or when there are six bands. Otherwise
        // it steps back 250 px per band from the screen's right edge. Example: width 1080, 9
        // bands, index 8 gives 1080 + (8 - 9)*250 = 830.
        var left = if (index == 0 || index == 4 || eqDatas.size == 6) {
            50
        } else {
            screenWidth + (index - eqDatas.size) * 250
        }
        // right is capped at the screen width minus 250, which in the example above is also 830.
        var right = if (left <= maxRight) left else maxRight
        LogUtils.d("最后可见的 $index   ${right.toFloat()} ${eqDatas.size}")
        mBinding.viewPostition.x = right.toFloat()
    }


    private fun initObserver() {
        // Runs once for each save result the view model emits. The current frequency list is
        // copied onto the result, its name goes into EqUtil's name registry, and the old name is
        // removed there after a rename.
        mViewModel.saveResluts.observe(this) {
            it.freqs = eqInfo.freqs
            mBinding.llTitleBar.tvTitle.text =
                EqListUtil.getEqTitleName(it.customName)
            EqUtil.addEqName(it.customName)
            if (hasNameChanged) {
                EqUtil.removeEqName(removeName)
            }
            // New preset: the date (first ten characters of the time string) and an incremented
            // creation counter are stored in SPUtils, and the result becomes the reset snapshot.
            // It is then inserted checked at the front of the shared list, the rows are rebuilt,
            // the bean is posted on EventBus and it becomes the current preset.
            if (isNew) {
                SPUtils.getInstance()
                    .put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.custom_successed))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                eqInfoOrgin = GsonUtils.fromJson(
                    GsonUtils.toJson(it), EqualizerBean::class.java
                )
                SPUtils.getInstance().put("create_eq_time", SPUtils.getInstance().getInt("create_eq_time", 0) + 1)
                EqListUtil.customEqs.forEach { item ->
                    item.isChecked = false
                }
                // Inserting at index 0 keeps the newest preset first, and saveEq relies on that
                // when it takes customEqs[0].sort + 1 as the next sort value.
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true
                addAdapter.notifyDataSetChanged()
                updateView(it)
                EventBus.getDefault().post(it)
                eqInfo = it
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${it.customName} $hasNameChanged")
                // Edit: only a rename changes the list. The entry still holding the old name takes
                // the new one, and the flag is cleared on the first match, so at most one entry is
                // renamed.
                EqListUtil.customEqs.forEach { item ->
                    if (item.customName == removeName && hasNameChanged) {
                        hasNameChanged = false
                        item.customName = it.customName
                    }
                }
                addAdapter.notifyDataSetChanged()
                removeName = ""
            }
            // Remembers the saved name as the selected preset for this device name and address.
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Picks this device's default custom gains from its constant class and flattens them
            // to a bracket-free string. The else branch covers every name not listed.
            val newGains = when (device.blueName) {
                "Tribit AquaEase" -> {
                    Bts11Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Blast" -> {
                    Bts52Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit StormBox Blast 2" -> {
                    Bts56Constant.customGains.toString()
                        .replace("[", "").replace("]", "").trim()
                }

                "TRIBIT StormBox Blast 2" -> {
                    Bts56NConstant.customGains.toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Micro 2" -> {
                    Bts12Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Micro 3" -> {
                    Bts36Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit XSound Go" -> {
                    Bts13Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit XSound Mega" -> {
                    Bts35Constant.customGains.toString().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                    Bts25Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox 2" -> {
                    Bts30Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "FlyBuds 3" -> {
                    Bth92Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit StormBox Max" -> {
                    Bts37Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Pro" -> {
                    Bts31Constant.customGains.toString().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit FlyBuds C1 Pro" -> {
                    if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                        Btha2Constant.customGainsAnc.toString().toString()
                            .replace("[", "").replace("]", "").trim()
                    } else {
                        Btha2Constant.customGains.toString().replace("[", "")
                            .replace("]", "").trim()
                    }
                }

                "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit PocketGo" -> {
                    Bts68Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit QuietPlus 81" -> {
                    Bth78Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit FlyBuds C2" -> {
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit FlyBuds C3" -> {
                    Bth99Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit StormBox Mini+" -> {
                    Bts33Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "TRIBIT XSound Go" -> {
                    Bts58Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Flow" -> {
                    Bts13Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit StormBox Lava" -> {
                    Bts51Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "").trim()
                }

                "Tribit SolarBuds C2" -> {
                    Bth96Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                "Tribit MoveBuds H1" -> {
                    Bth95Constant.customGains.toString().replace("[", "").replace("]", "")
                        .trim()
                }

                else -> {
                    FlyBudsC1Constant.customGains.toString().replace("[", "")
                        .replace("]", "").trim()
                }
            }
            // Stores those defaults under the eq_custom key, then broadcasts CustomEqSaveEvent to
            // EventBus subscribers.
            updateCustomData(newGains)
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        }
    }

    fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        // Devices on the ±12 range get fixed labels, and the rest derive their labels from minGain
        // and maxGain. Example: -8 and 8 give "-8dB", "0dB", "+8dB" once ".0" is stripped, and 0
        // and 20 give "0dB", "10dB", "+20dB".
        if ((device.blueName == "Tribit StormBox Lava" && PageUtil.isNewVersion) || (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56) || device.blueName == "TRIBIT StormBox Blast 2") {
            mBinding.tvMinDb.text = "-12"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "12"

        } else {
            mBinding.tvMinDb.text = "${minGain}dB".replace(".0", "")
            mBinding.tvMidDb.text = "${(maxGain + minGain) / 2}dB".replace(".0", "")
            mBinding.tvMaxDb.text = "+${maxGain}dB".replace(".0", "")

        }
    }

    override fun onProgressChange(position: Int, info: EqInfo) {
        // Negative positions are ignored.
        if (position < 0) {
            return
        }
        // The gain is truncated toward zero to an integer string, so 2.7 gives "2" and -2.7 gives
        // "-2".
        var value = "${info.gain.toInt()}"
        if (device.blueName == "Tribit StormBox Micro 3") {
            value = "${info.gain.toInt() * 2}"
        }
        // Writes the band into gains, then turns the whole list into the bracketed ordinate, such
        // as "[3, 0, -2]".
        gains[position] = value
        eqInfo.ordinate = gains.toString()
        val customName = eqInfo.customName
        LogUtils.d("增益修改-- $customName ${eqInfo.ordinate}")
        hasChange = true
        // Mirrors the new ordinate onto the list entry with the same name, so the bottom list
        // stays in step with the slider.
        EqListUtil.customEqs.forEach {
            if (it.customName == eqInfo.customName) {
                it.ordinate = eqInfo.ordinate
            }
        }
        // For types 3 presets the current gains string is also stored under the eq_custom key.
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim())
        }
        // Every move sends the preset to the device, redraws the chart and saves it as an edit
        // (type 1), so saving happens on each change and not only on exit.
        changeEq(eqInfo)
        refreshChart()
        saveEq(1)
    }

    /**
     *
     * 下发效果
     * */
    fun changeEq(eqInfo: EqualizerBean) {
        // io is read from btClient only when a branch first uses it. A null io makes the safe call
        // skip the send.
        val io by lazy { btClient.io }
        // Each device name selects its own gain-array conversion and command builder. They read
        // the activity's gains list, and only the view-model branch uses the eqInfo argument.
        when (device.blueName) {
            "Tribit AquaEase" -> {
                val eqArr = EqUtil.getBts52GainArray(gains)
                io?.send(Bts11Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Blast" -> {
                val eqArr = EqUtil.getBts52GainArray(gains)
                io?.send(Bts52Util.customEqSet(eqArr))
            }

            "Tribit XSound Mega" -> {
                val eqArr = EqUtil.getGainArray(gains)
                io?.send(Bts35BlueUtil.eqSet(0xfe, eqArr))
            }

            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                val eqArr = EqUtil.getBts13GainArray(gains)
                io?.send(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Mini+" -> {
                // This name, like one further down, sends through btClient.bleSendDataNormal
                // instead of io.
                val eqArr = EqUtil.getBts33GainArray(gains)
                btClient.bleSendDataNormal(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit ThunderBox Plus 2" -> {
                val eqArr = EqUtil.getBts25GainArray(gains)
                io?.send(Bts13Util.eqSet(0xfe, eqArr))
            }

            "FlyBuds 3" -> {
                val eqArr = EqUtil.get92GainArray(gains.toString().trim())
                io?.send(Bth92Util.setEq(eqArr))
            }

            "Tribit QuietPlus 81" -> {
                val eqArr = EqUtil.get78GainArray(gains.toString().trim())
                io?.send(Bth92Util.setEq78(0xfe, eqArr))
            }

            "Tribit StormBox Max" -> {
                val eqArr = EqUtil.getBts37GainArray(gains)
                io?.send(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Pro" -> {
                val eqArr = EqUtil.getBts31GainArray(gains)
                io?.send(Bts31Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                val eqArr = EqUtil.getBts56GainArray(gains)
                io?.send(Bts52Util.customEqSet1(eqArr))
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                // These earbuds leave conversion and sending to the view model, which receives the
                // bean itself.
                mViewModel.changeEq(btClient, device.blueName, eqInfo)
            }

            "Tribit FlyBuds C3" -> {
                val eqArr = EqUtil.get101GainArray(gains.toString().trim())
                io?.send(Bth101Util.setEq(0x20, eqArr))
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Stores isPre as false for this device name and address before sending the custom
                // gains.
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "isPre", false)
                val eqArr = EqUtil.getA2GainArray(gains.toString().trim())
                io?.send(Btha2BlueUtil.eqSet(0x3, eqArr))
            }

            "Tribit PocketGo" -> {
                val eqArr = EqUtil.getBts68GainArray(gains)
                btClient.bleSendDataNormal(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Micro 2" -> {
                val eqArr = EqUtil.getGainArray(gains)
                io?.send(Bts12Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Micro 3" -> {
                val eqArr = EqUtil.getBts36GainArray(gains)
                io?.send(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                val eqArr = EqUtil.get99GainArray(gains.toString().trim())
                io?.send(Bth92Util.setEq9(0xfe, eqArr))
            }

            "TRIBIT XSound Go" -> {
                val eqArr = EqUtil.getBts68GainArray(gains)
                io?.send(Bts13Util.eqSet(0xfe, eqArr))
            }

            "Tribit StormBox Lava" -> {
                val eqArr = EqUtil.getBts51GainArray(gains)
                io?.send(Bts13Util.eqSet10(0xfe, eqArr))
            }

            else -> {}
        }
    }

    /**
     * Stores a gains string in SPUtils under "eq_custom" plus the device name, so each device name
     * keeps one value and a new write replaces the old one.
     */
    fun updateCustomData(newGains: String) {
        SPUtils.getInstance().put("eq_custom" + device.blueName, newGains)
    }

    override fun onDestroy() {
        // Saves pending slider edits for types 0 presets when the screen closes.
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
        // Tapping the title or the edit icon both start a rename.
        mBinding.llTitleBar.tvTitle.setOnClickListener { editName() }
        mBinding.llTitleBar.ivEdit.setOnClickListener { editName() }
        // The fast-click check stops a double tap from opening two reset dialogs.
        mBinding.llTitleBar.tvRight.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
        mBinding.ibAdd.setOnClickListener { }
    }

    fun editName() {
        UpdateUtils.synchPointEqCreate("32104310")
        // Only types 0 presets can be renamed, and the dialog opens in rename mode (1).
        if (eqInfo.types == 0) {
            showCreateDialog(1)
        }
    }

    /**
     * type 0 creates a preset and 1 renames one. The dialog cannot be closed by an outside touch,
     * a drag or the back key, so it closes only through its own callbacks.
     */
    fun showCreateDialog(type: Int = 0) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
            .asCustom(context?.let {
                EqCreateDialog(it, object : EqCreateDialog.onNameListener {
                    override fun onName(name: String) {
                        // A rename sets hasNameChanged and keeps the old name, which postEqData
                        // and the save observer need to find the old rows and list entry.
                        hasNameChanged = type == 1
                        removeName = if (hasNameChanged) {
                            eqInfo.customName
                        } else {
                            ""
                        }
                        // The save runs in lifecycleScope, tied to this activity's lifecycle.
                        lifecycleScope.launch {
                            saveEq(type, name)
                        }
                    }

                    // In create mode, "later" saves a preset named with the custom-EQ label
                    // followed by the current time in whole seconds. It then shows the edit
                    // controls and title-bar reset action, as any mode other than rename does.
                    override fun onLater() {
                        if (type != 1) {
                            lifecycleScope.launch {
                                if (type == 0) {
                                    saveEq(type, ResourceUtils.getString(R.string.custom_eq) + System.currentTimeMillis() / 1000)
                                }
                                mBinding.llTitleBar.ivEdit.visibility = View.VISIBLE
                                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                                mBinding.lnEqBottom.visibility = View.VISIBLE
                                titleBar.addActionText(
                                    ResourceUtils.getString(R.string.reset),
                                    ResourceUtils.getString(R.string.reset)
                                ) {
                                    if (PrivateTextUtil.isFastClick()) {
                                        showResetDialog()
                                    }
                                }
                            }
                        }
                    }
                }, eqInfo.customName, type)
            },).show()
    }

    fun saveEq(type: Int, name: String = "") {
        // isNew is set before postEqData, so the save observer knows whether it handles a create
        // or an edit.
        isNew = type == 0
        val freqs = ArrayList<Int>()
            // Frequencies always come from the device defaults.
            freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            // A new preset starts from the device's default gains, not the edited ones. Its sort
            // is one above the first list entry's, for example 104 gives 105, or 100 when the list
            // is empty.
            val gains = EqUtil.getCustomGains(device.blueName).toList().toString()
                .replace("[", "").replace("]", "")
            val maxSort = if (EqListUtil.customEqs.isNotEmpty()) {
                EqListUtil.customEqs[0].sort + 1
            } else {
                100
            }
            // The bean takes the current preset's equipId, abscissa, user email and product id and
            // this device's address, so it belongs to the same device as the preset being shown.
            val equip = EqualizerBean(
                "",
                name, eqInfo.equipId, "",
                device.address, eqInfo.abscissa.replace("[", "").replace("]", ""), freqs,
                gains, "",
                eqInfo.userEmail, eqInfo.productId, false,
                0, maxSort
            )
            postEqData(equip)
            LogUtils.d("Eq保存-- $name ${equip.ordinate}")
        } else {
            // An empty name keeps the existing preset name.
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
            }
            // An edit persists the current bean and then pushes its new ordinate to any hardware
            // EQ button bound to it.
            postEqData(eqInfo)
            eqInfo.let {
                LogUtils.d("Eq保存-- 修改 ${it.customName} ${it.ordinate}")
                updateEqButton(it)
            }
        }
    }

    fun updateEqButton(eq: EqualizerBean) {
        val productId = DateUtils.getProductId(device.blueName)
        // Only the listed speaker names have EQ buttons handled here; every other name returns at
        // once.
        when (device.blueName) {
            "Tribit XSound Plus 2", "Tribit StormBox Max", "Tribit StormBox Blast 2", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava", "TRIBIT StormBox Blast 2" -> {
            }
            else -> {
                return
            }
        }
        /*查找按键*/
        val buttons = LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
            .find(EqualizerButton::class.java)
        if (buttons.isNotEmpty()) {
            buttons[0].ordinate = eq.ordinate
            buttons[0].saveOrUpdate("mac=? and customname=?", eq.mac, eq.customName)
            updateButton(eq.mac, productId)
        }
    }

    fun updateButton(mac: String, pid: String) {
        val buttons = LitePal.where("mac=? and productId=?", mac, pid)
            .find(EqualizerButton::class.java)
        // Collects one byte command per button, and all are sent together at the end.
        val gains = ArrayList<Any>()
        buttons.forEach {
            // Non-custom buttons keep nine zero bands.
            var gainArray = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            var index = 0
            // Mode value: custom buttons (types 0) use 0xfe with their converted gains, types 1
            // uses 0, and other types use types - 3, so types 5 gives 2.
            index = if (it.types == 0) {
                val ordinate = it.ordinate.replace("[", "").replace("]", "").trim()
                    .split(",")
                // The gain conversion is chosen per device name, and names not matched use the
                // getBts13GainArray conversion.
                gainArray = if (device.blueName == "Tribit StormBox Lava") EqUtil.getBts51GainArray(ordinate) else if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") EqUtil.getBts56GainArray(
                    ordinate
                ) else if (device.blueName == "Tribit StormBox Micro 3") EqUtil.getBts36GainArray(
                    ordinate
                ) else if (device.blueName == "Tribit StormBox Max") EqUtil.getBts37GainArray(
                    ordinate
                ) else EqUtil.getBts13GainArray(ordinate)
                0xfe
            } else if (it.types == 1) {
                0
            } else it.types - 3
            //下发
            when (device.blueName) {
                "Tribit StormBox Max" -> gains.add(Bts13Util.eqButtonSet(0x2, it.index, index, gainArray))
                "Tribit StormBox Blast 2" -> gains.add(
                    Bts52Util.eqButtonSet(
                        0x2,
                        it.index,
                        index,
                        gainArray
                    )
                )

                "Tribit StormBox Lava" -> gains.add(
                    Bts13Util.eqButtonSet(
                        0x2,
                        it.index,
                        index,
                        gainArray
                    )
                )

                "TRIBIT StormBox Blast 2" -> gains.add(
                    Bts52Util.eqButtonSet(
                        0x2,
                        it.index,
                        index,
                        gainArray
                    )
                )

                else -> {
                    // Names that reach here without their own branch build the command with 0x3 as
                    // its first argument, where the listed names use 0x2.
                    gains.add(Bts13Util.eqButtonSet(0x3, it.index, index, gainArray))
                }
            }
        }
        LogUtils.d("更新EQ按钮-- ${gains.size}")
        // All commands are built before sending, then sent in order inside one coroutine; a null
        // io skips each send.
        lifecycleScope.launch {
            gains.forEach { data ->
                btClient.io?.send(data as ByteArray)
            }
        }
    }

    fun postEqData(eq: EqualizerBean) {
        eq.let {
            // A JSON round trip gives a detached copy marked types 0 and needUpload before it is
            // written, so the caller's bean keeps its own types.
            val json = GsonUtils.toJson(it)
            val eqData = GsonUtils.fromJson(json, EqualizerBean::class.java)
            eqData.types = 0
            eqData.needUpload = true
            // With no pending rename, the copy is upserted by name and mac. For a rename, the old
            // name leaves EqUtil's registry and the matching button and preset rows take the new
            // name; the result comes from the preset row update, false when no row is found.
            val isSaved = if (TextUtils.isEmpty(removeName)) {
                eqData.saveOrUpdate(
                    "customname=? and mac=?",
                    it.customName,
                    it.mac
                )
            } else {
                EqUtil.removeEqName(removeName)
                //更新按键的名字
                val button =
                    LitePal.where("customname=? and mac=?", removeName, it.mac)
                        .findFirst(EqualizerButton::class.java)
                button?.let {
                    it.customName = eq.customName
                    it.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
                }
                //更新底部列表的名字
                val findFirstEq =
                    LitePal.where("customname=? and mac=?", removeName, eq.mac)
                        .findFirst(EqualizerBean::class.java)
                findFirstEq?.let {
                    it.customName = eq.customName
                    it.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
                } ?: false
            }
            // Only a successful database write reaches the view model, whose result then drives
            // the observer in initObserver.
            if (isSaved) {
                mViewModel.updateSave(eqData,it.myId)
            }
        }
    }

    fun refreshChart() {
        // Swaps only the series data and keeps the chart options set in chatView.
        val eqGains = EqUtil.getChartData(gains)
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(eqGains.toTypedArray())
            )
        )
    }

    /**
     * Line colour used by chatView; the series in refreshChart sets no colour of its own.
     */
    private var leftLineColor = "#FFE900"
    private fun showResetDialog() {
        // Reports an analytics event before the dialog opens.
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {
                // Restores a JSON copy of the snapshot, so edits after a reset never touch the
                // snapshot itself.
                eqInfo = GsonUtils.fromJson(
                    GsonUtils.toJson(eqInfoOrgin),
                    EqualizerBean::class.java
                )
                // Mirrors the restored ordinate into the matching list entry, saves as an edit and
                // reapplies rows, device state and chart through updateView.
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

    fun updateView(eq: EqualizerBean) {
        // Order matters: changeEq and refreshChart read the gains list that updateEqDatas refills
        // from the bean.
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }

    companion object {
        /**
         * Opens this screen with the preset as a Serializable extra, which initParams reads. It
         * also writes the preset's JSON to SPUtils under "eq_info" and stores it in two DateUtils
         * fields.
         */
        fun start(
            eq: EqualizerBean
        ) {
            val extras = Bundle()
            SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eq))
            extras.putSerializable("eq_info", eq)
            DateUtils.eq = eq
            DateUtils.eqInfo = GsonUtils.toJson(eq)
            ActivityUtils.startActivity(extras, EqDetailActivity::class.java)
        }

    }

}
