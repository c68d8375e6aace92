/*
 * Serves as the abstract base for data-binding screens built on Fragmentation's SupportActivity.
 * onCreate runs a fixed sequence: the intent extras go to initParams, the subclass's getBinding
 * supplies the view tree, and the first TitleBar found there is set up and padded below a
 * transparent status bar. After that, afterCreate runs and a keyboard watcher starts. The class
 * also hides the soft keyboard when a touch starts outside the focused EditText, calls softdismiss
 * when the window grows back after the keyboard closes, and fetches DeviceInfo lazily and caches
 * it.
 */
package com.obvomex.tribit.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tool.event.EventManager;
import com.obvomex.tool.utils.BarUtils;
import com.obvomex.tool.utils.KeyboardUtils;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.ViewUtils;
import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.DeviceInfo;
import com.obvomex.tribit.utils.audio.AccessibilityUtils;
import com.obvomex.tribit.utils.audio.DeviceInfoManager;
import com.obvomex.widget.titlebar.TitleBar;
import com.obvomex.widget.titlebar.TitleBarArgument;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {
    // Private so that the Kotlin screens' `device` goes through getDevice()/setDevice().
    private            DeviceInfo                       device;
    /**
     * Holds the listener added in watchKeyboardHide. removeOnGlobalLayoutListener needs this same
     * instance to detach it.
     */
    public             ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public             View                             rootView;
    public             ViewDataBinding                  mBinding;
    /**
     * Stores the visible window height from the previous layout pass. It is 0 until the first pass
     * has been recorded.
     */
    public             int                              preHeight    = 0;
    public             TitleBar                         titleBar;
    public             boolean                          willFinish   = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        /**从启动器再次启动且任务已存在时直接结束*/
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Extras reach initParams before getBinding runs. A missing intent or missing extras
        // produce an empty Bundle, never null.
        initParams((getIntent() != null) && (getIntent().getExtras() != null) ? getIntent().getExtras() : new Bundle());
        mBinding = getBinding();
        mBinding.setLifecycleOwner(this);
        // rootView has to be set before initTitleBar and setupAccessibility, because both of them
        // work on it.
        rootView = mBinding.getRoot();
        initTitleBar();
        immerseSystemBar();
        // Runs after initTitleBar because getImmerseStatusBarView returns the title bar that
        // initTitleBar found.
        addImmerseViewPaddingTopEqualStatusBarHeight();
        setupAccessibility();
        afterCreate(saveInstanceState);
        watchKeyboardHide();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public void setTitleBar(CharSequence title) {
        setTitleBar(title, true);
    }

    public void setTitleBar(CharSequence title, boolean showBackIcon) {
        // When showBackIcon is false, both the icon and the click listener are null, so the bar
        // has no back button.
        setTitleBar(new TitleBarArgument()
                .setTitle(title)
                .setNavigationIconResource(showBackIcon ? R.drawable.icon_back : null)
                .setNavigationIconClickListener(showBackIcon ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                } : null));
    }

    public void setTitleBar(TitleBarArgument titleBar) {
        if (this.titleBar != null) {
            this.titleBar.applyTitleBarArgument(titleBar);
        }
    }

    public void initTitleBar() {
        if (titleBar == null) {
            // If the layout holds several TitleBars, only the element at index 0 is used. The
            // search is skipped when a subclass has already assigned the public titleBar field.
            List<TitleBar> elementList = ViewUtils.getAllSomeView(rootView, TitleBar.class);
            if (!elementList.isEmpty()) {
                titleBar = elementList.get(0);
            }
        }
        if (titleBar != null) {
            // Resets the title to empty, with the default back icon wired to onBackPressed, and
            // then paints the bar in colorPrimary.
            setTitleBar("");
            getTitleBar().setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary));
        }
    }

    /**
     * Subclasses can override this to choose which view gets the status bar padding. Returning
     * null skips the padding.
     */
    public View getImmerseStatusBarView() {
        return titleBar;
    }

    public final void addImmerseViewPaddingTopEqualStatusBarHeight() {
        if (getImmerseStatusBarView() != null) {
            BarUtils.addPaddingTopEqualStatusBarHeight(getImmerseStatusBarView());
        }
    }

    public void setStatusBarLightMode(boolean isLightMode) {
        BarUtils.setStatusBarLightMode(this, isLightMode);
    }

    public final void immerseSystemBar() {
        setStatusBarLightMode(false);
        BarUtils.transparentStatusBar(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only an ACTION_DOWN outside the focused EditText hides the keyboard. The event is
            // passed on to super in every case.
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            // Example: an EditText at screen position (100, 500) sized 200x80 spans x 100–300 and
            // y 500–580. A touch at (150, 520) is inside, so the result is false; a touch at (150,
            // 600) is outside, so the result is true. A touch exactly on an edge counts as outside
            // because the comparisons are strict.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (willFinish) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegist(this);
    }

    /**
     * Empty hook for subclasses, called from the layout listener set up in watchKeyboardHide.
     */
    public void softdismiss() {

    }

    public final void watchKeyboardHide() {
        final View decorView = getWindow().getDecorView();
        globalLayoutListener =
                () -> {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int currHeight = rect.height();
                    // The first pass only records the height. Example: a height of 1200 followed
                    // by 1900 is a rise of 700 px, which is over 200, so softdismiss runs. A
                    // falling height, as when the keyboard opens, never triggers it.
                    if (preHeight != 0) {
                        if (currHeight - preHeight > 200) {
                            /*判断小键盘隐藏*/
                            softdismiss();
                        }
                    }
                    preHeight = currHeight;
                };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the system defines no such dimension, and in that case the
        // height stays 0.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void setBottom() {
        // This does nothing below API 35, and also does nothing when the layout has no
        // ll_content_background view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // Android 15
            View view = findViewById(R.id.ll_content_background);
            if (view == null) {
                return;
            }
            int navigationBarHeight = getNavigationBarHeight();
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The left, top and right margins are reset to 0 rather than kept. The cast throws
            // ClassCastException unless the layout params are MarginLayoutParams.
            margin.setMargins(0, 0, 0, navigationBarHeight);
            view.setLayoutParams(margin);
        }
    }

    public void setupAccessibility() {
        AccessibilityUtils.setImportantForAccessibility(rootView, true);
    }

    public abstract void afterCreate(Bundle saveInstanceState);

    public Context getContext() {
        return this;
    }

    public abstract ViewDataBinding getBinding();

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public abstract void initParams(Bundle bundle);

    public DeviceInfo getDevice() {
        // The cached value is reused once it is non-null. If DeviceInfoManager returns null, it is
        // asked again on the next call.
        if (device == null) {
            device = DeviceInfoManager.INSTANCE.getDeviceInfo();
        }
        return device;
    }

    public void setDeviceInfo(DeviceInfo device) {
        this.device = device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }
}
