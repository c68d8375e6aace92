/*
 * Static helpers for the Bluetooth code: runtime permission checks that treat the Android 12
 * connect and scan permissions as granted on older releases, debug dumps of a device and of its
 * discovered GATT services, characteristics and descriptors through the log utility, and mappings
 * of profile connection states to log text or to the app's own status codes. The class is abstract
 * and holds only static methods.
 */
package com.obvomex.tribit.utils;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tribit.TribitApp;

import java.util.List;
import java.util.Locale;

/**
 * 应用工具类
 */
public abstract class AppUtil {



    /**
     * Only coarse location is checked; fine location is not looked at here.
     */
    public static boolean isHasLocationPermission(Context context) {
        return isHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkHasConnectPermission(Context context) {
        // BLUETOOTH_CONNECT exists only from API 31, so older releases report true without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isHasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    public static boolean checkHasScanPermission(Context context) {
        // Same rule as the connect check, for BLUETOOTH_SCAN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isHasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return true;
    }

    public static boolean isHasPermission(Context context, String perm) {
        // A null context gives false instead of throwing.
        if (context == null) return false;
        int ret = ContextCompat.checkSelfPermission(context, perm);
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        // Uses the application singleton as context, not a caller's.
        return BluetoothUtil.printBtDeviceInfo(TribitApp.getInstance(),device);
    }

    /**
     * 打印设备蓝牙服务信息
     *
     * @param context 上下文
     * @param device  蓝牙设备
     * @param gatt    蓝牙gatt
     * @param status  服务发现状态
     */
    public static void printBleGattServices(Context context,BluetoothDevice device, BluetoothGatt gatt, int status) {
        // Nothing is logged without a device, a gatt handle or the connect permission.
        if (device == null || gatt == null || !AppUtil.checkHasConnectPermission(context))
            return;
        // Skips the whole walk when logging is off, avoiding the string building.
        if (!LogUtils.getConfig().isLogSwitch()) return;
        LogUtils.d(String.format(Locale.getDefault(),"[[============================Bluetooth[%s], Discovery Services status[%d]=================================]]\n",
                BluetoothUtil.printBtDeviceInfo(context,device), status));
        // Walks services, then characteristics, then descriptors; a null entry or null child list
        // skips only that branch, and the closing banner below is logged even when the service
        // list is null.
        List<BluetoothGattService> serviceList = gatt.getServices();
        if (serviceList != null) {
            LogUtils.d("[[======Service Size:" + serviceList.size() + "======================\n");
            for (BluetoothGattService bluetoothService : serviceList) {
                if (bluetoothService == null) continue;
                LogUtils.d("[[======Service:" + bluetoothService.getUuid() + "======================\n");
                List<BluetoothGattCharacteristic> characteristicList = bluetoothService.getCharacteristics();
                if (characteristicList == null) continue;
                LogUtils.d("[[[[=============characteristics Size:" + characteristicList.size() + "======================\n");
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    if (characteristic == null) continue;
                    LogUtils.d("[[[[=============characteristic:" + characteristic.getUuid() + ",write type : " + characteristic.getWriteType() + "======================\n");
                    List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                    if (descriptorList == null) continue;
                    LogUtils.d("[[[[[[=============descriptors Size:" + descriptorList.size() + "======================\n");
                    for (BluetoothGattDescriptor descriptor : descriptorList) {
                        if (descriptor == null) continue;
                        LogUtils.d("[[[[[[=============descriptor:" + descriptor.getUuid() + ",permission:" + descriptor.getPermissions() + "\n" +
                                "value : " + CHexConver.byte2HexStr(descriptor.getValue()) + "======================\n");
                    }
                }
            }
        }
        LogUtils.d("[[============================Bluetooth[" + BluetoothUtil.printBtDeviceInfo(context,device) + "] Services show End=================================]]\n");
    }

    /**
     * 打印蓝牙连接状态
     *
     * @param status 状态
     * @return 状态描述
     */
    @NonNull
    public static String printBtConnectionState(int status) {
        // Labels carry the constant's numeric value, e.g. STATE_CONNECTED is 2; any other value is
        // echoed, so 7 gives UNKNOWN_STATE(7).
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED: {
                return "STATE_CONNECTED(2)";
            }
            case BluetoothProfile.STATE_CONNECTING: {
                return "STATE_CONNECTING(1)";
            }
            case BluetoothProfile.STATE_DISCONNECTING: {
                return "STATE_DISCONNECTING(3)";
            }
            case BluetoothProfile.STATE_DISCONNECTED: {
                return "STATE_DISCONNECTED(0)";
            }
            default:
                return "UNKNOWN_STATE(" + status + ")";
        }
    }

    /**
     * 连接状态转换
     *
     * @param status 蓝牙连接状态
     * @return 应用内连接状态：3 连接中，1 已连接，0 未连接
     */
    public static int changeConnectStatus(int status) {
        // Maps to the app's codes: connecting (1) becomes 3 and connected (2) becomes 1;
        // disconnecting, disconnected and any unknown value all become 0.
        switch (status) {
            case BluetoothProfile.STATE_CONNECTING:
                return 3;
            case BluetoothProfile.STATE_CONNECTED:
                return 1;
        }
        return 0;
    }


}
