package com.obvomex.tribit.moduledevice.bts56

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal

class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {
    private lateinit var btClient: BtClient
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var mOTAManager: OTAManager? = null
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfo56Binding
    private var dialogFailed: BasePopupView? = null
    private var isSuccess = false
    private var isUpgrade = false
    private var reason = ""
    //是否是游戏模式
    private var isGame = false
    //是否正在重启
    private var hasReset = false

    // 是否已编辑名称
    private var isEdit_name = false
    private var failedCount = 0
    /**
     * Cancels at once, without asking for confirmation.
     */
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Each failure bumps failedCount, which showType receives. The popup is built once and reused,
     * so it keeps the blueName and reason captured on its first build.
     */
    private fun showUpgradeFailedDialog() {
        failedCount++
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.hide()
        }
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(mBinding.root.context, getDevice().blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, getDevice())
                            }

                            override fun onRetry() {
                                // A retry starts only while the classic Bluetooth link to this
                                // address is up. Otherwise the reason is set and the update dialog
                                // is closed, without a new attempt.
                                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                                    // Brings the existing progress dialog back and resets it
                                    // before the transfer restarts.
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.bts59_dfu_device_not_found)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.bts59_dfu_device_not_found))
                                }
                            }

                            override fun onCancel() {
                                updateDialogDismiss()

                            }
                        }
                    ))
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // Guards against calling show() again while the popup is already on screen.
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed?.show()
        }
        // A tracking point is sent on every failure, not only the first.
        UpdateUtils.synchPoint("32104_12", getDevice().blueName);
    }

    /**
     * Does nothing if the update dialog was never created.
     */
    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.run {
                show()
                reset()
            }
        }
    }

    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.bts52_shutdown_tips))
            .setPositiveText(ResourceUtils.getString(R.string.com_sure))
            .setNegativeText(ResourceUtils.getString(R.string.com_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                // The shutdown command is sent before the screen closes.
                override fun onClick(dialog: BaseDialog?) {
                    shutdownDevice()
                    finish()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.bts52_play_num_reset_title))
            .setContentLeft(ResourceUtils.getString(R.string.bts52_play_num_reset_content))
            .setPositiveText(ResourceUtils.getString(R.string.com_sure))
            .setNegativeText(ResourceUtils.getString(R.string.com_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            })
            .show()
    }

    private fun showNameEditDialog() {
        // Skips the dialog if the binding is not yet set up.
        if (::mBinding.isInitialized && mBinding.root != null) {
            XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(
                    getContext()?.let { context ->
                        NameEditDialog(context
                            , object : NameEditDialog.onNameListener {
                                // The name is compared exactly against every entry in bindDevices,
                                // so a name equal to any of them is refused and nothing is
                                // changed.
                                override fun onName(name: String) {
                                    var contains = false
                                    DateUtils.bindDevices.forEach {
                                        if (name == it.value.equipName) {
                                            contains = true
                                        }
                                    }
                                    if (contains) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.device_name_already_exists))
                                        return
                                    }
                                    // Updates the device, the view model, both text views and then
                                    // the database, in that order.
                                    getDevice().name = name
                                    mViewModel.device.value?.apply {
                                        setName(name)
                                    }
                                    mBinding.tvDeviceName.text = name
                                    mBinding.tvTitle.text = ResourceUtils.getString(R.string.play_main_device) + name
                                    updateName()
                                }

                            }, mViewModel.device.value?.name
                        )
                    }
                ).show()
        }
    }

    // 游戏模式
    fun showGameDialog() {
        DialogHelper.getNormalDialog(getContext())
            .setTitle(ResourceUtils.getString(R.string.bts51_old_game_mode))
            .setContent(ResourceUtils.getString(R.string.bts50_old_game_mode_detail))
            .setPositiveText(ResourceUtils.getString(R.string.bts51_game_tip_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.device_disconnected_reconnect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                // The state is toggled and persisted before game() runs.
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    changeGame()
                    game()
                }
            })
            .show()
    }

    /**
     * Flips the mode, updates the icon and stores the value under a key suffixed with the device
     * address, so each device keeps its own setting.
     */
    private fun changeGame() {
        isGame = !isGame
        DateUtils.updateView1(isGame, mBinding.ivGame)
        SPUtils.getInstance().put("game_mode" + getDevice().address, isGame)
    }

    /**
     * Marks the name as edited, then rewrites the stored row matched by mac, stamps the current
     * time and flags it for upload.
     */
    private fun updateName() {
        isEdit_name = true
        // 更新数据库
        val bean =
            LitePal.where("mac =?", getDevice().address).findFirst(DeviceBean::class.java)
        bean.apply {
            firmwareVersion = getDevice().version
            equipName = getDevice().name
            equipActiveTime = TimeUtils.getNowTime()
            needUpload = true
            LogUtils.d("设备名称更新--" + saveOrUpdate("mac=?", getDevice().address))
            nameUpdate(bean.mac, bean.equipName)
        }
    }

    /**
     * hasReset is set before the reset command is sent.
     */
    private fun deviceReset() {
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.com_loading))
        dialog.show()
        hasReset = true
        btClient.io?.send(Bts52Util.reset())
        // Waits 2000 ms for the device to restart before reconnecting. The coroutine is tied to
        // the activity lifecycle, so it is cancelled if the activity is destroyed during the wait.
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice =
                btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
            checkedToConnect(remoteDevice)
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_device_setting_reset_success))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", getDevice().name);
        }
    }

    private fun deviceDelete() {
        var equipId = DateUtils.bindDevices[getDevice().address]?.equipId
        if (TextUtils.isEmpty(equipId)){
            DateUtils.getEquipId(getDevice().blueName,getDevice().address)
        }
        // Deletion is soft: the row is kept with del = "1" and needUpload = true. deleteSuccess
        // runs only when that save reports success.
        val bean =
            LitePal.where("mac=?", getDevice().address).findFirst(DeviceBean::class.java)
        if (bean != null) {
            bean.needUpload = true
            bean.del = "1"
            if (bean.saveOrUpdate("mac=?", getDevice().address)) {
                deleteSuccess()
            }
        }
    }

    /**
     * Closes the dialog first, then cancels the OTA transfer if a manager exists.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        if (mOTAManager != null) {
            mOTAManager?.cancel()
        }
    }

    /**
     * Clears any earlier success and marks an upgrade as in progress.
     */
    override fun onDialogUpdateNow() {
        isSuccess = false
        isUpgrade = true
    }

}
