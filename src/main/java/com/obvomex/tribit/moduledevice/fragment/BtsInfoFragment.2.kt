package com.obvomex.tribit.moduledevice.fragment

import android.os.Bundle
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BleService
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.UUID

class BtsInfoFragment :
    BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, BtClient.DspListener, DspManager.OtaListener, View.OnClickListener {

    lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfoBinding
    var mBluzConnector: IBluzDevice? = null
    lateinit var btClient: BtClient

    /*
     * Sets up the screen once it is created: the title bar, the device picture, the Bluetooth
     * receiver and observers, and which controls are visible for each speaker model.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        // The view model is pointed at this device's address before any observer or request uses
        // it.
        mViewModel.setCurrentAddress(device.address)
        setTitleBar(ResourceUtils.getString(R.string.device_details))
        titleBar.setNavigationOnClickListener(View.OnClickListener {
            activity?.finish()
        })
        UpdateUtils.deviceImage(
            mBinding.root.context,
            device.blueName,
            mBinding.ivEarphone
        )
        titleBar.addActionIcon(
            R.mipmap.ic_device_email,
            R.mipmap.ic_device_email
        ) {
            // Without a network connection the feedback dialog is not opened; a toast is shown
            // instead.
            if (NetworkUtils.isConnected()) {
                DialogDefault.showFeedbackDialog(
                    mBinding.root.context,
                    device
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_error))
            }
        }

        batteryView()
        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Both observers are bound to this fragment's lifecycle. Null payloads never reach
        // onDataReceived.
        btClient.receiveData.observe(this) { value ->
            value?.let { onDataReceived(it) }
        }
        // Any state other than connected or connecting, including unknown values, is shown as
        // "Disconnected".
        btClient.bleState.observe(this) { s ->
            when (s) {
                BleService.STATE_CONNECTED -> {
                    mBinding.tvStatus.text = "Connected"
                }
                BleService.STATE_CONNECTING -> mBinding.tvStatus.text = "Connecting"
                else -> mBinding.tvStatus.text = "Disconnected"
            }
        }
        // The upgrade button and light row start hidden, and each model branch below shows what
        // applies. Names that match no branch keep these defaults.
        mBinding.btnUpgrade.visibility = View.GONE
        mBinding.llLight.visibility = View.GONE
        // The log button is shown only in pre-release builds.
        if (SConfig.IS_PRE) mBinding.btnLog.visibility =
            View.VISIBLE else mBinding.btnLog.visibility = View.GONE
        // Pick the visible controls and the OTA connection type for the speaker model
        when (device.blueName) {
            "Tribit StormBox Blast",
            "Tribit StormBox Blast 2" -> {
                mBinding.btnUpgrade.visibility = View.VISIBLE
                // The UUID is set on the factory before getDevice, which takes no UUID argument,
                // so this order must be kept. Blast models connect over "BLE", while the other OTA
                // models use "SPP_ONLY".
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "BLE"
                )
                // Device info is requested only when the speaker is already connected over classic
                // Bluetooth.
                if (BlueToothReceiver.isConnectClassicBT(device.address)) btClient.deviceInfo(
                    device.name
                )
                // The MAC and howling rows, with their dividers, are shown on newer app versions
                // only and are hidden on older ones.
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
            "Tribit XSound Mega" -> {
                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit StormBox Micro 2" -> {
                // For this model the upgrade button depends on Bts12Util.type being 2; otherwise
                // it stays hidden.
                if (Bts12Util.type == 2) mBinding.btnUpgrade.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit AquaEase" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnTime.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit StormBox Mini+" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.GONE
                mBinding.viewVoice.visibility = View.GONE
                mBinding.llVoice.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
            }
            "TRIBIT XSound Go" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                voiceViewOld(10000)
            }
            "Tribit StormBox Pro" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )

            }
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit PocketGo",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
                // These checks refine the shared branch for single models; the controls set just
                // above still apply to them.
                if (device.blueName == "Tribit StormBox 2") {
                    voiceFive()
                }
                if (device.blueName == "Tribit StormBox Micro 3" ||
                    device.blueName == "Tribit PocketGo" ||
                    device.blueName == "Tribit StormBox Max"
                ) {
                    mBinding.llShutdown.visibility = View.GONE
                    mBinding.llShutdownNew.visibility = View.VISIBLE
                }
            }
        }
        // Only branches that call getDevice leave a connector. Mini+, the "TRIBIT XSound Go"
        // spelling and unlisted names keep it null, so no discovery or connection listeners are
        // attached.
        if (mBluzConnector != null) {
            mBluzConnector!!.setOnDiscoveryListener(mOnDiscoveryListener)
        }
        if (mBluzConnector != null) {
            mBluzConnector!!.setOnConnectionListener(mOnConnectionListener)
        }
        EqListUtil.isLowBattery()
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
    }
}
