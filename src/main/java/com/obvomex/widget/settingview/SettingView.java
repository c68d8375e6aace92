/*
 * Builds a settings row: it inflates a row layout into this FrameLayout, finds its title, content,
 * image and action views by id name, and fills them from XML attributes or setters. Construction
 * reads attributes into the public fields first, then init inflates the layout and applies them,
 * so init depends on that order. Each text or image setter stores the value and then shows the
 * view, or hides it with GONE when the value is null. Views that are null are skipped. The
 * trailing action slot holds either a view built by reflection or an ImageView.
 */
package com.obvomex.widget.settingview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvomex.tool.imageloader.ImageLoader;
import com.obvomex.tool.imageloader.ImageLoaderArgument;
import com.obvomex.widget.R;

import java.lang.reflect.Constructor;

public class SettingView extends FrameLayout {

    public ViewGroup contentLayout;
    public TextView titleView;
    public ImageView titleImageView;
    /**
     * Field initializers run after super(...) returns and before initAttributeSet, so both
     * argument objects exist when image attributes are stored into them.
     */
    public ImageLoaderArgument titleImageArgument = new ImageLoaderArgument();
    public ImageView contentImageView;
    public ImageLoaderArgument contentImageArgument = new ImageLoaderArgument();
    public TextView contentView;
    public View actionView;
    /**
     * Looked up by its compiled id, unlike the other views, so setLineDirverVisiable needs the
     * layout to contain that view.
     */
    public View linedirver;

