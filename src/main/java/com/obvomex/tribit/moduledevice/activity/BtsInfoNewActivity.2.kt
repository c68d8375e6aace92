package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {


    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var mBinding: ActivityBtsInfoNewBinding
    var mBluzConnector: IBluzDevice? = null


    lateinit var btClient: BtClient

    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        batteryView()
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // The observer is bound to this activity's lifecycle, and null payloads never reach
        // onDataReceived.
        btClient.receiveData.observe(this){
            it?.apply {
                    onDataReceived(it)
            }
        }
        // Only STATE_CONNECTED triggers a device-info request, so other state changes and null
        // values are ignored.
        btClient.bleState.observe(this){
            it?.apply {
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        btClient.deviceInfo(device.name)
                    }
                }
            }

        }
        // These defaults apply to every model before the name switch. A branch may show a view
        // again or pass it on, as XSound Mega does with btnUpgrade.
        mBinding.btnUpgrade.visibility = View.GONE
        mBinding.llLight.visibility = View.GONE
        // The log button is visible only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        // The OTA button reflects DateUtils.hasNewVersion as it is when the screen is created.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        // Names are matched exactly and case-sensitively, so "TRIBIT XSound Go" takes a different
        // branch from "Tribit XSound Go". An unmatched name keeps the defaults set above and
        // leaves mBluzConnector null.
        when (device.blueName) {
            "Tribit StormBox Mini+" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.GONE
                mBinding.viewVoice.visibility = View.GONE
                mBinding.llVoice.visibility = View.GONE
                mBinding.llShutdownTime.visibility = View.GONE
                mBinding.btnShutdown.visibility = View.VISIBLE
                updateEqbutton()

            }

            "Tribit StormBox Pro" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnShutdown.visibility = View.VISIBLE
                // The factory UUID is set before getDevice in every branch that creates a
                // connector. UUID.fromString throws IllegalArgumentException if getOtaUuid returns
                // a string that is not a valid UUID.
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
            "Tribit PocketGo", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
                if (device.blueName == "Tribit StormBox 2"){
                    voiceFive()
                }
                // On these two models the newer shutdown row replaces the old one.
                if(device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo"){
                    mBinding.llShutdown.visibility = View.GONE
                    mBinding.llShutdownNew.visibility = View.VISIBLE
                }
            }

            // These models run their OTA over BLE
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                // Unlike the other connectors, this one uses "BLE" and takes its UUID from
                // UpdateUtils instead of getOtaUuid.
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                // Device info is requested here only when classic Bluetooth is already connected.
                // This call runs on the calling thread, while the bleState observer makes the same
                // call on Dispatchers.IO.
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    btClient.deviceInfo(device.name)
                }
                // The MAC and howling rows are shown or hidden together, depending only on
                // isNewVersion56.
                if (PageUtil.isNewVersion56()) {
                    mBinding.viewMac.visibility = View.VISIBLE
                    mBinding.llMac.visibility = View.VISIBLE
                    mBinding.viewHowling.visibility = View.VISIBLE
                    mBinding.llHowling.visibility = View.VISIBLE
                } else {
                    mBinding.viewMac.visibility = View.GONE
                    mBinding.llMac.visibility = View.GONE
                    mBinding.viewHowling.visibility = View.GONE
                    mBinding.llHowling.visibility = View.GONE
                }
            }

            "Tribit StormBox Micro 2" -> {
                Bts12Util.getType()
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "Tribit XSound Mega" -> {
                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "TRIBIT XSound Go" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                voiceViewOld(10000)
            }

            "Tribit AquaEase"-> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnTime.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }


        }



        // Only branches that created a connector get listeners; for the others these safe calls do
        // nothing.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        mViewModel.querySupportDevice(device.blueName,this)

    }





}
