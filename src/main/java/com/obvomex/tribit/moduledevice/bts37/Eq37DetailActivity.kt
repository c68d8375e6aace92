/*
 * Edits one equalizer preset for a connected speaker and keeps the speaker, the local database and
 * the shared preset list in step with each change. The preset comes from the bundle and is parsed
 * into per-band EqInfo rows, which feed a horizontal seek bar list and an area chart. Gains are
 * held as strings in gains. Each slider move updates that list, sends it to the device through
 * BtClient, redraws the chart and calls saveEq, which writes to LitePal through postEqData and
 * then reports to the view model. The saveResluts observer finishes each save by updating
 * EqListUtil.customEqs, SharedPreferences and EventBus. mBinding is assigned only in getBinding,
 * so afterCreate and every listener depend on it having run first.
 */
package com.obvomex.tribit.moduledevice.bts37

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
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.ActivityEqDetail37Binding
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

class Eq37DetailActivity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {
    /**
     * The live preset being edited. eqInfoOrgin is a separate Gson deep copy that serves as the
     * baseline restored by the reset dialog.
     */
    private lateinit var eqInfo: EqualizerBean
    private lateinit var eqInfoOrgin: EqualizerBean
    private lateinit var mBinding: ActivityEqDetail37Binding
    private lateinit var mViewModel: ViewModelEqlist
    lateinit var btClient: BtClient
    /**
     * Both are set to ±6 in initParams and passed into every EqInfo as the slider range.
     */
    private var maxGain: Float = 0f
    private var minGain: Float = 0f
    /**
     * This is the same list instance the adapter holds, so updateEqDatas refills it in place and
     * callers must notify the adapter afterwards.
     */
    private val eqDatas = ArrayList<EqInfo>()
    private val orginGains = ArrayList<String>()
    /**
     * The edited gains as strings; it is charted, sent to the device and serialized into
     * eqInfo.ordinate.
     */
    private val gains = ArrayList<String>()
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private var hasChange = false
    /**
     * Set to 0 when the preset is editable (types 0 or 3) and 1 otherwise. Losing focus on the
     * name field forces it to 1, and saveEq treats 0 as "create a new entry".
     */
    var type = 0
        private set
    private var index = 6
    private var canEdit = false
    private var hasNameChanged = false
    private var isSaveed = false //是否点击了保存
    private var isSynching = false
    /**
     * Index of the checked entry in EqListUtil.customEqs, or -1 when none is checked; it is only
     * logged.
     */
    private var checkedIndex: Int = -1
    /**
     * Records whether the latest saveEq call created an entry, so the observer knows whether to
     * insert the result into the list.
     */
    private var isNew = false
    private var title: String = ""
    private var qset: Double = 1.3
    private val isNewList = ArrayList<Any>()
    private var leftLineColor = "#FFE900"
    /**
     * While a rename is pending this holds the old name. An empty value makes postEqData do a
     * plain upsert, and the observer clears it after an update.
     */
    private var removeName: String = "" //每次保存时缓存该名字

    override fun initParams(bundle: Bundle?) {
        // Without the "eq_info" key, eqInfo stays uninitialized; afterCreate checks for that with
        // isInitialized.
        bundle?.getSerializable("eq_info")?.let {
            eqInfo = it as EqualizerBean
            // The JSON round trip yields an independent object, so later edits to eqInfo leave
            // this baseline untouched.
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
            LogUtils.d("Eq页面 $eqInfo")
            // For example, types 0 or 3 give canEdit true and type 0, while types 1 gives canEdit
            // false and type 1.
            canEdit = eqInfo.types == 0 || eqInfo.types == 3
            type = if (eqInfo.types != 0 && eqInfo.types != 3) 1 else 0
            minGain = -6f
            maxGain = 6f
            qset = 1.3
            updateEqDatas(eqInfo)
        }
        if (EqListUtil.customEqs.isNotEmpty()) {
            // If several entries are checked, the last one found wins.
            EqListUtil.customEqs.forEachIndexed { index, eq ->
                if (eq.isChecked) checkedIndex = index
            }
        }
    }

