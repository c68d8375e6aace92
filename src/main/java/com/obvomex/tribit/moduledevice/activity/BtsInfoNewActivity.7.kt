package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {

    /**
     * Must be assigned before queryLightMode runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btClient: BtClient

    // Sends the state queries for the connected speaker; the command sequence and its pacing
    // depend on the model, picked by the device's Bluetooth name.
    fun queryLightMode() {
        // Names must match exactly, including case: "Tribit XSound Go" and "TRIBIT XSound Go" take
        // different branches. There is no else branch, so any other name sends nothing. Because io
        // is accessed with ?., a null io skips every io send without an error.
        when (device.blueName) {
            "Tribit XSound Go" -> {
                // These coroutines belong to the activity's lifecycleScope, so destroying the
                // activity cancels any sends still waiting behind a delay. Calling queryLightMode
                // again starts a second sequence that runs alongside the first.
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit XSound Mega" -> {
                // These commands go out back to back on the calling thread, with no spacing
                // between them.
                btClient.io?.send(Bts35BlueUtil.getVersion(Bts35BlueUtil.type))                  //获取固件版本
                btClient.io?.send(Bts35BlueUtil.lightMode)                    //获取灯光模式
                btClient.io?.send(Bts35BlueUtil.sleepState)            //关机状态

            }

            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.version)                  //获取固件版本
                btClient.io?.send(Bts11Util.lightMode)              //获取灯光模式
                btClient.io?.send(Bts11Util.sleepState)            //关机状态
                btClient.io?.send(Bts11Util.tiemFormat())
            }

            "Tribit StormBox Blast" ->{
                // The four 100 ms gaps put getVoice about 400 ms after the version request.
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Mini+" -> {
                lifecycleScope.launch {
                    // This model gets a single query, sent through bleSendDataNormal rather than
                    // io, about 240 ms after the call.
                    delay(240)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                }
            }

            "TRIBIT XSound Go" -> {
                // The upper-case name has its own sequence with 20 ms gaps, and it also sends
                // sound and game. The last send goes out about 80 ms after the call.
                lifecycleScope.launch {
                    delay(20)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(20)
                    btClient.io?.send(Bts13Util.sound)
                    delay(20)
                    btClient.getVoice(device.blueName)
                    delay(20)
                    btClient.io?.send(Bts13Util.game)
                }
            }

            "Tribit XSound Plus 2" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox 2" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Max" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Pro" -> {
                // Here getVoice follows the three sends immediately, with no delay.
                btClient.io?.send(Bts31Util.version)                  //获取固件版本
                btClient.io?.send(Bts31Util.lightMode)                    //获取灯光模式
                btClient.io?.send(Bts31Util.sleepState)
                btClient.getVoice(device.blueName)
            }

            "Tribit StormBox Blast 2" -> {
                // This is the Blast sequence plus mac and howling; howling goes out about 600 ms
                // in. The "TRIBIT StormBox Blast 2" branch repeats it line for line, so the two
                // need to stay in sync.
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                    delay(100)

                    //查询MAC
                    btClient.io?.send(Bts52Util.mac)
                    delay(100)
                    btClient.io?.send(Bts52Util.howling)
                }
            }

            "Tribit PocketGo" ->{
                // Same order and timing as the "TRIBIT XSound Go" branch, but sent through
                // bleSendDataNormal instead of io.
                lifecycleScope.launch {
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.sound)
                    delay(20)
                    btClient.getVoice(device.blueName)
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.game)
                }
            }

            "Tribit StormBox Micro 2" -> {
                // This model gets no getVoice call.
                btClient.io?.send(Bts12Util.getVersion(Bts12Util.type))                  //版本
                btClient.io?.send(Bts12Util.sleepState)

            }
            "Tribit StormBox Micro 3" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit ThunderBox Plus 2" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Flow" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Lava" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "TRIBIT StormBox Blast 2" -> {
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                    delay(100)

                    //查询MAC
                    btClient.io?.send(Bts52Util.mac)
                    delay(100)
                    btClient.io?.send(Bts52Util.howling)
                }
            }

        }
    }
}
