/*
 * Shows a speaker's equalizer entries in a two-column grid, sends the chosen one to the speaker
 * over Bluetooth, and lets the user open, reorder by drag, or delete custom entries. After a
 * resume finds the classic Bluetooth link up, the view model's list (from the network, or local
 * storage when offline) is merged with the built-in presets from EqUtil, saved to LitePal, and the
 * selection is restored from SPUtils keys built from blueName plus address. Packets from the
 * speaker, observed through BtClient, name the equalizer in use, and the grid selection follows
 * it. eqLists backs the adapter, and checkedIndex, checkedEq and the oldEqLists snapshot are
 * shared by the click, drag, delete and observer paths. device is lateinit and is set only in
 * initParams, only when the stored JSON is non-empty, and nearly every other method reads it.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityBtsEqlistBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.EqDetailActivity
import com.obvomex.tribit.moduledevice.adapter.EqlistAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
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

class BtsEqListFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,
  NetworkUtils.OnNetworkStatusChangedListener {
  private var defaultEqs = 0
  /**
   * Position of the entry awaiting deletion; the deleteResult observer compares it with
   * checkedIndex to decide whether the selection must move.
   */
  private var deleteIndex = 0
  /**
   * True once the order differs from the snapshot or an entry has been deleted; it picks the Save
   * or Cancel label and whether leaving asks first.
   */
  private var canSave = false
  /**
   * Raised by CustomEqSaveEvent; the next updateCheckIndex selects the last entry and clears it.
   */
  private var isSaveEq: Boolean = false
  /**
   * Type value 0 marks user-created entries: sendEqData treats it like CUSTOM, and deleteEqs only
   * deletes entries of this type.
   */
  private var CUSTOMED = 0//自定义发蓝牙的
  private val DEFAULT = 1
  /**
   * Base of the preset type range 4..10; sendEqData subtracts it to get a device index, e.g. type
   * 5 on a model adding 1 gives 5-4+1=2.
   */
  private val PRESET = 4
  private val CUSTOM = 3              //预设为4，自定义为3
  /**
   * Name of the equalizer the speaker reports; updateListView checks every entry whose customName
   * equals it.
   */
  private var eqName: String = ""

  /**
   * Set when the user taps connect; 20 seconds later a true value opens the system Bluetooth
   * dialog.
   */
  var isUserReconnect = false
  private lateinit var device: DeviceInfo

  lateinit var mBinding: ActivityBtsEqlistBinding
  private lateinit var mViewModel: ViewModelEqlist

  var isEdit = false
  private lateinit var adapter: EqlistAdapter//均衡器
  /**
   * Position in eqLists of the selected entry, persisted under the key blueName+address.
   */
  private var checkedIndex = 0
  private var checkedEq: EqualizerBean? = null
  /**
   * Built-in entries from EqUtil.getEqPre; they are re-added when the server list lacks them, and
   * their index 1 is patched by CustomEqUpdateEvent.
   */
  private val defaultEq = ArrayList<EqualizerBean>()
  /**
   * The same instance is handed to the adapter, so changes here show up after a notify call.
   */
  private val eqLists = ArrayList<EqualizerBean>()//展示的列表合并数据后
  /**
   * Holds the order at the last load; drag end compares names against it to detect a change.
   */
  private val oldEqLists = ArrayList<EqualizerBean>()//原始的列表合并数据
  private var deleteEq: EqualizerBean? = null
  /**
   * Copy of device.isConnected, taken when checkBlue finds no link; when false, the connect button
   * first switches the adapter on if it is off.
   */
  private var isBlueSet = false

  private var isNeedUpdate = false
  private lateinit var btClient: BtClient
  /**
   * Sets the texts, builds the Edit action toggle, then registers for network changes, speaker
   * packets and Bluetooth events (BlueToothReceiver is given this fragment as listener).
   */
  override fun afterCreate(savedInstanceState: Bundle?) {
    setTitleBar(ResourceUtils.getString(R.string.tri_eq_list))
    mBinding.llNoBluetooth.tvNoNet.text =
      ResourceUtils.getString(R.string.tri_bts_disconnected)
    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.tri_connect)
    mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.tri_network_anomaly)
    //返回保存
    titleBar.setNavigationOnClickListener { checkEdit() }
    titleBar.setActionTextColor(
      ResourceUtils.getColor(R.color.categoryAlpha1)

    )
    titleBar.addActionText(
      ResourceUtils.getString(R.string.tri_edit), ResourceUtils.getString(R.string.tri_edit),
      {
        // Sorting is saved to the server, so edit mode cannot be entered or left offline.
        if (!NetworkUtils.isConnected()) {
          ToastUtils.show(ResourceUtils.getString(R.string.tri_network_anomaly))
          return@addActionText
        }
        val actionView = it as TextView
        if (isEdit) {
          //保存
          isEdit = false
          // When the order changed, the new order is uploaded; the label is left as is here, since
          // the updateList observer resets it through editView.
          if (canSave) {
            updateEqlistSort(true)
          } else {
            actionView.text = ResourceUtils.getString(R.string.tri_edit)
            actionView.setTextColor(ResourceUtils.getColor(R.color.categoryAlpha1))
          }
          titleBar.title = ResourceUtils.getString(R.string.tri_eq_list)
        } else {
          //编辑区
          titleBar.title = ResourceUtils.getString(R.string.tri_eq_sort)
          isEdit = true
          actionView.text = ResourceUtils.getString(R.string.tri_cancel)
          actionView.setTextColor(ResourceUtils.getColor(R.color.color_8E8E8E))
        }
        // The adapter gets the mode and is fully redrawn so every cell reflects it.
        adapter.isEdit = isEdit
        adapter.notifyDataSetChanged()
        // Pull-to-refresh is off while sorting so a drag is not taken as a refresh gesture.
        mBinding.refresh.setRefreshEnabled(!isEdit)
      })
    NetworkUtils.registerNetworkStatusChangedListener(this)
    btClient = BtClient.getInstance(TribitApp.getInstance())
    // Bound to this fragment's lifecycle; null values are skipped.
    btClient.getReceiveData().observe(this) {
      it?.let {
        onDataReceived(it)
      }
    }
    val device = BlueToothReceiver.activityDevice
    BlueToothReceiver(mBinding.root.context, this)
  }

  /**
   * Makes the action label and title match isEdit and canSave (Save when editing with changes,
   * Cancel when editing without); callers notify the adapter themselves.
   */
  private fun editView() {
    val actionView = titleBar.getActionView(ResourceUtils.getString(R.string.tri_edit)) as TextView
    if (isEdit) {
      //保存
      if (canSave) {
        actionView.text = ResourceUtils.getString(R.string.tri_save)
        actionView.setTextColor(ResourceUtils.getColor(R.color.categoryAlpha1))
      } else {
        actionView.text = ResourceUtils.getString(R.string.tri_cancel)
        actionView.setTextColor(ResourceUtils.getColor(R.color.color_8E8E8E))
      }
      titleBar.title = ResourceUtils.getString(R.string.tri_eq_sort)
    } else {
      //编辑区
      titleBar.title = ResourceUtils.getString(R.string.tri_eq_list)
      actionView.text = ResourceUtils.getString(R.string.tri_edit)
      actionView.setTextColor(ResourceUtils.getColor(R.color.categoryAlpha1))
    }
    adapter.isEdit = isEdit
  }

  /**
   * 退出
   */
  private fun checkEdit() {
    // Asks before leaving only when there are unsaved changes and the speaker is still connected;
    // otherwise the top activity is simply closed.
    if (canSave && BlueToothReceiver.isConnectClassicBT(device.address)) {
      DialogDefault.showEditDialog(mBinding.root.context)
    } else {
      ActivityUtils.getTopActivity().finish()
    }
  }

  /**
   * @param isUpdate 是否需要刷新界面
   */
  private fun updateEqlistSort(isUpdate: Boolean = false) {
    // Offline calls do nothing. Each entry in current order becomes an EqualizerSort whose curve
    // strings lose their brackets, e.g. "[0, 3]" becomes "0, 3".
    if (!NetworkUtils.isConnected()) return
    val sortList = ArrayList<EqualizerSort>()
    eqLists.forEach {
      sortList.add(
        EqualizerSort(
          it.myId,
          it.abscissa.trim().toString().replace("[", "").replace("]", "").trim().toString(),
          it.ordinate.trim().toString().replace("[", "").replace("]", "").trim().toString(),
          it.customName,
          it.types
        )
      )
    }
    // The edit action passes isUpdate true; the merge in initObserver uses the default false.
    mViewModel.updateEqList(this, device.blueName, device.address, sortList, isUpdate)
  }

  /**
   * Registers for EventBus (undone in onDestroy) and empties EqUtil's name collection before the
   * list is reloaded into it.
   */
  override fun initParams(bundle: Bundle?) {
    EventBus.getDefault().register(this)
    EqUtil.getEqNames().clear()
    val string = SPUtils.getInstance().getString("device_info1")
    if (!TextUtils.isEmpty(string)) {
      device = GsonUtils.fromJson(string, DeviceInfo::class.java)
    }
  }

  /**
   * When the isPre flag for this device is true, the stored number is a preset code rather than a
   * position and is mapped to a type by adding 2, e.g. stored 3 selects the entry with types 5;
   * for one model only stored 2 or 3 are mapped. Otherwise the stored number is used as the
   * position. sendEqData clears the flag.
   */
  private fun updateCheckPre() {
    val checkIndex = SPUtils.getInstance().getInt(
      device.blueName + device.address, 0
    )
    val isPre = SPUtils.getInstance().getBoolean(
      device.blueName + device.address + "isPre", false
    )
    if (isPre) {
      when (device.blueName) {
        "Tribit XSound Mega" -> {
          if (checkIndex == 2 || checkIndex == 3) {
            preEqUpdateIndex(checkIndex + 2)
          }
        }
        "Tribit AquaEase", "Tribit StormBox Micro 2" -> {
          preEqUpdateIndex(checkIndex + 2)//2,3,4需要+2设置
        }
        "Tribit StormBox Blast", "Tribit StormBox Pro" -> {
          preEqUpdateIndex(checkIndex + 2)//2,3,4需要+2设置
        }
      }
      // A new snapshot keeps later drag comparisons relative to this order.
      oldEqLists.clear()
      oldEqLists.addAll(eqLists)
    } else {
      checkedIndex = checkIndex
      updateCheck()
    }
  }

  /**
   * Checks the entries whose types equals index, unchecks the rest, and records position and name;
   * if several match, the last wins, and if none match checkedIndex is left as it was.
   */
  private fun preEqUpdateIndex(index: Int) {
    for (i in 0 until eqLists.size) {
      if (eqLists[i].types == index) {
        eqLists[i].isChecked = true
        checkedIndex = i
        checkedEq = eqLists[i]
        LogUtils.d("当前选中checkedIndex " + checkedIndex)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
      } else {
        eqLists[i].isChecked = false
      }
      // Every name is passed to EqUtil, whether or not it is selected.
      EqUtil.addEqName(eqLists[i].customName)
    }
  }

  /**
   * The ViewModel is scoped to this fragment. initAdapter must run before addDraggListener, which
   * wraps the adapter in the draggable module and only then attaches it to the RecyclerView.
   */
  override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_bts_eqlist, container, false)
    mBinding.lifecycleOwner = this
    mViewModel = ViewModelProvider(
      this,
      ViewModelProvider.AndroidViewModelFactory(
        TribitApp.application
      )
    ).get(ViewModelEqlist::class.java)
    mBinding.viewmodel = mViewModel
    initObserver()
    initAdapter()
    addDraggListener()
    initListener()
    return mBinding
  }


  private fun initObserver() {
    // eqPreData first rebuilds the presets and restores the selection, then eqLists is cleared
    // again, so the result is either defaults followed by new server items, or the server list in
    // its own order.
    mViewModel.eqLists.observe(this) {
      eqPreData()
      eqLists.clear()
      // Needs at least three built-in entries. If the server list is shorter or lacks the third
      // default (by the bean's equality), the defaults go first and the merged order is uploaded.
      if (it.size < defaultEq.size || !it.contains(
          defaultEq[2]
        )
      ) {
        eqLists.addAll(defaultEq)//需要更新索引
        LogUtils.d("本地添加--" + defaultEq.size)
        updateEqlistSort()
      }
      //合并相等的数据
      if (it.isNotEmpty()) {

        EqUtil.updateFreq(device, it)
        // Entries already present are not added twice; each server entry is saved locally, type 0
        // keyed by name and mac, others by type and mac.
        it.forEach { eq ->
          if (!eqLists.contains(eq)) {
            eqLists.add(eq)
          }
          //更新本地数据
          if (eq.types == 0) {
            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
          } else {
            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
          }
        }

        LogUtils.d("本地添加服务器--" + it.size)
      }
      // Selection is re-applied after the merge, since positions may have shifted.
      updateCheckIndex()
      adapter.notifyDataSetChanged()
      mBinding.refresh.finishRefresh()
    }

    mViewModel.deleteResult.observe(this) {
      // A value above zero means the delete succeeded; deleteEqs also sets 1 directly for entries
      // that never had a server id.
      if (it > 0) {
        deleteEq?.apply {
          val deleteNum = LitePal.deleteAll(
            EqualizerBean::class.java,
            "myid=?",
            myId
          )
          LogUtils.d("本地删除-- $deleteNum  $customName $myId")
          EqUtil.removeEqName(customName)
          eqLists.remove(this)
          // deleteIndex is compared before positions shift. Deleting the selected entry moves the
          // selection to position 0 and sends the default equalizer to the speaker.
          if (deleteIndex == checkedIndex) {
            eqLists.forEach { eqBean -> eqBean.isChecked = false }
            checkedIndex = 0
            eqLists[checkedIndex].isChecked = true
            eqDefault()

            SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
            SPUtils.getInstance()
              .put(device.blueName + device.address + "name", eqLists[checkedIndex].customName)
            UpdateUtils.synchPoint("32104_21", device.blueName)
          } else {
            // Otherwise the checked entry is found again at its shifted position, e.g. checked 5
            // with 2 deleted becomes 4.
            eqLists.forEachIndexed { index, eq ->
              if (eq.isChecked) {
                checkedIndex = index
                SPUtils.getInstance().put(device.blueName + device.address, index)
                SPUtils.getInstance()
                  .put(device.blueName + device.address + "name", eq.customName)
              }
            }
          }
          // A deletion changes the order, so edit mode stays on with Save shown until the user
          // saves.
          isEdit = true
          canSave = true
          editView()
          adapter.notifyDataSetChanged()
        }
      }
    }

    // The server's reply replaces the whole list, is saved locally, re-selects and leaves edit
    // mode.
    mViewModel.updateList.observe(this) {
      if (it.isNotEmpty()) {
        EqUtil.getCustomFreq(device.blueName)
        EqUtil.updateFreq(device, it)
        eqLists.clear()
        eqLists.addAll(it)
        it.forEach { eq ->
          if (eq.types == 0) {
            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
          } else {
            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
          }
        }
        updateCheckIndex()
        isEdit = false
        canSave = false
        editView()
        adapter.notifyDataSetChanged()
        LogUtils.d("本地添加服务器updateList--" + it.size)
      }
    }
  }

  /**
   * Resets eqLists to only the built-in entries for this device, copies them into defaultEq, and
   * restores the selection over them.
   */
  private fun eqPreData() {
    eqLists.clear();defaultEq.clear();
    EqUtil.getEqPre(device, eqLists);
    defaultEq.addAll(eqLists);
    defaultEqs = eqLists.size
    updateCheckPre()
  }

  /**
   * 更新选中的索引
   */
  private fun updateCheckIndex() {
    if (isSaveEq) {
      isSaveEq = false
      checkedIndex = eqLists.size - 1
    }
    SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
    updateCheckPre()
  }

  /**
   * Exactly the entry at checkedIndex is checked; if checkedIndex is past the end, nothing is
   * checked and checkedEq keeps its earlier value.
   */
  private fun updateCheck() {
    for (i in 0 until eqLists.size) {
      eqLists[i].isChecked = i == checkedIndex
      if (eqLists[i].isChecked) {
        checkedEq = eqLists[i]
        LogUtils.d("当前选中checkedIndex " + checkedIndex)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
      }
      EqUtil.addEqName(eqLists[i].customName)
    }
    oldEqLists.clear()
    oldEqLists.addAll(eqLists)
  }

  /**
   * Item taps and chart taps both go to itemClick only when the grid is not scrolling, the
   * fast-click throttle allows it, and sorting is off.
   */
  private fun initAdapter() {
    adapter = EqlistAdapter(R.layout.item_bts_eqlist, eqLists)
    adapter.isSpeak = true
    adapter.setOnItemChildClickListener { adapter, view, position ->
      if (view.id == R.id.ivDelect) {
        deleteIndex = position
        deleteEq = adapter.getItem(position) as EqualizerBean
        showDeleteDialog()
      }
    }
    mBinding.rvEq.layoutManager = GridLayoutManager(context, 2)
    adapter.setChartClickListener(object : EqlistAdapter.ChartOnClickListener {
      override fun onClick(position: Int) {
        if (!isScrolled && PrivateTextUtil.isFastClick_100() && !isEdit) {
          itemClick(position)
        }
      }
    })
    adapter.setOnItemClickListener { _, _, position ->
      if (!isScrolled && PrivateTextUtil.isFastClick_100() && !isEdit) {
        itemClick(position)
      }
    }
    // isScrolled stays true until the scroll is idle, so a tap that stops a fling does not select
    // an entry.
    mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {

      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        isScrolled = dx != 0 || dy != 0
      }

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
      }
    })
  }

  private var isScrolled = false

  /**
   * Long press starts a drag, swiping is off, and the ItemTouchHelperCallback made from the module
   * and this fragment drives the moves.
   */
  private fun addDraggListener() {
    val dragListener: OnItemDragListener = object : OnItemDragListener {
      override fun onItemDragStart(
        viewHolder: RecyclerView.ViewHolder,
        pos: Int
      ) {
        // Pattern: wait 0 ms, vibrate 100 ms; repeat index 0 loops it, so the coroutine stops it
        // after 100 ms.
        val ls = LongArray(2)
        ls[0] = 0
        ls[1] = 100//  等待时间 震动时间
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(ls, 0)
        lifecycleScope.launch {
          delay(100)
          vibrator.cancel()//停止震动
        }
      }

      override fun onItemDragMoving(
        source: RecyclerView.ViewHolder,
        from: Int,
        target: RecyclerView.ViewHolder,
        to: Int
      ) {
      }

      override fun onItemDragEnd(
        viewHolder: RecyclerView.ViewHolder,
        pos: Int
      ) {
        // Compares names in adapter order with the snapshot, e.g. [A,B,C] dragged to [B,A,C]
        // differs, so Save appears; dragging back shows Cancel.
        val oldName = ArrayList<String>()
        oldEqLists.forEach {
          oldName.add(it.customName)
        }
        val dragList = ArrayList<String>()
        adapter.data.forEachIndexed { i, eq ->
          dragList.add(eq.customName)
          if (eq.isChecked) {
            // Follows the checked entry to its new position.
            checkedIndex = i
          }
        }
        val actionView =
          titleBar.getActionView(ResourceUtils.getString(R.string.tri_edit)) as TextView
        if (dragList != oldName) {
          canSave = true
          actionView.text = ResourceUtils.getString(R.string.tri_save)
          actionView.setTextColor(ResourceUtils.getColor(R.color.categoryAlpha1))
        } else {
          canSave = false
          actionView.text = ResourceUtils.getString(R.string.tri_cancel)
          actionView.setTextColor(ResourceUtils.getColor(R.color.color_8E8E8E))
        }
        adapter.notifyItemChanged(pos)
      }
    }
    val draggableModule = BaseDraggableModule(adapter)
    draggableModule.isDragEnabled = true
    draggableModule.isSwipeEnabled = false
    draggableModule.isDragOnLongPressEnabled = true
    draggableModule.setOnItemDragListener(dragListener)
    val callback: ItemTouchHelper.Callback = ItemTouchHelperCallback(draggableModule, this)
    val itemTouchHelper = ItemTouchHelper(callback)
    itemTouchHelper.attachToRecyclerView(mBinding.rvEq)
    mBinding.rvEq.adapter = adapter
  }

  /**
   * A different position unchecks the old bean and lets the adapter redraw both cells. If the
   * tapped bean is then checked, its detail screen opens with the bean in SPUtils and the extras.
   * Otherwise it becomes the only checked entry, is persisted, sent to the speaker and reported to
   * the view model.
   */
  private fun itemClick(position: Int) {
    if (checkedIndex != position) {
      checkedEq?.isChecked = false
      adapter.updateCheckedView(checkedIndex, position)
      checkedIndex = position
    }
    checkedEq = adapter.getItem(position)
    if (checkedEq!!.isChecked) {
      //打开自定义
        val intent = Intent()
        SPUtils.getInstance().put("eq_info", GsonUtils.toJson(checkedEq))
        intent.putExtra("eq_info", checkedEq)
        intent.putExtra("device_info1", device)
        context?.apply {
          intent.setClass(this, EqDetailActivity::class.java)
          ActivityUtils.startActivity(intent)
        }
    } else {
      eqLists.forEach {
        it.isChecked = false
      }
      checkedEq!!.isChecked = true
      SPUtils.getInstance().put(device.blueName + device.address, position)
      SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
      sendEqData(checkedEq!!, position)
      mViewModel.eventEq(this, device.blueName, checkedEq!!)
    }
  }

  /**
   * Clearing isPre makes the stored number a position again. Type 1 sends the default; types 4..10
   * send types-PRESET plus 1 or 2 by model, e.g. type 6 with +2 gives 4.
   */
  private fun sendEqData(eqBean: EqualizerBean, position: Int) {
    SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
    when (eqBean.types) {
      DEFAULT -> eqDefault()
      in 4..10 -> {
        when (device.blueName) {
          "Tribit AquaEase" -> btClient.getIO()
            ?.send(Bts11Util.eqSet(eqBean.types - PRESET + 1, null))
          "Tribit StormBox Blast" -> btClient.getIO()
            ?.send(Bts52Util.eqSet(eqBean.types - PRESET + 2))
          "Tribit StormBox Pro" -> btClient.getIO()
            ?.send(Bts31Util.eqSet(eqBean.types - PRESET + 1, null))
          "Tribit XSound Mega" -> btClient.getIO()
            ?.send(Bts35BlueUtil.eqSet(eqBean.types - PRESET + 1, null))
          "Tribit StormBox Micro 2" -> btClient.getIO()
            ?.send(Bts12Util.eqSet(eqBean.types - PRESET + 2, null))
        }
      }
      // Types 0 and 3 send the stored curve. Other types, unknown models, or no open IO connection
      // (safe call) send nothing.
      CUSTOM, CUSTOMED -> {
        // The curve string is stripped and split, e.g. "[3, -2, 0]" gives "3", " -2", " 0";
        // EqUtil's model-specific helpers build the gain arrays.
        var gains = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        when (device.blueName) {
          "Tribit AquaEase" -> {
            btClient.getIO()
              ?.send(
                Bts11Util.eqSet(
                  254,
                  EqUtil.getBts52GainArray(gains)
                )
              )
          }

          "Tribit StormBox Blast" -> btClient.getIO()
            ?.send(
              Bts52Util.customEqSet(
                EqUtil.getBts52GainArray(
                  gains
                )
              )
            )
          "Tribit StormBox Pro" -> btClient.getIO()
            ?.send(
              Bts31Util.eqSet(
                254,
                EqUtil.getBts31GainArray(gains)
              )
            )
          "Tribit XSound Mega" -> btClient.getIO()
            ?.send(
              Bts35BlueUtil.eqSet(
                254,
                EqUtil.getGainArray(gains)
              )
            )
          "Tribit StormBox Micro 2" -> {
            btClient.getIO()
              ?.send(
                Bts12Util.eqSet(
                  254,
                  EqUtil.getGainArray(gains)
                )
              )
          }
        }
      }
    }
  }

  /**
   * 默认
   */
  private fun eqDefault() {
    // Each model has its own default command; an unmatched name sends nothing.
    when (device.blueName) {
      "Tribit AquaEase" -> {
        btClient.getIO()?.send(Bts11Util.eqSet(0, null))
      }
      "Tribit StormBox Blast" -> {
        btClient.getIO()?.send(Bts52Util.eqSet(1))
      }
      "Tribit StormBox Pro" -> {
        btClient.getIO()?.send(Bts31Util.eqSet(0, null))
      }
      "Tribit XSound Mega" -> {
        btClient.getIO()?.send(Bts35BlueUtil.eqSet(0, null))
      }
      "Tribit StormBox Micro 2" -> {
        btClient.getIO()?.send(Bts12Util.eqSet(0, null))
      }
    }
  }

  private fun initListener() {
    mBinding.refresh.apply {
      setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
      setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
        // Pull-to-refresh only ends the animation; it does not reload.
        override fun onRefresh() {
          finishRefresh()
        }

        override fun onLoadmore() {
        }
      })
      setLoadmoreEnabled(false)
    }
    mBinding.llNoBluetooth.btnConnect.setOnClickListener {
      if (PrivateTextUtil.isFastClick()) {
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.tri_connecting)
        isUserReconnect = true
        // With isBlueSet false and the adapter off, the adapter is switched on first; otherwise
        // pairing is started through normalReconnect.
        if (!isBlueSet) {
          if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            BluetoothAdapter.getDefaultAdapter().enable()
          } else {
            normalReconnect()
          }
        } else {
          normalReconnect()
        }
        // If no connection clears isUserReconnect within 20 seconds, a dialog offers to open
        // Bluetooth.
        lifecycleScope.launch {
          delay(1000 * 20)
          if (isUserReconnect) {
            val dialog = SysBlueDialog(mBinding.root.context)
            dialog.setOnClickListener(object : SysBlueDialog.OnClickListener {
              override fun onCancel() {
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(
                  R.string.tri_connect
                )
              }

              override fun onOpenBle() {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                  BluetoothAdapter.getDefaultAdapter().enable()
                }
                dialog.dismiss()
              }
            })
            dialog.show()
          }
        }
      }
    }
  }

  private fun showDeleteDialog() {
    DialogHelper.getDefaultNormalDialog(mBinding.root.context)
      .setContent(ResourceUtils.getString(R.string.tri_delete_eq))
      .setNegativeText(ResourceUtils.getString(R.string.tri_no_thanks))
      .setPositiveText(ResourceUtils.getString(R.string.tri_delete))
      .setPositiveListener(object : BaseDialog.OnDialogClickListener {
        override fun onClick(dialog: BaseDialog) {
          dialog.dismiss()

          deleteEqs()

        }
      })
      .show()
  }

  /**
   * Only type 0 entries are deleted. Without a server id, success is posted locally so the
   * observer removes it; TextUtils.isEmpty is true for null, so myId is non-null in the else
   * branch.
   */
  private fun deleteEqs() {
    deleteEq?.apply {
      if (types == 0) {
        if (TextUtils.isEmpty(myId)) {
          mViewModel.deleteResult.value = 1
        } else {
          mViewModel.deleteEq(this@BtsEqListFragment, myId!!)
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so returning from the detail screen reloads the list.
    checkBlue()
  }

  /**
   * Online, the server is queried once the ViewModel exists; offline, the spinner stops and the
   * local list for this address is loaded.
   */
  private fun queryEqlist() {
    if (NetworkUtils.isConnected()) {
      if (::mViewModel.isInitialized) {
        mViewModel.queryEqList(this, device.blueName, device.address)
      }
    } else {
      NetDisconnected()
      mViewModel.localEqlist(device.address)
    }
  }

  //蓝牙控制正常后才去请求网络
  private fun checkBlue() {
    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
      normalView()
      queryEqlist()
    } else {
      // device.isConnected is copied before blueDisconnect sets it false.
      isBlueSet = device.isConnected
      blueDisconnect()
    }
  }

  private fun NetDisconnected() {
    mBinding.refresh.finishRefresh()
  }

  /**
   * Anything other than an on state with this speaker connected shows the disconnected panel and
   * broadcasts ConnectStatus(false).
   */
  override fun onStateChanged(state: Boolean) {
    if (state && BlueToothReceiver.isConnectClassicBT(device.address)) {
      normalView()
    } else {
      blueDisconnect()
      EventBus.getDefault().post(ConnectStatus(false))
    }
  }

  /**
   * Hides the list and network panel and shows the Bluetooth panel.
   */
  private fun blueDisconnect() {
    device.isConnected = false
    mBinding.refresh.visibility = View.GONE
    mBinding.llNoBluetooth.root.visibility = View.VISIBLE
    mBinding.llNoNet.root.visibility = View.GONE
  }

  /**
   * Also resets the connect label and closes the system Bluetooth dialog, since the link is back.
   */
  private fun normalView() {
    device.isConnected = true
    EventBus.getDefault().post(ConnectStatus(true))
    mBinding.refresh.visibility = View.VISIBLE
    mBinding.llNoNet.root.visibility = View.GONE
    mBinding.llNoBluetooth.root.visibility = View.GONE
    mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(
      R.string.tri_connect
    )
    DialogDefault.sysBlueDismiss()
  }

  /**
   * Events for this speaker's address switch the views directly. For another device, the view is
   * restored only when BtClient has no connected IO, that device disconnected, and this speaker is
   * still flagged connected.
   */
  override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
    if (blueDevice != null) {
      if (device.address == blueDevice.address) {
        if (isConnected) {
          normalView()
          normalReconnect()
        } else {
          blueDisconnect()
          EventBus.getDefault().post(ConnectStatus(false))
        }
      } else {
        //如果连接的是其他设备，且连接上了，则不做操作
        val io = btClient.getIO()
        if (io == null || !io.isConnected) {
          //如果没有连接上当前设备，需要判断当前位，是否以及连接上了
          if (!isConnected) {
            if (device.isConnected) {
              normalView()
              normalReconnect()
            }
          }
        }
      }
    }
  }

  /**
   * Only handled while BtsControlActivity.current is 1; the first byte picks which util parses the
   * packet.
   */
  fun onDataReceived(receive: ReceiveData) {
    if (BtsControlActivity.current == 1) {
      when (receive.data[0]) {
        9.toByte() -> {
          val data = Bts35BlueUtil.getReceive(receive.data)
          if (data.command == 5 || data.command == 130) {
            val payloadToString = Bts35BlueUtil.payloadToString(data)
            LogUtils.d(payloadToString)
            // The first comma-separated field is the equalizer number. With -2, a stored name
            // other than the customization name is shown via code 4; otherwise that name and index
            // 1 are stored and code 5 is used.
            val eqNumber = payloadToString.split(",")[0].trim().toInt()
            if (eqNumber == -2) {
              //当前显示自定义还是，预设
              val string = SPUtils.getInstance().getString(
                device.blueName + device.address + "name",
                ""
              )
              val config = ResourceUtils.getString(
                R.string.config_customization
              )
              if (!TextUtils.isEmpty(string) && string != config) {
                eqName = string
                updateEqView(4)
              } else {
                SPUtils.getInstance().put(
                  device.blueName + device.address + "name", config
                )
                SPUtils.getInstance().put(
                  device.blueName + device.address, 1
                )
                updateEqView(5)
              }
            } else {
              preEqIndex(eqNumber)
            }
          }
        }
        (-22).toByte() -> {
          val data = Bts52Util.getReceive(receive.data)
          if (data.command == 21 || data.command == 82) {
            // Payload bytes become a string list, e.g. [1, 2] gives "1", "2", for EqUtil;
            // payloadToState picks the name.
            val gainStr = data.payload.asList().toString()
              .replace("[", "")
              .replace("]", "")
              .replace("\\s".toRegex(), "")
              .split(",")
            EqUtil.getBts52EqData(gainStr)
            bts52EqView(Bts52Util.payloadToState(data))
          }
        }
      }
    }
  }

  /**
   * The parameter shadows the field; EqUtil maps the speaker's number to an updateEqView code.
   */
  private fun preEqIndex(checkedIndex: Int) {
    updateEqView(EqUtil.preEqIndex(checkedIndex, device.blueName))
  }

  /**
   * 1 默认 2 低音 3 人声 4 已保存的名称 5 自定义 6 高音
   */
  private fun updateEqView(index: Int) {
    // Codes outside 1..6 leave eqName unchanged; 4 reuses the stored name, and 5 sets the
    // customization name.
    when (index) {
      DEFAULT -> {
        eqName = ResourceUtils.getString(R.string.tri_default)
      }
      2 -> {
        eqName = ResourceUtils.getString((R.string.LowBass))
      }
      3 -> {
        eqName = ResourceUtils.getString(R.string.tri_vocal)
      }
      PRESET -> {
        val string = SPUtils.getInstance()
          .getString(device.blueName + device.address + "name", "")
        eqName = string
      }
      5 -> {
        val string = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
        val gains = ArrayList<Int>()
        val customGains: List<String> = if (TextUtils.isEmpty(string)) {
          Bts12Constant.customGains.asList().toString().replace("[", "")
            .replace("]", "").trim().split(",")
        } else {
          string.replace("[", "").replace("]", "").trim().split(",")
        }
        customGains.forEach { gain ->
          gains.add(gain.trim().toInt())
        }
        eqName = ResourceUtils.getString(R.string.config_customization)
      }
      6 -> {
        eqName = ResourceUtils.getString(R.string.high_tune)
      }
    }

    updateListView()
    updateEqName()
  }

  /**
   * Checks entries by name; a LowBass report also checks the LowBassMax entry. checkedEq is not
   * cleared when nothing matches, so the previous entry is persisted again.
   */
  private fun updateListView() {
    eqLists.forEach {
      it.isChecked = it.customName == eqName
      if (eqName == ResourceUtils.getString(R.string.LowBass)
        && it.customName == ResourceUtils.getString(R.string.LowBassMax)
      ) {
        it.isChecked = true
      }
      if (it.isChecked) {
        checkedEq = it
      }
    }
    adapter.notifyDataSetChanged()
    if (checkedEq != null) {
      // The position comes from the adapter, then is saved and sent to the view model.
      val eqIndex = adapter.getItemPosition(checkedEq!!)
      checkedIndex = eqIndex
      SPUtils.getInstance().put(device.blueName + device.address, eqIndex)
      SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
      mViewModel.eventEq(this, device.blueName, checkedEq!!)
    }
  }

  private fun updateEqName() {
    // An empty name never overwrites the stored one.
    if (!TextUtils.isEmpty(eqName)) {
      SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
    }
  }

  /**
   * EventBus tells the two onDeviceName methods apart by event type; this one only raises the flag
   * used by the next list update.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceName(info: CustomEqSaveEvent) {
    //创建自定义
    isSaveEq = true
  }

  /**
   * 修改增益后，刷新第1项
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceName(info: CustomEqUpdateEvent) {
    // Entry 1 must exist in both defaultEq and eqLists; its curve is replaced and only that cell
    // redrawn.
    defaultEq[1].ordinate = info.ordinate
    eqLists[1].ordinate = info.ordinate
    adapter.notifyItemChanged(1)
  }

  private fun normalReconnect() {
    // Only while BtsControlActivity is on top, and only for an unbonded device, bonding starts; no
    // connection is opened here.
    if (ActivityUtils.getTopActivity() is BtsControlActivity) {
      //未配对时发起配对
      val BTAdapter: BluetoothAdapter = btClient.getBluetoothAdapter()
      val BTDevice = BTAdapter.getRemoteDevice(device.address)
      if (BTDevice.bondState == BluetoothDevice.BOND_NONE) {
        BTDevice.createBond()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
    NetworkUtils.unregisterNetworkStatusChangedListener(this)
  }

  fun connect(device: BluetoothDevice): LiveData<BtConnection?> {
    // asLiveData collects the connection flow only while the LiveData has an active observer.
    return btClient.connectDevice(device).asLiveData()
  }

  override fun onBackPressedSupport(): Boolean {
    // In edit mode, back is consumed and goes through checkEdit so unsaved changes can be
    // confirmed.
    if (isEdit) {
      checkEdit()
      return true
    }
    return super.onBackPressedSupport()
  }

  fun onBluetoothRemoved() {

  }

  override fun onDeviceFound(device: BluetoothDevice) {
  }

  override fun onDeviceFoundStart() {
  }

  override fun onDeviceFoundFinsh() {
  }

  override fun onDisconnected() {
    // Losing the network only stops the refresh spinner; the list stays.
    NetDisconnected()
  }

  /**
   * The reload waits 100 ms and runs only when BtsControlActivity is on top.
   */
  override fun onConnected(networkType: NetworkUtils.NetworkType) {
    if (device.isConnected) normalView()
    if (ActivityUtils.getTopActivity() is BtsControlActivity) {
      lifecycleScope.launch {
        delay(100)
        queryEqlist()
      }
    }
  }

  private fun bts52EqView(eqState: Int) {
    // Speaker states 1..7 map to names, 7 to the stored name; other states keep eqName, then the
    // selection is re-applied.
    when (eqState) {
      1 -> {
        eqName = ResourceUtils.getString(R.string.LowBass)
      }
      2 -> {
        eqName = ResourceUtils.getString(R.string.tri_default)
      }
      3 -> {
        eqName = ResourceUtils.getString(R.string.tri_vocal)
      }
      4 -> {
        eqName = ResourceUtils.getString(R.string.tri_bass)
      }
      5 -> {
        eqName = ResourceUtils.getString(R.string.tri_reset_treble)
      }
      6 -> {
        eqName = ResourceUtils.getString(R.string.high_tune)
      }
      7 -> {
        eqName = SPUtils.getInstance()
          .getString(device.blueName + device.address + "name", "")
      }
    }
    updateListView()
  }
}