    /**
     * 转实体
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        // Stored lists may carry brackets. For example, "[0, 2, -1]" splits into "0", " 2" and "
        // -1", and each item is trimmed when it is read.
        var abscissa = eqInfo.abscissa.trim().toString()
            .replace("[", "")
            .replace("]", "")
            .split(",")

        val ordinate = eqInfo.ordinate.trim().toString()
            .replace("[", "")
            .replace("]", "")
            .split(",")

        orginGains.clear()
        orginGains.addAll(ordinate)
        gains.clear()
        gains.addAll(ordinate)
        eqDatas.clear()
        // Rows are built only for device type 1. For any other type eqDatas stays empty and the
        // list shows no bands.
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            val customGainString = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${customGainString.toList()}  ${PageUtil.isNewVersion}")
            // Appends a single "0" when the count is not 9, so eight stored gains become nine.
            if (gains.size != 9) gains.add("0")
            // When the labels are not 9 long, both the local list and eqInfo.abscissa are replaced
            // by the device defaults, the stored copy written without brackets.
            if (abscissa.size != 9) {
                eqInfo.abscissa = customGainString.toList().toString().replace("[", "").replace("]", "")
                abscissa = customGainString
            }
            // Frequencies fall back to the device defaults the same way, and freqs alone decides
            // how many rows are built.
            if (eqInfo.freqs.size != 9) {
                val customFreq = EqUtil.getCustomFreq(device.blueName)
                eqInfo.freqs.clear()
                eqInfo.freqs.addAll(customFreq)
            }
            // Builds one row per frequency, combining label, frequency, parsed float gain, Q and
            // slider range; type and canEdit come from initParams.
            for (i in 0..<eqInfo.freqs.size) {
                eqDatas.add(
                    EqInfo(
                        abscissa[i].trim().toString(),
                        eqInfo.freqs[i].toInt(),
                        gains[i].trim().toString().toFloat(),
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

    override fun afterCreate(bundle: Bundle?) {
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.audio_equalizer)
        if (::eqInfo.isInitialized) {
            val nameTitle = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                // A preset named like the localized "normal" mode shows a tips string in the name
                // field instead of its own name.
                if (eqInfo.customName == ResourceUtils.getString(R.string.Eq_mode_normal)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.bts13_custom_eq_modify_tips))
                } else {
                    mBinding.etName.setText(nameTitle)
                    mBinding.llTitleBar.tvRight.visibility =
                        if (eqInfo.types == 0) View.VISIBLE else View.GONE
                }
            } else {
                mBinding.etName.setText(nameTitle)
            }
            mBinding.llTitleBar.ivEdit.visibility =
                if (eqInfo.types != 0 && eqInfo.types != 3) View.GONE else View.GONE
            // The reset button (tvRight) is shown only for editable types 0 and 3, and this
            // replaces the visibility set a few lines above.
            mBinding.llTitleBar.tvRight.visibility =
                if (eqInfo.types != 0 && eqInfo.types != 3) View.GONE else View.VISIBLE
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()
        // Nine labels are read, so PageUtil.getFreqList1 must return at least nine entries for
        // this device name.
        val freqList1 = PageUtil.getFreqList1(device.blueName)
        mBinding.apply {
            tvFreq1.text = freqList1[0]
            tvFreq2.text = freqList1[1]
            tvFreq3.text = freqList1[2]
            tvFreq4.text = freqList1[3]
            tvFreq5.text = freqList1[4]
            tvFreq6.text = freqList1[5]
            tvFreq7.text = freqList1[6]
            tvFreq8.text = freqList1[7]
            tvFreq9.text = freqList1[8]
            tvName.text = ResourceUtils.getString(R.string.bts13_equalizer_list_name)
        }
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.ota_tips_upgrade_press)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.sleep_reset)
        // The chart is drawn in full once here; later edits only swap its data through
        // refreshChart.
        chatView(mBinding.aaChartView)
    }

    private fun chatView(aaChartView: AAChartView) {
        // EqUtil.getChartData turns the gain strings into the plotted points. The y-axis bounds
        // come from PageUtil, not from minGain and maxGain.
        val eqDatas = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $eqDatas")
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .yAxisMin(PageUtil.minGain)
            .yAxisMax(PageUtil.maxGain)
            .xAxisVisible(false) //X轴是否显示数字
            .yAxisVisible(false) //Y轴是否显示数字
            .legendEnabled(false)//不显示图例底部按钮
            .yAxisTitle("")
            .touchEventEnabled(false)//禁用图表的点击事件和滚动事件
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
                        .data(eqDatas.toTypedArray())

                )
            )
        aaChartView.setClearBackgroundColor(true)
        aaChartView.setBackgroundResource(R.color.color_16181e)
        // Returning true consumes every touch, so the chart cannot be dragged or zoomed.
        aaChartView.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    private fun refreshChart() {
        // Only the series data is replaced, so this relies on chatView having drawn the full model
        // first.
        val eqDatas = EqUtil.getChartData(gains)
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(eqDatas.toTypedArray())
            )
        )
    }

    override fun getBinding(): ViewDataBinding {
        val databinding: ActivityEqDetail37Binding =
            DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_37)
        // mBinding must be assigned before the init calls below, because they all read it.
        mBinding = databinding
        val viewModelFactory =
            ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, viewModelFactory)[ViewModelEqlist::class.java]
        databinding.viewmodel = mViewModel
        databinding.lifecycleOwner = this
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return databinding
    }

    private fun initAdapter() {
        // The adapter reports slider events back through this activity as its SeekBarListener.
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_eq_seekbar_new, eqDatas, this)
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // Keeps the separate seekbar indicator in step with the horizontal list's scroll position.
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

    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount > 0 && firstVisibleItemPosition >= 0) {
            // 计算当前显示区域相对于总滚动区域的进度百分比
            val totalScrollRange = totalItemCount - 6 // 减去可见项数
            val progress =
                (firstVisibleItemPosition.toFloat() / totalScrollRange.toFloat() * 100).toInt()

            // 确保进度在0-100范围内
            mBinding.seekbar.progress = progress.coerceIn(0, 100)
        }
    }

    private fun initObserver() {
        mViewModel.saveResluts.observe(this) {
            // The saved copy is given the current preset's frequency list.
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            // On a rename, the old name is dropped from EqUtil's name registry after the new one
            // is added.
            if (hasNameChanged) EqUtil.removeEqName(removeName)
            if (isNew) {
                // Stores the first 10 characters of the current time string and increments a
                // creation counter.
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.add_success))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                // The baseline is taken from eqInfo as it stands before eqInfo is replaced at the
                // end of this branch.
                eqInfoOrgin =
                    GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                val createCount = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", createCount + 1)
                // The new entry goes to the front of the shared list as the only checked one, the
                // screen is redrawn from it and it becomes the current preset.
                EqListUtil.customEqs.forEach { it.isChecked = false }
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true
                updateView(it)
                //告诉外面-新增
                EventBus.getDefault().post(it)
                eqInfo = it
            } else {
                //更新底部列表
                LogUtils.d("更新底部列表-- $checkedIndex  ${it.customName} $hasNameChanged")
                // Every entry still carrying the old name takes the new one. hasNameChanged is
                // cleared on the first match.
                EqListUtil.customEqs.forEachIndexed { index, eq ->
                    if (eq.customName == removeName && hasNameChanged) {
                        eq.customName = it.customName
                        hasNameChanged = false
                    }
                }
                removeName = ""
            }
            // Remembers the last saved preset name, keyed by device name plus address.
            SPUtils.getInstance()
                .put("${device.blueName}${device.address}name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Persists Bts37Constant.customGains, not this screen's gains, unless the entry is type 3.
            if (eqInfo.types != 3) updateCustomData(
                Bts37Constant.customGains.asList().toString().replace("[", "").replace("]", "")
                    .trim().toString()
            )
            // CustomEqSaveEvent is posted after every save, whether new or updated.
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        }
    }

    private fun initSeekBar() {
        mBinding.sbVertical3.apply {
            setProgressWidth(5)
            setIndicatorTextDecimalFormat("0")
        }
        // Fixed labels that match the ±6 range set in initParams.
        mBinding.tvMin.text = "-6"
        mBinding.tvMid.text = "0"
        mBinding.tvMax.text = "+6"
        mBinding.tvMinDb.text = "-6"
        mBinding.tvMidDb.text = "0"
        mBinding.tvMaxDb.text = "+6"
    }

    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        // For that one device name the slider value is doubled before storing, for example 3
        // becomes "6"; for any other name it is stored as is.
        val value = if (device.blueName == "Tribit StormBox Micro 3") {
            info.gain.toInt() * 2
        } else {
            info.gain.toInt()
        }
        gains[position] = value.toString()
        // gains.toString() produces a bracketed list such as "[0, 6, 0]"; every reader of ordinate
        // strips the brackets.
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Mirrors the new gains into the shared list entry with the same name.
        EqListUtil.customEqs.forEach { it ->
            if (it.customName == eqInfo.customName) {
                it.ordinate = eqInfo.ordinate
            }
        }
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim().toString())
        }
        // The order is device first, then chart, then saveEq(1), so every slider change is also
        // written to the database.
        changeEq(eqInfo)
        refreshChart()
        saveEq(1)
    }


    override fun onSeekStart() {
        // While a slider is being dragged, the list swallows ACTION_MOVE so horizontal scrolling
        // cannot take the gesture; onSeekStop removes this listener.
        mBinding.rvEqSeekbar.setOnTouchListener { v, event ->
            return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    private fun changeEq(eqInfo: EqualizerBean) {
        // Sends the gains list and not the passed preset. When btClient.io is null, nothing is
        // sent.
        btClient.io?.send(Bts13Util.eqSet(0xFE, EqUtil.getBts37GainArray(gains)))
    }

    private fun updateCustomData(ordinate: String) {
        // The key is "eq_custom" followed by the device name.
        SPUtils.getInstance().put("eq_custom" + device.blueName, ordinate)
    }

    override fun onDestroy() {
        // An edited type-0 preset is saved once more, as an update, before the screen goes away.
        if (hasChange && eqInfo.types == 0) {
            saveEq(1)
        }
        super.onDestroy()
    }

    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener {
            finish()
        }
        // Losing focus sets type to 1. It is handled as a rename only when the text is not empty
        // and differs from the current name, which removeName then holds. The save waits 200 ms on
        // lifecycleScope, so it is dropped if the activity is destroyed first.
        mBinding.etName.setOnXFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")
                type = 1
                val name = mBinding.etName.text.toString()
                hasNameChanged = type == 1 && !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, name)
                }
            }
        }
        mBinding.llTitleBar.tvRight.setOnClickListener {
            // The reset dialog opens only when PrivateTextUtil.isFastClick() returns true.
            if (PrivateTextUtil.isFastClick()) showResetDialog()
        }
    }

    override fun softdismiss() {
        super.softdismiss()
        // Clearing focus fires the name field's focus listener, which schedules the rename save.
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }


    fun saveEq(type: Int, name: String = "") {
        // Set before postEqData runs, so the observer sees whether this save created an entry.
        isNew = type == 0
        val freqs = ArrayList<Int>()
        freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            // A new entry starts from the device's default gains and frequencies, not from the
            // edited values.
            val ordinate = EqUtil.getCustomGains(device.blueName).toList().toString()
                .replace("[", "")
                .replace("]", "")
            //追加
            val sort =
                if (EqListUtil.customEqs.isNotEmpty())
                    // Sort is one above the first entry's, for example 104 becomes 105; an empty
                    // list starts at 100.
                    EqListUtil.customEqs[0].sort + 1 else 100
            // The new entry copies equipId, abscissa (brackets removed), user email and product id
            // from the current preset.
            val eqInfo = EqualizerBean(
                createTime = "",
                customName = name,
                equipId = eqInfo.equipId,
                myId = "",
                mac = device.address,
                abscissa = eqInfo.abscissa.replace("[", "")
                    .replace("]", ""),
                freqs = freqs,
                ordinate = ordinate,
                updateTime = "",
                userEmail = eqInfo.userEmail,
                productId = eqInfo.productId,
                isChecked = false,
                types = 0,
                sort = sort
            )
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- $name ${eqInfo.ordinate}")
        } else {
            // A non-empty name renames the preset in memory and in the field before it is written.
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")
            updateEqButton(eqInfo)
        }
    }

    /**
     * 保存或修改按键信息
     */
    private fun updateEqButton(eq: EqualizerBean) {
        val productId = DateUtils.getProductId(device.blueName)
        // Looks up the stored button for this mac and name. Only the first match gets the new
        // gains, after which every button for the device is resent.
        val savedEqs = LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
            .find(EqualizerButton::class.java)
        //修改了eq参数，所有按键都是最新状态，需要同步过去
        if (savedEqs.isNotEmpty()) {
            savedEqs[0].ordinate = eq.ordinate
            savedEqs[0].saveOrUpdate("mac=? and customname=?", eq.mac, eq.customName)
            updateButton(eq.mac, productId)
        }
    }

