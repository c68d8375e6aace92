/*
 * Keeps a ViewModelLogin's userInfo userName, password and country observable fields in step with
 * the text of the username, password and area views, in both directions. Setters and field
 * observers set bits in mDirtyFlags under the object's lock and request a rebind. executeBindings
 * swaps those bits out, re-reads just the matching fields, moves the observer registrations and
 * writes the text. Edits made in the views flow back through three inverse listeners, which are
 * hooked up as text watchers only in a pass where bit 0x10, set by invalidateAll, is present.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.UserInfo;
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin;
import com.obvomex.widget.xedittext.XEditText;
import com.obvomex.widget.xedittext.XnEditText;

public class ActivityLoginNewBindingImpl extends ActivityLoginNewBinding  {

    /**
     * No included layouts, so there are no nested bindings in the slot array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each plain view id its slot, 4 to 22, in the array that mapBindings fills. Slots 0 to
     * 3 hold the scroll view, the area view and the two edit fields, which are located by tag
     * instead.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.tv_select_server, 5);
        sViewsWithIds.put(R.id.tv_sign_in, 6);
        sViewsWithIds.put(R.id.tv_area_choice, 7);
        sViewsWithIds.put(R.id.layout_area, 8);
        sViewsWithIds.put(R.id.view_area, 9);
        sViewsWithIds.put(R.id.tv_email, 10);
        sViewsWithIds.put(R.id.layout_username, 11);
        sViewsWithIds.put(R.id.tv_password, 12);
        sViewsWithIds.put(R.id.layout_password, 13);
        sViewsWithIds.put(R.id.tv_forget_password, 14);
        sViewsWithIds.put(R.id.tv_title, 15);
        sViewsWithIds.put(R.id.tv_title1, 16);
        sViewsWithIds.put(R.id.btn_login, 17);
        sViewsWithIds.put(R.id.btn_register, 18);
        sViewsWithIds.put(R.id.btn_guest, 19);
        sViewsWithIds.put(R.id.ll_shake, 20);
        sViewsWithIds.put(R.id.iv_agree, 21);
        sViewsWithIds.put(R.id.tv_privacy, 22);
    }
    /**
     * Fires on each text change in the username field and stores the text in userInfo.userName,
     * doing nothing if the view model, userInfo or that field is null. The store reaches
     * onFieldChange as local id 1, sets the userName bit and schedules a pass that writes the same
     * text back. TextViewBindingAdapter.setText skips that write because nothing changed.
     */
    public InverseBindingListener etusernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.userName.get()
            //         is mLoginViewmodel.userInfo.userName.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etusername);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginNewBindingImpl.this.mLoginViewmodel;
            if (mLoginViewmodel != null) {
                UserInfo mLoginViewmodelUserInfo = mLoginViewmodel.userInfo;
                if (mLoginViewmodelUserInfo != null) {
                    ObservableField<String> mLoginViewmodelUserInfoUserName = mLoginViewmodelUserInfo.userName;
                    if (mLoginViewmodelUserInfoUserName != null) {
                        mLoginViewmodelUserInfoUserName.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Password counterpart: the XnEditText's text goes to userInfo.password and comes back as
     * local id 0.
     */
    public InverseBindingListener etuserpasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.password.get()
            //         is mLoginViewmodel.userInfo.password.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etuserpassword);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginNewBindingImpl.this.mLoginViewmodel;
            if (mLoginViewmodel != null) {
                UserInfo mLoginViewmodelUserInfo = mLoginViewmodel.userInfo;
                if (mLoginViewmodelUserInfo != null) {
                    ObservableField<String> mLoginViewmodelUserInfoPassword = mLoginViewmodelUserInfo.password;
                    if (mLoginViewmodelUserInfoPassword != null) {
                        mLoginViewmodelUserInfoPassword.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Area counterpart: the area view's text goes to userInfo.country and comes back as local id
     * 2.
     */
    public InverseBindingListener tvAreaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.country.get()
            //         is mLoginViewmodel.userInfo.country.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvArea);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginNewBindingImpl.this.mLoginViewmodel;
            if (mLoginViewmodel != null) {
                UserInfo mLoginViewmodelUserInfo = mLoginViewmodel.userInfo;
                if (mLoginViewmodelUserInfo != null) {
                    ObservableField<String> mLoginViewmodelUserInfoCountry = mLoginViewmodelUserInfo.country;
                    if (mLoginViewmodelUserInfoCountry != null) {
                        mLoginViewmodelUserInfoCountry.set(callbackArg_0);
                    }
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10
     * before any pass runs.
     */
    public long mDirtyFlags = -1L;

    /**
     * Used when inflating: mapBindings fills a 23-slot array, indexes 0 to 22, from the root's
     * views, and the other constructor unpacks it.
     */
    public ActivityLoginNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The casts are positional, one per parameter of ActivityLoginNewBinding's constructor in the
     * same order, so adding or moving a view means changing both lists. 3 is the count of
     * observable registrations, ids 0 to 2.
     */
    public ActivityLoginNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (Button) bindings[19]
            , (Button) bindings[17]
            , (Button) bindings[18]
            , (XEditText) bindings[2]
            , (XnEditText) bindings[3]
            , (ImageView) bindings[21]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[20]
            , (NestedScrollView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[22]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (View) bindings[9]
            );
        // These four views were found by tag, so their tags are cleared after assignment.
        // setRootTag then attaches this binding to the root view.
        this.etusername.setTag(null);
        this.etuserpassword.setTag(null);
        this.nsLogin.setTag(null);
        this.tvArea.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which reads all three fields and attaches the text watchers.
        invalidateAll();
    }

    /**
     * Sets mDirtyFlags to exactly 0x10, dropping any other pending bits. Every mask in
     * executeBindings contains 0x10, so nothing is missed, and the watchers are attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is pending, read under the same lock as the writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 is the only one this layout accepts; anything else returns false and is left
     * unset. A value of the wrong type under id 3 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setLoginViewmodel((ViewModelLogin) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is stored first so the pass it triggers reads from it. The view model bit appears
     * in all three field masks, so one call re-reads every field and re-points all three
     * registrations at the new model's fields.
     */
    @Override
    public void setLoginViewmodel(@Nullable ViewModelLogin LoginViewmodel) {
        this.mLoginViewmodel = LoginViewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Local ids follow the slots used by updateRegistration in executeBindings: 0 is password, 1
     * is userName, 2 is country. Returning false tells the base class no rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewmodelUserInfoPassword((ObservableField) object, fieldId);
            case 1 :
                return onChangeLoginViewmodelUserInfoUserName((ObservableField) object, fieldId);
            case 2 :
                return onChangeLoginViewmodelUserInfoCountry((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the id an ObservableField reports from set, marks the password bit; any
     * other id returns false.
     */
    private boolean onChangeLoginViewmodelUserInfoPassword(ObservableField LoginViewmodelUserInfoPassword, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Applies the same rule, for the userName bit.
     */
    private boolean onChangeLoginViewmodelUserInfoUserName(ObservableField LoginViewmodelUserInfoUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Applies the same rule, for the country bit.
     */
    private boolean onChangeLoginViewmodelUserInfoCountry(ObservableField LoginViewmodelUserInfoCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * One rebind pass: it snapshots the bits, reads only the dirty strings, refreshes the
     * registrations, then writes the views. A broken chain gives a null string, and setText with
     * null shows empty text.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so bits set by a change during this
        // pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mLoginViewmodel.userInfo.userName.get()
        String mLoginViewmodelUserInfoUserNameGet = null;
        // mLoginViewmodel.userInfo.password.get()
        String mLoginViewmodelUserInfoPasswordGet = null;
        // mLoginViewmodel.userInfo.country.get()
        String mLoginViewmodelUserInfoCountryGet = null;
        ViewModelLogin mLoginViewmodel = this.mLoginViewmodel;

        // 0x1f is any of the five bits; with none set, there is nothing to read or write.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // mLoginViewmodel.userInfo
            UserInfo mLoginViewmodelUserInfo = null;
            if (mLoginViewmodel != null) {
                // read mLoginViewmodel.userInfo
                mLoginViewmodelUserInfo = mLoginViewmodel.userInfo;
            }

            // 0x19 is password plus the view model and full-refresh bits. Example: after a country
            // edit the bits are 0x4, and 0x4 & 0x19 is 0, so the password view is left alone.
            if ((dirtyFlags & 0x19L) != 0L) {
                // mLoginViewmodel.userInfo.password
                ObservableField<String> mLoginViewmodelUserInfoPassword = null;
                if (mLoginViewmodelUserInfo != null) {
                    // read mLoginViewmodel.userInfo.password
                    mLoginViewmodelUserInfoPassword = mLoginViewmodelUserInfo.password;
                }
                // Points registration slot 0 at the current password field, replacing any earlier
                // one. With null it only removes the old registration, so a detached field stops
                // triggering rebinds.
                updateRegistration(0, mLoginViewmodelUserInfoPassword);

                if (mLoginViewmodelUserInfoPassword != null) {
                    // read mLoginViewmodel.userInfo.password.get()
                    mLoginViewmodelUserInfoPasswordGet = mLoginViewmodelUserInfoPassword.get();
                }
            }
            // 0x1a is userName plus the view model and full-refresh bits, using registration slot
            // 1.
            if ((dirtyFlags & 0x1aL) != 0L) {
                // mLoginViewmodel.userInfo.userName
                ObservableField<String> mLoginViewmodelUserInfoUserName = null;
                if (mLoginViewmodelUserInfo != null) {
                    // read mLoginViewmodel.userInfo.userName
                    mLoginViewmodelUserInfoUserName = mLoginViewmodelUserInfo.userName;
                }
                updateRegistration(1, mLoginViewmodelUserInfoUserName);

                if (mLoginViewmodelUserInfoUserName != null) {
                    // read mLoginViewmodel.userInfo.userName.get()
                    mLoginViewmodelUserInfoUserNameGet = mLoginViewmodelUserInfoUserName.get();
                }
            }
            // 0x1c is country plus the same two bits, using registration slot 2.
            if ((dirtyFlags & 0x1cL) != 0L) {
                // mLoginViewmodel.userInfo.country
                ObservableField<String> mLoginViewmodelUserInfoCountry = null;
                if (mLoginViewmodelUserInfo != null) {
                    // read mLoginViewmodel.userInfo.country
                    mLoginViewmodelUserInfoCountry = mLoginViewmodelUserInfo.country;
                }
                updateRegistration(2, mLoginViewmodelUserInfoCountry);

                if (mLoginViewmodelUserInfoCountry != null) {
                    // read mLoginViewmodel.userInfo.country.get()
                    mLoginViewmodelUserInfoCountryGet = mLoginViewmodelUserInfoCountry.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0L) {
            // The same mask as the userName read guards this write, so the string here was freshly
            // read; null means some link of the chain was null.
            TextViewBindingAdapter.setText(this.etusername, mLoginViewmodelUserInfoUserNameGet);
        }
        // Only a pass with 0x10 attaches watchers. After setLoginViewmodel alone, the existing
        // watchers stay, and they pick up the new model because they read mLoginViewmodel each
        // time the text changes.
        if ((dirtyFlags & 0x10L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etusername, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etusernameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etuserpassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etuserpasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvArea, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvAreaandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.etuserpassword, mLoginViewmodelUserInfoPasswordGet);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(this.tvArea, mLoginViewmodelUserInfoCountryGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): LoginViewmodel.userInfo.password
        flag 1 (0x2L): LoginViewmodel.userInfo.userName
        flag 2 (0x4L): LoginViewmodel.userInfo.country
        flag 3 (0x8L): LoginViewmodel
        flag 4 (0x10L): null
    flag mapping end*/
}
