/*
 * Binds the account help layout, a LinearLayout root with twelve views and no variables or
 * expressions. mapBindings fills a 13-slot array from the root using the id table, and the second
 * constructor casts each slot to its field type and passes it to the base in that class's
 * parameter order. Dirty-flag handling only records whether a rebind is pending; executeBindings
 * clears it and sets no view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityAccountHelpBindingImpl extends ActivityAccountHelpBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers differ from the base's parameter order: iv_problem1 sits at 10, so
        // bindings[10] is passed first, as ivProblem1.
        sViewsWithIds.put(R.id.tv_help_title, 1);
        sViewsWithIds.put(R.id.tv_problem1, 2);
        sViewsWithIds.put(R.id.tv_problem2, 3);
        sViewsWithIds.put(R.id.tv_answer1, 4);
        sViewsWithIds.put(R.id.tv_answer2, 5);
        sViewsWithIds.put(R.id.rl_answer2, 6);
        sViewsWithIds.put(R.id.view_problem2, 7);
        sViewsWithIds.put(R.id.iv_problem2, 8);
        sViewsWithIds.put(R.id.rl_answer1, 9);
        sViewsWithIds.put(R.id.iv_problem1, 10);
        sViewsWithIds.put(R.id.rl_problem1, 11);
        sViewsWithIds.put(R.id.rl_problem2, 12);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityAccountHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityAccountHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose class does not match its cast here, e.g. if iv_problem1 changed type, makes
        // building the binding fail with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the all-ones start value of mDirtyFlags into 1, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
