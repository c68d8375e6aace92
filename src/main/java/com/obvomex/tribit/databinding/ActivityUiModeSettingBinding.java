/*
 * Abstract base for the UI mode setting layout binding. It holds final references to the layout's
 * button, containers, radio group and text views, plus a mutable ViewModelEqlist slot. A subclass
 * picks each view out of the inflated layout and passes it in through the constructor. setViewMode
 * is left abstract, so the subclass decides how a new model is stored.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityUiModeSettingBinding extends ViewDataBinding {

    /**
     * Null until a model is stored; getViewMode reads it back.
     */
    public ViewModelEqlist mViewMode;

    public final Button btnSetUiMode;
    public final NestedScrollView flContent;
    public final LinearLayout flMain;
    public final ImageView ivLeft;
    public final LinearLayout llLeft;
    public final LinearLayout llRight;
    /**
     * rb1 and rb2 are typed as ImageView in this binding.
     */
    public final ImageView rb1, rb2;
    public final RadioGroup rgUi;
    public final LinearLayout rlLong;
    /**
     * rlSingle, rlThree and rlTwo are RelativeLayouts, while rlLong is a LinearLayout.
     */
    public final RelativeLayout rlSingle, rlThree, rlTwo;
    public final TextView tvLong;
    public final TextView tvLongSet;
    public final TextView tvSingle;
    public final TextView tvSingleSet;
    public final TextView tvThree;
    public final TextView tvThreeSet;
    public final TextView tvTouch;
    public final TextView tvTwo;
    public final TextView tvTwoSet;

    /**
     * Assigns each argument to the field of the same name. Argument order must match the subclass
     * call exactly, because many neighbouring parameters share a type and a swap would still
     * compile.
     */
    public ActivityUiModeSettingBinding(Object bindingComponent, View root, int localFieldCount, Button btnSetUiMode, NestedScrollView flContent, LinearLayout flMain, ImageView ivLeft, LinearLayout llLeft, LinearLayout llRight, ImageView rb1, ImageView rb2, RadioGroup rgUi, LinearLayout rlLong, RelativeLayout rlSingle, RelativeLayout rlThree, RelativeLayout rlTwo, TextView tvLong, TextView tvLongSet, TextView tvSingle, TextView tvSingleSet, TextView tvThree, TextView tvThreeSet, TextView tvTouch, TextView tvTwo, TextView tvTwoSet) {
        super(bindingComponent, root, localFieldCount);
        this.btnSetUiMode = btnSetUiMode;
        this.flContent = flContent;
        this.flMain = flMain;
        this.ivLeft = ivLeft;
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rgUi = rgUi;
        this.rlLong = rlLong;
        this.rlSingle = rlSingle;
        this.rlThree = rlThree;
        this.rlTwo = rlTwo;
        this.tvLong = tvLong;
        this.tvLongSet = tvLongSet;
        this.tvSingle = tvSingle;
        this.tvSingleSet = tvSingleSet;
        this.tvThree = tvThree;
        this.tvThreeSet = tvThreeSet;
        this.tvTouch = tvTouch;
        this.tvTwo = tvTwo;
        this.tvTwoSet = tvTwoSet;
    }

    public abstract void setViewMode(ViewModelEqlist ViewMode);


    /**
     * Returns whatever was last stored, which may be null.
     */
    @androidx.annotation.Nullable

    public ViewModelEqlist getViewMode() {

        return mViewMode;

    }
}
