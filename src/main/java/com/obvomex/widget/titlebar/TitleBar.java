/*
 * Toolbar subclass that swaps the built-in title for its own centered TextView and adds a
 * right-aligned horizontal row for clickable action texts and icons. Styling read from XML is kept
 * in a TitleBarArgument, and every later title, color, size or appearance setter writes to it too,
 * so getTitle reads from it rather than from the Toolbar. The constructor fills the argument from
 * attributes, then init adds the action row and title view, zeroes insets and margins, and replays
 * the stored title settings onto the new view. Actions are found again through their tag with
 * getActionView.
 */
package com.obvomex.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.widget.R;

public class TitleBar extends Toolbar {
    /**
     * Current title and action styling; getTitle reads it, and each action text takes its color
     * and size from it when added.
     */
    public TitleBarArgument argument;
    
    public TextView titleView;
    public ViewGroup actionLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // The theme's toolbar style serves as the default style, as the framework Toolbar does.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The overridden setters below create the argument lazily, so if the superclass
        // constructor calls any of them, the values they stored are kept here rather than
        // replaced.
        if ( argument == null ) argument = new TitleBarArgument();
        initAttributeSet(attrs);
        init();
    }
    
    /**
     * Copies only attributes present in the XML, leaving the rest null so init skips them. Text
     * sizes come from getDimension as raw pixels, matching setTitleTextSize, which applies its
     * value in the pixel unit.
     */
    public final void initAttributeSet(AttributeSet attrs) {
        if ( attrs == null ) return;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if ( array.hasValue(R.styleable.TitleBar_titleText) ) {
            argument.setTitle(array.getText(R.styleable.TitleBar_titleText));
        }
        if ( array.hasValue(R.styleable.TitleBar_titleTextSize) ) {
            argument.setTitleTextSize(array.getDimension(R.styleable.TitleBar_titleTextSize, 0));
        }
        if ( array.hasValue(R.styleable.TitleBar_titleTextColor) ) {
            argument.setTitleTextColor(array.getColorStateList(R.styleable.TitleBar_titleTextColor));
        }
        if ( array.hasValue(R.styleable.TitleBar_titleTextAppearance) ) {
            argument.setTitleTextAppearance(array.getResourceId(R.styleable.TitleBar_titleTextAppearance, 0));
        }
        if ( array.hasValue(R.styleable.TitleBar_actionTextColor) ) {
            argument.setActionTextColor(array.getColorStateList(R.styleable.TitleBar_actionTextColor));
        }
        if ( array.hasValue(R.styleable.TitleBar_actionTextSize) ) {
            argument.setActionTextSize(array.getDimension(R.styleable.TitleBar_actionTextSize, 0));
        }

        if ( array.hasValue(R.styleable.TitleBar_actionIconWidth) ) {
            argument.setActionIconWidth(array.getDimensionPixelSize(R.styleable.TitleBar_actionIconWidth, 0));
        }
        if ( array.hasValue(R.styleable.TitleBar_actionIconHeight) ) {
            argument.setActionIconHeight(array.getDimensionPixelSize(R.styleable.TitleBar_actionIconHeight, 0));
        }

        // The TypedArray is handed back to the system here, so every read must happen before this
        // line.
        array.recycle();
    }

    private void init() {
        // Both views become direct Toolbar children; titleView stays null until this line, so
        // setters called earlier only store their value in the argument.
        actionLayout = addActionLayout(this);
        titleView = addTitleView(this);
        // Zero insets and margins let the title center across the full bar width and let the
        // action row reach the end edge.
        setContentInsetStartWithNavigation(0);
        setContentInsetsAbsolute(0,0);
        setContentInsetEndWithActions(0);
        setTitleMargin(0,0,0,0);


        // An empty title is skipped here, while applyTitleBarArgument only skips null. The
        // appearance goes last, so any color or size its style defines replaces the separate
        // attributes.
        if ( !TextUtils.isEmpty(argument.getTitle()) ) setTitle(argument.getTitle());
        if ( argument.getTitleTextColor() != null ) setTitleTextColor(argument.getTitleTextColor());
        if ( argument.getTitleTextSize() != null ) setTitleTextSize(argument.getTitleTextSize());
        if ( argument.getTitleTextAppearance() != null ) setTitleTextAppearance(getContext(), argument.getTitleTextAppearance());

    }

    /**
     * The drawable wins over the resource id, though the argument holds only one of them at a
     * time. Title, size and color go through this class's setters, so they are also written into
     * the stored argument; null values leave the current state as it is.
     */
    public void applyTitleBarArgument(TitleBarArgument argument) {
        if ( argument.getNavigationIconDrawable() != null ) {
            setNavigationIcon(argument.getNavigationIconDrawable());
        } else if ( argument.getNavigationIconResource() != null ) {
            setNavigationIcon(argument.getNavigationIconResource());
        }
        if ( argument.getNavigationIconClickListener() != null ) {
            setNavigationOnClickListener(argument.getNavigationIconClickListener());
        }
        if ( argument.getBackground() != null ) {
            setBackground(argument.getBackground());
        }
        if ( argument.getTitle() != null ) setTitle(argument.getTitle());
        if ( argument.getTitleTextSize() != null ) setTitleTextSize(argument.getTitleTextSize());
        if ( argument.getTitleTextColor() != null ) setTitleTextColor(argument.getTitleTextColor());
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, e.g. 20 dp at density 2.625 is
     * 52.5, plus 0.5 is 53.0, giving 53.
     */
    public int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A LinearLayout is horizontal by default, so actions line up side by side; end gravity in the
     * Toolbar layout params pins the row to the end edge, and center gravity centers each action
     * vertically.
     */
    public final ViewGroup addActionLayout(Toolbar toolbar) {
        final LinearLayout layout = new LinearLayout(getContext());
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.END;
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        toolbar.addView(layout);
        return layout;
    }
    /**
     * Single line with an end ellipsis makes a long title truncate rather than wrap and push into
     * the action row.
     */
    public final TextView addTitleView(Toolbar toolbar) {
        final TextView textView = new TextView(toolbar.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        toolbar.addView(textView);
        return textView;
    }
   
    // region --------------------------------- Action -----------------------------------
    public void addActionText(CharSequence text, final Object tag, View.OnClickListener onClickListener) {
        // Color and size are read from the argument at add time, so later changes to them do not
        // reach actions already added.
        if ( actionLayout == null ) return;
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTag(tag);
        textView.setOnClickListener(onClickListener);
        textView.setText(text);
        if ( argument.getActionTextColor() != null ) {
            textView.setTextColor(argument.getActionTextColor());
        }
        if ( argument.getActionTextSize() != null ) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, argument.getActionTextSize());
        }
        int rightSpacing = (int) ResourceUtils.getDimension(R.dimen.spacing_medium);
        // Left, top and bottom padding is 8 dp; the right side uses the medium spacing resource,
        // leaving a gap to the next action or the bar edge.
        textView.setPadding(dp2px(8), dp2px(8), rightSpacing, dp2px(8));
        actionLayout.addView(textView);
    }

    /**
     * Icons from this overload are fixed at 20 by 20 dp, with the medium spacing as right margin.
     */
    public void addActionIcon(@DrawableRes int iconResId, final Object tag, View.OnClickListener onClickListener) {
        if ( actionLayout == null ) return;
        ImageView imageView = new ImageView(getContext());
        MarginLayoutParams layoutParams = new MarginLayoutParams(dp2px(20), dp2px(20));
        layoutParams.rightMargin = (int) ResourceUtils.getDimension(R.dimen.spacing_medium);

        imageView.setLayoutParams(layoutParams);

        imageView.setTag(tag);
        imageView.setOnClickListener(onClickListener);
        imageView.setImageResource(iconResId);
        actionLayout.addView(imageView);
    }

    /**
     * Width and height are taken in dp and converted, e.g. 24 at density 2 becomes 48 pixels.
     */
    public void addActionIcon(@DrawableRes int iconResId, final Object tag, int iconWidth, int iconHeight, View.OnClickListener onClickListener) {
        if ( actionLayout == null ) return;
        ImageView imageView = new ImageView(getContext());
        MarginLayoutParams layoutParams = new MarginLayoutParams(dp2px(iconWidth), dp2px(iconHeight));
        layoutParams.rightMargin = (int) ResourceUtils.getDimension(R.dimen.spacing_medium);

        imageView.setLayoutParams(layoutParams);

        imageView.setTag(tag);
        imageView.setOnClickListener(onClickListener);
        imageView.setImageResource(iconResId);
        actionLayout.addView(imageView);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the first action whose tag equals the given one, scanning in order of addition; a
     * null tag returns null.
     */
    public View getActionView(final Object tag) {
        if ( tag == null ) return null;
        for ( int i = 0; i < actionLayout.getChildCount(); i++ ) {
            View childView = actionLayout.getChildAt(i);
            if ( tag.equals(childView.getTag()) ) {
                return childView;
            }
        }

        return null;
    }
    // endregion

    // region ---------------------------------- Title Text ------------------------------------

    @Override
    public void setTitle(int resId) {
        // Routes through the CharSequence overload so the resolved string is also stored in the
        // argument.
        setTitle(getContext().getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Created here when the superclass constructor calls this before the field is assigned;
        // titleView is still null then, so init shows the stored title later.
        if ( argument == null ) argument = new TitleBarArgument();
        argument.setTitle(title);
        if ( titleView != null ) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setTitleTextColor(@NonNull ColorStateList colors) {
        if ( argument == null ) argument = new TitleBarArgument();
        argument.setTitleTextColor(colors);
        if ( titleView != null ) {
            titleView.setTextColor(colors);
        }
    }

    /**
     * Only stored, so it affects actions added after this call, not existing ones.
     */
    public void setActionTextColor(@ColorInt int color) {
        argument.setActionTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        // The context parameter is not used; TextViewCompat applies the style using the title view
        // itself.
        argument.setTitleTextAppearance(resId);
        if ( titleView != null ) {
            TextViewCompat.setTextAppearance(titleView, resId);
        }
    }

    /**
     * The size is in pixels, not sp, matching the raw pixel value initAttributeSet reads from XML.
     */
    public void setTitleTextSize(float textSize) {
        argument.setTitleTextSize(textSize);
        if ( titleView != null ) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    
    @Override
    public CharSequence getTitle() {
        // Reads the stored argument, which every title setter here keeps current.
        return argument.getTitle();
    }
    // endregion

}
