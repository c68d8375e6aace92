package com.obvomex.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab buttons (icon above title) that switches the pages of a fragment container. Tabs
 * are added with addItem in display order and laid out by build(); the selected tab shows its
 * "after" icon and color and its page, the others are hidden.
 */
public class BottomBar extends LinearLayout {

    /**
     * Told which page a tap switched to.
     */
    public interface onPageChangeListener {
        void onChange(int index);
    }

    /**
     * When set, a tap only reports its position here and the listener switches pages itself with
     * refreshView.
     */
    public interface OnBottomClickListener {
        void onClick(int position);
    }

    public final List<BottomBarItem> items = new ArrayList<>();
    public final List<View> itemViews = new ArrayList<>();
    public FragmentManager fragmentManager;
    public int containerId;
    public onPageChangeListener pageChangeListener;
    public OnBottomClickListener onBottomClickListener;
    public int titleBeforeColor = Color.GRAY;
    public int titleAfterColor = Color.BLACK;
    public int currentIndex;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setContainer(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setContainer(FragmentManager fragmentManager, int containerId, onPageChangeListener listener) {
        setContainer(fragmentManager, containerId);
        this.pageChangeListener = listener;
    }

    /**
     * Title colors of an unselected and of the selected tab.
     */
    public void setTitleBeforeAndAfterColor(int beforeColor, int afterColor) {
        this.titleBeforeColor = beforeColor;
        this.titleAfterColor = afterColor;
    }

    /**
     * @param arguments  set as the fragment's arguments when not null
     * @param iconBefore icon of the tab while unselected
     * @param iconAfter  icon of the tab while selected
     */
    public void addItem(Fragment fragment, Bundle arguments, String title, int iconBefore, int iconAfter) {
        items.add(new BottomBarItem(fragment, arguments, title, iconBefore, iconAfter));
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.onBottomClickListener = listener;
    }

    /**
     * Creates the tab buttons, adds every page to the container and shows the current one.
     */
    public void build() {
        removeAllViews();
        itemViews.clear();
        for (int i = 0; i < items.size(); i++) {
            View view = createItemView(items.get(i));
            final int position = i;
            view.setOnClickListener(v -> onItemClick(position));
            LayoutParams params = getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            addView(view, params);
            itemViews.add(view);
        }
        if (currentIndex >= items.size()) currentIndex = 0;
        if (fragmentManager != null && !items.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < items.size(); i++) {
                Fragment fragment = items.get(i).fragment;
                if (!fragment.isAdded()) transaction.add(containerId, fragment);
                if (i == currentIndex) transaction.show(fragment);
                else transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        updateItemViews();
    }

    /**
     * Selects a tab and its page without telling the page-change listener.
     */
    public void setCheckedIndex(int index) {
        refreshView(index);
    }

    /**
     * Makes the tab at index the selected one and shows its page.
     */
    public void refreshView(int index) {
        if (index < 0 || index >= items.size()) return;
        if (fragmentManager != null && index != currentIndex) {
            fragmentManager.beginTransaction()
                    .hide(items.get(currentIndex).fragment)
                    .show(items.get(index).fragment)
                    .commitAllowingStateLoss();
        }
        currentIndex = index;
        updateItemViews();
    }

    public Fragment getCurrentFragment() {
        if (currentIndex >= items.size()) return null;
        return items.get(currentIndex).fragment;
    }

    public void onItemClick(int position) {
        if (onBottomClickListener != null) {
            onBottomClickListener.onClick(position);
            return;
        }
        refreshView(position);
        if (pageChangeListener != null) pageChangeListener.onChange(position);
    }

    public View createItemView(BottomBarItem item) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (4 * density);
        layout.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = (int) (24 * density);
        layout.addView(icon, new LayoutParams(size, size));

        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(2); // a long title wraps under its icon
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (2 * density);
        layout.addView(title, titleParams);
        return layout;
    }

    public void updateItemViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            boolean selected = i == currentIndex;
            ViewGroup view = (ViewGroup) itemViews.get(i);
            BottomBarItem item = items.get(i);
            view.setSelected(selected);
            ((ImageView) view.getChildAt(0)).setImageResource(selected ? item.iconAfter : item.iconBefore);
            ((TextView) view.getChildAt(1)).setTextColor(selected ? titleAfterColor : titleBeforeColor);
        }
    }
}
