package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity blue logs layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityBlueLogsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLogs;
    public ActivityBlueLogsBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout llContent
        , androidx.recyclerview.widget.RecyclerView rvLogs
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContent = llContent;
        this.rvLogs = rvLogs;
    }
}
