/*
 * Sets up the help web view screen with the same five-slot view mapping as the plain web view
 * screen, except that slot 0, the root, is cast to LinearLayout. setVariable routes the viewModel
 * variable into setViewModel, which only stores it. mDirtyFlags is the state that invalidateAll,
 * hasPendingBindings and executeBindings share under the object's lock.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;
import com.obvomex.tribit.modulecommon.webview.ViewModelWebview;

public class ActivityWebviewHelpBindingImpl extends ActivityWebviewHelpBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_web, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.rl_feedback, 4);
        sViewsWithIds.put(R.id.tv_connect, 5);
    }

    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public ActivityWebviewHelpBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityWebviewHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ProgressBar) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[5]
            , (WebView) bindings[2]
            );
        // The layout's root must be a LinearLayout; any other root class makes this cast throw.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that requestRebind only sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Always the single bit 0x2, whatever bits were set before, so a pending rebind
                // shows as a nonzero value.
                mDirtyFlags = 0x2L;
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

    /**
     * Any id other than 5 returns false and leaves mViewModel untouched. A value under id 5 that
     * is not a ViewModelWebview fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 5 is the generated binding id of the "viewModel" variable
        if (5 == variableId) {
            setViewModel((ViewModelWebview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; it does not mark mDirtyFlags or request a rebind.
     */
    @Override
    public void setViewModel(ViewModelWebview ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
