package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the fragment system notice layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class FragmentSystemNoticeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnDelete;
    @NonNull
    public final com.obvomex.widget.refreshloadview.RefreshLoadView refresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSystem;
    public FragmentSystemNoticeBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnDelete
        , com.obvomex.widget.refreshloadview.RefreshLoadView refresh
        , androidx.recyclerview.widget.RecyclerView rvSystem
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.refresh = refresh;
        this.rvSystem = rvSystem;
    }
}
