/*
 * Decodes a device status payload of three required bytes (quantity, current volume, maximum
 * volume) followed by up to two optional bytes: a volume-sync flag taken from bit 0, then a
 * low-power threshold. When an optional byte is absent, its field keeps its default of false or
 * 30.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * 系统信息
 */
public class SystemInfo {

    public int quantity;
    public int volume;  //当前音量
    public int maxVol;  //最大音量
    public boolean supportVolumeSync = false;//是否支持音量同步
    public int lowPowerLimit = 30;//低电量阈值

    public SystemInfo() {
    }

    public boolean isSupportVolumeSync() {
        return supportVolumeSync;
    }

    /**
     * Returns the number of bytes consumed. If data is null or under 3 bytes it returns 0 and
     * changes no field; otherwise it returns 3 to 5. For example, a 4-byte array returns 4, sets
     * supportVolumeSync from the fourth byte and leaves lowPowerLimit at 30. Bytes after the fifth
     * are ignored.
     */
    public int parse(byte[] data) {
        int position = 0;
        if (data != null && data.length >= 3) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            quantity = CHexConver.byteToInt(buffer.get());
            position++;
            volume = CHexConver.byteToInt(buffer.get());
            position++;
            maxVol = CHexConver.byteToInt(buffer.get());
            position++;
            if (buffer.remaining() > 0) {//获取是否支持音量同步
                supportVolumeSync = CHexConver.checkBitValue(buffer.get(), 0);
                position++;
            }
            if (buffer.remaining() > 0) {//获取设备低电量阈值
                lowPowerLimit = CHexConver.byteToInt(buffer.get());
                position++;
            }
        }
        return position;
    }

    public SystemInfo setSupportVolumeSync(boolean supportVolumeSync) {
        this.supportVolumeSync = supportVolumeSync;
        return this;
    }

    @Override
    public String toString() {
        return "SystemInfo{" +
                "quantity=" + quantity +
                ", volume=" + volume +
                ", maxVol=" + maxVol +
                ", supportVolumeSync=" + supportVolumeSync +
                ", lowPowerLimit=" + lowPowerLimit +
                '}';
    }
}
