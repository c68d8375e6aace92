package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.DeviceInformationPublisher;

/**
 * Same contract as BatteryPlugin, for the BATTERY_NEW feature.
 */
public interface BatteryPlugin1 {
    void fetchBatteryInfo(DeviceInfo info);

    DeviceInformationPublisher getDeviceInformationPublisher();
}
