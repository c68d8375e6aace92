/*
 * Binds the registration layout to a ViewModelRegister in both directions for two text views:
 * etArea shows userInfo.country and etEmail shows userInfo.userName, and typing in either writes
 * back through its InverseBindingListener. Changes are tracked in mDirtyFlags. setViewModel sets
 * 0x4, a change in an observed ObservableField sets 0x1 or 0x2 through onFieldChange, and
 * invalidateAll sets 0x8. executeBindings then copies and clears the flags, reads only what the
 * set bits call for, re-registers the observed fields and pushes the values to the views. Text
 * watchers are attached only on the 0x8 pass, which the constructor triggers.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.BR;
import com.obvomex.tribit.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped slots start at 3. Slots 0 to 2 are read in the constructor as the root and the
        // two bound views whose tags it clears.
        sViewsWithIds.put(R.id.tv_email_address_tips, 3);
        sViewsWithIds.put(R.id.layout_area, 4);
        sViewsWithIds.put(R.id.view_area, 5);
        sViewsWithIds.put(R.id.layout_email, 6);
        sViewsWithIds.put(R.id.view_email_address_dirver, 7);
        sViewsWithIds.put(R.id.layout_password, 8);
        sViewsWithIds.put(R.id.et_password, 9);
        sViewsWithIds.put(R.id.view_password, 10);
        sViewsWithIds.put(R.id.layout_code, 11);
        sViewsWithIds.put(R.id.et_code, 12);
        sViewsWithIds.put(R.id.btnSend, 13);
        sViewsWithIds.put(R.id.view_code, 14);
        sViewsWithIds.put(R.id.btn_continue, 15);
        sViewsWithIds.put(R.id.ll_shake, 16);
        sViewsWithIds.put(R.id.iv_agree, 17);
        sViewsWithIds.put(R.id.tv_privacy, 18);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener etAreaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of etArea. It reads the text as a String and stores it in
        // viewModel.userInfo.country. If the view model, userInfo or the field is null, it returns
        // without storing, so text typed before setViewModel is not kept.
        @Override
        public void onChange() {
            // Inverse of viewModel.userInfo.country
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etArea);
            // localize variables for thread safety
            // viewModel.userInfo != null
            boolean userInfoCountryJavaLangObjectNull = false;
            // viewModel.userInfo
            com.obvomex.tribit.bean.UserInfo viewModelUserInfo = null;
            // viewModel
            com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister viewModel = mViewModel;
            // userInfo.country
            androidx.databinding.ObservableField<java.lang.String> userInfoCountry1 = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // read viewModel.userInfo
                viewModelUserInfo = viewModel.userInfo;

                userInfoCountryJavaLangObjectNull = (viewModelUserInfo) != (null);
                if (userInfoCountryJavaLangObjectNull) {

                    userInfoCountry1 = viewModelUserInfo.country;

                    if (userInfoCountry1 != null) {
                        // Setting the field notifies its observers. Because slot 0 observes this
                        // field, that can set 0x1 and schedule a rebind of etArea.
                        userInfoCountry1.set(callbackArg_0);
                    }
                }
            }
        }
    };
    public androidx.databinding.InverseBindingListener etEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Mirrors the country listener for etEmail: the text goes into
        // viewModel.userInfo.userName, and a null anywhere along that chain drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.userInfo.userName
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // localize variables for thread safety
            // userInfo.userName
            androidx.databinding.ObservableField<java.lang.String> userInfoUserName = null;
            // viewModel
            com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister viewModel = mViewModel;
            // viewModel.userInfo != null
            boolean userInfoUserNameJavaLangObjectNull = false;
            // viewModel.userInfo
            com.obvomex.tribit.bean.UserInfo viewModelUserInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // read viewModel.userInfo
                viewModelUserInfo = viewModel.userInfo;

                userInfoUserNameJavaLangObjectNull = (viewModelUserInfo) != (null);
                if (userInfoUserNameJavaLangObjectNull) {

                    userInfoUserName = viewModelUserInfo.userName;
                    if (userInfoUserName != null) {
                        // Through slot 1, this set can set 0x2 and schedule a rebind of etEmail.
                        userInfoUserName.set(callbackArg_0);
                    }
                }
            }
        }
    };
    // com.obvomex.tribit.bean.UserInfo.country
    private static final int LOCAL_FIELD_USERINFOCOUNTRY = 0;
    // com.obvomex.tribit.bean.UserInfo.userName
    private static final int LOCAL_FIELD_USERINFOUSERNAME = 1;

    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root, the two bound views in 1 and 2, and the sixteen id-mapped views in 3
        // to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for country and slot 1 for userName,
        // the same indices that executeBindings passes to updateRegistration.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (com.obvomex.widget.xedittext.XEditText) bindings[12]
            , (com.obvomex.widget.xedittext.XEditText) bindings[2]
            , (com.obvomex.widget.xedittext.XEditText) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            );
        this.etArea.setTag(null);
        this.etEmail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes every mask in executeBindings (0xf, 0xd, 0xe and 0x8), so a
                // full invalidate reads both fields, sets both texts and attaches the watchers.
                mDirtyFlags = 0x8L;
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
        // 5 is the id this class treats as the viewModel variable, the same one setViewModel
        // passes to notifyPropertyChanged. Any other id returns false.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model rereads country and userName,
            // but it is not in 0x8, so the watchers are not attached again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Any slot other than 0 or 1 is
        // ignored and returns false.
        switch (localFieldId) {
            case LOCAL_FIELD_USERINFOCOUNTRY :
                return onChangeViewModelUserInfoCountry((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case LOCAL_FIELD_USERINFOUSERNAME :
                return onChangeViewModelUserInfoUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserInfoCountry(androidx.databinding.ObservableField<java.lang.String> ViewModelUserInfoCountry, int fieldId) {
        // Only a whole-object change (BR._all), which is what a set on an ObservableField reports,
        // marks country dirty. Any other property id returns false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserInfoUserName(androidx.databinding.ObservableField<java.lang.String> ViewModelUserInfoUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister viewModel = mViewModel;
        java.lang.String userInfoCountryJavaLangStringGet = null;
        com.obvomex.tribit.bean.UserInfo viewModelUserInfo = null;
        java.lang.String userInfoUserNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoCountry = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoUserName = null;

        // 0xf covers all four flags, so userInfo is reread whenever anything is dirty.
        if ((dirtyFlags & 0xfL) != 0) {



                if (viewModel != null) {
                    // read viewModel.userInfo
                    viewModelUserInfo = viewModel.userInfo;
                }


                // 0xd is country (0x1), viewModel (0x4) and full invalidate (0x8). For example, a
                // change to userName alone (0x2) gives 0x2 & 0xd = 0, so this block is skipped and
                // etArea is not touched.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.country
                            userInfoCountry = viewModelUserInfo.country;
                        }
                        // This call runs even when the field is null, so slot 0 always tracks the
                        // current view model's country field rather than one left over from an
                        // earlier view model.
                        updateRegistration(0, userInfoCountry);


                        if (userInfoCountry != null) {
                            // read viewModel.userInfo.country.get()
                            userInfoCountryJavaLangStringGet = userInfoCountry.get();
                        }
                }
                // 0xe is userName (0x2), viewModel (0x4) and full invalidate (0x8). A change to
                // country alone (0x1) skips this block.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.userName
                            userInfoUserName = viewModelUserInfo.userName;
                        }
                        updateRegistration(1, userInfoUserName);


                        if (userInfoUserName != null) {
                            // read viewModel.userInfo.userName.get()
                            userInfoUserNameGet = userInfoUserName.get();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The text is null here when the view model, userInfo or the country field is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etArea, userInfoCountryJavaLangStringGet);
        }
        // Only a full invalidate attaches the inverse listeners, so each later value change
        // updates the text without registering the watchers again.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etArea, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAreaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, userInfoUserNameGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userInfo.country
        flag 1 (0x2L): viewModel.userInfo.userName
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
