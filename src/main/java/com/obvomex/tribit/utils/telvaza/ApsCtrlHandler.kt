/*
 * Extends ApsCtrlAppDelegate with default bodies for its control, calibration, profile and
 * processing callbacks. All are empty except profile mismatch and received control data, which
 * only log through LogUtils.d. Implementers override just the callbacks they react to.
 */
package com.obvomex.tribit.utils.telvaza

import com.telvaza.apsctrl.ApsCtrlAppDelegate
import com.telvaza.apsctrl.utils.ApsDeviceControlData
import com.obvomex.tool.utils.LogUtils

interface ApsCtrlHandler: ApsCtrlAppDelegate {
    override fun ApsDeviceControlUpdateDone(type: ApsDeviceControlData.Type?) {}
    override fun ApsCalibrationError() {}
    override fun ApsCalibrationTonePlaying() {}
    override fun ApsCalibrationToneNotPlaying() {}
    override fun ApsTwsStateUpdate() {}
    override fun ApsCalibrationChannelCompleted() {}
    override fun ApsCalibrationCompleted() {}
    override fun ApsProcessingUpdateOngoing() {}
    override fun ApsProcessingUpdateDone() {}
    override fun ApsReconnectingDuringCalibration() {}
    override fun ApsReconnectedDuringCalibration() {}
    override fun ApsRefreshProfileList() {}
    override fun ApsProfileMismatch() {
        LogUtils.d("ApsProfileMismatch")
    }

    /**
     * data may be null, and string templating then logs the text null.
     */
    override fun ApsDeviceControlDataReceived(data: ApsDeviceControlData?) {
        LogUtils.d("ApsDeviceControlDataReceived   $data")
    }
}
