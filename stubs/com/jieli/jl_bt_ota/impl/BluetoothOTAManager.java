// Stand-in for the JieLi OTA SDK engine BluetoothOTAManager, which is not in this tree.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.interfaces.command.OnDataHandlerListener;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.data.ReceivedDataInfo;
import com.jieli.jl_bt_ota.model.data.SendDataInfo;
import com.jieli.jl_bt_ota.thread.OtaDataCache;
import com.jieli.jl_bt_ota.tool.callback.BtEventCallbackHelper;
import com.jieli.jl_bt_ota.tool.data_handler.RcspDataHandler;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * OTA manager over a transport the subclass provides: it writes with sendDataToDevice and feeds
 * link events and received bytes back through onBtDeviceConnection / onReceiveDeviceData.
 * The upgrade asks the device to enter update mode with the file size, then answers the device's
 * block requests (offset, length) from the firmware file until the device reports the result.
 */
public abstract class BluetoothOTAManager {
    /**
     * Firmware files up to this size are read into memory; larger ones are read on demand.
     */
    public static final long FILE_CACHE_DATA_LIMIT = 10 * 1024 * 1024;

    private static final int OP_ENTER_UPDATE = 0x01; // app -> device: file size (4 bytes)
    private static final int OP_READ_BLOCK = 0x02;   // device -> app: offset (4), length (2)
    private static final int OP_UPDATE_RESULT = 0x03; // device -> app: result (1), 0 is success
    private static final int OP_EXIT_UPDATE = 0x04;  // app -> device: cancel
    private static final int MAX_PACKET_SIZE = 0xFFFF;
    private static final int TIMEOUT_MS = 3000;

    private final String tag = getClass().getSimpleName();
    protected final Context context;
    private final BluetoothOTAConfigure bluetoothOption = new BluetoothOTAConfigure();
    private final BtEventCallbackHelper callbackHelper = new BtEventCallbackHelper();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RcspDataHandler dataHandler;
    private OtaDataCache dataCache;
    private IUpgradeCallback upgradeCallback;
    private volatile boolean isOTA;
    private long fileSize;
    private long sentSize;
    private int sn;

    public BluetoothOTAManager(Context context) {
        this.context = context;
        this.dataHandler = new RcspDataHandler((device, data) -> sendDataToDevice(device, data), new OnDataHandlerListener() {
            @Override
            public void onReceivedCmd(BluetoothDevice device, CommandBase command) {
                callbackHelper.onReceiveCommand(device, command);
                if (!command.isResponseCmd()) handleDeviceCommand(device, command);
            }

            @Override
            public void onRCSPError(BluetoothDevice device, BaseError error) {
                callbackHelper.onError(error);
            }
        });
    }

    /**
     * The device the transport is connected to, or null.
     */
    public abstract BluetoothDevice getConnectedDevice();

