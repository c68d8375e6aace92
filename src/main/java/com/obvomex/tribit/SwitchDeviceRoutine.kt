/*
 * After a two-second wait, reconnects a device chosen from saved info. Connect type 1 uses the
 * saved BLE address and the BTS33 path. Other types show a notice and take the regular path.
 */
package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.DeviceInfo
import kotlinx.coroutines.delay

internal suspend fun MainNewActivity.switchDeviceRoutine(
    linkDevice: DeviceInfo,
    device: BluetoothDevice?,
) {
    delay(2000)
    if (DeviceConstant.deviceConnectType(linkDevice.blueName) == 1) {
        //连接BTS33系列
        connectMac = linkDevice.bleAddress
        // Throws an exception if device is null.
        connectBts33(device!!)
    } else {
        ToastUtils.show(ResourceUtils.getString(R.string.tip_carapp_connect_no), *arrayOfNulls<Any>(0))
        checkedToConnect(device!!)
    }
    ToastUtils.getDefaultMaker().setMode(false)
}
