// Stand-in for the EasyHttp library: a LifecycleOwner for requests that belong to no screen.
package com.hjq.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Stays RESUMED for the whole process, so callbacks of requests bound to it are never skipped.
 */
public final class ApplicationLifecycle implements LifecycleOwner {

    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }

    // createUnsafe: the state is set here, possibly off the main thread, and never changes.
    private final LifecycleRegistry mLifecycle = LifecycleRegistry.createUnsafe(this);

    private ApplicationLifecycle() {
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
