/*
 * Binds the forget password new layout: mapBindings fills fourteen slots, and the root
 * LinearLayout from slot 0 is kept here. Slots 1 to 13 go to the parent class as two Buttons,
 * three XEditTexts, an ImageView, three LinearLayouts and four TextViews. A
 * ViewModelForgetPassword is stored under the viewModel id, but executeBindings reads nothing from
 * it and only clears the dirty flag.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityForgetPasswordNewBindingImpl extends ActivityForgetPasswordNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the alphabetical order of the ids: btn_get_code takes 1 and tv_title 13,
        // and the constructor reads them in that same order.
        sViewsWithIds.put(R.id.btn_get_code, 1);
        sViewsWithIds.put(R.id.btn_send, 2);
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.etusername, 4);
        sViewsWithIds.put(R.id.etuserpassword, 5);
        sViewsWithIds.put(R.id.iv_icon, 6);
        sViewsWithIds.put(R.id.layout_code, 7);
        sViewsWithIds.put(R.id.layout_password, 8);
        sViewsWithIds.put(R.id.layout_username, 9);
        sViewsWithIds.put(R.id.tv_code, 10);
        sViewsWithIds.put(R.id.tv_email, 11);
        sViewsWithIds.put(R.id.tv_password, 12);
        sViewsWithIds.put(R.id.tv_title, 13);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityForgetPasswordNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the thirteen mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityForgetPasswordNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here argument order equals slot order, so bindings[3], et_code, is the first XEditText;
        // a view of another type in a slot throws ClassCastException at its cast.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (com.obvomex.widget.xedittext.XEditText) bindings[3]
            , (com.obvomex.widget.xedittext.XEditText) bindings[4]
            , (com.obvomex.widget.xedittext.XEditText) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one dirty bit; requestRebind then schedules executeBindings, which clears
                // it.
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
        boolean variableSet = true;
        // Matches BR.viewModel, with a capital M; any other id, including the lowercase viewmodel
        // one, returns false.
        if (com.obvomex.tribit.BR.viewModel == variableId) {
            setViewModel((com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword ViewModel) {
        // Stores the reference without marking anything dirty, so no rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flags without touching mViewModel or any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
