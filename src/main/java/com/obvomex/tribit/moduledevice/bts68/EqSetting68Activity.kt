/*
 * Shows the equalizer presets and custom curves of the current device, draws the selected curve as
 * a chart, and sends the selection to the device. Stored lists come from ViewModelEqlist.
 * initObserver merges them with the device defaults into the static EqListUtil.preEqs and
 * customEqs, which also back the two adapters, and then asks the device for its EQ state. Replies
 * arrive on btClient.receiveData and pass through onDataReceived, receiveEq, updateEqView and
 * updateListView, which picks checkedEq. Taps go through itemClick or itemClick1 to changeEq and
 * sendEqData, and the chosen name is kept in SPUtils under blueName + address + "name".
 * afterCreate relies on mBinding and mViewModel, which only getBinding assigns, so getBinding has
 * to run first.
 */
package com.obvomex.tribit.moduledevice.bts68

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEqlist68Binding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqChangeEvent
import com.obvomex.tribit.event.EqRefreshEvent
import com.obvomex.tribit.event.EqSaveEvent
import com.obvomex.tribit.event.EqSortEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.adapter.EqCustomAdapter
import com.obvomex.tribit.moduledevice.adapter.EqNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.XLinearLayoutManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

@StabilityInferred(parameters = 0)
class EqSetting68Activity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Set to defaultEq[1] whenever the list observer rebuilds eqLists from the defaults.
     */
    var customEq: EqualizerBean? = null

    lateinit var mViewModel: ViewModelEqlist

    lateinit var mBinding: ActivityEqlist68Binding

    /**
     * Snapshot of getDevice().isConnected, taken in onResume when no classic connection exists.
     * While it is false, the connect button tries to switch the adapter on; once it is true, the
     * button opens the system Bluetooth settings instead.
     */
    var isBlueSet = false

    /**
     * Gate for onDataReceived: device replies are ignored until the first list load has sent
     * queryEqState. onDestroy resets it.
     */
    var hasQuery = false

    /**
     * Working list of every EQ (defaults plus stored rows), rebuilt by the list observers;
     * updateCheck and updateCheckIndex index into it through checkedIndex.
     */
    private var eqLists = ArrayList<EqualizerBean>()

    /**
     * Currently selected EQ. Several paths assign it and many readers first test
     * ::checkedEq.isInitialized, because it stays unset until a list or a device reply has
     * arrived.
     */
    lateinit var checkedEq: EqualizerBean

    /**
     * Raised by CustomEqSaveEvent and consumed once by updateCheckIndex, which then selects the
     * last entry of eqLists.
     */
    private var isSaveEq: Boolean = false

    /**
     * Active tab: 0 is the preset list and 1 is the custom list. updateTitle styles the tab by it,
     * and updateListView sets it from the list in which the selection was found.
     */
    private var type = 0

    /**
     * The device's built-in presets from EqUtil.getEqPre. The list observer reads indexes 0, 1 and
     * 2, so a non-empty list needs at least three entries there.
     */
    private var defaultEq = ArrayList<EqualizerBean>()

    /**
     * Set by setChartView to 1 when the saved name matches a custom (types 0) entry, and to 0
     * otherwise.
     */
    private var mLastPageIndex = 0

    /**
     * Mode for creating an EQ. A value of 1 makes junmpEqDetail(name) start the new custom curve
     * from checkedEq.ordinate instead of the device's default custom gains. updateEditView
     * overwrites it with 0, 1 or -1 from checkedEq.types.
     */
    private var editType = 0


    /**
     * Draws checkedEq as an area-spline line. Nothing is drawn while checkedEq is unset or is the
     * entry named R.string.kt_2001. The ordinate text is split after its brackets are stripped:
     * "[0, 3, -2]" becomes "0", " 3" and " -2".
     */
    private fun chatView() {
        if (::checkedEq.isInitialized && checkedEq.customName != ResourceUtils.getString(R.string.kt_2001)) {
            var datas = checkedEq.ordinate.trim().toString().replace("[", "")
                .replace("]", "")
                .split(",")
            // For this one device name, a type 4 preset takes its points from
            // EqListUtil.getBts58Pre instead of its stored ordinate.
            if (getDevice().blueName == "TRIBIT XSound Go") {
                if (checkedEq.types == 4) {
                    datas = EqListUtil.getBts58Pre(checkedEq.types)
                }
            }

            // Both lists are cleared first, so they hold only the curve being drawn. orginGains
            // keeps the raw strings and gains keeps their float forms, for example "3" becomes
            // "3.0".
            gains.clear()
            orginGains.clear()
            orginGains.addAll(datas!!)
            var gain = ArrayList<String>()
            for (d in datas) {
                gain.add(d.toFloat().toString())
            }
            gains.addAll(gain)
            // Custom curves (types 0) are charted from gains through EqUtil.getChartData. Presets
            // ignore gains and take fixed chart points from EqListUtil.getDataJie, looked up by
            // device name and type.
            var chartData = if (checkedEq.types == 0) EqUtil.getChartData(gains) else {
                EqListUtil.getDataJie(
                    getDevice().blueName,
                    checkedEq.types
                )
            }

            LogUtils.d("eq列表 $chartData  ${PageUtil.minGain}  ${PageUtil.maxGain}")

            val chartModel = checkedEq.customName

            // The line colour depends on the EQ name and on whether it is custom; it is stored in
            // leftLineColor before the model is built.
            leftLineColor = EqUtil.getEqBackground(chartModel, checkedEq.types == 0)


            // The chart is display only: axes, legend, tooltip, data labels, markers and touch are
            // all off, and fill opacity 0 leaves just the line.
            val aaChartModel = AAChartModel()
                .chartType(AAChartType.Areaspline)
                .zoomType(AAChartZoomType.None)
                .markerRadius(0f)
                .dataLabelsEnabled(false)
                .xAxisVisible(false)
                .axesTextColor("#777777")
                .yAxisGridLineWidth(0)
                .yAxisVisible(false)
                .yAxisTitle("")
                .legendEnabled(false)
                .touchEventEnabled(false)
                .tooltipEnabled(false)
                .colorsTheme(arrayOf("#ffffff"))
                .series(arrayOf(
                    AASeriesElement().name("")
                        .allowPointSelect(false)
                        .threshold(-10)
                        .color(leftLineColor)
                        .fillOpacity(0f)
                        .data(chartData.toTypedArray())
                ))

            // Custom curves use the range that PageUtil.setMaxAndMin last stored, via
            // setDefaultFreq or setCustomFreq. Presets use a fixed ±9 for one device name and ±12
            // for every other.
            if (checkedEq.types == 0) {
                aaChartModel.yAxisMin(PageUtil.minGain).yAxisMax(PageUtil.maxGain)
            } else {
                if (getDevice().blueName == "Tribit PocketGo") {
                    aaChartModel.yAxisMin(-9).yAxisMax(9)
                } else {
                    aaChartModel.yAxisMin(-12).yAxisMax(12)
                }
            }

            mBinding.aaChartView.setClearBackgroundColor(true)
            mBinding.aaChartView.setBackgroundResource(R.mipmap.eq_bt_bg)
            // Returning true consumes every touch, so the chart view never scrolls or reacts to
            // gestures.
            mBinding.aaChartView.setOnTouchListener { _, _ ->
                true
            }
            mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)

        }
    }

    /**
     * Starting colour; each chatView call overwrites it.
     */
    private var leftLineColor = "#FFE900"

    /**
     * Raw gain strings of the drawn curve; refilled on each chatView call.
     */
    private var orginGains = ArrayList<String>()
    /**
     * Float-formatted gains of the drawn curve, passed to EqUtil.getChartData for custom curves.
     */
    private var gains = ArrayList<String>()


    /**
     * Fills the static texts, shows the preset frequency labels, wires the create button,
     * registers listeners and subscribes to device data.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {

        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.kt_634)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.kt_354_2)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.kt_626)

        mBinding.tvPre.text = ResourceUtils.getString(R.string.eq_pre)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.kt_2001)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.create)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)

        setDefaultFreq()

        // This replaces the btnEdit listener set in initListener, because a View keeps a single
        // click listener and getBinding ran earlier.
        mBinding.btnEdit.setOnClickListener {
            editType = 0
            UpdateUtils.synchPointEq("3210435", getDevice().blueName, 0, "", 1)
            showCreateDialog()
        }

        // The network listener is removed again in onDestroy. The BluetoothReceiver reports
        // adapter and connection changes to onStateChanged and onConnected.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver(mBinding.root.context, this)

        // btClient must be assigned before any send or query, since sendEqData, sendCustomEq and
        // the list observer all use it.
        btClient = BtClient.getInstance(TribitApp.getInstance())

        // The LiveData observer is tied to this activity's lifecycle; null values are skipped
        // before onDataReceived runs.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }
    }

    /**
     * Labels for the preset tab. Indexes 0 to 4 are read unconditionally, so getFreqList must
     * return at least five entries. Labels 6 to 9 are set only when the list is long enough; with
     * seven entries, tvFreq8 and tvFreq9 keep their earlier text.
     */
    private fun setDefaultFreq() {
        var freqs: List<String> = PageUtil.getFreqList(getDevice().blueName)

        mBinding.tvFreq1.text = freqs[0]
        mBinding.tvFreq2.text = freqs[1]
        mBinding.tvFreq3.text = freqs[2]
        mBinding.tvFreq4.text = freqs[3]
        mBinding.tvFreq5.text = freqs[4]

        if (freqs.size > 5) {
            mBinding.tvFreq6.text = freqs[5]
        }

        if (freqs.size > 6) {
            mBinding.tvFreq7.text = freqs[6]
        }

        if (freqs.size > 7) {
            mBinding.tvFreq8.text = freqs[7]
        }

        if (freqs.size > 8) {
            mBinding.tvFreq9.text = freqs[8]
        }

        // The false flag selects the preset range. maxGain is shown with a "+" prefix (12 becomes
        // "+12"), and minGain keeps its own sign.
        PageUtil.setMaxAndMin(getDevice().blueName, false)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()

        // For this one device name, the frequency row and title row are hidden on the preset tab;
        // setCustomFreq shows them again.
        if (getDevice().blueName == "Tribit StormBox Mini+") {
            mBinding.lnFreq.visibility = View.INVISIBLE
            mBinding.rlTitle.visibility = View.INVISIBLE
        } else {
            mBinding.lnFreq.visibility = View.VISIBLE
            mBinding.rlTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Labels for the custom tab. It reads indexes 0 to 8 without checks, so getFreqList1 must
     * return at least nine entries. It sets the custom range with setMaxAndMin(..., true), which
     * chatView then uses for custom curves.
     */
    private fun setCustomFreq() {
        mBinding.lnFreq.visibility = View.VISIBLE
        mBinding.rlTitle.visibility = View.VISIBLE
        var freqs: List<String> = PageUtil.getFreqList1(getDevice().blueName)

        mBinding.tvFreq1.text = freqs[0]
        mBinding.tvFreq2.text = freqs[1]
        mBinding.tvFreq3.text = freqs[2]
        mBinding.tvFreq4.text = freqs[3]
        mBinding.tvFreq5.text = freqs[4]

        mBinding.tvFreq6.text = freqs[5]

        mBinding.tvFreq7.text = freqs[6]

        mBinding.tvFreq8.text = freqs[7]

        mBinding.tvFreq9.text = freqs[8]

        PageUtil.setMaxAndMin(getDevice().blueName, true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }


    /**
     * EventBus registration here is undone in onDestroy. EqUtil.eqNames is cleared so that
     * updateCheck can refill it with the names of this device's list.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
    }

    /**
     * 设置默认的EQ
     */
    private fun eqPreData() {
        // Reloads the defaults. defaultEq keeps its own copy, so the list observer can clear
        // eqLists right afterwards without losing them.
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(getDevice(), eqLists)
        defaultEq.addAll(eqLists)
    }


    /**
     * Picks checkedEq by the name saved for this device and then draws it. With no saved name, the
     * last types 1 entry is chosen, and the defaults are loaded first if eqLists is empty.
     */
    private fun setChartView() {
        var eqNameStr = SPUtils.getInstance()
            .getString(getDevice().blueName + getDevice().address + "name", "")
        if (TextUtils.isEmpty(eqNameStr)) {
            if (eqLists.isEmpty()) {
                // The list returned by EqUtil.getEqPre replaces the field.
                eqLists = EqUtil.getEqPre(getDevice(), eqLists)

            }
            for (index in eqLists.indices) {
                if (eqLists[index].types == 1) {
                    checkedEq = eqLists[index]
                }
            }

        } else {
            // On device type 1, the R.string.music name selects both it and the R.string.default_sound_effect entry, and
            // the last one matched stays checkedEq.
            if (DeviceConstant.deviceType(getDevice().blueName) == 1 && eqNameStr == ResourceUtils.getString(
                    R.string.music
                )
            ) {
                for (index in eqLists.indices) {
                    if (eqLists[index].customName == ResourceUtils.getString(R.string.music) || eqLists[index].customName == ResourceUtils.getString(
                            R.string.default_sound_effect
                        )
                    ) {
                        eqLists[index].isChecked = true
                        checkedEq = eqLists[index]
                    }
                }
            } else {
                // The last entry whose name matches wins. If none matches, checkedEq keeps its
                // earlier value.
                for (index in eqLists.indices) {
                    if (eqLists[index].customName == eqNameStr) {
                        checkedEq = eqLists[index]
                        mLastPageIndex = if (eqLists[index].types == 0) 1 else 0
                    }
                }
            }
        }
        // Runs in every branch, so the chart always follows the final choice of checkedEq.
        chatView()

    }


    /**
     * Inflates the layout and creates the ViewModel through AndroidViewModelFactory. mBinding and
     * mViewModel are assigned before initObserver, the adapters and the listeners, because all of
     * them use both.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_eqlist_68)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelEqlist::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this

        initObserver()
        initAdapter()
        initAdapter1()
        initListener()
        setBottom()
        return mBinding
    }

    /**
     * 观察数据池
     */
    private fun initObserver() {

        // Each stored-list emission rebuilds preEqs, customEqs and eqLists from scratch, persists
        // every entry, refreshes the selection and then asks the device for its current EQ.
        mViewModel.eqLists.observe(this) {
            // eqPreData fills defaultEq. eqLists is cleared again just after, so the defaults go
            // back in only under the condition below.
            eqPreData()

            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            // Firmware version turned into a number by DateUtils.versionView; the per-device gates
            // below compare against it.
            var fireVersion = DateUtils.versionView(getDevice().version)

            if (!defaultEq.isEmpty()) {
                // The defaults go in front when the stored list is shorter than the defaults or
                // lacks defaultEq[2]. For example, with five defaults and three stored rows, all
                // five defaults are added first.
                if (it.size < defaultEq.size || !it.contains(defaultEq[2])) {
                    eqLists.addAll(defaultEq)
                    customEq = defaultEq[1]
                }
            }


            if (it.isNotEmpty()) {
                // Frequencies are updated on the stored beans before they are copied into the
                // lists.
                EqUtil.updateFreq(getDevice(), it)
                for (eq in it) {
                    if (eq.types == 0) {
                        // ".0" is removed from custom ordinates, so "3.0, -2.0" becomes "3, -2".
                        // This matches the integer text that receiveEq builds from device replies.
                        if (eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim().toString()
                        }
                    }

                    if (!eqLists.contains(eq)) {
                        eqLists.add(eq)
                    }

                    // A stored default entry (types 1) whose gains differ from defaultEq[0] after
                    // bracket stripping and splitting takes the ordinate of defaultEq[0]. This
                    // needs defaultEq to be non-empty whenever such a row exists.
                    if (eq.types == 1) {
                        var eqStr = eq.ordinate.trim().toString()
                            .replace("[", "")
                            .replace("]", "")
                            .split(",")

                        if (eqStr != defaultEq[0].ordinate.trim().toString()
                                .replace("[", "").replace("]", "")
                                .split(",")
                        ) {
                            eq.ordinate = defaultEq[0].ordinate
                        }
                    }

                    // A custom is added only if no entry with the same name is already present,
                    // and it is persisted keyed on name and mac.
                    if (eq.types == 0) {
                        var isAdd = false
                        for (custom in EqListUtil.customEqs) {
                            if (custom.customName == eq.customName) {
                                isAdd = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eq) && !isAdd) {
                            EqListUtil.customEqs.add(eq)
                        }
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)

                    } else if (eq.types != 3) {

                        if (!EqListUtil.preEqs.contains(eq)) {
                            EqListUtil.preEqs.add(eq)
                        }
                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                    }
                }
            }
            // The defaults fill preEqs, skipping any already present and the R.string.kt_2001
            // entry. For two device names, some types are added only when fireVersion (and, for
            // type 11, DateUtils.dspVersion) is above the thresholds shown.
            EqUtil.updateFreq(getDevice(), defaultEq)
            for (eq in defaultEq) {
                if (!EqListUtil.preEqs.contains(eq) && eq.customName != ResourceUtils.getString(R.string.kt_2001)) {

                    if (getDevice().blueName == "Tribit StormBox Lava") {
                        if (eq.types == 9) {
                            if (fireVersion > 10154) {
                                EqListUtil.preEqs.add(eq)
                            }
                        } else {
                            EqListUtil.preEqs.add(eq)

                        }
                    } else if (getDevice().blueName == "Tribit StormBox Blast 2") {
                        if (eq.types == 10) {
                            if (fireVersion > 10083) {
                                EqListUtil.preEqs.add(eq)
                            }
                        } else if (eq.types == 11) {
                            if (fireVersion > 10085 && DateUtils.dspVersion > 10072) {
                                EqListUtil.preEqs.add(eq)
                            }
                        } else {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else {

                        EqListUtil.preEqs.add(eq)
                    }


                }
            }
            // With no customs, the empty view is shown. Otherwise customs are sorted by ascending
            // sort and then reversed, for example 100, 102, 101 becomes 102, 101, 100.
            // junmpEqDetail and currentEq rely on customEqs[0] holding the highest sort.
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()

            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE

                }
                // newest custom EQ (highest sort) first
                EqListUtil.customEqs.sortWith(compareBy<EqualizerBean> { eq -> eq.sort })
                EqListUtil.customEqs.reverse()
            }

            // Order matters: setChartView picks from eqLists, then checkedView runs on presets and
            // then on customs. A custom whose name matches the saved name therefore ends as
            // checkedEq.
            setChartView()
            updateEditView()
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)
            // Custom count saved under "eq_custom_num".
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)

            // hasQuery is set before the query so that the device's reply gets past the gate in
            // onDataReceived.
            hasQuery = true
            btClient.queryEqState(getDevice().blueName)

        }
        // Fires after mViewModel.updateSave. The saved EQ becomes the selection: its name is
        // persisted, every list entry is unchecked, and it is put at the front of customEqs if
        // missing. isJump decides between opening the detail screen and reloading the list, and it
        // is then reset to false.
        mViewModel.saveResluts.observe(this) {
            SPUtils.getInstance()
                .put(getDevice().blueName + getDevice().address + "name", it.customName)
            it.isChecked = true
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            if (!EqListUtil.customEqs.contains(it)) {
                EqListUtil.customEqs.add(0, it)
            }

            checkedEq = it
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()

            if (isJump) {
                junmpEqDetailNew(it)
            } else {
                queryEqlist()
            }
            isJump = false
        }

        // Deletion continues only when the ViewModel reports a positive count and a pending
        // deleteEq exists.
        mViewModel.deleteResult.observe(this) {
            if (it > 0) {
                if (deleteEq != null) {
                    deleteSuccess()
                }
            }
        }

        // Persists each updated row with the same keys as the main observer, replaces eqLists, and
        // reselects through updateCheckIndex.
        mViewModel.updateList.observe(this) {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(getDevice(), it)
                for (eq in it) {
                    if (eq.types == 0) {
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                    } else {
                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                    }
                }

                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()

                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Inflates a new empty view on each call and sets it on adapterCustom. Its create link would
     * run the same path as showCreateDialog, but the link is set to GONE.
     */
    private fun setCustomEmpity() {
        val inflate =
            LayoutInflater.from(this)
                .inflate(R.layout.emptyview_eq, null)

        val customTitle = inflate.findViewById<TextView>(R.id.textView28)
        customTitle.text = ResourceUtils.getString(R.string.kt_2KT_010)

        val customDesc = inflate.findViewById<TextView>(R.id.textView29)
        customDesc.text = ResourceUtils.getString(R.string.kt_2KT_011)

        inflate.findViewById<TextView>(R.id.tv_create).let {
            it.text = ResourceUtils.getString(R.string.create)
            it.setOnClickListener {
                isJump = true
                nameType = "0"
                junmpEqDetail("")
            }
            it.visibility = View.GONE
        }
        adapterCustom.setEmptyView(inflate)
    }

    /**
     * Sets up the preset list. It calls updateTitle first, which with type 0 also shows the preset
     * frequency labels.
     */
    private fun initAdapter() {
        updateTitle()
        adapter.isSpeaker = DeviceConstant.deviceType(getDevice().blueName) == 1
        adapter.deviceName = getDevice().blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(this)
        // The adapter is backed by EqListUtil.preEqs (see the adapter field), so an index below
        // the adapter's size is also valid in preEqs.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->

            if (i < baseQuickAdapter.data.size) {
                when (view.id) {
                    // Posts CustomEqEvent with type 0. eqEdit in this activity turns that into
                    // editType 1 and showCreateDialog, which creates a new custom starting from
                    // this preset's gains.
                    R.id.btnSelect -> {
                        checkedEq = EqListUtil.preEqs[i]
                        checkedIndex = i

                        UpdateUtils.synchPointEq(
                            "3210433",
                            getDevice().blueName, 1, checkedEq.customName, 2
                        )

                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    // Opens the shared edit dialog for the tapped preset and reports before and
                    // after it through UpdateUtils.synchPointEq.
                    R.id.iv_edit -> {
                        checkedEq = EqListUtil.preEqs[i]
                        checkedIndex = i
                        UpdateUtils.synchPointEq(
                            "3210432",
                            getDevice().blueName, 2, checkedEq.customName, 2
                        )
                        context?.let { it1 ->
                            DialogDefault.showEditListDialog(
                                checkedEq,
                                it1
                            )
                        }

                        UpdateUtils.synchPointEq(
                            "3210433",
                            getDevice().blueName, 2, checkedEq.customName, 3
                        )

                    }
                }


            }


        }
        // Taps are dropped while either list is scrolling, and when
        // PrivateTextUtil.isFastClick_100() returns false.
        adapter.setOnItemClickListener { _, _, i ->
            if (isScrolled) {
                return@setOnItemClickListener
            }

            if (!PrivateTextUtil.isFastClick_100()) return@setOnItemClickListener

            itemClick(i)

        }
        // isScrolled is true while the list is not idle or any movement is reported. The custom
        // list writes the same flag.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEq.adapter = adapter
        LogUtils.d("选择的Eq 初始化")

    }

    /**
     * Shared by both lists' scroll listeners and item-click guards.
     */
    private var isScrolled = false

    /**
     * Sets up the custom list the same way. Its extra iv_delete child toggles marks for deletion.
     */
    private fun initAdapter1() {
        adapterCustom.deviceName = getDevice().blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(this)
        adapterCustom.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (i < baseQuickAdapter.data.size) {
                when (view.id) {

                    R.id.btnSelect -> {
                        checkedEq = EqListUtil.customEqs[i]
                        checkedIndex = i

                        UpdateUtils.synchPointEq(
                            "3210433",
                            getDevice().blueName, 1, checkedEq.customName, 2
                        )

                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                    }

                    // Toggles the row in deletes together with its isDelete flag and icon.
                    // btnDelete is visible exactly while at least one row is marked.
                    R.id.iv_delete -> {
                        val imageView = baseQuickAdapter.getViewByPosition(i, R.id.iv_delete) as ImageView
                        val eq = EqListUtil.customEqs[i]
                        if (deletes.contains(eq)) {
                            eq.isDelete = false
                            deletes.remove(eq)
                            imageView.setImageResource(R.mipmap.icon_edit_unselect)
                        } else {
                            deletes.add(eq)
                            eq.isDelete = true
                            imageView.setImageResource(R.mipmap.icon_edit_select)
                        }

                        if (deletes.isNotEmpty()) {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        } else {
                            mBinding.btnDelete.visibility = View.GONE
                        }
                    }

                    // Opens the detail screen for the tapped custom with editType 0, so the screen
                    // edits that EQ in place.
                    R.id.iv_edit -> {
                        checkedEq = EqListUtil.customEqs[i]
                        checkedIndex = i

                        UpdateUtils.synchPointEq(
                            "3210432",
                            getDevice().blueName, 2, checkedEq.customName, 2
                        )
                        editType = 0
                        junmpEqDetail()
                        UpdateUtils.synchPointEq(
                            "3210434",
                            getDevice().blueName, type, checkedEq.customName, 1
                        )
                    }
                }


            }


        }
        adapterCustom.setOnItemClickListener { _, _, i ->
            if (isScrolled) {
                return@setOnItemClickListener
            }

            if (!PrivateTextUtil.isFastClick_100()) return@setOnItemClickListener

            LogUtils.d("选择的Eq ${EqListUtil.customEqs[i].customName} $i")
            itemClick1(i)
        }
        mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = dx != 0 || dy != 0
            }
        })
        mBinding.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")

    }

    /**
     * Styles the tab named by type and shows its frequency labels. Values other than 0 and 1
     * change nothing.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_0C0C0C))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.visibility = View.INVISIBLE
                mBinding.btnEdit.visibility = View.GONE

                setDefaultFreq()
            }
            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_0C0C0C))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                // btnEdit stays hidden while the custom list is in delete mode.
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }

                setCustomFreq()

                // The edit entry appears only when there is at least one custom to edit.
                if (EqListUtil.customEqs.isNotEmpty()) {
                    mBinding.tvEdit.visibility = View.VISIBLE
                } else {
                    mBinding.tvEdit.visibility = View.INVISIBLE
                }
            }
        }


    }

    /**
     *  切换Eq
     */
    private
    /**
     * Sends checkedEq to the device; callers assign checkedEq first.
     */
    fun changeEq() {
        sendEqData(checkedEq)
    }

    /**
     * Wires back, reconnect, tab switching, edit mode and deletion.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener { v: View? ->
            finish()
        }

        // If isBlueSet is false and the adapter is off, the adapter is switched on and the
        // connection is checked again three seconds later. In every other case, the system
        // Bluetooth settings open.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener { v ->
            if (!isBlueSet) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.searching)
                    // lifecycleScope cancels the delayed check if the activity is destroyed first.
                    lifecycleScope.launch {
                        // give the adapter time to come up, then refresh the connection state
                        delay(3000)
                        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                            normalView()
                            queryEqlist()
                        }
                    }
                } else {
                    val bluetoothSettingIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(bluetoothSettingIntent)
                }
            } else {
                val bluetoothSettingIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(bluetoothSettingIntent)
            }
        }

        // The preset tab leaves edit mode first (through showEqList and quitEdit); the custom tab
        // keeps the current marks.
        mBinding.tvPre.setOnClickListener { v -> showEqList() }
        mBinding.tvCustom.setOnClickListener { v -> showCustomList() }
        mBinding.btnEdit.setOnClickListener {
            UpdateUtils.synchPointEq(
                "3210432",
                getDevice().blueName, 0, checkedEq.customName, 1
            )
            UpdateUtils.synchPointEq(
                "3210433",
                getDevice().blueName, 1, checkedEq.customName, 1
            )
            showCreateDialog()
        }
        // Enters delete mode: every custom row shows its delete toggle, and btnDelete reappears
        // only once a row is marked.
        mBinding.tvEdit.setOnClickListener {
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            isEdit = true
            adapterCustom.isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        // Does nothing until at least one row is marked.
        mBinding.btnDelete.setOnClickListener {
            if (deletes.isEmpty()) return@setOnClickListener

            showDeleteDialog()


        }


        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }

    }

    /**
     * Leaves delete mode. With no customs left, the edit entry hides and the empty view returns;
     * otherwise all marks and isDelete flags are cleared.
     */
    private fun quitEdit() {
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.lnDelete.visibility = View.GONE
        adapterCustom.isEdit = false
        isEdit = false

        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        } else {
            for (eq in EqListUtil.customEqs) {
                eq.isDelete = false
            }
            deletes.clear()
        }


        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Switches to the custom list; with no customs, the edit entry hides and the empty view is set
     * before updateTitle runs.
     */
    private fun showCustomList() {
        mBinding.rvEq.visibility = View.GONE
        mBinding.rvEqCustom.visibility = View.VISIBLE

        if (EqListUtil.customEqs.isEmpty()) {

            mBinding.tvEdit.visibility = View.GONE

            setCustomEmpity()


        }
        type = 1
        updateTitle()
    }

    /**
     * quitEdit runs first, so switching back to presets discards any pending delete marks.
     */
    private fun showEqList() {
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE

        type = 0
        updateTitle()
    }


    /**
     * Skips everything until the binding exists. With a classic connection it reloads the list;
     * otherwise it records isBlueSet for the connect button and shows the disconnected view.
     */
    override fun onResume() {
        super.onResume()
        if (!::mBinding.isInitialized) return
        UpdateUtils.synchPoint("32104_2", getDevice().blueName)

        updateTitle()

        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {

            queryEqlist()
            normalView()

        } else {
            isBlueSet = getDevice().isConnected
            blueDisconnect()
        }
    }

    /**
     * Asks the ViewModel for the rows stored for this address; the result arrives in the eqLists
     * observer.
     */
    private fun queryEqlist() {
        mViewModel.localEqlist(getDevice().address)
    }

    /**
     * An adapter-on event counts as connected only when a classic connection exists; every other
     * case shows the disconnected view and posts ConnectStatus(false).
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            if (SystemUtil.isConnectClassic(getDevice().address)) {
                normalView()
                return
            }
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }


    /**
     * Also writes isConnected on the shared device object, then swaps the content for the
     * no-Bluetooth panel.
     */
    private fun blueDisconnect() {
        getDevice().isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.kt_354_2)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_04070B))
    }

    /**
     * Marks the device connected and shows the content, hiding both error panels.
     */
    private fun normalView() {
        getDevice().isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        if (mBinding.llNoBluetooth.root != null) {

            mBinding.llNoBluetooth.root.visibility = View.GONE
        }

        if (mBinding.llNoNet.root != null) {

            mBinding.llNoNet.root.visibility = View.GONE
        }

        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_F5F7FC))
    }

    override fun onDeviceFoundStart() {
    }

    /**
     * Reacts only while this activity is on top and the address matches. The posted ConnectStatus
     * also reaches connectChange in this same activity, which applies the same view switch again.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) return

        if (ActivityUtils.getTopActivity() is EqSetting68Activity) {
            if (getDevice().address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    queryEqlist()
                } else {
                    blueDisconnect()
                }

                EventBus.getDefault().post(ConnectStatus(isConnected))
            }
        }
    }

    /**
     * The flag makes the next updateList emission select the newest entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    /**
     * Resetting hasQuery stops onDataReceived from handling late replies.
     */
    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Parses one device frame. The first seven characters of the two addresses must match before
     * anything else runs.
     */
    fun onDataReceived(receive: ReceiveData) {
        var topAddress = getDevice().address.substring(0, 7)
        var resultAdress = receive.address.substring(0, 7)
        if (topAddress != resultAdress) {
            return
        }

        // Frames are handled only after the first query. With this activity on top, the full
        // address or bleAddress must match. Otherwise, DeviceControlActivity must be on top and
        // one of the two addresses must match, since && binds tighter than || in that test.
        if (hasQuery) {
            if (ActivityUtils.getTopActivity() is EqSetting68Activity) {
                if (getDevice().address != receive.address && getDevice().bleAddress != receive.address){
                    return
                }
                LogUtils.d("接收数据 ${receive.data.toList()}")
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.toList()}"))
            } else {
                if (ActivityUtils.getTopActivity() !is DeviceControlActivity || getDevice().address != receive.address && getDevice().bleAddress != receive.address){
                    return
                }
                LogUtils.d("接收数据 ${receive.data.toList()}")
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.toList()}"))
            }

            var data :ByteArray
            // For three device names, several frames can arrive in one buffer. The length is byte
            // 7 plus 16 times byte 8, both unsigned: bytes 20 and 0 give 20, so in a 28-byte
            // buffer bytes 20 to 27 form the tail and bytes 0 to 19 the current frame.
            if (receive.name == "Tribit StormBox Mini+"
                || receive.name == "Tribit PocketGo" || receive.name == "TRIBIT XSound Go") {
                if (receive.data.size < 9) return
                val fullLength = (receive.data[7].toInt() and 0xFF) + 16 * (receive.data[8].toInt() and 0xFF)
                // The buffer is split only when it is longer than fullLength and fullLength is
                // above 9; otherwise the whole buffer is parsed as one frame.
                if (receive.data.size > fullLength) {
                    if (fullLength > 9) {
                        LogUtils.d("接收的数据 连包了")
                        var next = ReceiveData(
                            receive.name, receive.address, receive.data.copyOfRange(
                                fullLength, receive.data.size
                            )
                        )

                        // If the tail is shorter than 9 bytes, it is skipped and only the leading
                        // frame is handled.
                        // The trailing frame is parsed recursively before the leading one, so its
                        // EQ state is applied first.
                        if (next.data.size >= 9) onDataReceived(next)

                        data = receive.data.copyOfRange(
                            0,
                            fullLength
                        )
                    } else {
                        data = receive.data
                    }
                } else {
                    data = receive.data
                }

            } else {
                data = receive.data
            }

            LogUtils.d("接收数据 ${data.toList()}")


            // Only frames whose first byte is 0x09 are handled. Command 0x54 is turned into a
            // string by Bth92Util, and command 0x05 by Bts35BlueUtil, where an empty result is
            // skipped.
            when (data[0]) {
                0x09.toByte() -> {
                    val payload = Bts35BlueUtil.getReceive(data)
                    when (payload.command.toByte()) {
                        0x54.toByte() -> {
                            val payloadByte = Bth92Util.payloadToString(payload)
                            LogUtils.d(payloadByte.toString())

                            receiveEq(payloadByte)


                        }
                        0x05.toByte() -> {
                            val payloadByte = Bts35BlueUtil.payloadToString(payload)
                            LogUtils.d(payloadByte.toString())
                            if (!TextUtils.isEmpty(payloadByte)) {
                                receiveEq(payloadByte)
                            }
                        }
                    }

                }
            }

        }
    }


    /**
     * Sent as "eq_name_type" to the detail screen; every assignment in this class sets "0".
     */
    private var nameType = "0"

    /**
     * When not empty, receiveEq uses it first to name a reported custom curve by matching button
     * ordinates.
     */
    private var buttonList = ArrayList<EqualizerButton>()

    /**
     * True means saveNewEq sends the new curve to the device and saveResults opens the detail
     * screen afterwards. currentEq sets it to false, so curves read from the device are saved
     * without being sent back or opened.
     */
    private var isJump = true
    /**
     * Handles a comma-separated state string whose first value selects the branch. A value of -2
     * goes into the custom-curve matching below; any other value is mapped by preEqIndex. Callers
     * in this class ignore the returned Boolean.
     */
    private fun receiveEq(geted: String): Boolean {
        var gains = geted.split(",")

        var beforeGain = gains[0].trim().toString().toInt()

        if (beforeGain == -2) {
            var eqNameStr =
                SPUtils.getInstance()
                    .getString(getDevice().blueName + getDevice().address + "name", "")
            var matchName = ""
            var customName = ResourceUtils.getString(R.string.kt_2001)
            if (getDevice().blueName == "Tribit StormBox Mini+" || getDevice().blueName == "Tribit PocketGo" || getDevice().blueName == "TRIBIT XSound Go") {
                // The values after the first are device gains. A per-device offset is subtracted,
                // 6 or 8: "6,8,4" with offset 6 becomes 0, 2 and -2.
                var datas = gains.subList(1, gains.size)

                var datas1 = ArrayList<String>()

                when (getDevice().blueName) {
                    "TRIBIT XSound Go" -> {
                        for (d in datas) {
                            datas1.add((d.toInt() - 6).toString())
                        }

                    }

                    "Tribit PocketGo" -> {
                        for (d in datas) {
                            datas1.add((d.toInt() - 6).toString())
                        }
                    }

                    "Tribit StormBox Mini+" -> {
                        for (d in datas) {
                            datas1.add((d.toInt() - 8).toString())
                        }

                    }
                }

                // The list text "[0, 2, -2]" becomes "0,2,-2" once brackets and all whitespace are
                // removed, which is the form ordinates are compared in below.
                val s    = datas1.toString().replace("[", "").replace("]", "").replace("\\s".toRegex(),"")
                LogUtils.d("当前增益数据2-- $s")

                var gain1 = ""
                // Fast path: if the custom saved under the current name has exactly this curve,
                // that name stays selected and the method returns true.
                if (!TextUtils.isEmpty(eqNameStr)) {
                    for (eq in EqListUtil.customEqs) {
                        gain1 = eq.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (eq.customName == eqNameStr) {
                            if (gain1 == s) {
                                PageUtil.eqName = eqNameStr
                                preEqIndex(beforeGain)
                                LogUtils.d("当前增益数据4-- $gain1")
                                return true
                            }
                        }
                    }
                }

                var eqName: String
                // Takes the name of the last button whose ordinate matches, and separately the
                // name of the last custom with the same curve.
                if (buttonList.isNotEmpty()) {
                    eqName = ""
                    for (button in buttonList) {
                        if (button.ordinate.replace(" ", "")
                                .replace("[", "").replace("]", "") == s
                        ) {
                            eqName = button.customName
                        }
                    }

                    var isExist = false
                    for (eq in EqListUtil.customEqs) {
                        var gain2 = eq.ordinate.replace(
                            " ",
                            ""
                        ).replace("[", "").replace("]", "")

                        LogUtils.d("当前增益数据3-- $gain2")
                        if (gain2 == s) {
                            isExist = true
                            matchName = eq.customName
                        }
                    }


                    // A matching button name with no equal custom creates a custom under that
                    // name. With no button name, an unmatched curve creates an unnamed custom; a
                    // matched one adopts the custom's name.
                    if (!TextUtils.isEmpty(eqName)) {
                        if (!isExist) {
                            currentEq(s, eqName)
                            return true
                        }
                    } else {
                        if (!isExist) {
                            currentEq(s)
                            return true
                        }
                        eqName = matchName
                    }
                } else {

                    // gain1 is the curve of the custom saved under the current name, and matchName
                    // is the last custom whose curve equals s. The saved name is kept only when
                    // its curve equals s; otherwise the matched name is used, which may be empty.
                    if (!TextUtils.isEmpty(eqNameStr)) {
                        for (eq in EqListUtil.customEqs) {
                            if (eq.customName == eqNameStr) {
                                gain1 = eq.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")

                                LogUtils.d("当前增益数据4-- $gain1")
                            }

                        }
                    }

                    for (eq in EqListUtil.customEqs) {
                        var gain3 = eq.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                        LogUtils.d("当前增益数据5-- $gain3")
                        if (gain3 == s) {
                            matchName = eq.customName
                        }
                    }


                    if (TextUtils.isEmpty(gain1)) {
                        eqName = matchName
                        for (eq in EqListUtil.customEqs) {
                            var gain3 = eq.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")

                            LogUtils.d("当前增益数据6-- $gain3")
                            if (gain3 == s) {
                                eqName = eq.customName
                            }
                        }
                    } else if (s == gain1) {
                        eqName = eqNameStr
                    } else {
                        eqName = matchName
                    }
                }




                // An empty name means no stored custom has this curve, so currentEq stores it as a
                // new unnamed custom. Otherwise the name is persisted and the list selection is
                // refreshed.
                if (TextUtils.isEmpty(eqName)) {
                    LogUtils.e("自定义EQ 没有 $s")
                    currentEq(s)
                } else {
                    SPUtils.getInstance()
                        .put(getDevice().blueName + getDevice().address + "name", eqName)
                    preEqIndex(beforeGain)
                }

            }


            // Runs for every device on the -2 branch unless an earlier return was taken. With no
            // saved name, or the R.string.kt_2001 name, that name becomes current and the index 1
            // is stored under blueName + address.
            if (TextUtils.isEmpty(eqNameStr) || eqNameStr == customName) {
                PageUtil.eqName = customName
                SPUtils.getInstance()
                    .put(getDevice().blueName + getDevice().address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(getDevice().blueName + getDevice().address, 1)
            } else {
                PageUtil.eqName = eqNameStr

            }





        } else {
            // Every first value other than -2 is mapped straight to a preset.
            preEqIndex(beforeGain)
        }
        return false
    }

    /**
     * 不支持Eq
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        // On an AncEvent for this device, the defaults and the stored list are reloaded.
        if (getDevice().address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    /**
     * Eq发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        // A bean posted for this device is adopted and sent only when its name differs from the
        // current one. The chart and edit mode are refreshed either way, but only once checkedEq
        // has been set.
        if (getDevice().address == info.mac) {

            if (::checkedEq.isInitialized) {

                if (checkedEq.customName != info.customName) {
                    checkedEq = info
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    /**
     * 重置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // Selects the last types 1 preset, persists its name and sends it. It then returns the
        // screen to the preset tab, out of delete mode. deleteSuccess posts this event when the
        // selected custom is deleted.
        for (eq in EqListUtil.preEqs) {
            if (eq.types == 1) {
                checkedEq = eq
                eq.isChecked = true
            }
        }
        SPUtils.getInstance()
            .put(getDevice().blueName + getDevice().address + "name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        adapterCustom.isEdit = false
        mBinding.tvEdit.visibility = View.INVISIBLE
        mBinding.btnEdit.visibility = View.GONE
        mBinding.lnDelete.visibility = View.GONE
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        isEdit = false
        updateTitle()

        adapterCustom.notifyDataSetChanged()
        adapter.notifyDataSetChanged()

    }

    /**
     * 保存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        // Copies the new ordinate into every custom with the same name. chatView draws checkedEq,
        // so the chart changes only when checkedEq is that same object.
        if (event.eq.types == 0) {
            for (index in EqListUtil.customEqs.indices) {
                if (EqListUtil.customEqs[index].customName == event.eq.customName) {
                    EqListUtil.customEqs[index].ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- ${EqListUtil.customEqs[index].customName} ${EqListUtil.customEqs[index].ordinate}  ${event.eq.ordinate}")
                    chatView()
                    updateEditView()
                }
            }

        }
    }

    /**
     * Eq编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // topType is 2 for a selected custom and 1 otherwise, and is passed to
        // UpdateUtils.synchPointEq. Event type 0 creates a custom seeded from checkedEq; type 1
        // opens the given EQ in the detail screen; type 3 asks for deletion of checkedEq; any
        // other type creates a custom with default gains.
        var topType: Int
        if (::checkedEq.isInitialized) {
            topType = if (checkedEq.types == 0) 2 else 1

        } else {
            topType = 1
        }

        if (info.type == 0) {

            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq(
                "3210433",
                getDevice().blueName, topType, checkedEq.customName, 2
            )
        } else if (info.type == 1) {
            editType = 0
            info.eq?.let {
                checkedEq = it
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq(
                "3210434",
                getDevice().blueName, topType, checkedEq.customName, 1
            )
        } else if (info.type == 3) {
            // DeleteEqEvent is received by eqDeleteInfo in this same activity, which opens the
            // confirmation dialog.
            deleteEq = checkedEq
            EventBus.getDefault().post(DeleteEqEvent(deleteEq!!))
        } else {
            editType = 0
            showCreateDialog()

            UpdateUtils.synchPointEq(
                "3210435",
                getDevice().blueName, topType, "", 2
            )
        }
    }

    /**
     * Eq编辑完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        // Restyles the current tab after the detail screen reports completion.
        updateTitle()
    }

    /**
     * No dialog is shown here: a custom with a generated name is saved and sent straight away.
     * isJump is true, so the saved result then opens the detail screen.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    /**
     * 自定义Eq 创建
     */
    private fun junmpEqDetail(name: String) {

        val email = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(getDevice().blueName, getDevice().address)
        val productId = DateUtils.getProductId(getDevice().blueName)

        var gain = EqUtil.getCustomGains(getDevice().blueName).toList().toString()
            .replace("[", "").replace("]", "")

        var freq = EqUtil.getCustomGainString(getDevice().blueName).toList().toString()
            .replace("[", "").replace("]", "")


        var freqs = ArrayList<Int>()
        freqs.addAll(EqUtil.getCustomFreq(getDevice().blueName))

        LogUtils.d("自定义Eq-- $gain")

        if (editType == 1) {
            if (::checkedEq.isInitialized) {
                gain = checkedEq.ordinate
            }
        }
        val equalizerBean = EqualizerBean(
            "",
            if (TextUtils.isEmpty(name)) EqUtil.getUnnameEq(EqListUtil.customEqs) else name,
            equipId,
            "",
            getDevice().address,
            freq,
            freqs,
            gain,
            "",
            email,
            productId,
            false, 0,
            if (EqListUtil.customEqs.isEmpty()) 100 else EqListUtil.customEqs[0].sort + 1
        )

        // saveNewEq sends the curve, persists it and hands it to the ViewModel.
        saveNewEq(equalizerBean)
    }

    /**
     * Stores a curve read from the device as a new custom, named hasName or a generated name, with
     * the same sort rule as junmpEqDetail(name). isJump is cleared first, so saveNewEq does not
     * send the curve back and saveResults does not open the detail screen.
     */
    private fun currentEq(value: String,hasName:String ="") {
        isJump = false
        val email = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(getDevice().blueName, getDevice().address)
        val productId = DateUtils.getProductId(getDevice().blueName)

        var freqs = ArrayList<Int>()
        freqs.addAll(EqUtil.getCustomFreq(getDevice().blueName))

        var gain = EqUtil.getCustomGainString(getDevice().blueName).toList().toString()
            .replace("[", "").replace("]", "")

        LogUtils.d("自定义Eq-- $value  $hasName")
        val equalizerBean = EqualizerBean(
            "",
            if (TextUtils.isEmpty(hasName))  EqUtil.getUnnameEq(EqListUtil.customEqs) else hasName,
            equipId,
            "",
            getDevice().address,
            gain,
            freqs,
            value,
            "",
            email,
            productId,
            false, 0,
            if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
        )

        saveNewEq(equalizerBean)
    }

    /**
     * Opens EqDetail68Activity for checkedEq. The bean goes both to SPUtils as JSON under
     * "eq_info" and into the intent; the custom list is added as JSON only when it is not empty.
     */
    private fun junmpEqDetail() {
        val intent = Intent()

        val instance = SPUtils.getInstance()
        instance.put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", getDevice())
        intent.putExtra("eq_name_type", nameType)
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }

        context?.let {
            intent.setClass(it, EqDetail68Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Same as junmpEqDetail() but for the bean passed in, which shadows the field; saveResults
     * uses it to open a freshly saved EQ.
     */
    private fun junmpEqDetailNew(checkedEq: EqualizerBean) {
        val intent = Intent()

        val instance = SPUtils.getInstance()
        instance.put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("eq_name_type", nameType)

        intent.putExtra("device_info1", getDevice())
        if (EqListUtil.customEqs.isNotEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        context?.let {
            intent.setClass(it, EqDetail68Activity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * With no saved name, the first entry is checked and selected, and the other entries keep
     * their flags. With a saved name, each entry is checked exactly when its name matches, and the
     * last match becomes checkedEq.
     */
    fun checkedView(eq: ArrayList<EqualizerBean>) {
        var eqNameStr =
            SPUtils.getInstance().getString(getDevice().blueName + getDevice().address + "name", "")
        if (TextUtils.isEmpty(eqNameStr)) {
            if (eq.isNotEmpty()) {
                eq[0].isChecked = true
                checkedEq = eq[0]
                return
            }
        } else {
            for (element in eq) {
                if (element.customName == eqNameStr) {
                    element.isChecked = true
                    checkedEq = element

                } else {
                    element.isChecked = false
                }
            }
        }
    }

    /**
     * True while the custom list is in delete mode; it keeps btnEdit hidden.
     */
    private var isEdit = false

    /**
     * Decides editType from checkedEq.types; the chart stays visible in every branch. On type-2
     * devices: 0 gives 0, 1 gives -1, others give 1. On other devices everything but 0 gives -1,
     * unless EqListUtil.spearkEqEdit allows editing, which gives 1.
     */
    fun updateEditView() {
        if (::checkedEq.isInitialized) {
            mBinding.rlEq.background = null

            if (DeviceConstant.deviceType(getDevice().blueName) == 2) {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        0
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        1
                    }
                }
            } else {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        0
                    }

                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    3 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }

                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        -1
                    }
                }

                if (EqListUtil.spearkEqEdit(getDevice().blueName, checkedEq.types)) {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    editType = 1
                }
            }
        }
    }


    /**
     * Assigned in afterCreate; every send and query goes through it.
     */
    private lateinit var btClient: BtClient

    /**
     * Type values matched in sendEqData: 1 is the default, 4 to 15 are presets, and 3 or 0 are
     * custom curves.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    private var CUSTOMED = 0

    /**
     * Clears the "isPre" flag, then routes on types. Types 2, and values outside the listed
     * ranges, send nothing.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        SPUtils.getInstance().put(getDevice().blueName + getDevice().address + "isPre", false)
        when (eqBean.types) {
            DEFAULT -> {

                eqDefault()
            }

            // The preset index sent is types - 3, so type 5 sends 2. Gains are taken from the
            // ordinate after removing brackets and ".5". Each of the three device names has its
            // own send path; other names send nothing.
            PRESET, in PRESET..15 -> {
                var gain = eqBean.ordinate.replace("[", "")
                    .replace("]", "").replace(".5", "").trim().toString()
                    .split(",")

                when (getDevice().blueName) {
                    "Tribit PocketGo" -> {
                        btClient.bleSendDataNormal(Bts13Util.eqSet(eqBean.types - 3, null))
                    }

                    "TRIBIT XSound Go" -> {
                        btClient.io?.send(Bts31Util.eqSet(
                            eqBean.types - 3,
                            EqUtil.getBts36GainArray1(gain)
                        ))
                    }

                    "Tribit StormBox Mini+" -> {

                        // For this device, gains are added only when PageUtil.isNewVersion33 is
                        // set; otherwise only the index is sent.
                        if (PageUtil.isNewVersion33) {
                            btClient.bleSendDataNormal(
                                Bts31Util.eqSet(
                                    eqBean.types - 3,
                                    EqUtil.getBts36GainArray(gain)
                                )
                            )
                        } else {
                            btClient.bleSendDataNormal(Bts31Util.eqSet(eqBean.types - 3, null))

                        }
                    }
                }
            }

            // Custom curves (types 3, or 0 through CUSTOMED) send their full gain array.
            CUSTOM, CUSTOMED -> {
                sendCustomEq(eqBean)
            }
        }
    }

    /**
     * Sends a custom curve with 254 as the first argument of Bts13Util.eqSet. Gains are converted
     * by the EqUtil helper for each device name; unknown names send nothing.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val gains = eqBean.ordinate.replace("[", "")
            .replace("]", "").trim().toString()
            .split(",")

        when (getDevice().blueName) {


            "TRIBIT XSound Go" -> {
                btClient.io?.send(
                    Bts13Util.eqSet(
                        254,
                        EqUtil.getBts68GainArray(gains)
                    )
                )
            }

            "Tribit PocketGo" -> {
                val data1 = Bts13Util.eqSet(
                    254,

                    EqUtil.getBts68GainArray(gains)
                )

                btClient.bleSendDataNormal(data1)

            }

            "Tribit StormBox Mini+" -> {
                val data1 = Bts13Util.eqSet(
                    254,
                    EqUtil.getBts33GainArray(gains)
                )
                btClient.bleSendDataNormal(data1)

            }
        }
    }

    /**
     * Sends preset 0: two device names get nine gain values of 6 each, the other gets no gain
     * array.
     */
    private fun eqDefault() {
        when (getDevice().blueName) {
            "TRIBIT XSound Go" -> {
                btClient.io?.send(Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                ))
            }

            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts31Util.eqSet(0, null))

            }

            "Tribit StormBox Mini+" -> {
                val data1 = Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                )
                btClient.bleSendDataNormal(data1)
            }
        }
    }

    /**
     * Checks presets whose name equals PageUtil.eqName; the R.string.music name also checks the
     * R.string.default_sound_effect entry. Customs are scanned after presets, so a matching custom
     * wins and sets type to 1. If nothing matches, type and checkedEq keep their earlier values.
     */
    private fun updateListView() {
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = eq.customName == (PageUtil.eqName)

            // With the R.string.music name, the R.string.default_sound_effect entry is also marked checked.
            if (PageUtil.eqName == ResourceUtils.getString(R.string.music)) {
                if (eq.customName == ResourceUtils.getString(R.string.default_sound_effect)) {
                    eq.isChecked = true
                }
            }

            if (eq.isChecked) {
                checkedEq = eq
                type = 0
            }

        }

        for (eq in EqListUtil.customEqs) {
            eq.isChecked = eq.customName == (PageUtil.eqName)
            if (eq.isChecked) {
                checkedEq = eq
                type = 1
            }
        }
        // Switches to the tab holding the selection, syncs that list's check marks and scroll
        // position, then redraws.
        if (::checkedEq.isInitialized) {
            if (type == 0) {
                showEqList()
                updateChecked(checkedEq)

            } else {
                showCustomList()
                updateChecked1(checkedEq)

            }
            chatView()
        }
    }


    /**
     * EqUtil.preEqIndex turns the reported value into a preset number for this device.
     */
    private fun preEqIndex(beforeGain: Int) {
        updateEqView(EqUtil.preEqIndex(beforeGain, getDevice().blueName))
    }

    /**
     * Maps the preset number to a name in PageUtil.eqName. 4 keeps the saved name and 5 selects
     * the R.string.kt_2001 entry; numbers without a branch leave the name unchanged.
     * updateListView then applies it.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.meirong_first)
            }


            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.music)

            }

            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.gaoyin_ka)

            }

            4 -> {
                PageUtil.eqName = SPUtils.getInstance().getString(getDevice().blueName + getDevice().address + "name", "")

            }


            5 -> {
                // Reads the saved custom gains, or the Bts12Constant.customGains when none are
                // saved, and parses them into integers.
                var getData: String =
                    SPUtils.getInstance().getString("eq_custom" + getDevice().blueName, "")
                var orginData =
                    if (TextUtils.isEmpty(getData)) {
                        Bts12Constant.customGains.toList().toString()
                            .replace("[", "").replace("]", "").trim().toString()
                            .split(",")
                    } else {
                        getData.replace("[", "")
                            .replace("]", "").trim().toString()
                            .split(",")
                    }


                var getInt = ArrayList<Int>()

                for (element in orginData) {
                    getInt.add(element.trim().toString().toInt())
                }

                PageUtil.eqName = ResourceUtils.getString(R.string.kt_2001)
            }

            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.live_concert)
            }


            7 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.bass_ka)
            }


            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.jugao)
            }


            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.kt_bass_2)

            }


            10 -> {
                PageUtil.eqName = (
                    ResourceUtils.getString(R.string.yinzhijingpin)

                )
            }

            11 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.high_treble)

            }

            12 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.rockfort)

            }

            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.liuxingyinyue)
            }


            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.orchestra)
            }


            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.popmusic)
            }

            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.kt_position_1_revert)
            }

            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.kt_2KT_029)
            }

            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.kt_bass_1)
            }


        }
        updateListView()
    }

    /**
     * Sends the curve first when isJump is set. A Gson round trip gives a separate copy, so
     * setting types 0 and needUpload does not change the bean passed in. Only a successful local
     * saveOrUpdate, keyed on name and mac, reaches the ViewModel, whose result arrives in
     * saveResults.
     */
    private fun saveNewEq(eqInfo1: EqualizerBean) {

        if (isJump) {
           sendCustomEq(eqInfo1)
        }

        val eqInfo = GsonUtils.fromJson(
            GsonUtils.toJson(eqInfo1),
            EqualizerBean::class.java
        )

        eqInfo.types = 0
        eqInfo.needUpload = true
        if (eqInfo.saveOrUpdate("customname=? and mac=?", eqInfo1.customName, eqInfo1.mac)) {
           mViewModel.updateSave(eqInfo, eqInfo1.myId)

        }

    }

    /**
     * Receives ConnectStatus from this activity and others, and switches between the content and
     * the disconnected view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Target of a single delete request from DeleteEqEvent; it is used when no rows are marked.
     */
    private var deleteEq: EqualizerBean? = null
    /**
     * Rows marked in delete mode. Entries are added and removed by object, from the iv_delete
     * toggle.
     */
    private var deletes = ArrayList<EqualizerBean>()

    /**
     * 删除过
     */
    private fun deleteSuccess() {
        // Deletes the marked customs, or deleteEq alone when nothing is marked. The loop runs over
        // a copy because quitEdit clears deletes during it. Each row is removed locally by name
        // and mac, with errors logged. A checked row falls back to the default through
        // EventEqDefault. Names leave EqUtil, and the rows leave customEqs last.
        var datas = ArraySet<EqualizerBean>()
        if (deletes.isEmpty()) deleteEq?.let { deletes.add(it) }
        for (data in ArrayList(deletes)) {
            try {
                LogUtils.d("本地删除-- ${LitePal.deleteAll(EqualizerBean::class.java, "customname = ? and mac =?", data.customName,data.mac)}")
            } catch (e:Exception) {
                LogUtils.d("本地删除-- ${e.message}")
            }

            if (data.isChecked) {

                EventBus.getDefault().post(EventEqDefault())

            } else {

                quitEdit()
            }

            datas.add(data)
            EqUtil.removeEqName(data.customName)
        }

        EqListUtil.customEqs.removeAll(datas)
        adapterCustom.notifyDataSetChanged()
        deletes.clear()
        deleteEq = null
    }

    /**
     * Eq 点击
     */
    private fun itemClick(i: Int) {

        // Both bounds are checked because preEqs can change between the tap and the call.
        if (i >= EqListUtil.preEqs.size) return
        if (i >= adapter.data.size) return

        // checkedIndex is shared by both lists and holds an index into whichever list was used
        // last.
        if (checkedIndex != i) {
            if (::checkedEq.isInitialized) {
                checkedEq.isChecked = false
            }
            adapter.updateCheckedView(checkedIndex, i)
            checkedIndex = i
        }

        checkedEq = EqListUtil.preEqs[i]
        for (eq in EqListUtil.preEqs) {
            eq.isChecked = false
        }
        for (eq in EqListUtil.customEqs) {
            eq.isChecked = false
        }

        checkedEq.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        // The index is saved under two keys (blueName + address, and blueName alone), and the name
        // under blueName + address + "name", which is the key the rest of this class reads.
        SPUtils.getInstance().put(getDevice().blueName + getDevice().address, i)

        SPUtils.getInstance()
            .put(getDevice().blueName + getDevice().address + "name", checkedEq.customName)
        SPUtils.getInstance().put(getDevice().blueName, i)

        // The device is updated before the chart is redrawn, and the ViewModel and UpdateUtils are
        // told afterwards.
        changeEq()
        chatView()
        mViewModel.eventEq(this, getDevice().blueName, checkedEq)

        eqChecked()

    }

    /**
     * Eq 点击
     */
    private fun itemClick1(position: Int) {
        // Same flow as itemClick for the custom list. It also posts EqChangeEvent with the chosen
        // name.
        if (position < EqListUtil.customEqs.size && position < adapterCustom.data.size) {
            if (checkedIndex != position) {
                if (::checkedEq.isInitialized) {
                    checkedEq.isChecked = false
                }
                adapterCustom.updateCheckedView(checkedIndex, position)
                checkedIndex = position
            }

            checkedEq = EqListUtil.customEqs[position]

            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }

            checkedEq.isChecked = true
            LogUtils.d("选中-- ${checkedEq.isChecked}  ${checkedEq.customName}")
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq.customName
            SPUtils.getInstance().put(getDevice().blueName + getDevice().address, position)

            SPUtils.getInstance()
                .put(getDevice().blueName + getDevice().address + "name", checkedEq.customName)
            SPUtils.getInstance().put(getDevice().blueName, position)

            changeEq()
            chatView()
            EventBus.getDefault().post(EqChangeEvent(checkedEq.customName))

            mViewModel.eventEq(this, getDevice().blueName, checkedEq)

            eqChecked()
        } else {
            LogUtils.d("超出列表界限 返回")
        }

    }

    /**
     * Also subscribed to EqSaveEvent, next to eqSave. It updates the same-named entries in
     * eqLists, while eqSave updates those in customEqs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(event: EqSaveEvent) {
        if (event.eq.types == 0) {
            for ((index, eq) in eqLists.withIndex()) {
                if (eq.customName == event.eq.customName) {
                    eq.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq--${eq.customName} ${eq.ordinate}  ${event.eq.ordinate}")
                }
            }
        }
    }

    /**
     * -1 means nothing is selected; it is used both as a list index and as the scroll target.
     */
    private var checkedIndex = -1

    /**
     * 更新选中项
     */
    fun updateChecked(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        for ((index, eqItem) in EqListUtil.preEqs.withIndex()) {
            eqItem.isChecked = eqItem.customName == eq.customName
            if (eqItem.isChecked) checkedIndex = index
        }


        adapter.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }

    }

    /**
     * Same as updateChecked for customs, and also makes the name current in PageUtil and SPUtils.
     */
    fun updateChecked1(eq: EqualizerBean) {
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName}")
        checkedIndex = -1
        for ((index, eqItem) in EqListUtil.customEqs.withIndex()) {
            eqItem.isChecked = eqItem.customName == eq.customName
            if (eqItem.isChecked) checkedIndex = index
        }
        PageUtil.eqName = checkedEq.customName
        SPUtils.getInstance()
            .put(getDevice().blueName + getDevice().address + "name", PageUtil.eqName)

        adapterCustom.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)

        }
    }


    /**
     * topType is 1 when the preset list is visible and 2 for the custom list.
     */
    private fun eqChecked() {
        var topType = if (mBinding.rvEq.visibility == View.VISIBLE) {
            1
        } else {
            2
        }
        UpdateUtils.synchPointEq(
            "3210431",
            getDevice().blueName, topType, checkedEq.customName
        )
    }

    /**
     * The positive button calls deleteSuccess directly; the negative button only dismisses.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.kt_2KT_027))
            .setNegativeText(ResourceUtils.getString(R.string.kt_133_1))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeListener(DeleteCancelListener())
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    deleteSuccess()
                }
            })
            .show()
    }

    /**
     * Both adapters wrap the static EqListUtil lists themselves, so changing those lists and
     * calling notifyDataSetChanged is what updates the screen.
     */
    private val adapter = EqNewAdapter(
        R.layout.item_eq_detail71,
        EqListUtil.preEqs
    )
    private val adapterCustom = EqCustomAdapter(
        R.layout.item_eq_custom71,
        EqListUtil.customEqs
    )

    /**
     * After a CustomEqSaveEvent the last entry of eqLists is selected; the index is persisted
     * either way before the check marks are updated.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(getDevice().blueName + getDevice().address, checkedIndex)
        updateCheck()
    }

    /**
     * Checks only the entry at checkedIndex, saves its name, and registers every name with
     * EqUtil.addEqName. With checkedIndex -1, nothing is checked and checkedEq is left unchanged.
     */
    private fun updateCheck() {
        val size = eqLists.size
        for (i in 0 until size) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance()
                    .put(getDevice().blueName + getDevice().address + "name", checkedEq.customName)
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    /**
     * 删除对话框框点击事件
     */
    private inner class DeleteCancelListener :
        BaseDialog.OnDialogClickListener {
        /**
         * Dismisses without deleting; the marks and deleteEq stay as they are.
         */
        override fun onClick(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    /**
     * 删除Eq
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(event: DeleteEqEvent) {
        // Keeps the EQ as deleteEq and opens the confirmation dialog only when
        // PrivateTextUtil.isFastClick_100() returns true.
        if (event.eq != null) {
            deleteEq = event.eq
            if (PrivateTextUtil.isFastClick_100()) {
                showDeleteDialog()
            }
        }
    }


    /**
     * Eq排序
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(event: EqSortEvent) {
        // Redraws both lists after a sort change in the shared lists.
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    override fun onConnected(type: NetworkUtils.NetworkType?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }

    override fun onDisconnected() {
    }
}
