/*
 * Shows the personalized sound profiles stored on the connected audio device, merged with the list
 * kept on the server, and lets the user rename, delete and reorder them. initParams reads the
 * saved device info and the profile loaded on the device. getBinding creates the view model,
 * registers the observers and builds the adapter, and onResume asks the server for the list. The
 * shared `sounds` list backs the adapter. `checkedSound` and `checkedIndex` are set by a row click
 * and then read by the dialogs, the delete observer and checkName.
 */
package com.obvomex.tribit.modulesound.activity

import android.app.Service
import android.os.Bundle
import android.os.Vibrator
import android.text.InputType
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import com.telvaza.apsctrl.utils.ApsProfile
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.Psound
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.databinding.ActivitySoundManagerBinding
import com.obvomex.tribit.modulesound.adapter.SoundManagerAdapter
import com.obvomex.tribit.modulesound.viewmodel.ViewModelSoundManager
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.telvaza.arrayToString
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 个性化声音管理
 */
class SoundManagerActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySoundManagerBinding
    private lateinit var viewModel: ViewModelSoundManager
    private lateinit var adapter: SoundManagerAdapter
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notify calls rather than replaced.
     */
    private var sounds = ArrayList<SoundBean>()
    private lateinit var device: DeviceInfo
    /**
     * Assigned on each row child click before either dialog opens; the delete observer and
     * checkName act on whichever sound was clicked last.
     */
    private lateinit var checkedSound: SoundBean
    /**
     * Stays -1 until a row is clicked or testView finds an active device profile; checkName uses
     * it to refresh only the renamed row.
     */
    private var checkedIndex = -1
    /**
     * The profile loaded on the device when the screen opened; server entries with the same name
     * get their checked state from its remote status.
     */
    private var activeProfile: ApsProfile? = null
    /**
     * Names of the profiles currently on the device, rebuilt on each server list emission and used
     * to drop server entries the device no longer has.
     */
    private var localSounds = ArrayList<String>()
    override fun initParams(bundle: Bundle?) {
        // `device` is assigned only when the stored JSON string is non-empty.
        val string = SPUtils.getInstance().getString("device_info1")
        if (!TextUtils.isEmpty(string)) {
            device = GsonUtils.fromJson(string, DeviceInfo::class.java)
        }
        if(ApsCtrlApi.getLoadedProfile() != null){
            activeProfile = ApsCtrlApi.getLoadedProfile()
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        initStrings()
        titleBar.setNavigationOnClickListener { finish() }
        UpdateUtils.synchPoint("32104_73",device.blueName)
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sound_manager)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelSoundManager::class.java
        )
        mBinding.viewmodel = viewModel
        mBinding.lifecycleOwner = this

        // Observers are registered before the adapter exists, but LiveData delivers values only
        // once the activity is started, so the adapter is in place by the time they run.
        initObserver()
        initAdapter()
        return mBinding
    }

    private fun initObserver() {
        viewModel.soundList.observe(this) {
            if (it.isNotEmpty()) {
                localSounds.clear()
                sounds.clear()
                for (part in ApsCtrlApi.getProfiles()) {
                    localSounds.add(part.name)
                }
                // Server entries are walked in reverse and kept only if the device has a profile
                // with that name. Example: server [A, B, C] with device profiles A and C gives
                // sounds [C, A].
                it.reversed().forEach { sound ->
                    activeProfile?.let { profile ->
                        if(sound.perSoundName == profile.name){
                            // Only the entry named like the active profile is touched; it is
                            // checked when that profile's remote status is APS_ACTIVE.
                            sound.isChecked = profile.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE
                        }
                    }
                    if(localSounds.contains(sound.perSoundName)){
                        sounds.add(sound)
                    }
                }
                adapter.notifyDataSetChanged()
            }else{
                // With an empty server list and a connected device, the list is built from the
                // device profiles instead.
                if(ApsComApi.getState() == ApsConnectionState.CONNECTED){
                    testView()
                }
            }
        }

        // `true` arrives either from the server deletion or is set directly for a sound without a
        // mid.
        viewModel.deleteResult.observe(this){
            if(it == true){
                val profiles = ApsCtrlApi.getProfiles()
                for (profile in profiles) {
                    // The device profile is matched by the clicked sound's name, deleted there and
                    // the sound removed from the list.
                    if(checkedSound.perSoundName == profile.name){
                        ApsCtrlApi.deleteProfile(profile)
                        sounds.remove(checkedSound)
                    }
                }
                // If the deleted sound was the checked one and others remain, the first remaining
                // sound becomes checked and its device profile is made active.
                if(sounds.size > 0 && checkedSound.isChecked){
                    sounds[0].isChecked = true
                    for (profile in profiles) {
                        if(sounds[0].perSoundName == profile.name){
                            LogUtils.d("setActiveProfile ${profile.name}  "+ApsCtrlApi.setActiveProfile(profile))
                        }
                    }
                }
                adapter.notifyDataSetChanged()

            }
        }

        viewModel.updateList.observe(this){
            if(it.isNotEmpty()){
            }
        }
    }



    private fun initAdapter() {
        adapter = SoundManagerAdapter(R.layout.item_rv_sound_manager,sounds)
        // Both child views record the row first: the edit icon opens the rename dialog, the icon
        // opens the delete confirmation.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            checkedSound = sounds[position]
            when (view.id) {
                R.id.iv_edit -> {
                    checkedIndex = position
                    showNameDialog() }

                R.id.iv_icon -> {
                    checkedIndex = position
                    showDeleteDialog()
                }

            }
        }
        mBinding.rvSounds.layoutManager = LinearLayoutManager(this)
        mBinding.rvSounds.adapter = adapter
        addDraggListener()
    }

    /**
     * The server list is reloaded on every resume. Without network only an empty view with a tip
     * is set; rows already in the list stay.
     */
    override fun onResume() {
        super.onResume()
       when{
           NetworkUtils.isConnected() -> {
               viewModel.getSoundList(this,device.blueName,device.address)
           }
           else -> {
               val emptyView = LayoutInflater.from(context).inflate(R.layout.view_rv_empty_state,null)
               val tip = emptyView.findViewById<TextView>(R.id.tv_content)
               tip.text = ResourceUtils.getString(R.string.tip_need_connect_server_upload)
               adapter.setEmptyView(emptyView)
           }
       }
    }

    private fun initStrings() {
        titleBar.title = ResourceUtils.getString(R.string.label_sound_manager)
    }

    private fun addDraggListener() {
        val listener = object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {

            }

            // The pattern {0, 100} with repeat index 0 would vibrate in a loop, so a coroutine
            // tied to the activity cancels it after 100 ms.
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val mVibrator: Vibrator // 手机震动
                val addOneTimes = longArrayOf(0, 100)
                mVibrator =
                    context?.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator// 调用震动
                mVibrator.vibrate(addOneTimes, 0)
                // 计时器
                lifecycleScope.launch {
                    delay(100)
                    mVibrator.cancel()
                }
            }

            // Each drop uploads the full list in its new adapter order, not just the moved row.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val uploadSounds = ArrayList<Psound>()
                for (sound in adapter.data) {
                    uploadSounds.add(Psound(sound.mid,sound.perLeft,sound.perRight,sound.perSoundName))
                }
                viewModel.uploadSoundList(this@SoundManagerActivity,device.blueName,device.address,uploadSounds)
            }
        }

        // The draggable module wraps the adapter; swipe flags are set on its callback, and an
        // ItemTouchHelper built from that callback is attached to the RecyclerView.
        val itemDragAndSwipeModule = BaseDraggableModule(adapter)
        // 开启拖拽
        itemDragAndSwipeModule.isDragEnabled = true
        // 设置拖拽相关事件监听
        itemDragAndSwipeModule.setOnItemDragListener(listener)
        // 设置拖拽相关配置
        itemDragAndSwipeModule.itemTouchHelperCallback
            .setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        val touchHelperCallback = object : DragAndSwipeCallback(itemDragAndSwipeModule) {}
        val helper = ItemTouchHelper(touchHelperCallback)
        helper.attachToRecyclerView(mBinding.rvSounds)
    }

    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.content_delete_sound))
            .setNegativeText(ResourceUtils.getString(R.string.label_cancel))
            .setPositiveText(ResourceUtils.getString(R.string.label_confirm))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    baseDialog.dismiss()
                    //删除该个性化的声音
                    if(TextUtils.isEmpty(checkedSound.mid)){
                        viewModel.deleteResult.value = true
                    }else{
                        viewModel.deleteSound(this@SoundManagerActivity,checkedSound)
                    }
                }
            })
            .show()
    }

    private fun showNameDialog() {
        // The input is prefilled with the clicked sound's current name.
        val input1 = InputBean(
            ResourceUtils.getString(R.string.sound_manager_edit_hide),
            checkedSound.perSoundName,
            8,
            InputType.TYPE_CLASS_TEXT
        )
        DialogHelper.getDefaultEditDialog(mBinding.root.context)
            .setInputBean1(input1)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener { override fun isAutoDismiss() = false
                override fun onEditCompleted(
                    baseDialog: BaseEditDialog,
                    array: SparseArray<Any?>
                ) {
                    // Reads the value of input 1 and trims it; a blank result shows a toast and
                    // keeps the dialog open.
                    val nickName = array[1].toString().trim()
                    when {
                        !TextUtils.isEmpty(nickName) -> {
                            if(checkName(nickName)){
                                baseDialog.dismiss()
                            }
                        }
                        else -> {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_nickname_can_not_empty))
                        }
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.label_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.label_cancel))
            .show()
    }

    /**
     * Returns false without changes when the device reports the name as busy. Otherwise it renames
     * the matching device profile, updates the bean, refreshes its row and posts it to the server,
     * then returns true.
     */
    fun checkName(name: String): Boolean {
        if(ApsCtrlApi.getProfileNameBusy(name)){
            ToastUtils.show(ResourceUtils.getString(R.string.tip_sound_name_exist))
            return false
        }
        val profiles = ApsCtrlApi.getProfiles()
        for (profile in profiles) {
            // The device profile is found by the old name, so this lookup must run before
            // perSoundName is overwritten below.
            if(checkedSound.perSoundName == profile.name){
                ApsCtrlApi.renameProfile(profile, name)
            }
        }
        checkedSound.perSoundName = name
        adapter.notifyItemChanged(checkedIndex)
        viewModel.postSound(this,checkedSound)
        return true
    }

    /**
     * Builds beans straight from the device profiles, using the saved email and ids derived from
     * the device name and address. A bean is added only if the list does not already contain it.
     * An active profile sets checkedIndex and activeProfile.
     */
    fun testView() {
        val blueProfiles = ApsCtrlApi.getProfiles()
        val email = SPUtils.getInstance().getString("save_email")
        blueProfiles.forEachIndexed { index, blueProfile ->
            val bean = SoundBean(
                blueProfile.name,
                arrayToString(blueProfile.diagramLeftEar),
                arrayToString(blueProfile.diagramRightEar),
                DateUtils.getProductId(device.blueName),
                DateUtils.getEquipId(device.blueName,device.address),
                device.address,
                email,
                blueProfile.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE)
            if(bean.isChecked){
                checkedIndex = index
                activeProfile = blueProfile
            }
            if(!sounds.contains(bean)){
                sounds.add(bean)
            }
        }
        adapter.notifyDataSetChanged()
    }
}
