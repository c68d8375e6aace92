/*
 * Holds one outgoing command together with its transfer settings and resend bookkeeping. The
 * constructor turns the command into a BasePacket once. getSendData, getOpCode and getSn all read
 * that packet. reSendCount and sendTime start at 0, and the setters update them as the command is
 * retried.
 */
package com.jieli.jl_bt_ota.model.data;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.tool.ParseHelper;
import com.jieli.jl_bt_ota.tool.data_handler.RcspParser;

/**
 * 发送数据信息
 */
public class SendDataInfo {
    public final BluetoothDevice device;
    public CommandBase command;
    public final BasePacket basePacket;
    public final int deviceReceiveMtu; // 设备接收数据的最大长度
    public final int timeoutMs; // 等待回复超时
    public final int reSendMax; // 超时重发上限
    public int reSendCount;
    public long sendTime;
    public final CommandCallback callback;

    public SendDataInfo(BluetoothDevice device, CommandBase command, boolean hasResponse, int deviceReceiveMtu,
                        int timeoutMs, int reSendMax, CommandCallback callback) {
        this.device = device;
        this.command = command;
        // The packet is built from the command's current state. Changing the command later does
        // not rebuild it.
        this.basePacket = ParseHelper.convert2Packet(command, hasResponse);
        this.deviceReceiveMtu = deviceReceiveMtu;
        this.timeoutMs = timeoutMs;
        this.reSendMax = reSendMax;
        this.callback = callback;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public CommandBase getCommand() {
        return command;
    }

    /**
     * Replaces only the command object. The packet that getSendData, getOpCode and getSn use stays
     * the one built in the constructor.
     */
    public SendDataInfo setCommand(CommandBase command) {
        this.command = command;
        return this;
    }

    public BasePacket getBasePacket() {
        return basePacket;
    }

    public byte[] getSendData() {
        // Serializes again on every call, so the returned bytes always reflect the packet's
        // current fields.
        return RcspParser.packSendPacket(basePacket);
    }

    public int getOpCode() {
        return basePacket.getOpCode();
    }

    public int getSn() {
        return basePacket.getOpCodeSn();
    }

    public int getDeviceReceiveMtu() {
        return deviceReceiveMtu;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getReSendMax() {
        return reSendMax;
    }

    public int getReSendCount() {
        return reSendCount;
    }

    /**
     * Returns this, so the count and the send time can be updated together, as in setReSendCount(n
     * + 1).setSendTime(now).
     */
    public SendDataInfo setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
        return this;
    }

    public long getSendTime() {
        return sendTime;
    }

    public SendDataInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public CommandCallback getCallback() {
        return callback;
    }

    /**
     * The device, the command, the resend count and the timeout are printed; the packet is not.
     */
    @Override
    public String toString() {
        return "SendDataInfo{" +
                "device=" + device +
                ", command=" + command +
                ", reSendCount=" + reSendCount +
                ", timeoutMs=" + timeoutMs +
                '}';
    }
}
