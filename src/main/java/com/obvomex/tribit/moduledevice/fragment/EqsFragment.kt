/*
 * Shows one device's EQ list in a RecyclerView, keeps one entry marked as checked, and reports
 * each change through EventBus and SharedPreferences (SPUtils). The selection is saved under keys
 * built from device.blueName and device.address. checkedView reads the saved name back on creation
 * and on every resume. The adapter is given eqLists itself, so the list is changed in place and
 * then notifyDataSetChanged redraws it. Deleting an EQ goes through DeleteEqEvent, then the
 * confirm dialog, then deleteEqs or the ViewModel's deleteResult, and ends in deleteSuccess, which
 * fans out further events. initParams registers with EventBus and onDestroy unregisters.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.FragmentEqsBinding
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqButtonDeleteEvent
import com.obvomex.tribit.event.EqDeleteEvent
import com.obvomex.tribit.event.EqSaveEvent
import com.obvomex.tribit.event.EqSortEvent
import com.obvomex.tribit.event.EqSwitchEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.adapter.EqlistNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.XLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * @Description com.obvomex.tribit.moduledevice.fragment - Eq列表
 */
class EqsFragment(private var eqLists: ArrayList<EqualizerBean>,private var type: String= "0") : BaseFragment() {
    /**
     * type "0" and "1" pick the list kind. With "0", an empty saved choice falls back to the
     * entries with types 1. With "1", the list gets the add-custom footer and removes deleted
     * entries itself.
     */
    init { arguments = Bundle().apply { putSerializable("eqLists", eqLists); putString("type", type) } }

    //ViewModel类
    private lateinit var mViewModel: ViewModelEqlist

    /**
     * Set in getBinding. Both footers and the delete dialog inflate from its root context, so
     * checkedView and showDeleteDialog must not run before getBinding.
     */
    private lateinit var mBinding: FragmentEqsBinding

    /**
     * Built from the constructor's list, then pointed at the possibly restored list by
     * setNewInstance in initParams.
     */
    private var adapter: EqlistNewAdapter = EqlistNewAdapter(R.layout.eqlist_item_new, eqLists)
    /**
     * -1 means no entry matched. updateChecked resets it to -1 before searching.
     */
    private var checkedIndex = -1

    private var checkedEq: EqualizerBean? = null //选择的Eq


    //定义数据对象与方法
    private var deleteIndex = 0                 //要删除的下标
    private var deleteEq: EqualizerBean? = null  //要删除的Eq
    private var isDelete = false                //是否删除
    private var isSaveEq = false                //是否为新增自定义EQ
    /**
     * Set by the scroll listener and read by the item click listener, so taps while the list is
     * moving are ignored.
     */
    private var isScrolled = false              //是否滚动中

    override fun afterCreate(savedInstanceState: Bundle?) {
        //初始化数据
        checkedView()
    }

