/*
 * Declares the equalizer list screen's binding. It holds final references to the two included
 * no-network and no-Bluetooth bindings, a refresh container and a RecyclerView, plus a bindable
 * viewmodel field that a subclass sets through the abstract setter.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityBtsEqlistBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LayoutNoBluetoothBinding llNoBluetooth;
    @NonNull
    public final LayoutNoNetBinding llNoNet;
    @NonNull
    public final com.obvomex.widget.refreshloadview.RefreshLoadView refresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEq;
    /**
     * Read back by getViewmodel; it stays null until the setter or setVariable assigns it.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist mViewmodel;
    public ActivityBtsEqlistBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , LayoutNoBluetoothBinding llNoBluetooth
        , LayoutNoNetBinding llNoNet
        , com.obvomex.widget.refreshloadview.RefreshLoadView refresh
        , androidx.recyclerview.widget.RecyclerView rvEq
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.refresh = refresh;
        this.rvEq = rvEq;
    }
    /**
     * Each subclass decides whether storing a viewmodel also triggers a rebind.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist viewmodel);

    @androidx.annotation.Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist getViewmodel() {
        return mViewmodel;
    }
}
