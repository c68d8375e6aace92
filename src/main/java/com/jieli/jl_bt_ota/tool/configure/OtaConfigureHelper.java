/*
 * Stores Bluetooth addresses in a private SharedPreferences file, each keyed by four integers
 * joined into one string.
 */
package com.jieli.jl_bt_ota.tool.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.jieli.jl_bt_ota.util.CHexConver;

/**
 * <p>OTA配置辅助类。</p>
 */
public class OtaConfigureHelper {
    private static final String OTA_SP_CFG = "ota_cfg.sp";
    public final SharedPreferences preferences;

    public OtaConfigureHelper(Context context) {
        preferences = context.getSharedPreferences(OTA_SP_CFG, Context.MODE_PRIVATE);
    }

    public final String buildAddressKey(int mode, int cmd, int cpu, int chip){
        // For example, mode 1, cmd 2, cpu 0, chip 1 yields the key "address_1_2_0_1".
        return "address_"+mode+"_"+cmd+"_"+cpu+"_"+chip;
    }

    public String getAddress(int mode, int cmd, int cpu, int chip){
        String addressKey = buildAddressKey(mode, cmd, cpu, chip);
        // Returns an empty string when no address was saved for this key.
        return preferences.getString(addressKey, "");
    }

    public void removeAddress(int mode, int cmd){
        SharedPreferences.Editor editor = preferences.edit();
        // Only the (cpu, chip) pairs (0,0), (0,1) and (1,0) are cleared; keys saved with any other
        // pair remain.
        editor.remove(buildAddressKey(mode, cmd, 0, 0));
        editor.remove(buildAddressKey(mode, cmd, 0, 1));
        editor.remove(buildAddressKey(mode, cmd, 1, 0));
        editor.apply();
    }

    public void saveAddress(int mode, int cmd, int cpu, int chip, String address){
        // An address that fails the format check is dropped without any signal to the caller;
        // apply writes asynchronously.
        if(!CHexConver.checkBluetoothAddress(address)) return;
        preferences.edit().putString(buildAddressKey(mode, cmd, cpu, chip), address).apply();
    }
}