    /**
     * The saved name is read from key blueName+address+"name". With an empty name and type "0",
     * checkedIndex becomes 0 while every entry with types 1 is flagged, and checkedEq ends as the
     * last of them.
     */
    fun checkedView(){
        //初始化选中状态
        val checked = SPUtils.getInstance().getString(device.blueName + device.address + "name","")
        when {
            TextUtils.isEmpty(checked) -> {
                if(eqLists.isNotEmpty() && type == "0"){
                    checkedIndex = 0
                    eqLists.forEach {
                        if (it.types == 1){
                            it.isChecked = true
                            checkedEq = it
                        }
                    }
                }
            }
            // Taken for a device whose deviceType is 1 and whose saved name equals the hiefi
            // string. Entries named hiefi or custom_eq_001 are flagged, and the last match sets
            // checkedIndex and checkedEq.
            DeviceConstant.deviceType(device.blueName) == 1&&checked == ResourceUtils.getString(R.string.hiefi) -> {
                if(eqLists.isNotEmpty()&& type == "0"){
                    eqLists.forEachIndexed { index, it ->
                        if (it.customName == ResourceUtils.getString(R.string.hiefi)||it.customName == ResourceUtils.getString(R.string.custom_eq_001)){
                            it.isChecked = true
                            checkedEq = it
                            checkedIndex = index
                        }
                    }
                }
            }
            else -> {
                // Exact name match. Only this branch clears the flags of non-matching entries. If
                // nothing matches, checkedIndex and checkedEq keep their earlier values.
                eqLists.forEachIndexed { index, it ->
                    if (it.customName == checked) {
                        it.isChecked = true
                        checkedIndex = index
                        checkedEq = it
                    } else {
                        it.isChecked = false
                    }
                }
            }
        }
        // An empty list always gets the bottom_layout footer. A non-empty list gets the
        // add_bottom_layout footer only when type is "1". This runs on every resume, so the footer
        // is set again each time.
        if (eqLists.isEmpty()){ //列表为空
            //添加底部布局
            eqEmptyView()
        }else {
            //添加底部布局
            eqAddView()

            // Index 0 is read only in this non-empty branch.
            LogUtils.d("Eq保存-- "+eqLists[0].customName +" "+eqLists[0].ordinate)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Both footers post CustomEqEvent with no EQ and code 2, and leave handling to whoever
     * subscribes.
     */
    private fun eqAddView() { //列表不为空时添加自定义布局
        if (type == "1"){
            val inflate = LayoutInflater.from(mBinding.root.context).inflate(R.layout.add_bottom_layout, null)
            inflate.findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener {
                EventBus.getDefault().post(CustomEqEvent(null, 2)) //新增自定义EQ
            }
            adapter.setFooterView(inflate)
        }

    }

    private fun eqEmptyView() { //列表为空时
        val footerView = LayoutInflater.from(mBinding.root.context).inflate(R.layout.bottom_layout, null)
        footerView.findViewById<TextView>(R.id.text_custom_eq).text = ResourceUtils.getString(R.string.custom_eq)
        footerView.findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener {
            EventBus.getDefault().post(CustomEqEvent(null, 2)) //发送添加EQ事件
        }
        adapter.setFooterView(footerView)
    }

    /**
     * Android recreates a fragment through this no-argument constructor and then gives it back the
     * arguments set above, from which initParams restores the list and type.
     */
    constructor() : this(eqLists = arrayListOf())

    /**
     * A null bundle or a missing key keeps the current value. Registering here pairs with
     * unregistering in onDestroy, and EventBus throws if the same subscriber registers twice.
     */
    override fun initParams(savedatas: Bundle?) {
        eqLists = savedatas?.getSerializable("eqLists") as? ArrayList<EqualizerBean> ?: eqLists
        type = savedatas?.getString("type") ?: type
        adapter.setNewInstance(eqLists)
        //注册
        EventBus.getDefault().register(this)
    }

    /**
     * mViewModel must be assigned before initObserver, which observes its LiveData.
     */
    override fun getBinding(mInflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        //1、利用DataBindingUtil获取ViewBinding
        mBinding = DataBindingUtil.inflate(mInflater, R.layout.fragment_eqs, container, false)

        //2、获取ViewModel实例
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(ViewModelEqlist::class.java)

        //3、绑定ViewModel
        mBinding.viewmodel = mViewModel

        //4、设置lifecycleOwner
        mBinding.lifecycleOwner = this

        //5、初始化观察者
        initObserver()

        //6、初始化适配器
        initAdapter()

        //7、初始化监听
        initListener()

        return mBinding
    }

    private fun initObserver() {
        //删除事件
        mViewModel.deleteResult.observe(this, Observer {
            // Local cleanup runs only for a positive result while an EQ is pending deletion.
            if (it > 0 && deleteEq != null) {
                deleteSuccess()
            }
        })
        // A non-empty list is first written to the device through EqUtil.updateFreq, then stored
        // with LitePal. Custom entries (types 0) upsert by name and mac, presets by types and mac.
        // The list is then replaced in place so the adapter keeps the same reference.
        mViewModel.updateList.observe(this, Observer {
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it) //更新数据
                it.forEach { item ->
                    if (item.types == 0){//自定义Eq保存
                        item.saveOrUpdate("customname = ? and mac =?", item.customName, item.mac)
                    }else {
                        item.saveOrUpdate("types = ? and mac =?", item.types.toString(), item.mac)
                    }
                }

                eqLists.clear()
                eqLists.addAll(it)
                updateCheckIndex() //更新选中状态
                adapter.notifyDataSetChanged()
            }
        })

    }