    /**
     * 更新按键值
     */
    private fun updateButton(mac: String, pid: String) {
        val btns = LitePal.where("mac=? and productId=?", mac, pid)
            .find(EqualizerButton::class.java)
        val btnArrays = ArrayList<ByteArray>()
        btns.forEach {
            var data: Array<Int>
            // Each button type maps to its own command value. Types 0 sends 0xFE with the stored
            // gains converted by EqUtil.getBts13GainArray. Types 1 sends 0 with nine zeros. Any
            // other types sends types minus 3 (for example 4 gives 1) with nine zeros.
            val type = if (it.types == 0) {
                data = it.ordinate.replace("[", "").replace("]", "").trim().toString().split(",").run {
                        EqUtil.getBts13GainArray(this)
                    }
                0xFE
            } else if (it.types == 1) {
                data = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                0
            } else {
                data = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                it.types - 3
            }
            btnArrays.add(Bts13Util.eqButtonSet(3, it.index, type, data))
        }
        LogUtils.d("更新EQ按钮-- ${btnArrays.size}")
        // Commands go out on lifecycleScope with a 100 ms wait before each send, and any left are
        // dropped if the activity is destroyed.
        lifecycleScope.launch {
            for (btn in btnArrays) {
                delay(100)
                btClient.io?.send(btn)
            }
        }
    }

