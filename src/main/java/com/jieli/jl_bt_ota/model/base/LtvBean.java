/*
 * Parses length-type-value records out of raw bytes, where the length byte counts the type bytes
 * plus the data. parse reads one record from the start of an array into this bean and reports how
 * many bytes it used. parseLTVData calls it repeatedly on the remaining bytes. The version field
 * chooses a one-byte or two-byte type.
 */
package com.jieli.jl_bt_ota.model.base;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TLV格式数据
 */
public class LtvBean {
    public int len; //数据长度(不含自身)
    public int type; //数据类型
    public byte[] data; //数据内容
    /**
     * Version 0 reads the type as one unsigned byte; any other value reads two bytes with
     * ByteBuffer.getShort, which is big-endian and signed.
     */
    public final int version; // 0: L=1 T=1, other: L=1 T=2

    public LtvBean(int version) {
        this(version, 0, 0, new byte[0]);
    }

    public LtvBean(int version, int len, int type, byte[] data) {
        this.len = len;
        this.type = type;
        this.data = data;
        this.version = version;
    }

    public LtvBean setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public LtvBean setLen(int len) {
        this.len = len;
        return this;
    }

    public LtvBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the bytes consumed, which is 1 + len, or 0 when input is null, empty or has a bad
     * length; e.g. version 0 with 03 01 AA BB gives len 3, type 1, data AA BB and returns 4.
     */
    public int parse(byte[] cmd) {
        if (null == cmd || cmd.length < 1) {
            return 0;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
        int len = CHexConver.byteToInt(byteBuffer.get());// data len
        int start = (version == 0) ? 1 : 2;
        // check
        if (len < start || len > byteBuffer.remaining()) {
            return 0;
        }
        setLen(len);
        setType((version == 0) ? CHexConver.byteToInt(byteBuffer.get()) : byteBuffer.getShort());
        byte[] data = new byte[len - start];
        byteBuffer.get(data);
        setData(data);
        return byteBuffer.position();
    }


    @Override
    public String toString() {
        return "LtvBean{" +
                "len=" + len +
                ", type=" + type +
                ", data=" + CHexConver.byte2HexStr(data) +
                '}';
    }

    public static List<LtvBean> parseLTVData(byte[] data) {
        return parseLTVData(0, data);
    }

    /**
     * Stops at the first record that fails to parse and keeps the records already read; input of 0
     * or 1 byte gives an empty list.
     */
    public static List<LtvBean> parseLTVData(int version, byte[] data) {
        if (null == data || data.length <= 1) return new ArrayList<>();
        List<LtvBean> ltvStruct = new ArrayList<>();
        int offset = 0;
        while (offset < data.length) {
            LtvBean ltvBean = new LtvBean(version);
            // Each record is parsed from a copy of the remaining tail, and its returned byte count
            // moves offset to the next record.
            int len = ltvBean.parse(Arrays.copyOfRange(data, offset, data.length));
            if (len <= 0) break;
            offset += len;
            ltvStruct.add(ltvBean);
        }
        return ltvStruct;
    }
}