    private fun initAdapter() {
        // deviceType 1 marks a speaker for the adapter's row layout.
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1

        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(context)
        // position is checked against adapter.data.size so a click on the footer row is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (position < adapter.data.size) {  //点击事件
                when (view.id) {
                    // the preset row's modify icon starts a custom EQ from it (reported as a preset, 1)
                    R.id.modify_item_iv -> { //删除Eq
                        checkedEq = eqLists[position] //当前选中的Eq
                        checkedIndex = position
                        //上报埋点-删除
                        UpdateUtils.synchPointEq("3210433", device.blueName, 1, checkedEq!!.customName, 2)
                        EventBus.getDefault().post(CustomEqEvent(checkedEq, 0))
                        return@setOnItemChildClickListener
                    }
                    // the custom row's icon opens its edit list: copy, edit, delete (reported as custom, 2)
                    R.id.delete_item_iv -> { //编辑Eq
                        checkedEq = eqLists[position]
                        checkedIndex = position
                        UpdateUtils.synchPointEq("3210432", device.blueName, 2, checkedEq!!.customName, 2)
                        // The dialog needs a context, but both report calls fire whether or not it
                        // is shown.
                        context?.let { it1 -> DialogDefault.showEditListDialog(checkedEq!!, it1) }
                        //上报埋点-编辑
                        UpdateUtils.synchPointEq("3210433", device.blueName, 2, checkedEq!!.customName, 3)
                        return@setOnItemChildClickListener
                    }
                }
            }
        }

        // A tap is handled only when the list is still and isFastClick_100 lets it through.
        adapter.setOnItemClickListener { _, _, position -> //点击事件
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                itemClick(position)
            }
        }

        mBinding.rvEq.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //newState有三种，0代表停止，1代表拖动，2代表惯性滑动
                isScrolled = newState != 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any movement sets the flag. The zero-delta onScrolled that RecyclerView sends
                // after a layout pass clears it.
                isScrolled = dx != 0 || dy != 0
            }
        })


        mBinding.rvEq.adapter = adapter

        LogUtils.d("选择的Eq 初始化")
    }

    /**
     * Example: checkedIndex 0 and a tap on position 2 lead to updateCheckedView(0, 2). All flags
     * are cleared and only entry 2 is set. Then the index is stored under blueName+address and
     * under blueName, and the name under blueName+address+"name". Finally the bean itself is
     * posted, handed to mViewModel.eventEq, and reported.
     */
    private fun itemClick(position: Int) {
        if (position >= eqLists.size || position >= adapter.data.size)
            return
        if (checkedIndex != position) {
            checkedEq?.let { it.isChecked = false }
            adapter.updateCheckedView(checkedIndex, position);
            checkedIndex = position
        }
        checkedEq = eqLists[position]
        eqLists.forEach { it.isChecked = false }
        checkedEq!!.isChecked = true
        adapter.notifyDataSetChanged()
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq!!.customName)
        SPUtils.getInstance().put(device.blueName, position)
        EventBus.getDefault().post(checkedEq) //发送EQ事件
        mViewModel.eventEq(this, device.blueName, checkedEq!!)
        eqChecked()

    }

    private fun eqChecked() {
        // type "0" is reported as 1 and every other type as 2.
        UpdateUtils.synchPointEq("3210431", device.blueName, if (type=="0") 1 else 2, checkedEq!!.customName); //eq选择
    }

    private fun initListener() {
    }

    private fun initStrings() {
    }

    private var deleteDialog: NormalDialog? = null

    /**
     * Confirm dismisses and then runs deleteEqs. Cancel only dismisses.
     */
    private fun showDeleteDialog() {
        LogUtils.d("显示删除窗口--")
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_delete_eq))
            .setNegativeText(ResourceUtils.getString(R.string.dialog_cancel))
            .setPositiveText(ResourceUtils.getString(R.string.dialog_confirm))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    baseDialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    baseDialog.dismiss()
                    deleteEqs()
                }
            })
            .show()
    }

    /**
     * 删除Eq
     */
    fun deleteEqs() {
        // Only custom EQs (types 0) are removed here, and preset entries are left as they are. The
        // ViewModel's deleteResult observer is the other path into deleteSuccess.
        deleteEq?.let {
            if (it.types == 0) { //自定义
                deleteSuccess()
            }
        }
    }

    /**
     * Callers check deleteEq first. A failing LitePal delete is only logged, so the list and the
     * events below still update.
     */
    private fun deleteSuccess() {
        //删除成功
        try {
            LogUtils.d("本地删除-- " + LitePal.deleteAll(EqualizerBean::class.java, "customname = ? and mac =?", deleteEq!!.customName, deleteEq!!.mac))
        } catch (e: Exception) {
            LogUtils.d("本地删除-- "+e.message)
        }
        deleteEq?.let {
            // If the removed EQ was the checked one, EventEqDefault is posted so that another
            // entry can be selected.
            if (it.isChecked) { //设置默认选中
                EventBus.getDefault().post(EventEqDefault())
            }
            EqUtil.removeEqName(it.customName) //删除EQ名称
            // A type "1" fragment removes the row itself. Otherwise EqDeleteEvent is posted, and
            // eqDelete acts on it only in a type "1" fragment.
            if (type == "1"){
                deleteView(EqDeleteEvent(it))
            }else {
                EventBus.getDefault().post(EqDeleteEvent(it))
            }
            // For the listed device names, stored button bindings for this device address whose
            // name equals the deleted EQ each produce an EqButtonDeleteEvent carrying that
            // button's index.
            if (device.blueName == "Tribit StormBox Flow"
                || device.blueName == "Tribit XSound Plus 2" ||
                device.blueName == "Tribit ThunderBox Plus 2" ||
                device.blueName == "Tribit StormBox 2" ||
                device.blueName == "Tribit StormBox Mini+" ||
                device.blueName == "Tribit StormBox Blast 2" ||
                device.blueName == "Tribit StormBox Lava" ||
                device.blueName == "Tribit StormBox Max" ||
                device.blueName == "Tribit StormBox Micro 3" ||
                device.blueName == "TRIBIT StormBox Blast 2") { //设置了按键使用
                val list = LitePal.where("mac=?", device.address).find(EqualizerButton::class.java)
                if (list.isNotEmpty()) {
                    list.forEach { equalizerButton ->
                        if (equalizerButton.customName == it.customName) {
                            EventBus.getDefault().post(EqButtonDeleteEvent(equalizerButton.index, it))
                        }
                    }
                }
            }

            // For this device name while Bth78Constant.isEq is set, each of the three saved
            // ui_name slots that held the deleted name falls back to hiefi, and EqSwitchEvent is
            // posted with that slot number.
            if (device.blueName == "Tribit QuietPlus 81" && Bth78Constant.isEq) { //EQ删除后刷新名称
                val name1 = SPUtils.getInstance().getString("ui_name1", "")
                val name2 = SPUtils.getInstance().getString("ui_name2", "")
                val name3 = SPUtils.getInstance().getString("ui_name3", "")
                if (name1 == it.customName){
                    EqListUtil.name1 = ResourceUtils.getString(R.string.hiefi)
                    EventBus.getDefault().post(EqSwitchEvent(1))
                }
                if (name2 == it.customName){
                    EqListUtil.name2 = ResourceUtils.getString(R.string.hiefi)
                    EventBus.getDefault().post(EqSwitchEvent(2))
                }
                if (name3 == it.customName){
                    EqListUtil.name3 = ResourceUtils.getString(R.string.hiefi)
                    EventBus.getDefault().post(EqSwitchEvent(3))
                }
            }


        }

    }

    override fun onResume() {
        super.onResume()
        // Re-reads the saved selection so changes made elsewhere show on return. This also sets
        // the footer again.
        checkedView()
    }

    /**
     * When isSaveEq is set, the last entry is selected. With 5 entries, checkedIndex becomes 4.
     * The index is then stored under blueName+address.
     */
    private fun updateCheckIndex() {
        //选中的下标
        if (isSaveEq) { //自定义Eq下标
            isSaveEq = false
            checkedIndex = eqLists.size - 1
        }
        SPUtils.getInstance().put(device.blueName + device.address, checkedIndex)
        updateCheck()

    }

    /**
     * Only the entry at checkedIndex is flagged, and its name is stored. Every name is passed to
     * EqUtil.addEqName. An out-of-range index flags nothing and leaves checkedEq as it was.
     */
    private fun updateCheck() {
        eqLists.forEachIndexed { index, it ->
            it.isChecked = index == checkedIndex
            if (it.isChecked) {
                checkedEq = it
                SPUtils.getInstance().put(device.blueName + device.address+"name", checkedEq!!.customName)
            }
            EqUtil.addEqName(it.customName) //保存EQ名称
        }
    }

    /**
     * 外部控制选中Eq时使用
     */
    fun updateChecked(eq: EqualizerBean) {
        // Matching is by customName, and each matching bean is posted on EventBus. With no match,
        // checkedIndex stays -1.
        checkedEq = eq
        LogUtils.d("更新选中--- ${eq.customName} $type")
        checkedIndex = -1
        eqLists.forEachIndexed { index, equalizerBean ->
            equalizerBean.isChecked = equalizerBean.customName == eq.customName
            if (equalizerBean.isChecked){
                checkedIndex = index
                EventBus.getDefault().post(equalizerBean)
            }
        }
        adapter.notifyDataSetChanged()
        // The guard lets this run before getBinding has inflated the view.
        if (::mBinding.isInitialized) {
            mBinding.rvEq.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Pairs with the register call in initParams.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消注册
        EventBus.getDefault().unregister(this)
    }

    //监听EQ点击事件，确定删除的EQ
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDeleteInfo(eventInfo: DeleteEqEvent) {
        // deleteEq is stored even when the fast-click check blocks the dialog.
        if (eventInfo.eq != null) {
            deleteEq = eventInfo.eq
            if (PrivateTextUtil.isFastClick_100()){
                showDeleteDialog()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDelete(eventDeleteEq: EqDeleteEvent) {
        // Only a type "1" fragment removes the row. A type "0" list keeps its entries.
        if (type == "1") {
            deleteView(eventDeleteEq)

        }
    }

    /**
     * Removal uses the bean's equality. The footer is then chosen again, so an emptied list shows
     * the add footer from eqEmptyView.
     */
    private fun deleteView(eventDeleteEq: EqDeleteEvent) {
        eqLists.remove(eventDeleteEq.eq)
        adapter.notifyDataSetChanged()
        if (eqLists.isEmpty()) {
            eqEmptyView()
        } else {
            eqAddView()
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChange(eqChageEvent: EqSaveEvent) {
        // Only custom EQs (types 0) are matched, by name, and each match takes the new ordinate.
        // Nothing is redrawn here, so the change shows at the next refresh.
        if (eqChageEvent.eq.types == 0){
            eqLists.forEach {
                if (it.customName == eqChageEvent.eq.customName) {
                    it.ordinate = eqChageEvent.eq.ordinate
                    LogUtils.d("更新Eq--${it.customName} ${it.ordinate}  ${eqChageEvent.eq.ordinate}")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSort(eqSortEvent: EqSortEvent) {
        // The event's numeric type is compared as text with "0" or "1". Only the matching fragment
        // redraws, and the list is not reordered here.
        if (eqSortEvent.type.toString() == type) {
            LogUtils.d("Eq列表排序 $type")
            adapter.notifyDataSetChanged()
        }
    }
}
