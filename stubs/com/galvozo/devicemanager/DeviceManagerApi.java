// Stand-in for the Galvozo device manager SDK entry DeviceManagerApi, which is not in this tree.
package com.galvozo.devicemanager;

import android.content.Context;

/**
 * Entry of the device manager for one application context.
 */
public class DeviceManagerApi {
    public final Context context;

    public DeviceManagerApi(Context context) {
        this.context = context.getApplicationContext();
    }
}
