package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Queries the volume, playback, equalizer and light state of the connected speaker
// by sending a series of commands, chosen by the device's Bluetooth name.
//
// Members used here, declared in other parts:
//   fun normalReconnect()
class BtsControlNewActivity : BaseActivity(),
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener {

    lateinit var btClient: BtClient
    var hasQueryState = false

    fun queryState() {
        // Runs once per activity. The flag is set only at the end, so the reconnect path below
        // leaves it false and a later call queries again.
        if (hasQueryState) return
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            // These three names are exempt from the IO check because the Mini+ and PocketGo
            // branches send over BLE through bleSendDataNormal rather than io.
            if (device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go") {
                // These devices are queried without the classic IO channel
            } else {
                // Returns before hasQueryState is set, so the query can be retried once the
                // connection is back.
                normalReconnect()
                return
            }
        }
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVolume())
                btClient.io?.send(Bts35BlueUtil.getPlayState())
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getEqState())
            }

            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.getVolume())
                btClient.io?.send(Bts11Util.getPlayState())
                btClient.io?.send(Bts11Util.getLightMode())
                btClient.io?.send(Bts11Util.getEqState())
            }

            "Tribit XSound Go",
            "TRIBIT XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                // Commands are spaced 50 ms apart. The coroutine is tied to the activity
                // lifecycle, so the remaining sends are dropped if the activity is destroyed
                // first.
                lifecycleScope.launch {
                    btClient.io?.send(Bts13Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts13Util.getPlayState())
                    delay(50)
                    btClient.io?.send(Bts13Util.getEqState())
                }
            }

            "Tribit StormBox Mini+" -> {
                lifecycleScope.launch {
                    // Each of the four BLE commands waits 120 ms first, so the light mode request
                    // goes out about 480 ms after launch.
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getEqState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getLightMode())
                }

            }

            "Tribit PocketGo" -> {
                lifecycleScope.launch {
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getEqState())
                }

            }

            "Tribit StormBox Micro 2" -> {
                // The sends for this model and the Blast models run on the IO dispatcher. The
                // other branches stay on lifecycleScope's default main dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts12Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts12Util.getPlayState())
                    delay(50)
                    btClient.io?.send(Bts12Util.getEqState())
                }

            }

            "Tribit StormBox Blast",
            "Tribit StormBox Blast 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts52Util.getVolume())
                    delay(100)
                    btClient.io?.send(Bts52Util.getPlayState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getEqState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getLightMode())
                }
            }

            "Tribit StormBox Pro" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts31Util.getVolume())
                    btClient.io?.send(Bts31Util.getPlayState())
                    btClient.io?.send(Bts31Util.getEqState())
                }
            }

        }
        // This is set as soon as the coroutines are launched, before their delayed sends complete.
        hasQueryState = true
    }
}
