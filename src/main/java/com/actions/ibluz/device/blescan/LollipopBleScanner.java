/*
 * Runs an unfiltered, low-latency BLE scan through the platform scanner and forwards each hit to
 * the SimpleScanCallback as device, RSSI and raw advertising bytes. The inherited isScanning flag
 * blocks a second start. It is cleared on stop and when the platform reports a scan failure. With
 * no adapter, or with Bluetooth off, start does nothing and stop only clears the flag.
 */
package com.actions.ibluz.device.blescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * BLE scan through BluetoothLeScanner (API 21 and later). Results and failures go to the
 * SimpleScanCallback it was built with.
 */
public class LollipopBleScanner extends BaseBleScanner {
    public final SimpleScanCallback scanCallback;
    /**
     * Held in a field because stopScan must receive the same ScanCallback instance that startScan
     * was given.
     */
    public final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanCallback == null || result == null) return;
            // A result without a scan record is passed on with null bytes rather than being
            // dropped.
            scanCallback.onBleScan(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are handed on one by one, each tagged as CALLBACK_TYPE_ALL_MATCHES.
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // No scan is running after a platform failure, so the flag is cleared and a later
            // start can try again.
            isScanning = false;
            if (scanCallback != null) scanCallback.onBleScanFailed(errorCode);
        }
    };

    public LollipopBleScanner(SimpleScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onStartBleScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null || isScanning) return;
        try {
            // A null filter list means every advertiser is reported. The flag is set only after
            // startScan returns.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), leScanCallback);
            isScanning = true;
        } catch (SecurityException e) {
            // A SecurityException is reported as SCAN_FAILED_INTERNAL_ERROR, and the flag stays
            // false.
            if (scanCallback != null) scanCallback.onBleScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
    }

    @Override
    public void onStopBleScan() {
        BluetoothLeScanner scanner = getScanner();
        // Cleared before the adapter check, so the flag resets even when Bluetooth was turned off
        // mid-scan.
        isScanning = false;
        if (scanner == null) return;
        try {
            scanner.stopScan(leScanCallback);
        } catch (SecurityException ignored) {
        }
    }

    private BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return null;
        return adapter.getBluetoothLeScanner();
    }
}
