/*
 * Holds the OTA error codes and builds BaseError objects from them. Each code's type is taken from
 * its bits, and a fixed English message is looked up for the code.
 */
package com.jieli.jl_bt_ota.model;

import com.jieli.jl_bt_ota.model.base.BaseError;

/**
 * OTA错误码. The high nibble of a code is its type: 0x1 common, 0x3 command, 0x4 OTA, 0x5 file.
 */
public class OTAError {
    public static final int ERR_INVALID_PARAMETER = 4097;   // 0x1001
    public static final int ERR_SEND_DATA = 12290;          // 0x3002
    public static final int ERR_PARSE_DATA = 12293;         // 0x3005
    public static final int ERR_COMMAND_TIMEOUT = 12295;    // 0x3007
    public static final int ERR_DEVICE_REFUSED = 16385;     // 0x4001
    public static final int ERR_DEVICE_DISCONNECTED = 16386; // 0x4002
    public static final int ERR_READ_DATA = 16388;          // 0x4004
    public static final int ERR_OTA_IN_PROGRESS = 16389;    // 0x4005
    public static final int ERR_FILE_NOT_FOUND = 20484;     // 0x5004
    public static final int ERR_NO_DATA = 20485;            // 0x5005
    public static final int ERR_READ_FILE = 20486;          // 0x5006

    /**
     * Fills in the standard message. For example, buildError(0x4004) gives code 0x4000 and the
     * message "Failed to read the upgrade data.".
     */
    public static BaseError buildError(int subCode) {
        return buildError(subCode, describe(subCode));
    }

    /**
     * The mask keeps bits 12 to 15 only. For example, 0x5006 & 0xF000 = 0x5000 (20480), and a
     * larger value such as 0x15006 also yields 0x5000.
     */
    public static BaseError buildError(int subCode, String message) {
        return new BaseError(subCode & 0xF000, subCode, message);
    }

    /**
     * Any value not listed above, including valid codes from elsewhere, gets "Unknown error.".
     */
    private static String describe(int subCode) {
        switch (subCode) {
            case ERR_INVALID_PARAMETER:
                return "Invalid parameter.";
            case ERR_SEND_DATA:
                return "Failed to send data.";
            case ERR_PARSE_DATA:
                return "Failed to parse the reply.";
            case ERR_COMMAND_TIMEOUT:
                return "Waiting for reply timed out.";
            case ERR_DEVICE_REFUSED:
                return "The device refused the upgrade.";
            case ERR_DEVICE_DISCONNECTED:
                return "The device is disconnected.";
            case ERR_READ_DATA:
                return "Failed to read the upgrade data.";
            case ERR_OTA_IN_PROGRESS:
                return "OTA is in progress.";
            case ERR_FILE_NOT_FOUND:
                return "Upgrade file not found.";
            case ERR_NO_DATA:
                return "No upgrade data.";
            case ERR_READ_FILE:
                return "Failed to read the upgrade file.";
            default:
                return "Unknown error.";
        }
    }
}
