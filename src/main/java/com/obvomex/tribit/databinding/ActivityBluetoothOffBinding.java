/*
 * Holds non-null references to the five views of a screen with an open button, an icon, a title
 * bar and two text views. Code can reach these views without lookups, because a subclass finds
 * them and passes them into the constructor.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

public abstract class ActivityBluetoothOffBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnOpen;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final com.obvomex.widget.titlebar.TitleBar titlebar;
    @NonNull
    public final android.widget.TextView tvNoNet;
    @NonNull
    public final android.widget.TextView tvTip;
    /**
     * Parameter order is the contract with the subclass. tvNoNet and tvTip share a type, so
     * swapping them would still compile.
     */
    public ActivityBluetoothOffBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnOpen
        , android.widget.ImageView ivIcon
        , com.obvomex.widget.titlebar.TitleBar titlebar
        , android.widget.TextView tvNoNet
        , android.widget.TextView tvTip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOpen = btnOpen;
        this.ivIcon = ivIcon;
        this.titlebar = titlebar;
        this.tvNoNet = tvNoNet;
        this.tvTip = tvTip;
    }
}
