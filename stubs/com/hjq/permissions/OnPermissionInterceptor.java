// Stand-in for the XXPermissions library: a hook run when a request ends with denied permissions.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {

    /**
     * Runs on the main thread before the request's callback. doNotAskAgain is true when one of
     * the denied permissions can only be granted in the system settings now.
     */
    void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                 List<String> deniedPermissions, boolean doNotAskAgain);
}
