/*
 * Callback interface an app implements to hear Bluetooth events: adapter on or off, scan start,
 * discovered devices, scan failure, connecting with a reason, success and disconnection.
 */
package com.telvaza.apscom;

import com.telvaza.apsctrl.utils.ApsConnectionReason;
import com.telvaza.apsctrl.utils.ApsDevice;

import java.util.ArrayList;

public interface ApsComAppDelegate {

    void ApsComBtOn();

    void ApsComBtOff();

    void ApsComBtScanningInitiated();

    void ApsComBtDeviceDiscovered(ArrayList<ApsDevice> devices);

    void ApsComBtScanningFailed();

    void ApsComBtDeviceConnecting(ApsConnectionReason reason);

    void ApsComBtDeviceConnectionSuccessful();

    void ApsComBtDeviceDisconnected();

}
