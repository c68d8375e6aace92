// Stand-in for the Actions ibluz SDK BluzDeviceFactory, which is not in this tree.
package com.actions.ibluz.factory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes the device link for a connection type: "BLE" gives a GATT link, any other type
 * ("SPP_ONLY") an RFCOMM link. setUUID(UUID) sets the SPP service record (or the BLE service);
 * setUUID(Map) sets the BLE service and characteristics under the keys "keyServiceUUID",
 * "keyReadCharacteristicUUID" and "keyWriteCharacteristicUUID".
 */
public class BluzDeviceFactory {
    static final String KEY_SERVICE = "keyServiceUUID";
    static final String KEY_READ = "keyReadCharacteristicUUID";
    static final String KEY_WRITE = "keyWriteCharacteristicUUID";

    private static volatile UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static volatile Map<String, UUID> bleUuids = new HashMap<>();

    public static void setUUID(UUID value) {
        if (value == null) return;
        uuid = value;
        Map<String, UUID> map = new HashMap<>();
        map.put(KEY_SERVICE, value);
        bleUuids = map;
    }

    public static void setUUID(Map<String, UUID> uuids) {
        if (uuids == null || uuids.get(KEY_SERVICE) == null) return;
        bleUuids = new HashMap<>(uuids);
    }

    public static IBluzDevice getDevice(Context context, String type) {
        if ("BLE".equals(type)) {
            Map<String, UUID> map = bleUuids;
            return new BleBluzDevice(context.getApplicationContext(), map.get(KEY_SERVICE), map.get(KEY_READ), map.get(KEY_WRITE));
        }
        return new SppBluzDevice(context.getApplicationContext(), uuid);
    }
}