    private fun postEqData(eq: EqualizerBean) {
        // Works on a Gson copy, so forcing types to 0 and needUpload to true changes only what is
        // stored, not the on-screen preset.
        val eqData = GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        var result = false
        eqData.types = 0
        eqData.needUpload = true
        if (TextUtils.isEmpty(removeName)) { //直接保存
            // Upserts by name plus mac, so saving under an existing name overwrites that row.
            result = eqData.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {//需要修改名字
            // For a rename, the old name leaves the registry, and the matching button row and
            // preset row are moved to the new name.
            EqUtil.removeEqName(removeName)
            val btn = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerButton::class.java)
            btn?.apply {
                customName = eq.customName
                saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
            val temp = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                .findFirst(EqualizerBean::class.java)
            temp?.apply {
                customName = eq.customName
                result = saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }
            if (temp == null) result = eqData.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        }
        // The view model hears only of a successful write; in the rename branch the copy is saved
        // under the new name when no row has the old name.
        if (result) mViewModel.updateSave(eqData, eq.myId)
    }

    /**
     * 重置二次确认
     */
    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {
                // Restores the baseline from eqInfoOrgin but keeps the current name, so the reset
                // does not undo a rename.
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin), EqualizerBean::class.java)
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach {
                    if (it.customName == eqInfo.customName) {
                        it.ordinate = eqInfo.ordinate
                    }
                }
                // Saves the restored gains as an update, then reparses and redraws them and sends
                // them to the device.
                saveEq(1)
                updateView(eqInfo)
            }
        })
    }

    private fun updateView(eq: EqualizerBean) {
        // Refills eqDatas in place, notifies the adapter, sends the gains to the device and
        // redraws the chart, in that order.
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }
}
