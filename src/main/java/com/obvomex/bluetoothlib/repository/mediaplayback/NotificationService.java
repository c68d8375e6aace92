/*
 * An empty NotificationListenerService subclass that adds no behavior of its own.
 */
package com.obvomex.bluetoothlib.repository.mediaplayback;

import android.service.notification.NotificationListenerService;

public class NotificationService extends NotificationListenerService {
}
