/*
 * Mutable holder of what is known about the earbuds; DeviceInformationRepositoryImpl publishes a
 * new instance on each update, copying the previous one and overwriting only the fields the latest
 * reply carried, so a value stays until a later reply replaces it.
 */
package com.obvomex.bluetoothlib.repository.deviceinfo;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ChargerStatus;

/**
 * Information reported by the earbuds: battery of each side, firmware, serial numbers, variant
 * and charger state. Fields stay null until the device reports them.
 */
public class DeviceInformation {

    private String left;
    private String right;
    /**
     * After the repository has handled it, a bare version arrives here as name_address_version
     * text.
     */
    private String fwVersion;
    /**
     * The repository carries the serial numbers, variant and charger status over from the previous
     * value but sets none of them from a reply.
     */
    private String serialNumber;
    private String serialNumberLeft;
    private String serialNumberRight;
    private String variantName;
    private ChargerStatus chargerStatus;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumberLeft() {
        return serialNumberLeft;
    }

    public void setSerialNumberLeft(String serialNumberLeft) {
        this.serialNumberLeft = serialNumberLeft;
    }

    public String getSerialNumberRight() {
        return serialNumberRight;
    }

    public void setSerialNumberRight(String serialNumberRight) {
        this.serialNumberRight = serialNumberRight;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public ChargerStatus getChargerStatus() {
        return chargerStatus;
    }

    public void setChargerStatus(ChargerStatus chargerStatus) {
        this.chargerStatus = chargerStatus;
    }
}
