package com.obvomex.tribit.moduledevice.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo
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
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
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

// This file holds part of the class EarphoneInfoFragment: device reset, reboot and delete,
// unpairing, cancelling an upgrade, and the update dialog callbacks. The members below are
// declared in other parts of the class and are used here:
// fun startDfu()
// private fun updateDialogDismiss()
// private fun a2CancelUpgreade()
// private fun normalReconnect()
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    internal lateinit var mViewModel: ViewModelDeviceInfo
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    internal lateinit var btClient: BtClient
    internal var otaManager: OtaManager? = null

    private var info = InformationViewData()
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    internal var filePath = ""

    override fun onDialogUpdateNow() {
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        val single = UpdateUtils.isSingle()
        // Stops here without touching dfuFile or starting DFU.
        if(single){
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
            return
        }
        mViewModel.dfuFile = uri
        var path = DateUtils.getFilePath(mBinding.root.context, uri)
        // A null or empty path keeps the previous filePath, while dfuFile is already set to the
        // new uri.
        if (!TextUtils.isEmpty(path) && path!=null) {
            this.filePath = path
        }

        startDfu()
    }

    private fun deviceReset() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false)
                .setLoadingText(ResourceUtils.getString(R.string.earphone_restoring_factory_settings))
        )
        // Set before the command goes out and cleared only after the 5 s wait below, so for that
        // whole window other handlers in this class can tell a factory reset is in progress.
        hasReset = true //恢复出厂设置标识
        // Names are matched exactly. An unlisted name sends no reset command, yet the flag, stored
        // value, disconnect and re-pair below still run.
        when (device.blueName) {
            "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            "Tribit FlyBuds C1", "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1"-> {
                btClient.io?.send(Bth95Util.reset())
            }
            "Tribit FlyBuds C3"->{
                btClient.io?.send(Bth101Util.reset())
                // Only the C3 and QuietPlus 81 branches post this event, so the shown EQ state is
                // reset only for those models.
                EventBus.getDefault().post(EventEqDefault())


            }
            "LE_Tribit OpenGo","Tribit OpenGo" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                EventBus.getDefault().post(EventEqDefault())

            }
            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }

        }
        // The key joins name and address, so two units of one model keep separate entries.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        // Connections close only after the reset command has been handed to io.
        btClient.closeConnections()

        //做延迟5s ，待耳机重起  后关闭所有dialog
        lifecycleScope.launch {
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.earphone_reset_successfully))
            hasReset = false
            unpair()
            // Gives the unbond request 200 ms before bonding again.
            delay(200)
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            remoteDevice.createBond()

            DialogManager.dismissAllDialog()
            UpdateUtils.synchPoint("32104_3", remoteDevice.name)
        }
    }

    private var hasReset = false //是否恢复了出厂设置

    /**
     * 设备重启
     */
    private fun deviceReboot() {
        //重启设备
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application,
            DeviceInfo.REBOOT
        )
        //又重新连接
        lifecycleScope.launch {
            // Waits 200 ms after the reboot request before connecting again.
            delay(200)
            mViewModel.connect(mBinding.root.context,this@EarphoneInfoFragment,Device(device.name,device.address))
        }
    }

    /**
     * 设备删除
     */
    private fun deviceDelete() {
        //查询该设备的信息
        var deviceBean = DateUtils.bindDevices[device.address]
        // Also true when no bound entry exists, since a null equipId counts as empty.
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            //重新获取指导码
            DateUtils.getEquipId(device.blueName, device.address)
        }
        // With no stored row for this MAC, nothing is marked and deviceDelete is not updated.
        val bean: DeviceBean = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java) ?: return
        bean.needUpload = true
        // The row is kept and flagged rather than removed; needUpload marks it for a later sync.
        bean.del="1"
        try {
            val result = bean.saveOrUpdate("mac=?", device.address)
            //删除
            mViewModel.deviceDelete.value = result
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun unpair() {
        val theDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Keeps blueName in step with the name the adapter reports, unless that name is empty.
        if (!TextUtils.isEmpty(theDevice.name)) {
            device.blueName = theDevice.name
        }

        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(theDevice)

        //请求取消
        ConnectionUtils.unpairDevice(theDevice)
    }



    private var isUpgrade: Boolean = false
    private fun cancelUpgrade() {
        // The dialog is dismissed for every model, even ones that match no branch below.
        updateDialogDismiss()
        when (device.blueName) {
            "FlyBuds 3"->{
                otaManager?.abort()
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }

            "Tribit QuietPlus 81", "LE_Tribit OpenGo","Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            //取消升级后主动断开连接,然后再连接
            "Tribit FlyBuds C1", "Tribit FlyBuds C2","Tribit SolarBuds C2",
            "Tribit MoveBuds H1"->{


                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                //延迟100ms 后重新连接
                lifecycleScope.launch {
                    // Disconnect first, then reconnect 100 ms later, so the link starts fresh
                    // after the cancel.
                    delay(100)
                    normalReconnect()
                }
            }
            "Tribit FlyBuds C3"->{
                mViewModel.deviceRepository?.disconnect()
            }
            else -> {
            }

        }

    }


}
