/*
 * Receives commands decoded from the device's data, or errors raised while handling that data.
 */
package com.jieli.jl_bt_ota.interfaces.command;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 数据处理器事件监听
 */
public interface OnDataHandlerListener {

    void onReceivedCmd(BluetoothDevice device, CommandBase command);

    void onRCSPError(BluetoothDevice device, BaseError error);
}
