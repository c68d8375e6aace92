/*
 * Activity shorthands: askPermission requests permissions under a requestCode. hasPermission needs
 * every listed permission granted, so an empty list gives true.
 */
package com.obvomex.tribit.utils.telvaza

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

fun Activity.askPermission(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

fun Activity.hasPermission(vararg permissions: String) = permissions.all {
    applicationContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
}
