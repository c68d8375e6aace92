/*
 * Shows one equalizer preset passed in the intent bundle and lets the user edit its band gains and
 * name. The bracketed, comma-separated frequency and gain strings are parsed into per-band EqInfo
 * rows for a horizontal seek-bar list, and the gain curve is drawn with AAChart. Each slider
 * change updates the shared `gains` list, sends the gain array to the speaker through BtClient,
 * redraws the chart and saves through saveEq and postEqData. postEqData writes to LitePal and then
 * hands a copy to ViewModelEqlist.updateSave. The view model's saveResluts LiveData then runs the
 * follow-up work on EqListUtil.customEqs, SharedPreferences and EventBus.
 */
package com.obvomex.tribit.moduledevice.bts58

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
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.databinding.ActivityEqDetail58Binding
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

class EqDetail58Activity : BaseActivity(),EqSeekBarNewAdapter.SeekBarListener {
    lateinit var mBinding: ActivityEqDetail58Binding
    lateinit var mViewModel: ViewModelEqlist
    /**
     * Preset being edited. It is mutated in place by slider and name edits, and replaced by the
     * reset dialog and by a newly created preset in the save observer.
     */
    lateinit var eqInfo: EqualizerBean
    /**
     * Deep copy made by a Gson round trip, so later edits to eqInfo do not reach it. The reset
     * dialog restores gains from this copy.
     */
    private lateinit var eqInfoOrgin: EqualizerBean
    private var eqDatas = arrayListOf<EqInfo>()
    private var orginGains = arrayListOf<String>()
    /**
     * Per-band gains as strings. The sliders write them, and the chart, the device command and the
     * stored ordinate all read them.
     */
    private var gains = arrayListOf<String>()

    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private lateinit var btClient: BtClient
    /**
     * Set to 0 when the preset's types is 0 or 3 and to 1 otherwise. Each EqInfo row receives it,
     * and the name field's focus handler forces it to 1.
     */
    var type = 0
        private set
    private var index = 6
    private var checkedIndex = -1
    private var title = ""
    private var qset  = 1.3
    /**
     * Set by saveEq, and true only for a type 0 save. It makes the save observer take the branch
     * that inserts a new preset.
     */
    private var isNew = false
    private var isNewList = arrayListOf<Any>()
    private var maxGain = 0.0f
    private var minGain = 0.0f
    private var canEdit = false
    private var leftLineColor: String = "#FFE900"
    /**
     * Holds the old name while a rename is pending. When it is non-empty, postEqData updates the
     * database row stored under this name instead of matching on the new name.
     */
    private var removeName = ""
    private var hasNameChanged = false
    private var isSaveed = false
    private var isSynching = false
    /**
     * Draws an area-spline curve of the gains with no axes, legend, tooltip, data labels or zoom.
     * The y range comes from PageUtil.minGain and PageUtil.maxGain.
     */
    private fun chatView(aaChartView: AAChartView){
        val data: MutableCollection<Double> = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $data")
        val aaChartModel: AAChartModel = AAChartModel()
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
            .series(arrayOf<Any>(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .threshold(-10)
                    .color(leftLineColor)
                    .fillOpacity(0f)
                    .data(data.toTypedArray())

            )
            )

        aaChartView.setClearBackgroundColor(true);
        aaChartView.setBackgroundResource(R.mipmap.ic_eq_bg_new)
        // Returning true consumes every touch, so the chart cannot be dragged or tapped.
        aaChartView.setOnTouchListener { view, motionEvent -> true }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }
    /**
     * Replaces only the series data and keeps the chart options that chatView set.
     */
    private fun refreshChart() {
        // 获取新的数据点
        val data: MutableCollection<Double> = EqUtil.getChartData(gains)

        // 使用新的数据点更新图表
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(data.toTypedArray())
            )
        )
    }

    override fun initParams(bundle: Bundle?) {
        // Without "eq_info" nothing is parsed, and eqInfo stays uninitialized. afterCreate checks
        // for that case with isInitialized.
        val eq = bundle?.getSerializable("eq_info")
        if (eq != null) {
            eqInfo = eq as EqualizerBean
            // Gson round trip gives an independent copy for later resets.
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo),EqualizerBean::class.java)
            LogUtils.d("Eq页面 $eqInfo")
            canEdit = eqInfo.types == 0 || eqInfo.types == 3
            type = if (eqInfo.types == 0 || eqInfo.types == 3)  0  else  1
            minGain = -6f
            maxGain = 6f
            qset = 1.3
            updateEqDatas(eqInfo)
        }
        // checkedIndex ends as the last checked entry in customEqs, or stays -1 when none is
        // checked.
        EqListUtil.customEqs.forEachIndexed { index, bean ->
            if (bean.isChecked)
                checkedIndex = index
        }
    }

    /**
     * Strips the brackets and splits on commas. For example, "[0, 2, -3]" gives "0", " 2" and "
     * -3", and each value is trimmed when parsed. Rows are built only for deviceType 1, so other
     * devices leave eqDatas empty.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        var freqs = eqInfo!!.abscissa.trim().replace("[", "").replace("]", "").split(",")
        var gainList = eqInfo!!.ordinate.trim().replace("[", "").replace("]", "").split(",")
        orginGains.clear()
        orginGains.addAll(gainList)
        gains.clear()
        gains.addAll(gainList)
        eqDatas.clear()
        if (DeviceConstant.deviceType(device.blueName) == 1){
            LogUtils.d("设备-- ${device.blueName} ${EqUtil.getCustomGainString(device.blueName).toList()}  ${PageUtil.isNewVersion}")
            // Appends a single "0", so an 8-band gain list becomes 9. Lists of other lengths are
            // not padded to 9.
            if (gains.size != 9){
                gains.add("0")
            }
            // A frequency list that is not 9 entries long is replaced with the device's default
            // labels, and abscissa is rewritten without brackets.
            if (freqs.size != 9) {
                freqs = EqUtil.getCustomGainString(device.blueName)
                eqInfo.abscissa =  freqs.toList().toString().replace("[","").replace("]","")
            }
            if (eqInfo.freqs.size != 9){
                val freqList1 = EqUtil.getCustomFreq(device.blueName)
                eqInfo.freqs.clear()
                eqInfo.freqs.addAll(freqList1)
            }
            // The loop runs over eqInfo.freqs, which has 9 entries after the check above, and
            // takes the same index from freqs and gains.
            for (i in 0 until  eqInfo!!.freqs.size) {
                eqDatas.add(
                    EqInfo(
                        freqs[i].trim(),
                        eqInfo!!.freqs[i].toInt(),
                        gains[i].trim().toFloat(),
                        0f,
                        qset,
                        minGain,
                        maxGain, type, canEdit
                    )
                )
            }
        }

    }

    /**
     * Sets the name field and the title-bar buttons from the preset, then fills the nine frequency
     * labels and draws the chart.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.String_3g_200cr)
        if (this::eqInfo.isInitialized) {
            val name = EqListUtil.getEqTitleName(eqInfo.customName)
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                // The factory preset shows a fixed localized label instead of its stored name.
                if (eqInfo.customName == ResourceUtils.getString(R.string.String_factory_name))
                    mBinding.etName.setText(ResourceUtils.getString(R.string.String_mutli_eq_fact))
                else {
                    mBinding.etName.setText(name)
                    if (eqInfo.types == 0) {
                        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
                    } else
                        mBinding.llTitleBar.tvRight.visibility = View.GONE
                }
            } else
                mBinding.etName.setText(name)

            // Runs after the block above, so this block alone decides tvRight's final visibility:
            // the reset button shows only for types 0 or 3.
            if (eqInfo.types == 0 || eqInfo.types == 3) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        initSeekBar()

        // Reads indices 0 to 8, so getFreqList1 must return at least nine labels for this device.
        val freqList = PageUtil.getFreqList1(device.blueName)
        mBinding.tvFreq1.text = freqList.get(0)
        mBinding.tvFreq2.text = freqList.get(1)
        mBinding.tvFreq3.text = freqList.get(2)
        mBinding.tvFreq4.text = freqList.get(3)
        mBinding.tvFreq5.text = freqList.get(4)
        mBinding.tvFreq6.text = freqList.get(5)
        mBinding.tvFreq7.text = freqList.get(6)
        mBinding.tvFreq8.text = freqList.get(7)
        mBinding.tvFreq9.text = freqList.get(8)
        mBinding.tvName.text =  ResourceUtils.getString(R.string.String_name)

        mBinding.tvConfig.text = ResourceUtils.getString(R.string.string_61Y_eq_tips1)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.string_reset)

        chatView(mBinding.aaChartView)

    }

    /**
     * Creates the binding and view model before the adapter and listeners that use them. The
     * adapter holds the eqDatas list itself, and updateEqDatas refills that same list in place.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_58)
        val factory = ViewModelProvider.AndroidViewModelFactory(this.application)
        mViewModel =
            ViewModelProvider(this, factory).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }



    private fun initAdapter() {
        // 添加适配器
        eqAdapter = EqSeekBarNewAdapter(R.layout.item_eq_seek_bar, eqDatas, this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter

        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 列表停止滚动时更新SliderBar进度
                    updateSliderBarProgress(layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 列表滚动时更新SliderBar进度
                updateSliderBarProgress(layoutManager)
            }
        })
    }
    /**
     * Maps the first visible band to a 0–100 progress, assuming six bands fit on screen. For
     * example, with 9 items and the first visible at 2, progress is 2 / 3 × 100 = 66. coerceIn
     * clamps the result when the item count is 6 or fewer.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        // 获取当前可见的第一个和最后一个子项的位置
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // 计算SliderBar进度（假设SliderBar的最大值为100）
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount > 0 && firstVisibleItemPosition >= 0) {
            val progress = ((firstVisibleItemPosition.toFloat() / (totalItemCount - 6)) * 100).toInt()
            mBinding.seekbar.progress = progress.coerceIn(0, 100)
        }
    }
    /**
     * Handles the result of ViewModelEqlist.updateSave. The new name is registered with EqUtil and
     * the old one removed after a rename. A created preset is inserted checked at the front of
     * customEqs and becomes eqInfo, while an edit renames the matching customEqs entry.
     */
    private fun initObserver() {
        mViewModel.saveResluts.observe(this, Observer { eq ->
            eq.freqs = eqInfo.freqs
            EqUtil.addEqName(eq.customName)
            if (hasNameChanged)
                EqUtil.removeEqName(removeName)
            if (isNew){
                // Stores the first 10 characters of the current time string and increments a
                // creation counter.
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
                ToastUtils.show(ResourceUtils.getString(R.string.string_eq_save_ok))
                LogUtils.d("更新底部列表--保存 ${checkedIndex}  ${eq?.customName}")
                // The copy is taken from eqInfo before eqInfo is replaced by the saved preset on
                // the next lines.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo),EqualizerBean::class.java)
                SPUtils.getInstance().put("create_eq_time", SPUtils.getInstance().getInt("create_eq_time", 0) + 1)
                // Only the newly inserted preset stays checked.
                EqListUtil.customEqs.forEach { eq -> eq.isChecked = false}
                EqListUtil.customEqs.add(0,eq!!)
                eq!!.isChecked = true
                updateView(eq)
                EventBus.getDefault().post(eq)
                eqInfo = eq
            } else {
                LogUtils.d("更新底部列表-- ${checkedIndex}  ${eq?.customName} ${hasNameChanged}")
                // Renames only the entry that still carries the old name, and only while a rename
                // is pending. hasNameChanged is cleared once it matches.
                EqListUtil.customEqs.forEachIndexed { index, eqq ->
                    if (eqq.customName == removeName && hasNameChanged)   {
                        eqq.customName = eq.customName
                        hasNameChanged = false
                    }
                }
                removeName = ""
            }
            // Remembers the last saved name per device under the key blueName + address + "name".
            SPUtils.getInstance().put(device!!.blueName+device.address+"name",eq.customName)
            UpdateUtils.synchPoint("32104_211",device.blueName)
            isSaveed = true
            // Stores Bts58Constant.customGains, not the gains edited on this screen, except while
            // editing types 3, so what onProgressChange wrote is kept.
            if (eqInfo.types != 3) updateCustomData(Bts58Constant.customGains.asList().toString().replace("[","").replace("]","").trim())
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false
        })
    }

    private fun initSeekBar() {

        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")
        mBinding.tvMin.text = "-6"
        mBinding.tvMid.text = "0"
        mBinding.tvMax.text = "+6"
        mBinding.tvMinDb.text = "-6"
        mBinding.tvMidDb.text = "0"
        mBinding.tvMaxDb.text = "+6"
    }

    /**
     * A negative position means no band and is ignored. Gains are truncated to whole numbers, so
     * 2.7 is stored as "2".
     */
    override fun onProgressChange(position: Int, seekData: EqInfo) {
        if (position < 0) return
        gains[position] = seekData.gain.toInt().toString()
        // gains.toString() produces "[0, 2, …]" with brackets. updateEqDatas strips them when it
        // parses the string back.
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Keeps the matching customEqs entry's ordinate in step with this preset.
        EqListUtil.customEqs.forEach { eq -> if (eq.customName == eqInfo.customName ) eq.ordinate = eqInfo!!.ordinate   }
        if (eqInfo.types == 3) {
            var gainsString = gains.toString()
            updateCustomData(gainsString.trim())
        }
        changeEq(eqInfo)
        refreshChart()

        // Every slider change is saved at once as an edit of the current preset.
        saveEq(1)


    }

    /**
     * While a slider is dragged, MOVE events on the list are consumed so the list does not scroll
     * sideways. onSeekStop removes this listener.
     */
    override fun onSeekStart() {
        mBinding.rvEqSeekbar.setOnTouchListener { _, event ->
            return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    /**
     * Sends the current `gains`, converted by EqUtil.getBts68GainArray, in a Bts13Util.eqSet
     * command. Nothing is sent while btClient.io is null.
     */
    private fun changeEq(eqInfo: EqualizerBean?) {
        btClient.io?.send(Bts13Util.eqSet(
            0xfe,
            EqUtil.getBts68GainArray(gains)
        ))
    }
    private fun updateCustomData(ordinate: String){
        // Stores the gain string per device under "eq_custom" + blueName.
        SPUtils.getInstance().put("eq_custom"+device!!.blueName,ordinate)
    }
    private var hasChange = false
    /**
     * A preset with types 0 is saved once more on exit if any slider moved.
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
        mBinding.etName.setOnXFocusChangeListener{ _,focus->
            if (!focus){
                LogUtils.d("失去焦点")
                // type is forced to 1 here. hasNameChanged is true only for a new, non-empty name,
                // and then removeName holds the old name.
                type = 1
                val name = mBinding.etName.text.toString()
                hasNameChanged = type == 1 && !TextUtils.isEmpty(name) && name != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""
                // Waits 200 ms before saving. lifecycleScope cancels the pending save if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, name)
                }
            }
        }
        mBinding.llTitleBar.tvRight.setOnClickListener{
            // Opens the reset dialog only when PrivateTextUtil.isFastClick returns true.
            if (PrivateTextUtil.isFastClick()) showResetDialog()
        }
    }


    /**
     * Clearing focus triggers the name field's focus-loss handler, which saves the typed name.
     */
    override fun softdismiss(){
        super.softdismiss()
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }
    /**
     * Type 0 builds a new preset from the device's default gains and frequencies. Any other type
     * saves eqInfo, renaming it first when a non-empty name is given. The default empty name keeps
     * the current one.
     */
    fun saveEq(type: Int, name: String = "") {
        isNew = if (type == 0) true else false
        var freqs = ArrayList<Int>()
        freqs.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            val data =  EqUtil.getCustomGains(device.blueName).toList().toString().replace("[","").replace("]","")
            // The new preset's sort is the first custom preset's sort + 1, or 100 when the list is
            // empty.
            val title = if (EqListUtil.customEqs.isNotEmpty()) EqListUtil.customEqs[0].sort + 1 else 100
            val eq = EqualizerBean("",name,eqInfo.equipId,"",
                device.address,eqInfo!!.abscissa.replace("[","").replace("]",""),freqs,data,"",eqInfo.userEmail,eqInfo.productId,false,0,
                title)
            postEqData(eq)
            LogUtils.d("Eq保存-- $name ${eq.ordinate}")

        } else {
            if (!TextUtils.isEmpty(name)){
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }

            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")

        }
    }

    private fun postEqData(eq: EqualizerBean) {
        // Saves a Gson copy marked types 0 and needUpload, so the caller's bean keeps its own
        // types.
        var eqq = GsonUtils.fromJson<EqualizerBean>(GsonUtils.toJson(eq),EqualizerBean::class.java)
        eqq.types = 0
        eqq.needUpload = true

        // With no pending rename, saveOrUpdate updates the row matching the name and MAC or
        // inserts a new one. With a rename, the row found under the old name gets the new name,
        // and if no such row exists, flag is false.
        val  flag =
            if (TextUtils.isEmpty(removeName))  eqq.saveOrUpdate("customname=? and mac=?",eq.customName,eq.mac)
             else {
                 EqUtil.removeEqName(removeName)
                val localeq = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                    .findFirst(EqualizerBean::class.java)
                if (localeq != null) {
                    localeq.customName = eq.customName
                    localeq.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
                } else false

                }
        // The view model is called only after a successful local save. When the save fails,
        // saveResluts does not fire for this save.
        if (flag) {
            mViewModel.updateSave(eqq, eq.myId)
        }
    }
    private fun showResetDialog(){
        UpdateUtils.synchPointEqCreate("3210439")
        // Reset restores the original gains but keeps the current name, so a rename made on this
        // screen survives the reset.
        DialogDefault.showResetDialog(context,object : EqResetDialog.ResetListener {
            override fun reset() {
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin),EqualizerBean::class.java)
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach { eq -> if (eq.customName == eqInfo.customName ) eq.ordinate = eqInfo!!.ordinate   }

                // Saves the restored gains as an edit before redrawing.
                saveEq(1)
                updateView(eqInfo)

            }
        })
    }
    /**
     * Reparses the preset into the shared eqDatas list, redraws the sliders, sends the gains to
     * the device and refreshes the chart.
     */
    private fun updateView(eq: EqualizerBean) {
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }
}
