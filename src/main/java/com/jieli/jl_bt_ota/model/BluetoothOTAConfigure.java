/*
 * Holds the firmware source for an OTA upgrade, given as a file path or as the bytes themselves.
 */
package com.jieli.jl_bt_ota.model;

/**
 * OTA配置项
 */
public class BluetoothOTAConfigure {
    public String firmwareFilePath; // 升级文件路径
    public byte[] firmwareFileData; // 升级文件数据, used when no file path is usable

    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }

    public void setFirmwareFilePath(String firmwareFilePath) {
        this.firmwareFilePath = firmwareFilePath;
    }

    public byte[] getFirmwareFileData() {
        return firmwareFileData;
    }

    public void setFirmwareFileData(byte[] firmwareFileData) {
        this.firmwareFileData = firmwareFileData;
    }

    @Override
    public String toString() {
        // Prints only the data length, or 0 when no data is set, so large firmware bytes never
        // reach the log.
        return "BluetoothOTAConfigure{" +
                "firmwareFilePath='" + firmwareFilePath + '\'' +
                ", firmwareFileData=" + (firmwareFileData == null ? 0 : firmwareFileData.length) +
                '}';
    }
}
