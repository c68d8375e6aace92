package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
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
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener,
    BtClient.DspListener {
    lateinit var mBinding: FragmentBtsControlBinding
    lateinit var btClient: BtClient
    private var hasQueryState = false

    private fun isSpeaker(): Boolean {
        // This is an exact, case-sensitive name list; PocketGo and the Blast models are not
        // included.
        return device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" ||
                device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" ||
                device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" ||
                device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" ||
                device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit StormBox Pro" ||
                device.blueName == "TRIBIT XSound Go"
    }

    private fun netDisconnect() {
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.rlUpgrade.visibility = View.GONE
    }

    private fun queryState() {
        // The query runs at most once per fragment instance, since hasQueryState is never reset
        // here.
        if (hasQueryState) {
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        // If the stream is missing, a reconnect is started and hasQueryState stays false, so a
        // later call can query again; the BLE models below skip this because they send through
        // bleSendDataNormal.
        if (btClient.io == null) {
            // These models are queried over BLE and need no IO stream
            if (device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit PocketGo") {

            } else {
                normalReconnect()
                return
            }

        }
        // Names are matched exactly and case-sensitively, which is why both "Tribit" and "TRIBIT"
        // spellings are listed.
        when (device.blueName) {
            "Tribit PocketGo", "Tribit StormBox Mini+" -> {
                // These coroutines belong to lifecycleScope, so requests still waiting on a delay
                // are dropped once the lifecycle is destroyed.
                lifecycleScope.launch {
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                }
            }

            "Tribit StormBox Blast", "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts52Util.getVolume())
                    delay(100)
                    btClient.io?.send(Bts52Util.getPlayState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getLightMode())
                }
            }


            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
            "Tribit StormBox Max", "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                lifecycleScope.launch {
                    btClient.io?.send(Bts13Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts13Util.getPlayState())
                }
            }

            "Tribit StormBox Micro 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts12Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts12Util.getPlayState())
                }
            }

            "Tribit StormBox Pro" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts31Util.getVolume())
                    btClient.io?.send(Bts31Util.getPlayState())
                }
            }

            "Tribit AquaEase" -> {
                // Unlike the other branches, these sends run straight away on the calling thread
                // with no spacing.
                btClient.io?.send(Bts11Util.getVolume())
                btClient.io?.send(Bts11Util.getPlayState())
                btClient.io?.send(Bts11Util.getLightMode())
            }

            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVolume())
                btClient.io?.send(Bts35BlueUtil.getPlayState())
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getEqState())
            }

        }
        // This is also set when the name matches no branch, so unknown models are never queried
        // again by this fragment.
        hasQueryState = true
    }


    override fun onDialogUpdateNow() {
        BtsControlActivity.upgrade = true
        // success is cleared before the upgrade starts, so an earlier result is not read as this
        // one.
        BtsControlActivity.success = false
    }

}
