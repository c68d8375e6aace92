/*
 * Shows and edits one equalizer preset for a speaker. The preset from the "eq_info" extra is
 * parsed into band rows for a horizontal RecyclerView of sliders and an area-spline chart. Each
 * slider move updates the string gain list, sends it to the device through BtClient, redraws the
 * chart and saves the preset with LitePal. A successful save hands the record to ViewModelEqlist,
 * whose saveResluts result updates the shared EqListUtil.customEqs list, preferences and EventBus
 * listeners. Renames depend on removeName and hasNameChanged being set before saveEq runs, and a
 * reset restores the snapshot taken at startup.
 */
package com.obvomex.tribit.moduledevice.bts12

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
import com.obvomex.bluetoothlib.spaker.Bts12Util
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
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEqDetail12Binding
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
 * Receives slider callbacks from EqSeekBarNewAdapter, which it created with itself as the
 * listener.
 */
class EqDetail12Activity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {

    lateinit var eqInfo: EqualizerBean
    /**
     * Deep copy of the incoming preset, made by a Gson round trip so later edits to eqInfo do not
     * reach it; the reset dialog restores from it.
     */
    lateinit var eqInfoOrgin: EqualizerBean
    lateinit var mBinding: ActivityEqDetail12Binding
    lateinit var mViewModel: ViewModelEqlist
    lateinit var eqAdapter: EqSeekBarNewAdapter
    /**
     * The same list object is given to the adapter, so updateEqDatas clears and refills it in
     * place and notifyDataSetChanged shows the new rows.
     */
    var eqDatas:ArrayList<EqInfo> = ArrayList<EqInfo>()
    lateinit var btClient:BtClient
    var hasChange = false
    var canEdit = false
    var isSynching = false
    var orginGains:MutableList<String> = ArrayList()
    /**
     * Band gains kept as strings, parallel to eqDatas by index; changeEq and the chart both read
     * from this list.
     */
    var gains:ArrayList<String> = ArrayList()
    /**
     * Old name of a preset being renamed; a non-empty value makes postEqData look the record up by
     * this name instead of the current one.
     */
    var removeName = ""
    var type=0
    var minGain = 0f
    var maxGain = 0f
    var index = 6
    var checkedIndex = -1
    var title = ""
    var qset = 1.3
    var isNew = false
    var isSaveed = false
    val isNewList = ArrayList<Any>()
    var hasNameChanged = false
    var leftLineColor = "#FFE900"


