/*
 * Wraps one nullable BluetoothDevice; it has the same shape as ActivityDeviceEvent but is a
 * separate type.
 */
package com.obvomex.tribit.event

import android.bluetooth.BluetoothDevice

class Bts56DeviceEvent(val activityDevice: BluetoothDevice?) {
}
