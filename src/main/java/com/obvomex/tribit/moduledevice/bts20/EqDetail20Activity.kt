/*
 * Lets the user view and edit one equalizer preset for a connected speaker, showing its band gains
 * as vertical sliders and a curve chart. The preset arrives in the launch bundle, is parsed into
 * per-band rows for the slider adapter, and a Gson copy of it is kept so Reset can restore the
 * starting values. Each slider move updates the shared gains list, sends the gains to the speaker
 * over the Bluetooth client, redraws the chart and saves the preset to LitePal. Renames and new
 * presets go through the same save path, and the view model's save result then updates the shared
 * custom-preset list, shared preferences and event subscribers. getBinding must run before
 * afterCreate, because the adapter, observer and listeners all use mBinding.
 */
package com.obvomex.tribit.moduledevice.bts20

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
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
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.databinding.ActivityEqDetail20Binding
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

class EqDetail20Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {
    private lateinit var mBinding: ActivityEqDetail20Binding
    private lateinit var mViewModel: ViewModelEqlist
    private var isNew = false
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    lateinit var btClient: BtClient
    var type = 0
    var canEdit =false
    var maxGain = 0f
    var minGain = 0f
    /**
     * Per-band rows shown by the slider adapter; updateEqDatas clears and refills this same list.
     */
    private var eqDatas = ArrayList<EqInfo>()
    /**
     * Band gains as strings in band order; gains is the working copy that sliders edit, and chart
     * data and the Bluetooth payload are built from it.
     */
    private  var orginGains = ArrayList<String>()
    private  var gains = ArrayList<String>()
    var index = 6
    lateinit var eqInfo: EqualizerBean
    var checkedIndex=-1

    private var title = ""

    /**
     * Deep copy of the preset as it was opened (or as last created), used by Reset to restore the
     * gains.
     */
    lateinit var eqInfoOrgin: EqualizerBean
    /**
     * Q value given to every band row built in updateEqDatas.
     */
    var qset = 1.3
    /**
     * Set by any slider move; onDestroy only saves again when this is true.
     */
    private var hasChange = false
    var isNewList = ArrayList<Any>()
    var leftLineColor = "#FFE900"
    var isSynching = false

    var hasNameChanged = false
    /**
     * Old preset name while a rename is pending; empty means no rename, which picks the plain save
     * branch in postEqData.
     */
    var removeName = ""


