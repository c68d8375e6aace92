package com.obvomex.tribit.tool.abe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.os.HandlerCompat;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.FrameParser;
import com.galvozo.devicemanager.cmd.Notification;
import com.galvozo.devicemanager.cmd.NotificationCallable;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.devicemanager.cmd.ResponseCallable;
import com.obvomex.tool.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DeviceCommManager over the link the DeviceRepository attaches. Requests go out as frames
 * (flags with the 4-bit sequence number, command, type 1, frame index and count, payload length,
 * payload); incoming bytes are rebuilt by FrameParser into responses, which answer the request of
 * the same command, and notifications. Callbacks run on the main thread.
 */
public class DefaultDeviceCommManager implements DeviceCommManager {
    private static final String TAG = "DefaultDeviceCommManager";
    private static final int FRAME_HEADER_SIZE = 5;
    private static final int MAX_PAYLOAD_SIZE = 0xFF;
    private static final int MAX_FRAME_COUNT = 16;
    private static final byte TYPE_REQUEST = 1;
    private static final long RESPONSE_TIMEOUT_MS = 5000;

    /**
     * Writes bytes to the device; false when nothing could be sent.
     */
    interface Transport {
        boolean write(byte[] data);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this::handleParsed);
    private final FrameParser frameParser = new FrameParser(mainHandler);
    private final Map<Byte, List<RequestCallback>> pendingRequests = new HashMap<>();
    private final Map<Byte, Class<? extends ResponseCallable<?>>> responseCallables = new HashMap<>();
    private final Map<Byte, NotificationEntry<?>> notificationCallbacks = new HashMap<>();
    private Transport transport;
    private int sequence;

    private static final class NotificationEntry<T> {
        final Class<? extends NotificationCallable<T>> callableClass;
        final T callback;

        NotificationEntry(Class<? extends NotificationCallable<T>> callableClass, T callback) {
            this.callableClass = callableClass;
            this.callback = callback;
        }

        void dispatch(Notification notification) throws ReflectiveOperationException {
            callableClass.getDeclaredConstructor().newInstance().call(notification, callback);
        }
    }

    public DefaultDeviceCommManager() {
    }

    void setTransport(Transport transport) {
        this.transport = transport;
    }

    /**
     * Bytes received from the device.
     */
    void onReceive(byte[] data) {
        if (data != null && data.length > 0) frameParser.enqueue(data);
    }

    @Override
    public int getMaxPayloadSize() {
        return MAX_PAYLOAD_SIZE;
    }

    @Override
    public void sendRequest(Request request) {
        sendRequest(request, null);
    }

    @Override
    public void sendRequest(Request request, RequestCallback callback) {
        mainHandler.post(() -> {
            byte cmd = request.getCmd();
            if (callback != null) {
                List<RequestCallback> callbacks = pendingRequests.get(cmd);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    pendingRequests.put(cmd, callbacks);
                }
                callbacks.add(callback);
                HandlerCompat.postDelayed(mainHandler, () -> {
                    List<RequestCallback> waiting = pendingRequests.get(cmd);
                    if (waiting != null && waiting.remove(callback)) callback.onTimeout();
                }, callback, RESPONSE_TIMEOUT_MS);
            }
            if (!write(request)) {
                LogUtils.w(TAG, "request " + cmd + " not sent");
            }
        });
    }

    @Override
    public <T> void registerNotificationCallback(byte cmd, Class<? extends NotificationCallable<T>> callableClass, T callback) {
        mainHandler.post(() -> notificationCallbacks.put(cmd, new NotificationEntry<>(callableClass, callback)));
    }

    @Override
    public void unregisterNotificationCallback(byte cmd) {
        mainHandler.post(() -> notificationCallbacks.remove(cmd));
    }

    @Override
    public void registerResponseCallable(byte cmd, Class<? extends ResponseCallable<?>> callableClass) {
        mainHandler.post(() -> responseCallables.put(cmd, callableClass));
    }

    @Override
    public void unregisterResponseCallable(byte cmd) {
        mainHandler.post(() -> responseCallables.remove(cmd));
    }

    private boolean write(Request request) {
        Transport t = transport;
        if (t == null) return false;
        byte[] payload = request.getPayload();
        int count = Math.max(1, (payload.length + MAX_PAYLOAD_SIZE - 1) / MAX_PAYLOAD_SIZE);
        if (count > MAX_FRAME_COUNT) {
            LogUtils.w(TAG, "payload of " + payload.length + " bytes is too long for one request");
            return false;
        }
        for (int index = 0; index < count; index++) {
            int offset = index * MAX_PAYLOAD_SIZE;
            int len = Math.min(MAX_PAYLOAD_SIZE, payload.length - offset);
            byte[] frame = new byte[FRAME_HEADER_SIZE + len];
            frame[0] = (byte) (sequence & 0x0F);
            sequence = (sequence + 1) & 0x0F;
            frame[1] = request.getCmd();
            frame[2] = TYPE_REQUEST;
            frame[3] = (byte) (((count - 1) << 4) | index);
            frame[4] = (byte) len;
            System.arraycopy(payload, offset, frame, FRAME_HEADER_SIZE, len);
            if (!t.write(frame)) return false;
        }
        return true;
    }

    private boolean handleParsed(Message msg) {
        switch (msg.what) {
            case 0:
                onResponse((Response) msg.obj);
                return true;
            case 1:
                onNotification((Notification) msg.obj);
                return true;
            case 2:
                LogUtils.w(TAG, "frame error " + msg.arg1);
                return true;
            default:
                return false;
        }
    }

    private void onResponse(Response response) {
        List<RequestCallback> waiting = pendingRequests.get(response.getCmd());
        if (waiting == null || waiting.isEmpty()) return;
        RequestCallback callback = waiting.remove(0);
        mainHandler.removeCallbacksAndMessages(callback);
        Object result = response;
        Class<? extends ResponseCallable<?>> callableClass = responseCallables.get(response.getCmd());
        if (callableClass != null) {
            try {
                result = callableClass.getDeclaredConstructor().newInstance().call(response);
            } catch (ReflectiveOperationException e) {
                LogUtils.e(TAG, "cannot parse response " + response.getCmd() + ": " + e);
            }
        }
        callback.onResponse(result);
    }

    private void onNotification(Notification notification) {
        NotificationEntry<?> entry = notificationCallbacks.get(notification.getCmd());
        if (entry == null) return;
        try {
            entry.dispatch(notification);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "cannot handle notification " + notification.getCmd() + ": " + e);
        }
    }
}
