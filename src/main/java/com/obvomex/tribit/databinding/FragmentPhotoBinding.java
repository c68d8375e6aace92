package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the fragment photo layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class FragmentPhotoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivPhoto;
    public FragmentPhotoBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivPhoto
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPhoto = ivPhoto;
    }
}
