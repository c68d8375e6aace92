// Stand-in for the Galvozo FOTA SDK engine OtaManager, which is not in this tree.
package com.galvozo.fota;

import android.os.Handler;
import android.os.Looper;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable;
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable;

import java.nio.ByteBuffer;

/**
 * Firmware update over the app's DeviceCommManager (through the RequestDelegate). prepareToUpdate
 * asks the device whether it allows the update (0xA0); startOTA announces the size (0xA1) and
 * sends the data in parts of the packet size (0xA2, offset + data), each answered by the device.
 * The device's state notifications (0xA3) pause, continue, finish or fail the update. Listener
 * calls arrive on the main thread.
 */
public class OtaManager implements OtaStateNotificationCallable.Callback {

    public interface RequestDelegate {
        void sendRequest(Request request);

        void sendRequest(Request request, DeviceCommManager.RequestCallback requestCallback);
    }

    public interface EventListener {
        void onOtaAllowUpdate(boolean allowed);

        void onOtaStart();

        void onOtaProgress(int progress);

        void onOtaFinish();

        void onOtaPause();

        void onOtaContinue();

        void onOtaError(int errorCode);
    }

    private static final byte CMD_OTA_INFO = (byte) 0xA0;
    private static final byte CMD_OTA_START = (byte) 0xA1;
    private static final byte CMD_OTA_DATA = (byte) 0xA2;
    private static final int STATE_PAUSED = 0;
    private static final int STATE_CONTINUE = 1;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_ERROR = 3;
    private static final int ERROR_NO_REPLY = 0xFF;
    private static final int OFFSET_SIZE = 4;

    private final RequestDelegate requestDelegate;
    private final EventListener eventListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private byte[] otaData;
    private int packetSize = 20;
    private boolean readyToUpdate;
    private boolean updating;
    private boolean paused;
    private boolean waitingReply;
    private int offset;
    private int session;

    public OtaManager(RequestDelegate requestDelegate, EventListener eventListener) {
        this.requestDelegate = requestDelegate;
        this.eventListener = eventListener;
    }

    public synchronized void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }

    /**
     * The largest payload per request; each data part uses 4 bytes of it for the offset.
     */
    public synchronized void setPacketSize(int packetSize) {
        if (packetSize > OFFSET_SIZE) this.packetSize = packetSize;
    }

    public synchronized boolean isReadyToUpdate() {
        return readyToUpdate;
    }

    public synchronized boolean isUpdating() {
        return updating;
    }

    public void prepareToUpdate() {
        final int id;
        synchronized (this) {
            if (updating) return;
            readyToUpdate = false;
            id = session;
        }
        requestDelegate.sendRequest(new Request(CMD_OTA_INFO, new byte[0]), new DeviceCommManager.RequestCallback() {
            @Override
            public void onResponse(Object result) {
                boolean allowed = result instanceof OtaInfoResponseCallable.OtaInfo
                        ? ((OtaInfoResponseCallable.OtaInfo) result).allowed
                        : result instanceof Response && new OtaInfoResponseCallable().call((Response) result).allowed;
                synchronized (OtaManager.this) {
                    if (id != session) return;
                    readyToUpdate = allowed && otaData != null && otaData.length > 0;
                }
                post(() -> eventListener.onOtaAllowUpdate(allowed));
            }

            @Override
            public void onTimeout() {
                synchronized (OtaManager.this) {
                    if (id != session) return;
                }
                post(() -> eventListener.onOtaError(ERROR_NO_REPLY));
            }
        });
    }

    public void startOTA() {
        final int id;
        final int size;
        synchronized (this) {
            if (!readyToUpdate || updating || otaData == null) return;
            updating = true;
            paused = false;
            offset = 0;
            id = session;
            size = otaData.length;
        }
        post(eventListener::onOtaStart);
        requestDelegate.sendRequest(new Request(CMD_OTA_START, ByteBuffer.allocate(4).putInt(size).array()),
                new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onResponse(Object result) {
                        sendNext(id);
                    }

                    @Override
                    public void onTimeout() {
                        fail(id, ERROR_NO_REPLY);
                    }
                });
    }

    public synchronized void reset() {
        session++;
        readyToUpdate = false;
        updating = false;
        paused = false;
        waitingReply = false;
        offset = 0;
        otaData = null;
    }

    @Override
    public void onOtaStateChanged(int state, int errorCode) {
        final int id;
        synchronized (this) {
            if (!updating) return;
            id = session;
        }
        switch (state) {
            case STATE_PAUSED:
                synchronized (this) {
                    paused = true;
                }
                post(eventListener::onOtaPause);
                break;
            case STATE_CONTINUE:
                synchronized (this) {
                    paused = false;
                }
                post(eventListener::onOtaContinue);
                sendNext(id);
                break;
            case STATE_FINISHED:
                synchronized (this) {
                    updating = false;
                    readyToUpdate = false;
                }
                post(() -> {
                    eventListener.onOtaProgress(100);
                    eventListener.onOtaFinish();
                });
                break;
            case STATE_ERROR:
                fail(id, errorCode);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the part at the current offset unless paused, done, or a part is still unanswered.
     */
    private void sendNext(int id) {
        final byte[] payload;
        final int progress;
        synchronized (this) {
            if (id != session || !updating || paused || waitingReply || otaData == null) return;
            if (offset >= otaData.length) return; // all sent, the device reports the end
            int len = Math.min(packetSize - OFFSET_SIZE, otaData.length - offset);
            payload = ByteBuffer.allocate(OFFSET_SIZE + len).putInt(offset).put(otaData, offset, len).array();
            offset += len;
            progress = (int) (offset * 100L / otaData.length);
            waitingReply = true;
        }
        requestDelegate.sendRequest(new Request(CMD_OTA_DATA, payload), new DeviceCommManager.RequestCallback() {
            @Override
            public void onResponse(Object result) {
                synchronized (OtaManager.this) {
                    if (id != session) return;
                    waitingReply = false;
                }
                post(() -> eventListener.onOtaProgress(progress));
                sendNext(id);
            }

            @Override
            public void onTimeout() {
                fail(id, ERROR_NO_REPLY);
            }
        });
    }

    private void fail(int id, int errorCode) {
        synchronized (this) {
            if (id != session || !updating) return;
            updating = false;
            readyToUpdate = false;
            waitingReply = false;
        }
        post(() -> eventListener.onOtaError(errorCode));
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
