/*
 * Abstract base for the newer UI mode setting layout binding. It holds the same kinds of view
 * references as the older setting binding and adds a back image, a title and a reset text. It also
 * keeps a ViewModelEqlist slot that the subclass fills through setViewMode.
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

public abstract class ActivityUiModeSettingNewBinding extends ViewDataBinding {

    /**
     * Holds the model last stored by the subclass; getViewMode returns it, and it may be null.
     */
    public ViewModelEqlist mViewMode;

    public final Button btnSetUiMode;
    public final NestedScrollView flContent;
    public final LinearLayout flMain;
    /**
     * ivBack is new in this binding and comes before ivLeft in the constructor.
     */
    public final ImageView ivBack;
    public final ImageView ivLeft;
    public final LinearLayout llLeft;
    public final LinearLayout llRight;
    /**
     * Unlike the older setting binding, rb1 and rb2 are TextViews here.
     */
    public final TextView rb1, rb2;
    public final RadioGroup rgUi;
    /**
     * rlLong is a RelativeLayout here, matching the other three rows.
     */
    public final RelativeLayout rlLong;
    public final RelativeLayout rlSingle, rlThree, rlTwo;
    public final TextView tvLong;
    public final TextView tvLongSet;
    public final TextView tvReset;
    public final TextView tvSingle;
    public final TextView tvSingleSet;
    public final TextView tvThree;
    public final TextView tvThreeSet;
    public final TextView tvTitle;
    public final TextView tvTouch;
    public final TextView tvTwo;
    public final TextView tvTwoSet;

    /**
     * Parameters follow field order, with tvReset after tvLongSet and tvTitle before tvTouch. Most
     * are TextViews, so a misplaced argument still compiles and binds the wrong view.
     */
    public ActivityUiModeSettingNewBinding(Object bindingComponent, View root, int localFieldCount, Button btnSetUiMode, NestedScrollView flContent, LinearLayout flMain, ImageView ivBack, ImageView ivLeft, LinearLayout llLeft, LinearLayout llRight, TextView rb1, TextView rb2, RadioGroup rgUi, RelativeLayout rlLong, RelativeLayout rlSingle, RelativeLayout rlThree, RelativeLayout rlTwo, TextView tvLong, TextView tvLongSet,TextView tvReset, TextView tvSingle, TextView tvSingleSet, TextView tvThree, TextView tvThreeSet, TextView tvTitle, TextView tvTouch, TextView tvTwo, TextView tvTwoSet) {
        super(bindingComponent, root, localFieldCount);
        this.btnSetUiMode = btnSetUiMode;
        this.flContent = flContent;
        this.flMain = flMain;
        this.ivBack = ivBack;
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
        this.tvReset = tvReset;
        this.tvSingle = tvSingle;
        this.tvSingleSet = tvSingleSet;
        this.tvThree = tvThree;
        this.tvThreeSet = tvThreeSet;
        this.tvTitle = tvTitle;
        this.tvTouch = tvTouch;
        this.tvTwo = tvTwo;
        this.tvTwoSet = tvTwoSet;
    }

    public abstract void setViewMode(ViewModelEqlist ViewMode);

    /**
     * Nullable because the field is null until a model is stored.
     */
    @androidx.annotation.Nullable
    public ViewModelEqlist getViewMode() {
        return mViewMode;
    }
}