    public Integer titleImageWidth;
    public Integer titleImageHeight;
    public Integer contentImageWidth;
    public Integer contentImageHeight;
    public Integer actionViewWidth;
    public Integer actionViewHeight;
    public Drawable actionImage;
    public String actionViewClass;
    /**
     * Null until an attribute sets it; init then falls back to the bundled item_setting layout.
     */
    public Integer layoutId;
    public CharSequence title;
    public CharSequence content;
    /**
     * Held in pixels, as getDimension returns them, and applied with COMPLEX_UNIT_PX so no second
     * scaling happens.
     */
    public Float titleTextSize;
    public Float contentTextSize;
    public ColorStateList titleTextColor;
    public ColorStateList contentTextColor;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(attrs);
        init();
    }

    public final void initAttributeSet(AttributeSet attrs) {
        // A view built in code with no attributes keeps every field null, so it gets the default
        // layout and hidden text and image views.
        if (attrs == null)
            return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView);
        // Each attribute is copied only when present, so unset ones stay null and init can tell
        // them apart from explicit values.
        if (typedArray.hasValue(R.styleable.SettingView_settingLayoutId)) {
            layoutId = typedArray.getResourceId(R.styleable.SettingView_settingLayoutId, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingTitle)) {
            title = typedArray.getString(R.styleable.SettingView_settingTitle);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingTitleTextSize)) {
            titleTextSize = typedArray.getDimension(R.styleable.SettingView_settingTitleTextSize, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingTitleTextColor)) {
            titleTextColor = typedArray.getColorStateList(R.styleable.SettingView_settingTitleTextColor);
        }

        if (typedArray.hasValue(R.styleable.SettingView_settingContent)) {
            content = typedArray.getString(R.styleable.SettingView_settingContent);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingContentTextSize)) {
            contentTextSize = typedArray.getDimension(R.styleable.SettingView_settingContentTextSize, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingContentTextColor)) {
            contentTextColor = typedArray.getColorStateList(R.styleable.SettingView_settingContentTextColor);
        }

        if (typedArray.hasValue(R.styleable.SettingView_settingTitleImage)) {
            titleImageArgument.setImageDrawable(typedArray.getDrawable(R.styleable.SettingView_settingTitleImage));
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingTitleImageWidth)) {
            titleImageWidth = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingTitleImageWidth, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingTitleImageHeight)) {
            titleImageHeight = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingTitleImageHeight, 0);
        }

        if (typedArray.hasValue(R.styleable.SettingView_settingContentImage)) {
            contentImageArgument.setImageDrawable(typedArray.getDrawable(R.styleable.SettingView_settingContentImage));
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingContentImageWidth)) {
            contentImageWidth = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingContentImageWidth, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingContentImageHeight)) {
            contentImageHeight = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingContentImageHeight, 0);
        }

        if (typedArray.hasValue(R.styleable.SettingView_settingActionViewClass)) {
            actionViewClass = typedArray.getString(R.styleable.SettingView_settingActionViewClass);
        }

        if (typedArray.hasValue(R.styleable.SettingView_settingActionWidth)) {
            actionViewWidth = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingActionWidth, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingActionHeight)) {
            actionViewHeight = typedArray.getDimensionPixelSize(R.styleable.SettingView_settingActionHeight, 0);
        }
        if (typedArray.hasValue(R.styleable.SettingView_settingActionImage)) {
            actionImage = typedArray.getDrawable(R.styleable.SettingView_settingActionImage);
        }
        // Returns the TypedArray to the framework, so no reads may follow this call.
        typedArray.recycle();
    }

    public final void init() {
        if (layoutId == null) {
            layoutId = R.layout.item_setting;
        }
        // Inflated with no parent, so the layout root's own layout params are dropped and replaced
        // with full width and wrapped height.
        this.contentLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Ids are resolved by name in the app package at run time, so a custom layout must use
        // these id names; getIdentifier returns 0 when a name is absent.
        this.titleImageView = findViewById(getContext().getResources().getIdentifier("titleImageView", "id", getContext().getPackageName()));   // 标题左侧图片
        this.contentImageView = findViewById(getContext().getResources().getIdentifier("contentImageView", "id", getContext().getPackageName()));   // 内容图片
        this.titleView = findViewById(getContext().getResources().getIdentifier("titleView", "id", getContext().getPackageName()));   // 标题文本
        this.contentView = findViewById(getContext().getResources().getIdentifier("contentView", "id", getContext().getPackageName()));   // 内容文本
        this.actionView = findViewById(getContext().getResources().getIdentifier("actionView", "id", getContext().getPackageName()));   //功能
        this.linedirver = findViewById(R.id.linedirver);


        // The setters run even for null values, so every text and image view the attributes left
        // empty gets hidden.
        setTitle(title);
        setTextSizeToView(this.titleView, titleTextSize);
        setTextColorToView(this.titleView, titleTextColor);

        setContent(content);
        setTextSizeToView(this.contentView, contentTextSize);
        setTextColorToView(this.contentView, contentTextColor);

        setTitleImageArgument(titleImageArgument);
        setContentImageArgument(contentImageArgument);

        // A class name wins over an image when both attributes are set; with neither,
        // setActionImage(null) makes sure an ImageView exists and hides it.
        if (actionViewClass == null && actionImage == null) {
            setActionImage(null);
        } else if (actionViewClass != null) {
            View actionView = null;
            try {
                // The class needs a public constructor that takes only a Context. Any failure is
                // printed and leaves actionView null, which setActionView ignores, so the layout's
                // own action view is kept.
                Class<?> actionViewClass = Class.forName(this.actionViewClass);
                Constructor<?> constructor = actionViewClass.getConstructor(Context.class);
                actionView = (View) constructor.newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setActionView(actionView);
        } else if (actionImage != null) {
            setActionImage(actionImage);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setTextToView(this.titleView, title, View.GONE);
    }

    public void setLineDirverVisiable(int visiable) {
        this.linedirver.setVisibility(visiable);
    }

    public void setContent(CharSequence content) {
        this.content = content;
        setTextToView(this.contentView, content, View.GONE);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setTitleImageArgument(ImageLoaderArgument imageLoaderArgument) {
        titleImageArgument = imageLoaderArgument;
        setImageArgumentToView(this.titleImageView, imageLoaderArgument, View.GONE);
    }
    /**
     * Each drawable, url or resource helper builds a fresh argument and replaces the stored one
     * rather than editing it.
     */
    public void setTitleImageDrawable(Drawable drawable) {
        setTitleImageArgument(new ImageLoaderArgument().setImageDrawable(drawable));
    }

    public void setTitleImageUrl(String url) {
        setTitleImageArgument(new ImageLoaderArgument().setImageUrl(url));
    }

    public void setTitleImageResource(int res) {
        setTitleImageArgument(new ImageLoaderArgument().setImageResource(res));
    }

    public void setContentImageArgument(ImageLoaderArgument imageLoaderArgument) {
        contentImageArgument = imageLoaderArgument;
        setImageArgumentToView(this.contentImageView, imageLoaderArgument, View.GONE);
    }

    public void setContentImageDrawable(Drawable drawable) {
        setContentImageArgument(new ImageLoaderArgument().setImageDrawable(drawable));
    }

    public void setContentImageResource(int res) {
        setContentImageArgument(new ImageLoaderArgument().setImageResource(res));
    }

    public void setContentImageUrl(String url) {
        setContentImageArgument(new ImageLoaderArgument().setImageUrl(url));
    }

    public void setActionImage(Drawable drawable) {
        // An ImageView is created only when the layout had no actionView; an existing action view
        // is cast to ImageView, so it must be one.
        if (actionView == null) {
            setActionView(new ImageView(getContext()));
        }
        setDrawableToView((ImageView) getActionView(), drawable, View.GONE);
    }

    public void setActionImageResource(int res) {
        setActionImage(ContextCompat.getDrawable(getContext(), res));
    }

    public void setActionView(View actionView) {
        // Missing size attributes fall back to WRAP_CONTENT. Example: settingActionWidth 24dp with
        // no height gives that width in pixels and a wrapped height.
        setActionView(actionView,
                actionViewWidth == null ? LayoutParams.WRAP_CONTENT : actionViewWidth,
                actionViewHeight == null ? LayoutParams.WRAP_CONTENT : actionViewHeight);
    }

    public void setActionView(View actionView, int width, int height) {
        // A null view changes nothing and keeps the current action view.
        if (actionView == null) {
            return;
        }
        if (this.actionView != null) {
            // The previous view is removed from contentLayout before the new one is appended there
            // as its last child, with FrameLayout params of the given size.
            contentLayout.removeView(this.actionView);
        }
        this.actionView = actionView;
        contentLayout.addView(actionView, new FrameLayout.LayoutParams(width, height));
    }

    public int getLayoutId() {
        // init always assigns layoutId, so the unboxing here has a value once construction
        // finishes.
        return layoutId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public View getActionView() {
        return actionView;
    }

    public void setTextToView(TextView v, CharSequence text, int goneVisibility) {
        if (v == null)
            return;

        // Null hides the view with the caller's visibility, while an empty string is still set and
        // shown.
        if (text == null) {
            v.setVisibility(goneVisibility);
        } else {
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setImageArgumentToView(ImageView view, ImageLoaderArgument imageLoaderArgument, int goneVisibility) {
        if (view == null)
            return;

        // Hidden when there is no argument or it has no image source; otherwise loading is handed
        // to ImageLoader and the view is shown at once.
        if (imageLoaderArgument == null || imageLoaderArgument.getImageSrc() == null) {
            view.setVisibility(goneVisibility);
        } else {
            ImageLoader.loadImage(getContext(), imageLoaderArgument, view);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setDrawableToView(ImageView v, Drawable drawable, int goneVisibility) {
        if (v == null)
            return;

        if (drawable == null) {
            v.setVisibility(goneVisibility);
        } else {
            v.setImageDrawable(drawable);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setTextSizeToView(TextView v, Float textSize) {
        if (v != null && textSize != null) {
            // The size is already in pixels. Example: 14sp at a scaled density of 2 is stored as
            // 28, and passing 28 as sp would give 56 pixels.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTextColorToView(TextView v, ColorStateList colorStateList) {
        if (v != null && colorStateList != null) {
            v.setTextColor(colorStateList);
        }
    }
}
