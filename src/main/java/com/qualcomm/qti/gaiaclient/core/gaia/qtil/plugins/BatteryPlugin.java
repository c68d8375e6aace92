package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.DeviceInformationPublisher;

/**
 * A plugin that fetches battery levels and the firmware version and publishes them.
 */
public interface BatteryPlugin {
    void fetchBatteryInfo(DeviceInfo info);

    DeviceInformationPublisher getDeviceInformationPublisher();
}