    /**
     * Writes raw bytes to the device over the transport.
     */
    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    /**
     * The transport reports a connection change (a BluetoothProfile state).
     */
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        callbackHelper.onConnection(device, status);
        if (isOTA && status == BluetoothProfile.STATE_DISCONNECTED) {
            finishWithError(OTAError.buildError(OTAError.ERR_DEVICE_DISCONNECTED));
        }
    }

    /**
     * The transport hands over bytes received from the device.
     */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null || data.length == 0) return;
        dataHandler.addRecvData(new ReceivedDataInfo(device, data, MAX_PACKET_SIZE));
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        JL_Log.d(tag, "onMtuChanged", "mtu : " + mtu + ", status : " + status);
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return bluetoothOption;
    }

    public boolean registerBluetoothCallback(BtEventCallback callback) {
        return callbackHelper.addCallback(callback);
    }

    public boolean unregisterBluetoothCallback(BtEventCallback callback) {
        return callbackHelper.removeCallback(callback);
    }

    public boolean isOTA() {
        return isOTA;
    }

    public void startOTA(IUpgradeCallback callback) {
        if (isOTA) {
            if (callback != null) callback.onError(OTAError.buildError(OTAError.ERR_OTA_IN_PROGRESS));
            return;
        }
        BluetoothDevice device = getConnectedDevice();
        if (device == null) {
            if (callback != null) callback.onError(OTAError.buildError(OTAError.ERR_DEVICE_DISCONNECTED));
            return;
        }
        upgradeCallback = callback;
        isOTA = true;
        sentSize = 0;
        String path = bluetoothOption.getFirmwareFilePath();
        byte[] data = bluetoothOption.getFirmwareFileData();
        fileSize = FileUtil.checkFileExist(path) ? new File(path).length() : (data == null ? 0 : data.length);
        runOnMain(() -> {
            if (upgradeCallback != null) upgradeCallback.onStartOTA();
        });
        dataCache = new OtaDataCache();
        dataCache.init(bluetoothOption, new IActionCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean message) {
                byte[] param = ByteBuffer.allocate(4).putInt((int) fileSize).array();
                sendCommand(device, new CommandBase(OP_ENTER_UPDATE, param), true, new CommandCallback<CommandBase>() {
                    @Override
                    public void onCommandResponse(CommandBase cmd) {
                        if (cmd.getStatus() != 0) {
                            finishWithError(OTAError.buildError(OTAError.ERR_DEVICE_REFUSED).setOpCode(cmd.getId()));
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        finishWithError(error);
                    }
                });
            }

            @Override
            public void onError(BaseError error) {
                finishWithError(error);
            }
        });
    }

    public void cancelOTA() {
        if (!isOTA) return;
        BluetoothDevice device = getConnectedDevice();
        if (device != null) sendCommand(device, new CommandBase(OP_EXIT_UPDATE, new byte[0]), false, null);
        IUpgradeCallback callback = endOTA();
        runOnMain(() -> {
            if (callback != null) callback.onCancelOTA();
        });
    }

    public void release() {
        endOTA();
        dataHandler.release();
    }

    private void handleDeviceCommand(BluetoothDevice device, CommandBase command) {
        if (!isOTA) return;
        byte[] param = command.getParam() == null ? new byte[0] : command.getParam();
        switch (command.getId()) {
            case OP_READ_BLOCK: {
                if (param.length < 6) {
                    reply(device, command, 1, null);
                    return;
                }
                ByteBuffer buffer = ByteBuffer.wrap(param);
                int offset = buffer.getInt();
                int len = buffer.getShort() & 0xFFFF;
                OtaDataCache cache = dataCache;
                if (cache == null) return;
                cache.readOtaData(offset, len, new IActionCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] message) {
                        reply(device, command, 0, message);
                        sentSize = Math.max(sentSize, (long) offset + message.length);
                        float progress = fileSize <= 0 ? 0f : Math.min(100f, sentSize * 100f / fileSize);
                        runOnMain(() -> {
                            if (upgradeCallback != null) upgradeCallback.onProgress(1, progress);
                        });
                    }

                    @Override
                    public void onError(BaseError error) {
                        reply(device, command, 1, null);
                        finishWithError(error);
                    }
                });
                break;
            }
            case OP_UPDATE_RESULT: {
                reply(device, command, 0, null);
                int result = param.length > 0 ? param[0] & 0xFF : 1;
                if (result != 0) {
                    finishWithError(OTAError.buildError(OTAError.ERR_DEVICE_REFUSED, "Device reported upgrade result " + result + "."));
                    return;
                }
                IUpgradeCallback callback = endOTA();
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onProgress(1, 100f);
                        callback.onStopOTA();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void reply(BluetoothDevice device, CommandBase command, int status, byte[] data) {
        CommandBase response = new CommandBase(command.getId(), command.getParam())
                .setOpCodeSn(command.getOpCodeSn())
                .setStatus(status)
                .setResponseData(data)
                .setResponse(true);
        dataHandler.addSendData(new SendDataInfo(device, response, false, MAX_PACKET_SIZE, TIMEOUT_MS, 0, null));
    }

    private void sendCommand(BluetoothDevice device, CommandBase command, boolean hasResponse, CommandCallback<CommandBase> callback) {
        synchronized (this) {
            sn = (sn + 1) & 0xFF;
            command.setOpCodeSn(sn);
        }
        dataHandler.addSendData(new SendDataInfo(device, command, hasResponse, MAX_PACKET_SIZE, TIMEOUT_MS, 2, callback));
    }

    private void finishWithError(BaseError error) {
        if (!isOTA) return;
        IUpgradeCallback callback = endOTA();
        JL_Log.w(tag, "finishWithError", "" + error);
        runOnMain(() -> {
            if (callback != null) callback.onError(error);
        });
    }

    private synchronized IUpgradeCallback endOTA() {
        IUpgradeCallback callback = upgradeCallback;
        upgradeCallback = null;
        isOTA = false;
        if (dataCache != null) {
            dataCache.release();
            dataCache = null;
        }
        return callback;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
