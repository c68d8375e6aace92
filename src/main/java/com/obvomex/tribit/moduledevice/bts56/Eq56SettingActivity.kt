/*
 * Shows a Bluetooth speaker's equalizer settings as two lists, built-in presets and user-made
 * custom EQs, draws the selected curve as a chart and sends the chosen EQ to the device through
 * BtClient. onResume calls queryEqlist, and the ViewModel answers through the eqLists observer.
 * That observer merges the stored rows with EqUtil's presets, rebuilds the shared lists
 * EqListUtil.preEqs and customEqs that both adapters display, saves the rows with LitePal and then
 * asks the device for its EQ state. Replies come into onDataReceived and are handled only after
 * that first query has set hasQuery; they set PageUtil.eqName and move the selection to match. The
 * selected name is kept in SPUtils under blueName + address + "name" and read back by
 * setChartView, checkedView and bts56EqView. EventBus events, registered in initParams and
 * unregistered in onDestroy, drive editing, saving, deleting and the reset to the default preset.
 */
package com.obvomex.tribit.moduledevice.bts56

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
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.databinding.ActivityEqlist56Binding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqButtonDeleteEvent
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

/**
 * Of the listener callbacks, only the Bluetooth state and connection ones do any work here; the
 * network callbacks and the device-discovery callbacks are empty.
 */
class Eq56SettingActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {
    lateinit var mBinding: ActivityEqlist56Binding
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var btClient: BtClient
    private var type: Int = 0 // 0 默认 1 客制化
    private var isEdit = false//是否编辑中

    /**
     * Set in onResume from device.isConnected when no classic connection is found. While it is
     * false, the connect button first tries to switch the adapter on instead of opening the system
     * Bluetooth settings.
     */
    private var isBlueSet = false

    /**
     * Snapshot of the presets returned by EqUtil.getEqPre, refilled by eqPreData. The list
     * observer reads it by position: element 0's ordinate resets stored type-1 entries, element 1
     * becomes customEq and element 2 is the presence check that decides whether the defaults are
     * added again.
     */
    private var defaultEq: java.util.ArrayList<EqualizerBean> = arrayListOf()
    /**
     * Working list of every EQ bean for this device. The list observer rebuilds it, updateList
     * replaces it, and updateCheck indexes it with checkedIndex.
     */
    private var eqLists: java.util.ArrayList<EqualizerBean> = arrayListOf()
    /**
     * Custom EQs marked in edit mode. The isDelete flag of each entry is kept in step with this
     * list, and deleteSuccess removes these entries from storage and from customEqs.
     */
    private var deletes: ArrayList<EqualizerBean> = arrayListOf()
    private var oldEqLists: java.util.ArrayList<EqualizerBean> = arrayListOf()
    private var checkedEq: EqualizerBean? = null
    private var leftLineColor = "#FFE900"
    /**
     * Raw and float-formatted gain strings of the checked EQ; chatView rebuilds both each time it
     * draws.
     */
    private var orginGains: ArrayList<String> = arrayListOf()
    private var gains: ArrayList<String> = arrayListOf()
    /**
     * Values compared with EqualizerBean.types. Type 1 goes through eqDefault, type 3 and type 0
     * (CUSTOMED) go through sendCustomEq, and type 0 also marks user-made entries in customEqs.
     */
    private val DEFAULT = 1
    private val PRESET = 4
    private val CUSTOM = 3
    private var CUSTOMED = 0
    /**
     * Gate for onDataReceived: it becomes true just before the first btClient.queryEqState call in
     * the list observer and false again in onDestroy, so replies that come before any list load
     * are ignored.
     */
    private var hasQuery = false
    /**
     * Set by updateEditView and the event handlers to -1, 0 or 1. Only the value 1 changes
     * anything in the shown code: junmpEqDetail(name) then seeds the new entry with checkedEq's
     * gains.
     */
    private var editType = 0

    /**
     * Passed to the detail screen as the "eq_name_type" extra; the shown code only ever sets it to
     * "0".
     */
    private var nameType: String = "0"
    /**
     * EqualizerButton rows for this product, loaded by queryButtons in ascending sort order.
     * bts56EqView compares the gains a device reports against them to find a name.
     */
    private var buttonList = arrayListOf<EqualizerButton>()
    private var customEq: EqualizerBean? = null
    /**
     * When true, saveNewEq also sends the gains to the device and the saveResluts observer opens
     * the detail screen. currentEq clears it, so entries built from gains the device reported are
     * neither sent back nor opened. The observer also clears it after each save.
     */
    private var isJump = true

    /**
     * Set by a CustomEqSaveEvent and used up once by updateCheckIndex, which then selects the last
     * entry of eqLists.
     */
    private var isSaveEq = false//保存自定义Eq

    /**
     * Target of a single delete requested by a DeleteEqEvent. The deleteResult observer acts only
     * while it is non-null, and showDeleteDialog falls back to it when nothing is marked.
     */
    private var deleteEq: EqualizerBean? = null//删除的eq
    /**
     * Set by setChartView to 1 when the saved EQ is a custom one (type 0), otherwise 0.
     */
    private var mLastPageIndex: Int = 0

    /**
     * Both lists' scroll listeners write this flag, and item clicks in either list are ignored
     * while it is true.
     */
    private var isScrolled = false//是否正在滑动列表
    private var receiveDatas: ArrayList<ReceiveData> = arrayListOf()

    /**
     * Both adapters are built on the shared EqListUtil lists themselves, so changes made to those
     * lists show up after a notifyDataSetChanged call.
     */
    private var adapter: EqNewAdapter = EqNewAdapter(R.layout.item_eq_list56, EqListUtil.preEqs)
    private var adapterCustom: EqCustomAdapter =
        EqCustomAdapter(R.layout.item_eq_custom_list, EqListUtil.customEqs)
    /**
     * Position of the selection in whichever list set it last; -1 when nothing is selected. The
     * preset list and the custom list share this one field.
     */
    private var checkedIndex = -1


