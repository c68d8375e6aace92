package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import org.litepal.LitePal

// This file shows part 5 of 11 of the EarphoneInfoFragment class. This part holds the
// dialog helpers (upgrade, delete, reset, cancel, failure and name editing) and the
// device name update. Members declared in other parts that this part uses:
//   private fun nameUpdate(mac: String, name: String)
//   private fun deviceReset()
//   private fun deviceDelete()
//   private fun cancelUpgrade()
//   fun startDfu()
//   private fun updateDialogDismiss()
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    private var isEdit_name: Boolean = false
    private lateinit var mViewModel: ViewModelDeviceInfo
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var failedCount = 0
    private var dialogFailed: BasePopupView? = null
    private var reason: String = ""
    private var info: InformationViewData = InformationViewData()

    private fun upgradeDialog(info: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            // The upgrade info is set only when the dialog is first built, so later calls reuse
            // the first info and never replace it.
            mDeviceUpdateDialog!!.setUpgradeInfo(info, 0)
        }
        // Showing and resetting happen only when the dialog is hidden, so a repeated call while it
        // is visible leaves its progress alone.
        if (!mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(
            mBinding.root.context
        )
            .setContent(ResourceUtils.getString(R.string.device_info_delete_dialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceDelete()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context).setTitle(
            ResourceUtils.getString(
                R.string.device_info_reset
            )
        ).setContentLeft(ResourceUtils.getString(R.string.device_connect_delete_dialog_content1))
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            }).show()
    }

    /**
     * This cancels the upgrade right away and shows no confirmation dialog.
     */
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * This needs upgradeDialog to have run first, since it dereferences mDeviceUpdateDialog
     * without a null check.
     */
    private fun showUpgradeFailedDialog() {
        mDeviceUpdateDialog!!.showCancel(true)
        mDeviceUpdateDialog!!.hide()
        // The update dialog is hidden and the OTA cancelled before the failure popup appears, so
        // the two dialogs are never shown together.
        mViewModel.cancelOTA()
        if (dialogFailed == null) {
            // failedCount grows only when the popup is first built, because later failures reuse
            // the same popup instead of creating a new one.
            failedCount++
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                cancelUpgrade()
                            }

                            // Retry restarts DFU only while Bluetooth is on; otherwise the upgrade
                            // is cancelled and the failure reason is recorded.
                            override fun onRetry() {
                                val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                if (adapter.isEnabled) {
                                    mDeviceUpdateDialog!!.show()
                                    mDeviceUpdateDialog!!.tiemCheck()
                                    startDfu()
                                } else {
                                    mViewModel.cancelUpgrade(mBinding.root.context)
                                    reason = ResourceUtils.getString(R.string.mine_feedback_fault)
                                    updateDialogDismiss()
                                    ToastUtils.show(
                                        ResourceUtils.getString(
                                            R.string.mine_feedback_fault
                                        )
                                    )
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(
                                    mBinding.root.context,
                                    device
                                )
                            }
                        })
                )
        }
        (dialogFailed as UpgradeFailedPopup)!!.showType(failedCount)
        // The popup is shown only if it is not already visible, so repeated failures never stack
        // copies of it.
        if (!dialogFailed!!.isShow) dialogFailed!!.show()
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    private fun showNameEditDialog() {
        val inputBean1 = InputBean(
            ResourceUtils.getString(R.string.device_connect_setting_edit_title),
            mViewModel.device.value?.name, 25, 1
        )
        DialogHelper.getDefaultEditDialog(
            mBinding.root.context
        )
            .setInputBean1(inputBean1)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener {
                override fun onEditCompleted(
                    dialog: BaseEditDialog?,
                    array: SparseArray<Any?>
                ) {
                    // Key 1 holds the text typed into inputBean1. Empty input closes the dialog
                    // silently and changes nothing.
                    if (!TextUtils.isEmpty(array[1].toString())) {
                        val value = array[1].toString()
                        var isHas = false
                        // The match against every bound device's equipName is exact and
                        // case-sensitive. It also covers this device, so confirming its current
                        // name unchanged shows the duplicate warning.
                        DateUtils.getBindDevices().forEach { map ->
                            if (value == map.value.equipName) {
                                isHas = true
                            }
                        }
                        if (isHas) {
                            ToastUtils.show(
                                ResourceUtils.getString(
                                    R.string.warn_device_name_repeat
                                )
                            )
                        } else {
                            // The new name goes to the local device, the view model and the label
                            // first, because updateName reads device.name when it saves.
                            device!!.name = value
                            mViewModel.device.value?.name = value
                            mBinding.tvDeviceName.setText(value)
                            updateName()
                        }
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel)).show()

    }

    private fun updateName() {
        // The flag is set before saving so the rest of the class can tell that a rename is in
        // progress.
        isEdit_name = true
        // The row is found by MAC address, and the same address is the key for saveOrUpdate.
        val bean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        LogUtils.d(
            "设备名称更新--" +
                    bean.apply {
                        equipName = device.name
                        firmwareVersion = device.version
                        equipActiveTime = TimeUtils.getNowTime()
                        // needUpload marks the row for upload. The version and active time are
                        // refreshed along with the name.
                        needUpload = true
                    }.saveOrUpdate("mac=?", device.address)
        )
        // nameUpdate gets the bean's values after apply, so it receives the new name.
        nameUpdate(bean.mac, bean.equipName)
    }

}
