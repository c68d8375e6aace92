/*
 * Static facade over the shared ApsCom manager: each method fetches ApsCom.getSharedManager() and
 * forwards to it, so every caller works against one shared connection state. initApi hands that
 * manager its Context.
 */
package com.telvaza.apscom;

import android.content.Context;

import com.telvaza.apsctrl.utils.ApsConnectionState;
import com.telvaza.apsctrl.utils.ApsDevice;

import java.util.ArrayList;

public class ApsComApi {

    public static void initApi(Context context) {
        ApsCom.getSharedManager().setContext(context);
    }

    public static boolean addBLERequest(ApsComBLERequest request) {
        return ApsCom.getSharedManager().addBLERequest(request);
    }

    public static void setDelegate(ApsComAppDelegate delegate) {
        ApsCom.getSharedManager().setApsComDelegate(delegate);
    }

    public static void removeDelegate() {
        ApsCom.getSharedManager().removeApsComDelegate();
    }

    public static void startScanning() {
        ApsCom.getSharedManager().startScanning();
    }

    public static void stopScanning() {
        ApsCom.getSharedManager().stopScanning();
    }

    public static ApsConnectionState getState() {
        return ApsCom.getSharedManager().getConnectionState();
    }

    public static ArrayList<ApsDevice> getDiscoveredDevices() {
        return ApsCom.getSharedManager().getDiscoveredDevices();
    }

    public static void connectToDevice(ApsDevice device) {
        ApsCom.getSharedManager().connectToDevice(device);
    }

    /**
     * Picks the manager's user-initiated disconnect or its plain disconnect; the Boolean is
     * unboxed, so passing null throws NullPointerException.
     */
    public static void disconnectDevice(Boolean userInitiated) {
        if (userInitiated) {
            ApsCom.getSharedManager().userDisconnectDevice();
        } else {
            ApsCom.getSharedManager().disconnectDevice();
        }
    }

    /**
     * Passes the manager's boolean straight through, with no retry or state check of its own.
     */
    public static boolean reconnectDevice() {
        return ApsCom.getSharedManager().reconnectDevice();
    }

    public static String getDeviceName() {
        return ApsCom.getSharedManager().getDeviceName();
    }

    public static int getConnectedDeviceModelId() {
        return ApsCom.getSharedManager().getConnectedDeviceModelId();
    }
}
