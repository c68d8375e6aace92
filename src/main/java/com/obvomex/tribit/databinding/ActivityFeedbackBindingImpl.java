/*
 * Keeps the feedback screen's email field, problem field and device-name text in step with the
 * FeedBack value held in the view model's feedback LiveData, in both directions. Setting the view
 * model, or a change in that LiveData, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes those bits under the object lock, re-registers the LiveData observer
 * and copies the three strings into the views. On a pass that follows invalidateAll, it also
 * attaches text watchers. Those watchers drive the three inverse listeners, which write edited
 * text back into the same FeedBack object. Views without expressions are only looked up and passed
 * to the base class.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view resource ids to slots in the bindings array for views that carry an id but no
        // expression; slots 4 to 11 are filled this way, which is why mapBindings is asked for 12
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bouncescrollview, 4);
        sViewsWithIds.put(R.id.tv_problem, 5);
        sViewsWithIds.put(R.id.tv_problem_count, 6);
        sViewsWithIds.put(R.id.tv_device, 7);
        sViewsWithIds.put(R.id.layout_choose_device, 8);
        sViewsWithIds.put(R.id.iv_changepassword_arrorright, 9);
        sViewsWithIds.put(R.id.tv_email, 10);
        sViewsWithIds.put(R.id.btnConfirm, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener etEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the watcher attached to etEmail sees a text change. It reads the current text
        // and walks mViewmodel, then its feedback LiveData, then that LiveData's current value.
        // The edit is stored only if all three are non-null; otherwise it is dropped without
        // error.
        @Override
        public void onChange() {
            // Inverse of viewmodel.feedback.getEmail()
            //         is viewmodel.feedback.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // localize variables for thread safety
            // viewmodel.feedback
            androidx.lifecycle.LiveData<com.obvomex.tribit.bean.FeedBack> viewmodelFeedback = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack viewmodel = mViewmodel;
            // viewmodel.feedback != null
            boolean viewmodelFeedbackJavaLangObjectNull = false;
            // viewmodel.feedback.getValue()
            com.obvomex.tribit.bean.FeedBack viewmodelFeedbackGetValue = null;
            // viewmodel.feedback.getValue() != null
            boolean viewmodelFeedbackGetValueJavaLangObjectNull = false;



            // Each level is checked before the next is read, so an unset view model or an empty
            // LiveData never throws here.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelFeedback = viewmodel.getFeedback();

                viewmodelFeedbackJavaLangObjectNull = (viewmodelFeedback) != (null);
                if (viewmodelFeedbackJavaLangObjectNull) {


                    viewmodelFeedbackGetValue = viewmodelFeedback.getValue();

                    viewmodelFeedbackGetValueJavaLangObjectNull = (viewmodelFeedbackGetValue) != (null);
                    if (viewmodelFeedbackGetValueJavaLangObjectNull) {




                        // Writes into the FeedBack object the LiveData already holds; the LiveData
                        // itself is not given a new value here.
                        viewmodelFeedbackGetValue.setEmail(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same null-checked walk as the email listener, but copies etProblem's text into the FeedBack
     * problem mark.
     */
    public androidx.databinding.InverseBindingListener etProblemandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.feedback.getProblemMark()
            //         is viewmodel.feedback.setProblemMark((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etProblem);
            // localize variables for thread safety
            // viewmodel.feedback
            androidx.lifecycle.LiveData<com.obvomex.tribit.bean.FeedBack> viewmodelFeedback = null;
            // viewmodel.feedback.getValue()
            com.obvomex.tribit.bean.FeedBack viewmodelFeedbackGetValue = null;
            // viewmodel.feedback.getValue() != null
            boolean viewmodelFeedbackGetValueJavaLangObjectNull = false;
            // viewmodel.feedback != null
            boolean viewmodelFeedbackJavaLangObjectNull = false;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelFeedback = viewmodel.getFeedback();

                viewmodelFeedbackJavaLangObjectNull = (viewmodelFeedback) != (null);
                if (viewmodelFeedbackJavaLangObjectNull) {


                    viewmodelFeedbackGetValue = viewmodelFeedback.getValue();

                    viewmodelFeedbackGetValueJavaLangObjectNull = (viewmodelFeedbackGetValue) != (null);
                    if (viewmodelFeedbackGetValueJavaLangObjectNull) {




                        viewmodelFeedbackGetValue.setProblemMark(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same null-checked walk again, copying tvDeviceName's text into the FeedBack
     * associated-devices string.
     */
    public androidx.databinding.InverseBindingListener tvDeviceNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.feedback.getAssociatedDevices()
            //         is viewmodel.feedback.setAssociatedDevices((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvDeviceName);
            // localize variables for thread safety
            // viewmodel.feedback
            androidx.lifecycle.LiveData<com.obvomex.tribit.bean.FeedBack> viewmodelFeedback = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack viewmodel = mViewmodel;
            // viewmodel.feedback.getValue()
            com.obvomex.tribit.bean.FeedBack viewmodelFeedbackGetValue = null;
            // viewmodel.feedback.getValue() != null
            boolean viewmodelFeedbackGetValueJavaLangObjectNull = false;
            // viewmodel.feedback != null
            boolean viewmodelFeedbackJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelFeedback = viewmodel.getFeedback();

                viewmodelFeedbackJavaLangObjectNull = (viewmodelFeedback) != (null);
                if (viewmodelFeedbackJavaLangObjectNull) {


                    viewmodelFeedbackGetValue = viewmodelFeedback.getValue();

                    viewmodelFeedbackGetValueJavaLangObjectNull = (viewmodelFeedbackGetValue) != (null);
                    if (viewmodelFeedbackGetValueJavaLangObjectNull) {




                        viewmodelFeedbackGetValue.setAssociatedDevices(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };

    /**
     * Collects the layout's views into a 12-slot array in a single pass over the hierarchy and
     * delegates to the array constructor.
     */
    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observable local field, the feedback LiveData,
        // at index 0. Slots 0 to 3 hold the root and the three views with expressions; slots 4 to
        // 11 come from sViewsWithIds. The casts must match the view types in the layout.
        super(bindingComponent, root, 1
            , (com.obvomex.widget.BounceScrollView) bindings[4]
            , (android.widget.Button) bindings[11]
            , (com.obvomex.widget.xedittext.XEditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings used to find these views, leaving the tag free for
        // other use.
        this.etEmail.setTag(null);
        this.etProblem.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first full bind, which also attaches the text watchers.
        invalidateAll();
    }

    /**
     * Replaces all flags with 0x4 alone. In executeBindings, 0x4 & 0x7 is non-zero, so the texts
     * are refreshed, and 0x4 & 0x4 is non-zero, so the watchers are attached too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, that is, while a change has not yet been applied by
     * executeBindings.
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
     * Accepts only variable id 6, which it passes to setViewmodel; any other id is ignored and
     * returns false so the caller knows it was not set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 only. The next executeBindings then re-reads the texts, because 0x2 & 0x7 is
     * non-zero, but does not reattach the watchers, because 0x2 & 0x4 is zero. The same id 6 is
     * announced to property listeners.
     */
    public void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Local field 0 is the feedback LiveData registered in executeBindings; changes from any other
     * field index are ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFeedback((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.FeedBack>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1 and returns true, and a true result is what makes the binding
     * schedule a rebind; other ids change nothing.
     */
    public final boolean onChangeViewmodelFeedback(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.FeedBack> ViewmodelFeedback, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views. Reads and writes are grouped by which dirty bits they
     * depend on.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together under the lock means a change that arrives while
        // this method runs sets fresh bits and is picked up by a later pass, not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelFeedbackEmail = null;
        java.lang.String viewmodelFeedbackAssociatedDevices = null;
        // localize variables for thread safety
        // viewmodel.feedback
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.FeedBack> viewmodelFeedback = null;
        com.obvomex.tribit.bean.FeedBack viewmodelFeedbackGetValue = null;
        java.lang.String viewmodelFeedbackProblemMark = null;
        // viewmodel
        com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack viewmodel = mViewmodel;

        // Any of the three bits requires the view model chain to be read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.feedback
                    viewmodelFeedback = viewmodel.getFeedback();
                }
                // Called on every such pass, even with null, so that the observer moves to the
                // current view model's LiveData, or is dropped when there is none.
                updateLiveDataRegistration(0, viewmodelFeedback);


                if (viewmodelFeedback != null) {
                    // read viewmodel.feedback.getValue()
                    viewmodelFeedbackGetValue = viewmodelFeedback.getValue();
                }


                // If the LiveData holds no value, all three strings stay null and the views are
                // given null text below.
                if (viewmodelFeedbackGetValue != null) {
                    // read viewmodel.feedback.getEmail()
                    viewmodelFeedbackEmail = viewmodelFeedbackGetValue.getEmail();
                    // read viewmodel.feedback.getProblemMark()
                    viewmodelFeedbackProblemMark = viewmodelFeedbackGetValue.getProblemMark();
                    // read viewmodel.feedback.getAssociatedDevices()
                    viewmodelFeedbackAssociatedDevices = viewmodelFeedbackGetValue.getAssociatedDevices();
                }
        }
        // The texts are pushed under the same mask that triggered the reads above, so they always
        // use the values just read.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, viewmodelFeedbackEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etProblem, viewmodelFeedbackProblemMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewmodelFeedbackAssociatedDevices);
        }
        // Only bit 0x4, set by invalidateAll, attaches the watchers. Each watcher carries its
        // inverse listener, so user edits flow back into FeedBack.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProblem, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etProblemandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDeviceName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvDeviceNameandroidTextAttrChanged);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.feedback
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
