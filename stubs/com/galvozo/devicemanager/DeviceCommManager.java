// Stand-in for the Galvozo device manager SDK interface DeviceCommManager, which is not in this tree.
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.NotificationCallable;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.ResponseCallable;

/**
 * Request/response and notification traffic with the connected device. A response is turned
 * into a result by the ResponseCallable registered for its command (the Response itself when none
 * is); a notification goes through its NotificationCallable to the callback registered with it.
 */
public interface DeviceCommManager {

    interface RequestCallback {
        void onResponse(Object result);

        void onTimeout();
    }

    /**
     * Largest payload one request frame can carry.
     */
    int getMaxPayloadSize();

    void sendRequest(Request request);

    void sendRequest(Request request, RequestCallback callback);

    <T> void registerNotificationCallback(byte cmd, Class<? extends NotificationCallable<T>> callableClass, T callback);

    void unregisterNotificationCallback(byte cmd);

    void registerResponseCallable(byte cmd, Class<? extends ResponseCallable<?>> callableClass);

    void unregisterResponseCallable(byte cmd);
}
