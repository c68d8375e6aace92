/*
 * Receives incoming byte data and connection up or down notifications.
 */
package com.obvomex.bluetoothlib.callback

interface ConnectCallback {
    fun onReceive(data:ByteArray?)
    fun onConnectionStateChanged(isConnected:Boolean)
}
