package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    lateinit var mViewModel : ViewModelDeviceInfo
    var otaMana : com.galvozo.fota.OtaManager ?= null
    var upgradeState : Int = 0
    var reason : String = ""
    var isSuccess : Boolean = false
    /**
     * Any OTA error leaves the activity in the failed state: success flag off, upgradeState back
     * to 0 and the manager reference dropped.
     */
    override fun onOtaError(errorCode : Int) {
        isSuccess=false
        upgradeState= 0
        // The reason is set before the failure is posted, so anything reacting to upgradeFailed
        // can already read the error text.
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaMana=null
    }

    override fun initParams(bundle: Bundle?) {}

    /**
     * These empty overrides satisfy the listener interfaces; the events need no handling here.
     */
    override fun onBusy() {}

    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}

}
