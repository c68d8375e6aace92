package com.obvomex.bluetoothlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obvomex.bluetoothlib.callback.ProgressListener;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tool.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Upgrades a headset over the SPP link of an SppConnector: reads the firmware file, announces its
 * size and CRC, sends it in segments of packets (sizes from ProfileUtils), has the device verify
 * each segment's CRC and finally apply the image. Progress and the result go to the
 * ProgressListener on the looper given. The work starts as soon as the handler is made, or when the
 * link comes up if it is still down.
 * <p>
 * Commands use the headset frame (0x08, 0xee, three zero bytes, group, command, two-byte length
 * with the low byte first, payload, checksum byte) in group 0x05; every reply carries the same
 * group and command, and its first payload byte is the status, 0 meaning accepted.
 * The verified offset is kept per device address so an interrupted upgrade of the same file can
 * resume from it.
 */
public class OtaHandler extends Handler {
    private static final String TAG = "OtaHandler";
    private static final String BREAKPOINT_PREFS = "ota_breakpoint";

    private static final int GROUP_OTA = 0x05;
    private static final int CMD_START = 0x01;   // image size (4), image CRC (4), start offset (4)
    private static final int CMD_DATA = 0x02;    // offset (4), data
    private static final int CMD_VERIFY = 0x03;  // segment offset (4), segment length (4), CRC (4)
    private static final int CMD_APPLY = 0x04;
    private static final int CMD_CANCEL = 0x05;

    private static final int SPP_MTU = 672;
    private static final long REPLY_TIMEOUT_MS = 10_000;

    private static final int MSG_START = 1;
    private static final int MSG_RECEIVE = 2;
    private static final int MSG_CONNECTION = 3;
    private static final int MSG_TIMEOUT = 4;
    private static final int MSG_EXIT = 5;

    private final SppConnector connector;
    private final String filePath;
    private final String deviceName;
    private final String address;
    private final HandlerThread workThread;
    private final Handler worker;
    private ProgressListener listener;

    private byte[] image;
    private long imageCrc;
    private int segmentSize;
    private int packetSize;
    private int segmentOffset;
    private int awaitedCommand = -1;
    private boolean started;
    private boolean finished;
    private int lastProgress = -1;

