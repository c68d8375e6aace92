/*
 * A mutable RCSP packet: header fields and parameter bytes. SendDataInfo obtains one from
 * ParseHelper.convert2Packet and serializes it with RcspParser.packSendPacket. Every setter
 * returns this, so a packet can be filled in one chained expression. All int fields start at 0,
 * which for type means a reply packet until setType(1) is called.
 */
package com.jieli.jl_bt_ota.model.base;

import com.jieli.jl_bt_ota.util.CHexConver;

/**
 * RCSP数据包
 */
public class BasePacket {
    public int type; // 1: 命令包, 0: 回复包
    public int hasResponse; // 1: 需要回复
    public int opCode; // 命令号
    public int opCodeSn; // 命令序号
    public int status; // 回复状态, only in reply packets
    public byte[] paramData; // 参数数据

    public int getType() {
        return type;
    }

    public BasePacket setType(int type) {
        this.type = type;
        return this;
    }

    public int getHasResponse() {
        return hasResponse;
    }

    public BasePacket setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
        return this;
    }

    public int getOpCode() {
        return opCode;
    }

    public BasePacket setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public BasePacket setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public BasePacket setStatus(int status) {
        this.status = status;
        return this;
    }

    public byte[] getParamData() {
        return paramData;
    }

    /**
     * Stores the caller's array as given, so later changes to that array show up in this packet.
     */
    public BasePacket setParamData(byte[] paramData) {
        this.paramData = paramData;
        return this;
    }

    /**
     * Parameter bytes are printed as hex through CHexConver.byte2HexStr.
     */
    @Override
    public String toString() {
        return "BasePacket{" +
                "type=" + type +
                ", hasResponse=" + hasResponse +
                ", opCode=" + opCode +
                ", opCodeSn=" + opCodeSn +
                ", status=" + status +
                ", paramData=" + CHexConver.byte2HexStr(paramData) +
                '}';
    }
}
