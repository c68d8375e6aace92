/*
 * Called by the permission library when some of the requested permissions were refused. It turns
 * the refused permissions into one list of group names. It shows that list in a short toast, or,
 * when doNotAskAgain is set, in a dialog whose positive button opens the system details page of
 * this app.
 */
package com.obvomex.tribit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionInterceptor;
import com.obvomex.tribit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the user which permissions were refused. When a refused permission can no longer be asked
 * for, a dialog offers the app's settings page instead of a toast.
 */
public final class PermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean doNotAskAgain) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String names = getPermissionNames(activity, deniedPermissions);
        // While the permission can still be asked for again, a toast is enough. Otherwise only the
        // settings page can grant it.
        if (!doNotAskAgain) {
            Toast.makeText(activity, activity.getString(R.string.common_permission_fail_hint_1, names),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(activity.getString(R.string.common_permission_fail_assign_hint_1, names))
                .setPositiveButton(R.string.common_permission_go_to_authorization, (dialog, which) -> {
                    // The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open the page of
                    // this app rather than a general list.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static String getPermissionNames(Activity activity, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            // Names are merged by their text. Refused CAMERA, ACCESS_FINE_LOCATION and
            // ACCESS_COARSE_LOCATION give two names: camera, then location.
            String name = activity.getString(PermissionDescription.getPermissionStrings(permission)[0]);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            // The localised comma goes only between names, so one name gets none and an empty list
            // gives an empty string.
            if (builder.length() > 0) {
                builder.append(activity.getString(R.string.common_permission_comma));
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
