/*
 * Concrete binding for the newer user info layout. mapBindings walks the root into an 18-slot
 * array using sViewsWithIds, and the second constructor casts each slot to its view type and
 * passes the views to the superclass constructor. No expression is bound, so setting the
 * ViewModelMine only stores it, and executeBindings only clears mDirtyFlags, the state that
 * hasPendingBindings reports.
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

public class ActivityUserInfoNewBindingImpl extends ActivityUserInfoNewBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers differ from the older user info binding; for example, the password
        // row takes slots 11 to 13 and the email row 14 to 16, so the constructor's indices must
        // follow this table and not that one.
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
        sViewsWithIds.put(R.id.layout_password, 11);
        sViewsWithIds.put(R.id.tv_password, 12);
        sViewsWithIds.put(R.id.iv_password_arrorright, 13);
        sViewsWithIds.put(R.id.layout_email, 14);
        sViewsWithIds.put(R.id.email, 15);
        sViewsWithIds.put(R.id.tv_email, 16);
        sViewsWithIds.put(R.id.btn_logout, 17);
    }

    public ActivityUserInfoNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count: the root at 0 plus the seventeen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public ActivityUserInfoNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the superclass parameter list; for example,
        // bindings[15] is the email TextView and bindings[14] is its RelativeLayout row.
        super(bindingComponent, root, 0
                , (Button) bindings[17]
                , (TextView) bindings[15]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[5]
                , (CircleImageView) bindings[4]
                , (ImageView) bindings[10]
                , (ImageView) bindings[13]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[11]
                , (LinearLayout) bindings[6]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[8]
                , (TitleBar) bindings[1]
                , (TextView) bindings[16]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
        );
        this.flMain.setTag(null);
        this.setRootTag(root);
        // Runs after every field is set, so the scheduled pass sees a fully built binding; with no
        // expressions, that pass only resets the flags.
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
        this.mViewmodel = Viewmodel;
    }

    /**
     * Always false, since no observable is registered and the local field count is 0.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the pending state that invalidateAll set; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
