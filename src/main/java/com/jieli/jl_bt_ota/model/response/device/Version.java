/*
 * Decodes a two-byte version code and formats it as four dotted digits, one per 4-bit nibble from
 * high to low.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CommonUtil;

import java.nio.ByteBuffer;

/**
 * 版本号
 */
public class Version {

    public String versionName;
    public int versionCode;

    public Version() {
    }

    public int parse(byte[] data) {
        int position = 0;
        // Shorter input returns 0 and leaves both fields unchanged.
        if (data != null && data.length >= 2) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // ByteBuffer reads big-endian and the mask drops sign extension, so bytes 0x12 0x34
            // give 4660 and versionName 1.2.3.4.
            versionCode = buffer.getShort() & 0xffff;
            position += 2;
            versionName = CommonUtil.formatString("%d.%d.%d.%d",
                    (versionCode >> 12) & 0x0f, (versionCode >> 8) & 0x0f, (versionCode >> 4) & 0x0f, versionCode & 0x0f);
        }
        return position;
    }

    @Override
    public String toString() {
        return "Version{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
