/*
 * Static helpers that check Bluetooth permissions according to Android version, read the
 * quick-connect preference, and turn device OTA error codes into user messages. On Android 12 (API
 * S) and above, the scan and connect permissions are checked. Below that, only fine location is
 * checked. Each check returns true when its permission does not apply to the running version.
 */
package com.obvomex.tribit.tool.abe;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.SPUtils;
import com.obvomex.tribit.R;

public  abstract class Utils {
	/**
	 * Both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted; if either is missing, the result
	 * is false.
	 */
	public static boolean isBluetoothScanAndConnectPermissionsGranted(Context context) {
		if (!isAndroid12OrAbove()) {
			return true;
		}
		return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isLocationPermissionsGranted(Context context) {
		if (isAndroid12OrAbove()) {
			return true;
		}
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean getPrefsEnableQuickConnect() {
		// Defaults to false when the preference has never been stored.
		return SPUtils.getInstance(). getBoolean("enable_quick_connect", false);
	}

	public static boolean isBluetoothNeededPermissionGranted(Context context) {
		if (isAndroid12OrAbove()) {
			return isBluetoothScanAndConnectPermissionsGranted(context);
		} else {
			return isLocationPermissionsGranted(context);
		}
	}

	public static boolean isAndroid12OrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public static String showErrorDescription(int errorCode) {
		// Pick the description for the device error code, then wrap it in the error message format
		String errorDesc;
		switch (errorCode) {
			case 1:
				errorDesc = ResourceUtils.getString(R.string.ota_error_same_firmware);
				break;
			case 2:
				errorDesc = ResourceUtils.getString(R.string.ota_error_key_mismatch);
				break;
			case 11:
				errorDesc = ResourceUtils.getString(R.string.ota_error_crc_error);
				break;
			case 128:
				errorDesc = ResourceUtils.getString(R.string.ota_error_tws_disconnected);
				break;
			case 64:
				errorDesc = ResourceUtils.getString(R.string.ota_error_wrong_seq_num);
				break;
			case 65:
				errorDesc = ResourceUtils.getString(R.string.ota_error_wrong_data_len);
				break;
			default:
				// Codes not listed append the raw number to the generic text; for example, code 3
				// gives the unknown-error string followed by 3.
				errorDesc = ResourceUtils.getString(R.string.ota_error_unknown) + errorCode;
				break;
		}
		// The description, whether known or unknown, is passed as the single format argument of
		// the alert string.
		return ResourceUtils.getString(R.string.ota_error_alert, errorDesc);
	}

}
