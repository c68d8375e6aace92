// Stand-in for the Galvozo device manager SDK notification handler type, which is not in this tree.
package com.galvozo.devicemanager.cmd;

/**
 * Reads one kind of notification and passes what it says to the callback registered for it.
 * Made through its no-argument constructor.
 */
public interface NotificationCallable<T> {
    void call(Notification notification, T callback);
}
