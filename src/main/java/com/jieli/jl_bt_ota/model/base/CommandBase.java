/*
 * Represents one RCSP command in both directions. The sender fills in the id and parameters. The
 * sequence number, reply status, reply data and response flag are set later through chained
 * setters. equals and hashCode compare only identity fields, namely id, sequence number, response
 * flag and parameter contents.
 */
package com.jieli.jl_bt_ota.model.base;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.util.Arrays;
import java.util.Objects;

/**
 * RCSP命令. A command sent to the device carries its parameters; once the reply arrives the same
 * object holds the reply status and data and counts as a response command.
 */
public class CommandBase {
    public final int id; // 命令号
    public int opCodeSn; // 命令序号
    public byte[] param; // 命令参数
    public int status = -1; // 回复状态, -1 until a reply or send result is known
    public byte[] responseData; // 回复数据
    public boolean isResponse; // 是否回复命令

    public CommandBase(int id, byte[] param) {
        this.id = id;
        this.param = param;
    }

    public int getId() {
        return id;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public CommandBase setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public byte[] getParam() {
        return param;
    }

    public int getStatus() {
        return status;
    }

    public CommandBase setStatus(int status) {
        this.status = status;
        return this;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public CommandBase setResponseData(byte[] responseData) {
        this.responseData = responseData;
        return this;
    }

    public boolean isResponseCmd() {
        return isResponse;
    }

    public CommandBase setResponse(boolean response) {
        isResponse = response;
        return this;
    }

    /**
     * status and responseData are left out, so a command still equals itself after its reply data
     * arrives. Instances of a subclass never equal a plain CommandBase, because of the getClass
     * check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommandBase that = (CommandBase) o;
        return id == that.id && opCodeSn == that.opCodeSn && isResponse == that.isResponse
                && Arrays.equals(param, that.param);
    }

    /**
     * Equal parameter arrays give equal Arrays.hashCode values, which keeps this consistent with
     * equals. opCodeSn, isResponse and param must not change while the object is a key in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, opCodeSn, isResponse) * 31 + Arrays.hashCode(param);
    }

    @Override
    public String toString() {
        return "CommandBase{" +
                "id=" + id +
                ", opCodeSn=" + opCodeSn +
                ", param=" + CHexConver.byte2HexStr(param) +
                ", status=" + status +
                ", responseData=" + CHexConver.byte2HexStr(responseData) +
                ", isResponse=" + isResponse +
                '}';
    }
}
