package com.obvomex.tribit.moduledevice.activity

import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, View.OnClickListener, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, DspManager.OtaListener, BtClient.DspListener {

    lateinit var btClient: BtClient

    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    var failedCount = 0
    var resumed = false
    var isSuccess = false
    var isUpgrade = false

    /**
     * 删除成功
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        // Commands and unpairing run only while the classic Bluetooth link to this address is up;
        // otherwise only the local cleanup below runs.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // Names are matched exactly and case-sensitively, so both "Tribit" and "TRIBIT"
            // spellings are listed. The listed models skip the default EQ reset.
            if (device.blueName != "Tribit OpenGo"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "TRIBIT XSound Go"
                && device.blueName != "TRIBIT StormBox Blast 2"
            ) {
                btClient.setDefaultEq(device.blueName)
            }

            // Each model family uses its own disconnect command
            when (device.blueName) {
                "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max", "Tribit StormBox Pro",
                "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow", "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit AquaEase", "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts11Util.disconnect())
                }
                "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.deleteDevice())
                "Tribit StormBox Mini+",
                "Tribit PocketGo"  -> { btClient.bleSendDataNormal(Bts13Util.disconnect());btClient.bleDisconnect() }

            }
            // System unpairing is skipped for the listed models.
            if (device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Blast 2"
                &&  device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit PocketGo"
                && device.blueName !="Tribit StormBox Micro 3"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "TRIBIT StormBox Blast 2"
            ) {
                unpair()
            }
        }

        DateUtils.bindDevices.remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())

        // The Bluetooth device is looked up again by address, so the event still goes out after
        // finish().
        val ibluedevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        EventBus.getDefault().post(DeleteDeviceEvent(ibluedevice))

    }

    private fun dialogStatuSuccess() {
        // Success UI, the success point and the upgrade event happen only when isSuccess is set.
        // The failure count is reset here too.
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.QA022))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }

        // This runs whether or not the upgrade succeeded, moving the OTA flag over to
        // isNewVersion.
        if (device.blueName == "Tribit StormBox Lava") {
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.isNewVersion = true
            }
        }
    }

    private fun updateDeviceInfo() {
        if (isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The connection check is skipped while an upgrade is running; checkBoard runs on every
        // resume.
        if (!isUpgrade) {
            checkConnection()
        }
        checkBoard()
    }

}
