package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity sound manager layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivitySoundManagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSounds;
    @Bindable
    public com.obvomex.tribit.modulesound.viewmodel.ViewModelSoundManager mViewmodel;
    public ActivitySoundManagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvSounds
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvSounds = rvSounds;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.modulesound.viewmodel.ViewModelSoundManager viewmodel);
    @Nullable
    public com.obvomex.tribit.modulesound.viewmodel.ViewModelSoundManager getViewmodel() {
        return mViewmodel;
    }
}
