package com.obvomex.tribit.moduledevice.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.bhm.ble.device.BleDevice
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {

    var dialogFailed: BasePopupView? = null
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    lateinit var btClient: BtClient
    var failedCount: Int = 0
    lateinit var mBinding: ActivityBtsInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceBts

    var dspUpdate: LastUpgradeInfo? = null

    var otaUpdate: LastUpgradeInfo? = null
    var reason: String = ""

    fun dspConnect() {
        //BTS52根据ota蓝牙地址算出Dsp的蓝牙地址
        val bleMac: String = UpdateUtils.bts52BleMac(device.address)
        // Only these two spellings of the name take the DSP path. Any other device leaves this
        // method without closing connections or scanning.
        if (device.blueName == "Tribit StormBox Blast 2" ||
            device.blueName == "TRIBIT StormBox Blast 2"
        ) {
            btClient.dspListener = this
            btClient.bleConnected.observe(this) {
                // The observer fires for every BLE connection, but only the device whose address
                // equals the derived DSP address starts the DSP upgrade.
                if (it is BleDevice && it.deviceAddress == bleMac) {
                    LogUtils.d("DPS升级的蓝牙地址-- $bleMac")
                    dspOta()
                }
            }
            // Close the current connections, then scan for the DSP after a short wait
            lifecycleScope.launch {
                btClient.closeConnections()
                // Runs in lifecycleScope, so leaving the page during this four-second wait cancels
                // the scan.
                delay(4000)
                btClient.bleScan(bleMac)
            }
        }
    }

    private fun showUpgradeDialog(it: LastUpgradeInfo) {
        //显示检查更新结果
        DialogDefault.showUpgradeNoticeDialog(this, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(it)
            }
        })
    }

    fun upgradeDialog(it: LastUpgradeInfo) {
        // A pending DSP update takes this branch. With no OTA update the dialog shows DSP info
        // alone. Otherwise it shows both, and the device is sent a different state message.
        if (dspUpdate != null) {
            // The dialog is created once and reused on later calls.
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog =
                    DeviceUpdateNewDialog(mBinding.root.context, this@BtsInfoNewActivity)
            }
            //弹窗
            if (otaUpdate == null) {
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setUpgradeInfo(dsp, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setDspInfo(it, dsp, 3) }
            }
            // The isShowing check stops a second show when this runs while the dialog is already
            // open. Reset follows show on every fresh display.
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        } else {
            // Even without a DSP update, a Blast 2 is still sent a state message. Other models are
            // sent nothing here.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            }

            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog =
                    DeviceUpdateNewDialog(mBinding.root.context, this@BtsInfoNewActivity)
            }
            //弹窗(OTA)
            if (PageUtil.isJieli(device.blueName)) {
                mDeviceUpdateDialog?.setUpgradeInfo(it, 2)
            } else {
                mDeviceUpdateDialog?.setUpgradeInfo(it, 1)
            }
            //5.0 Lava 当前版本小于1.02.00且需要更新的版本大于等于＞10200时使用新的升级协议
            if (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.versionName) < 10200
                && it.versionCode > 10199
            ) {
                PageUtil.setOtaNewVersion(true)
                LogUtils.d("BTS51音箱 OTA升级版本处理")
            }
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }
    }

    //删除设备弹窗
    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.del_dialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            })
            .show()
    }

    //关机弹窗
    fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.confirm_shutdown))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    shutdownDevice()
                    // The page closes right after the shutdown call, without waiting for the
                    // device.
                    finish()
                }
            })
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.restore_default))
            .setContentLeft(ResourceUtils.getString(R.string.reset_content))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            })
            .show()
    }

    //取消升级
    private fun showCancelUpgradeDialog() {
        // Cancels at once; no confirmation dialog is shown.
        cancelUpgrade()
    }

    //升级失败对话框
    private fun showUpgradeFailedDialog() {
        // The count rises before showType, so the first failure passes 1 and each retry that fails
        // again passes a higher value.
        failedCount++
        mDeviceUpdateDialog?.hide()
        // The popup is built once. The reason string it receives is the value at that first
        // failure.
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context, device.blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            override fun onRetry() {
                                // A retry runs only while the classic Bluetooth link is still up.
                                // Otherwise the reason is set, the update dialog closes and a
                                // toast is shown.
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    // The update dialog was hidden on failure, so it is shown and
                                    // reset before the upgrade restarts.
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.update_tip33)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.update_tip33))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(
                                    mBinding.root.context,
                                    device
                                )
                            }

                        }
                    )
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed!!.show()
        }
        // Recorded on every failure, retries included.
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }


    fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    private fun showNameEditDialog() {
        if (mBinding != null && mBinding.root != null) {
            XPopup.Builder(context).isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(context?.let {
                    NameEditDialog(
                        it,
                        object : NameEditDialog.onNameListener {
                            override fun onName(name: String) {
                                var check = false
                                // Any exact, case-sensitive match with a bound device's name
                                // rejects the new name.
                                DateUtils.bindDevices.entries.forEach {
                                    if (name == it.value.equipName) {
                                        check = true
                                    }
                                }
                                if (check) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.update_tip52))
                                } else {
                                    // The local device, the view model copy and both labels are
                                    // updated before updateName runs.
                                    device.name = name
                                    mViewModel.device.value?.name = name
                                    mBinding.tvDeviceName.text = name
                                    mBinding.tvTitle.text =
                                        ResourceUtils.getString(R.string.device_details_title) +
                                                name
                                    updateName()
                                }
                            }
                        },
                        mViewModel.device.value?.name
                    )
                })
                .show()
        }
    }

}
