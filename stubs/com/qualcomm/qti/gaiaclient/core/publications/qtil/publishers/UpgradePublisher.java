// Stand-in for the upgrade publisher of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;

/**
 * Publishes the steps, upload progress, confirmation requests and end of an upgrade, and why it
 * failed.
 */
public class UpgradePublisher extends Publisher<UpgradeSubscriber> {

    @NonNull
    @Override
    protected Class<UpgradeSubscriber> getSubscriberType() {
        return UpgradeSubscriber.class;
    }

    public void publishProgress(UpgradeProgress progress) {
        updateSubscribers(subscriber -> subscriber.onProgress(progress));
    }

    public void publishError(UpgradeFail error) {
        updateSubscribers(subscriber -> subscriber.onError(error));
    }
}
