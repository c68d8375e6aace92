// Stand-in for XPopup (com.lxj.xpopup): the settings a builder hands to a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isViewMode = false;
    public boolean enableDrag = true;
    public Boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public int offsetY = 0;
    public int maxWidth = 0;
}
