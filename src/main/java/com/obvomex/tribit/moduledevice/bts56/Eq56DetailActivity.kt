/*
 * Shows and edits one equalizer preset for a Bluetooth speaker. The preset arrives as a serialized
 * EqualizerBean, and its bracketed, comma-separated abscissa and ordinate strings are parsed into
 * per-band EqInfo rows for a horizontal slider list and a spline chart. Each slider change
 * rewrites the gains list and the bean's ordinate, sends the gain array through BtClient, redraws
 * the chart and saves. Saving writes a copy to LitePal and hands it to the view model, whose
 * saveResluts observer updates the shared EqListUtil.customEqs list, preferences and EventBus
 * listeners. The adapter keeps the same eqDatas list that updateEqDatas clears and refills, so a
 * refill only needs notifyDataSetChanged.
 */
package com.obvomex.tribit.moduledevice.bts56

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
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts56Constant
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class Eq56DetailActivity : BaseActivity(), EqSeekBarNewAdapter.SeekBarListener {

    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqDetail56Binding
    /**
     * The preset being edited. It is replaced after a new preset is saved and again on reset, and
     * afterCreate only reads it when it is initialized.
     */
    private lateinit var eqInfo: EqualizerBean
    /**
     * True for types 0 and 3. Each EqInfo row gets this value.
     */
    private var canEdit = false
    /**
     * Set when focus leaves the name field with a different, non-empty name. It is cleared once
     * the matching list item has been renamed.
     */
    private var hasNameChanged = false //修改名字
    /**
     * Set by any slider change. onDestroy uses it to save types 0 presets one last time.
     */
    private var hasChange = false //有更改
    private var isSynching = false
    /**
     * Given to every EqInfo row. It is 0 for types 0 and 3 and 1 otherwise, and losing focus on
     * the name field forces it to 1.
     */
    var type = 0
        private set
    /**
     * Row limits: ±12 when PageUtil.isNewVersion56 is set, otherwise ±8. The chart's y axis reads
     * PageUtil.minGain and maxGain instead.
     */
    private var minGain = 0f
    private var maxGain = 0f
    var eqDatas = ArrayList<EqInfo>()

    private var orginGains = ArrayList<String>()
    /**
     * Per-band gain strings edited by the sliders. This list, not eqInfo, is the source for the
     * chart and the Bluetooth payload.
     */
    private var gains = ArrayList<String>()

    /**
     * Deep copy made through a Gson round trip, so later edits to eqInfo never reach it. Reset
     * restores from it.
     */
    private lateinit var eqInfoOrgin: EqualizerBean
    private lateinit var eqAdapter: EqSeekBarNewAdapter
    private var index = 6
    lateinit var btClient: BtClient
    /**
     * Index of the last checked item in customEqs, or -1 when none is checked.
     */
    var checkedIndex = -1

    private var title = ""
    private var qset = 1.3


    private var isSaveed = false
    /**
     * True when the latest saveEq call used type 0. The observer uses it to choose between
     * inserting a new preset and renaming.
     */
    private var isNew = false

    private var isNewList = ArrayList<EqualizerBean>()

    //曲线颜色
    private var leftLineColor = "#FFE900"
    /**
     * Old name held during a rename. While it is non-empty, postEqData renames the stored rows
     * instead of upserting.
     */
    var removeName = ""

    override fun initParams(bundle: Bundle?) {
        // Everything in this block depends on the "eq_info" extra. Without it, eqInfo and the gain
        // limits are left unset.
        val eqBean: EqualizerBean? = bundle?.getSerializable("eq_info") as EqualizerBean?
        eqBean?.let {
            eqInfo = it

            // Serializing and parsing back gives an independent copy, not a shared reference.
            eqInfoOrgin = GsonUtils.fromJson<EqualizerBean>(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)

            LogUtils.d("Eq页面 $eqInfo")

            canEdit = if (eqInfo.types == 0) {
                true
            } else {
                eqInfo.types == 3 //diy可编辑
            }
            // Example: types 3 gives 0, and types 2 gives 1.
            type = if (eqInfo.types == 0) 0 else if (eqInfo.types == 3) 0 else 1

            //新版本 修改限制
            if (PageUtil.isNewVersion56) {
                minGain = -12f
                maxGain = 12f
                qset = 1.3
            } else {
                minGain = -8f
                maxGain = 8f
                qset = 1.3
            }
            updateEqDatas(eqInfo)
        }

        if (EqListUtil.customEqs.isNotEmpty()) {
            // The loop does not stop at the first match, so when items 1 and 3 are both checked
            // the result is 3.
            for ((index, info) in EqListUtil.customEqs.withIndex()) {
                if (info.isChecked) {
                    checkedIndex = index
                }
            }
        }

    }


    /**
     * Strips the brackets and splits on commas. For example, "[0, 3, -2]" becomes "0", " 3", "
     * -2", and each value is trimmed later. The gains are reset from the ordinate, so slider edits
     * not yet written to it are lost. Rows are rebuilt only when deviceType returns 1; otherwise
     * eqDatas stays empty.
     */
    private fun updateEqDatas(eqInfo: EqualizerBean) {
        var strings = eqInfo.abscissa.trim().toString().replace("[", "")
            .replace("]", "").split(",")
        val gainA = eqInfo.ordinate.trim().toString().replace("[", "")
            .replace("]", "").split(",")

        orginGains.clear()
        orginGains.addAll(gainA)
        gains.clear()
        gains.addAll(gainA)
        eqDatas.clear()


        if (DeviceConstant.deviceType(device.blueName) == 1) {

            //指定设备
            val customGainString = EqUtil.getCustomGainString(device.blueName) //默认增益
            LogUtils.d("设备-- ${device.blueName} ${customGainString.toList()}  ${PageUtil.isNewVersion}")
            // For this one device name the data is padded to ten bands. A single "0" is appended
            // to the gains, default labels replace the strings, and default frequencies replace
            // freqs whenever those lists do not have ten entries.
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (gains.size != 10) {
                    gains.add("0")
                }
                if (strings.size != 10) {
                    eqInfo.abscissa = customGainString.toList().toString().replace("[", "")
                        .replace("]", "")
                    strings = customGainString
                }

                if (eqInfo.freqs.size != 10) {
                    val customFreq = EqUtil.getCustomFreq(device.blueName)
                    eqInfo.freqs.clear()
                    eqInfo.freqs.addAll(customFreq)
                }
            }



            // The row count comes from freqs. Both strings and gains are indexed at the same
            // position, so each must hold at least freqs.size entries.
            for (index in 0 until eqInfo.freqs.size) {
                eqDatas.add(
                    EqInfo(
                        strings.get(index).trim(),
                        eqInfo.freqs.get(index).toInt(),
                        gains.get(index).trim().toFloat(),
                        0f,
                        qset,
                        minGain, maxGain, type, canEdit
                    )
                )
            }
        }


    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Sets shared flags that initSeekBar and saving read. They hold only for the matching
        // device name, when the parsed firmware version passes a fixed threshold (or isBts56c is
        // true for the first flag).
        PageUtil.isNewVersion56 = (device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(device.version) > 10093 || Bts52Util.isBts56c))
        PageUtil.isNewEqVersion56 = (device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(device.version) > 10110))
        LogUtils.d("是否Bts56新版EQ ${PageUtil.isNewVersion56}")
        mBinding.llTitleBar.tvTitle.text = ResourceUtils.getString(R.string.bts56_tw8_eq_detail)
        mBinding.llTitleBar.tvRight.visibility = View.VISIBLE

        if (this::eqInfo.isInitialized) {
            val title: String = EqListUtil.getEqTitleName(eqInfo.customName)
            // On this device type, a preset named with the eq_custom_1 string is shown under the
            // default_eq label instead.
            if (DeviceConstant.deviceType(device.blueName) == 1) {
                //指定设备
                if (eqInfo.customName == ResourceUtils.getString(R.string.eq_custom_1)) {
                    mBinding.etName.setText(ResourceUtils.getString(R.string.default_eq))
                } else {
                    mBinding.etName.setText(title)
                }
            } else {
                mBinding.etName.setText(title)
            }

            if (canEdit) {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
            } else {
                mBinding.llTitleBar.ivEdit.visibility = View.GONE
            }
        }

        // Must be assigned before any slider change, because changeEq and updateButton send
        // through it.
        btClient = BtClient.getInstance(TribitApp.instance)
        initSeekBar()
        //频率设置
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
        mBinding.tvFreq10.visibility = View.VISIBLE
        mBinding.tvFreq10.text = freqList[9]


        mBinding.tvName.text = ResourceUtils.getString(R.string.eq_custom_name_hint)
        mBinding.tvConfig.text = ResourceUtils.getString(R.string.reset_to_default_txt)
        mBinding.llTitleBar.tvRight.text = ResourceUtils.getString(R.string.common_save)

        // The first drawing uses the gains parsed in updateEqDatas.
        chatView(mBinding.aaChartView)

    }

    /**
     * Inflates the layout and creates the view model first, because the adapter, observer and
     * listeners all touch mBinding or mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_detail_56)
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(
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

    private fun initAdapter() {
        // 生成adapter
        eqAdapter =
            EqSeekBarNewAdapter(R.layout.item_seekbar_bluetooth_speaker_circular, eqDatas, this)
        // 横向排列
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvEqSeekbar.layoutManager = layoutManager
        mBinding.rvEqSeekbar.adapter = eqAdapter
        // 设置RecyclerView的滚动监听器
        mBinding.rvEqSeekbar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当用户停止滚动时，更新SliderBar的进度
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSliderBarProgress(layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滚动时实时更新SliderBar的进度
                updateSliderBarProgress(layoutManager)
            }
        })
    }

    // 根据RecyclerView的滚动位置更新SliderBar的进度
    private fun updateSliderBarProgress(layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        layoutManager.findLastVisibleItemPosition()
        val itemCount: Int = layoutManager.itemCount

        if (itemCount > 0 && firstVisibleItemPosition >= 0) {
            // Progress is the first visible position divided by (itemCount - 6), clamped to
            // 0..100. Example: with 10 items and first visible 2, 2 / 4 × 100 gives 50.
            val totalItemCount: Int = itemCount - 6

            // 计算Adapter总数量和可见项总数量的比例
            val progress = (((firstVisibleItemPosition.toFloat() / totalItemCount) * 100).toInt())
                .coerceIn(0, 100)
            mBinding.seekbar.progress = progress
        }
    }


    private fun initObserver() {
        // Runs once for each save the view model reports. It copies freqs from the current eqInfo
        // because the saved result is used for display and list entries.
        mViewModel.saveResluts.observe(this, {

            val equalizerBean = it as EqualizerBean
            equalizerBean.freqs = eqInfo.freqs

            //记录名字
            EqUtil.addEqName(equalizerBean.customName)

            if (hasNameChanged) {
                //移除旧名字
                EqUtil.removeEqName(removeName)
            }

            // New preset path. It records the date prefix and a creation counter, snapshots eqInfo
            // as the reset baseline, moves the checked mark to the new bean at the list head,
            // redraws, posts the bean, and finally makes it the edited preset.
            if (isNew) {
                SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))

                ToastUtils.show(ResourceUtils.getString(R.string.bts52_eq_save_success))
                LogUtils.d("更新底部列表--保存 $checkedIndex  ${equalizerBean.customName}")
                // The snapshot is taken from eqInfo before it is replaced by the saved bean.
                eqInfoOrgin = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)

                val count = SPUtils.getInstance().getInt("create_eq_time", 0)
                SPUtils.getInstance().put("create_eq_time", count + 1)
                for (item in EqListUtil.customEqs) {
                    item.isChecked = false
                }
                EqListUtil.customEqs.add(0, equalizerBean)
                equalizerBean.isChecked = true
                updateView(equalizerBean)

                EventBus.getDefault().post(equalizerBean)
                eqInfo = equalizerBean
            } else {
                LogUtils.d("更新底部列表-- $checkedIndex  ${equalizerBean.customName} ${hasNameChanged}")
                // Rename path. Any list item still carrying the old name takes the new one, and
                // then removeName is cleared so later saves upsert normally.
                for ((index, item) in EqListUtil.customEqs.withIndex()) {
                    if (item.customName == removeName && hasNameChanged) {
                        item.customName = equalizerBean.customName
                        hasNameChanged = false
                    }
                }
                removeName = ""
            }

            // Remembers the latest saved name per device, keyed by Bluetooth name plus address.
            SPUtils.getInstance().put(
                device.blueName + device.address + "name",
                equalizerBean.customName
            )


            UpdateUtils.synchPoint("32104_211", device.blueName)

            isSaveed = true
            // This stores Bts56Constant.customGains, not the gains that were just saved, except
            // while editing types 3, so what onProgressChange wrote is kept.
            if (eqInfo.types != 3) {
                updateCustomData(
                    Bts56Constant.customGains.toString().replace("[", "")
                        .replace("]", "").trim()
                )
            }

            // Posted after every save result, for both new and edited presets.
            EventBus.getDefault().post(CustomEqSaveEvent())
            isSynching = false

        })
    }

    /**
     * Edge labels match the gain limits chosen in initParams: ±12 or ±8.
     */
    private fun initSeekBar() {
        mBinding.sbVertical3.setProgressWidth(5)
        mBinding.sbVertical3.setIndicatorTextDecimalFormat("0")

        if (PageUtil.isNewVersion56) {
            mBinding.tvMin.text = "-12"
            mBinding.tvMid.text = "0"
            mBinding.tvMax.text = "+12"
            mBinding.tvMinDb.text = "-12"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "+12"
        } else {
            mBinding.tvMin.text = "-8"
            mBinding.tvMid.text = "0"
            mBinding.tvMax.text = "+8"
            mBinding.tvMinDb.text = "-8"
            mBinding.tvMidDb.text = "0"
            mBinding.tvMaxDb.text = "+8"
        }
    }


    /**
     * Order matters: update gains and the ordinate, mirror into the shared list, send to the
     * speaker, redraw, then save. The gain is truncated toward zero, so 3.7 becomes "3" and -2.5
     * becomes "-2".
     */
    override fun onProgressChange(position: Int, info: EqInfo) {
        if (position < 0) return
        val gain = info.gain.toInt()
        gains[position] = "$gain"
        // ArrayList.toString gives "[0, 3, ...]", the bracketed format that updateEqDatas parses
        // back.
        eqInfo.ordinate = gains.toString()

        LogUtils.d("增益修改-- ${eqInfo.customName} ${eqInfo.ordinate}")

        hasChange = true
        // Keeps the bottom list in step, matching by name. Every item with the same name is
        // updated.
        for (item in EqListUtil.customEqs) {
            if (item.customName == eqInfo.customName) {
                item.ordinate = eqInfo.ordinate
            }
        }

        //diy
        if (eqInfo.types == 3) {
            // For types 3, the preference gets gains.toString() with its brackets on every change.
            updateCustomData(gains.toString().trim())
        }

        changeEq(eqInfo)
        refreshChart()
        saveEq(1)
    }

    /**
     * While a slider is dragged, move events on the list are consumed so horizontal scrolling does
     * not take over the gesture. onSeekStop removes the listener again.
     */
    override fun onSeekStart() {
        //禁用RecyclerView的滑动拦截
        mBinding.rvEqSeekbar.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> true
                else -> false
            }
        }
    }

    override fun onSeekStop() {
        //启用RecyclerView的滑动拦截
        mBinding.rvEqSeekbar.setOnTouchListener(null)
    }


    private fun initListener() {
        mBinding.llTitleBar.ivBack.setOnClickListener {
            finish()
        }

        // Losing focus always forces type 1, so the current preset is saved. A changed name is
        // treated as a rename and its old name is kept for removal. The 200 ms delay happens before saving.
        mBinding.etName.setOnXFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                LogUtils.d("失去焦点")

                type = 1

                // Empty text never counts as a rename, and neither does text equal to the current
                // name.
                val remoteName = mBinding.etName.text.toString()
                hasNameChanged = !TextUtils.isEmpty(remoteName) && remoteName != eqInfo.customName
                removeName = if (hasNameChanged) eqInfo.customName else ""

                // Runs on lifecycleScope, so the save is dropped if the activity is destroyed
                // within the delay.
                lifecycleScope.launch {
                    delay(200)
                    saveEq(type, remoteName)
                }
            }
        }

        mBinding.llTitleBar.tvRight.setOnClickListener {
            // The save runs only when isFastClick returns true.
            if (PrivateTextUtil.isFastClick()) {
                saveEq(1)
            }
        }

        mBinding.tvConfig.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                showResetDialog() //重置
            }
        }

    }

    override fun softdismiss() {
        super.softdismiss()

        // Clearing focus fires the name field's focus listener, which saves with the typed name.
        mBinding.etName.clearFocus()
        LogUtils.d("清除焦点")
    }

    /**
     * Type 0 builds a new bean with the device's default gains and frequencies. Any other type
     * saves the current preset, applies a non-empty name, and pushes the gains to the stored
     * button.
     */
    fun saveEq(type: Int, name: String = "") {
        isNew = type == 0
        val freqList = ArrayList<Int>()
        freqList.addAll(EqUtil.getCustomFreq(device.blueName))
        if (type == 0) {
            val customGains = EqUtil.getCustomGains(device.blueName).toList()
                .toString().replace("[", "")
                .replace("]", "")

            // New presets sort one past the list head, or 100 when the list is empty. Example: a
            // head sort of 104 gives 105.
            val sort = if (EqListUtil.customEqs.isNotEmpty()) {
                EqListUtil.customEqs[0].sort + 1
            } else {
                100
            }

            val equipId = eqInfo.equipId
            val productId = eqInfo.productId
            val mac = device.address
            val abscissa = eqInfo.abscissa.replace("[", "").replace("]", "")
            val email = eqInfo.userEmail

            val defaultEq = EqualizerBean(
                "",
                name,
                equipId,
                "",
                mac, abscissa, freqList, customGains, "",
                email,
                productId,
                false, 0, sort
            )

            postEqData(defaultEq)
            LogUtils.d("Eq保存-- $name ${defaultEq.ordinate}")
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


    /**
     * Only a stored button matching both mac and name is updated. Nothing is sent when there is no
     * match.
     */
    private fun updateEqButton(eq: EqualizerBean) {
        //更新底部默认列表数据
        var productId: String = DateUtils.getProductId(device.blueName)
        val buttons =
            LitePal.where("mac=? and customname=?", eq.mac, eq.customName)
                .find(EqualizerButton::class.java)
        if (buttons.isNotEmpty()) {
            buttons.get(0).ordinate = eq.ordinate
            buttons.get(0).saveOrUpdate("mac=? and customname=?", eq.mac, eq.customName)
            // The product id comes from the device name, not from the bean.
            updateButton(eq.mac, productId)
        }
    }


    /**
     * Builds one packet per stored button for this mac and product. Types 0 sends its parsed
     * gains, types 1 sends code 0, and any other types sends types - 3 (so types 5 gives 2).
     * Non-zero-type buttons send nine zero gains.
     */
    private fun updateButton(mac: String, pid: String) {

        val equalizerButtons =
            LitePal.where("mac=? and productId=?", mac, pid).find(EqualizerButton::class.java)
        val byteArrayList = ArrayList<ByteArray>()

        for (item in equalizerButtons) {
            var gainA: Array<Int> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            val type = if (item.types == 0) {
                gainA =
                    EqUtil.getBts56GainArray(item.ordinate.replace("[", "")
                        .replace("]", "").trim().split(","))

                0xfe
            } else if (item.types == 1) {
                0
            } else {
                item.types - 3
            }

            byteArrayList.add(Bts52Util.eqButtonSet(2, item.index, type, gainA))
        }
        LogUtils.d("更新EQ按钮-- ${byteArrayList.size}")
        // Packets are sent one by one, with a 100 ms pause before each. When io is null the send
        // is skipped.
        lifecycleScope.launch {
            byteArrayList.forEach {
                delay(100)
                btClient.io?.send(it)
            }
        }
    }

    override fun onDestroy() {
        // A final save runs only for types 0 presets that had slider changes.
        if (hasChange) {
            if (eqInfo.types == 0) {
                saveEq(1)
            }
        }

        super.onDestroy()
    }

    /**
     * Works on a Gson copy forced to types 0 with needUpload set, so eq itself is not changed.
     */
    private fun postEqData(eq: EqualizerBean) {
        val equalizerBean =
            GsonUtils.fromJson<EqualizerBean>(GsonUtils.toJson(eq), EqualizerBean::class.java)
        equalizerBean.types = 0
        equalizerBean.needUpload = true

        // Without a rename, the row is upserted by name and mac. With a rename, the button and
        // bean rows stored under the old name take the new name, and the result is false when no
        // such bean row exists.
        val result =
            if (TextUtils.isEmpty(removeName)) {
                equalizerBean.saveOrUpdate(
                    "customname=? and mac=?",
                    eq.customName,
                    eq.mac
                )
            } else {
                //移除旧名字
                EqUtil.removeEqName(removeName)
                //更新按钮
                val buttons =
                    LitePal.where("customname=? and mac=?", removeName, eq.mac)
                        .findFirst(EqualizerButton::class.java)
                if (buttons != null) {
                    buttons.customName = eq.customName
                    buttons.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
                }
                //更新本地数据
                val beans = LitePal.where("customname=? and mac=?", removeName, eq.mac)
                    .findFirst(EqualizerBean::class.java)
                if (beans != null) {
                    beans.customName = eq.customName
                    beans.saveOrUpdate("customname=? and mac=?", removeName, eq.mac)
                } else {
                    false
                }
            }
        // The view model is only told about writes that succeeded, using the id from the original
        // bean.
        if (result) {
            mViewModel.updateSave(equalizerBean, eq.myId)
        }
    }


    /**
     * The payload is built from the gains list, so callers must refresh gains first. updateView
     * does this through updateEqDatas.
     */
    private fun changeEq(eqInfo: EqualizerBean) {
        val bytes = Bts52Util.customEqSet1(EqUtil.getBts56GainArray(gains))
        btClient.io?.send(bytes)
    }

    private fun updateCustomData(ordinate: String) {
        // Stored per device name. The value format depends on the caller: onProgressChange keeps
        // brackets, while the observer strips them.
        SPUtils.getInstance().put("eq_custom" + device.blueName, ordinate)
    }


    /**
     * Replaces only the series data and keeps the options set in chatView.
     */
    private fun refreshChart() {

        val mData = EqUtil.getChartData(gains)

        mBinding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
            arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .data(
                        mData.toTypedArray()
                    )
            ) //数据填充
        )
    }

    /**
     * Fixed y range taken from PageUtil's limits, with hidden axes, legend and tooltip. The touch
     * listener returns true, so the chart takes every touch and never reacts to it.
     */
    private fun chatView(mAAChartView: AAChartView) {

        val mData = EqUtil.getChartData(gains)

        LogUtils.d("eq列表 " + mData)

        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Spline) //设置波浪形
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
                        .data(
                            mData.toTypedArray()
                        )
                )
            ) //数据填充
        mAAChartView.setClearBackgroundColor(true) //透明背景
        mAAChartView.aa_drawChartWithChartModel(aaChartModel) //绘制图表
        mAAChartView.setOnTouchListener { _, _ -> true }
    }

    private fun showResetDialog() {
        UpdateUtils.synchPointEqCreate("3210439")

        // Reset restores the snapshot but keeps the current name. It then mirrors the gains into
        // the list, saves, and finally reparses and resends through updateView.
        DialogDefault.showResetDialog(context, object : EqResetDialog.ResetListener {
            override fun reset() {

                val currentName = eqInfo.customName
                eqInfo = GsonUtils.fromJson<EqualizerBean>(
                    GsonUtils.toJson(eqInfoOrgin),
                    EqualizerBean::class.java
                )
                eqInfo.customName = currentName
                //更新底部
                for (item in EqListUtil.customEqs) {
                    if (item.customName == eqInfo.customName) {
                        item.ordinate = eqInfo.ordinate
                    }
                }

                saveEq(1)
                updateView(eqInfo)

            }
        })
    }

    /**
     * Must reparse first: updateEqDatas reloads gains, which changeEq and refreshChart then read.
     */
    private fun updateView(equalizerBean: EqualizerBean) {
        //刷新界面
        updateEqDatas(equalizerBean)
        eqAdapter.notifyDataSetChanged()
        changeEq(equalizerBean)
        refreshChart()
    }




}
