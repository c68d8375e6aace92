/*
 * Edits one equalizer preset's nine gain bands for the connected speaker and shows them as a
 * spline chart above a horizontal list of seek bars. initParams parses the passed bean into gains
 * and eqDatas, afterCreate fills the header, frequency labels and chart, and getBinding wires the
 * adapter, observer and listeners. Each band change updates gains, sends the gain array over
 * BtClient, redraws the chart and saves through saveEq, postEqData (LitePal) and the view model.
 * The saveResluts observer then updates the shared EqListUtil.customEqs list and preferences and
 * posts EventBus events.
 */
package com.obvomex.tribit.moduledevice.bts52

import android.annotation.SuppressLint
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
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.databinding.ActivityEqDetail52Binding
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

@SuppressLint("NotifyDataSetChanged")
class EqDetail52Activity : BaseActivity(),
    EqSeekBarNewAdapter.SeekBarListener {
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * 0 for editable presets (types 0 and 3), otherwise 1; it is passed into every EqInfo, and the
     * name field's focus listener forces it to 1.
     */
    var type: Int = 0
        private set
    private var canEdit: Boolean = false
    /**
     * The same list instance is handed to the adapter, so updateEqDatas clears and refills it in
     * place rather than replacing it.
     */
    private var eqDatas: ArrayList<EqInfo> = arrayListOf()
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private lateinit var mBinding: ActivityEqDetail52Binding
    private var orginGains: ArrayList<String> = arrayListOf()
    /**
     * Band gains as strings, one per band. They are edited by onProgressChange and are the source
     * for both the chart and the Bluetooth payload.
     */
    private var gains: ArrayList<String> = arrayListOf()
    private var minGain = 0F
    private var maxGain = 0F
    private var index = 6
    private lateinit var eqInfo: EqualizerBean
    /**
     * Deep copy of the preset as it was opened, restored by the reset dialog.
     */
    private lateinit var eqInfoOrgin: EqualizerBean
    /**
     * Set by any band change; onDestroy saves again when it is set and the preset type is 0.
     */
    private var hasChange = false
    /**
     * Index of the last checked custom preset; it is only logged.
     */
    private var checkedIndex = -1
    private var title = ""
    private var qset: Double = 1.3
    /**
     * True while the last saveEq call created a new preset, which makes the observer insert rather
     * than rename.
     */
    private var isNew = false
    private var isNewList = arrayListOf<Any>()
    private var leftLineColor = "#FFE900"
    private var isSaveed = false

    /**
     * Set together with removeName when the name field loses focus holding a different, non-empty
     * name.
     */
    private var hasNameChanged = false

    private lateinit var btClient: BtClient

    /**
     * Old name of a preset being renamed; postEqData uses a non-empty value to look up the old
     * database row.
     */
    private var removeName = ""

    /**
     * 同步EQ中
     */
    private var isSynching = false;

    /**
     * The y range comes from PageUtil rather than minGain/maxGain, and styling is set only here,
     * so refreshChart must run after this.
     */
    private fun chatView(aaChartView: AAChartView) {
        val yDatas = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 ${yDatas}")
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
            .colorsTheme(arrayOf<Any>("#ffffff"))
            .series(
                arrayOf<Any>(
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        .data(yDatas.toTypedArray()),
                )
            )
        aaChartView.setClearBackgroundColor(true)
        aaChartView.setBackgroundResource(R.color.BG_F8F8F8)
        // Returning true consumes every touch, so the chart is display only.
        aaChartView.setOnTouchListener { _, _ ->
            true
        }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Swaps only the series data, keeping the axes and styling drawn by chatView.
     */
    private fun refreshChart() {
        val yDatas = EqUtil.getChartData(gains)
        val body =
            arrayOf(AASeriesElement().name("").allowPointSelect(false).data(yDatas.toTypedArray()))
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(body)
    }

    /**
     * When "eq_info" is absent, eqInfo stays uninitialized, which afterCreate checks before
     * touching it.
     */
    override fun initParams(bundle: Bundle?) {
        val eqList = bundle?.getSerializable("eq_info")
        eqList?.let {
            eqInfo = it as EqualizerBean
            // A JSON round trip gives eqInfoOrgin its own objects, so later edits to eqInfo cannot
            // change it.
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
            LogUtils.d("Eq页面 ${eqInfo}")
            canEdit = when (eqInfo.types) {
                0, 3 -> true
                else -> false
            }

            type = when (eqInfo.types) {
                0, 3 -> 0
                else -> 1
            }


            minGain = -6F
            maxGain = 6F
            qset = 1.3
            updateEqDatas(eqInfo)
        }

        // If several presets are checked, the last one wins.
        if (EqListUtil.customEqs.isNotEmpty()) {
            EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.isChecked) {
                    checkedIndex = index
                }
            }
        }
    }

    /**
     * Parsing strips brackets and splits on commas, e.g. "[1, -2, 0]" gives "1", " -2" and " 0",
     * which are trimmed when each EqInfo is built.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        var abscissas = eqInfo.abscissa.trim().replace("[", "")
            .replace("]", "").split(",")
        var ordinates = eqInfo.ordinate.trim().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(ordinates)
        gains.clear()
        gains.addAll(ordinates)

        eqDatas.clear()

        var custom = EqUtil.getCustomGainString(device.blueName)

        LogUtils.d("设备-- ${device.blueName} ${custom.toList()}  ${PageUtil.isNewVersion}")
        // Only one "0" is appended, so a list of eight becomes nine, while other sizes are not
        // brought to nine.
        if (gains.size != 9) {
            gains.add("0")
        }
        // Missing or wrong-sized band labels are replaced with the device defaults and written
        // back to eqInfo without brackets.
        if (abscissas.size != 9) {
            abscissas = custom.toList()
            eqInfo.abscissa = custom.toList().toString()
                .replace("[", "")
                .replace("]", "")
        }
        if (eqInfo.freqs.size != 9) {
            val list = EqUtil.getCustomFreq(device.blueName).toList()
            eqInfo.freqs.clear()
            eqInfo.freqs.addAll(list)
        }
        // The loop runs over freqs, so abscissas and gains must have at least as many entries; a
        // gain that is not numeric after trimming throws NumberFormatException.
        for (index in 0 until eqInfo.freqs.size) {
            eqDatas.add(
                EqInfo(
                    abscissas[index].trim(),
                    eqInfo.freqs[index],
                    gains[index].trim().toFloat(), 0F, qset, minGain, maxGain, type, canEdit
                )
            )
        }
    }

    /**
     * Header and name field are set only when a preset was passed in; everything after that runs
     * regardless.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.Equalizer)

        if (this::eqInfo.isInitialized) {
            val name: String = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                // For device type 1, the preset whose name matches Eq_Name_5 shows the eq_close
                // text instead of its title.
                if (eqInfo.customName == ResourceUtils.getString(R.string.Eq_Name_5)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.eq_close))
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


            // This block runs after the device-type branch and decides the final visibility of the
            // reset button: shown for types 0 and 3, hidden otherwise. The edit icon is always
            // hidden.
            when (eqInfo.types) {

                0 -> {
                    mBinding.llTitleBar.ivEdit.setVisibility(View.GONE)
                    mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                }
                3 -> {
                    mBinding.llTitleBar.ivEdit.setVisibility(View.GONE)
                    mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                }
                else -> {
                    mBinding.llTitleBar.ivEdit.setVisibility(View.GONE)
                    mBinding.llTitleBar.tvRight.visibility = View.GONE
                }
            }
        }
        // Must be set before any band change, because changeEq reads btClient.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()
        // Expects at least nine frequency labels for the device.
        PageUtil.getFreqList1(device.blueName).apply {
            mBinding.tvFreq1.text = get(0)
            mBinding.tvFreq2.text = get(1)
            mBinding.tvFreq3.text = get(2)
            mBinding.tvFreq4.text = get(3)
            mBinding.tvFreq5.text = get(4)
            mBinding.tvFreq6.text = get(5)
            mBinding.tvFreq7.text = get(6)
            mBinding.tvFreq8.text = get(7)
            mBinding.tvFreq9.text = get(8)
        }
        mBinding.tvName.text = ResourceUtils.getString(R.string.Name)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.Configure)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.RESET)
        // Drawn last so that it uses gains already parsed in initParams.
        chatView(mBinding.aaChartView)
    }


    /**
     * Creating the adapter here attaches it to the eqDatas list, which later parsing fills.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_52)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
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
        // Keeps the bottom seekbar in step with the horizontal band list while it scrolls and when
        // it stops.
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动时，更新 SeekBar 进度
                    updateSliderBarProgress(layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 列表滚动时，实时更新 SeekBar 进度
                updateSliderBarProgress(layoutManager)
            }
        })
    }

    /**
     * Maps the first visible band to 0..100, e.g. nine items with the first visible at position 2
     * give 2 / (9 - 6) * 100 = 66.7, shown as 66.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount

        if (totalItemCount > 0 && firstVisibleItemPosition >= 0) {
            // 计算滚动进度
            val progress =
                (firstVisibleItemPosition.toFloat() / (totalItemCount - 6).toFloat()) * 100
            // 更新 SeekBar 进度
            mBinding.seekbar.progress = progress.toInt().coerceIn(0, 100)
        }
    }

    /**
     * Handles the saved bean returned by the view model after postEqData succeeds.
     */
    private fun initObserver() {
        mViewModel.saveResluts.observe(this) {
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            if(hasNameChanged){
                EqUtil.removeEqName(removeName)
            }
            // A new preset stores today's date (first ten characters of the time string),
            // increments the creation counter, unchecks every custom preset, inserts the new one
            // first as checked, reloads the view, posts it on EventBus and makes it the working
            // preset.
            if (isNew) {
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.save_success))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                eqInfoOrgin =
                    GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                val tiemType = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", tiemType + 1)
                EqListUtil.customEqs.forEach { data ->
                    data.isChecked = false
                }
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true
                updateView(it)
                EventBus.getDefault().post(it)
                eqInfo = it
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${it.customName} $hasNameChanged")
                // Renames the matching list entry; hasNameChanged is cleared only when a match is
                // found, but removeName is always cleared.
                EqListUtil.customEqs.forEach { data ->
                    if (data.customName == removeName && hasNameChanged) {
                        data.customName = it.customName
                        hasNameChanged = false
                    }
                }
                removeName = ""

            }
            // Remembers the last saved name under a key built from device name and address.
            SPUtils.getInstance().put(device.blueName + device.address + "name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Type 3 presets write their gains in onProgressChange instead, so only other types
            // store Bts52Constant.customGains here, without brackets.
            if (eqInfo.types != 3) {
                updateCustomData(
                    Bts52Constant.customGains.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .trim()
                )
            }
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        }
    }

    /**
     * The -6/0/+6 labels match the minGain and maxGain set in initParams.
     */
    private fun initSeekBar() {
        mBinding.sbVertical3.progressWidth = 5
        mBinding.sbVertical3.indicatorTextDecimalFormat = "0"
        mBinding.tvMin.text = ("-6")
        mBinding.tvMid.setText("0")
        mBinding.tvMax.text = ("+6")
        mBinding.tvMinDb.text = ("-6")
        mBinding.tvMidDb.setText("0")
        mBinding.tvMaxDb.text = ("+6")
    }

    /**
     * Negative positions are ignored.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if(position<0){
            return
        }
        // For one specific device name the slider value is doubled, e.g. a slider value of 3 is
        // stored as "6".
        var dbsetValue = if (device.blueName == "Tribit StormBox Micro 3") {
            info.gain.toInt() * 2
        } else {
            info.gain.toInt()
        }
        gains[position] = dbsetValue.toString()
        // gains.toString() keeps brackets and spaces, e.g. "[0, 6, 0]"; updateEqDatas strips the
        // brackets again when reparsing.
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Mirrors the new gains into any shared list entry with the same name, so the bottom list
        // stays current.
        EqListUtil.customEqs.forEach {
            if (it.customName == eqInfo.customName) {
                it.ordinate = eqInfo.ordinate
            }
        }
        if(eqInfo.types== 3){
            updateCustomData(gains.toString().trim())
        }
        // Each change is sent to the speaker, redrawn and saved as an edit (type 1) right away.
        changeEq(eqInfo)
        refreshChart()
        saveEq(1)
    }

    /**
     * While a band is dragged, move events on the list are consumed so it does not scroll;
     * onSeekStop removes this.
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
     * Sends the current gains field, not the bean, wrapped by Bts52Util.customEqSet; nothing is
     * sent when io is null.
     */
    private fun changeEq(bean: EqualizerBean) {
        val io = btClient.io
        io?.send(
            Bts52Util.customEqSet(
                EqUtil.getBts52GainArray(gains)
            )
        )
        return
    }

    /**
     * Stored per device name under the "eq_custom" prefix.
     */
    private fun updateCustomData(ordinate: String) {
        SPUtils.getInstance().put("eq_custom${device.blueName}", ordinate)
    }

    override fun onDestroy() {
        // Only type 0 presets with pending changes are saved again, before the base class tears
        // down.
        if (hasChange&&eqInfo.types==0) {
            saveEq(1)
        }
        super.onDestroy()

    }


    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener {
            finish()
        }

        // On focus loss, a non-empty name that differs from the current one marks a rename and
        // records the old name. The save runs 200 ms later in lifecycleScope, so it is dropped if
        // the activity is destroyed first.
        mBinding.etName.setOnXFocusChangeListener { view, hasFocus ->
            if(!hasFocus)
            {
                LogUtils.d("失去焦点")
                type =1
                var eqName= mBinding.etName.text.toString()
                hasNameChanged = type==1 && !TextUtils.isEmpty(eqName) && eqName != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName  else ""
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type,eqName);
                }
            }
        }

        mBinding.llTitleBar.tvRight.setOnClickListener {
            // Reset opens only when isFastClick allows it.
            if (PrivateTextUtil.isFastClick())
                showResetDialog()
        }
    }

    override fun softdismiss() {
        super.softdismiss()
        // Clearing focus triggers the name field's focus listener, and so a save.
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    @SuppressLint("UseRequireInsteadOfGet")
    internal fun saveEq(type: Int, name: String = "") {
        isNew = type == 0

        val freq = arrayListOf<Int>();
        freq.addAll(EqUtil.getCustomFreq(device.blueName))

        if (type == 0) {
            var ordinate = EqUtil.getCustomGains(device.blueName).toList().toString()
                .replace("[", "").replace("]", "")
            // New presets sort one above the first custom preset, e.g. 104 gives 105, or start at
            // 100 when the list is empty.
            var sort = 100
            if(EqListUtil.customEqs.isNotEmpty()){
                sort = EqListUtil.customEqs[0].sort + 1
            }
            val bean = EqualizerBean(
                "",
                name,
                eqInfo.equipId,
                "",
                device.address,
                eqInfo.abscissa.replace("[", "").replace("]", ""),
                freq, ordinate, "",
                eqInfo.userEmail,
                eqInfo.productId,
                false,
                0,
                sort
            )
            postEqData(bean)

            LogUtils.d("Eq保存-- ${name} ${bean.ordinate}")
        } else {
            if (TextUtils.isEmpty(name))
            else {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")

        }

    }

    /**
     * Saves a JSON copy marked type 0 and needUpload, so eq itself keeps its type.
     */
    private fun postEqData(eq: EqualizerBean) {
        var eqinfo = GsonUtils.fromJson(
            GsonUtils.toJson(eq),
            EqualizerBean::class.java
        )
        eqinfo.types = 0
        eqinfo.needUpload = true
        var isOK = false
        // Without a pending rename, the row matching name and MAC is saved or updated.
        if (TextUtils.isEmpty(removeName)) {
            isOK = eqinfo.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        } else {
            // During a rename, the old row is looked up and only its customName is changed; when
            // no row is found, isOK stays false and the view model is not called.
            EqUtil.removeEqName(removeName)
            val equpdate = LitePal.where("customname=? and mac=?",
                removeName, eq.mac).findFirst(EqualizerBean::class.java)
            if (equpdate != null) {
                equpdate.customName =eq.customName
                isOK = equpdate.saveOrUpdate("customname=? and mac=?",
                    removeName, eq.mac)
            }
        }
        // The result of updateSave arrives through the saveResluts observer.
        if (isOK) {
            mViewModel.updateSave(eqinfo, eq.myId)
        }

    }

    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439");
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {
                // The original preset is restored, but its current name is kept, so a rename made
                // since opening survives the reset.
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(
                    GsonUtils.toJson(eqInfoOrgin),
                    EqualizerBean::class.java
                )
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach {
                    if (it.customName == eqInfo.customName) {
                        it.ordinate = eqInfo.ordinate
                    }
                }
                // Saves first, then reloads the bands, chart and speaker from the restored preset.
                saveEq(1)
                updateView(eqInfo) //保存后再加载
            }

        })

    }

    /**
     * Reparses the bean into eqDatas, refreshes the list, sends the gains to the speaker and
     * redraws the chart.
     */
    private fun updateView(eqInfo: EqualizerBean) {
        updateEqDatas(eqInfo)
        eqAdapter.notifyDataSetChanged()
        changeEq(eqInfo)
        refreshChart()
    }

}
