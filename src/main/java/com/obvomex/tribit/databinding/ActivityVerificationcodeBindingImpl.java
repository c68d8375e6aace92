/*
 * Two-way binding for the verification code screen. mapBindings fills a 13-slot array: the root at
 * 0, the six EditTexts and the resend button at 1 to 7 (found by their binding tags), and five
 * plain views at 8 to 12 (found by id). mDirtyFlags collects three bits, listed in the flag
 * mapping at the end, from setViewModel, the observed continueEnable and invalidateAll.
 * executeBindings takes a snapshot of those bits, clears them and copies view model values into
 * the views, while six InverseBindingListeners copy each EditText's text back through the view
 * model's et_1 to et_6 setters.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvomex.tribit.R;
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelVerifaicationCode;
import com.obvomex.widget.titlebar.TitleBar;

public class ActivityVerificationcodeBindingImpl extends ActivityVerificationcodeBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without expressions are listed here; slots 0 to 7 are located by the tags the
        // bound views carry, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.titlebar, 8);
        sViewsWithIds.put(R.id.tv_verify_title, 9);
        sViewsWithIds.put(R.id.tv_verify_tips, 10);
        sViewsWithIds.put(R.id.layout_verification_code, 11);
        sViewsWithIds.put(R.id.tv_back, 12);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public ActivityVerificationcodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: 0 for the root, 1 to 7 for the bound views and 8 to 12 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityVerificationcodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, which updateRegistration(0, ...)
        // uses for continueEnable.
        super(bindingComponent, root, 1
            , (Button) bindings[7]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (EditText) bindings[5]
            , (EditText) bindings[6]
            , (LinearLayout) bindings[11]
            , (TitleBar) bindings[8]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            );
        // Clears the binding tags on the bound views once mapBindings has used them to find those
        // views.
        this.btnResend.setTag(null);
        this.etNumber1.setTag(null);
        this.etNumber2.setTag(null);
        this.etNumber3.setTag(null);
        this.etNumber4.setTag(null);
        this.etNumber5.setTag(null);
        this.etNumber6.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Field initializers, including the six inverse listeners and mDirtyFlags, have already
        // run after super(), so the listeners exist when the scheduled pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit 0x4, which every section of executeBindings
                // tests: 0x4 & 0x7, 0x4 & 0x6 and 0x4 & 0x4 are all nonzero, so the first pass
                // writes every view and attaches the text watchers.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 5 is this layout's variable; other ids return false, and a value of another type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the "viewModel" variable
        if (5 == variableId) {
            setViewModel((ViewModelVerifaicationCode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, raises bit 0x2 so the next pass re-reads every view model value, notifies
     * observers of this binding about property 5, and requests a rebind.
     */
    @Override
    public void setViewModel(@Nullable ViewModelVerifaicationCode ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Local field 0 is the continueEnable ObservableBoolean registered during executeBindings; no
     * other local field exists, so any other id is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContinueEnable((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true makes the base class schedule a rebind; with bit 0x1 alone set, only the
     * resend button's enabled state is rewritten.
     */
    private boolean onChangeViewModelContinueEnable(ObservableBoolean ViewModelContinueEnable, int fieldId) {
        // field id 0 stands for any property change
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change arriving during the pass raises
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelContinueEnableGet = false;
        java.lang.String viewModelEt_5 = null;
        java.lang.String viewModelEt_6 = null;
        java.lang.String viewModelEt_3 = null;
        java.lang.String viewModelEt_4 = null;
        java.lang.String viewModelEt_1 = null;
        java.lang.String viewModelEt_2 = null;
        ObservableBoolean viewModelContinueEnable = null;
        // Reads mViewModel once into a local, so every read in this pass uses the same instance.
        ViewModelVerifaicationCode viewModel = mViewModel;

        // Any bit (mask 0x7) re-reads continueEnable; when the model is null, the
        // ObservableBoolean stays null and the button gets false.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.continueEnable
                    viewModelContinueEnable = viewModel.getContinueEnable();
                }
                // Points local field 0 at the current ObservableBoolean, or unregisters it when
                // null, so a new model's flag is watched and an old model's flag no longer reaches
                // onFieldChange.
                updateRegistration(0, viewModelContinueEnable);

                if (viewModelContinueEnable != null) {
                    // read viewModel.continueEnable.get()
                    viewModelContinueEnableGet = viewModelContinueEnable.get();
                }
        }
        // Only bit 0x2 or 0x4 re-reads the six strings. They come from plain getters with no
        // registration, so changing the et values in the model alone does not refresh the
        // EditTexts until the model is set again or everything is invalidated.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.et_5
                    viewModelEt_5 = viewModel.getEt_5();
                    // read viewModel.et_6
                    viewModelEt_6 = viewModel.getEt_6();
                    // read viewModel.et_3
                    viewModelEt_3 = viewModel.getEt_3();
                    // read viewModel.et_4
                    viewModelEt_4 = viewModel.getEt_4();
                    // read viewModel.et_1
                    viewModelEt_1 = viewModel.getEt_1();
                    // read viewModel.et_2
                    viewModelEt_2 = viewModel.getEt_2();
                }
        }
        // Example: when continueEnable flips, bit 0x1 is set; 0x1 & 0x7 is nonzero, so the button
        // updates, while 0x1 & 0x6 is zero, so the EditTexts keep what the user typed.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnResend.setEnabled(viewModelContinueEnableGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged, so a value
            // an inverse listener just wrote back does not rewrite the field and re-fire its
            // watcher; a null value on an empty field also counts as unchanged.
            TextViewBindingAdapter.setText(this.etNumber1, viewModelEt_1);
            TextViewBindingAdapter.setText(this.etNumber2, viewModelEt_2);
            TextViewBindingAdapter.setText(this.etNumber3, viewModelEt_3);
            TextViewBindingAdapter.setText(this.etNumber4, viewModelEt_4);
            TextViewBindingAdapter.setText(this.etNumber5, viewModelEt_5);
            TextViewBindingAdapter.setText(this.etNumber6, viewModelEt_6);
        }
        // Watchers are attached only on invalidate-all, once per full pass, and each calls its
        // listener's onChange after every text change; setTextWatcher replaces a watcher it
        // attached earlier rather than stacking another.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etNumber1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNumber2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNumber3, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNumber4, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber4androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNumber5, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber5androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNumber6, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNumber6androidTextAttrChanged);
        }
    }
    /**
     * Reads the current text and passes it to setEt_1; with no view model set, the edit is not
     * stored anywhere.
     */
    public InverseBindingListener etNumber1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_1
            //         is viewModel.setEt_1((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber1);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_1(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the first listener, for etNumber2 and et_2; the setter runs on each text change
     * without touching the dirty flags.
     */
    public InverseBindingListener etNumber2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_2
            //         is viewModel.setEt_2((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber2);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_2(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pushes the etNumber3 text into et_3 when a view model is set.
     */
    public InverseBindingListener etNumber3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_3
            //         is viewModel.setEt_3((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber3);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_3(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pushes the etNumber4 text into et_4; the locals are read in a different order than in the
     * first three listeners, with the same effect.
     */
    public InverseBindingListener etNumber4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_4
            //         is viewModel.setEt_4((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber4);
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_4(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pushes the etNumber5 text into et_5 when a view model is set.
     */
    public InverseBindingListener etNumber5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_5
            //         is viewModel.setEt_5((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber5);
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_5(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pushes the etNumber6 text into et_6; with a null model, the edit stays only in the view.
     */
    public InverseBindingListener etNumber6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_6
            //         is viewModel.setEt_6((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNumber6);
            // viewModel
            ViewModelVerifaicationCode viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setEt_6(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.continueEnable
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
