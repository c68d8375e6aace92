// Stand-in for the device information subscriber of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface DeviceInformationSubscriber extends Subscriber {
    void onInfo(DeviceInfo info, Object value);

    void onError(DeviceInfo info, Reason reason);
}