    public OtaHandler(Looper looper, SppConnector connector, String filePath, String deviceName, String address) {
        super(looper);
        this.connector = connector;
        this.filePath = filePath;
        this.deviceName = deviceName;
        this.address = address;
        workThread = new HandlerThread("OtaHandler-" + address);
        workThread.start();
        worker = new Handler(workThread.getLooper(), this::handleWork);
        worker.sendEmptyMessage(MSG_START);
    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the resume offsets of every device, so the next upgrade starts from the beginning.
     */
    public void clearAllBreakPointInfo() {
        breakpoints().edit().clear().apply();
    }

    public void onConnectionStateChanged(boolean connected) {
        worker.obtainMessage(MSG_CONNECTION, connected).sendToTarget();
    }

    public void onReceive(byte[] data) {
        if (data == null) return;
        worker.obtainMessage(MSG_RECEIVE, data).sendToTarget();
    }

    /**
     * Stops the upgrade (the device is told to cancel if it is running) and the work thread. No
     * result is reported after this.
     */
    public void exit() {
        listener = null;
        worker.sendEmptyMessage(MSG_EXIT);
    }

    private boolean handleWork(Message msg) {
        switch (msg.what) {
            case MSG_START:
                start();
                break;
            case MSG_CONNECTION:
                if ((Boolean) msg.obj) {
                    start();
                } else if (started && !finished) {
                    LogUtils.e(TAG, "link lost during upgrade of " + deviceName);
                    finish(false);
                }
                break;
            case MSG_RECEIVE:
                handleReply((byte[]) msg.obj);
                break;
            case MSG_TIMEOUT:
                if (!finished) {
                    LogUtils.e(TAG, "no reply to command " + awaitedCommand);
                    finish(false);
                }
                break;
            case MSG_EXIT:
                if (started && !finished && connector != null) {
                    connector.write(frame(CMD_CANCEL, new byte[0]));
                }
                finished = true;
                worker.removeCallbacksAndMessages(null);
                workThread.quitSafely();
                break;
            default:
                return false;
        }
        return true;
    }

    private void start() {
        if (started || finished) return;
        if (connector == null || !connector.isConnected()) {
            // Waits for onConnectionStateChanged(true).
            return;
        }
        started = true;
        try {
            image = readFile(filePath);
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot read firmware " + filePath + ": " + e.getMessage());
            finish(false);
            return;
        }
        imageCrc = ArrayUtil.crc32(image, 0, image.length);
        segmentSize = ProfileUtils.calculateBLEOnePercentBytes(image.length, false, image.length);
        packetSize = ProfileUtils.calculateBLESinglePacketLen(0, SPP_MTU, false, 1) - 4;
        segmentOffset = loadBreakpoint();
        LogUtils.d(TAG, "upgrade " + deviceName + " " + address + " size " + image.length
                + " from " + segmentOffset);
        byte[] payload = new byte[12];
        putInt(payload, 0, image.length);
        putInt(payload, 4, (int) imageCrc);
        putInt(payload, 8, segmentOffset);
        send(CMD_START, payload);
    }

    private void handleReply(byte[] data) {
        if (!started || finished) return;
        // group at 5, command at 6, length at 7-8, payload from 9, checksum last
        if (data.length < 11 || (data[0] & 0xFF) != 0x08 || (data[1] & 0xFF) != 0xee) return;
        int group = data[5] & 0xFF;
        int command = data[6] & 0xFF;
        if (group != GROUP_OTA || command != awaitedCommand) return;
        removeTimeout();
        awaitedCommand = -1;
        int status = data[9] & 0xFF;
        switch (command) {
            case CMD_START:
                if (status != 0) {
                    finish(false);
                    return;
                }
                sendSegment();
                break;
            case CMD_VERIFY:
                if (status != 0) {
                    // The segment is sent once more from its start.
                    LogUtils.w(TAG, "segment at " + segmentOffset + " failed verification");
                    sendSegment();
                    return;
                }
                segmentOffset = Math.min(image.length, segmentOffset + segmentSize);
                saveBreakpoint(segmentOffset);
                reportProgress(segmentOffset * 100 / image.length);
                if (segmentOffset >= image.length) {
                    send(CMD_APPLY, new byte[0]);
                } else {
                    sendSegment();
                }
                break;
            case CMD_APPLY:
                finish(status == 0);
                break;
            default:
                break;
        }
    }

    private void sendSegment() {
        int end = Math.min(image.length, segmentOffset + segmentSize);
        for (int offset = segmentOffset; offset < end; offset += packetSize) {
            int len = Math.min(packetSize, end - offset);
            byte[] payload = new byte[4 + len];
            putInt(payload, 0, offset);
            System.arraycopy(image, offset, payload, 4, len);
            if (!connector.write(frame(CMD_DATA, payload))) {
                finish(false);
                return;
            }
        }
        byte[] payload = new byte[12];
        putInt(payload, 0, segmentOffset);
        putInt(payload, 4, end - segmentOffset);
        putInt(payload, 8, (int) ArrayUtil.crc32(image, segmentOffset, end - segmentOffset));
        send(CMD_VERIFY, payload);
    }

    private void send(int command, byte[] payload) {
        awaitedCommand = command;
        if (!connector.write(frame(command, payload))) {
            finish(false);
            return;
        }
        removeTimeout();
        worker.sendEmptyMessageDelayed(MSG_TIMEOUT, REPLY_TIMEOUT_MS);
    }

    private void removeTimeout() {
        worker.removeMessages(MSG_TIMEOUT);
    }

    private void finish(boolean success) {
        if (finished) return;
        finished = true;
        removeTimeout();
        if (success) {
            breakpoints().edit().remove(address).apply();
            reportProgress(100);
        }
        post(() -> {
            ProgressListener l = listener;
            if (l != null) l.otaResult(success);
        });
    }

    private void reportProgress(int percentage) {
        if (percentage == lastProgress) return;
        lastProgress = percentage;
        post(() -> {
            ProgressListener l = listener;
            if (l != null) l.progress(percentage);
        });
    }

    /**
     * A resume offset counts only for the same image, so the CRC is stored along with it.
     */
    private int loadBreakpoint() {
        String saved = breakpoints().getString(address, null);
        if (saved == null) return 0;
        String[] parts = saved.split(":");
        try {
            if (parts.length == 2 && Long.parseLong(parts[0]) == imageCrc) {
                int offset = Integer.parseInt(parts[1]);
                if (offset > 0 && offset < image.length && offset % segmentSize == 0) return offset;
            }
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    private void saveBreakpoint(int offset) {
        breakpoints().edit().putString(address, imageCrc + ":" + offset).apply();
    }

    private static SharedPreferences breakpoints() {
        return Utils.getApp().getSharedPreferences(BREAKPOINT_PREFS, Context.MODE_PRIVATE);
    }

    private static byte[] frame(int command, byte[] payload) {
        int length = 7 + 2 + payload.length + 1;
        byte[] frame = new byte[length];
        frame[0] = 0x08;
        frame[1] = (byte) 0xee;
        frame[5] = (byte) GROUP_OTA;
        frame[6] = (byte) command;
        frame[7] = (byte) (length & 0xff);
        frame[8] = (byte) ((length >> 8) & 0xff);
        System.arraycopy(payload, 0, frame, 9, payload.length);
        int sum = 0;
        for (int i = 0; i < length - 1; i++) {
            sum += frame[i] & 0xff;
        }
        frame[length - 1] = (byte) sum;
        return frame;
    }

    private static void putInt(byte[] buffer, int index, int value) {
        buffer[index] = (byte) value;
        buffer[index + 1] = (byte) (value >> 8);
        buffer[index + 2] = (byte) (value >> 16);
        buffer[index + 3] = (byte) (value >> 24);
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream input = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = input.read(data, read, data.length - read);
                if (n < 0) throw new IOException("unexpected end of " + path);
                read += n;
            }
        }
        if (data.length == 0) throw new IOException("empty file " + path);
        return data;
    }
}
