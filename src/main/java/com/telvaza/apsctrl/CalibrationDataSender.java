/*
 * Sends one calibration data buffer from the shared send queue and, when due, posts a tone-playing
 * notice to the app delegate.
 */
package com.telvaza.apsctrl;

import android.util.Log;

class CalibrationDataSender implements Runnable {

    final CalibrationDataScheduler scheduler;

    public CalibrationDataSender(CalibrationDataScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // Calibration may have been stopped during the start delay, in which case nothing is sent.
        if (!scheduler.ctrl.calibrationInProgress) { return; }
        try {
            Log.d(ApsCtrl.TAG,"Sending calibration data");
            scheduler.ctrl.sendData(scheduler.data);

            // The first tone is not reported here for devices below v1.7.4
            MzControl.ApsVersionResult ApsVersionResult = MzControl.compareWithReceivedVersion("v1.7.4");
            if (!scheduler.ctrl.calibrationFirstTone
                    || ApsVersionResult == MzControl.ApsVersionResult.APS_VERSION_EQUAL
                    || ApsVersionResult == MzControl.ApsVersionResult.APS_VERSION_HIGHER) {
               ApsCtrl.delegateToApp(false, new CalibrationTonePlayingNotifier(this));
            }

            // Cleared only after a successful send, so a failed first send keeps the flag for the
            // next attempt.
            scheduler.ctrl.calibrationFirstTone = false;
        } catch (Exception e) {
            Log.e(ApsCtrl.TAG,"Sending calibration data failed");
        }
    }
}
