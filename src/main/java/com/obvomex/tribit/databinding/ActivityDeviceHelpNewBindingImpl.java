/*
 * Builds the binding for the newer device help screen: mapBindings fills a 32-slot array using the
 * id table, and the second constructor casts each slot into the base fields. Slot 0 is the root
 * LinearLayout kept as mboundView0, and slots 1 to 31 hold id-bearing views. There are no includes
 * and no observed fields, so the dirty mask only tracks full invalidation and executeBindings just
 * clears it. The ViewModelCheck set under variable id 5 is stored but never read here.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityDeviceHelpNewBindingImpl extends ActivityDeviceHelpNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // No include layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Several ids here also appear in the older help binding's table but in different slots,
        // so slot numbers cannot be copied between the two. For example, R.id.rvDevice is slot 8 here
        // and slot 4 there.
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 through 31 with no gaps; slot 0 is left for the root.
        sViewsWithIds.put(R.id.iv_closed, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_problem, 3);
        sViewsWithIds.put(R.id.tv_problem_go, 4);
        sViewsWithIds.put(R.id.tv_tip0, 5);
        sViewsWithIds.put(R.id.tv_tip1, 6);
        sViewsWithIds.put(R.id.tv_tip1_content, 7);
        sViewsWithIds.put(R.id.rvDevice, 8);
        sViewsWithIds.put(R.id.iv_earphone, 9);
        sViewsWithIds.put(R.id.iv_bts, 10);
        sViewsWithIds.put(R.id.rl_more_content, 11);
        sViewsWithIds.put(R.id.iv_bts52, 12);
        sViewsWithIds.put(R.id.iv_btha2, 13);
        sViewsWithIds.put(R.id.rl_more, 14);
        sViewsWithIds.put(R.id.tv_more, 15);
        sViewsWithIds.put(R.id.iv_more, 16);
        sViewsWithIds.put(R.id.tv_tip2, 17);
        sViewsWithIds.put(R.id.tv_tip2_content, 18);
        sViewsWithIds.put(R.id.tv_tip3, 19);
        sViewsWithIds.put(R.id.tv_tip3_content, 20);
        sViewsWithIds.put(R.id.tv_tip4, 21);
        sViewsWithIds.put(R.id.tv_tip5, 22);
        sViewsWithIds.put(R.id.tv_tip5_content, 23);
        sViewsWithIds.put(R.id.iv_connect, 24);
        sViewsWithIds.put(R.id.tv_tip6, 25);
        sViewsWithIds.put(R.id.tv_tip6_content, 26);
        sViewsWithIds.put(R.id.tv_tip7, 27);
        sViewsWithIds.put(R.id.tv_tip7_content, 28);
        sViewsWithIds.put(R.id.iv_connect2, 29);
        sViewsWithIds.put(R.id.btn_retry, 30);
        sViewsWithIds.put(R.id.btn_user_help, 31);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x2. Only 0x2 and 0 are written
     * afterwards.
     */
    public long mDirtyFlags = -1L;

    public ActivityDeviceHelpNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots: the root plus 31 id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    public ActivityDeviceHelpNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. Argument order follows the base constructor, not
        // slot order: btnRetry (slot 30) comes first, and slot 1 (iv_closed) is the sixth
        // argument, ivClosed.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[30]
                , (android.widget.Button) bindings[31]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier value is replaced by the single 0x2 bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this mask is checked, since there are no included bindings to ask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Other ids return false, and a value of another type
        // under id 5 fails at the cast.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck ViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because zero local fields were registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the mask; no view is updated from the view model.
            mDirtyFlags = 0;
        }
    }
}