    /**
     * Draws the chart once from the current gains, with the Y axis bounded by PageUtil's gain
     * limits.
     */
    private fun chatView(aaChartView: AAChartView) {
        val chartData = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $chartData")
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0.0f)
            .dataLabelsEnabled(false)
            .axesTextColor("#777777")
            .yAxisGridLineWidth(0)
            .yAxisMin(PageUtil.minGain) //Y轴最小值
            .yAxisMax(PageUtil.maxGain) //Y 轴最大值
            .xAxisVisible(false)
            .yAxisVisible(true)
            .legendEnabled(false)
            .yAxisTitle("")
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
                        .data(
                            chartData.toTypedArray()
                        )
                )
            )
        aaChartView.clearBackgroundColor = true
        aaChartView.setBackgroundResource(R.color.c_EEEEEE)
        // Consuming every touch keeps the chart display-only, so taps and drags never reach it.
        aaChartView.setOnTouchListener { _, _ -> true }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)

    }

    /**
     * Replaces only the series data, keeping the styling set up in chatView.
     */
    private fun refreshChart() {
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(
                        EqUtil.getChartData(gains).toTypedArray()

                    )
            )
        )
    }


    /**
     * Reads the preset from the bundle key "eq_info" and picks the gain range: types 0 and 3 are
     * editable with -8 to +8, every other type is read-only with 0 to 20. If the key is missing,
     * eqInfo stays uninitialized, and afterCreate checks for that before using it.
     */
    override fun initParams(bundle: Bundle?) {
        bundle?.apply {
            val eqBts13 = this.getSerializable("eq_info")
            if (eqBts13 != null) {
                eqInfo = eqBts13 as EqualizerBean
                // A JSON round trip yields a separate object, so later edits to eqInfo do not
                // change this snapshot.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                LogUtils.d("Eq页面 $eqInfo")
                canEdit = eqInfo.types == 0 || eqInfo.types == 3
                type = if (eqInfo.types == 0 ||eqInfo.types == 3) 0 else 1
                if (canEdit) {
                    minGain = -8.0f
                    maxGain = 8.0f
                } else {
                    minGain = 0.0f
                    maxGain = 20.0f
                }
                qset = 1.3

                updateEqDatas(eqInfo)
            }

        }
        // If several entries are checked, the last one's index is kept.
        if(EqListUtil.customEqs.isNotEmpty()){
            EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
                if(equalizerBean.isChecked){
                    checkedIndex = index
                }
            }
        }

    }

    /**
     * Splits the bracketed, comma-separated abscissa and ordinate strings into lists, e.g. "[1, 2,
     * 3]" becomes "1", " 2", " 3", and trims each value when it is read. Rows are only built when
     * deviceType reports 1, which is treated as a nine-band layout.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        var freqs: List<String> =
            eqInfo.abscissa.trim().toString().replace("[", "").replace("]", "").split(",")
        val gainss: List<String> = eqInfo.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(gainss)
        gains.clear()
        gains.addAll(gainss)
        eqDatas.clear()
        if (DeviceConstant.deviceType(device.blueName) == 1) {
            val customs: List<String> = EqUtil.getCustomGainString(device.blueName)
            LogUtils.d("设备-- ${device.blueName} ${customs.toList()}  ${PageUtil.isNewVersion}")
            // Pads a short gain list with one "0", so an 8-value ordinate becomes 9.
            if(gains.size != 9){
                gains.add("0")
            }
            if (freqs.size != 9) {
                eqInfo.abscissa = customs.toList().toString().replace("[", "").replace("]", "")
                freqs = customs
            }

            // Band frequencies also fall back to the device defaults when there are not nine of
            // them.
            if(eqInfo.freqs.size != 9 ){
                val customFreqs = EqUtil.getCustomFreq(device.blueName)
                eqInfo.freqs.clear()
                eqInfo.freqs.addAll(customFreqs)
            }
            // The loop runs over eqInfo.freqs, so freqs and gains need at least that many entries,
            // or indexing throws.
            for (i in 0 until eqInfo.freqs.size) {
                val freqLimit: Int = eqInfo.freqs[i]
                val gain2 : String = freqs[i].trim().toString()
                // toFloat throws on a blank or non-numeric entry, such as one produced by an empty
                // ordinate string.
                val gain: Float = gains[i].trim().toString().toFloat()
                eqDatas.add(
                    EqInfo(
                        gain2,
                        freqLimit,
                        gain,
                        0.0f,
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

    /**
     * Fills the title, name field and frequency labels, then draws the chart;
     * PageUtil.getFreqList1 must return at least nine labels.
     */
    override fun afterCreate(bundle: Bundle?) {

        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        run {
            if (!this::eqInfo.isInitialized) return@run
            val eqTitleName = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                // The built-in name shown under R.string.own is displayed with its R.string.own1
                // text instead.
                if (eqInfo.customName == ResourceUtils.getString(R.string.own)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.own1))
                }else {
                    mBinding.etName.setText(eqTitleName)
                    if(eqInfo.types == 0){
                        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    }else{
                        mBinding.llTitleBar.tvRight.visibility = View.GONE
                    }
                }
            } else {
                mBinding.etName.setText(eqTitleName)
            }


            // This block runs last, so for every type it decides the final visibility of the Reset
            // button and hides the edit icon.
            if (eqInfo.types == 0 || eqInfo.types == 3) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }

        btClient = BtClient.getInstance(TribitApp.instance)
        initSeekBar()
        val freq = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = freq[0]
        mBinding.tvFreq2.text = freq[1]
        mBinding.tvFreq3.text = freq[2]
        mBinding.tvFreq4.text = freq[3]
        mBinding.tvFreq5.text = freq[4]
        mBinding.tvFreq6.text = freq[5]
        mBinding.tvFreq7.text = freq[6]
        mBinding.tvFreq8.text = freq[7]
        mBinding.tvFreq9.text = freq[8]
        mBinding.tvName.text = ResourceUtils.getString(R.string.fragment_eq_name)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.fragment_eq_config)

        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.reset)
        chatView(mBinding.aaChartView)
    }


    /**
     * Inflates the layout and creates the view model first, because initAdapter, initObserver and
     * initListener all dereference mBinding and mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_20)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get<ViewModelEqlist>(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initAdapter() {
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_meqlist_20, eqDatas, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.setLayoutManager(layoutManager)
       mBinding.rvEqSeekbar.setAdapter(eqAdapter)
        // The horizontal seek bar follows the list position both while scrolling and when
        // scrolling stops.
        mBinding.rvEqSeekbar.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {

                    updateSliderBarProgress(layoutManager);
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                updateSliderBarProgress(layoutManager);
            }

        })
    }


    /**
     * Maps the first visible row to 0..100, treating six rows as one page. With nine bands max is
     * 3, so first row 2 gives 2/3*100 = 66. With exactly six rows max is 0 and the float division
     * gives NaN (which becomes 0) or Infinity (which becomes Int.MAX_VALUE and is clamped to 100).
     */
    private fun updateSliderBarProgress( layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        if(itemCount > 0 && firstVisibleItemPosition >= 0) {
            val max = itemCount - 6 // 总滚动范围是总项目数减去一页大小的数字，即6个
            val progress = (firstVisibleItemPosition.toFloat() / max.toFloat() * 100).toInt()
            val clampedProgress = progress.coerceIn(0, 100);
            mBinding.seekbar.progress = clampedProgress
             // 更新进度条
        }
    }


    /**
     * Runs after the view model reports a saved preset. New presets are put at the top of the
     * shared list, checked, and become the edited preset. Existing presets only get a pending
     * rename copied into the shared list.
     */
    private fun initObserver() {
        mViewModel.saveResluts.observe(this, Observer {
            // The saved result takes the band frequency list of the preset being edited.
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            if(hasNameChanged){
                EqUtil.removeEqName(removeName)
            }


            if (isNew) {
                SPUtils.getInstance()
                    .put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.addeqlist))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${it.customName}")
                // The snapshot is taken from eqInfo before eqInfo is replaced by the saved result
                // below.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
                val eqTime = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", eqTime + 1)
                // Only the new preset stays checked in the shared list.
                EqListUtil.customEqs.forEach { eqs ->
                    eqs.isChecked = false
                }
                EqListUtil.customEqs.add(0,it)
                it.isChecked = true
                updateView(it)
                EventBus.getDefault().post(it)
                eqInfo = it
            } else {
                LogUtils.d("更新底部列表-- ${checkedIndex}  ${it.customName} ${hasNameChanged}")
                EqListUtil.customEqs.forEach {eqs->
                    if(eqs.customName == removeName && hasNameChanged){
                        eqs.customName = it.customName
                        hasNameChanged = false
                    }
                }

                removeName = ""
            }

            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", it.customName)
            UpdateUtils.synchPoint("32104_211", device.blueName)
            isSaveed = true
            // Stored without brackets, e.g. "1, 2, 3", unless the entry is type 3.
            if (eqInfo.types != 3) updateCustomData(Bts13Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim().toString())
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false

        })

    }


    private var isSaveed = false


    /**
     * Scale labels are fixed at -8, 0 and +8, matching the editable gain range.
     */
    private fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        mBinding.tvMin.text = "-8"
        mBinding.tvMid.text = "0"
        mBinding.tvMax.text = "+8"
        mBinding.tvMinDb.text = "-8"
        mBinding.tvMidDb.text = "0"
        mBinding.tvMaxDb.text = "+8"
    }

    /**
     * Called by the adapter for each slider change. The gain is truncated toward zero before being
     * stored, e.g. 3.7 becomes "3" and -2.5 becomes "-2". Each change then sends the gains to the
     * speaker, redraws the chart and saves the preset as an update.
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if(position< 0){
            return
        }
        gains.set(position, info.gain.toInt().toString())
        // gains.toString() gives the bracketed form "[a, b, ...]", which updateEqDatas strips when
        // it parses the value again.
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Keeps any shared-list entry with the same name in step with the edited gains.
        EqListUtil.customEqs.forEach {
            if(it.customName == eqInfo.customName){
                it.ordinate = eqInfo.ordinate
            }
        }
        if (eqInfo.types == 3) {
            updateCustomData(gains.toString().trim().toString())
        }
        changeEq(eqInfo)
        refreshChart()
        saveEq(1)

    }



    /**
     * While a slider is dragged, MOVE events on the list are consumed so the horizontal list does
     * not scroll under the finger; onSeekStop removes this filter.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { v, event -> event.action == MotionEvent.ACTION_MOVE }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }




    /**
     * Builds the payload from the gains field; the safe call sends nothing when the client has no
     * io connection.
     */
    private fun changeEq(eqInfo: EqualizerBean) {
        btClient.io?.send(
            Bts13Util.eqSet(
                254,
                EqUtil.getBts13GainArray(gains)
            )
        )
    }


    private fun updateCustomData(value: String) {
        SPUtils.getInstance().put("eq_custom${device.blueName}", value)
    }


    /**
     * On close, a changed preset of type 0 is saved again before the activity is torn down.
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
        // When the name field loses focus, the field type is set to 1, so the save below updates
        // the existing preset instead of creating one.
        mBinding.etName.setOnXFocusChangeListener { v, hasFocuse ->
            if (!hasFocuse) {
                LogUtils.d("失去焦点")
                type = 1
                val name = mBinding.etName.text.toString()
                // True only when a non-empty name differs from the current one; then removeName is
                // the old name and postEqData takes the rename path.
                hasNameChanged = !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if(hasNameChanged) eqInfo.customName else ""
                // The save runs 200 ms later in lifecycleScope, so it is cancelled if the activity
                // is destroyed first.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, name)
                }
            }
        }
        mBinding.llTitleBar.tvRight.setOnClickListener {
            // The reset dialog only opens when PrivateTextUtil.isFastClick() returns true.
            if (PrivateTextUtil.isFastClick())
                showResetDialog()
        }

    }


    /**
     * Clearing focus fires the name field's focus listener above, which saves any edited name.
     */
    override fun softdismiss() {
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }


    /**
     * Type 0 creates a new preset from the device's default gains. Any other type applies a
     * non-empty name to eqInfo and saves eqInfo itself. isNew records which path ran, so the save
     * observer can tell them apart.
     */
    private fun saveEq(type: Int, name: String = "") {
        isNew = type == 0
        val eqId = ArrayList<Int>()
        val customFreq = EqUtil.getCustomFreq(device.blueName)
        eqId.addAll(customFreq)
        if (type == 0) {
            val customGains = EqUtil.getCustomGains(device.blueName).toList()
            val ordinate = customGains.toString().replace("[", "").replace("]", "")
            // The sort tag is one more than the first shared entry's sort value, or 100 when the
            // list is empty.
            val tag =if(EqListUtil.customEqs.isNotEmpty()) EqListUtil.customEqs[0].sort+1 else 100
            val eqInfoCreate = EqualizerBean(
                "" , name, eqInfo.equipId, "",
                device.address, eqInfo.abscissa.replace("[", "").replace("]", ""), eqId,
                ordinate, "",
                eqInfo.userEmail, eqInfo.productId, false, 0, tag
            )
            postEqData(eqInfoCreate)
            LogUtils.d("Eq保存-- ${name} ${eqInfoCreate.ordinate}")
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
     * Saves a Gson copy forced to type 0 and flagged for upload, so the caller's bean keeps its
     * own type. The copy and eq.myId are passed to the view model only when the LitePal save
     * succeeds.
     */
    private fun postEqData(eq: EqualizerBean) {
        val eqCp = GsonUtils.fromJson(GsonUtils.toJson(eq),EqualizerBean::class.java)
        eqCp.types = 0
        eqCp.needUpload = true
        // With no pending rename, saveOrUpdate updates the row matching name and MAC or inserts
        // one. With a rename, it updates the row found under the old name, and saves the copy under
        // the new name when that row is missing.
        val saveSuc = if(removeName.isEmpty()){
            eqCp.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
        }else{
            // The old name is removed through EqUtil before the row stored under it is looked up.
            EqUtil.removeEqName(removeName)
            val findEq = LitePal.where("customname=? and mac=?", removeName, eq.mac).findFirst(EqualizerBean::class.java)
            if(findEq != null){
                findEq.customName = eq.customName
                findEq.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
            }else{
                eqCp.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
            }
        }

        if (saveSuc) {
            mViewModel.updateSave(eqCp,eq.myId)
        }
    }

    /**
     * Reset restores the gains of the opening snapshot but keeps the current name, saves it as an
     * update, and redraws rows, device and chart. context!! throws if the context is null.
     */
    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(context!!,object :EqResetDialog.ResetListener{
            override fun reset() {
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin), EqualizerBean::class.java)
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach {
                    if(it.customName == eqInfo.customName){
                        it.ordinate = eqInfo.ordinate
                    }
                }
                saveEq(1)
                updateView(eqInfo)
            }

        })
    }

    /**
     * updateEqDatas refills eqDatas, and notifyDataSetChanged then redraws the sliders; the chart
     * and device are refreshed from the reparsed gains.
     */
    private fun updateView(eq: EqualizerBean) {
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }


}
