/*
 * Gives callers typed access to eleven views of one layout, three buttons and eight text views, as
 * public fields, so code can use them without looking each one up by id. A subclass builds the
 * views and passes them to the constructor. After that the references cannot be reassigned, and no
 * data variables are held.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity check search condition layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityCheckSearchConditionBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnSetBle;
    @NonNull
    public final android.widget.Button btnSetLocat;
    @NonNull
    public final android.widget.Button btnSetLocation;
    @NonNull
    public final android.widget.TextView tvBle;
    @NonNull
    public final android.widget.TextView tvBleSetted;
    @NonNull
    public final android.widget.TextView tvEnableContent;
    @NonNull
    public final android.widget.TextView tvEnableTitle;
    @NonNull
    public final android.widget.TextView tvGpsSetted;
    @NonNull
    public final android.widget.TextView tvLocat;
    @NonNull
    public final android.widget.TextView tvLocatSetted;
    @NonNull
    public final android.widget.TextView tvLocation;
    /**
     * The view parameters follow the alphabetical order of the field names, from btnSetBle to
     * tvLocation. _localFieldCount goes straight to the base class as its number of observed
     * fields.
     */
    public ActivityCheckSearchConditionBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnSetBle
        , android.widget.Button btnSetLocat
        , android.widget.Button btnSetLocation
        , android.widget.TextView tvBle
        , android.widget.TextView tvBleSetted
        , android.widget.TextView tvEnableContent
        , android.widget.TextView tvEnableTitle
        , android.widget.TextView tvGpsSetted
        , android.widget.TextView tvLocat
        , android.widget.TextView tvLocatSetted
        , android.widget.TextView tvLocation
    ) {
        // Java runs the base constructor before any field assignment, so the view fields are still
        // unset while it executes.
        super(_bindingComponent, _root, _localFieldCount);
        // No null check is made here. The NonNull contract of each field depends on the caller
        // passing real views.
        this.btnSetBle = btnSetBle;
        this.btnSetLocat = btnSetLocat;
        this.btnSetLocation = btnSetLocation;
        this.tvBle = tvBle;
        this.tvBleSetted = tvBleSetted;
        this.tvEnableContent = tvEnableContent;
        this.tvEnableTitle = tvEnableTitle;
        this.tvGpsSetted = tvGpsSetted;
        this.tvLocat = tvLocat;
        this.tvLocatSetted = tvLocatSetted;
        this.tvLocation = tvLocation;
    }
}