    /**
     * The binding and ViewModel must exist before initObserver runs, because the observers and
     * adapters use both. The adapters are attached before any data arrives, since loading only
     * starts in onResume.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist_56)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.setLifecycleOwner(this)
        initObserver()
        initAdapter()
        initAdapter1()
        initListener()
        setBottom()
        return mBinding
    }

    /**
     * EqUtil.eqNames is cleared here and refilled by updateCheck through EqUtil.addEqName.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
        queryButtons()
    }

    /**
     * Fills eqLists through EqUtil.getEqPre and then copies it, so defaultEq and eqLists hold the
     * same bean objects until the observer clears eqLists.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
    }

    /**
     * Chooses checkedEq from the saved name before the chart is drawn. With no saved name, the
     * entry of type DEFAULT is chosen. For device type 1 with the saved name music, both the music
     * and music_back entries are checked. Otherwise the entry whose customName matches is chosen.
     * None of the loops stops early, so the last match wins.
     */
    private fun setChartView() {
        val savedEqName =
            SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(savedEqName)) {
            // Only when eqLists is empty is it filled from the presets, so that the DEFAULT search
            // has something to look through.
            if (eqLists.isEmpty()) {
                eqLists = EqUtil.getEqPre(device, eqLists)
            }
            for (pre in eqLists) {
                if (pre.types == DEFAULT) {
                    checkedEq = pre
                }
            }
        } else if (DeviceConstant.deviceType(device.blueName) == 1 && savedEqName == ResourceUtils.getString(
                R.string.music
            )
        ) {
            for (pre in eqLists) {
                if (pre.customName == ResourceUtils.getString(R.string.music) || pre.customName == ResourceUtils.getString(
                        R.string.music_back
                    )
                ) {
                    pre.isChecked = true
                    checkedEq = pre
                }
            }
        } else {
            for (pre in eqLists) {
                if (pre.customName == savedEqName) {
                    checkedEq = pre
                    // Example: a saved name that matches a custom entry (types 0) sets the value
                    // to 1; a match with any preset sets it to 0.
                    mLastPageIndex = if (pre.types == 0) 1 else 0
                }
            }
        }
        chatView()
    }

    private fun initObserver() {
        // Runs on every list load from mViewModel.localEqlist. It rebuilds the shared lists from
        // scratch, sorts each stored bean into custom or preset, drops presets the firmware
        // doesn't support, writes every kept bean back with LitePal and finally sends the device a
        // state query.
        mViewModel.eqLists.observe(this) { data ->
            eqPreData()
            // The shared lists back both adapters and are rebuilt here on every load, so they are
            // emptied first to avoid duplicates.
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()

            eqLists.clear()
            val no = DateUtils.versionView(device.version)
            // The default presets are put first when the stored data has fewer entries than
            // defaultEq or lacks its third element, so a device whose stored list is short still
            // shows every preset.
            if (defaultEq.isNotEmpty() && (data.size < defaultEq.size || !data.contains(defaultEq[2]))) {
                eqLists.addAll(defaultEq)
                customEq = defaultEq[1]
            }
            if (data.isNotEmpty()) {
                EqUtil.updateFreq(device, data)
                for (eq in data) {
                    // Custom gains stored as decimals are cut down to whole numbers, for example
                    // "[1.0,-2.0]" becomes "[1,-2]".
                    if (eq.types == 0 && eq.ordinate.contains(".0")) {
                        eq.ordinate = eq.ordinate.replace(".0", "").trim()
                    }
                    // contains relies on EqualizerBean's own equality, so a stored bean that
                    // equals a default one is not added a second time.
                    if (!eqLists.contains(eq)) {
                        eqLists.add(eq)
                    }
                    //需要更新默认Eq
                    if (eq.types == 1 && eq.ordinate.trim().replace("[", "").replace("]", "")
                            .split(",") != defaultEq[0].ordinate.trim().replace("[", "")
                            .replace("]", "").split(",")
                    ) {
                        // The two gain lists are compared token by token after the brackets are
                        // stripped, so spacing counts. Example: "[0,1]" and "[0, 1]" give
                        // ["0","1"] and ["0"," 1"], which differ, and the default ordinate is
                        // copied over.
                        eq.ordinate = defaultEq[0].ordinate
                    }
                    if (eq.types == 0) {
                        // Custom entries are de-duplicated by name as well as by equality, so only
                        // the first bean with a given name enters customEqs. Every one is still
                        // saved, keyed by name and mac.
                        var customExit = false
                        for (ce in EqListUtil.customEqs) {
                            if (ce.customName == eq.customName) {
                                customExit = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(eq) && !customExit) {
                            EqListUtil.customEqs.add(eq)
                        }
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                    } else if (eq.types == CUSTOM) {
                        // type 3 entries are skipped
                    } else {
                        // Type 10 is kept only when versionView of the device version is above
                        // 10083. Otherwise it is taken out of eqLists and deleted from LitePal, so
                        // it stays hidden on older firmware.
                        if (eq.types == 10) {
                            //Ex-XBass
                            if (no > 10083) {
                                if (!EqListUtil.preEqs.contains(eq)) {
                                    EqListUtil.preEqs.add(eq)
                                }
                                eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                            } else {
                                if (eqLists.contains(eq)) {
                                    eqLists.remove(eq)
                                }
                                eq.delete()
                            }
                        } else if (eq.types == 11) {
                            // Type 11 is kept only when the version is between 10085 and 10093,
                            // both excluded, and DateUtils.dspVersion is above 10072. Otherwise it
                            // is removed and deleted just as type 10 is.
                            if (no > 10085 && DateUtils.dspVersion > 10072 && no < 10093) {
                                if (!EqListUtil.preEqs.contains(eq)) {
                                    EqListUtil.preEqs.add(eq)
                                }
                                eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                            } else {
                                if (eqLists.contains(eq)) {
                                    eqLists.remove(eq)
                                }
                                eq.delete()
                            }

                        } else {
                            if (!EqListUtil.preEqs.contains(eq)) {
                                EqListUtil.preEqs.add(eq)
                            }
                            // Presets are saved keyed by type and mac, which leaves one stored row
                            // for each preset type on each device.
                            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                        }
                    }
                }
            }
            //init eq
            EqUtil.updateFreq(device, defaultEq)
            // Adds every default preset that is still missing, except the one named custom_equ.
            // For the one model name compared below, types 10 and 11 also need the same firmware
            // checks as above, though type 11 has no upper version bound in this loop.
            for (def in defaultEq) {
                if (!EqListUtil.preEqs.contains(def) && def.customName != ResourceUtils.getString(R.string.custom_equ)) {
                    if (device.blueName == "Tribit StormBox Blast 2" && def.types == 10) {
                        if (no > 10083) {
                            EqListUtil.preEqs.add(def)
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && def.types == 11) {
                        if (no > 10085 && DateUtils.dspVersion > 10072) {
                            EqListUtil.preEqs.add(def)
                        }
                    } else {
                        EqListUtil.preEqs.add(def)
                    }
                }
            }
            // With no custom entries the adapter shows the empty view and the add button is
            // hidden; otherwise the button is shown unless edit mode is on.
            if (EqListUtil.customEqs.isEmpty()) {
                setCustomEmpity()
            } else {
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                // newest custom eq first
                EqListUtil.customEqs.sortWith(compareBy { it.sort })
                // Reversing the ascending sort leaves the largest sort value first. New entries
                // get customEqs[0].sort + 1: for example, sorts 100 and 101 are shown as [101,
                // 100], and the next new entry gets 102 and appears at the top.
                EqListUtil.customEqs.reverse()
            }

            // setChartView picks a first selection, then checkedView runs over the presets and
            // then the custom list. A saved name found in the custom list therefore ends as
            // checkedEq.
            setChartView()
            updateEditView()
            checkedView(EqListUtil.preEqs)
            checkedView(EqListUtil.customEqs)

            // The number of custom EQs is saved under "eq_custom_num".
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            // hasQuery is set before the query goes out, so that the device's reply passes the
            // gate in onDataReceived.
            hasQuery = true
            btClient.queryEqState(device.blueName)
        }
        // Runs after mViewModel.updateSave succeeds. It makes the saved bean the only checked
        // entry, stores its name as the selection and puts it at the top of customEqs if it is
        // new. It then opens the detail screen when isJump is set or reloads the list otherwise,
        // and clears isJump afterwards.
        mViewModel.saveResluts.observe(this) { bean ->
            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", bean.customName)
            bean.isChecked = true
            for (eq in EqListUtil.customEqs) {
                eq.isChecked = false
            }
            for (eq in EqListUtil.preEqs) {
                eq.isChecked = false
            }
            if (!EqListUtil.customEqs.contains(bean)) {
                EqListUtil.customEqs.add(0, bean)
            }
            checkedEq = bean
            chatView()
            updateEditView()
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            if (isJump) {
                junmpEqDetailNew(bean)
            } else {
                queryEqlist()
            }
            isJump = false
        }

        // Runs deleteSuccess only when the ViewModel reports a positive count and a single-delete
        // target is set.
        mViewModel.deleteResult.observe(this) { result ->
            if (result > 0 && deleteEq != null) {
                deleteSuccess()
            }
        }
        // Writes each returned bean back with the key its kind uses (name and mac for custom, type
        // and mac for presets), replaces eqLists and recomputes the selection. Only the preset
        // adapter is refreshed.
        mViewModel.updateList.observe(this) { bean ->
            if (bean.isNotEmpty()) {
                EqUtil.updateFreq(device, bean)
                for (eq in bean) {
                    if (eq.types == 0) {
                        eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                    } else {
                        eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                    }
                }
                eqLists.clear()
                eqLists.addAll(bean)
                updateCheckIndex()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the view adapterCustom shows while customEqs is empty, inflated without a parent. Its
     * add button is set to GONE here, and the Add button in the header is hidden too.
     */
    private fun setCustomEmpity() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_eq_custom_empity, null)
        view.findViewById<TextView>(R.id.tv_custom_eq).setText(R.string.current_no_eq)
        view.findViewById<TextView>(R.id.tv_tip).setText(R.string.create_new_eq)
        val btnNew = view.findViewById<TextView>(R.id.btn_new)
        btnNew.setText(R.string.add)
        btnNew.visibility = View.GONE
        btnNew.setOnClickListener {
            isJump = true
            nameType = "0"
            junmpEqDetail("")
        }
        adapterCustom.setEmptyView(view)
        mBinding.btnEdit.visibility = View.GONE
    }

    private fun initAdapter() {
        // The title tabs are set up here for every device except the model named in the check, and
        // for that model only on versions above 10126.
        if (device.blueName != "Tribit QuietPlus 81" || DateUtils.versionView(device.version) > 10126) {
            updateTitle()
        }
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        // Child clicks on the preset list. tv_play posts a CustomEqEvent of type 0, which this
        // activity's eqEdit receives; it sets editType to 1 and creates a new custom EQ seeded
        // with that preset's gains. tv_edit opens DialogDefault's edit-list dialog.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.tv_play -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            1,
                            checkedEq!!.customName,
                            2
                        )
                        EventBus.getDefault().post(CustomEqEvent(checkedEq!!, 0))
                    }

                    R.id.tv_edit -> {
                        checkedEq = EqListUtil.preEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210432",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            2
                        )
                        if (context != null) {
                            DialogDefault.showEditListDialog(checkedEq!!, context!!)
                        }
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            3
                        )
                    }
                }
            }
        }
        // Row taps select a preset only while the list is not scrolling and
        // PrivateTextUtil.isFastClick_100() returns true.
        adapter.setOnItemClickListener { _, _, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                itemClick(position)
            }
        }
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any state other than idle counts as scrolling; onScrolled below may then
                // overwrite the flag.
                isScrolled = (newState != RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any non-zero movement sets the flag, and a callback with zero movement clears
                // it.
                isScrolled = (dx != 0 || dy != 0)
            }
        })
        mBinding.rvEq.setAdapter(adapter)
        LogUtils.d("选择的Eq 初始化")
    }

    private fun initAdapter1() {
        adapterCustom.deviceName = device.blueName
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(context)
        // Child clicks on the custom list: tv_play creates a copy through eqEdit, as in the preset
        // list; iv_delete marks or unmarks the row for deletion; tv_edit opens the detail screen
        // for the existing entry.
        adapterCustom.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                when (view.id) {
                    R.id.tv_play -> {
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210433",
                            device.blueName,
                            1,
                            checkedEq!!.customName,
                            2
                        )
                        EventBus.getDefault().post(CustomEqEvent(checkedEq!!, 0))
                    }

                    // Toggles the row in deletes and keeps its isDelete flag and check icon in
                    // step. The Delete button is visible only while at least one row is marked.
                    R.id.iv_delete -> {
                        val imageView = adapter.getViewByPosition(
                            position,
                            R.id.iv_delete
                        ) as ImageView
                        val data = EqListUtil.customEqs[position]
                        if (deletes.contains(data)) {
                            data.isDelete = false
                            deletes.remove(data)
                            imageView.setImageResource(R.mipmap.icon_check_no)
                        } else {
                            deletes.add(data)
                            data.isDelete = true
                            imageView.setImageResource(R.mipmap.icon_check)
                        }
                        if (!deletes.isEmpty()) {
                            mBinding.btnDelete.visibility = View.VISIBLE
                        } else {
                            mBinding.btnDelete.visibility = View.GONE
                        }
                        LogUtils.d("删除选中-- " + deletes.size)
                    }

                    R.id.tv_edit -> {
                        //custom eq list
                        checkedEq = EqListUtil.customEqs[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq(
                            "3210432",
                            device.blueName,
                            2,
                            checkedEq!!.customName,
                            2
                        )
                        // editType 0 makes junmpEqDetail() open the stored entry as it is, with no
                        // copy made.
                        editType = 0
                        junmpEqDetail()
                        UpdateUtils.synchPointEq(
                            "3210434",
                            device.blueName,
                            type,
                            checkedEq!!.customName,
                            1
                        )
                    }
                }
            }
        }
        // Row taps select a custom EQ under the same scroll and fast-click checks as the preset
        // list.
        adapterCustom.setOnItemClickListener { _, _, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("选择的Eq " + EqListUtil.customEqs[position].customName + " " + position)
                itemClick1(position)
            }
        }

        mBinding.rvEqCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolled = (newState != RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrolled = (dx != 0 || dy != 0)
            }
        })
        mBinding.rvEqCustom.adapter = adapterCustom
        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Needs checkedEq to be set; every caller sets it first.
     */
    private fun changeEq() {
        sendEqData(checkedEq!!)
    }

    /**
     * Selects a preset. It moves the check mark through the adapter, clears the flags in both
     * lists, saves the position under blueName + address and under blueName and the name under
     * blueName + address + "name", then sends the EQ to the device, redraws the chart and tells
     * the ViewModel.
     */
    private fun itemClick(position: Int) {
        // The position must be valid in both the shared list and the adapter's data before
        // anything changes.
        if (position < EqListUtil.preEqs.size && position < adapter.data.size) {
            val upIndex = checkedIndex
            if (checkedIndex != position) {
                if (checkedEq != null) {
                    checkedEq!!.isChecked = false
                }
                // The adapter gets the old and new positions so it can redraw those two rows;
                // checkedIndex is updated only when the position changes.
                adapter.updateCheckedView(upIndex, position)
                checkedIndex = position
            }
            checkedEq = EqListUtil.preEqs[position]
            for (pre in EqListUtil.preEqs) {
                pre.isChecked = false
            }
            for (custom in EqListUtil.customEqs) {
                custom.isChecked = false
            }
            checkedEq!!.isChecked = true
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
            PageUtil.eqName = checkedEq!!.customName
            SPUtils.getInstance().put(device.blueName + device.address, position)
            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", checkedEq!!.customName)
            SPUtils.getInstance().put(device.blueName, position)
            changeEq()
            chatView()
            mViewModel.eventEq(this, device.blueName, checkedEq!!)
            eqChecked()
        }
    }

    /**
     * Does the same as itemClick for the custom list. It also posts an EqChangeEvent with the
     * chosen name, which itemClick does not.
     */
    private fun itemClick1(position: Int) {
        if (position < EqListUtil.customEqs.size && position < adapterCustom.data.size) {

            val upIndex = checkedIndex
            if (checkedIndex != position) {
                if (checkedEq != null) {
                    checkedEq!!.isChecked = false
                }
                adapterCustom.updateCheckedView(upIndex, position)
                checkedIndex = position
            }
            checkedEq = EqListUtil.customEqs[position]
            for (pre in EqListUtil.preEqs) {
                pre.isChecked = false
            }
            for (custom in EqListUtil.customEqs) {
                custom.isChecked = false
            }
            checkedEq!!.isChecked = true
            LogUtils.d("选中-- " + checkedEq!!.isChecked + "  " + checkedEq!!.customName)
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()

            PageUtil.eqName = checkedEq!!.customName
            SPUtils.getInstance().put(device.blueName + device.address, position)
            SPUtils.getInstance()
                .put(device.blueName + device.address + "name", checkedEq!!.customName)
            SPUtils.getInstance().put(device.blueName, position)
            changeEq()
            chatView()
            EventBus.getDefault()
                .post(EqChangeEvent(checkedEq!!.customName))
            mViewModel.eventEq(this, device.blueName, checkedEq!!)
            eqChecked()
        } else {
            LogUtils.d("超出列表界限 返回")
        }
    }

    /**
     * Checks the preset whose name equals eq's. checkedIndex ends at the last match, or at -1 when
     * none matches. Scrolling waits until the binding exists.
     */
    fun updateChecked(eq: EqualizerBean) {
        this.checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for ((i, bean) in EqListUtil.preEqs.withIndex()) {
            bean.isChecked = (bean.customName == eq.customName)
            if (bean.isChecked) {
                checkedIndex = i
            }
        }
        adapter.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Works like updateChecked for the custom list, and also makes eq's name the current
     * PageUtil.eqName and the saved selection.
     */
    fun updateChecked1(eq: EqualizerBean) {
        this.checkedEq = eq
        LogUtils.d("更新选中--- " + eq.customName)
        checkedIndex = -1
        for ((i, bean) in EqListUtil.customEqs.withIndex()) {
            bean.isChecked = (bean.customName == eq.customName)
            if (bean.isChecked) {
                checkedIndex = i
            }
        }
        PageUtil.eqName = checkedEq!!.customName
        SPUtils.getInstance()
            .put(device.blueName + device.address + "name", PageUtil.eqName)
        adapterCustom.notifyDataSetChanged()
        if (::mBinding.isInitialized) {
            mBinding.rvEqCustom.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Checks only eqLists[checkedIndex] and saves that entry's name as the selection. Every name
     * is also handed to EqUtil.addEqName; EqUtil.eqNames was cleared in initParams.
     */
    private fun updateCheck() {
        for (i in eqLists.indices) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "name", checkedEq!!.customName)
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
    }

    /**
     * After a CustomEqSaveEvent the last entry of eqLists is selected; for example, with 8 entries
     * checkedIndex becomes 7. The index is then saved under blueName + address.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()
    }


    private fun initListener() {
        // The connect button, while isBlueSet is false and the adapter is off, switches Bluetooth
        // on and shows the "opening" text for 3 seconds. The delay runs in lifecycleScope, so it
        // ends with the activity. In every other case it opens the system Bluetooth settings.
        mBinding.ivBack.setOnClickListener { v ->
            finish()
        }
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (!isBlueSet) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {

                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.is_opening))
                    lifecycleScope.launch {
                        delay(3000)
                        mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.connect_bluetooth))
                    }
                    return@setOnClickListener
                }
            }
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(intent)
        }
        mBinding.tvPre.setOnClickListener {
            showEqList()
        }
        mBinding.tvCustom.setOnClickListener {
            showCustomList()
        }
        // A View keeps only one click listener, so if afterCreate sets its own btnEdit listener
        // after this one, this one is replaced.
        mBinding.btnEdit.setOnClickListener { v ->
            UpdateUtils.synchPointEq(
                "3210432",
                device.blueName,
                0,
                checkedEq!!.customName,
                1
            )
            UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq!!.customName, 1)
            showCreateDialog()
        }
        // Enters edit mode: the add and edit controls are hidden, the delete bar is shown and the
        // custom adapter draws its delete check boxes.
        mBinding.tvEdit.setOnClickListener { v ->
            mBinding.tvEdit.visibility = View.GONE
            mBinding.btnEdit.visibility = View.GONE
            mBinding.btnDelete.visibility = View.GONE
            mBinding.lnDelete.visibility = View.VISIBLE
            adapterCustom.isEdit = true
            isEdit = true
            adapterCustom.notifyDataSetChanged()
        }
        mBinding.btnDelete.setOnClickListener {
            if (!deletes.isEmpty()) {
                showDeleteDialog()
            }
        }
        mBinding.btnCancel.setOnClickListener {
            quitEdit()
        }
    }

    /**
     * Leaves edit mode. With no custom entries left, the Edit link is hidden and the empty view is
     * put back; otherwise every delete mark is cleared and deletes is emptied.
     */
    private fun quitEdit() {
        mBinding.tvEdit.visibility = View.VISIBLE
        mBinding.btnEdit.visibility = View.VISIBLE
        mBinding.btnDelete.visibility = View.GONE
        mBinding.lnDelete.visibility = View.GONE
        adapterCustom.isEdit = false
        isEdit = false

        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        } else {
            for (custom in EqListUtil.customEqs) {
                custom.isDelete = false
            }
            deletes.clear()
        }
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Switches to the custom tab. If the list is empty, the Edit link is hidden and the empty view
     * is installed before the title is redrawn.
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

    private fun showEqList() {
        // Calling quitEdit first means that leaving the custom tab drops any delete marks.
        quitEdit()
        mBinding.rvEq.visibility = View.VISIBLE
        mBinding.rvEqCustom.visibility = View.GONE
        type = 0
        updateTitle()
    }

    /**
     * type 0 styles the preset tab and hides the edit controls; type 1 styles the custom tab and
     * shows Edit only when custom entries exist. Each branch also sets the chart's band labels and
     * gain range for its kind of EQ.
     */
    private fun updateTitle() {
        when (type) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_337F52FF))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.white))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.tvEdit.setVisibility(View.INVISIBLE)
                mBinding.btnEdit.visibility = View.GONE
                setDefaultFreq()
            }

            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.white))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_337F52FF))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                if (!isEdit) {
                    mBinding.btnEdit.visibility = View.VISIBLE
                }
                if (!EqListUtil.customEqs.isEmpty()) {
                    mBinding.tvEdit.visibility = View.VISIBLE
                } else {
                    mBinding.tvEdit.visibility = View.INVISIBLE
                }
                setCustomFreq()
            }
        }
    }

    /**
     * Needs at least nine labels from PageUtil.getFreqList; the tenth label is shown only when the
     * list is longer. The max label gets a "+", so a maxGain of 6 shows as "+6".
     */
    private fun setDefaultFreq() {
        val freqList = PageUtil.getFreqList(device.blueName)
        mBinding.tvFreq1.text = freqList[0]
        mBinding.tvFreq2.text = freqList[1]
        mBinding.tvFreq3.text = freqList[2]
        mBinding.tvFreq4.text = freqList[3]
        mBinding.tvFreq5.text = freqList[4]
        mBinding.tvFreq6.text = freqList[5]
        mBinding.tvFreq7.text = freqList[6]
        mBinding.tvFreq8.text = freqList[7]
        mBinding.tvFreq9.text = freqList[8]
        if (freqList.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList[9]
        } else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        // Called with false for presets; setCustomFreq passes true. The chart's y range for custom
        // curves then uses the resulting PageUtil min and max gains.
        PageUtil.setMaxAndMin(device.blueName, false)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }

    /**
     * Same steps as setDefaultFreq, but with getFreqList1 and the custom gain range.
     */
    private fun setCustomFreq() {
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
        if (freqList.size > 9) {
            mBinding.tvFreq10.visibility = View.VISIBLE
            mBinding.tvFreq10.text = freqList[9]
        } else {
            mBinding.tvFreq10.visibility = View.GONE
        }
        PageUtil.setMaxAndMin(device.blueName, true)
        mBinding.tvMax.text = "+" + PageUtil.maxGain
        mBinding.tvMin.text = PageUtil.minGain.toString()
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the binding exists, and every step below uses it.
        if (!::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2", device.blueName)
        // The model named here skips updateTitle and shows the custom tab only on versions from
        // 10127 up.
        if (device.blueName != "Tribit QuietPlus 81") {
            updateTitle()
        } else {
            val noVersion = DateUtils.versionView(device.version)
            if (noVersion < 10127) {
                mBinding.tvCustom.visibility = View.INVISIBLE
            } else {
                mBinding.tvCustom.visibility = View.VISIBLE
            }
        }
        // With a classic connection the list and the buttons are reloaded; otherwise the current
        // connected flag is kept in isBlueSet and the no-Bluetooth view is shown.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryEqlist()
            normalView()
            queryButtons()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    private fun queryEqlist() {
        // Results arrive through the mViewModel.eqLists observer.
        mViewModel.localEqlist(device.address)
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    /**
     * When the adapter is on and the device has a classic connection, the content is shown.
     * Otherwise the disconnected view is shown and ConnectStatus(false) is posted, which
     * connectChange also receives.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    override fun onConnected(status: NetworkUtils.NetworkType?) {
    }

    override fun onDisconnected() {
    }

    /**
     * Marks the device disconnected and replaces the content with the no-Bluetooth layout and its
     * connect button.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.setText(R.string.connect_bluetooth)
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg))
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth?.root?.visibility = View.GONE
        mBinding.llNoNet?.root?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.white4))
    }

    /**
     * Acts only while this activity is on top and the address matches. A connect reloads the list,
     * and the status is sent out again as ConnectStatus for other subscribers.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            val top = ActivityUtils.getTopActivity()
            if (top is Eq56SettingActivity && device.address == blueDevice.address) {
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

    override fun onDestroy() {
        super.onDestroy()
        hasQuery = false
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Must run after getBinding, since every line uses mBinding. It sets the texts, replaces
     * btnEdit's listener with one that creates a new custom EQ (for every model except the named
     * one, and for that one only above version 10126), registers the network and Bluetooth
     * listeners and starts observing BtClient data.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.eq_title)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth_content)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net_tip)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.eq_preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.custom_equ)
        mBinding.tvEdit.text = ResourceUtils.getString(R.string.edit)
        mBinding.btnEdit.text = ResourceUtils.getString(R.string.add)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
        setDefaultFreq()
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) > 10126 || device.blueName != "Tribit QuietPlus 81") {
            mBinding.btnEdit.setOnClickListener { v ->
                editType = 0
                UpdateUtils.synchPointEq("3210435", device.blueName, clickSource = 1)
                showCreateDialog()
            }
        }

        NetworkUtils.registerNetworkStatusChangedListener(this)
        BlueToothReceiver(mBinding.root.context, this)
        // btClient is assigned here, and the list observer's queryEqState call depends on it.
        btClient = BtClient.getInstance(TribitApp.getInstance())

        btClient.getReceiveData().observe(this) { data ->
            if (data != null) {
                onDataReceived(data)
            }
        }
    }

    /**
     * Handles a frame from the device. The first seven characters of both addresses must match;
     * for example "11:22:33:44:55:66" gives "11:22:3". The list must also have been queried, this
     * screen or DeviceControlActivity must be on top, and the address must equal the device's
     * classic or BLE address.
     */
    fun onDataReceived(receive: ReceiveData) {
        val myMac = device.address.substring(0, 7)
        val receiveMac = receive.address.substring(0, 7)
        if (myMac == receiveMac && hasQuery) {
            if (ActivityUtils.getTopActivity() is Eq56SettingActivity && (device.address == receive.address || device.bleAddress == receive.address)) {

                LogUtils.d("接收数据 " + receive.data.toList())
                ByteUtil.getBlueLogs().add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.toList()))
            } else if (ActivityUtils.getTopActivity() is DeviceControlActivity && (device.address == receive.address || device.bleAddress == receive.address)) {
                LogUtils.d("接收数据 " + receive.data.toList())
                ByteUtil.getBlueLogs().add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 " + receive.data.toList()))
            } else {
                return
            }
            LogUtils.d("接收数据 " + receive.data.toList())

            val received = receive.data
            // Only frames whose first byte equals 234.toByte() are parsed. Commands 0x15 and 0x52
            // carry the EQ state; other commands are ignored.
            if (received[0] == 234.toByte()) {
                val receiveData: BlueData = Bts52Util.getReceive(received)
                val command = receiveData.command
                if (command == 0x15 || command == 0x52) {
                    // The model named here takes only the state number. Other models also pass the
                    // whole payload as text; for example, a payload of [7, 12, 14] becomes
                    // "7,12,14".
                    if (device.blueName == "Tribit StormBox Blast") {
                        val eqState: Int = Bts52Util.payloadToState(receiveData)
                        bts52EqView(eqState)
                    } else {
                        val say =
                            receiveData.payload.toList().toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace("\\s".toRegex(), "")
                        val eqState: Int = Bts52Util.payloadToState(receiveData)
                        bts56EqView(say, eqState)
                    }
                }
            }
        }
    }

    /**
     * With no saved name, the first entry of the given list is checked. The observer calls this
     * for the presets and then for the custom list, so both first entries can end up checked, with
     * checkedEq set to the custom one. With a saved name, only entries with that name are checked.
     */
    fun checkedView(pre: ArrayList<EqualizerBean>) {
        val eqName = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqName)) {
            if (!pre.isEmpty()) {
                pre[0].isChecked = true
                checkedEq = pre[0]
            }
            return
        } else {
            for (eq in pre) {
                if (eq.customName == eqName) {
                    eq.isChecked = true
                    checkedEq = eq
                } else {
                    eq.isChecked = false
                }
            }
        }
    }

    /**
     * Clears the "isPre" flag, then chooses a command by type. Type 1 goes to eqDefault. Types 4
     * to 15 go to eqSetNew with types - 2 as the id; for example, type 5 is sent as 3. Types 3 and
     * 0 send their gains through sendCustomEq. Any other type, such as 2, sends nothing.
     */
    private fun sendEqData(eqBean: EqualizerBean) {
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
        if (eqBean.types == DEFAULT) {
            eqDefault()
        } else if (eqBean.types in 4..15) {
            // ".5" is cut from the gain text, so "[-1.5, 2]" gives the tokens "-1" and " 2".
            var ord: List<String> =
                eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "")
                    .trim().split(",")
            when (eqBean.types) {
                0 -> {
                    btClient.io?.send(
                        Bts52Util.customEqSet1(
                            EqUtil.getBts56GainArray(
                                ord
                            )
                        )
                    )
                }

                else -> {
                    // On new firmware, types below 12 send their own gains; every other case sends
                    // ten values of 12.
                    if (PageUtil.isNewVersion56 && eqBean.types < 12) {
                        btClient.io?.send(
                            Bts52Util.eqSetNew(
                                eqBean.types - 2,
                                EqUtil.getBts56GainArray1(ord)
                            )
                        )
                    } else {
                        btClient.io?.send(
                            Bts52Util.eqSetNew(
                                eqBean.types - 2,
                                arrayOf(12, 12, 12, 12, 12, 12, 12, 12, 12, 12)
                            )
                        )
                    }
                }
            }
        } else if (eqBean.types == CUSTOM || eqBean.types == CUSTOMED) {

            sendCustomEq(eqBean)
        }
    }

    /**
     * Sends an EQ's gains as a custom-EQ frame: "[1,2,3]" becomes ["1","2","3"] before
     * EqUtil.getBts56GainArray converts them. When btClient.io is null, the safe call sends
     * nothing.
     */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        val ord: List<String> =
            eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        btClient.io?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(ord)))
    }

    /**
     * On new firmware, preset 1's gains are sent explicitly: musicGainsN when the new EQ version
     * or isBts56c applies, otherwise musicGainsO. The list text keeps its spaces after the commas,
     * so tokens such as " 2" reach getBts56GainArray1. Older firmware gets eqSet(1).
     */
    private fun eqDefault() {
        if (PageUtil.isNewVersion56) {
            val ord: List<String> =
                if (PageUtil.isNewEqVersion56 || Bts52Util.isBts56c()) {
                    Bts56Constant.musicGainsN.toList().toString().replace("[", "")
                        .replace("]", "").trim().split(",")
                } else {
                    Bts56Constant.musicGainsO.toList().toString()
                        .replace("[", "").replace("]", "").trim().split(",")
                }
            btClient.io?.send(Bts52Util.eqSetNew(1, EqUtil.getBts56GainArray1(ord)))
        } else {
            btClient.io?.send(Bts52Util.eqSet(1))
        }
    }

    /**
     * Turns the state number into PageUtil.eqName: states 1 to 6 are preset names and 7 is the
     * saved custom name. Other numbers leave the name unchanged before the list is re-marked.
     */
    private fun bts52EqView(eqState: Int) {
        when (eqState) {
            1 -> PageUtil.eqName = ResourceUtils.getString(R.string.music)
            2 -> PageUtil.eqName = ResourceUtils.getString(R.string.game)
            3 -> PageUtil.eqName = ResourceUtils.getString(R.string.podcast)
            4 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_hight)
            5 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_good)
            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.source6)
            7 -> PageUtil.eqName = (
                SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            )
        }
        updateListView()
    }

    /**
     * Works like bts52EqView, with different names for states 5 and 6 and extra states 9, 10 and
     * 11. State 10 uses the string resource only on new firmware. A custom state (7) is then
     * resolved to a name from the reported gains.
     */
    private fun bts56EqView(state: String, eqState: Int) {
        when (eqState) {
            1 -> PageUtil.eqName = ResourceUtils.getString(R.string.music)
            2 -> PageUtil.eqName = ResourceUtils.getString(R.string.game)
            3 -> PageUtil.eqName = ResourceUtils.getString(R.string.podcast)
            4 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_hight)
            5 -> PageUtil.eqName = ResourceUtils.getString(R.string.loudly_)
            6 -> PageUtil.eqName = ResourceUtils.getString(R.string.eq_good)
            7 -> PageUtil.eqName = (
                SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            )

            9 -> PageUtil.eqName = ResourceUtils.getString(R.string.dynamic)
            10 -> PageUtil.eqName = (
                if (PageUtil.isNewVersion56) ResourceUtils.getString(R.string.eq_xbass) else "Ex-XBass"
            )

            11 -> PageUtil.eqName = ResourceUtils.getString(R.string.outdoor)
        }
        val say: List<String?> = state.split(",")
        // The first comma-separated field is the state number, for example 7 in "7,12,14,...".
        if (say[0]!!.trim().toInt() == 7) {
            var preEq = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            val customEqName = ResourceUtils.getString(R.string.custom_equ)
            if (device.blueName == "Tribit StormBox Blast 2") {
                // For the model named here, fields 1 to 10 are the ten band gains, stored with an
                // offset of 12 on new firmware and 8 on old. Example on new firmware: "12,14,10"
                // gives the gains 0, 2 and -2, and customEq becomes "0,2,-2,...".
                var eqData: List<String?> = say.subList(1, 11)
                LogUtils.d("自定义EQ -- " + eqData.toString().trim())
                var eq: ArrayList<String> = arrayListOf()
                if (PageUtil.isNewVersion56) {
                    eqData.forEach { data ->
                        eq.add((data!!.toInt() - 12).toString())
                    }
                } else {
                    eqData.forEach { data ->
                        eq.add((data!!.toInt() - 8).toString())
                    }
                }
                var customEq = eq.toString().replace("[", "").replace("]", "")
                    .replace("\\s".toRegex(), "")

                var name = ""
                // When buttons exist, name comes from the last button whose gains match and
                // matchedName from the last matching custom entry. A button match with no custom
                // match creates a custom entry under the button's name. No match at all creates an
                // unnamed entry. A custom match alone takes that entry's name.
                if (buttonList.isNotEmpty()) {
                    for (button in buttonList) {
                        if (button.ordinate.replace(" ", "")
                                .replace("[", "").replace("]", "") == customEq
                        ) {
                            name = button.customName
                        }
                    }
                    var matchedName = ""
                    var isContain = false
                    for (custom in EqListUtil.customEqs) {
                        if (custom.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "") == customEq
                        ) {
                            matchedName = custom.customName
                            isContain = true
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        if (!isContain) {
                            LogUtils.e("自定义EQ 空0")
                            currentEq(customEq, name)
                            return
                        }
                    } else {
                        if (!isContain) {
                            LogUtils.e("自定义EQ 空-1 " + EqListUtil.customEqs.size)
                            currentEq(customEq)
                            return
                        }
                        name = matchedName
                    }
                } else {
                    // With no buttons and a saved name, the gains stored under that name are
                    // compared first. If they are equal the saved name stays; if not, a custom
                    // entry with equal gains is searched for, and when none exists one is created.
                    if (!TextUtils.isEmpty(preEq)) {
                        var data = ""
                        for (custom in EqListUtil.customEqs) {
                            if (custom.customName == preEq) {
                                data = custom.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                            }
                        }
                        if (customEq != data) {
                            for (custom in EqListUtil.customEqs) {
                                if (custom.ordinate.replace(" ", "")
                                        .replace("[", "")
                                        .replace("]", "") == customEq
                                ) {
                                    name = custom.customName
                                    PageUtil.eqName = name
                                }
                            }
                            if (TextUtils.isEmpty(name)) {
                                LogUtils.e("自定义EQ 空1 " + EqListUtil.customEqs.size + " " + customEq + " " + data)
                                currentEq(customEq)
                                return
                            }
                        } else {
                            name = preEq
                            PageUtil.eqName = name
                        }
                    } else {
                        // Any custom EQ with equal gains sets the shown name. Only when none
                        // matches does currentEq add a new entry from the received gains.
                        for (custom in EqListUtil.customEqs) {
                            if (custom.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "") == customEq
                            ) {
                                name = custom.customName
                                PageUtil.eqName = custom.customName
                            }
                        }
                        // currentEq saves the new entry and returns early. The saveResluts
                        // observer then reloads the list, because currentEq cleared isJump.
                        if (TextUtils.isEmpty(name)) {
                            LogUtils.e("自定义EQ 空2")
                            currentEq(customEq)
                            return
                        } else {
                            PageUtil.eqName = name
                        }
                    }
                }

                // A resolved name becomes the saved selection and the lists are re-marked.
                if (!TextUtils.isEmpty(name)) {
                    SPUtils.getInstance()
                        .put(device.blueName + device.address + "name", name)
                    PageUtil.eqName = name
                    updateListView()
                    return
                }
            }
            // Models other than the one named above end here. The saved name stays unless it is
            // empty or equals custom_equ, in which case custom_equ is saved together with the
            // index 1. This path does not call updateListView.
            if (!TextUtils.isEmpty(preEq) && preEq != customEqName) {
                PageUtil.eqName = preEq
            } else {
                PageUtil.eqName = customEqName
                SPUtils.getInstance()
                    .put(device.blueName + device.address + "name", PageUtil.eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        } else {
            updateListView()
        }
    }

    /**
     * Checks every entry in both lists whose name equals PageUtil.eqName; when that name is music,
     * music_back is checked too. A match in the custom list wins and switches to the custom tab.
     * If nothing matches, checkedEq and type keep their previous values.
     */
    private fun updateListView() {
        for (pre in EqListUtil.preEqs) {
            pre.isChecked = pre.customName == PageUtil.eqName
            if (PageUtil.eqName == ResourceUtils.getString(R.string.music) && pre.customName == ResourceUtils.getString(
                    R.string.music_back
                )
            ) {
                pre.isChecked = true
            }
            if (pre.isChecked) {
                checkedEq = pre
                type = 0
            }
        }
        for (pre in EqListUtil.customEqs) {
            pre.isChecked = pre.customName == PageUtil.eqName
            if (pre.isChecked) {
                checkedEq = pre
                type = 1
            }
        }
        if (checkedEq != null) {
            if (type == 0) {
                showEqList()
                updateChecked(checkedEq!!)
            } else {
                showCustomList()
                updateChecked1(checkedEq!!)
            }
            chatView()
        }
    }

    /**
     * 新建eq
     */
    private fun saveNewEq(eqInfo: EqualizerBean) {
        //发送到设备
        if (isJump) {
            sendCustomEq(eqInfo)
        }
        val eqItem =
            GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        eqItem.types = 0
        eqItem.needUpload = true
        if (eqItem.saveOrUpdate(
                "customname=? and mac=?",
                eqInfo.customName,
                eqInfo.mac
            )
        ) {
            mViewModel.updateSave(eqItem, eqInfo.myId)
        }
    }

    /**
     * Receives ConnectStatus events, including the ones this activity posts itself.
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
     * Reloads the presets and the stored list when the event's address matches this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }


    /**
     * Receives EqualizerBean events. When the name differs from the checked one, the new bean is
     * selected and sent. Nothing happens while no EQ is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eqChanged(info: EqualizerBean) {
        if (device.address == info.mac) {
            if (checkedEq != null) {
                if (checkedEq!!.customName != info.customName) {
                    checkedEq = info
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    /**
     * Draws the checked EQ. Nothing is drawn when nothing is checked or the checked entry is named
     * custom_equ. Custom curves (type 0) are drawn from their own gains with PageUtil's gain
     * range. Presets are drawn from EqListUtil.getData56 on a fixed range of -6 to 6 for types up
     * to 11, and on PageUtil's range for higher types.
     */
    private fun chatView() {
        if (checkedEq != null && checkedEq!!.customName != ResourceUtils.getString(
                R.string.custom_equ
            )
        ) {
            var trim = checkedEq!!.ordinate.trim().replace("[", "").replace("]", "")
                .split(",")

            // For the model named here on new firmware, presets 1, 4, 12 and 13 take their gain
            // list from EqListUtil.getBts56Pre instead of the stored text.
            if (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56) {
                if (checkedEq!!.types == 1 || checkedEq!!.types == 4 || checkedEq!!.types == 12 || checkedEq!!.types == 13) {
                    trim = EqListUtil.getBts56Pre(checkedEq!!.types)
                }
            }
            gains.clear()
            orginGains.clear()
            orginGains.addAll(trim)
            val list: ArrayList<String> = ArrayList()
            for (data in trim) {
                // toFloat trims surrounding spaces, so the token " 2" becomes "2.0".
                list.add(data.toFloat().toString())
            }
            gains.addAll(list)
            val arrays = (if (checkedEq!!.types == 0) {
                EqUtil.getChartData(gains)
            } else {
                EqListUtil.getData56(checkedEq!!.types)
            })

            LogUtils.d("eq列表 " + checkedEq!!.types + " " + arrays)
            // The line colour comes from EqUtil.getEqBackground, which is told whether the entry
            // is custom.
            leftLineColor = EqUtil.getEqBackground(
                checkedEq!!.customName,
                checkedEq!!.types == 0
            )
            val seriesLeft = AASeriesElement()
                .name("")
                .allowPointSelect(false)
                .threshold(-10)
                .color(leftLineColor)
                .fillOpacity(0f)
                .data(
                    arrays.toTypedArray()
                )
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
                .colorsTheme(arrayOf<Any>("#ffffff"))
                .series(
                    arrayOf<Any>(
                        seriesLeft,
                    )
                )
            if (checkedEq!!.types == 0) {
                aaChartModel
                    .yAxisMin(PageUtil.minGain)
                    .yAxisMax(PageUtil.maxGain)
            } else {
                if (checkedEq!!.types <= 11) {
                    aaChartModel
                        .yAxisMin(-6)
                        .yAxisMax(6)
                } else {
                    aaChartModel
                        .yAxisMin(PageUtil.minGain)
                        .yAxisMax(PageUtil.maxGain)
                }
            }
            mBinding.aaChartView.setClearBackgroundColor(true)
            // the chart consumes all touches
            mBinding.aaChartView.setOnTouchListener { _, _ ->
                return@setOnTouchListener true
            }
            mBinding.aaChartView.aa_drawChartWithChartModel(aaChartModel)
        }
    }


    /**
     * Confirming deletes the marked rows. When none are marked, the single target from a
     * DeleteEqEvent is used; both cases end in deleteSuccess. Cancelling only closes the dialog.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_delete_eq_tip))
            .setNegativeText(ResourceUtils.getString(R.string.delete_cancel))
            .setPositiveText(ResourceUtils.getString(R.string.delete_confirm))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()

                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    if (deletes.isEmpty() && deleteEq != null) {
                        deletes.add(deleteEq!!)
                    }
                    deleteSuccess()
                }
            })
            .show()
    }

    /**
     * Builds a new custom EQ and saves it through saveNewEq, so the detail screen opens only
     * through the saveResluts observer when isJump is set. Gains are the device defaults, or
     * checkedEq's when editType is 1. An empty name becomes EqUtil.getUnnameEq. The sort value is
     * 100, or one above the first custom entry.
     */
    private fun junmpEqDetail(name: String) {
        var email = SPUtils.getInstance().getString("save_email")
        var equipId = DateUtils.getEquipId(device.blueName, device.address)
        var productId = DateUtils.getProductId(device.blueName)
        var ordinate = EqUtil.getCustomGains(device.blueName).toList().toString()
            .replace("[", "").replace("]", "")
        var preEqContent: String
        var freqGain = ArrayList<Int>()
        // For the model named here with music selected, the base gain text and frequencies come
        // from Bth95Constant instead of EqUtil.
        if (device.blueName == "Tribit MoveBuds H1") {
            if (checkedEq != null && checkedEq!!.customName == ResourceUtils.getString(R.string.music)) {
                preEqContent =
                    Bth95Constant.musicGainString.toList().toString().replace("[", "")
                        .replace("]", "")
                freqGain.addAll(Bth95Constant.musicFreq)
            } else {
                preEqContent = EqUtil.getCustomGainString(device.blueName).toList().toString()
                    .replace("[", "")
                    .replace("]", "")
                freqGain.addAll(EqUtil.getCustomFreq(device.blueName))
            }
        } else {
            preEqContent =
                EqUtil.getCustomGainString(device.blueName).toList().toString()
                    .replace("[", "").replace("]", "")
            freqGain.addAll(EqUtil.getCustomFreq(device.blueName))
        }
        //自定义EQ
        LogUtils.d("自定义Eq-- " + ordinate)
        if (editType == 1) {//编辑
            if (checkedEq != null) {
                ordinate = checkedEq!!.ordinate
            }
        }

        var eqName = name
        if (name.isEmpty()) {
            eqName = EqUtil.getUnnameEq(EqListUtil.customEqs)
        }
        var sort = 100
        if (!EqListUtil.customEqs.isEmpty()) {
            sort = EqListUtil.customEqs[0].sort + 1
        }
        var eqInfo = EqualizerBean(
            "",
            eqName,
            equipId,
            "",
            device.address,
            preEqContent,
            freqGain,
            ordinate,
            "",
            email,
            productId,
            false,
            0,
            sort
        )
        saveNewEq(eqInfo)
    }


    /**
     * Saves gains reported by the device as a custom EQ with isJump cleared, so saveNewEq does not
     * send them back and the observer only reloads the list. The name of the last type-1 preset is
     * used only to pick the frequency list for one model.
     */
    private fun currentEq(ordinate: String, hasNmae: String = "") {
        isJump = false
        var email = SPUtils.getInstance().getString("save_email")
        var noDate = DateUtils.getEquipId(device.blueName, device.address)
        var productId = DateUtils.getProductId(device.blueName)
        var freqGain = ArrayList<Int>()
        //自定义Eq
        var preEqContent: String
        var eqName = ""
        for (equ in EqListUtil.preEqs) {
            if (equ.types == 1) {
                eqName = equ.customName
            }
        }
        if (device.blueName == "Tribit MoveBuds H1" && eqName == ResourceUtils.getString(R.string.music)) {
            freqGain.addAll(Bth95Constant.musicFreq)
        } else {
            freqGain.addAll(EqUtil.getCustomFreq(device.blueName))
        }
        preEqContent = EqUtil.getCustomGainString(device.blueName).toList().toString()
            .replace("[", "")
            .replace("]", "")
        LogUtils.d("自定义Eq-- " + ordinate + "  " + hasNmae)
        var name = hasNmae
        if (hasNmae.isEmpty()) {
            name = EqUtil.getUnnameEq(EqListUtil.customEqs)
        }
        var customEq =
            EqualizerBean(
                "",
                name,
                noDate,
                "",
                device.address,
                preEqContent,
                freqGain,
                ordinate,
                "",
                email,
                productId,
                false,
                0,
                if (EqListUtil.customEqs.size == 0) 100 else EqListUtil.customEqs[0].sort + 1
            )
        saveNewEq(customEq)
    }


    /**
     * Opens Eq56DetailActivity for checkedEq, which must be set. The bean is also saved as JSON
     * under "eq_info", and all custom entries are passed as JSON when there are any. Nothing opens
     * while context is null.
     */
    private fun junmpEqDetail() {
        var intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq!!))
        intent.putExtra("eq_info", checkedEq!!)
        intent.putExtra("device_info1", device)
        intent.putExtra("eq_name_type", nameType)
        if (!EqListUtil.customEqs.isEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        if (context != null) {
            intent.setClass(context!!, Eq56DetailActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Works like junmpEqDetail(), but for the bean just saved instead of checkedEq.
     */
    private fun junmpEqDetailNew(eq: EqualizerBean) {
        var intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(eq))
        intent.putExtra("eq_info", eq)
        intent.putExtra("eq_name_type", nameType)
        intent.putExtra("device_info1", device)
        if (!EqListUtil.customEqs.isEmpty()) {
            intent.putExtra("eq_infos", GsonUtils.toJson(EqListUtil.customEqs))
        }
        if (context != null) {
            intent.setClass(context!!, Eq56DetailActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Shows the chart and sets editType from the checked EQ. For device type 2, type 1 gives -1,
     * type 0 gives 0 and anything else gives 1. For other devices, custom gives 0 and presets give
     * -1, unless EqListUtil.spearkEqEdit allows editing, which gives 1.
     */
    fun updateEditView() {
        if (checkedEq != null) {
            mBinding.aaChartView.visibility = View.VISIBLE
            mBinding.rlEq.setBackground(null)
            if (DeviceConstant.deviceType(device.blueName) == 2) {
                editType = when (checkedEq!!.types) {
                    1 -> -1
                    0 -> 0
                    else -> 1
                }
            } else {
                editType = if (checkedEq!!.types == 0) {
                    0
                } else {
                    -1
                }
                if (EqListUtil.spearkEqEdit(device.blueName, checkedEq!!.types)) {
                    editType = 1
                }
            }
        }
    }

    private fun deleteSuccess() {
        LogUtils.d("本地删除-- " + deletes.size)
        //删除eq
        var remove = ArraySet<EqualizerBean>()
        // The loop runs over a copy because quitEdit, called inside it, can clear deletes.
        var eqDeletes = ArrayList<EqualizerBean>(this.deletes)
        var index = 0
        for (delete in eqDeletes) {
            try {
                // Each entry is deleted by name and mac; a failure is logged, and the entry is
                // still removed from the list below.
                LogUtils.d("本地删除-- " + LitePal.deleteAll(
                    EqualizerBean::class.java,
                    "customname = ? and mac =?",
                    delete.customName,
                    delete.mac
                ))
            } catch (e: Exception) {
                LogUtils.d("本地删除-- " + e.message)
            }
            // Deleting the checked entry posts EventEqDefault, which eqDefault in this activity
            // handles by falling back to a preset.
            if (delete.isChecked) {
                EventBus.getDefault().post(EventEqDefault())
            } else {
                quitEdit()
            }
            EqUtil.removeEqName(delete.customName)
            remove.add(delete)
            index++
            if (device.blueName == "Tribit StormBox Blast 2") {
                // For this model, every stored button assigned to the deleted name gets an
                // EqButtonDeleteEvent, which eqButtonDelete here handles.
                var buttons: List<EqualizerButton> =
                    LitePal.where("mac=?", device.address)
                        .find(EqualizerButton::class.java)
                if (!buttons.isEmpty()) {
                    for (button in buttons) {
                        if (button.customName == delete.customName) {
                            EventBus.getDefault()
                                .post(EqButtonDeleteEvent(button.index, delete))
                        }
                    }
                }
            }
        }
        EqListUtil.customEqs.removeAll(remove)
        if (EqListUtil.customEqs.isEmpty()) {
            mBinding.tvEdit.visibility = View.GONE
            setCustomEmpity()
        }
        adapterCustom.notifyDataSetChanged()
        // deletes is cleared only if it still holds as many entries as the loop processed.
        if (index == deletes.size) {
            this.deletes.clear()
        }
    }

    /**
     * Loads this product's buttons in ascending sort order for the gain matching in bts56EqView.
     */
    private fun queryButtons() {
        var buttons: List<EqualizerButton> =
            LitePal.where("productid = ?", DateUtils.getProductId(device.blueName))
                .order("sort asc")
                .find(EqualizerButton::class.java)
        buttonList.clear()
        if (!buttons.isEmpty()) {
            buttonList.addAll(buttons)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
    }

    /**
     * Makes the next updateList result select the last entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    /**
     * Copies the saved gains onto the custom entry with the same name and redraws. eqChange
     * receives the same event and updates eqLists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(info: EqSaveEvent) {
        if (info.eq.types == 0) {
            for (eq in EqListUtil.customEqs) {
                if (eq.customName == info.eq.customName) {
                    eq.ordinate = info.eq.ordinate
                    LogUtils.d("更新Eq-- " + eq.customName + " " + eq.ordinate + "  " + info.eq.ordinate)
                    chatView()
                    updateEditView()
                }
            }
        }
    }

    /**
     * Handles requests from the list rows and from other screens. Type 0 copies the checked EQ
     * into a new one, type 1 opens the detail screen for the given or checked EQ, and type 3 posts
     * a delete request for the checked EQ. Any other type creates a new EQ with default gains. The
     * local type (2 for custom, 1 otherwise) is passed to synchPointEq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        var type = 1
        if (checkedEq != null) {
            type = if (checkedEq!!.types == 0) {
                2
            } else {
                1
            }
        }
        if (info.type == 0) {
            editType = 1
            showCreateDialog()
            UpdateUtils.synchPointEq("3210433", device.blueName, type, checkedEq!!.customName, 2)
        } else if (info.type == 1) {
            editType = 0
            if (info.eq != null) {
                checkedEq = info.eq
            }
            junmpEqDetail()
            UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq!!.customName, 1)
        } else if (info.type == 3) {
            // eqDeleteInfo in this activity receives this and opens the delete dialog.
            deleteEq = checkedEq!!
            EventBus.getDefault().post(DeleteEqEvent(deleteEq!!))
        } else {
            editType = 0
            showCreateDialog()
            UpdateUtils.synchPointEq("3210435", device.blueName, type, "", 2)
        }
    }


    /**
     * Opens no dialog; it creates a new EQ with isJump set, so the detail screen opens once it is
     * saved.
     */
    private fun showCreateDialog() {
        isJump = true
        nameType = "0"
        junmpEqDetail("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(info: EqSortEvent) {
        LogUtils.d("Eq列表排序")
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
    }

    /**
     * Falls back to preset type 4 for the model named here on old firmware, and to type 1
     * otherwise. It saves and sends that preset, leaves edit mode and shows the preset tab. Other
     * entries' isChecked flags are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        if ("Tribit StormBox Blast 2" == device.blueName && !PageUtil.isNewVersion56) {
            for (eq in EqListUtil.preEqs) {
                if (eq.types == 4) {
                    checkedEq = eq
                    eq.isChecked = true
                }
            }
        } else {
            for (eq in EqListUtil.preEqs) {
                if (eq.types == 1) {
                    checkedEq = eq
                    eq.isChecked = true
                }
            }
        }
        // checkedEq must be set by this point, either by the loop above or earlier.
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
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
     * Reports the selection through synchPointEq with 1 while the preset list is visible and 2
     * otherwise.
     */
    private fun eqChecked() {
        var index = 1
        if (mBinding.rvEq.visibility == View.VISIBLE) {
            index = 1
        } else {
            index = 2
        }
        UpdateUtils.synchPointEq("3210431", device.blueName, index, checkedEq!!.customName)
    }

    /**
     * Only one dialog opens when the event repeats, because PrivateTextUtil.isFastClick_100()
     * filters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(info: DeleteEqEvent) {
        if (info.eq != null) {
            deleteEq = info.eq
            if (PrivateTextUtil.isFastClick_100()) {
                showDeleteDialog()
            }
        }

    }

    /**
     * Keeps eqLists in step with a saved custom EQ; eqSave does the same for customEqs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(info: EqSaveEvent) {
        if (info.eq.types == 0) {
            for (eq in eqLists) {
                if (eq.customName == info.eq.customName) {
                    eq.ordinate = info.eq.ordinate
                    LogUtils.d("更新Eq--" + eq.customName + " " + eq.ordinate + "  " + info.eq.ordinate)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(info: EqRefreshEvent) {
        updateTitle()
    }

    /**
     * After a button's EQ is deleted, the device's button map is sent again. Custom buttons send
     * id 254 with their gains, type 1 sends 0, and other types send types - 3, so type 5 becomes
     * 2. The freed index loses its stored row and gets its own reset frame. The default preset is
     * then saved for that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(info: EqButtonDeleteEvent) {
        var buttons: List<EqualizerButton> =
            LitePal.where("mac=?", device.address)
                .find(EqualizerButton::class.java)
        for (button in buttons) {
            var id: Int
            var buttonOrdinate = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            if (button.types == 0) {
                var ord = button.ordinate.replace("[", "").replace("]", "")
                    .trim().split(",")
                buttonOrdinate = EqUtil.getBts56GainArray(ord)
                id = 254
            } else if (button.types == 1) {
                id = 0
            } else {
                id = button.types - 3
            }
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (button.index != info.index) {
                    btClient.io?.send(
                        Bts52Util.eqButtonSet(
                            2,
                            button.index,
                            id,
                            buttonOrdinate
                        )
                    )
                } else {
                    button.delete()
                    btClient.io?.send(Bts52Util.eqButtonSet(2, info.index, info.index))
                }
            }
        }
        updateButton(info.index)
    }

    /**
     * Maps a button index to its default preset type: 0 gives 1, 1 gives 4, 2 gives 5, and any
     * other index gives 1. It saves that preset as the button asynchronously, keyed by mac and
     * index_lpcolumn.
     */
    private fun updateButton(index: Int) {
        // button index to preset eq type
        var types = 1
        when (index) {
            0 -> types = 1
            1 -> types = 4
            2 -> types = 5
        }
        for (pre in EqListUtil.preEqs) {
            if (pre.types == types) {
                val saved = EqualizerButton(
                    pre.customName,
                    pre.equipId,
                    pre.mac,
                    pre.ordinate,
                    pre.userEmail,
                    pre.productId,
                    pre.types,
                    pre.sort,
                    index
                ).saveOrUpdateAsync(
                    "mac=? and index_lpcolumn = ?",
                    pre.mac,
                    index.toString()
                )
                LogUtils.d("保存EQ按钮-- $saved")
            }
        }
    }

}
