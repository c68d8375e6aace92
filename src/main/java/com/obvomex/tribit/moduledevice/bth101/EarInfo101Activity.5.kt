package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothAdapter
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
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
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import org.litepal.LitePal

class EarInfo101Activity: BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener{

    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceInfo

    var isEdit_name: Boolean = false//名字是否被修改

    var reason: String = ""

    lateinit var dialogFailed: BasePopupView

    var failedCount = 0//升级失败次数

    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog//升级对话框

    var info = InformationViewData()

    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(this, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }

    private fun upgradeDialog(upgradeInfo: LastUpgradeInfo) {
        // The dialog is built once, with the first upgradeInfo. Later calls reuse it and don't
        // pass it newer info.
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(upgradeInfo, 0)
        }
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            // reset runs after show, so a reopened dialog doesn't keep the progress from an
            // earlier attempt.
            mDeviceUpdateDialog.reset()//reset upgrade dialog state
        }

    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.name_delete_item))
            .setPositiveText(ResourceUtils.getString(R.string.detele))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener { deviceDelete() }
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.dialog_watch_title7))
            .setContentLeft(ResourceUtils.getString(R.string.dialog_watch_android_in))
            .setPositiveText(ResourceUtils.getString(R.string.detele))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener{ deviceReset() }
            .show()
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * This needs mDeviceUpdateDialog to be built by upgradeDialog first, because reading an
     * uninitialized lateinit throws.
     */
    private fun showUpgradeFailedDialog() {
        mDeviceUpdateDialog.showCancel(true)//设置可取消
        mDeviceUpdateDialog.hide()//隐藏升级对话框
        mViewModel.cancelOTA()
        // The popup is built only once and reused. Later failures only refresh its type with
        // failedCount and show it again if hidden.
        if (!::dialogFailed.isInitialized) {
            failedCount++
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(UpgradeFailedPopup(mBinding.root.context,
                    getDevice().blueName,reason,
                    object : UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            cancelUpgrade()
                        }

                        override fun onRetry() {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            val open = adapter.isEnabled
                            if (open) {//判断蓝牙开关的状态
                                // The progress dialog is shown and the time check started before
                                // startDfu, so the retry shows progress from its start.
                                mDeviceUpdateDialog.show()
                                mDeviceUpdateDialog.tiemCheck()
                                startDfu()
                            } else {
                                mViewModel.cancelUpgrade(mBinding.root.context)
                                reason = ResourceUtils.getString(R.string.bluetooth_turned_off)
                                updateDialogDismiss()
                                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_turned_off))
                            }
                        }

                        override fun onHelp() {
                            DialogDefault.showFeedbackDialog(mBinding.root.context, getDevice())
                        }
                    }))
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (!dialogFailed.isShow) {
            dialogFailed.show()
        }
        UpdateUtils.synchPoint("32104_12", getDevice().blueName)
    }


    private fun showNameEditDialog() {
        // This returns early if the binding doesn't exist yet, so the dialog is never built
        // without a view.
        if (! ::mBinding.isInitialized || mBinding.root == null) {
            return
        }

        val editDialog= XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)//自动弹出键盘
            .dismissOnBackPressed(false)
            .asCustom(context?.let {
                NameEditDialog(context = it, object : NameEditDialog.onNameListener {
                    override fun onName(name: String) {
                        var frag = false
                        // The new name is checked with an exact, case-sensitive match against the
                        // equipName of every bound device.
                        for ((_, b) in DateUtils.bindDevices) {
                            if (name == b.equipName) {
                                frag = true
                            }
                        }
                        // On a duplicate name nothing is changed, neither in memory, in the UI nor
                        // in the database.
                        if (frag) {
                            ToastUtils.show(ResourceUtils.getString(R.string.device_name_repeat))
                            return
                        }
                        // Memory, the ViewModel and the UI are updated first, and updateName then
                        // saves what getDevice() holds.
                        getDevice().name = name
                        mViewModel.device.value?.name = name
                        mBinding.tvDeviceName.text = name
                        mBinding.tvTitle.text = ResourceUtils.getString(R.string.earphone_information) + name
                        updateName()
                    }
                }, mViewModel.device.value?.name)
            })
        editDialog.show()
    }

    private fun updateName() {
        isEdit_name = true
        // The stored row is found by MAC address, and saveOrUpdate with the same condition writes
        // back to that row.
        val bean = LitePal.where("mac =?", getDevice().address)
            .findFirst(DeviceBean::class.java).apply {
                equipName = getDevice().name
                firmwareVersion = getDevice().version
                equipActiveTime = TimeUtils.getNowTime()
                // This flags the record so the changed name and version are uploaded later.
                needUpload = true
            }
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", getDevice().address))
        nameUpdate(bean.mac, bean.equipName)
    }

}
