/*
 * Fires after the calibration start delay and queues a CalibrationDataSender for the stored bytes
 * on the shared data sender.
 */
package com.telvaza.apsctrl;

class CalibrationDataScheduler implements Runnable {

    final ApsCtrl ctrl;
    final byte[] data;

    public CalibrationDataScheduler(ApsCtrl ctrl, byte[] data) {
        this.ctrl = ctrl;
        this.data = data;
    }

    @Override
    public void run() {
        ApsCtrl.apsDataSender.queueSendJob(new CalibrationDataSender(this));
    }

}
