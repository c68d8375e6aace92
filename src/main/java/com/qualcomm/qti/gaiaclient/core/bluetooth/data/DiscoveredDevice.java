/*
 * Holds the values set once in the constructor and only reads them back through getters; the name
 * may be null, while the address and the type are marked non-null.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A device reported by a paired, discovered or connected devices request.
 */
public class DiscoveredDevice {
    @Nullable
    private final String name;
    @NonNull
    private final String bluetoothAddress;
    @NonNull
    private final DeviceType type;

    /**
     * All fields are final, so a change of name or type needs a new object.
     */
    public DiscoveredDevice(@Nullable String name, @NonNull String bluetoothAddress, @NonNull DeviceType type) {
        this.name = name;
        this.bluetoothAddress = bluetoothAddress;
        this.type = type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @NonNull
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @NonNull
    public DeviceType getType() {
        return type;
    }
}
