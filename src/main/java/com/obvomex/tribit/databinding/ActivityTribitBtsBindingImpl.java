/*
 * Wraps the inflated BTS activity layout. mapBindings fills a five-slot array from the root using
 * the id table below. The constructor passes slots 1 to 4 to the base class as the Lottie view and
 * three tip texts. No variable or observable is bound, so the only state is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

@SuppressWarnings("unchecked")
public class ActivityTribitBtsBindingImpl extends ActivityTribitBtsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        // Slot 0 is not in the table; the constructor reads the root LinearLayout from it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lottieView, 1);
        sViewsWithIds.put(R.id.tv_tip1, 2);
        sViewsWithIds.put(R.id.tv_tip2, 3);
        sViewsWithIds.put(R.id.tv_tip3, 4);
    }

    public final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1 with every bit set, and the constructor's invalidateAll replaces it with 0x1.
     * Any nonzero value makes hasPendingBindings return true.
     */
    public long mDirtyFlags = -1L;

    public ActivityTribitBtsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityTribitBtsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]
                , (android.widget.TextView) bindings[2]     // 说明文字
                , (android.widget.TextView) bindings[3]           // 说明文字
                , (android.widget.TextView) bindings[4]);         // 说明文字
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];   // 最外层布局 R.layout.activity_tribit_bts
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Accepts every variable id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole bind pass, since no view takes a bound value.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
