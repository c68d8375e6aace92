/*
 * Shows and edits one equalizer preset for a connected speaker. initParams takes the passed
 * EqualizerBean and keeps a Gson deep copy as the reset baseline, and updateEqDatas turns its
 * comma-separated gains into slider rows for the adapter and a chart. Each slider move writes the
 * gain into gains and eqInfo.ordinate, sends the gains to the speaker through btClient, redraws
 * the chart and saves. Saving runs from saveEq to postEqData, which writes a LitePal row, then to
 * the view model's updateSave, whose saveResluts result the observer uses to update the shared
 * EqListUtil.customEqs list, preferences and EventBus listeners. hasNameChanged and removeName
 * carry a pending rename across these steps.
 */
package com.obvomex.tribit.moduledevice.bts36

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
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.databinding.ActivityEqDetail36Binding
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

import java.io.Serializable

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Acts as its own slider listener: the adapter calls onProgressChange, onSeekStart and onSeekStop
 * on this activity.
 */
class EqDetail36Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {
    lateinit var mBinding: ActivityEqDetail36Binding
    lateinit var mViewModel: ViewModelEqlist
    /**
     * Baseline for the reset dialog. It is made by a Gson round trip, so later edits to eqInfo
     * don't reach it, and it is replaced after a new preset is saved.
     */
    lateinit var eqInfoOrgin: EqualizerBean
    /**
     * The adapter keeps this list instance, so updateEqDatas clears and refills it instead of
     * assigning a new list.
     */
    var eqDatas = ArrayList<EqInfo>()
    val orginGains = ArrayList<String>()
    /**
     * Gain strings in device units, one per band, indexed by slider position. The chart, the
     * packet sent to the speaker and eqInfo.ordinate are all built from this list.
     */
    val gains = ArrayList<String>()
    /**
     * canEdit and type are handed to each EqInfo row: types 0 and 3 give editable rows with type
     * 0, and any other types value gives read-only rows with type 1.
     */
    var canEdit = false
    var type = 0
    /**
     * minGain and maxGain are set to -6 and 6 in initParams and passed to each row as its slider
     * range.
     */
    var minGain = 0.0f
    var maxGain = 0.0f
    var qset = 1.3
    var index = 6
    /**
     * Index of the checked entry in EqListUtil.customEqs, found in initParams, or -1 when none is
     * checked; with several checked, the last one wins.
     */
    var checkedIndex = -1
    var title = ""
    lateinit var eqInfo: EqualizerBean
    /**
     * hasNameChanged and removeName (the name before the edit) are set when the name field loses
     * focus, and are consumed by postEqData and the save observer.
     */
    var hasNameChanged = false
    var hasChange = false
    /**
     * True only while the current save was started with type 0, which creates a new preset.
     */
    var isNew = false
    var isSynching = false
    val isNewList = ArrayList<Any>()
    lateinit var eqAdapter: EqSeekBarNewAdapter
    private var leftLineColor = "#FFE900"//曲线颜色

    //滑动条图表
    private fun chatView(chart: AAChartView) {
        // Chart points come from EqUtil.getChartData36 applied to the current gains, not from
        // eqDatas.
        val chartData=  EqUtil.getChartData36(gains)
        LogUtils.d("eq列表 "+chartData)

        // The y axis is fixed to PageUtil's gain range; hidden axes, zero-width grid lines and the
        // touch listener below make the chart display-only.
        val model = AAChartModel()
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
            .series(arrayOf(AASeriesElement()
                .name("")
                .allowPointSelect(false)
                .threshold(-10)
                .color(leftLineColor)
                .fillOpacity(0f)
                .data(chartData.toTypedArray())))


        chart.setClearBackgroundColor(true)
        // Returning true consumes every touch, so the chart never reacts to gestures.
        chart.setOnTouchListener { view, event -> true }
        chart.aa_drawChartWithChartModel(model)

    }

