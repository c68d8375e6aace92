package com.obvomex.tribit.moduledevice.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class BtsInfoFragment : BaseFragment() ,
    DeviceUpdateNewDialog.OnDialogItemClick, //升级弹窗回调
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener,
    View.OnClickListener,
    DspManager.OtaListener ,
    BtClient.DspListener
{
    internal lateinit var btClient: BtClient
    private lateinit var mBinding: ActivityBtsInfoBinding
    private var isEdit_name = false
    internal lateinit var mViewModel : ViewModelDeviceBts
    private var isGame = false
    private var mOTAManager: OTAManager? = null
    internal var filePath = ""
    private var filePathDsp = ""

    private fun changeGame() {
        isGame = !isGame
        DateUtils.updateView(isGame, mBinding.ivGame)
        // Game mode is stored per device, keyed by its address.
        SPUtils.getInstance().put("game_mode" + device.address,isGame)
    }





    private fun updateName(){
        isEdit_name = true
        device.apply {
            LitePal.where("mac =?",address).findFirst(DeviceBean::class.java).run {
                firmwareVersion = this@apply.version
                equipName = this@apply.name
                equipActiveTime = TimeUtils.getNowTime()
                needUpload = true
                LogUtils.d("设备名称更新--"+saveOrUpdate("mac=?",this@apply.address))
                nameUpdate(mac,equipName)
            }
        }
    }

    /** 设备重置*/
    private fun deviceReset() {
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(ResourceUtils.getString(R.string.reseting))
        dialog.show()
        BtsControlActivity.setHasReset(true)
        when (device.blueName) {
            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2",
            "Tribit StormBox 2","Tribit StormBox Max",
            "Tribit StormBox Micro 3","Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow","Tribit StormBox Lava" -> {
                btClient.io?.send(Bts13Util.reset())
            }
            "Tribit StormBox Blast","Tribit StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.reset())
            }
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.reset())
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.reset())
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.reset())
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.reset())
            }
            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                // These two models take the reset over the BLE send path rather than the io
                // stream. A name not listed sends nothing, but the reconnect below still runs.
                btClient.bleSendDataNormal(Bts13Util.reset())
            }
        }
        // After the reset command, wait 2 s before reconnecting. StormBox Micro 2 also restores
        // its default EQ, stores preset index 0 with "isPre" false, and waits 1 s more. AquaEase
        // waits 2 s more and reconnects without unpairing. Every other model is unpaired and
        // bonded again 100 ms later.
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            val str = device.blueName
            if (str == "Tribit StormBox Micro 2") {
                btClient.setDefaultEq(device.blueName)
                SPUtils.getInstance().put(device.blueName + device.address,0)
                SPUtils.getInstance().put(device.blueName + device.address + "isPre" ,false)
                delay(1000)
            }else if (str == "Tribit AquaEase") {
                delay(2000)
            }
            if (device.blueName == "Tribit AquaEase") {
                checkedToConnect(remoteDevice)
            } else {
                unpair()
                delay(100)
                remoteDevice.createBond()
            }
            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3",device.name)
        }

    }

    /** 删除设备*/
    private fun deviceDelete() {
        // Request an equipment id when the bound entry has none.
        if (TextUtils.isEmpty(DateUtils.bindDevices[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName,device.address)
        }
        // Deletion is a soft delete: "del" is set and the row is marked for upload. deleteSuccess
        // runs only if the save succeeds, and nothing happens when no row matches the address.
        LitePal.where("mac=?",device.address).findFirst(DeviceBean::class.java)?.apply {
            needUpload = true
            del = "1"
            if (saveOrUpdate("mac=?",device.address)) {
                deleteSuccess()
            }
        }


    }



    /** 设备解绑*/
    private fun unpair(){
        val fetchedDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Keep the stored blueName when the adapter reports no name.
        if (!TextUtils.isEmpty(fetchedDevice.name)) {
            device.blueName = fetchedDevice.name
        }
        // Close open connections before removing the bond.
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(fetchedDevice)
        ConnectionUtils.unpairDevice(fetchedDevice)
    }

    /** 取消升级*/
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    override fun onDialogUpdateNow() {
        BtsControlActivity.setSuccess(false)
        BtsControlActivity.setUpgrade(true)
    }

    override fun onStartDfu(uri: Uri) {
        mViewModel.dfuFile = uri
        var path  = DateUtils.getFilePath(mBinding.root.context, uri)
        // With no resolvable path no upgrade starts, though dfuFile is already stored.
        if (path != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            // Before a Lava upgrade on the new OTA flow, the device EQ is reset and that product's
            // saved custom EQs and buttons are removed from the database and from memory, so they
            // are not reused after the update.
            if (device.blueName  == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion()){
                btClient.io?.send(Bts13Util.eqSet10(1,null))
                org.litepal.LitePal.deleteAll(EqualizerBean::class.java,"productid = ${"1336582235599065122"}")
                org.litepal.LitePal.deleteAll(EqualizerButton::class.java,"productid = ${"1336582235599065122"}")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2,0,0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2,1,1))
            }
            // A path containing "MVAX" is treated as a DSP image and is only acted on for Blast 2.
            // For any other model such a file starts nothing.
            if (path.contains("MVAX")) {
                if (device.blueName == "Tribit StormBox Blast 2")  {
                    filePathDsp = path
                    dspConnect()
                }
            }else{
                filePath = path
                lifecycleScope.launch {
                    otaConnect()
                    //以下设备不发送OTA准备指令
                    if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Micro 3"){
                        delay(1500)
                        otaPrepare()
                    }
                }

            }
        }
    }

}
