/*
 * Thin wrapper that always builds a LollipopBleScanner from the callback and forwards start and
 * stop calls to it.
 */
package com.actions.ibluz.device.blescan;

import android.content.Context;

public class BleScanner {
    public BaseBleScanner bleScanner;
    public BleScanner(Context context,SimpleScanCallback scanCallback){
        bleScanner=new LollipopBleScanner(scanCallback);
    }
    public void startBleScan(){
        bleScanner.onStartBleScan();
    }
    public void stopBleScan(){
        bleScanner.onStopBleScan();
    }
}
