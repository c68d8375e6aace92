/*
 * Holds mutable connection-attempt and history-sync counters, all starting at zero.
 */
package com.obvomex.tribit.bean

//蓝牙连接前准备的一些参数,以及为同步蓝牙历史中增加的参数
class BleConnectBean {
    var isConnecting = false
    var connectRetry = 0
    var connectTimestamp = 0L
    var historyIndex = 0
    var historyTotal = 0
}
