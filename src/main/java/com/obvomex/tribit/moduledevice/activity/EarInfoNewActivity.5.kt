package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothAdapter
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import org.litepal.LitePal

class EarInfoNewActivity : BaseActivity() ,
    DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener{

    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    lateinit var mViewModel: ViewModelDeviceInfo
    var isEdit_name: Boolean = false;
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    val info = InformationViewData()

    lateinit var dialogFailed : BasePopupView

    private fun upgradeDialog(it: LastUpgradeInfo) {
        // The dialog is created once, and setUpgradeInfo runs only then, so later calls with
        // different info keep the first info.
        if (!this::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context,this)
            mDeviceUpdateDialog.setUpgradeInfo(it,0)
        }
        // Reset only when newly shown, so a dialog already on screen keeps its progress.
        if (!mDeviceUpdateDialog.isShowing){
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.tips_confirm_unbind))
            .setPositiveText(ResourceUtils.getString(R.string.tips_yes))
            .setNegativeText(ResourceUtils.getString(R.string.tips_no))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener{
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.tips_confirm_recover))
            .setContentLeft(ResourceUtils.getString(R.string.tips_confirm_recover_tip))
            .setPositiveText(ResourceUtils.getString(R.string.tips_yes))
            .setNegativeText(ResourceUtils.getString(R.string.tips_no))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener{
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }
    private fun showCancelUpgradeDialog(){
        cancelUpgrade()
    }

    private fun showUpgradeFailedDialog(){
        mDeviceUpdateDialog.showCancel(true)
        // Hidden rather than dismissed so onRetry can show the same instance again.
        mDeviceUpdateDialog.hide()
        // Any running OTA is stopped before the failure popup appears.
        mViewModel.cancelOTA()

        // The popup is built once and reused, so the device name and reason it shows are the
        // values at that first build, and failedCount only advances on that call.
        if (!this::dialogFailed.isInitialized){
            failedCount ++
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason,
                        object : UpgradeFailedPopup.OnDialogItemClick{
                            override fun onCancel() {
                                cancelUpgrade()
                            }

                            override fun onRetry() {
                                // Retry restarts the DFU only while Bluetooth is on; otherwise the
                                // upgrade is cancelled and the not-nearby reason is stored and
                                // toasted.
                                if (BluetoothAdapter.getDefaultAdapter().isEnabled){
                                    mDeviceUpdateDialog.show()
                                    mDeviceUpdateDialog.tiemCheck()
                                    startDfu()
                                }else{
                                    mViewModel.cancelUpgrade(mBinding.root.context)
                                    reason = ResourceUtils.getString(R.string.Maybe_the_Bluetooth_headset_is_not_nearby)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.Maybe_the_Bluetooth_headset_is_not_nearby))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                            }
                        }
                    )
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // Guarded so a repeated failure does not show the reused popup twice.
        if (!dialogFailed.isShow) dialogFailed.show()
        UpdateUtils.synchPoint("32104_12",device.blueName);

    }

    /**
     * Passed to showType to choose how the failure popup is shown.
     */
    var failedCount = 0

    /**
     * Text shown in the failure popup; onRetry sets it when Bluetooth is off.
     */
    var reason: String = ""

    private fun showNameEditDialog() {
        if (this::mBinding.isInitialized) {
            mBinding.root?.let {
                XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .enableDrag(false)
                    .autoOpenSoftInput(true)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        getContext()?.let { it1 ->
                            NameEditDialog(
                                it1,
                                object : NameEditDialog.onNameListener {
                                    override fun onName(name: String) {
                                        var isExit = false
                                        // Exact, case-sensitive match against every bound device's
                                        // name; the loop does not stop at the first match.
                                        for (mutableEntry in DateUtils.bindDevices) {
                                            if (name == mutableEntry.value.equipName) {
                                                isExit = true
                                            }
                                        }
                                        // A duplicate name leaves the device, view model, title
                                        // and stored row unchanged.
                                        if (isExit){
                                            ToastUtils.show(ResourceUtils.getString(R.string.exit_device_name_notice));
                                            return
                                        }
                                        // The new name goes to the device, the view model and both
                                        // labels before it is stored.
                                        device.name = name
                                        mViewModel.device.value?.name = name
                                        mBinding.tvDeviceName.text = name
                                        mBinding.tvTitle.text =
                                            ResourceUtils.getString(R.string.txt_edit_title) + name

                                        updateName()
                                    }

                                }, mViewModel.device.value?.name
                            )
                        }
                    ).show()
            }
        }

    }

    private fun updateName() {
        isEdit_name = true
        // Looks up the stored row by MAC address; name, version and active time are copied from
        // the in-memory device.
        val bean = LitePal.where(
            "mac =?",
            device.address
        ).findFirst(DeviceBean::class.java).apply {
            equipName = device.name
            firmwareVersion = device.version
            equipActiveTime = TimeUtils.getNowTime()
            // Marks the row so the change is later sent upstream.
            needUpload = true
        }
        // The same "mac=?" condition makes saveOrUpdate update the matching row instead of adding
        // one.
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", device.address))
        // Uses the saved bean's values, so the name passed is the one just stored.
        nameUpdate(bean.mac, bean.equipName);

    }
}
