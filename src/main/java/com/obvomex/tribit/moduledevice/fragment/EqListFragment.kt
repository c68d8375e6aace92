/*
 * Shows the equalizer presets of the saved Bluetooth device as a two-column grid. The user can tap
 * a preset to send it to the device, or switch to edit mode to reorder presets by long-press drag
 * and delete custom ones. initParams reads the device from SharedPreferences, getBinding builds
 * the view model, observers, adapter and drag support, and onResume then shows either the
 * no-Bluetooth panel or queries the list. Results come back through three LiveData observers that
 * refill eqLists in place and store each entry with LitePal. The selected position lives in
 * checkedIndex and is mirrored in SharedPreferences under blueName + address, while isEdit and
 * canSave drive the title action text.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.databinding.FragmentEqlistBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.EqDetailActivity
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
import org.litepal.LitePal

/**
 *  均衡列表
 */

class EqListFragment : BaseFragment(),
    BlueToothReceiver.BluetoothListener, //蓝牙连接或断开的状态广播
    NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * Built-in presets from EqUtil.getEqPre. They fill in a fetched list that lacks them, and
     * CustomEqUpdateEvent writes into index 1.
     */
    private var defaultEq: ArrayList<EqualizerBean> = ArrayList()
    /**
     * List handed to the adapter at creation; only cleared, filled and edited in place, never
     * reassigned, so the adapter is always given the same instance.
     */
    private var eqLists: ArrayList<EqualizerBean> = ArrayList()
    /**
     * Snapshot of eqLists taken in updateCheck; checkListChange compares names against it to tell
     * whether a drag changed the order.
     */
    private var oldEqLists: ArrayList<EqualizerBean> = ArrayList()
    /**
     * True while the grid is moving, so taps made during a scroll are ignored.
     */
    private var isScrolled = false
    private var dragIndex = 0
    /**
     * Edit mode, toggled by the title action: selection taps and pull-to-refresh are off,
     * long-press drag and delete are on.
     */
    var isEdit = false
    /**
     * True when the list differs from the last snapshot or an entry was deleted; it picks the
     * action label and makes checkEdit show a dialog before leaving.
     */
    private var canSave = false
    /**
     * Assigned only in initParams when "device_info1" holds non-empty JSON; every later method
     * reads it, so that entry must be stored before this fragment runs.
     */
    private lateinit var device: DeviceInfo
    /**
     * Position of the selected preset in eqLists; also persisted under the key blueName + address,
     * the two strings joined with no separator.
     */
    private var checkedIndex = 0
    private var checkedEq: EqualizerBean? = null
    /**
     * Entry chosen with its delete icon and its position, held from the tap until deleteResult
     * reports success.
     */
    private var deleteIndex = 0
    private var deleteEq: EqualizerBean? = null
    private var isNeedUpdate = false
    /**
     * Copied from device.isConnected in onResume when no classic connection exists; btnConnect
     * only switches the adapter on while this is false.
     */
    private var isBlueSet = false
    /**
     * Set by CustomEqSaveEvent; the next updateCheckIndex selects the last entry and clears it.
     */
    private var isSaveEq = false
    private lateinit var adapter: EqlistAdapter
    private lateinit var btClient: BtClient
    private lateinit var mViewModel: ViewModelEqlist
    lateinit var mBinding: FragmentEqlistBinding
    /**
     * Sets the title and placeholder texts, the title actions, and the listeners for network
     * state, Bluetooth state and incoming device data.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.equalizer))
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.keep_bluetooth_connected)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_network)
        titleBar.setNavigationOnClickListener {
            // The back arrow goes through checkEdit, so unsaved changes can be confirmed first.
            checkEdit()
        }
        titleBar.setActionTextColor(ResourceUtils.getColor(R.color.textColor))
        titleBar.addActionText(
            ResourceUtils.getString(R.string.edit),
            ResourceUtils.getString(R.string.edit)
        ) {
            // Saving goes through updateEqlistSort, which does nothing offline, so the action is
            // refused without a network.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show(ResourceUtils.getString(R.string.no_network))
                return@addActionText
            }
            val tv = it as TextView
            // Leaving edit mode: with changes, the new order is sent with isUpdate true and the
            // label is left for the updateList observer to reset through editView; without changes
            // it is reset here.
            if (isEdit) {
                isEdit = false
                if (canSave) {
                    updateEqlistSort(true)
                } else {
                    tv.text = ResourceUtils.getString(R.string.edit)
                    tv.setTextColor(ResourceUtils.getColor(R.color.textColor))
                }
                titleBar.setTitle(ResourceUtils.getString(R.string.equalizer))
            } else {
                titleBar.setTitle(ResourceUtils.getString(R.string.edit_equalizer))
                isEdit = true
                tv.text = ResourceUtils.getString(R.string.save)
                tv.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
            }
            // The adapter gets the same flag, and refresh is turned off for as long as edit mode
            // lasts.
            adapter.isEdit = isEdit
            adapter.notifyDataSetChanged()
            mBinding.refresh.setRefreshEnabled(!isEdit)
        }
        NetworkUtils.registerNetworkStatusChangedListener(this)
        //检测蓝牙开关
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.instance)
        // Device packets arrive as LiveData tied to this fragment's lifecycle; null values are
        // skipped.
        btClient.receiveData.observe(this) {
            it?.let { onDataReceived(it) }
        }
    }

    /**
     * EventBus registration is undone in onDestroy. The shared EqUtil name set is cleared so that
     * it is refilled only from this device's list in updateCheck.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        EqUtil.eqNames.clear()
        val deviceInfo = SPUtils.getInstance().getString("device_info1")
        if (!TextUtils.isEmpty(deviceInfo)) {
            device = GsonUtils.fromJson(deviceInfo, DeviceInfo::class.java)
        }
    }

    /**
     * Rebuilds the presets: getEqPre fills eqLists for this device, the result is copied into
     * defaultEq, and the stored selection (default 0) is restored and marked.
     */
    private fun eqPreData() {
        eqLists.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqLists)
        defaultEq.addAll(eqLists)
        checkedIndex = SPUtils.getInstance().getInt(device.blueName + device.address, 0)
        updateCheck()
    }

    /**
     * Order matters: initAdapter must create the adapter before addDraggListener wraps it in the
     * drag module and attaches it to the RecyclerView.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_eqlist, container, false
        )
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        initObserver()
        initAdapter()
        addDraggListener()
        initListener()
        return mBinding
    }

    private fun initObserver() {
        // Full list from the view model. eqPreData refreshes defaultEq and the selection, and then
        // eqLists is emptied again. If the fetched list is shorter than the defaults or lacks the
        // third default, the defaults go first and that order is sent back. Example: 4 defaults
        // and 3 fetched entries put the 4 defaults first, then each fetched entry not already
        // contained. Reading defaultEq[2] needs at least three presets from getEqPre.
        mViewModel.eqLists.observe(this) {
            eqPreData()
            eqLists.clear()
            if (it.size < defaultEq.size || !it.contains(defaultEq[2])) {
                eqLists.addAll(defaultEq)
                updateEqlistSort()
            }
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)
                // Each fetched entry is added unless already contained by equals, then stored
                // locally: custom entries (types 0) are matched by custom name and MAC, other
                // entries by type and MAC.
                it.forEach {
                    if (!eqLists.contains(it)) {
                        eqLists.add(it)
                    }
                    if (it.types == 0) {
                        it.saveOrUpdate("customname = ? and mac =?",it.customName,it.mac)
                    } else {
                        it.saveOrUpdate("types = ? and mac =?",it.types.toString(),it.mac)
                    }

                }

            }
            updateCheckIndex()
            adapter.notifyDataSetChanged()
            mBinding.refresh.finishRefresh()

        }
        // A positive result means the delete succeeded. deleteEq must have been set by the delete
        // icon. The row is removed from LitePal by myid, from eqLists and from the EqUtil name
        // set.
        mViewModel.deleteResult.observe(this) {
            if (it > 0) {
                val count = "本地删除-- ${LitePal.deleteAll(EqualizerBean::class.java, "myid=?", deleteEq!!.myId)}"
                LogUtils.d(count)
                eqLists.remove(deleteEq)
                EqUtil.removeEqName(deleteEq!!.customName)
                // Deleting the selected entry selects position 0 and sends it to the device, which
                // needs a non-empty list. Otherwise the checked entry's new position is searched.
                // Example: checked at 5, delete at 2, and the new checkedIndex is 4.
                if (deleteIndex == checkedIndex) {
                    checkedIndex = 0
                    eqLists[0].isChecked = true
                    mViewModel.changeEq(btClient, device.blueName, eqLists[0])
                    UpdateUtils.synchPoint("32104_21",device.blueName)
                    SPUtils.getInstance().put(device.blueName + device.address,0)
                } else {
                    eqLists.forEachIndexed { index, equalizerBean ->
                        if (equalizerBean.isChecked) {
                            checkedIndex = index
                            SPUtils.getInstance().put(device.blueName + device.address,index)
                        }
                    }
                }

                // After a delete the screen stays in edit mode with canSave true, so editView
                // labels the action as reset.
                isEdit = true
                canSave = true
                editView()
                adapter.notifyDataSetChanged()
            }
        }
        // Saved list returned after a reorder: entries are stored locally with the same keys as
        // above, replace eqLists, the selection is recomputed, and edit mode ends.
        mViewModel.updateList.observe(this) {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)

                it.forEach {
                    if (it.types == 0) {
                        it.saveOrUpdate("customname = ? and mac =?",it.customName,it.mac)
                    } else {
                        it.saveOrUpdate("types = ? and mac =?",it.types.toString(),it.mac)
                    }

                }
                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex()
                isEdit = false
                canSave = false
                editView()
                adapter.notifyDataSetChanged()

            }
        }
    }

    /**
     * Syncs the title and action with isEdit and canSave. The action is found by the edit string
     * it was added with, not by its current label. In edit mode the label is reset when there are
     * changes and save when there are none.
     */
    private fun editView() {
        val tv = titleBar.getActionView(ResourceUtils.getString(R.string.edit)) as TextView
        if (isEdit) {
            if (canSave) {
                tv.text = ResourceUtils.getString(R.string.reset)
                tv.setTextColor(ResourceUtils.getColor(R.color.textColor))
            } else {
                tv.text = ResourceUtils.getString(R.string.save)
                tv.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
            }
            titleBar.setTitle(ResourceUtils.getString(R.string.edit_equalizer))
        } else {
            titleBar.setTitle(ResourceUtils.getString(R.string.equalizer))
            tv.text = ResourceUtils.getString(R.string.edit)
            tv.setTextColor(ResourceUtils.getColor(R.color.textColor))

        }
        adapter.isEdit = isEdit
    }

    private fun initAdapter() {
        adapter = EqlistAdapter(R.layout.item_eq, eqLists)
        mBinding.rvEq.layoutManager = GridLayoutManager(context, 2)
        // The delete icon only records the entry and position; nothing is removed until the dialog
        // is confirmed.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivDelete -> {
                    deleteEq = adapter.getItem(position) as EqualizerBean
                    deleteIndex = position
                    showDeleteDialog()
                }
            }
        }
        adapter.setChartClickListener(object : EqlistAdapter.ChartOnClickListener {
            override fun onClick(pos: Int) {
                // Chart taps and cell taps share one guard: ignored while scrolling, in edit mode,
                // or when isFastClick_100 returns false.
                if (isScrolled || !PrivateTextUtil.isFastClick_100() || isEdit) return
                LogUtils.d("选中的EQ  $pos")
                itemClick(pos)
            }
        })
        adapter.setOnItemClickListener { adapter, view, pos ->
            if (isScrolled || !PrivateTextUtil.isFastClick_100() || isEdit) {
                return@setOnItemClickListener
            }
            LogUtils.d("选中的EQ  $pos")
            itemClick(pos)
        }
        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // Any non-idle state, dragging or settling, counts as scrolling.
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A zero delta clears the flag, as RecyclerView reports after a layout pass; any
                // movement sets it.
                isScrolled = !(dx == 0 && dy == 0)
            }
        })
    }

    /**
     * A different position first clears the old checked flag and lets the adapter redraw both
     * cells. If the entry at pos is then checked, the detail screen opens with the preset and the
     * device. Otherwise the entry is selected, stored under both preference keys, sent to the
     * device and reported to the view model.
     */
    private fun itemClick(pos: Int) {
        if (checkedIndex != pos) {
            checkedEq?.isChecked = false
            adapter.updateCheckedView(checkedIndex, pos)
            checkedIndex = pos
        }
        checkedEq = adapter.getItem(pos)
        if (checkedEq!!.isChecked) {
            val intent = Intent()
            // The preset is passed both as an extra and as JSON under "eq_info" in
            // SharedPreferences.
            SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
            intent.putExtra("eq_info", checkedEq)
            intent.putExtra("device_info1", device)
            context?.also {
                intent.setClass(it, EqDetailActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            return
        }
        eqLists.forEach {
            it.isChecked = false
        }
        checkedEq!!.isChecked = true
        SPUtils.getInstance().put(device.blueName + device.address,pos)
        SPUtils.getInstance().put(device.blueName,pos)
        changeEq()
        mViewModel.eventEq(this, device.blueName, checkedEq!!)
    }

    /**
     * The send path depends on the model name. FlyBuds C1 Pro gets an eqSet packet written
     * straight to btClient.io, skipped when io is null. The four listed models go through the view
     * model, and any other name sends nothing from here.
     */
    private fun changeEq() {
        when (device.blueName) {
            "Tribit FlyBuds C1 Pro" -> {
                // Types other than 0 and 3 are stored as true under the key with "isPre" appended.
                SPUtils.getInstance().put(
                    device.blueName + device.address + "isPre",
                    if (checkedEq!!.types != 0 && checkedEq!!.types != 3) true else false
                )
                btClient.io?.send(
                    Btha2BlueUtil.eqSet(
                        checkedEq!!.types,
                        EqUtil.getA2GainArray(checkedEq!!.ordinate)
                    )
                )
            }
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.changeEq(btClient, device.blueName, checkedEq!!)
            }
        }
    }

    /**
     * Pull-to-refresh ends at once and load-more is off, so the refresh header has no effect on
     * the data.
     */
    private fun initListener() {
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                mBinding.refresh.finishRefresh()
            }

            override fun onLoadmore() {}
        })
        mBinding.refresh.setLoadmoreEnabled(false)
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // With the adapter off and isBlueSet false, the adapter is switched on and polled
            // every 100 ms; the loop runs in lifecycleScope, so it ends with the fragment. In any
            // other case the system Bluetooth settings open.
            if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connecting)
                lifecycleScope.launch {
                    // wait until the adapter has been switched on
                    while (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                        delay(100)
                    }
                    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect_bluetooth)
                }
            } else {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        }


    }

    /**
     * Long-press drag is enabled in the module and swipe is off. The drag callbacks also return
     * early outside edit mode, and a finished drag goes to checkListChange.
     */
    private fun addDraggListener() {
        val module = BaseDraggableModule(adapter)
        module.isDragEnabled = true
        module.isSwipeEnabled = false
        module.isDragOnLongPressEnabled = true
        val listener: OnItemDragListener = object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, target: Int) {
                if (!isEdit) return
                LogUtils.d("drag end pos $target")
                checkListChange(target)
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                if (!isEdit) return
                LogUtils.d("drag start pos $pos")
                // Pattern of no delay and then 100 ms on.
                val longs = longArrayOf(0, 100)
                val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(longs, 0)
                // the pattern repeats, so stop it after one pulse
                lifecycleScope.launch {
                    delay(100)
                    vibrator.cancel()
                }
            }

        }
        module.setOnItemDragListener(listener)
        // dragging is only allowed while editing
        val helper = ItemTouchHelper(object : DragAndSwipeCallback(module) {
            override fun isLongPressDragEnabled(): Boolean {
                return isEdit
            }
        })
        helper.attachToRecyclerView(mBinding.rvEq)
        mBinding.rvEq.setAdapter(adapter)

    }

    /**
     * Compares the custom-name order of the adapter data with the snapshot in oldEqLists, and
     * moves checkedIndex to wherever the checked entry now sits. Example: snapshot [A, B, C]
     * dragged to [B, A, C] sets canSave and the reset label; dragging back to [A, B, C] clears it
     * and shows save.
     */
    private fun checkListChange(pos: Int) {
        var oldList = ArrayList<String>()
        oldEqLists.forEach {
            oldList.add(it.customName)
        }
        var newList = ArrayList<String>()
        adapter.data.forEachIndexed { index, equalizerBean ->
            newList.add(equalizerBean.customName)
            if (equalizerBean.isChecked) {
                dragIndex = index
                checkedIndex = index
                LogUtils.d("drag end old $dragIndex  新 $index")
            }
        }

        val tv = titleBar.getActionView(ResourceUtils.getString(R.string.edit)) as TextView
        if (newList != oldList) {
            canSave = true
            tv.text = ResourceUtils.getString(R.string.reset)
            tv.setTextColor(ResourceUtils.getColor(R.color.textColor))
        } else {
            canSave = false
            tv.text = ResourceUtils.getString(R.string.save)
            tv.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
        }
        adapter.notifyItemChanged(pos)
    }

    /**
     * Sends the current order of eqLists, one EqualizerSort per entry, along with the device name
     * and address; nothing is sent offline.
     */
    private fun updateEqlistSort(isUpdate: Boolean = false) {
        if (!NetworkUtils.isConnected()) return
        val list = ArrayList<EqualizerSort>()
        eqLists.forEach {
            list.add(
                EqualizerSort(
                    it.myId,
                    it.abscissa.trim()
                        .replace("[", "").replace("]", "").trim(),
                    it.ordinate.trim()
                        .replace("[", "").replace("]", "").trim(),
                    it.customName,
                    it.types
                )
            )
        }
        mViewModel.updateEqList(this, device.blueName, device.address, list, isUpdate)
    }

    /**
     * Each return to the screen rechecks the classic connection to the saved address: connected
     * shows the list and queries it, otherwise the no-Bluetooth panel appears.
     */
    override fun onResume() {
        super.onResume()
        UpdateUtils.synchPoint("32104_2",device.blueName)
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            queryEqlist()
        } else {
            isBlueSet = device.isConnected
            blueDisconnect()
        }
    }

    /**
     * Online the view model queries by name and address, once it exists; offline the local store
     * is read by address.
     */
    private fun queryEqlist() {
        if (NetworkUtils.isConnected()) {
            if (::mViewModel.isInitialized) {
                mViewModel.queryEqList(this@EqListFragment, device.blueName, device.address)
            }
        } else {
            mViewModel.localEqlist(device.address)
        }
    }

    /**
     * Bluetooth switched on with the device classically connected shows the list; any other state
     * shows the disconnected panel. blueDisconnect already posts ConnectStatus(false), so a second
     * one follows.
     */
    override fun onStateChanged(newState: Boolean) {
        if (newState && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * Marks the device disconnected, tells subscribers, and leaves only the no-Bluetooth panel
     * visible.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.refresh.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect_bluetooth)
    }

    /**
     * Marks the device connected and shows the list; it does not query, so callers that need fresh
     * data call queryEqlist themselves.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.refresh.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE

    }

    /**
     * Only events for the saved address change the view; a null device is ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.let {
            if (device.address == it.address) {
                if (isConnected) {
                    normalView()
                } else {
                    blueDisconnect()
                }
            }
        }
    }

    /**
     * After a custom save the last entry becomes the selection, for example index 6 in a list of
     * 7. The index is persisted before the flags are applied.
     */
    private fun updateCheckIndex() {
        if (isSaveEq) {
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        //判断eqlist所有的状态，设置为选中
        SPUtils.getInstance().put(device.blueName + device.address,checkedIndex)
        updateCheck()
    }

    /**
     * Exactly the entry at checkedIndex is checked. If the index is out of range, none is checked
     * and checkedEq keeps its old value. Every name is added to the EqUtil set, and the snapshot
     * for drag comparison is retaken.
     */
    private fun updateCheck() {
        for (i in 0 until eqLists.size) {
            eqLists[i].isChecked = i == checkedIndex
            if (eqLists[i].isChecked) {
                checkedEq = eqLists[i]
            }
            EqUtil.addEqName(eqLists[i].customName)
        }
        oldEqLists.clear()
        oldEqLists.addAll(eqLists)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        // Only flags the save; the selection moves when the next list reaches updateCheckIndex.
        isSaveEq = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {
        // Index 1 is treated as a fixed slot in the defaults, so defaultEq needs at least two
        // entries when this event arrives. In the list, the checked entry is the one updated.
        defaultEq[1].ordinate = info.ordinate
        checkedEq?.ordinate = info.ordinate
        adapter.notifyItemChanged(eqLists.indexOf(checkedEq))
    }

    /**
     * Undoes the EventBus and network registrations made in initParams and afterCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /**
     * Packets are handled only while the fragment is visible and only for the saved address. The
     * first byte selects the handler.
     */
    fun onDataReceived(receive: ReceiveData) {
        val msg = receive.data
        if (isVisible && device.address == receive.address) {
            LogUtils.d("接收数据 " + msg.asList())
            when (msg[0]) {
                9.toByte() -> {
                    // The parser is chosen by model name: Btha2BlueUtil for FlyBuds C1 Pro,
                    // Bts35BlueUtil otherwise.
                    val anc = if (device.blueName == "Tribit FlyBuds C1 Pro") Btha2BlueUtil.getReceive(msg)
                    else Bts35BlueUtil.getReceive(msg)
                    if (anc.name == "Tribit FlyBuds C1 Pro") {

                    }
                }
            }
        }
    }

    /**
     * Unsaved changes on a connected device show the edit dialog. Otherwise whatever activity is
     * on top is finished.
     */
    private fun checkEdit() {
        if (canSave && BlueToothReceiver.isConnectClassicBT(device.address)) {
            DialogDefault.showEditDialog(mBinding.root.context)
        } else
            ActivityUtils.getTopActivity().finish()
    }

    /**
     * In edit mode back is consumed and routed through checkEdit; otherwise the base class
     * decides.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (isEdit) {
            checkEdit()
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Confirm dismisses the dialog and runs deleteEqs; cancel leaves deleteEq set until the next
     * delete tap.
     */
    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.hit_down_delete_eqlist))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    deleteEqs()
                }
            })
            .show();
    }

    /**
     * Only custom entries (types 0) go on; posting 1 to deleteResult runs the removal in its
     * observer. Preset entries are left unchanged.
     */
    private fun deleteEqs() {

        if (deleteEq != null) {
            if (deleteEq!!.types == 0) {
                mViewModel.deleteResult.value = 1
            }
        }
    }

    /**
     * An ANC change for this device reloads the presets and queries the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            LogUtils.d("当前Eq " + checkedEq?.customName + " ANC模式 " + info.isAnc)
            eqPreData()
            queryEqlist()
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    fun onBluetoothRemoved() {
    }

    override fun onDisconnected() {
        NetDisconnected()
    }

    /**
     * On network return the list panel is restored if the device is marked connected. The re-query
     * runs after 100 ms, and only while DeviceControlActivity is the top activity.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (device.isConnected) normalView()
        if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            lifecycleScope.launch {
                delay(100)
                queryEqlist()
            }
        }
    }


    private fun NetDisconnected() {
    }

}
