// Stand-in for the XXPermissions library: the result callback with both lists at once (used as a lambda).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionResultCallback {

    void onResult(List<String> grantedList, List<String> deniedList);
}
