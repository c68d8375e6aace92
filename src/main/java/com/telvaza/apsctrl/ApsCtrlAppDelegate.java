package com.telvaza.apsctrl;

import com.telvaza.apsctrl.utils.ApsDeviceControlData;

/**
 * Callbacks the library makes into the app. They are registered through ApsCtrlApi.setDelegate and
 * removed with removeDelegate. Every method has to be implemented, including the calibration,
 * profile and error events the app does not act on.
 */
public interface ApsCtrlAppDelegate {
    /**
     * APS Connection to mobile device complete
     */
    void ApsConnectionComplete();

    /**
     * APS Device control update done
     */
    void ApsDeviceControlUpdateDone(ApsDeviceControlData.Type parameter);

    /**
     * APS Processing update done
     */
    void ApsProcessingUpdateDone();

    /**
     * APS Processing update ongoing
     */
    void ApsProcessingUpdateOngoing();

    /**
     * APS Calibration complete
     */
    void ApsCalibrationCompleted();

    /**
     * APS Calibration channel complete
     */
    void ApsCalibrationChannelCompleted();

    /**
     * APS Calibration tone playing
     */
    void ApsCalibrationTonePlaying();

    /**
     * APS Calibration tone not playing
     */
    void ApsCalibrationToneNotPlaying();

    /**
     * Disconnected and reconnecting a device during calibration
     */
    void ApsReconnectingDuringCalibration();

    /**
     * Reconnected during calibration
     */
    void ApsReconnectedDuringCalibration();

    /**
     * APS Calibration error
     */
    void ApsCalibrationError();

    /**
     * Device control data received
     */
    void ApsDeviceControlDataReceived(ApsDeviceControlData data);

    /**
     * Recheck and update profile list
     */
    void ApsRefreshProfileList();

    /**
     * TWS state update
     */
    void ApsTwsStateUpdate();

    /**
     * Connected device uses an unsupported library version
     */
    void ApsUnsupportedVersionOnConnectedDevice();

    /**
     * There was a profile mismatch detected
     */
    void ApsProfileMismatch();

    /**
     * APS license failure
     */
    void ApsLicenseFailure();

    /**
     * APS fatal error
     */
    void ApsFatalError();
}
