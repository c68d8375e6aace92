package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.event.PlayStatusEvent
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

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    lateinit var mBinding:ActivityBtsInfoNewBinding

    lateinit var mViewModel:ViewModelDeviceBts

    var isGame = false
    var isSuccess = false
    var isUpgrade = false
    var filePath = ""
    var filePathDsp = ""

    lateinit var btClient: BtClient
    var mOTAManager:OTAManager?=null
    var hasReset = false
    var isEdit_name = false


    fun showGameDialog() {
        DialogHelper.getNormalDialog(getContext())
            .setTitle(ResourceUtils.getString(R.string.text_hint)) //标题
            .setContent(ResourceUtils.getString(R.string.game_mode_info))  //内容
            .setPositiveText(ResourceUtils.getString(R.string.btn_confirm)) //确定按钮文字
            .setNegativeText(ResourceUtils.getString(R.string.btn_cancel))  //否定按钮文字
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    // The mode is toggled before game(), so game() sees the new value.
                    changeGame()
                    game()
                }
            }).show()
    }


    fun changeGame() {
        isGame = !isGame
        DateUtils.updateView1(isGame, mBinding.ivGame)
        // Kept per device address, so each speaker remembers its own game mode.
        SPUtils.getInstance().put("game_mode" + device.address, isGame)
    }

    private fun updateName() {
        isEdit_name = true
        //            设备名称更新修改
        var deviceBean =
            LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        deviceBean.firmwareVersion = device.version
        deviceBean.equipName = device.name
        var uploadTime = TimeUtils.getNowTime()
        deviceBean.equipActiveTime = uploadTime
        deviceBean.needUpload = true
        var updateDev = deviceBean.saveOrUpdate("mac=?", device.address)
        LogUtils.d("设备名称更新--$updateDev")
        // nameUpdate runs whether or not the save succeeded.
        nameUpdate(
            deviceBean.mac,
            deviceBean.equipName
        )
    }


    private fun deviceReset() {
        val loadingDialog  = DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(ResourceUtils.getString(R.string.device_setting_resetting))
        loadingDialog.show()
        hasReset = true
        // Names must match exactly, so case variants are listed separately. An unknown name sends
        // no reset but still runs the reconnect sequence below.
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                // If io is null, no reset is sent, but the loading and reconnect steps still run.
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
                // These two models take the reset over bleSendDataNormal, not io.
                btClient.bleSendDataNormal(Bts13Util.reset())
            }

            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.reset())
            }

            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
            "Tribit StormBox Max", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow", "Tribit StormBox Lava",
            -> {
                btClient.io?.send(Bts13Util.reset())

            }
            else -> {

            }
        }
        // Runs in lifecycleScope, so if the activity is destroyed first, the reconnect, toast and
        // dialog dismissal are skipped.
        lifecycleScope.launch {
            // Waits 2000 ms after the reset command before reconnecting. AquaEase waits 2000 ms
            // more and Micro 2 waits 1000 ms more, so those take 4 s and 3 s in total.
            delay(2000)
            LogUtils.d("设备重启")
            var remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            when (device.blueName) {
                "Tribit StormBox Micro 2" -> {
                    btClient.setDefaultEq(device.blueName)
                    // Micro 2 stored EQ state goes back to index 0 and non-preset, to match
                    // setDefaultEq.
                    SPUtils.getInstance()
                        .put(device.blueName + device.address, 0)
                    SPUtils.getInstance()
                        .put((device.blueName + device.address) + "isPre", false)
                    delay(1000)
                }

                "Tribit AquaEase" -> {
                    delay(2000)
                }
            }
            // AquaEase reconnects directly; other models are unpaired and bonded again
            if (device.blueName == "Tribit AquaEase") {
                checkedToConnect(remoteDevice)
            } else {
                // Unpairs first, then waits 100 ms, then bonds again.
                unpair()
                delay(100)
                remoteDevice.createBond()
            }
            ToastUtils.show(ResourceUtils.getString(R.string.device_setting_delet_success))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun deviceDelete() {
        var deviceBeanDep: DeviceBean?
        var oldDevice = DateUtils.bindDevices.get(device.address)
        // The equip ID is fetched when the bound entry lacks one or is absent.
        if (TextUtils.isEmpty(oldDevice?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        deviceBeanDep = LitePal.where("mac=?", device.address)
            .findFirst(DeviceBean::class.java)
        // With no stored row, nothing is marked deleted and deleteSuccess is not called.
        if (deviceBeanDep != null) {
            deviceBeanDep.needUpload = true
            deviceBeanDep.del = "1"
            var dep = deviceBeanDep.saveOrUpdate("mac=?", device.address)

            // deleteSuccess runs only if the row was saved with del = "1".
            if (dep) {
                deleteSuccess()
            }
        }
    }

    private fun unpair() {
        var remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // blueName is refreshed from the remote name only when that name is non-empty, before the
        // connections close.
        if (!TextUtils.isEmpty(remoteDevice.name)) {
            this@BtsInfoNewActivity.device.blueName = remoteDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(remoteDevice)
        ConnectionUtils.unpairDevice(remoteDevice)
    }


    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }


    override fun onDialogUpdateNow() {
        // Each new update attempt starts with isSuccess reset.
        isSuccess = false
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        // If the URI cannot be resolved to a path, only the DFU file is set and no update starts.
        DateUtils.getFilePath(mBinding.root.context, uri)?.let {
            EventBus.getDefault().post(PlayStatusEvent(0))
            if (device.blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion()){
                btClient.io?.send(
                    Bts13Util.eqSet10(1, null)
                )
                // Stored EQ presets and buttons for this product ID are wiped before the update,
                // and the in-memory custom list is cleared so it holds none of the deleted rows.
                LitePal.deleteAll(EqualizerBean::class.java,"productid = 1336582235599065122")
                LitePal.deleteAll(EqualizerButton::class.java,"productid = 1336582235599065122")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 0, 0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 1, 1))
            }
            // A path containing "MVAX" goes to the DSP update only for the Blast 2 names. For any
            // other model such a file is dropped, and nothing starts.
            if (it.contains("MVAX")){
                if (device.blueName == "Tribit StormBox Blast 2" ||
                    device.blueName == "TRIBIT StormBox Blast 2"){
                    filePathDsp = it
                    dspConnect()
                }
            }else{
                filePath = it
                lifecycleScope.launch {
                    otaConnect()
                    // For Blast, Blast 2 and Micro 3, otaPrepare is not called here. The other
                    // models wait 1500 ms after otaConnect before preparing.
                    if (device.blueName!= "Tribit StormBox Blast" &&
                        device.blueName!= "Tribit StormBox Blast 2" &&
                        device.blueName!= "Tribit StormBox Micro 3" &&
                        device.blueName!= "TRIBIT StormBox Blast 2"){
                        delay(1500)
                        otaPrepare()
                    }
                }
            }
        }
    }
}
