/*
 * After a short pause, finishes connecting a device whose name is on the supported list. It
 * records the device as active, sets up data receiving, requests device info and marks the
 * activity as connected. A pending play request is then replayed, but only while this activity is
 * on top. Names that are not on the list are ignored.
 */
package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.lifecycleScope
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun MainNewActivity.checkedToConnectRoutine(device: BluetoothDevice) {
    delay(100)
    when (device.name) {
        "Tribit XSound Go",
        "Tribit XSound Mega",
        "Tribit AquaEase",
        "Tribit StormBox Blast",
        "Tribit XSound Plus 2",
        "FlyBuds 3",
        "Tribit StormBox 2",
        "Tribit QuietPlus 81",
        "LE_Tribit StormBox 51",
        "Tribit StormBox Max",
        "Tribit StormBox Pro",
        "Tribit StormBox Blast 2",
        "Tribit FlyBuds C1",
        "Tribit FlyBuds C2",
        "Tribit FlyBuds C3",
        "Tribit FlyBuds C1 Pro",
        "Tribit StormBox Micro 2",
        "Tribit StormBox Micro 3",
        "Tribit OpenGo",
        "LE_Tribit OpenGo",
        "Tribit ThunderBox Plus 2",
        "Tribit StormBox Flow",
        "Tribit StormBox Lava",
        "Tribit SolarBuds C2",
        "Tribit MoveBuds H1",
            -> {
            PageUtil.activityDevice = device
            adapter.updateActivity(device)

            LogUtils.d("连接成功，查询电量 " + device.name + "  播放 " + playCmd)
            setReceiveData()
            btClient.deviceInfo(device.name)
            isConnect = true
            connectMac = device.address
            // Launched in lifecycleScope so that the play sequence does not hold up this routine
            // and is cancelled when the activity's lifecycle ends.
            lifecycleScope.launch {
                if (playCmd > 0
                    && ActivityUtils.getTopActivity() is MainNewActivity
                ) {
                    delay(250)
                    // Play is sent three times, 120 ms apart, before playCmd is cleared and the
                    // play state is queried.
                    btClient.play(device.name, true)
                    delay(120)
                    btClient.play(device.name, true)
                    delay(120)
                    btClient.play(device.name, true)
                    playCmd = 0
                    delay(200)
                    btClient.queryPlayState(device.name)
                }
            }
        }

        else -> {}
    }
}
