// Stand-in for BleCore (com.bhm.ble): BleOptions, the scan and connection settings handed to BleManager.init.
package com.bhm.ble.attribute

class BleOptions private constructor(builder: Builder) {
    val scanMillisTimeOut: Long = builder.scanMillisTimeOut
    val connectMillisTimeOut: Long = builder.connectMillisTimeOut
    val containScanDeviceName: Boolean = builder.containScanDeviceName
    val operateInterval: Long = builder.operateInterval
    val scanDeviceName: List<String> = builder.scanDeviceName
    val maxConnectNum: Int = builder.maxConnectNum
    val connectRetryCount: Int = builder.connectRetryCount
    val connectRetryInterval: Long = builder.connectRetryInterval
    val stopScanWhenStartConnect: Boolean = builder.stopScanWhenStartConnect
    val needCheckGps: Boolean = builder.needCheckGps

    class Builder {
        internal var scanMillisTimeOut = 10_000L
        internal var connectMillisTimeOut = 10_000L
        internal var containScanDeviceName = false
        internal var operateInterval = 100L
        internal var scanDeviceName: List<String> = emptyList()
        internal var maxConnectNum = 7
        internal var connectRetryCount = 0
        internal var connectRetryInterval = 1_000L
        internal var stopScanWhenStartConnect = true
        internal var needCheckGps = true

        /** How long a scan runs before it stops. */
        fun setScanMillisTimeOut(millis: Long) = apply { scanMillisTimeOut = millis }

        /** How long a connection attempt may take. */
        fun setConnectMillisTimeOut(millis: Long) = apply { connectMillisTimeOut = millis }

        /** With true a scanned name matches when it contains a wanted name, else it must equal it. */
        fun isContainScanDeviceName(contain: Boolean) = apply { containScanDeviceName = contain }

        /** Pause between two operations on a device. */
        fun setOperateInterval(millis: Long) = apply { operateInterval = millis }

        /** Names a scan keeps. */
        fun setScanDeviceName(vararg names: String) = apply { scanDeviceName = names.toList() }

        fun setMaxConnectNum(num: Int) = apply { maxConnectNum = num }

        fun setConnectRetryCountAndInterval(count: Int, intervalMillis: Long) = apply {
            connectRetryCount = count
            connectRetryInterval = intervalMillis
        }

        fun setStopScanWhenStartConnect(stop: Boolean) = apply { stopScanWhenStartConnect = stop }

        /** Whether location services must be on before a scan. */
        fun setNeedCheckGps(check: Boolean) = apply { needCheckGps = check }

        fun build() = BleOptions(this)
    }
}
