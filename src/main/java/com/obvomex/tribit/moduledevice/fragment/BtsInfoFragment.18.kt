package com.obvomex.tribit.moduledevice.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(), BtClient.DspListener, DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener {

    lateinit var btClient: BtClient

    lateinit var mViewModel: ViewModelDeviceBts

    private lateinit var mBinding: ActivityBtsInfoBinding

    private var mOTAStatus = 1//OTA状态

    private var dspManager: DspManager? = null
    private var isDsp = false;

    /**
     * Retry budget for re-bonding after a reset. Each BOND_NONE event during a reset uses one.
     */
    private var reCreateBond = 3


    /*固件升级*/
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var otaUpdate: LastUpgradeInfo? = null

    private var filePathDsp = ""
    private var reason: String = ""

    @SuppressLint("MissingPermission")
    private fun obeserverBind() {
        // Acts only while BtsControlActivity.hasReset is set; every other bond change is ignored.
        btClient.bondState().asLiveData().observe(this) { bondState ->
            bondState?.let {
                if (BtsControlActivity.hasReset) {
                    when (it.state) {
                        BluetoothDevice.BOND_BONDING -> {

                        }
                        BluetoothDevice.BOND_BONDED -> {
                            it.bluetoothDevice?.let { bondedDevice ->
                                BlueToothReceiver.mDevices.add(bondedDevice)
                                // Clearing hasReset here means later bond events are ignored until
                                // something sets it again.
                                BtsControlActivity.hasReset = false
                                if (!TextUtils.isEmpty(bondState.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsControlActivity) {
                                    when(bondState.bluetoothDevice?.name){
                                        "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox Mini+", "TRIBIT XSound Go",
                                        "Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit PocketGo", "Tribit StormBox Micro 2",
                                        "Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava" -> {

                                            // Reconnects only when the control page is on top,
                                            // BtsControlActivity.current is above 1, and the newly
                                            // bonded address differs from the open connection's
                                            // address.
                                            if (ActivityUtils.getTopActivity() is BtsControlActivity && BtsControlActivity.current > 1) {
                                                val mConnectedThread = btClient.mConnectedThread
                                                if (bondState.bluetoothDevice?.address != mConnectedThread?.address) {
                                                    LogUtils.d("设备信息页面--已配对重连")
                                                    if (btClient.isConnected(device.address)) {
                                                        checkedToConnect(it.bluetoothDevice!!)
                                                    }
                                                    // Ends this event so the "not on info page" log
                                                    // below is skipped.
                                                    return@observe
                                                }
                                            }
                                            LogUtils.d("不在设备信息页面")
                                        }
                                        else -> {
                                            return@observe
                                        }
                                    }
                                }
                            }
                        }
                        BluetoothDevice.BOND_NONE -> {

                            // Runs in the fragment's lifecycle scope, so it is cancelled when the
                            // fragment is destroyed. It is launched before the synchronous
                            // createBond retry below.
                            lifecycleScope.launch {
                                bondRecovery()
                            }

                            // Allows up to three createBond retries, counted by reCreateBond. Once
                            // they are used up, hasReset is cleared and further BOND_NONE events
                            // are ignored.
                            if (reCreateBond > 0) {
                                reCreateBond--
                                it.bluetoothDevice?.createBond()
                            }else{
                                BtsControlActivity.hasReset = false
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun checkConnection() {
        // btClient is lateinit, so reading it before assignment would throw
        // UninitializedPropertyAccessException.
        if (!this::btClient.isInitialized)
            return
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            val mConnectedThread = btClient.mConnectedThread
            // A connection thread bound to another device's address is closed first, so data is
            // not read from the wrong speaker.
            if (mConnectedThread != null && mConnectedThread.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            // Jieli devices skip normalReconnect even without a connection thread.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
            sleepTime()
            refreshData()
        }
    }

    private fun checkBoard() {
        if (!this::btClient.isInitialized)
            return
        // For Micro 2 the board query is sent first. The version threshold passed to sleepView is
        // 10031 when Bts12Util.type is 1, otherwise 10022.
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
            } else {
                sleepView(10022)
            }
        }
    }

    /** * 根据设备型号和固件版本显示EQ/语音按钮  * */
    private fun updateEqbutton() {

        // Names not listed, and XSound Go, leave the EQ views unchanged.
        when (device.blueName) {
            "Tribit XSound Go" -> {
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                eqButtonView(10010)
                voiceView(10010)
            }
            "Tribit StormBox 2" -> {
                eqButtonView(10100)
            }
            "Tribit StormBox Max" -> {
                eqButtonView(10000)
            }
            "Tribit StormBox Micro 3" -> {
                eqButtonView(10000)
            }
            "Tribit StormBox Flow" -> {
                eqButtonView(10126)
            }
            "Tribit StormBox Lava" -> {
                eqButtonView(10000)
            }

        }
    }

    private fun eqButtonView(version: Int) {
        // Compares the version as an integer, e.g. firmware 10125 against threshold 10126 hides
        // the EQ row.
        if (device.version.toInt() >= (version)) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    /*进入DSP升级的方法*/
    private fun dspOta() {
        // 初始化
        if (dspManager == null) {
            val file = File(filePathDsp)
            dspManager = DspManager(filePathDsp, file.length(), btClient, this)
            // True means a firmware upgrade follows the DSP stage.
            btClient.setHasBt(otaUpdate != null)//开始升级Dsp后设置通知目前有固件升级

            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    // MainScope dispatches on Dispatchers.Main, moving received data onto the UI
                    // thread.
                    MainScope().launch {
                        dspReceive(data)
                    }
                }
            })
        }
    }

    override fun onSuccess() {
        activity?.runOnUiThread {
            isDsp = false;
            dspManager?.release()
            dspManager = null
            //升级完成后清除dsp升级接收的函数
            btClient.clearReceiverDsp()
            // With a pending firmware upgrade, the DSP URL is cleared and the dialog continues
            // with the firmware stage instead of reporting success.
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.apply {
                    downloadUrlDsp = ""
                    startUpdate()
                    titleUpdate()
                }
            } else {
                mOTAStatus = 5
                mViewModel.upgradeSuccess.setValue(ResourceUtils.getString(R.string.upgrade_success))
                BtsControlActivity.success = true
                BtsControlActivity.isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * Resets the DSP state so a later dspOta builds a fresh manager. An empty message falls back
     * to the generic failure text.
     */
    override fun onError(res: String) {
        BtsControlActivity.success = false
        mViewModel.upgradeFailed.setValue(UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR))
        dspManager?.abort()
        dspManager = null
        isDsp = false;
        btClient.clearReceiverDsp()
        reason = if (TextUtils.isEmpty(res)) ResourceUtils.getString(R.string.upgrade_failed) else res
        LogUtils.e("升级失败 onError $res")
        showUpgradeFailedDialog();
    }

    /**
     * When the device is busy, the current manager is dropped and the DSP connection is retried.
     */
    override fun onBusy() {
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    override fun onSendFail() {
        // Send failures count as upgrade errors only while an upgrade is running.
        if (BtsControlActivity.isUpgrade) {
            onError("")
        }
    }

    private fun deviceReboot() {
    }


    fun onBluetoothRemoved() {
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

}
