/*
 * Carries one nullable BluetoothDevice; receivers must check it for null before use.
 */
package com.obvomex.tribit.event

import android.bluetooth.BluetoothDevice

class ActivityDeviceEvent(val activityDevice: BluetoothDevice?)
