/*
 * Binds the AI main layout, a LinearLayout root with eleven views and no variables or expressions.
 * mapBindings fills a 12-slot array from the root by the id table, and the second constructor
 * casts each slot and passes it to the base in that class's parameter order. Dirty-flag methods
 * only record whether a rebind is pending; executeBindings clears the mark and sets no view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityAiMainBindingImpl extends ActivityAiMainBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // api_key_input sits at 1 and is passed first, but log_scroll at 10 comes second, so the
        // slot order here and the base's parameter order differ.
        sViewsWithIds.put(R.id.api_key_input, 1);
        sViewsWithIds.put(R.id.start_button, 2);
        sViewsWithIds.put(R.id.stop_button, 3);
        sViewsWithIds.put(R.id.tts_switch, 4);
        sViewsWithIds.put(R.id.source_language_input, 5);
        sViewsWithIds.put(R.id.target_language_input, 6);
        sViewsWithIds.put(R.id.url_input, 7);
        sViewsWithIds.put(R.id.single_asr_radio, 8);
        sViewsWithIds.put(R.id.log_text, 9);
        sViewsWithIds.put(R.id.log_scroll, 10);
        sViewsWithIds.put(R.id.status_value, 11);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityAiMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0 plus the eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityAiMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.ScrollView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[3]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.Switch) bindings[4]
            , (android.widget.EditText) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the all-ones start value of mDirtyFlags into 1 and asks for a rebind.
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
        // No observable fields are watched, so no change asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the mark: the views keep whatever state other code gave them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
