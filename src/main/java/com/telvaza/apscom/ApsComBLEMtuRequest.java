/*
 * Request that asks the GATT connection for a given MTU; it targets no characteristic, so it
 * passes null UUIDs, and here notifies the listener only on failure.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothGatt;

public class ApsComBLEMtuRequest extends ApsComBLERequest {

    int mtu;

    public ApsComBLEMtuRequest(ApsComBLERequestListener listener, int mtu) {
        super(null, null, listener);
        this.mtu = mtu;
    }

    @Override
    public boolean process(BluetoothGatt gatt) {
        if (gatt != null && gatt.requestMtu(mtu)) {
        } else {
            notifyListener(BluetoothGatt.GATT_FAILURE);
            return false;
        }
        return true;
    }
}
