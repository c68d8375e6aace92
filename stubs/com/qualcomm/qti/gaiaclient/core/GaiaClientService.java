// Stand-in for the GAIA client service of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeHelper;

/**
 * Entry point of the GAIA client: prepare it once from the Application, then plugins register
 * their publishers with the publication manager.
 */
public final class GaiaClientService {

    private static final PublicationManager sPublicationManager = new PublicationManager();
    private static Context sContext;
    private static UpgradeHelper sUpgradeHelper;

    private GaiaClientService() {
    }

    public static synchronized void prepare(@NonNull Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Drops every registered publisher; prepare must run again before further use.
     */
    public static synchronized void release(@NonNull Context context) {
        sPublicationManager.clear();
        sContext = null;
        sUpgradeHelper = null;
    }

    @NonNull
    public static PublicationManager getPublicationManager() {
        return sPublicationManager;
    }

    /**
     * The firmware upgrade engine; it publishes through the publication manager.
     */
    @NonNull
    public static synchronized UpgradeHelper getUpgradeHelper() {
        if (sUpgradeHelper == null) {
            sUpgradeHelper = new UpgradeHelper();
        }
        return sUpgradeHelper;
    }
}
