// Stand-in for the XXPermissions library: the result callback with separate granted and denied calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when one of them can no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
