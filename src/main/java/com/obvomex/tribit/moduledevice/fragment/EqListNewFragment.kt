package com.obvomex.tribit.moduledevice.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aatools.AARgba
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.adapter.TabLayoutEqsAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import org.greenrobot.eventbus.EventBus

class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    private val fragmentList: ArrayList<EqsFragment> = ArrayList()
    private var mViewModel: ViewModelEqlist? = null
    internal lateinit var mBinding: FragmentEqlistNewBinding
    private var mLastPageIndex: Int = 0
    private var isScrolled = false
    private var dragIndex = 0
    private var deleteIndex = 0
    private lateinit var checkedEq: EqualizerBean
    private var deleteEq: EqualizerBean? = null
    private var customEq: EqualizerBean? = null
    private var defaultEq = ArrayList<EqualizerBean>()
    private var adapter: TabLayoutEqsAdapter? = null
    private var eqLists = ArrayList<EqualizerBean>()
    private var canSave = false
    private var isNeedUpdate = false
    private var isSaveEq = false
    private var oldEqLists = ArrayList<EqualizerBean>()
    private var isBlueSet = false
    private lateinit var btClient: BtClient
    private var isEdit: Boolean = false
    private var CUSTOMED: Int = 0
    private var editType: Int = 0
    var leftFillColor = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#FFFFE900",
        "#FFFFE900"
    )
    var leftLineColor = "#FFE900"
    private var orginGains: ArrayList<String> = ArrayList()
    private var gains = arrayListOf<String>()
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    private var eqName = ""
    private var nameType = "0"
    private var buttonList = ArrayList<EqualizerButton>()
    private var isJump = true
    private var receiveDatas: ArrayList<ReceiveData> = ArrayList()


    private fun chatView() {
        var ordinate = ArrayList<String>()
        // checkedEq may still be uninitialized if no saved name or preset matched, and the
        // "save_eq" entry has no curve, so in either case nothing is drawn.
        if (::checkedEq.isInitialized && checkedEq.customName != ResourceUtils.getString(R.string.save_eq)) {
            // The stored ordinate is a bracketed list, so "[0,3,-2]" becomes ["0", "3", "-2"].
            ordinate =
                checkedEq.ordinate.trim().toString().replace("[", "").replace("]", "").split(",")
                    .toCollection(
                        ArrayList()
                    ) as ArrayList<String>
            // On this model with the newer firmware, presets of types 1, 4, 12 and 13 use the
            // curve from EqListUtil instead of the stored ordinate.
            if (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56()) {
                when (checkedEq.types) {
                    1, 4, 12, 13 -> ordinate = EqListUtil.getBts56Pre(
                        checkedEq.types
                    )
                }
            }
            if (device.blueName == "TRIBIT XSound Go") {
                when (checkedEq.types) {
                    4 -> ordinate = EqListUtil.getBts58Pre(
                        checkedEq.types
                    )
                }

            }
            // orginGains keeps the raw strings, while gains holds them normalized through Float,
            // so "3" becomes "3.0".
            gains.clear()
            orginGains.clear()
            orginGains.addAll(ordinate)
            val newList = arrayListOf<String>()
            for (pot in ordinate) {
                newList.add(pot.toFloat().toString())
            }
            gains.addAll(newList)
            val eqList = EqUtil.getChartData(gains)
            LogUtils.d("eq列表 $eqList")

            leftLineColor = EqUtil.getEqBackground(checkedEq.customName, checkedEq.types == 0)
            // leftLineColor must be a colour string that Color.parseColor accepts, or this throws
            // IllegalArgumentException.
            val rgb = Color.parseColor(leftLineColor)
            val red: Int = Color.red(rgb)
            val green: Int = Color.green(rgb)
            val blue: Int = Color.blue(rgb)

            // The fill fades from 30% to 0% opacity of the line colour, from top to bottom.
            leftFillColor =
                AAGradientColor.linearGradient(
                    AALinearGradientDirection.ToBottom,
                    arrayOf(0.0, AARgba(red, green, blue, 0.3f)),
                    arrayOf(1.0, AARgba(red, green, blue, 0.0f))
                )

            // This is a display-only curve with axes, labels, legend, tooltip and zoom turned off;
            // the area is filled down to the -10 threshold.
            val aaChartModel = AAChartModel()
                .chartType(AAChartType.Areaspline)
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
                            .fillColor(leftFillColor)
                            .threshold(-10)
                            .color(leftLineColor)
                            .data(eqList.toTypedArray())
                    )
                )
            mBinding.aaChartView.apply {
                setClearBackgroundColor(true)
                // Returning true consumes every touch, so the chart never reacts to gestures.
                this.setOnTouchListener { _, _ -> true }
                aa_drawChartWithChartModel(aaChartModel)
            }
            val drawable = GradientDrawable()
            drawable.setCornerRadius(ResourceUtils.getDimension(R.dimen.dimen_08))
            // The edit button border and text follow the current EQ colour, with a stroke width of
            // 2 pixels.
            drawable.setStroke(2, Color.parseColor(leftLineColor))
            mBinding.tvEdit.background = drawable
            mBinding.tvEdit.setTextColor(Color.parseColor(leftLineColor))
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.equalizer_lists))
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connection)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_have_net)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.system_presets)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.save_eq)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.button_edit)
        titleBar.setNavigationOnClickListener {
            checkEdit()
        }
        updateAddView()
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The receiver reports Bluetooth state changes back through this fragment's
        // BluetoothListener callbacks.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // The observer is tied to this fragment's lifecycle, and null values are ignored.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }

        // "default_eq" is a one-shot flag. It is reset to false here, so EventEqDefault is posted
        // only once per time it is set.
        if (SPUtils.getInstance().getBoolean("default_eq", false)) {
            PageUtil.setNewVersion56(true)
            SPUtils.getInstance().put("default_eq", false)
            val event = EventEqDefault()
            EventBus.getDefault().post(event)
        }
    }

    private fun updateAddView() {
        // For QuietPlus 81 at version 10126 or lower, no add icon is added, so custom EQs cannot
        // be created from here.
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126) {
            return
        }
        titleBar.addActionIcon(
            R.drawable.icon_add,
            ResourceUtils.getString(R.string.button_add)
        ) { _: View? ->
            editType = 0
            UpdateUtils.synchPointEq(
                "3210435",
                device.blueName,
                0,
                null,
                1,
            )
            showCreateDialog()
        }
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // The shared EQ name list is emptied before the buttons are queried again.
        EqUtil.getEqNames().clear()
        queryButtons()
    }

    private fun eqPreData() {
        // defaultEq holds the same preset beans as eqLists at this point, not copies of them.
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    private fun setChartView() {
        // The selected EQ name is stored per device under blueName + address + "name". An empty
        // value means no selection has been saved.
        val eqname =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqname)) {
            if (eqLists.isEmpty()) {
                // getEqPre fills the list it is given and returns it.
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            // If several beans match, the last one wins. If none matches, checkedEq stays unset.
            for (bean in eqLists) {
                if (bean.types == 1) {
                    checkedEq = bean
                }
            }
        } else {
            // For deviceType 1, a saved "off" name selects any bean named either off_eq or
            // off_audio, and marks it checked.
            if (DeviceConstant.deviceType(device.blueName) == 1 &&
                eqname == ResourceUtils.getString(R.string.off_eq)
            ) {
                for (bean in eqLists) {
                    if (bean.customName == ResourceUtils.getString(R.string.off_eq)
                        || bean.customName == ResourceUtils.getString(R.string.off_audio)
                    ) {
                        bean.isChecked = true
                        checkedEq = bean
                    }
                }
            } else {
                for (bean in eqLists) {
                    if (bean.customName == eqname) {
                        checkedEq = bean
                        // Custom EQs (types 0) are on page 1, and presets are on page 0.
                        mLastPageIndex = if (bean.types == 0) 1 else 0
                    }
                }
            }
        }
        chatView()
    }

}
