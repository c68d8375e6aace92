package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener,
    View.OnClickListener, DspManager.OtaListener, BtClient.DspListener{

    private lateinit var mViewModel: ViewModelDeviceBts

    private lateinit var mBinding: ActivityBtsInfoBinding

    private var reason = ""

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var dialogFailed: BasePopupView? = null

    private lateinit var btClient: BtClient

    private var dspUpdate: LastUpgradeInfo? = null

    private var otaUpdate: LastUpgradeInfo? = null

    private var failedCount = 0


    private fun checkBlueEnable() {
        val disable = btClient.disable()
        if (disable) {
            btClient.enable()
        }
    }

    private fun showUpgradeDialog(it: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(mContext, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(it)
            }
        })
    }

    /**
     * When a DSP update is pending, this branch handles it and returns early, so the general
     * single-image path below never runs for it.
     */
    private fun upgradeDialog(it: LastUpgradeInfo) {
        if (dspUpdate != null) {
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            // Sends dspOtaState(0, 1) when only the DSP image is pending. It sends (1, 1) when an
            // OTA image is pending too. Dialog mode 1 shows one image and mode 3 shows both.
            if (otaUpdate == null) {
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { mDeviceUpdateDialog?.setUpgradeInfo(it, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setDspInfo(it, dsp, 3) }
            }
            // In this branch the flag is set for target versions above 10074. The path below
            // requires above 10093.
            if (device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.versionName) < 10093 && it.versionCode > 10074) {
                PageUtil.ota56 = true
                LogUtils.d("BTS56音箱 OTA升级版本处理")
            }
            // Show only when the dialog is not already visible, then reset it so its progress
            // starts fresh.
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog!!.show()
                mDeviceUpdateDialog!!.reset()
            }
            return
        }
        // With no DSP update pending, Blast 2 still gets dspOtaState(1, 0) before the dialog
        // opens.
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.io?.send(Bts52Util.dspOtaState(1, 0))
        }
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
        }
        // Jieli devices use dialog mode 2. All others use mode 1.
        if (PageUtil.isJieli(device.blueName)) {
            mDeviceUpdateDialog?.setUpgradeInfo(it, 2)
        } else {
            mDeviceUpdateDialog?.setUpgradeInfo(it, 1)
        }
        // Both flags below need an installed version under the threshold and a target above it.
        // For example, Lava at 10150 upgrading to 10200 sets otaNewVersion.
        if (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.versionName) < 10200 && it.versionCode > 10199) {
            PageUtil.otaNewVersion = true
            LogUtils.d("BTS51音箱 OTA升级版本处理")
        }
        if (device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.versionName) < 10093 && it.versionCode > 10093) {
            PageUtil.ota56 = true
            LogUtils.d("BTS56音箱 OTA升级版本处理")
        }
        if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    //删除设备
    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.BTS_83))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    //关机
    private fun showShutdownDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.BTS_88))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    shutdownDevice()
                }
            }).show()
    }


    //重置设备
    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.Reset_Device))
            .setContentLeft(ResourceUtils.getString(R.string.BTS_53))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }

    //取消升级
    private fun showCancelUpgradeDialog() {
        // Cancels right away, with no confirmation dialog.
        cancelUpgrade()
    }

    /**
     * failedCount grows on every failure. showType uses it to choose which failure layout to show.
     */
    private fun showUpgradeFailedDialog() {
        failedCount++
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.hide()
        }
        // The popup is built only once and reused. The reason string it receives is whatever
        // `reason` held at that first build. Later assignments, such as the one in onRetry, don't
        // reach it.
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                updateDialogDismiss()
                            }


                            override fun onRetry() {
                                // Retrying needs the classic Bluetooth link to the device. Without
                                // it, the upgrade dialog is closed and the user is told to reset
                                // instead.
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.Upgrade_Failed_reset)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.Upgrade_Failed_reset))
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
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed!!.show()
        }
        // Reports the failure event on every failure, including repeated ones.
        UpdateUtils.synchPoint("32104_12", device.blueName)


    }

    /**
     * Reopens the existing upgrade dialog for a retry. Nothing happens if it was never created.
     */
    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }


    //编辑设备名称
    private fun showNameEditDialog() {
        val item =
            InputBean(ResourceUtils.getString(R.string.device_name), mViewModel.device.value?.name, 25,1)
        if (mBinding != null && mBinding.root != null) {
            DialogHelper.getDefaultEditDialog(mBinding.root.context)
                .setInputBean1(item)
                .setPositiveListener { dialog, edittexts ->

                    if (!TextUtils.isEmpty(edittexts.get(1).toString())) {
                        // The new name is rejected if it matches the equipName of any bound
                        // device. The loop scans the whole map and does not stop at the first
                        // match. Empty input is ignored.
                        var flag = false
                        val strName = edittexts.get(1).toString()

                        for ((_, value) in DateUtils.bindDevices) {
                            if (strName == value.equipName) {
                                flag = true
                            }
                        }
                        if (flag) {
                            ToastUtils.show(ResourceUtils.getString(R.string.same_name))
                        } else {
                            // The name is stored on the device, the view model and the label
                            // before updateName is called.
                            device.name = strName
                            mViewModel.device.value?.name = strName
                            mBinding.tvDeviceName.text = strName
                            updateName()
                        }
                    }
                }
                .setPositiveText(ResourceUtils.getString(R.string.Confirm))
                .setNegativeText(ResourceUtils.getString(R.string.Cancel))
                .show()
        }
    }

    //游戏模式
    fun showGameDialog() {
        DialogHelper.getDefaultNormalDialog(context)
            .setTitle(ResourceUtils.getString(R.string.BTS_000145))
            .setContent(ResourceUtils.getString(R.string.BTS_000146))
            .setPositiveText(ResourceUtils.getString(2131887748))
            .setNegativeText(ResourceUtils.getString(2131887140))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The dialog is dismissed before the mode change. changeGame runs before game.
                    dialog.dismiss()
                    changeGame()
                    game()
                }
            }).show()
    }


}
