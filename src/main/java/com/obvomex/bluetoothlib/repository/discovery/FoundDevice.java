/*
 * Immutable value for a device seen in discovery, holding its name, Bluetooth address and
 * DeviceType, either given directly or taken from a GAIA DiscoveredDevice.
 */
package com.obvomex.bluetoothlib.repository.discovery;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.DeviceType;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.DiscoveredDevice;

import java.util.Objects;

/**
 * A device listed by the discovery repository. Two entries are equal when their addresses are.
 */
public class FoundDevice {

    private final String name;
    private final String bluetoothAddress;
    private final DeviceType type;

    public FoundDevice(String name, String bluetoothAddress, DeviceType type) {
        this.name = name;
        this.bluetoothAddress = bluetoothAddress;
        this.type = type;
    }

    /**
     * The type of an entry built here is always DeviceType.DISCOVERED.
     */
    public FoundDevice(DiscoveredDevice device) {
        this(device.getName(), device.getBluetoothAddress(), DeviceType.DISCOVERED);
    }

    public String getName() {
        return name;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public DeviceType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FoundDevice)) return false;
        // Objects.equals treats two null addresses as equal, and the instanceof check lets a
        // subclass equal a FoundDevice.
        return Objects.equals(bluetoothAddress, ((FoundDevice) o).bluetoothAddress);
    }

    @Override
    public int hashCode() {
        // Keyed on the same single field as equals, so equal entries share a hash; a null address
        // hashes to 0.
        return Objects.hashCode(bluetoothAddress);
    }
}
