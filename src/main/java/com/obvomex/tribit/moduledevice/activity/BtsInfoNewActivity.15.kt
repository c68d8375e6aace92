package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoNewActivity : BaseActivity(), View.OnClickListener, DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, DspManager.OtaListener,
    BtClient.DspListener {

    var mOTAManager:OTAManager?=null
    private lateinit var btClient: BtClient
    private var isDsp=false
    private lateinit var mViewModel :ViewModelDeviceBts
    private var mBluzConnector: IBluzDevice? = null
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog?=null
    private var filePath=""
    private var isUpgrade=false
    private var reason=""
    private var isSuccess=false

    fun startDfu(){
        // isUpgrade is set only once the classic link is confirmed, so a later cancel asks for
        // confirmation instead of just closing the dialog.
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            isUpgrade=true
            mDeviceUpdateDialog?.tiemCheck()

            if(isDsp){
                dspConnect()
            }else{
                lifecycleScope.launch {
                    // otaPrepare checks the connection again after this pause, since the link may
                    // drop in between.
                    delay(300)
                    otaPrepare()
                }
            }
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.toast_connect_status))

        }

    }

    private fun otaPrepare(){
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            if(PageUtil.isJieliOta(device.blueName)){
                lifecycleScope.launch {
                    mViewModel.initHelper()
                    // initHelper is given 3 s before scanning or connecting.
                    delay(3000)
                    // Only this exact spelling scans; every other Jieli device connects directly
                    // by its BLE address.
                    if(device.blueName=="TRIBIT XSound Go"){
                        mViewModel.scanDevice()
                    }else{
                        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(remoteDevice)
                    }
                }

            }else{
                // With no OTAManager nothing starts and no message is shown.
                mOTAManager?.let {
                    UpdateUtils.synchPoint("32104_1",device.blueName)
                    it.setOTAFile(filePath)
                    it.prepare()
                }

            }

        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.toast_connect_status))

        }
    }



    override fun onCancelUpdate() {
        if(isUpgrade){
            showCancelUpgradeDialog()
        }else{
            updateDialogDismiss()
        }
    }

    private fun upgradeErrorLog(error:String){
        //写日志
        lifecycleScope.launch {
            DateUtils.writeProblemLog(3,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),error,"设备信息页面")
        }
    }

    override fun onDownLoadError() {
        // Each error sets reason before the failure dialog is shown.
        reason=ResourceUtils.getString(R.string.reason_failed_download)
        if(SConfig.IS_TEST){
            ToastUtils.show("下载失败")

        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(0,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"下载失败","设备信息页面")
        }
    }

    override fun onUnzipError() {
        reason=ResourceUtils.getString(R.string.reason_failed_unzip)
        if(SConfig.IS_TEST){
            ToastUtils.show("解压失败")

        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"解压失败","设备信息页面")
        }
    }

    override fun onTimeoutError() {
        reason=ResourceUtils.getString(R.string.reason_upgrade_timeout)

        // Timeout callbacks may arrive off the main thread, so cancelling and showing the failure
        // dialog are posted to the UI thread; reason is already set by then.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"固件升级超时","设备信息页面")
        }
    }

    private fun updateDialogDismiss(){
        // The flags reset only when a dialog exists, but the reconnect below always runs.
        if(mDeviceUpdateDialog!=null){
            isUpgrade=false
            isSuccess=false
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog=null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    private fun normalReconnect(){
        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.address)
        // The Bluz link is dropped before bonding or reconnecting.
        mBluzConnector?.disconnect(remoteDevice)
        // A device in BOND_BONDING, or a bonded one whose name is not listed below, gets no
        // reconnect attempt.
        if(remoteDevice.bondState==BluetoothDevice.BOND_NONE){
            remoteDevice.createBond()
        }else if(remoteDevice.bondState==BluetoothDevice.BOND_BONDED){
            // Names match exactly and case-sensitively, which is why both "Tribit" and "TRIBIT"
            // spellings appear.
            when(device.blueName){
                "Tribit XSound Go","Tribit XSound Mega","Tribit AquaEase", "Tribit StormBox Blast",
                "Tribit StormBox Mini+","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2",
                "Tribit StormBox Max","Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit PocketGo",
                "Tribit StormBox Micro 2", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow","Tribit StormBox Lava","TRIBIT StormBox Blast 2"-> {checkedToConnect(remoteDevice)}
                else->{ }
            }

        }

    }

    fun bts56OtaStart(){
        if(isUpgrade){
            // Only during an upgrade: the client's connections are closed first, then the Bluz
            // connector connects 100 ms later.
            btClient.closeConnections()
            val remoteDevice =btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }





}
