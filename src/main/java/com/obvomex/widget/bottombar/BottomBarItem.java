package com.obvomex.widget.bottombar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One tab of a bottom bar: the page it shows and how its button looks before and after it is
 * selected.
 */
public class BottomBarItem {
    public Fragment fragment;
    public String title;
    public int iconBefore;
    public int iconAfter;

    public BottomBarItem(Fragment fragment, Bundle arguments, String title, int iconBefore, int iconAfter) {
        this.fragment = fragment;
        this.title = title;
        this.iconBefore = iconBefore;
        this.iconAfter = iconAfter;
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
    }
}
