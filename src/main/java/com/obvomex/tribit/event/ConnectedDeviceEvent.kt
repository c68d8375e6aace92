/*
 * Carries one nullable BluetoothDevice, so null must be checked before the device is used.
 */
package com.obvomex.tribit.event

import android.bluetooth.BluetoothDevice

class ConnectedDeviceEvent(val device: BluetoothDevice?)
