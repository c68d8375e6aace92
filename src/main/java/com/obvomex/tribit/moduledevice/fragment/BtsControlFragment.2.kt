package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener,
    BtClient.DspListener {

    private var hasQueryVersion: Boolean = false
    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    var mBluzConnector: IBluzDevice? = null

    private var isDsp = false

    private var batteryType = 0

    /**
     * 10000 means no version is known yet. queryVersion only asks for firmware when the version is
     * above 10000.
     */
    private var version = 10000

    private var audio: AudioManager? = null

    private var hasDsp = false

    private fun initAudio() {
        audio =
            context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    }


    override fun afterCreate(bundle: Bundle?) {



        mViewModel.setCurrentAddress(getDevice().address)
        initAudio()
        UpdateUtils.deviceImage(mBinding.root.context, getDevice().blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery()

        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }

        }

        btClient.bleState.observe(this) {
            if (it == BluetoothProfile.STATE_CONNECTED) {
                normalView()
                // Post-connection work runs on the IO dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    afterCreateCoroutine()

                }
               val btDevice =btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                EventBus.getDefault().post(
                    SwitchDeviceEvent(
                        btDevice, getDevice().bleAddress
                    )
                )

            }
        }

        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)

        BlueToothReceiver(mBinding.root.context, this)

        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))

        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")

        // The parsed version must be set before checkVersion, which reads it for the slider range,
        // and before queryVersion.
        version = DateUtils.versionView(getDevice().version)


            // The log button appears only when SConfig.IS_PRE is set.
            if (SConfig.IS_PRE) mBinding.btnLog.visibility = View.VISIBLE else mBinding.btnLog.visibility = View.GONE



        mBinding.sbSound.incrementProgressBy(1)

        checkVersion()

        // These listeners are attached after checkVersion so they land on whichever connector
        // checkVersion finally chose.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        mViewModel.querySupportDevice(getDevice().blueName, this)
    }

    private fun checkVersion() {
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {

                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit AquaEase" -> {

                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit XSound Go","Tribit StormBox Mini+","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit PocketGo","Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava"->{
                mBinding.lottieView.visibility = View.GONE
                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit StormBox Blast" -> {
                // The Blast models replace the SPP connector and the UUID set in afterCreate with
                // a BLE connector. This call must come after that setup, or the SPP connector
                // would win.
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                // Firmware above 10036 on the Blast uses a 31-step volume slider, while older
                // firmware uses 16 steps. This relies on version being parsed before checkVersion
                // runs.
                if (version > 10036){
                    mBinding.sbSound.max = 31
                }else{
                    mBinding.sbSound.max = 16
                }
                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit StormBox Pro" -> {
                mBinding.lottieView.visibility = View.GONE
                mBinding.rlLight.visibility = View.GONE
                mBinding.sbSound.max = 31
            }
            "Tribit StormBox Micro 2" -> {
                mBinding.rlLight.visibility = View.GONE
                mBinding.lottieView.visibility = View.GONE
            }
            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                mBinding.sbSound.max = 31
                mBinding.rlLight.visibility = View.GONE


            }
        }
    }


    private fun checkConnection() {

        if (BlueToothReceiver.isConnectClassicBT(
                getDevice().address
            )
        ) {
            btClient.mConnectedThread?.let {
                // The shared client is reset only when the classic link belongs to this address
                // but the open connection thread belongs to another device.
                if (it.address != getDevice().address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                    normalReconnect()
                }
            }
        }
    }

    private fun queryVersion() {

        // The current device is saved as JSON under "device_info1" before any lookup.
        SPUtils.getInstance().put("device_info1", GsonUtils.toJson(getDevice()))
        // Suffixes select the firmware variant to ask the server for
        var name = getDevice().blueName
        if (getDevice().blueName == "Tribit StormBox Micro 2") {
            // A negative board means the board is unknown, so the firmware version picks the
            // variant: 10114..10199 gives "_1", above 10199 gives "_2", and below 10114 adds no
            // suffix. Board 1 gives "_1", and any other board adds no suffix.
            if (Bts12Util.board < 0) {
                if (version in 10114..10199) {
                    name = getDevice().blueName + "_1"
                } else if (version > 10199) name = getDevice().blueName + "_2"
            } else if (Bts12Util.board == 1) name = getDevice().blueName + "_1"
        }

        if (getDevice().blueName=="Tribit StormBox Flow" &&batteryType ==1){
            name =getDevice().blueName + "_1"
        }

        if (getDevice().blueName=="TRIBIT XSound Go"){
            name =getDevice().blueName + "_n"
        }
        if (getDevice().blueName=="Tribit StormBox Blast 2") {
            if (Bts52Util.isBts56c) {
                // A 56c unit of type 0 maps to "_n", and any other type maps to "_nc". A non-56c
                // unit keeps the plain name.
                if (Bts52Util.type56c == 0) {
                    name = getDevice().blueName + "_n"
                } else {
                    name = getDevice().blueName + "_nc"
                }
            }
        }

        if(getDevice().blueName == "Tribit StormBox Micro 3"&& Bts36Constant.isChina){
            name =getDevice().blueName + "_c"
        }

        if(getDevice().blueName == "Tribit StormBox Max" && Bts37Constant.isChina){
            name =getDevice().blueName + "_c"
        }


        // Firmware lookups happen only when the network is up and deviceType is 2.
        if (NetworkUtils.isConnected() && getDevice().deviceType == 2) {

             if (getDevice().blueName == "Tribit StormBox Blast 2"){
                if (hasDsp){
                    isDsp = true
                    var dName = getDevice().blueName
                    dName += if (Bts52Util.isBts56c){
                        if (Bts52Util.type56c == 0) "_nd"
                        else "_ndc"
                    }else "_d"
                    mViewModel.queryFireVersion(this, dName,mBinding.root.context.packageName,
                        DateUtils.dspVersion,isDsp)
                }else{
                    // Without DSP info, the version request goes to the speaker only once per
                    // fragment instance.
                    if (!hasQueryVersion){
                        hasQueryVersion  =true
                        btClient.queryVersion("Tribit StormBox Blast 2")
                    }

                }
            }else{
                 // Every other model clears isDsp, so only a Blast 2 with DSP is ever queried as
                 // DSP.
                 isDsp = false
            }

            // A Blast 2 with DSP can trigger two lookups: the DSP one above and this main-firmware
            // one.
            if (version> 10000) context?.let { mViewModel.queryFireVersion(this, name, it.packageName, version) }


        }
    }



}
