/*
 * Groups a name, a type, a command, a high value and a byte payload into one object.
 */
package com.obvomex.bluetoothlib

class BlueData(val name: String, val type: Int, val command: Int, val high: Int, val payload: ByteArray)
