package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    lateinit var mBinding: ActivityBtsInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient

    var isGame = false
    var isShutDown = true
    var isVoice = true

    var isDsp = false
    var onlyDsp = false
    var hasDsp = false
    var batteryType = 0

    /**
     * Firmware version used in the main OTA query. 10000 is kept until the device reports its own.
     */
    var version = 10000
    var shutDown = 0

    var hasQueryVersion = false

    fun game() {
        // PocketGo takes commands over BLE, and every other model takes them over the classic io
        // channel.
        if (device.blueName == "Tribit PocketGo") {
            btClient.bleSendDataNormal(Bts13Util.setGame(isGame))
        } else {
            btClient.io?.send(Bts13Util.setGame(isGame))
        }
    }

    private fun timePage() {
        // The clock page opens only while the classic Bluetooth link to this device is up.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.need_connect_bt));
        }
    }

    private fun shutdownEvent() {
        UpdateUtils.synchPoint(
            if (isShutDown) {
                "32104_9"
            } else {
                "32104_10"
            }, device.name
        )
    }

    /**
     * Some models take the boolean switch (autoCloseSet) and others the numeric setting in
     * shutDown (autoCloseNew). Mini+ and PocketGo go over BLE, while the rest go through io and
     * send nothing while io is null. Names not listed send nothing.
     */
    private fun shutdown() {
        when (device.blueName) {
            "Tribit XSound Go" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "TRIBIT XSound Go" -> btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
            "Tribit XSound Plus 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Max" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox Flow" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))

            "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Micro 2" -> btClient.io?.send(Bts12Util.autoCloseSet(isShutDown))

            "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Blast 2" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
            "TRIBIT StormBox Blast 2" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))

            "Tribit StormBox Micro 3" -> btClient.io?.send(Bts13Util.autoCloseNew(shutDown))

            "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))

            "Tribit AquaEase" -> btClient.io?.send(Bts11Util.autoCloseSet(isShutDown))

            "Tribit StormBox Pro" -> btClient.io?.send(Bts31Util.autoCloseSet(isShutDown))

            "Tribit XSound Mega" -> btClient.io?.send(Bts35BlueUtil.autoCloseSet(isShutDown))
        }

    }

    fun voice() {
        btClient.setVoice(device.blueName, isVoice)


    }
    fun shutdownDevice(){
        btClient.shutdown(device.blueName)
    }


    private fun phoneBattery() {


        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        LogUtils.d("手机电量-- $batteryValue")

        // At 10% phone battery or below, only the low-battery dialog shows and no version query is
        // sent.
        if (batteryValue <= 10) {
            val mContext = mBinding.root.context
            DialogDefault.showPhoneLowBatteryDialog(mContext)
            return
        }

        var deviceServerStar = device.blueName
        // Both name casings are separate models, each with its own server key: the upper-case name
        // gets the "_nd" suffix and the other gets "_d". With a DSP, the DSP query runs here and
        // the main firmware query at the end of this method still runs too, so two lookups go out.
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName=="TRIBIT StormBox Blast 2") {
            if(device.blueName=="TRIBIT StormBox Blast 2") {
                if (hasDsp) {
                    isDsp = true
                    deviceServerStar = "${device.blueName}_nd"
                    mViewModel.queryFireVersion(
                        this,
                        deviceServerStar,
                        mBinding.root.context.packageName,
                        DateUtils.getDspVersion(),
                        isDsp
                    )
                } else {
                    // Without a known DSP, the version is asked from the device only once per
                    // activity. Later calls skip this request while hasQueryVersion stays true.
                    if (!hasQueryVersion) {
                        hasQueryVersion = true
                        btClient.queryVersion("TRIBIT StormBox Blast 2")
                    }

                }
            }else{
                if (hasDsp) {
                    isDsp = true
                    deviceServerStar = "${device.blueName}_d"
                    mViewModel.queryFireVersion(
                        this,
                        deviceServerStar,
                        mBinding.root.context.packageName,
                        DateUtils.getDspVersion(),
                        isDsp
                    )
                }else{
                    if (!hasQueryVersion) {
                        hasQueryVersion = true
                        btClient.queryVersion("Tribit StormBox Blast 2")
                    }
                }
            }
        } else {
            isDsp = false
        }

        var deviceServer = device.blueName
        if (device.blueName == "Tribit StormBox Micro 2") {
            // With the board unknown, the firmware version picks the OTA file. For example, 10150
            // gives "_1", 10200 gives "_2", and 10113 or lower keeps the plain name.
            if (Bts12Util.board < 0)    //主板信息未知时，按固件版本选择OTA文件
            {
                if (version in 10114..10199) {
                    deviceServer = "${device.blueName}_1"
                } else if (version > 10199) {
                    deviceServer = "${device.blueName}_2"
                }
            } else if (Bts12Util.board == 1) {
                deviceServer = "${device.blueName}_1"
            }
        }

        // Flow units with battery type 1 use the "_1" OTA file.
        if (device.blueName == "Tribit StormBox Flow" && batteryType == 1) {
            deviceServer = "${device.blueName}_1"
        }

        if (device.blueName == "TRIBIT XSound Go") {
            deviceServer = "${device.blueName}_n"
        }

        if (device.blueName == "Tribit StormBox Micro 3") {
            // In China, Micro 3 uses the "_c" OTA file.
            if (Bts36Constant.isChina()) {
                deviceServer = "${device.blueName}_c"
            }
        }

        mViewModel.queryFireVersion(
            this, deviceServer, mBinding.root.context.packageName, version
        )
    }




    /**
     * Queries only the DSP firmware, with a fixed version of 10000 and onlyDsp set, and only for
     * the two Blast 2 names. Other names return after the battery check without a query.
     */
    fun phoneBattery1() {


        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        LogUtils.d("手机电量-- $batteryValue")

        if (batteryValue <= 10) {
            val mContext = mBinding.root.context
            DialogDefault.showPhoneLowBatteryDialog(mContext)
            return
        }

        var deviceServerStar = device.blueName
        if (device.blueName == "Tribit StormBox Blast 2" ) {
            isDsp = true
            onlyDsp = true
            deviceServerStar = "${device.blueName}_d"
            mViewModel.queryFireVersion(
                this,
                deviceServerStar,
                mBinding.root.context.packageName,
                10000,
                isDsp
            )
        }
        if (device.blueName == "TRIBIT StormBox Blast 2" ) {
            isDsp = true
            onlyDsp = true
            deviceServerStar = "${device.blueName}_nd"
            mViewModel.queryFireVersion(
                this,
                deviceServerStar,
                mBinding.root.context.packageName,
                10000,
                isDsp
            )
        }

    }



}
