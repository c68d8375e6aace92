/*
 * Shows a two-column grid of equalizer entries for one Bluetooth speaker, sends the tapped entry
 * to the speaker through btClient, and lets the user reorder or delete entries in an edit mode.
 * Each query result from ViewModelEqlist is merged with the speaker's preset entries from EqUtil
 * into eqLists, which is the list the adapter draws. The saved selection is then reapplied from
 * SPUtils keys built from device.blueName plus device.address. A new order is saved through
 * updateEqlistSort, and the view model's updateList result replaces the grid and leaves edit mode.
 * Network and Bluetooth callbacks switch between the grid, a no-Bluetooth panel and a no-network
 * panel, and can start a reconnect.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.databinding.ActivityBtsEqlistBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.moduledevice.adapter.EqlistAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtsEqListActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Supplies the eqLists, deleteResult and updateList LiveData that drive every rebuild of the
     * grid; created in getBinding.
     */
    private lateinit var mViewModel: ViewModelEqlist
    /**
     * Built over eqLists itself, so the grid changes by mutating eqLists and then calling a notify
     * method.
     */
    private lateinit var adapter: EqlistAdapter
    /**
     * Copied from device.isConnected by checkBlue just before the device is marked disconnected;
     * when true, the connect button goes straight to normalReconnect instead of switching the
     * Bluetooth adapter on.
     */
    private var isBlueSet = false
    /**
     * Entry type 0: sendEqData handles it like CUSTOM, and deleteEqs deletes only entries of this
     * type.
     */
    private var CUSTOMED: Int = 0//自定义
    /**
     * Position in eqLists of the selected entry; the same value is stored in SPUtils under
     * blueName + address and read back by updateCheckPre.
     */
    private var checkedIndex = 0
    /**
     * The selected entry object; itemClick unchecks it when another position is tapped.
     */
    private var checkedEq: EqualizerBean? = null
    /**
     * Position and entry captured when a delete control is tapped; the deleteResult observer
     * removes deleteEq and compares deleteIndex with checkedIndex to decide whether the selection
     * must move.
     */
    private var deleteIndex = 0
    private var deleteEq: EqualizerBean? = null
    /**
     * True while in edit mode: item taps are ignored, long-press drag is allowed and
     * pull-to-refresh is off.
     */
    private var isEdit = false
    /**
     * Snapshot of the speaker's preset entries taken by eqPreData; used to detect a query result
     * that lacks them, and changed by CustomEqUpdateEvent at position 1.
     */
    private val defaultEq = arrayListOf<EqualizerBean>()
    /**
     * Backing list of the adapter; rebuilt on every query result and replaced by each non-empty
     * updateList result.
     */
    private val eqLists = arrayListOf<EqualizerBean>()
    /**
     * Copy of eqLists taken whenever the selection is reapplied; onItemDragEnd compares names
     * against it to decide whether the order changed.
     */
    private val oldEqLists: ArrayList<EqualizerBean> = arrayListOf()
    /**
     * True when a drag left the names in a different order than oldEqLists; it makes Done save the
     * order, and makes leaving the screen show DialogDefault's edit dialog while the speaker is
     * connected.
     */
    private var canSave = false

    //同步数据变化
    private var isNeedUpdate = false
    /**
     * Set by CustomEqSaveEvent; the next updateCheckIndex consumes it and selects the last
     * position in eqLists.
     */
    private var isSaveEq = false

    //默认推荐
    private val DEFAULT = 1
    /**
     * Lowest preset type; sendEqData treats types 4 through 10 as presets.
     */
    private val PRESET = 4
    /**
     * Custom type, handled together with CUSTOMED in sendEqData.
     */
    private val CUSTOM = 3

    //是否用户手动点击的重连
    private var isUserReconnect = false

    //是否滑动 true 滑动
    private var isScrolled = false

    /**
     * Shared client from BtClient.getInstance: its io sends commands, its receiveData feeds
     * onDataReceived, and its bluetoothAdapter resolves the device for reconnects.
     */
    private lateinit var btClient: BtClient

    /**
     * Device passed under "device_info1"; blueName selects the command set in sendEqData and
     * eqDefault, and blueName plus address forms every SPUtils key.
     */
    private lateinit var device: DeviceInfo

    /**
     * Count of preset entries loaded by the last eqPreData.
     */
    private var defaultEqs = 0

    /**
     * Assigned in getBinding; afterCreate reads it, so getBinding must have run before
     * afterCreate.
     */
    private lateinit var mBinding: ActivityBtsEqlistBinding

    /**
     * Wires the title bar, the edit toggle and the network, incoming-data and Bluetooth listeners.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.eq_list_my_equalizer_name))

        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.eq_bts_test)
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.eq_bts_disconnect_connecct)
        mBinding.llNoNet.tvNoNet.text =
            ResourceUtils.getString(R.string.network_unavailable_check_setting)

        titleBar.setNavigationOnClickListener {
            checkEdit()
        }
        titleBar.setActionTextColor(ResourceUtils.getColor(R.color.colorTextDark))

        // The edit action is registered under the edit label text, and editView and onItemDragEnd
        // look it up again by that same string; it is added only when SystemUtil.getVersionName
        // returns something other than "1.1.0".
        if (SystemUtil.getVersionName(context) != "1.1.0") {
            titleBar.addActionText(
                ResourceUtils.getString(R.string.btn_edit_name),
                ResourceUtils.getString(R.string.btn_edit_name)
            ) {
                val v: TextView = it as TextView
                // Leaving edit mode: with a changed order, updateEqlistSort saves it and the
                // updateList observer later resets the label through editView; with no change, the
                // label reverts here at once.
                if (isEdit) {
                    isEdit = false
                    if (canSave) {
                        updateEqlistSort()
                    } else {
                        v.text = ResourceUtils.getString(R.string.btn_edit_name)
                        v.setTextColor(ResourceUtils.getColor(R.color.colorTextDark))
                    }
                    titleBar.setTitle(ResourceUtils.getString(R.string.eq_list_my_equalizer_name))
                } else {
                    titleBar.setTitle(ResourceUtils.getString(R.string.bt_speaker_edit_title_name))
                    isEdit = true
                    v.text = ResourceUtils.getString(R.string.done)
                    v.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
                }
                // Full rebind so every item sees the new edit flag.
                adapter.isEdit = isEdit
                adapter.notifyDataSetChanged()
                // Pull-to-refresh is off during editing, since a refresh reloads eqLists through
                // queryEqlist and would replace the order being dragged.
                mBinding.refresh.setRefreshEnabled(!isEdit)
            }
        }
        // Delivers onConnected and onDisconnected; removed again in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        btClient = BtClient.getInstance(TribitApp.getInstance())

        // Incoming speaker data is observed for this activity's lifecycle, and null values are
        // skipped.
        btClient.receiveData.observe(this, {
            if (it != null) {
                onDataReceived(it)
            }
        })
        // Constructed with this activity as its listener; onStateChanged and the BluetoothDevice
        // overload of onConnected receive its events.
        BlueToothReceiver(mBinding.root.context, this)
    }

    /**
     * Brings the title and the edit action's label in line with isEdit and canSave without
     * rebinding items. The label reads Save while a changed order is pending, Done while editing
     * without changes, and Edit outside edit mode. The updateList observer calls this after
     * clearing both flags.
     */
    fun editView() {
        val v = titleBar.getActionView(ResourceUtils.getString(R.string.btn_edit_name)) as TextView
        if (isEdit) {
            if (canSave) {
                v.text = ResourceUtils.getString(R.string.save_title)
                v.setTextColor(ResourceUtils.getColor(R.color.colorTextDark))
            } else {
                v.text = ResourceUtils.getString(R.string.done)
                v.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
            }
            titleBar.setTitle(ResourceUtils.getString(R.string.bt_speaker_edit_title_name))
        } else {
            titleBar.setTitle(ResourceUtils.getString(R.string.eq_list_my_equalizer_name))
            v.text = ResourceUtils.getString(R.string.btn_edit_name)
            v.setTextColor(ResourceUtils.getColor(R.color.colorTextDark))
        }
        adapter.isEdit = isEdit
    }

    /**
     * Called by navigation and by Back in edit mode. A pending reorder while the speaker has a
     * classic Bluetooth connection shows DialogDefault's edit dialog. In every other case the
     * activity that ActivityUtils reports on top is finished, and an unsaved order is dropped.
     */
    fun checkEdit() {
        //判断是否可以保存了
        if (canSave &&
            (BlueToothReceiver.isConnectClassicBT(device.address))
        ) {
            DialogDefault.showEditDialog(mBinding.root.context)
        } else {
            ActivityUtils.getTopActivity().finish()
        }

    }

    //保存数据，更新经纬度，排序
    fun updateEqlistSort() {
        // Builds one EqualizerSort per adapter item in the current on-screen order, which is the
        // order the view model receives. Axis strings lose brackets and outer spaces: " [1, 2, 3]
        // " trims to "[1, 2, 3]", loses its brackets to "1, 2, 3" and is trimmed again. The result
        // comes back through updateList.
        val sorts = arrayListOf<EqualizerSort>()
        for (item in adapter.data) {
            sorts.add(
                EqualizerSort(
                    item.myId,
                    item.abscissa.trim().replace("[", "").replace("]", "").trim(),
                    item.ordinate.trim().replace("[", "").replace("]", "").trim(),
                    item.customName,
                    item.types
                )
            )
        }
        mViewModel.updateEqList(this, device.blueName, device.address, sorts)
    }

    /**
     * Registers with EventBus here, paired with unregister in onDestroy. The bundle must hold a
     * DeviceInfo under "device_info1"; otherwise device stays uninitialized and the first access
     * to it throws.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // The names gathered by EqUtil.addEqName start empty for this screen and are refilled each
        // time the selection is reapplied.
        EqUtil.eqNames.clear()
        (bundle?.getSerializable("device_info1") as DeviceInfo?)?.let {
            device = it
        }
    }

    /**
     * Reapplies the saved selection. When the isPre flag is set, the saved value is read as a
     * preset number and mapped to an entry type by adding 2; otherwise it is a position in
     * eqLists. The local checkedIndex shadows the field until the else branch copies it.
     */
    fun updateCheckPre() {
        val checkedIndex =
            SPUtils.getInstance()
                .getInt(device.blueName + device.address, 0)
        val isPre =
            SPUtils.getInstance()
                .getBoolean(device.blueName + device.address + "isPre", false)
        //是否预设
        if (isPre) {
            // With isPre set, speaker names not listed here leave the selection, oldEqLists and
            // the name list unchanged.
            when (device.blueName) {
                "Tribit XSound Mega" -> {
                    // For this speaker only the saved values 2 and 3 map, to types 4 and 5; any
                    // other value changes nothing.
                    if (checkedIndex == 2 || checkedIndex == 3) {
                        preEqUpdateIndex(checkedIndex + 2)
                    }
                }
                "Tribit AquaEase", "Tribit StormBox Micro 2", "Tribit StormBox Blast", "Tribit StormBox Pro" -> {
                    // Example: a saved 2 with isPre set selects the entry whose types is 4, the
                    // lowest preset type.
                    preEqUpdateIndex(checkedIndex + 2)
                }
            }
        } else {
            this.checkedIndex = checkedIndex
            updateCheck()
        }
    }

    /**
     * Selects by entry type rather than by position. Every entry whose types equals index is
     * checked; with duplicates, the last match sets checkedIndex and the stored name. With no
     * match, all entries are unchecked and checkedEq keeps its old object. Each name goes to
     * EqUtil, and oldEqLists is refreshed for the drag comparison.
     */
    fun preEqUpdateIndex(index: Int) {
        for (i in eqLists.indices) {
            if (eqLists[i].types == index) {
                eqLists[i].isChecked = true
                checkedIndex = i
                checkedEq = eqLists[i]
                LogUtils.d("当前选中checkedIndex $checkedIndex")
                SPUtils.getInstance()
            .put(
                device.blueName + device.address + "name",
                checkedEq!!.customName
            )
            } else {
                eqLists[i].isChecked = false
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
        oldEqLists.clear()
        oldEqLists.addAll(eqLists)
    }

    /**
     * Inflates the layout, creates the view model through AndroidViewModelFactory and binds it.
     * addDraggListener needs the adapter from initAdapter and is where rvEq receives it, so those
     * two calls must keep this order.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_bts_eqlist) as ActivityBtsEqlistBinding
        mBinding.setLifecycleOwner(this)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(this.getApplication())
            ).get(
                ViewModelEqlist::class.java
            )
        mBinding.viewmodel = mViewModel

        initObserver()
        initAdapter()
        addDraggListener()
        initListener()
        return mBinding
    }

    private fun initObserver() {
        // Each query result rebuilds the grid. eqPreData first resets eqLists to the speaker
        // presets and reapplies the saved selection. A non-empty result then replaces the list
        // with the presets, when needed, plus the result, and the selection is applied again. An
        // empty result leaves the presets only.
        mViewModel.eqLists.observe(this, {
            eqPreData()
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                eqLists.clear()
                //防止自己删除默认值
                if (it.size < defaultEq.size || !it.contains(defaultEq[2])) {
                    // Presets are put back in front when the result has fewer entries than the
                    // presets, or when it does not contain the preset at position 2 by equals.
                    // Example: 5 presets and a 3-entry result give 8 entries, and isNeedUpdate
                    // makes updateEqlistSort store that combined list.
                    eqLists.addAll(defaultEq)
                    isNeedUpdate = true
                }
                eqLists.addAll(it)
                updateCheckIndex()
            }
            adapter.notifyDataSetChanged()
            // Ends the pull-to-refresh state whether or not the result had entries.
            mBinding.refresh.finishRefresh()
            if (isNeedUpdate) {
                updateEqlistSort()
            }
        })
        // A positive result counts as a successful delete; zero or less changes nothing, and a
        // null deleteEq returns early.
        mViewModel.deleteResult.observe(this, {
            if (it > 0) {
                if (deleteEq == null) {
                    return@observe
                }
                //删除本地map
                EqUtil.removeEqName(deleteEq!!.customName)
                // remove drops the first entry equal to deleteEq, which shifts every later
                // position down by one.
                eqLists.remove(deleteEq)
                // Deleting the selected entry moves the selection to position 0. It also sends the
                // speaker's default equalizer through eqDefault, stores position 0 with its name,
                // and reports a sync point.
                if (deleteIndex == checkedIndex) {//当前选中删除了，重置到默认第一个
                    for (eqItem in eqLists) {
                        eqItem.isChecked = false
                    }
                    checkedIndex = 0;
                    eqLists[0].isChecked = true
                    eqDefault()
                    SPUtils.getInstance()
                        .put(
                            device.blueName + device.address,
                            0
                        )
                    SPUtils.getInstance()
                        .put(
                            device.blueName + device.address + "name",
                            eqLists[0].customName
                        )
                    UpdateUtils.synchPoint("32104_21", device.blueName)
                } else {
                    // Otherwise the still-checked entry is located again, since its position may
                    // have shifted: checked at 4 and deleted at 2 gives a stored index of 3.
                    for ((index, item) in eqLists.withIndex()) {
                        if (item.isChecked) {
                            checkedIndex = index
                            SPUtils.getInstance()
                                .put(
                                    device.blueName + device.address,
                                    index
                                )
                            SPUtils.getInstance()
                                .put(
                                    device.blueName + device.address + "name",
                                    item.customName
                                )
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
        // Result of a saved order: replaces eqLists without adding presets, reapplies the
        // selection, leaves edit mode and restores the title bar through editView.
        mViewModel.updateList.observe(this, {
            if (it.isNotEmpty()) {
                EqUtil.getCustomFreq(device.blueName)
                EqUtil.updateFreq(device, it)

                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()
                isEdit = false
                canSave = false
                editView()
                adapter.notifyDataSetChanged()
            }
        })
    }

    //加载设备的预设EQ
    fun eqPreData() {
        // Fills eqLists with the speaker presets from EqUtil, copies them to defaultEq, and
        // reapplies the saved selection against this preset-only list; initObserver calls it on
        // every query result before merging.
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
        defaultEqs = eqLists.size
        updateCheckPre()
    }

    /**
     * After a custom entry is saved (isSaveEq), the last position is selected. The index is stored
     * and then applied by updateCheckPre, which selects by preset type instead when the isPre flag
     * is set.
     */
    fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }

        SPUtils.getInstance()
            .put(
                device.blueName + device.address,
                checkedIndex
            )
        updateCheckPre()
    }

    /**
     * Marks only position checkedIndex as checked, stores that entry's name, adds every name to
     * EqUtil, then copies the list to oldEqLists. An index outside the list, such as 7 in a
     * six-entry list, leaves every entry unchecked and checkedEq unchanged.
     */
    fun updateCheck() {
        for (index in eqLists.indices) {
            eqLists[index].isChecked = index == checkedIndex
            if (eqLists[index].isChecked) {
                checkedEq = eqLists[index]
                LogUtils.d("当前选中checkedIndex $checkedIndex")
                SPUtils.getInstance()
                    .put(
                        device.blueName + device.address + "name",
                        checkedEq!!.customName
                    )
            }

            EqUtil.addEqName(eqLists[index].customName)
        }
        oldEqLists.clear()
        oldEqLists.addAll(eqLists)
    }

    private fun initAdapter() {
        adapter =
            EqlistAdapter(R.layout.layout_eqlist_item, eqLists)
        adapter.isSpeak = true

        // A tap on a delete control records the position and its entry, then asks for
        // confirmation; deletion runs only after the positive button.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete_layout -> {
                    deleteIndex = position
                    deleteEq = adapter.getItem(deleteIndex) as EqualizerBean
                    showDeleteDialog()
                }
            }
        }

        mBinding.rvEq.layoutManager = GridLayoutManager(this.context, 2)
        adapter.setChartClickListener(object : EqlistAdapter.ChartOnClickListener {
            override fun onClick(position: Int) {
                // Chart taps and item taps share one guard. They are ignored while isScrolled is
                // set, in edit mode, or when PrivateTextUtil.isFastClick_100 returns false.
                if (!isScrolled && PrivateTextUtil.isFastClick_100() && !isEdit) {
                    itemClick(position)
                }
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100() && !isEdit) {
                itemClick(position)
            }
        }

        // isScrolled follows both scroll state and motion: any non-idle state or non-zero delta
        // sets it, and an idle state or a zero delta clears it.
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolled = true
                } else {
                    isScrolled = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0 || dy != 0) {
                    isScrolled = true
                } else {
                    isScrolled = false
                }
            }
        })
    }


    fun addDraggListener() {
        val onItemDraggableListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // Drag start gives haptic feedback; the API-level check picks VibrationEffect on P
                // and later, and the duration overload before that.
                val pattern = longArrayOf(0, 100)
                val vibrator = context?.getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(pattern, -1)

                lifecycleScope.launch {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                100,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(100)
                    }
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder, from: Int,
                target: RecyclerView.ViewHolder, to: Int
            ) {

            }

            // Compares entry names before and after the drag, and moves checkedIndex to where the
            // checked entry now sits. Example: [A, B, C] dragged to [B, A, C] differs, so canSave
            // turns on and the label reads Save; dragging back to [A, B, C] restores Done.
            // Swapping two entries with the same name counts as no change.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val startList: ArrayList<String?> = arrayListOf()
                for (item in oldEqLists) {
                    startList.add(item.customName)
                }
                val endList: ArrayList<String?> = arrayListOf()
                for ((index, item) in adapter.data.withIndex()) {
                    endList.add(item.customName)
                    if (item.isChecked) {
                        checkedIndex = index
                    }
                }
                val v =
                    titleBar.getActionView(ResourceUtils.getString(R.string.btn_edit_name)) as TextView
                if (endList != startList) {
                    canSave = true

                    v.text = ResourceUtils.getString(R.string.save_title)
                    v.setTextColor(ResourceUtils.getColor(R.color.colorTextDark))
                } else {
                    canSave = false

                    v.text = ResourceUtils.getString(R.string.done)
                    v.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
                }
                adapter.notifyItemChanged(pos)
            }
        }
        // Drag starts on long press; swipe-to-delete is off.
        val draggableModule = BaseDraggableModule(adapter).apply {
            isDragEnabled = true
            isSwipeEnabled = false // 左右滑动是否可以删除Item
            isDragOnLongPressEnabled = true
            setOnItemDragListener(onItemDraggableListener)
        }

        // Overriding isLongPressDragEnabled with isEdit stops long presses from starting a drag
        // outside edit mode, even though the module enables drag.
        val itemTouchHelper = ItemTouchHelper(object : DragAndSwipeCallback(draggableModule) {
            //仅编辑状态下可拖动
            override fun isLongPressDragEnabled(): Boolean {
                return isEdit
            }
        })
        itemTouchHelper.attachToRecyclerView(mBinding.rvEq)
        // The adapter is attached only here, after the drag helper.
        mBinding.rvEq.adapter = adapter
    }

    /**
     * The tapped entry's isChecked decides the outcome: true opens EqDetailActivity for it, false
     * applies it to the speaker.
     */
    fun itemClick(position: Int) {
        // Moving to another position first unchecks the previous object and passes the old and new
        // positions to adapter.updateCheckedView, before checkedIndex changes.
        if (checkedIndex != position) {
            checkedEq?.isChecked = false
            adapter.updateCheckedView(checkedIndex, position)
            checkedIndex = position
        }
        checkedEq = adapter.getItem(position)

        // Opening details stores the entry as JSON under "eq_info", and also passes it and the
        // device as extras.
        if (checkedEq!!.isChecked) {
            val intent = Intent()
            SPUtils.getInstance()
                .put("eq_info", GsonUtils.toJson(checkedEq!!))
            context?.let { it ->
                intent.putExtra("eq_info", checkedEq!!)
                intent.putExtra("device_info1", device)
                intent.setClass(it, EqDetailActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
        } else {
            // Applying unchecks all entries and checks this one. It then stores its position and
            // name, sends the command, and reports the choice through the view model.
            for (item in eqLists) {
                item.isChecked = false
            }
            checkedEq!!.isChecked = true
            SPUtils.getInstance().put(
                device.blueName + device.address,
                position
            )
            SPUtils.getInstance()
                .put(
                    device.blueName + device.address + "name",
                    checkedEq!!.customName
                )
            sendEqData(checkedEq!!, position)
            mViewModel.eventEq(this, device.blueName, checkedEq!!)
        }

    }

    /**
     * Turns one entry into the speaker's command, chosen by its type and by device.blueName.
     * Nothing is sent if btClient.io is null, or if the name or type matches no branch (for
     * example type 2, or above 10).
     */
    fun sendEqData(eqBean: EqualizerBean, position: Int) {
        // Every selection made here clears the isPre flag, so updateCheckPre then reads the stored
        // value as a position.
        SPUtils.getInstance()
            .put(device.blueName + device.address + "isPre", false)

        if (eqBean.types == DEFAULT) {
            eqDefault()
        } else if (eqBean.types in PRESET..10) {//预设
            // The preset number sent is the type minus an offset that depends on the speaker. Type
            // 4 becomes 1 for the three speakers that subtract 3, and 2 for the two that subtract
            // 2.
            when (device.blueName) {
                "Tribit XSound Mega" -> {
                    btClient.io?.send(
                        Bts35BlueUtil.eqSet(
                            eqBean.types - 3, null
                        )
                    )
                }
                "Tribit AquaEase" -> {
                    btClient.io?.send(
                        Bts11Util.eqSet(
                            eqBean.types - 3, null
                        )
                    )
                }
                "Tribit StormBox Blast" -> {
                    btClient.io?.send(
                        Bts52Util.eqSet(
                            eqBean.types - 2
                        )
                    )
                }
                "Tribit StormBox Pro" -> {
                    btClient.io?.send(
                        Bts31Util.eqSet(
                            eqBean.types - 3, null
                        )
                    )
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(
                        Bts12Util.eqSet(
                            eqBean.types - 2, null
                        )
                    )
                }
                else -> {

                }
            }
        } else if (eqBean.types == CUSTOMED || eqBean.types == CUSTOM) {//自定义
            // Gains come from ordinate: "[3, -2, 0]" loses its brackets and splits on commas into
            // "3", " -2" and " 0", which keep their leading spaces for the EqUtil converters. Each
            // speaker uses its own converter and command.
            val gain = eqBean.ordinate.replace("[", "").replace(
                "]", "",
            ).trim().split(",")
            when (device.blueName) {
                "Tribit XSound Mega" -> {
                    btClient.io?.send(
                        Bts35BlueUtil.eqSet(
                            254, EqUtil.getGainArray(gain)
                        )
                    )
                }
                "Tribit AquaEase" -> {
                    btClient.io?.send(
                        Bts11Util.eqSet(
                            254, EqUtil.getBts52GainArray(gain)
                        )
                    )
                }
                "Tribit StormBox Blast" -> {
                    btClient.io?.send(
                        Bts52Util.customEqSet(
                            EqUtil.getBts52GainArray(gain)
                        )
                    )
                }
                "Tribit StormBox Pro" -> {
                    btClient.io?.send(
                        Bts31Util.eqSet(
                            254, EqUtil.getBts31GainArray(gain)
                        )
                    )
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(
                        Bts12Util.eqSet(
                            254, EqUtil.getGainArray(gain)
                        )
                    )
                }
                else -> {

                }
            }

        }
    }

    /**
     * Sends each speaker's default command: preset 0 for four speakers, and eqSet(1) for the one
     * using Bts52Util; other names send nothing.
     */
    fun eqDefault() {
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(
                    Bts35BlueUtil.eqSet(
                        0, null
                    )
                )
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(
                    Bts11Util.eqSet(
                        0, null
                    )
                )
            }
            "Tribit StormBox Blast" -> {
                btClient.io?.send(
                    Bts52Util.eqSet(
                        1
                    )
                )
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(
                    Bts31Util.eqSet(
                        0, null
                    )
                )
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(
                    Bts12Util.eqSet(
                        0, null
                    )
                )
            }

        }
    }

    /**
     * Pull-to-refresh reruns queryEqlist; load-more is turned off.
     */
    private fun initListener() {
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                queryEqlist()
            }

            override fun onLoadmore() {

            }
        })
        mBinding.refresh.setLoadmoreEnabled(false)// 加载更多是否可用
        // Behind the PrivateTextUtil.isFastClick guard, the button shows the connecting label. It
        // then switches the Bluetooth adapter on when the adapter is off and isBlueSet is false,
        // and otherwise reconnects at once.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            //再次检测蓝牙
            if (PrivateTextUtil.isFastClick()) {
                mBinding.llNoBluetooth.btnConnect.text =
                    ResourceUtils.getString(R.string.eq_bts_connecting)
                isUserReconnect = true
                if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    BluetoothAdapter.getDefaultAdapter().enable()
                } else {
                    normalReconnect()
                }
                // If after 3000 ms the flag is still set and device.isConnected is still false,
                // the button label reverts; the coroutine belongs to lifecycleScope and stops with
                // the activity.
                lifecycleScope.launch {
                    //一段时间后仍未连上则恢复按钮状态
                    delay(3000)
                    if (isUserReconnect && !device.isConnected) {
                        isUserReconnect = false
                        mBinding.llNoBluetooth.btnConnect.text =
                            ResourceUtils.getString(R.string.eq_bts_disconnect_connecct)
                    }
                }
            }

        }
    }

    /**
     * Confirms a delete; Cancel leaves deleteEq set, and only the positive button reaches
     * deleteEqs.
     */
    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.dialog_delete_content_title))
            .setNegativeText(ResourceUtils.getString(R.string.btn_cancle))
            .setPositiveText(ResourceUtils.getString(R.string.btn_delete))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    deleteEqs()
                }
            })
            .show()
    }

    /**
     * Only entries of type 0 with a non-null myId are sent for deletion; other entries stay as
     * they are, and the outcome arrives through deleteResult.
     */
    private fun deleteEqs() {
        if (deleteEq != null) {
            if (deleteEq!!.types == 0) {
                deleteEq!!.myId?.let {
                    mViewModel.deleteEq(this, it)
                }
            }
        }
    }

    /**
     * Every return to this screen reloads the list and rechecks the connection.
     */
    override fun onResume() {
        super.onResume()
        queryEqlist()
    }

    /**
     * Without network, the no-network panel replaces the grid and nothing is queried. With
     * network, the list is queried when the view model exists, and the Bluetooth panel state is
     * rechecked either way.
     */
    fun queryEqlist() {
        if (NetworkUtils.isConnected()) {
            if (this::mViewModel.isInitialized) {
                mViewModel.queryEqList(this, device.blueName, device.address);
            }
            checkBlue()
        } else {
            NetDisconnected()
        }
    }

    /**
     * A classic Bluetooth connection to device.address shows the grid; otherwise isBlueSet records
     * the prior flag and the no-Bluetooth panel is shown.
     */
    fun checkBlue() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    /**
     * NetDisconnected, blueDisconnect and normalView each show exactly one of the grid, the
     * no-Bluetooth panel and the no-network panel; this one also ends a pending refresh.
     */
    private fun NetDisconnected() {
        mBinding.refresh.finishRefresh()
        mBinding.refresh.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.VISIBLE
    }

    /**
     * Turning Bluetooth on shows the grid only when the speaker is already connected by classic
     * Bluetooth; turning it off always shows the no-Bluetooth panel.
     */
    override fun onStateChanged(blueState: Boolean) {
        if (blueState) {//开蓝牙
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                normalView()
            } else {
                blueDisconnect()
                EventBus.getDefault().post(ConnectStatus(false))
            }
        } else {//关蓝牙
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Also clears device.isConnected, which the reconnect timeout and onConnected read, and posts
     * ConnectStatus(false) for other subscribers.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.refresh.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
    }

    /**
     * Marks the device connected, posts ConnectStatus(true), resets the connect button label and
     * dismisses DialogDefault's system Bluetooth dialog.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.refresh.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.eq_bts_disconnect_connecct)
        //关闭弹框
        DialogDefault.sysBlueDismiss()
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }


    /**
     * Events for device.address either show the grid and reconnect, or show the no-Bluetooth
     * panel. Events for other devices are ignored while btClient.io is connected; otherwise
     * another device's disconnect shows the grid and reconnects when this device was flagged
     * connected. A null device is ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (this.device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    normalReconnect()
                } else {
                    blueDisconnect()
                }
            } else if (btClient.io?.isConnected == true) {
                return
            } else {//不是我的设备断开了
                if (!isConnected) {
                    if (this.device.isConnected == true) {
                        normalView()
                        normalReconnect()
                    }
                }
            }
        }
    }

    /**
     * The first byte picks the parser; only 9 is handled, and of its commands only 5 and 130 reach
     * payloadToString.
     */
    fun onDataReceived(receive: ReceiveData) {
        val data: ByteArray = receive.data
        when (data[0].toInt()) {
            9 -> {
                //35_蓝牙
                val blueData = Bts35BlueUtil.getReceive(data)
                when (blueData.command) {
                    5, 130 -> Bts35BlueUtil.payloadToString(blueData)
                    else -> {

                    }
                }

            }
            else -> {

            }
        }
    }

    //自定义
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        // Consumed by the next updateCheckIndex, which then selects the last entry of the reloaded
        // list.
        isSaveEq = true
    }

    //自定义
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
        // Writes the new curve into position 1 of both defaultEq and eqLists and redraws that
        // item; both lists must have at least two entries.
        defaultEq[1].ordinate = info.ordinate
        eqLists[1].ordinate = info.ordinate
        adapter.notifyItemChanged(1)
    }

    //在前台时重新连接设备
    private fun normalReconnect() {
        // Runs only while ActivityUtils.isForeground reports this activity in front. An unbonded
        // device is only asked to bond in this call; a bonded one is connected through
        // checkedToConnect.
        if (ActivityUtils.isForeground(context, this.localClassName)) {
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                remoteDevice.createBond()
            } else {
                checkedToConnect(remoteDevice)
            }
        }
    }

    /**
     * A returning network only rechecks Bluetooth and the panels; the list reloads on the next
     * refresh or resume.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        checkBlue()
    }

    /**
     * Network loss shows the no-network panel.
     */
    override fun onDisconnected() {
        NetDisconnected()
    }

    /**
     * Ends the EventBus registration from initParams and the network listener from afterCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Observes the connection for this activity's lifecycle. Only the connected state acts, by
     * dismissing DialogDefault's system Bluetooth dialog; loading and error states change nothing.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState, is BtConnection.BtErrorConnectingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    DialogDefault.sysBlueDismiss()
                }
            }
        }
    }

    // 开始连接设备
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // asLiveData collects the connection flow while the LiveData has an active observer.
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * In edit mode, Back goes through checkEdit, which may show the save dialog instead of
     * leaving.
     */
    override fun onBackPressed() {
        if (isEdit) {
            checkEdit()
        } else {
            super.onBackPressed()
        }
    }
}
