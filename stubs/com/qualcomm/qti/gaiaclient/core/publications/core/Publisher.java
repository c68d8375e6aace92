// Stand-in for the publisher base of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers publications to its subscribers on the main thread.
 *
 * @param <S> the kind of subscriber this publisher serves
 */
public abstract class Publisher<S extends Subscriber> {
    private final CopyOnWriteArrayList<S> mSubscribers = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @return the subscriber type served, so the manager hands over only matching subscribers
     */
    @NonNull
    protected abstract Class<S> getSubscriberType();

    public void addSubscriber(@NonNull Subscriber subscriber) {
        if (getSubscriberType().isInstance(subscriber)) {
            mSubscribers.addIfAbsent(getSubscriberType().cast(subscriber));
        }
    }

    public void removeSubscriber(@NonNull Subscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void clearSubscribers() {
        mSubscribers.clear();
    }

    protected interface Publication<S> {
        void deliver(S subscriber);
    }

    protected void updateSubscribers(@NonNull Publication<S> publication) {
        for (S subscriber : mSubscribers) {
            mMainHandler.post(() -> publication.deliver(subscriber));
        }
    }
}
