/*
 * After a 100 ms pause, makes a Bluetooth device the fragment's active device and asks it for its
 * info, but only when its name is one of the listed models. The device is stored and data
 * reception is set up before btClient.deviceInfo is called, and isConnect turns true last.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

internal suspend fun DeviceFragment.checkedToConnectAfterDelay(
    name: String,
    device: BluetoothDevice
) {
    delay(100)
    // Names must match exactly, case included, which is why both the "TRIBIT" and "Tribit"
    // spellings appear; any other name leaves all state unchanged.
    when (name) {
        "Tribit XSound Go", "Tribit XSound Mega",
        "Tribit AquaEase", "Tribit StormBox Blast",
        "TRIBIT XSound Go", "Tribit XSound Plus 2",
        "FlyBuds 3", "Tribit StormBox 2",
        "Tribit QuietPlus 81", "LE_Tribit StormBox 51",
        "Tribit StormBox Max", "Tribit StormBox Pro",
        "Tribit StormBox Blast 2", "Tribit FlyBuds C1",
        "Tribit FlyBuds C2",
        "Tribit FlyBuds C3","Tribit FlyBuds C1 Pro",
        "Tribit PocketGo", "Tribit StormBox Micro 2",
        "Tribit StormBox Micro 3","Tribit OpenGo",
        "LE_Tribit OpenGo",
        "Tribit ThunderBox Plus 2",
        "Tribit StormBox Flow", "Tribit StormBox Lava",
        "TRIBIT StormBox Blast 2", "Tribit SolarBuds C2",
        "Tribit MoveBuds H1" -> {
            this.activityDevice = device
            LogUtils.d("连接成功，查询电量 $name")
            setReceiveData()
            btClient.deviceInfo(name)
            isConnect = true
        }
    }
}
