/*
 * Wraps the inflated Flybuds activity layout the same way as the BTS binding, but with three
 * mapped ids and a four-slot array. Slot 0 is the root LinearLayout, and slots 1 to 3 go to the
 * base class as the Lottie view and two tip texts. The class binds no variable and watches no
 * observable.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

@SuppressWarnings("unchecked")
public class ActivityTribitFlybudsBindingImpl extends ActivityTribitFlybudsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lottieView, 1);
        sViewsWithIds.put(R.id.tv_tip1, 2);
        sViewsWithIds.put(R.id.tv_tip2, 3);
    }

    public final android.widget.LinearLayout mboundView0;
    public long mDirtyFlags = -1L;

    public ActivityTribitFlybudsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the root plus the three ids in the table, so each index above must stay below 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityTribitFlybudsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]     // 动画对象
                , (android.widget.TextView) bindings[2]           // 说明文字
                , (android.widget.TextView) bindings[3]);              // 说明文字
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];   // 最外层布局 R.layout.activity_tribit_flybuds
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Moves the dirty word from its initial -1 to 0x1 and asks for a rebind, and
        // executeBindings then clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, though nothing is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flags; there is no value to push into the views.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
