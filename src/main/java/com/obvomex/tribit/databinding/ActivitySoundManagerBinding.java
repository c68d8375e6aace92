package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity sound manager layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivitySoundManagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSounds;
    public ActivitySoundManagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvSounds
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvSounds = rvSounds;
    }
}
