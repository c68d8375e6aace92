/*
 * Carries one nullable BluetoothDevice, and no other data travels with it.
 */
package com.obvomex.tribit.event

import android.bluetooth.BluetoothDevice

class DeleteDeviceEvent(val device: BluetoothDevice?)
