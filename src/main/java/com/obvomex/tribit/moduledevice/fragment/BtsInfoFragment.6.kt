package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

// Fragment that drives firmware upgrade results, device deletion,
// and the volume, mac and howling indicators.
class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {

    private lateinit var mBinding: ActivityBtsInfoBinding
    lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceBts
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var failedCount = 0
    private var resumed = false
    private var isMac = false
    private var isHowing = false
    private var isVolume = false
    private var lightVolume = 1
    private var mac = 0
    private var howing = 0
    private var reason = ""

    private fun initObserver() {

        mViewModel.state.observe(viewLifecycleOwner) {
            LogUtils.d("OTA升级状态-- " + it.state)
            when (it.state) {
                2 -> {
                    val state: OTAWorking = it as OTAWorking
                }
                3 -> {
                    LogUtils.d("OTA升级状态-- 需要回连 " + it.state + " " + it.device?.address)
                    val address = it.device?.address
                    if (!TextUtils.isEmpty(address)) {
                        // Reconnect to the address one above the current one
                        val lastByte = address?.substring(15)?.toInt(16)?.plus(1)?.toString(16)?.uppercase()
                        // Worked example: "AA:BB:CC:DD:EE:08" gives last byte 9, printed as "9"
                        // and padded to "09". "…:EE:0F" gives "10", which is already two digits
                        // and goes to the last branch.
                        val substring = if (lastByte != null && lastByte.length == 1) {
                            address?.substring(0, 15) + "0" + lastByte
                        } else if (lastByte != null && lastByte.length == 3) {
                            // Last byte FF plus one prints as "100", so the fifth byte is
                            // incremented instead and the last byte becomes 00. A fifth byte of FF
                            // becomes "00" with no carry beyond it.
                            var substring1 =
                                address?.substring(12, 14)?.toInt(16)?.plus(1)
                                    ?.toString(16)?.uppercase()
                            if (substring1 != null && substring1.length == 1) {
                                substring1 = "0$substring1"
                            } else if (substring1 != null && substring1.length == 3) {
                                substring1 = "00"
                            }
                            address?.substring(0, 12) + substring1 + ":00"
                        } else {
                            // uppercase() above keeps hex letters uppercase, the form
                            // getRemoteDevice accepts. A malformed address throws
                            // IllegalArgumentException there.
                            address?.substring(0, 15) + lastByte
                        }
                        LogUtils.d("OTA升级状态-- 需要回连 " + it.state + " " + substring)
                        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(substring)
                        mViewModel.connectDevice(remoteDevice)
                    }
                }
                1 -> {
                    setUpgradeCheck()
                }
                0 -> {
                    val end: OTAEnd = it as OTAEnd
                    LogUtils.d("OTA升级状态-- ${end.code}")
                    when (end.code) {
                        0 -> {
                            // isSuccess must be set before dialogStatuSuccess, which does nothing
                            // for the dialog unless it is true. Clearing isUpgrade lets onResume
                            // check the connection again.
                            BtsControlActivity.isSuccess = true
                            BtsControlActivity.isUpgrade = false
                            dialogStatuSuccess()
                        }

                        3 -> {
                            // For this speaker, code 3 ends the upgrade with no failure dialog.
                            if (device.blueName == "TRIBIT XSound Go" && end.code == 3) {
                                return@observe
                            }
                            LogUtils.d("升级失败 重新连接-- ${end.code} ${end.device?.name} ${end.device?.address}")
                            bts33Reason()
                            showUpgradeFailedDialog()
                        }
                        // These codes share the path of code 3, with the localized kill-the-app
                        // message as the reason.
                        4114, 12295, 20481 -> {
                            LogUtils.d("升级失败 重新连接-- ${end.code} ${end.device?.name} ${end.device?.address}")
                            bts33Reason()
                            showUpgradeFailedDialog()
                        }
                        // No failure dialog for these codes
                        1048575, 1, 16392, 20485 -> {
                        }
                        else -> {
                            LogUtils.d("升级失败 重新连接-- ${end.code} ${end.device?.name} ${end.device?.address}")
                            // Any unlisted code is shown to the user as its plain number.
                            reason = end.code.toString()
                            showUpgradeFailedDialog()
                        }
                    }
                }
            }
        }

        mViewModel.progress.observe(viewLifecycleOwner) {
            progress(it.progressInPercent.toInt())
        }
    }

    private fun bts33Reason(){
        // Any language value other than "zh", including none, gets the English text.
        if (SPUtils.getInstance().getString("app_language") == "zh") {
            reason = "请杀掉APP,重新尝试固件升级。"
        }else{
            reason = "Please kill the app and try the firmware upgrade again."
        }
    }

    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.label_common_working))
    }

    private fun volumeView() {
        // 1 means on, and any other value means off. Volume starts at 1 (on), while mac and howing
        // start at 0 (off).
        isVolume = lightVolume == 1
        if (isVolume) mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun macView() {
        isMac = mac == 1
        if (isMac) mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun howingView() {
        isHowing = howing == 1
        if (isHowing) mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            // These speakers keep their current EQ when deleted.
            if (device.blueName != "Tribit OpenGo"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "TRIBIT XSound Go"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "Tribit StormBox Micro 3"
                && device.blueName != "Tribit XSound Go"
            ) {
                btClient.setDefaultEq(device.blueName)
            }
            // Mini+ and PocketGo receive the disconnect over BLE, and the BLE link is then closed.
            // The rest use the classic io channel, which may be null, so the send is then skipped.
            // Blast uses its own delete command.
            when (device.blueName) {
                "Tribit StormBox Mini+","Tribit PocketGo" -> {
                    btClient.bleSendDataNormal(Bts13Util.disconnect())
                    btClient.bleDisconnect()
                }

                "Tribit StormBox Micro 2", "Tribit AquaEase" -> btClient.io?.send(
                    Bts11Util.disconnect()
                )

                "Tribit StormBox 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit XSound Plus 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Micro 3" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Pro" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.deleteDevice())
                "Tribit StormBox Flow" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Max" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit XSound Go" -> btClient.io?.send(Bts13Util.disconnect())
                "TRIBIT XSound Go" -> btClient.io?.send(Bts13Util.disconnect())
            }
            // The listed speakers stay paired. Unpairing happens only for classic-connected
            // devices not in this list.
            if (device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit PocketGo"
                && device.blueName != "Tribit StormBox Micro 3"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "TRIBIT XSound Go"
            ) {
                unpair()
            }
        }

        // Local cleanup and events run even when the device is not connected over classic
        // Bluetooth.
        DateUtils.bindDevices.remove(device.address)
        activity?.finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault()
            .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun dialogStatuSuccess() {
        if (BtsControlActivity.isSuccess) {
            // The failure counter resets on every successful upgrade.
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_state_5))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
            resetOtaState()
        }
        if (device.blueName == "Tribit StormBox Lava") {
            // The flag is consumed once, moving Lava from the pending state to newVersion.
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.newVersion = true
            }
        }
        if (device.blueName == "Tribit StormBox Blast 2") {
            // After a Blast 2 upgrade, the default EQ flag is stored so the default EQ is applied
            // next time.
            if (PageUtil.isOta56) {
                PageUtil.newVersion56 = true
                SPUtils.getInstance().put("default_eq", true)
            }
        }
    }

    private fun updateDeviceInfo() {
        if (BtsControlActivity.isSuccess) {
            // The device is stored as JSON only after a successful upgrade.
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The connection check is skipped while an upgrade is running, since the speaker drops and
        // reconnects during OTA.
        if (!BtsControlActivity.isUpgrade) {
            checkConnection()
        }
        checkBoard()
    }

}