    override fun initParams(bundle: Bundle?) {
        val serializable = bundle?.getSerializable("eq_info")
        serializable?.let {
            eqInfo = it as EqualizerBean
            // The JSON round trip gives eqInfoOrgin its own freqs list and fields, so gain edits
            // and renames on eqInfo leave the snapshot unchanged.
            eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo),EqualizerBean::class.java)
            LogUtils.d("Eq页面 $eqInfo")
            //0是可编辑 3是可编辑带重置
            canEdit = when(eqInfo.types){
                0 -> true
                3 -> true
                else -> false
            }
            // Editable types 0 and 3 map to row type 0 and all others to 1; the value is passed
            // into every EqInfo row.
            type = when(eqInfo.types){
                0 -> 0
                3 -> 0
                else -> 1
            }
            minGain = -6f
            maxGain = 6f
            qset = 1.3
            updateEqDatas(eqInfo)
        }
        // Each checked entry overwrites checkedIndex, so the last checked index wins; it stays -1
        // when none is checked.
        EqListUtil.customEqs.forEachIndexed { index, equalizerBean ->
            if (equalizerBean.isChecked) {
                checkedIndex = index
            }
        }
    }

    /**
     * Turns the bracketed, comma-separated abscissa and ordinate strings into rows. For example
     * "[0, 3, -2]" becomes "0", " 3", " -2", and the leading spaces are removed only when each row
     * is built. Rows are built only for device type 1; for other types eqDatas stays empty.
     */
    private fun updateEqDatas(eqInfo:EqualizerBean) {
        var abscissa = eqInfo.abscissa.trim().replace("[","").replace("]","").split(",")
        var ordinate = eqInfo.ordinate.trim().replace("[","").replace("]","").split(",")
        orginGains.clear()
        orginGains.addAll(ordinate)
        gains.clear()
        gains.addAll(ordinate)
        eqDatas.clear()
        if (DeviceConstant.deviceType(getDevice().blueName)==1){
            val gu = EqUtil.getCustomGainString(getDevice().blueName)
            LogUtils.d("设备-- ${getDevice().blueName} ${gu.toList()}  ${PageUtil.isNewVersion}")
            // Adds exactly one "0", so an eight-value ordinate becomes nine; other lengths still
            // differ from nine.
            if (gains.size!=9){
                gains.add("0")
            }
            // A stored abscissa of the wrong length is replaced, both in the bean and locally, by
            // the device defaults from EqUtil.getCustomGainString.
            if (abscissa.size!=9){
                eqInfo.abscissa = gu.toList().toString().replace("[","").replace("]","")
                abscissa = gu
            }
            if (eqInfo.freqs.size!=9){
                val s = EqUtil.getCustomFreq(getDevice().blueName)
                eqInfo.freqs.clear()
                eqInfo.freqs.addAll(s)
            }
            // The loop runs over freqs, so abscissa and gains must have at least as many entries
            // or the indexing throws.
            for (i in 0..(eqInfo.freqs.size - 1)) {
                eqDatas.add(
                    EqInfo(
                        abscissa[i].trim(),
                        eqInfo.freqs[i].toInt(),
                        gains[i].trim().toFloat(),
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
        //标题
        mBinding.llTitleBar.tvTitle.setText(ResourceUtils.getString(R.string.equalizer))
        //通过eqinfo 设置名字 和 重置可见
        if (::eqInfo.isInitialized) {
            val name = EqListUtil.getEqTitleName(eqInfo.customName)
            if(DeviceConstant.deviceType(getDevice().blueName)==1){
                // The generic custom preset is shown under the custom12 label instead of its
                // stored name.
                if (eqInfo.customName==ResourceUtils.getString(R.string.custom)){
                    mBinding.etName.setText(ResourceUtils.getString(R.string.custom12))
                }else{
                    mBinding.etName.setText(name)
                    mBinding.llTitleBar.tvRight.visibility = if (eqInfo.types==0){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }
            }else{
                mBinding.etName.setText(name)
            }
            mBinding.llTitleBar.ivEdit.visibility = View.GONE
            // This runs after the branch above, so tvRight (the reset button) ends up visible for
            // types 0 and 3 and hidden otherwise.
            if (eqInfo.types==0||eqInfo.types==3) {
                mBinding.llTitleBar.tvRight.visibility = View.VISIBLE
            }else{
                mBinding.llTitleBar.tvRight.visibility = View.GONE
            }
        }
        //业务
        btClient = BtClient.getInstance(TribitApp.getInstance())

        initSeekBar()

        // Indexes 0 to 8 are read, so the list must hold at least nine labels.
        val freqList = PageUtil.getFreqList1(getDevice().blueName)
        mBinding.tvFreq1.text = freqList[0]
        mBinding.tvFreq2.text = freqList[1]
        mBinding.tvFreq3.text = freqList[2]
        mBinding.tvFreq4.text = freqList[3]
        mBinding.tvFreq5.text = freqList[4]
        mBinding.tvFreq6.text = freqList[5]
        mBinding.tvFreq7.text = freqList[6]
        mBinding.tvFreq8.text = freqList[7]
        mBinding.tvFreq9.text = freqList[8]

        mBinding.tvName.text = ResourceUtils.getString(R.string.min)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.max)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.resetting)

        var aaChartView = mBinding.aaChartView
        chatView(aaChartView)
    }

    /**
     * Builds the chart once from the current gains. Its y range comes from PageUtil.minGain and
     * maxGain, not from this activity's minGain and maxGain fields.
     */
    private fun chatView(aaChartView:AAChartView ) {
        val chartData = EqUtil.getChartData(gains)
        LogUtils.d("eq列表 $chartData")
        val chartModel = AAChartModel()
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
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        .data(chartData.toTypedArray())
                )
            )
        aaChartView.clearBackgroundColor = true
        aaChartView.setBackgroundResource(R.drawable.bg_radius_12_22)
        // Returning true consumes every touch, so the chart cannot be dragged or tapped.
        aaChartView.setOnTouchListener { _, _ -> true }
        aaChartView.aa_drawChartWithChartModel(chartModel)
    }

    /**
     * Replaces only the series data, keeping the axis and style settings from chatView.
     */
    private fun refreshChart(){
        val chartData = EqUtil.getChartData(gains)
        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(arrayOf(
            AASeriesElement()
                .name("")
                .allowPointSelect(false)
                .data(chartData.toTypedArray()))
        )
    }

    override fun getBinding(): ViewDataBinding? {
        // mBinding and mViewModel are set before the init calls below, which all use them.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_12)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(
            ViewModelEqlist::class.java)
        mBinding.viewmodel=mViewModel
        mBinding.lifecycleOwner=(this)
        initAdapter()
        initObserver()
        initListener()
        setBottom()
        return mBinding
    }

    private fun initAdapter(){
        eqAdapter = EqSeekBarNewAdapter(R.layout.rv_item_seekbar_new, eqDatas, this)
        val layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter

        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止时更新滑动条进度
                    updateSliderBarProgress(layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滑动过程中更新滑动条进度
                updateSliderBarProgress(layoutManager)
            }
        })

    }

    /**
     * Maps the scroll position to a 0–100 progress value; visibleItemCount holds the adapter's
     * total item count. With nine items and the first visible at position 1, progress is
     * 1/(9-6)*100 = 33. With six items the float division gives Infinity or NaN; toInt turns these
     * into Int.MAX_VALUE or 0, and coerceIn then limits the result to 100 or 0.
     */
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        val visibleItemCount: Int = layoutManager.itemCount

        if (visibleItemCount > 0 && firstItemPosition >= 0) {
            val progress =
                ((firstItemPosition.toFloat() / (visibleItemCount - 6)) * 100).toInt()
            mBinding.seekbar.progress = progress.coerceIn(0, 100)
        }
    }

    private fun initObserver(){
        // Runs after the ViewModel reports a saved record, which postEqData asks for only when the
        // LitePal write succeeds.
        mViewModel.saveResluts.observe(this){
            // The record is given the same freqs list as the current preset, so both refer to one
            // list.
            it.freqs = eqInfo.freqs
            EqUtil.addEqName(it.customName)
            if (hasNameChanged) {
                EqUtil.removeEqName(removeName)
            }
            if (isNew){
                //新增eq
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0,10))
                ToastUtils.show(ResourceUtils.getString(R.string.eq_edit_succed))
                LogUtils.d("更新底部列表--保存 ${checkedIndex}  ${it.customName}")
                // The snapshot is taken from eqInfo before eqInfo is replaced by the new record
                // below, so a later reset goes back to the preset this page opened with.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo),EqualizerBean::class.java)
                val create_eq_time = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", create_eq_time+1)
                // Only one entry stays checked: all are cleared before the new preset is inserted
                // first and checked.
                EqListUtil.customEqs.forEach {
                    it.isChecked = false
                }
                EqListUtil.customEqs.add(0, it)
                it.isChecked = true
                updateView(it)
                EventBus.getDefault().post(it)
                eqInfo = it

            }else{
                //已有eq new的信号， hasNameChanged 名字是否修改的信号
                LogUtils.d("更新底部列表-- ${checkedIndex}  ${it.customName} ${hasNameChanged}")
                    // hasNameChanged is cleared only when an entry with the old name is found,
                    // while removeName is always cleared afterwards.
                    EqListUtil.customEqs.forEach { equalizerBean ->
                        if(equalizerBean.customName == removeName&&hasNameChanged){
                            equalizerBean.customName = it.customName
                            hasNameChanged = false
                        }
                    }
                removeName=""
            }
            SPUtils.getInstance().put(getDevice().blueName+getDevice().address+"name", it.customName)
            UpdateUtils.synchPoint("32104_211", getDevice().blueName)
            isSaveed = true
            // The shared Bts12Constant gains are written without brackets to the per-device key.
            if (eqInfo.types != 3) updateCustomData(Bts12Constant.customGains.toList().toString().replace("[","").replace("]","").trim())
            EventBus.getDefault().post(CustomEqSaveEvent())
            // The shared custom gains are written to the per-device key on every save, new or
            // updated, unless the entry is type 3.
            isSynching = false
        }
    }

    private fun initSeekBar(){
        //set
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.indicatorTextDecimalFormat = "0"

        mBinding.tvMin.text = "-6"
        mBinding.tvMid.text = "0"
        mBinding.tvMax.text = "+6"

        mBinding.tvMinDb.text = "-6"
        mBinding.tvMidDb.text = "0"
        mBinding.tvMaxDb.text = "+6"
    }

    /**
     * Called for each slider change. The gain is truncated toward zero, so 2.7 is stored as "2"
     * and -2.7 as "-2". The ordinate is stored in bracketed toString form, which updateEqDatas
     * strips again. Every change is sent to the device and saved immediately with saveEq(1).
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if(position<0) return
         info.gain.toInt().also { gains[position] = it.toString() }
        eqInfo.ordinate = gains.toString()
        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")
        hasChange = true
        // Each entry in the shared list with the same name gets the new ordinate string.
        for (i in 0..EqListUtil.customEqs.size-1){
            if (EqListUtil.customEqs[i].customName==eqInfo.customName){
                EqListUtil.customEqs[i].ordinate = eqInfo.ordinate
            }
        }
        // Type 3 presets also copy their gains to the per-device custom key on each move.
        if (eqInfo.types==3){
            updateCustomData(gains.toString().trim())
        }
        changeEq(eqInfo)
        refreshChart()
        saveEq(1)
    }

    override fun onSeekStart() {
        // While a slider is being dragged, MOVE events on the list are consumed so the horizontal
        // list does not scroll; onSeekStop removes this listener.
        mBinding.rvEqSeekbar.setOnTouchListener { v, event ->
            if (event.action==MotionEvent.ACTION_MOVE){
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    override fun onSeekStop() {
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }

    // 把当前增益发送给设备
    private fun changeEq(eqInfo: EqualizerBean) {
        // Sends the gains field, not the bean argument; the safe call skips the send when there is
        // no io connection.
        btClient.io?.send(Bts12Util.eqSet(254,EqUtil.getGainArray(gains)))
    }

    private fun updateCustomData(eqGain: String) {
        SPUtils.getInstance().put("eq_custom"+getDevice().blueName, eqGain)
    }

    /**
     * Pending edits are saved only for type 0 presets, before the superclass teardown.
     */
    override fun onDestroy() {
        if (hasChange){
            if (eqInfo.types==0){
                saveEq(1)
            }
        }
        super.onDestroy()
    }

    private fun initListener(){
        mBinding.llTitleBar.ivBack.setOnClickListener {
            finish()
        }

        mBinding.etName.setOnXFocusChangeListener { _, hasFocus ->
                if (!hasFocus){
                    LogUtils.d("失去焦点")
                    // Leaving the field takes the rename path, with removeName holding the old
                    // name, only when the text is not empty and differs from the current name.
                    type = 1
                    // The save is always made with type 1, the update path, so leaving the field
                    // never creates a new preset.
                    val name = mBinding.etName.text.toString()
                    hasNameChanged = if (type==1 && !TextUtils.isEmpty(name) && name != eqInfo.customName){
                        true
                    }else{
                        false
                    }
                    removeName = if(hasNameChanged){
                        eqInfo.customName
                    }else{
                        ""
                    }
                    //延迟
                    lifecycleScope.launch {
                        delay(200)
                        saveEq(type,name)
                    }
                }
        }


        mBinding.llTitleBar.tvRight.setOnClickListener {
            // The reset dialog opens only when PrivateTextUtil.isFastClick() returns true.
            if (PrivateTextUtil.isFastClick()){
                showResetDialog()
            }
        }
    }
    override fun softdismiss() {
        super.softdismiss()
        // Clearing focus when the keyboard is dismissed lets the name field's focus-loss handler
        // run its save, if the field had focus.
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    //type为0时新建eq，否则保存当前eq（重置也会走这里）
    fun saveEq(type:Int,name:String = ""){
        isNew = type==0
        val freqString = ArrayList<Int>()
        freqString.addAll(EqUtil.getCustomFreq(getDevice().blueName))
        if (type==0){
            val gainsString = EqUtil.getCustomGains(getDevice().blueName).toList().toString().replace("[", "").replace("]", "")
            // A new preset sorts one above the first list entry, or gets 100 when the list is
            // empty.
            val sort = if(EqListUtil.customEqs.isNotEmpty()){
                EqListUtil.customEqs[0].sort + 1
            }else{
                100
            }

            val eqdata =
                EqualizerBean(
                    "",
                    name,
                    eqInfo.equipId,
                    "",
                    getDevice().address,
                    eqInfo.abscissa.replace("[", "").replace("]", ""),
                    freqString,
                    gainsString,
                    "",
                    eqInfo.userEmail,
                    eqInfo.productId,
                    false,
                    0,
                    sort
                )

            postEqData(eqdata)
            LogUtils.d("Eq保存-- ${name} ${eqdata.ordinate}")
        }else{
            // An empty name keeps the current name; slider saves pass none, so they never rename.
            if (!TextUtils.isEmpty(name)) {
                eqInfo.customName = name
                mBinding.etName.setText(name)
            }
            postEqData(eqInfo)
            LogUtils.d("Eq保存-- 修改 ${eqInfo.customName} ${eqInfo.ordinate}")
        }
    }

    /**
     * Saves a Gson copy of the preset with types 0 and needUpload set. The caller's bean keeps its
     * own types, which the observer later checks.
     */
    private fun postEqData(eq: EqualizerBean) {
        val eqdata =
            GsonUtils.fromJson(GsonUtils.toJson(eq), EqualizerBean::class.java)
        var ok = false
        eqdata.types = 0
        eqdata.needUpload = true
        //改名时按旧名字查到记录，再改成新名字
        if (TextUtils.isEmpty(removeName)) {
            ok = eqdata.saveOrUpdate(
                "customname=? and mac=?",
                eq.customName,
                eq.mac
            )
        } else {
            // The old name is removed from EqUtil here as well as in the observer.
            EqUtil.removeEqName(removeName)
            val res = LitePal.where("customname=? and mac=?",removeName,eq.mac).findFirst(
                EqualizerBean::class.java
            )
            // When no record has the old name, the copy is saved under the new name.
            if (res!=null){
                // The stored record is renamed in place. The ViewModel still receives eqdata, the
                // copy of the current bean, rather than this record.
                res.customName = eq.customName
                ok = res.saveOrUpdate(
                    "customname=? and mac=?",
                    removeName,
                    eq.mac
                )
            } else {
                ok = eqdata.saveOrUpdate("customname=? and mac=?", eq.customName, eq.mac)
            }
        }
        // The ViewModel is notified only after a successful database write, so a failed write
        // never reaches the observer.
        if (ok) {
            mViewModel.updateSave(eqdata, eq.myId)
        }
    }

    private fun showResetDialog(){
        UpdateUtils.synchPointEqCreate("3210439")
        DialogDefault.showResetDialog(getContext(), object : EqResetDialog.ResetListener {
            override fun reset() {
                // The current name is kept across the reset, so a rename made on this page
                // survives. Only the ordinate and other fields return to the snapshot.
                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson(GsonUtils.toJson(eqInfoOrgin),EqualizerBean::class.java)
                eqInfo.customName = currentName
                EqListUtil.customEqs.forEach {
                    if (it.customName==eqInfo.customName){
                        it.ordinate = eqInfo.ordinate
                    }
                }
                // The reset is saved before updateView re-parses the restored gains, resends them
                // to the device and redraws.
                saveEq(1)
                updateView(eqInfo)
            }
        })
    }

    /**
     * updateEqDatas must run first because changeEq and refreshChart read the gains list it
     * refills.
     */
    private fun updateView(eq:EqualizerBean){
        updateEqDatas(eq)
        eqAdapter.notifyDataSetChanged()
        changeEq(eq)
        refreshChart()
    }

}
