/*
 * The permission library calls onRequestPermissionStart before a request and
 * onRequestPermissionEnd after it. Start builds the message from the title plus one line per
 * permission group, creates a non-touchable popup and posts its showing until the decor view can
 * take it. End dismisses that popup and clears the popupWindow field. The field is the state
 * shared by both calls and the posted task: a popup shows only while it is still the one in the
 * field. getPermissionStrings also gives PermissionInterceptor the names it uses in its messages.
 */
package com.obvomex.tribit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionDescription;
import com.obvomex.tribit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * While the system permission dialog is up, shows a popup at the top of the screen that names each
 * permission asked for and says what the app needs it for.
 */
public final class PermissionDescription implements OnPermissionDescription {

    private PopupWindow popupWindow;

    @Override
    public void onRequestPermissionStart(Activity activity, List<String> permissions) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        StringBuilder text = new StringBuilder(activity.getString(R.string.common_permission_description_title));
        // Groups are told apart by their name resource id. Asking for ACCESS_FINE_LOCATION and
        // ACCESS_COARSE_LOCATION gives one location line, and every unknown permission shares one
        // unknown line.
        List<Integer> shown = new ArrayList<>();
        for (String permission : permissions) {
            int[] res = getPermissionStrings(permission);
            if (shown.contains(res[0])) {
                continue;
            }
            shown.add(res[0]);
            text.append('\n').append(activity.getString(res[0]))
                    .append(activity.getString(R.string.common_permission_colon))
                    .append(activity.getString(res[1]));
        }

        // dp truncates, so at a density of 2.625 the 16 dp padding is 42 px and the 12 dp corner
        // radius (31.5) is 31 px.
        int padding = dp(activity, 16);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An ARGB value: a mostly opaque dark grey behind the white text.
        background.setColor(0xE6333333);
        background.setCornerRadius(dp(activity, 12));
        textView.setBackground(background);

        FrameLayout root = new FrameLayout(activity);
        // No bottom padding, so the card keeps clear of the screen's top and sides but ends right
        // under its own text.
        root.setPadding(padding, padding, padding, 0);
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Not focusable and, on the next line, not touchable, so the popup takes neither focus nor
        // taps while the request runs.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(false);
        // The local copy lets the posted task see whether the field has since been cleared by
        // onRequestPermissionEnd or replaced by a later start.
        PopupWindow window = popupWindow;
        View decorView = activity.getWindow().getDecorView();
        // The window token exists only once the decor view is attached, hence the post.
        decorView.post(() -> {
            // If the request already ended, a newer popup replaced this one or the activity is
            // closing, nothing is shown.
            if (window == popupWindow && !activity.isFinishing() && !activity.isDestroyed()) {
                window.showAtLocation(decorView, Gravity.TOP, 0, 0);
            }
        });
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<String> permissions) {
        // Clearing the field also stops a show that is still posted from putting the popup up
        // after the request is over.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Name and description string of the permission group a permission belongs to.
     */
    static int[] getPermissionStrings(String permission) {
        // Several permissions map to the same pair, which is what lets both callers merge them
        // into one group. Any permission not listed falls to the unknown pair rather than failing.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return new int[]{R.string.common_permission_location, R.string.common_permission_location_description};
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                return new int[]{R.string.common_permission_nearby_devices, R.string.common_permission_nearby_devices_description};
            case Manifest.permission.CAMERA:
                return new int[]{R.string.common_permission_camera, R.string.common_permission_camera_description};
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                return new int[]{R.string.common_permission_image_and_video, R.string.common_permission_image_and_video_description};
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return new int[]{R.string.common_permission_all_file_access, R.string.common_permission_all_file_access_description};
            default:
                return new int[]{R.string.common_permission_unknown, R.string.common_permission_unknown_description};
        }
    }

    /**
     * applyDimension multiplies by the display density, and the int cast drops the fraction.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
