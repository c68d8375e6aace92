/*
 * Keeps the bind email screen's area text and username field in two-way sync with
 * viewModel.userInfo. Changes on the model side OR bits into mDirtyFlags through setViewModel,
 * onFieldChange or invalidateAll, and each of these asks for a rebind. executeBindings then takes
 * and clears those bits under the lock and refreshes only the views whose bits are set. Edits in
 * the views flow back through the two InverseBindingListener fields, which are attached as text
 * watchers on a full rebind.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityBindEmailBindingImpl extends ActivityBindEmailBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root
        // LinearLayout, which has no entry here, so these ids take slots 1 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etusername, 1);
        sViewsWithIds.put(R.id.view_username, 2);
        sViewsWithIds.put(R.id.tv_bind_email, 3);
        sViewsWithIds.put(R.id.tvArea, 4);
        sViewsWithIds.put(R.id.btnGetCode, 5);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers: what the user types or picks goes back into viewModel.userInfo
    public androidx.databinding.InverseBindingListener tvAreaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail viewModel = mViewModel;
            // With no view model or no userInfo, the typed text stays only in the view.
            if (viewModel != null && viewModel.getUserInfo() != null) {
                viewModel.getUserInfo().country.set(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvArea));
            }
        }
    };
    public androidx.databinding.InverseBindingListener etusernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail viewModel = mViewModel;
            if (viewModel != null && viewModel.getUserInfo() != null) {
                viewModel.getUserInfo().userName.set(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etusername));
            }
        }
    };
    // com.obvomex.tribit.bean.UserInfo.country
    private static final int LOCAL_FIELD_USERINFOCOUNTRY = 0;
    // com.obvomex.tribit.bean.UserInfo.userName
    private static final int LOCAL_FIELD_USERINFOUSERNAME = 1;

    public ActivityBindEmailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids above, filled by mapBindings from the
        // inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityBindEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 matches the two local field ids, 0 for country and 1 for userName. Each cast must use
        // the slot given in sViewsWithIds; for example, btnGetCode is slot 5.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (com.obvomex.widget.xedittext.XEditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x8, which passes both refresh masks and the watcher check, so the first pass fills
        // both texts and attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x8 alone already triggers every branch of
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (com.obvomex.tribit.BR.viewModel == variableId) {
            setViewModel((com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps earlier unbound bits. 0x4 is in both masks, so both texts are reread from
            // the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.obvomex.tribit.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A set() on userInfo.country (flag 0x1) or userInfo.userName (flag 0x2) asks for a rebind.
        if (fieldId != com.obvomex.tribit.BR._all
                || (localFieldId != LOCAL_FIELD_USERINFOCOUNTRY && localFieldId != LOCAL_FIELD_USERINFOUSERNAME)) {
            // Other fields or property ids leave the flags untouched and return false.
            return false;
        }
        synchronized(this) {
            // Example: userName.set(...) arrives as localFieldId 1, so 0x2 is ORed in and only the
            // username branch runs.
            mDirtyFlags |= localFieldId == LOCAL_FIELD_USERINFOCOUNTRY ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen in one locked step, so a change that lands while the
            // views are being set raises new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail viewModel = mViewModel;
        com.obvomex.tribit.bean.UserInfo viewModelUserInfo = viewModel != null ? viewModel.getUserInfo() : null;
        // 0xd: a full rebind, a new view model or a country change
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: after setViewModel the flags are 0x4. 0x4 & 0xd is nonzero, so this branch
            // runs, and 0x4 & 0xe runs the username branch too.
            androidx.databinding.ObservableField<java.lang.String> userInfoCountry = viewModelUserInfo != null ? viewModelUserInfo.country : null;
            // Points slot 0 at the current country field, so that later set() calls reach
            // onFieldChange.
            updateRegistration(LOCAL_FIELD_USERINFOCOUNTRY, userInfoCountry);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArea, userInfoCountry != null ? userInfoCountry.get() : null);
        }
        // 0xe: a full rebind, a new view model or a userName change
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.ObservableField<java.lang.String> userInfoUserName = viewModelUserInfo != null ? viewModelUserInfo.userName : null;
            updateRegistration(LOCAL_FIELD_USERINFOUSERNAME, userInfoUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etusername, userInfoUserName != null ? userInfoUserName.get() : null);
        }
        // Only invalidateAll sets 0x8, so the watchers are not attached again on ordinary text
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvArea, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvAreaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etusername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etusernameandroidTextAttrChanged);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userInfo.country
        flag 1 (0x2L): viewModel.userInfo.userName
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
