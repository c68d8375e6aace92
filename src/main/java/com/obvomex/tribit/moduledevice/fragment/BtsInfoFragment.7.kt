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
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {

    /**
     * Must be assigned before queryLightMode runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btClient: BtClient


    // Sends the state queries (version, light mode, sleep state, voice, ...) that fit the
    // connected speaker, picked by its Bluetooth name.
    private fun queryLightMode() {

        // Matching is exact and case-sensitive, so "TRIBIT XSound Go" needs its own branch. A name
        // not listed here sends nothing.
        when (device.blueName) {
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox Max" -> {
                // The coroutine is tied to the fragment's lifecycle, so any query still waiting
                // when the fragment is destroyed is dropped. delay suspends rather than blocking
                // the main thread.
                lifecycleScope.launch {
                    delay(50L)
                    // When io is null, this query is skipped without error.
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox 2" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox Lava" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox Flow" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "TRIBIT XSound Go" ->
            lifecycleScope.launch {
            delay(50L)
            btClient.io?.send(Bts13Util.sleepState)
            delay(50L)
            btClient.getVoice(device.blueName)
        }

            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Mini+" -> {
                lifecycleScope.launch {
                    // This model is queried over the BLE path instead of through io, after a 240
                    // ms wait.
                    delay(240L)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                }
            }

            "Tribit PocketGo" -> {
                // Three BLE queries, each sent 20 ms after the previous one.
                lifecycleScope.launch {
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.sound)
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.game)
                }

            }

            "Tribit AquaEase" -> {
                // These sends go out back to back, with no delay between them.
                btClient.io?.send(Bts11Util.version)
                btClient.io?.send(Bts11Util.lightMode)
                btClient.io?.send(Bts11Util.sleepState)
                btClient.io?.send(Bts11Util.tiemFormat())

            }
            "Tribit StormBox Pro" ->{
                btClient.io?.send(Bts31Util.version)
                btClient.io?.send(Bts31Util.lightMode)
                btClient.io?.send(Bts31Util.sleepState)
                btClient.getVoice(device.blueName)
            }

            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.getVersion(Bts12Util.type))
                btClient.io?.send(Bts12Util.sleepState)
            }

            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVersion(Bts35BlueUtil.type))
                btClient.io?.send(Bts35BlueUtil.lightMode)
                btClient.io?.send(Bts35BlueUtil.sleepState)
            }

            "Tribit StormBox Blast" -> {
                lifecycleScope.launch {
                    // Each query follows the previous one by 100 ms, so getVoice runs about 400 ms
                    // after the version request.
                    btClient.io?.send(Bts52Util.version)
                    delay(100L)
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100L)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100L)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100L)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Blast 2" -> {
                lifecycleScope.launch {
                    // This is the same sequence as StormBox Blast, plus mac and howling at the
                    // end. The last send comes about 600 ms after the first.
                    btClient.io?.send(Bts52Util.version)
                    delay(100L)
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100L)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100L)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100L)
                    btClient.getVoice(device.blueName)
                    delay(100L)
                    btClient.io?.send(Bts52Util.mac)
                    delay(100L)
                    btClient.io?.send(Bts52Util.howling)
                }
            }
        }
    }

}
