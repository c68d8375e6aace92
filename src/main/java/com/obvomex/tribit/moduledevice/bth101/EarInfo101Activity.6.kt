package com.obvomex.tribit.moduledevice.bth101

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var btClient: BtClient
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    var hasReset = false
    var isUpgrade = false
    var otaManager: OtaManager? = null
    var filePath = ""
    var info = InformationViewData()
    private fun deviceReset() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false).setLoadingText(
                ResourceUtils.getString(R.string.device_reset_ing)
            )
        )
        hasReset = true
        // Only the names listed here get a reset command; any other name skips straight to
        // dropping the stored value, closing connections and re-pairing.
        when (device.blueName) {
            "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                btClient.io?.send(Bth92Util.reset())
            }

            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                btClient.io?.send(Bth95Util.reset())
            }

            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2" -> {
                btClient.io?.send(Bth95Util.reset())
            }

            "Tribit FlyBuds C3" -> {
                btClient.io?.send(Bth101Util.reset())
                // Only FlyBuds C3 and QuietPlus 81 also post EventEqDefault after the reset
                // command.
                EventBus.getDefault().post(EventEqDefault())
            }

            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                EventBus.getDefault().post(EventEqDefault())
            }
        }
        // The stored value is keyed by Bluetooth name plus address, so the same name at another
        // address keeps its own value.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        btClient.closeConnections()
        lifecycleScope.launch {
            // The 5000 ms pause gives the earbuds time to finish resetting; hasReset stays true
            // for this window and is cleared before unpairing.
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.device_reset))
            hasReset = false

            // 取消配对
            unpair()

            // 200 ms separate unpairing from the new bond request so the two do not overlap.
            delay(200)
            //连接
            val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            bluetoothDevice.createBond()
            DialogManager.dismissAllDialog()
            UpdateUtils.synchPoint("32104_3", bluetoothDevice.name)
        }
    }

    /**
     * Asks for a reboot, then reconnects 200 ms later using the same name and address.
     */
    private fun deviceReboot() {
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application, com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        lifecycleScope.launch {
            delay(200)
            mViewModel.connect(
                mBinding.root.context, this@EarInfo101Activity,
                Device(device.name, device.address)
            )
        }
    }

    private fun deviceDelete() {
        val equipId = DateUtils.bindDevices[device.address]?.equipId
        if (TextUtils.isEmpty(equipId)) DateUtils.getEquipId(device.blueName, device.address)
        // This is a soft delete: the row is flagged del "1" and needUpload so the removal is
        // synced later, and deviceDelete receives the saveOrUpdate result. With no row for this
        // address, nothing is posted.
        val deleteDevice = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (deleteDevice != null) {
            deleteDevice.needUpload = true
            deleteDevice.del = "1"
            val i = deleteDevice.saveOrUpdate("mac=?", device.address)
            mViewModel.deviceDelete.value = i
        }
    }

    /**
     *取消设备配对
     */
    private fun unpair() {
        val mDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)

        // The name is refreshed only when the system reports a non-empty one, so the model checks
        // keep the last known name otherwise.
        if (!TextUtils.isEmpty(mDevice.name)) device.blueName = mDevice.name
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(mDevice)
        ConnectionUtils.unpairDevice(mDevice)
    }

    /**
     * The update dialog closes first. Models with no listed case get nothing beyond that.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        when (device.blueName) {
            "FlyBuds 3" -> {
                otaManager?.abort()
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                // After cancelling and disconnecting, a reconnect is started 100 ms later.
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }

            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }

            "Tribit FlyBuds C3" -> {
                mViewModel.deviceRepository?.disconnect()
            }

            "Tribit QuietPlus 81" -> {
                mViewModel.cancelOTA()
            }
            else -> {}
        }
    }

    /**
     * This only sets the flag; the update itself starts elsewhere.
     */
    override fun onDialogUpdateNow() {
        isUpgrade = true
    }

    /**
     * dfu升级
     */
    override fun onStartDfu(uri: Uri) {
        // In single mode the update dialog is reset and no firmware update starts.
        if (UpdateUtils.isSingle) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
        } else {
            mViewModel.dfuFile = uri
            // filePath changes only when the path resolves to a non-empty string; otherwise the
            // previous value is kept, starting as "", and startDfu still runs.
            DateUtils.getFilePath(mBinding.root.context, uri)?.let {
                if (!TextUtils.isEmpty(it)) {
                    filePath = it
                }
            }
            startDfu()
        }
    }
}
