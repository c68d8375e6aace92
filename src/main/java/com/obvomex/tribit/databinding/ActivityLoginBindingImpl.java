/*
 * Binds a login layout to a ViewModelLogin so that the text of the username field, the password
 * field and the area view stays in step with the userName, password and country observable fields
 * of the view model's userInfo. Each change records a bit in mDirtyFlags under the object's lock
 * and asks for a rebind. executeBindings then takes and clears those bits, re-reads only the
 * fields whose masks match and pushes their text to the views. In the other direction, three
 * inverse listeners copy view text back into the fields; they are attached as text watchers only
 * in a pass where bit 0x10, set by invalidateAll, is present.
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

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this layout.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each plain view id to its slot in the bindings array, slots 4 to 27. Slots 0 to 3 are
     * not listed here: they hold the scroll view, the area view and the two edit fields, which
     * mapBindings locates by the tags that the constructor later clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.tv_select_server, 5);
        sViewsWithIds.put(R.id.tv_sign_in, 6);
        sViewsWithIds.put(R.id.layout_area, 7);
        sViewsWithIds.put(R.id.view_area, 8);
        sViewsWithIds.put(R.id.layout_username, 9);
        sViewsWithIds.put(R.id.view_username, 10);
        sViewsWithIds.put(R.id.layout_password, 11);
        sViewsWithIds.put(R.id.view_password, 12);
        sViewsWithIds.put(R.id.tv_forget_password, 13);
        sViewsWithIds.put(R.id.btn_login, 14);
        sViewsWithIds.put(R.id.ll_shake, 15);
        sViewsWithIds.put(R.id.iv_agree, 16);
        sViewsWithIds.put(R.id.tv_privacy, 17);
        sViewsWithIds.put(R.id.tv_or, 18);
        sViewsWithIds.put(R.id.ll_third, 19);
        sViewsWithIds.put(R.id.iv_facebook, 20);
        sViewsWithIds.put(R.id.iv_google, 21);
        sViewsWithIds.put(R.id.iv_wx, 22);
        sViewsWithIds.put(R.id.ln_register, 23);
        sViewsWithIds.put(R.id.tv_no_account, 24);
        sViewsWithIds.put(R.id.tv_to_register, 25);
        sViewsWithIds.put(R.id.iv_next, 26);
        sViewsWithIds.put(R.id.btn_guest, 27);
    }
    /**
     * Runs when the username field's text changes and writes that text into userInfo.userName. If
     * the view model, its userInfo or the field is null, the text is dropped. Setting the field
     * fires onFieldChange with local id 1, which marks bit 0x2 and schedules a rebind that writes
     * the same text back. TextViewBindingAdapter.setText leaves the view alone when the text is
     * unchanged, so the round trip stops there.
     */
    public InverseBindingListener etusernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.userName.get()
            //         is mLoginViewmodel.userInfo.userName.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etusername);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginBindingImpl.this.mLoginViewmodel;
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
     * Follows the same path for the password field: its text goes to userInfo.password, and the
     * resulting change marks bit 0x1 through local id 0.
     */
    public InverseBindingListener etuserpasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.password.get()
            //         is mLoginViewmodel.userInfo.password.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etuserpassword);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginBindingImpl.this.mLoginViewmodel;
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
     * Copies the area view's text into userInfo.country, marking bit 0x4 through local id 2. As
     * with the other listeners, a null link anywhere in the chain makes it a no-op.
     */
    public InverseBindingListener tvAreaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLoginViewmodel.userInfo.country.get()
            //         is mLoginViewmodel.userInfo.country.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvArea);
            // localize variables for thread safety
            ViewModelLogin mLoginViewmodel = ActivityLoginBindingImpl.this.mLoginViewmodel;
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
     * Pending-update bits: 0x1 password, 0x2 userName, 0x4 country, 0x8 view model replaced, 0x10
     * full refresh. It starts as -1 with every bit set, but the constructor's call to
     * invalidateAll overwrites it with 0x10 before the first pass.
     */
    public long mDirtyFlags = -1L;

    /**
     * Inflation entry point: mapBindings walks the root and fills an array of 28 slots, indexes 0
     * to 27, which the next constructor unpacks.
     */
    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast picks one slot for one superclass parameter, so the order here must match the
     * parameter order of ActivityLoginBinding's constructor. The 3 passed first is the number of
     * observable registrations, local ids 0 to 2, used by executeBindings.
     */
    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (Button) bindings[27]
            , (Button) bindings[14]
            , (XEditText) bindings[2]
            , (XEditText) bindings[3]
            , (ImageView) bindings[16]
            , (ImageView) bindings[4]
            , (ImageView) bindings[20]
            , (ImageView) bindings[21]
            , (ImageView) bindings[26]
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[23]
            , (NestedScrollView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[24]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[25]
            , (View) bindings[8]
            , (View) bindings[12]
            , (View) bindings[10]
            );
        // The tags served only to locate these four views during mapBindings, so they are cleared
        // once the fields are assigned. setRootTag then marks root as belonging to this binding.
        this.etusername.setTag(null);
        this.etuserpassword.setTag(null);
        this.nsLogin.setTag(null);
        this.tvArea.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which installs the text watchers and reads every field.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with the single 0x10 bit rather than adding to them. Because every
     * mask in executeBindings includes 0x10, the next pass still refreshes all three texts and
     * also reattaches the watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is left in mDirtyFlags, that is, between a change being recorded
     * and executeBindings clearing the bits. The check is made under the same lock the setters
     * use.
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
     * Only variable id 3 is handled, routed to setLoginViewmodel. Any other id returns false, so
     * the caller knows the variable does not belong to this layout. A non-null object of another
     * type passed with id 3 fails the cast with ClassCastException.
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
     * Stores the new view model before setting bit 0x8, so the next executeBindings reads from it.
     * Bit 0x8 is in all three field masks, so all three texts are re-read and their registrations
     * move to the new model's fields. notifyPropertyChanged(3) tells observers of this binding
     * that variable 3 changed.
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
     * Dispatches by the local id given to updateRegistration: 0 is password, 1 is userName, 2 is
     * country. Any other id, or a change the handler declines, returns false, and no rebind is
     * scheduled.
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
     * ObservableField.set notifies with field id 0, which this accepts by marking bit 0x1 and
     * returning true so a rebind follows. Any other field id is ignored.
     */
    public final boolean onChangeLoginViewmodelUserInfoPassword(ObservableField LoginViewmodelUserInfoPassword, int fieldId) {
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
     * Applies the same check as the password handler, marking bit 0x2 for userName.
     */
    public final boolean onChangeLoginViewmodelUserInfoUserName(ObservableField LoginViewmodelUserInfoUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Applies the same check, marking bit 0x4 for country.
     */
    public final boolean onChangeLoginViewmodelUserInfoCountry(ObservableField LoginViewmodelUserInfoCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass: it reads the three strings whose bits are pending, updates the observer
     * registrations, then writes text and watchers to the views. A field whose chain is null
     * yields a null string, which setText applies as empty text.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and zeroes them in one locked step. A change recorded while this pass
        // runs therefore sets fresh bits and triggers another pass instead of being lost.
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

        // 0x1f covers all five bits. When none is set, the whole read block is skipped, and no
        // view below is touched, since every write needs one of these bits.
        if ((dirtyFlags & 0x1fL) != 0) {
            // mLoginViewmodel.userInfo
            UserInfo mLoginViewmodelUserInfo = null;
            if (mLoginViewmodel != null) {
                // read mLoginViewmodel.userInfo
                mLoginViewmodelUserInfo = mLoginViewmodel.userInfo;
            }

            // 0x19 is password, view model and full refresh. Example: a userName edit sets only
            // 0x2, and 0x2 & 0x19 is 0, so the password is neither re-read nor rewritten.
            if ((dirtyFlags & 0x19L) != 0) {
                // mLoginViewmodel.userInfo.password
                ObservableField<String> mLoginViewmodelUserInfoPassword = null;
                if (mLoginViewmodelUserInfo != null) {
                    // read mLoginViewmodel.userInfo.password
                    mLoginViewmodelUserInfoPassword = mLoginViewmodelUserInfo.password;
                }
                // Moves registration slot 0 to the current password field, so its later changes
                // reach onFieldChange with id 0. Passing null, when the chain is broken, just
                // drops the earlier registration.
                updateRegistration(0, mLoginViewmodelUserInfoPassword);

                if (mLoginViewmodelUserInfoPassword != null) {
                    // read mLoginViewmodel.userInfo.password.get()
                    mLoginViewmodelUserInfoPasswordGet = mLoginViewmodelUserInfoPassword.get();
                }
            }
            // 0x1a is userName, view model and full refresh; the userName registration uses slot
            // 1.
            if ((dirtyFlags & 0x1aL) != 0) {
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
            // 0x1c is country, view model and full refresh, with registration slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {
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
        if ((dirtyFlags & 0x1aL) != 0) {
            // This write is guarded by the same mask as the userName read, so the string is
            // freshly read; null here means the chain was broken, not that the read was skipped.
            TextViewBindingAdapter.setText(this.etusername, mLoginViewmodelUserInfoUserNameGet);
        }
        // Watchers are attached only in a pass with bit 0x10, so replacing the view model alone
        // keeps the ones already on the views. They read mLoginViewmodel whenever text changes, so
        // they still follow the new model.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etusername, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etusernameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etuserpassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etuserpasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvArea, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvAreaandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.etuserpassword, mLoginViewmodelUserInfoPasswordGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvArea, mLoginViewmodelUserInfoCountryGet);
        }
    }
}
