/*
 * The tabs are TextViews in one LinearLayout, the scroll view's only child. setViewPager builds
 * them and registers a pager callback. That callback stores the page position and scroll fraction
 * in currentTab and currentPositionOffset, which scrollToCurrentTab and onDraw read, and it
 * recolors the tabs when a page is selected. Nothing is shown until setViewPager has been called.
 */
package com.obvomex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Row of text tabs bound to a ViewPager2: tapping a tab selects its page, and an indicator line
 * under the tabs follows the pager while it scrolls. The tabs share the width of the view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Holds every tab; tab index equals page index.
     */
    public LinearLayout tabsContainer;
    public ViewPager2 viewPager;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Page at the left of the pager's visible area while it scrolls.
     */
    public int currentTab;
    /**
     * Fraction from 0 to 1 of the way toward the page after currentTab.
     */
    public float currentPositionOffset;

    /**
     * Both text colors are applied by updateTabSelection, so a change shows at the next selection.
     */
    public int textSelectColor = Color.parseColor("#333333");
    public int textUnselectColor = Color.parseColor("#999999");
    /**
     * Read only when setViewPager builds the tabs.
     */
    public float textSizeSp = 15;
    /**
     * Copies the select color once at construction; later changes to textSelectColor do not move
     * it.
     */
    public int indicatorColor = textSelectColor;
    public float indicatorHeight;
    public float indicatorWidth;
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the view's width so the weighted tabs can split it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp converted to pixels: 2dp tall, 20dp wide.
        indicatorHeight = 2 * density;
        indicatorWidth = 20 * density;
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the tabs to the pager, one tab per title. Calling it again replaces the tabs and the
     * binding.
     */
    public void setViewPager(ViewPager2 viewPager, List<String> titles) {
        if (this.viewPager != null && pageChangeCallback != null) {
            // Removes the old pager's callback so it stops moving this indicator.
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (this.viewPager.getCurrentItem() != position) {
                    this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 1 with offset 0.25 means the pager is a quarter of the way from page 1
                // to page 2.
                currentTab = position;
                currentPositionOffset = positionOffset;
                scrollToCurrentTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Sets the starting state directly, as the callback may not fire until the pager moves.
        currentTab = viewPager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabSelection(currentTab);
        invalidate();
    }

    public void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
    }

    /**
     * Keeps the current tab in view when the tabs are wider than the view.
     */
    public void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        // Example: tab left 300, width 100, offset 0.5 and view width 400 give 300 + 50 - 150 =
        // 200, which centers the moving tab; a negative result near the first tabs becomes 0.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // Returns early when there are no tabs yet.
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // The indicator slides between the two tabs: current 100 to 200, next 200 to 300, offset
        // 0.25 gives 125 to 225, so the center is at 175.
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2;
        indicatorPaint.setColor(indicatorColor);
        // The bar sits on the inner bottom edge, above any bottom padding.
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - indicatorWidth / 2, bottom - indicatorHeight,
                center + indicatorWidth / 2, bottom, indicatorPaint);
    }
}
