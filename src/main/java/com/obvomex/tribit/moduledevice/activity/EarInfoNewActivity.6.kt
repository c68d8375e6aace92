package com.obvomex.tribit.moduledevice.activity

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

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick
    , BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener
    , com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    lateinit var mViewModel: ViewModelDeviceInfo

    var isUpgrade: Boolean = false

    lateinit var btClient: BtClient

    var otaManager: OtaManager? = null

    var filePath: String = ""

    var info = InformationViewData()

    var hasReset = false

    private fun deviceReset() {
        //等待dialog
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(
                mBinding.root.context,
                false
            ).setLoadingText(ResourceUtils.getString(R.string.device_reseting))
        )
        // Stays true for the whole 5-second wait, until the delayed block clears it.
        hasReset = true
        // Each model takes its own reset command. A name not listed here sends nothing, but the
        // rest of the reset still runs.
        when (device.blueName) {
            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                // 发送EQ默认广播
                EventBus.getDefault().post(EventEqDefault())
            }
            "Tribit OpenGo", "LE_Tribit OpenGo", "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            //FlyBuds C1 C2 Solar C2 MoveBuds H1
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                btClient.io?.send(Bth95Util.reset())
            }
            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }
            "Tribit FlyBuds C3" -> {
                btClient.io?.send(Bth101Util.reset())
                // 发送EQ默认广播
                EventBus.getDefault().post(EventEqDefault())
            }
        }
        // Stores 0 under the key blueName + address for this device.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        //断开连接断开服务
        btClient.closeConnections()
        //重置到延迟5秒进行
        lifecycleScope.launch {
            //延迟5秒
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
            hasReset = false
            // Unpairs and then bonds again, with a 200 ms gap between the two steps.
            unpair()
            delay(200)
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            remoteDevice.createBond()
            DialogManager.dismissAllDialog()
            // Reports the name the adapter gives after bonding, which may differ from
            // device.blueName.
            UpdateUtils.synchPoint("32104_3", remoteDevice.name)
        }
    }

    /**
     * 重启设备
     */
    private fun deviceReboot() {
        //设备重启
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application,
            com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        //延迟200毫秒
        lifecycleScope.launch {
            // Waits 200 ms after the reboot request before reconnecting with the same name and
            // address.
            delay(200)
            mViewModel.connect(
                mBinding.root.context,
                this@EarInfoNewActivity, Device(device.name, device.address)
            )
        }
    }

    /**
     * 删除设备
     */
    private fun deviceDelete() {
        var deviceBean = DateUtils.bindDevices[device.address]
        // If equipId is missing, it is requested first. The delete below does not wait for that
        // request.
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            //没有equipId时先获取
            DateUtils.getEquipId(device.blueName, device.address)
        }
        val bean =
            LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (bean != null) {
            // Marks the row as deleted and queued for upload instead of removing it. deviceDelete
            // only gets a value when a row for this MAC exists.
            bean.needUpload = true
            bean.del = "1"
            val saveFlag = bean.saveOrUpdate("mac=?", device.address)
            mViewModel.deviceDelete.value = saveFlag
        }
    }

    /**
     * 断开设备连接
     */
    private fun unpair() {
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Keeps the stored blueName when the adapter gives an empty name.
        if (!TextUtils.isEmpty(bluetoothDevice.name)) {
            device.blueName = bluetoothDevice.name
        }
        btClient.closeConnections()
        // Removes the device from the receiver's list before unpairing.
        BlueToothReceiver.mDevices.remove(bluetoothDevice)
        ConnectionUtils.unpairDevice(bluetoothDevice)
    }


    /**
     *
     * desc：取消升级
     *
     */
    private fun cancelUpgrade() {
        // Closes the dialog before any model-specific cancel. Names not listed only close the
        // dialog.
        updateDialogDismiss()
        when (device.blueName) {
            "Tribit QuietPlus 81", "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }
            "Tribit FlyBuds C3" -> {
                mViewModel.deviceRepository?.disconnect()
            }
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                // Waits 100 ms after the disconnect before reconnecting.
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }
            "FlyBuds 3" -> {
                otaManager?.abort()
            }
        }
    }

    /**
     *
     * desc：升级立即更新
     *
     */
    override fun onDialogUpdateNow() {
        isUpgrade = true
    }

    /**
     *
     * desc：升级立即更新
     *
     */
    override fun onStartDfu(uri: Uri) {
        val flag = UpdateUtils.isSingle()
        // If isSingle() is true, only the dialog is reset and shown, and no DFU starts.
        if (flag) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
            return
        }
        mViewModel.dfuFile = uri
        val path = DateUtils.getFilePath(mBinding.root.context, uri)
        // An empty or null path keeps the previous filePath, and startDfu still runs.
        if (!TextUtils.isEmpty(path) && path != null) {
            filePath = path
        }
        startDfu()
    }


}
