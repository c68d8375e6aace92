/*
 * Holds one log entry as a mutable time string and content text.
 */
package com.obvomex.bluetoothlib.utils

class BlueLogBean(var time:String, var content:String)
