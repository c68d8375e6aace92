/*
 * Defines the OTAState subtype whose state code is fixed at 1.
 */
package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

class OTAStart(device:BluetoothDevice?) : OTAState(1,device)
