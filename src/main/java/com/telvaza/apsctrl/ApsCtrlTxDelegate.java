package com.telvaza.apsctrl;

import com.telvaza.apsctrl.utils.ApsException;

/**
 * Lets the control code write data to the connected device and report session events to the
 * link that carries it.
 * @see ApsCtrl#setTxDelegate(ApsCtrlTxDelegate)
 */
public interface ApsCtrlTxDelegate {

    void ApsDevicePowerState(boolean poweredOn, boolean isRemote);

    void ApsSessionTerminated();

    void ApsSyncFailed();

    void ApsUnauthorizedConnectionAttempt();

    void sendApsData(byte[] payload) throws ApsException;
}
