/*
 * Binds a feedback form's seven text inputs, in both directions, to the FeedBack object held in a
 * LiveData of a feedback view model. Changes from the model side arrive as a LiveData change or a
 * new view model; each sets a bit in mDirtyFlags and requests a rebind. executeBindings then reads
 * every FeedBack getter and writes all seven texts at once. Typed text flows back through seven
 * InverseBindingListener fields, each calling the matching FeedBack setter on the LiveData's
 * current value. The constructor ends with invalidateAll, whose first pass attaches the text
 * watchers and fills the views.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.FeedBack;
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack;

public class ActivityReportIssuesBindingImpl extends ActivityReportIssuesBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;

    static {
        // Indices 8 to 17 are views reached only by id. Indices 0 to 7 are the root and the seven
        // expression-bound views, located through their layout tags, which is why the constructor
        // asks mapBindings for 18 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bouncescrollview, 8);
        sViewsWithIds.put(R.id.layout_choose_device, 9);
        sViewsWithIds.put(R.id.tv_select_device, 10);
        sViewsWithIds.put(R.id.iv_changepassword_arrorright, 11);
        sViewsWithIds.put(R.id.tv_problem_count, 12);
        sViewsWithIds.put(R.id.tv_which_count, 13);
        sViewsWithIds.put(R.id.tv_you_count, 14);
        sViewsWithIds.put(R.id.tv_scene_count, 15);
        sViewsWithIds.put(R.id.tv_photo, 16);
        sViewsWithIds.put(R.id.recycler_view, 17);
    }

    /**
     * Inverse binding for the email view: it reads the text and passes it to setEmail on the
     * FeedBack currently held by viewmodel.getFeedback(). A null view model, a null LiveData or a
     * null current value drops the text. The object is changed in place and the LiveData is not
     * set again here, so this path does not mark the binding dirty.
     */
    public InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String email = TextViewBindingAdapter.getTextString(etEmail);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setEmail(email);
            }
        }
    };
    /**
     * Same path for the order view, storing the text with setOrderId.
     */
    public InverseBindingListener etOrderandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String order = TextViewBindingAdapter.getTextString(etOrder);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setOrderId(order);
            }
        }
    };
    /**
     * Same path for the problem view, storing the text with setProblemMark.
     */
    public InverseBindingListener etProblemandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String problem = TextViewBindingAdapter.getTextString(etProblem);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setProblemMark(problem);
            }
        }
    };
    /**
     * Same path for the scene view, storing the text with setSceneMark.
     */
    public InverseBindingListener etSceneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String scene = TextViewBindingAdapter.getTextString(etScene);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setSceneMark(scene);
            }
        }
    };
    /**
     * Same path; this view's text goes to setConnectedBtMark, and executeBindings sends
     * getConnectedBtMark back to this same view. The setter and the getter must therefore be
     * changed together.
     */
    public InverseBindingListener etWhichDeviceandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String whichDevice = TextViewBindingAdapter.getTextString(etWhichDevice);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setConnectedBtMark(whichDevice);
            }
        }
    };
    /**
     * Same path; this view's text goes to setOperationMark and comes back from getOperationMark.
     */
    public InverseBindingListener etYouDidandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String youDid = TextViewBindingAdapter.getTextString(etYouDid);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setOperationMark(youDid);
            }
        }
    };
    /**
     * Same path for the device-name view, which pairs with setAssociatedDevices and
     * getAssociatedDevices.
     */
    public InverseBindingListener tvDeviceNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String deviceName = TextViewBindingAdapter.getTextString(tvDeviceName);
            ViewModelFeedBack viewmodel = mViewmodel;
            FeedBack feedback = null;
            LiveData<FeedBack> viewmodelFeedback = null;
            if (viewmodel != null) {
                viewmodelFeedback = viewmodel.getFeedback();
            }
            if (viewmodelFeedback != null) {
                feedback = viewmodelFeedback.getValue();
            }
            if (feedback != null) {
                feedback.setAssociatedDevices(deviceName);
            }
        }
    };

    @NonNull
    public final LinearLayout mboundView0;

    /**
     * Bit meanings are 0x1 feedback LiveData changed, 0x2 view model replaced and 0x4 full
     * invalidation. Starting at -1 keeps every bit set until the constructor's invalidateAll
     * replaces the value with 0x4.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings collects the 18 views by index before the second constructor casts them.
     */
    public ActivityReportIssuesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public ActivityReportIssuesBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the feedback LiveData registered
        // in executeBindings. Each cast must match the view type at its index, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 1
                , (com.obvomex.widget.BounceScrollView) bindings[8]
                , (com.obvomex.widget.xedittext.XEditText) bindings[7]
                , (com.obvomex.widget.xedittext.XEditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.RelativeLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                );
        // Clearing the tags on the seven editable views and the root removes the layout markers
        // that mapBindings used to locate them.
        this.etEmail.setTag(null);
        this.etOrder.setTag(null);
        this.etProblem.setTag(null);
        this.etScene.setTag(null);
        this.etWhichDevice.setTag(null);
        this.etYouDid.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // This must come last, because the rebind it requests attaches the watchers and fills the
        // seven texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set. Both the value mask 0x7 and the watcher mask 0x4 include it, so
                // the first pass does both jobs.
                mDirtyFlags = 0x4L;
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
        // Only variable id 6 is accepted, and any other id returns false. A value of another type
        // throws ClassCastException.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 lies inside mask 0x7 but outside 0x4. Swapping the view model therefore
            // refreshes all seven texts and re-registers the LiveData, but leaves the watchers as
            // they are. For example, 0x2 & 0x7 = 0x2 runs the value block, while 0x2 & 0x4 = 0
            // skips the watchers.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one in use. Any other slot returns false, meaning nothing was
        // invalidated.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFeedback((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.FeedBack>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelFeedback(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.FeedBack> Viewmodel_feedback, int fieldId) {
        // A change in the observed LiveData arrives with field id 0. Other ids leave the flags
        // unchanged.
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
        // Snapshot and clear under the lock, so a change during the pass sets new bits and
        // triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelFeedbackConnectedBtMark = null;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.FeedBack> viewmodelFeedback = null;
        java.lang.String viewmodelFeedbackOrderId = null;
        java.lang.String viewmodelFeedbackProblemMark = null;
        java.lang.String viewmodelFeedbackAssociatedDevices = null;
        com.obvomex.tribit.bean.FeedBack viewmodelFeedbackGetValue = null;
        java.lang.String viewmodelFeedbackOperationMark = null;
        java.lang.String viewmodelFeedbackEmail = null;
        java.lang.String viewmodelFeedbackSceneMark = null;
        com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack viewmodel = mViewmodel;

        // Every bit leads into this block, so any dirty state rereads all seven values. FeedBack
        // is read through plain getters, so there is no per-field tracking to narrow the work.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewmodel != null) {
                    // read viewmodel.feedback
                    viewmodelFeedback = viewmodel.getFeedback();
                }
                // Points slot 0's observer at the current LiveData, or unregisters it when the
                // view model or its LiveData is null. Updates to a replaced view model's LiveData
                // then stop marking this binding dirty. The observation only takes effect once a
                // lifecycle owner has been set on the binding.
                updateLiveDataRegistration(0, viewmodelFeedback);


                if (viewmodelFeedback != null) {
                    // read viewmodel.feedback.getValue()
                    viewmodelFeedbackGetValue = viewmodelFeedback.getValue();
                }


                // When the LiveData holds null, all seven strings stay null and the views below
                // are cleared.
                if (viewmodelFeedbackGetValue != null) {
                    // read viewmodel.feedback.getValue().getConnectedBtMark()
                    viewmodelFeedbackConnectedBtMark = viewmodelFeedbackGetValue.getConnectedBtMark();
                    // read viewmodel.feedback.getValue().getOrderId()
                    viewmodelFeedbackOrderId = viewmodelFeedbackGetValue.getOrderId();
                    // read viewmodel.feedback.getValue().getProblemMark()
                    viewmodelFeedbackProblemMark = viewmodelFeedbackGetValue.getProblemMark();
                    // read viewmodel.feedback.getValue().getAssociatedDevices()
                    viewmodelFeedbackAssociatedDevices = viewmodelFeedbackGetValue.getAssociatedDevices();
                    // read viewmodel.feedback.getValue().getOperationMark()
                    viewmodelFeedbackOperationMark = viewmodelFeedbackGetValue.getOperationMark();
                    // read viewmodel.feedback.getValue().getEmail()
                    viewmodelFeedbackEmail = viewmodelFeedbackGetValue.getEmail();
                    // read viewmodel.feedback.getValue().getSceneMark()
                    viewmodelFeedbackSceneMark = viewmodelFeedbackGetValue.getSceneMark();
                }
        }
        // Uses the same mask as the read block, so every field is pushed on every pass. The
        // adapter's setText skips any view whose text already matches, so a field being typed in
        // is not reset.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, viewmodelFeedbackEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etOrder, viewmodelFeedbackOrderId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etProblem, viewmodelFeedbackProblemMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etScene, viewmodelFeedbackSceneMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etWhichDevice, viewmodelFeedbackConnectedBtMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etYouDid, viewmodelFeedbackOperationMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewmodelFeedbackAssociatedDevices);
        }
        // Runs only on a full invalidation. Each watcher forwards edits to the listener field of
        // the same view.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etOrder, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etOrderandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProblem, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etProblemandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etScene, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSceneandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWhichDevice, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etWhichDeviceandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etYouDid, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etYouDidandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDeviceName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvDeviceNameandroidTextAttrChanged);
        }
    }
}
