/*
 * Runs on the main thread through delegateToApp, which calls it only while an app delegate is set.
 */
package com.telvaza.apsctrl;

class CalibrationTonePlayingNotifier implements Runnable {

    final CalibrationDataSender sender;

    public CalibrationTonePlayingNotifier(CalibrationDataSender sender) {
        this.sender = sender;
    }
    @Override
    public void run() {
        ApsCtrl.appDelegate.ApsCalibrationTonePlaying();
    }
}
