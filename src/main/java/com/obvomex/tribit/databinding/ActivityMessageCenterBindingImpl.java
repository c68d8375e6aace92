/*
 * Concrete binding for ActivityMessageCenterBinding. mapBindings gathers the root and three id'd
 * views into a four-slot array. The constructor passes the tab strip, title bar and pager to the
 * base class and keeps the root LinearLayout in its own field. Dirty-flag handling matches the
 * other bindings: set by invalidateAll, reported by hasPendingBindings and cleared by
 * executeBindings, all under this object's lock.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityMessageCenterBindingImpl extends ActivityMessageCenterBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The titlebar, tab_course and viewPager ids fill slots 1 to 3, and slot 0 holds the root.
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.tab_course, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityMessageCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityMessageCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order differs from sViewsWithIds: the base constructor takes the tab strip first, so
        // bindings[2] comes before bindings[1].
        super(bindingComponent, root, 0
            , (com.obvomex.widget.SlidingTabLayout) bindings[2]
            , (com.obvomex.widget.titlebar.TitleBar) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // The root has no entry in sViewsWithIds and arrives only as slot 0, so it is kept here
        // and not passed to the base class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the only one handled and is cast to ViewModelMessage. Every other id
        // returns false.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass. No view is updated from the view model.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
