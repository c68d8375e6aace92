// Stand-in for the upgrade subscriber of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;

public interface UpgradeSubscriber extends Subscriber {
    void onProgress(UpgradeProgress progress);

    void onError(UpgradeFail error);
}
