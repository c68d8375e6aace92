/*
 * Concrete binding for a user info layout whose root is a RelativeLayout. mapBindings fills an
 * 18-slot array, with the root in slot 0 and seventeen id-bearing views in slots 1 to 17, and the
 * second constructor hands them to the superclass in its parameter order. The layout binds no
 * expressions, so the ViewModelMine variable is only stored and executeBindings just resets the
 * dirty flags. Construction ends with invalidateAll, which schedules one such empty pass.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvomex.tribit.R;
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;
import com.obvomex.widget.titlebar.TitleBar;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot, and the slot numbers must match the indices cast
        // in the second constructor; for example, R.id.btn_logout goes to slot 17, and
        // bindings[17] is the Button passed first.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.layout_user_name_portaint, 2);
        sViewsWithIds.put(R.id.tv_protrait, 3);
        sViewsWithIds.put(R.id.iv_head, 4);
        sViewsWithIds.put(R.id.iv_arror_right_portrait, 5);
        sViewsWithIds.put(R.id.layout_settings, 6);
        sViewsWithIds.put(R.id.layout_nickname, 7);
        sViewsWithIds.put(R.id.nick_name, 8);
        sViewsWithIds.put(R.id.tv_nickname, 9);
        sViewsWithIds.put(R.id.iv_nickname_arrorright, 10);
        sViewsWithIds.put(R.id.layout_email, 11);
        sViewsWithIds.put(R.id.email, 12);
        sViewsWithIds.put(R.id.tv_email, 13);
        sViewsWithIds.put(R.id.layout_password, 14);
        sViewsWithIds.put(R.id.tv_password, 15);
        sViewsWithIds.put(R.id.iv_password_arrorright, 16);
        sViewsWithIds.put(R.id.btn_logout, 17);
    }

    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, because no observable is watched; each cast relies on
        // its slot holding the view type the layout declares, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[17]
            , (TextView) bindings[12]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[5]
            , (CircleImageView) bindings[4]
            , (ImageView) bindings[10]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[14]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[8]
            , (TitleBar) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[3]
            );
        // flMain is the root taken from slot 0; its mapBindings tag is cleared before setRootTag
        // registers this binding on the root.
        this.flMain.setTag(null);
        this.setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewmodel id is accepted; any other id returns false, so the caller knows this
        // layout has no such variable.
        boolean variableSet = true;
        // 6 is the id of the "viewmodel" variable
        if (6 == variableId) {
            setViewmodel((ViewModelMine) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable ViewModelMine Viewmodel) {
        // No dirty bit is raised and no rebind is requested; executeBindings reads nothing, so the
        // stored value only serves getViewmodel.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
