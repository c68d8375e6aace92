/*
 * Names one GATT characteristic by its service and characteristic UUIDs, with the property bits it
 * must have and a retry budget with its counter. Equality and hashing use only the two UUIDs, so
 * entries with the same pair match in lists and sets whatever their properties or retry state.
 */
package com.jieli.jl_bt_ota.model.ble;

import com.jieli.jl_bt_ota.util.UuidUtil;

import java.util.UUID;

/**
 * Ble特性封装
 */
public class BleCharacteristic {
    public final UUID serviceUUID;
    public final UUID characteristicUUID;
    public boolean enable = true; // 特性是否有效
    public final int requiredProperty; // 该特性需要的权限
    public final int retryLimit; // 特性的重试次数
    public int retryCount; // 重试计数

    public BleCharacteristic(UUID serviceUUID, UUID characteristicUUID, int requiredProperty) {
        this(serviceUUID, characteristicUUID, requiredProperty, 2);
    }

    public BleCharacteristic(UUID sUUID, UUID cUUID, int requiredProperty, int retryLimit) {
        this.serviceUUID = sUUID;
        this.characteristicUUID = cUUID;
        this.requiredProperty = requiredProperty;
        this.retryLimit = retryLimit;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public int getRequiredProperty() {
        return requiredProperty;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    /**
     * True only when every bit of property is set in requiredProperty; e.g. an entry needing only
     * NOTIFY, asked about NOTIFY|INDICATE, gives false.
     */
    public boolean hasProperty(int property) {
        return (requiredProperty & property) == property;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Each call increments the counter before comparing; with the default limit of 2 the first two
     * calls return false and the third returns true.
     */
    public boolean isOverLimit() {
        return ++retryCount > retryLimit;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BleCharacteristic)) return false;
        BleCharacteristic ble = ((BleCharacteristic) obj);
        return serviceUUID.equals(ble.getServiceUUID())
                && characteristicUUID.equals(ble.getCharacteristicUUID());
    }

    @Override
    public int hashCode() {
        // Built from the same two UUIDs that equals compares, so equal entries hash alike.
        return serviceUUID.hashCode() + characteristicUUID.hashCode();
    }

    @Override
    public String toString() {
        return "BleCharacteristic{" +
                "serviceUUID=" + UuidUtil.read16BitUUID(serviceUUID) +
                ", characteristicUUID=" + UuidUtil.read16BitUUID(characteristicUUID) +
                ", requiredProperty=" + requiredProperty +
                ", retryLimit=" + retryLimit +
                ", retryCount=" + retryCount +
                ", enable=" + enable +
                '}';
    }
}
