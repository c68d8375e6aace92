/*
 * Base binding type for the device list screen: it holds a tab bar, two RecyclerViews and the
 * ViewModelCheck field a subclass assigns. The constructor forwards to ViewDataBinding and stores
 * the three views in parameter order.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDeviceListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDevice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLie;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabTitle;

    /**
     * Not assigned here; it stays null until the subclass's setter runs.
     */
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck mViewModel;

    public ActivityDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView rvDevice
            , androidx.recyclerview.widget.RecyclerView rvLie
            , com.google.android.material.tabs.TabLayout tabTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvDevice = rvDevice;
        this.rvLie = rvLie;
        this.tabTitle = tabTitle;
    }
}
