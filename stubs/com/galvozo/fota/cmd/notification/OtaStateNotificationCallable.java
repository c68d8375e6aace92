// Stand-in for the Galvozo FOTA SDK handler of the OTA state notification, which is not in this tree.
package com.galvozo.fota.cmd.notification;

import com.galvozo.devicemanager.cmd.Notification;
import com.galvozo.devicemanager.cmd.NotificationCallable;

/**
 * OTA state notification (0xA3): byte 0 is the state (0 paused, 1 continue, 2 finished, 3
 * error), byte 1 the device's error code for state 3.
 */
public class OtaStateNotificationCallable implements NotificationCallable<OtaStateNotificationCallable.Callback> {

    public interface Callback {
        void onOtaStateChanged(int state, int errorCode);
    }

    @Override
    public void call(Notification notification, Callback callback) {
        byte[] payload = notification.getPayload();
        if (callback == null || payload == null || payload.length == 0) return;
        int errorCode = payload.length > 1 ? payload[1] & 0xFF : 0;
        callback.onOtaStateChanged(payload[0] & 0xFF, errorCode);
    }
}
