/*
 * Keeps a registration form's three text views and the user info of a register view model in
 * two-way sync through Android data binding. Any change from the model side only sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes those bits, rereads just the
 * user-info fields whose bits are set and pushes them into the views. In the other direction, the
 * three InverseBindingListener fields copy typed text back into the matching ObservableField,
 * whose change returns through onFieldChange. The constructor must end with invalidateAll so that
 * the first pass installs the text watchers and fills every view.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.UserInfo;
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister;

public class ActivityRegisterNewBindingImpl extends ActivityRegisterNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;

    static {
        // Indices 4 to 22 are views reached only by id. Indices 0 to 3 are the root and the three
        // expression-bound views, which are located through their layout tags instead. This is why
        // the constructor asks mapBindings for 23 entries, one more than the highest index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_title1, 5);
        sViewsWithIds.put(R.id.tv_title2, 6);
        sViewsWithIds.put(R.id.iv_icon, 7);
        sViewsWithIds.put(R.id.tv_area_choice, 8);
        sViewsWithIds.put(R.id.layout_area, 9);
        sViewsWithIds.put(R.id.view_area, 10);
        sViewsWithIds.put(R.id.tv_email, 11);
        sViewsWithIds.put(R.id.layout_username, 12);
        sViewsWithIds.put(R.id.tv_password, 13);
        sViewsWithIds.put(R.id.layout_password, 14);
        sViewsWithIds.put(R.id.tv_code, 15);
        sViewsWithIds.put(R.id.layout_code, 16);
        sViewsWithIds.put(R.id.et_code, 17);
        sViewsWithIds.put(R.id.btnSend, 18);
        sViewsWithIds.put(R.id.btn_continue, 19);
        sViewsWithIds.put(R.id.ll_shake, 20);
        sViewsWithIds.put(R.id.iv_agree, 21);
        sViewsWithIds.put(R.id.tv_privacy, 22);
    }

    /**
     * Inverse binding for the user-name view: it reads the current text and stores it in
     * viewModel.userInfo.userName. If the view model, its userInfo or the field is null, the typed
     * text is dropped. Setting the field leads to onChangeViewModelUserInfoUserName, which sets
     * bit 0x4 and so returns to setText on the same view. The adapter's setText leaves a view
     * alone when the text already matches, so the round trip ends there.
     */
    public InverseBindingListener etusernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String userName = TextViewBindingAdapter.getTextString(etusername);
            ViewModelRegister viewModel = mViewModel;
            UserInfo userEntity = viewModel != null ? viewModel.userInfo : null;
            if (userEntity != null) {
                ObservableField<String> userNameUserInfo = userEntity.userName;
                if (userNameUserInfo != null) {
                    userNameUserInfo.set(userName);
                }
            }
        }
    };
    /**
     * Same path as the user-name listener, but for the password view: it writes into
     * userInfo.password, and the resulting field change sets bit 0x1.
     */
    public InverseBindingListener etuserpasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String password = TextViewBindingAdapter.getTextString(etuserpassword);
            ViewModelRegister viewModel = mViewModel;
            UserInfo userEntity = viewModel != null ? viewModel.userInfo : null;
            if (userEntity != null) {
                ObservableField<String> passwordUserInfo = userEntity.password;
                if (passwordUserInfo != null) {
                    passwordUserInfo.set(password);
                }
            }
        }
    };
    /**
     * Same path for the area view: it writes into userInfo.country, and the echo comes back as bit
     * 0x2.
     */
    public InverseBindingListener tvAreaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String country = TextViewBindingAdapter.getTextString(tvArea);
            ViewModelRegister viewModel = mViewModel;
            UserInfo userEntity = viewModel != null ? viewModel.userInfo : null;
            if (userEntity != null) {
                ObservableField<String> countryUserInfo = userEntity.country;
                if (countryUserInfo != null) {
                    countryUserInfo.set(country);
                }
            }
        }
    };

    @NonNull
    public final LinearLayout mboundView0;

    /**
     * Bit meanings are 0x1 password field changed, 0x2 country field changed, 0x4 user-name field
     * changed, 0x8 view model replaced and 0x10 full invalidation. Starting at -1 (all bits set)
     * keeps the binding dirty until the constructor's invalidateAll replaces the value with 0x10.
     */
    public long mDirtyFlags = -1L;

    /**
     * Inflation entry point: mapBindings collects the 23 views into an array by index, and the
     * second constructor then casts them.
     */
    public ActivityRegisterNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    public ActivityRegisterNewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 3 is the number of observable slots: 0 for password, 1 for country and 2 for user
        // name, as used by updateRegistration and onFieldChange. Each cast must match the view
        // type at its index, or construction throws ClassCastException.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[19]
                , (android.widget.Button) bindings[18]
                , (com.obvomex.widget.xedittext.XEditText) bindings[17]
                , (com.obvomex.widget.xedittext.XEditText) bindings[2]
                , (com.obvomex.widget.xedittext.XEditText) bindings[3]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[10]
                );
        // Clearing the tags on the expression-bound views and the root removes the layout markers
        // that mapBindings used to find them.
        this.etusername.setTag(null);
        this.etuserpassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvArea.setTag(null);
        setRootTag(root);
        // This must be the last step, because the rebind it schedules installs the watchers and
        // shows the initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set, yet every branch of executeBindings runs, because each of
                // its masks (0x19, 0x1a, 0x1c and 0x10) includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one added by a field change while a pass is
            // running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Any other id returns false, which tells the caller the
        // layout has no such variable. A value of the wrong type throws ClassCastException here.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in the masks for all three values but not in 0x10. So replacing the view
            // model rereads and resets all three texts without reinstalling the watchers. For
            // example, 0x8 & 0x19 = 0x8, which is nonzero, so the password is rebound.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration. An unknown slot returns
        // false, meaning nothing was invalidated.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfoPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUserInfoCountry((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelUserInfoUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelUserInfoPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelUserInfoPassword, int fieldId) {
        // An ObservableField reports a newly set value with field id 0. Any other id is ignored
        // and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserInfoCountry(androidx.databinding.ObservableField<java.lang.String> ViewModelUserInfoCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserInfoUserName(androidx.databinding.ObservableField<java.lang.String> ViewModelUserInfoUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserInfoPasswordGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserInfoUserName = null;
        java.lang.String viewModelUserInfoCountryGet = null;
        java.lang.String viewModelUserInfoUserNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserInfoPassword1 = null;
        com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister viewModel = mViewModel;
        com.obvomex.tribit.bean.UserInfo viewModelUserInfo = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserInfoCountry1 = null;

        // 0x1f covers all five bits, so userInfo is read whenever anything at all is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.userInfo
                    viewModelUserInfo = viewModel.userInfo;
                }


                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.password
                            viewModelUserInfoPassword1 = viewModelUserInfo.password;
                        }
                        // Moves slot 0's listener to the current password field, or unregisters it
                        // when the field or userInfo is null. Later sets on a UserInfo that has
                        // been replaced then stop marking this binding dirty.
                        updateRegistration(0, viewModelUserInfoPassword1);


                        if (viewModelUserInfoPassword1 != null) {
                            // read viewModel.userInfo.password.get()
                            viewModelUserInfoPasswordGet = viewModelUserInfoPassword1.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.country
                            viewModelUserInfoCountry1 = viewModelUserInfo.country;
                        }
                        // Same re-registration for slot 1 and the country field.
                        updateRegistration(1, viewModelUserInfoCountry1);


                        if (viewModelUserInfoCountry1 != null) {
                            // read viewModel.userInfo.country.get()
                            viewModelUserInfoCountryGet = viewModelUserInfoCountry1.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.userName
                            viewModelUserInfoUserName = viewModelUserInfo.userName;
                        }
                        updateRegistration(2, viewModelUserInfoUserName);


                        if (viewModelUserInfoUserName != null) {
                            // read viewModel.userInfo.userName.get()
                            viewModelUserInfoUserNameGet = viewModelUserInfoUserName.get();
                        }
                }
        }
        // When userInfo or the field is null, the value passed here is null, which clears the
        // view.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etusername, viewModelUserInfoUserNameGet);
        }
        // Runs only on a full invalidation (bit 0x10), which here comes from invalidateAll. Each
        // watcher forwards edits to the listener field of the same view.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etusername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etusernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etuserpassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etuserpasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvArea, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvAreaandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etuserpassword, viewModelUserInfoPasswordGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArea, viewModelUserInfoCountryGet);
        }
    }
}
