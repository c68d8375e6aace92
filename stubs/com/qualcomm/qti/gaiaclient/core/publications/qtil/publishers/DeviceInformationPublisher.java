// Stand-in for the device information publisher of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber;

/**
 * Publishes device information values (battery levels as strings, the firmware version, the
 * charger status) and the reasons a value could not be fetched.
 */
public class DeviceInformationPublisher extends Publisher<DeviceInformationSubscriber> {

    @NonNull
    @Override
    protected Class<DeviceInformationSubscriber> getSubscriberType() {
        return DeviceInformationSubscriber.class;
    }

    public void publishInfo(DeviceInfo info, Object value) {
        updateSubscribers(subscriber -> subscriber.onInfo(info, value));
    }

    public void publishError(DeviceInfo info, Reason reason) {
        updateSubscribers(subscriber -> subscriber.onError(info, reason));
    }
}
