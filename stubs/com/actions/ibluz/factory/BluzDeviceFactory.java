// Stand-in for the Actions ibluz SDK BluzDeviceFactory, which is not in this tree.
package com.actions.ibluz.factory;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the device link for a connection type: "BLE" gives a GATT link on the service set with
 * setUUID, any other type ("SPP_ONLY") an RFCOMM link to the service record set with setUUID.
 */
public class BluzDeviceFactory {
    private static volatile UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static void setUUID(UUID value) {
        if (value != null) uuid = value;
    }

    public static IBluzDevice getDevice(Context context, String type) {
        if ("BLE".equals(type)) {
            return new BleBluzDevice(context.getApplicationContext(), uuid);
        }
        return new SppBluzDevice(context.getApplicationContext(), uuid);
    }
}
