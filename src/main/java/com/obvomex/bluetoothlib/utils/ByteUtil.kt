package com.obvomex.bluetoothlib.utils

object ByteUtil {
    /**
     * One list shared by all callers in the process; ArrayList does no locking of its own.
     */
    var blueLogs = ArrayList<BlueLogBean>()

}
