/*
 * Wraps the inflated "mine" fragment layout. A static table sends each of 26 view ids to a fixed
 * slot, mapBindings collects the views into a 27-slot array, and the second constructor hands
 * slots 1 to 26 to the parent's typed fields while keeping slot 0, the root LinearLayout, for
 * itself. A long dirty mask tracks whether a rebind is pending: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the object's lock. The one
 * variable, viewmodel, is stored through setVariable or setViewmodel, but executeBindings writes
 * nothing to the views from it.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    /**
     * No other layouts are included, so null is passed to mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array. For example, R.id.tv_email lands in
        // slot 17, which the constructor casts to TextView and passes as the seventeenth view
        // argument. The slot numbers here must stay in step with the casts below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bouncescrollview, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.ll_about, 3);
        sViewsWithIds.put(R.id.ll_ai, 4);
        sViewsWithIds.put(R.id.ll_evaluate, 5);
        sViewsWithIds.put(R.id.ll_feedback, 6);
        sViewsWithIds.put(R.id.ll_help, 7);
        sViewsWithIds.put(R.id.ll_info, 8);
        sViewsWithIds.put(R.id.ll_mian_page, 9);
        sViewsWithIds.put(R.id.ll_settings, 10);
        sViewsWithIds.put(R.id.ll_test, 11);
        sViewsWithIds.put(R.id.rl_name, 12);
        sViewsWithIds.put(R.id.rl_register, 13);
        sViewsWithIds.put(R.id.rl_user, 14);
        sViewsWithIds.put(R.id.tv_about, 15);
        sViewsWithIds.put(R.id.tv_ai, 16);
        sViewsWithIds.put(R.id.tv_email, 17);
        sViewsWithIds.put(R.id.tv_evaluate, 18);
        sViewsWithIds.put(R.id.tv_feedback, 19);
        sViewsWithIds.put(R.id.tv_help, 20);
        sViewsWithIds.put(R.id.tv_main_page, 21);
        sViewsWithIds.put(R.id.tv_message, 22);
        sViewsWithIds.put(R.id.tv_nick_name, 23);
        sViewsWithIds.put(R.id.tv_register, 24);
        sViewsWithIds.put(R.id.tv_settings, 25);
        sViewsWithIds.put(R.id.tv_test, 26);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 27 is slot 0 for the root plus the 26 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.obvomex.widget.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root view held during mapping, leaving the tag free for other use.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, after every field is set, because it reaches requestRebind; it also replaces
        // the all-ones initial mask with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only bit this class sets; any nonzero mask means work is pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask is read under the same lock that invalidateAll and executeBindings hold
            // when they write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewmodel is accepted; any other id returns false, so the caller knows the value
        // was not applied. A value of the wrong type fails the cast with ClassCastException, while
        // null is stored as is.
        boolean variableSet = true;
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.modulemine.viewmodel.ViewModelMine) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelMine Viewmodel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears every pending bit; no view is updated from mViewmodel.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
