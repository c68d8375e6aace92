// Stand-in for the XXPermissions library: shows why permissions are asked for while the system asks.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionDescription {

    /** Called just before the system request for these permissions is shown. */
    void onRequestPermissionStart(Activity activity, List<String> permissions);

    /** Called when the system request has been answered. */
    void onRequestPermissionEnd(Activity activity, List<String> permissions);
}
