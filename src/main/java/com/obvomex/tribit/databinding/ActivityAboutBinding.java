package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity about layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityAboutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvContact;
    @NonNull
    public final android.widget.TextView tvPrivacy;
    @NonNull
    public final android.widget.TextView tvShores;
    @NonNull
    public final android.widget.TextView tvVersionname;
    public ActivityAboutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView tvContact
        , android.widget.TextView tvPrivacy
        , android.widget.TextView tvShores
        , android.widget.TextView tvVersionname
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContact = tvContact;
        this.tvPrivacy = tvPrivacy;
        this.tvShores = tvShores;
        this.tvVersionname = tvVersionname;
    }
}
