// Stand-in for the publication manager of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects publishers and subscribers: every subscriber registered here receives what the
 * registered publishers of its kind publish.
 */
public final class PublicationManager {
    private final CopyOnWriteArrayList<Publisher<?>> mPublishers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Subscriber> mSubscribers = new CopyOnWriteArrayList<>();

    public void register(@NonNull Publisher<?> publisher) {
        if (mPublishers.addIfAbsent(publisher)) {
            for (Subscriber subscriber : mSubscribers) {
                publisher.addSubscriber(subscriber);
            }
        }
    }

    public void unregister(@NonNull Publisher<?> publisher) {
        if (mPublishers.remove(publisher)) {
            publisher.clearSubscribers();
        }
    }

    public void register(@NonNull Subscriber subscriber) {
        if (mSubscribers.addIfAbsent(subscriber)) {
            for (Publisher<?> publisher : mPublishers) {
                publisher.addSubscriber(subscriber);
            }
        }
    }

    public void unregister(@NonNull Subscriber subscriber) {
        mSubscribers.remove(subscriber);
        for (Publisher<?> publisher : mPublishers) {
            publisher.removeSubscriber(subscriber);
        }
    }

    public void clear() {
        for (Publisher<?> publisher : mPublishers) {
            publisher.clearSubscribers();
        }
        mPublishers.clear();
        mSubscribers.clear();
    }
}
