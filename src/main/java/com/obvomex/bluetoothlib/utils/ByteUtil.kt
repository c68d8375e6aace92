/*
 * Keeps one process-wide, mutable list of log entries in a singleton.
 */
package com.obvomex.bluetoothlib.utils

object ByteUtil {
    /**
     * The accessors are renamed for the JVM because the default getter name would clash with the
     * explicit getBlueLogs() below.
     */
    @get:JvmName("blueLogsList")
    @set:JvmName("blueLogsList")
    var blueLogs = ArrayList<BlueLogBean>()

    fun getBlueLogs(): ArrayList<BlueLogBean> = blueLogs

}
