/*
 * Starts and stops Bluetooth LE scans through the Nordic scanner compatibility library, keeping no
 * state of its own. The same ScanCallback given to startScan must be given to stopScan to end that
 * scan.
 */
package com.obvomex.tribit.tool.abe;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public abstract class BleScanManager {

  public static void startScan(UUID scanUuid, ScanCallback callback) {
    // Low-latency mode with zero report delay delivers each result as soon as it is found rather
    // than in batches.
    ScanSettings scanSettings = new ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setReportDelay(0)
        .setUseHardwareFilteringIfSupported(false)
        .build();

    List<ScanFilter> scanFilters = new ArrayList<>();
    // A null UUID leaves the filter list empty, so every advertising device is reported.
    if (scanUuid != null)
      scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(scanUuid)).build());

    BluetoothLeScannerCompat.getScanner().startScan(scanFilters, scanSettings, callback);
  }

  public static void stopScan(ScanCallback callback) {
    BluetoothLeScannerCompat.getScanner().stopScan(callback);
  }
}