    private fun refreshChart() {
        val chartData=  EqUtil.getChartData36(gains)
        LogUtils.d("eq列表 "+chartData)
        // Only the series data is replaced; the axes and styling set in chatView stay.
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement().name("").allowPointSelect(false).data(chartData.toTypedArray())
            )
        )
    }

    override fun initParams(extras: Bundle?) {
        // Without an eq_info extra, eqInfo stays uninitialized, and afterCreate checks for that
        // before using it.
        val serializable: Serializable? = extras?.getSerializable("eq_info")
        if (serializable != null) {
            eqInfo = serializable as EqualizerBean
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
            LogUtils.d("Eq页面 " + eqInfo)
            canEdit = eqInfo.types == 0 || eqInfo.types == 3

            type = if (eqInfo.types == 0) {
                0
            } else if (eqInfo.types == 3) {
                0
            } else {
                1
            }
            // These limits match the -6, 0 and +6 labels written in initSeekBar.
            minGain = -6f // min
            maxGain = 6f // max
            qset = 1.3

            updateEqDatas(
                eqInfo
            )
        }
        if (!EqListUtil.customEqs.isEmpty()) {
            for ((index, item) in EqListUtil.customEqs.withIndex()) {
                if (item.isChecked) {
                    checkedIndex = index
                }

            }
        }

    }

    private fun updateEqDatas(eq: EqualizerBean) {
        // abscissa and ordinate are comma-separated strings, possibly wrapped in brackets as
        // List.toString writes them. Brackets are stripped before splitting, so "[1, -2, 0]" gives
        // "1", " -2", " 0", which are trimmed where used.
        val orginAbscissas =
            eq.abscissa.trim().toString().replace("[", "").replace("]", "").split(",")
        val orginOrdinate =
            eq.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(orginOrdinate)
        gains.clear()
        gains.addAll(orginOrdinate)
        eqDatas.clear()

        // Rows are built only for device type 1; for any other type, gains is loaded but eqDatas
        // stays empty.
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            val customGainString = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${customGainString.toList()}  ${PageUtil.isNewVersion}")

            // Exactly one "0" is appended when the count is off, so eight stored gains become nine
            // bands; other counts are not padded to nine.
            if (gains.size != 9) {
                gains.add("0")
            }
            var abscissas = orginAbscissas
            // The fallback labels from EqUtil also overwrite eq.abscissa, so the bean saved later
            // carries them.
            if (abscissas.size != 9) {
                eq.abscissa = customGainString.toList().toString().replace("[", "").replace("]", "")
                abscissas = customGainString
            }

            // The frequencies are replaced in place with the device defaults when the bean doesn't
            // hold nine.
            if (eq.freqs.size != 9) {
                val staicFreq = EqUtil.getCustomFreq(device.blueName)
                eq.freqs.clear()
                eq.freqs.addAll(staicFreq)
            }
            // Only this device name gets slider rows. The loop reads abscissas and gains at each
            // frequency index, so both need at least eq.freqs.size entries.
            if (device.blueName == "Tribit StormBox Micro 3") {
                for (index in 0 until eq.freqs.size) {
                    eqDatas.add(
                        EqInfo(
                            abscissas[index].trim().toString(),
                            eq.freqs[index].toInt(),
                            gains[index].trim()
                                .toString().toFloat() / 2, 0.0f, qset, minGain, maxGain,
                            type, canEdit
                        )
                    )
                }
            }
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.device_eq)
        // For the create placeholder name, the field shows the customize label; otherwise it shows
        // the display name from EqListUtil.
        if (::eqInfo.isInitialized) {
            val name = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                if (eqInfo.customName == ResourceUtils.getString(R.string.create_my_eq)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.customize_eq))
                } else {
                    mBinding.etName.setText(
                        name
                    )
                    if (eqInfo.types == 0) {
                        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    } else {
                        mBinding.llTitleBar.tvRight.visibility = View.GONE
                    }
                }
            } else {
                mBinding.etName.setText(
                    name
                )
            }

            // This block runs after the one above and sets the reset button again: it is shown for
            // types 0 and 3 and hidden for others, and the edit icon is hidden in both cases.
            if (eqInfo.types == 0 || eqInfo.types == 3) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }
        // btClient must be set before any slider change or reset, because changeEq and
        // updateButton use it.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()

        // The frequency list must hold at least nine labels, one per text view.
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


        mBinding.tvName.text=ResourceUtils.getString(R.string.eq_name)
        mBinding.tvConfig.text=ResourceUtils.getString(R.string.eq_config)
        mBinding.llTitleBar.tvRight.text=ResourceUtils.getString(R.string.reset)

        // The chart is drawn once here from the gains loaded in initParams; later changes go
        // through refreshChart.
        chatView(mBinding.aaChartView)

    }






    override fun getBinding(): ViewDataBinding {
        val binding =
            DataBindingUtil.setContentView<ActivityEqDetail36Binding>(
                this,
                R.layout.activity_eq_detail_36
            )
        mBinding = binding!!
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this

        // The adapter, observer and listeners are wired while the binding is created; the adapter
        // holds the eqDatas list itself.
        initAdapter()



        initObserver()
        initListener()
        setBottom()


        return binding
    }

    private fun initAdapter() {
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_eq_bar_v, eqDatas, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        //监听RecyclerView 的滚动，同步更新滑动条位置
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Progress is recalculated while scrolling and once more when scrolling stops.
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
     * 根据RecyclerView 的滚动位置，同步更新滑动条进度
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && firstVisibleItemPosition >= 0) {
            // Progress is the first visible row divided by the row count minus six, as a percent.
            // With 9 rows and row 1 first, 1 / 3 = 0.33 gives 33, and row 3 gives 100; results
            // outside 0..100 are clamped.
            val scrolledDistance = firstVisibleItemPosition / (itemCount - 6).toFloat()
            // 使用新变量持有滚动距离的百分比
            var progress = (scrolledDistance * 100).toInt()
            // 确保进度值在0-100的范围内
            progress = progress.coerceIn(0, 100)
            mBinding.seekbar.progress = progress
        }
    }


    override fun softdismiss() {
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d( "清除焦点" )
    }
    //保存页面是否有改变
    private var isSaveed = false
    private var removeName = ""



    private fun initObserver() {
        // Runs after a successful postEqData, when the view model's updateSave publishes the saved
        // bean here.
        mViewModel.saveResluts.observe(this, { eqList ->
            eqList.freqs=eqInfo.freqs
            EqUtil.addEqName(eqList.customName)
            if (hasNameChanged) {
                EqUtil.removeEqName(removeName)
            }
            // For a new preset, this records the day (the first ten characters of the current time
            // string) and increments the creation counter in preferences. It unchecks every custom
            // entry, puts the new one checked at the front, and then makes it eqInfo.
            if (isNew) {
                SPUtils.getInstance().put("create_eq_day",TimeUtils.getNowTime().substring(0,10))
                ToastUtils.show(ResourceUtils.getString(R.string.save_success))
                LogUtils.d("更新底部列表--保存 ${checkedIndex}  ${eqList.customName}")
                // The baseline is copied from eqInfo before eqInfo is replaced by eqList.
                eqInfoOrgin =
                    GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                SPUtils.getInstance().put("create_eq_time",   SPUtils.getInstance().getInt("create_eq_time", 0)+1)
                for (eqItem in EqListUtil.customEqs) {
                    eqItem.isChecked = false
                }
                EqListUtil.customEqs.add(0, eqList)
                eqList.isChecked=true
                updateView(eqList)
                //主页面底部更新
                EventBus.getDefault().post(eqList)
                eqInfo = eqList
            } else {
                LogUtils.d("更新底部列表-- ${checkedIndex}  ${eqList.customName} ${hasNameChanged}")

                // For an existing preset, customEqs entries still named removeName take the new
                // name; the flag clears after the first match.
                for (eqItem in EqListUtil.customEqs) {
                    if (eqItem.customName == removeName && hasNameChanged) {
                        eqItem.customName = eqList.customName
                        hasNameChanged = false
                    }
                }
                // Clearing removeName makes the next postEqData an ordinary upsert.
                removeName = ""
            }
            // Stores the last saved name per device, keyed by device name plus address.
            SPUtils.getInstance().put(device.blueName + device.address + "name", eqList.customName)
            UpdateUtils.synchPoint("32104_211",device.blueName)
            isSaveed = true

            // The stored custom string is refreshed from Bts36Constant after every save, unless the
            // entry is type 3.
            if (eqInfo.types != 3) updateCustomData(Bts36Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim())
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false

        })


    }


    private fun initSeekBar() {
        mBinding.sbVertical3.progressWidth = 5
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")

        // These labels match the -6..6 range given to each row.
        mBinding.tvMinDb.text = "-6"
        mBinding.tvMidDb.text = "0"
        mBinding.tvMaxDb.text = "+6"

        mBinding.tvMin.text = "-6"
        mBinding.tvMid.text = "0"
        mBinding.tvMax.text = "+6"

    }

    /**
     * Called by the adapter for each slider change; negative positions are ignored.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        // The gain is truncated to an integer. A row gain of 2.5 on the halved device becomes 2 *
        // 2 = 4; on other devices, 2.5 becomes 2.
        val gain =
            if (device.blueName == "Tribit StormBox Micro 3") info.gain.toInt() * 2 else info.gain.toInt()
        gains[position] = gain.toString()

        // List.toString gives "[0, 4, ...]"; readers strip the brackets before splitting.
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")

        hasChange = true

        // Keeps the shared customEqs entry with the same name in step without a reload.
        for (eqItem in EqListUtil.customEqs) {
            if (eqItem.customName == eqInfo.customName) {
                eqItem.ordinate = eqInfo.ordinate
            }
        }
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim())
        }
        // Each change sends the gains to the speaker, redraws the chart and saves through
        // postEqData, so the database stays current while the slider moves.
        changeEq(eqInfo)
        refreshChart()

        saveEq(1)

    }

    override fun onSeekStart() {
        // While a slider is dragged, the list consumes move events so it does not scroll under the
        // finger; onSeekStop removes this.
        mBinding.rvEqSeekbar.setOnTouchListener { v, event ->
            event.action == MotionEvent.ACTION_MOVE
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    lateinit var btClient: BtClient

    private fun changeEq(eq: EqualizerBean) {
            // The packet is built by Bts13Util.eqSet from 254 and the device gain array of gains.
            // The eq parameter is not read, and nothing is sent while getIO() returns null.
            btClient.getIO()?.send(
                Bts13Util.eqSet(
                    254,
                    EqUtil.getBts36GainArray(gains)
                )
            )
    }

    private fun updateCustomData(listInfo: String) {
        // Stored under "eq_custom" plus the device name, overwriting the previous value.
        SPUtils.getInstance().put("eq_custom" + device.blueName, listInfo)
    }

    override fun onDestroy() {
        // Presets of types 0 are saved once more on leaving if any slider moved.
        if (hasChange) {
            if (eqInfo.types == 0) {
                saveEq(1)
            }
        }
        super.onDestroy()
    }

    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener { finish() }
        mBinding.etName.setOnXFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                // A loss of focus counts as a rename only when the text is not empty and differs
                // from the current name. removeName is then set to the name in use before the edit.
                val type = 1 // 默认修改名字
                val name = mBinding.etName.text.toString()
                hasNameChanged = !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""
                // The save runs 200 ms later in lifecycleScope, so it is cancelled if the activity
                // is destroyed during the delay.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, name)
                }
            }
        }
        mBinding.llTitleBar.tvRight.setOnClickListener {

            if (PrivateTextUtil.isFastClick()) {
                showResetDialog()
            }
        }
    }


    /**
     * Type 0 creates a new preset with the device's default gains. Any other type saves eqInfo,
     * applies name when it is not empty, and refreshes the stored buttons.
     */
    fun saveEq(type: Int, name: String = "") {
        isNew = type == 0

        val freq = ArrayList<Int>()
        freq.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            val ordinate =
                EqUtil.getCustomGains(device.blueName).toList().toString().replace("[", "")
                    .replace("]", "")
            // New presets sort above the current first entry: a top sort of 104 gives 105, and
            // with no custom presets the sort starts at 100.
            val maxSort = if (EqListUtil.customEqs.isNotEmpty())EqListUtil.customEqs[0].sort+1 else 100
            val eq = EqualizerBean(
                "",
                name,
                eqInfo.equipId,
                "",
                device.address,
                eqInfo.abscissa.replace("[", "").replace("]", ""),
                freq,
                ordinate,
                "",
                eqInfo.userEmail,
                eqInfo.productId,
                false,
                0,maxSort
            )

            postEqData(eq)
            LogUtils.d("Eq保存-- ${name} ${eq.ordinate}")
        } else {
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")
            updateEqButton(eqInfo)
        }
    }

    private fun updateEqButton(eq: EqualizerBean) {
        val productId = DateUtils.getProductId(device.blueName)
        // Only the first button row matching mac and name gets the new ordinate; with no matching
        // row, nothing is sent.
        val listEqButton =
            LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
                .find(EqualizerButton::class.java)
        if (listEqButton.isNotEmpty()) {
            listEqButton[0].ordinate = eq.ordinate
            listEqButton[0].saveOrUpdate(
                "mac=? and customname=?",
                eq.mac,
                eq.customName
            )
            updateButton(eq.mac,productId)
        }
    }

    private fun updateButton(mac: String,pid: String) {
        val listEqButton =
            LitePal.where("mac=? and productId=?", mac,pid)
                .find(EqualizerButton::class.java)
        val listBlist = ArrayList<ByteArray>()
        listEqButton.forEach { button ->
            val gains= if (button.types==0) EqUtil.getBts36GainArray(button.ordinate.replace("[", "").replace("]", "").trim().split(",")) else arrayOf(0,0,0,0,0,0,0,0,0)//如果不是自定义的，把eq自定义的值设置为0
            listBlist.add( Bts13Util.eqButtonSet(2, button.index,
                if (button.types==0) 0xFE else if (button.types==1)0x00 else button.types-3,gains))
        }
        LogUtils.d("更新EQ按钮-- ${listBlist.size}")

        // Packets go out one at a time, each after a 100 ms delay; the loop stops if the
        // activity's lifecycle ends.
        lifecycleScope.launch {
            listBlist.forEach {
                delay(100)
                btClient.getIO()?.send(it)
            }
        }
    }

    private fun postEqData(eq: EqualizerBean) {


        // A JSON copy is saved, so the passed bean keeps its own types and needUpload values; this
        // local eqInfo hides the field.
        val eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        /**
         * 设置为自定义分类
         */
        eqInfo.types = 0
        eqInfo.needUpload = true

        var result = false
        // With no pending rename, the row is upserted under its current name. Otherwise the button
        // row and the bean row stored under removeName are renamed. Without that old bean row, the
        // copy is saved under the new name.
        if (TextUtils.isEmpty(removeName)) {
            result = eqInfo.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {
            EqUtil.removeEqName(removeName)
            val eqButton = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerButton::class.java)
            if (eqButton != null) {
                eqButton.customName = eq.customName
                eqButton.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
            val eqinfo1 = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerBean::class.java)
            if (eqinfo1 != null) {
                eqinfo1.customName = eq.customName
                result = eqinfo1.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            } else {
                result = eqInfo.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
            }
        }
        // updateSave is called only when LitePal reports a save, so a failed write never reaches
        // the observer.
        if (result)
            mViewModel.updateSave(eqInfo, eq.myId)
    }



    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")


            DialogDefault.showResetDialog(
                context,
                object : EqResetDialog.ResetListener {
                    override fun reset() {

                        // The name is kept, so reset restores the baseline's other fields, gains
                        // included, but not the name.
                        val currentName = eqInfo.customName
                        eqInfo =
                            GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin), EqualizerBean::class.java)
                        eqInfo.customName = currentName

                        for (eqItem in EqListUtil.customEqs) {
                            if (eqItem.customName == eqInfo.customName) {
                                eqItem.ordinate = eqInfo.ordinate
                            }
                        }
                        // Saving before updateView means the reset gains are written to the
                        // database first, and then shown, sent to the speaker and charted.
                        saveEq(1)

                        updateView(eqInfo)



                    }
                })

        }

    /**
     * Rebuilds the rows, sliders, device state and chart from eq; used after a new save and after
     * reset.
     */
    private fun updateView(eq: EqualizerBean) {

        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }
}
