/*
 * Carries one error. Its type code and sub-code come from the constructor, while the related
 * command number and sequence are attached afterwards.
 */
package com.jieli.jl_bt_ota.model.base;

/**
 * 错误信息
 */
public class BaseError {
    public int code; // 错误类型, the high nibble of subCode
    public int subCode; // 错误码
    public String message; // 错误描述
    public int opCode; // 关联命令号
    public int cmdSn; // 关联命令序号

    /**
     * The constructor does not derive code from subCode itself; only OTAError.buildError computes
     * it from the mask.
     */
    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    public int getOpCode() {
        return opCode;
    }

    /**
     * Returns this, so a call can be chained, as in
     * OTAError.buildError(code).setOpCode(op).setCmdSn(sn). opCode and cmdSn stay 0 until they are
     * set.
     */
    public BaseError setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public int getCmdSn() {
        return cmdSn;
    }

    public BaseError setCmdSn(int cmdSn) {
        this.cmdSn = cmdSn;
        return this;
    }

    @Override
    public String toString() {
        return "BaseError{" +
                "code=" + code +
                ", subCode=" + subCode +
                ", message='" + message + '\'' +
                ", opCode=" + opCode +
                ", cmdSn=" + cmdSn +
                '}';
    }
}
