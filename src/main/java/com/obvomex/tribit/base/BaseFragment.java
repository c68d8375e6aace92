/*
 * Serves as the fragment counterpart of BaseActivity, built on Fragmentation's SupportFragment,
 * and splits its setup across the fragment lifecycle. onCreateView passes the arguments to
 * initParams and takes the root view from getBinding. onViewCreated then finds the TitleBar, pads
 * it below the status bar, applies the accessibility setup and calls afterCreate. The class also
 * records whether the fragment has ever been hidden, scopes findViewById to its own root view, and
 * fetches DeviceInfo lazily and caches it.
 */
package com.obvomex.tribit.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tool.event.EventArgument;
import com.obvomex.tool.utils.BarUtils;
import com.obvomex.tool.utils.ViewUtils;
import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.DeviceInfo;
import com.obvomex.tribit.utils.audio.AccessibilityUtils;
import com.obvomex.tribit.utils.audio.DeviceInfoManager;
import com.obvomex.widget.titlebar.TitleBar;
import com.obvomex.widget.titlebar.TitleBarArgument;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends SupportFragment {
    private DeviceInfo device;
    private View         rootView;
    private ViewDataBinding   mBinding;
    private TitleBar     titleBar;
    private boolean      isFirstVisible        = true;
    /** The context the fragment is attached to, set in onAttach. */
    protected Context    mContext;

    public abstract void afterCreate(Bundle bundle);

    public abstract ViewDataBinding getBinding(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initParams(Bundle bundle);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments reach initParams before getBinding runs. Missing arguments become an empty
        // Bundle.
        initParams(getArguments() == null ? new Bundle() : getArguments());
        mBinding = getBinding(inflater, container);
        rootView = mBinding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is already set by onCreateView at this point. Unlike the activity, this path
        // applies no default title or background color.
        initTitleBar();
        addImmerseViewPaddingTopEqualStatusBarHeight();
        setupAccessibility();
        afterCreate(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Cleared on the first hide and never set back to true. isFirstVisible therefore tells a
        // later onSupportVisible whether the fragment has been hidden before.
        isFirstVisible = false;
    }

    public void setTitleBar(CharSequence title) {
        setTitleBar(title, true);
    }

    public void setTitleBar(CharSequence title, boolean showBackIcon) {
        setTitleBar(new TitleBarArgument()
                .setTitle(title)
                .setNavigationIconResource(showBackIcon ? Integer.valueOf(R.mipmap.ic_nav_back) : null)
                .setNavigationIconClickListener(showBackIcon ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressedSupport();
                    }
                } : null));
    }

    /**
     * A null icon and a null listener give a bar with no back button.
     */
    public void setTitleBar(CharSequence title, @DrawableRes Integer navigationIconResource, View.OnClickListener navigationIconClickListener) {
        setTitleBar(new TitleBarArgument().setTitle(title).setNavigationIconResource(navigationIconResource).setNavigationIconClickListener(navigationIconClickListener));
    }

    public void setTitleBar(TitleBarArgument titleBar) {
        if (this.titleBar != null) {
            this.titleBar.applyTitleBarArgument(titleBar);
        }

    }

    public void initTitleBar() {
        if (titleBar == null) {
            // A null list is tolerated here. When several TitleBars exist, only the element at
            // index 0 is used.
            List<TitleBar> elementList = ViewUtils.getAllSomeView(rootView, TitleBar.class);
            if (elementList != null && !elementList.isEmpty()) {
                titleBar = elementList.get(0);
            }
        }
    }

    public View getImmerseStatusBarView() {
        return titleBar;
    }

    private void addImmerseViewPaddingTopEqualStatusBarHeight() {
        if (getImmerseStatusBarView() != null) {
            BarUtils.addPaddingTopEqualStatusBarHeight(getImmerseStatusBarView());
        }
    }

    public void setupAccessibility() {
        AccessibilityUtils.setImportantForAccessibility(rootView, true);
    }

    @Subscribe
    public void onEvent(EventArgument argument) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only this fragment's root view. Before onCreateView has run, rootView is null
        // and this call throws NullPointerException.
        return rootView.findViewById(id);
    }

    public boolean isFirstVisible() {
        return isFirstVisible;
    }

    public View getRootView() {
        return rootView;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public DeviceInfo getDevice() {
        // The cached value is reused once it is non-null. If DeviceInfoManager returns null, it is
        // asked again on the next call.
        if (device == null) {
            device = DeviceInfoManager.INSTANCE.getDeviceInfo();
        }
        return device;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }
}
