package com.telvaza.apsctrl;

import com.telvaza.apsctrl.utils.ApsDevice;

import java.util.UUID;

/**
 * Static entry point for the device link side. Every call forwards to the single ApsCtrl shared
 * manager, the same one ApsCtrlApi uses, and results are passed back unchanged.
 */
public class ApsCtrlRxApi {

    public static void setTxDelegate(ApsCtrlTxDelegate delegate) {
        ApsCtrl.getSharedManager().setTxDelegate(delegate);
    }

    public static void removeTxDelegate() {
        ApsCtrl.getSharedManager().removeTxDelegate();
    }

    public static void deviceConnected(String identifier, boolean isAutomaticReconnect) {
        ApsCtrl.getSharedManager().deviceConnected(identifier, isAutomaticReconnect);
    }

    /**
     * Hands a received message to the control library.
     *
     * @return  the result of ApsCtrl.handleRxMessage
     */
    public static int handleRemoteMsg(byte[] inputData) {
        return ApsCtrl.getSharedManager().handleRxMessage(inputData);
    }

    public static boolean registerDiscovered(ApsDevice device) {
        return ApsCtrl.getSharedManager().registerDiscovered(device);
    }

    public static void prepareAutomaticReconnect() {
        ApsCtrl.getSharedManager().prepareAutomaticReconnect();
    }

    public static int convertDeviceIdentifier(int companyId, int deviceModelId) {
        return ApsCtrl.getSharedManager().convertDeviceIdentifier(companyId, deviceModelId);
    }

    public static int getCompanyId(UUID serviceUuid) {
        return ApsCtrl.getSharedManager().getCompanyId(serviceUuid);
    }

    public static int getDeviceModelId(UUID serviceUuid) {
        return ApsCtrl.getSharedManager().getDeviceModelId(serviceUuid);
    }

    public static boolean isBredrUuidSupported(UUID serviceUuid) {
        return ApsCtrl.getSharedManager().isBredrUuidSupported(serviceUuid);
    }
}
