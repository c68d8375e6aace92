/*
 * Concrete binding for ActivityMessageCenterNewBinding. mapBindings fills a seven-slot array, with
 * the root in slot 0 and six id'd views in slots 1 to 6. The constructor casts those slots into
 * the base class's typed fields and keeps the root LinearLayout separately. It then marks the root
 * with this binding and calls invalidateAll so a first pass is scheduled.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityMessageCenterNewBindingImpl extends ActivityMessageCenterNewBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The ids map to slots 1 through 6. Seven slots are requested because slot 0 is reserved
        // for the root.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_edit, 3);
        sViewsWithIds.put(R.id.tv_pre, 4);
        sViewsWithIds.put(R.id.tv_custom, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityMessageCenterNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityMessageCenterNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the base constructor, not slot order. For example, tvCustom takes
        // bindings[5] because tv_custom maps to 5, while tvEdit takes bindings[3] and tvPre takes
        // bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // The root LinearLayout is not in sViewsWithIds. Its tag is cleared here before setRootTag
        // records this binding on it.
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
        // Only id 6 stores anything, through a cast to ViewModelMessage. Any other id leaves the
        // binding unchanged and returns false.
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
        // Resets the flags only. Once this runs, hasPendingBindings reports false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
