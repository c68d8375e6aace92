/*
 * Holds the views of the light-control layout, three settings icons, a content container, seven
 * RelativeLayouts and six TextViews, as final fields set once by the constructor. It also keeps a
 * nullable viewmodel reference for a subclass to assign. The constructor only stores what it is
 * given, so which view lands in which field depends entirely on the argument order the subclass
 * uses.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the fragment light control layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class FragmentLightControlBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivSetting1;
    @NonNull
    public final android.widget.ImageView ivSetting2;
    @NonNull
    public final android.widget.ImageView ivSetting3;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.RelativeLayout rl1;
    @NonNull
    public final android.widget.RelativeLayout rl2;
    @NonNull
    public final android.widget.RelativeLayout rl3;
    @NonNull
    public final android.widget.RelativeLayout rl4;
    @NonNull
    public final android.widget.RelativeLayout rlMode1;
    @NonNull
    public final android.widget.RelativeLayout rlMode2;
    @NonNull
    public final android.widget.RelativeLayout rlMode3;
    @NonNull
    public final android.widget.TextView tvMode1;
    @NonNull
    public final android.widget.TextView tvMode2;
    @NonNull
    public final android.widget.TextView tvMode3;
    @NonNull
    public final android.widget.TextView tvMode4;
    @NonNull
    public final android.widget.TextView tvNotice;
    @NonNull
    public final android.widget.TextView tvTitle;
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    /**
     * Parameters are grouped by view type, with fields named after layout ids. A caller must pass
     * views in exactly this order, because two RelativeLayouts in swapped positions would still
     * compile.
     */
    public FragmentLightControlBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivSetting1
        , android.widget.ImageView ivSetting2
        , android.widget.ImageView ivSetting3
        , android.widget.LinearLayout llContent
        , android.widget.RelativeLayout rl1
        , android.widget.RelativeLayout rl2
        , android.widget.RelativeLayout rl3
        , android.widget.RelativeLayout rl4
        , android.widget.RelativeLayout rlMode1
        , android.widget.RelativeLayout rlMode2
        , android.widget.RelativeLayout rlMode3
        , android.widget.TextView tvMode1
        , android.widget.TextView tvMode2
        , android.widget.TextView tvMode3
        , android.widget.TextView tvMode4
        , android.widget.TextView tvNotice
        , android.widget.TextView tvTitle
    ) {
        // The base binding is set up first; the field assignments after it only store references.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSetting1 = ivSetting1;
        this.ivSetting2 = ivSetting2;
        this.ivSetting3 = ivSetting3;
        this.llContent = llContent;
        this.rl1 = rl1;
        this.rl2 = rl2;
        this.rl3 = rl3;
        this.rl4 = rl4;
        this.rlMode1 = rlMode1;
        this.rlMode2 = rlMode2;
        this.rlMode3 = rlMode3;
        this.tvMode1 = tvMode1;
        this.tvMode2 = tvMode2;
        this.tvMode3 = tvMode3;
        this.tvMode4 = tvMode4;
        this.tvNotice = tvNotice;
        this.tvTitle = tvTitle;
    }
    /**
     * Each subclass decides how storing the viewmodel affects rebinding.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
    /**
     * Returns the stored reference directly, which is null if no viewmodel has been set.
     */
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewmodel() {
        return mViewmodel;
    }
}
