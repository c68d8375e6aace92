package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

// Holds the over-the-air upgrade error handling and the empty callback stubs
// for Bluetooth, device discovery and dialog events.
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    /**
     * Must be assigned before any OTA callback arrives; onOtaError reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ViewModelDeviceInfo

    private var isSuccess: Boolean = false
    private var otaMana: com.galvozo.fota.OtaManager? = null
    /**
     * 0 is the value restored on error.
     */
    private var upgradeState: Int = 0
    private var reason = ""

    override fun onOtaError(errorCode: Int) {
        isSuccess = false
        upgradeState = 0
        reason = Utils.showErrorDescription(errorCode)
        // Every error code maps to the same UPGRADE_PROCESS_ERROR status; the specific code is
        // kept only as the text in reason.
        mViewModel.upgradeFailed.value =
            UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        // The manager reference is dropped after the failure is posted, so this instance is not
        // reused after an error.
        otaMana = null
    }

    override fun onOtaContinue() {
        LogUtils.d("ota继续")
    }

    override fun initParams(bundle: Bundle?) {}

    fun onBluetoothRemoved() {}

    override fun onBusy() {}

    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}
}
