package com.obvomex.tribit.moduledevice.fragment

import android.content.Intent
import android.text.TextUtils
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.LightControlActivity
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {

    private lateinit var btClient: BtClient
    private lateinit var mBinding: FragmentBtsControlBinding
    private var volume = 0
    private var eqName = ""

    // Sends the current volume to the connected speaker using the protocol of its model.
    private fun setVlume() {
        val blueName = device.blueName
        // Names are matched exactly and case-sensitively, so the "TRIBIT" spellings need their own
        // branches. A name not listed sends nothing.
        when (blueName) {
            "Tribit AquaEase" -> {
                // If getIO() returns null, the command is dropped silently and the speaker keeps
                // its old volume.
                btClient.getIO()?.send(Bts11Util.setVolume(volume))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.getIO()?.send(Bts12Util.setVolume(volume))
            }
            "Tribit StormBox Pro" -> {
               btClient.getIO()?.send(Bts31Util.setVolume(volume))
            }


            "Tribit StormBox Blast" -> {
                // All three Blast spellings share the Bts52Util volume frame.
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "Tribit StormBox Blast 2" -> {
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "TRIBIT StormBox Blast 2" -> {
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "Tribit XSound Go" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }

            "Tribit StormBox Mini+" -> {
                // These two models get the volume over the BLE send path instead of the stream
                // returned by getIO().
                btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
            }
            "TRIBIT XSound Go" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit XSound Plus 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Max" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Micro 3" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit ThunderBox Plus 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Flow" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Lava" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
        }
    }

    private fun goLightPage() {
        val intent = Intent()
        // The light page gets the device under the key "device_info1".
        intent.putExtra("device_info1",device)
        intent.setClass(mBinding.root.context, LightControlActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

    private fun updateEqName() {
        // An empty eqName is never stored, so it cannot overwrite an EQ name saved earlier.
        if (!TextUtils.isEmpty(eqName)) {
            // The key joins name, address and "name" with no separator, which keeps the saved EQ
            // name separate for each speaker.
            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
        }
    }



}
