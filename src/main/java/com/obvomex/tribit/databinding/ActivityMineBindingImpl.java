/*
 * Binds the mine screen's layout to the fields of ActivityMineBinding. A static table gives each
 * view with an id a slot. The two-argument constructor has mapBindings collect those views into an
 * array, and the array constructor passes them up by slot. One long of dirty flags, read and
 * written under synchronized(this), marks whether a binding pass is pending: invalidateAll sets it
 * and asks for a rebind, and executeBindings clears it without touching any view. The view model
 * is only stored; nothing here reads it.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;

public class ActivityMineBindingImpl extends ActivityMineBinding  {

    /**
     * Null means this layout has no included layouts, so every slot mapBindings fills holds a
     * plain view.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots in the bindings array. Slot 0 is not listed because
     * it is the root, so the largest value, 28, plus one gives the 29 that the constructor passes
     * to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_edit, 3);
        sViewsWithIds.put(R.id.rl_user, 4);
        sViewsWithIds.put(R.id.rl_register, 5);
        sViewsWithIds.put(R.id.tv_register, 6);
        sViewsWithIds.put(R.id.rl_name, 7);
        sViewsWithIds.put(R.id.tv_nick_name, 8);
        sViewsWithIds.put(R.id.tv_email, 9);
        sViewsWithIds.put(R.id.iv_head, 10);
        sViewsWithIds.put(R.id.ll_info, 11);
        sViewsWithIds.put(R.id.tv_message, 12);
        sViewsWithIds.put(R.id.ll_help, 13);
        sViewsWithIds.put(R.id.tv_help, 14);
        sViewsWithIds.put(R.id.ll_mian_page, 15);
        sViewsWithIds.put(R.id.tv_main_page, 16);
        sViewsWithIds.put(R.id.ll_feedback, 17);
        sViewsWithIds.put(R.id.tv_feedback, 18);
        sViewsWithIds.put(R.id.ll_about, 19);
        sViewsWithIds.put(R.id.tv_about, 20);
        sViewsWithIds.put(R.id.ll_settings, 21);
        sViewsWithIds.put(R.id.tv_settings, 22);
        sViewsWithIds.put(R.id.ll_evaluate, 23);
        sViewsWithIds.put(R.id.tv_evaluate, 24);
        sViewsWithIds.put(R.id.ll_ai, 25);
        sViewsWithIds.put(R.id.tv_ai, 26);
        sViewsWithIds.put(R.id.ll_test, 27);
        sViewsWithIds.put(R.id.tv_test, 28);
    }

    public ActivityMineBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 29 must cover every slot in sViewsWithIds; a value put at slot 29 or above
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    public ActivityMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, not slot order. For
        // example, the third argument is bindings[10], which sViewsWithIds gives to iv_head, so
        // that view must really be a CircleImageView. The 0 means no observable fields are
        // tracked, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (NestedScrollView) bindings[0]
            , (ImageView) bindings[1]
            , (CircleImageView) bindings[10]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[27]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[20]
            , (TextView) bindings[26]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[24]
            , (TextView) bindings[18]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[22]
            , (TextView) bindings[28]
            , (TextView) bindings[2]
            );
        // Clears the tag that mapBindings read from the root, before setRootTag puts this binding
        // on the root view.
        this.bouncescrollview.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so that the first scheduled pass runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class ever sets; hasPendingBindings treats any nonzero
                // value as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the writers in invalidateAll and executeBindings, so the value
        // read is never a stale one.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; any other id returns false. An object of the wrong type
        // fails the cast with a ClassCastException.
        if (6 == variableId) {
            setViewmodel((ViewModelMine) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelMine Viewmodel) {
        // A plain store: it sets no dirty bit and requests no rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, there are no observed fields whose changes could need a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, because no view takes a value from an
            // expression here.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initializer runs just after super() returns, so the constructor's invalidateAll
     * replaces the all-ones value with 0x2 before any pass.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
