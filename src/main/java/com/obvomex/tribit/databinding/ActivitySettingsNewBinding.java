/*
 * Holds the seventeen views of the newer settings screen as public final fields, filled once
 * through the constructor and never reassigned. Unlike the other abstract bindings here, it
 * declares no view model field, setter or getter.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity settings new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivitySettingsNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivUi;
    /**
     * Declared as plain View, unlike settingLog and settingUi, so only View methods are usable
     * without a cast; the same holds for settingClearCache, settingLanguage and settingNotice.
     */
    @NonNull
    public final android.view.View settingCheckUpdate;
    @NonNull
    public final android.view.View settingClearCache;
    @NonNull
    public final android.view.View settingLanguage;
    @NonNull
    public final android.widget.RelativeLayout settingLog;
    @NonNull
    public final android.view.View settingNotice;
    @NonNull
    public final android.widget.RelativeLayout settingSecurityCenter;
    @NonNull
    public final android.widget.RelativeLayout settingUi;
    @NonNull
    public final android.widget.TextView tvCheckUpdate;
    @NonNull
    public final android.widget.TextView tvClearCache;
    @NonNull
    public final android.widget.TextView tvClearSize;
    @NonNull
    public final android.widget.TextView tvLanguage;
    @NonNull
    public final android.widget.TextView tvLanguageName;
    @NonNull
    public final android.widget.TextView tvNotice;
    @NonNull
    public final android.widget.TextView tvSecurityCenter;
    @NonNull
    public final android.widget.TextView tvVersionName;
    @NonNull
    public final android.view.View viewLog;
    /**
     * The argument order must match the subclass's call exactly, since many arguments share a type
     * and a swap would still compile.
     */
    public ActivitySettingsNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivUi
        , android.view.View settingCheckUpdate
        , android.view.View settingClearCache
        , android.view.View settingLanguage
        , android.widget.RelativeLayout settingLog
        , android.view.View settingNotice
        , android.widget.RelativeLayout settingSecurityCenter
        , android.widget.RelativeLayout settingUi
        , android.widget.TextView tvCheckUpdate
        , android.widget.TextView tvClearCache
        , android.widget.TextView tvClearSize
        , android.widget.TextView tvLanguage
        , android.widget.TextView tvLanguageName
        , android.widget.TextView tvNotice
        , android.widget.TextView tvSecurityCenter
        , android.widget.TextView tvVersionName
        , android.view.View viewLog
    ) {
        // The base class is built first, with the count of local observable fields it will track;
        // the fields below are then set in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUi = ivUi;
        this.settingCheckUpdate = settingCheckUpdate;
        this.settingClearCache = settingClearCache;
        this.settingLanguage = settingLanguage;
        this.settingLog = settingLog;
        this.settingNotice = settingNotice;
        this.settingSecurityCenter = settingSecurityCenter;
        this.settingUi = settingUi;
        this.tvCheckUpdate = tvCheckUpdate;
        this.tvClearCache = tvClearCache;
        this.tvClearSize = tvClearSize;
        this.tvLanguage = tvLanguage;
        this.tvLanguageName = tvLanguageName;
        this.tvNotice = tvNotice;
        this.tvSecurityCenter = tvSecurityCenter;
        this.tvVersionName = tvVersionName;
        this.viewLog = viewLog;
    }
}
