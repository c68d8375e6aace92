/*
 * Base binding type for the newer device help screen. It holds one final, non-null reference for
 * each id-bearing view (two buttons, images, two relative layouts, a RecyclerView and text views),
 * plus the ViewModelCheck field that a subclass assigns. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding and stores each view. It does no
 * view lookup itself, so callers must supply the views in parameter order.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDeviceHelpNewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnRetry;
    @NonNull
    public final android.widget.Button btnUserHelp;
    @NonNull
    public final android.widget.ImageView ivBtha2;
    @NonNull
    public final android.widget.ImageView ivBts;
    @NonNull
    public final android.widget.ImageView ivBts52;
    @NonNull
    public final android.widget.ImageView ivClosed;
    /**
     * ivConnect and ivConnect2 are separate views, each with its own slot in the subclass's id
     * table.
     */
    @NonNull
    public final android.widget.ImageView ivConnect;
    @NonNull
    public final android.widget.ImageView ivConnect2;
    @NonNull
    public final android.widget.ImageView ivEarphone;
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.RelativeLayout rlMore;
    @NonNull
    public final android.widget.RelativeLayout rlMoreContent;
    /**
     * Only the view reference is held here; nothing in this class sets an adapter or layout
     * manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDevice;
    @NonNull
    public final android.widget.TextView tvMore;
    @NonNull
    public final android.widget.TextView tvProblem;
    @NonNull
    public final android.widget.TextView tvProblemGo;
    @NonNull
    public final android.widget.TextView tvTip0;
    /**
     * Tips 1, 2, 3, 5, 6 and 7 each have a title view paired with a tvTipNContent view. Tips 0 and
     * 4 have only the single text view.
     */
    @NonNull
    public final android.widget.TextView tvTip1;
    @NonNull
    public final android.widget.TextView tvTip1Content;
    @NonNull
    public final android.widget.TextView tvTip2;
    @NonNull
    public final android.widget.TextView tvTip2Content;
    @NonNull
    public final android.widget.TextView tvTip3;
    @NonNull
    public final android.widget.TextView tvTip3Content;
    @NonNull
    public final android.widget.TextView tvTip4;
    @NonNull
    public final android.widget.TextView tvTip5;
    @NonNull
    public final android.widget.TextView tvTip5Content;
    @NonNull
    public final android.widget.TextView tvTip6;
    @NonNull
    public final android.widget.TextView tvTip6Content;
    @NonNull
    public final android.widget.TextView tvTip7;
    @NonNull
    public final android.widget.TextView tvTip7Content;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Nothing in this class assigns it, so it stays null until the subclass's setter runs.
     */
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck mViewModel;

    /**
     * Many parameters share a type, so two views of the same type swapped in a call still compile.
     * The subclass must pass them in exactly this order.
     */
    public ActivityDeviceHelpNewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnRetry
            , android.widget.Button btnUserHelp
            , android.widget.ImageView ivBtha2
            , android.widget.ImageView ivBts
            , android.widget.ImageView ivBts52
            , android.widget.ImageView ivClosed
            , android.widget.ImageView ivConnect
            , android.widget.ImageView ivConnect2
            , android.widget.ImageView ivEarphone
            , android.widget.ImageView ivMore
            , android.widget.RelativeLayout rlMore
            , android.widget.RelativeLayout rlMoreContent
            , androidx.recyclerview.widget.RecyclerView rvDevice
            , android.widget.TextView tvMore
            , android.widget.TextView tvProblem
            , android.widget.TextView tvProblemGo
            , android.widget.TextView tvTip0
            , android.widget.TextView tvTip1
            , android.widget.TextView tvTip1Content
            , android.widget.TextView tvTip2
            , android.widget.TextView tvTip2Content
            , android.widget.TextView tvTip3
            , android.widget.TextView tvTip3Content
            , android.widget.TextView tvTip4
            , android.widget.TextView tvTip5
            , android.widget.TextView tvTip5Content
            , android.widget.TextView tvTip6
            , android.widget.TextView tvTip6Content
            , android.widget.TextView tvTip7
            , android.widget.TextView tvTip7Content
            , android.widget.TextView tvTitle
    ) {
        // The observed local field count goes to the base class; the subclass passes 0, so no
        // field changes are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        // Every field is final and must be assigned exactly once, here, before the constructor
        // returns.
        this.btnRetry = btnRetry;
        this.btnUserHelp = btnUserHelp;
        this.ivBtha2 = ivBtha2;
        this.ivBts = ivBts;
        this.ivBts52 = ivBts52;
        this.ivClosed = ivClosed;
        this.ivConnect = ivConnect;
        this.ivConnect2 = ivConnect2;
        this.ivEarphone = ivEarphone;
        this.ivMore = ivMore;
        this.rlMore = rlMore;
        this.rlMoreContent = rlMoreContent;
        this.rvDevice = rvDevice;
        this.tvMore = tvMore;
        this.tvProblem = tvProblem;
        this.tvProblemGo = tvProblemGo;
        this.tvTip0 = tvTip0;
        this.tvTip1 = tvTip1;
        this.tvTip1Content = tvTip1Content;
        this.tvTip2 = tvTip2;
        this.tvTip2Content = tvTip2Content;
        this.tvTip3 = tvTip3;
        this.tvTip3Content = tvTip3Content;
        this.tvTip4 = tvTip4;
        this.tvTip5 = tvTip5;
        this.tvTip5Content = tvTip5Content;
        this.tvTip6 = tvTip6;
        this.tvTip6Content = tvTip6Content;
        this.tvTip7 = tvTip7;
        this.tvTip7Content = tvTip7Content;
        this.tvTitle = tvTitle;
    }
}
