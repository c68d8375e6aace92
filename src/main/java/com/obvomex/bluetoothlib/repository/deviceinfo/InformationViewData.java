/*
 * Mutable fields that a model parser fills while reading one reply;
 * DeviceInformationRepositoryImpl makes a fresh one per frame and then reads only left, right and
 * fwVersion from it. Strings stay null until set, which is how the repository tells that a field
 * was absent from the frame. The int and boolean fields start at 0 and false, so for them an unset
 * value looks the same as a reported 0 or false.
 */
package com.obvomex.bluetoothlib.repository.deviceinfo;

/**
 * What the device pages show about a connected device: identity, battery levels of both sides,
 * firmware and GAIA versions, serial numbers and charging state.
 */
public class InformationViewData {

    private String name;
    private String bluetoothAddress;
    /** Model group of the device, set by the page that parses its replies. */
    private int type;
    /**
     * Battery levels are kept as text, not numbers, and are copied unchanged into
     * DeviceInformation.
     */
    private String left;
    private String right;
    /**
     * The repository may rewrite this to name_address_version when it holds no underscore.
     */
    private String fwVersion;
    /**
     * Both flags start false; the repository does not read either of them.
     */
    private boolean hasBatteryData;
    private boolean hasComplementaryData;
    private String variantName;
    private String serialNumber;
    private String serialNumberLeft;
    private String serialNumberRight;
    /**
     * False both when the device is not charging and when no frame has reported it.
     */
    private boolean charging;
    private String applicationVersion;
    /**
     * Stays 0 until set; the repository does not read this or applicationVersion.
     */
    private int gaiaVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    /**
     * Named getHas rather than is, so bean-style tools see the property as hasBatteryData.
     */
    public boolean getHasBatteryData() {
        return hasBatteryData;
    }

    public void setHasBatteryData(boolean hasBatteryData) {
        this.hasBatteryData = hasBatteryData;
    }

    public boolean getHasComplementaryData() {
        return hasComplementaryData;
    }

    public void setHasComplementaryData(boolean hasComplementaryData) {
        this.hasComplementaryData = hasComplementaryData;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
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

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public int getGaiaVersion() {
        return gaiaVersion;
    }

    public void setGaiaVersion(int gaiaVersion) {
        this.gaiaVersion = gaiaVersion;
    }
}
