package com.obvomex.tribit.moduledevice.fragment

import android.content.Context
import android.os.BatteryManager
import android.view.View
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
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {

    private lateinit var mBinding: ActivityBtsInfoBinding
    lateinit var mViewModel: ViewModelDeviceBts
    private var version = 0x2710
    private var hasQueryVersion = false
    private var onlyDsp = false
    private var isDsp = false
    private var hasDsp = false
    private var isShutDown = true
    private var isVoice = true
    lateinit var btClient:BtClient
    private var shutDown: Int = 0
    private var batteryType: Int = 0




    private fun shutdownEvent() {
        var code = "32104_9"
        if (!isShutDown) {
            code = "32104_10"
        }
        UpdateUtils.synchPoint(code, device.name)
    }

    private fun shutdown() {
        // Models are matched on the exact Bluetooth name, so "TRIBIT XSound Go" and "Tribit XSound
        // Go" are separate entries, and a name not listed sends nothing. Writes through io?.send
        // are skipped while io is null.
        when (device.blueName) {
            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.autoCloseSet(isShutDown))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.autoCloseSet(isShutDown))
            }
            "Tribit PocketGo" -> {
                // PocketGo and Micro 3 use autoCloseNew with the integer shutDown instead of the
                // boolean isShutDown.
                btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Micro 3" -> {
                btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
            }
            "Tribit StormBox Blast", "Tribit StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
            }
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.autoCloseSet(isShutDown))
            }
        }
    }

    private fun voice() {
        if (isVoice)
            btClient.setVoice(device.blueName,true)
        else
            btClient.setVoice(device.blueName,false)
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    private fun phoneBattery() {
        val mBatteryManager = mBinding.root.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val phoneBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $phoneBattery")
        // At 10% or lower the low-battery dialog replaces the firmware query, so no update check
        // runs.
        if (phoneBattery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
            return
        }

        // With a DSP, Blast 2 queries the DSP firmware first ("_d", or "_nd"/"_ndc" on the 56c
        // board) and then still runs the main query below.
        val tagTemp = if (device.blueName == "Tribit StormBox Blast 2") {
            if (hasDsp) {
                isDsp = true
                val typeC = if (Bts52Util.isBts56c()) {
                    if (Bts52Util.getType56c() == 0) "_nd" else "_ndc"
                } else
                    "_d"
                mViewModel.queryFireVersion(
                    this@BtsInfoFragment,
                    device.blueName + typeC,
                    mBinding.root.context.packageName,
                    DateUtils.getDspVersion(),
                    isDsp
                )
            }else {
                // Asks the speaker for its version only once per fragment, so repeated taps before
                // a DSP is found do not resend the request.
                if (!hasQueryVersion) {
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
            device.blueName
        } else {
            isDsp = false
            device.blueName
        }

        // Firmware tag suffix depends on board revision, battery type, region and model variant
        var tag = tagTemp
        if (device.blueName == "Tribit StormBox Micro 2") {
            // A negative board value falls back to version ranges. With the default 0x2710 (10000)
            // no suffix is added, 10150 gives "_1", and 10200 gives "_2".
            if (Bts12Util.getBoard() < 0) {
                if (version in 10114..10199) {
                    tag = "${tag}_1"
                } else if (version > 10199) {
                    tag = "${tag}_2"
                }
            } else {
                if (Bts12Util.getBoard() == 1) tag = "${tag}_1"
            }
        }
        if (device.blueName == "Tribit StormBox Flow" && batteryType == 1) {
            tag = "${tag}_1"
        }
        if (device.blueName == "TRIBIT XSound Go") {
            tag = "${tag}_n"
        }
        // Suffixes stack on tagTemp. For example, a 56c board with a type other than 0 gives
        // "Tribit StormBox Blast 2_nc".
        if (device.blueName == "Tribit StormBox Blast 2") {
            if (Bts52Util.isBts56c()) {
                tag = if (Bts52Util.getType56c() == 0) "${tag}_n" else "${tag}_nc"
            }
        }
        if (device.blueName == "Tribit StormBox Micro 3" && Bts36Constant.isChina()) {
            tag = "${tag}_c"
        }
        if (device.blueName == "Tribit StormBox Max" && Bts37Constant.isChina()) {
            tag = "${tag}_c"
        }
        // The main query omits the isDsp argument and sends the stored version, which is 0x2710
        // until it is updated.
        mViewModel.queryFireVersion(
            this@BtsInfoFragment,
            tag,
            mBinding.root.context.packageName,
            version
        )
    }

    private fun phoneBattery1() {
        val mBatteryManager = mBinding.root.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val phoneBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $phoneBattery")
        if (phoneBattery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
            return
        }

        // Only Blast 2 gets a query here. It is DSP-only and always sends 0x2710, so the installed
        // DSP version never blocks the offer. Other models do nothing after the battery check.
        if (device.blueName == "Tribit StormBox Blast 2") {
            isDsp = true
            onlyDsp = true
            mViewModel.queryFireVersion(
                this@BtsInfoFragment,
                device.blueName + "_d",
                mBinding.root.context.packageName, 0x2710, isDsp
            )
        }
    }

}
