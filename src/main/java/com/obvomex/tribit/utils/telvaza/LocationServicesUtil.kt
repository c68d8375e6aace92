/*
 * Runs a two-stage check: fine-location permission first, then whether the GPS provider is
 * enabled. doLocationPermissionAndServicesRequest either goes straight to the GPS check or
 * requests the permission under requestCode. The activity's permission-result handler must then
 * pass grantResults to verifyLocationPermissionAndServices to continue. Each outcome is reported
 * through a listener method, not a return value.
 */
package com.obvomex.tribit.utils.telvaza

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.util.Log

fun doLocationPermissionAndServicesRequest(
    activity: Activity,
    listener: LocationServicesListener,
    requestCode: Int
) {
    if (activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
        Log.d("LocationServicesUtil","Location permissions are granted. Checking for Location Services ON.")
        requestLocationServicesOn(activity, listener)
    } else {
        Log.d("LocationServicesUtil","Permissions are not granted. Requesting user for permission")
        requestLocationPermission(activity, requestCode)
    }
}

fun requestLocationPermission(activity: Activity, requestCode: Int) {
    activity.askPermission(permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
}

fun verifyLocationPermissionAndServices(
    grantResults: IntArray,
    listener: LocationServicesListener,
    activity: Activity
) {
    // One granted entry is enough. An empty array, as from an interrupted request, counts as
    // denied.
    val isGranted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    if (isGranted) {
        requestLocationServicesOn(activity, listener)
    } else if (!isGranted && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
        listener.onShowLocationPermissionRationale()
    } else if (!isGranted) {
        listener.onLocationPermissionBlocked()
    }
}

fun requestLocationServicesOn(
    activity: Activity,
    listener: LocationServicesListener
) {
    val locMgr = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider is checked, so network-only location still counts as disabled.
    if (!locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        Log.d("LocationServicesUtil","Location services are OFF. Requesting user to switch them ON")
        listener.onLocationServicesDisabled()
    } else {
        Log.d("LocationServicesUtil","Location services are ON")
        listener.onLocationServicesAccepted()
    }
}
